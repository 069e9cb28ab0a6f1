/*
 * Orders documents by name, ignoring case, from Z to A, by comparing b before a. Any item that is
 * not a Document makes the cast throw.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem

class DocumentNameDescComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int =
        compareValues((b as MediaItem.Document).name.lowercase(), (a as MediaItem.Document).name.lowercase())
}
