/*
 * Shared constants and process-wide state. Sort values are bit flags combined with or, for example
 * SORT_BY_SIZE or SORT_DESCENDING = 1028, and read back with and, as FileDirItem.compareTo does.
 * ensureBackgroundThread sets the threading rule most helpers use: from the main thread it starts
 * a new thread, from any other thread it runs inline.
 */
package com.simplemobiletools.commons.helpers

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Looper

const val SORT_BY_NAME = 1
const val SORT_BY_DATE_MODIFIED = 2
const val SORT_BY_SIZE = 4
const val SORT_BY_EXTENSION = 8
const val SORT_DESCENDING = 1024

/**
 * Values returned by getConflictResolution; CONFLICT_SKIP is also its fallback.
 */
const val CONFLICT_SKIP = 1
const val CONFLICT_OVERWRITE = 2
const val CONFLICT_MERGE = 3
const val CONFLICT_KEEP_BOTH = 4

const val OPEN_DOCUMENT_TREE = 1000

var photosFileCount = 0L
var WhatsAppFilesCount = 0L
var videosFileCount = 0L
var audioFileCount = 0L
var duplicateFileCount = 0L

// the media shortcut (Photos, Videos, Audio) whose list is shown, "" for a disk folder
var currentMediaFolder = ""
var isMediaFolderOpened = false

// true while a file list is in selection mode, rows then show check boxes instead of the menu
var isSelectionModeActive = false

fun isOnMainThread() = Looper.myLooper() == Looper.getMainLooper()

/**
 * On return the work may already be done (inline on a worker thread) or still pending (started
 * from the main thread).
 */
fun ensureBackgroundThread(callback: () -> Unit) {
    if (isOnMainThread()) {
        Thread {
            callback()
        }.start()
    } else {
        callback()
    }
}

fun isNougatPlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

fun shouldReadLastModifieds() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

/**
 * A map whose only key is "" applies one choice to every path, so {"": CONFLICT_OVERWRITE}
 * overwrites all. Otherwise the path's own entry is used, and a path with no entry is skipped.
 */
fun getConflictResolution(conflictResolutions: LinkedHashMap<String, Int>, path: String): Int {
    return if (conflictResolutions.size == 1 && conflictResolutions.containsKey("")) {
        conflictResolutions[""]!!
    } else if (conflictResolutions.containsKey(path)) {
        conflictResolutions[path]!!
    } else {
        CONFLICT_SKIP
    }
}

private val placeholderColors = linkedMapOf(
    arrayOf("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif", "svg") to "#43A047",
    arrayOf("mp4", "mkv", "avi", "mov", "webm", "flv", "3gp", "wmv") to "#E53935",
    arrayOf("mp3", "m4a", "aac", "wav", "ogg", "flac", "opus", "amr") to "#8E24AA",
    arrayOf("zip", "rar", "7z", "tar", "gz") to "#F9A825",
    arrayOf("apk") to "#00897B",
    arrayOf("pdf", "doc", "docx", "txt", "xls", "xlsx", "ppt", "pptx", "html", "xml", "json") to "#1E88E5"
)

/**
 * One solid rounded square per file kind, keyed by lowercase extension, shown until a thumbnail loads.
 */
fun getFilePlaceholderDrawables(context: Context): HashMap<String, Drawable> {
    // A 4 dp corner radius converted to pixels with the screen density.
    val radius = 4 * context.resources.displayMetrics.density
    val drawables = HashMap<String, Drawable>()
    placeholderColors.forEach { (extensions, color) ->
        extensions.forEach { extension ->
            drawables[extension] = GradientDrawable().apply {
                setColor(Color.parseColor(color))
                cornerRadius = radius
            }
        }
    }
    return drawables
}
