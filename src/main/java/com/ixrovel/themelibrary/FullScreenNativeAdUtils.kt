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

    var nativeAd: NativeAd?=null
    var isAdReady = false
    var isLoading = false
    var lastLoadTime = 0L
    var adUnitId:String="ca-app-pub-0000000000000000/0000000000"

    var pendingCallback: InterstitialAdEventCallback? = null

    fun isFullScreenAdAvailable():Boolean{
        // Both a loaded ad and the ready flag are needed. Showing clears the flag but keeps the
        // ad.
        return nativeAd != null && isAdReady
    }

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

            if (isAdReady) {
                isAdReady = false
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
