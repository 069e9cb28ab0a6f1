/*
 * Orders images by sizeLong from largest to smallest, by swapping the arguments. Any item that is
 * not an Image makes the cast throw.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem

class ImageSizeDescComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(
        (b as MediaItem.Image).sizeLong,
        (a as MediaItem.Image).sizeLong
    )
}
