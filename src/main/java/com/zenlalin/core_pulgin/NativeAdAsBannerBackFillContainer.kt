/*
 * Loads one native ad at a time and shows it in a banner-sized slot. loadNativeAd starts a request
 * and sets loading. NativeAdBannerLoadCallback later stores the ad in nativeAd and clears the
 * flag. showNativeAd inflates a NativeAdView, sizes its bar, fills the asset views, swaps it into
 * the container and binds the ad on a later post.
 */
package com.zenlalin.core_pulgin

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.zenlalin.core_pulgin.core.utils.FirebaseRemoteConfigUtils

@SuppressLint("StaticFieldLeak")
object NativeAdAsBannerBackFillContainer {
    /**
     * Holds the last loaded ad. The load callback writes it, and showNativeAd and the paid-event
     * callback read it.
     */
    var nativeAd: NativeAd? = null
    /**
     * True while a request is in flight. It is cleared by the load callback, or here when starting
     * the request throws.
     */
    var loading = false
    var placementId: String? = null

    /**
     * Converts dp to whole pixels and drops the fraction, so 50 dp at density 2.75 gives 137.5 and
     * then 137. With no context, the dp value comes back unchanged.
     */
    fun dpToPx(context: Context?, dpValue: Int): Int {
        if (context == null) {
            return dpValue
        }

        val density = context.resources.displayMetrics.density
        return (dpValue * density).toInt()
    }
    fun loadNativeAd(activity: Context?, adLoaded: () -> Unit) {
        try {
            if (activity == null) return
            // A second call during a load returns without making a request, and its adLoaded is
            // never called.
            if (loading) return
            var adUnitId = placementId
            // A set placementId takes priority; otherwise the unit id comes from remote config.
            if (adUnitId.isNullOrEmpty()) {
                adUnitId = FirebaseRemoteConfigUtils.getStringValue(activity)
            }
            loading = true
            NativeAdLoader.load(
                NativeAdRequest.Builder(
                    adUnitId,
                    listOf(NativeAd.NativeAdType.NATIVE)
                ).build(),
                NativeAdBannerLoadCallback(activity, adUnitId, adLoaded)
            )
        } catch (t: Throwable) {
            loading = false
        }
    }

    fun computeAdSize(activity: Activity): AdSize {
        return try {
            val display = activity.windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)

            val widthPixels = outMetrics.widthPixels.toFloat()
            val density = outMetrics.density

            // This is the width in dp: for example, 1080 pixels at density 2.75 gives 392.7,
            // truncated to 392.
            val adWidth = (widthPixels / density).toInt()

            // Use adaptive anchored banner helper
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity.applicationContext, adWidth)
        } catch (e: Exception) {
            // Any failure while reading the display falls back to this fixed size.
            AdSize.BANNER
        }
    }

    // Fill the provided container with a simple native view built using ads app views.
    fun showNativeAd(container: ViewGroup?, activity: FragmentActivity?,forLandscape:Boolean): Boolean {
        // Returns false and leaves the container untouched when there is nothing to show; true
        // means the view was added.
        if (activity == null || container == null || nativeAd == null) return false

        // Try to inflate a layout from resources if available
        val nativeAdView: NativeAdView =  LayoutInflater.from(activity).inflate(R.layout.layout_native_ad_as_banner_backfill, null) as? NativeAdView?: return false
        try {
            val bar = nativeAdView.findViewById<View?>(R.id.ll_child) as LinearLayout
            val layoutParams = bar.layoutParams
            val lp = layoutParams as? FrameLayout.LayoutParams
            // Landscape uses a fixed 300 by 50 dp bar at the end edge, while portrait keeps the
            // width and takes its height from computeAdSize. If the bar's params are not
            // FrameLayout params, no size is set.
            if(forLandscape){
                lp?.height = dpToPx(activity, 50)
                lp?.width = dpToPx(activity, 300)
				lp?.gravity = Gravity.END
            }else{
                lp?.height = dpToPx(activity, computeAdSize(activity).height)
            }

            bar.layoutParams = lp
        } catch (t: Throwable) {
            Log.d("native_back_fill", "showNativeAd: "+t)
        }

        // A local copy keeps all the binding on one ad, even if the field is replaced meanwhile.
        val ad = nativeAd ?: return false

        val iconView = nativeAdView.findViewById<android.widget.ImageView?>(R.id.ad_app_icon)
        // Without an icon drawable, the icon view is hidden and not registered with the ad view.
        if (ad.icon?.drawable != null) {
            iconView?.setImageDrawable(ad.icon?.drawable)
            iconView?.visibility = View.VISIBLE
            nativeAdView.setIconView(iconView)
        } else {
            iconView?.visibility = View.GONE
        }

        val headlineView = nativeAdView.findViewById<TextView?>(R.id.native_ad_title)
        headlineView?.text = ad.headline
        nativeAdView.setHeadlineView(headlineView)

        val bodyView = nativeAdView.findViewById<TextView?>(R.id.native_ad_body)
        bodyView?.text = ad.body
        nativeAdView.setBodyView(bodyView)

        val ctaView = nativeAdView.findViewById<TextView?>(R.id.tv_native_ad_action)
        val callToActionView = nativeAdView.findViewById<LinearLayout?>(R.id.native_ad_call_to_action)
        ctaView?.text = ad.callToAction
        // The text goes on the inner TextView, but the whole LinearLayout is registered as the
        // action view.
        nativeAdView.setCallToActionView(callToActionView)

        val adChoicesView = nativeAdView.findViewById<AdChoicesView?>(R.id.native_ad_choices)
        if (adChoicesView != null) {
            nativeAdView.setAdChoicesView(adChoicesView)
        }

        // Clearing first leaves only one ad view in the container after repeated calls.
        container.removeAllViews()
        container.addView(nativeAdView)
        // Bind the ad after the view has been added to the container
        nativeAdView.post {
            bindAd(nativeAdView, ad)
        }
        return true
    }

    private fun bindAd(adView: NativeAdView, ad: NativeAd) {
        adView.registerNativeAd(ad, null)
    }


}
