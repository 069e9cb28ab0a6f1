/*
 * Orders videos in reverse alphabetical order of their Locale.ROOT lowercased names, so "b.mp4"
 * precedes "A.mp4".
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem
import java.util.Comparator
import java.util.Locale

class VideoDescByName : Comparator<MediaItem.Video> {
    override fun compare(o1: MediaItem.Video, o2: MediaItem.Video) =
        compareValues(o2.name.lowercase(Locale.ROOT), o1.name.lowercase(Locale.ROOT))
}
