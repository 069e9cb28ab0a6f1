package com.ixrovel.music

import androidx.fragment.app.FragmentActivity
import com.example.game_lib.GameThemeUtils
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback
import com.ixrovel.themelibrary.RewardedAdSingletone
import com.ixrovel.themelibrary.ThemeUtils

/**
 * Events of the AdMob rewarded ad that the ad-free sheet shows. When the ad closes the flow goes
 * on as on the Unity path: with another rewarded ad already waiting in RewardedAdSingletone the
 * extend sheet is offered, otherwise ad-free mode is granted (which does nothing in extend mode).
 * An ad that cannot be shown closes the flow without a grant.
 */
class AdFreeCallback(
    private val activity: FragmentActivity,
    private val rewardedAd: RewardedAd,
    private val sheet: AdFreeBottomSheet,
    private val isActive: () -> Boolean,
    private val fromExtend: Boolean,
    private val rewardAdId: String
) : RewardedAdEventCallback {

    override fun onAdPaid(value: AdValue) {
        ThemeUtils.logAdPaidEvent(activity.applicationContext, value, rewardedAd.adUnitId,
            rewardedAd.responseInfo, "rewarded", rewardedAd)
    }

    override fun onAdDismissedFullScreenContent() {
        GameThemeUtils.appOpenShow = false
        if (!ThemeUtils.isActivityAlive(activity)) return
        if (RewardedAdSingletone.getInstance().rewardedAd != null && isActive()) {
            sheet.showExtendBottomSheet(activity, isActive, fromExtend, rewardAdId)
        } else {
            sheet.grantAdFreeAndRestart(activity, fromExtend)
        }
    }

    override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
        GameThemeUtils.appOpenShow = false
    }
}
