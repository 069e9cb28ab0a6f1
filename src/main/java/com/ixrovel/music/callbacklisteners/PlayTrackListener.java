/*
 * Callback to start playing the track at a position in a song cursor.
 */
package com.ixrovel.music.callbacklisteners;

import android.database.Cursor;

public interface PlayTrackListener {

    void playTrack(Cursor allSongsCursor,int position,boolean isAllSongs);
}
