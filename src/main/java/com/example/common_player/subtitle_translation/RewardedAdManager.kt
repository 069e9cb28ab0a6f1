/*
 * Caches at most one rewarded ad in a process-wide object and puts a cancellable progress dialog
 * in front of loading and showing it. loadRewardedAd shows the dialog and fetches an ad only when
 * GameThemeUtils.nightModeEnabled is true. It invokes its callback whether or not an ad arrived,
 * and showRewardedAd then plays the cached ad or calls onFailed. Both methods share rewardedAd,
 * loading, progressDialog and suppressNextShow, so load must run before show. A key press that
 * closes the dialog makes the next show do nothing.
 */
package com.example.common_player.subtitle_translation

import android.app.Activity
import android.content.Context
import com.example.game_lib.GameThemeUtils
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.rewarded.OnUserEarnedRewardListener
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardItem
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback
import com.ixrovel.themelibrary.InterstitialAdUtils
import com.ixrovel.themelibrary.runOnUiThread
import com.ixrovel.themelibrary.ui.AppProgressDialog

object RewardedAdManager {
    private var rewardedAd: RewardedAd? = null
    private var loading = false
    /**
     * Reused across loads while set and cleared after each dismissal, so the next load builds a
     * dialog with its own caller's context.
     */
    var progressDialog: AppProgressDialog? = null
    private var suppressNextShow = false // avoid stray show after user cancels loading dialog
    var isTranslationUnlocked = true
    private var rewardedAdEnabled = true

    /** Whether translation still asks for a rewarded ad; off once one was watched this session. */
    fun isRewardedAdEnabled(): Boolean = rewardedAdEnabled

    fun setEnabled(enabled: Boolean) {
        rewardedAdEnabled = enabled
    }

    fun loadRewardedAd(context: Context, id: String, onAdLoaded: () -> Unit) {
        if (progressDialog == null) {
            progressDialog = AppProgressDialog(context, true).apply {
                // Any key event on the dialog closes it and marks the coming show as cancelled;
                // returning false lets the event carry on to normal handling.
                setOnKeyListener { _, _, _ ->
                    try { progressDialog?.dismiss() } catch (e: Throwable) {}
                    progressDialog = null
                    suppressNextShow = true
                    false
                }
            }
        }

        if (rewardedAd == null) {
            // A fresh load clears an earlier cancel so it does not swallow this round's show.
            suppressNextShow = false
            progressDialog?.show()
            // A load is already in flight, so only the first caller's callback runs when it
            // completes.
            if (loading) return

            if (GameThemeUtils.nightModeEnabled) {
                loading = true
                val request = AdRequest.Builder(id).build()
                RewardedAd.load(request, object : AdLoadCallback<RewardedAd> {
                    override fun onAdLoaded(ad: RewardedAd) {
                        runOnUiThread {
                            rewardedAd = ad
                            loading = false
                            onAdLoaded.invoke()
                            runCatching { progressDialog?.dismiss(); progressDialog = null }
                        }
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        runOnUiThread {
                            rewardedAd = null
                            loading = false
                            // The callback runs on failure too, so the caller goes on to
                            // showRewardedAd, which then calls onFailed because rewardedAd is
                            // null.
                            onAdLoaded.invoke()
                            runCatching { progressDialog?.dismiss(); progressDialog = null }
                        }
                    }
                })
            } else {
                // Without night mode no ad is requested; the callback runs at once and a later
                // show finds no ad.
                runCatching { InterstitialAdUtils.mobileAdInitialize() }
                onAdLoaded()
                runCatching { progressDialog?.dismiss(); progressDialog = null }
            }
        } else {
            onAdLoaded()
            runCatching { progressDialog?.dismiss(); progressDialog = null }
        }
    }

    fun showRewardedAd(activity: Activity, onEarned: () -> Unit, onFailed: () -> Unit) {
        if (suppressNextShow) { suppressNextShow = false; return }
        val ad = rewardedAd
        runCatching { progressDialog?.dismiss() }
        // No cached ad, for example after a failed or skipped load, so failure is reported without
        // showing anything.
        if (ad == null) { onFailed(); return }
        ad.adEventCallback = object : RewardedAdEventCallback {
            override fun onAdDismissedFullScreenContent() {
                GameThemeUtils.isFullScreenAdShowing = false
            }

            override fun onAdFailedToShowFullScreenContent(adError: FullScreenContentError) {
                GameThemeUtils.isFullScreenAdShowing = false
                runOnUiThread {
                    rewardedAd = null
                    onFailed()
                }
            }

            override fun onAdShowedFullScreenContent() {
                // an ad can be shown only once, so drop it as soon as it is on screen
                runOnUiThread { rewardedAd = null }
            }
        }
        // Set before showing and cleared only by dismissal or by a failure to show.
        GameThemeUtils.isFullScreenAdShowing = true
        val listener = OnUserEarnedRewardListener { _: RewardItem -> runOnUiThread { onEarned() } }
        ad.show(activity, listener)
    }
}
