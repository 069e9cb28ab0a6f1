package com.ixrovel.themelibrary;

import android.content.Context;

/**
 * Player settings in the app's shared preference store (the same store AppThemePrefrences and
 * the settings screens use), so a value written by the settings screen is what the players read.
 */
public class PreferenceUtils {

    /** Bass boost strength 0..1000 chosen in the player equalizer. */
    public static final String BASS_BOOST_STRENGTH = "BASS_BOOST_STRENGTH";
    /** Virtualizer strength 0..1000 chosen in the player equalizer. */
    public static final String VIRTUALIZER_STRENGTH = "VIRTUALIZER_STRENGTH";

    public static int getInt(Context context, String key) {
        return AppThemePrefrences.getInt(context, key);
    }

    public static void putInt(Context context, String key, int value) {
        AppThemePrefrences.putInt(context, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return AppThemePrefrences.getBoolean(context, key, defValue);
    }

    public static boolean getBooleanValue(Context context, String key) {
        return AppThemePrefrences.getBoolean(context, key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        AppThemePrefrences.putBoolean(context, key, value);
    }

    public static float getFloat(Context context, String key, float defValue) {
        return AppThemePrefrences.getFloat(context, key, defValue);
    }

    public static void putFloat(Context context, String key, float value) {
        AppThemePrefrences.saveFloat(context, key, value);
    }

    public static String getString(Context context, String key, String defValue) {
        return AppThemePrefrences.getString(context, key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        AppThemePrefrences.putString(context, key, value);
    }

    /** Wall-clock time in ms (the player stamps its settings with it). */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
