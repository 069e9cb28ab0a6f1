package com.ixrovel.smartplaylist.legacy

/** The bare minimum we need from a legacy playlist row. */
data class LegacyPlaylist(
    val name: String,
    val coverPath: String?,
    val itemCount: Int
)
