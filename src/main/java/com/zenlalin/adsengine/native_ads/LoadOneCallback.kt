/*
 * Adapts the SDK's native ad loader callback to the manager. A loaded native ad goes to
 * onLoadSuccess and a load error goes to onLoadFailure, each tagged with whether this load was a
 * probe. Banner, custom native and loading-completed callbacks do nothing.
 */
package com.zenlalin.adsengine.native_ads

import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.CustomNativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback

// -----------------------------
// Callbacks
// -----------------------------

internal class LoadOneCallback(private val isProbe: Boolean) : NativeAdLoaderCallback {
    override fun onNativeAdLoaded(ad: NativeAd) {
        NativeAdManager.onLoadSuccess(ad, isProbe)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        NativeAdManager.onLoadFailure(error, isProbe)
    }

    override fun onAdLoadingCompleted() {}
    override fun onBannerAdLoaded(ad: BannerAd) {}
    override fun onCustomNativeAdLoaded(ad: CustomNativeAd) {}

}
