/*
 * Shows interstitial ads from two preloaded pools and falls back to a backfill interstitial or a
 * full-screen native ad when the pools are empty. startPreloadWithCallback starts the default pool
 * ("inters_default") after a short delay, then the remote-config-driven high pool ("inters_high");
 * both report latency and notify a shared PreloadAdListener. pollInterstitialAd takes from the
 * high pool first and records which pool each ad came from, so revenue can later be attributed to
 * the right ad unit. pollAndShowAd decides whether a show is allowed by comparing a screen counter
 * with an impression cap, and then either shows the polled ad or falls through to the other
 * formats. Preload must have been started before a poll can return an ad.
 */
package com.ixrovel.themelibrary

import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.example.game_lib.GameThemeUtils
import com.example.game_lib.InterstitialAdDisplayUtils
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.common.PreloadCallback
import com.google.android.libraries.ads.mobile.sdk.common.PreloadConfiguration
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdPreloader
import java.util.Collections
import java.util.WeakHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object InterstitialAdPreloadedSnippets {
    /** Java callers reach the object as `instance` too. */
    @JvmField val instance = this

    /** Preloaded interstitials may be offered (the splash turns this off when entry ads are off). */
    var isCanShowAd = true
    /**
     * Maps each polled ad to the preload ID it came from, for getAdUnitIdForAd. Weak keys let an
     * entry go once the ad itself is no longer referenced. The map is synchronized because it is
     * written from polling on an IO coroutine and read from ad callbacks.
     */
    private val adUnitIdsByAd: MutableMap<InterstitialAd, String> =
        Collections.synchronizedMap(WeakHashMap())
    /**
     * A value of -1 means no latency measurement is pending. It is set when the default preload
     * starts or its buffer is exhausted, and reset after the first load or failure is reported.
     */
    var preloadStartTime = -1L
    private var highPreloadStartTime = -1L
    var isDefaultPreloadStarted = false
    var isPreloadEnabled = false
    var interstitialAsBackFillEnabled = false
    /**
     * Keeps startHighPreload to one run and gates hasHighPreloadedAd, so the "inters_high" ID is
     * not queried before that pool exists.
     */
    @Volatile private var highPreloadStarted = false
    private var highPreloadCount = 1
    /**
     * Used as the default pool's buffer size; it is narrowed to Int when the PreloadConfiguration
     * is built.
     */
    var adPreloadCount: Long = 1
    var highAdUnitId: String = ""
        private set
    var adUnitIdOverride=""
    // Falls back to the default ad unit when no override is set.
    val adUnitId: String
        get() {
            // On the first empty read, the getter writes the fallback into adUnitIdOverride
            // itself, so callers never see an empty ID.
            return if (TextUtils.isEmpty(adUnitIdOverride)) {
                adUnitIdOverride = "ca-app-pub-0000000000000000/0000000000"
                adUnitIdOverride
            } else {
                adUnitIdOverride
            }
        }

    /**
     * Used both to gate the backfill load and to choose between the preloaded path and the
     * fallback path in pollAndShowAd.
     */
    fun hasPreloadedAd(): Boolean = hasHighPreloadedAd() || hasDefaultPreloadedAd()

    fun hasDefaultPreloadedAd(): Boolean =
        InterstitialAdPreloader.isAdAvailable("inters_default")

    fun hasHighPreloadedAd(): Boolean =
        highPreloadStarted && InterstitialAdPreloader.isAdAvailable("inters_high")

    /**
     * Tries the high pool first; if it reports availability but pollAd still returns null, it
     * falls back to the default pool. Each poll consumes an ad from the preloader buffer. The
     * result is null only when both pools yield nothing.
     */
    fun pollInterstitialAd(): InterstitialAd? {
        if (hasHighPreloadedAd()) {
            val highAd = InterstitialAdPreloader.pollAd("inters_high")
            if (highAd != null) {
                adUnitIdsByAd[highAd] = "inters_high"
                return highAd
            }
        }
        val defaultAd  = InterstitialAdPreloader.pollAd("inters_default")
        if (defaultAd != null) {
            adUnitIdsByAd[defaultAd] = "inters_default"
        }
        return defaultAd
    }

    /**
     * Only ads polled from the high pool map to highAdUnitId. A null ad, a default-pool ad, or an
     * ad this object never polled all resolve to adUnitId.
     */
    fun getAdUnitIdForAd(ad: InterstitialAd?): String {
        return if (ad != null && adUnitIdsByAd[ad] == "inters_high") highAdUnitId else adUnitId
    }
    fun getInterstitialAd(): InterstitialAd? = pollInterstitialAd()

    /** Takes the next preloaded ad out of the pools (high first). */
    fun getPreloadedAd(): InterstitialAd? = pollInterstitialAd()

    /** The default preloader has been started. */
    fun isPreloadActive(): Boolean = isDefaultPreloadStarted

    fun isPreloadAvailable(): Boolean = hasPreloadedAd()

    fun isPreloadedAdAvailable(): Boolean = hasPreloadedAd()

    fun isAdAvailable(): Boolean = hasPreloadedAd()

    fun isAdLoaded(): Boolean = hasPreloadedAd()

    /** A preloaded ad is ready and preloaded ads may be offered. */
    fun canShowPreloadedAd(): Boolean = isCanShowAd && hasPreloadedAd()

    /** An ad was fetched without blocking the caller (the preload pools hold one). */
    fun hasFetchedNonBlockingAd(): Boolean = hasPreloadedAd()

    /** Ads are taken from the preload pools rather than loaded on demand. */
    fun isPollingEnabled(): Boolean = isPreloadEnabled && isDefaultPreloadStarted

    /** Starts the preload pools, reporting the first load or failure to [listener]. */
    fun setPreloadListener(listener: PreloadAdListener?) = startPreloadWithCallback(listener)

    fun showPreloadedAd(activity: FragmentActivity?, callback: InterstitialAdEventCallback?, bypassCap: Boolean) =
        pollAndShowAd(activity, callback, bypassCap)

    fun showInterstitialAd(activity: FragmentActivity?, callback: InterstitialAdEventCallback?, bypassCap: Boolean) =
        pollAndShowAd(activity, callback, bypassCap)

    /**
     * Returns without setting the flag when remote config supplies no unit, so a later
     * startPreloadWithCallback call can try again. Once a unit is returned, the flag is set before
     * the preloader starts, which blocks repeat starts.
     */
    private fun startHighPreload(preloadAdListener: PreloadAdListener?) {
        if (highPreloadStarted) return
        val unit = RemotConfigUtils.getPreloadIntersUnit(adUnitId) ?: return
        highPreloadStarted = true
        highAdUnitId = unit.id
        highPreloadCount = unit.buffer
        val cb = object : PreloadCallback {
            override fun onAdsExhausted(preloadId: String) {
                // Exhaustion restarts the clock, so the next onAdPreloaded measures how long the
                // refill took.
                highPreloadStartTime = System.currentTimeMillis()
            }

            override fun onAdPreloaded(
                preloadId: String,
                responseInfo: ResponseInfo
            ) {
                // The listener runs on the main thread for every ad this pool preloads, refills
                // included.
                CoroutineScope(Dispatchers.Main).launch {
                    preloadAdListener?.onAdLoaded()
                }
                // Reports once per measurement. If the clock started at 1000 and the ad arrived at
                // 1850, 850 is sent and the clock goes back to -1.
                if (highPreloadStartTime > 0) {
                    val latency = System.currentTimeMillis() - highPreloadStartTime
                    FirebaseAnalyticsUtils.sendInterstitialLatencyEvent(
                        ThemeAppContextImpl.getAppContext(), "adLoaded", latency,
                        "preload_high", highAdUnitId
                    )
                    highPreloadStartTime = -1L
                }
            }

            override fun onAdFailedToPreload(
                preloadId: String,
                adError: LoadAdError
            ) {
                if (highPreloadStartTime > 0) {
                    val latency = System.currentTimeMillis() - highPreloadStartTime
                    FirebaseAnalyticsUtils.sendInterstitialLatencyEvent(
                        ThemeAppContextImpl.getAppContext(), "ad_failed", latency,
                        "preload_high", highAdUnitId
                    )
                    highPreloadStartTime = -1L
                }
            }

        }
        // The clock is stamped before start() so the first preload's latency is captured.
        highPreloadStartTime = System.currentTimeMillis()
        val request = AdRequest.Builder(highAdUnitId).build()
        InterstitialAdPreloader.start(
            "inters_high",
            PreloadConfiguration(request, highPreloadCount),
            cb
        )
        FirebaseAnalyticsUtils.logInterstitialRequested(
            ThemeAppContextImpl.getAppContext(),
            highAdUnitId,
            "preload_high"
        )
    }


    /**
     * Waits 400 ms on an IO coroutine, then starts the default pool, then the high pool, both with
     * the same listener. Because of this, onAdPreloaded may fire from either pool.
     * isDefaultPreloadStarted is set here but not checked here, so each call starts the default
     * preloader again.
     */
    fun startPreloadWithCallback(preloadAdListener: PreloadAdListener?) {
        Log.d("preload_tag","start preload: $preloadStartTime")
        CoroutineScope(Dispatchers.IO).launch {
            delay(400)
            if (TextUtils.isEmpty(adUnitId)) return@launch
            val callback = object : PreloadCallback {
                override fun onAdsExhausted(preloadId: String) {

                    Log.d("preload_tag","onAdsExhausted: " )
                    preloadStartTime = System.currentTimeMillis()
                }

                override fun onAdPreloaded(preloadId: String, responseInfo: ResponseInfo) {
                    Log.d("preload_tag","onAdPreloaded: " +preloadStartTime)
                    CoroutineScope(Dispatchers.Main).launch {
                        preloadAdListener?.onAdLoaded()
                    }
                    if(preloadStartTime>0){
                        val timeTaken= System.currentTimeMillis() - preloadStartTime
                        FirebaseAnalyticsUtils.sendInterstitialLatencyEvent(ThemeAppContextImpl.getAppContext(),"adLoaded",timeTaken,"preload", adUnitId)
                        preloadStartTime = -1L
                    }
                }

                override fun onAdFailedToPreload(preloadId: String, adError: LoadAdError) {
                    Log.d("preload_tag","onAdFailedToPreload: " +adError)
                    // A failed default preload reopens the backfill and native formats, subject to
                    // the same screen-count cap that pollAndShowAd uses.
                    ThemeAppContextImpl.getAppContext()?.let { enableCanShowAd(it) }

                    // The failure is reported only when the high pool has nothing ready, because a
                    // high-pool ad can still be shown.
                    if (!hasHighPreloadedAd()) {
                        CoroutineScope(Dispatchers.Main).launch {
                            preloadAdListener?.onAdFailedToLoad(adError)
                        }
                    }

                    if(preloadStartTime>0){
                        val timeTaken= System.currentTimeMillis() - preloadStartTime
                        FirebaseAnalyticsUtils.sendInterstitialLatencyEvent(ThemeAppContextImpl.getAppContext(),"ad_failed",timeTaken,"preload", adUnitId)
                        preloadStartTime = -1L
                    }
                    // Runs after the metrics; it does nothing if either pool already has an ad.
                    loadBackfillIfEnabled()
                }
            }
            isDefaultPreloadStarted = true
            preloadStartTime = System.currentTimeMillis()
            val request = AdRequest.Builder(adUnitId).build()
            val preloadConfig = PreloadConfiguration(request, adPreloadCount.toInt())
            InterstitialAdPreloader.start("inters_default", preloadConfig, callback)
            FirebaseAnalyticsUtils.logInterstitialRequested(ThemeAppContextImpl.getAppContext(), adUnitId, "preload")
            startHighPreload(preloadAdListener)
        }
    }

    /**
     * Loads the interstitial backfill after a failed preload when no preloaded ad is available
     * and remote config enables it.
     */
    private fun loadBackfillIfEnabled() {
        Log.d("preload_tag","start inside loadBackfillIfEnabled: " )
        // This check runs synchronously, before any coroutine or remote config read is spent.
        if (hasPreloadedAd()) {
            return
        }
        Log.d("preload_tag","inside if loadBackfillIfEnabled: " )
        CoroutineScope(Dispatchers.IO).launch {
            val config=RemotConfigUtils.getFsnBackfillConfig()
            Log.d("preload_tag","loadBackfillIfEnabled rc value: " + config)
            // Any other config value leaves the flag as it was, so once set to true it stays true
            // for the life of the process.
            if (config == 2L || config == 3L) {
                interstitialAsBackFillEnabled = true
            }
            withContext(Dispatchers.Main) {
                Log.d("preload_tag","loadBackfillIfEnabled interstitialAsBackFillEnabled: " + interstitialAsBackFillEnabled)
                if (interstitialAsBackFillEnabled) {
                    // The load is issued on the main thread, after the config has been read on IO.
                    InterstitialAdAsBackFillContainer.loadAd(null)
                }
            }
        }
    }

    /**
     * -1 is treated as "cap not yet read", and the cap is then seeded from remote config. The show
     * flags are turned on when the cap is 0, when the screen count has reached the cap, or when no
     * ad has been shown yet (last ad time 0). This method never turns them off.
     */
    fun enableCanShowAd(activity: Context){
        CoroutineScope(Dispatchers.IO).launch {
            if(InterstitialAdAsBackFillContainer.nativeImpressionCount==-1L){
                InterstitialAdAsBackFillContainer.nativeImpressionCount = RemotConfigUtils.getPrefetchScreenCount()
            }
            if(InterstitialAdAsBackFillContainer.nativeImpressionCount==0L ||
                (InterstitialAdDisplayUtils.getPendingAdTime() >= InterstitialAdAsBackFillContainer.nativeImpressionCount)
                || InterstitialAdDisplayUtils.getLastAdTime()==0L
            ){
                FullScreenNativeAdUtils.canShowAd = true
                InterstitialAdAsBackFillContainer.canShowAd = true
            }
        }
    }

    fun pollAndShowAd(
        activity: FragmentActivity?,
        callback: InterstitialAdEventCallback?,
        bypassCap: Boolean
    ) {
        // When ads are skipped, the caller still gets a dismissal, so its navigation can continue.
        if (ThemeUtils.shouldSkipAds(activity)) {
            CoroutineScope(Dispatchers.Main).launch {
                if (ThemeUtils.isActivityRunning(activity)) {
                    callback?.onAdDismissedFullScreenContent()
                }
            }
            return
        }

        // Every branch below needs a non-null activity; with null, nothing is shown and no
        // callback fires.
        activity?.let {
            if (hasPreloadedAd()) {
                    it.lifecycleScope.launch(Dispatchers.IO) {
                        // Here the cap is reseeded when it is either -1 or 0, whereas
                        // enableCanShowAd reseeds only -1.
                        if(InterstitialAdAsBackFillContainer.nativeImpressionCount==-1L ||
                            InterstitialAdAsBackFillContainer.nativeImpressionCount==0L){
                            InterstitialAdAsBackFillContainer.nativeImpressionCount = RemotConfigUtils.getPrefetchScreenCount()
                            Log.d("preload_tag","loadAd: " + InterstitialAdAsBackFillContainer.nativeImpressionCount)
                        }
                        val currentTime = System.currentTimeMillis()
                        Log.d("preload_tag","lastAdTime: get "+InterstitialAdDisplayUtils.getLastAdTime())
                        // Stamping the time right away means only the first call ever sees a last
                        // ad time of 0.
                        val firstAd = InterstitialAdDisplayUtils.getLastAdTime() == 0L
                        if (firstAd) {
                            InterstitialAdDisplayUtils.setLastAdTime(currentTime)
                        }
                        // The count goes up before the comparison. With a cap of 3, a count moving
                        // from 2 to 3 passes, because 3 >= 3.
                        InterstitialAdDisplayUtils.setPendingAdTime(InterstitialAdDisplayUtils.getPendingAdTime() + 1)
                        val permissionForShow = InterstitialAdAsBackFillContainer.nativeImpressionCount == 0L ||
                                (InterstitialAdDisplayUtils.getPendingAdTime() >= InterstitialAdAsBackFillContainer.nativeImpressionCount)
                                || firstAd || bypassCap
                        if(firstAd || bypassCap) {
                            Log.d("preload_tag","firstAd: ")
                        }
                        Log.d("preload_tag","pollAndShowAd: ${InterstitialAdAsBackFillContainer.nativeImpressionCount} ${InterstitialAdDisplayUtils.getPendingAdTime()}")

                        // Polling happens only when a show is permitted, so a denied call leaves
                        // the preloaded ad in its pool.
                        val adRef= if (permissionForShow && InterstitialAdDisplayUtils.canShowInterstitial()) {
                            getInterstitialAd()
                        } else null

                        withContext(Dispatchers.Main) {
                            // When denied, the counter is not reset, so the next call moves one
                            // step closer to the cap.
                            if (!permissionForShow) {
                                if (ThemeUtils.isActivityRunning(activity)) {
                                    callback?.onAdDismissedFullScreenContent()
                                }
                                return@withContext
                            }

                            // The time and count are reset whenever permission is granted, even if
                            // nothing ends up being shown on the fallback branch.
                            InterstitialAdDisplayUtils.setLastAdTime(System.currentTimeMillis())
                            Log.d("preload_tag","lastAdTime: set")
                            InterstitialAdDisplayUtils.setPendingAdTime(0L)

                            if (adRef!=null) {
                                // Other full-screen formats are blocked while this interstitial is
                                // up; enableCanShowAd reopens them after a later preload failure.
                                FullScreenNativeAdUtils.canShowAd = false
                                InterstitialAdAsBackFillContainer.canShowAd = false
                                adRef.setAdEventCallback(object: InterstitialAdEventCallback{
                                    // Clears the global showing flag before forwarding the
                                    // dismissal, and forwards it only if the activity is still
                                    // running.
                                    override fun onAdDismissedFullScreenContent() {
                                        super.onAdDismissedFullScreenContent()
                                        CoroutineScope(Dispatchers.Main).launch {
                                            GameThemeUtils.isAdShowing = false
                                            if (ThemeUtils.isActivityRunning(activity)) {
                                                callback?.onAdDismissedFullScreenContent()
                                            }
                                        }

                                    }
                                    override fun onAdImpression() {
                                        super.onAdImpression()
                                    }

                                    override fun onAdPaid(value: AdValue) {
                                        super.onAdPaid(value)
                                        // getAdUnitIdForAd attributes the revenue to the high or
                                        // default unit, depending on which pool this ad was polled
                                        // from.
                                        ThemeUtils.logAdPaidEvent(activity,value,getAdUnitIdForAd(adRef),adRef.responseInfo,"interstitial",adRef)

                                    }


                                    override fun onAdShowedFullScreenContent() {
                                        super.onAdShowedFullScreenContent()
                                    }

                                })
                                // The flag is set before show() so that other code sees the ad as
                                // showing once the call begins.
                                GameThemeUtils.isAdShowing = true
                                adRef.show(it)
                                // The shown count is increased after show() is called, not when
                                // the impression callback fires.
                                InterstitialAdDisplayUtils.setShownCount(
                                    (InterstitialAdDisplayUtils.getShownCount() + 1)
                                )
                            }
                            else {
                                // Reached when the show was permitted but no ad was polled, either
                                // because canShowAd was false or both polls returned null.
                                if (InterstitialAdAsBackFillContainer.isAdAvailable(true)) {
                                    InterstitialAdAsBackFillContainer.showAd(activity, object :
                                        InterstitialAdEventCallback {
                                        override fun onAdDismissedFullScreenContent() {
                                            CoroutineScope(Dispatchers.Main).launch {
                                                if (ThemeUtils.isActivityRunning(activity)) {
                                                    callback?.onAdDismissedFullScreenContent()
                                                }
                                            }
                                        }
                                    }, true)
                                } else {
                                    CoroutineScope(Dispatchers.Main).launch {
                                        if (ThemeUtils.isActivityRunning(activity)) {
                                            callback?.onAdDismissedFullScreenContent()
                                        }
                                    }
                                }
                            }
                        }
                    }
            } else {
                // With no preloaded ad, the order is backfill interstitial, then full-screen
                // native, then a plain dismissal. The cap is not checked on this path and the
                // counters are left unchanged.
                if (InterstitialAdAsBackFillContainer.isAdAvailable(true)) {
                    InterstitialAdAsBackFillContainer.showAd(activity, object :
                        InterstitialAdEventCallback {
                        override fun onAdDismissedFullScreenContent() {
                            CoroutineScope(Dispatchers.Main).launch {
                                if (ThemeUtils.isActivityRunning(activity)) {
                                    callback?.onAdDismissedFullScreenContent()
                                }
                            }
                        }
                    }, true)
                }
                else if (FullScreenNativeAdUtils.isAdAvailable()) {
                    FullScreenNativeAdUtils.showAd(it, object : InterstitialAdEventCallback {
                        override fun onAdDismissedFullScreenContent() {
                            CoroutineScope(Dispatchers.Main).launch {
                                if (ThemeUtils.isActivityRunning(activity)) {
                                    callback?.onAdDismissedFullScreenContent()
                                }
                            }
                        }
                    })
                } else {
                    CoroutineScope(Dispatchers.Main).launch {
                        if (ThemeUtils.isActivityRunning(activity)) {
                            callback?.onAdDismissedFullScreenContent()
                        }
                    }
                }
            }
        }
    }
}
