/*
 * Orders stickers by name, ignoring case, from Z to A, by comparing b before a. Any item that is
 * not a Sticker makes the cast throw.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem

class StickerNameDescComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int =
        compareValues((b as MediaItem.Sticker).name.lowercase(), (a as MediaItem.Sticker).name.lowercase())
}
