/*
 * Logs a debug line under player_tag, then asks the activity to request an interstitial ad.
 */
package com.example.common_player.activity

import android.util.Log

// Requests an ad when the timer fires.
class StartTimer(private val activity: CommonPlayerMainActivity) {

    fun run() {
        Log.d("player_tag", "load for timer ")
        activity.requestInterstitialAd()
    }
}
