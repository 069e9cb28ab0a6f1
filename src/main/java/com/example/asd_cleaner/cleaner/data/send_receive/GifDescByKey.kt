/*
 * Orders GIFs by sizeLong, largest first, because the operands reach compareValues in swapped
 * order.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem
import java.util.Comparator

class GifDescByKey : Comparator<MediaItem.Gif> {
    override fun compare(o1: MediaItem.Gif, o2: MediaItem.Gif): Int {
        return compareValues(o2.sizeLong, o1.sizeLong)
    }
}
