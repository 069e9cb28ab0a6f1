/*
 * Opens cleaner items in a viewer: documents and audio go through a system chooser, and videos and
 * photos go to in-app activities with a "POS" index extra. For documents, the MIME type comes from
 * the content resolver, then from the file extension, then a generic application type. A failed
 * document launch is retried once with that generic type.
 */
package com.example.asd_cleaner.cleaner

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.fragment.app.FragmentActivity
import com.example.common_player.activity.CommonPlayerMainActivity
import com.velvodor.fenster.helper.ExoPlayerDataHolder
import com.velvodor.fenster.model.VideoFileInfo
import com.ixrovel.photosgallery.FullScreenPhotos
import com.ixrovel.photosgallery.utils.CleanerPhotoDataHolder
import com.ixrovel.themelibrary.R
import java.util.Locale

/**
 * Written only through setCleanerActive, since the setter is private to this file.
 */
var cleanerActive = false
private set

/**
 * Readable anywhere but writable only inside this file.
 */
var cleanerCount = 0
private set

fun setCleanerActive(value: Boolean) {
    cleanerActive = value
}

/** Resolve the MIME type used for ACTION_VIEW. */
private fun resolveMimeType(context: Context, uri: Uri): String {
    // Only content URIs are asked, and an error thrown by getType counts as no answer.
    val fromResolver = try {
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) context.contentResolver.getType(uri) else null
    } catch (e: Exception) { null }
    if (!fromResolver.isNullOrEmpty() && fromResolver != "*/*") return fromResolver

    // Fallback: check extension in URI path or display name
    val name = queryDisplayName(context, uri) ?: uri.lastPathSegment ?: ""
    // The "" default yields an empty extension when the name has no dot; for example, "Report.PDF"
    // gives "pdf".
    val ext = name.substringAfterLast('.', "").lowercase(Locale.ROOT)
    if (ext.isNotEmpty()) {
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)?.let { if (it.isNotEmpty()) return it }
        // This table only answers when MimeTypeMap has no entry for the extension.
        when (ext) {
            "pdf" -> return "application/pdf"
            "txt" -> return "text/plain"
            "csv" -> return "text/csv"
            "doc" -> return "application/msword"
            "docx" -> return "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
            "xls" -> return "application/vnd.ms-excel"
            "xlsx" -> return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
            "ppt" -> return "application/vnd.ms-powerpoint"
            "pptx" -> return "application/vnd.openxmlformats-officedocument.presentationml.presentation"
            "rtf" -> return "application/rtf"
            "epub" -> return "application/epub+zip"
        }
    }
    // Unknown or missing extensions end here, with the same generic type the launch fallback uses.
    return "application/*"
}

/** Display name of a content URI, or the last path segment when it can't be read. */
private fun queryDisplayName(context: Context, uri: Uri): String? {
    if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
        try {
            // use closes the cursor on every path, including the early return.
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst()) {
                    val col = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    // A missing column gives -1 and falls through; a null cell returns null, and
                    // the caller then falls back to the last path segment.
                    if (col >= 0) return it.getString(col)
                }
            }
        } catch (e: Exception) {}
    }
    return uri.lastPathSegment
}

/** Open a document/file with system chooser. */
fun openFileWithChooser(context: Context, uri: Uri) {
    val mime = resolveMimeType(context, uri)
    val viewIntent = Intent(Intent.ACTION_VIEW).apply {
        setDataAndType(uri, mime)
        // The read grant lets the chosen app open a content URI, and NEW_TASK allows starting from
        // a non-Activity context.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    try {
        context.startActivity(Intent.createChooser(viewIntent, context.getString(R.string.wp_open_with)))
    } catch (e: Exception) {
        // If the first launch throws, it is retried once with the generic type; a second failure
        // is dropped silently.
        try {
            val fallback = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/*")
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(Intent.createChooser(fallback, context.getString(R.string.wp_open_with)))
        } catch (e: Exception) {}
    }
}

/** Open audio with system chooser. */
fun openAudioWithChooser(context: Context, musicUri: Uri) {
    // No NEW_TASK flag is added here, so the context should be an Activity; any launch failure is
    // swallowed.
    try {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(musicUri, "audio/*")
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.wp_open_with)))
    } catch (e: Exception) {}
}

/** Set list and start the in-app video player. */
fun openVideoPlayer(context: Context, videoIndex: Int, items: List<VideoFileInfo>?) {
    Log.d("vpdata", "openVideo:3 ")
    ExoPlayerDataHolder.p(items)
    // This launch is not guarded, so a failure reaches the caller; the list is handed to
    // ExoPlayerDataHolder before the activity starts.
    context.startActivity(Intent(context, CommonPlayerMainActivity::class.java).putExtra("POS", videoIndex))
}

/** Open photo viewer (FullScreenPhotos) at 'itemPosition' in the given items. */
fun openPhotoViewer(context: FragmentActivity?, itemPosition: Int, items: List<*>?) {
    try {
        // Null items throw at !! and land in the catch, which only logs, so no viewer opens.
        CleanerPhotoDataHolder.setPhotoList(items!!)
        val intent = Intent(context, FullScreenPhotos::class.java).apply {
            putExtra("POS", itemPosition)
            putExtra("from_cleaner", true)
        }
        context?.startActivity(intent)
    } catch (e: Exception) {
        Log.d("wpdata", "showImageItem:exp phot " + e.message)
    }
}
