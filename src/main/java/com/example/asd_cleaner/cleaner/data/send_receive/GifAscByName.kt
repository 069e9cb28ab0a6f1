/*
 * Orders GIFs alphabetically by name, ignoring case: both names are lowercased with Locale.ROOT
 * first, so "b.gif" sorts after "A.gif".
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem
import java.util.Comparator
import java.util.Locale

class GifAscByName : Comparator<MediaItem.Gif> {
    override fun compare(o1: MediaItem.Gif, o2: MediaItem.Gif): Int {
        return compareValues(
            o1.name.lowercase(Locale.ROOT),
            o2.name.lowercase(Locale.ROOT)
        )
    }
}
