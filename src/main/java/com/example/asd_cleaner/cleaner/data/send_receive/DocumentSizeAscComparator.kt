/*
 * Orders documents by sizeLong from smallest to largest. Any item that is not a Document makes the
 * cast throw.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem

class DocumentSizeAscComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(
        (a as MediaItem.Document).sizeLong,
        (b as MediaItem.Document).sizeLong
    )
}
