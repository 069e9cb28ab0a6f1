/*
 * Each loadAd call takes one of three paths: an immediate disabled answer, an immediate Unity
 * answer, or an interstitial load raced against a ten-second timeout. The timeout runnable and
 * both load callbacks run on the main looper through mainHandler and share the per-call reported
 * flag. Whichever runs first delivers the single callback, and the others do nothing.
 */
package com.example.game_lib

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd

/**
 * Loads the game screens' interstitials. Ad-free users get onAdDisabled; while Unity Ads are on,
 * the Unity manager is asked instead. A load reports once: loaded, failed, timed out after
 * LOAD_TIMEOUT_MS, or cancelled when the activity is gone by then.
 */
object InterstitialAdUtils {

    private const val LOAD_TIMEOUT_MS = 10_000L

    interface CustomInterstitialAdLoadCallback {
        fun onAdLoaded(interstitialAd: InterstitialAd)
        fun onAdFailedToLoad(loadAdError: LoadAdError) {}
        fun onAdDisabled() {}
        fun onUnityAdAvailable() {}
        fun onUnityAdUnavailable() {}
        fun onLoadCancelled() {}
        fun onLoadTimedOut() {}
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    fun loadAd(adUnitId: String, activity: FragmentActivity, callback: CustomInterstitialAdLoadCallback) {
        if (GameThemeUtils.isAdFree(activity)) {
            callback.onAdDisabled()
            return
        }
        if (isUnityAdsEnabledCached()) {
            if (UnityInterstitialAdsManager.isAdLoaded) callback.onUnityAdAvailable() else callback.onUnityAdUnavailable()
            return
        }
        // Set only on the main looper once the load has started, so the three paths need no lock.
        var reported = false
        val timeout = Runnable {
            if (!reported) {
                reported = true
                callback.onLoadTimedOut()
            }
        }
        // Example: a load that answers after 12 seconds finds reported already set by the timeout
        // at 10 seconds, and its ad is dropped without a callback.
        mainHandler.postDelayed(timeout, LOAD_TIMEOUT_MS)
        InterstitialAd.load(AdRequest.Builder(adUnitId).build(), object : AdLoadCallback<InterstitialAd> {
            override fun onAdLoaded(ad: InterstitialAd) {
                mainHandler.post {
                    if (reported) return@post
                    reported = true
                    // Removes the pending timeout so it cannot fire after this result.
                    mainHandler.removeCallbacks(timeout)
                    // Only the success path checks the activity; a failure is reported even when
                    // the activity is gone.
                    if (activity.isFinishing || activity.isDestroyed) callback.onLoadCancelled() else callback.onAdLoaded(ad)
                }
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                mainHandler.post {
                    if (reported) return@post
                    reported = true
                    mainHandler.removeCallbacks(timeout)
                    callback.onAdFailedToLoad(adError)
                }
            }
        })
    }
}
