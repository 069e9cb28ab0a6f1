package com.velvodor.fenster.nativead

import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.R

/**
 * Configuration for in-list native ad placement.
 */
data class NativeAdListConfig(
    val firstAdOffset: Int = 2,
    val adFrequency: Int = 10,
    val adType: NativeAdType = NativeAdType.DYNAMIC_SMALL_NATIVE_AD,
    val adColor: NativeAdColor = NativeAdColor.DYNAMIC,
    val adRowLayout: Int = R.layout.native_ad_container_layout,
    val adRowHorizontalSpaceDp: Int = 0,
    val adUnitId: String? = null,
    val showAds: Boolean = true,
    val adRowTopSpaceDp: Int = 0,
    val adRowBottomSpaceDp: Int = 0
) {
    // Named arguments route this to the primary constructor, leaving the remaining values at their defaults.
    constructor(offset: Int, frequency: Int, adType: NativeAdType) : this(
        firstAdOffset = offset,
        adFrequency = frequency,
        adType = adType
    )
}
