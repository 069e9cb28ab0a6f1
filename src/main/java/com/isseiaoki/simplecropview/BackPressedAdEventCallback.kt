/*
 * Ends the back navigation that FinalDataSavingActivity.onBackPressed started with an
 * interstitial. On dismissal it clears the ad-showing flag and the shared interstitial, so the
 * repeated onBackPressed finds no ad and runs the default back action instead of showing it again.
 */
package com.isseiaoki.simplecropview

import com.example.game_lib.GameThemeUtils
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.ixrovel.themelibrary.EntryInterstitialSingletone

internal class BackPressedAdEventCallback(
    private val activity: FinalDataSavingActivity
) : InterstitialAdEventCallback {

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        GameThemeUtils.isAdShowing = false
        EntryInterstitialSingletone.getInstance().setInterstitialAd(null)
        activity.runOnUiThread {
            finishIfAlive(activity)
        }
    }

    private fun finishIfAlive(activity: FinalDataSavingActivity) {
        if (activity.isFinishing || activity.isDestroyed) return

        activity.onBackPressed()
    }
}
