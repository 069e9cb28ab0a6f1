package com.simplemobiletools.filemanager.pro.extensions

import android.content.Context

import com.simplemobiletools.commons.extensions.isPathOnOTG
import com.simplemobiletools.commons.extensions.isPathOnSD
import com.simplemobiletools.filemanager.pro.helpers.Config

/**
 * Each access calls Config.create with the application context rather than the caller.
 */
val Context.config: Config get() = Config.create(applicationContext)

/**
 * Only paths outside the internal storage that are neither on OTG nor on the SD card count as not protected.
 */
fun Context.isPathNotProtected(path: String) =
    !path.startsWith(config.internalStoragePath) && !isPathOnOTG(path) && !isPathOnSD(path)
