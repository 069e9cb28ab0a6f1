/*
 * Applies the wrapped previous comparator first. Only when it returns 0 does the GIF name,
 * ignoring case and from Z to A, break the tie.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem

class GifThenNameDescComparator<T>(private val previous: Comparator<T>) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val c = previous.compare(a, b)
        if (c != 0) return c
        return compareValues((b as MediaItem.Gif).name.lowercase(), (a as MediaItem.Gif).name.lowercase())
    }
}
