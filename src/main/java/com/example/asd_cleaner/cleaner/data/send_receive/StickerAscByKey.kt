/*
 * Orders stickers by sizeLong, smallest first; equal sizes return zero, leaving their order to the
 * sort.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem
import java.util.Comparator

class StickerAscByKey : Comparator<MediaItem.Sticker> {
    override fun compare(o1: MediaItem.Sticker, o2: MediaItem.Sticker): Int {
        return compareValues(o1.sizeLong, o2.sizeLong)
    }
}
