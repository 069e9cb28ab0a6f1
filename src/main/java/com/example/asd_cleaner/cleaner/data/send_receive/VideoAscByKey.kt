/*
 * Orders videos by sizeLong, smallest first; compareValues avoids the overflow that subtracting
 * the two longs could cause.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem
import java.util.Comparator

class VideoAscByKey : Comparator<MediaItem.Video> {
    override fun compare(o1: MediaItem.Video, o2: MediaItem.Video): Int {
        return compareValues(o1.sizeLong, o2.sizeLong)
    }
}
