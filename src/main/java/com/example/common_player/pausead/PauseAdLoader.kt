package com.example.common_player.pausead

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.example.game_lib.GameThemeUtils
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.ixrovel.themelibrary.NativeAdLoadUtils
import com.ixrovel.themelibrary.NativeAdLoaderCallback
import com.ixrovel.themelibrary.ThemeUtils

/**
 * Owns one native ad (or one banner) for the player's pause overlay.
 */
class PauseAdLoader(internal val activity: FragmentActivity, private val config: PauseAdConfig) {

    var nativeAd: NativeAd? = null
        private set
    private var bannerView: AdView? = null

    /** A freshly loaded ad held back because another ad is currently on screen. */
    private var pendingNativeAd: NativeAd? = null
    private var pendingBannerView: AdView? = null

    /** True while the overlay is on screen; new ads wait in the pending slots until it turns false. */
    var active: Boolean = false
        set(value) {
            // Only turning the overlay off promotes pending ads; turning it on changes nothing
            // else.
            field = value
            if (!value) promotePendingAds()
        }
    private var lastRequestTime = 0L

    var callback: (() -> Unit)? = null

    /**
     * Main looper, so the banner callback's posted work runs on the same thread as the rest of
     * this state.
     */
    internal val handler = Handler(Looper.getMainLooper())
    internal var loading = false
    private var destroyed = false

    private var refreshRequested = false

    /** Delayed re-checks scheduled so far; [maybeLoadAd] stops scheduling at [MAX_RETRIES]. */
    private var retryCount = 0

    /**
     * Last load attempt ended without an ad (load failure, or an ad dropped for
     * video content or a missing image). Rate-limits new requests by [RETRY_GAP_MS].
     */
    internal var lastAttemptFailed = false

    /**
     * One shared Runnable, so removeCallbacks can cancel an earlier post.
     */
    private val loadRunnable = Runnable { maybeLoadAd() }

    fun hasAd(): Boolean = nativeAd != null || bannerView != null

    /** Marks the current ad as stale so the next [maybeLoadAd] fetches a new one. */
    fun requestRefresh() {
        refreshRequested = true
    }

    fun maybeLoadAd() {
        // loading blocks overlapping requests; destroyed blocks everything after release.
        if (destroyed || loading) return
        val now = SystemClock.elapsedRealtime()
        // A refresh request makes the current ad count as absent.
        val hasValidAd = hasAd() && !refreshRequested
        if (hasValidAd) return

        // Keep the overlay stable; pick up the replacement when it goes off screen.
        if (pendingNativeAd != null || pendingBannerView != null) return

        // After a failed or dropped ad, wait the gap: failed at t=0, next request allowed from
        // t=10000 ms.
        if (lastAttemptFailed && now - lastRequestTime < RETRY_GAP_MS) return
        if (ThemeUtils.isAdsDisabledForUser(activity) || !ThemeUtils.isGameThemeEnabled()) return

        // Not ready yet: check again later, a limited number of times.
        if (!GameThemeUtils.nightModeEnabled) {
            // retryCount is only ever incremented, so at most MAX_RETRIES re-checks for this
            // loader, spaced RETRY_DELAY_MS apart.
            if (retryCount < MAX_RETRIES) {
                retryCount++
                handler.removeCallbacks(loadRunnable)
                handler.postDelayed(loadRunnable, RETRY_DELAY_MS)
            }
            return
        }

        val adId = config.nativeAdId
        // Empty id: nothing is requested and loading stays false.
        if (adId.isEmpty()) return
        loading = true
        // Stamp read by the rate limit above.
        lastRequestTime = now
        loadNativeAd(adId)
    }

    private fun loadNativeAd(adId: String) {
        NativeAdLoadUtils().loadNativeAd(adId, object : NativeAdLoaderCallback {
            override fun onAdLoaded(ad: NativeAd) {
                loading = false
                // An ad that arrives after release or after the activity died is destroyed, not
                // kept.
                if (destroyed || !ThemeUtils.isActivityAlive(activity)) {
                    ad.destroy()
                    return
                }
                // Keep only image ads: drop video ads and ads without a main image.
                val mediaContent = ad.mediaContent
                if (mediaContent == null || mediaContent.hasVideoContent || mediaContent.mainImage == null) {
                    Log.d(
                        "PauseAd",
                        "loaded ad dropped: video or no image (hasVideo=${mediaContent?.hasVideoContent})"
                    )
                    ad.destroy()
                    // Dropped ads count as failures, so the retry gap applies.
                    lastAttemptFailed = true
                    return
                }
                lastAttemptFailed = false
                // While the overlay shows, the newest ad replaces any older pending one.
                if (active) {
                    pendingNativeAd?.destroy()
                    pendingNativeAd = ad
                } else {
                    nativeAd?.destroy()
                    nativeAd = ad
                    refreshRequested = false
                    // The callback fires only when the shown ad changes directly; promoted pending
                    // ads do not invoke it.
                    callback?.invoke()
                }
            }

            override fun onAdFailed() {
                loading = false
                lastAttemptFailed = true
            }
        })
    }

    /** Called by [PauseAdBannerCallback] once the banner has loaded. */
    internal fun showBannerAd(ad: AdView) {
        // Cleared before the destroyed check so the flags are reset on every path.
        loading = false
        lastAttemptFailed = false
        if (destroyed || !ThemeUtils.isActivityAlive(activity)) {
            ad.destroy()
            return
        }
        if (active) {
            pendingBannerView?.destroy()
            pendingBannerView = ad
        } else {
            // The old banner is removed from its parent before disposal.
            bannerView?.let { discardBanner(it) }
            bannerView = ad
            refreshRequested = false
            callback?.invoke()
        }
    }

    /** Moves ads that loaded while the overlay was showing into place. */
    private fun promotePendingAds() {
        pendingNativeAd?.let { ad ->
            nativeAd?.destroy()
            nativeAd = ad
            pendingNativeAd = null
            refreshRequested = false
        }
        pendingBannerView?.let { ad ->
            bannerView?.let { discardBanner(it) }
            bannerView = ad
            pendingBannerView = null
            refreshRequested = false
        }
    }

    fun discardAd(ad: NativeAd) {
        // Clears the slot only when this is the current ad; a destroy that throws is swallowed.
        if (nativeAd === ad) {
            nativeAd = null
            refreshRequested = false
        }
        runCatching { ad.destroy() }
    }

    private fun discardBanner(ad: AdView) {
        (ad.parent as? ViewGroup)?.removeView(ad)
        ad.destroy()
    }

    fun release() {
        // Set first so in-flight load callbacks discard what they receive.
        destroyed = true
        callback = null
        handler.removeCallbacks(loadRunnable)
        nativeAd?.destroy()
        pendingNativeAd?.destroy()
        bannerView?.let { discardBanner(it) }
        pendingBannerView?.let { discardBanner(it) }
        nativeAd = null
        pendingNativeAd = null
        bannerView = null
        pendingBannerView = null
    }

    private companion object {
        /** Max delayed re-checks while [GameThemeUtils.nightModeEnabled] is not set. */
        const val MAX_RETRIES = 10

        /** Delay between those re-checks. */
        const val RETRY_DELAY_MS = 3_000L

        /** Min gap between requests after a failed/empty fill. */
        const val RETRY_GAP_MS = 10_000L
    }
}
