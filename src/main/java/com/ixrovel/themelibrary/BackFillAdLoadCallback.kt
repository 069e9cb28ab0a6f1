/*
 * Handles the result of loading the backfill interstitial. On success it clears the loading flag
 * and stores the ad and its load time in InterstitialAdAsBackFillContainer. It then attaches an
 * event callback and tells the listener. On failure it passes the error to
 * handleBackFillLoadFailure on a background coroutine. The listener is held weakly, so a listener
 * that has been collected is skipped.
 */
package com.ixrovel.themelibrary

import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.zenlalin.core_pulgin.BackFillInterstitialLoadListerner
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class BackFillAdLoadCallback(
    private val listenerRef: WeakReference<BackFillInterstitialLoadListerner>?,
) :
    AdLoadCallback<InterstitialAd> {

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        Log.d("preload_tag", "loading BackFill onAdLoaded: ")
        super.onAdLoaded(interstitialAd)
        InterstitialAdAsBackFillContainer.adLoading = false
        InterstitialAdAsBackFillContainer.backFillAd = interstitialAd
        InterstitialAdAsBackFillContainer.lastLoadTime = System.currentTimeMillis()
        InterstitialAdAsBackFillContainer.backFillFailed = false

        // The event callback is built for this specific ad before the listener learns it has
        // loaded.
        interstitialAd.setAdEventCallback(InterstitialAdAsBackFillContainer.createAdEventCallback(interstitialAd))

        listenerRef?.get()?.onBackFillAdLoaded()
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        // Failure handling runs on Dispatchers.Default in a new scope, off the main thread and not
        // tied to any lifecycle.
        CoroutineScope(Dispatchers.Default).launch {
            InterstitialAdAsBackFillContainer.handleBackFillLoadFailure(listenerRef, loadAdError)
        }
    }
}
