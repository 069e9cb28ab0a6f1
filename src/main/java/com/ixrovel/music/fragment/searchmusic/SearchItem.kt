package com.ixrovel.music.fragment.searchmusic

import android.database.Cursor

/**
 * One row of the combined search results: a section header, or a song, album or artist of the
 * section named by type (ALL_SONGS, ALBUM_SONGS or ARTIST_SONGS). cursor is that section's result
 * cursor.
 */
class SearchItem(
    val type: String,
    val isHeader: Boolean?,
    val title: String?,
    val subtitle: String? = null,
    val id: Long? = null,
    val albumId: Long? = null,
    val songCount: String? = null,
    val cursor: Cursor? = null
)
