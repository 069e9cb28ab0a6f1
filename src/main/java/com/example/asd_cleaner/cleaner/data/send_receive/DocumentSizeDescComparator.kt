/*
 * Orders documents by sizeLong from largest to smallest, by comparing b before a. Any item that is
 * not a Document makes the cast throw.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem

class DocumentSizeDescComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(
        (b as MediaItem.Document).sizeLong,
        (a as MediaItem.Document).sizeLong
    )
}
