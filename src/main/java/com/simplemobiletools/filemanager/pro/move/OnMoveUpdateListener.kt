/*
 * Reports move progress as pos items done out of size.
 */
package com.simplemobiletools.filemanager.pro.move

interface OnMoveUpdateListener {
    fun updateProgress(pos: Int, size: Int)
}
