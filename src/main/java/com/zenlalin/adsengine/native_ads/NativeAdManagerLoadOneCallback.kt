/*
 * Forwards the outcome of one native ad load to NativeAdManager, along with whether that request
 * was a probe.
 */
package com.zenlalin.adsengine.native_ads

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback

class NativeAdManagerLoadOneCallback(
    private val isProbe: Boolean
) : NativeAdLoaderCallback {

    override fun onAdFailedToLoad(error: LoadAdError) {
        NativeAdManager.onLoadFailure(error, isProbe)
    }

    override fun onNativeAdLoaded(ad: NativeAd) {
        NativeAdManager.onLoadSuccess(ad, isProbe)
    }
}
