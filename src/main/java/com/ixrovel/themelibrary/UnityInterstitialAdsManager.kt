package com.ixrovel.themelibrary

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.example.game_lib.GameThemeUtils
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback

/**
 * One instance is shared through getOrCreate; it is replaced whenever a different activity is
 * passed.
 */
class UnityInterstitialAdsManager(activityContext: FragmentActivity) {

    private val activity: FragmentActivity = activityContext

    private val tag = "UnityInterstitialAdsManager"

    fun loadAds(onAdLoadedCallback: ((Boolean) -> Unit)?) {

        if (ThemeUtils.isAdsDisabledForUser(activity)) {
            onAdLoadedCallback?.invoke(false)
            return
        }

        // A loaded ad reports true at once, yet initializeUnityAds still runs afterwards.
        if (isAdLoaded() && onAdLoadedCallback != null) {
            onAdLoadedCallback(true)
        }
        initializeUnityAds(onAdLoadedCallback)
    }

    /**
     * The Unity Ads SDK is not part of this build, so no Unity interstitial can load: the state
     * becomes "failed" and the callback hears false (callers then fall back to other formats).
     */
    private fun initializeUnityAds(onAdLoadedCallback: ((Boolean) -> Unit)?) {
        Log.d(tag, "initializeUnityAds: Unity Ads SDK not available, $activity")
        loadState = LOAD_FAILED
        onAdLoadedCallback?.invoke(false)
    }

    /** Loads an ad; [onDone] runs once the attempt is over. */
    fun loadAd(onDone: (() -> Unit)?) {
        loadAds { onDone?.invoke() }
    }

    /** Loads an ad; [onResult] hears whether one is ready. */
    @JvmName("loadAdWithResult")
    fun loadAd(onResult: (Boolean) -> Unit) {
        loadAds(onResult)
    }

    /** Listener form used by the downloader's browser. */
    interface UnityInterstitialAdListener {
        fun onLoaded()
        fun onFailedToLoad()
        fun onDismiss()
    }

    fun showAd(listener: UnityInterstitialAdListener) {
        showAd(object : InterstitialAdEventCallback {
            override fun onAdDismissedFullScreenContent() {
                listener.onDismiss()
            }
        })
    }

    fun showInterstitialAd(callback: InterstitialAdEventCallback) = showAd(callback)

    fun show(callback: InterstitialAdEventCallback) = showAd(callback)

    fun showAd(onAdDismissedFullScreenContent: InterstitialAdEventCallback) {

        // When nothing is shown, callers are always told the ad was dismissed, so their follow-up
        // flow still continues.
        if (ThemeUtils.isAdsDisabledForUser(activity)) {
            onAdDismissedFullScreenContent.onAdDismissedFullScreenContent()
            return
        }

        if (!isAdLoaded()) {
            onAdDismissedFullScreenContent.onAdDismissedFullScreenContent()
            return
        }

        showInterstitial(onAdDismissedFullScreenContent)
    }

    fun showInterstitial(onAdDismissed: InterstitialAdEventCallback) {
        Log.d(tag, "showInterstitial ")
        if (!isAdLoaded()) {
            onAdDismissed.onAdDismissedFullScreenContent()
            return
        }
        // Set before returning so other code can see an interstitial was shown this session.
        GameThemeUtils.isInterstitialShowInSession = true
        loadState = -1
        onAdDismissed.onAdDismissedFullScreenContent()
    }

    companion object {
        private var sharedInstance: UnityInterstitialAdsManager? = null
        private const val LOADED = 2
        private const val LOAD_FAILED = 3
        /**
         * Only the value 2 counts as loaded; -1 is the starting state, 3 a failed load.
         */
        private var loadState = -1

        @JvmStatic
        fun getInstance(activityContext: FragmentActivity): UnityInterstitialAdsManager = getOrCreate(activityContext)

        /** An ad is loaded (property form). */
        val isAdLoaded: Boolean
            get() = loadState == LOADED

        @JvmStatic
        fun getLoadState(): Boolean = loadState == LOADED

        @JvmStatic
        fun isAdAvailable(): Boolean = loadState == LOADED

        /**
         * Returns the shared instance, creating a new one when the activity passed differs.
         */
        @JvmStatic
        fun getOrCreate(activityContext: FragmentActivity): UnityInterstitialAdsManager {
            if (sharedInstance?.activity !== activityContext) {
                sharedInstance = UnityInterstitialAdsManager(activityContext)
            }
            return sharedInstance!!
        }

        @JvmStatic
        @JvmName("checkAdLoaded")
        fun isAdLoaded(): Boolean {
            Log.d(
                "UnityInterstitialAdsManager",
                "isAdLoaded: ${loadState == LOADED}"
            )
            return loadState == LOADED
        }
    }
}
