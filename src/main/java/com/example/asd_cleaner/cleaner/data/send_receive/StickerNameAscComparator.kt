/*
 * Orders stickers by name, ignoring case, from A to Z. Any item that is not a Sticker makes the
 * cast throw.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem

class StickerNameAscComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int =
        compareValues((a as MediaItem.Sticker).name.lowercase(), (b as MediaItem.Sticker).name.lowercase())
}
