/*
 * Orders GIFs in reverse alphabetical order of their Locale.ROOT lowercased names, so "b.gif"
 * precedes "A.gif".
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem
import java.util.Comparator
import java.util.Locale

class GifDescByName : Comparator<MediaItem.Gif> {
    override fun compare(o1: MediaItem.Gif, o2: MediaItem.Gif): Int =
        compareValues(
            o2.name.lowercase(Locale.ROOT),
            o1.name.lowercase(Locale.ROOT)
        )
}
