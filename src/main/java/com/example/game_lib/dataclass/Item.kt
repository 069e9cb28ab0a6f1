/*
 * One game entry; every field is nullable and cardColor defaults to null.
 */
package com.example.game_lib.dataclass

import androidx.annotation.Keep

/**
 * Stops code shrinking from removing or renaming the class, keeping its field names intact.
 */
@Keep
data class Item(
    val id: String?,
    val zipFile: String?,
    val version: String?,
    val imgIcon : String?,
    val title : String?,
    val url : String?,
    val playIcon : String?,
    val cardColor: String? = null
)
