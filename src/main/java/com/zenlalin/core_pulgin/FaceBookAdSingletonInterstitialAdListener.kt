/*
 * Logs each Facebook interstitial event. On load it publishes its own interstitialAd field into
 * FaceBookAdSingleton, and on dismissal it calls the shared event callback.
 */
package com.zenlalin.core_pulgin

import android.util.Log
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener

class FaceBookAdSingletonInterstitialAdListener : InterstitialAdListener {
    /**
     * The caller must set this before loading, because onAdLoaded copies this field and not the ad
     * argument.
     */
    var interstitialAd: InterstitialAd? = null

    /**
     * Failures are only logged, and the singleton keeps its previous ad.
     */
    override fun onError(ad: Ad?, adError: AdError) {
        Log.e(FaceBookAdSingleton.tag, "Interstitial ad failed to load: ${adError.errorMessage}")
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

    override fun onInterstitialDisplayed(ad: Ad?) {
        Log.e(FaceBookAdSingleton.tag, "Interstitial ad displayed.")
    }

    override fun onInterstitialDismissed(ad: Ad?) {
        Log.e(FaceBookAdSingleton.tag, "Interstitial ad dismissed.")
        // Nothing happens here when no event callback is registered.
        FaceBookAdSingleton.eventCallback?.onAdDismissedFullScreenContent()
    }

}
