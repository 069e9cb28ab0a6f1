package com.simplemobiletools.filemanager.pro.extensions

import android.content.Context

import com.simplemobiletools.commons.extensions.x
import com.simplemobiletools.commons.extensions.y
import com.simplemobiletools.filemanager.pro.helpers.Config

/**
 * Each access calls Config.create with the application context rather than the caller.
 */
val Context.config: Config get() = Config.create(applicationContext)

/**
 * Only paths outside rootPath that both x and y reject count as not protected.
 */
fun Context.isPathNotProtected(path: String) =
    !path.startsWith(config.rootPath) && !x(path) && !y(path)
