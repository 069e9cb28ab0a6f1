package com.ixrovel.themelibrary.extension

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/**
 * Saves the bitmap as a JPEG in the cache and returns its path, which image loaders open like
 * any file. Null when it cannot be written.
 */
fun Bitmap?.toThumbnail(context: Context?): String? {
    if (this == null || context == null) return null
    return try {
        val dir = File(context.cacheDir, "thumbnails").apply { mkdirs() }
        val file = File(dir, "thumb_${System.currentTimeMillis()}_${hashCode()}.jpg")
        FileOutputStream(file).use { compress(Bitmap.CompressFormat.JPEG, 85, it) }
        file.absolutePath
    } catch (e: Exception) {
        null
    }
}

fun Bitmap?.encodeThumbnail(context: Context?): String? = toThumbnail(context)
