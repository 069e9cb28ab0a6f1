/*
 * Runs when an interstitial is dismissed: it clears the shared showing flag first, so the
 * onDismissed callback already sees it false.
 */
package com.example.game_lib

import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback

class InterstitialDismissCallback(
    private val onDismissed: () -> Unit
) : InterstitialAdEventCallback {

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        GameThemeUtils.isInterstitialShowing = false
        onDismissed()
    }
}
