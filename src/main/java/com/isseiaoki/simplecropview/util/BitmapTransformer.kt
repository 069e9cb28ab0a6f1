package com.isseiaoki.simplecropview.util

import android.graphics.Bitmap
import android.graphics.Matrix

object BitmapTransformer {

    /**
     * A copy of source turned clockwise by degrees, or null when there is no source or no memory
     * for the copy.
     */
    @JvmStatic
    fun rotate(source: Bitmap?, degrees: Int): Bitmap? {
        if (source == null) return null
        if (degrees % 360 == 0) return source
        return try {
            val matrix = Matrix()
            matrix.postRotate(degrees.toFloat())
            Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
        } catch (e: OutOfMemoryError) {
            null
        }
    }
}
