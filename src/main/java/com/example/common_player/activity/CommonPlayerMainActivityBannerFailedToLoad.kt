/*
 * Reacts to a failed banner by trying a native back-fill ad in the ad view container. It tries this
 * only while controls are hidden and the flag is false, passing whether the screen is landscape.
 * Otherwise, the container is hidden unless picture-in-picture was requested.
 */
package com.example.common_player.activity

import android.content.res.Configuration
import android.view.View
import com.example.game_lib.NativeAdAsBannerBackFillContainerForGame
import com.zenlalin.core_pulgin.NativeAdAsBannerBackFillContainer

internal class CommonPlayerMainActivityBannerFailedToLoad(
    private val activity: CommonPlayerMainActivity,
    private val flag: Boolean,
) {

    private fun forwardBackFillBanner() {
        NativeAdAsBannerBackFillContainerForGame.backFillAd = NativeAdAsBannerBackFillContainer.nativeAd
    }

    operator fun invoke() {
        if (!activity.areControlsVisible() && !flag) {
            val backFillContainer = NativeAdAsBannerBackFillContainer

            val nativeAdFrame = activity.adViewContainer
            val orientation = activity.resources.configuration.orientation
            val isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE

            val success = backFillContainer.showNativeAd(
                nativeAdFrame,
                activity,
                isLandscape
            )

            // On success, the ad is marked as showing and another native ad is loaded, which is
            // then passed to the game back-fill container. On failure, the banner is marked failed
            // and the container is hidden.
            if (success) {
                activity.adShowing = true
                backFillContainer.loadNativeAd(activity) {
                    forwardBackFillBanner()
                }
            } else {
                activity.bannerFailed = true
                activity.adViewContainer?.visibility = View.GONE
            }
        } else {
            if (!activity.pipRequested) {
                activity.adViewContainer?.visibility = View.GONE
            }
        }
    }
}
