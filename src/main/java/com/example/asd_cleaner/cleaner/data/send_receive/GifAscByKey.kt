/*
 * Orders GIFs by sizeLong, smallest first; equal sizes return zero, so a stable sort keeps their
 * order.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem
import java.util.Comparator

class GifAscByKey : Comparator<MediaItem.Gif> {
    override fun compare(o1: MediaItem.Gif, o2: MediaItem.Gif): Int {
        return compareValues(o1.sizeLong, o2.sizeLong)
    }
}
