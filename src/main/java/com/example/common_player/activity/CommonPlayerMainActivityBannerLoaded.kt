/*
 * Puts a loaded banner view into the ad view container, replacing whatever it held. It then
 * marks the activity as having a loaded banner and a showing ad. Any exception along the way is
 * caught and logged under player_banner, so later steps may be skipped.
 */
package com.example.common_player.activity

import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.banner.AdView

internal class CommonPlayerMainActivityBannerLoaded(
    private val view: AdView?,
    private val activity: CommonPlayerMainActivity,
) {

    operator fun invoke() {
        runCatching {
            Log.d("player_banner", "banner onAdLoaded:")

            val height = view?.height
            val width = view?.width
            Log.d("player_tag", "$height loadBannerForBottom: $width" )
            activity.bannerLoaded = true
            activity.adViewContainer?.removeAllViews()
            activity.adViewContainer?.addView(view)
            activity.adShowing = true

            Log.d("player_banner", "banner onAdLoaded: ${activity.pipRequested}")
        }.onFailure {
            Log.d("player_banner", "banner onAdLoaded: ${it}")
        }
    }
}
