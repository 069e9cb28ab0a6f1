package com.ixrovel.themelibrary;

import android.content.Context;

/**
 * Preference access used by the background and floating players; same store and keys as
 * {@link PreferenceUtils}.
 */
public class PrefUtils {

    public static final String BASS_BOOST_STRENGTH = PreferenceUtils.BASS_BOOST_STRENGTH;
    public static final String VIRTUALIZER_STRENGTH = PreferenceUtils.VIRTUALIZER_STRENGTH;
    public static final String BASS_STRENGTH_KEY = PreferenceUtils.BASS_BOOST_STRENGTH;
    public static final String VIRTUALIZER_STRENGTH_KEY = PreferenceUtils.VIRTUALIZER_STRENGTH;

    public static int getInt(Context context, String key) {
        return PreferenceUtils.getInt(context, key);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferenceUtils.getBoolean(context, key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceUtils.putBoolean(context, key, value);
    }
}
