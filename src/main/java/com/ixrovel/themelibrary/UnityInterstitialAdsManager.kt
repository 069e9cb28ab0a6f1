package com.ixrovel.themelibrary

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.example.game_lib.GameThemeUtils
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback

/**
 * One instance is shared through getOrCreate, so the activity passed first is the one every later
 * caller uses.
 */
class UnityInterstitialAdsManager(activityContext: FragmentActivity) {

    private val activity: FragmentActivity = activityContext

    private val tag = "UnityInterstitialAdsManager"

    fun loadAds(onAdLoadedCallback: ((Boolean) -> Unit)?) {

        if (ThemeUtils.isAdsDisabledForUser(activity)) {
            return
        }

        // A loaded ad reports true at once, yet initializeUnityAds still runs afterwards.
        if (isAdLoaded() && onAdLoadedCallback != null) {
            onAdLoadedCallback(true)
        }
        initializeUnityAds(onAdLoadedCallback)
    }

    private fun initializeUnityAds(onAdLoadedCallback: ((Boolean) -> Unit)?) {
        try {
            Log.d(tag, "initializeUnityAds: $activity")
        } catch (e: Exception) {
            Log.d(tag, "Unity Ads initialized $e")
        }
    }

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
        // Set before returning so other code can see an interstitial was shown this session.
        GameThemeUtils.isInterstitialShowInSession = true
    }

    companion object {
        private var sharedInstance: UnityInterstitialAdsManager? = null
        /**
         * Only the value 2 counts as loaded; -1 is the starting state.
         */
        private var loadState = -1

        /**
         * Later calls ignore their argument and return the first instance created.
         */
        fun getOrCreate(activityContext: FragmentActivity): UnityInterstitialAdsManager {
            if (sharedInstance == null) {
                sharedInstance = UnityInterstitialAdsManager(activityContext)
            }
            return sharedInstance!!
        }

        fun isAdLoaded(): Boolean {
            Log.d(
                "UnityInterstitialAdsManager",
                "isAdLoaded: ${loadState == 2}"
            )
            return loadState == 2
        }
    }
}
