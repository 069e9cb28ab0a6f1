/*
 * Processes a failed native ad load: closes out the request, reports the error and classifies it
 * into a backoff mode. A fatal classification disables the manager and fails every waiting request
 * with a null ad. No-fill, network and transient errors enter backoff, and any non-fatal outcome
 * reschedules backoff before stats are published.
 */
package com.zenlalin.adsengine.native_ads

import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenlalin.adsengine.AdPoolException

internal class OnLoadFailureRunnable(
    private val wasProbe: Boolean,
    private val error: LoadAdError
) : Runnable {
    override fun run() {
        // Runs before the state check, so the request is closed out even when the manager was torn
        // down or disabled while the load was in flight.
        NativeAdManager.finishRequest(wasProbe)
        if (!NativeAdManager.initialized || NativeAdManager.disabled) return

        Log.d("NativeAdManager", "onLoadFailure() -> Code=${error.code}, Message=${error.message}, wasProbe=$wasProbe")
        NativeAdManager.listener?.onLoadFailed(error, NativeAdManager.stats())

        val mode = NativeAdManager.classify(error)
        when (mode) {
            NativeAdManager.BackoffMode.FATAL -> {
                Log.d("NativeAdManager", "onLoadFailure() -> FATAL configuration error! Disabling NativeAdManager.")
                NativeAdManager.disabled = true
                NativeAdManager.backoffMode = NativeAdManager.BackoffMode.FATAL
                NativeAdManager.cancelRetry()
                // runCatching keeps a Crashlytics failure from aborting the shutdown of the
                // waiters below.
                runCatching { FirebaseCrashlytics.getInstance().recordException(AdPoolException("NativeAdManager FATAL Config Error: ${error.message} (code=${error.code})")) }
                
                // Copies the waiters and clears the map before invoking callbacks, so code run
                // from a callback sees no stale entries and cannot disturb this iteration.
                val pending = NativeAdManager.waiting.values.toList()
                NativeAdManager.waiting.clear()
                pending.forEach { w ->
                    w.timeoutRunnable?.let { NativeAdManager.main.removeCallbacks(it) }
                    w.callback(null)
                    NativeAdManager.listener?.onAdUnavailable(w.placementId, "fatal_config_error", NativeAdManager.stats())
                }
            }

            NativeAdManager.BackoffMode.NO_FILL -> NativeAdManager.enterBackoff(mode, wasProbe)
            NativeAdManager.BackoffMode.NETWORK -> NativeAdManager.enterBackoff(mode, wasProbe)
            NativeAdManager.BackoffMode.TRANSIENT -> NativeAdManager.enterBackoff(mode, wasProbe)
            NativeAdManager.BackoffMode.NONE -> { /* stay */ }
        }

        // Reads the manager's current mode, so after a NONE classification backoff is still
        // rescheduled from whatever mode was already active.
        if (NativeAdManager.backoffMode != NativeAdManager.BackoffMode.FATAL) {
            NativeAdManager.rescheduleBackoff()
        }
        NativeAdManager.notifyStats()
    }
}
