/*
 * Passes native ad load results from NativeAdLoadUtils back to FinalDataSavingActivity. On failure
 * it collapses the ad slot on the UI thread, unless a cross promo already fills it, and then calls
 * the activity's onAdLoadFailed. On success it draws the ad on the UI thread and then passes the ad to
 * the caller's callback.
 */
package com.isseiaoki.simplecropview

import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.ixrovel.themelibrary.NativeAdLoaderCallback
import com.ixrovel.themelibrary.ThemeUtils

internal class LodNativeAdCallback(
    private val activity: FinalDataSavingActivity,
    private val callback: (NativeAd) -> Unit
) : NativeAdLoaderCallback {

    override fun onAdFailed() {
        Log.e("FinalDataSaving", "The native ad failed to load.")
        activity.runOnUiThread {
            showFallbackNativeAd(activity)
        }
        // The collapse is queued before onAdLoadFailed queues its cross promo, so the promo is never
        // cleared by the fallback.
        activity.onAdLoadFailed()
    }

    override fun onAdLoaded(nativeAd: NativeAd) {
        activity.runOnUiThread {
            showLoadedNativeAd(activity, nativeAd)
        }
        callback(nativeAd)
    }

    private fun showFallbackNativeAd(activity: FinalDataSavingActivity) {
        if (ThemeUtils.isActivityAlive(activity) &&
            !activity.nativeAdShown
        ) {
            activity.displayNativeAd(null)
        }
    }

    private fun showLoadedNativeAd(
        activity: FinalDataSavingActivity,
        nativeAd: NativeAd
    ) {
        if (ThemeUtils.isActivityAlive(activity)) {
            activity.displayNativeAd(nativeAd)
        }
    }
}
