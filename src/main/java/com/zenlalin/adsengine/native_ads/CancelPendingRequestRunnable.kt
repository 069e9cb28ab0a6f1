/*
 * Cancels one waiting request: removes it by id, stops its timeout, then refills the pool or
 * reschedules backoff and publishes stats; the request's callback is never invoked here.
 */
package com.zenlalin.adsengine.native_ads

import android.util.Log

internal class CancelPendingRequestRunnable(
    private val id: Long
) : Runnable {
    override fun run() {
        // If the id is no longer in waiting, for example after WaitTimeoutRunnable removed it,
        // nothing else runs.
        val req = NativeAdManager.waiting.remove(id) ?: return
        
        Log.d(
            "NativeAdManager",
            "cancelPendingRequest() -> Canceled request (requestId=$id, placementId=${req.placementId})"
        )

        req.timeoutRunnable?.let { NativeAdManager.main.removeCallbacks(it) }

        if (NativeAdManager.backoffMode == NativeAdManager.BackoffMode.NONE) {
            NativeAdManager.ensureHealthyPool()
        } else {
            NativeAdManager.rescheduleBackoff()
        }

        NativeAdManager.notifyStats()
    }
}
