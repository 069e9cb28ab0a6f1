/*
 * Loads one native ad per call and binds it into an icon-style layout inside a FrameLayout. loadAd
 * requests an ad only when ads are allowed for the user, the placement's remote flag is on, game
 * night mode is on and a non-empty remote ad unit id exists. It also ties the ad to the caller's
 * lifecycle, destroying it on ON_DESTROY. The load result is posted to the main thread, validated
 * and handed to a callback whose return value decides whether the ad is kept or destroyed;
 * loadAndShow supplies a callback that binds the views and logs a shown event.
 */
package com.velvodor.fenster.nativead

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.example.game_lib.GameThemeUtils
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.velvodor.fenster.R
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeAppContextImpl
import com.ixrovel.themelibrary.ThemeUtils

object NativeIconAd {

    /**
     * Each layout must inflate to a NativeAdView with the icon, headline, call-to-action and
     * AdChoices ids looked up in showAdWithHeadlineColor; if one is missing, binding fails.
     */
    enum class Style(@LayoutRes val layoutRes: Int) {
        QUICK_ACTION(R.layout.native_icon_ad_quick_action),
        TILE(R.layout.native_icon_ad_tile),
        TILE_AB(R.layout.native_icon_ad_tile_ab),
        TOOLBAR(R.layout.native_icon_ad_toolbar)
    }

    /**
     * screen is the id passed to the remote config check, and analyticsName is the event parameter
     * sent by trackShown.
     */
    enum class Placement(private val screen: Int, val analyticsName: String) {
        WA_HUB(1, "wa_hub"),
        SITES(2, "downloader_sites"),
        HOME_QUICK_ACTIONS(3, "home_quick_actions"),
        RECENT_ADDED_TOOLBAR(4, "recent_added_toolbar");

        fun isEnabled(): Boolean = RemotConfigUtils.isNativeIconAdEnabledForScreen(screen)
    }

    @JvmStatic
    fun loadAd(
        activity: Activity?,
        lifecycleOwner: LifecycleOwner?,
        placement: Placement,
        onLoaded: (NativeAd) -> Boolean
    ) {
        if (activity == null || lifecycleOwner == null) return
        if (ThemeUtils.isAdsDisabledForUser(activity)) return
        if (!placement.isEnabled() || !GameThemeUtils.nightModeEnabled) return

        val adUnitId = RemotConfigUtils.getNativeIconAdId(activity)
        if (TextUtils.isEmpty(adUnitId)) return

        // These are captured by both the lifecycle observer and the posted load callback, so an ad
        // that arrives after the owner is destroyed is thrown away.
        var isDestroyed = false
        var currentAd: NativeAd? = null

        val lifecycleObserver = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    isDestroyed = true
                    // Only an ad that onLoaded accepted is stored, so this destroys at most that
                    // one; rejected ads were already destroyed at load time.
                    currentAd?.destroy()
                    currentAd = null
                    source.lifecycle.removeObserver(this)
                }
            }
        }
        // The observer is registered before the request starts, so a destroy while the load is in
        // flight still sets isDestroyed.
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)

        val mainHandler = Handler(Looper.getMainLooper())
        val adRequest = NativeAdRequest.Builder(adUnitId!!, listOf(NativeAd.NativeAdType.NATIVE)).build()
        NativeAdLoader.load(
            adRequest,
            object : NativeAdLoaderCallback {
                override fun onNativeAdLoaded(nativeAd: NativeAd) {
                    // View work and the shared locals are handled on the main looper, whatever
                    // thread delivers the result.
                    mainHandler.post {
                        // The ads-disabled state is checked again because it can change while the
                        // request is pending.
                        if (isDestroyed || activity.isFinishing || activity.isDestroyed || ThemeUtils.isAdsDisabledForUser(activity)) {
                            nativeAd.destroy()
                            return@post
                        }

                        if (!hasRequiredAssets(nativeAd)) {
                            nativeAd.destroy()
                            return@post
                        }
                        attachRevenueTracking(nativeAd, adUnitId)

                        // onLoaded returns true only when it kept the ad; ownership then passes to
                        // the lifecycle observer, otherwise the ad is destroyed at once.
                        if (onLoaded(nativeAd)) {
                            currentAd = nativeAd
                        } else {
                            nativeAd.destroy()
                        }
                    }
                }

                // A failed load leaves nothing to clean up, and in loadAndShow the container stays
                // GONE.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                }
            }
        )
    }

    @JvmStatic
    fun loadAndShow(
        activity: Activity?,
        lifecycleOwner: LifecycleOwner?,
        container: FrameLayout?,
        style: Style,
        placement: Placement,
        headlineColor: Int? = null
    ) {
        if (activity == null || container == null) return
        // The slot stays hidden unless binding succeeds later.
        container.visibility = View.GONE
        loadAd(activity, lifecycleOwner, placement) { ad ->
            if (showAdWithHeadlineColor(activity, container, style, ad, headlineColor)) {
                trackShown(activity, placement, ad)
                true
            } else {
                false
            }
        }
    }

    @JvmStatic
    fun showAd(
        activity: Activity, container: FrameLayout, style: Style, nativeAd: NativeAd
    ): Boolean {
        return showAdWithHeadlineColor(activity, container, style, nativeAd)
    }

    private fun attachRevenueTracking(nativeAd: NativeAd, adUnitId: String) {
        nativeAd.setAdEventCallback(object : NativeAdEventCallback {
            override fun onAdPaid(value: AdValue) {
                super.onAdPaid(value)
                // Paid events are skipped when no app context is available; otherwise each one
                // reports this ad's unit id and response info.
                val appContext = ThemeAppContextImpl.getAppContext() ?: return
                ThemeUtils.trackPaidAdImpression(
                    appContext,
                    value,
                    adUnitId,
                    nativeAd.responseInfo,
                    ThemeUtils.NATIVE_AD_TYPE,
                    nativeAd
                )
            }
        })
    }

    @JvmStatic
    fun showAdWithHeadlineColor(
        activity: Activity, container: FrameLayout, style: Style,
        nativeAd: NativeAd, headlineColor: Int? = null
    ): Boolean {
        // An inflate failure, a failed cast, or a required view missing (each !! throws) lands in
        // the catch, which clears and hides the container and returns false so loadAd destroys the
        // ad.
        try {
            val adView = LayoutInflater.from(activity)
                .inflate(style.layoutRes, container, false) as NativeAdView
            val iconView = adView.findViewById<ImageView>(R.id.native_icon_ad_icon)!!
            val headlineView = adView.findViewById<TextView>(R.id.native_icon_ad_headline)!!
            val ctaView = adView.findViewById<ImageView>(R.id.native_icon_ad_cta)!!
            val adChoicesView = adView.findViewById<AdChoicesView>(R.id.native_icon_ad_choices)!!
            iconView.setImageDrawable(nativeAd.icon?.drawable)
            adView.setIconView(iconView)

            headlineView.text = nativeAd.headline
            if (headlineColor != null) headlineView.setTextColor(headlineColor)
            adView.setHeadlineView(headlineView)

            ctaView.contentDescription = nativeAd.callToAction
            adView.setCallToActionView(ctaView)

            adView.setAdChoicesView(adChoicesView)
            applyAdTheme(adView, nativeAd)

            // Rounded corners for TILE_AB
            if (style == Style.TILE_AB) {
                val rootView = adView.findViewById<View>(R.id.native_ad_root)!!
                val bg = rootView?.background
                if (bg is GradientDrawable) {
                    // This converts 16 dp to pixels; for example, a density of 2.0 gives 32 px.
                    bg.cornerRadius = 16f * activity.resources.displayMetrics.density
                }
            }

            adView.registerNativeAd(nativeAd, null)

            container.removeAllViews()
            container.addView(adView)
            container.visibility = View.VISIBLE
            return true
        } catch (_: Throwable) {
            container.removeAllViews()
            container.visibility = View.GONE
            return false
        }
    }

    @JvmStatic
    fun showIconAd(
        activity: Activity?, lifecycleOwner: LifecycleOwner?, adContainer: FrameLayout?,
        style: Style, placement: Placement
    ) {
        loadAndShow(activity, lifecycleOwner, adContainer, style, placement)
    }

    @JvmStatic
    fun hasRequiredAssets(nativeAd: NativeAd): Boolean = nativeAd.icon?.drawable != null &&
            !TextUtils.isEmpty(nativeAd.headline) && !TextUtils.isEmpty(nativeAd.callToAction)

    @JvmStatic
    fun trackShown(activity: Activity, placement: Placement, nativeAd: NativeAd) {
        FirebaseAnalyticsUtils.logEvent(
            activity, "NATIVE_ICON_AD", placement.analyticsName, "shown"
        )
    }
}
