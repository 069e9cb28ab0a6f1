/*
 * Orders stickers alphabetically by name after lowercasing both with Locale.ROOT, so case is
 * ignored and "b" follows "A".
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem
import java.util.Comparator
import java.util.Locale

class StickerAscByName : Comparator<MediaItem.Sticker> {
    override fun compare(o1: MediaItem.Sticker, o2: MediaItem.Sticker): Int {
        return compareValues(
            o1.name.lowercase(Locale.ROOT),
            o2.name.lowercase(Locale.ROOT)
        )
    }
}
