/*
 * Holds one promo's display data and maps its free-text layoutType to a CpLayoutSize by
 * case-insensitive substring matching.
 */
package com.zenlalin.adsengine.cp_ads.model

import androidx.annotation.ColorInt

data class CpPromo(
    val appName: String,
    val packageName: String,
    val layoutType: String,
    val appUrl: String,
    val iconUrl: String,
    val appBannerUrl: String,
    val appDetail: String,
    val headerTitle: String,
    val subHeader: String,
    val actionButtonText: String,

    // ARGB color ints
    @param:ColorInt val bgColor: Int,
    @param:ColorInt val actionButtonBgColor: Int
) {
    /**
     * Large is checked before medium, so "medium-large" gives LARGE. Anything matching neither,
     * including an empty string, gives COMPACT.
     */
    val resolvedLayoutSize: CpLayoutSize
        get() = when {
            isLargeLayout() -> CpLayoutSize.LARGE
            isMediumLayout() -> CpLayoutSize.MEDIUM
            else -> CpLayoutSize.COMPACT
        }

    /**
     * "small-large" returns true here, while resolvedLayoutSize gives LARGE.
     */
    fun isCompactLayout(): Boolean =
        layoutType.contains("compact", true) ||
                layoutType.contains("small", true) ||
                !isLargeLayout() && !isMediumLayout()

    fun isLargeLayout(): Boolean =
        layoutType.contains("large", true)

    fun isMediumLayout(): Boolean =
        layoutType.contains("medium", true)
}
