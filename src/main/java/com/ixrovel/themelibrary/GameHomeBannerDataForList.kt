/*
 * Immutable data class for one banner list row; equals, hashCode and copy cover all eleven
 * properties, and @Keep shields it from shrinking.
 */
package com.ixrovel.themelibrary

import androidx.annotation.Keep

@Keep
data class GameHomeBannerDataForList(
    val imgIcon: String?,
    val title: String?,
    val url: String?,
    val bannerIcon: String?,
    val id: String?,
    val zipFile: String?,
    val version: String?,
    val commonVersion: String?,
    val commonGameFile: String?,
    val bannerType: String?,
    val viewType: Int
)
