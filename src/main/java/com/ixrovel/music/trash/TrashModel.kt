package com.ixrovel.music.trash

import android.net.Uri
import java.io.Serializable

/**
 * uri may be null, and TrashActivity cannot play an item with a null uri. It is not serialized,
 * so a copy read back from a stream has a null uri.
 */
data class TrashModel(
    var id: Long,
    var filename: String?,
    val filePath: String,
    @Transient val uri: Uri?,
    var fileLocation: String?,
    var lastModified: Long,
    var date: String
) : Serializable, Comparable<TrashModel> {
    override fun compareTo(other: TrashModel): Int = other.lastModified.compareTo(lastModified)
}
