package com.ixrovel.themelibrary

import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.example.game_lib.InterstitialAdDisplayUtils
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.zenlalin.core_pulgin.BackFillInterstitialLoadListerner
import com.zenlalin.core_pulgin.getAppContext
import com.zenlalin.core_pulgin.plugins.reward.utils.RewardUtils
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object InterstitialAdAsBackFillContainer {

    /** Java callers reach the object as `instance` or `Companion` too. */
    @JvmField val instance = this
    @JvmField val Companion = this

    var backFillAd: InterstitialAd? = null
    /** True while a backfill load is in flight. */
    var adLoading = false
    var lastLoadTime = 0L
    /** Screens that must pass between two interstitials (-1 = not read from remote config yet). */
    var screenCountThreshold = -1L
    var forceShow = false
    var forceAdAllowed = false
    private var watcherJob: Job? = null
    private var watcherInterval = 300_000L
    var adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
    /** Age in ms after which a held backfill ad is reloaded (-1 = not set: 30 minutes). */
    var expiryTime = -1L

    /**
     * Screen-count cap shared with the preloaded interstitials and the full-screen native ad
     * (-1 = not read from remote config yet, 0 = no cap).
     */
    var nativeImpressionCount = -1L
    /** False while a preloaded interstitial is on screen, so no second full-screen ad starts. */
    var canShowAd = true
    /** The last backfill load failed (reset by the next successful load). */
    var backFillFailed = false
    /** False once another format (e.g. Unity) already covers the slot: no backfill is loaded. */
    var backFillRequired = true
    /** The next show comes from the splash: the screen-count gate does not apply to it. */
    var fromSplash = false

    /** Backfill ad unit served by remote config; an empty value keeps the current unit. */
    fun setBackFillConfig(adUnit: String?) {
        if (!adUnit.isNullOrEmpty()) adUnitId = adUnit
    }

    fun getShowThreshold(): Long = screenCountThreshold

    @JvmName("assignBackFillAd")
    fun setBackFillAd(ad: InterstitialAd?) {
        backFillAd = ad
    }

    @JvmName("assignAdLoadTime")
    fun setAdLoadTime(time: Long) {
        lastLoadTime = time
    }

    @JvmName("assignAdLoading")
    fun setAdLoading(loading: Boolean) {
        adLoading = loading
    }

    @JvmName("assignAdUnitId")
    fun setAdUnitId(id: String) {
        adUnitId = id
    }

    @JvmName("readAdUnitId")
    fun getAdUnitId(): String = adUnitId

    @JvmName("assignForceShow")
    fun setForceShow(value: Boolean) {
        forceShow = value
    }

    /** Same ad as [backFillAd] (older name). */
    var interstitialAd: InterstitialAd?
        get() = backFillAd
        set(value) {
            backFillAd = value
        }

    @JvmName("assignInterstitialAd")
    fun setInterstitialAd(ad: InterstitialAd?) {
        backFillAd = ad
    }

    fun hasBackFillAd(forceAd: Boolean): Boolean {
        return backFillAd != null
    }

    /** A backfill ad is loaded and full-screen ads are not blocked by a showing interstitial. */
    fun isAdAvailable(forceAd: Boolean): Boolean = backFillAd != null && (canShowAd || forceAd)

    fun isAdLoaded(isFrom: Boolean): Boolean = hasBackFillAd(isFrom)

    fun isAdReady(forceAd: Boolean): Boolean = isAdAvailable(forceAd)

    /** Loads the backfill interstitial, reporting to [callback]; skipped when no backfill is required. */
    fun loadAd(callback: WeakReference<BackFillInterstitialLoadListerner>?) {
        if (!backFillRequired) {
            callback?.get()?.onFailed()
            return
        }
        loadBackFillInterstitialAd(callback)
    }

    fun showAd(activity: FragmentActivity?, callback: InterstitialAdEventCallback?, triggerAdClose: Boolean) =
        showBackFillInterstitialAd(activity, callback, triggerAdClose)

    fun showBackFillAd(activity: FragmentActivity?, callback: InterstitialAdEventCallback?, forceAd: Boolean) =
        showBackFillInterstitialAd(activity, callback, forceAd)

    /** Event callback of a loaded backfill ad: reports its revenue. */
    internal fun createAdEventCallback(interstitialAd: InterstitialAd): InterstitialAdEventCallback =
        object : InterstitialAdEventCallback {
            override fun onAdPaid(value: AdValue) {
                super.onAdPaid(value)
                RewardUtils.trackAdRevenue(
                    getAppContext(),
                    value,
                    interstitialAd.adUnitId,
                    interstitialAd.responseInfo,
                    "interstitial",
                    interstitialAd,
                )
            }
        }

    /** A backfill load failed: clears the loading flag and tells the listener, on the main thread. */
    internal suspend fun handleBackFillLoadFailure(
        listenerRef: WeakReference<BackFillInterstitialLoadListerner>?,
        loadAdError: LoadAdError
    ) {
        withContext(Dispatchers.Main) {
            adLoading = false
            backFillFailed = true
            listenerRef?.get()?.onFailed()
            Log.d("preload_tag", "backfill onAdFailedToLoad: $loadAdError")
        }
    }

    fun loadBackFillInterstitialAd(callback: WeakReference<BackFillInterstitialLoadListerner>?) {
        try {
            // An empty ad unit id reports onFailed at once, without loading.
            if (TextUtils.isEmpty(adUnitId)) {
                callback?.get()?.onFailed()
                return
            }
            Log.d("preload_tag", (System.currentTimeMillis() - lastLoadTime > 30 * 60 * 1000L).toString()+" loadBackFillInterstitialAd: "+backFillAd)
            // Skip while a load is in flight, or while a cached ad is younger than expiryTime (30
            // minutes while unset). An older cached ad is reloaded and replaced. When this skips,
            // the callback is not invoked.
            if (adLoading || (backFillAd != null && System.currentTimeMillis() - lastLoadTime <= (if (expiryTime > 0) expiryTime else 30 * 60 * 1000L)) ) return
            Log.d("preload_tag", "loading BackFill inters: ")
            val adLoadCallback = BackFillAdLoadCallback(callback)

            adLoading = true

            // 600ms delay before loading
            CoroutineScope(Dispatchers.IO).launch {
                delay(600)
                val canShowAd = InterstitialAdDisplayUtils.canShowInterstitial()
                withContext(Dispatchers.Main) {
                    // The load is issued on the main thread, and only if the display limits still
                    // allow an interstitial after the delay.
                    if (canShowAd) InterstitialAd.load(
                        AdRequest.Builder(adUnitId).build(),
                        adLoadCallback,
                    ) else {
                        adLoading = false
                        callback?.get()?.onFailed()
                    }
                }
            }

        } catch (t: Throwable) {
        }
    }

    /**
     * Every path that does not show an ad calls onAdDismissedFullScreenContent, so the caller
     * always gets one completion signal.
     */
    fun showBackFillInterstitialAd(
        activity: FragmentActivity?,
        callback: InterstitialAdEventCallback?,
        forceAd: Boolean,
    ) {
        try {
            Log.d("preload_tag", "$backFillAd showBackFillInterstitialAd: $activity ${forceShow} screenCountForAds ${screenCountThreshold} screenCount ${InterstitialAdDisplayUtils.getPendingAdTime()} lastAdTime ${InterstitialAdDisplayUtils.getLastAdTime()}")
            if (activity == null) {
                callback?.onAdDismissedFullScreenContent()
                return
            }
            // A forced show needs both the caller's request and the forceAdAllowed flag.
            val localForceShow = ((forceAd && forceAdAllowed))
            // The values -1 and 0 both mean "unset", so the threshold is re-read from remote
            // config on each call until it is nonzero.
            if (screenCountThreshold == -1L || screenCountThreshold == 0L) {
                screenCountThreshold = RemotConfigUtils.getPreloadScreenCount()
                Log.d("preload_tag", "loadAd: "+screenCountThreshold)
            }
            // Once an ad has been shown (lastAdTime != 0), fewer counted screens than the
            // threshold suppress this one. The first ad is never gated, and a threshold of 0
            // disables the gate.
            if (!fromSplash && screenCountThreshold != 0L && InterstitialAdDisplayUtils.getPendingAdTime() < screenCountThreshold &&
                InterstitialAdDisplayUtils.getLastAdTime() != 0L) {
                callback?.onAdDismissedFullScreenContent()
                return
            }
            Log.d("preload_tag", "forceBackFill $localForceShow ")
            if (localForceShow)
                forceShow = true
            if (backFillAd == null) {
                callback?.onAdDismissedFullScreenContent()

                    return

            } else {
                forceShow = false
                fromSplash = false
                FullScreenNativeAdUtils.adReady = false
                // The event callback is attached before showing so that no event is missed.
                backFillAd!!.setAdEventCallback(callback)
                InterstitialAdDisplayUtils.setLastAdTime(System.currentTimeMillis())
                // The timestamp and screen count are reset before showing, so the next gate counts
                // from this ad.
                InterstitialAdDisplayUtils.setPendingAdTime(0L)  // reset count when ad is shown
                InterstitialAdDisplayUtils.showInterstitial(activity, backFillAd, callback)
                // The cached ad is cleared so the same instance is never shown twice.
                backFillAd = null

            }

        } catch (t: Throwable) {

        }
    }

    /**
     * Start a coroutine watcher on the provided scope (typically activity/viewModel scope).
     *
     * Behavior:
     * - Reads the refill interval from remote config; a non-positive interval disables the watcher.
     * - Waits that interval before each check.
     * - Checks conditions and if backfill is required and can be loaded, calls loadBackFillInterstitialAd(...)
     * - If successful loads are finished, the watcher stops.
     * - Watcher stops when the interstitial limit is exceeded or the passed [scope] is cancelled.
     *
     * NOTE: you may pass a scope like `viewModelScope` or `lifecycleScope`.
     */

    private suspend fun startBackfillWatcher(scope: CoroutineScope) {
        watcherJob = scope.launch {
            watcherInterval = RemotConfigUtils.getBackfillRefillSec()
            // A non-positive interval from remote config disables the watcher entirely.
            if (watcherInterval <= 0L) return@launch
            if (!isActive) return@launch
            if (!InterstitialAdDisplayUtils.canShowInterstitial()) {
                Log.d("preload_tag", "stop watcher when limit exceeded before delay")
                watcherJob?.cancel()
                return@launch
            }
            delay(watcherInterval)

            // The loop ends only when the limit is reached, a preloaded ad exists, a backfill ad
            // is cached, or a reload succeeds. A failed reload retries after the next interval.
            while (true) {
                if (!InterstitialAdDisplayUtils.canShowInterstitial()) {
                    Log.d("preload_tag", "stop watcher when limit exceeded after delay")
                    watcherJob?.cancel()
                    return@launch
                }
                if (InterstitialAdPreloadedSnippets.hasPreloadedAd()) {
                    Log.d("preload_tag", "watcher: preload available, stopping watcher")
                    watcherJob?.cancel()
                    return@launch
                }

                if (backFillAd != null) {
                    Log.d("preload_tag", "watcher: backfill already loaded, stopping watcher")
                    watcherJob?.cancel()
                    return@launch
                }

                Log.d("preload_tag", "watcher: reloading backfill")

                withContext(Dispatchers.Main) {
                    val listener = object : BackFillInterstitialLoadListerner {
                        override fun onLoaded() {
                            Log.d(
                                "preload_tag",
                                "watcher: backfill reloaded successfully, stopping watcher"
                            )
                            // A successful reload cancels the watcher from inside the listener,
                            // and the isActive check below then exits the loop.
                            watcherJob?.cancel()
                        }

                        override fun onFailed() {
                            Log.d(
                                "preload_tag",
                                "watcher: backfill reload failed, will retry next cycle"
                            )
                        }
                    }

                    loadBackFillInterstitialAd(WeakReference(listener))
                }

                if (!isActive) return@launch  //  prevents infinite delay after cancel

                if (!InterstitialAdDisplayUtils.canShowInterstitial()) {
                    Log.d("preload_tag", "stop watcher when limit exceeded before delay")
                    watcherJob?.cancel()
                    return@launch
                }

                delay(watcherInterval)
            }

        }

    }
}
