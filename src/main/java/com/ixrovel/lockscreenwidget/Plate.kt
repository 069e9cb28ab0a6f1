/*
 * Chooses a single colour from an image palette to suit either a dark or a light theme.
 */
package com.ixrovel.lockscreenwidget

import androidx.palette.graphics.Palette
import java.util.Collections

class Plate {
    companion object {
        /**
         * Tries the vibrant swatch and then the muted swatch of the requested tone. If neither
         * exists, it falls back to the swatch with the largest population, whatever its tone. A
         * null palette, or one with no swatches, gives null. Example: with isDark true and only
         * light swatches present, the colour of the largest swatch is returned.
         */
        fun pickSwatchRgb(palette: Palette?, isDark: Boolean): Int? {
            if (palette != null) {
                return when {
                    palette.darkVibrantSwatch != null && isDark -> {
                        palette.darkVibrantSwatch?.rgb
                    }
                    palette.darkMutedSwatch != null && isDark -> {
                        palette.darkMutedSwatch?.rgb
                    }
                    palette.lightVibrantSwatch != null && !isDark -> {
                        palette.lightVibrantSwatch?.rgb
                    }
                    palette.lightMutedSwatch != null && !isDark -> {
                        palette.lightMutedSwatch?.rgb
                    }
                    palette.swatches.isNotEmpty() -> {
                        Collections.max(
                            palette.swatches,
                            SwatchComparator.getInstance()
                        ).rgb
                    }
                    else -> {
                        null
                    }
                }
            }
            return null
        }
    }
}
