/*
 * Delivers the home-page native ad to the adapter; failures are only logged. On the UI thread a
 * loaded ad is stored and marked with its size, then the list is redrawn.
 */
package com.ixrovel.music.ytube.homepage

import android.os.Handler
import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.ixrovel.themelibrary.NativeAdLoaderCallback

/**
 * NativeAdLoaderCallback invoked from [loadNativeAds].
 */
class HomeNativeAdCallback(
    private val adapter: YouTubeHomePageRecyclerViewAdapter,
    private val isShowBigNative: Boolean
) : NativeAdLoaderCallback {

    override fun onAdFailed() {
        Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.")
    }

    override fun onAdLoaded(nativeAd: NativeAd) {
        adapter.activity?.runOnUiThread {
            adapter.mNativeAd = nativeAd
            adapter.adLoaded = isShowBigNative
            // homeAdDisplayTime is a delay in milliseconds: under 100 redraws at once, while 2000
            // redraws two seconds later.
            if (adapter.homeAdDisplayTime < 100) {
                adapter.notifyDataSetChanged()
            } else {
                Handler().postDelayed({
                    adapter.notifyDataSetChanged()
                }, adapter.homeAdDisplayTime)
            }
        }
    }
}
