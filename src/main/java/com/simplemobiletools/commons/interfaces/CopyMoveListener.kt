/*
 * Reports how a copy or move ended: success with its destination, or failure.
 */
package com.simplemobiletools.commons.interfaces

interface CopyMoveListener {
    fun copySucceeded(copiedAll: Boolean, destinationPath: String)

    fun copyFailed()
}
