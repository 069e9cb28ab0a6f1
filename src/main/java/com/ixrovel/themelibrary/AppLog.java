package com.ixrovel.themelibrary;

import android.util.Log;

/** Debug log of the player services. */
public class AppLog {
    public static void log(String tag, String message) {
        Log.d(tag == null ? "AppLog" : tag, message == null ? "" : message);
    }
}
