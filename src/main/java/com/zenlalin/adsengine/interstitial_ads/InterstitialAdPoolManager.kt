/*
 * Holds a small pool of preloaded interstitial ads, one slot per tier, and hands them out best
 * tier first. initialize reads the config, registers lifecycle and network callbacks once, and
 * starts loading every tier that has a unit id. Loads are guarded per tier by loadingStates and
 * readyAds, and failed loads are retried on the main handler after a delay. Callers can either
 * show an ad directly or wait for one; a waiting request sits in one of two slots until an ad can
 * be delivered or its timeout runs the fallback. The public entry points that change state hop to
 * the main thread through onMain.
 */
package com.zenlalin.adsengine.interstitial_ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.annotation.Keep
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import java.lang.ref.WeakReference
import java.util.EnumMap
import kotlin.math.min

/**
 * Keeps at most one ready interstitial per tier (high, mid, default floor), each loaded from its
 * tier's ad unit. Requests take the best ready tier; a taken or shown ad is refilled for its tier.
 * All state is touched on the main thread.
 */
object InterstitialAdPoolManager {

    private const val TAG = "InterstitialAdPool"

    /**
     * The declaration order is the preference order, because takeBestAd and warmUpAllTiers walk
     * values() from HIGH to DEFAULT.
     */
    enum class InterstitialTier { HIGH, MID, DEFAULT }

    /**
     * loadedAtMs is compared with the config expiryMs in pruneExpired.
     */
    @Keep
    data class CachedInterstitialAd(
        val ad: InterstitialAd,
        val tier: InterstitialTier,
        val adUnitId: String,
        val loadedAtMs: Long
    )

    @Keep
    data class Stats(
        val ready: Int,
        val loading: Int,
        val readyTiers: List<InterstitialTier>,
        val isShowingAd: Boolean,
        val hasPendingRequest: Boolean
    )

    /**
     * The activity is held weakly so a waiting request does not keep a closed screen alive; the
     * timeout runnable is stored so a delivery can cancel it.
     */
    private class PendingRequest(
        val activity: WeakReference<Activity>,
        val placementId: String,
        val onAdReady: (InterstitialAd, String) -> Unit,
        val onFallback: (() -> Unit)?,
        var timeoutRunnable: Runnable? = null
    )

    internal val mainHandler = Handler(Looper.getMainLooper())
    internal val readyAds = EnumMap<InterstitialTier, CachedInterstitialAd>(InterstitialTier::class.java)
    /**
     * True while a load for that tier is in flight, which stops a second load from starting for
     * the same tier.
     */
    internal val loadingStates = EnumMap<InterstitialTier, Boolean>(InterstitialTier::class.java)
    /**
     * Failures in a row per tier, as read by scheduleTierRetry to size the back-off.
     */
    internal val probeFailureCounts = EnumMap<InterstitialTier, Int>(InterstitialTier::class.java)
    /**
     * At most one scheduled retry per tier, kept so that a new load or a clearPool can cancel it.
     */
    internal val retryRunnables = EnumMap<InterstitialTier, Runnable>(InterstitialTier::class.java)

    @Volatile
    internal var currentConfig: InterstitialAdConfig = InterstitialAdConfig()
        private set

    @Volatile
    internal var isShowingAd: Boolean = false

    private var initialized = false
    private var lifecycleRegistered = false
    private var networkCallbackRegistered = false
    /**
     * The two slots belong to the two requestPoolAd overloads, so a request of one kind never
     * displaces a request of the other.
     */
    private var pendingWaiter: PendingRequest? = null
    private var pendingAdRequest: PendingRequest? = null

    internal fun onMain(op: () -> Unit) {
        // Off the main thread the work is posted, so the caller returns before it has run.
        if (Looper.myLooper() == Looper.getMainLooper()) op() else mainHandler.post(op)
    }

    @JvmStatic
    fun initialize(context: Context, configJson: String?) = onMain {
        currentConfig = InterstitialAdConfig.fromJson(configJson)
        // initialized stays false in this case, so every later load is skipped and each request
        // falls back at once.
        if (!currentConfig.hasAnyUnitId) {
            Log.w(TAG, "initialize: no ad unit id in config, pool stays off")
            return@onMain
        }
        initialized = true
        val app = context.applicationContext as? Application
        // The flags stop repeated initialize calls from registering the same callbacks twice.
        if (!lifecycleRegistered && app != null) {
            app.registerActivityLifecycleCallbacks(LifecycleCallbacks())
            lifecycleRegistered = true
        }
        if (!networkCallbackRegistered) {
            try {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                cm?.registerDefaultNetworkCallback(NetworkAvailabilityCallback())
                // If registration throws, the flag stays false and the next initialize tries
                // again.
                networkCallbackRegistered = cm != null
            } catch (t: Throwable) {
                Log.w(TAG, "initialize: network callback not registered: ${t.message}")
            }
        }
        Log.i(TAG, "initialize: $currentConfig")
        warmUpAllTiers()
    }

    private fun unitIdFor(tier: InterstitialTier): String = when (tier) {
        InterstitialTier.HIGH -> currentConfig.highPoolUnitId
        InterstitialTier.MID -> currentConfig.midPoolUnitId
        InterstitialTier.DEFAULT -> currentConfig.defaultPoolUnitId
    }

    internal fun warmUpAllTiers() {
        InterstitialTier.values().forEach { loadTierAd(it) }
    }

    internal fun loadTierAd(tier: InterstitialTier) {
        if (!initialized) return
        val adUnitId = unitIdFor(tier)
        // A blank unit id turns that tier off; the in-flight and already-filled checks keep each
        // tier to a single ad or load.
        if (adUnitId.isBlank() || loadingStates[tier] == true || readyAds.containsKey(tier)) return
        // A direct load supersedes any pending retry for the tier.
        retryRunnables.remove(tier)?.let { mainHandler.removeCallbacks(it) }
        loadingStates[tier] = true
        Log.d(TAG, "[$tier] loading ad | ${stats()}")
        try {
            InterstitialAd.load(AdRequest.Builder(adUnitId).build(), LoadTierAdCallback(tier, adUnitId))
        } catch (t: Throwable) {
            // A synchronous throw from load is retried as a non-network failure.
            loadingStates[tier] = false
            scheduleTierRetry(tier, false)
        }
    }

    /**
     * Network errors retry after 30 s; other failures back off from 15 s, doubling per failure in a
     * row, up to 5 minutes.
     */
    internal fun scheduleTierRetry(tier: InterstitialTier, isNetworkError: Boolean) {
        if (!initialized) return
        // With no recorded count the first failure is treated as 1; failures 1 to 5 give 15, 30,
        // 60, 120 and 240 s, and 6 or more would give 480 s, which caps at 300 s.
        val failures = probeFailureCounts[tier] ?: 1
        val delayMs = if (isNetworkError) 30_000L else min(15_000L shl min(failures - 1, 5).coerceAtLeast(0), 300_000L)
        retryRunnables.remove(tier)?.let { mainHandler.removeCallbacks(it) }
        val retry = Runnable {
            // The runnable removes its own entry first so the map never holds a retry that has
            // already run.
            retryRunnables.remove(tier)
            loadTierAd(tier)
        }
        retryRunnables[tier] = retry
        mainHandler.postDelayed(retry, delayMs)
        Log.d(TAG, "[$tier] retry in ${delayMs}ms")
    }

    private fun pruneExpired() {
        val now = System.currentTimeMillis()
        // filterValues builds a new map, so removing its keys from readyAds while walking them is
        // safe. Removal alone does not start a reload.
        val expired = readyAds.filterValues { now - it.loadedAtMs >= currentConfig.expiryMs }.keys
        expired.forEach { readyAds.remove(it) }
    }

    /**
     * Takes the ready ad of the best tier out of the pool and starts refilling that tier.
     */
    private fun takeBestAd(): CachedInterstitialAd? {
        pruneExpired()
        // Takes the first filled tier in HIGH, MID, DEFAULT order.
        val cached = InterstitialTier.values().firstNotNullOfOrNull { readyAds[it] } ?: return null
        readyAds.remove(cached.tier)
        // The slot is emptied before loadTierAd is called, so the already-ready check lets the
        // refill start.
        loadTierAd(cached.tier)
        return cached
    }

    private fun deliver(request: PendingRequest): Boolean {
        val activity = request.activity.get()
        // On false the request stays pending, so a later dispatch or its timeout can still settle
        // it.
        if (activity == null || activity.isFinishing || activity.isDestroyed) return false
        val cached = takeBestAd() ?: return false
        // The timeout is cancelled before onAdReady so the fallback cannot also run for a
        // delivered request.
        request.timeoutRunnable?.let { mainHandler.removeCallbacks(it) }
        request.onAdReady(cached.ad, request.placementId)
        return true
    }

    internal fun dispatchToPendingWaiterIfAny() {
        val waiter = pendingWaiter ?: return
        // The slot is cleared only when delivery succeeds.
        if (deliver(waiter)) pendingWaiter = null
    }

    internal fun dispatchToPendingAdRequestIfAny() {
        val request = pendingAdRequest ?: return
        if (deliver(request)) pendingAdRequest = null
    }

    @JvmStatic
    fun requestPoolAd(
        activity: Activity,
        placementId: String,
        onAdReady: (InterstitialAd, String) -> Unit,
        onFallback: (() -> Unit)?
    ) = onMain {
        val request = PendingRequest(WeakReference(activity), placementId, onAdReady, onFallback)
        if (!initialized) {
            onFallback?.invoke()
            return@onMain
        }
        if (deliver(request)) return@onMain
        // A displaced request gets its fallback right away, so its caller still hears back.
        pendingAdRequest?.let { old -> old.timeoutRunnable?.let { mainHandler.removeCallbacks(it) }; old.onFallback?.invoke() }
        pendingAdRequest = request
        val timeout = Runnable {
            // The identity check keeps a stale timeout from clearing a newer request that took the
            // slot.
            if (pendingAdRequest === request) {
                pendingAdRequest = null
                request.onFallback?.invoke()
            }
        }
        request.timeoutRunnable = timeout
        mainHandler.postDelayed(timeout, currentConfig.timeoutMs)
        // Loading starts for any empty tier so the request can be met before the timeout.
        warmUpAllTiers()
    }

    @JvmStatic
    fun requestPoolAd(
        activity: Activity,
        placementId: String,
        timeoutMs: Long,
        onAdReady: (InterstitialAd, String) -> Unit,
        onFallback: (() -> Unit)?
    ) = onMain {
        val request = PendingRequest(WeakReference(activity), placementId, onAdReady, onFallback)
        if (!initialized) {
            onFallback?.invoke()
            return@onMain
        }
        if (deliver(request)) return@onMain
        pendingWaiter?.let { old -> old.timeoutRunnable?.let { mainHandler.removeCallbacks(it) }; old.onFallback?.invoke() }
        pendingWaiter = request
        val timeout = Runnable {
            if (pendingWaiter === request) {
                pendingWaiter = null
                request.onFallback?.invoke()
            }
        }
        request.timeoutRunnable = timeout
        // A negative timeout becomes 0, which runs the fallback on the next main-loop turn unless
        // an ad arrives first.
        mainHandler.postDelayed(timeout, timeoutMs.coerceAtLeast(0L))
        warmUpAllTiers()
    }

    /**
     * Shows the best ready ad. With none ready, the failure callback runs, or the dismissal one
     * when no failure callback is given.
     */
    @JvmStatic
    fun showAd(
        activity: Activity,
        placementId: String,
        onAdDismissed: () -> Unit,
        onAdShowFailed: (() -> Unit)?,
        onAdShown: (() -> Unit)?
    ) = onMain {
        val effectiveOnFail = onAdShowFailed ?: onAdDismissed
        // Only one ad is shown at a time; a second call while one is showing fails at once.
        if (isShowingAd || activity.isFinishing || activity.isDestroyed) {
            effectiveOnFail()
            return@onMain
        }
        // The ad leaves the pool and its tier starts refilling before show is even called.
        val cached = takeBestAd()
        if (cached == null) {
            effectiveOnFail()
            return@onMain
        }
        cached.ad.adEventCallback = DisplayAdEventCallback(placementId, cached.tier, onAdDismissed, effectiveOnFail, onAdShown)
        // The flag is set before show so a call that arrives during the show is refused.
        isShowingAd = true
        cached.ad.show(activity)
    }

    @JvmStatic
    fun isAdReady(): Boolean {
        pruneExpired()
        // Pruning first keeps an expired ad from counting as ready.
        return readyAds.isNotEmpty()
    }

    @JvmStatic
    fun pollAd(): InterstitialAd? = takeBestAd()?.ad

    @JvmStatic
    fun clearPool(destroyActiveAds: Boolean) = onMain {
        // With initialized false, any later loadTierAd or scheduleTierRetry does nothing until
        // initialize runs again.
        initialized = false
        retryRunnables.values.forEach { mainHandler.removeCallbacks(it) }
        retryRunnables.clear()
        readyAds.clear()
        loadingStates.clear()
        probeFailureCounts.clear()
        // Both waiting requests get their fallback so no caller is left waiting.
        listOfNotNull(pendingWaiter, pendingAdRequest).forEach { request ->
            request.timeoutRunnable?.let { mainHandler.removeCallbacks(it) }
            request.onFallback?.invoke()
        }
        pendingWaiter = null
        pendingAdRequest = null
        // The registration flags are not reset, so a later initialize does not register its
        // callbacks again.
        if (destroyActiveAds) isShowingAd = false
    }

    internal fun onActivityResumed(activity: Activity) = onMain {
        if (!initialized) return@onMain
        pruneExpired()
        // Resuming refills any tier that expired or was taken while the app was away.
        warmUpAllTiers()
    }

    internal fun stats(): Stats = Stats(
        ready = readyAds.size,
        loading = loadingStates.values.count { it },
        readyTiers = readyAds.keys.toList(),
        isShowingAd = isShowingAd,
        hasPendingRequest = pendingWaiter != null || pendingAdRequest != null
    )
}
