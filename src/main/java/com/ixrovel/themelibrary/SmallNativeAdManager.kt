package com.ixrovel.themelibrary

import android.content.Context
import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Manager for loading and caching small native ads.
 */
object SmallNativeAdManager {

    private const val TAG = "SmallNativeAdManager"
    /**
     * Holds at most one ad. loadSmallNativeAd removes it before serving, so that path hands each
     * cached ad out only once.
     */
    private var cachedAd: NativeAd? = null

    /**
     * Sets the cached ad.
     */
    @JvmStatic
    fun setCachedAd(ad: NativeAd?) {
        cachedAd = ad
    }

    /**
     * Clears the cached ad.
     */
    @JvmStatic
    fun clearCache() {
        Log.d(TAG, "[SmallNativeAd] clearCache() called")
        cachedAd = null
    }

    /**
     * Gets the cached small native ad directly.
     * @return The cached ad, or null if not loaded.
     */
    @JvmStatic
    fun getCachedSmallNativeAd(): NativeAd? {
        Log.d(TAG, "[SmallNativeAd] getCachedSmallNativeAd() -> ${cachedAd?.headline ?: "null"}")
        return cachedAd
    }

    /**
     * Get cached or load fresh, using the small native ad unit ID from [RemotConfigUtils]
     * or the default native ad unit ID when none is set.
     * @param context Application or Activity context.
     * @param onAdLoaded Called when a small native ad is available (cached or freshly loaded).
     * @param onAdFailedToLoad Called when no small native ad could be obtained.
     */
    @JvmStatic
    fun loadSmallNativeAd(
        context: Context?,
        onAdLoaded: (NativeAd) -> Unit,
        onAdFailedToLoad: () -> Unit
    ) {
        // A skipped load still reports failure, so callers are not left waiting for a callback.
        if (context == null || ThemeUtils.isAdsDisabledForUser(context)) {
            Log.d(TAG, "[SmallNativeAd] loadSmallNativeAd skipped: context is null or premium user")
            onAdFailedToLoad()
            return
        }
        val appContext = context.applicationContext
        val cached = cachedAd
        if (cached != null) {
            Log.d(TAG, "[SmallNativeAd] Serving from SmallNativeAdManager cache: ${cached.headline}")
            // Cleared before the preload below, because preloadSmallNativeAd does nothing while an
            // ad is cached.
            cachedAd = null
            // A cached ad is delivered synchronously on the caller's thread, unlike a fresh load,
            // which is posted to Main.
            onAdLoaded(cached)
            // Preload the next one
            preloadSmallNativeAd(appContext)
            return
        }
        // A null or empty remote id falls back to the bundled native_ad_unit_id resource.
        val adUnitId = RemotConfigUtils.getSmallNativeAdId(appContext)
            .takeIf { !it.isNullOrEmpty() }.orEmpty()
            .let { if (it.isEmpty()) appContext.getString(R.string.native_ad_unit_id) else it }
        Log.d(TAG, "[SmallNativeAd] Loading fresh small native ad with adUnitId: $adUnitId")
        val loader = NativeAdLoadUtils()
        loader.loadNativeAd(adUnitId, object : NativeAdLoaderCallback {
            override fun onAdLoaded(nativeAd: NativeAd) {
                Log.d(
                    TAG,
                    "[SmallNativeAd] onAdLoaded fresh small native ad: ${nativeAd.headline}, adapter: ${nativeAd.responseInfo?.loadedAdapterResponseInfo?.adapterClassName}"
                )
                // Results are posted to the main thread, so callers can update views.
                CoroutineScope(Dispatchers.Main).launch {
                    onAdLoaded(nativeAd)
                }
            }

            override fun onAdFailed() {
                Log.e(TAG, "[SmallNativeAd] onAdFailed to load small native ad")
                CoroutineScope(Dispatchers.Main).launch {
                    onAdFailedToLoad()
                }
            }
        })
    }

    /**
     * Preloads a small native ad in the background.
     * @param context Application or Activity context.
     */
    @JvmStatic
    fun preloadSmallNativeAd(context: Context?) {
        if (context == null || ThemeUtils.isAdsDisabledForUser(context)) return
        // There is no fallback to the default id here, so an unset remote id means no preload.
        if (cachedAd != null) return
        val adUnitId = RemotConfigUtils.getSmallNativeAdId(context.applicationContext)
        if (adUnitId.isNullOrEmpty()) return
        Log.d(TAG, "[SmallNativeAd] Preloading small native ad with adUnitId: $adUnitId")
        NativeAdLoadUtils().loadNativeAd(adUnitId, object : NativeAdLoaderCallback {
            override fun onAdLoaded(nativeAd: NativeAd) {
                Log.d(TAG, "[SmallNativeAd] Preloaded small native ad ready: ${nativeAd.headline}")
                // The ad is stored for the next loadSmallNativeAd call, and no listener is told it
                // is ready.
                setCachedAd(nativeAd)
            }
            override fun onAdFailed() {
                Log.e(TAG, "[SmallNativeAd] Preload small native ad failed")
            }
        })
    }

    /** Sets the cached small native ad and logs it. */
    @JvmStatic
    fun setCachedSmallNativeAd(nativeAd: NativeAd?) {
        Log.d(TAG, "[SmallNativeAd] setCachedSmallNativeAd() -> ${nativeAd?.headline ?: "null"}")
        cachedAd = nativeAd
    }

    @JvmStatic
    fun loadAd(context: Context?, onAdLoaded: java.util.function.Consumer<NativeAd>, onAdFailedToLoad: Runnable) =
        loadSmallNativeAd(context, { onAdLoaded.accept(it) }, { onAdFailedToLoad.run() })

    @JvmStatic
    fun getNativeAd(): NativeAd? = getCachedSmallNativeAd()

    @JvmStatic
    fun getCachedAd(): NativeAd? = getCachedSmallNativeAd()

    @JvmStatic
    fun getCachedNativeAd(): NativeAd? = getCachedSmallNativeAd()

    @JvmStatic
    fun getCachedSmallNativeAd2(): NativeAd? = getCachedSmallNativeAd()

    /** Hands the cached ad out once: the cache is emptied as it is returned. */
    @JvmStatic
    fun getSmallNativeAdAndDestroy(): NativeAd? = cachedAd.also { cachedAd = null }

    @JvmStatic
    fun setAd(nativeAd: NativeAd?) = setCachedSmallNativeAd(nativeAd)

    @JvmStatic
    fun setNativeAd(nativeAd: NativeAd?) = setCachedSmallNativeAd(nativeAd)

    @JvmStatic
    fun setSmallNativeAd(nativeAd: NativeAd?) = setCachedSmallNativeAd(nativeAd)

    @JvmStatic
    fun setCachedSmallNativeAd2(nativeAd: NativeAd?) = setCachedSmallNativeAd(nativeAd)

    @JvmStatic
    fun addNativeAd(nativeAd: NativeAd?) = setCachedSmallNativeAd(nativeAd)
}
