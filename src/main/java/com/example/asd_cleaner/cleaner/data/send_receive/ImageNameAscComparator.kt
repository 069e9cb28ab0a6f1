/*
 * Sorts images by name from A to Z, ignoring letter case.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem
import java.util.Comparator
import java.util.Locale

// Name (A-Z)
class ImageNameAscComparator : Comparator<MediaItem.Image> {
    override fun compare(o1: MediaItem.Image, o2: MediaItem.Image): Int {
        // Lowercasing with Locale.ROOT keeps the order the same whatever the device locale.
        return compareValues(o1.name.lowercase(Locale.ROOT), o2.name.lowercase(Locale.ROOT))
    }
}
