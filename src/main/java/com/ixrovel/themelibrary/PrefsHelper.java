/*
 * Static pass-throughs for long and string values in AppThemePrefrences. The caller supplies each
 * default, and no value is changed on the way in or out.
 */
package com.ixrovel.themelibrary;

import android.content.Context;

/** Counters and small values in the app's preference store (same store as AppThemePrefrences). */
public final class PrefsHelper {

    /**
     * No instances, because every member is a static helper.
     */
    private PrefsHelper() {
    }

    public static long getLong(Context context, String key, long defValue) {
        return AppThemePrefrences.getLong(context, key, defValue);
    }

    /**
     * Writes go through the same AppThemePrefrences calls, so getLong with the same key reads back
     * what was stored.
     */
    public static void putLong(Context context, String key, long value) {
        AppThemePrefrences.putLong(context, key, value);
    }

    public static String getString(Context context, String key, String defValue) {
        return AppThemePrefrences.getString(context, key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        AppThemePrefrences.putString(context, key, value);
    }
}
