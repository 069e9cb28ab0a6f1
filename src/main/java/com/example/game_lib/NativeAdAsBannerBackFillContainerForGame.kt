/*
 * Renders one cached native ad into a caller-supplied container as a banner-sized view. The ad
 * must first be stored in backFillAd; both public methods return false while it is null, or when
 * the activity or container is missing. showBannerBackFill always inflates the local layout, fills
 * its headline, body, icon, call-to-action and AdChoices views, and swaps it into the container.
 * showBannerBackFillPreferDynamic first reads a remote-config flag and, when it is set, tries an
 * external renderer reached through reflection. If that attempt fails, it falls back to the same
 * inflated layout.
 */
package com.example.game_lib

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.example.game_lib.RemoteConfigUtilsGame.GameRemoteConfig
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.velvodor.fenster.nativead.NativeAdColor
import com.ixrovel.themelibrary.NativeAdType

object NativeAdAsBannerBackFillContainerForGame {

    /**
     * The shared ad that both show methods render. It is not cleared after showing, so later calls
     * can place the same ad again.
     */
    var backFillAd: NativeAd? = null

    /**
     * Runs from a post callback, so registration happens after the view has been added to the
     * container.
     */
    private fun bindAdToViewPost(bannerLayout: NativeAdView, nativeAd: NativeAd) {
        bannerLayout.registerNativeAd(nativeAd, null)
    }

    private fun bindAdToViewPostAlt(bannerLayout: NativeAdView, nativeAd: NativeAd) {
        bannerLayout.registerNativeAd(nativeAd, null)
    }

    // Looks up showNativeAd by reflection and calls it with the dynamic small native ad type
    private fun showDynamicNativeAd(
        nativeAd: NativeAd,
        container: ViewGroup,
        activity: FragmentActivity,
        isLegacyAdDisable: Boolean
    ): Boolean {
        // Catching Throwable turns any failure into false: a missing class, an unknown enum name
        // passed to valueOf, or an exception thrown by the invoked method.
        return try {
            val adType = NativeAdType.valueOf("DYNAMIC_SMALL_NATIVE_AD")
            val colorId = NativeAdColor.valueOf("COLOR_PALETTE")
            val utilsClass = Class.forName("com.velvodor.fenster.nativead.NativeAdUtilsKt")
            // Picks the first public method with this name and at least seven parameters. invoke
            // below passes exactly seven arguments, so a match with more parameters throws and
            // ends in false.
            val method = utilsClass.methods.firstOrNull {
                it.name == "showNativeAd" && it.parameterTypes.size >= 7
            } ?: return false
            // Only a FrameLayout container is accepted. Any other container returns false before
            // its content is touched.
            val frame = container as? FrameLayout ?: return false
            // The container is cleared before the call. If the call then fails, it stays empty
            // until the caller's fallback fills it.
            frame.removeAllViews()
            frame.background = null
            // The receiver is null because top-level Kotlin functions compile to static methods on
            // the ...Kt class. Success means the call returned a non-null value.
            method.invoke(null, activity, adType, frame, nativeAd, isLegacyAdDisable, null, colorId) != null
        } catch (e: Throwable) {
            Log.d("gameads", "showDynamicNativeAd reflection error: ${e.message}")
            false
        }
    }

    /**
     * Always uses the local layout. It returns true once the view is in the container, even if
     * some child views are absent from the layout.
     */
    fun showBannerBackFill(container: ViewGroup?, activity: FragmentActivity?): Boolean {
        if (activity == null || container == null) return false
        val nativeAd = backFillAd ?: return false
        // Inflating with a null parent means the root's layout_* attributes are dropped. The
        // container's default layout params apply on addView.
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.layout_native_ad_as_banner_backfill_game, null)
        // The layout's root must be a NativeAdView, otherwise nothing is shown.
        val nativeAdView = view as? NativeAdView ?: return false
        val adAppIconView = nativeAdView.findViewById<ImageView>(R.id.ad_app_icon)
        // With no icon drawable, the icon view is hidden and is not registered with the ad view.
        if (nativeAd.icon?.drawable != null) {
            adAppIconView?.setImageDrawable(nativeAd.icon?.drawable)
            adAppIconView?.visibility = View.VISIBLE
            nativeAdView.setIconView(adAppIconView)
        } else {
            adAppIconView?.visibility = View.GONE
        }
        val adNativeAdTitleView = nativeAdView.findViewById<TextView>(R.id.native_ad_title)
        adNativeAdTitleView?.text = nativeAd.headline
        nativeAdView.setHeadlineView(adNativeAdTitleView)
        val adNativeAdDescriptionView = nativeAdView.findViewById<TextView>(R.id.native_ad_body)
        adNativeAdDescriptionView?.text = nativeAd.body
        nativeAdView.setBodyView(adNativeAdDescriptionView)
        val adNativeAdActionLayout = nativeAdView.findViewById<LinearLayout>(R.id.native_ad_call_to_action)
        val adNativeAdActionView = nativeAdView.findViewById<TextView>(R.id.tv_native_ad_action)
        adNativeAdActionView?.text = nativeAd.callToAction
        // The whole LinearLayout is registered as the call-to-action, so taps anywhere on it
        // count. The text is set on the inner TextView.
        nativeAdView.setCallToActionView(adNativeAdActionLayout)
        val adChoicesView = nativeAdView.findViewById<AdChoicesView>(R.id.native_ad_choices)
        // The AdChoices view is registered only when the ad carries AdChoices info.
        if (adChoicesView != null && nativeAd.adChoicesInfo != null) {
            nativeAdView.setAdChoicesView(adChoicesView)
        }
        // Replaces whatever the container showed before.
        container.removeAllViews()
        container.addView(nativeAdView)
        nativeAdView.post { bindAdToViewPost(nativeAdView, nativeAd) }
        return true
    }

    fun showBannerBackFillPreferDynamic(container: ViewGroup?, activity: FragmentActivity?): Boolean {
        if (activity == null || container == null) return false
        val nativeAd = backFillAd ?: return false
        // If reading the flag throws, it is treated as false, so the local layout is used.
        val isLegacyAdDisable = try {
            GameRemoteConfig.isLegacyAdDisabled(activity)
        } catch (e: Throwable) {
            false
        }
        // The dynamic renderer is tried only when the flag is true. Only this path sets the
        // container visible; the fallback below leaves its visibility unchanged.
        if (isLegacyAdDisable && showDynamicNativeAd(nativeAd, container, activity, isLegacyAdDisable)) {
            container.visibility = View.VISIBLE
            return true
        }
        // From here the steps are the same as in showBannerBackFill.
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.layout_native_ad_as_banner_backfill_game, null)
        val nativeAdView = view as? NativeAdView ?: return false
        val adAppIconView = nativeAdView.findViewById<ImageView>(R.id.ad_app_icon)
        if (nativeAd.icon?.drawable != null) {
            adAppIconView?.setImageDrawable(nativeAd.icon?.drawable)
            adAppIconView?.visibility = View.VISIBLE
            nativeAdView.setIconView(adAppIconView)
        } else {
            adAppIconView?.visibility = View.GONE
        }
        val adNativeAdTitleView = nativeAdView.findViewById<TextView>(R.id.native_ad_title)
        adNativeAdTitleView?.text = nativeAd.headline
        nativeAdView.setHeadlineView(adNativeAdTitleView)
        val adNativeAdDescriptionView = nativeAdView.findViewById<TextView>(R.id.native_ad_body)
        adNativeAdDescriptionView?.text = nativeAd.body
        nativeAdView.setBodyView(adNativeAdDescriptionView)
        val adNativeAdActionLayout = nativeAdView.findViewById<LinearLayout>(R.id.native_ad_call_to_action)
        val adNativeAdActionView = nativeAdView.findViewById<TextView>(R.id.tv_native_ad_action)
        adNativeAdActionView?.text = nativeAd.callToAction
        nativeAdView.setCallToActionView(adNativeAdActionLayout)
        val adChoicesView = nativeAdView.findViewById<AdChoicesView>(R.id.native_ad_choices)
        if (adChoicesView != null && nativeAd.adChoicesInfo != null) {
            nativeAdView.setAdChoicesView(adChoicesView)
        }
        container.removeAllViews()
        container.addView(nativeAdView)
        nativeAdView.post { bindAdToViewPostAlt(nativeAdView, nativeAd) }
        return true
    }
}
