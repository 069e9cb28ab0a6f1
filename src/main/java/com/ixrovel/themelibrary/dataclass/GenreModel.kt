package com.ixrovel.themelibrary.dataclass

/** A genre of the device's music library (MediaStore genre id, name and song count). */
data class GenreModel(
    val id: Long,
    val name: String?,
    val songCount: Int = 0
)
