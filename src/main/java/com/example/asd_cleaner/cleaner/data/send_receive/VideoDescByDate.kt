package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Comparator

class VideoDescByDate(private val format: SimpleDateFormat) : Comparator<MediaItem.Video> {
    override fun compare(o1: MediaItem.Video, o2: MediaItem.Video): Int {
        // Reversed operands list the newest first; null parses, which include unparseable text,
        // sort last.
        val t2 = format.parse(o2.date, ParsePosition(0))?.time ?: 0L
        val t1 = format.parse(o1.date, ParsePosition(0))?.time ?: 0L
        return compareValues(t2, t1)
    }
}
