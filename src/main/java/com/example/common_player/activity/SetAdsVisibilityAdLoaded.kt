/*
 * Records a successful banner load on the activity by setting the pending flag and the ad view tag
 * to true.
 */
package com.example.common_player.activity

import android.view.View

// Runs when the banner has loaded: marks the ad view as loaded and shows the pause ad container when allowed.
class SetAdsVisibilityAdLoaded(
    private val activity: CommonPlayerMainActivity
) {

    fun run() {
        activity.setSubtitleSelected(false)
        activity.setPendingFlag(true)
        activity.getAdView()?.tag = true
        // The container is shown only if pause ads are enabled, playback is inactive and
        // getPictureInPicture returns true; otherwise its visibility is left as is.
        if (activity.isPauseAdEnabled() && !activity.getPlaybackActive() && activity.getPictureInPicture()) {
            activity.getActivityBinding().adViewContainerPause.visibility = View.VISIBLE
        }
    }
}
