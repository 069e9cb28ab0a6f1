/*
 * Gates and shows interstitial ads against a per-session cap. showInterstitial first loads the
 * session number through ensureSessionTime, then on the main thread asks canShowInterstitial,
 * which compares shownCount with the remote-config limit for the first or a later session. A shown
 * ad bumps shownCount, stamps lastAdTime and clears pendingAdTime; a refused ad calls the caller's
 * dismissal callback instead. resetSessionState makes the next show skip the cap and reread the
 * session number.
 */
package com.example.game_lib

import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.example.game_lib.RemoteConfigUtilsGame.GameRemoteConfig
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object InterstitialAdDisplayUtils {

    private var shownCount: Int = 0
    /**
     * Zero means no ad has been shown since start or since resetSessionState, which lets the next
     * ad through uncapped.
     */
    private var lastAdTime: Long = 0L
    private var pendingAdTime: Long = 0L
    /**
     * Fetched from remote config on the first capped check, then reused.
     */
    private var adsPerSession: AdsPerSessionData? = null

    fun ensureSessionTime() {
        // A negative value, such as -1 set by resetSessionState, means the session number has not
        // been read yet.
        if (GameThemeUtils.sessionState < 0) {
            updateSessionTime()
        }
    }

    fun canShowInterstitial(): Boolean {
        Log.d("limit_tag", "canShowInterstitial: lastAdTime $lastAdTime ")

        // 🔥 First ad = allowed (no restriction on first show)
        if (lastAdTime == 0L) {
            return true
        }

        // 🔒 Existing restriction for further ads
        val sessionTime = GameThemeUtils.sessionState
        if (adsPerSession == null) {
            adsPerSession = GameRemoteConfig.getAdsPerSessionData()
        }

        // Session 0 is the first session; every other value uses the later-session limit.
        val maxAds = if (sessionTime == 0) {
            adsPerSession?.firstSession
        } else {
            adsPerSession?.otherSessions
        }

        val data = adsPerSession
        val count = shownCount

        var canShow = false
        Log.d("limit_tag", "canShowInterstitial: $data $sessionTime $maxAds $count")

        // A null or 0 limit means no cap; with a limit of 3 and shownCount 3, the result is false.
        if (maxAds == null || maxAds == 0 || shownCount < maxAds) {
            canShow = true
        }

        return canShow
    }


    fun setPendingAdTime(time: Long) {
        pendingAdTime = time
    }

    fun getPendingAdTime(): Long {
        return pendingAdTime
    }

    fun setLastAdTime(time: Long) {
        lastAdTime = time
    }

    fun getLastAdTime(): Long {
        return lastAdTime
    }

    fun setShownCount(count: Int) {
        shownCount = count
    }

    fun getShownCount(): Int {
        return shownCount
    }

    /** How often the screens that pace their own ads (the cast photo viewer) were opened. */
    private var openCount: Int = 0

    fun setOpenCount(count: Int) {
        openCount = count
    }

    fun getOpenCount(): Int {
        return openCount
    }

    fun resetSessionState() {
        lastAdTime = 0L
        GameThemeUtils.sessionState = -1
    }

    fun showInterstitial(
        activity: FragmentActivity?,
        interstitialAd: InterstitialAd?,
        fullScreenContentCallback: InterstitialAdEventCallback?
    ) {


        // The session load runs on IO, while the limit check, counters and callbacks are handled on Main.
        activity?.lifecycleScope?.launch(Dispatchers.IO) {
            ensureSessionTime()
            withContext(Dispatchers.Main) {
                val canShow = canShowInterstitial() && interstitialAd != null
                if (canShow) {

                    GameThemeUtils.isInterstitialShowing = true
                    setShownCount(getShownCount() + 1)
                    setLastAdTime(System.currentTimeMillis())

                    if (fullScreenContentCallback != null) {
                        interstitialAd?.setAdEventCallback(fullScreenContentCallback)
                    } else {
                        // This default callback clears isInterstitialShowing on dismissal; a
                        // caller's callback must clear it itself.
                        interstitialAd?.setAdEventCallback(object : InterstitialAdEventCallback {
                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                                GameThemeUtils.isInterstitialShowing = false
                            }
                        })
                    }
                    setPendingAdTime(0L)
                    if (activity != null && interstitialAd != null) {
                        interstitialAd.show(activity)
                    }

                } else {
                    // The caller's dismissal handler runs even when no ad is shown, so its flow
                    // can continue.
                    fullScreenContentCallback?.onAdDismissedFullScreenContent()
                }
            }

        }

    }

    fun updateSessionTime() {
        val context = GameContextImpl.appContext!!
        val value = GameAppThemePrefrences.getInt(
            context,
            "SESSION_TIME",
            0
        )
        GameThemeUtils.sessionState = value

        // The stored value stops at 3: stored 2 gives sessionState 2 and stores 3, after which
        // sessionState stays 3.
        if (value < 3) {
            val context = GameContextImpl.appContext!!
            GameAppThemePrefrences.putInt(
                context,
                "SESSION_TIME",
                value + 1
            )
        }

        Log.d("session_tag", "setSessionTime: ${GameThemeUtils.sessionState}")

        // Analytics events are sent only for the first two sessions.
        when (GameThemeUtils.sessionState) {
            0 -> {
                val context = GameContextImpl.appContext!!
                FirebaseAnalyticsUtils.sendGameEvent(context, "first_session")
            }

            1 -> {
                val context = GameContextImpl.appContext!!
                FirebaseAnalyticsUtils.sendGameEvent(context, "second_session")
            }
        }
    }
}
