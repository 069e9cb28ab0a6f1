/*
 * Orders audio items by name ascending, ignoring case through Locale.ROOT lowercasing, so "Alpha"
 * sorts before "beta"; non-Audio elements fail the cast.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem
import java.util.Locale
import kotlin.comparisons.compareValues

class AudioNameComparator<T> : java.util.Comparator<T> {  override fun compare(a: T, b: T): Int =
    compareValues(
        (a as MediaItem.Audio).name.lowercase(Locale.ROOT),
        (b as MediaItem.Audio).name.lowercase(Locale.ROOT)
    )
}
