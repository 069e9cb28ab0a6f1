package com.ixrovel.smartplaylist.data

/**
 * One entry per directory holding media.
 */
data class MediaFolder(
        val path: String,
        val name: String,
        val itemCount: Int,
        val lastModified: Long
)
