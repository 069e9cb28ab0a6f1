/*
 * Orders audio items by sizeLong, largest first, by swapping the operands.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem

class SortAudioBySizeDescending : Comparator<MediaItem.Audio> {
    override fun compare(o1: MediaItem.Audio, o2: MediaItem.Audio): Int = compareValues(o2.sizeLong, o1.sizeLong)
}
