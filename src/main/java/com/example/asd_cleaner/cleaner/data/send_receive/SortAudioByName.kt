/*
 * Orders audio items by name from A to Z, ignoring case by comparing lowercased names.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem

class SortAudioByName : Comparator<MediaItem.Audio> {
    override fun compare(o1: MediaItem.Audio, o2: MediaItem.Audio): Int = compareValues(o1.name.lowercase(), o2.name.lowercase())
}
