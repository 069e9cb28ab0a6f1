package com.ixrovel.music.ytube

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Genre cards take one of the two columns; top rows, titles and ads take the whole width.
 */
class GenreSpanSizeLookup(private val adapter: GenresAdapter) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int =
        if (adapter.getItemViewType(position) == GenresAdapter.GRID_SCREEN) 1 else 2
}
