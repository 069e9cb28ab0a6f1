/*
 * Orders favourites by fileSize with the arguments swapped. With sizes 10 and 50, 50 comes first.
 */
package com.ixrovel.music.statussaver

/**
 * Sort by file size descending.
 */
class FileSizeDescendingComparator : Comparator<FavouriteStatusFragment.FavouriteItem> {
    override fun compare(
        o1: FavouriteStatusFragment.FavouriteItem,
        o2: FavouriteStatusFragment.FavouriteItem
    ): Int = compareValues(o2.fileSize, o1.fileSize)
}
