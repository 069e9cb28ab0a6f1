/*
 * Helpers for rewarded ads and the premium upsell, built around one cached ad held in
 * RewardedAdSingletone. The dialogs offer three choices: watch an ad, go premium or cancel. The
 * premium-feature dialog shows the cached ad, or loads one with loadRewardedAd and then plays it
 * with showRewardedAd. When the premium pack is disabled, it opens the premium screen instead.
 * Loading fills the shared ad slot and showing empties it, so loading has to come before showing,
 * and GameThemeUtils.isAdShowing is true while an ad is on screen.
 */
@file:JvmName("UtilsKt")

package com.ixrovel.customthemelib.themepreferences.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.example.game_lib.GameThemeUtils
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.rewarded.OnUserEarnedRewardListener
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardItem
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback
import com.ixrovel.customthemelib.databinding.RewardedAdDialogBinding
import com.ixrovel.customthemelib.databinding.RewaredAdDialogForFilterBinding
import com.ixrovel.music.PremiumPackScreenNot
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RewardedAdSingletone
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.applyTitleStyle
import com.ixrovel.themelibrary.hide
import com.ixrovel.themelibrary.runOnMainThread
import com.ixrovel.themelibrary.show
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Loads a rewarded ad into the shared singleton and reports whether it succeeded
fun loadRewardedAd(
    applicationContext: Context,
    callback: (Boolean) -> Unit,
    rewardedId: String
) {
    // Both load callbacks post to the main thread with runOnMainThread, so callers can update
    // views from the callback directly.
    RewardedAd.load(
        AdRequest.Builder(rewardedId).build(),
        object : AdLoadCallback<RewardedAd> {
            override fun onAdLoaded(ad: RewardedAd) {
                // The ad is stored before the callback runs, so a caller that goes on to
                // showRewardedAd finds it in the slot.
                RewardedAdSingletone.getInstance().rewardedAd = ad
                runOnMainThread {
                    callback.invoke(true)
                }
            }

            // On failure the shared slot is left untouched and the caller gets false.
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                runOnMainThread {
                    callback.invoke(false)
                }
            }
        }
    )
}

/**
 * When the premium pack is enabled, PremiumPackScreenNot is started for a result with request code
 * 45, and the ?. call does nothing on a null receiver. Otherwise ThemeUtils decides what to
 * launch. Any Throwable is swallowed, so a launch that fails leaves the user where they were.
 */
fun Activity?.openPremiumScreen() {
    try {
        if(ThemeUtils.isPremiumPackEnabled()){
            val intent = Intent(this, PremiumPackScreenNot::class.java)
            this?.startActivityForResult(intent, 45)
        }else{
            ThemeUtils.launchPremiumScreen(this)
        }
    } catch (_: Throwable) {
    }
}

/**
 * This dialog only asks the user: true means watch and false means cancel, and loading or showing
 * the ad is left to the caller. Tapping "go premium" or touching outside dismisses the dialog
 * without invoking the callback.
 */
fun Activity.showRewardedAdDialog(
    title: String?, callback: (Boolean) -> Unit
) {
    val dialog = Dialog(this)
    dialog.setCanceledOnTouchOutside(true)
    val binding = RewardedAdDialogBinding.inflate(this.layoutInflater)
    val unlockAllLabel = SpannableString(this.getString(R.string.go_premium))
    // The span runs from 0 to the full length, so the whole label is underlined.
    unlockAllLabel.setSpan(UnderlineSpan(), 0, unlockAllLabel.length, 0)
    binding.unlockAllText.text = unlockAllLabel
    binding.messageText.setText(R.string.watch_short_video_to_access_feature)
    binding.titleText.applyTitleStyle()
    binding.titleText.text = title
    binding.unlockAllText.setOnClickListener {
        dialog.dismiss()
        openPremiumScreen()
    }
    dialog.setContentView(binding.root)
    dialog.show()
    // The callback runs before dismiss, so the caller reacts while the dialog is still attached.
    binding.cancelButton.setOnClickListener {
        callback.invoke(false)
        dialog.dismiss()
    }
    binding.watchAdLayout.setOnClickListener {
        callback.invoke(true)
        dialog.dismiss()
    }
}

/**
 * isActive lets the caller block the ad after an asynchronous load finishes, and showingRewardedAd
 * is called just before the ad appears. callback receives false on cancel and true once a shown ad
 * is dismissed.
 */
fun FragmentActivity.showAdDialogForPremiumFeature(
    title: String?,
    isActive: () -> Boolean,
    callback: (Boolean) -> Unit,
    showingRewardedAd: () -> Unit,
) {
    val dialog = Dialog(this)
    dialog.window?.setBackgroundDrawableResource(R.drawable.transparent_drawable)
    dialog.setCanceledOnTouchOutside(true)
    val binding = RewaredAdDialogForFilterBinding.inflate(this.layoutInflater)
    binding.titleText.applyTitleStyle()
    binding.titleText.text = title
    binding.unlockPremiumLayout.setOnClickListener {
        dialog.dismiss()
        openPremiumScreen()
    }
    dialog.setContentView(binding.root)
    dialog.show()
    binding.cancelButton.setOnClickListener {
        callback.invoke(false)
        dialog.dismiss()
    }
    binding.watchAdLayout.setOnClickListener {
        // With the premium pack disabled, the watch button skips ads entirely and goes to the
        // premium screen.
        if(ThemeUtils.isPremiumPackEnabled()){
            if(RewardedAdSingletone.getInstance().rewardedAd != null){
                // If the activity is gone, the caller is inactive or the dialog has closed, the
                // click does nothing and no callback fires.
                if (ThemeUtils.isActivityAlive(this) && isActive.invoke() && dialog.isShowing) {
                    dialog.dismiss()
                    showingRewardedAd.invoke()
                    showRewardedAd(this) {
                        callback.invoke(true)
                    }
                }
            } else{
                // No ad cached yet: show the loader and load one before showing
                binding.adLoader.show()
                binding.playButton.hide()
                // The ad id is read on the IO dispatcher and the load is started back on Main.
                // lifecycleScope cancels this work when the activity is destroyed.
                lifecycleScope.launch(Dispatchers.IO) {
                    val rewardedId = this@showAdDialogForPremiumFeature.getRewardedAdId()
                    withContext(Dispatchers.Main) {
                        loadRewardedAd(
                            this@showAdDialogForPremiumFeature.applicationContext,
                            { isLoaded ->
                                if (isLoaded) {
                                    // These checks run again because the user may have closed the
                                    // dialog or left the screen while the ad was loading.
                                    if (ThemeUtils.isActivityAlive(this@showAdDialogForPremiumFeature) && isActive.invoke() && dialog.isShowing) {
                                        dialog.dismiss()
                                        showingRewardedAd.invoke()
                                        showRewardedAd(this@showAdDialogForPremiumFeature) {
                                            callback.invoke(true)
                                        }
                                    }
                                } else {
                                    // A failed load restores the button text and hides the loader
                                    // so the user can tap again, then shows a toast.
                                    binding.adLoader.hide()
                                    binding.playButton.show()
                                    Toast.makeText(this@showAdDialogForPremiumFeature, com.ixrovel.themelibrary.R.string.ad_failed, Toast.LENGTH_SHORT).show()
                                }
                            },
                            rewardedId!!
                        )
                    }
                }
            }
        } else{
            dialog.dismiss()
            ThemeUtils.launchPremiumScreen(this)
        }
    }
}

fun Context.getRewardedAdId(): String? = getString(R.string.vp_rewarded_ad_id)

// Shows the cached rewarded ad and reports, once it is dismissed, whether the reward was earned
fun showRewardedAd(activity: Activity, callback: (Boolean) -> Unit) {
    // With no cached ad this returns at once and the callback never runs.
    if (RewardedAdSingletone.getInstance().rewardedAd != null) {
        // Carries the reward flag from the show listener to the dismissal callback.
        val passed = AtomicBoolean(false)

        RewardedAdSingletone.getInstance().rewardedAd.setAdEventCallback(object : RewardedAdEventCallback {
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                GameThemeUtils.isAdShowing = false
                RewardedAdSingletone.getInstance().rewardedAd = null
                val earned = passed.get()
                runOnMainThread {
                    callback.invoke(earned)
                }
            }

            // A failure to show only resets the flag and does not invoke the callback.
            override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                super.onAdFailedToShowFullScreenContent(fullScreenContentError)
                GameThemeUtils.isAdShowing = false
            }
        })

        // The flag stays true from here until the ad is dismissed or fails to show.
        GameThemeUtils.isAdShowing = true

        RewardedAdSingletone.getInstance().rewardedAd.show(
            activity,
            object : RewardedAdEventCallback, OnUserEarnedRewardListener {
                override fun onUserEarnedReward(rewardItem: RewardItem) {
                    passed.set(true)
                }
            })

        // The slot is cleared right after show() is called, so the null check in the
        // premium-feature dialog will load a fresh ad next time instead of reusing this one.
        RewardedAdSingletone.getInstance().rewardedAd = null
    }
}
