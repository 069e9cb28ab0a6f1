/*
 * Orders videos alphabetically by name, ignoring case because both names are lowercased with
 * Locale.ROOT first.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem
import java.util.Comparator
import java.util.Locale

class VideoAscByName : Comparator<MediaItem.Video> {
    override fun compare(o1: MediaItem.Video, o2: MediaItem.Video) =
        compareValues(o1.name.lowercase(Locale.ROOT), o2.name.lowercase(Locale.ROOT))
}
