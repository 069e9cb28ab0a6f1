/*
 * Keeps at most one native ad for an exit icon, held for up to an hour, and hands it to callers
 * when asked. refreshAd and obtainAd both start loads through loadIfEligible, which checks theme,
 * network and a flag, looks up the ad unit id on a background thread, then calls requestAd on the
 * main thread. requestAd's success handler runs on the main thread via a posted Handler and drops
 * ads lacking an icon, headline or call to action. It attaches paid-event tracking, then gives the
 * ad to a direct callback, to a waiting obtainAd caller whose activity is still alive, or else to
 * the cache. The loading flag guards against overlapping cache loads, while
 * preloadForLoadingScreen bypasses both the flag and the cache.
 */
package com.example.game_lib

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.example.game_lib.RemoteConfigUtilsGame.GameRemoteConfig
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object GameExitIconAd {

    /**
     * One hour: 60 * 60 * 1000 = 3,600,000 ms.
     */
    private const val AD_TTL_MS = 60 * 60 * 1000L

    /**
     * The single held ad; obtainAd removes it when handing it out, so the caller then owns it, and
     * a replaced or stale ad is destroyed here.
     */
    private var cachedAd: NativeAd? = null
    /**
     * Set only when an ad enters the cache and compared against AD_TTL_MS.
     */
    private var loadTimeMillis: Long = 0
    /**
     * True from the start of loadIfEligible until that load ends; only loads with a null callback
     * clear it, so preloads never touch it.
     */
    private var loading = false
    /**
     * Waiter registered by obtainAd when no fresh ad exists; it is served only if activityRef
     * still resolves to a live activity when the ad arrives.
     */
    private var pendingCallback: ((NativeAd) -> Unit)? = null
    private var activityRef: WeakReference<Activity>? = null

    /**
     * Checking freshness also evicts a stale ad: one loaded 3,600,001 ms ago is destroyed, the
     * cache is cleared and false is returned.
     */
    private fun isCachedAdFresh(): Boolean {
        val ad = cachedAd ?: return false
        if ((System.currentTimeMillis() - loadTimeMillis) < AD_TTL_MS) return true
        ad.destroy()
        cachedAd = null
        return false
    }

    private fun loadIfEligible(activity: Activity) {
        // Any failed check returns before loading is set, so a later refreshAd or obtainAd can try
        // again; a registered waiter stays pending.
        if (GameThemeUtils.isNightModeSet(activity)) return
        if (!GameThemeUtils.isNetworkConnected()) return
        if (!GameThemeUtils.nightModeEnabled) return
        val appContext = activity.applicationContext
        // Set before the background lookup so calls made while the id is being fetched do not
        // start a second load.
        loading = true
        CoroutineScope(Dispatchers.Default).launch {
            // When the remote switch is off adId stays null, and the main-thread branch below
            // clears loading without requesting.
            val adId = if (GameRemoteConfig.isExitIconNativeEnabled(appContext)) {
                GameRemoteConfig.getNativeHomeAdId(appContext)
            } else null
            withContext(Dispatchers.Main) {
                if (!adId.isNullOrEmpty()) {
                    requestAd(appContext, adId, callback = null)
                } else {
                    loading = false
                }
            }
        }
    }

    private fun requestAd(
        appContext: Context,
        adId: String,
        callback: ((NativeAd) -> Unit)?
    ) {
        // Loader callbacks are re-posted here so the shared state and the callbacks run on the
        // main thread.
        val mainHandler = Handler(Looper.getMainLooper())
        NativeAdLoader.load(
            NativeAdRequest
                .Builder(adId, listOf(NativeAd.NativeAdType.NATIVE))
                .build(),
            object : NativeAdLoaderCallback {
                override fun onNativeAdLoaded(nativeAd: NativeAd) {
                    mainHandler.post {
                        // Only cache-path loads own the loading flag; a preload with a direct
                        // callback leaves it alone.
                        if (callback == null) {
                            loading = false
                        }
                        val iconDrawable = nativeAd.icon?.drawable
                        // An incomplete ad is destroyed without notifying anyone, so a pending
                        // waiter keeps waiting.
                        if (iconDrawable == null ||
                            TextUtils.isEmpty(nativeAd.headline) ||
                            TextUtils.isEmpty(nativeAd.callToAction)
                        ) {
                            nativeAd.destroy()
                            return@post
                        }
                        // Tracking is attached before the ad is handed out, so each delivered ad
                        // reports paid events with the id it was loaded under.
                        nativeAd.setAdEventCallback(object : NativeAdEventCallback {
                            override fun onAdPaid(value: AdValue) {
                                super.onAdPaid(value)
                                GameThemeUtils.trackPaidAdImpression(
                                    appContext, value, adId,
                                    nativeAd.responseInfo, GameThemeUtils.NATIVE, nativeAd
                                )
                            }
                        })

                        // The preload path gets the ad directly, leaving the cache and any waiter
                        // untouched.
                        if (callback != null) {
                            callback(nativeAd)
                            return@post
                        }

                        val readyCallback = pendingCallback
                        val resolvedActivity = activityRef?.get()
                        if (readyCallback != null &&
                            resolvedActivity != null &&
                            !resolvedActivity.isFinishing &&
                            !resolvedActivity.isDestroyed
                        ) {
                            // Both are cleared before invoking, so the callback can register a new
                            // waiter through obtainAd.
                            pendingCallback = null
                            activityRef = null
                            readyCallback(nativeAd)
                            return@post
                        }

                        // With no live waiter, the ad replaces any cached one, which is destroyed,
                        // and the one-hour clock restarts.
                        cachedAd?.destroy()
                        cachedAd = nativeAd
                        loadTimeMillis = System.currentTimeMillis()
                    }
                }

                // Failures notify no callback; only cache-path loads clear loading, posted to the
                // main thread like the success path.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    if (callback == null) {
                        mainHandler.post { loading = false }
                    }
                }
            }
        )
    }

    /**
     * Inflated with attachToRoot false; the cast throws if the layout's root is not a
     * NativeAdView.
     */
    fun inflateAdView(parent: ViewGroup, layoutRes: Int): NativeAdView {
        return LayoutInflater.from(parent.context)
            .inflate(layoutRes, parent, false) as NativeAdView
    }

    /**
     * Needs a layout with all four ids. The call to action is an ImageView, so its text becomes
     * only the content description; headline colour changes only in dark theme. registerNativeAd
     * runs after every asset view is set.
     */
    fun bindAdView(adView: NativeAdView, nativeAd: NativeAd, isDarkTheme: Boolean) {
        val iconView = adView.findViewById<ImageView>(R.id.exit_icon_ad_icon)
        iconView.setImageDrawable(nativeAd.icon?.drawable)
        adView.setIconView(iconView)

        val headlineView = adView.findViewById<TextView>(R.id.exit_icon_ad_headline)
        headlineView.text = nativeAd.headline
        if (isDarkTheme) headlineView.setTextColor(Color.WHITE)
        adView.setHeadlineView(headlineView)

        val ctaView = adView.findViewById<ImageView>(R.id.exit_icon_ad_cta)
        ctaView.contentDescription = nativeAd.callToAction
        adView.setCallToActionView(ctaView)

        val adChoicesView =
            adView.findViewById<AdChoicesView>(R.id.exit_icon_ad_choices)
        adView.setAdChoicesView(adChoicesView)
        adView.registerNativeAd(nativeAd, null)
    }

    /**
     * Requests an ad straight for [onReady], without using or filling the cache.
     */
    fun preloadForLoadingScreen(activity: Activity, onReady: (NativeAd) -> Unit) {
        // Unlike loadIfEligible, this skips the remote exit-icon switch and does not set or check
        // loading.
        if (GameThemeUtils.isNightModeSet(activity)) return
        if (!GameThemeUtils.isNetworkConnected()) return
        if (!GameThemeUtils.nightModeEnabled) return
        val appContext = activity.applicationContext
        CoroutineScope(Dispatchers.Default).launch {
            val adId = GameRemoteConfig.getNativeHomeAdId(appContext)
            withContext(Dispatchers.Main) {
                if (!adId.isNullOrEmpty()) {
                    requestAd(appContext, adId, onReady)
                }
            }
        }
    }

    fun refreshAd(activity: Activity) {
        // Skips when the activity is gone, a load is running or the cache is fresh; the freshness
        // check may destroy a stale ad.
        if (activity.isFinishing || activity.isDestroyed) return
        if (loading || isCachedAdFresh()) return
        loadIfEligible(activity)
    }

    fun resetAndRefresh(activity: Activity) {
        // Dropping the waiter means the next loaded ad goes to the cache instead of a callback.
        pendingCallback = null
        activityRef = null
        refreshAd(activity)
    }

    fun obtainAd(activity: Activity, callback: (NativeAd) -> Unit) {
        // A fresh ad is handed out synchronously and removed from the cache.
        if (isCachedAdFresh()) {
            val ad = cachedAd!!
            cachedAd = null
            callback(ad)
            return
        }
        // Replaces any earlier waiter; a load already running will serve this one, so a new load
        // starts only when none is in flight.
        pendingCallback = callback
        activityRef = WeakReference(activity)
        if (!loading) loadIfEligible(activity)
    }
}
