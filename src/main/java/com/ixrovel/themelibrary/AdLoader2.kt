/*
 * Requests a single interstitial through the Google Mobile Ads SDK and reports the result to a
 * caller-supplied Callback. Loader.load first rules out a missing context, an empty unit or a user
 * whose ads are disabled, and reports onAdDisabled for these. Otherwise it starts the SDK load,
 * attaches a paid-event hook to the loaded ad and forwards the outcome. The nested abstract
 * classes and the companion functions are only other names for the same Callback and the same
 * Loader.load.
 */
package com.ixrovel.themelibrary

import android.content.Context
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Loads one interstitial for a screen. Users without ads hear onAdDisabled and nothing is
 * requested; otherwise onAdLoaded or onAdFailedToLoad follows on the main thread. Paid events of a
 * loaded ad are logged as interstitial revenue.
 */
class AdLoader2 {

    /**
     * Only onAdLoaded must be implemented; the failure and disabled hooks do nothing by default.
     */
    abstract class Callback {
        abstract fun onAdLoaded(interstitialAd: InterstitialAd)
        open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
        open fun onAdDisabled() {}
    }

    /**
     * Each of these subclasses adds nothing, so any of them can be passed wherever a Callback is
     * expected.
     */
    abstract class InterstitialCallback : Callback()
    abstract class InterstitialListener : Callback()
    abstract class InterstitialLoadCallback : Callback()
    abstract class InterstitialLoadListener : Callback()
    abstract class LoadListener : Callback()
    abstract class AdLoadListener : Callback()

    object Loader {
        @JvmStatic
        fun load(adUnitId: String?, context: Context?, callback: Callback) {
            // The application context is kept for the paid-event hook, which can fire after the
            // calling screen is gone.
            val appContext = context?.applicationContext
            if (appContext == null || adUnitId.isNullOrEmpty() || ThemeUtils.isAdsDisabledForUser(appContext)) {
                // Runs synchronously on the caller's thread, unlike the load results, which are
                // posted to the main thread.
                callback.onAdDisabled()
                return
            }
            InterstitialAd.load(AdRequest.Builder(adUnitId).build(), object : AdLoadCallback<InterstitialAd> {
                override fun onAdLoaded(ad: InterstitialAd) {
                    ad.adEventCallback = object : InterstitialAdEventCallback {
                        override fun onAdPaid(value: AdValue) {
                            ThemeUtils.trackPaidAdImpression(appContext, value, ad.adUnitId, ad.responseInfo,
                                ThemeUtils.interstitialAdType, ad)
                        }
                    }
                    // A new main-dispatcher scope is created for each result, so the callback runs
                    // on the UI thread whichever thread the SDK used.
                    CoroutineScope(Dispatchers.Main).launch { callback.onAdLoaded(ad) }
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    CoroutineScope(Dispatchers.Main).launch { callback.onAdFailedToLoad(loadAdError) }
                }
            })
        }
    }

    companion object {
        @JvmField
        val loader = Loader

        fun load(adUnitId: String?, context: Context?, callback: Callback) = Loader.load(adUnitId, context, callback)

        fun loadInterstitial(adUnitId: String?, context: Context?, callback: Callback) = Loader.load(adUnitId, context, callback)

        fun loadInterstitialAd(adUnitId: String?, context: Context?, callback: Callback) = Loader.load(adUnitId, context, callback)
    }
}
