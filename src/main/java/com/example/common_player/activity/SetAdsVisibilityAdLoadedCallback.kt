/*
 * Listens to events of one banner ad and forwards each paid-value report to the theme library's ad
 * revenue logger.
 */
package com.example.common_player.activity

import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.ixrovel.themelibrary.ThemeUtils

// Banner event callback that reports the paid value of the loaded banner.
class SetAdsVisibilityAdLoadedCallback(
    private val activity: CommonPlayerMainActivity,
    private val ad: BannerAd
) : BannerAdEventCallback {

    override fun onAdPaid(value: AdValue) {
        super.onAdPaid(value)
        // Sends the value with this banner's unit id and response info, the banner type label and
        // the activity's current ad view, which may be null.
        ThemeUtils.logAdPaidEvent(
            activity.applicationContext,
            value,
            ad.adUnitId,
            ad.responseInfo,
            ThemeUtils.AD_TYPE_BANNER,
            activity.getAdView()
        )
    }
}
