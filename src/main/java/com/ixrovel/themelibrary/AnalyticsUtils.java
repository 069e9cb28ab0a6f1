/*
 * Wraps FirebaseAnalyticsUtils with event-name constants for the home page and several forwarding
 * methods. Calls without a value go through logEventOnIo, and calls with a key and value go
 * through logEventWithParam. trackScreen goes through logScreen. The many methods that share a
 * signature all do the same thing.
 */
package com.ixrovel.themelibrary;

import android.content.Context;

/**
 * Analytics calls of the settings, home and player screens, sent through FirebaseAnalyticsUtils.
 */
public class AnalyticsUtils {

    /**
     * Event names for the home page's tiles and "view all" links; they are sent exactly as written
     * here.
     */
    public static final String EVENT_WA_DOWNLOADER = "NEW_HOME_PAGE_WA_DOWNLOADER";
    public static final String EVENT_FB_DOWNLOADER = "NEW_HOME_PAGE_FB_DOWNLOADER";
    public static final String EVENT_INSTA_DOWNLOADER = "NEW_HOME_PAGE_INSTA_DOWNLOADER";
    public static final String EVENT_MORE_SITES = "NEW_HOME_PAGE_MORE_SITES";
    public static final String EVENT_FOLDER_VIEW_ALL = "NEW_HOME_PAGE_FOLDER_VIEW_ALL";
    public static final String EVENT_HISTORY_VIEW_ALL = "NEW_HOME_PAGE_HISTORY_VIEW_ALL";
    public static final String EVENT_RECENT_ADDED_VIEW_ALL = "NEW_HOME_PAGE_RECENT_ADDED_VIEW_ALL";

    public static void logEvent(Context context, String eventName) {
        FirebaseAnalyticsUtils.logEventOnIo(context, eventName);
    }

    /**
     * The event name doubles as the parameter key. For example, logEvent(ctx,
     * "NEW_HOME_PAGE_MORE_SITES", "open") sends that event with NEW_HOME_PAGE_MORE_SITES = "open".
     */
    public static void logEvent(Context context, String eventName, String value) {
        FirebaseAnalyticsUtils.logEventWithParam(context, eventName, eventName, value);
    }

    /**
     * Same as the three-argument form but with an explicit parameter key; sendEvent,
     * logCategoryEvent, logCountEvent and logScreenEvent below behave identically.
     */
    public static void logEvent(Context context, String eventName, String key, String value) {
        FirebaseAnalyticsUtils.logEventWithParam(context, eventName, key, value);
    }

    public static void sendEvent(Context context, String eventName, String key, String value) {
        FirebaseAnalyticsUtils.logEventWithParam(context, eventName, key, value);
    }

    public static void logCategoryEvent(Context context, String eventName, String key, String value) {
        FirebaseAnalyticsUtils.logEventWithParam(context, eventName, key, value);
    }

    public static void logCountEvent(Context context, String eventName, String key, String value) {
        FirebaseAnalyticsUtils.logEventWithParam(context, eventName, key, value);
    }

    public static void logScreenEvent(Context context, String eventName, String key, String value) {
        FirebaseAnalyticsUtils.logEventWithParam(context, eventName, key, value);
    }

    /**
     * Like the three-argument logEvent, trackEvent and sendScreen reuse the event name as the
     * parameter key.
     */
    public static void trackEvent(Context context, String eventName, String value) {
        FirebaseAnalyticsUtils.logEventWithParam(context, eventName, eventName, value);
    }

    public static void sendScreen(Context context, String eventName, String value) {
        FirebaseAnalyticsUtils.logEventWithParam(context, eventName, eventName, value);
    }

    public static void trackScreen(Context context, String screenName) {
        FirebaseAnalyticsUtils.logScreen(context, screenName);
    }
}
