/*
 * Room table row keyed by id, holding nullable, mutable old and new paths.
 */
package com.ixrovel.themelibrary.dbstorage

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class HiderDbEntity(
    @PrimaryKey val id: Long,
    var oldPath: String?,
    var newPath: String?
)
