/*
 * Presents a bottom sheet that offers ad-free time for watching a rewarded ad, then loads and
 * shows that ad from Unity or AdMob and credits the reward. showPeriodicBottomSheet checks a
 * snooze preference off the main thread and then calls showAdFreeBottomSheet. That sheet's button
 * routes to loadUnityRewardedAd or loadGoogleRewardedAd. On a reward the AD_FREE_TIME preference
 * is pushed forward and several cached ad holders are cleared. After a Unity ad, an AdMob ad
 * stored in RewardedAdSingletone decides whether showExtendBottomSheet runs a countdown sheet or
 * grantAdFreeAndRestart disables ads and restarts the app.
 */
package com.ixrovel.music

import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.example.base.utils.getLongPref
import com.example.base.utils.setLongPref
import com.example.game_lib.GameThemeUtils
import com.example.game_lib.UnityRewardedVideoAdManager
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.rewarded.OnUserEarnedRewardListener
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.checkbox.MaterialCheckBox
import com.velvodor.fenster.activity.MyApplication
import com.velvodor.fenster.helper.Utils
import com.zenlalin.core_pulgin.isEnabled
import com.ixrovel.music.videoplayer.R
import com.ixrovel.themelibrary.AdLoadedDataHolder
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.EntryInterstitialSingletone
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.MusicTransitionInterstitialSingletone
import com.ixrovel.themelibrary.RewardedAdSingletone
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataHolder
import com.simplemobiletools.filemanager.pro.filterduplicate.FilterDuplicateNativeAdSingeleton
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no state of its own: each call builds its own dialog and passes activity, isActive and
 * rewardAdId down the call chain. It passes itself to AdFreeCallback and CountDownCollector so
 * they can call back into it.
 */
class AdFreeBottomSheet {


    /**
     * Show bottom sheet to get ad free or extend time
     * @param activity
     * @param fromExtend - set true to show extend bottom sheet
     * @param isPeriodic - set true to show periodic checkbox
     * @param rewardAdId - reward ad id
     * @param isActive - check if activity is active or not
     * */
    fun showAdFreeBottomSheet(
        activity: FragmentActivity,
        fromExtend: Boolean,
        isPeriodic: Boolean,
        rewardAdId: String,
        isActive: () -> Boolean
    ) {
        // The gate is read before the try block. When it says no, onAdFreeSheetUnavailable is
        // called and no dialog is built.
        val canShowSheet = ThemeUtils.canShowAdFreeSheet()
        // Any exception while building or showing the sheet is swallowed, so a failure means no
        // sheet appears and the caller is not told.
        try {
            if (!canShowSheet) {
                ThemeUtils.onAdFreeSheetUnavailable(activity)
                return
            }
            // When ThemeUtils.isActivityAlive reports the activity gone, nothing is shown.
            if (!ThemeUtils.isActivityAlive(activity)) return

            val bottomSheetDialog = BottomSheetDialog(activity, com.ixrovel.themelibrary.R.style.CustomBottomSheetDialogTheme)
            val bottomSheetView = activity.layoutInflater.inflate(R.layout.bottom_sheet_ad_free, null)
            bottomSheetDialog.setContentView(bottomSheetView)

            // Cleared by the dismiss listener; its current value is copied into the load call at
            // the moment the action button is clicked.
            var showAd = true

            // Extend mode reuses the same layout and only swaps three texts.
            if (fromExtend) {
                bottomSheetView.findViewById<TextView>(R.id.tv_congratulations).setText(com.ixrovel.themelibrary.R.string.ad_free_will_expire)
                bottomSheetView.findViewById<TextView>(R.id.tv_you_can_get).setText(com.ixrovel.themelibrary.R.string.you_can_increase)
                bottomSheetView.findViewById<TextView>(R.id.tv_receive_now).text =
                    activity.getString(com.ixrovel.themelibrary.R.string.extend_time)
            }

            val periodicCheckBox = bottomSheetView.findViewById<MaterialCheckBox>(R.id.check_box_min_ad_free)

            // In periodic mode the do-not-display checkbox and its label are made visible.
            // Otherwise the view_ad_free_btm_sheet view gets a fixed 330 dp height instead.
            if (isPeriodic) {
                bottomSheetView.findViewById<TextView>(R.id.tv_do_not_display).visibility = View.VISIBLE
                periodicCheckBox.visibility = View.VISIBLE
            } else {
                val view = bottomSheetView.findViewById<View>(R.id.view_ad_free_btm_sheet)
                val params = view.layoutParams
                params.height = Utils.dpToPx(activity, 330)
                view.layoutParams = params
            }

            // Runs on every kind of dismissal. A ticked checkbox stores a snooze deadline, which
            // showPeriodicBottomSheet compares with the current time before showing again.
            bottomSheetDialog.setOnDismissListener {
                try {
                    showAd = false
                    if (periodicCheckBox.isChecked) {
                        // hide the sheet for three days
                        setLongPref("ad_free_bottom_sheet_disable_time", System.currentTimeMillis() + 259200000)
                    }
                    // View.getAnimation can return null, so this may throw; the empty catch keeps
                    // dismissal from crashing.
                    bottomSheetView.findViewById<View>(R.id.shine).animation.cancel()
                } catch (_: Throwable) {
                }
            }

            // Starts the shine effect that the dismiss listener later cancels.
            startShineAnimation(bottomSheetView.findViewById(R.id.shine), activity)

            // Shows a loader and hides the attribution text before loading; the sheet stays open
            // until the load succeeds or fails.
            bottomSheetView.findViewById<View>(R.id.action_button).setOnClickListener {
                bottomSheetView.findViewById<View>(R.id.reward_ad_loader).visibility = View.VISIBLE
                bottomSheetView.findViewById<View>(R.id.tv_ad_attr).visibility = View.GONE

                // Unity is used when isEnabled is true and AdMob otherwise; both get the
                // same activity, dialog, mode and rewardAdId.
                if (isEnabled) {
                    loadUnityRewardedAd(activity, bottomSheetDialog, fromExtend, showAd, isActive, rewardAdId)
                } else {
                    loadGoogleRewardedAd(activity, rewardAdId, bottomSheetDialog, fromExtend, showAd, isActive)
                }
            }

            bottomSheetDialog.show()
        } catch (_: Throwable) {
        }
    }

    /**
     * Loads and displays a Unity rewarded ad.
     *
     * This method handles the complete Unity ad flow including loading, displaying,
     * and handling reward callbacks.
     *
     * @param activity The hosting activity context
     * @param bottomSheetDialog The dialog to dismiss after loading completes
     * @param fromExtend Whether this is extend mode (passed to callback)
     * @param showAd Whether to show the ad (false if dialog was dismissed)
     * @param isActive Lambda to check if activity is still active during callbacks
     * @param rewardAdId AdMob reward ad ID for next load
     */
    private fun loadUnityRewardedAd(
        activity: FragmentActivity,
        bottomSheetDialog: BottomSheetDialog,
        fromExtend: Boolean,
        showAd: Boolean,
        isActive: () -> Boolean,
        rewardAdId: String
    ) {
        // Get Unity RewardedVideoAdManager singleton
        UnityRewardedVideoAdManager.getInstance(activity).loadAd { isSuccess ->

            if (isSuccess) {
                // The ad is shown only if the activity is alive, isActive() is true, showAd was
                // true at click time and the sheet is still showing; otherwise the loaded ad is
                // left unused.
                if (ThemeUtils.isActivityAlive(activity) && isActive() && showAd && bottomSheetDialog.isShowing) {
                    bottomSheetDialog.dismiss()
                    // loadAd is !fromExtend, so an AdMob preload is requested only outside extend
                    // mode.
                    showUnityRewarddAd(activity, !fromExtend, 15 /** time add in minutes */, rewardAdId, isActive, fromExtend)
                }
            } else {
                // On failure the sheet is closed and a retry toast shown; any exception from
                // either is swallowed.
                try {
                    bottomSheetDialog.dismiss()
                    Toast.makeText(
                        activity,
                        activity.getString(com.ixrovel.themelibrary.R.string.loading_failed_please_try_again),
                        Toast.LENGTH_SHORT
                    ).show()
                } catch (_: Throwable) {
                }
            }
        }
    }

    /**
     * Shows the loaded Unity ad with two callbacks: the first picks the follow-up screen, and the
     * second credits bonusTime minutes when isRewarded is true.
     */
    private fun showUnityRewarddAd(
        activity: FragmentActivity,
        loadAd: Boolean,
        bonusTime: Long,
        rewardAdId: String,
        isActive: () -> Boolean,
        fromExtend: Boolean
    ) {
        if (ThemeUtils.isActivityAlive(activity)) {
            // If an AdMob rewarded ad is already stored in RewardedAdSingletone, the extend sheet
            // is offered. Otherwise ad-free mode is granted at once, which returns early in extend
            // mode.
            UnityRewardedVideoAdManager.getInstance(activity).showAd({ _ ->
                if (RewardedAdSingletone.getInstance().rewardedAd != null) {
                    showExtendBottomSheet(activity, isActive, fromExtend, rewardAdId)
                } else {
                    grantAdFreeAndRestart(activity, fromExtend)
                }
            }, { isRewarded ->
                if (isRewarded) {
                    // Clears cached native, interstitial and cross-promotion data and updates
                    // preferences on the IO dispatcher.
                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        FilterDuplicateNativeAdSingeleton.setInstance(null)
                        AdLoadedDataHolder.setLoadedAd(null)
                        MyApplication.setUnifiedNativeAd(null)
                        AppDataHolder.setCachedApps(null)
                        MusicTransitionInterstitialSingletone.getInstance().setInterstitialAd(null)

                        val currentTime = System.currentTimeMillis()
                        // The extension starts from the later of the stored expiry and now, so
                        // unused time is kept and a missing or expired value counts from now. With
                        // 15 minutes, an expiry 5 minutes ahead becomes 20 minutes ahead, and one
                        // 10 minutes past becomes 15 minutes ahead.
                        val existingExtraTime = max(
                            AppThemePrefrences.getLongSharedPreference(activity, "AD_FREE_TIME", currentTime), currentTime
                        )
                        // Minutes times 60,000 gives milliseconds, so 15 minutes adds 900,000.
                        AppThemePrefrences.setLongSharedPreference(activity, "AD_FREE_TIME", existingExtraTime + bonusTime * 60 * 1000)
                        FirebaseAnalyticsUtils.logRewardEarned(activity, arrayOf("ad_free_home"))
                    }
                }
            })
            // The preload starts right after showAd is called, not after the reward.
            if (loadAd) {
                loadRewardedAd(activity, rewardAdId)
            }
        }
    }

    /**
     * Loads a Google AdMob rewarded ad and shows it once loaded.
     *
     * @param activity The hosting activity context
     * @param rewardAdId AdMob reward ad unit ID
     * @param bottomSheetDialog The dialog to dismiss after loading completes
     * @param fromExtend Whether this is extend mode (passed to callback)
     * @param showAd Whether to show the ad (false if dialog was dismissed)
     * @param isActive Lambda to check if activity is still active during callbacks
     */
    private fun loadGoogleRewardedAd(
        activity: FragmentActivity,
        rewardAdId: String,
        bottomSheetDialog: BottomSheetDialog,
        fromExtend: Boolean,
        showAd: Boolean,
        isActive: () -> Boolean
    ) {
        // rewardAdId is the ad unit ID handed to the builder.
        val adRequest = AdRequest.Builder(rewardAdId).build()
        RewardedAd.load(adRequest, object : AdLoadCallback<RewardedAd> {

            override fun onAdLoaded(rewardedAd: RewardedAd) {
                super.onAdLoaded(rewardedAd)
                // Same checks as the Unity path. The event callback is set before show so it
                // is in place when the ad opens.
                if (ThemeUtils.isActivityAlive(activity) && isActive() && showAd && bottomSheetDialog.isShowing) {
                    bottomSheetDialog.dismiss()
                    setUpAdFreeCallback(rewardedAd, activity, isActive, fromExtend, rewardAdId)
                    // Grants 15 minutes per reward and requests an AdMob preload only when not in
                    // extend mode.
                    showRewardedAd(rewardedAd, activity, !fromExtend, rewardAdId, 15)
                }
            }

            // Failure closes the sheet and shows a retry toast; nothing is retried automatically.
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                try {
                    bottomSheetDialog.dismiss()
                    Toast.makeText(
                        activity,
                        activity.getString(com.ixrovel.themelibrary.R.string.loading_failed_please_try_again),
                        Toast.LENGTH_SHORT
                    ).show()
                } catch (_: Throwable) {
                }
            }
        })
    }

    /**
     * Preloads an AdMob ad into RewardedAdSingletone with an AdLoadedEventCallback attached. Load
     * failures are not handled here, so the singleton is left as it was.
     */
    private fun loadRewardedAd(activity: FragmentActivity, rewardAdId: String) {
        val adRequest = AdRequest.Builder(rewardAdId).build()
        RewardedAd.load(adRequest, object : AdLoadCallback<RewardedAd> {
            override fun onAdLoaded(rewardedAd: RewardedAd) {
                super.onAdLoaded(rewardedAd)
                RewardedAdSingletone.getInstance().setRewardedAd(rewardedAd)
                rewardedAd.adEventCallback = AdLoadedEventCallback(activity, rewardedAd)
            }
        })
    }

    /**
     * Replaces the ad's event callback with an AdFreeCallback that receives this instance, so this
     * ad's events go there instead of to an AdLoadedEventCallback.
     */
    private fun setUpAdFreeCallback(
        rewardedAd: RewardedAd,
        activity: FragmentActivity,
        isActive: () -> Boolean,
        fromExtend: Boolean,
        rewardAdId: String
    ) {
        rewardedAd.adEventCallback =
            AdFreeCallback(
                activity,
                rewardedAd,
                this,
                isActive,
                fromExtend,
                rewardAdId
            )
    }

    /**
     * Shows an AdMob rewarded ad and credits adFreeTime minutes when the reward is earned; a null
     * ad is ignored.
     */
    fun showRewardedAd(
        rewardedAd: RewardedAd?,
        activity: FragmentActivity,
        loadAd: Boolean,
        rewardAdId: String,
        adFreeTime: Long
    ) {

        if (rewardedAd == null) return

        val adCallback = OnUserEarnedRewardListener {
            activity.lifecycleScope.launch(Dispatchers.IO) {
                FilterDuplicateNativeAdSingeleton.setInstance(null)
                AdLoadedDataHolder.setLoadedAd(null)
                MyApplication.setUnifiedNativeAd(null)
                AppDataHolder.setCachedApps(null)
                MusicTransitionInterstitialSingletone.getInstance().setInterstitialAd(null)

                val currentTime = System.currentTimeMillis()
                val existingExtraTime = max(
                    AppThemePrefrences.getLongSharedPreference(activity, "AD_FREE_TIME", currentTime), currentTime
                )
                // extraTimeInMillis minus currentTime is adFreeTime in milliseconds. The stored
                // value therefore becomes max(stored, now) plus adFreeTime minutes, the same
                // result as the Unity path.
                val extraTimeInMillis =
                    currentTime + (adFreeTime * 60 * 1000)
                AppThemePrefrences.setLongSharedPreference(activity, "AD_FREE_TIME", existingExtraTime + (extraTimeInMillis - currentTime))
                FirebaseAnalyticsUtils.logRewardEarned(activity, arrayOf("ad_free_home"))
            }
        }

        if (ThemeUtils.isActivityAlive(activity)) {
            GameThemeUtils.appOpenShow = true
            rewardedAd.show(activity, adCallback)
            // The preload begins right after show is called, so a later offer can find an ad in
            // RewardedAdSingletone.
            if (loadAd) loadRewardedAd(activity, rewardAdId)
        }
    }

    /**
     * Extend Ad Free time
     * */
    fun showExtendBottomSheet(
        activity: FragmentActivity,
        isActive: () -> Boolean,
        fromExtend: Boolean,
        rewardAdId: String
    ) {
        // Builds the countdown sheet; any exception is swallowed and nothing appears.
        try {
            if (!ThemeUtils.isActivityAlive(activity)) return
            val bottomSheetDialog = BottomSheetDialog(activity, com.ixrovel.themelibrary.R.style.CustomBottomSheetDialogTheme)
            val bottomSheetView = activity.layoutInflater.inflate(R.layout.ad_free_extend, null)
            bottomSheetDialog.setContentView(bottomSheetView)
            // The countdown and dismiss handling are wired before show, so even a quick dismissal
            // cancels the job.
            startCountDownTimer(activity, bottomSheetView, bottomSheetDialog, isActive, fromExtend, rewardAdId)
            bottomSheetDialog.show()
        } catch (_: Throwable) {
        }
    }

    fun showPeriodicBottomSheet(
        activity: FragmentActivity,
        adFreeBottomSheetEnabled: Boolean,
        rewardAdId: String?,
        isActive: () -> Boolean
    ) {
        // The snooze preference is read on the IO dispatcher and the sheet is shown on Main. A
        // disabled flag or a null or empty ad ID ends the coroutine silently.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            if (!adFreeBottomSheetEnabled || rewardAdId.isNullOrEmpty()) return@launch
            // the user asked not to see the sheet for a while
            if (System.currentTimeMillis() < getLongPref("ad_free_bottom_sheet_disable_time", 0L)) return@launch
            withContext(Dispatchers.Main) {
                // isActive() is checked again after the switch to the main thread, just before the
                // dialog is built.
                if (isActive()) {
                    // Opens the non-extend sheet with the do-not-display checkbox shown.
                    showAdFreeBottomSheet(activity, false, true, rewardAdId, isActive)
                }
            }
        }
    }

    private fun startCountDownTimer(
        activity: FragmentActivity,
        bottomSheetView: View,
        bottomSheetDialog: BottomSheetDialog,
        isActive: () -> Boolean,
        fromExtend: Boolean,
        rewardAdId: String
    ) {
        // shared with the collector, which may clear it
        val shouldGrantAdFree = Ref.BooleanRef()
        shouldGrantAdFree.element = true
        // The countdown runs in the activity's lifecycleScope, so it ends on dismiss or when that
        // lifecycle is destroyed.
        val job = activity.lifecycleScope.launch {
            // countDownFlow is given 4, and its values are produced on Dispatchers.Default.
            // CountDownCollector receives them together with the dialog and shouldGrantAdFree.
            countDownFlow(4)
                .collect(collector = CountDownCollector(
                    bottomSheetView,
                    activity,
                    isActive,
                    shouldGrantAdFree,
                    bottomSheetDialog,
                    this@AdFreeBottomSheet,
                    fromExtend,
                    rewardAdId
                ))

        }

        bottomSheetView.findViewById<TextView>(R.id.tv_no_thanks).setOnClickListener {
            bottomSheetDialog.dismiss()
        }

        // Every dismissal, No thanks included, cancels the countdown and grants ad-free mode
        // unless the collector has cleared the flag.
        bottomSheetDialog.setOnDismissListener {
            job.cancel()
            if (shouldGrantAdFree.element) {
                grantAdFreeAndRestart(activity, fromExtend)
            }
        }
    }

    /**
     * Does nothing in extend mode or when the activity is gone. Otherwise it clears cached ads,
     * sets DISABLE_ALL_ADS in the app config map, shows a toast and restarts the app.
     */
    internal fun grantAdFreeAndRestart(activity: FragmentActivity, fromExtend: Boolean) {
        Log.d("ad_tag", "onAdDismissedFullScreenContent: $activity")

        if (!ThemeUtils.isActivityAlive(activity) || fromExtend) {
            return
        }

        EntryInterstitialSingletone.getInstance().setInterstitialAd(null)
        MyApplication.setUnifiedNativeAd(null)
        AppThemePrefrences.getAppConfig()["DISABLE_ALL_ADS"] = true
        AdLoadedDataHolder.setLoadedAd(null)
        MusicTransitionInterstitialSingletone.getInstance().setInterstitialAd(null)
        AppDataHolder.setCachedApps(null)

        Utils.showToast(activity, activity.getString(com.ixrovel.themelibrary.R.string.congratulations_you_got_ad_free_time))
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one. The restart and finish follow 300 ms later.
        Handler().postDelayed({
            ThemeUtils.restartApp(activity)
            activity.finish()
        }, 300)
    }

    /**
     * flowOn moves the work of countDownFlowBlock to Dispatchers.Default, while collection stays
     * in the caller's context.
     */
    private fun countDownFlow(seconds: Int) = flow(
        countDownFlowBlock(seconds)
    ).flowOn(Dispatchers.Default)
}
