/*
 * Wraps another video comparator and breaks its ties by case-insensitive name, ascending.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem

import java.util.Locale

class VideoNameThenByComparator(
    private val previous: Comparator<MediaItem.Video>
) : Comparator<MediaItem.Video> {

    override fun compare(a: MediaItem.Video, b: MediaItem.Video): Int {
        val primary = previous.compare(a, b)
        // Any nonzero result from the wrapped comparator wins; names decide only equal items.
        if (primary != 0) return primary

        return compareValues(
            a.name.lowercase(Locale.ROOT),
            b.name.lowercase(Locale.ROOT)
        )
    }
}
