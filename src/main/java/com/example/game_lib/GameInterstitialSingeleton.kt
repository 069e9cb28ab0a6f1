/*
 * Holds one interstitial ad in a process-wide mutable slot.
 */
package com.example.game_lib

import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd

object GameInterstitialSingeleton {
    var loadedAd: InterstitialAd? = null
}
