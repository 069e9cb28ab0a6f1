/*
 * Gates a premium action behind an ad. Callers start with loadInterstitialAd or loadRewardedAd,
 * and a progress dialog covers the wait. A 7-second timer lets the caller continue through
 * onAdSuccess if no ad has loaded in time. Rewarded ads come from Unity when isEnabled() returns
 * true, and otherwise from a Google rewarded ad that is passed to showRewardedAd once loaded. Each
 * load call keeps its own isLoaded and isTimeOut flags, which the timer and the load callbacks
 * share, so only one of them reports to the caller. All methods share the one progressDialog field
 * and dismiss it before an ad appears.
 */
package com.ixrovel.themelibrary

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.example.game_lib.GameThemeUtils
import com.example.game_lib.UnityRewardedVideoAdManager
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.rewarded.OnUserEarnedRewardListener
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback
import com.zenlalin.core_pulgin.isUnityAdsEnabled
import com.ixrovel.themelibrary.ui.AppProgressDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PremiumAdManager {

    /**
     * Holds at most one dialog. showProgressDialog dismisses the current one before replacing it,
     * so repeated load calls do not stack dialogs.
     */
    private var progressDialog: AppProgressDialog? = null

    /**
     * Does nothing when there is no dialog, when it is already hidden, or when the activity is no
     * longer valid.
     */
    private fun dismissProgressDialog(activity: Activity) {
        if (ThemeUtils.isActivityValid(activity) && progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
    }

    /**
     * The user can cancel the dialog with back or an outside touch. Cancelling only hides it: the
     * pending timer and the ad load keep running. Exceptions are swallowed, so a dialog failure
     * never stops the load that follows.
     */
    private fun showProgressDialog(activity: Activity) {
        try {
            dismissProgressDialog(activity)
            if (ThemeUtils.isActivityValid(activity)) {
                progressDialog = AppProgressDialog(activity).apply {
                    setCancelable(true)
                    setCanceledOnTouchOutside(true)
                }
                progressDialog?.show()
            }
        } catch (e: Exception) {
        }

    }

    /**
     * onAdSuccess means the premium action may go ahead, and it is also sent when no ad arrives in
     * time. In this class, onAdFailed is sent when an interstitial fails to show and when a loaded
     * rewarded ad cannot be shown because the activity is inactive or invalid.
     */
    interface PremiumAdCallback {
        fun onAdSuccess(activity: Activity)
        fun onAdFailed(activity: Activity)
    }

    private fun showUnityInterstitialOnPremium(activity: FragmentActivity, callback: PremiumAdCallback) {
        dismissProgressDialog(activity)
        // Only BaseActivityParent subclasses can report themselves inactive; any other activity
        // counts as active.
        val isValidActivity = if (activity is BaseActivityParent) activity.isActive else true
        if (isValidActivity) {
            // Shows a short AppProgressDialog before the Unity interstitial. If the activity is
            // inactive, nothing is shown and the caller continues through onAdSuccess.
            AppProgressDialog(activity, true).showThenRun {
                if (isValidActivity) {
                    UnityInterstitialAdsManager.getInstance(activity)
                        .show(object : InterstitialAdEventCallback {
                            override fun onAdDismissedFullScreenContent() {
                                callback.onAdSuccess(activity)
                            }
                        })
                } else {
                    callback.onAdSuccess(activity)
                }
            }
        } else {
            callback.onAdSuccess(activity)
        }
    }

    private fun loadUnityRewardedAd(activity: FragmentActivity, callback: PremiumAdCallback) {
        dismissProgressDialog(activity)
        // The second lambda fires on reward and sets this flag. The first fires on close and
        // grants success only if the flag is set, then resets it so a later close without a reward
        // grants nothing.
        var isRewarded = false
        val isValidActivity = if (activity is BaseActivityParent) activity.isActive else true
        if (ThemeUtils.isActivityValid(activity) && isValidActivity) {
            UnityRewardedVideoAdManager.getInstance(activity).show({ showAd ->
                if (isRewarded) {
                    callback.onAdSuccess(activity)
                    // Logged only on a close that follows an earned reward.
                    FirebaseAnalyticsUtils.logRewardEarned(activity, arrayOf("filter_duplicate"))
                }
                isRewarded = false
            }, {
                isRewarded = true
            })
        } else {
            callback.onAdFailed(activity)
        }
    }

    fun loadInterstitialAd(activity: FragmentActivity, callback: PremiumAdCallback) {
        try {
            var isLoaded = false
            var isTimeOut = false
            showProgressDialog(activity)
            // Give up waiting for the ad after 7 seconds and continue
            Handler(Looper.getMainLooper()).postDelayed({
                // By this point a finished load has already set isLoaded, so the timer stays
                // silent. Otherwise it marks the timeout, which makes a late load skip showing its
                // ad.
                if (!isLoaded) {
                    dismissProgressDialog(activity)
                    isTimeOut = true
                    callback.onAdSuccess(activity)
                }
            }, 7000)
            // If the label is null, !! throws and the outer catch swallows it. The dialog stays up
            // until the timer fires after 7 s and calls onAdSuccess.
            val interstitialId = RemotConfigUtils.getVpPremiumInterstitialLabel(activity)!!
            InterstitialAdUtils.loadAd(interstitialId, activity, object : InterstitialAdUtils.CustomInterstitialAdLoadCallback() {
                // Every outcome marks the load finished; only an outcome before the timeout
                // reaches the caller, which the timer has otherwise already released.
                override fun onUnityAdLoaded() {
                    isLoaded = true
                    if (!isTimeOut) showUnityInterstitialOnPremium(activity, callback)
                }

                override fun onUnityAdFailedToLoad() = proceed()

                override fun onAdDisabled() = proceed()

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    isLoaded = true
                    if (!isTimeOut && ThemeUtils.isActivityValid(activity)) {
                        showInterstitialAd(interstitialAd, activity, callback)
                    }
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError?) = proceed()

                private fun proceed() {
                    isLoaded = true
                    if (!isTimeOut) {
                        dismissProgressDialog(activity)
                        callback.onAdSuccess(activity)
                    }
                }
            }, true, false)

        } catch (e: Exception) {
        }

    }

    fun loadRewardedAd(activity: FragmentActivity, callback: PremiumAdCallback) {
        try {
            var isLoaded = false
            var isTimeOut = false
            showProgressDialog(activity)
            // Give up waiting for the ad after 7 seconds and continue
            Handler(Looper.getMainLooper()).postDelayed({
                if (!isLoaded) {
                    dismissProgressDialog(activity)
                    isTimeOut = true
                    callback.onAdSuccess(activity)
                }
            }, 7000)
            // Picks the ad network. Both branches set isLoaded on success and on failure, so the
            // timer never sends a second onAdSuccess.
            if (isUnityAdsEnabled()) {
                UnityRewardedVideoAdManager.getInstance(activity).load {
                    if (it) {
                        isLoaded = true
                        // Example: if the load finishes at 9 s, the timer has already fired at 7 s
                        // and set isTimeOut. The ad is then not shown, because the caller has
                        // already continued.
                        if (!isTimeOut) {
                            activity.takeIf { ThemeUtils.isActivityValid(it) }?.let {
                                loadUnityRewardedAd(it, callback)
                            }
                        }
                    } else {
                        // A failed Unity load still lets the user through, unless the timeout has
                        // already done so.
                        isLoaded = true
                        if (!isTimeOut) {
                            dismissProgressDialog(activity)
                            callback.onAdSuccess(activity)
                        }
                    }
                }
            } else {
                val rewardedId = RemotConfigUtils.getVpPremiumRewardedLabel(activity)!!
                rewardedId.let {
                    RewardedAd.load(AdRequest.Builder(rewardedId).build(), object :
                        AdLoadCallback<RewardedAd> {
                        override fun onAdLoaded(rewardedAd: RewardedAd) {
                            super.onAdLoaded(rewardedAd)
                            CoroutineScope(Dispatchers.Main).launch {
                                isLoaded = true
                                // A loaded ad is dropped without showing if the timeout has fired or
                                // the activity is gone.
                                if (!isTimeOut && ThemeUtils.isActivityValid(activity)) {
                                    showRewardedAd(rewardedAd, activity, callback)
                                }
                            }
                        }

                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            super.onAdFailedToLoad(loadAdError)
                            // Runs on the main dispatcher, so the flag writes and the dialog
                            // dismissal happen on the same thread as the timeout runnable.
                            CoroutineScope(Dispatchers.Main).launch {
                                isLoaded = true
                                if (!isTimeOut) {
                                    dismissProgressDialog(activity)
                                    callback.onAdSuccess(activity)
                                }
                            }
                        }
                    })
                }
            }
        } catch (e: Exception) {
        }
    }

    fun showInterstitialAd(
        interstitialAd: InterstitialAd?,
        activity: Activity,
        callback: PremiumAdCallback
    ) {
        dismissProgressDialog(activity)
        // With a null ad nothing is shown and neither callback method is called.
        interstitialAd?.let {
            interstitialAd.setAdEventCallback(object : InterstitialAdEventCallback {
                override fun onAdClicked() {
                    super.onAdClicked()
                }

                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    // The shared isAdShowing flag is set to true just before show and cleared here
                    // once the user closes the ad.
                    GameThemeUtils.isAdShowing = false
                    callback.onAdSuccess(activity)
                }

                override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                    super.onAdFailedToShowFullScreenContent(fullScreenContentError)
                    GameThemeUtils.isAdShowing = false
                    callback.onAdFailed(activity)
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                }
            })

            val isValidActivity = if (activity is BaseActivityParent) activity.isActive else true
            if (isValidActivity) {
                // The same short dialog runs before show. The ad appears only if the activity
                // passed the BaseActivityParent check above.
                AppProgressDialog(activity, true).showThenRun {
                    if (isValidActivity) {
                        GameThemeUtils.isAdShowing = true
                        interstitialAd.show(activity)
                    } else {
                        callback.onAdSuccess(activity)
                    }
                }
            } else {
                callback.onAdSuccess(activity)
            }

        }
    }

    fun showRewardedAd(
        rewardedAd: RewardedAd?,
        activity: FragmentActivity,
        callback: PremiumAdCallback
    ) {

        dismissProgressDialog(activity)
        // Set by rewardListener during playback. Success is sent only when the ad closes after a
        // reward, so closing early sends no callback.
        var isRewarded = false

        val rewardListener = OnUserEarnedRewardListener {
            isRewarded = true
        }

        rewardedAd?.let {
            it.setAdEventCallback(object : RewardedAdEventCallback {
                override fun onAdClicked() {
                    super.onAdClicked()
                }

                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    GameThemeUtils.isAdShowing = false
                    if (isRewarded) {
                        callback.onAdSuccess(activity)
                        FirebaseAnalyticsUtils.logRewardEarned(activity, arrayOf("filter_duplicate"))
                    }
                    isRewarded = false
                }

                override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                    super.onAdFailedToShowFullScreenContent(fullScreenContentError)
                    // A failed show only clears isAdShowing; neither callback method is called
                    // from here.
                    GameThemeUtils.isAdShowing = false
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                }
            })

            val isValidActivity = if (activity is BaseActivityParent) activity.isActive else true
            // Both the general validity check and the BaseActivityParent active check must pass,
            // or the ad is never shown, isAdShowing stays unchanged and the caller gets onAdFailed.
            if (ThemeUtils.isActivityValid(activity) && isValidActivity) {
                GameThemeUtils.isAdShowing = true
                it.show(activity, rewardListener)
            } else {
                callback.onAdFailed(activity)
            }
        }
    }

}
