/*
 * Hands a banner load failure to the thread behind mainHandler and sorts it into one of two cases.
 * The first failure for a view still tracked in loading goes to onInitialLoadFailure. Any other
 * failure is logged with its code and message and reported to the listener as a failed refresh of
 * a visible banner.
 */
package com.zenlalin.adsengine.banner_ads

import android.util.Log

import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.active
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.listener
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.loading
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.onInitialLoadFailure
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.stats

internal class AdFailedToLoadRunnable(
    private val adView: AdView,
    private val error: LoadAdError
) : Runnable {
    override fun run() {
        val loadingMeta = loading[adView]
        // initialLoadCompleted is set before the handoff, so later results for this view take the
        // else branch; a view missing from loading is treated the same way.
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
    }
}
