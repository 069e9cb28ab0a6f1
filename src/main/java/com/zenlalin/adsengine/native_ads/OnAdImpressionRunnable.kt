/*
 * Main-thread half of an impression posted by AdEventCallback: logs it and reports it to the
 * listener, if one is set, with the ad's placement from activeAds and current stats.
 */
package com.zenlalin.adsengine.native_ads

import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd

internal class OnAdImpressionRunnable(
    private val ad: NativeAd
) : Runnable {
    override fun run() {
        Log.d("NativeAdManager", "onAdImpression() recorded for placementId=${NativeAdManager.activeAds[ad]}")
        NativeAdManager.listener?.onAdImpression(NativeAdManager.activeAds[ad], NativeAdManager.stats())
    }
}
