package com.example.common_player.activity

import com.google.android.gms.ads.interstitial.InterstitialAd
import com.ixrovel.themelibrary.AdLoader2

/**
 * The loaded ad is not stored here, so this callback shows nothing.
 */
class InterstitialAdListener : AdLoader2.InterstitialCallback() {
    override fun onAdLoaded(mInterstitialAd: InterstitialAd) {
        // Nothing to do once the ad has loaded
    }
}
