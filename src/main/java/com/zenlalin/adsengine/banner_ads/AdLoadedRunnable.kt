/*
 * Finishes a banner load on the thread behind mainHandler. It first wires the ad's events to a
 * LoadedBannerEventCallback. The first load for a view still tracked in loading then goes to
 * onInitialLoadSuccess, and any later load is reported to the listener as a refreshed visible
 * banner.
 */
package com.zenlalin.adsengine.banner_ads

import android.util.Log

import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.active
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.listener
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.loading
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.onInitialLoadSuccess
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.stats

internal class AdLoadedRunnable(
    private val ad: BannerAd,
    private val adView: AdView
) : Runnable {
    override fun run() {
        val callback = LoadedBannerEventCallback(adView = adView)
        // The callback is attached on every load, initial or refresh, before the load is reported,
        // so clicks, impressions and paid events of this ad reach the listener.
        ad.adEventCallback = callback
        val loadingMeta = loading[adView]
        // Setting initialLoadCompleted before the handoff makes each later load of this view count
        // as a refresh.
        if (loadingMeta != null && !loadingMeta.initialLoadCompleted) {
            loadingMeta.initialLoadCompleted = true
            onInitialLoadSuccess(adView, loadingMeta)
        } else {
            Log.d("RectangleBannerManager", "onVisibleBannerRefreshLoaded() recorded for placementId=${active[adView]?.placementId}")
            listener?.onVisibleBannerRefreshLoaded(active[adView]?.placementId, stats())
        }
    }
}
