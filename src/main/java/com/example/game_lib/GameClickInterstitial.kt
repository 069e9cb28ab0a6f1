/*
 * Shows interstitial ads only after a number of user actions. preload reads the enable flag and
 * two thresholds from remote config on an IO coroutine, then, on the main thread, loads at most
 * one ad into a single cached slot. registerAction counts actions; once the current threshold is
 * reached and an ad is cached, it marks that ad ready to show. takeReadyAd hands out that ad once
 * and empties the slot, so preload must run again before the next show. After the first show,
 * altThreshold replaces baseThreshold until reset.
 */
package com.example.game_lib

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.example.game_lib.RemoteConfigUtilsGame.GameRemoteConfig
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object GameClickInterstitial {

    /**
     * These three are written from the IO coroutine in refreshConfig and read on the main thread.
     */
    @Volatile
    private var adsEnabled = false
    @Volatile
    private var baseThreshold = 1L
    @Volatile
    private var altThreshold = 1L

    private var actionCount = 0L
    private var useAltThreshold = false
    private var cachedAd: InterstitialAd? = null
    private var readyToShow = false
    private var lastLoadTime = 0L

    fun canShowAds(activity: FragmentActivity): Boolean {
        return !GameThemeUtils.isNightModeSet(activity) && adsEnabled
    }

    fun registerAction(activity: FragmentActivity) {
        // Every call clears the ready mark, so takeReadyAd only returns an ad when it directly
        // follows the call that set it.
        readyToShow = false

        if (!canShowAds(activity) || !GameThemeUtils.isNetworkConnected()) {
            return
        }

        val threshold = if (useAltThreshold) altThreshold else baseThreshold

        // With baseThreshold 2, the first two calls raise actionCount to 2, and the third call, if
        // an ad is cached, sets the ready mark and returns the count to 0. With no ad cached, the
        // count keeps growing.
        if (cachedAd != null && actionCount >= threshold) {
            actionCount = 0
            useAltThreshold = true
            readyToShow = true
            return
        }

        actionCount++
    }

    fun preload(activity: FragmentActivity, adUnitId: String?) {
        refreshConfig(activity) {
            loadAfterConfig(activity, adUnitId)
        }
    }

    fun reset() {
        actionCount = 0
        useAltThreshold = false
        readyToShow = false
    }

    fun takeReadyAd(): InterstitialAd? {
        if (!readyToShow) return null
        readyToShow = false
        val ad = cachedAd
        cachedAd = null
        return ad
    }

    private fun loadIfNeeded(activity: FragmentActivity, adUnitId: String?) {
        if (cachedAd != null) return
        val now = System.currentTimeMillis()
        // Skip while a load started less than a minute ago is still pending
        if (now - lastLoadTime < 60_000L) return
        if (adUnitId.isNullOrEmpty()) return
        if (!GameThemeUtils.nightModeEnabled) return
        if (!GameThemeUtils.isNetworkConnected()) return
        if (!canShowAds(activity)) return

        // A non-zero lastLoadTime marks a pending load, and each callback clears it so the next
        // preload can retry at once.
        lastLoadTime = now
        InterstitialAdUtils.loadAd(
            adUnitId,
            activity,
            object : InterstitialAdUtils.CustomInterstitialAdLoadCallback {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    cachedAd = interstitialAd
                    lastLoadTime = 0L
                }
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    lastLoadTime = 0L
                }
                override fun onLoadCancelled() { lastLoadTime = 0L }
                override fun onLoadTimedOut() { lastLoadTime = 0L }
            }
        )
    }

    private fun refreshConfig(activity: FragmentActivity, thenLoad: () -> Unit) {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            adsEnabled = GameRemoteConfig.isClickInterstitialEnabled(activity)
            baseThreshold = GameRemoteConfig.getClickInterstitialFirstSkip(activity)
            altThreshold = GameRemoteConfig.getClickInterstitialFrequency(activity)
            withContext(Dispatchers.Main) { thenLoad() }
        }
    }

    private fun loadAfterConfig(activity: FragmentActivity, adUnitId: String?) {
        loadIfNeeded(activity, adUnitId)
    }
}
