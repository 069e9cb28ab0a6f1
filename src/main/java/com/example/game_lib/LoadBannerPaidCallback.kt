/*
 * Reports banner ad revenue: each paid event sends the value, the placement id as text, the ad's
 * response info, the paid ad type and the activity's banner view to GameThemeUtils.trackAdPaid.
 */
package com.example.game_lib

import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdValue

class LoadBannerPaidCallback(private val activity: GamePlayActivity, private val ad: BannerAd): BannerAdEventCallback {

    override fun onAdPaid(value: AdValue) {
        super.onAdPaid(value)
        GameThemeUtils.trackAdPaid(
            activity,
            value,
            GamePlayActivity.getPlacementId(activity).toString(),
            ad.responseInfo,
            GameThemeUtils.paidAdType,
            GamePlayActivity.getBannerView(activity)
        )
    }
}
