package com.ixrovel.smartplaylist.ui

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore

import androidx.fragment.app.Fragment

import java.io.File

/**
 * Cover-art picker using the legacy `ACTION_PICK` intent + `startActivityForResult`.
 */
object CoverPicker {

    fun pickImage(fragment: Fragment) {
        runCatching {
            // The result comes back to the fragment's onActivityResult with request code 4712, so
            // the handler must check for that same code. If no activity can handle the pick, the
            // thrown error is dropped and nothing opens.
            fragment.startActivityForResult(
                Intent(Intent.ACTION_PICK).apply { type = "image/*" },
                4712
            )
        }
    }

    /** Resolve a [Uri] to a filesystem path (some pickers only return a path string). */
    fun queryImagePath(context: Context, uri: Uri): String? = runCatching {
        val projection = arrayOf(MediaStore.MediaColumns.DATA)
        context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            if (!cursor.moveToFirst()) return@use null
            // A null cursor, no rows, a non-string DATA value or any thrown error all give null.
            val col = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
            if (cursor.getType(col) != Cursor.FIELD_TYPE_STRING) null else cursor.getString(col)
        }
    }.getOrNull()

    /** Copies the picked image into the app's files, so the cover outlives the picker's grant. */
    fun copyToInternalStorage(context: Context, uri: Uri): String? = runCatching {
        val dir = File(context.filesDir, "smart_playlist_covers").apply { mkdirs() }
        val target = File(dir, "cover_${System.currentTimeMillis()}.jpg")
        context.contentResolver.openInputStream(uri)?.use { input ->
            target.outputStream().use { input.copyTo(it) }
        } ?: return@runCatching null
        target.absolutePath
    }.getOrNull()
}
