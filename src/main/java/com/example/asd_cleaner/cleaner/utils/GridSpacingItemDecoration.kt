/*
 * Sets per-item padding so grid cells get even spacing, optionally including the outer edges, as a
 * RecyclerView.ItemDecoration consulted for every child during layout.
 */
package com.example.asd_cleaner.cleaner.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    private var spanCount: Int,
    private var spacing: Int,
    private var includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view) // item position
        val layoutManager = parent.layoutManager
        // A GridLayoutManager's live span count replaces the constructor value on every call;
        // otherwise a non-positive count falls back to 1 so the divisions below never divide by
        // zero.
        if (layoutManager is GridLayoutManager) {
            spanCount = layoutManager.spanCount
        } else if (spanCount <= 0) {
            spanCount = 1
        }
        val column = position % spanCount // item column

        // With edges, e.g. spanCount 3 and spacing 30, columns get left/right 30/10, 20/20 and
        // 10/30, so each inner gap sums to 30 and the outer edges also get 30.
        if (includeEdge) {
            outRect.left =
                spacing - column * spacing / spanCount
            outRect.right =
                (column + 1) * spacing / spanCount

            if (position < spanCount) { // top edge
                outRect.top = spacing
            }
            outRect.bottom = spacing // item bottom
        } else {
            outRect.left = column * spacing / spanCount
            outRect.right =
                spacing - (column + 1) * spacing / spanCount
            // Without edges, the first row gets no top offset, so spacing appears only between
            // rows.
            if (position >= spanCount) {
                outRect.top = spacing // item top
            }
        }
    }
}
