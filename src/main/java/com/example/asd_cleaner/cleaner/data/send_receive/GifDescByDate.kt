/*
 * Orders GIFs newest first by parsing each date with the given format.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Comparator

class GifDescByDate(private val format: SimpleDateFormat) : Comparator<MediaItem.Gif> {
    override fun compare(o1: MediaItem.Gif, o2: MediaItem.Gif): Int {
        // An unparseable date yields null, read as epoch zero, so it sorts last.
        val t2 = format.parse(o2.date, ParsePosition(0))?.time ?: 0L
        val t1 = format.parse(o1.date, ParsePosition(0))?.time ?: 0L
        return compareValues(t2, t1)
    }
}
