/*
 * Applies the wrapped previous comparator first. Only on its 0 result does the document name,
 * ignoring case and from Z to A with b compared first, decide the order.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem

class DocumentThenNameDescComparator<T>(private val previous: Comparator<T>) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val c = previous.compare(a, b)
        if (c != 0) return c
        return compareValues((b as MediaItem.Document).name.lowercase(), (a as MediaItem.Document).name.lowercase())
    }
}
