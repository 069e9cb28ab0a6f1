/*
 * One callback for the end of a move, flagged true when it was a copy.
 */
package com.simplemobiletools.filemanager.pro.move

interface FilesMoveListener {
    fun onMoveFinished(isCopyOperation: Boolean)
}
