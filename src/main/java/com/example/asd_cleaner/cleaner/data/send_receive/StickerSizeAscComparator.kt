/*
 * Orders stickers by sizeLong from smallest to largest. Any item that is not a Sticker makes the
 * cast throw.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem

class StickerSizeAscComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(
        (a as MediaItem.Sticker).sizeLong,
        (b as MediaItem.Sticker).sizeLong
    )
}
