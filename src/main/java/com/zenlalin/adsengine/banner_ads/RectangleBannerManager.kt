/*
 * Keeps a pool of preloaded banner AdViews for the current resumed activity on the main thread,
 * hands them to callers at once or when a later load finishes, and slows reloading after failures.
 * Loads start from ensureHealthyPool, or as single probes while a backoff mode is set. A banner
 * moves from loading to ready (cached and age-limited) or to active (handed out) until it is
 * destroyed, and callers waiting for one sit in pending with optional timeouts. A finished load
 * clears backoff and goes to the oldest waiter of the same activity, then to the ready queue, and
 * otherwise is destroyed. A failed load is classified into a backoff mode that delays the next
 * probe. The activity lifecycle callbacks registered by initialize decide which activity owns the
 * pool, and shutdown resets the object so that initialize can run again.
 */
package com.zenlalin.adsengine.banner_ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.annotation.Keep
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenlalin.adsengine.AdEngine
import com.zenlalin.adsengine.AdPoolException
import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.IdentityHashMap
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import kotlin.math.min
import kotlin.math.pow
import kotlin.random.Random

/**
 * Inline / MREC banner pool manager.
 *
 * Preloads banners for the current activity, hands them out to placements and
 * backs off on repeated load failures.
 */
object RectangleBannerManager : Application.ActivityLifecycleCallbacks {

    private const val TAG = "RectangleBannerManager"

    /**
     * Hooks the manager calls with a Stats snapshot taken at the moment of the event; every method
     * has an empty default body, so an implementer overrides only the ones it needs.
     */
    interface EventListener {
        fun onLoadStarted(stats: Stats) {}

        /**
         * putIntoPool is true when the banner was added to the ready queue, and false when it went
         * straight to a caller that was already waiting.
         */
        fun onBannerLoaded(
            putIntoPool: Boolean,
            stats: Stats
        ) {}

        fun onLoadFailed(
            error: LoadAdError,
            stats: Stats
        ) {}

        fun onBannerDelivered(
            placementId: Long?,
            stats: Stats
        ) {}

        /**
         * The reason strings sent from this object are manager_not_initialized, manager_disabled
         * and fatal_ad_configuration_error.
         */
        fun onBannerUnavailable(
            placementId: Long?,
            reason: String,
            stats: Stats
        ) {}

        fun onPoolChanged(stats: Stats) {}

        fun onImpression(
            placementId: Long?,
            stats: Stats
        ) {}

        fun onClicked(
            placementId: Long?,
            stats: Stats
        ) {}

        fun onPaidEvent(
            placementId: Long?,
            value: AdValue,
            stats: Stats
        ) {}

        fun onVisibleBannerRefreshLoaded(
            placementId: Long?,
            stats: Stats
        ) {}

        fun onVisibleBannerRefreshFailed(
            placementId: Long?,
            error: LoadAdError,
            stats: Stats
        ) {}
    }

    /**
     * Chooses the size that buildAdSize returns: INLINE_ADAPTIVE uses inlineWidthDp and
     * inlineMaxHeightDp, while FIXED_MREC ignores both and always asks for the medium rectangle
     * size.
     */
    enum class SizeMode {
        INLINE_ADAPTIVE,
        FIXED_MREC
    }

    /**
     * NONE lets ensureHealthyPool load freely. NO_FILL, NETWORK and TRANSIENT allow only delayed
     * single probe loads. FATAL comes with disabled = true and stops loading until shutdown and a
     * fresh initialize.
     */
    internal enum class BackoffMode {
        NONE,
        NO_FILL,
        NETWORK,
        TRANSIENT,
        FATAL
    }

    /**
     * The retry step arrays are indexed by the number of failed probes in the current backoff
     * mode, and the last step repeats once the count passes the end of the array.
     */
    @Keep
    data class Config(
        val sizeMode: SizeMode = SizeMode.INLINE_ADAPTIVE,
        val inlineWidthDp: Int = 320,
        val inlineMaxHeightDp: Int = 250,
        val targetCacheSize: Int = 3,
        val maxParallelLoads: Int = 3,
        val defaultWaitTimeoutMs: Long = 10_000L,
        val noFillDelayWhenZeroReadyMs: Long = 15_000L,
        val noFillDelayWhenOneReadyMs: Long = 30_000L,
        val noFillDelayWhenTwoOrMoreReadyMs: Long = 60_000L,
        val maxNoFillBackoffMs: Long = 5 * 60 * 1000L,
        val networkRetryStepsMs: LongArray = longArrayOf(
            15_000L,
            30_000L,
            60_000L,
            120_000L
        ),
        val transientRetryStepsMs: LongArray = longArrayOf(
            15_000L,
            30_000L,
            60_000L,
            120_000L
        ),
        val retryJitterPercent: Int = 0,
        val maxCachedAgeMs: Long = 30 * 60 * 1000L
    ) {
        /**
         * Out-of-range values throw IllegalArgumentException when the Config is built, so
         * Config(targetCacheSize = 5) fails before it ever reaches the manager.
         */
        init {
            require(targetCacheSize in 1..4)
            require(maxParallelLoads in 1..4)
            require(inlineWidthDp > 0)
            require(inlineMaxHeightDp > 0)
            require(retryJitterPercent in 0..50)
        }
    }

    /**
     * Totals across every owner activity, not only the current one; backoffMode holds the enum
     * name, for example "NO_FILL".
     */
    @Keep
    data class Stats(
        val ready: Int,
        val loading: Int,
        val waitingScreens: Int,
        val active: Int,
        val backoffMode: String,
        val disabled: Boolean
    )

    /**
     * loadedAt comes from SystemClock.elapsedRealtime, which is the clock pruneExpiredReady
     * compares against; ownerId is activityId of the activity that created the view.
     */
    @Keep
    internal data class CachedBanner(
        val adView: AdView,
        val loadedAt: Long,
        val ownerId: Int
    )

    /**
     * isProbe marks the single load started during backoff, and only probe results change
     * probeFailureCount and probeInFlight.
     */
    @Keep
    internal data class LoadingMeta(
        val ownerId: Int,
        val isProbe: Boolean,
        var initialLoadCompleted: Boolean = false
    )

    @Keep
    internal data class ActiveMeta(
        val ownerId: Int,
        val placementId: Long?
    )

    /**
     * A caller of getBanner still waiting for a banner. timeoutRunnable is set only when timeoutMs
     * > 0, and it is cancelled when the request is served, cancelled or cleared.
     */
    @Keep
    internal data class PendingRequest(
        val id: Long,
        val ownerId: Int,
        val placementId: Long?,
        val callback: (AdView?) -> Unit,
        val timeoutMs: Long,
        var timeoutRunnable: Runnable? = null
    )

    /**
     * Carries request timeouts, backoff retries and work posted by runOnMain from other threads.
     */
    internal val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Atomic because getBanner takes an id on the calling thread, before its work reaches the main
     * thread.
     */
    private val nextRequestId = AtomicLong(0L)

    internal var initialized = false
    private var lifecycleRegistered = false
    /**
     * Set by a FATAL load failure or by clearPool; while it is true, getBanner answers null and no
     * loads start.
     */
    internal var disabled = false
    /**
     * One flag shared by all activities, set in onActivityResumed and cleared in onActivityPaused;
     * currentUsableActivity refuses to load while it is false.
     */
    internal var isActivityResumed = false

    private var adUnitId: String = ""
    private var config: Config = Config()
    private var application: Application? = null
    internal var currentActivityRef: WeakReference<Activity>? = null
    internal var listener: EventListener? = null

    /**
     * Kept in load order, so pollReady hands out the oldest ready banner of an owner first.
     */
    internal val ready: ArrayDeque<CachedBanner> = ArrayDeque()
    /**
     * Identity maps key each AdView by reference, so two views can never collide through equals or
     * hashCode.
     */
    internal val active: IdentityHashMap<AdView, ActiveMeta> = IdentityHashMap()
    internal val loading: IdentityHashMap<AdView, LoadingMeta> = IdentityHashMap()
    /**
     * Insertion order makes removeOldestPending serve waiters first in, first out.
     */
    internal val pending: LinkedHashMap<Long, PendingRequest> = LinkedHashMap()

    /**
     * Holds at most one scheduled retry or probe; cancelRetry removes it from mainHandler.
     */
    private var retryRunnable: Runnable? = null

    internal var backoffMode: BackoffMode = BackoffMode.NONE
    /**
     * Set when the current backoff mode begins and kept across failures in the same mode, so time
     * already spent waiting is subtracted from the next retry delay.
     */
    private var backoffSince: Long = 0L
    /**
     * Counts failed probes in the current mode only, which keeps failures from several parallel
     * pool loads from raising the delay step.
     */
    private var probeFailureCount: Int = 0
    /**
     * True while a probe load is running; retries are not scheduled until its result comes back.
     */
    internal var probeInFlight: Boolean = false

    // Runs the block immediately on the main thread, otherwise posts it there.
    private inline fun runOnMain(crossinline block: () -> Unit) {
        // When already on the main thread the block runs at once, so callbacks handed to getBanner
        // can fire before getBanner returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post { block() }
        }
    }

    @JvmStatic
    fun initialize(
        activity: Activity,
        adUnitId: String,
        config: Config,
        listener: EventListener? = null
    ) {
        initialize(activity as Context, adUnitId, config, listener)
    }

    /**
     * A first call stores the settings and registers the lifecycle callbacks. A repeat call keeps
     * the first Config, requires the same ad unit id and only refreshes the activity and listener.
     */
    @JvmStatic
    fun initialize(
        context: Context,
        adUnitId: String,
        config: Config,
        listener: EventListener? = null
    ) {
        runOnMain {
            // Falls back to the context itself when its applicationContext is not an Application;
            // app can end up null, and then no lifecycle callbacks are registered.
            val app = context.applicationContext as? Application ?: context as? Application

            if (initialized) {
                // require throws IllegalArgumentException here, on the main thread, if the posted
                // block runs after the caller has returned.
                require(this.adUnitId == adUnitId) { "Already initialized with a different adUnitId" }
                // Passing a null listener on a repeat call keeps the listener that was set
                // earlier.
                this.listener = listener ?: this.listener
                if (context is Activity) {
                    setCurrentActivity(context)
                }
                Log.d(TAG, "initialize() called again. Updated activity & listener. Stats: ${stats()}")
                ensureHealthyPool()
                return@runOnMain
            }

            this.adUnitId = adUnitId
            this.config = config
            this.listener = listener
            this.application = app
            // A non-activity context leaves no owner until an activity resumes. Loads also need
            // isActivityResumed, which only onActivityResumed sets, so the first fill waits for a
            // resume seen after registration.
            if (context is Activity) {
                this.currentActivityRef = WeakReference(context)
            }
            this.initialized = true
            disabled = false

            // Guards against registering twice when initialize runs again after shutdown.
            if (!lifecycleRegistered && app != null) {
                app.registerActivityLifecycleCallbacks(this)
                lifecycleRegistered = true
            }

            Log.d(TAG, "initialize() success. adUnitId=$adUnitId, targetCacheSize=${config.targetCacheSize}, maxParallelLoads=${config.maxParallelLoads}")
            ensureHealthyPool()
        }
    }

    @JvmStatic
    fun initialize(
        activity: Activity,
        adUnitId: String,
        inlineWidthDp: Int,
        inlineMaxHeightDp: Int = 250,
        listener: EventListener? = null
    ) {
        initialize(activity as Context, adUnitId, inlineWidthDp, inlineMaxHeightDp, listener)
    }

    /**
     * Convenience form that builds an inline adaptive Config with targetCacheSize and
     * maxParallelLoads both set to 2 and leaves every other value at its default.
     */
    @JvmStatic
    fun initialize(
        context: Context,
        adUnitId: String,
        inlineWidthDp: Int,
        inlineMaxHeightDp: Int = 250,
        listener: EventListener? = null
    ) {
        initialize(
            context = context,
            adUnitId = adUnitId,
            config = Config(
                sizeMode = SizeMode.INLINE_ADAPTIVE,
                inlineWidthDp = inlineWidthDp,
                inlineMaxHeightDp = inlineMaxHeightDp,
                targetCacheSize = 2,
                maxParallelLoads = 2
            ),
            listener = listener
        )
    }

    /**
     * Reads config.defaultWaitTimeoutMs at call time, so before initialize this is the default
     * Config value of 10,000 ms.
     */
    @JvmStatic
    fun getBanner(
        activity: Activity,
        placementId: Long? = null,
        callback: (AdView?) -> Unit
    ): RequestToken = getBanner(activity, placementId, config.defaultWaitTimeoutMs, callback)

    /**
     * The callback runs at most once: with a cached banner, with a freshly loaded one, or with
     * null on timeout, clearPool, shutdown, a fatal failure or the owner being destroyed. A cancel
     * through the token removes the request without calling it.
     */
    @JvmStatic
    fun getBanner(
        activity: Activity,
        placementId: Long? = null,
        timeoutMs: Long,
        callback: (AdView?) -> Unit
    ): RequestToken {
        val requestId = nextRequestId.incrementAndGet()
        val token = RequestToken(requestId)

        runOnMain {
            // Fails fast with null and tells the listener why, without queuing the request.
            if (!initialized || disabled) {
                Log.d(TAG, "getBanner() requested (requestId=$requestId, placementId=$placementId) but initialized=$initialized, disabled=$disabled")
                callback(null)
                listener?.onBannerUnavailable(
                    placementId,
                    if (!initialized) "manager_not_initialized" else "manager_disabled",
                    stats()
                )
                return@runOnMain
            }

            setCurrentActivity(activity)
            // Pruning first keeps a banner older than maxCachedAgeMs from being handed out.
            pruneExpiredReady()

            val ownerId = activityId(activity)
            val cached = pollReady(ownerId)

            if (cached != null) {
                val currentStats = stats()
                Log.d(TAG, "getBanner() -> SERVED FROM CACHE for placementId=$placementId (requestId=$requestId). Stats: $currentStats")
                deliver(cached.adView, ownerId, placementId, callback)
                // Asks for a refill, or reschedules the pending probe, now that the ready queue
                // has lost an item.
                onReadyInventoryChanged()
                return@runOnMain
            }

            val currentStats = stats()
            Log.d(TAG, "getBanner() -> CACHE EMPTY. Added to waiter queue for placementId=$placementId (requestId=$requestId, timeoutMs=$timeoutMs). Stats: $currentStats")
            val pendingRequest = PendingRequest(
                id = requestId,
                ownerId = ownerId,
                placementId = placementId,
                callback = callback,
                timeoutMs = timeoutMs
            )
            pending[requestId] = pendingRequest

            // With timeoutMs <= 0 no timer is set, and the request waits until a load serves it,
            // the token cancels it or the pool is cleared.
            if (timeoutMs > 0L) {
                val timeoutRunnable = Runnable {
                    // Checks the removal result because a load may already have served this
                    // request and taken it out of pending.
                    val removed = pending.remove(requestId)
                    if (removed != null) {
                        Log.d(TAG, "getBanner() -> TIMEOUT REACHED for requestId=$requestId (placementId=$placementId) after ${timeoutMs}ms. Callback empty.")
                        removed.callback(null)
                        notifyPoolChanged()
                    }
                }
                pendingRequest.timeoutRunnable = timeoutRunnable
                mainHandler.postDelayed(timeoutRunnable, timeoutMs)
            }

            // Outside backoff the new waiter triggers loads; in backoff it only moves the next
            // probe, because retryDelay depends on inventory.
            if (backoffMode == BackoffMode.NONE) {
                ensureHealthyPool()
            } else {
                rescheduleBackoffForCurrentInventory()
            }

            notifyPoolChanged()
        }
        return token
    }

    /**
     * Synchronous lookup with no waiting; it must run on the main thread or checkMainThread throws
     * IllegalStateException, and it returns null before initialize or after the manager is
     * disabled.
     */
    @JvmStatic
    fun tryGetBannerNow(
        activity: Activity,
        placementId: Long? = null
    ): AdView? {
        checkMainThread()
        if (!initialized || disabled) return null
        setCurrentActivity(activity)
        pruneExpiredReady()
        val ownerId = activityId(activity)
        val cached = pollReady(ownerId)
        if (cached == null) {
            Log.d(TAG, "tryGetBannerNow() -> MISSED (cache empty) for placementId=$placementId")
            if (backoffMode == BackoffMode.NONE) {
                ensureHealthyPool()
            } else {
                rescheduleBackoffForCurrentInventory()
            }
            return null
        }

        Log.d(TAG, "tryGetBannerNow() -> SERVED FROM CACHE for placementId=$placementId")
        // Marks the view active directly, without going through deliver, so there is no callback
        // for a failure to be caught from.
        active[cached.adView] = ActiveMeta(ownerId, placementId)
        listener?.onBannerDelivered(placementId, stats())
        onReadyInventoryChanged()
        return cached.adView
    }

    /**
     * Starts filling the pool ahead of any request; without an activity argument it relies on the
     * activity already stored.
     */
    @JvmStatic
    fun warmUp(activity: Activity? = null) {
        runOnMain {
            if (!initialized || disabled) return@runOnMain
            activity?.let { setCurrentActivity(it) }
            pruneExpiredReady()
            if (backoffMode == BackoffMode.NONE) {
                ensureHealthyPool()
            } else {
                rescheduleBackoffForCurrentInventory()
            }
        }
    }

    /**
     * Every waiting caller receives null, and ready and loading views are destroyed. The manager
     * stays disabled afterwards, and disabled is cleared only by the first-time initialize path,
     * which runs again after shutdown.
     */
    @JvmStatic
    @JvmOverloads
    fun clearPool(
        destroyActive: Boolean = false
    ) {
        runOnMain {
            Log.d(TAG, "clearPool() called with destroyActive=$destroyActive")
            cancelRetry()

            // Iterates over a copy because a callback may call back into the manager on this
            // thread and change pending while the loop runs.
            pending.values.toList().forEach { request ->
                request.timeoutRunnable?.let { mainHandler.removeCallbacks(it) }
                request.callback(null)
            }
            pending.clear()

            destroyReady()
            destroyLoading()

            if (destroyActive) {
                active.keys.toList().forEach { adView ->
                    removeFromParent(adView)
                    // runCatching keeps one failing destroy from stopping the loop, which would
                    // leave the remaining views undestroyed.
                    runCatching { adView.destroy() }
                }
                active.clear()
            }

            disabled = true
        }
    }

    /**
     * Changes the inline banner size; banners already loaded or loading at the old size are thrown
     * away, while active banners stay with their placements.
     */
    @JvmStatic
    fun updateInlineSize(
        activity: Activity,
        widthDp: Int,
        maxHeightDp: Int = config.inlineMaxHeightDp
    ) {
        runOnMain {
            if (!initialized) return@runOnMain

            // Throws IllegalArgumentException before config is touched, so a call such as
            // updateInlineSize(a, 0) changes nothing.
            require(widthDp > 0 && maxHeightDp > 0)

            // Same size in inline mode: only the activity is refreshed and the pool is kept. A
            // manager in FIXED_MREC mode is switched to inline even when the dp values match.
            if (
                config.sizeMode == SizeMode.INLINE_ADAPTIVE &&
                config.inlineWidthDp == widthDp &&
                config.inlineMaxHeightDp == maxHeightDp
            ) {
                setCurrentActivity(activity)
                return@runOnMain
            }

            config = config.copy(
                sizeMode = SizeMode.INLINE_ADAPTIVE,
                inlineWidthDp = widthDp,
                inlineMaxHeightDp = maxHeightDp
            )

            destroyReady()
            destroyLoading()
            // Clearing backoff lets the new size start loading at once instead of waiting for a
            // probe.
            clearBackoff()

            setCurrentActivity(activity)
            ensureHealthyPool()
        }
    }

    /**
     * Cancels timers, gives waiters null and destroys pooled views. It then unregisters the
     * lifecycle callbacks and resets state so initialize can run again; config and listener keep
     * their values.
     */
    @JvmStatic
    fun shutdown(
        destroyActive: Boolean = true
    ) {
        runOnMain {
            cancelRetry()

            pending.values.toList().forEach { request ->
                request.timeoutRunnable?.let { mainHandler.removeCallbacks(it) }
                request.callback(null)
            }
            pending.clear()

            destroyReady()
            destroyLoading()

            if (destroyActive) {
                active.keys.toList().forEach { adView ->
                    removeFromParent(adView)
                    adView.destroy()
                }
                active.clear()
            }

            if (lifecycleRegistered) {
                application?.unregisterActivityLifecycleCallbacks(this)
                lifecycleRegistered = false
            }

            // Clearing initialized is what makes the next initialize take the first-time path,
            // which sets disabled back to false.
            currentActivityRef = null
            application = null
            initialized = false
            disabled = false
            adUnitId = ""
            backoffMode = BackoffMode.NONE
            backoffSince = 0L
            probeFailureCount = 0
            probeInFlight = false
        }
    }

    /**
     * Detaches and destroys the view whether or not it is tracked as active; meta is null for a
     * view this manager never handed out. The caller must not use the view after this.
     */
    @JvmStatic
    fun release(adView: AdView?) {
        if (adView == null) return
        runOnMain {
            val meta = active.remove(adView)
            val activeCount = active.size
            Log.d(TAG, "release() called for bannerAdView=$adView (was active=$meta). Remaining active count=$activeCount")
            removeFromParent(adView)
            adView.destroy()
            notifyPoolChanged()
        }
    }

    /**
     * Main-thread only; it throws IllegalStateException from any other thread instead of reading
     * the maps from there.
     */
    @JvmStatic
    fun getStats(): Stats {
        checkMainThread()
        return stats()
    }

    private fun checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw IllegalStateException("Must run on Android main thread")
        }
    }

    /**
     * Read on every load, so a size change from updateInlineSize applies to loads started
     * afterwards.
     */
    private fun buildAdSize(): AdSize {
        return when (config.sizeMode) {
            SizeMode.INLINE_ADAPTIVE -> AdSize.getInlineAdaptiveBannerAdSize(config.inlineWidthDp, config.inlineMaxHeightDp)
            SizeMode.FIXED_MREC -> AdSize.MEDIUM_RECTANGLE
        }
    }

    /**
     * Null unless an activity is resumed, still referenced and not finishing or destroyed; every
     * load path starts from this check.
     */
    private fun currentUsableActivity(): Activity? {
        if (!isActivityResumed) return null
        val activity = currentActivityRef?.get() ?: return null
        if (activity.isFinishing || activity.isDestroyed) return null
        return activity
    }

    /**
     * Owners are compared through this int rather than by reference, and ready, loading, active
     * and pending entries all carry it.
     */
    internal fun activityId(activity: Activity): Int = System.identityHashCode(activity)

    /**
     * Linear scans; the collections stay small, since targetCacheSize and maxParallelLoads are
     * limited to 1..4.
     */
    private fun readyCount(ownerId: Int): Int = ready.count { it.ownerId == ownerId }

    private fun loadingCount(ownerId: Int): Int = loading.values.count { it.ownerId == ownerId }

    private fun pendingCount(ownerId: Int): Int = pending.values.count { it.ownerId == ownerId }

    internal fun stats(): Stats = Stats(
        ready = ready.size,
        loading = loading.size,
        waitingScreens = pending.size,
        active = active.size,
        backoffMode = backoffMode.name,
        disabled = disabled
    )

    internal fun notifyPoolChanged() {
        listener?.onPoolChanged(stats())
    }

    /**
     * Drops ready banners whose age has reached maxCachedAgeMs. With the default of 1,800,000 ms,
     * a banner loaded at 1,000 is destroyed once elapsedRealtime reaches 1,801,000.
     */
    private fun pruneExpiredReady() {
        val now = SystemClock.elapsedRealtime()
        val iterator = ready.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (now - item.loadedAt >= config.maxCachedAgeMs) {
                iterator.remove()
                removeFromParent(item.adView)
                item.adView.destroy()
            }
        }
    }

    // Switching to another activity drops banners that belong to any other owner.
    internal fun setCurrentActivity(activity: Activity) {
        if (activity.isFinishing || activity.isDestroyed) return
        val oldActivity = currentActivityRef?.get()
        if (oldActivity != null && oldActivity != activity) {
            val ownerId = activityId(activity)
            destroyReadyExceptOwner(ownerId)
            destroyLoadingExceptOwner(ownerId)
        }
        currentActivityRef = WeakReference(activity)
    }

    // Internal helpers

    private fun onReadyInventoryChanged() {
        if (backoffMode == BackoffMode.NONE) {
            ensureHealthyPool()
        } else {
            rescheduleBackoffForCurrentInventory()
        }
        notifyPoolChanged()
    }

    /**
     * Main-thread only. It tops up the current owner's ready plus loading count to targetCacheSize
     * without exceeding maxParallelLoads, and during backoff it only reschedules the probe.
     */
    internal fun ensureHealthyPool() {
        checkMainThread()
        if (!initialized || disabled) return

        if (backoffMode != BackoffMode.NONE) {
            rescheduleBackoffForCurrentInventory()
            return
        }

        pruneExpiredReady()

        val activity = currentUsableActivity() ?: return
        val ownerId = activityId(activity)

        // Used only for the log line; the loop below checks the live counts itself.
        val needed = config.targetCacheSize - (readyCount(ownerId) + loadingCount(ownerId))
        if (needed > 0) {
            Log.d(TAG, "ensureHealthyPool() -> Refilling banner pool. Ready=${readyCount(ownerId)}, Loading=${loadingCount(ownerId)}, Needed=$needed")
        }
        // Each loadOne adds one entry to loading. With target 3, parallel 2 and an empty pool, two
        // loads start; the third starts when onInitialLoadSuccess calls back here.
        while (
            readyCount(ownerId) + loadingCount(ownerId) < config.targetCacheSize &&
            loadingCount(ownerId) < config.maxParallelLoads
        ) {
            loadOne(activity, isProbe = false)
        }
        notifyPoolChanged()
    }

    /**
     * Called on the main thread when a tracked view loads. It removes the view from loading, then
     * serves the oldest waiter of the owner, fills the ready queue or discards the view, and
     * refills the pool.
     */
    internal fun onInitialLoadSuccess(adView: AdView, meta: LoadingMeta) {
        loading.remove(adView)
        if (meta.isProbe) {
            probeInFlight = false
        }

        // The manager was shut down or disabled while the load ran, so the view is discarded.
        if (!initialized || disabled) {
            adView.destroy()
            return
        }

        val activity = currentUsableActivity()
        // The owner is no longer the current resumed activity; the view is discarded and, outside
        // backoff, the new owner's pool is filled.
        if (activity == null || activityId(activity) != meta.ownerId) {
            adView.destroy()
            if (backoffMode == BackoffMode.NONE) {
                ensureHealthyPool()
            }
            return
        }

        // Any successful load ends the current backoff and resets the probe state.
        clearBackoff()

        val waiter = removeOldestPending(meta.ownerId)
        if (waiter != null) {
            Log.d(TAG, "onInitialLoadSuccess() -> Delivered DIRECTLY to waiting callback (requestId=${waiter.id}, placementId=${waiter.placementId})")
            listener?.onBannerLoaded(false, stats())
            deliver(adView, meta.ownerId, waiter.placementId, waiter.callback)
        } else if (readyCount(meta.ownerId) < config.targetCacheSize) {
            ready.addLast(
                CachedBanner(
                    adView = adView,
                    loadedAt = SystemClock.elapsedRealtime(),
                    ownerId = meta.ownerId
                )
            )
            Log.d(TAG, "onInitialLoadSuccess() -> Added to ready banner pool (pool size=${ready.size}/${config.targetCacheSize})")
            listener?.onBannerLoaded(true, stats())
        } else {
            Log.d(TAG, "onInitialLoadSuccess() -> Pool full, destroying excess banner ad")
            adView.destroy()
        }

        ensureHealthyPool()
        notifyPoolChanged()
    }

    /**
     * A failed view is always destroyed. The error is classified, and the result either disables
     * the manager or enters a backoff mode and schedules a probe.
     */
    internal fun onInitialLoadFailure(adView: AdView, meta: LoadingMeta, error: LoadAdError) {
        loading.remove(adView)
        if (meta.isProbe) {
            probeInFlight = false
        }

        adView.destroy()

        if (!initialized || disabled) return

        Log.d(TAG, "onInitialLoadFailure() -> Code=${error.code}, Message=${error.message}, isProbe=${meta.isProbe}")
        listener?.onLoadFailed(error, stats())

        when (val mode = classifyFailure(error)) {
            // Configuration errors disable the manager: every waiter of every owner gets null,
            // while ready and active banners are kept. Failures while reporting to Crashlytics are
            // swallowed so shutdown of loading still completes.
            BackoffMode.FATAL -> {
                Log.d(TAG, "onInitialLoadFailure() -> FATAL configuration error! Disabling RectangleBannerManager.")
                disabled = true
                backoffMode = BackoffMode.FATAL
                cancelRetry()
                try {
                    FirebaseCrashlytics.getInstance().recordException(AdPoolException(
                        "RectangleBannerManager FATAL Config Error: ${error.message} (code=${error.code})"
                    ))
                } catch (_: Throwable) {
                }
                pending.values.toList().forEach { waiter ->
                    waiter.timeoutRunnable?.let { mainHandler.removeCallbacks(it) }
                    waiter.callback(null)
                    listener?.onBannerUnavailable(
                        placementId = waiter.placementId,
                        reason = "fatal_ad_configuration_error",
                        stats = stats()
                    )
                }
                pending.clear()
            }

            BackoffMode.NO_FILL -> {
                enterBackoff(mode, meta.isProbe)
                rescheduleBackoffForCurrentInventory()
            }

            BackoffMode.NETWORK -> {
                enterBackoff(mode, meta.isProbe)
                rescheduleBackoffForCurrentInventory()
            }

            BackoffMode.TRANSIENT -> {
                enterBackoff(mode, meta.isProbe)
                rescheduleBackoffForCurrentInventory()
            }

            // classifyFailure never returns NONE; the branch is there so the when covers every
            // enum value.
            BackoffMode.NONE -> Unit
        }

        notifyPoolChanged()
    }

    /**
     * Maps SDK error codes to backoff modes: NO_FILL and NETWORK_ERROR get their own modes,
     * INVALID_REQUEST and APP_ID_MISSING are fatal, and any other code is transient.
     */
    private fun classifyFailure(error: LoadAdError): BackoffMode {
        return when (error.code) {
            LoadAdError.ErrorCode.NO_FILL -> BackoffMode.NO_FILL
            LoadAdError.ErrorCode.NETWORK_ERROR -> BackoffMode.NETWORK
            LoadAdError.ErrorCode.INVALID_REQUEST,
            LoadAdError.ErrorCode.APP_ID_MISSING -> BackoffMode.FATAL
            else -> BackoffMode.TRANSIENT
        }
    }

    /**
     * Switching to a different mode restarts both the clock and the probe count, while staying in
     * the same mode keeps them. For example, a NETWORK probe failing twice sets probeFailureCount
     * to 2.
     */
    private fun enterBackoff(mode: BackoffMode, failedWasProbe: Boolean) {
        val now = SystemClock.elapsedRealtime()

        if (backoffMode != mode) {
            backoffMode = mode
            backoffSince = now
            probeFailureCount = 0
        } else if (backoffSince == 0L) {
            backoffSince = now
        }

        if (failedWasProbe) {
            probeFailureCount++

            if (mode == BackoffMode.NO_FILL && probeFailureCount >= 3) {
                try {
                    FirebaseCrashlytics.getInstance().recordException(AdPoolException(
                        "RectangleBannerManager NO_FILL Repeated Failure (probe count=$probeFailureCount)"
                    ))
                } catch (_: Throwable) {
                }
            }
        }
    }

    /**
     * Also cancels any scheduled retry and frees the probe slot, so ensureHealthyPool can load at
     * once.
     */
    private fun clearBackoff() {
        cancelRetry()
        backoffMode = BackoffMode.NONE
        backoffSince = 0L
        probeFailureCount = 0
        probeInFlight = false
    }

    internal fun cancelRetry() {
        retryRunnable?.let { mainHandler.removeCallbacks(it) }
        retryRunnable = null
    }

    /**
     * Schedules one probe after the mode's delay minus the time already spent in backoff. NETWORK
     * with count 1 gives 30,000 ms; 12,000 ms after backoffSince it posts an 18,000 ms wait,
     * before jitter.
     */
    internal fun rescheduleBackoffForCurrentInventory() {
        checkMainThread()
        if (!initialized || disabled) return
        if (backoffMode == BackoffMode.NONE || backoffMode == BackoffMode.FATAL) return
        // The running probe will call back here through its success or failure handler.
        if (probeInFlight) return

        val activity = currentUsableActivity() ?: return
        val ownerId = activityId(activity)
        // Enough banners and nobody waiting means there is nothing to retry for, so backoff ends.
        if (readyCount(ownerId) >= config.targetCacheSize && pendingCount(ownerId) == 0) {
            clearBackoff()
            return
        }

        val elapsed = SystemClock.elapsedRealtime() - backoffSince
        val targetDelayMs = (retryDelay(ownerId) - elapsed).coerceAtLeast(0L)

        // Replacing the earlier retry keeps only one scheduled probe.
        cancelRetry()
        retryRunnable = Runnable {
            retryRunnable = null
            startSingleProbeWhenPossible()
        }
        mainHandler.postDelayed(retryRunnable!!, applyJitter(targetDelayMs))
    }

    /**
     * NO_FILL doubles a base chosen by ready count. With one ready and two failed probes that is
     * 30,000 × 4 = 120,000 ms; with four failed probes 480,000 ms is capped to maxNoFillBackoffMs,
     * 300,000 ms by default.
     */
    private fun retryDelay(ownerId: Int): Long {
        return when (backoffMode) {
            BackoffMode.NO_FILL -> {
                val readyValue = readyCount(ownerId)
                val base = when (readyValue) {
                    0 -> config.noFillDelayWhenZeroReadyMs
                    1 -> config.noFillDelayWhenOneReadyMs
                    else -> config.noFillDelayWhenTwoOrMoreReadyMs
                }

                // Limiting the exponent to 6 keeps the multiplier at no more than 64 before the
                // cap is applied.
                val exp = min(probeFailureCount, 6)
                min(safeMultiplyByPowerOfTwo(base, exp), config.maxNoFillBackoffMs)
            }

            BackoffMode.NETWORK -> stepDelay(config.networkRetryStepsMs, probeFailureCount)
            BackoffMode.TRANSIENT -> stepDelay(config.transientRetryStepsMs, probeFailureCount)
            BackoffMode.FATAL, BackoffMode.NONE -> 0L
        }
    }

    /**
     * Failure counts past the end of the array reuse the last step; with the default steps, counts
     * of 3, 4 or more all give 120,000 ms. An empty array gives 30,000 ms.
     */
    private fun stepDelay(steps: LongArray, failureCount: Int): Long {
        if (steps.isEmpty()) return 30_000L
        return steps[min(failureCount, steps.lastIndex)]
    }

    /**
     * Spreads the delay evenly around its value: at 20 percent, 30,000 ms becomes a value from
     * 24,000 up to just under 36,000 ms.
     */
    private fun applyJitter(delayMs: Long): Long {
        val jitterPercent = config.retryJitterPercent
        if (jitterPercent <= 0 || delayMs <= 0L) return delayMs
        val spread = jitterPercent / 100.0
        val multiplier = Random.nextDouble(1.0 - spread, 1.0 + spread)
        return (delayMs.toDouble() * multiplier).toLong().coerceAtLeast(0L)
    }

    /**
     * Multiplies in doubles so a large base cannot overflow a Long; results at or above
     * Long.MAX_VALUE are clamped to it.
     */
    private fun safeMultiplyByPowerOfTwo(base: Long, exponent: Int): Long {
        if (exponent <= 0) return base
        val value = base.toDouble() * 2.0.pow(exponent.toDouble())
        return if (value >= Long.MAX_VALUE.toDouble()) Long.MAX_VALUE else value.toLong()
    }

    /**
     * Runs from a posted retry and checks every condition again, because the activity, mode or
     * inventory may have changed while it was waiting.
     */
    private fun startSingleProbeWhenPossible() {
        checkMainThread()
        if (!initialized || disabled) return
        if (backoffMode == BackoffMode.NONE || backoffMode == BackoffMode.FATAL) return
        if (probeInFlight) return

        val activity = currentUsableActivity() ?: return
        val ownerId = activityId(activity)

        pruneExpiredReady()

        if (readyCount(ownerId) >= config.targetCacheSize && pendingCount(ownerId) == 0) {
            clearBackoff()
            return
        }

        // Wait for in-flight loads to finish before probing again.
        if (loadingCount(ownerId) > 0) {
            // The runnable that called here has already set retryRunnable to null, so this
            // assignment holds the only scheduled retry.
            retryRunnable = Runnable {
                retryRunnable = null
                startSingleProbeWhenPossible()
            }
            mainHandler.postDelayed(retryRunnable!!, 1_000L)
            return
        }

        loadOne(activity, isProbe = true)
    }

    /**
     * Registers the view in loading before calling loadAd, because both SDK callbacks look up
     * their meta there. A view removed from loading in the meantime has its callback ignored.
     */
    private fun loadOne(activity: Activity, isProbe: Boolean) {
        checkMainThread()
        if (activity.isFinishing || activity.isDestroyed) return

        val ownerId = activityId(activity)
        val adView = AdView(activity)
        val meta = LoadingMeta(ownerId = ownerId, isProbe = isProbe)
        loading[adView] = meta

        if (isProbe) probeInFlight = true
        Log.d(TAG, "loadOne() -> Launching banner ad request. isProbe=$isProbe, current loadingCount=${loading.size}, readyCount=${ready.size}")

        adView.loadAd(
            BannerAdRequest.Builder(adUnitId, buildAdSize()).build(),
            object : AdLoadCallback<BannerAd> {
                override fun onAdLoaded(ad: BannerAd) {
                    runOnMain {
                        // Missing meta means the view was destroyed by a clear, an activity switch
                        // or an activity destroy while it was loading.
                        val loadingMeta = loading[adView] ?: return@runOnMain
                        onInitialLoadSuccess(adView, loadingMeta)
                    }
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    runOnMain {
                        val loadingMeta = loading[adView] ?: return@runOnMain
                        onInitialLoadFailure(adView, loadingMeta, adError)
                    }
                }
            }
        )

        listener?.onLoadStarted(stats())
        notifyPoolChanged()
    }

    /**
     * Removes and returns the oldest ready banner of this owner; banners of other owners are
     * skipped and left in place.
     */
    private fun pollReady(ownerId: Int): CachedBanner? {
        val iterator = ready.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.ownerId == ownerId) {
                iterator.remove()
                return item
            }
        }
        return null
    }

    /**
     * Cancels the timeout as it removes the waiter, so the callback cannot also be called with
     * null later.
     */
    private fun removeOldestPending(ownerId: Int): PendingRequest? {
        val iterator = pending.entries.iterator()

        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.value.ownerId == ownerId) {
                iterator.remove()
                entry.value.timeoutRunnable?.let { mainHandler.removeCallbacks(it) }
                entry.value.timeoutRunnable = null
                return entry.value
            }
        }
        return null
    }

    /**
     * Does not call the request's callback; if the request was already served, timed out or
     * cleared, nothing happens.
     */
    private fun cancelPendingRequest(requestId: Long) {
        runOnMain {
            val removed = pending.remove(requestId) ?: return@runOnMain
            removed.timeoutRunnable?.let { mainHandler.removeCallbacks(it) }
            removed.timeoutRunnable = null

            if (backoffMode == BackoffMode.NONE) {
                ensureHealthyPool()
            } else {
                rescheduleBackoffForCurrentInventory()
            }
            notifyPoolChanged()
        }
    }

    /**
     * The view is marked active before the callback runs. If the callback throws, the view is
     * detached and destroyed and the exception is swallowed, even though the listener has already
     * been told it was delivered.
     */
    private fun deliver(
        adView: AdView,
        ownerId: Int,
        placementId: Long?,
        callback: (AdView?) -> Unit
    ) {
        active[adView] = ActiveMeta(
            ownerId = ownerId,
            placementId = placementId
        )

        listener?.onBannerDelivered(placementId, stats())

        runCatching { callback(adView) }.onFailure {
            active.remove(adView)
            removeFromParent(adView)
            adView.destroy()
        }

        if (backoffMode == BackoffMode.NONE) {
            ensureHealthyPool()
        } else {
            rescheduleBackoffForCurrentInventory()
        }
    }

    private fun destroyReady() {
        while (ready.isNotEmpty()) {
            val item = ready.removeFirst()
            removeFromParent(item.adView)
            item.adView.destroy()
        }
    }

    /**
     * Destroying a view also drops its meta, so the SDK callback that arrives later is ignored.
     * The probe slot is freed because any probe is among these views.
     */
    private fun destroyLoading() {
        loading.keys.toList().forEach { adView ->
            loading.remove(adView)
            removeFromParent(adView)
            adView.destroy()
        }
        probeInFlight = false
    }

    private fun destroyReadyExceptOwner(ownerId: Int) {
        val iterator = ready.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.ownerId != ownerId) {
                iterator.remove()
                removeFromParent(item.adView)
                item.adView.destroy()
            }
        }
    }

    /**
     * Frees the probe slot if the probe belonged to another owner, so backoff can probe again for
     * the new activity.
     */
    private fun destroyLoadingExceptOwner(ownerId: Int) {
        val toRemove = loading.entries.filter { it.value.ownerId != ownerId }.map { it.key }
        toRemove.forEach { adView ->
            val meta = loading.remove(adView)
            if (meta?.isProbe == true) {
                probeInFlight = false
            }
            removeFromParent(adView)
            adView.destroy()
        }
    }

    internal fun removeFromParent(adView: AdView) {
        (adView.parent as? ViewGroup)?.removeView(adView)
    }

    /**
     * Moves the banner into the target container and replaces any existing views.
     */
    @JvmStatic
    fun attachTo(
        container: FrameLayout,
        adView: AdView
    ) {
        runOnMain {
            // The view is detached from its previous parent first, since addView throws
            // IllegalStateException for a child that already has a parent.
            Log.d(TAG, "attachTo() called for container=$container, bannerAdView=$adView")
            (adView.parent as? ViewGroup)?.removeView(adView)
            container.removeAllViews()

            val lp = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }

            container.addView(adView, lp)
        }
    }

    /**
     * Reports false while the manager is disabled, and otherwise returns the AdEngine flag.
     */
    @JvmStatic
    fun isPoolEnabled(): Boolean {
        if (disabled) return false
        return AdEngine.isBannerAdsPoolEnabled
    }

    /**
     * Requests a pooled banner ad with the default timeout if the pool is enabled.
     * If the pool is disabled or returns no ad, invokes onFallback.
     */
    @JvmStatic
    @JvmOverloads
    fun requestPoolAd(
        activity: ComponentActivity,
        placementId: String? = "",
        onAdReady: (AdView) -> Unit,
        onFallback: (() -> Unit)? = null
    ) {
        // The string placementId is turned into a Long through hashCode, so two different strings
        // can map to the same id in listener events.
        val functionTag = "BannerAdPoolTest"
        if (!isPoolEnabled()) {
            Log.w(functionTag, "[${placementId}] 🔴 Banner Pool is DISABLED in RemoteConfig. Executing Fallback!")
            onFallback?.invoke()
            return
        }

        Log.d(functionTag, "[${placementId}] 🟡 Banner Pool is ENABLED. Requesting Banner Ad from pool...")
        getBanner(
            activity = activity,
            placementId = placementId?.hashCode()?.toLong()
        ) { adView ->
            if (activity.isFinishing || activity.isDestroyed) {
                // The result can arrive after the activity has started finishing; the banner is
                // released instead of being shown.
                Log.w(functionTag, "[${placementId}] Activity finishing/destroyed. Releasing banner ad.")
                if (adView != null) release(adView)
                return@getBanner
            }

            if (adView != null) {
                Log.d(functionTag, "[${placementId}] 🟢 SUCCESS: Banner Ad SERVED FROM POOL! AdView: $adView")
                // Ties the banner's life to the activity: it is released on destroy, and the
                // observer then removes itself.
                activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        Log.d(functionTag, "[${placementId}] Activity destroyed. Releasing pooled banner ad.")
                        release(adView)
                        owner.lifecycle.removeObserver(this)
                    }
                })
                onAdReady(adView)
            } else {
                Log.w(functionTag, "[${placementId}] 🔴 BANNER POOL RETURNED NULL AD. Executing Fallback!")
                onFallback?.invoke()
            }
        }
    }

    // Lifecycle
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    /**
     * Sets the shared resumed flag even before initialize. Moving to a new activity drops other
     * owners' pooled views, after which either a refill or a probe is scheduled.
     */
    override fun onActivityResumed(activity: Activity) {
        runOnMain {
            isActivityResumed = true
            setCurrentActivity(activity)
            if (!initialized || disabled) return@runOnMain
            if (backoffMode == BackoffMode.NONE) {
                ensureHealthyPool()
            } else {
                rescheduleBackoffForCurrentInventory()
            }
        }
    }

    /**
     * Only scheduled retries stop; loads already running still finish, and the next resume
     * schedules a new probe.
     */
    override fun onActivityPaused(activity: Activity) {
        runOnMain {
            isActivityResumed = false
            cancelRetry()
        }
    }

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    /**
     * Removes everything owned by the destroyed activity: ready, loading and active views are
     * destroyed and its waiters receive null.
     */
    override fun onActivityDestroyed(activity: Activity) {
        runOnMain {
            val ownerId = activityId(activity)

            val readyIterator = ready.iterator()
            while (readyIterator.hasNext()) {
                val item = readyIterator.next()
                if (item.ownerId == ownerId) {
                    readyIterator.remove()
                    removeFromParent(item.adView)
                    item.adView.destroy()
                }
            }

            val loadingToRemove = loading.entries.filter { it.value.ownerId == ownerId }.map { it.key }
            loadingToRemove.forEach { adView ->
                val loadingMeta = loading.remove(adView)
                if (loadingMeta?.isProbe == true) {
                    probeInFlight = false
                }
                removeFromParent(adView)
                adView.destroy()
            }

            val activeToRemove = active.entries.filter { it.value.ownerId == ownerId }.map { it.key }
            activeToRemove.forEach { adView ->
                active.remove(adView)
                removeFromParent(adView)
                adView.destroy()
            }

            val requestsToRemove = pending.values.filter { it.ownerId == ownerId }.map { it.id }
            requestsToRemove.forEach { requestId ->
                val request = pending.remove(requestId) ?: return@forEach
                request.timeoutRunnable?.let { mainHandler.removeCallbacks(it) }
                request.callback(null)
            }

            // Compared by reference so that the destruction of an older activity does not clear a
            // newer current one.
            if (currentActivityRef?.get() === activity) {
                currentActivityRef = null
            }

            notifyPoolChanged()
        }
    }

    /**
     * Returned by getBanner; cancel may be called from any thread and withdraws the request only
     * while it is still waiting, without calling its callback.
     */
    class RequestToken internal constructor(
        private val id: Long
    ) {
        fun cancel() {
            cancelPendingRequest(id)
        }
    }
}
