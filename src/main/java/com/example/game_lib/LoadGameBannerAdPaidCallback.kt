/*
 * Forwards paid events from a banner ad to GameThemeUtils.logAdPaid, tagged with the banner format
 * and the view the ad is shown in.
 */
package com.example.game_lib

import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdValue

class LoadGameBannerAdPaidCallback(
    private val activity: GameActivity,
    private val ad: BannerAd,
    private val view: AdView,
) : BannerAdEventCallback {

    override fun onAdPaid(value: AdValue) {
        super.onAdPaid(value)
        // The banner id is read from the activity when the payment arrives, not when the callback
        // was built.
        GameThemeUtils.logAdPaid(
            activity,
            value,
            activity.gameBannerAdId.toString(),
            ad.responseInfo,
            GameThemeUtils.AD_FORMAT_BANNER,  // Game banner ad type
            view
        )
    }
}
