package com.ixrovel.music

import androidx.fragment.app.FragmentActivity
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback
import com.ixrovel.themelibrary.RewardedAdSingletone
import com.ixrovel.themelibrary.ThemeUtils

/**
 * Events of a rewarded ad preloaded into RewardedAdSingletone for a later ad-free offer. Once
 * that ad has been shown, or can't be, it leaves the singleton so the next offer loads a fresh one.
 */
class AdLoadedEventCallback(
    private val activity: FragmentActivity,
    private val rewardedAd: RewardedAd
) : RewardedAdEventCallback {

    override fun onAdPaid(value: AdValue) {
        ThemeUtils.logAdPaidEvent(activity.applicationContext, value, rewardedAd.adUnitId,
            rewardedAd.responseInfo, "rewarded", rewardedAd)
    }

    override fun onAdDismissedFullScreenContent() {
        release()
    }

    override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
        release()
    }

    private fun release() {
        val holder = RewardedAdSingletone.getInstance()
        if (holder.rewardedAd === rewardedAd) {
            holder.setRewardedAd(null)
        }
    }
}
