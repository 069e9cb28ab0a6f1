/*
 * Rewarded video through Unity Ads. The Unity Ads SDK is not part of this build (no served package
 * has it), so a load never fills: load callbacks get false, isAdLoaded stays false, and a show
 * closes at once without a reward. The call surface is the one the app's screens use.
 */
package com.example.game_lib

import android.app.Activity
import android.os.Handler
import android.os.Looper

class UnityRewardedVideoAdManager private constructor() {

    companion object {
        private val instance by lazy { UnityRewardedVideoAdManager() }
        private var adLoaded = false

        @JvmStatic
        fun getInstance(activity: Activity?): UnityRewardedVideoAdManager = instance

        @JvmStatic
        fun get(activity: Activity?): UnityRewardedVideoAdManager = instance

        @JvmStatic
        fun getManager(activity: Activity?): UnityRewardedVideoAdManager = instance

        @JvmStatic
        fun shared(activity: Activity?): UnityRewardedVideoAdManager = instance

        @JvmStatic
        fun isAdLoaded(): Boolean = adLoaded
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Reports the load result on the main thread.
     */
    fun loadAd(callback: (Boolean) -> Unit) {
        adLoaded = false
        mainHandler.post { callback(adLoaded) }
    }

    fun load(callback: (Boolean) -> Unit) = loadAd(callback)

    fun loadRewardedAd(callback: (Boolean) -> Unit) = loadAd(callback)

    fun loadRewardedVideo(callback: (Boolean) -> Unit) = loadAd(callback)

    /**
     * Shows the loaded ad. onAdClosed gets whether an ad was shown, onRewarded whether the user
     * earned the reward; with no ad loaded both get false.
     */
    fun showAd(onAdClosed: (Boolean) -> Unit, onRewarded: (Boolean) -> Unit) {
        val shown = adLoaded
        adLoaded = false
        mainHandler.post {
            onRewarded(false)
            onAdClosed(shown)
        }
    }

    fun show(onAdClosed: (Boolean) -> Unit, onRewarded: (Boolean) -> Unit) = showAd(onAdClosed, onRewarded)

    fun showRewardedAd(onAdClosed: (Boolean) -> Unit, onRewarded: (Boolean) -> Unit) = showAd(onAdClosed, onRewarded)

    fun showRewardedVideo(onAdClosed: (Boolean) -> Unit, onRewarded: (Boolean) -> Unit) = showAd(onAdClosed, onRewarded)
}
