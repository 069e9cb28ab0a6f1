/*
 * Applies the wrapped previous comparator first. Only when it returns 0 does the image name,
 * ignoring case and from A to Z, decide the order.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem

class ImageThenNameAscComparator<T>(private val previous: Comparator<T>) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val c = previous.compare(a, b)
        if (c != 0) return c
        return compareValues((a as MediaItem.Image).name.lowercase(), (b as MediaItem.Image).name.lowercase())
    }
}
