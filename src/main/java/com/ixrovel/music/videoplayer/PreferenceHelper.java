package com.ixrovel.music.videoplayer;

import android.content.Context;

/**
 * String settings of the online screens, such as the chosen YouTube region, kept in the
 * AppPrefrences file.
 */
public class PreferenceHelper {

    public static void putString(Context context, String key, String value) {
        AppPrefrences.putStringPref(context, key, value);
    }

    public static String getString(Context context, String key) {
        return AppPrefrences.getStringPref(context, key);
    }
}
