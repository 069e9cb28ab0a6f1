/*
 * Keeps at most one preloaded back-fill interstitial in process-wide state shared by
 * loadBackFillInterstitialAd, isAvailable and showAd. A load starts only when adUnitId is
 * non-empty, no load is in flight and no ad is held, and its result fills backFillAd. showAd takes
 * the ad out of backFillAd before showing it. The event wrapper starts the next load once that ad
 * is dismissed or fails to show, so callers can poll isAvailable between shows.
 */
package com.example.game_lib

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import java.lang.ref.WeakReference

/**
 * Holds one back-fill interstitial for the game screens, loaded from the back-fill ad unit that
 * the app sets at start. Asking whether one is available starts a load when none is held, and a
 * shown ad is dropped so the next one loads.
 */
object InterstitialAdAsBackFillContainerForGame {

    /**
     * Null or empty turns back-fill off, so every load request reports onFailed at once.
     */
    var adUnitId: String? = ""

    private var backFillAd: InterstitialAd? = null
    /**
     * Cleared on each load outcome, including a thrown exception, so a later load is not blocked.
     */
    private var isLoading = false

    /**
     * The listener is held weakly, so a collected listener is not told anything. A request that
     * returns early because a load is running or an ad is held gets no callback.
     */
    fun loadBackFillInterstitialAd(callback: WeakReference<BackFillInterstitialLoadListernerForGame>?) {
        val id = adUnitId
        if (TextUtils.isEmpty(id)) {
            callback?.get()?.onFailed()
            return
        }
        if (isLoading || backFillAd != null) return
        isLoading = true
        try {
            // TextUtils.isEmpty is true for null, so id is non-null here.
            InterstitialAd.load(AdRequest.Builder(id!!).build(), object : AdLoadCallback<InterstitialAd> {
                override fun onAdLoaded(ad: InterstitialAd) {
                    isLoading = false
                    backFillAd = ad
                    callback?.get()?.onLoaded()
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    isLoading = false
                    callback?.get()?.onFailed()
                }
            })
        } catch (t: Throwable) {
            isLoading = false
            callback?.get()?.onFailed()
        }
    }

    /**
     * Reports only what is held now: the first call with nothing held starts a load and still
     * returns false.
     */
    fun isAvailable(): Boolean {
        if (backFillAd == null) loadBackFillInterstitialAd(null)
        return backFillAd != null
    }

    /**
     * Shows the held ad; with none, the callback is told at once that the ad was dismissed.
     */
    fun showAd(activity: FragmentActivity?, callback: InterstitialAdEventCallback?) {
        val ad = backFillAd
        if (activity == null || ad == null) {
            callback?.onAdDismissedFullScreenContent()
            return
        }
        // Cleared before showing so this ad is shown only once and the reload after dismissal
        // passes the backFillAd check.
        backFillAd = null
        ad.adEventCallback = object : InterstitialAdEventCallback {
            override fun onAdShowedFullScreenContent() {
                callback?.onAdShowedFullScreenContent()
            }

            override fun onAdDismissedFullScreenContent() {
                callback?.onAdDismissedFullScreenContent()
                loadBackFillInterstitialAd(null)
            }

            override fun onAdFailedToShowFullScreenContent(fullScreenContentError: com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError) {
                callback?.onAdFailedToShowFullScreenContent(fullScreenContentError)
                loadBackFillInterstitialAd(null)
            }

            override fun onAdPaid(value: AdValue) {
                callback?.onAdPaid(value)
                GameThemeUtils.trackPaidAdImpression(activity, value, ad.adUnitId, ad.responseInfo, GameThemeUtils.interstitialAdType, ad)
            }
        }
        ad.show(activity)
    }
}
