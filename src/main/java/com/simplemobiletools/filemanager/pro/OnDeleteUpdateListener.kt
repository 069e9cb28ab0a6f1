package com.simplemobiletools.filemanager.pro

/**
 * Progress of a batch task: pos items of size are done.
 */
interface OnDeleteUpdateListener {
    fun updateProgress(pos: Int, size: Int)
}
