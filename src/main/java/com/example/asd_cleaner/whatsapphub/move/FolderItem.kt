/*
 * Holds one file of a folder, with MIME-derived category flags and a conversion into the photo
 * gallery's MediaStoreData.
 */
package com.example.asd_cleaner.whatsapphub.move

import android.net.Uri
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData

data class FolderItem(
    val uri: Uri,
    val name: String,
    val mimeType: String,
    val sizeLong: Long,
    val date: String,
    val dateModifiedSeconds: Long
) {
    /**
     * For a type such as "application/pdf" all three flags are false.
     */
    val isImage: Boolean get() = mimeType.startsWith("image/")
    val isVideo: Boolean get() = mimeType.startsWith("video/")
    val isAudio: Boolean get() = mimeType.startsWith("audio/")

    fun toMediaStoreData() = MediaStoreData(
        0L,
        uri.toString(),
        sizeLong,
        null,
        0L,
        0L,
        0,
        date,
        "",
        name,
        uri.toString()
    )
}
