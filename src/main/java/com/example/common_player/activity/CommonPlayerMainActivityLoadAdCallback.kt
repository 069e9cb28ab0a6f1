/*
 * Receives interstitial load results for the player. A loaded ad is stored in the player
 * interstitial singleton, and Unity callbacks do nothing.
 */
package com.example.common_player.activity

import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.ixrovel.themelibrary.InterstitialAdUtils
import com.ixrovel.themelibrary.PlayerInterstitialSingeletone

internal class CommonPlayerMainActivityLoadAdCallback :
    InterstitialAdUtils.CustomInterstitialAdLoadCallback() {
    override fun onUnityAdLoaded() {
    }

    override fun onUnityAdFailedToLoad() {
    }

    override fun onAdFailedToLoad(error: LoadAdError?) {
        // The base failure handling runs first, then the error is logged under player_tag.
        super.onAdFailedToLoad(error)
        Log.d("player_tag", "onAdFailedToLoad $error")
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        Log.d("player_tag", "onAdLoaded ")
        PlayerInterstitialSingeletone.getInstance()
            .setInterstitialAd(ad)
    }
}
