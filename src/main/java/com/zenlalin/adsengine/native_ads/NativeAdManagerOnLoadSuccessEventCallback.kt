/*
 * Relays click, impression and paid events of one native ad to the manager's listener on the main
 * thread. Each event looks up the ad's placement in activeAds and passes it with the current
 * stats. When called off the main looper, it posts a runnable to the main handler instead. The
 * runnable holds the ad, plus the value for paid events.
 */
package com.zenlalin.adsengine.native_ads

import android.os.Looper
import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback

class NativeAdManagerOnLoadSuccessEventCallback(
    private val ad: NativeAd
) : NativeAdEventCallback {
    override fun onAdClicked() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // activeAds[ad] is null when the ad has no entry, and that null is passed to the
            // listener unchanged.
            Log.d("NativeAdManager", "onAdClicked() recorded for placementId=${NativeAdManager.activeAds[ad]}")
            NativeAdManager.listener?.onAdClicked(NativeAdManager.activeAds[ad], NativeAdManager.stats())
        } else {
            NativeAdManager.main.post(
                OnAdClickedRunnable(
                    ad
                )
            )
        }
    }

    override fun onAdImpression() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.d("NativeAdManager", "onAdImpression() recorded for placementId=${NativeAdManager.activeAds[ad]}")
            NativeAdManager.listener?.onAdImpression(NativeAdManager.activeAds[ad], NativeAdManager.stats())
        } else {
            NativeAdManager.main.post(
                OnAdImpressionRunnable(
                    ad
                )
            )
        }
    }

    override fun onAdPaid(value: AdValue) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The placement is read once, so the log line and the listener see the same value.
            val activeAds = NativeAdManager.activeAds[ad]
            Log.d(
                "NativeAdManager",
                "onPaidEvent() recorded for placementId=${activeAds}, value=${value.valueMicros} ${value.currencyCode}"
            )
            NativeAdManager.listener?.onPaidEvent(activeAds, value, NativeAdManager.stats())
        } else {
            // The AdValue travels with the ad because it exists only within this call.
            NativeAdManager.main.post(
                OnAdPaidRunnable(
                    ad,
                    value
                )
            )
        }

    }
}
