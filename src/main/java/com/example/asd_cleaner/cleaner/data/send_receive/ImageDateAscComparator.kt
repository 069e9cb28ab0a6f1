/*
 * Sorts images oldest first by parsing each date string with the supplied format.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Comparator

// Date (oldest first)
class ImageDateAscComparator(private val format: SimpleDateFormat) : Comparator<MediaItem.Image> {
    override fun compare(o1: MediaItem.Image, o2: MediaItem.Image): Int {
        // Each parse gets a new ParsePosition(0) because parse advances it; a null result counts
        // as 0L.
        val d1 = format.parse(o1.date, ParsePosition(0))?.time ?: 0L
        val d2 = format.parse(o2.date, ParsePosition(0))?.time ?: 0L
        return compareValues(d1, d2)
    }
}
