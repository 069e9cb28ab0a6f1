/*
 * Computes per-item offsets so a grid of spanCount columns gets equal gaps of spacing between
 * columns and rows, and also along the outer edges when includeEdge is true; the column is the
 * adapter position modulo spanCount.
 */
package com.ixrovel.themelibrary;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridManagerSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridManagerSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        if (includeEdge) {
            // Each cell's left plus right always totals spacing + spacing / spanCount, and a gap
            // between neighbours is spacing; e.g. spanCount 3, spacing 30 gives columns (30,10),
            // (20,20), (10,30), so the outer edges are 30 and the inner gaps 10+20=30.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            // Only the first row gets a top offset, and every row gets a bottom one.
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Outer edges get zero here; with spanCount 3 and spacing 30 the columns become
            // (0,20), (10,10), (20,0), and each inner gap is still 30.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /  spanCount) * spacing)
            // Every row but the first gets a top gap, so there is none above the grid.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }

    }
}
