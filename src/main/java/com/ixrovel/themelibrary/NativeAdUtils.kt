/*
 * Builds a native ad layout in code and binds a loaded Play services ad to it. The views are
 * created first. The ad type then picks a compact row layout or a taller one with media. Text and
 * icon are filled in, and the asset views are registered on the NativeAdView. Only then is the ad
 * attached and the result swapped into the container. The JvmName annotation fixes the Java-facing
 * class name as NativeAdUtilsKt.
 */
@file:JvmName("NativeAdUtilsKt")

package com.ixrovel.themelibrary

import android.app.Activity
import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Shows a loaded (Play services) native ad in [container]: icon, headline, body and the call to
 * action; the big styles add the media view. Anything already in the container is replaced.
 */
fun showNativeAd(activity: Activity?, type: NativeAdType, container: ViewGroup?, nativeAd: NativeAd?) {
    // Returns early, leaving the container untouched, when there is no container or ad or the
    // activity check fails.
    if (container == null || nativeAd == null || !ThemeUtils.isActivityAlive(activity)) return
    val context = activity!!
    // All sizes are dp times density; at density 2.0 the padding is 16 px, the icon 80 px square
    // and the media view 360 px tall.
    val density = context.resources.displayMetrics.density
    val pad = (8 * density).toInt()
    val adView = NativeAdView(context)
    val column = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(pad, pad, pad, pad)
    }
    val row = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }
    val icon = ImageView(context)
    val iconSize = (40 * density).toInt()
    row.addView(icon, LinearLayout.LayoutParams(iconSize, iconSize))
    val texts = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(pad, 0, pad, 0)
    }
    val headline = TextView(context).apply { setTypeface(typeface, Typeface.BOLD) }
    val body = TextView(context).apply { maxLines = 2 }
    texts.addView(headline)
    texts.addView(body)
    // Width 0 with weight 1 makes the text column take the space left between the icon and
    // anything added after it.
    row.addView(texts, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
    val cta = Button(context)
    // Only these four types use the single-row layout with the button at the row's end and no
    // media view; every other type gets media plus a full-width button below.
    val small = type == NativeAdType.NATIVE_AD_SMALL || type == NativeAdType.NATIVE_AD_ICON_ONLY ||
        type == NativeAdType.DYNAMIC_SMALL_NATIVE_AD || type == NativeAdType.DYNAMIC_LITTLE_NATIVE_AD
    if (small) {
        row.addView(cta)
        column.addView(row)
    } else {
        column.addView(row)
        val media = MediaView(context)
        column.addView(media, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (180 * density).toInt()))
        adView.mediaView = media
        column.addView(cta, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
    headline.text = nativeAd.headline
    // A missing body or call to action becomes empty text, while the headline is assigned as
    // given.
    body.text = nativeAd.body ?: ""
    cta.text = nativeAd.callToAction ?: ""
    val iconDrawable = nativeAd.icon?.drawable
    // Without an icon drawable the icon is hidden, so the text starts at the row's left edge.
    if (iconDrawable != null) icon.setImageDrawable(iconDrawable) else icon.visibility = ImageView.GONE
    // The asset views are registered before setNativeAd, as the Play services native ad API
    // expects.
    adView.headlineView = headline
    adView.bodyView = body
    adView.callToActionView = cta
    adView.iconView = icon
    adView.addView(column)
    adView.setNativeAd(nativeAd)
    container.removeAllViews()
    container.addView(adView)
    container.visibility = ViewGroup.VISIBLE
}
