package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem
import java.text.SimpleDateFormat
import java.util.Comparator

class StickerAscByDate(private val format: SimpleDateFormat) : Comparator<MediaItem.Sticker> {
    override fun compare(o1: MediaItem.Sticker, o2: MediaItem.Sticker): Int {
        // Unparseable text throws ParseException out of compare; a null parse sorts first as epoch
        // zero.
        val t1 = format.parse(o1.date)?.time ?: 0L
        val t2 = format.parse(o2.date)?.time ?: 0L
        return compareValues(t1, t2)
    }
}
