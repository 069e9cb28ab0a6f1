/*
 * Fires when a waiting request's timeout elapses: removes it from waiting, answers its callback
 * with null and reports it unavailable with reason wait_timeout. It then refills the pool or
 * reschedules backoff and publishes stats.
 */
package com.zenlalin.adsengine.native_ads

import android.util.Log

internal class WaitTimeoutRunnable(
    private val id: Long
) : Runnable {
    override fun run() {
        // A missing id means the request was already canceled or otherwise removed, so the timeout
        // does nothing.
        val req = NativeAdManager.waiting.remove(id) ?: return
        // Clears the reference because this runnable has already run and no longer needs removing
        // from the handler.
        req.timeoutRunnable = null

        Log.d(
            "NativeAdManager",
            "getNativeAd() -> TIMEOUT waiting for ad (requestId=$id, placementId=${req.placementId}). Stats: ${NativeAdManager.stats()}"
        )
        
        req.callback(null)
        NativeAdManager.listener?.onAdUnavailable(req.placementId, "wait_timeout", NativeAdManager.stats())

        if (NativeAdManager.backoffMode == NativeAdManager.BackoffMode.NONE) {
            NativeAdManager.ensureHealthyPool()
        } else {
            NativeAdManager.rescheduleBackoff()
        }
        
        NativeAdManager.notifyStats()
    }
}
