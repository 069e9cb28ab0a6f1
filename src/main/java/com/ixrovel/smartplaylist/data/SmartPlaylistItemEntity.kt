package com.ixrovel.smartplaylist.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One row of a playlist's content.
 *
 * The columns beyond [filePath] / [mediaId] are a snapshot of the media taken
 * when the item is built.
 */
@Entity(
    tableName = SmartPlaylistKeys.TABLE_PLAYLIST_ITEM,
    foreignKeys = [
        ForeignKey(
            entity = SmartPlaylistEntity::class,
            parentColumns = ["id"],
            childColumns = ["playlistId"],
            onDelete = ForeignKey.CASCADE,
        )
    ],
    indices = [
        Index("playlistId"),
        // A file can appear only once per playlist.
        Index(value = ["playlistId", "filePath"], unique = true),
    ]
)
/**
 * Deleting a playlist also deletes its items, and an item's playlistId must match an existing
 * smart_playlist row. The unique index rejects a second row with the same filePath in one
 * playlist, though the same file may appear in other playlists.
 */
data class SmartPlaylistItemEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long = 0L,

    @ColumnInfo(name = "playlistId")
    var playlistId: Long = 0L,

    /** [MediaType] name. */
    @ColumnInfo(name = "mediaType")
    var mediaType: String = "VIDEO",

    /** Row order within the playlist. */
    @ColumnInfo(name = "position")
    var position: Int = 0,

    @ColumnInfo(name = "addedAt")
    var addedAt: Long = 0L,

    @ColumnInfo(name = "filePath")
    var filePath: String = "",

    @ColumnInfo(name = "mediaId")
    var mediaId: Long = 0L,

    @ColumnInfo(name = "title")
    var title: String? = null,

    @ColumnInfo(name = "subtitle")
    var subtitle: String? = null,

    @ColumnInfo(name = "durationMs")
    var durationMs: Long = 0L,

    @ColumnInfo(name = "sizeBytes")
    var sizeBytes: Long = 0L,

    /** Format label derived from the file path. */
    @ColumnInfo(name = "format")
    var format: String? = null,

    @ColumnInfo(name = "albumId")
    var albumId: Long = 0L,

    @ColumnInfo(name = "resolution")
    var resolution: String? = null,

    @ColumnInfo(name = "lastPlayedDuration")
    var lastPlayedDuration: Long = 0L,
) {
    /**
     * Has no backing field, so Room stores no column for it. toItem writes MediaType.name into
     * mediaType, so renaming a constant changes how stored rows map back.
     */
    val type: MediaType get() = MediaType.from(mediaType)
}
