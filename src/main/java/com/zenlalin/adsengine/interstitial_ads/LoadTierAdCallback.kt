/*
 * Handles the result of one load request for a tier and updates the pool's shared state inside
 * onMain. Both outcomes clear the tier's loading flag. A failure raises the tier's
 * consecutive-failure count, reports to Crashlytics from the third failure on, marks whether the
 * error looks network-related and hands that to scheduleTierRetry. A success resets the count,
 * cancels any queued retry, caches the ad under its tier and then lets a pending waiter and a
 * pending ad request take it.
 */
package com.zenlalin.adsengine.interstitial_ads

import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenlalin.adsengine.AdPoolException
import com.zenlalin.adsengine.interstitial_ads.InterstitialAdPoolManager.CachedInterstitialAd
import com.zenlalin.adsengine.interstitial_ads.InterstitialAdPoolManager.currentConfig
import com.zenlalin.adsengine.interstitial_ads.InterstitialAdPoolManager.dispatchToPendingAdRequestIfAny
import com.zenlalin.adsengine.interstitial_ads.InterstitialAdPoolManager.dispatchToPendingWaiterIfAny
import com.zenlalin.adsengine.interstitial_ads.InterstitialAdPoolManager.loadingStates
import com.zenlalin.adsengine.interstitial_ads.InterstitialAdPoolManager.mainHandler
import com.zenlalin.adsengine.interstitial_ads.InterstitialAdPoolManager.onMain
import com.zenlalin.adsengine.interstitial_ads.InterstitialAdPoolManager.probeFailureCounts
import com.zenlalin.adsengine.interstitial_ads.InterstitialAdPoolManager.readyAds
import com.zenlalin.adsengine.interstitial_ads.InterstitialAdPoolManager.retryRunnables
import com.zenlalin.adsengine.interstitial_ads.InterstitialAdPoolManager.scheduleTierRetry
import com.zenlalin.adsengine.interstitial_ads.InterstitialAdPoolManager.stats

internal class LoadTierAdCallback(
    private val tier: InterstitialAdPoolManager.InterstitialTier,
    private val adUnitId: String
) : AdLoadCallback<InterstitialAd> {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        onMain {
            loadingStates[tier] = false
            // A missing count reads as 0, so the first failure stores 1; onAdLoaded puts it back
            // to 0.
            val consecutiveFailures = (probeFailureCounts[tier] ?: 0) + 1
            probeFailureCounts[tier] = consecutiveFailures

            val errorCode = loadAdError.code
            val errorMessage = loadAdError.message
            val stats = stats()

            Log.w(
                "InterstitialAdPool",
                "❌ [$tier] Failed to load ad: code=$errorCode, message=$errorMessage. " +
                "Consecutive failures: $consecutiveFailures | $stats"
            )

            // Fires on the third consecutive failure and on every one after it, so counts 3 and 4
            // each send a report. Any Crashlytics error is swallowed so the retry below is still
            // scheduled.
            if (consecutiveFailures >= 3) {
                try {
                    FirebaseCrashlytics.getInstance().recordException(
                        AdPoolException("InterstitialAdPool Repeated NO_FILL on tier $tier: ${loadAdError.message}")
                    )
                } catch (_: Throwable) {
                    // ignore
                }
            }

            // Network trouble is recognised by the SDK's NETWORK_ERROR code or by DNS-failure
            // wording in the message, matched case-insensitively.
            val isNetworkError = loadAdError.code == LoadAdError.ErrorCode.NETWORK_ERROR ||
                loadAdError.message.contains("Unable to resolve host", ignoreCase = true) ||
                loadAdError.message.contains("No address associated with hostname", ignoreCase = true)

            scheduleTierRetry(tier, isNetworkError)
        }
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        onMain {
            loadingStates[tier] = false
            probeFailureCounts[tier] = 0
            // The queued retry is taken off the handler and out of the map so it cannot start a
            // second load after this success.
            retryRunnables[tier]?.let { mainHandler.removeCallbacks(it) }
            retryRunnables.remove(tier)

            val cached = CachedInterstitialAd(
                ad = ad,
                tier = tier,
                adUnitId = adUnitId,
                loadedAtMs = System.currentTimeMillis()
            )

            // The map keeps one ad per tier, so this replaces any ad already cached for the tier.
            // The size is read under the same lock, so it matches the write.
            val poolSize = synchronized(readyAds) {
                readyAds[tier] = cached
                readyAds.size
            }
            val targetSize = currentConfig.targetPoolSize
            val stats = stats()

            Log.i(
                "InterstitialAdPool",
                "✅ [$tier] Interstitial ad LOADED successfully! Ad cached in pool. [Pool Size: $poolSize/$targetSize] | $stats"
            )

            // Both dispatches run after the ad is cached, so either one can find it in readyAds.
            dispatchToPendingWaiterIfAny()
            dispatchToPendingAdRequestIfAny()
        }
    }
}
