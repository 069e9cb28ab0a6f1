/*
 * Forwards the click, impression and paid events of one native ad to the manager's listener, each
 * with the ad's placement id from activeAds and a stats snapshot. A handler runs inline when the
 * current thread is the main looper; otherwise it posts the matching OnAd*Runnable to the main
 * handler, which logs and calls the listener in the same way.
 */
package com.zenlalin.adsengine.native_ads

import android.os.Looper
import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback

/**
 * Keeps the ad so each event can be mapped back to its placement through activeAds when the event
 * is handled, not when the callback was attached.
 */
internal class AdEventCallback(private val ad: NativeAd) : NativeAdEventCallback {

    override fun onAdClicked() {
        // The calling thread is not assumed, so listener calls and reads of shared manager state
        // stay on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.d("NativeAdManager", "onAdClicked() recorded for placementId=${NativeAdManager.activeAds[ad]}")
            NativeAdManager.listener?.onAdClicked(NativeAdManager.activeAds[ad], NativeAdManager.stats())
        } else {
            NativeAdManager.main.post(OnAdClickedRunnable(ad))
        }
    }

    override fun onAdImpression() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.d("NativeAdManager", "onAdImpression() recorded for placementId=${NativeAdManager.activeAds[ad]}")
            NativeAdManager.listener?.onAdImpression(NativeAdManager.activeAds[ad], NativeAdManager.stats())
        } else {
            NativeAdManager.main.post(OnAdImpressionRunnable(ad))
        }
    }

    override fun onAdPaid(value: AdValue) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.d("NativeAdManager", "onPaidEvent() recorded for placementId=${NativeAdManager.activeAds[ad]}, value=${value.valueMicros} ${value.currencyCode}")
            NativeAdManager.listener?.onPaidEvent(NativeAdManager.activeAds[ad], value, NativeAdManager.stats())
        } else {
            NativeAdManager.main.post(OnAdPaidRunnable(ad, value))
        }
    }

    override fun onAdShowedFullScreenContent() {
        // No-op for native ads
    }
}
