package com.ixrovel.music

import androidx.recyclerview.widget.GridLayoutManager

internal class SpanSizeByViewType(private val categories: FragmentYoutubeCategories) : GridLayoutManager.SpanSizeLookup() {
    // View types 1 and 2 take the full row of three spans.
    override fun getSpanSize(position: Int): Int {
        // A null adapter yields a null type, so every cell spans one column.
        val itemViewType = categories.getAdapter()?.getItemViewType(position)
        return if (itemViewType == 1 || itemViewType == 2) 3 else 1
    }
}
