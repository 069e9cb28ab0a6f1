package com.ixrovel.themelibrary;

import android.widget.TextView;

/** Same reporting as {@link CrashLogger}, plus styling of several text views at once. */
public class CrashReporter {

    public static void logException(Throwable throwable) {
        CrashLogger.logException(throwable);
    }

    public static void logMessage(String message) {
        CrashLogger.logMessage(message);
    }

    public static void styleTextView(TextView textView) {
        CrashLogger.styleTextView(textView);
    }

    public static void styleTextViews(TextView[] textViews) {
        if (textViews == null) return;
        for (TextView textView : textViews) {
            if (textView != null) CrashLogger.styleTextView(textView);
        }
    }
}
