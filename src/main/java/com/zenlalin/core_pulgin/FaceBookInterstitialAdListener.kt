/*
 * Handles lifecycle events for a Facebook interstitial ad and reports to FaceBookAdSingleton: a
 * successful load publishes the held ad there, a dismissal goes to its eventCallback, and other
 * events are only logged.
 */
package com.zenlalin.core_pulgin

import android.util.Log

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener

class FaceBookInterstitialAdListener : InterstitialAdListener {

    /**
     * Must be set to the ad this listener is attached to before loading finishes, because
     * onAdLoaded publishes this field, not the ad argument.
     */
    var interstitialAd: InterstitialAd? = null

    override fun onInterstitialDisplayed(ad: Ad?) {
        Log.e(FaceBookAdSingleton.tag, "Interstitial ad displayed.")
    }
    override fun onInterstitialDismissed(ad: Ad?) {
        Log.e(FaceBookAdSingleton.tag, "Interstitial ad dismissed.")
        FaceBookAdSingleton.eventCallback?.onAdDismissedFullScreenContent()
    }
    /**
     * A failed load is only logged, so FaceBookAdSingleton.interstitialAd keeps its earlier value.
     */
    override fun onError(ad: Ad?, adError: AdError) {
        Log.e(FaceBookAdSingleton.tag, "Interstitial ad failed to load: " + adError.errorMessage)
    }
    override fun onAdLoaded(ad: Ad?) {
        Log.d(FaceBookAdSingleton.tag, "Interstitial ad is loaded and ready to be displayed!")
        FaceBookAdSingleton.interstitialAd = interstitialAd
    }
    override fun onAdClicked(ad: Ad?) {
        Log.d(FaceBookAdSingleton.tag, "Interstitial ad clicked!")
    }
    override fun onLoggingImpression(ad: Ad?) {
        Log.d(FaceBookAdSingleton.tag, "Interstitial ad impression logged!")
    }

}
