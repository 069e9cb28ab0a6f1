/*
 * Clears the activity's subtitle-selected and pending flags after a failed banner load, then hides
 * the pause ad container.
 */
package com.example.common_player.activity

import android.view.View

// Runs when the banner fails to load: marks the ad view as not loaded and hides the pause ad container.
class SetAdsVisibilityAdFailedToLoad(
    private val activity: CommonPlayerMainActivity
) {

    fun run() {
        activity.setSubtitleSelected(false)
        activity.setPendingFlag(false)
        // The tag is skipped when getAdView returns null, but the container is hidden regardless.
        activity.getAdView()?.tag = false
        activity.getActivityBinding().adViewContainerPause.visibility = View.GONE
    }
}
