package com.ixrovel.themelibrary;

import android.database.Cursor;

import java.util.ArrayList;

/** Song actions of the music lists reported to their host screen. */
public interface MediaActionListener {
    default void onSongClicked(int position) {
    }

    default void onLockSong(Cursor cursor) {
    }

    default void onMovedToPrivate(ArrayList<Integer> positions) {
    }

    default void onActionCancelled() {
    }
}
