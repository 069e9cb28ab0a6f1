/*
 * Cleans up after an interstitial is closed. The optional caller action runs first; then the
 * fragment's interstitial reference is cleared and the global showing flag is set back to false.
 */
package com.simplemobiletools.filemanager.pro.filterduplicate

import com.example.game_lib.GameThemeUtils
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback

class InterstitialDismissCallback(
    private val onDismissed: (() -> Unit)?, private val fragment: FilterDuplicateFragment
) : InterstitialAdEventCallback {
    override fun onAdDismissedFullScreenContent() {
        super<InterstitialAdEventCallback>.onAdDismissedFullScreenContent()

        onDismissed?.invoke()
        FilterDuplicateFragment.setInterstitialAdOf(fragment, null)
        GameThemeUtils.isInterstitialShowing = false
    }
}
