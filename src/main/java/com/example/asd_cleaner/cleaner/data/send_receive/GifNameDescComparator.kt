/*
 * Orders GIFs by name, ignoring case, from Z to A, by comparing b before a. Any item that is not a
 * Gif makes the cast throw.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem

class GifNameDescComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int =
        compareValues((b as MediaItem.Gif).name.lowercase(), (a as MediaItem.Gif).name.lowercase())
}
