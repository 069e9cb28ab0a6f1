/*
 * AdEngine is a singleton facade that starts the app's ad pools and forwards interstitial requests
 * to their manager. Each initialize call reads the cross-promo flag on the caller's thread, then
 * launches two background coroutines that parse the list-ad and interstitial configs. Each
 * coroutine switches to the main thread to publish its config and pool flags and to start the
 * native, banner or interstitial manager when the config allows. The pool flags start false and
 * stay false until those coroutines finish, so code that reads them right after initialize can
 * still see false. clearPools turns the flags off and empties all three managers.
 */
package com.zenlalin.adsengine

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager
import com.zenlalin.adsengine.cp_ads.CrossPromoManager
import com.zenlalin.adsengine.interstitial_ads.InterstitialAdConfig
import com.zenlalin.adsengine.interstitial_ads.InterstitialAdPoolManager
import com.zenlalin.adsengine.native_ads.NativeAdManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AdEngine {

    private const val TAG = "AdEngine"

    @Volatile
    var isCrossPromoEnabled: Boolean = true
        private set


    /**
     * Pool-mode flags, derived from the list-ad config: [ListAdType.NATIVE] enables the native
     * pool, [ListAdType.BANNER] enables the rectangle banner pool.
     */
    @Volatile
    var isNativeAdsPoolEnabled: Boolean = false
        private set

    /**
     * Holds a default ListAdConfig until the native/banner coroutine stores the parsed remote
     * config.
     */
    @Volatile
    var listAdConfig: ListAdConfig = ListAdConfig()
        private set

    @Volatile
    var isBannerAdsPoolEnabled: Boolean = false
        private set

    /**
     * Set only by the interstitial coroutine, and true only when the parsed config has both
     * enabled and isNewFlow set.
     */
    @Volatile
    var isInterstitialAdsPoolEnabled: Boolean = false
        private set

    /**
     * Holds a default InterstitialAdConfig until the interstitial coroutine stores the parsed
     * config, whether or not the pool is then enabled.
     */
    @Volatile
    var interstitialAdConfig: InterstitialAdConfig = InterstitialAdConfig()
        private set


    /**
     * Initialize the SDK.
     *
     * Does nothing for a finishing or destroyed activity. Otherwise reads the cross-promo flag
     * from Remote Config and preloads cross-promo ads when it is enabled, then starts the native,
     * banner and interstitial pools that their configs enable.
     */
    @JvmStatic
    @JvmOverloads
    fun initialize(
        context: Context,
        nativeAdPoolUnitId: String = "",
        bannerAdPoolUnitId: String = "",
        interstitialConfigJson: String? = null
    ) {
        // The context is captured by the background coroutines and passed to the managers, so a
        // dying activity stops everything here; a non-Activity context skips this check.
        if (context is Activity && (context.isFinishing || context.isDestroyed)) return


        // Read again on every initialize call, so a later call can turn cross-promo off and stop
        // the preload.
        isCrossPromoEnabled = AdsEngineRcUtils.isCrossPromoEnabled()
        Log.d("CpAdsEngine", "initialize: $isCrossPromoEnabled")
        if (isCrossPromoEnabled) {
            CrossPromoManager.preload()
        }

        // Both helpers return as soon as their coroutine is launched; the two configs load
        // concurrently and either may finish first.
        initializeNativeAndBanner(context, nativeAdPoolUnitId, bannerAdPoolUnitId)
        initializeInterstitial(context, interstitialConfigJson)
    }

    /**
     * The cast and the named context argument send the call to the main overload, which fills in
     * the remaining defaults.
     */
    @JvmStatic
    fun initialize(activity: Activity) = initialize(context = activity as Context)

    @JvmStatic
    fun initialize(activity: Activity, nativeAdPoolUnitId: String) =
        initialize(context = activity as Context, nativeAdPoolUnitId = nativeAdPoolUnitId)

    @JvmStatic
    fun initialize(
        activity: Activity,
        nativeAdPoolUnitId: String,
        bannerAdPoolUnitId: String
    ) = initialize(
        context = activity as Context,
        nativeAdPoolUnitId = nativeAdPoolUnitId,
        bannerAdPoolUnitId = bannerAdPoolUnitId
    )

    @JvmStatic
    fun initialize(
        activity: Activity,
        nativeAdPoolUnitId: String,
        bannerAdPoolUnitId: String,
        interstitialConfigJson: String?
    ) = initialize(
        context = activity as Context,
        nativeAdPoolUnitId = nativeAdPoolUnitId,
        bannerAdPoolUnitId = bannerAdPoolUnitId,
        interstitialConfigJson = interstitialConfigJson
    )

    /**
     * Thin wrappers so integrators can treat [AdEngine] as the single public facade; requests are
     * delegated to [InterstitialAdPoolManager].
     */
    @JvmStatic
    fun requestInterstitialPoolAd(
        activity: Activity,
        timeoutMs: Long,
        onAdReady: (InterstitialAd, String) -> Unit
    ) {
        // An empty placement id and a null fallback fill in the arguments this overload leaves
        // out.
        requestInterstitialPoolAd(activity, "", timeoutMs, onAdReady, null)
    }

    @JvmStatic
    fun requestInterstitialPoolAd(
        activity: Activity,
        placementId: String,
        timeoutMs: Long,
        onAdReady: (InterstitialAd, String) -> Unit
    ) {
        requestInterstitialPoolAd(activity, placementId, timeoutMs, onAdReady, null)
    }

    @JvmStatic
    fun requestInterstitialPoolAd(
        activity: Activity,
        placementId: String,
        onAdReady: (InterstitialAd, String) -> Unit
    ) {
        // With no timeout given, this path ends at the manager's requestPoolAd overload that takes
        // no timeout.
        requestInterstitialPoolAd(activity, placementId = placementId, onAdReady = onAdReady, onFallback = null)
    }

    @JvmStatic
    fun requestInterstitialPoolAd(activity: Activity, onAdReady: (InterstitialAd, String) -> Unit) {
        requestInterstitialPoolAd(activity, placementId = "", onAdReady = onAdReady, onFallback = null)
    }

    @JvmStatic
    fun requestInterstitialPoolAd(
        activity: Activity,
        placementId: String,
        onAdReady: (InterstitialAd, String) -> Unit,
        onFallback: (() -> Unit)?
    ) {
        InterstitialAdPoolManager.requestPoolAd(activity, placementId, onAdReady, onFallback)
    }

    @JvmStatic
    fun requestInterstitialPoolAd(
        activity: Activity,
        placementId: String,
        timeoutMs: Long,
        onAdReady: (InterstitialAd, String) -> Unit,
        onFallback: (() -> Unit)?
    ) {
        InterstitialAdPoolManager.requestPoolAd(activity, placementId, timeoutMs, onAdReady, onFallback)
    }

    // ---------------------------------------------------------------------------------------------
    // Aliases of requestInterstitialPoolAd
    // ---------------------------------------------------------------------------------------------

    @JvmStatic
    fun requestPoolAd(
        activity: Activity,
        timeoutMs: Long,
        onAdReady: (InterstitialAd, String) -> Unit
    ) {
        requestPoolAd(activity, "", timeoutMs, onAdReady, null)
    }

    @JvmStatic
    fun requestPoolAd(
        activity: Activity,
        placementId: String,
        timeoutMs: Long,
        onAdReady: (InterstitialAd, String) -> Unit
    ) {
        requestPoolAd(activity, placementId, timeoutMs, onAdReady, null)
    }

    @JvmStatic
    fun requestPoolAd(
        activity: Activity,
        placementId: String,
        onAdReady: (InterstitialAd, String) -> Unit
    ) {
        requestPoolAd(activity, placementId, onAdReady, null)
    }

    @JvmStatic
    fun requestPoolAd(activity: Activity, onAdReady: (InterstitialAd, String) -> Unit) {
        requestPoolAd(activity, "", onAdReady, null)
    }

    @JvmStatic
    fun requestPoolAd(
        activity: Activity,
        placementId: String,
        onAdReady: (InterstitialAd, String) -> Unit,
        onFallback: (() -> Unit)?
    ) {
        // Aliases route through requestInterstitialPoolAd, so both names reach the same
        // InterstitialAdPoolManager call.
        requestInterstitialPoolAd(activity, placementId, onAdReady, onFallback)
    }

    @JvmStatic
    fun requestPoolAd(
        activity: Activity,
        placementId: String,
        timeoutMs: Long,
        onAdReady: (InterstitialAd, String) -> Unit,
        onFallback: (() -> Unit)?
    ) {
        requestInterstitialPoolAd(activity, placementId, timeoutMs, onAdReady, onFallback)
    }

    @JvmStatic
    @JvmOverloads
    fun showInterstitialAd(
        activity: Activity,
        placementId: String,
        onAdDismissed: () -> Unit,
        onAdShowFailed: (() -> Unit)? = null,
        onAdShown: (() -> Unit)? = null
    ) {
        InterstitialAdPoolManager.showAd(activity, placementId, onAdDismissed, onAdShowFailed, onAdShown)
    }

    @JvmStatic
    fun isInterstitialAdReady(): Boolean {
        return InterstitialAdPoolManager.isAdReady()
    }

    @JvmStatic
    fun pollInterstitialAd(): InterstitialAd? {
        return InterstitialAdPoolManager.pollAd()
    }

    @JvmStatic
    @JvmOverloads
    fun clearPools(destroyActiveAds: Boolean = false) {
        // Flags are cleared before the managers, so readers see the pools as disabled while they
        // are being emptied. A config coroutine still running from initialize can set them to true
        // again when it finishes.
        isNativeAdsPoolEnabled = false
        isBannerAdsPoolEnabled = false
        isInterstitialAdsPoolEnabled = false

        // The same destroyActiveAds choice goes to all three managers; the banner manager names
        // the parameter destroyActive.
        NativeAdManager.clearPool(destroyActiveAds = destroyActiveAds)
        RectangleBannerManager.clearPool(destroyActive = destroyActiveAds)
        InterstitialAdPoolManager.clearPool(destroyActiveAds = destroyActiveAds)
    }

    @JvmStatic
    fun getInterstitialPoolStats(): InterstitialAdPoolManager.Stats {
        return InterstitialAdPoolManager.stats()
    }

    private fun initializeInterstitial(context: Context, interstitialConfigJson: String?) {
        // A fresh CoroutineScope is created on each call and its Job is not kept, so this work
        // cannot be cancelled from here.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // An explicit JSON string wins only if it is neither null nor blank. For example,
                // "  " falls back to the Remote Config JSON.
                val finalJson = if (!interstitialConfigJson.isNullOrBlank()) {
                    interstitialConfigJson
                } else {
                    AdsEngineRcUtils.getInterstitialAdConfigJson()
                }
                // Parsing runs on the IO dispatcher; any exception it throws lands in the catch
                // below.
                val config = InterstitialAdConfig.fromJson(finalJson)
                
                // State is published and the manager is started on the main thread.
                withContext(Dispatchers.Main) {
                    interstitialAdConfig = config
                    // For example, enabled=true and isNewFlow=false gives false, so the pool
                    // manager is not started even though the config was stored above.
                    isInterstitialAdsPoolEnabled = config.enabled && config.isNewFlow
                    
                    Log.d(TAG, "Interstitial Initialized: isInterstitialAdsPoolEnabled=$isInterstitialAdsPoolEnabled")
                    
                    if (isInterstitialAdsPoolEnabled) {
                        // The manager receives the raw JSON string that was just parsed, not the
                        // parsed config object.
                        InterstitialAdPoolManager.initialize(context, finalJson)
                    }
                }
            } catch (t: Throwable) {
                // If the failure happens before the main-thread block, the config and flag fields
                // keep their earlier values.
                Log.e(TAG, "Error initializing Interstitial pool: ${t.message}", t)
            }
        }
    }

    private fun initializeNativeAndBanner(
        context: Context,
        nativeAdPoolUnitId: String,
        bannerAdPoolUnitId: String,
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // List-ad config always comes from Remote Config; unlike the interstitial path,
                // there is no caller override.
                val configJson = AdsEngineRcUtils.getListAdConfigJson()
                val config = ListAdConfig.fromJson(configJson)

                withContext(Dispatchers.Main) {
                    listAdConfig = config
                    // The two flags compare adType against different values, so at most one of
                    // them can be true.
                    isNativeAdsPoolEnabled = config.isNewFlow && config.adType == ListAdType.NATIVE
                    isBannerAdsPoolEnabled = config.isNewFlow && config.adType == ListAdType.BANNER

                    Log.d(TAG, "ListAds Initialized: isNewFlow=${config.isNewFlow}, isNativePoolEnabled=$isNativeAdsPoolEnabled, isRectangleBannerPoolEnabled=$isBannerAdsPoolEnabled")

                    // Kick off native pre-loading.
                    if (config.isNewFlow && nativeAdPoolUnitId.isNotBlank()) {
                        // The cache sizes and timings are fixed here rather than read from the
                        // remote config.
                        NativeAdManager.initialize(
                            context = context,
                            adUnitId = nativeAdPoolUnitId,
                            config = NativeAdManager.Config(
                                targetCacheSize = 3,
                                maxParallelLoads = 3,
                                defaultWaitForAdTimeoutMs = 7000L,
                                noFillDelayWhenZeroReadyMs = 15000L,
                                maxNoFillBackoffMs = 30000L,
                            )
                        )
                    }

                    // Kick off banner pre-loading.
                    if (isBannerAdsPoolEnabled && bannerAdPoolUnitId.isNotBlank()) {
                        // Banner preloading needs both the banner flag and a non-blank unit id.
                        val displayMetrics = context.resources.displayMetrics
                        // Screen width in dp is pixels divided by density, truncated. For example,
                        // 1080 px at density 2.75 gives 392.7, which becomes 392.
                        val widthDp = (displayMetrics.widthPixels / displayMetrics.density).toInt()
                        // Falls back to 320 dp when the computed width is zero or negative.
                        val safeWidth = if (widthDp > 0) widthDp else 320
                        // Banners load as fixed MREC with a 250 dp height cap, and they use the
                        // same cache size and no-fill timings as the native pool.
                        RectangleBannerManager.initialize(
                            context = context,
                            adUnitId = bannerAdPoolUnitId,
                            config = RectangleBannerManager.Config(
                                sizeMode = RectangleBannerManager.SizeMode.FIXED_MREC,
                                inlineWidthDp = safeWidth,
                                inlineMaxHeightDp = 250,
                                targetCacheSize = 3,
                                maxParallelLoads = 3,
                                noFillDelayWhenZeroReadyMs = 15000L,
                                maxNoFillBackoffMs = 30000L,
                            )
                        )
                    }
                }
            } catch (t: Throwable) {
                // Covers parsing errors as well as failures while starting either manager on the
                // main thread.
                Log.e(TAG, "Error initializing Native/Banner pools: ${t.message}", t)
            }
        }
    }

}
