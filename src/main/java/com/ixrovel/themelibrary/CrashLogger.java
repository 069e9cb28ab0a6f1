package com.ixrovel.themelibrary;

import android.util.Log;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Non-fatal error reporting of the player screens: exceptions go to Crashlytics as non-fatal
 * reports, messages into the Crashlytics breadcrumb log.
 */
public class CrashLogger {

    private static final String TAG = "CrashLogger";

    public static void logException(Throwable throwable) {
        if (throwable == null) return;
        Log.w(TAG, throwable);
        try {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        } catch (Throwable ignored) {
            // Crashlytics not initialised (e.g. in a test process): the log line above remains.
        }
    }

    public static void log(Throwable throwable) {
        logException(throwable);
    }

    public static void logMessage(String message) {
        if (message == null) return;
        Log.d(TAG, message);
        try {
            FirebaseCrashlytics.getInstance().log(message);
        } catch (Throwable ignored) {
        }
    }

    /** Applies the app's text font to {@code textView}. */
    public static void styleTextView(TextView textView) {
        ExtensionKt.applyTextStyle(textView);
    }
}
