/*
 * Handles full-screen events for one rewarded ad. On dismissal or a failure to show, it clears the
 * shared full-screen flag and informs the activity. On payment, it passes the ad's revenue and
 * response data to GameThemeUtils for tracking.
 */
package com.example.game_lib

import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback

class RewardedAdEventListener(
    private val activity: GamePlayActivity,
    private val ad: RewardedAd
) : RewardedAdEventCallback {
    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        Log.d("gameoffline", "Ad dismissed")
        // The flag is cleared before the activity is called, so code run from onRewardGranted sees
        // no full-screen ad showing.
        GameThemeUtils.isShowingFullScreenAd = false

        // The reward is granted on every dismissal; this callback does not check whether the ad
        // was watched to the end.
        activity.onRewardGranted()
        FirebaseAnalyticsUtils.trackRewardedAd(activity, arrayOf("game"))
    }

    override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
        super.onAdFailedToShowFullScreenContent(fullScreenContentError)
        // The flag is also cleared here, so a failed show does not leave it set.
        GameThemeUtils.isShowingFullScreenAd = false

        activity.onRewardedAdFailed()

        Log.e("gameoffline", "Ad failed to show: ${fullScreenContentError.message}")
    }

    override fun onAdPaid(value: AdValue) {
        super.onAdPaid(value)

        // Any Throwable from tracking is swallowed, so a failure never reaches the ads SDK's
        // callback.
        try {
            GameThemeUtils.trackPaidAdImpression(
                activity,
                value,
                ad.adUnitId,
                ad.responseInfo,
                GameThemeUtils.rewardedAdType,
                ad
            )
        } catch (_: Throwable) {
        }

    }
}
