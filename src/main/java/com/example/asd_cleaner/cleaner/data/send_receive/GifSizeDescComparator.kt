/*
 * Orders GIFs by sizeLong from largest to smallest, by swapping the arguments. Any item that is
 * not a Gif makes the cast throw.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem

class GifSizeDescComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(
        (b as MediaItem.Gif).sizeLong,
        (a as MediaItem.Gif).sizeLong
    )
}
