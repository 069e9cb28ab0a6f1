package com.ixrovel.themelibrary;

import android.content.Context;

/** Counts videos played in the player (persisted as "VIDEO_PLAY_COUNT"). */
public final class PlaybackStats {

    public static final String KEY_PLAY_COUNT = "VIDEO_PLAY_COUNT";

    private PlaybackStats() {
    }

    public static void recordPlay() {
        Context context = ThemeAppContextImpl.getAppContext();
        if (context == null) return;
        AppThemePrefrences.putInt(context, KEY_PLAY_COUNT, getPlayCount() + 1);
    }

    public static int getPlayCount() {
        Context context = ThemeAppContextImpl.getAppContext();
        return context == null ? 0 : AppThemePrefrences.getInt(context, KEY_PLAY_COUNT);
    }
}
