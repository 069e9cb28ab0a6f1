/*
 * Defers to the previous comparator and, only when it returns 0, breaks ties by lowercased name
 * descending, because b is passed to compareValues before a.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem
import java.util.Locale
import kotlin.comparisons.compareValues

class AudioNameThenDescendingComparator<T>(private val previous: java.util.Comparator<T>) : java.util.Comparator<T> {
    override fun compare(a: T, b: T): Int = previous.compare(a, b).takeIf {
        it != 0
    } ?: compareValues(
        (b as MediaItem.Audio).name.lowercase(Locale.ROOT),
        (a as MediaItem.Audio).name.lowercase(Locale.ROOT)
    )
}
