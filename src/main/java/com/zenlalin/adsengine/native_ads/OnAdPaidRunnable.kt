/*
 * Main-thread half of a paid event posted by AdEventCallback: logs the amount in micros with its
 * currency code and passes the AdValue, the placement from activeAds and current stats to the
 * listener.
 */
package com.zenlalin.adsengine.native_ads

import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd

internal class OnAdPaidRunnable(
    private val ad: NativeAd,
    private val value: AdValue
) : Runnable {
    override fun run() {
        Log.d("NativeAdManager", "onPaidEvent() recorded for placementId=${NativeAdManager.activeAds[ad]}, value=${value.valueMicros} ${value.currencyCode}")
        NativeAdManager.listener?.onPaidEvent(NativeAdManager.activeAds[ad], value, NativeAdManager.stats())
    }
}
