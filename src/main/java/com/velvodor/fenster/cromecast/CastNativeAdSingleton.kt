package com.velvodor.fenster.cromecast

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd

/**
 * Keeps the native ad loaded for the cast screen, so reopening the screen shows it again without a
 * new request.
 */
object CastNativeAdSingleton {
    private var nativeAd: NativeAd? = null

    @JvmStatic
    fun getNativeAd(): NativeAd? = nativeAd

    @JvmStatic
    fun setNativeAd(ad: NativeAd?) {
        nativeAd = ad
    }
}
