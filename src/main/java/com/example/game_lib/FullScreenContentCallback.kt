/*
 * Interstitial event callback that, on dismissal, resets GameThemeUtils.isInterstitialShowing
 * before invoking the supplied onDismissed action.
 */
package com.example.game_lib

import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback

class FullScreenContentCallback(
    private val onDismissed: () -> Unit
) : InterstitialAdEventCallback {

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        GameThemeUtils.isInterstitialShowing = false
        onDismissed()
    }
}
