/*
 * Defines three browse mode constants, with @Keep keeping them through code shrinking.
 */
package com.ixrovel.themelibrary.customization

import androidx.annotation.Keep

@Keep
enum class HomeBrowseMode {
    FOLDERS,
    ALL_VIDEOS,
    EXPANDED
}
