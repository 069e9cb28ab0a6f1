/*
 * Rewarded ad callback that reports each paid event through ThemeUtils.trackPaidAdImpression, with
 * the ad's unit id, response info and the rewarded ad type.
 */
package com.ixrovel.music.fragment

import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback
import com.ixrovel.themelibrary.ThemeUtils

class RewardedAdPaidCallback(private val fragment: TrackFragment,private val ad: RewardedAd) : RewardedAdEventCallback {
    override fun onAdPaid(value: AdValue) {
        super.onAdPaid(value)
        // Every Throwable from tracking is swallowed so that a reporting failure never escapes the
        // ad event callback.
        try {
            ThemeUtils.trackPaidAdImpression(fragment.activity, value, ad.adUnitId, ad.responseInfo,ThemeUtils.rewardedAdType,ad)
        } catch (_: Throwable) {
        }
    }
}
