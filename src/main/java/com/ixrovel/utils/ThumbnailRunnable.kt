/*
 * Loads a folder thumbnail into imageView using Glide with the given options. All four lateinit
 * fields must be set before run. If folderItem has a dataPath, that path is loaded directly.
 * Otherwise the MediaStore id of the folder's first file is looked up and its album-art content
 * URI is loaded.
 */
package com.ixrovel.utils

import android.app.Activity
import android.net.Uri
import android.provider.MediaStore
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixrovel.music.folder.FolderItem

class ThumbnailRunnable : Runnable {
    lateinit var options: RequestOptions
    lateinit var imageView: ImageView
    lateinit var activity: Activity
    lateinit var folderItem: FolderItem
    override fun run() {
        if (folderItem.dataPath == null) {

            // Matches on the DATA column with the first file's absolute path, so folderItem.files
            // must not be empty.
            val uris = activity.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Audio.Media._ID), MediaStore.Audio.Media.DATA + "=?", arrayOf(folderItem.files[0].absolutePath), null)
            uris?.use {
                // If no matching row is found, nothing is loaded.
                if (it.moveToFirst()) {
                    val index = it.getColumnIndex(MediaStore.Audio.Media._ID)
                    val mediaId = it.getInt(index)
                    // A media id of 42, for example, yields a URI ending in /42/albumart.
                    val uri = Uri.parse("content://media/external/audio/media/" + mediaId + "/albumart")
                    Glide.with(activity).load(uri).apply(options).into(imageView)
                }
            }
        } else {
            Glide.with(activity)
                    .load(folderItem.dataPath).apply(options).into(imageView)
        }
    }
}
