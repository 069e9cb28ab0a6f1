package com.example.asd_cleaner.whatsapphub.move

import android.net.Uri

/** A media directory that media can be moved into. */
data class MediaFolder(
    val name: String,
    val relativePath: String,
    val absolutePath: String,
    val itemCount: Int,
    val thumbnailUri: Uri?
)
