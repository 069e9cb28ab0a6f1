package com.velvodor.fenster.nativead

import android.text.TextUtils
import android.util.Log

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.velvodor.fenster.activity.MyApplication
import com.ixrovel.themelibrary.NativeAdLoadUtils
import com.ixrovel.themelibrary.NativeAdLoaderCallback
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.SmallNativeAdManager
import com.ixrovel.themelibrary.ThemeUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Resolves a native ad for in-list placement: application cache first, then small native cache. */
fun resolveNativeAdForList(): NativeAd? {
    return MyApplication.getCachedNativeAd() ?: SmallNativeAdManager.getCachedSmallNativeAd()
}

/** The native ad already loaded for lists, if any (same lookup as resolveNativeAdForList). */
fun getPreloadedAd(): NativeAd? = resolveNativeAdForList()

/** The native ad already loaded for lists, if any (same lookup as resolveNativeAdForList). */
fun getPreloadedListNativeAd(): NativeAd? = resolveNativeAdForList()

/**
 * Same as [FragmentActivity.loadNativeAdForList], for callers that pass the activity as the first
 * argument.
 */
@JvmName("loadNativeAdForListFor")
fun loadNativeAdForList(
    activity: FragmentActivity?,
    adUnitId: String?,
    onAdFailedToLoad: () -> Unit,
    onAdLoaded: (NativeAd) -> Unit
): Boolean = activity.loadNativeAdForList(adUnitId, onAdFailedToLoad, onAdLoaded)

/**
 * Loads a native ad for in-list placement. Returns false when ads cannot be shown.
 */
fun FragmentActivity?.loadNativeAdForList(
    requestedAdUnitId: String?,
    onAdFailed: () -> Unit,
    onAdLoaded: (NativeAd) -> Unit
): Boolean {
    // Each of these checks returns false before any coroutine starts, so neither callback fires in
    // those cases.
    if (this == null) return false
    if (ThemeUtils.isAdsDisabledForUser(this)) return false
    if (!RemotConfigUtils.isNewAdsEnabledFromGson(this)) return false

    // The load runs in the activity's lifecycle scope and is cancelled when the activity is
    // destroyed; onAdFailed from this block runs on the IO dispatcher.
    lifecycleScope.launch(Dispatchers.IO) {
        try {
            var appId = requestedAdUnitId
            Log.d("nativebug","loadNativeAdForList:ad id  $appId")
            // The ad unit id falls back from the requested id to the remote config small native
            // id, then to the bundled string resource.
            if (TextUtils.isEmpty(appId)) appId = RemotConfigUtils.getSmallNativeAdId(this@loadNativeAdForList)
            if (TextUtils.isEmpty(appId)) appId = getString(com.ixrovel.themelibrary.R.string.native_ad_unit_id)
            if (TextUtils.isEmpty(appId)) {
                onAdFailed()
                return@launch
            }
            NativeAdLoadUtils().loadNativeAd(appId!!, object : NativeAdLoaderCallback {
                override fun onAdLoaded(nativeAd: NativeAd) {
                    Log.d("CpAdsEngine","loadNativeAdForList: loaded")
                    // Storing the ad in both caches lets resolveNativeAdForList return it later.
                    MyApplication.setCachedNativeAd(nativeAd)
                    SmallNativeAdManager.setCachedSmallNativeAd(nativeAd)
                    onAdLoaded.invoke(nativeAd)
                }

                override fun onAdFailed() {
                    Log.d("CpAdsEngine","loadNativeAdForList: failed")
                    onAdFailed.invoke()
                }
            })
        } catch (e: Exception) {
            onAdFailed()
        }
    }
    // True only means a load was started, not that an ad arrived.
    return true
}
