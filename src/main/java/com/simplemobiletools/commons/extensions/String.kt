/*
 * Path and name helpers on plain strings: splitting at the last slash or dot, finding a path's
 * storage root, checking names, and guessing media kind and MIME type from the extension.
 * Extensions are matched without regard to case. MIME lookup tries the local table first and the
 * platform MimeTypeMap second.
 */
package com.simplemobiletools.commons.extensions

import android.content.Context
import android.os.StatFs
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.webkit.MimeTypeMap
import java.io.File

/**
 * No slash returns the whole string; a trailing slash gives an empty name.
 */
fun String.getFilenameFromPath() = substring(lastIndexOf("/") + 1)

/**
 * No dot returns the whole string, which is why getMimeType checks for a dot first.
 */
fun String.getFilenameExtension() = substring(lastIndexOf(".") + 1)

/**
 * Example: "/a/b/c" gives "/a/b" and "/c" gives "/"; "/a/b/" loses only its trailing slash.
 */
fun String.getParentPath(): String {
    val parent = removeSuffix("/${getFilenameFromPath()}")
    return if (parent.isEmpty()) "/" else parent
}

/**
 * The internal root is tested first, then the SD and OTG roots; a path on none of them gives "/".
 */
fun String.getBasePath(context: Context): String {
    return when {
        startsWith(context.internalStoragePath) -> context.internalStoragePath
        context.isPathOnSD(this) -> context.sdCardPath
        context.isPathOnOTG(this) -> context.otgPath
        else -> "/"
    }
}

/**
 * Rejects an empty name and any name that contains one of these characters anywhere; all other
 * characters pass.
 */
fun String.isAValidFilename(): Boolean {
    val illegalCharacters = charArrayOf('/', '\n', '\r', '\t', '\u0000', '`', '?', '*', '\\', '<', '>', '|', '"', ':')
    return isNotEmpty() && illegalCharacters.none { contains(it) }
}

private val photoExtensions = arrayOf("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif", "svg", "dng")
private val videoExtensions = arrayOf("mp4", "mkv", "webm", "avi", "3gp", "mov", "m4v", "3gpp", "flv", "wmv", "ts")
private val audioExtensions = arrayOf("mp3", "wav", "wma", "ogg", "m4a", "opus", "flac", "aac", "amr", "mid")

/**
 * Looks only at the name's ending, such as ".JPG" or ".jpg"; no file is opened.
 */
fun String.isImageFast() = photoExtensions.any { endsWith(".$it", true) }
fun String.isVideoFast() = videoExtensions.any { endsWith(".$it", true) }
fun String.isAudioFile() = audioExtensions.any { endsWith(".$it", true) }
fun String.isMediaFile() = isImageFast() || isVideoFast() || isAudioFile()

/**
 * Takes precedence over MimeTypeMap for these extensions.
 */
private val knownMimeTypes = hashMapOf(
    "jpg" to "image/jpeg", "jpeg" to "image/jpeg", "png" to "image/png", "gif" to "image/gif", "bmp" to "image/bmp",
    "webp" to "image/webp", "heic" to "image/heic", "heif" to "image/heif", "svg" to "image/svg+xml",
    "mp4" to "video/mp4", "mkv" to "video/x-matroska", "webm" to "video/webm", "avi" to "video/avi", "3gp" to "video/3gpp",
    "mov" to "video/quicktime", "m4v" to "video/mp4", "flv" to "video/x-flv", "wmv" to "video/x-ms-wmv",
    "mp3" to "audio/mpeg", "wav" to "audio/x-wav", "ogg" to "audio/ogg", "m4a" to "audio/mp4", "opus" to "audio/ogg",
    "flac" to "audio/flac", "aac" to "audio/aac", "amr" to "audio/amr",
    "txt" to "text/plain", "html" to "text/html", "xml" to "text/xml", "json" to "application/json",
    "pdf" to "application/pdf", "zip" to "application/zip", "apk" to "application/vnd.android.package-archive",
    "doc" to "application/msword", "xls" to "application/vnd.ms-excel", "ppt" to "application/vnd.ms-powerpoint"
)

/**
 * Example: "/a/Photo.JPG" gives "image/jpeg". A name without a dot, or an extension neither table
 * knows, gives "". Dots in folder names don't count because only the file name is checked.
 */
fun String.getMimeType(): String {
    if (!getFilenameFromPath().contains('.')) {
        return ""
    }

    val extension = getFilenameExtension().lowercase()
    return knownMimeTypes[extension] ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: ""
}

fun String.getGenericMimeType(): String {
    if (!contains("/")) {
        return this
    }
    return "${substringBefore("/")}/*"
}

/**
 * Counts the files below this folder path, folders themselves not included.
 */
fun String.getFileCount(countHiddenItems: Boolean) = File(this).getFileCount(countHiddenItems)

/**
 * Colours every match found without regard to case, resuming the search after each match. Example:
 * "abcabc" with "BC" gets spans [1,3) and [4,6).
 */
fun String.highlightTextPart(textToHighlight: String, color: Int): SpannableString {
    val spannableString = SpannableString(this)
    // An empty search would match at every index without advancing, so the text is returned
    // unstyled.
    if (textToHighlight.isEmpty()) {
        return spannableString
    }

    var startIndex = indexOf(textToHighlight, 0, true)
    while (startIndex >= 0) {
        spannableString.setSpan(ForegroundColorSpan(color), startIndex, startIndex + textToHighlight.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        startIndex = indexOf(textToHighlight, startIndex + textToHighlight.length, true)
    }
    return spannableString
}

/**
 * Free bytes on the storage holding this path, -1 when it cannot be read.
 */
fun String.getAvailableStorageSize(): Long {
    return try {
        StatFs(this).availableBytes
    } catch (e: Exception) {
        -1L
    }
}
