/*
 * Reacts to the full-screen events of one shown interstitial and tags every log line with its
 * placement and tier. A dismissal and a failed show take the same path inside onMain: they clear
 * the shared isShowingAd flag, run the caller's matching callback and then call loadTierAd for the
 * same tier. A successful show runs only the optional onAdShown. Click, impression and paid events
 * are only logged.
 */
package com.zenlalin.adsengine.interstitial_ads

import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.zenlalin.adsengine.interstitial_ads.InterstitialAdPoolManager.isShowingAd
import com.zenlalin.adsengine.interstitial_ads.InterstitialAdPoolManager.loadTierAd
import com.zenlalin.adsengine.interstitial_ads.InterstitialAdPoolManager.onMain
import com.zenlalin.adsengine.interstitial_ads.InterstitialAdPoolManager.stats

/**
 * Holds the caller's callbacks for a single show; onAdShown is optional and is skipped when null.
 */
internal class DisplayAdEventCallback(
    private val placementId: String,
    private val tier: InterstitialAdPoolManager.InterstitialTier,
    private val onAdDismissed: () -> Unit,
    private val effectiveOnFail: () -> Unit,
    private val onAdShown: (() -> Unit)?
) : InterstitialAdEventCallback {

    override fun onAdClicked() {
        Log.d("InterstitialAdPool", "🖱️ [$placementId][$tier] Ad clicked.")
    }

    override fun onAdDismissedFullScreenContent() {
        onMain {
            // Cleared before onAdDismissed runs, so code called from that callback already sees
            // the flag as false.
            isShowingAd = false
            val stats = stats()
            Log.i(
                "InterstitialAdPool",
                "👋 [$placementId][$tier] Ad DISMISSED by user. Triggering dismiss callback and isolated refill for [$tier]... | $stats"
            )
            onAdDismissed()
            // The reload comes after the caller's callback and is given only this ad's tier.
            loadTierAd(tier)
        }
    }

    override fun onAdFailedToShowFullScreenContent(error: FullScreenContentError) {
        onMain {
            isShowingAd = false
            val errorMessage = error.message
            val stats = stats()
            Log.e(
                "InterstitialAdPool",
                "💥 [$placementId][$tier] Failed to show full screen content: $errorMessage | $stats"
            )
            // A failed show resets pool state like a dismissal, clearing the flag and reloading
            // the tier, but the failure callback runs instead of the dismiss callback.
            effectiveOnFail()
            loadTierAd(tier)
        }
    }

    override fun onAdImpression() {
        Log.d("InterstitialAdPool", "👁️ [$placementId][$tier] Ad impression recorded.")
    }

    override fun onAdPaid(adValue: AdValue) {
        // The value is in micro-units of the currency, so valueMicros 1500000 with code USD means
        // 1.5 US dollars.
        Log.i(
            "InterstitialAdPool",
            "💰 [$placementId][$tier] Ad revenue paid: ${adValue.valueMicros} ${adValue.currencyCode}"
        )
    }

    override fun onAdShowedFullScreenContent() {
        onMain {
            Log.i("InterstitialAdPool", "📺 [$placementId][$tier] Ad showed full screen content.")
            onAdShown?.invoke()
        }
    }
}
