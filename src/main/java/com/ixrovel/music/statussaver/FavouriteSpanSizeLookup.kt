package com.ixrovel.music.statussaver

import androidx.recyclerview.widget.GridLayoutManager

/**
 * SpanSizeLookup that gives the positions flagged by the adapter the full
 * three-column span and every other item one column.
 */
internal class FavouriteSpanSizeLookup(
    private val adapter: FavouriteStatusFragment.FavouriteStatusAdapter
) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        // 3 must match the grid's span count so that flagged positions fill a whole row.
        return if (adapter.isAdPosition(position)) 3 else 1
    }
}
