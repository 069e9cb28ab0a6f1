/*
 * Applies the wrapped previous comparator first. Only when it returns 0 does the document name,
 * ignoring case and from A to Z, decide the order.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem

class DocumentThenNameAscComparator<T>(private val previous: Comparator<T>) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val c = previous.compare(a, b)
        if (c != 0) return c
        return compareValues((a as MediaItem.Document).name.lowercase(), (b as MediaItem.Document).name.lowercase())
    }
}
