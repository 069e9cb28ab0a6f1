/*
 * Same string ordering with the arguments swapped, so larger strings come first.
 */
package com.example.asd_cleaner.whatsapphub

class MediaTabFragmentGroupMediaByDateSortedByDescending<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(b as String, a as String)
}
