/*
 * Orders favourites by dateModified with the arguments swapped. With dates 100 and 200, 200 comes
 * first.
 */
package com.ixrovel.music.statussaver

/**
 * Sort by date modified descending.
 */
class FileDateDescendingComparator : Comparator<FavouriteStatusFragment.FavouriteItem> {
    override fun compare(
        o1: FavouriteStatusFragment.FavouriteItem,
        o2: FavouriteStatusFragment.FavouriteItem
    ): Int = compareValues(o2.dateModified, o1.dateModified)
}
