/*
 * Orders documents by name, ignoring case, from A to Z. Any item that is not a Document makes the
 * cast throw.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem

class DocumentNameAscComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int =
        compareValues((a as MediaItem.Document).name.lowercase(), (b as MediaItem.Document).name.lowercase())
}
