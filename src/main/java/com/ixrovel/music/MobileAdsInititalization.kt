package com.ixrovel.music

import com.google.android.libraries.ads.mobile.sdk.initialization.OnAdapterInitializationCompleteListener
import com.ixrovel.themelibrary.InterstitialAdUtils

/**
 * Starts the Mobile Ads SDK through InterstitialAdUtils' init, which also marks the ads as ready
 * for the native, banner and pause-ad loaders. The listener, when given, hears the completion on
 * the main thread, after the SDK is marked as loaded.
 */
fun initializeMobileAds(listener: OnAdapterInitializationCompleteListener?) {
    if (listener == null) InterstitialAdUtils.mobileAdInitialize()
    else InterstitialAdUtils.mobileAdInitialize(listener)
}
