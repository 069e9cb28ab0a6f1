package com.ixrovel.themelibrary

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * A null parent means the layout root's own layout params are not applied here.
 */
fun inflateAdLayout(activity: FragmentActivity, layoutId: Int): View {
    return activity.layoutInflater.inflate(layoutId, null)
}

/**
 * Price wins. Advertiser, or else store, shows only when both price and star rating are absent. A
 * rating without a price shows nothing.
 */
fun bindPriceOrStore(adView: View, nativeAd: NativeAd) {
    val priceView = adView.findViewById<TextView>(R.id.native_ad_price)
    if (TextUtils.isEmpty(nativeAd.price) && nativeAd.starRating == null) {
        if (!TextUtils.isEmpty(nativeAd.advertiser)) {
            adView.findViewById<TextView>(R.id.native_ad_advertiser)?.apply {
                text = nativeAd.advertiser
                visibility = View.VISIBLE
            }
        } else if (!TextUtils.isEmpty(nativeAd.store)) {
            adView.findViewById<TextView>(R.id.native_ad_store)?.apply {
                text = nativeAd.store
                visibility = View.VISIBLE
            }
        }
    } else if (!TextUtils.isEmpty(nativeAd.price)) {
        val priceText: String
        if (nativeAd.starRating != null) {
            // With stars shown, a price of "$1.99" reads "/ $1.99" after them.
            priceText = "/ " + nativeAd.price
            adView.findViewById<RatingBar>(R.id.native_ad_stars)?.apply {
                rating = nativeAd.starRating!!.toFloat()
                visibility = View.VISIBLE
            }
        } else {
            priceText = nativeAd.price!!
        }
        priceView?.text = priceText
        priceView?.visibility = View.VISIBLE
    }
}

/**
 * Returns the bound view, or null if the activity is gone, the ad or section is null, or binding
 * throws.
 */
fun FragmentActivity?.showNativeAd(
    adType: NativeAdType,
    adSection: FrameLayout?,
    nativeAd: NativeAd?,
    preInflatedView: View? = null
): View? {
    if (!ThemeUtils.isActivityAlive(this) || nativeAd == null || adSection == null) {
        return null
    }
    try {
        // A supplied view skips inflation, so adType then only affects price and store binding.
        val adView: View? = preInflatedView ?: when (adType) {
            NativeAdType.NATIVE_AD_BIG -> inflateAdLayout(this!!, R.layout.native_ad_big)
            NativeAdType.NATIVE_AD_SMALL -> inflateAdLayout(this!!, R.layout.native_ad_small)
            NativeAdType.WA_CLEANER_NATIVE_AD -> inflateAdLayout(this!!, R.layout.wa_native_ad)
            else -> inflateAdLayout(this!!, R.layout.native_ad_big)
        }

        if (adView == null) return null

        adView.findViewById<TextView>(R.id.native_ad_title)?.text = nativeAd.headline

        val adIcon = adView.findViewById<ImageView>(R.id.native_ad_icon)
        if (nativeAd.icon != null) {
            adIcon?.setImageDrawable(nativeAd.icon?.drawable)
            adIcon?.visibility = View.VISIBLE
        }

        val body = adView.findViewById<TextView>(R.id.native_ad_body)
        if (!TextUtils.isEmpty(nativeAd.body)) {
            body?.visibility = View.VISIBLE
            body?.text = nativeAd.body
            // With a body, only the WA cleaner layout binds price or store. Without one, every
            // layout shows them instead.
            if (adType == NativeAdType.WA_CLEANER_NATIVE_AD) {
                bindPriceOrStore(adView, nativeAd)
            }
        } else {
            body?.visibility = View.GONE
            bindPriceOrStore(adView, nativeAd)
        }

        // Media and call-to-action views are assigned before setNativeAd so the ad view registers
        // them with this ad.
        val adLayout = adView.findViewById<NativeAdView>(R.id.native_ad_view)
        adLayout?.mediaView = adView.findViewById(R.id.native_ad_media)

        val adCallToAction = adView.findViewById<TextView>(R.id.native_ad_call_to_action)
        if (adCallToAction != null) {
            if (!TextUtils.isEmpty(nativeAd.callToAction)) {
                adCallToAction.text = nativeAd.callToAction
            } else {
                adCallToAction.visibility = View.GONE
            }
            adLayout?.callToActionView = adCallToAction
        }

        adLayout?.setNativeAd(nativeAd)

        // Clears any earlier ad so the section holds exactly one.
        adSection.removeAllViews()
        adSection.addView(adView)
        return adView
    } catch (throwable: Throwable) {
        Log.d("native_tag", "showNativeAd: $throwable")
        return null
    }
}
