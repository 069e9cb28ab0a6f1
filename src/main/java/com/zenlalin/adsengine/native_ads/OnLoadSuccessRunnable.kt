/*
 * Handles a loaded native ad. It closes out the request, clears backoff and attaches event
 * tracking. It then hands the ad to the oldest waiting request or, with no waiter, to the ready
 * pool while the pool is below targetCacheSize, destroying it otherwise. Afterwards it asks the
 * pool to top up and publishes stats.
 */
package com.zenlalin.adsengine.native_ads

import android.os.SystemClock
import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd

internal class OnLoadSuccessRunnable(
    private val wasProbe: Boolean,
    private val nativeAd: NativeAd
) : Runnable {
    override fun run() {
        // Runs before the state check, so the request is closed out even if the manager stopped
        // while the load was pending.
        NativeAdManager.finishRequest(wasProbe)
        if (!NativeAdManager.initialized || NativeAdManager.disabled) {
            Log.d("NativeAdManager", "onLoadSuccess() -> NativeAdManager uninitialized or disabled. Destroying loaded ad.")
            // An ad that arrives after shutdown or disabling is neither delivered nor cached.
            nativeAd.destroy()
            return
        }

        // Any success ends backoff, whether the load was a probe or not.
        NativeAdManager.clearBackoff()

        // Track Paid + Impression + Click events
        nativeAd.setAdEventCallback(AdEventCallback(nativeAd))

        // Deliver directly to oldest waiting request (no storing)
        val req = NativeAdManager.popOldestWaiter()
        if (req != null) {
            Log.d("NativeAdManager", "onLoadSuccess() -> Delivered DIRECTLY to waiting callback (requestId=${req.id}, placementId=${req.placementId}). wasProbe=$wasProbe")
            NativeAdManager.listener?.onAdLoaded(toPool = false, stats = NativeAdManager.stats())
            NativeAdManager.deliver(nativeAd, req.placementId, req.callback)
        } else {
            // No waiter, store in ready cache
            if (NativeAdManager.readyAds.size < NativeAdManager.config.targetCacheSize) {
                // elapsedRealtime is monotonic, so the recorded load time is unaffected by
                // wall-clock changes.
                NativeAdManager.readyAds.addLast(NativeAdManager.CachedAd(ad = nativeAd, loadedAtMs = SystemClock.elapsedRealtime()))
                Log.d("NativeAdManager", "onLoadSuccess() -> Added to ready pool (pool size=${NativeAdManager.readyAds.size}/${NativeAdManager.config.targetCacheSize}). wasProbe=$wasProbe")
                NativeAdManager.listener?.onAdLoaded(toPool = true, stats = NativeAdManager.stats())
            } else {
                Log.d("NativeAdManager", "onLoadSuccess() -> Pool already full, destroying excess ad. wasProbe=$wasProbe")
                nativeAd.destroy()
            }
        }

        NativeAdManager.ensureHealthyPool()
        NativeAdManager.notifyStats()
    }
}
