/*
 * Holds one list row that pairs an embedded playlist with aggregate counts, total duration and the
 * first item's path. The derived properties turn that data into what the list shows. The type
 * property reads the stored description, origin and counts. The addMediaType property builds on
 * type, and coverSource picks an image path.
 */
package com.ixrovel.smartplaylist.data

import androidx.room.ColumnInfo
import androidx.room.Embedded

/** List row: a playlist with its item counts, total duration and first item path. */
data class PlaylistWithCounts(
    @Embedded
    val playlist: SmartPlaylistEntity,
    @ColumnInfo(name = "videoCount")
    val videoCount: Int = 0,
    @ColumnInfo(name = "audioCount")
    val audioCount: Int = 0,
    @ColumnInfo(name = "totalDurationMs")
    val totalDurationMs: Long = 0L,
    /** Raw path of the first item (for the cover-art fallback). */
    @ColumnInfo(name = "firstItemPath")
    val firstItemPath: String? = null
) {
    /**
     * Uses the raw column counts, so it is 0 when the query yields no items.
     */
    val itemCount: Int get() = videoCount + audioCount

    /** The kind badge. The stored fixed type wins; the id -1 row is computed from composition;
     *  legacy rows map 1:1 on origin; otherwise computed from composition (empty → MIXED). */
    val type: SmartPlaylistType
        get() = when (playlist.description) {
            // The description is matched first, so a stored fixed type beats both origin and
            // composition; for example, a legacy video row whose description is "MUSIC" shows
            // MUSIC.
            SmartPlaylistEntity.FIXED_TYPE_VIDEO   -> SmartPlaylistType.VIDEO
            SmartPlaylistEntity.FIXED_TYPE_MUSIC   -> SmartPlaylistType.MUSIC
            SmartPlaylistEntity.FIXED_TYPE_MIXED   -> SmartPlaylistType.MIXED
            else -> when {
                // The id -1 row keeps the raw composition result, so unlike other rows it can
                // report EMPTY.
                playlist.id == SmartPlaylistKeys.FAVORITES_PLAYLIST_ID ->
                    SmartPlaylistType.of(videoCount, audioCount)
                playlist.origin == SmartPlaylistEntity.ORIGIN_LEGACY_VIDEO -> SmartPlaylistType.VIDEO
                // Native rows whose composition yields EMPTY fall through to the next branch and
                // are shown as MIXED.
                playlist.origin == SmartPlaylistEntity.ORIGIN_LEGACY_AUDIO -> SmartPlaylistType.MUSIC
                else -> SmartPlaylistType.of(videoCount, audioCount)
                    .let { if (it == SmartPlaylistType.EMPTY) SmartPlaylistType.MIXED else it }
            }
        }

    /** Cover source for image loaders: explicit cover path first, else the first item's path. */
    val coverSource: String? get() = playlist.coverPath ?: firstItemPath

    /** Media kind offered when adding: 0 = none (also for the id -1 row), 1 = video, 2 = audio. */
    val addMediaType: Int
        get() = when {
            // This check comes before the type check, so the id -1 row returns 0 even when its
            // computed type is VIDEO or MUSIC.
            playlist.id == SmartPlaylistKeys.FAVORITES_PLAYLIST_ID -> 0
            type == SmartPlaylistType.VIDEO -> 1
            type == SmartPlaylistType.MUSIC -> 2
            else -> 0
        }
}
