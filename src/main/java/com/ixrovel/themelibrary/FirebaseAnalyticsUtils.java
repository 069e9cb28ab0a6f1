/*
 * Sends analytics events to Firebase Analytics and, in some helpers, also to
 * FBTrackerKt.trackEvent. Each public method builds a Bundle of string params, or none, and hands
 * the logging to a CoroutineThread, UtilsKt.runOnIODispatcher or UtilsKt.runInActivityScope, most
 * of them swallowing any exception. Helpers check some mix of a non-null context, a live activity,
 * ThemeUtils.isDeviceOnline and analyticsDisabled before logging, and each helper's mix differs.
 * Static boolean flags shared by all callers let the first-video, first-download, first-action,
 * interstitial and banner events fire at most once per process. The array-based methods funnel
 * into trackEventInternal or logTrackEvent, which pair keys and values by index.
 */
package com.ixrovel.themelibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.example.game_lib.FBTrackerKt;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsUtils {
    /**
     * Public event-name strings; the helpers below accept any event name as a plain String
     * argument.
     */
    public static String day0Event = "day_0";
    public static String day1Event = "day_1";
    public static String day3Event = "day_3";
    public static String day7Event = "day_7";
    public static String day14Event = "day_14";
    public static String day21Event = "day_21";
    public static String day30Event = "day_30";
    public static String day60Event = "day_60";
    public static String day90Event = "day_90";
    public static String recentPlayedItemClickEvent = "NH_RECENT_PLAYED_ITEM_CLICK";
    public static String recentPlayedMoreClickEvent = "NH_RECENT_PLAYED_MORE_CLICK";

    /**
     * While this is true, which is its starting value, logScreenView returns without logging
     * anything.
     */
    public static boolean screenViewDisabled = true;

    // Events sent through the non-online-checked helpers are skipped while this is set
    public static boolean analyticsDisabled = false;

    /**
     * One-shot flags shared by every caller. Each is set to true the first time its event is
     * attempted and nothing in this class clears it, so the matching event goes out at most once
     * while the process lives.
     */
    public static boolean firstActionTracked = false;

    public static boolean interstitialRequestTracked = false;

    public static boolean interstitialLatencyTracked = false;

    public static boolean bannerLatencyTracked = false;

    /**
     * Set by logVideoPlayedEvent.
     */
    public static boolean firstVideoPlayedTracked = false;
    /**
     * Set by trackEventInternal after its first logged event, whatever that event's name.
     */
    public static boolean firstDownloadTracked = false;

    /**
     * Runs synchronously on the caller's thread. It logs SCREEN_VIEW with the given name as screen
     * name and the activity's local class name as screen class. It does nothing while
     * screenViewDisabled is set or the activity is no longer alive, and exceptions are swallowed.
     */
    public static void logScreenView(final Activity context,final String screenName) {
        if (!screenViewDisabled) {
            try {
                if (ThemeUtils.isActivityAlive(context)) {
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
                    params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, context.getLocalClassName());
                    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Logs a parameterless Firebase event inside the lambda given to UtilsKt.runInActivityScope.
     * The alive and online checks run inside the lambda, so they test the state when it executes,
     * not when this method was called.
     */
    public static void logActivityEvent(final FragmentActivity activity, final String eventName) {
        UtilsKt.runInActivityScope(activity, () -> {
            try {
                if (ThemeUtils.isActivityAlive(activity) && ThemeUtils.isDeviceOnline()) {

                    FirebaseAnalytics.getInstance(activity).logEvent(eventName,null);
                }

            } catch (Exception ignored) {

            }

            // The lambda has to return a value; null is returned because there is no result.
            return null;
        });

    }

    /**
     * Chooses how logTrackEvent is dispatched. A FragmentActivity context goes through
     * runInActivityScope and first re-checks that the activity is alive; any other context goes
     * through runOnIODispatcher with no alive check. Only Firebase receives the event, and
     * throwables raised while scheduling are swallowed.
     */
    public static void trackEventArrays(final Context context, String name, final String[] key, final String[] value) {
        try {

            if (context instanceof FragmentActivity) {
                UtilsKt.runInActivityScope((FragmentActivity) context, () -> {
                    if (!ThemeUtils.isActivityAlive((FragmentActivity) context)) {
                        return null;
                    }
                    logTrackEvent(context, name, key, value);

                    return null;
                });

            } else {
                UtilsKt.runOnIODispatcher(() -> {
                    logTrackEvent(context, name, key, value);
                    return null;
                });
            }

        } catch (Throwable ignore) {

        }
    }


    /**
     * Logs a parameterless event to both Firebase and FBTrackerKt when the context is non-null and
     * the device is online at dispatch time. The lambda has no try/catch, so an exception from
     * either call is not caught here.
     */
    public static void logContextEvent(final Context context, final String eventName) {

        UtilsKt.runOnIODispatcher(() -> {

            if (context != null && ThemeUtils.isDeviceOnline()) {

                FirebaseAnalytics.getInstance(context).logEvent(eventName,null);
                FBTrackerKt.trackEvent(context, eventName, null);
            }

            return null;
        });
    }

    /**
     * Sends one key/value pair to Firebase and FBTrackerKt from doInBackground; onPostExecute has
     * nothing to do. It needs a non-null context and an online device, and exceptions are
     * swallowed.
     */
    public static void logEventWithTracker(final Context context, final String eventName, final String key, final String value)
    {
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                try {
                    if (context != null && ThemeUtils.isDeviceOnline()) {
                        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                        Bundle eventBundle = new Bundle();
                        eventBundle.putString(key, value);
                        firebaseAnalytics.logEvent(eventName, eventBundle);
                        FBTrackerKt.trackEvent(context, eventName, eventBundle);
                    }
                } catch (Exception e) {

                }
            }
            @Override
            public void onPostExecute() {
            }
        }.execute();
    }

    /**
     * Like logEventWithTracker, but it adds a mode param. On the first call in the process, it
     * also sends first_video_played to FBTrackerKt only, reusing the same bundle.
     */
    public static void logVideoPlayedEvent(final Context context, final String eventName, final String key, final String value)
    {
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                try {
                    if (context != null && ThemeUtils.isDeviceOnline()) {
                        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                        Bundle eventBundle = new Bundle();
                        eventBundle.putString(key, value);
                        eventBundle.putString("mode", ThemeUtils.isDeviceOnline() ? "online" : "offline");
                        firebaseAnalytics.logEvent(eventName, eventBundle);
                        FBTrackerKt.trackEvent(context, eventName, eventBundle);

                        // Track first video played only once
                        if (!firstVideoPlayedTracked) {
                            // The flag is set before the tracker call, so if that call throws, the
                            // event still counts as tracked and is not retried.
                            firstVideoPlayedTracked = true;
                            FBTrackerKt.trackEvent(context, "first_video_played", eventBundle);
                        }
                    }
                } catch (Exception e) {

                }
            }
            @Override
            public void onPostExecute() {

            }
        }.execute();
    }

    /**
     * Uses the same dispatch split as trackEventArrays but calls trackEventInternal. That method
     * also writes to FBTrackerKt and can fire first_download_completed.
     */
    public static void trackEventWithTracker(Context context, String eventName, String[] keys, String[] values)
    {
        try {

            if (context instanceof FragmentActivity) {
                UtilsKt.runInActivityScope((FragmentActivity) context, () -> {
                    if (!ThemeUtils.isActivityAlive((FragmentActivity) context)) {
                        return null;
                    }
                    trackEventInternal(context, eventName, keys, values);
                    return null;
                });

            } else {
                UtilsKt.runOnIODispatcher(() -> {
                    trackEventInternal(context, eventName, keys, values);

                    return null;
                });
            }

        } catch (Throwable ignore) {

        }
    }

    /**
     * Pairs keys[i] with values[i] in order. It returns silently on a null array, mismatched
     * lengths, a null context or an offline device. Example: keys {"type","size"} with values
     * {"mp4","12"} logs type=mp4 and size=12, while values {"mp4"} alone logs nothing. Firebase
     * gets the passed context, but the FBTrackerKt calls use ThemeAppContextImpl's app context.
     */
    private static void trackEventInternal(Context context, String eventName, String[] keys, String[] values)
    {
        try {

            if (values == null || keys == null || values.length != keys.length) {
                return;
            }
            if (context == null || !ThemeUtils.isDeviceOnline())
                return;

            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            for (int i = 0; i < keys.length; i++) {
                bundle.putString(keys[i], values[i]);
            }
            firebaseAnalytics.logEvent(eventName, bundle);

            ThemeAppContextImpl.Companion companion = ThemeAppContextImpl.Companion;
            FBTrackerKt.trackEvent(companion.getAppContext(), eventName, bundle);

            // The first call that reaches this point also sends first_download_completed with the
            // same bundle, whatever eventName was; later calls skip it.
            boolean firstDownload;
            synchronized (FirebaseAnalyticsUtils.class) {
                firstDownload = !firstDownloadTracked;
                firstDownloadTracked = true;
            }
            if (firstDownload) {
                FBTrackerKt.trackEvent(companion.getAppContext(), "first_download_completed", bundle);
            }

        } catch (Throwable ignore) {

        }
    }

    /**
     * Firebase-only counterpart of trackEventInternal, with debug logging under preload_tag. It
     * reads keys.length and values.length before any null check, so a null array throws; the catch
     * then logs the throwable instead of the event.
     */
    private static void logTrackEvent(Context context, String eventName, String[] keys, String[] values)
    {

        try {
            Log.d("preload_tag", keys.length + " trackEvent: " + values.length);

            // Mismatched lengths log nothing. For example, 3 keys with 2 values returns here after
            // the debug line.
            if (values.length != keys.length) {
                return;
            }
            if (context == null || !ThemeUtils.isDeviceOnline())
                return;

            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            for (int i = 0; i < keys.length; i++) {
                bundle.putString(keys[i], values[i]);
            }
            Log.d("preload_tag", "trackEvent: " + bundle);
            firebaseAnalytics.logEvent(eventName, bundle);

        } catch (Throwable ignore) {

            Log.d("preload_tag", "Throwable: " + ignore);
        }
    }


    /**
     * Logs a parameterless Firebase event through runOnIODispatcher when the context is non-null
     * and the device is online. There is no tracker call and no try/catch.
     */
    public static void logEventOnIo(final Context context, final String eventName)
    {

        UtilsKt.runOnIODispatcher(() -> {

            if (context != null && ThemeUtils.isDeviceOnline()) {
                FirebaseAnalytics.getInstance(context).logEvent(eventName,null);
            }

            return null;
        });

    }


    /**
     * Puts two string params into one bundle. If key1 equals key2, the second putString overwrites
     * the first, leaving value2. It checks only for a non-null context, with no online check.
     */
    public static void logEventWithTwoParams(final Context context, final String eventName, final String key1, final String value1, final String key2, final String value2)
    {
        // Skip when analytics are disabled
        if (analyticsDisabled)
            return;
        
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                try {
                    if (context != null) {
                        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                        Bundle eventBundle = new Bundle();
                        eventBundle.putString(key1, value1);
                        eventBundle.putString(key2, value2);
                        firebaseAnalytics.logEvent(eventName, eventBundle);
                    }
                } catch (Exception e) {

                }
            }
            @Override
            public void onPostExecute() {
            }
        }.execute();
    }



    /**
     * Activity-scoped form of logContextEvent. It sends the same parameterless Firebase and
     * FBTrackerKt pair, guarded by the alive and online checks, and swallows exceptions.
     */
    public static void logActivityEventWithTracker(final FragmentActivity activity, final String eventName) {
        UtilsKt.runInActivityScope(activity, () -> {
            try {
                if (ThemeUtils.isActivityAlive(activity) && ThemeUtils.isDeviceOnline()) {

                    FirebaseAnalytics.getInstance(activity).logEvent(eventName,null);
                    FBTrackerKt.trackEvent(activity, eventName, null);
                }
            } catch (Exception ignored) {

            }

            return null;
        });

    }

    /**
     * Logs ham_event with the action, mode, SDK_INT and app version, scheduled with
     * executeForActivityLifeCycle instead of execute. It logs offline too, recording mode=offline.
     * A null activity returns before anything is scheduled, and the outer catch covers failures
     * while creating or scheduling the task.
     */
    public static void logHamEvent(final FragmentActivity activity, final String action) {
        if (activity == null) return;
        try {
            new CoroutineThread() {
                @Override
                public void doInBackground() {
                    try {
                        if (ThemeUtils.isActivityAlive(activity)) {
                            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                            Bundle params = new Bundle();
                            params.putString("action", action);
                            params.putString("mode", ThemeUtils.isDeviceOnline() ? "online" : "offline");
                            params.putInt("android_version", Build.VERSION.SDK_INT);
                            params.putString("app_version", AppThemePrefrences.getAppVersion(activity));
                            firebaseAnalytics.logEvent("ham_event", params);
                        }
                    } catch (Throwable ignored) {
                    }
                }
                @Override public void onPostExecute() {}
            }.executeForActivityLifeCycle(activity);
        } catch (Throwable ignored) {}
    }

    /**
     * Same as logHamEvent except the event name is hp_event.
     */
    public static void logHpEvent(final FragmentActivity activity, final String action) {
        if (activity == null) return;
        try {
            new CoroutineThread() {
                @Override
                public void doInBackground() {
                    try {
                        if (ThemeUtils.isActivityAlive(activity)) {
                            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                            Bundle params = new Bundle();
                            params.putString("action", action);
                            params.putString("mode", ThemeUtils.isDeviceOnline() ? "online" : "offline");
                            params.putInt("android_version", Build.VERSION.SDK_INT);
                            params.putString("app_version", AppThemePrefrences.getAppVersion(activity));
                            firebaseAnalytics.logEvent("hp_event", params);
                        }
                    } catch (Throwable ignored) {
                    }
                }
                @Override public void onPostExecute() {}
            }.executeForActivityLifeCycle(activity);
        } catch (Throwable ignored) {}
    }

    /**
     * Same pattern as logHamEvent with the event name me_profile_event, but without the
     * android_version param.
     */
    public static void logMeProfileEvent(final FragmentActivity activity, final String action) {
        if (activity == null) return;
        try {
            new CoroutineThread() {
                @Override
                public void doInBackground() {
                    try {
                        if (ThemeUtils.isActivityAlive(activity)) {
                            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                            Bundle params = new Bundle();
                            params.putString("action", action);
                            params.putString("mode", ThemeUtils.isDeviceOnline() ? "online" : "offline");
                            params.putString("app_version", AppThemePrefrences.getAppVersion(activity));
                            firebaseAnalytics.logEvent("me_profile_event", params);
                        }
                    } catch (Throwable ignored) {
                    }
                }
                @Override public void onPostExecute() {}
            }.executeForActivityLifeCycle(activity);
        } catch (Throwable ignored) {}
    }

    /**
     * Behaves the same as logEventWithTracker: one key/value bundle goes to Firebase and
     * FBTrackerKt, only when online.
     */
    public static void logParamEventWithTracker(final Context context, final String eventName, final String key, final String value) {
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                try {
                    if (context != null && ThemeUtils.isDeviceOnline()) {
                        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                        Bundle params = new Bundle();
                        params.putString(key, value);
                        firebaseAnalytics.logEvent(eventName, params);
                        FBTrackerKt.trackEvent(context, eventName, params);
                    }
                } catch (Exception ignored) {}
            }
            @Override public void onPostExecute() {}
        }.execute();
    }

    /**
     * rewardInfo[0] becomes reward_type and an optional rewardInfo[1] becomes amount; further
     * elements are ignored. Example: {"coins","50"} gives reward_type=coins and amount=50, while
     * {"coins"} leaves amount out. A null or empty array or a null activity returns before
     * scheduling, and there is no online check.
     */
    public static void logRewardEarned(final FragmentActivity activity, final String[] rewardInfo) {
        if (rewardInfo == null || rewardInfo.length < 1) return;
        if (activity == null) return;
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                try {
                    if (ThemeUtils.isActivityAlive(activity)) {
                        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                        Bundle params = new Bundle();
                        params.putString("reward_type", rewardInfo[0]);
                        if (rewardInfo.length > 1) {
                            params.putString("amount", rewardInfo[1]);
                        }
                        firebaseAnalytics.logEvent("reward_earned", params);

                        // Track reward earned via tracker
                        FBTrackerKt.trackEvent(activity, "reward_earned", params);
                    }
                } catch (Exception ignored) {
                }
            }
            @Override public void onPostExecute() {}
        }.executeForActivityLifeCycle(activity);
    }

    /**
     * Sends firstActionClicked once per process, and only for a call with clicked set to true;
     * unclicked calls leave the flag untouched. The flag is set on the caller's thread before
     * dispatch, so a later call stops at the guard even when this one has a null context or its
     * logging throws.
     */
    public static void logFirstActionClicked(final Context context, final String adShown, final boolean clicked,final String actionName) {
        Log.d("first_action_tag", "firstActionClicked: " + adShown + " " + actionName + " " + clicked + " " + firstActionTracked);

        if (!clicked || firstActionTracked) {
            return;
        }

        firstActionTracked = true;

        UtilsKt.runOnIODispatcher(() -> {
            Log.d("first_action_tag", "runOnIODispatcher: " + adShown + " " + actionName + " " + clicked + " " + firstActionTracked);

            if (context != null) {
                try {
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);

                    Bundle params = new Bundle();
                    params.putString("mode", ThemeUtils.isDeviceOnline() ? "online" : "offline");
                    params.putString("ad_shown", adShown);
                    params.putString("action_name", actionName);
                    // nav_source is read when the lambda runs, not when the method was called.
                    params.putString("nav_source", AppOpenEvent.Companion.getNavSource());
                    firebaseAnalytics.logEvent("firstActionClicked", params);
                    Log.d("first_action_tag", "firstActionClicked: ");

                } catch (Exception ignored) {

                }
            }

            return null;
        });
    }

    /**
     * One-shot. The flag is set before the null-context check, so a first call with a null context
     * still uses up the single slot. The lambda hands off again through trackEventArrays, so only
     * Firebase gets inters_requested.
     */
    public static void logInterstitialRequested(final Context context, final String adUnitId, final String adType) {
        if (interstitialRequestTracked) {
            return;
        }
        interstitialRequestTracked = true;

        if (context == null) {
            return;
        }
        UtilsKt.runOnIODispatcher(() -> {
            String mode = ThemeUtils.isDeviceOnline() ? "online" : "offline";
            trackEventArrays(context, "inters_requested",
                    new String[]{"ad_unit_id", "mode", "ad_type"},
                    new String[]{adUnitId, mode, String.valueOf(adType)});
            return null;
        });
    }

    /**
     * One-shot, with the same flag-then-null-check order as logInterstitialRequested. loadTime in
     * milliseconds is sent as seconds in text form: 1500 becomes 1.5f, then "1.5". Its keys are
     * type and adUnitId, not the ad_type and ad_unit_id used by inters_requested.
     */
    public static void sendInterstitialLatencyEvent(final Context context, final String adLoadStatus,
                                                     final long loadTime, final String adType, final String adUnitId) {
        if (interstitialLatencyTracked) {
            return;
        }
        interstitialLatencyTracked = true;

        if (context == null) {
            return;
        }
        UtilsKt.runOnIODispatcher(() -> {
            float latency = loadTime / (float) 1000;
            String mode = ThemeUtils.isDeviceOnline() ? "online" : "offline";
            Log.d("preload_tag", "sendInterstitialLatencyEvent: ");
            trackEventArrays(context, "inters_latency",
                    new String[]{"ad_load_status", "type", "latency", "mode", "adUnitId"},
                    new String[]{adLoadStatus, adType, String.valueOf(latency), mode, adUnitId});
            return null;
        });
    }

    /**
     * One-shot banner_event. The flag is set before the null check, so a null activity still uses
     * it up. A loaded ad reports its latency in seconds as a float, for example 2300 ms gives 2.3,
     * and a failed load reports -1. There is no online check; mode is recorded instead.
     */
    public static void logBannerEvent(final FragmentActivity activity, final long loadTimeMs,
                                       final boolean isLoaded, final String adUnitId) {
        if (bannerLatencyTracked) {
            return;
        }
        bannerLatencyTracked = true;

        if (activity == null) return;
        try {
            new CoroutineThread() {
                @Override
                public void doInBackground() {
                    try {
                        if (ThemeUtils.isActivityAlive(activity)) {
                            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                            Bundle params = new Bundle();
                            params.putString("mode", ThemeUtils.isDeviceOnline() ? "online" : "offline");
                            float latency = loadTimeMs / (float) 1000;
                            if (isLoaded) {
                                params.putFloat("ad_load_latency", latency);
                            } else {
                                params.putFloat("ad_load_latency", -1);
                            }
                            params.putBoolean("is_loaded", isLoaded);
                            params.putString("ad_unit_id", adUnitId);
                            firebaseAnalytics.logEvent("banner_event", params);
                        }
                    } catch (Throwable ignored) {
                    }
                }
                @Override public void onPostExecute() {}
            }.executeForActivityLifeCycle(activity);
        } catch (Throwable ignored) {}
    }

    /**
     * Takes its arguments in the order (value, eventName). Value is stored under both Value and
     * select_item. It is gated by analyticsDisabled and has no online check.
     */
    public static void logSelectItemEvent(final Context context, String value, String eventName)
    {
        if (analyticsDisabled)
            return;
        
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                try {
                    if (context != null) {
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                        Bundle selectImage = new Bundle();
                        selectImage.putString("Value", value);
                        selectImage.putString("select_item", value);
                        mFirebaseAnalytics.logEvent(eventName, selectImage);
                    }
                } catch (Exception ignored) {
                }
            }
            @Override
            public void onPostExecute() {
            }
        }.execute();
    }

    /**
     * Despite its name, this hands the logging to runOnIODispatcher. Only a null context is
     * filtered out; there is no online check and no exception handling inside the lambda.
     */
    public static void logEventOnUi(final Context context, final String eventName)
    {
        if (context == null) return;
        UtilsKt.runOnIODispatcher(() -> {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            mFirebaseAnalytics.logEvent(eventName, null);
            return null;
        });
    }

    /**
     * Passes the caller's Bundle object to Firebase unchanged, with no online or analyticsDisabled
     * check.
     */
    public static void logEventWithBundle(final Context context,final String eventName,final Bundle eventBundle)
    {
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                try {
                    if (context != null) {
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                        mFirebaseAnalytics.logEvent(eventName, eventBundle);
                    }
                } catch (Exception ignored) {
                }
            }
            @Override
            public void onPostExecute() {
            }
        }.execute();
    }

    /**
     * Takes its arguments in the order (eventName, key, value). It is gated by analyticsDisabled
     * and has no online check.
     */
    public static void logEventWithParam(final Context context, final String eventName, final String key, final String value)
    {
        if (analyticsDisabled)
            return;
        
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                try {
                    if (context != null) {
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                        Bundle selectImage = new Bundle();
                        selectImage.putString(key, value);
                        mFirebaseAnalytics.logEvent(eventName, selectImage);
                    }
                } catch (Exception ignored) {
                }
            }
            @Override
            public void onPostExecute() {
            }
        }.execute();
    }

    /**
     * Reverses the argument order to (value, key, eventName); otherwise it is the same as
     * logEventWithParam.
     */
    public static void logEventWithKeyValue(final Context context, final String value, final String key, final String eventName)
    {
        if (analyticsDisabled)
            return;
        
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                try {
                    if (context != null) {
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                        Bundle selectImage = new Bundle();
                        selectImage.putString(key, value);
                        mFirebaseAnalytics.logEvent(eventName, selectImage);
                    }
                } catch (Exception ignored) {
                }
            }
            @Override
            public void onPostExecute() {
            }
        }.execute();
    }

    /**
     * Sends a single key/value Firebase event only when the context is non-null and the device is
     * online. It is not gated by analyticsDisabled and makes no tracker call.
     */
    public static void logEventIfOnline(final Context context,final String eventName,final String key, final String value)
    {
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                try {
                    if (context != null && ThemeUtils.isDeviceOnline()) {

                        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                        Bundle bundle = new Bundle();
                        bundle.putString(key, value);
                        firebaseAnalytics.logEvent(eventName, bundle);
                    }
                } catch (Exception ignored) {
                }
            }
            @Override
            public void onPostExecute() {
            }
        }.execute();

    }

    /**
     * Same argument order (value, key, eventName) and the same behaviour as logEventWithKeyValue.
     */
    public static void logEventIfEnabled(final Context context, final String value,final String key,final String eventName)
    {
        if (analyticsDisabled)
            return;
        
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                try {
                    if (context != null) {
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                        Bundle selectImage = new Bundle();
                        selectImage.putString(key, value);
                        mFirebaseAnalytics.logEvent(eventName, selectImage);
                    }
                } catch (Exception ignored) {
                }
            }
            @Override
            public void onPostExecute() {
            }
        }.execute();

    }

    /**
     * Stores value under both select_item and key. When key is select_item, the two puts leave a
     * single entry.
     */
    public static void logSelectItemWithKey(final Context context,final String eventName,final String key, final String value)
    {
        if (analyticsDisabled)
            return;
        
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                try {
                    if (context != null) {
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                        Bundle selectImage = new Bundle();
                        selectImage.putString("select_item", value);
                        selectImage.putString(key, value);
                        mFirebaseAnalytics.logEvent(eventName, selectImage);
                    }
                } catch (Exception ignored) {
                }
            }
            @Override
            public void onPostExecute() {
            }
        }.execute();
    }

    // The names screens use for the events above.

    public static String RETENTION_EVENT_VALUE_D0 = day0Event;
    public static String RETENTION_EVENT_VALUE_D1 = day1Event;
    public static String RETENTION_EVENT_VALUE_D3 = day3Event;
    public static String RETENTION_EVENT_VALUE_D7 = day7Event;
    public static String RETENTION_EVENT_VALUE_D14 = day14Event;
    public static String RETENTION_EVENT_VALUE_D21 = day21Event;
    public static String RETENTION_EVENT_VALUE_D30 = day30Event;
    public static String RETENTION_EVENT_VALUE_D60 = day60Event;
    public static String RETENTION_EVENT_VALUE_D90 = day90Event;
    public static String nhRecentPlayedItemClick = recentPlayedItemClickEvent;
    public static String nhRecentPlayedMoreClick = recentPlayedMoreClickEvent;
    public static String HISTORY = "HISTORY";

    public static void logEvent(Context context, String eventName) {
        logEventOnIo(context, eventName);
    }

    public static void logEvent(Context context, String eventName, String value) {
        logEventWithParam(context, eventName, eventName, value);
    }

    public static void logEvent(Context context, String eventName, String key, String value) {
        logEventWithParam(context, eventName, key, value);
    }

    public static void logClickEvent(Context context, String eventName) {
        logEventOnIo(context, eventName);
    }

    public static void logClickEvent(Context context, String eventName, String value) {
        logEventWithParam(context, eventName, eventName, value);
    }

    public static void logClick(Context context, String eventName, String value) {
        logEventWithParam(context, eventName, eventName, value);
    }

    public static void logDownloadEvent(Context context, String eventName, String value) {
        logEventWithParam(context, eventName, eventName, value);
    }

    public static void logScreenEvent(Context context, String eventName, String value) {
        logEventWithParam(context, eventName, eventName, value);
    }

    public static void trackEvent(Context context, String eventName, String value) {
        logEventWithParam(context, eventName, eventName, value);
    }

    public static void sendEvent(Context context, String eventName, String value) {
        logEventWithParam(context, eventName, eventName, value);
    }

    public static void sendEventWithParams(Context context, String eventName, String value) {
        logEventWithParam(context, eventName, eventName, value);
    }

    public static void logSelectItem(Context context, String eventName, String value) {
        logSelectItemEvent(context, value, eventName);
    }

    public static void sendHomeAdEvent(Context context, String value, String eventName) {
        logSelectItemEvent(context, value, eventName);
    }

    public static void logDeepLinkAd(Context context, String adUnitId, String adType) {
        logInterstitialRequested(context, adUnitId, adType);
    }

    public static void logAdEvent(Context context, String adLoadStatus, long loadTime, String adType, String adUnitId) {
        sendInterstitialLatencyEvent(context, adLoadStatus, loadTime, adType, adUnitId);
    }

    public static void logExitEvent(Context context, String adShown, boolean clicked, String actionName) {
        logFirstActionClicked(context, adShown, clicked, actionName);
    }

    public static void logValueEvent(Context context, String value, String key, String eventName) {
        logEventWithKeyValue(context, value, key, eventName);
    }

    public static void logCategoryEvent(Context context, String eventName, String key, String value) {
        logEventWithParam(context, eventName, key, value);
    }

    public static void logEventWithAction(Context context, String eventName, String key, String value) {
        logEventWithParam(context, eventName, key, value);
    }

    public static void logEventWithValue(Context context, String eventName, String key, String value) {
        logEventWithParam(context, eventName, key, value);
    }

    public static void logEventWithValues(Context context, String eventName, String key, String value) {
        logEventWithParam(context, eventName, key, value);
    }

    public static void logFileManagerEvent(Context context, String eventName, String key, String value) {
        logEventWithParam(context, eventName, key, value);
    }

    public static void logInteractionEvent(Context context, String eventName, String key, String value) {
        logEventWithParam(context, eventName, key, value);
    }

    public static void logKeyValueEvent(Context context, String eventName, String key, String value) {
        logEventWithParam(context, eventName, key, value);
    }

    public static void logNewHomeEvent(Context context, String eventName, String key, String value) {
        logEventWithParam(context, eventName, key, value);
    }

    public static void logParamEvent(Context context, String eventName, String key, String value) {
        logEventWithParam(context, eventName, key, value);
    }

    public static void sendErrorEvent(Context context, String eventName, String key, String value) {
        logEventWithParam(context, eventName, key, value);
    }

    public static void sendEvent(Context context, String eventName, String key, String value) {
        logEventWithParam(context, eventName, key, value);
    }

    public static void sendEventAnalytics(Context context, String eventName, String key, String value) {
        logEventWithParam(context, eventName, key, value);
    }

    public static void sendEventWithAction(Context context, String eventName, String key, String value) {
        logEventWithParam(context, eventName, key, value);
    }

    public static void sendEventWithKey(Context context, String eventName, String key, String value) {
        logEventWithParam(context, eventName, key, value);
    }

    public static void sendEventWithKeyValue(Context context, String eventName, String key, String value) {
        logEventWithParam(context, eventName, key, value);
    }

    public static void sendEventWithLabel(Context context, String eventName, String key, String value) {
        logEventWithParam(context, eventName, key, value);
    }

    public static void sendEventWithParam(Context context, String eventName, String key, String value) {
        logEventWithParam(context, eventName, key, value);
    }

    public static void sendEventWithScreen(Context context, String eventName, String key, String value) {
        logEventWithParam(context, eventName, key, value);
    }

    public static void sendEventWithSource(Context context, String eventName, String key, String value) {
        logEventWithParam(context, eventName, key, value);
    }

    public static void sendEventWithValue(Context context, String eventName, String key, String value) {
        logEventWithParam(context, eventName, key, value);
    }

    public static void sendParamEvent(Context context, String eventName, String key, String value) {
        logEventWithParam(context, eventName, key, value);
    }

    public static void trackEvent(Context context, String eventName, String key, String value) {
        logEventWithParam(context, eventName, key, value);
    }

    public static void logEventWithParams(Context context, String eventName, String key1, String value1, String key2, String value2) {
        logEventWithTwoParams(context, eventName, key1, value1, key2, value2);
    }

    public static void logEventWithParams(Context context, String eventName, String[] keys, String[] values) {
        trackEventArrays(context, eventName, keys, values);
    }

    public static void sendEventWithParams(Context context, String eventName, String key, String value) {
        logEventWithParam(context, eventName, key, value);
    }

    public static void sendEventWithParams(Context context, String eventName, String[] keys, String[] values) {
        trackEventArrays(context, eventName, keys, values);
    }

    public static void logEventWithParams(Context context, String[] rewardInfo) {
        logRewardEvent(context, rewardInfo);
    }

    public static void logEvents(Context context, String[] rewardInfo) {
        logRewardEvent(context, rewardInfo);
    }

    public static void logRewardEvent(Context context, String[] rewardInfo) {
        if (context instanceof FragmentActivity) {
            logRewardEarned((FragmentActivity) context, rewardInfo);
        }
    }

    public static void sendRewardEvent(Context context, String rewardType) {
        logRewardEvent(context, new String[]{rewardType});
    }

    public static void sendRewardedEvent(Context context, String rewardType) {
        logRewardEvent(context, new String[]{rewardType});
    }

    private static void logHamburger(Context context, String action) {
        if (context instanceof FragmentActivity) {
            logHamEvent((FragmentActivity) context, action);
        }
    }

    public static void logHamburgerEvent(Context context, String action) {
        logHamburger(context, action);
    }

    public static void logMenuClick(Context context, String action) {
        logHamburger(context, action);
    }

    public static void logSideMenuEvent(Context context, String action) {
        logHamburger(context, action);
    }

    private static void logHomePage(Context context, String action) {
        if (context instanceof FragmentActivity) {
            logHpEvent((FragmentActivity) context, action);
        }
    }

    public static void logHomeAction(Context context, String action) {
        logHomePage(context, action);
    }

    public static void logHomeClick(Context context, String action) {
        logHomePage(context, action);
    }

    private static void logScreenOf(Context context, String screenName) {
        if (context instanceof Activity) {
            logScreenView((Activity) context, screenName);
        }
    }

    public static void logScreen(Context context, String screenName) {
        logScreenOf(context, screenName);
    }

    public static void logScreenOpen(Context context, String screenName) {
        logScreenOf(context, screenName);
    }

    public static void logScreenOpened(Context context, String screenName) {
        logScreenOf(context, screenName);
    }

    public static void sendScreenView(Context context, String screenName) {
        logScreenOf(context, screenName);
    }

    public static void sendScreenEvent(Context context, String screenName) {
        logScreenOf(context, screenName);
    }

    public static void logPremiumEvent(Context context, String eventName) {
        logEventOnIo(context, eventName);
    }

    public static void logSimpleEvent(Context context, String eventName) {
        logEventOnIo(context, eventName);
    }

    public static void sendSimpleEvent(Context context, String eventName) {
        logEventOnIo(context, eventName);
    }

    public static void sendEvent(Context context, String eventName) {
        logEventOnIo(context, eventName);
    }

    public static void sendEventByName(Context context, String eventName) {
        logEventOnIo(context, eventName);
    }

    public static void sendRetentionEvent(Context context, String eventName) {
        logEventOnIo(context, eventName);
    }

    public static void setUserProperty(Context context, String name, String value) {
        if (context != null && !analyticsDisabled) {
            FirebaseAnalytics.getInstance(context).setUserProperty(name, value);
        }
    }

}
