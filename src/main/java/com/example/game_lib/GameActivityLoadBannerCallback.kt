/*
 * Relays a banner ad's full-screen and paid events to the activity. Showing and dismissing
 * full-screen content switch the bottom-banner state on and off through
 * callApplyBottomBannerState, and paid events are forwarded to GameThemeUtils.h. The callback
 * keeps the BannerAd it was built for, so revenue reports carry that ad's response info rather
 * than that of a later ad.
 */
package com.example.game_lib

import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdValue

class GameActivityLoadBannerCallback(
    private val activity: GameActivity,
    private val newAd: BannerAd
) : BannerAdEventCallback {

    /**
     * Called when the ad shows.
     */
    override fun onAdShowedFullScreenContent() {
        Log.d("TAG", "collapsible: showed")
        activity.callApplyBottomBannerState(true)
    }

    /**
     * Called when the ad is dismissed.
     */
    override fun onAdDismissedFullScreenContent() {
        Log.d("TAG", "collapsible: dismissed")
        activity.callApplyBottomBannerState(false)
    }

    /**
     * Called when the ad reports a paid event.
     */
    override fun onAdPaid(value: AdValue) {
        super.onAdPaid(value)
        // Passes the activity, the reported value, bannerAdId as a string, newAd's response info,
        // GameThemeUtils.g and whatever bannerAdView the activity holds at that moment.
        GameThemeUtils.h(
            activity,
            value,
            activity.bannerAdId.toString(),
            newAd.getResponseInfo(),
            GameThemeUtils.g,
            activity.bannerAdView
        )
    }
}
