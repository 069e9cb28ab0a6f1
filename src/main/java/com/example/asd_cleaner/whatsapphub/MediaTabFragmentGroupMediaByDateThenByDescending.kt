/*
 * Adds a descending tie-breaker to an existing comparator: equal items are then ordered by
 * fragment-supplied title, reversed.
 */
package com.example.asd_cleaner.whatsapphub

import com.example.asd_cleaner.cleaner.data.MediaItem
import java.util.Locale

class MediaTabFragmentGroupMediaByDateThenByDescending<T> constructor(
    private val comparator: Comparator<T>,
    private val fragment: MediaTabFragment,
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val previousCompare = comparator.compare(a, b)
        // Swapping b and a reverses only the title step; titles are lowercased with Locale.ROOT,
        // and non-MediaItem elements make the cast throw.
        return if (previousCompare != 0) previousCompare else compareValues(
            fragment.getTitle(
                b as MediaItem).lowercase(
                Locale.ROOT),
            fragment.getTitle(a as MediaItem).lowercase(Locale.ROOT)
        )
    }
}
