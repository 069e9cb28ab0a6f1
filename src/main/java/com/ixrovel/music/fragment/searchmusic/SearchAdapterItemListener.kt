/*
 * Callbacks the search adapter uses to report taps on song, album and artist rows.
 */
package com.ixrovel.music.fragment.searchmusic

import android.database.Cursor

interface SearchAdapterItemListener {

    fun onSongClick(position: Int, cursor: Cursor?)

    fun onAlbumClick(audioId: Long?, title: String?, cursor: Cursor?)
    fun onArtistClick(audioId: Long?, title: String?, cursor: Cursor?)

}
