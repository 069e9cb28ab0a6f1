/*
 * Defines the Room table of user playlists with a unique index on name, so a second row with an
 * existing name violates the index. All columns are mutable vars with defaults. The companion
 * constants are the only origin and fixed-type values that PlaylistWithCounts.type recognises.
 */
package com.ixrovel.smartplaylist.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** A user playlist row; names are unique. */
@Entity(
    tableName = "smart_playlist",
    indices = [Index(value = ["name"], unique = true)]
)
/**
 * An id of 0 lets Room generate the key on insert. Any description other than a FIXED_TYPE_*
 * string falls through to the origin and composition checks.
 */
data class SmartPlaylistEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id") var id: Long = 0L,
    @ColumnInfo(name = "name") var name: String = "",
    @ColumnInfo(name = "coverPath") var coverPath: String? = null,
    /** Fixed type stored as one of the [FIXED_TYPE_*] strings. */
    @ColumnInfo(name = "description") var description: String? = null,
    @ColumnInfo(name = "createdAt") var createdAt: Long = 0L,
    @ColumnInfo(name = "updatedAt") var updatedAt: Long = 0L,
    @ColumnInfo(name = "lastPlayedAt") var lastPlayedAt: Long = 0L,
    @ColumnInfo(name = "playCount") var playCount: Int = 0,
    /** Provenance: one of the ORIGIN_* values. */
    @ColumnInfo(name = "origin") var origin: String = ORIGIN_NATIVE,
    @ColumnInfo(name = "legacyName") var legacyName: String? = null
) {
    companion object {
        /**
         * This is the default origin; only the two legacy origins map straight to the VIDEO and
         * MUSIC badges.
         */
        const val ORIGIN_NATIVE = "NATIVE"
        const val ORIGIN_LEGACY_VIDEO = "LEGACY_VIDEO"
        const val ORIGIN_LEGACY_AUDIO = "LEGACY_AUDIO"
        /** Fixed-type strings for VIDEO/MUSIC/MIXED. */
        const val FIXED_TYPE_VIDEO = "VIDEO"
        /**
         * These are compared exactly against description, so a different case or spelling is not
         * treated as a fixed type.
         */
        const val FIXED_TYPE_MUSIC = "MUSIC"
        const val FIXED_TYPE_MIXED = "MIXED"
    }
}
