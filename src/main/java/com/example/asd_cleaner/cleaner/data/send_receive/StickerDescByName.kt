/*
 * Orders stickers by name in reverse alphabetical order, ignoring case through Locale.ROOT
 * lowercasing, so "b" comes before "A".
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem
import java.util.Comparator
import java.util.Locale

class StickerDescByName : Comparator<MediaItem.Sticker> {
    override fun compare(o1: MediaItem.Sticker, o2: MediaItem.Sticker): Int =
        compareValues(
            o2.name.lowercase(Locale.ROOT),
            o1.name.lowercase(Locale.ROOT)
        )
}
