/*
 * Orders videos by name, ignoring case, from A to Z. Any item that is not a Video makes the cast
 * throw.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem

class VideoNameAscComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int =
        compareValues((a as MediaItem.Video).name.lowercase(), (b as MediaItem.Video).name.lowercase())
}
