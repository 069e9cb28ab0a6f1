/*
 * Callback for starting playback at a cursor position, with a flag to force shuffle.
 */
package com.ixrovel.music.callbacklisteners

import android.database.Cursor

interface PlayTrackListener {
    fun onPlayTrack(cursor: Cursor?, position: Int, shuffleforcly: Boolean)
}
