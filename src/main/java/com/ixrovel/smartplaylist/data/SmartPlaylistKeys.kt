package com.ixrovel.smartplaylist.data

/**
 * Storage-level constants shared across the smartplaylist module.
 */
object SmartPlaylistKeys {

    /**
     * These are the table names on disk. Renaming one without a Room migration leaves existing
     * rows in the old table.
     */
    const val TABLE_PLAYLIST = "smart_playlist"
    const val TABLE_PLAYLIST_ITEM = "smart_playlist_item"

    const val TABLE_FAVORITE_AUDIO = "smart_favorite_audio"

    /** Room database file name for this module. */
    const val DATABASE_NAME = "smartPlaylistDatabase"

    /**
     * Sentinel id of the "My Favorites" playlist. Negative so it can never
     * collide with a Room auto-generated id.
     */
    const val FAVORITES_PLAYLIST_ID = -1L
    /** Display name for the Favorites playlist. */
    const val FAVORITES_PLAYLIST_NAME = "My Favorites"

    /** The maximum playlist-name length. */
    const val MAX_NAME_LENGTH = 35
}
