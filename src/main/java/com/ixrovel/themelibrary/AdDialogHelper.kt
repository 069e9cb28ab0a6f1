package com.ixrovel.themelibrary

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.example.game_lib.InterstitialAdDisplayUtils
import com.ixrovel.themelibrary.ui.LoadingDialog
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.ixrovel.customthemelib.themepreferences.utils.loadRewardedAd
import com.ixrovel.customthemelib.themepreferences.utils.showRewardedAd

/**
 * Shows an ad that unlocks one more use of a premium feature (the MP3 converter). When the ad
 * is done — or none could be loaded — [Listener.onClose] lets the feature run; a rewarded ad
 * unlocks only when the reward was earned.
 */
class AdDialogHelper {

    interface Listener {
        /** The user asked for the premium screen instead. */
        fun onOpenFolder(activity: Activity)

        /** The ad is over: run the feature. */
        fun onClose(activity: Activity)
    }

    fun showAd(activity: Activity, listener: Listener) {
        val fragmentActivity = activity as? FragmentActivity
        if (fragmentActivity == null || !ThemeUtils.isActivityAlive(activity)) {
            listener.onClose(activity)
            return
        }
        InterstitialAdUtils.loadAd(
            RemotConfigUtils.getInterstitialAdUnitId(activity),
            fragmentActivity,
            object : InterstitialAdUtils.CustomInterstitialAdLoadCallback() {
                override fun onUnityAdLoaded() {
                    UnityInterstitialAdsManager.getInstance(fragmentActivity).showAd(object : InterstitialAdEventCallback {
                        override fun onAdDismissedFullScreenContent() {
                            listener.onClose(activity)
                        }
                    })
                }

                override fun onUnityAdFailedToLoad() = listener.onClose(activity)

                override fun onAdDisabled() = listener.onClose(activity)

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    if (!ThemeUtils.isActivityAlive(activity)) return
                    InterstitialAdDisplayUtils.showInterstitial(fragmentActivity, interstitialAd, object : InterstitialAdEventCallback {
                        override fun onAdDismissedFullScreenContent() {
                            listener.onClose(activity)
                        }
                    })
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError?) = listener.onClose(activity)
            },
            true,
            false
        )
    }

    fun showRewardedAd(activity: Activity, listener: Listener) {
        val progress = LoadingDialog(activity)
        progress.show()
        loadRewardedAd(activity.applicationContext, { loaded ->
            progress.dismissSafely()
            if (!ThemeUtils.isActivityAlive(activity)) return@loadRewardedAd
            if (loaded) {
                showRewardedAd(activity) { earned ->
                    if (earned) listener.onClose(activity)
                }
            } else {
                // No rewarded ad to watch: the user is not blocked.
                listener.onClose(activity)
            }
        }, activity.getString(R.string.theme_rewarded_video_ad_unit_id))
    }
}
