/*
 * Supplies one native ad per slot id and renders it into a container as a small dynamic native ad.
 * The ad comes from adCache, from a preloaded ad that no other slot holds, or from a fresh load.
 * While an ad loads, showAd hides the container and then reruns itself from loadAd's callback.
 * Load callbacks are posted to the main thread before they touch loadingSlots or adCache.
 */
package com.ixrovel.smartplaylist.ads

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.velvodor.fenster.nativead.NativeAdUtils
import com.velvodor.fenster.nativead.loadNativeAdForList
import com.velvodor.fenster.nativead.resolveNativeAdForList
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.ThemeUtils

/**
 * Loads, caches and shows native ads for the Smart Playlists screens, one ad per slot.
 */
class SpNativeAds(private val fragment: Fragment) {

    private val mainHandler = Handler(Looper.getMainLooper())

    /** Slots with a load in flight, so concurrent callers for the same slot don't double-load. */
    private val loadingSlots = HashSet<Int>()
    /**
     * Holds one ad per slot id. A preloaded ad from resolveNativeAdForList is never stored under two
     * slots.
     */
    private val adCache = HashMap<Int, NativeAd>()

    fun showAd(nativeAdSlotId: Int, container: FrameLayout?, show: Boolean = true) {
        if (container == null) return
        val activity = fragment.activity
        // The container is hidden when show is false, when the fragment has no activity, or when
        // ads are disabled for the user.
        if (!show || activity == null || !isAdAllowed()) {
            container.visibility = View.GONE
            return
        }
        val cached = adCache[nativeAdSlotId]
        if (cached != null) {
            renderAd(activity, container, cached)
            return
        }
        container.visibility = View.GONE
        // The retry runs only if the fragment still has a view and the container is still
        // attached, and by then the ad is already in the cache.
        loadAd(nativeAdSlotId) { ad ->
            if (fragment.view != null && container.isAttachedToWindow) {
                showAd(nativeAdSlotId, container, show = true)
            }
        }
    }

    fun renderAd(activity: FragmentActivity, container: FrameLayout, ad: NativeAd) {
        NativeAdUtils.createNativeAdView(
            activity,
            NativeAdType.DYNAMIC_SMALL_NATIVE_AD,
            container,
            ad,
        )
    }

    fun loadAd(nativeAdSlotId: Int, onReady: (NativeAd) -> Unit) {
        val activity = fragment.activity ?: return
        if (!isAdAllowed()) return
        val cached = adCache[nativeAdSlotId]
        if (cached != null) {
            onReady(cached)
            return
        }
        // A slot that is already loading is skipped, so this caller never gets onReady.
        if (!loadingSlots.add(nativeAdSlotId)) return
        val resolved = resolveNativeAdForList()
        if (resolved != null && adCache.values.none { it === resolved }) {
            adCache[nativeAdSlotId] = resolved
            loadingSlots.remove(nativeAdSlotId)
            onReady(resolved)
            return
        }
        // Failure and success both clear the loading mark on the main thread, and a loaded ad is
        // cached even if the fragment is no longer added.
        val stored = loadNativeAdForList(
            activity,
            null,
            { mainHandler.post { loadingSlots.remove(nativeAdSlotId) } },
            { ad ->
                mainHandler.post {
                    loadingSlots.remove(nativeAdSlotId)
                    adCache[nativeAdSlotId] = ad
                    if (fragment.isAdded) onReady(ad)
                }
            },
        )
        // When the call returns false, the mark is cleared at once so that a later call can try
        // again.
        if (!stored) loadingSlots.remove(nativeAdSlotId)
    }

    private fun isAdAllowed(): Boolean {
        val ctx = fragment.context ?: return false
        return !ThemeUtils.isAdsDisabledForUser(ctx)
    }
}
