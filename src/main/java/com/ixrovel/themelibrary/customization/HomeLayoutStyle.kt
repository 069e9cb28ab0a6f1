/*
 * Home layout options, each carrying the number of columns it shows.
 */
package com.ixrovel.themelibrary.customization

import androidx.annotation.Keep

@Keep
enum class HomeLayoutStyle(val columnCount: Int) {
    LIST(1),
    GRID_2(2),
    GRID_3(3)
}
