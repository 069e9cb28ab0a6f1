/*
 * Callbacks that report a cursor or a MediaPlaylistDbModel being hidden, or a cursor being shown
 * again.
 */
package com.ixrovel

import android.database.Cursor
import com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel

interface HiderListener {
    fun onCursorHidden(hiddenCursor : Cursor)
    fun onPlaylistHidden(hiddenPlaylist : MediaPlaylistDbModel)
    fun onCursorShown(hiddenCursor : Cursor)
}
