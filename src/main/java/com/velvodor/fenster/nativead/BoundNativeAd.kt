/*
 * Pairs a loaded native ad with the layout type and color choice applyAdTheme accepts.
 */
package com.velvodor.fenster.nativead

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.ixrovel.themelibrary.NativeAdType

internal class BoundNativeAd(
    val ad: NativeAd,
    val type: NativeAdType,
    val color: NativeAdColor
)
