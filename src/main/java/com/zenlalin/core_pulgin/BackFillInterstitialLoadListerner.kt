package com.zenlalin.core_pulgin

/**
 * Told when the back-fill interstitial has loaded or failed. onLoaded and onFailed are the short
 * names some callers use; they forward to the full ones unless overridden.
 */
interface BackFillInterstitialLoadListerner {
    fun onBackFillAdLoaded() {}

    fun onBackFillAdLoadFailed() {}

    fun onLoaded() = onBackFillAdLoaded()

    fun onFailed() = onBackFillAdLoadFailed()
}
