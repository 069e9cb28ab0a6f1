/*
 * When run, loads a folder's thumbnail into an ImageView with Glide, using the given request
 * options. A folder with its own art file loads that file directly. Otherwise the folder's first
 * file is looked up by its path in the MediaStore audio table, and that row's id builds an
 * album-art content URI for Glide to load.
 */
package com.ixrovel.utils

import android.app.Activity
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixrovel.music.folder.FolderItem

internal class FolderThumbnailRunnable(
    val folderItem: FolderItem,
    val activity: Activity,
    val options: RequestOptions,
    val imageView: ImageView
) : Runnable {
    override
    fun run() {
        if (folderItem.artFile == null) {
            // No art of its own: use the album art of the folder's first audio file
            val contentResolver = activity.contentResolver
            val baseuri: Uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            val selection = MediaStore.Audio.AudioColumns.DATA + "=?"
            val projection = arrayOf(MediaStore.Audio.Media._ID)
            // The folder's files must hold at least one entry, because the first one is indexed
            // without a check.
            val selectionArgs = arrayOf(
                folderItem.files[0].absolutePath
            )
            val cursor: Cursor? = contentResolver.query(
                baseuri, projection, selection, selectionArgs, null
            )
            // If there is no cursor or no row whose path matches exactly, the ImageView is left
            // untouched.
            if (cursor != null && cursor.moveToFirst()) {
                val id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID))
                cursor.close()
                val sArtworkUri = Uri.parse("content://media/external/audio/media/$id/albumart")
                Glide.with(activity)
                    .load(sArtworkUri)
                    .apply(options)
                    .into(imageView)
                cursor.close()
            }
            cursor?.close()
        } else {
            Glide.with(activity)
                .load(folderItem.artFile)
                .apply(options)
                .into(imageView)
        }
    }
}
