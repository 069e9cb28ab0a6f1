package com.ixrovel.smartplaylist.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Persistent audio favorites, one row per file path.
 */
@Entity(
    tableName = "smart_favorite_audio",
    indices = [Index(value = ["filePath"], unique = true)]
)
/**
 * filePath is unique, so it identifies a favorite. id is generated when left at 0, and favoritedAt
 * orders getAll newest first.
 */
data class FavoriteAudioEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id")
    var id: Long = 0,
    @ColumnInfo(name = "filePath") var filePath: String = "",
    @ColumnInfo(name = "songId") var songId: Long = 0,
    @ColumnInfo(name = "albumId") var albumId: Long = 0,
    @ColumnInfo(name = "title") var title: String? = null,
    @ColumnInfo(name = "artistName") var artistName: String? = null,
    @ColumnInfo(name = "durationMs") var durationMs: Long = 0,
    @ColumnInfo(name = "format") var format: String? = null,
    @ColumnInfo(name = "favoritedAt") var favoritedAt: Long = 0
)
