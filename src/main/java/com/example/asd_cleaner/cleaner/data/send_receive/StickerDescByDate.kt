package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Comparator

class StickerDescByDate(private val format: SimpleDateFormat) : Comparator<MediaItem.Sticker> {
    override fun compare(o1: MediaItem.Sticker, o2: MediaItem.Sticker): Int {
        // Swapped order puts the newest first; a null parse, which includes bad text, sorts last
        // as epoch zero.
        val t2 = format.parse(o2.date, ParsePosition(0))?.time ?: 0L
        val t1 = format.parse(o1.date, ParsePosition(0))?.time ?: 0L
        return compareValues(t2, t1)
    }
}
