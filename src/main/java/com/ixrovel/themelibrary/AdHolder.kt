/*
 * Binds a native ad to its layout. `AdHolder` looks up the ad's views once from an inflated
 * layout. `bindNativeAd` then tells the `NativeAdView` which child shows each asset, fills in the
 * text and icon, and registers the ad. Only the root `NativeAdView` must exist; any other view
 * that is missing from the layout is null and skipped.
 */
package com.ixrovel.themelibrary

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView

/**
 * Views of a native ad layout (ad_view root with native_ad_title, native_ad_body,
 * native_ad_call_to_action, native_ad_media, ad_app_icon and native_ad_choices).
 */
class AdHolder(view: View) {
    /**
     * The given view may itself be the `NativeAdView`. Otherwise a child with id `ad_view` is
     * required, and `requireViewById` throws if there is none.
     */
    val nativeAdView: NativeAdView = (view as? NativeAdView) ?: ViewCompat.requireViewById(view, R.id.ad_view)
    val headlineView: TextView? = view.findViewById(R.id.native_ad_title)
    val bodyView: TextView? = view.findViewById(R.id.native_ad_body)
    val callToActionView: TextView? = view.findViewById(R.id.native_ad_call_to_action)
    val mediaView: MediaView? = view.findViewById(R.id.native_ad_media)
    val iconView: ImageView? = view.findViewById(R.id.ad_app_icon)
    val adChoicesView: AdChoicesView? = view.findViewById(R.id.native_ad_choices)
}

/** Fills [adHolder] from [ad] and registers the ad with its view. */
fun bindNativeAd(adHolder: AdHolder, ad: NativeAd) {
    val adView = adHolder.nativeAdView
    // Asset views are handed to the `NativeAdView` before `registerNativeAd` is called at the end.
    adView.headlineView = adHolder.headlineView
    adView.bodyView = adHolder.bodyView
    adView.callToActionView = adHolder.callToActionView
    adView.iconView = adHolder.iconView
    // The AdChoices view is assigned only when the layout has one.
    adHolder.adChoicesView?.let { adView.adChoicesView = it }
    adHolder.headlineView?.text = ad.headline
    adHolder.callToActionView?.text = ad.callToAction
    adHolder.bodyView?.text = ad.body
    adHolder.mediaView?.visibility = View.VISIBLE
    val icon = ad.icon?.drawable
    // An ad without an icon hides the icon view instead of leaving an old or empty image.
    if (icon != null) {
        adHolder.iconView?.setImageDrawable(icon)
        adHolder.iconView?.visibility = View.VISIBLE
    } else {
        adHolder.iconView?.visibility = View.GONE
    }
    // Registration comes last, once every asset view and its content are in place, and passes the
    // media view, which may be null.
    adView.registerNativeAd(ad, adHolder.mediaView)
}
