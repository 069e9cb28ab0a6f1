/*
 * Orders favourites by dateModified. With dates 100 and 200, compare returns a negative value, so
 * 100 comes first.
 */
package com.ixrovel.music.statussaver

/**
 * Sort by date modified ascending.
 */
class FileDateAscendingComparator : Comparator<FavouriteStatusFragment.FavouriteItem> {
    override fun compare(
        o1: FavouriteStatusFragment.FavouriteItem,
        o2: FavouriteStatusFragment.FavouriteItem
    ): Int = compareValues(o1.dateModified, o2.dateModified)
}
