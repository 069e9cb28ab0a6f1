/*
 * Sorts documents newest first, parsing dates the same way as the ascending comparator.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Comparator

// Date (newest first)
class DocumentDateDescComparator(private val format: SimpleDateFormat) : Comparator<MediaItem.Document> {
    override fun compare(o1: MediaItem.Document, o2: MediaItem.Document): Int {
        val d1 = format.parse(o1.date, ParsePosition(0))?.time ?: 0L
        val d2 = format.parse(o2.date, ParsePosition(0))?.time ?: 0L
        // Swapping the arguments reverses the order, so unparseable dates, counted as 0L, sort
        // last.
        return compareValues(d2, d1)
    }
}
