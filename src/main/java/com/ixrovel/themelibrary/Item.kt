/*
 * Immutable holder for one game entry, every field a nullable string.
 */
package com.ixrovel.themelibrary

import androidx.annotation.Keep

@Keep
data class Item(val id: String?, val zipFile: String?, val version: String?, val imgIcon: String?, val title: String?, val url: String?, val playIcon: String?)
