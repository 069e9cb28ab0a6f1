/*
 * Sends screen views, click events, user properties and custom events to Firebase Analytics, each
 * guarded by a static flag and a null check on the context or activity. All three flags start as
 * true, so nothing is sent until code sets the matching flag to false. Every public logEvent,
 * sendEvent, trackEvent-style variant funnels into the private event method and differs only in
 * whether a key is passed. The screen and click aliases forward to logScreenView and
 * logClickEvent. Exceptions are caught and dropped, so analytics failures never reach the caller.
 */
package com.ixrovel.music.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsUtils {
    /**
     * Each flag disables its own category. The event flag also gates setUserProperty.
     */
    public static boolean screenTrackingDisabled = true;
    public static boolean eventTrackingDisabled = true;
    public static boolean clickTrackingDisabled = true;

    public static void logClickEvent(Context context, String buttonName, String siteClickEvent) {
        try {
            if (context != null && !clickTrackingDisabled) {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                Bundle params = new Bundle();
                // The button name goes under three keys so it appears under each; the event name
                // itself comes from siteClickEvent.
                params.putString("click_event", buttonName);
                params.putString("value", buttonName);
                params.putString("item_name", buttonName);
                firebaseAnalytics.logEvent(siteClickEvent, params);
            }
        } catch (Exception e) {
        }
    }

    public static void logScreenView(Activity activity, String screenName) {
        try {
            // Returns before touching Firebase when screen tracking is off or there is no
            // activity.
            if (screenTrackingDisabled || activity == null) return;

            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
            // The screen class is the activity's fully qualified class name.
            params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.getClass().getName());
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        } catch (Exception e) {
        }
    }

    public static void setUserProperty(Context context, String propertyName, String propertyValue) {
        try {
            // Shares eventTrackingDisabled with custom events, so turning events on also turns on
            // user properties.
            if (context != null && !eventTrackingDisabled) {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                firebaseAnalytics.setUserProperty(propertyName, propertyValue);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Gated by eventTrackingDisabled. A null key logs the event with only a "value" param, and a
     * null value logs it with no params.
     */
    private static void event(Context context, String eventName, String key, String value) {
        try {
            if (context != null && !eventTrackingDisabled) {
                Bundle params = new Bundle();
                // logEvent(ctx, "play", "x") sends {value: "x"}, and logEvent(ctx, "play", "song",
                // "x") sends {song: "x"}.
                if (value != null) params.putString(key != null ? key : "value", value);
                FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends the bare event with an empty bundle.
     */
    public static void logEvent(Context context, String eventName) {
        event(context, eventName, null, null);
    }

    public static void logEvent(Context context, String eventName, String value) {
        event(context, eventName, null, value);
    }

    public static void logEvent(Context context, String eventName, String key, String value) {
        event(context, eventName, key, value);
    }

    /**
     * Same as logEvent with a value: the value is stored under "value".
     */
    public static void logEventWithParam(Context context, String eventName, String value) {
        event(context, eventName, null, value);
    }

    public static void logEventWithParam(Context context, String eventName, String key, String value) {
        event(context, eventName, key, value);
    }

    public static void logKeyValueEvent(Context context, String eventName, String key, String value) {
        event(context, eventName, key, value);
    }

    /**
     * Same as logEvent with a value; the value is stored under "value".
     */
    public static void sendEvent(Context context, String eventName, String value) {
        event(context, eventName, null, value);
    }

    public static void sendEvent(Context context, String eventName, String key, String value) {
        event(context, eventName, key, value);
    }

    public static void sendEventWithLabel(Context context, String eventName, String key, String value) {
        event(context, eventName, key, value);
    }

    public static void sendEventWithParams(Context context, String eventName, String key, String value) {
        event(context, eventName, key, value);
    }

    /**
     * Same as logEvent with a value; the value is stored under "value".
     */
    public static void trackEvent(Context context, String eventName, String value) {
        event(context, eventName, null, value);
    }

    public static void logClick(Context context, String buttonName, String siteClickEvent) {
        logClickEvent(context, buttonName, siteClickEvent);
    }

    public static void logScreen(Activity activity, String screenName) {
        logScreenView(activity, screenName);
    }

    public static void logScreenOpen(Activity activity, String screenName) {
        logScreenView(activity, screenName);
    }

    public static void sendScreenEvent(Activity activity, String screenName) {
        logScreenView(activity, screenName);
    }
}
