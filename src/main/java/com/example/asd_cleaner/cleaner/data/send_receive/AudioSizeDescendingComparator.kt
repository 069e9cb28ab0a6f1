/*
 * Orders audio items by sizeLong descending by passing b before a, so sizeLong 5000 precedes
 * sizeLong 300.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem
import kotlin.comparisons.compareValues

class AudioSizeDescendingComparator<T> : java.util.Comparator<T> {  override fun compare(a: T, b: T): Int =
    compareValues(
        (b as MediaItem.Audio).sizeLong,
        (a as MediaItem.Audio).sizeLong
    )
}
