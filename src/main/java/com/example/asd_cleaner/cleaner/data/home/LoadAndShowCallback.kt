package com.example.asd_cleaner.cleaner.data.home

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.ixrovel.themelibrary.InterstitialAdUtils

/**
 * Holds the activity strongly for as long as this callback is kept.
 */
class LoadAndShowCallback(
    private val activity: WhatsAppCleanerActivity
) : InterstitialAdUtils.CustomInterstitialAdLoadCallback() {

    /**
     * Called when the ad is loaded and ready to be shown.
     */
    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        // Nothing is shown here; the loaded ad is only stored on the activity.
        activity.interstitialAd = interstitialAd
    }

    /**
     * Called when the ad fails to load.
     */
    override fun onAdFailedToLoad(error: LoadAdError?) {
        super.onAdFailedToLoad(error)
    }

    /**
     * Called when a Unity ad is loaded.
     */
    override fun onUnityAdLoaded() {
        // Only the flag is set on this path; interstitialAd is not assigned.
        activity.setAdShown(true)
    }

    /**
     * Called when a load of a Unity ad fails.
     */
    override fun onUnityAdFailedToLoad() {

    }
}
