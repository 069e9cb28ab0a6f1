/*
 * Sends analytics events to Firebase Analytics and, on some paths, also through trackFbEvent or
 * logFbEvent. Each method drops the call on a null context, builds a Bundle and calls logEvent.
 * Gating differs by method: some log only when GameThemeUtils.isOnlineMode is true, some only when
 * GameThemeUtils.isAnalyticsAllowed passes, and sendGameEvent always logs. Several methods run on
 * Dispatchers.IO, either in the activity's lifecycleScope (cancelled with the activity) or in a
 * new detached CoroutineScope. All of them swallow exceptions, so an analytics failure never
 * reaches the game code.
 */
package com.example.game_lib

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object FirebaseAnalyticsUtils {

    // Track event in both Firebase and FB
    fun trackEvent(context: Context?, eventName: String, params: Bundle, value: Double) {

        if (context == null) return

        // Runs on the caller's thread. value goes only to trackFbEvent, not to Firebase, and if
        // logEvent throws, the trackFbEvent call is skipped.
        try {
            val analytics = FirebaseAnalytics.getInstance(context)
            analytics.logEvent(eventName, params)

            // FB logging separately
            trackFbEvent(context,eventName,value, params)

        } catch (e: Throwable) {
            // Ignored
        }
    }

    // Track interstitial latency
    fun sendAdLatencyEvent(
        context: FragmentActivity?,
        keys: Array<String>?,
        values: Array<String>?
    ) {
        if (context == null || values == null || values.isEmpty() || keys == null || keys.isEmpty()) return
        // Keys and values are paired by index, so mismatched lengths drop the whole event.
        if (values.size != keys.size) return

        context.lifecycleScope.launch(Dispatchers.IO) {
            try {
                if (GameThemeUtils.isAnalyticsAllowed(context)) {
                    val analytics = FirebaseAnalytics.getInstance(context)
                    val bundle = Bundle()

                    val mode = if (GameThemeUtils.isOnlineMode()) {
                        "online"
                    } else {
                        "offline"
                    }

                    val count = keys?.size ?: 0
                    for (i in 0 until count) {
                        bundle.putString(keys[i], values[i])
                    }
                    // Added after the loop, so a caller key named "mode" is overwritten by the
                    // online/offline value.
                    bundle.putString("mode", mode)

                    analytics.logEvent("inters_latency", bundle)
                }

            } catch (e: Exception) {
                // Do nothing
            }
        }
    }

    // Logs to Firebase only while online
    fun sendEvent(context: Context?, eventName: String, params: Bundle) {

        if (context == null) return

        try {
            // Unlike sendAdLatencyEvent, this checks only online mode, not isAnalyticsAllowed.
            if (GameThemeUtils.isOnlineMode()) {
                FirebaseAnalytics.getInstance(context).logEvent(eventName, params)
            }
        } catch (e: Exception) {
            // Ignored
        }
    }

    fun sendEventWithoutParameterNoDisabled(context: Context?, eventName: String) {

        // The scope is not tied to any lifecycle, so the event may still be sent after the screen
        // that fired it is gone.
        CoroutineScope(Dispatchers.IO).launch {
            try {

                if (context != null && GameThemeUtils.isOnlineMode()) {
                    FirebaseAnalytics.getInstance(context).logEvent(eventName, null)

                }

            } catch (e: Exception) {
                // Safe ignore
            }
        }
    }

    fun sendEventWithoutParameterNoDisabledForFbToo(context: Context?, eventName: String) {

        CoroutineScope(Dispatchers.IO).launch {
            try {

                // The same logic as sendEventWithoutParameterNoDisabled, plus logFbEvent with null
                // params after the Firebase call.
                if (context != null && GameThemeUtils.isOnlineMode()) {
                    FirebaseAnalytics.getInstance(context).logEvent(eventName, null)
                    logFbEvent(context,eventName,null)
                }

            } catch (e: Exception) {
                // Safe ignore
            }
        }
    }

    fun trackRewardedAd(activity: FragmentActivity?, keys: Array<String>?) {

        // keys[0] is required as reward_type and keys[1] is an optional amount. Any further
        // entries are ignored.
        if (activity == null || keys == null || keys.isEmpty()) return

        activity.lifecycleScope.launch(Dispatchers.IO) {
            try {
                if (GameThemeUtils.isAnalyticsAllowed(activity)) {

                    val analytics = FirebaseAnalytics.getInstance(activity)

                    val params = Bundle()
                    params.putString("reward_type", keys[0])

                    if (keys.size > 1) {
                        params.putString("amount", keys[1])
                    }

                    analytics.logEvent("reward_earned", params)

                    logFbEvent(activity,"reward_earned", params)
                }

            } catch (e: Exception) {
                // safe ignore
            }
        }
    }

    fun sendGameEvent(
        context: Context?,
        eventName: String,
        vararg params: Pair<String, Any?>,
    ) {
        // The application context is captured so the detached coroutine does not hold an activity.
        val applicationContext = context?.applicationContext ?: return

        CoroutineScope(Dispatchers.IO).launch {
            try {
                val bundle = Bundle()

                // Null values are skipped, and Int is widened to Long. For example, ("level", 3)
                // becomes putLong 3L, while ("won", true) becomes putString "true".
                params.forEach { (key, value) ->
                    when (value) {
                        null -> {}
                        is Int -> bundle.putLong(key, value.toLong())
                        is Long -> bundle.putLong(key, value)
                        else -> bundle.putString(key, value.toString())
                    }
                }

                FirebaseAnalytics.getInstance(applicationContext)
                    .logEvent(eventName, bundle)

                Log.d("game_events", "$eventName $bundle")

            } catch (e: Exception) {
            }
        }
    }

}
