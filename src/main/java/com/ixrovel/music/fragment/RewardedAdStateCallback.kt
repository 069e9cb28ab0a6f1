/*
 * Rewarded ad callback that resets the shared GameThemeUtils.isAdShowing flag to false once the ad
 * is dismissed or fails to show. The click and impression overrides only call the parent methods.
 */
package com.ixrovel.music.fragment

import com.example.game_lib.GameThemeUtils
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback

class RewardedAdStateCallback : RewardedAdEventCallback {
    override fun onAdShowedFullScreenContent() {}
    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        // Clearing the flag here and on a show failure ends the showing state on both exit paths.
        GameThemeUtils.isAdShowing = false
    }

    override fun onAdFailedToShowFullScreenContent(adError: FullScreenContentError) {
        super.onAdFailedToShowFullScreenContent(adError)
        GameThemeUtils.isAdShowing = false

    }

    override fun onAdClicked() {
        super.onAdClicked()
    }

    override fun onAdImpression() {
        super.onAdImpression()
    }

}
