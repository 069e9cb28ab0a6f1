/*
 * Reports paid events from a rewarded ad to RewardUtils.trackAdPaid, passing the ad's unit id, its
 * response info, the ad itself and the fixed type "rewarded".
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation.fragment

import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback
import com.zenlalin.core_pulgin.plugins.reward.utils.RewardUtils

private class RewardedAdPaidListener(
    private val fragment: EarnCoinFragment,
    private val ad: RewardedAd
) : RewardedAdEventCallback {
    override fun onAdPaid(value: AdValue) {
        // Runs the interface's default onAdPaid before the tracking call.
        super.onAdPaid(value)

        // Any exception thrown while tracking is caught and dropped, so it does not leave this
        // callback.
        runCatching {
            RewardUtils.trackAdPaid(
                context = fragment.context,
                adValue = value,
                adUnitId = ad.adUnitId,
                adInfo = ad.responseInfo,
                adType = "rewarded",
                ad = ad
            )
        }
    }
}
