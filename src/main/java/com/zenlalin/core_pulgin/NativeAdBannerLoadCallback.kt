/*
 * Receives the result of a backfill native ad load. Either way it clears the container's loading
 * flag. On success it also stores the ad, attaches the paid-event callback and runs adLoaded.
 */
package com.zenlalin.core_pulgin

import android.content.Context
import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NativeAdBannerLoadCallback(
    private val context: Context,
    private val placementId:String,
    private val adLoaded: () -> Unit
): NativeAdLoaderCallback {
    /**
     * On failure adLoaded is never called, and the previous nativeAd stays in place.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        Log.d("native_back_fill", "onAdFailedToLoad: "+adError)
        NativeAdAsBannerBackFillContainer.loading = false
    }

    override fun onNativeAdLoaded(ad: NativeAd) {
        Log.d("native_back_fill", "onAdLoaded")
        NativeAdAsBannerBackFillContainer.nativeAd = ad
        NativeAdAsBannerBackFillContainer.loading = false
        ad.setAdEventCallback(
            NativeAdBannerPaidEventCallback(
                context,
                placementId
            )
        )
        // adLoaded runs on the Default dispatcher rather than the main thread, so view work inside
        // it needs its own switch.
        CoroutineScope(Dispatchers.Default).launch {
            adLoaded.invoke()
        }
    }
}
