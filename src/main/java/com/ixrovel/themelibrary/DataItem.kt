/*
 * Nullable record of an item's icon, title, URL, id, zip and version.
 */
package com.ixrovel.themelibrary

import androidx.annotation.Keep

@Keep
data class DataItem(
    val imgIcon: String?,
    val title: String?,
    val url: String?,
    val id: String?,
    val zipFile: String?,
    val version: String?
)
