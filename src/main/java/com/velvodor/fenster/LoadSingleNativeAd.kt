/*
 * Loads native ads into a process-wide cache and shows them in a given frame. setUpNativeAd first
 * shows any cached ad of the matching size class, or may show a cross-promo placeholder. It then
 * always calls loadSingleNativeAd, which loads a fresh ad on an IO coroutine tied to the activity,
 * stores it in the small or regular cache and passes it back to be shown. Small and regular ads
 * use separate caches, chosen by isSmallAdType. Both functions return at once when ads are
 * disabled for the user.
 */
package com.velvodor.fenster

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.velvodor.fenster.activity.MyApplication
import com.velvodor.fenster.nativead.NativeAdColor
import com.velvodor.fenster.nativead.showNativeAd
import com.zenlalin.adsengine.cp_ads.CrossPromoManager
import com.zenlalin.adsengine.cp_ads.model.CpLayoutSize
import com.ixrovel.themelibrary.NativeAdLoadUtils
import com.ixrovel.themelibrary.NativeAdLoaderCallback
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.SmallNativeAdManager
import com.ixrovel.themelibrary.ThemeAppContextImpl
import com.ixrovel.themelibrary.ThemeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val TAG = "SmallNativeAdManager"

/**
 * Returns true if [adType] represents a small/compact ad format.
 */
fun isSmallAdType(adType: NativeAdType): Boolean =
    adType == NativeAdType.DYNAMIC_LIST_FULL_NATIVE_AD
        || adType == NativeAdType.DYNAMIC_SMALL_NATIVE_AD
        || adType == NativeAdType.DYNAMIC_SMALL_MEDIUM_NATIVE_AD
        || adType == NativeAdType.WA_CLEANER_NATIVE_AD
        || adType == NativeAdType.NATIVE_AD_SMALL

/**
 * Loads a single native ad for preloading into the in-memory cache.
 * Use [isSmallAd] = true for ad units that are later shown via [setUpNativeAd]
 * with a small nativeAdType, so the ad is stored in the small ad cache.
 */
fun loadSingleNativeAd(
    id: String?,
    activity: FragmentActivity?,
    isSmallAd: Boolean = false,
    onError: (() -> Unit)? = null,
    callback: (NativeAd) -> Unit
) {
    // Checked before any coroutine starts, so neither callback nor onError runs for such users.
    if (ThemeUtils.isAdsDisabledForUser(ThemeAppContextImpl.appContext)) {
        Log.d(TAG, "[loadSingleNativeAd] Premium user, skipping ad load")
        return
    }

    // A null activity means no load and no callback, and the coroutine is cancelled with the
    // activity's lifecycle.
    activity?.lifecycleScope?.launch(Dispatchers.IO) {
        try {
            // A non-empty explicit id wins; otherwise the remote-config id for the size class is
            // read, e.g. id null with isSmallAd true takes the small-ad id.
            val adId = when {
                !id.isNullOrEmpty() -> id
                isSmallAd -> RemotConfigUtils.getSmallNativeAdId(ThemeAppContextImpl.appContext)
                else -> RemotConfigUtils.getSingleNativeAdId(ThemeAppContextImpl.appContext)
            }

            Log.d(TAG, "[loadSingleNativeAd] Loading ad with id: $adId, isSmallAd: $isSmallAd")

            // An empty resolved id ends the load silently: neither onError nor callback is called.
            if (!TextUtils.isEmpty(adId)) {
                NativeAdLoadUtils().loadNativeAd(adId.toString(), object : NativeAdLoaderCallback {
                    override fun onAdFailed() {
                        Log.e(TAG, "[loadSingleNativeAd] onAdFailed for id: $adId")
                        onError?.invoke()
                    }

                    override fun onAdLoaded(nativeAd: NativeAd) {
                        Log.d(TAG, "[loadSingleNativeAd] onAdLoaded for id: $adId, isSmallAd: $isSmallAd, headline: ${nativeAd.headline}")
                        // Small ads go into both small-ad stores, which setUpNativeAd reads in
                        // that order; regular ads go only into the application store.
                        if (isSmallAd) {
                            MyApplication.setSmallNativeAd(nativeAd)
                            SmallNativeAdManager.setCachedSmallNativeAd(nativeAd)
                        } else {
                            MyApplication.setNativeAd(nativeAd)
                        }
                        // Runs after caching, so the new ad is already stored when the callback
                        // sees it.
                        callback(nativeAd)
                    }
                })
            }
        } catch (e: Exception) {
            // Exceptions are only logged here; onError is not invoked for them.
            Log.e(TAG, "[loadSingleNativeAd] Exception loading ad: $e")
        }
    }
}

fun setUpNativeAd(
    activity: FragmentActivity?,
    parentLayout: FrameLayout?,
    calledFromWhere: String?,
    adType: NativeAdType,
    adColor: NativeAdColor = NativeAdColor.DYNAMIC,
    onError: (() -> Unit)? = null
) {
    if (ThemeUtils.isAdsDisabledForUser(ThemeAppContextImpl.appContext)) return

    val isSmallAd = isSmallAdType(adType)
    Log.d(TAG, "[setUpNativeAd] adType: $adType, isSmall: $isSmallAd, adId: $calledFromWhere")

    // For small ads the application store is tried first and the small-ad manager second.
    val cachedAd: NativeAd? = if (isSmallAd) {
        MyApplication.getSmallNativeAd() ?: SmallNativeAdManager.getCachedSmallNativeAd()
    } else {
        MyApplication.getNativeAd()
    }
    // Stays null unless a cached ad was shown, and is later passed with the fresh ad.
    var inflatedAdView: View? = null
    if (cachedAd != null) {
        Log.d(TAG, "[setUpNativeAd] Showing cached ad: ${cachedAd.headline} (isSmall=$isSmallAd)")
        inflatedAdView = showNativeAd(activity, adType, parentLayout, cachedAd, null, adColor)
    }

    // && short-circuits, so a promo is tried only when nothing is cached and the caller passed
    // onError.
    val showedCrossPromo = cachedAd == null && onError != null &&
        showCrossPromoWhileLoading(activity, parentLayout, isSmallAd)
    // onError reaches the loader only while the frame would stay empty; with a cached ad or a
    // visible promo, a failed load leaves that content shown. E.g. no cache and no eligible promo:
    // onError is passed and fires from onAdFailed.
    val postLoadOnError = if (cachedAd == null && !showedCrossPromo) onError else null

    loadSingleNativeAd(calledFromWhere, activity, isSmallAd, postLoadOnError) { freshAd ->
        Log.d(TAG, "[setUpNativeAd] Fresh ad loaded, showing: ${freshAd.headline} (isSmall=$isSmallAd)")
        // Passes the view inflated for the cached ad, or null when nothing was cached or a promo
        // was shown.
        showNativeAd(activity, adType, parentLayout, freshAd, inflatedAdView, adColor)
    }
}

/**
 * Shows a cross-promo in [parentLayout] while the native ad loads.
 * Returns false if no promo was shown.
 */
private fun showCrossPromoWhileLoading(
    activity: FragmentActivity?,
    parentLayout: FrameLayout?,
    isSmallAd: Boolean
): Boolean {
    // Without a live activity and a frame no promo is shown, and a failed load then falls back to
    // onError.
    if (activity == null || parentLayout == null || !ThemeUtils.isActivityAlive(activity)) return false
    // Any exception from the promo manager or view setup yields false instead of propagating.
    return runCatching {
        val candidates = CrossPromoManager.getEligiblePromos(activity)
        val promo = CrossPromoManager.nextPromo(activity, candidates) ?: return@runCatching false
        // Small ad slots get a medium promo, others a large one.
        val promoContainerSize = if (isSmallAd) {
            CpLayoutSize.MEDIUM
        } else {
            CpLayoutSize.LARGE
        }
        val promoView = CrossPromoManager.createPromoView(
            context = activity,
            promo = promo,
            slotId = "native_loading",
            reason = "loading",
            targetSize = promoContainerSize
        )
        // Clears the frame so only the promo is shown, and clears the tag stored under
        // native_ad_bound_key.
        parentLayout.removeAllViews()
        parentLayout.setTag(com.ixrovel.themelibrary.R.id.native_ad_bound_key, null)
        parentLayout.addView(
            promoView,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        parentLayout.visibility = View.VISIBLE
        Log.d("CpAdsEngine", "[setUpNativeAd] showing cross promo while native ad loads")
        // Reporting true withholds onError from the loader in setUpNativeAd.
        true
    }.getOrDefault(false)
}
