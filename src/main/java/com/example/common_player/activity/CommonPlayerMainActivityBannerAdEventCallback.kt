/*
 * Reports each paid event of a player banner: after the default handling, the value goes to the
 * theme library logger with the banner's unit id, response info, banner type and the ad itself.
 */
package com.example.common_player.activity

import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.ixrovel.themelibrary.ThemeUtils

internal class CommonPlayerMainActivityBannerAdEventCallback(
    private val activity: CommonPlayerMainActivity,
    private val ad: BannerAd,
) : BannerAdEventCallback {

    override fun onAdPaid(value: AdValue) {
        super.onAdPaid(value)
        ThemeUtils.logAdPaidEvent(
            activity,
            value,
            ad.adUnitId,
            ad.responseInfo,
            ThemeUtils.BANNER_AD_TYPE,
            ad
        )
    }
}
