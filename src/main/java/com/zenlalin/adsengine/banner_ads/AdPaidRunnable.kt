/*
 * Replays a paid event on the thread behind mainHandler. It logs the amount and currency and
 * passes the AdValue itself to the listener, with adView's placementId from active and a stats()
 * snapshot.
 */
package com.zenlalin.adsengine.banner_ads

import android.util.Log

import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.active
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.listener
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.stats

internal class AdPaidRunnable(
    private val adView: AdView,
    private val value: AdValue
) : Runnable {
    override fun run() {
        val placementId = active[adView]?.placementId
        // valueMicros counts millionths of the currency unit, so 1500 means 0.0015.
        val valueStr = value.valueMicros.toString()
        val currencyStr = value.currencyCode
        Log.d("RectangleBannerManager", "onPaidEvent() recorded for placementId=$placementId, value=$valueStr $currencyStr")
        listener?.onPaidEvent(
            placementId,
            value,
            stats()
        )
    }
}
