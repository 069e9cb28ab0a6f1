/*
 * Rewarded-ad event callback that clears GameThemeUtils.isAdShowing both when the ad is dismissed
 * and when it fails to show, so the flag is reset however the ad ends.
 */
package com.ixrovel.music.fragment

import com.example.game_lib.GameThemeUtils
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback

internal class RewardedAdCallback : RewardedAdEventCallback {

    /**
     * Click, impression and shown events only call the default implementations.
     */
    override fun onAdClicked() {
        super.onAdClicked()
    }

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        GameThemeUtils.isAdShowing = false
    }

    override fun onAdFailedToShowFullScreenContent(adError: FullScreenContentError) {
        super.onAdFailedToShowFullScreenContent(adError)
        GameThemeUtils.isAdShowing = false
    }

    override fun onAdImpression() {
        super.onAdImpression()
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
    }
}
