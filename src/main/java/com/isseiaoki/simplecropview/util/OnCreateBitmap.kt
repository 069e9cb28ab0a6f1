package com.isseiaoki.simplecropview.util

/**
 * Told the path of the file that CreateFileBitmapToString wrote.
 */
interface OnCreateBitmap {
    fun onBitmapCreated(path: String)
}
