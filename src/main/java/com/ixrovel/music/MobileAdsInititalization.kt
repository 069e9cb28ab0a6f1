package com.ixrovel.music

import com.google.android.libraries.ads.mobile.sdk.MobileAds
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig
import com.google.android.libraries.ads.mobile.sdk.initialization.OnAdapterInitializationCompleteListener
import com.ixrovel.themelibrary.ThemeAppContextImpl
import com.ixrovel.themelibrary.ThemeUtils

/**
 * Starts the Mobile Ads SDK with the app's id. The listener, when given, hears the completion on
 * the main thread, after the SDK is marked as loaded.
 */
fun initializeMobileAds(listener: OnAdapterInitializationCompleteListener?) {
    val context = ThemeAppContextImpl.getAppContext() ?: return
    MobileAds.initialize(
        context,
        InitializationConfig.Builder("ca-app-pub-0000000000000000~0000000000").build()
    ) { status ->
        ThemeUtils.isLoaded = true
        listener?.onAdapterInitializationComplete(status)
    }
}
