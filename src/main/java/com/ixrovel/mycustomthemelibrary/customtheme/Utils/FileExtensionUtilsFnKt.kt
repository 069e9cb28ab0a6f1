/*
 * Decodes a file into a Bitmap via its absolute path; returns null when decoding fails.
 */
@file:JvmName("FileExtensionUtilsFnKt")

package com.ixrovel.mycustomthemelibrary.customtheme.Utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.File

fun File.decodeBitmap(): Bitmap? {
    return absolutePath?.let { BitmapFactory.decodeFile(it) }
}
