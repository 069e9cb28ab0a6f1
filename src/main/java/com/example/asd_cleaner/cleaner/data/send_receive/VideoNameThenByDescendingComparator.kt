/*
 * Wraps another video comparator, breaking its ties by case-insensitive name in descending order.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem

import java.util.Locale

class VideoNameThenByDescendingComparator(
    private val previous: Comparator<MediaItem.Video>
) : Comparator<MediaItem.Video> {

    override fun compare(a: MediaItem.Video, b: MediaItem.Video): Int {
        val primary = previous.compare(a, b)
        if (primary != 0) return primary

        // Arguments are swapped, so for tied items "zoo" sorts before "apple".
        return compareValues(
            b.name.lowercase(Locale.ROOT),
            a.name.lowercase(Locale.ROOT)
        )
    }
}
