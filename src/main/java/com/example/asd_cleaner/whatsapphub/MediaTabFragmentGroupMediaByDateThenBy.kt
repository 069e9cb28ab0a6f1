/*
 * Adds a tie-breaker to an existing comparator: only when it reports equal are items compared by
 * fragment-supplied titles.
 */
package com.example.asd_cleaner.whatsapphub

import com.example.asd_cleaner.cleaner.data.MediaItem
import java.util.Locale

class MediaTabFragmentGroupMediaByDateThenBy<T> constructor(
    private val comparator: Comparator<T>,
    private val fragment: MediaTabFragment,
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val previousCompare = comparator.compare(a, b)
        // Lowercasing with Locale.ROOT makes title order ignore case independent of device locale;
        // elements must be MediaItem or the cast throws.
        return if (previousCompare != 0) previousCompare else compareValues(
            fragment.getTitle(
                a as MediaItem).lowercase(
                Locale.ROOT),
            fragment.getTitle(b as MediaItem).lowercase(Locale.ROOT)
        )
    }
}
