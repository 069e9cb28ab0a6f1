/*
 * Both a user dismissal and a failure to show call the same onDismissed action, so the caller's
 * follow-up always runs once the ad flow ends.
 */
package com.example.common_player.activity

import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback

internal class AdBreakCallback(private val onDismissed: () -> Unit) : InterstitialAdEventCallback {
    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        onDismissed()
    }

    override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
        super.onAdFailedToShowFullScreenContent(fullScreenContentError)
        onDismissed()
    }
}
