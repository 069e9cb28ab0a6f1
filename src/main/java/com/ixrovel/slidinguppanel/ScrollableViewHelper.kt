/*
 * Returns, in pixels, how far a scrollable view sits below its top when isSlidingUp is true, or
 * how much content is left below its visible bottom when it is false, for ScrollView, ListView and
 * RecyclerView. A null view, any other view type, an empty list or a list without an adapter gives
 * 0. The list figures are estimates that treat every row as being as tall as the first or last
 * attached child.
 */
package com.ixrovel.slidinguppanel

import android.view.View
import android.widget.ListView
import android.widget.ScrollView
import androidx.recyclerview.widget.RecyclerView

class ScrollableViewHelper {

    fun computeScrollOffset(scrollableView: View?, isSlidingUp: Boolean): Int {
        if (scrollableView == null) return 0

        if (scrollableView is ScrollView) {
            if (isSlidingUp) {
                val offset = scrollableView.scrollY
                return offset
            } else {
                // For example, a child bottom of 1000, a height of 400 and a scrollY of 200 leave
                // 400 pixels below.
                return (scrollableView.getChildAt(0).bottom
                        - (scrollableView.height + scrollableView.scrollY))
            }
        }
        if (scrollableView is ListView && scrollableView.childCount > 0) {
            if(scrollableView.adapter==null)
                return 0
            if (isSlidingUp) {
                val firstChild = scrollableView.getChildAt(0)
                // For example, a first visible position of 3, rows 100 tall and a first child top
                // of -20 give 320.
                return (scrollableView.firstVisiblePosition * firstChild.height
                        - firstChild.top)
            } else {
                val lastChild = scrollableView.getChildAt(scrollableView.childCount - 1)
                // Counts the rows after the last visible one as each being as tall as the last
                // child.
                return ((scrollableView.adapter.count - scrollableView.lastVisiblePosition - 1)
                        * lastChild.height + lastChild.bottom - scrollableView.bottom)
            }
        }

        if (scrollableView is RecyclerView && scrollableView.childCount > 0) {
            val recyclerLayoutManager = scrollableView.layoutManager
            if(scrollableView.adapter==null)
                return 0
            if (isSlidingUp) {
                val firstChild = scrollableView.getChildAt(0)
                val childPosition = scrollableView.getChildLayoutPosition(firstChild)

                // Decorated heights and edges make item decorations part of the same uniform-row
                // estimate.
                return childPosition * recyclerLayoutManager!!.getDecoratedMeasuredHeight(firstChild) - recyclerLayoutManager.getDecoratedTop(firstChild)
            } else {
                val lastChild = scrollableView.getChildAt(scrollableView.childCount - 1)

                return ((scrollableView.adapter!!.itemCount - scrollableView.getChildLayoutPosition(lastChild) - 1)
                        * recyclerLayoutManager!!.getDecoratedMeasuredHeight(lastChild) + recyclerLayoutManager.getDecoratedBottom(lastChild) - scrollableView.bottom)
            }
        }

        return 0
    }
}
