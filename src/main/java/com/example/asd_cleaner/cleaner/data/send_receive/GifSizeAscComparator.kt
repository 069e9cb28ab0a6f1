/*
 * Orders GIFs by sizeLong from smallest to largest. Any item that is not a Gif makes the cast
 * throw.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem

class GifSizeAscComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(
        (a as MediaItem.Gif).sizeLong,
        (b as MediaItem.Gif).sizeLong
    )
}
