/*
 * Enum singleton that lets screens share one cast queue cursor and one MediaQueueItem array
 * through static getters and setters. Both values stay null until set, and access is not
 * synchronised.
 */
package com.velvodor.fenster.cromecast;

import android.database.Cursor;

import com.google.android.gms.cast.MediaQueueItem;

public enum CastQueueHolder {

    INSTANCE;
    private Cursor cursor;
    private MediaQueueItem[] mediaQueueItems;

    public static Cursor getCursor() {
        return INSTANCE.cursor;
    }

    public static MediaQueueItem[] getMediaQueueItems() {
        return INSTANCE.mediaQueueItems;
    }

    public static void setMediaQueueItems(MediaQueueItem[] mediaQueueItems) {
        INSTANCE.mediaQueueItems = mediaQueueItems;
    }

    public static void setCursor(Cursor cursor) {
        INSTANCE.cursor = cursor;
    }
}
