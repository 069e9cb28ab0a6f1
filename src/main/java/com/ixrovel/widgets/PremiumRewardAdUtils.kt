/*
 * Shows a rewarded ad that unlocks a premium feature and reports to the caller through
 * PremiumFeatureAdsCallbacks. loadRewardedAd first posts a 7-second main-thread timeout. It then
 * uses the Unity manager when Unity ads are enabled, otherwise an ad cached in
 * RewardedAdSingletone, otherwise a fresh AdMob load. Two shared flags decide whether the timeout
 * or a load result drives onBeforeAd and onAdFinished. Both show paths call onAdFinished only
 * after the reward or the second Unity listener has fired, and they skip showing when
 * ThemeUtils.isRewardedShown is set.
 */
package com.ixrovel.widgets

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Window
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.example.game_lib.UnityRewardedVideoAdManager
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.rewarded.OnUserEarnedRewardListener
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardItem
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback
import com.zenlalin.core_pulgin.isUnityAdsEnabled
import com.zenlalin.core_pulgin.plugins.reward.utils.RewardUtils
import com.ixrovel.music.databinding.RoundedCornerAlertBoxRewardedAdOldBinding
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.RewardedAdSingletone
import com.ixrovel.themelibrary.ThemeUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object PremiumRewardAdUtils {

    fun loadRewardedAd(activity: FragmentActivity, adsCallbacks: PremiumFeatureAdsCallbacks?) {
        // Ref.BooleanRef boxes a mutable flag that the timeout and the load lambdas share; every
        // load path sets it once it reaches a result.
        val adLoadCompleted = Ref.BooleanRef()
        // Only the timeout sets this; once it is true, later load results neither show an ad nor
        // fire the callbacks again.
        val timeoutTriggered = Ref.BooleanRef()
        // Any Exception or Error thrown while starting a load is caught below. Because the timeout
        // is already posted, it still releases the caller after 7000 ms unless a path has marked
        // completion.
        try {
            val progressDialog = adsCallbacks?.getProgressDialog()

            // ⏱️ Common timeout for all ad types (Unity/AdMob)
            Handler(Looper.getMainLooper()).postDelayed({
                // If no path has completed within 7000 ms, the caller gets onBeforeAd then
                // onAdFinished; a load that finishes at 8 s then only sets adLoadCompleted, or
                // caches the AdMob ad.
                if (!adLoadCompleted.element) {
                    adsCallbacks?.onBeforeAd()
                    timeoutTriggered.element = true
                    adsCallbacks?.onAdFinished()
                }
            }, 7000L)

            // ============================
            // 🔶 If Unity ads are enabled → Try Unity First
            // ============================
            if (isUnityAdsEnabled()) {
                // The Unity branch returns early, so AdMob is never tried in the same call, even
                // when Unity fails to load.
                val unityManager = UnityRewardedVideoAdManager.getInstance(activity)
                unityManager.loadAd { isSuccess ->
                    if (isSuccess) {
                        adLoadCompleted.element = true
                        if (!timeoutTriggered.element) {
                            showUnityAd(activity, adsCallbacks)
                        }
                    } else {
                        // On a failed load the caller still gets onBeforeAd and onAdFinished,
                        // unless the timeout has already sent them.
                        ThemeUtils.isRewardedLoaded = false
                        adLoadCompleted.element = true
                        if (!timeoutTriggered.element) {
                            adsCallbacks?.onBeforeAd()
                            adsCallbacks?.onAdFinished()
                        }
                    }
                }
                return
            }

            // ============================
            // 🔵 Default: Try AdMob Rewarded
            // ============================
            val currentRewardedAd = RewardedAdSingletone.getInstance().rewardedAd

            // A preloaded ad is shown at once, and the singleton slot is then cleared so the next
            // call loads a new ad.
            if (currentRewardedAd != null) {
                // onBeforeAd is called here only while the progress dialog is showing;
                // showRewardedAd then calls it again regardless.
                if (progressDialog?.isShowing == true) adsCallbacks?.onBeforeAd()
                Log.d("reward_tag", "got ad: ")
                // showRewardedAd installs its own callback with the same logging, which replaces
                // this one.
                currentRewardedAd.adEventCallback = object : RewardedAdEventCallback {
                    override fun onAdPaid(value: AdValue) {
                        super.onAdPaid(value)
                        try {
                            RewardUtils.logAdPaidEvent(activity, value, currentRewardedAd.adUnitId,
                                currentRewardedAd.responseInfo, "rewarded", currentRewardedAd
                            )
                        } catch (e: Throwable) {
                        }

                    }
                }
                // Marked completed before showing, so the pending timeout does nothing.
                adLoadCompleted.element = true
                showRewardedAd(activity, currentRewardedAd, adsCallbacks)
                RewardedAdSingletone.getInstance().rewardedAd = null
                return
            }

            // The !! throws when the remote-config key is null; the catch below swallows that, and
            // only the timeout then reaches the caller.
            RewardedAd.load(
                AdRequest.Builder(RemotConfigUtils.getVpPremiumFeatureRewardedKey(activity)!!).build(),
                object : AdLoadCallback<RewardedAd> {
                    override fun onAdLoaded(rewardedAd: RewardedAd) {

                        rewardedAd.adEventCallback = object : RewardedAdEventCallback {
                            override fun onAdPaid(value: AdValue) {
                                super.onAdPaid(value)
                                try {
                                    RewardUtils.logAdPaidEvent(activity, value, rewardedAd.adUnitId,
                                        rewardedAd.responseInfo, "rewarded", rewardedAd
                                    )
                                } catch (e: Throwable) {
                                }
                            }
                        }
                        adLoadCompleted.element = true
                        // A fresh ad is shown only if the timeout has not fired and the progress
                        // dialog is still showing. Otherwise it is stored in RewardedAdSingletone,
                        // so a later call can show it at once.
                        if (!timeoutTriggered.element) {
                            if (progressDialog?.isShowing == true) {
                                showRewardedAd(activity, rewardedAd, adsCallbacks)
                                return
                            }
                        }
                        RewardedAdSingletone.getInstance()
                            .rewardedAd = rewardedAd
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        // Runs on the main dispatcher, the same thread the timeout Handler uses.
                        CoroutineScope(Dispatchers.Main).launch {
                            ThemeUtils.isRewardedLoaded = false
                            adLoadCompleted.element = true
                            if (!timeoutTriggered.element) {
                                // Unlike the timeout, a load failure reports to the caller only
                                // while the progress dialog is showing.
                                if (progressDialog?.isShowing == true) {
                                    adsCallbacks?.onBeforeAd()
                                    adsCallbacks?.onAdFinished()
                                }
                            }
                        }
                    }
                })

        } catch (error: Exception) {
        } catch (e: Error) {
            Log.d("slkdjf", e.toString())
        }
    }


    /**
     * Calls onBeforeAd first and shows the ad; onAdFinished follows on dismissal only if the
     * reward listener fired. With a null ad, or with isRewardedShown set, nothing is shown and
     * this method never calls onAdFinished.
     */
    fun showRewardedAd(activity: FragmentActivity, rewardedAd: RewardedAd?, callbacks: PremiumFeatureAdsCallbacks?) {
        callbacks?.onBeforeAd()
        val hasUserEarnedReward = Ref.BooleanRef()
        if (rewardedAd != null) {
            val onUserEarnedRewardListener = OnUserEarnedRewardListener { rewardItem: RewardItem ->
                // Handle the reward.
                hasUserEarnedReward.element = true
            }
            // Setting this replaces any callback installed earlier by loadRewardedAd, keeping the
            // same paid-event logging.
            rewardedAd.adEventCallback = object : RewardedAdEventCallback {
                override fun onAdPaid(value: AdValue) {
                    super.onAdPaid(value)
                    try {
                        RewardUtils.logAdPaidEvent(activity, value, rewardedAd.adUnitId,
                            rewardedAd.responseInfo, "rewarded", rewardedAd
                        )
                    } catch (e: Throwable) {
                    }
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                }

                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    // The finish step runs in the activity's lifecycleScope, so it is dropped if
                    // the activity has already been destroyed.
                    ThemeUtils.isRewardedLoaded = false
                    activity.lifecycleScope.launch(Dispatchers.Main) {
                        if (hasUserEarnedReward.element) {
                            callbacks?.onAdFinished()
                        }
                        hasUserEarnedReward.element = false
                    }
                }

                // A failure to show clears the loaded flag but sends nothing to the caller.
                override fun onAdFailedToShowFullScreenContent(adError: FullScreenContentError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    ThemeUtils.isRewardedLoaded = false
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                }

                override fun onAdShowedFullScreenContent() {
                }
            }

            // isRewardedLoaded stays true from just before show until the dismiss or failure
            // callback clears it.
            if (!ThemeUtils.isRewardedShown) {
                Log.d("heelo_reward", "appOpen false")
                ThemeUtils.isRewardedLoaded = true
                rewardedAd.show(activity, onUserEarnedRewardListener)
            } else {
                Log.d("heelo_reward", "appOpen true")
            }
        }
    }

    /**
     * Shows the Unity rewarded ad; the callbacks are finished on close only
     * when the second listener has fired before.
     */
    private fun showUnityAd(activity: FragmentActivity, callbacks: PremiumFeatureAdsCallbacks?) {
        callbacks?.onBeforeAd()
        val adShownSuccessfully = Ref.BooleanRef()
        // When isRewardedShown is set nothing is shown, and this method sends no onAdFinished.
        if (!ThemeUtils.isRewardedShown) {
            ThemeUtils.isRewardedLoaded = true
            val unityManager = UnityRewardedVideoAdManager.getInstance(activity)
            // The close lambda ignores isSuccess and relies only on adShownSuccessfully;
            // isRewardedLoaded is true from just before showAd until close.
            unityManager.showAd(
                { isSuccess ->
                    ThemeUtils.isRewardedLoaded = false
                    if (adShownSuccessfully.element) {
                        callbacks?.onAdFinished()
                    }
                    adShownSuccessfully.element = false
                },
                { _ ->
                    adShownSuccessfully.element = true
                }
            )
        } else {
            Log.d("heelo_reward", "appOpen true")
        }
    }

    /**
     * Dialog offering three choices, each of which closes it: dismiss, open premium or offline
     * through ThemeUtils, or watch an ad. Watching starts loadRewardedAd with the given callback
     * only when ThemeUtils.isGameThemeEnabled() is true; otherwise it shows the offline bottom
     * sheet.
     */
    class RoundedCornerAlertBox(activity: FragmentActivity, activityName: String, callback: PremiumFeatureAdsCallbacks) :
        Dialog(activity, R.style.MY_CustomDialog) {
        private val alertBoxRewardedAdOldBinding: RoundedCornerAlertBoxRewardedAdOldBinding

        init {
            alertBoxRewardedAdOldBinding = RoundedCornerAlertBoxRewardedAdOldBinding.inflate(activity.layoutInflater)
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(alertBoxRewardedAdOldBinding.root)
            // The white GradientDrawable with a 40 px corner radius replaces the plain colour set
            // below it, giving the container rounded corners.
            val shape = GradientDrawable()
            shape.setColor(Color.WHITE) // Set the color of the shape
            shape.cornerRadius = 40f // Set the radius of the corners

            alertBoxRewardedAdOldBinding.container.setBackgroundColor(Color.WHITE)
            alertBoxRewardedAdOldBinding.container.background = shape
            alertBoxRewardedAdOldBinding.container.setPadding(20, 20, 20, 20)
            // Only the exact name "Widget_fragment" gets widget-specific texts. Any other name
            // keeps alertMessage as laid out and sets alertMessageText to an empty string.
            val watchAdToWidget = if (activityName == "Widget_fragment") {
                context.getString(com.ixrovel.music.R.string.Watch_a_short_to_Widget)
            } else {
                ""
            }

            alertBoxRewardedAdOldBinding.alertMessage.setTextColor(Color.BLACK)
            if (activityName == "Widget_fragment") {
                alertBoxRewardedAdOldBinding.alertMessage.text = context.getString(com.ixrovel.music.R.string.claim_it_forever)
            }
            alertBoxRewardedAdOldBinding.alertMessageText.setTextColor(Color.BLACK)
            alertBoxRewardedAdOldBinding.alertMessageText.text = watchAdToWidget
            alertBoxRewardedAdOldBinding.dismissButton.setOnClickListener {
                dismiss()
            }
            alertBoxRewardedAdOldBinding.unlockAll.setOnClickListener {
                ThemeUtils.openPremiumOrOffline(activity)
                dismiss()
            }
            alertBoxRewardedAdOldBinding.watchAd.setOnClickListener {
                if(ThemeUtils.isGameThemeEnabled()) loadRewardedAd(activity, callback)
                else ThemeUtils.showOfflineBottomSheet(activity)
                dismiss()
            }
        }
    }
}
