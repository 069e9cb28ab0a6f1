/*
 * Sets per-item offsets for a grid so that the gaps between columns match the spacing while every
 * cell keeps the same width. When includeEdge is true, the outer edges of the grid also get the
 * spacing. When it is false, the grid has no outer padding.
 */
package com.ixrovel.photosgallery.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view); // item position
        // This assumes every item spans exactly one column and that items fill the grid row by
        // row.
        int column = position % spanCount; // item column

        // Each column takes the same total horizontal offset, so cell widths stay equal. For
        // example, with spanCount 3 and spacing 30, the left/right offsets are 30/10, 20/20 and
        // 10/30, which gives 30 between neighbours.
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // With spanCount 3 and spacing 30, the left/right offsets are 0/20, 10/10 and 20/0,
            // which still gives 30 between neighbours. Integer division can shift these by a pixel
            // when spacing is not a multiple of spanCount.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            // Only rows after the first get top spacing, so there is no gap above the grid.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }

    }

}
