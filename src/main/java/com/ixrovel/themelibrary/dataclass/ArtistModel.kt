package com.ixrovel.themelibrary.dataclass

/** An artist of the device's music library (MediaStore artist id, name and counts). */
data class ArtistModel(
    val id: Long,
    val name: String?,
    val trackCount: Int = 0,
    val albumCount: Int = 0
)
