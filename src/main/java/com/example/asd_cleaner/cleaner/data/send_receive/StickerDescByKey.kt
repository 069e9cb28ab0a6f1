/*
 * Orders stickers by sizeLong, largest first, because compareValues receives the second sticker's
 * size first.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem
import java.util.Comparator

class StickerDescByKey : Comparator<MediaItem.Sticker> {
    override fun compare(o1: MediaItem.Sticker, o2: MediaItem.Sticker): Int {
        return compareValues(o2.sizeLong, o1.sizeLong)
    }
}
