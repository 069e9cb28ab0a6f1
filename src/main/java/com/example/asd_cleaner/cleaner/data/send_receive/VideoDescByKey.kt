/*
 * Orders videos by sizeLong, largest first, by passing the second video's size to compareValues
 * first.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem
import java.util.Comparator

class VideoDescByKey : Comparator<MediaItem.Video> {
    override fun compare(o1: MediaItem.Video, o2: MediaItem.Video): Int {
        return compareValues(o2.sizeLong, o1.sizeLong)
    }
}
