/*
 * Result pair that NativeAdLoadUtils invokes on the main dispatcher.
 */
package com.ixrovel.themelibrary

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd

interface NativeAdLoaderCallback {
    fun onAdFailed()
    fun onAdLoaded(nativeAd: NativeAd)
}
