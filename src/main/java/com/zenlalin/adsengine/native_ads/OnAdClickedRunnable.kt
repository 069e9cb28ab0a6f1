/*
 * Main-thread half of a click posted by AdEventCallback: logs the click and reports it to the
 * listener, if one is set, with the ad's placement from activeAds and current stats.
 */
package com.zenlalin.adsengine.native_ads

import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd

internal class OnAdClickedRunnable(
    private val ad: NativeAd
) : Runnable {
    override fun run() {
        Log.d("NativeAdManager", "onAdClicked() recorded for placementId=${NativeAdManager.activeAds[ad]}")
        NativeAdManager.listener?.onAdClicked(NativeAdManager.activeAds[ad], NativeAdManager.stats())
    }
}
