/*
 * Handles a failed native ad load. It closes the request, reports the error, and then picks a
 * backoff based on the error's class. Network, no-fill and transient errors enter a backoff of
 * that mode and then reschedule. A fatal error disables the manager and fails every waiting
 * request at once. Stats go to the listener at the end.
 */
package com.zenlalin.adsengine.native_ads

import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenlalin.adsengine.AdPoolException
import com.zenlalin.adsengine.native_ads.NativeAdManager.BackoffMode

class NativeAdManagerOnLoadFailureMainRunnable(
    private val wasProbe: Boolean,
    private val error: LoadAdError
) : Runnable {

    override fun run() {
        // This runs before the early return, so the request is closed even when the manager is
        // uninitialized or disabled.
        NativeAdManager.finishRequest(wasProbe)
        if (!NativeAdManager.initialized || NativeAdManager.disabled) return

        Log.d(
            "NativeAdManager",
            "onLoadFailure() -> Code=${error.code}, Message=${error.message}, wasProbe=$wasProbe"
        )
        NativeAdManager.listener?.onLoadFailed(error, NativeAdManager.stats())

        when (NativeAdManager.classify(error)) {
            BackoffMode.NETWORK -> NativeAdManager.enterBackoff(BackoffMode.NETWORK, wasProbe)
            BackoffMode.NO_FILL -> NativeAdManager.enterBackoff(BackoffMode.NO_FILL, wasProbe)
            BackoffMode.TRANSIENT -> NativeAdManager.enterBackoff(BackoffMode.TRANSIENT, wasProbe)
            BackoffMode.FATAL -> {
                Log.d("NativeAdManager", "onLoadFailure() -> FATAL configuration error! Disabling NativeAdManager.")
                NativeAdManager.disabled = true
                NativeAdManager.backoffMode = BackoffMode.FATAL
                NativeAdManager.cancelRetry()

                try {
                    FirebaseCrashlytics.getInstance()
                        .recordException(AdPoolException("NativeAdManager FATAL Config Error: ${error.message} (code=${error.code})"))
                } catch (t: Throwable) { }

                // Immediately fail all waiting requests
                val snapshot = NativeAdManager.waiting.values.toList()
                // The values are copied and then the map is cleared, so callbacks that touch
                // waiting cannot change the list being walked.
                NativeAdManager.waiting.clear()
                // Each pending timeout is removed so it cannot fire later for a request already
                // answered with null.
                snapshot.forEach { req ->
                    req.timeoutRunnable?.let { NativeAdManager.main.removeCallbacks(it) }
                    req.callback(null)
                    NativeAdManager.listener?.onAdUnavailable(req.placementId, "fatal_config_error", NativeAdManager.stats())
                }
            }
            BackoffMode.NONE -> { /* do nothing */ }
        }

        // NONE also reaches this point and reschedules with whatever backoff mode is current.
        if (NativeAdManager.backoffMode != BackoffMode.FATAL) {
            NativeAdManager.rescheduleBackoff()
        }
        NativeAdManager.notifyStats()
    }
}
