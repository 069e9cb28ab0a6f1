/*
 * Orders elements ascending by casting each to String, so every element must be a string.
 */
package com.example.asd_cleaner.whatsapphub

class MediaTabFragmentGroupMediaByDateSortedBy<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(a as String, b as String)
}
