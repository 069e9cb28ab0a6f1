/*
 * Passes the result of the explore-section native ad request back to the home adapter, always on
 * the UI thread before any adapter state is touched. A failure clears exploreAdLoaded and shows
 * the cross-promo unless exploreCpFallback is already set. A success stores the ad, marks it
 * loaded and redraws every row.
 */
package com.ixrovel.music.ytube.homepage

import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.ixrovel.themelibrary.NativeAdLoaderCallback

/**
 * NativeAdLoaderCallback invoked from [YouTubeHomePageRecyclerViewAdapter.loadExploreSectionNativeAd].
 */
class ExploreSectionNativeAdCallback(
    private val adapter: YouTubeHomePageRecyclerViewAdapter
) : NativeAdLoaderCallback {

    override fun onAdFailed() {
        adapter.activity?.runOnUiThread {
            Log.d("CpAdsEngine", "onAdFailed: explore section")
            adapter.exploreAdLoaded = false
            // Show cross-promo unless the fallback is already shown.
            if (!adapter.exploreCpFallback) adapter.showExploreCrossPromo("yt_home_explore_failed")
        }
    }

    override fun onAdLoaded(nativeAd: NativeAd) {
        adapter.activity?.runOnUiThread {
            Log.d("CpAdsEngine", "onAdLoaded: explore section")
            adapter.mExploreNativeAd      = nativeAd
            adapter.exploreAdLoaded       = true
            // Clearing the fallback flag means a later failure will show the cross-promo again.
            adapter.exploreCpFallback     = false
            adapter.notifyDataSetChanged()
        }
    }
}
