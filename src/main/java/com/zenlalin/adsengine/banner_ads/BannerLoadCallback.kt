/*
 * Receives load results for one AdView from the ads SDK and handles each on the main looper. When
 * the result already arrives on that looper, the work is done inline. Otherwise the same logic is
 * posted to mainHandler as AdFailedToLoadRunnable or AdLoadedRunnable. Both paths check loading to
 * tell the view's first load from later refreshes. The first load is handed once to
 * onInitialLoadSuccess or onInitialLoadFailure, and refreshes are reported to the listener. The
 * inline branches repeat the runnables' code, so a change to one must be made in the other.
 */
package com.zenlalin.adsengine.banner_ads

import android.os.Looper
import android.util.Log

import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.active
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.listener
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.loading
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.mainHandler
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.onInitialLoadFailure
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.onInitialLoadSuccess
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.stats

internal class BannerLoadCallback(
    private val adView: AdView
) : AdLoadCallback<BannerAd> {

    override fun onAdFailedToLoad(error: LoadAdError) {
        // Handle directly on the main thread, otherwise hop over to it
        if (Looper.myLooper() == Looper.getMainLooper()) {
            val loadingMeta = loading[adView]
            // initialLoadCompleted is flipped before the handler runs, so any second result for
            // this view, or a view absent from loading, is reported as a refresh.
            if (loadingMeta != null && !loadingMeta.initialLoadCompleted) {
                loadingMeta.initialLoadCompleted = true
                onInitialLoadFailure(adView, loadingMeta, error)
            } else {
                val errorMessage = error.message
                val errorCode = error.code
                Log.w("RectangleBannerManager", "onVisibleBannerRefreshFailed() recorded: Code=$errorCode, Message=$errorMessage")
                listener?.onVisibleBannerRefreshFailed(
                    placementId = active[adView]?.placementId,
                    error = error,
                    stats = stats()
                )
            }
        } else {
            // Only the view and error are captured here; loading and active are read when the
            // runnable runs on the main looper.
            mainHandler.post(AdFailedToLoadRunnable(adView = adView, error = error))
        }
    }

    override fun onAdLoaded(ad: BannerAd) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The event callback is installed before the load is reported, so events that follow
            // are already wired to the listener.
            ad.adEventCallback = LoadedBannerEventCallback(adView = adView)
            val loadingMeta = loading[adView]
            if (loadingMeta != null && !loadingMeta.initialLoadCompleted) {
                loadingMeta.initialLoadCompleted = true
                onInitialLoadSuccess(adView, loadingMeta)
            } else {
                Log.d("RectangleBannerManager", "onVisibleBannerRefreshLoaded() recorded for placementId=${active[adView]?.placementId}")
                listener?.onVisibleBannerRefreshLoaded(active[adView]?.placementId, stats())
            }
        } else {
            mainHandler.post(AdLoadedRunnable(ad, adView))
        }
    }
}
