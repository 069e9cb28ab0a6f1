/*
 * A record of nine values in which only startColor is non-null and only designType can be
 * reassigned; @Keep stops code shrinkers from removing or renaming it.
 */
package com.ixrovel.themelibrary

import androidx.annotation.Keep

@Keep
data class Data(
    val category: String?,
    var designType: String?,
    val playColor: String?,
    val endColor: String?,
    val headerImg: String?,
    val item: List<Item>?,
    val startColor: String,
    val commonVersion: String?,
    val commonGameFile: String?
)
