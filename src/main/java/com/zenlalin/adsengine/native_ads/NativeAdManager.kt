/*
 * Keeps a small pool of preloaded native ads for one ad unit, hands them to callers and refills
 * the pool as ads leave it. Callers use getNativeAd or tryGetNativeAdNow. On a cache hit the ad is
 * delivered at once. On a miss, getNativeAd queues a PendingRequest in waiting with an optional
 * timeout, and each later successful load goes to the oldest waiter before it is added to
 * readyAds. A failed load is classified into a backoff mode; after that, ensureHealthyPool stops
 * parallel refills and one delayed probe load runs at a time until a load succeeds. Pool state
 * changes inside onMain blocks or in methods that assertMain, and initialize must run before
 * anything is loaded or served.
 */
package com.zenlalin.adsengine.native_ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log

import androidx.activity.ComponentActivity
import androidx.annotation.Keep
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenlalin.adsengine.AdEngine
import com.zenlalin.adsengine.AdPoolException

import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.IdentityHashMap
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicLong

import kotlin.math.min
import kotlin.math.pow

/**
 * A process-wide singleton that also registers itself as activity lifecycle callbacks, so it can
 * follow the current usable activity without being told.
 */
object NativeAdManager : Application.ActivityLifecycleCallbacks {
    private const val TAG = "NativeAdManager"
    /**
     * Set by clearPool and by a FATAL load error; while it is true, entry points return null or do
     * nothing. Only shutdown resets it, because a repeated initialize on an initialized manager
     * leaves it as it is.
     */
    internal var disabled: Boolean = false

    /**
     * check throws IllegalStateException when called off the main looper; methods that read or
     * change the pool directly call it first.
     */
    private fun assertMain() {
        check(Looper.myLooper() == Looper.getMainLooper())
    }

    /**
     * Tuning values. The three no-fill delays are chosen by how many ads are ready. The two step
     * arrays are indexed by the probe failure count, and the last entry is reused once the count
     * goes past the end.
     */
    @Keep
    data class Config(
        val targetCacheSize: Int = 3,
        val maxParallelLoads: Int = 3,
        val maxAdAgeMs: Long = 55 * 60 * 1000L,
        val defaultWaitForAdTimeoutMs: Long = 12_000,
        val noFillDelayWhenZeroReadyMs: Long = 7_000,
        val noFillDelayWhenOneReadyMs: Long = 15_000,
        val noFillDelayWhenTwoOrMoreReadyMs: Long = 30_000,
        val maxNoFillBackoffMs: Long = 5 * 60_000L,
        val networkRetryStepsMs: LongArray = longArrayOf(10_000, 30_000, 60_000, 120_000),
        val transientRetryStepsMs: LongArray = longArrayOf(10_000, 30_000, 60_000, 120_000),
        val maintenanceIntervalMs: Long = 5 * 60_000L
    ) {
        /**
         * Construction fails with IllegalArgumentException if either limit is outside 1..5.
         */
        init {
            require(targetCacheSize in 1..5)
            require(maxParallelLoads in 1..5)
        }
    }

    /**
     * Snapshot built by stats(): the sizes of readyAds, waiting and activeAds, the loadingCount,
     * the backoff mode name and the disabled flag.
     */
    @Keep data class Stats(val ready: Int, val loading: Int, val waiting: Int, val active: Int, val backoffMode: String, val disabled: Boolean)

    /**
     * Every method has an empty default body, so implementers override only what they need. Calls
     * arrive on the main looper, each with a fresh Stats snapshot.
     */
    interface EventListener {
        fun onPoolChanged(stats: Stats) {}
        fun onAdLoaded(toPool: Boolean, stats: Stats) {}
        /**
         * The reasons passed here are "not_initialized", "disabled", "timeout" and
         * "fatal_config_error".
         */
        fun onAdUnavailable(placementId: Long?, reason: String, stats: Stats) {}
        fun onAdDelivered(placementId: Long?, stats: Stats) {}
        /** Fired when an ad load request begins. */
        fun onLoadStarted(stats: Stats) {}
        /** Fired when an ad load request fails. */
        fun onLoadFailed(error: LoadAdError, stats: Stats) {}
        /** Fired when a served ad records an impression. */
        fun onAdImpression(placementId: Long?, stats: Stats) {}
        /** Fired when a served ad is clicked. */
        fun onAdClicked(placementId: Long?, stats: Stats) {}
        /** Fired when a served ad generates paid-event revenue. */
        fun onPaidEvent(placementId: Long?, adValue: AdValue, stats: Stats) {}
    }

    /**
     * cancel removes the waiter only while its id is still in waiting. After delivery or timeout
     * it does nothing, and it never invokes the request's callback.
     */
    class RequestToken(private val requestId: Long) {
        fun cancel() = cancelPendingRequest(requestId)
    }

    /**
     * loadedAtMs is elapsedRealtime at the moment the ad joined the pool; pruneExpired compares it
     * with config.maxAdAgeMs.
     */
    @Keep
    internal data class CachedAd(val ad: NativeAd, val loadedAtMs: Long)

    /**
     * timeoutRunnable is set only when timeoutMs > 0. It is removed from the handler whenever the
     * request leaves waiting through delivery, cancel, clearPool, shutdown or a fatal error.
     */
    @Keep
    internal data class PendingRequest(
        val id: Long,
        val placementId: Long?,
        val callback: (NativeAd?) -> Unit,
        val timeoutMs: Long,
        var timeoutRunnable: Runnable? = null
    )

    /**
     * NONE allows parallel refills. NO_FILL, NETWORK and TRANSIENT allow one delayed probe at a
     * time. FATAL disables the pool until shutdown.
     */
    internal enum class BackoffMode { NONE, NO_FILL, NETWORK, TRANSIENT, FATAL }

    internal val main = Handler(Looper.getMainLooper())
    /**
     * FIFO order: loads are appended with addLast and served with pollFirst, so the oldest ready
     * ad is handed out first, before it can expire.
     */
    internal val readyAds = ArrayDeque<CachedAd>()
    /**
     * Keyed by object identity, not equals. It maps each served ad to its placement id, which may
     * be null; AdEventCallback reads the placement from here, and release removes the entry.
     */
    internal val activeAds = IdentityHashMap<NativeAd, Long?>()
    /**
     * Insertion-ordered, so the first entry is always the oldest waiting request; popOldestWaiter
     * relies on that order.
     */
    internal val waiting = LinkedHashMap<Long, PendingRequest>()
    /**
     * Atomic because getNativeAd increments it on the caller's thread before switching to main;
     * the first id handed out is 1.
     */
    private val nextRequestId = AtomicLong(0L)

    /**
     * Empty until initialize stores it; shutdown clears it again so a later initialize may use
     * another unit id.
     */
    @JvmStatic
    var adUnitId: String = ""
        private set
    internal var initialized = false
    internal var config = Config()
    internal var listener: EventListener? = null

    private var app: Application? = null
    private var lifecycleRegistered = false
    internal var currentActivity: WeakReference<Activity>? = null
    /**
     * Loads started by loadOne that have not reported back yet, probes included. clearPool and
     * shutdown zero it while loads may still be in flight, which is why finishRequest clamps at
     * zero.
     */
    private var loadingCount = 0
    internal var backoffMode = BackoffMode.NONE
    /**
     * elapsedRealtime when the current backoff mode began or the last probe failed;
     * rescheduleBackoff measures the retry delay from here, not from the time of the call.
     */
    private var backoffStartedAt = 0L
    /**
     * True while the single probe load is running; it stops rescheduleBackoff and startOneProbe
     * from launching a second probe.
     */
    private var probeInFlight = false
    /**
     * Consecutive probe failures in the current mode. It doubles the no-fill delay and indexes the
     * network and transient step arrays; it resets on a mode change or a successful load.
     */
    private var probeFailureCount = 0
    private var retryRunnable: Runnable? = null
    private var maintenanceRunnable: Runnable? = null

    /**
     * Returns everything to the uninitialized state: timers are cancelled, waiters get null, ready
     * ads are destroyed (active ones too, by default), lifecycle callbacks are unregistered and
     * the backoff fields reset. config and listener keep their values until the next first-time
     * initialize.
     */
    @JvmStatic
    fun shutdown(destroyActiveAds: Boolean = true) =
        onMain {
            Log.d(TAG, "shutdown() called with destroyActiveAds=$destroyActiveAds")
            cancelRetry()
            maintenanceRunnable?.let { main.removeCallbacks(it) }
            maintenanceRunnable = null
            val pending = waiting.values.toList()
            waiting.clear()
            // The waiters are copied and the map is cleared before any callback runs, so a
            // callback that re-enters the manager sees an empty queue and cannot disturb the loop.
            pending.forEach { it.timeoutRunnable?.let { r -> main.removeCallbacks(r) }; it.callback(null) }
            while (readyAds.isNotEmpty()) readyAds.removeFirst().ad.destroy()
            // The keys are copied before destroying, because the map is cleared only after the
            // loop.
            if (destroyActiveAds) { activeAds.keys.toList().forEach { it.destroy() }; activeAds.clear() }
            loadingCount = 0
            probeInFlight = false
            if (lifecycleRegistered) { app?.unregisterActivityLifecycleCallbacks(this); lifecycleRegistered = false }
            currentActivity = null
            app = null
            initialized = false
            disabled = false
            adUnitId = ""
            backoffMode = BackoffMode.NONE
            backoffStartedAt = 0L
            probeFailureCount = 0
        }

    /**
     * Works like shutdown but keeps initialized, adUnitId and the lifecycle registration, and
     * ignores exceptions thrown by destroy. It sets disabled, so the pool stays off until
     * shutdown. The backoff mode and its timing fields are left as they are.
     */
    @JvmStatic
    @JvmOverloads
    fun clearPool(destroyActiveAds: Boolean = false) =
        onMain {
            Log.d(TAG, "clearPool() called with destroyActiveAds=$destroyActiveAds")
            cancelRetry()
            maintenanceRunnable?.let { main.removeCallbacks(it) }
            maintenanceRunnable = null
            val pending = waiting.values.toList()
            waiting.clear()
            pending.forEach { it.timeoutRunnable?.let { r -> main.removeCallbacks(r) }; it.callback(null) }
            while (readyAds.isNotEmpty()) {
                try {
                    readyAds.removeFirst().ad.destroy()
                } catch (e: Throwable) {}
            }
            if (destroyActiveAds) {
                activeAds.keys.toList().forEach {
                    try {
                        it.destroy()
                    } catch (e: Throwable) {}
                }
                activeAds.clear()
            }
            loadingCount = 0
            probeInFlight = false
            disabled = true
            notifyStats()
        }

    /**
     * Needs both the local flag and the remote switch AdEngine.isNativeAdsPoolEnabled to be on; it
     * does not check initialized.
     */
    @JvmStatic
    fun isPoolEnabled(): Boolean {
        if (disabled) return false
        return AdEngine.isNativeAdsPoolEnabled
    }

    /**
     * Convenience entry point for a ComponentActivity. The placement string is turned into a Long
     * through hashCode, and a null string becomes a null placement. The default wait timeout
     * applies. A served ad is released automatically when the activity is destroyed; a null result
     * is reported to Crashlytics and runs onFallback.
     */
    @JvmStatic
    @JvmOverloads
    fun requestPoolAd(
        activity: ComponentActivity,
        placementId: String? = "",
        onAdReady: (NativeAd) -> Unit,
        onFallback: (() -> Unit)? = null
    ) {
        if (!isPoolEnabled()) {
            Log.w("NativeAdPoolTest", "[$placementId] 🔴 Pool is DISABLED in RemoteConfig (AdEngine.isNativeAdsPoolEnabled=false). Executing Fallback!")
            onFallback?.invoke()
            return
        }
        Log.d("NativeAdPoolTest", "[$placementId] 🟡 Pool is ENABLED. Requesting Native Ad from pool...")
        getNativeAd(activity, placementId?.hashCode()?.toLong()) { ad ->
            if (activity.isFinishing || activity.isDestroyed) {
                Log.w("NativeAdPoolTest", "[$placementId] Activity finishing/destroyed. Releasing ad.")
                ad?.let { release(it) }
                return@getNativeAd
            }
            if (ad != null) {
                Log.d("NativeAdPoolTest", "[$placementId] 🟢 SUCCESS: Native Ad SERVED FROM POOL! AdInstance: $ad")
                // Release the pool ad once the hosting activity goes away.
                activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        Log.d("NativeAdPoolTest", "[$placementId] Activity destroyed. Releasing pool ad: $ad")
                        release(ad)
                    }
                })
                onAdReady(ad)
            } else {
                Log.w("NativeAdPoolTest", "[$placementId] 🔴 POOL RETURNED NULL AD. Executing Fallback!")
                // A Crashlytics failure is swallowed so that reporting cannot stop the fallback
                // from running.
                try {
                    FirebaseCrashlytics
                        .getInstance()
                        .recordException(AdPoolException("Ads Pool Failed cause : not available "))
                } catch (e: Throwable) {}
                onFallback?.invoke()
            }
        }
    }

    /**
     * Null is ignored. The ad is destroyed whether or not it was in activeAds. Only notifyStats
     * runs afterward, because releasing does not change readyAds and so needs no refill.
     */
    @JvmStatic
    fun release(nativeAd: NativeAd?) {
        nativeAd?.let { ad ->
            onMain {
                val removed = activeAds.remove(ad) != null
                ad.destroy()
                val remaining = activeAds.size
                Log.d(TAG, "release() called for nativeAd=$ad (was active=$removed). Remaining active count=$remaining")
                notifyStats()
            }
        }
    }

    /**
     * Runs op inline on the main thread and otherwise posts it, so an off-main caller returns
     * before op runs. Any exception thrown by op, such as a rejected re-initialize, is then raised
     * on the main thread instead of in the caller.
     */
    private fun onMain(op: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) op() else main.post(op)
    }

    /**
     * Returns null when no activity is tracked, when the reference was collected, or when the
     * activity is finishing or destroyed. A null activity does not block loads.
     */
    internal fun usableActivity(): Activity? = currentActivity?.get()?.takeIf { isUsable(it) }
    internal fun isUsable(activity: Activity) = !activity.isFinishing && !activity.isDestroyed

    internal fun stats() = Stats(readyAds.size, loadingCount, waiting.size, activeAds.size, backoffMode.name, disabled)
    internal fun notifyStats() = listener?.onPoolChanged(stats())

    /**
     * The same field also holds the one-second wait posted by startOneProbe, so this cancels that
     * wait too.
     */
    internal fun cancelRetry() {
        retryRunnable?.let { main.removeCallbacks(it) }
        retryRunnable = null
    }

    /**
     * Runs on every successful load and whenever the pool is full with nobody waiting. It returns
     * to parallel refills by resetting the mode, the timer, the failure count and the probe flag.
     */
    internal fun clearBackoff() {
        if (backoffMode != BackoffMode.NONE) {
            Log.d(TAG, "clearBackoff() -> Exiting backoff mode ($backoffMode). Restoring normal refill.")
        }
        cancelRetry()
        backoffMode = BackoffMode.NONE
        backoffStartedAt = 0L
        probeFailureCount = 0
        probeInFlight = false
    }

    /**
     * Example: NO_FILL with one ready ad and probeFailureCount 2 gives 15_000 * 4 = 60_000 ms.
     * With no ready ads and 8 failures, the exponent caps at 6: 7_000 * 64 = 448_000, cut to
     * 300_000. NETWORK with 5 failures uses index min(5, 3) = 3, so 120_000.
     */
    private fun retryDelayForCurrentState(): Long = when (backoffMode) {
        BackoffMode.NO_FILL -> {
            val cacheAwareDelay = when (readyAds.size) {
                0 -> config.noFillDelayWhenZeroReadyMs
                1 -> config.noFillDelayWhenOneReadyMs
                else -> config.noFillDelayWhenTwoOrMoreReadyMs
            }
            multiplyBy2Power(cacheAwareDelay, min(probeFailureCount, 6))
                .coerceAtMost(config.maxNoFillBackoffMs)
        }
        BackoffMode.NETWORK -> config.networkRetryStepsMs.step(probeFailureCount)
        BackoffMode.TRANSIENT -> config.transientRetryStepsMs.step(probeFailureCount)
        else -> 0L
    }

    /**
     * An empty array falls back to 30 s; failure counts past lastIndex keep reusing the last step.
     */
    private fun LongArray.step(failures: Int): Long {
        if (isEmpty()) return 30_000L
        return this[min(failures, lastIndex)]
    }

    /**
     * Schedules, or reschedules, the single probe timer. Several paths call it, including
     * getNativeAd, the maintenance run, the lifecycle hooks and deliver; because the delay counts
     * from backoffStartedAt, those repeated calls do not push the probe further back.
     */
    internal fun rescheduleBackoff() {
        assertMain()
        if (!initialized || disabled || backoffMode == BackoffMode.NONE || backoffMode == BackoffMode.FATAL || probeInFlight) return
        // A full cache with no waiters means nothing needs loading, so backoff ends here. The next
        // ensureHealthyPool call then refills normally.
        if (readyAds.size >= config.targetCacheSize && waiting.isEmpty()) {
            Log.d(TAG, "rescheduleBackoff() -> Cache full and no waiters. Clearing backoff.")
            clearBackoff()
            return
        }
        val retryDelay = retryDelayForCurrentState()
        // Example: backoff began at 100_000, the delay is 30_000 and now is 120_000, giving 10_000
        // ms. A time already passed gives 0, so the probe is posted at once.
        val delayMs = (backoffStartedAt + retryDelay - SystemClock.elapsedRealtime()).coerceAtLeast(0L)
        Log.d(TAG, "rescheduleBackoff() -> Scheduling probe retry in ${delayMs}ms (mode=$backoffMode, probeFailureCount=$probeFailureCount, readyAds=${readyAds.size})")
        // Only one probe timer may be pending; an earlier one is replaced rather than kept
        // alongside.
        cancelRetry()
        retryRunnable = Runnable { retryRunnable = null; startOneProbe() }
        main.postDelayed(retryRunnable!!, delayMs)
    }

    private fun startOneProbe() {
        assertMain()
        // The state is checked again because the delay may have spanned a success, shutdown,
        // clearPool or another probe.
        if (!initialized || disabled || probeInFlight || backoffMode == BackoffMode.NONE || backoffMode == BackoffMode.FATAL) return
        pruneExpired()
        if (readyAds.size >= config.targetCacheSize && waiting.isEmpty()) { clearBackoff(); return }
        // A load that is still running, such as a parallel load started before backoff, is waited
        // out in one-second steps. Waiting this way does not count as a probe failure and does not
        // move backoffStartedAt.
        if (loadingCount > 0) {
            Log.d(TAG, "startOneProbe() -> Older request still loading (loadingCount=$loadingCount). Retrying in 1s.")
            retryRunnable = Runnable { retryRunnable = null; startOneProbe() }
            main.postDelayed(retryRunnable!!, 1000L)
            return
        }
        val probeAct = usableActivity()
        if (probeAct != null && !isUsable(probeAct)) { Log.d(TAG, "startOneProbe() -> Activity is not usable for probe request."); return }
        Log.i(TAG, "startOneProbe() -> Launching SINGLE PROBE request. mode=$backoffMode, probeFailureCount=$probeFailureCount")
        // loadOne sets probeInFlight. That blocks further rescheduling until onLoadSuccess or
        // onLoadFailure clears it through finishRequest.
        loadOne(probeAct, isProbe = true)
    }

    /**
     * Computed in Double so that a large exponent saturates at Long.MAX_VALUE instead of wrapping;
     * for example 7_000 with exponent 3 gives 56_000.
     */
    private fun multiplyBy2Power(base: Long, exponent: Int): Long {
        if (exponent <= 0) return base
        val product = base.toDouble() * 2.0.pow(exponent)
        return if (product >= Long.MAX_VALUE.toDouble()) Long.MAX_VALUE else product.toLong()
    }

    /**
     * Synchronous and main-thread only, and it never queues a waiter. On a miss it starts a
     * refill, or reschedules the probe, and returns null. A returned ad is recorded in activeAds
     * and should later be passed to release.
     */
    @JvmStatic
    fun tryGetNativeAdNow(activity: Activity? = null, placementId: Long? = null): NativeAd? {
        assertMain()
        // Only a usable activity replaces the tracked one; a finishing activity leaves the
        // previous reference in place.
        activity?.takeIf { isUsable(it) }?.let { currentActivity = WeakReference(it) }

        if (!initialized || disabled) return null
        pruneExpired()

        val cached = readyAds.pollFirst()
        if (cached == null) {
            Log.d(TAG, "tryGetNativeAdNow() -> MISSED (cache empty) for placementId=$placementId")
            if (backoffMode == BackoffMode.NONE) ensureHealthyPool() else rescheduleBackoff()
            return null
        }
        Log.d(TAG, "tryGetNativeAdNow() -> SERVED FROM CACHE for placementId=$placementId")
        // The ad is recorded before onAdDelivered so that the listener sees it counted in
        // Stats.active.
        activeAds[cached.ad] = placementId
        listener?.onAdDelivered(placementId, stats())
        inventoryChanged()
        return cached.ad
    }

    @JvmStatic
    fun getStats(): Stats {
        assertMain()
        return stats()
    }

    @JvmStatic
    fun warmUp(activity: Activity? = null) = onMain {
        activity?.takeIf { isUsable(it) }?.let { currentActivity = WeakReference(it) }
        if (!initialized || disabled) return@onMain
        Log.d(TAG, "warmUp() called. Stats: ${stats()}")
        pruneExpired()
        if (backoffMode == BackoffMode.NONE) ensureHealthyPool() else rescheduleBackoff()
    }

    /**
     * Handles a finished load on the main thread, whether or not the manager is still active. Any
     * success ends backoff, including a late success from a parallel load started before backoff.
     * The ad then goes to the oldest waiter, else to the pool if there is room, else it is
     * destroyed.
     */
    internal fun onLoadSuccess(ad: NativeAd, wasProbe: Boolean) = onMain {
        // The counters are adjusted first so that loadingCount and probeInFlight stay right even
        // when the ad is about to be thrown away.
        finishRequest(wasProbe)
        if (!initialized || disabled) {
            Log.d(TAG, "onLoadSuccess() -> NativeAdManager uninitialized or disabled. Destroying loaded ad.")
            ad.destroy()
            return@onMain
        }
        clearBackoff()

        // Always register the impression/click/revenue callbacks so listener
        // events fire regardless of delivery path (direct, cache, active).
        ad.adEventCallback = AdEventCallback(ad)

        // Waiters take priority over the pool, oldest first. A directly delivered ad never enters
        // readyAds, so its load time is not tracked.
        val waiter = popOldestWaiter()
        if (waiter != null) {
            Log.d(TAG, "onLoadSuccess() -> Delivered DIRECTLY to waiting callback (requestId=${waiter.id}, placementId=${waiter.placementId}). wasProbe=$wasProbe")
            listener?.onAdLoaded(toPool = false, stats = stats())
            deliver(ad, waiter.placementId, waiter.callback)
        } else if (readyAds.size < config.targetCacheSize) {
            readyAds.addLast(CachedAd(ad, SystemClock.elapsedRealtime()))
            Log.d(TAG, "onLoadSuccess() -> Added to ready pool (pool size=${readyAds.size}/${config.targetCacheSize}). wasProbe=$wasProbe")
            listener?.onAdLoaded(toPool = true, stats = stats())
        } else {
            Log.d(TAG, "onLoadSuccess() -> Pool already full, destroying excess ad. wasProbe=$wasProbe")
            ad.destroy()
        }
        // After deliver has already refilled, this call starts nothing extra, because the loop in
        // ensureHealthyPool counts ready plus loading ads.
        ensureHealthyPool()
        notifyStats()
    }

    /**
     * Maps the error to a mode through classify. FATAL disables the pool, reports to Crashlytics
     * and fails every waiter with null. The other modes update the backoff fields, and
     * rescheduleBackoff then posts the next probe. Ready ads stay in the pool while the manager is
     * disabled.
     */
    internal fun onLoadFailure(error: LoadAdError, wasProbe: Boolean) = onMain {
        finishRequest(wasProbe)
        // After shutdown or clearPool, a late failure only adjusts the counters.
        if (!initialized || disabled) return@onMain
        val code = error.code
        val msg = error.message
        Log.d(TAG, "onLoadFailure() -> Code=$code, Message=$msg, wasProbe=$wasProbe")
        listener?.onLoadFailed(error, stats())
        when (classify(error)) {
            BackoffMode.FATAL -> {
                Log.d(TAG, "onLoadFailure() -> FATAL configuration error! Disabling NativeAdManager.")
                disabled = true
                backoffMode = BackoffMode.FATAL
                cancelRetry()
                try {
                    FirebaseCrashlytics
                        .getInstance()
                        .recordException(AdPoolException("NativeAdManager FATAL Config Error: ${error.message} (code=${error.code})"))
                } catch (e: Throwable) {}
                val pending = waiting.values.toList()
                waiting.clear()
                pending.forEach { r ->
                    r.timeoutRunnable?.let { main.removeCallbacks(it) }
                    r.callback(null)
                    listener?.onAdUnavailable(r.placementId, "fatal_config_error", stats())
                }
            }
            BackoffMode.NO_FILL -> enterBackoff(BackoffMode.NO_FILL, wasProbe)
            BackoffMode.NETWORK -> enterBackoff(BackoffMode.NETWORK, wasProbe)
            BackoffMode.TRANSIENT -> enterBackoff(BackoffMode.TRANSIENT, wasProbe)
            // classify never returns NONE, so this branch only keeps the when exhaustive.
            BackoffMode.NONE -> Unit
        }
        // After FATAL nothing should load again, so no probe is scheduled.
        if (backoffMode != BackoffMode.FATAL) rescheduleBackoff()
        notifyStats()
    }

    internal fun finishRequest(wasProbe: Boolean) {
        // The decrement is clamped at zero because clearPool and shutdown may already have reset
        // the count.
        loadingCount = (loadingCount - 1).coerceAtLeast(0)
        if (wasProbe) probeInFlight = false
    }

    /**
     * Tops the pool up with parallel loads, but only in NONE mode; during backoff it defers to
     * rescheduleBackoff, so only probes run.
     */
    internal fun ensureHealthyPool() {
        assertMain()
        if (!initialized || disabled) return
        if (backoffMode != BackoffMode.NONE) { rescheduleBackoff(); return }

        pruneExpired()

        // The activity is used only to gate loads; loadOne does not pass it to the loader, so a
        // null activity still allows loading.
        val act = usableActivity()
        if (act != null && !isUsable(act)) { Log.d(TAG, "ensureHealthyPool() cannot execute: Activity is finishing/destroyed."); return }

        val needed = config.targetCacheSize - (readyAds.size + loadingCount)
        if (needed > 0 && loadingCount < config.maxParallelLoads) {
            Log.d(TAG, "ensureHealthyPool() -> Refilling pool. Ready=${readyAds.size}, Loading=$loadingCount, Needed=$needed")
        }
        // Example: target 3, max parallel 3, one ready and none loading starts 2 loads. With max
        // parallel 2 and none ready, 2 start, and the third waits for a completion to call this
        // again. Each loadOne here increments loadingCount, so the loop ends.
        while (readyAds.size + loadingCount < config.targetCacheSize && loadingCount < config.maxParallelLoads) {
            loadOne(act, isProbe = false)
        }
        notifyStats()
    }

    /**
     * Starts one load for adUnitId. The result comes back through LoadOneCallback, which carries
     * isProbe, so only a probe clears probeInFlight when it finishes.
     */
    private fun loadOne(activity: Activity?, isProbe: Boolean) {
        assertMain()
        if (!initialized || disabled || (activity != null && !isUsable(activity))) return
        Log.d(TAG, "loadOne() -> Launching ad request. isProbe=$isProbe, current loadingCount=$loadingCount, readyCount=${readyAds.size}")
        
        loadingCount++
        if (isProbe) probeInFlight = true
        listener?.onLoadStarted(stats())
        notifyStats()

        val request = NativeAdRequest.Builder(adUnitId, listOf(NativeAd.NativeAdType.NATIVE)).build()
        NativeAdLoader.load(request, LoadOneCallback(isProbe))
    }

    /**
     * A new mode resets the timer and the failure count. A probe failure in the same mode restarts
     * the timer and increments the count. A non-probe failure in the same mode, from a load
     * already in flight, changes neither, so stray failures do not push the probe back.
     */
    internal fun enterBackoff(mode: BackoffMode, failedWasProbe: Boolean) {
        val now = SystemClock.elapsedRealtime()
        if (backoffMode != mode) { 
            backoffMode = mode
            backoffStartedAt = now
            probeFailureCount = 0 
        } else if (failedWasProbe) { 
            backoffStartedAt = now
            probeFailureCount++
            if (mode == BackoffMode.NO_FILL && probeFailureCount >= 3) {
                try {
                    FirebaseCrashlytics
                        .getInstance()
                        .recordException(AdPoolException("NativeAdManager NO_FILL Repeated Failure (probe count=$probeFailureCount)"))
                } catch (e: Throwable) {}
            }
        }
        Log.w(TAG, "enterBackoff() -> Mode=$mode, failedWasProbe=$failedWasProbe, probeFailureCount=$probeFailureCount")
    }

    /**
     * The ad goes into activeAds before the callback runs, so impression, click or paid events
     * fired during or after display can find its placement. Refill or backoff rescheduling
     * follows.
     */
    internal fun deliver(ad: NativeAd, placementId: Long?, callback: (NativeAd?) -> Unit) {
        assertMain()
        activeAds[ad] = placementId
        Log.d(TAG, "deliver() -> Delivering NativeAd to screen for placementId=$placementId. Total activeAds=${activeAds.size}")
        listener?.onAdDelivered(placementId, stats())
        callback(ad)
        if (backoffMode == BackoffMode.NONE) ensureHealthyPool() else rescheduleBackoff()
    }

    /**
     * Ages are measured with elapsedRealtime, so time spent in deep sleep counts and wall-clock
     * changes do not. Only ready ads are pruned; served ads are left alone. With the default 55
     * minutes, an ad loaded at 1_000_000 expires once now >= 4_300_000.
     */
    internal fun pruneExpired() {
        assertMain()
        val now = SystemClock.elapsedRealtime()
        var removed = 0
        val iterator = readyAds.iterator()
        while (iterator.hasNext()) {
            val cachedAd = iterator.next()
            if (now - cachedAd.loadedAtMs >= config.maxAdAgeMs) {
                iterator.remove()
                cachedAd.ad.destroy()
                removed++
            }
        }
        if (removed > 0) {
            Log.d(TAG, "pruneExpired() -> Removed and destroyed $removed expired ad(s) older than ${config.maxAdAgeMs / 1000}s.")
            notifyStats()
        }
    }

    /**
     * A self-reposting timer: every maintenanceIntervalMs it prunes and refills, or reschedules
     * the probe, so ads expire and get replaced even when no caller asks. shutdown and clearPool
     * remove it by way of maintenanceRunnable.
     */
    private fun scheduleMaintenance() {
        maintenanceRunnable?.let { main.removeCallbacks(it) }
        maintenanceRunnable = object : Runnable {
            override fun run() {
                pruneExpired()
                if (backoffMode == BackoffMode.NONE) ensureHealthyPool() else rescheduleBackoff()
                // Stores itself again so that a later removeCallbacks call finds the instance that
                // is actually posted.
                maintenanceRunnable = this
                main.postDelayed(this, config.maintenanceIntervalMs)
            }
        }
        main.postDelayed(maintenanceRunnable!!, config.maintenanceIntervalMs)
    }

    /** Called after an ad left the ready pool. Routes depending on current backoffMode. */
    private fun inventoryChanged() {
        assertMain()
        Log.d(TAG, "inventoryChanged() -> Ready count changed (${readyAds.size}/${config.targetCacheSize}). BackoffMode=$backoffMode")
        if (backoffMode == BackoffMode.NONE) ensureHealthyPool() else rescheduleBackoff()
        notifyStats()
    }

    /**
     * The oldest waiter is the first entry of the LinkedHashMap. Its timeout is removed so it
     * cannot fire a null callback after the ad has been delivered.
     */
    internal fun popOldestWaiter(): PendingRequest? {
        val iterator = waiting.entries.iterator()
        if (!iterator.hasNext()) return null
        val req = iterator.next().value
        iterator.remove()
        req.timeoutRunnable?.let { main.removeCallbacks(it) }
        req.timeoutRunnable = null
        return req
    }

    /**
     * Loader callbacks are routed through onMain because they may arrive off the main thread;
     * wasProbe belongs to the individual request.
     */
    private class LoadOneCallback(private val wasProbe: Boolean) : NativeAdLoaderCallback {
        override fun onAdFailedToLoad(adError: LoadAdError) { 
            onMain { onLoadFailure(adError, wasProbe) } 
        }
        override fun onNativeAdLoaded(nativeAd: NativeAd) { 
            onMain { onLoadSuccess(nativeAd, wasProbe) } 
        }
    }

    private fun cancelPendingRequest(id: Long) {
        // Off main, this re-posts itself to the same handler as getNativeAd. Posts run in order,
        // so a cancel issued right after getNativeAd runs after the request has been queued.
        if (Looper.myLooper() != Looper.getMainLooper()) { main.post { cancelPendingRequest(id) }; return }
        val req = waiting.remove(id) ?: return
        Log.d(TAG, "cancelPendingRequest() -> Canceled request (requestId=$id, placementId=${req.placementId})")
        req.timeoutRunnable?.let { main.removeCallbacks(it) }
        // Removing a waiter can make a full pool with an empty queue, which lets rescheduleBackoff
        // end backoff.
        if (backoffMode == BackoffMode.NONE) ensureHealthyPool() else rescheduleBackoff()
        notifyStats()
    }

    @JvmStatic
    fun getNativeAd(
        activity: Activity? = null,
        placementId: Long? = null,
        callback: (NativeAd?) -> Unit
    ): RequestToken = getNativeAd(activity, placementId, config.defaultWaitForAdTimeoutMs, callback)

    /** Single entry point. If cache hit → delivered immediately. Otherwise callback fires
     *  later when an ad becomes ready. Returns a token to cancel the wait. */
    @JvmStatic
    fun getNativeAd(
        activity: Activity? = null,
        placementId: Long? = null,
        timeoutMs: Long,
        callback: (NativeAd?) -> Unit
    ): RequestToken {
        // The id and token exist before the switch to main, so the caller can cancel straight
        // away.
        val id = nextRequestId.incrementAndGet()
        val token = RequestToken(id)
        onMain {
            activity?.takeIf { isUsable(it) }?.let { currentActivity = WeakReference(it) }

            if (!initialized || disabled) {
                Log.d(TAG, "getNativeAd() requested (requestId=$id, placementId=$placementId) but initialized=$initialized, disabled=$disabled")
                // When this runs inline on main, the caller's callback gets null before
                // getNativeAd returns.
                callback(null)
                listener?.onAdUnavailable(placementId, if (!initialized) "not_initialized" else "disabled", stats())
                return@onMain
            }

            pruneExpired()
            val cached = readyAds.pollFirst()
            if (cached != null) {
                Log.d(TAG, "getNativeAd() -> SERVED FROM CACHE for placementId=$placementId (requestId=$id). Stats: ${stats()}")
                // deliver refills immediately, and inventoryChanged then re-evaluates and notifies
                // listeners.
                deliver(cached.ad, placementId, callback)
                inventoryChanged()
                return@onMain
            }

            Log.d(TAG, "getNativeAd() -> CACHE EMPTY. Added to waiter queue for placementId=$placementId (requestId=$id, timeoutMs=$timeoutMs). Stats: ${stats()}")

            val pendingRequest = PendingRequest(
                id = id,
                placementId = placementId,
                callback = callback,
                timeoutMs = timeoutMs
            )
            waiting[id] = pendingRequest
            // A timeout of zero or less means waiting until a load succeeds, or until cancel,
            // clearPool, shutdown or a fatal error.
            if (timeoutMs > 0L) {
                val timeout = Runnable {
                    // If the request already left waiting through delivery or cancel, the timeout
                    // does nothing.
                    val current = waiting.remove(id) ?: return@Runnable
                    Log.d(TAG, "getNativeAd() -> TIMEOUT reached after ${current.timeoutMs}ms for requestId=$id, placementId=${current.placementId}. Returning null.")
                    current.callback(null)
                    listener?.onAdUnavailable(current.placementId, "timeout", stats())
                    if (backoffMode == BackoffMode.NONE) ensureHealthyPool() else rescheduleBackoff()
                    notifyStats()
                }
                pendingRequest.timeoutRunnable = timeout
                main.postDelayed(timeout, timeoutMs)
            }

            // A queued waiter also stops rescheduleBackoff from ending backoff, even when the
            // cache is full.
            if (backoffMode == BackoffMode.NONE) ensureHealthyPool() else rescheduleBackoff()
            notifyStats()
        }
        return token
    }

    /** Public initialization. Throws on re-init with a different adUnitId. */
    @JvmStatic
    fun initialize(context: Context, adUnitId: String, config: Config = Config(), listener: EventListener? = null) = onMain {
        // The Application is used for lifecycle registration. If none is found, only activities
        // passed explicitly are tracked.
        val host = context.applicationContext as? Application ?: (context as? Application)
        // A repeat call with the same unit id ignores config. A null listener keeps the old one;
        // only the activity is updated and the pool topped up.
        if (initialized) {
            if (this.adUnitId != adUnitId) throw IllegalArgumentException("NativeAdManager already initialized with a different adUnitId")
            (context as? Activity)?.takeIf { isUsable(it) }?.let { currentActivity = WeakReference(it) }
            listener?.let { this.listener = it }
            Log.d(TAG, "initialize() called again. Updated activity & listener. Stats: ${stats()}")
            ensureHealthyPool()
            return@onMain
        }
        // First-time setup, in order: store the settings, mark the manager initialized, register
        // the lifecycle callbacks once, start the maintenance timer, then start the first refill.
        this.adUnitId = adUnitId
        this.config = config
        this.listener = listener
        this.app = host
        (context as? Activity)?.takeIf { isUsable(it) }?.let { currentActivity = WeakReference(it) }

        initialized = true
        disabled = false
        Log.d(TAG, "initialize() success. adUnitId=$adUnitId, targetCacheSize=${config.targetCacheSize}, maxParallelLoads=${config.maxParallelLoads}")
        if (!lifecycleRegistered && host != null) { host.registerActivityLifecycleCallbacks(this); lifecycleRegistered = true }
        scheduleMaintenance()
        ensureHealthyPool()
    }

    @JvmStatic
    fun initialize(activity: Activity, adUnitId: String, config: Config = Config(), listener: EventListener? = null) =
        initialize(activity as Context, adUnitId, config, listener)

    // Activity lifecycle hooks
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = onMain {
        // Created, started and resumed all make a usable activity current. Started and resumed
        // also prune and refill, so the pool tops up when the user returns.
        if (isUsable(activity)) {
            currentActivity = WeakReference(activity)
        }
    }
    override fun onActivityStarted(activity: Activity) = onMain {
        if (isUsable(activity)) {
            currentActivity = WeakReference(activity)
            if (initialized && !disabled) {
                pruneExpired()
                if (backoffMode == BackoffMode.NONE) ensureHealthyPool() else rescheduleBackoff()
            }
        }
    }
    override fun onActivityResumed(activity: Activity) = onMain {
        if (isUsable(activity)) {
            currentActivity = WeakReference(activity)
            if (initialized && !disabled) {
                pruneExpired()
                if (backoffMode == BackoffMode.NONE) ensureHealthyPool() else rescheduleBackoff()
            }
        }
    }
    /**
     * Paused and stopped activities stay current until another activity replaces them or they are
     * destroyed.
     */
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) = onMain {
        // Only the tracked activity is cleared; the destruction of any other activity leaves the
        // reference as it is.
        if (currentActivity?.get() === activity) currentActivity = null
    }

    /**
     * The order of the checks matters. Network codes and host-lookup messages come first, then
     * throttling messages, then the code. For example, a NO_FILL code whose message contains "wait
     * a few seconds" becomes TRANSIENT. Unknown codes are TRANSIENT, while INVALID_REQUEST and
     * APP_ID_MISSING are FATAL.
     */
    internal fun classify(error: LoadAdError): BackoffMode {
        if (error.code == LoadAdError.ErrorCode.NETWORK_ERROR || error.message.contains(
                "Unable to resolve host",
                ignoreCase = true
            ) || error.message.contains("No address associated with hostname", ignoreCase = true)
        ) return BackoffMode.NETWORK
        if (error.message.contains("Too many recently failed requests", ignoreCase = true) || error.message
                .contains("wait a few seconds", ignoreCase = true)
        ) return BackoffMode.TRANSIENT
        return when (error.code) {
            LoadAdError.ErrorCode.NO_FILL -> BackoffMode.NO_FILL
            LoadAdError.ErrorCode.INVALID_REQUEST, LoadAdError.ErrorCode.APP_ID_MISSING -> BackoffMode.FATAL
            else -> BackoffMode.TRANSIENT
        }
    }

    /**
     * Set on every ad kept after loading. The placement is read from activeAds when the event
     * fires, so events before delivery or after release report a null placement.
     */
    internal class AdEventCallback(private val ad: NativeAd) : NativeAdEventCallback {
        override fun onAdImpression() {
            onMain { listener?.onAdImpression(activeAds[ad], stats()) }
        }
        override fun onAdClicked() {
            onMain { listener?.onAdClicked(activeAds[ad], stats()) }
        }
        override fun onAdPaid(value: AdValue) {
            onMain { listener?.onPaidEvent(activeAds[ad], value, stats()) }
        }
    }
}
