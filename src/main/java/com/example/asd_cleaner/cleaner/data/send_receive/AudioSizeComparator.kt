/*
 * Orders audio items by sizeLong ascending, smallest first; every element must be a
 * MediaItem.Audio or the cast throws.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem
import kotlin.comparisons.compareValues

class AudioSizeComparator<T> : java.util.Comparator<T> {  override fun compare(a: T, b: T): Int =
    compareValues(
        (a as MediaItem.Audio).sizeLong,
        (b as MediaItem.Audio).sizeLong
    )
}
