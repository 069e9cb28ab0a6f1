/*
 * Room row for one status_settings entry, keyed by a unique string and holding a Long value.
 */
package com.ixrovel.themelibrary.statussaver

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "status_settings")
data class StatusSettingsEntity(
    @PrimaryKey val key: String,
    val value: Long,
    val extraString1: String = "",
    val extraString2: String = "",
    val extraString3: String = ""
)
