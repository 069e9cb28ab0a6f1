/*
 * Orders audio items by name descending, ignoring case: passing b before a reverses compareValues,
 * so "beta" precedes "Alpha"; non-Audio elements fail the cast.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem
import java.util.Locale
import kotlin.comparisons.compareValues

class AudioNameDescendingComparator<T> : java.util.Comparator<T> {  override fun compare(a: T, b: T): Int =
    compareValues(
        (b as MediaItem.Audio).name.lowercase(Locale.ROOT),
        (a as MediaItem.Audio).name.lowercase(Locale.ROOT)
    )
}
