/*
 * Keeps one full-screen native ad in process-wide state shared by loading and showing.
 * loadFullScreenNativeAd requests a portrait native ad, and its callback stores the ad with a
 * timestamp and clears the loading flag. showAd starts FullscreenNativeAdActivityForGame only when
 * an ad exists and shouldShow is set, and it leaves onDismissed here for that activity to read. In
 * every other case the callback runs at once so the caller's flow continues.
 */
package com.example.game_lib

import android.content.Intent
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest

object FullScreenNativeAdUtilsForGame {

    /**
     * Loading does nothing while this is null or empty.
     */
    var adUnitId: String? = ""

    var nativeAd: NativeAd? = null

    /**
     * Wall-clock milliseconds of the last successful load, checked against a one-hour freshness
     * window.
     */
    var loadTime: Long = 0

    /**
     * Set just before the request and cleared in both callbacks, so only one request is in flight.
     */
    var loading = false

    /**
     * A one-shot gate that showAd consumes. isAdReady needs both this flag and a stored ad.
     */
    var shouldShow = false
    var onDismissed: (() -> Unit)? = null


    fun isAdReady(): Boolean {
        return nativeAd != null && shouldShow
    }

    fun loadFullScreenNativeAd(activity: FragmentActivity?, force: Boolean) {
        try {
            if (activity == null || activity.isFinishing || adUnitId.isNullOrEmpty() || !GameThemeUtils.backFillEnabled || loading) return

            val id = adUnitId!!

            Log.d("back_fill_tag", "${nativeAd} loadFullScreenNativeAd: $loading")
            // The && groups bind first: 60 * 60000 is 3,600,000 ms, one hour. An ad loaded 30
            // minutes ago skips reloading unless force is true. An ad two hours old, or force,
            // triggers a new request.
            if (loading || (nativeAd != null && (System.currentTimeMillis() - loadTime) <= (60 * 60000)) && !force)
                return
            else {
                val request = NativeAdRequest.Builder(
                    id,
                    listOf(NativeAd.NativeAdType.NATIVE)
                ).setMediaAspectRatio(NativeAd.NativeMediaAspectRatio.PORTRAIT).build()
                loading = true
                NativeAdLoader.load(request, object : NativeAdLoaderCallback {

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        super.onAdFailedToLoad(adError)
                        loading = false
                        Log.d("back_fill_tag", "fsn onAdFailedToLoad: $adError")
                    }

                    override fun onNativeAdLoaded(loadedAd: NativeAd) {
                        super.onNativeAdLoaded(loadedAd)
                        loading = false
                        // Replaces any earlier ad reference.
                        nativeAd = loadedAd
                        loadTime = System.currentTimeMillis()
                        Log.d("back_fill_tag", "fsn onAdLoaded: ")
                    }
                })
            }
        }catch (_:Throwable){}
    }

    fun showAd(activity: FragmentActivity?, onDismissed: (() -> Unit)?) {
        try {
            if (nativeAd == null || activity == null) {
                onDismissed?.invoke()
                return
            }

            if (shouldShow) {
                // Cleared before launching, so a repeated showAd only invokes its callback.
                shouldShow = false
                this.onDismissed = onDismissed
                activity.startActivity(
                    Intent(activity, FullscreenNativeAdActivityForGame::class.java),
                )
            } else {
                onDismissed?.invoke()
            }
        }catch (_:Throwable){}
    }
}

/**
 * True while FullscreenNativeAdActivityForGame is on screen.
 */
var LoadedInterstitialAdOnlyForFullScreenNativeAd = false
