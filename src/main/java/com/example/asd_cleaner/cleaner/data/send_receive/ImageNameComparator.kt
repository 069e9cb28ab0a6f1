/*
 * Orders image items by name ascending, lowercased with Locale.ROOT so that case and device locale
 * do not change the order; elements must be MediaItem.Image.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem
import java.util.Locale
import kotlin.comparisons.compareValues

class ImageNameComparator<T> : java.util.Comparator<T> {  override fun compare(a: T, b: T): Int =
    compareValues(
        (a as MediaItem.Image).name.lowercase(Locale.ROOT),
        (b as MediaItem.Image).name.lowercase(Locale.ROOT)
    )
}
