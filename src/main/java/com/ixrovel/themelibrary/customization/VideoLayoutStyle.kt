/*
 * Maps each video layout option to its column count, from one to three.
 */
package com.ixrovel.themelibrary.customization

import androidx.annotation.Keep

/**
 * Video list/grid layout options.
 */
@Keep
enum class VideoLayoutStyle(val columnCount: Int) {
    LIST(1),
    GRID_2(2),
    GRID_3(3)
}
