/*
 * Logs a debug line under the player_banner tag, then asks the activity to show its banner.
 */
package com.example.common_player.activity

import android.util.Log

// Shows the banner for the first time after the ad container is made visible.
class ShowAdContainerBanner(private val activity: CommonPlayerMainActivity) {

    fun run() {
        Log.d("player_banner", "showBanner: first")
        activity.showBanner()
    }
}
