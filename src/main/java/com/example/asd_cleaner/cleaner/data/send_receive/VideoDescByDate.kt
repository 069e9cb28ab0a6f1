package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem
import java.text.SimpleDateFormat
import java.util.Comparator

class VideoDescByDate(private val format: SimpleDateFormat) : Comparator<MediaItem.Video> {
    override fun compare(o1: MediaItem.Video, o2: MediaItem.Video): Int {
        // Reversed operands list the newest first; null parses sort last and unparseable text
        // throws ParseException.
        val t2 = format.parse(o2.date)?.time ?: 0L
        val t1 = format.parse(o1.date)?.time ?: 0L
        return compareValues(t2, t1)
    }
}
