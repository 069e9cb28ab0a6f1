/*
 * Sorts videos largest first by sizeLong, so 500 precedes 100; equal sizes compare as equal.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem

class VideoSizeDescendingComparator : Comparator<MediaItem.Video> {
    override fun compare(a: MediaItem.Video, b: MediaItem.Video): Int {
        return compareValues(b.sizeLong, a.sizeLong)
    }
}
