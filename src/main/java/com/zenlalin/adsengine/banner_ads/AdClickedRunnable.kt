/*
 * Replays a banner click on the thread behind mainHandler, logging it and passing adView's
 * placementId from active, or null if the view is no longer there, with a fresh stats() snapshot
 * to the listener.
 */
package com.zenlalin.adsengine.banner_ads

import android.util.Log

import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.active
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.listener
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.stats

internal class AdClickedRunnable(
    private val adView: AdView
) : Runnable {
    override fun run() {
        Log.d("RectangleBannerManager", "onClicked() recorded for placementId=${active[adView]?.placementId}")
        listener?.onClicked(active[adView]?.placementId, stats())
    }
}
