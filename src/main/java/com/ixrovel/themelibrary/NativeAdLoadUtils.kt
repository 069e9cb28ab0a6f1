/*
 * Wraps the SDK's native ad load for a given ad unit id. The lambda, listener and
 * InlineNativeAdCallback overloads each adapt their callback style to this package's
 * NativeAdLoaderCallback, and all of them end in the core loadNativeAd. The core builds a
 * NATIVE-only request, attaches revenue tracking to a loaded ad before handing it over, and
 * delivers each result on the main dispatcher. When GameThemeUtils.nightModeEnabled is false it
 * sends no request and reports a failure instead.
 */
package com.ixrovel.themelibrary

import android.util.Log
import com.example.game_lib.GameThemeUtils
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NativeAdLoadUtils {

    /** Listener under the SDK's callback names; both methods are optional. */
    open class NativeAdLoadListener {
        open fun onNativeAdLoaded(nativeAd: NativeAd) {}
        open fun onAdFailedToLoad(adError: LoadAdError) {}
    }

    /** Hands the loaded ad to [onResult], or null when the load fails. */
    fun loadNativeAd(adUnitID: String, onResult: (NativeAd?) -> Unit) {
        // Null tells the lambda that the load failed; no error detail is passed on.
        loadNativeAd(adUnitID, object : NativeAdLoaderCallback {
            override fun onAdLoaded(nativeAd: NativeAd) = onResult(nativeAd)

            override fun onAdFailed() = onResult(null)
        })
    }

    fun loadNativeAd(adUnitID: String, listener: NativeAdLoadListener) {
        loadNativeAd(adUnitID, object : NativeAdLoaderCallback {
            override fun onAdLoaded(nativeAd: NativeAd) = listener.onNativeAdLoaded(nativeAd)

            // The SDK's real error is not forwarded; every failure, including the skipped load,
            // reaches the listener as NO_FILL together with the ad unit id.
            override fun onAdFailed() = listener.onAdFailedToLoad(
                LoadAdError(LoadAdError.ErrorCode.NO_FILL, "Native ad failed to load: $adUnitID", null)
            )
        })
    }

    /** Same load as [loadNativeAd], reporting through an [InlineNativeAdCallback]. */
    fun loadAd(adUnitID: String, callback: NativeAdLoaderCallback) = loadNativeAd(adUnitID, callback)

    /**
     * A null callback is accepted, and the results are then dropped.
     */
    fun loadAd(adUnitID: String, callback: InlineNativeAdCallback?) {
        loadNativeAd(adUnitID, object : NativeAdLoaderCallback {
            override fun onAdLoaded(nativeAd: NativeAd) {
                callback?.onLoaded(nativeAd)
            }

            override fun onAdFailed() {
                callback?.onFailed(Exception("Native ad failed to load: $adUnitID"), "failed")
            }
        })
    }

     fun loadNativeAd(
         adUnitID: String,
         callback: NativeAdLoaderCallback?
     ) {

         val adRequest = NativeAdRequest.Builder(adUnitID, listOf(NativeAd.NativeAdType.NATIVE)).build()
         // Fully qualified to tell the SDK's callback interface apart from this package's
         // interface of the same name.
         val callBck = object : com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback {
             override fun onAdFailedToLoad(adError: LoadAdError) {
                 Log.d("CpAdsEngine", "onAdFailedToLoad:actual ")


                 // Each result goes through a new main-dispatcher scope that is not tied to any
                 // lifecycle, so callers can update views directly.
                 CoroutineScope(Dispatchers.Main).launch {
                     callback?.onAdFailed()
                 }

             }

             override fun onNativeAdLoaded(nativeAd: NativeAd) {
                 Log.d("CpAdsEngine", "onNativeAdLoaded:actual ")
                 CoroutineScope(Dispatchers.Main).launch {
                     // The paid-event callback is attached before the caller gets the ad, so paid
                     // impressions are tracked with this ad unit id.
                     nativeAd.setAdEventCallback(object : NativeAdEventCallback {
                         override fun onAdPaid(value: AdValue) {
                             super.onAdPaid(value)
                             // Needs the app context to be set; otherwise the !! throws inside the
                             // paid event.
                             val context = ThemeAppContextImpl.getAppContext()!!
                             ThemeUtils.trackPaidAdImpression(context,value,adUnitID,nativeAd.responseInfo,ThemeUtils.nativeAdType,nativeAd)
                         }
                     })

                     callback?.onAdLoaded(nativeAd)


                 }

             }
         }

         // While this flag is false, no request is sent, and the failure still arrives later on
         // the main dispatcher.
         if (!GameThemeUtils.nightModeEnabled) {
             CoroutineScope(Dispatchers.Main).launch {
                 callback?.onAdFailed()
             }
             return
         }
         NativeAdLoader.load(adRequest, callBck)
    }



}
