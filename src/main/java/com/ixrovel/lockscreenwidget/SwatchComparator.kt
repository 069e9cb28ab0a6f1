/*
 * Orders palette swatches by pixel population, and hands out one shared comparator that is created
 * on the first request.
 */
package com.ixrovel.lockscreenwidget

import androidx.palette.graphics.Palette
import java.util.Comparator

class SwatchComparator : Comparator<Palette.Swatch?> {
    override fun compare(o1: Palette.Swatch?, o2: Palette.Swatch?): Int {
        // The result is positive when o1 covers more pixels, so Collections.max picks the most
        // populous swatch.
        return o1?.population?.minus(o2?.population!!)!!
    }

    companion object {
        private var instance: SwatchComparator? = null

        fun getInstance(): SwatchComparator? {
            if (instance == null) {
                instance = SwatchComparator()
            }
            return instance
        }
    }
}
