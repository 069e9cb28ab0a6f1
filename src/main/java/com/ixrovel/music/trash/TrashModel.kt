package com.ixrovel.music.trash

import android.net.Uri
import java.io.Serializable

/**
 * uri may be null, and TrashActivity cannot play an item with a null uri.
 */
data class TrashModel(
    var id: Long,
    var filename: String?,
    val filePath: String,
    val uri: Uri?,
    var fileLocation: String?,
    var lastModified: Long,
    var date: String
) : Serializable, Comparable<TrashModel> {
    override fun compareTo(other: TrashModel): Int = other.lastModified.compareTo(lastModified)
}
