/*
 * Queries the device's external audio store for music tracks with a non-empty title added in the
 * last 28 days, newest first, and returns null if the query throws. loadLastAdded also keeps the
 * result in a static field.
 */
package com.ixrovel.music.playlist.playlisttrackloader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import query.QueryProjection;

public class LastAddedLoader {


    private static Cursor lastCursor;

    public static Cursor loadLastAdded(Context context) {
        lastCursor = queryLastAdded(context);
        return lastCursor;
    }

    public static Cursor queryLastAdded(Context context) {
        try {

            final String sortOrder = MediaStore.Audio.Media.DATE_ADDED + " DESC";
            // DATE_ADDED is in seconds, so the millisecond clock is divided by 1000; the window is
            // 60*60*24*28 = 2,419,200 seconds.
            long fourWeeksAgo = (System.currentTimeMillis() / 1000) - (60 * 60 * 24 * 28);
            return context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, QueryProjection.c,
                    "is_music=1 AND title != '' AND " + MediaStore.Audio.Media.DATE_ADDED + ">" + fourWeeksAgo,
                    null, sortOrder);

        } catch (Throwable ignored) {
            //something went wrong!
            return null;
        }
    }
}
