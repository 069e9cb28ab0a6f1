/*
 * Wraps one private SharedPreferences file with typed getters and setters that tolerate a null
 * context. It also keeps two public statics shared app-wide: an untyped map used as an in-memory
 * cache, and a nightMode flag. Getters return their default when context is null or the key is
 * absent, and setters do nothing without a context. Doubles are stored as the long holding their
 * raw bits, because SharedPreferences has no double type.
 */
package com.example.game_lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;

public class GameAppThemePrefrences {

    public static HashMap cache;  public static boolean nightMode;
    public static String getString(Context context, String key, String default_value) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
            if (prefs.contains(key)) {
                return prefs.getString(key, default_value);
            }
        }
        return default_value;
    }
    /**
     * Takes no default: a null context or a missing key gives false.
     */
    public static boolean getBoolean(Context context, String key) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
            if (prefs.contains(key)) {
                return prefs.getBoolean(key, false);
            }
        }
        return false;
    }
    public static int getInt(Context context, String key, int default_value) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
            if (prefs.contains(key)) {
                // contains has already been checked, so the stored value is returned;
                // default_value applies only to absent keys or a null context.
                return prefs.getInt(key, 0);
            }
        }
        return default_value;
    }
    public static void putString(Context context, String key, String value) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE).edit();
            editor.putString(key,value);
            // apply updates the in-memory copy at once and writes to disk in the background, so an
            // immediate read sees the new value.
            editor.apply();
        }
    }
    public static void putBoolean(Context context, String key, boolean value) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE).edit();
            editor.putBoolean(key,value);
            editor.apply();
        }
    }
    public static void putInt(Context context, String key, int value) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE).edit();
            editor.putInt(key,value); editor.apply();
        }
    }

    public static HashMap getCache() {
        // Creates the map on the first call and returns that same instance afterwards.
        if (cache != null) {
            return cache;
        } else {
            cache= new HashMap(); return cache;
        }
    }

    public static double getDouble(Context context, String key) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
            if (prefs.contains(key)) {

                // For example, putDouble of 1.5 stores the long 0x3FF8000000000000, which
                // longBitsToDouble turns back into exactly 1.5; an absent key gives 0.0.
                return Double.longBitsToDouble(prefs.getLong(key, Double.doubleToRawLongBits(0.0d)));
            }
        }
        return 0.0d;
    }

    public static void putDouble(Context context, String key, double value) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE).edit();
            editor.putLong(key, Double.doubleToRawLongBits(value));
            Log.d("revenue_track","SetDoubleSharedPreference: "); editor.apply();
        }
    }
}
