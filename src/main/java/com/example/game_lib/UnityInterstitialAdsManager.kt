/*
 * Interstitials through Unity Ads. The Unity Ads SDK is not part of this build (no served package
 * has it), so no interstitial ever loads: isAdLoaded and loadState stay false and a show request
 * reports at once that nothing was shown. The call surface is the one the app's screens use.
 */
package com.example.game_lib

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback

class UnityInterstitialAdsManager private constructor() {

    interface UnityInterstitialAdListener {
        fun onLoaded()
        fun onFailedToLoad()
        fun onDismiss()
        fun onFailedToShow()
    }

    companion object {
        private val instance by lazy { UnityInterstitialAdsManager() }

        @JvmStatic
        val isAdLoaded: Boolean
            get() = false

        @JvmStatic
        val loadState: Boolean
            get() = isAdLoaded

        @JvmStatic
        fun getInstance(activity: Activity?): UnityInterstitialAdsManager = instance

        @JvmStatic
        fun getOrCreate(activity: Activity?): UnityInterstitialAdsManager = instance

        @JvmStatic
        fun get(activity: Activity?): UnityInterstitialAdsManager = instance
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    fun showAd(callback: InterstitialAdEventCallback?) {
        mainHandler.post {
            callback?.onAdFailedToShowFullScreenContent(
                FullScreenContentError(FullScreenContentError.ErrorCode.AD_NOT_READY, "No Unity interstitial loaded")
            )
        }
    }

    fun show(callback: InterstitialAdEventCallback?) = showAd(callback)

    /**
     * Reports the load result on the main thread.
     */
    fun loadAds(callback: (Boolean) -> Unit) {
        mainHandler.post { callback(isAdLoaded) }
    }

    fun showInterstitialAd(callback: InterstitialAdEventCallback?) = showAd(callback)

    fun showAd(listener: UnityInterstitialAdListener) {
        mainHandler.post { listener.onFailedToShow() }
    }

    fun showInterstitial(listener: UnityInterstitialAdListener) = showAd(listener)

    /**
     * The callback gets whether an ad was shown.
     */
    fun showAd(onResult: (Boolean) -> Unit) {
        mainHandler.post { onResult(isAdLoaded) }
    }
}
