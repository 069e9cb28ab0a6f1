package com.ixrovel.themelibrary

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd

/**
 * Process-wide state shared by every caller.
 */
object FullScreenNativeAdUtils {

    /** Java callers reach the object as `instance` or `Companion` too. */
    @JvmField val instance = this
    @JvmField val Companion = this

    var nativeAd: NativeAd?=null
    /** The loaded ad may be shown (set when an interstitial failed; cleared when shown). */
    var adReady = false
    var isLoading = false
    var lastLoadTime = 0L
    var adUnitId:String="ca-app-pub-0000000000000000/0000000000"

    var pendingCallback: InterstitialAdEventCallback? = null

    /** False while a preloaded interstitial is on screen. */
    var canShowAd = true
    /** The full-screen ad page was shown for the current ad. */
    var adShown = false
    /** The backfill interstitial failed to load, so this ad is the next fallback. */
    var backFillFailed = false
    /** False once another format already covers the slot: no native ad is loaded. */
    var backFillRequired = true

    /** Same ad as [nativeAd] (older name). */
    var unifiedNativeAd: NativeAd?
        get() = nativeAd
        set(value) {
            nativeAd = value
        }

    @JvmName("assignNativeAd")
    fun setNativeAd(ad: NativeAd?) {
        nativeAd = ad
    }

    @JvmName("assignAdUnitId")
    fun setAdUnitId(id: String) {
        adUnitId = id
    }

    fun isAdReady(): Boolean = adReady

    fun hasNativeAd(): Boolean = nativeAd != null

    fun isAdLoaded(): Boolean = nativeAd != null

    /** The callback the full-screen page reports its dismissal to. */
    fun getAdEventCallback(): InterstitialAdEventCallback? = pendingCallback

    /** Both a loaded ad and the ready flag are needed. Showing clears the flag but keeps the ad. */
    val isFullScreenAdAvailable: Boolean
        get() = nativeAd != null && adReady

    @JvmName("checkFullScreenAdAvailable")
    fun isFullScreenAdAvailable(): Boolean = nativeAd != null && adReady

    /** An ad can be shown now: loaded, ready and not blocked by a showing interstitial. */
    fun isAdAvailable(): Boolean = isFullScreenAdAvailable() && canShowAd

    fun loadAd(force: Boolean) {
        if (backFillRequired || force) loadFullScreenAd(force)
    }

    fun showAd(activity: FragmentActivity?, callback: InterstitialAdEventCallback?) =
        showFullScreenAd(activity, callback)

    fun showNativeAd(activity: FragmentActivity?, callback: InterstitialAdEventCallback?) =
        showFullScreenAd(activity, callback)

    fun loadFullScreenAd(force:Boolean) {

        try {
            if(TextUtils.isEmpty(adUnitId))
                return

            Log.d("back_fill_tag", "loadFullScreenNativeAd: ")
            // Reloads only when idle and there is no ad, the ad is over an hour old (3,600,000
            // ms), or force is set. Force never overrides a load in flight.
            if (!isLoading && (nativeAd == null || System.currentTimeMillis()-lastLoadTime > 60 * 60 * 1000 || force))
            {
                NativeAdLoadUtils().loadNativeAd(adUnitId,
                    object : NativeAdLoaderCallback {
                        override fun onAdLoaded(nativeAdT: NativeAd) {
                            isLoading = false
                            nativeAd = nativeAdT
                            adShown = false
                            lastLoadTime = System.currentTimeMillis()
                        }
                        override fun onAdFailed() {
                            isLoading = false
                        }
                    }
                )
                // Marked as loading so that repeated calls do not start a second request.
                isLoading = true
            }
        }catch (e:Throwable){}
    }

    fun showFullScreenAd(activity: FragmentActivity?, callback: InterstitialAdEventCallback?) {
        try {
            // When nothing can be shown, callers still get the dismiss callback, so their flow
            // continues.
            if (nativeAd == null || activity == null){
                callback?.onAdDismissedFullScreenContent()
                return
            }

            if (adReady) {
                adReady = false
                adShown = false
                // The callback cannot travel in the Intent, so it is held here for the launched
                // activity.
                pendingCallback = callback
                activity.startActivity(Intent(activity, FullscreenNativeAdActivity::class.java))
            } else {
                callback?.onAdDismissedFullScreenContent()
            }
        }catch (e:Throwable){}
    }
}
