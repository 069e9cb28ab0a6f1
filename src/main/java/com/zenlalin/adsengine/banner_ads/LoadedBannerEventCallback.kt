/*
 * Forwards the events of one loaded banner, meaning clicks, impressions and paid events, to the
 * listener, always from the main looper. On that looper each event is logged and reported inline.
 * Off it, an AdClickedRunnable, AdImpressionRunnable or AdPaidRunnable that does the same work is
 * posted to mainHandler. Each report carries adView's placementId from active, or null once the
 * view has left it, plus a stats() snapshot taken when the report runs. Full-screen content events
 * are ignored.
 */
package com.zenlalin.adsengine.banner_ads

import android.os.Looper
import android.util.Log

import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.active
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.listener
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.mainHandler
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.stats

internal class LoadedBannerEventCallback(
    private val adView: AdView
) : BannerAdEventCallback {

    override fun onAdClicked() {
        // super runs first, so the interface's default handling still happens before the event is
        // dispatched.
        super.onAdClicked()
        // Handle directly on the main thread, otherwise hop over to it
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.d("RectangleBannerManager", "onClicked() recorded for placementId=${active[adView]?.placementId}")
            listener?.onClicked(active[adView]?.placementId, stats())
        } else {
            mainHandler.post(AdClickedRunnable(adView = adView))
        }
    }

    override fun onAdImpression() {
        super.onAdImpression()
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.d("RectangleBannerManager", "onImpression() recorded for placementId=${active[adView]?.placementId}")
            listener?.onImpression(active[adView]?.placementId, stats())
        } else {
            mainHandler.post(AdImpressionRunnable(adView = adView))
        }
    }

    /**
     * Left empty, so a full-screen content event causes no log or listener call.
     */
    override fun onAdShowedFullScreenContent() {
    }

    override fun onAdPaid(value: AdValue) {
        super.onAdPaid(value)
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The placement is read when the event is handled, so a view removed from active
            // reports null.
            val placementId = active[adView]?.placementId
            val valueStr = value.valueMicros.toString()
            val currencyStr = value.currencyCode
            Log.d("RectangleBannerManager", "onPaidEvent() recorded for placementId=$placementId, value=$valueStr $currencyStr")
            listener?.onPaidEvent(
                placementId,
                value,
                stats()
            )
        } else {
            mainHandler.post(AdPaidRunnable(adView = adView, value = value))
        }
    }
}
