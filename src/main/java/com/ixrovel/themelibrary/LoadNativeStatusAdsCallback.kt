/*
 * Handles a native ad load result. On failure it calls hide() on loadingView. On success it calls
 * makeVisible() on loadingView and binds the ad into adContainerView through an AdHolder. Both
 * lateinit views must be assigned before either callback runs.
 */
package com.ixrovel.themelibrary

import android.view.View
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd

class LoadNativeStatusAdsCallback : NativeAdLoaderCallback {
    lateinit var loadingView: View
    lateinit var adContainerView: View

    override fun onAdFailed() {
        loadingView.hide()
    }
    override fun onAdLoaded(nativeAd: NativeAd) {
        loadingView.makeVisible()
        bindNativeAd(AdHolder(adContainerView),nativeAd)
    }
}
