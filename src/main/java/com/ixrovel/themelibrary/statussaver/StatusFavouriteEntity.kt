/*
 * Room table row recording one favourited status, keyed by its path, with when it was favourited.
 */
package com.ixrovel.themelibrary.statussaver

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class StatusFavouriteEntity(
    @PrimaryKey val path: String,
    val favouritedAt: Long,
    val extraString1: String = "",
    val extraString2: String = "",
    val extraString3: String = ""
)
