package com.ixrovel.themelibrary;

import android.content.Context;
import android.os.Bundle;

/** Firebase events of the player screens; forwards to {@link FirebaseAnalyticsUtils}. */
public class Analytics {

    public static void logEvent(Context context, String eventName) {
        FirebaseAnalyticsUtils.sendEvent(context, eventName);
    }

    /** Event {@code eventName} with the value under a parameter of the same name. */
    public static void logEvent(Context context, String eventName, String value) {
        FirebaseAnalyticsUtils.sendEvent(context, eventName, value);
    }

    public static void logEvent(Context context, String eventName, Bundle params) {
        FirebaseAnalyticsUtils.logEventWithBundle(context, eventName, params);
    }
}
