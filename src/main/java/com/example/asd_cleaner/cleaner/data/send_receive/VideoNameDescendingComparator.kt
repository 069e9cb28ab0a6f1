/*
 * Sorts videos by case-insensitive name, Z before A.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem

import java.util.Locale

class VideoNameDescendingComparator : Comparator<MediaItem.Video> {
    override fun compare(a: MediaItem.Video, b: MediaItem.Video): Int {
        // Swapping b and a reverses the ascending comparison; Locale.ROOT keeps lowercasing
        // locale-independent.
        return compareValues(
            b.name.lowercase(Locale.ROOT),
            a.name.lowercase(Locale.ROOT)
        )
    }
}
