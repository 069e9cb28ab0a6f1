/*
 * Adds a name tiebreak to another comparator: previous decides first, and only when it returns 0
 * are lowercased names compared ascending, so "a.mp3" precedes "B.mp3".
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem
import java.util.Locale
import kotlin.comparisons.compareValues

class AudioNameThenComparator<T>(private val previous: java.util.Comparator<T>) : java.util.Comparator<T> {
    override fun compare(a: T, b: T): Int = previous.compare(a, b).takeIf {
        it != 0
    } ?: compareValues(
        (a as MediaItem.Audio).name.lowercase(Locale.ROOT),
        (b as MediaItem.Audio).name.lowercase(Locale.ROOT)
    )
}
