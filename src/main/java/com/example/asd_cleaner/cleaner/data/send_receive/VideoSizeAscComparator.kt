/*
 * Orders videos by sizeLong from smallest to largest. Any item that is not a Video makes the cast
 * throw.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem

class VideoSizeAscComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(
        (a as MediaItem.Video).sizeLong,
        (b as MediaItem.Video).sizeLong
    )
}
