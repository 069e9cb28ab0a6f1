/*
 * Receives native ad results for the fragment and runs each on the UI thread before touching
 * views. On failure, it shows a cross-promo unless one is already loading, and unbinds only when
 * no ad is cached. On success, it clears the loading promo, binds the ad and caches it in
 * MyApplication.unifiedNativeAd.
 */
package com.ixrovel.music.myactivity

import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.velvodor.fenster.activity.MyApplication
import com.zenlalin.adsengine.cp_ads.CrossPromoManager
import com.ixrovel.themelibrary.NativeAdLoaderCallback
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils

class FragmentAdLoaderCallback(
    private val fragment: MyActivity2k25Fragment
) : NativeAdLoaderCallback {

    override fun onAdFailed() {
        fragment.activity?.runOnUiThread {
            // The callback may arrive after the screen is gone, so nothing is touched unless the
            // fragment is attached, has a view and its activity is running.
            if (fragment.isAdded && fragment.view != null && ThemeUtils.isActivityRunning(fragment.activity)) {
                Log.d("CpAdsEngine", "onAdFailed: ")
                // return@runOnUiThread exits only this lambda, leaving an already loading promo
                // untouched.
                if (CrossPromoManager.hasLoadingPromo(fragment.nativeAdContainer)) {
                    return@runOnUiThread
                }
                // With a cached ad, the existing binding is left as is, and the promo is still
                // shown below.
                if (MyApplication.unifiedNativeAd == null) {
                    fragment.bindNativeAd(null)
                }
                fragment.nativeAdContainer?.let {
                    CrossPromoManager.showLargePromo(it, "tools_failed", "load_failed")
                }
            }
        }
    }

    override fun onAdLoaded(nativeAd: NativeAd) {
        fragment.activity?.runOnUiThread {
            Log.d("CpAdsEngine", "onAdLoaded: ")
            if (fragment.isAdded && fragment.view != null && ThemeUtils.isActivityRunning(fragment.activity)) {
                fragment.nativeAdsEnabled = RemotConfigUtils.isLegacyAdDisabled(fragment.activity)
                CrossPromoManager.clearLoadingPromo(fragment.nativeAdContainer)
                fragment.bindNativeAd(nativeAd)
                // Cached after binding, so a later onAdFailed finds it and skips the unbind.
                MyApplication.unifiedNativeAd = nativeAd
            }
        }
    }
}
