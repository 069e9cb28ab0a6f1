package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem
import java.text.ParsePosition
import java.text.SimpleDateFormat

class SortAudioByDateDescending(private val format: SimpleDateFormat) : Comparator<MediaItem.Audio> {
    override fun compare(o1: MediaItem.Audio, o2: MediaItem.Audio): Int {
        // Swapping the operands makes the newest date come first, and a date that fails to parse
        // counts as 0L, so it sorts last.
        val date1 = format.parse(o2.date, ParsePosition(0))?.time ?: 0L
        val date2 = format.parse(o1.date, ParsePosition(0))?.time ?: 0L
        return compareValues(date1, date2)
    }
}
