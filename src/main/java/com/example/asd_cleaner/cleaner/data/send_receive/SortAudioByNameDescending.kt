/*
 * Orders audio items by lowercased name from Z to A by swapping the operands.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem

class SortAudioByNameDescending : Comparator<MediaItem.Audio> {
    override fun compare(o1: MediaItem.Audio, o2: MediaItem.Audio): Int = compareValues(o2.name.lowercase(), o1.name.lowercase())
}
