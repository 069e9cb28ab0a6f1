/*
 * Orders audio items by sizeLong, from smallest to largest.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem

class SortAudioBySize : Comparator<MediaItem.Audio> {
    override fun compare(o1: MediaItem.Audio, o2: MediaItem.Audio): Int = compareValues(o1.sizeLong, o2.sizeLong)
}
