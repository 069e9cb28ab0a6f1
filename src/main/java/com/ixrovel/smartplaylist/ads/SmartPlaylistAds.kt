package com.ixrovel.smartplaylist.ads

import android.util.Log
import com.example.game_lib.InterstitialAdDisplayUtils

/**
 * Interstitial bookkeeping for Smart Playlists, driven by [InterstitialAdDisplayUtils].
 */
object SmartPlaylistAds {

    /** True when an ad has been shown before and no screen has been counted since. */
    @JvmStatic
    fun shouldShowInterstitial(): Boolean {
        val lastAdTime = InterstitialAdDisplayUtils.getLastAdTime()
        // A last-ad time of zero means no ad has been shown yet, so none is due.
        val isTimeSet = lastAdTime > 0L
        return isTimeSet && InterstitialAdDisplayUtils.getPendingAdTime() == 0L
    }

    /** Set when an interstitial should be shown. */
    private var interstitialPending = false

    @JvmStatic
    val isInterstitialPending: Boolean get() = interstitialPending

    @JvmStatic
    fun markInterstitialPending() {
        interstitialPending = true
    }

    /** Returns the pending flag and clears it. */
    @JvmStatic
    fun consumeInterstitialPending(): Boolean {
        // Read then clear, so a pending request is reported once only.
        val pending = interstitialPending
        interstitialPending = false
        return pending
    }

    /** Adds one to the screen count. */
    @JvmStatic
    fun incrementScreenCount() {
        // The pending-ad-time value serves as the screen counter, and any nonzero count makes
        // shouldShowInterstitial false.
        InterstitialAdDisplayUtils.setPendingAdTime(InterstitialAdDisplayUtils.getPendingAdTime() + 1L)
        Log.d("sp_ads", "screenCount: ${InterstitialAdDisplayUtils.getPendingAdTime()}")
    }
}
