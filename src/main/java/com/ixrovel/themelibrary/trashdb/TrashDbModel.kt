package com.ixrovel.themelibrary.trashdb

/**
 * One file moved to the trash: [path] is where it now lies in the trash folder, [originalPath]
 * where it came from (a path or a content uri), [time] when it was trashed (ms). The three text
 * fields hold optional details (display name, mime type, extra) and are "" when unknown.
 */
data class TrashDbModel(
    val path: String,
    val originalPath: String?,
    val time: Long,
    val fileName: String? = "",
    val mimeType: String? = "",
    val extra: String? = ""
)
