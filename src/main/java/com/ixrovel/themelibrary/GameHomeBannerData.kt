/*
 * Immutable holder of ten nullable string fields, any of which may be null.
 */
package com.ixrovel.themelibrary

import androidx.annotation.Keep

/**
 * Stops code shrinking from removing or renaming this class.
 */
@Keep
data class GameHomeBannerData(
    val imgIcon: String?,
    val title: String?,
    val url: String?,
    val isShowBanner: String?,
    val bannerIcon: String?,
    val id: String?,
    val zipFile: String?,
    val version: String?,
    val commonVersion: String?,
    val commonGameFile: String?
)
