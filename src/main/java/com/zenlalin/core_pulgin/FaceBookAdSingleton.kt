/*
 * Holds one shared Facebook interstitial and the event callback to notify when it is dismissed.
 */
package com.zenlalin.core_pulgin

import android.annotation.SuppressLint
import com.facebook.ads.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback

@SuppressLint("StaticFieldLeak")
object FaceBookAdSingleton {
    val tag = "facebook_ad"
    var interstitialAd: InterstitialAd? = null
    var eventCallback: InterstitialAdEventCallback? = null

}
