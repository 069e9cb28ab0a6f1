/*
 * Orders palette swatches by pixel population, smallest first, through a shared comparator
 * instance.
 */
package com.ixrovel.themelibrary.palette

import androidx.palette.graphics.Palette
import java.util.Comparator

class SwatchComparator : Comparator<Palette.Swatch?>  {

    override fun compare(obj1: Palette.Swatch?, obj2:  Palette.Swatch?): Int {
        // Returns obj1.population minus obj2.population. For example, 120 against 300 gives -180,
        // so the smaller swatch sorts first.
        return obj1?.population?.minus(obj2?.population!!)!!

    }

    companion object {
        private var instance: SwatchComparator? = null
        private fun setInstance(instance: SwatchComparator?) {
            Companion.instance = instance
        }
        /**
         * Builds the comparator on the first read and returns that same instance on every later
         * read.
         */
        val getInstance: SwatchComparator?
            get() {
                if (instance == null) {
                    setInstance(SwatchComparator())
                }
                return instance
            }
    }
}
