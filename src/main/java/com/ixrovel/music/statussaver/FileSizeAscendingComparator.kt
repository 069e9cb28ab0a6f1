/*
 * Orders favourites by fileSize. With sizes 10 and 50, compare returns a negative value, so 10
 * comes first.
 */
package com.ixrovel.music.statussaver

/**
 * Sort by file size ascending.
 */
class FileSizeAscendingComparator : Comparator<FavouriteStatusFragment.FavouriteItem> {
    override fun compare(
        o1: FavouriteStatusFragment.FavouriteItem,
        o2: FavouriteStatusFragment.FavouriteItem
    ): Int = compareValues(o1.fileSize, o2.fileSize)
}
