/*
 * Horizontal linear layout manager that sizes each child so that exactly `columns` children fill
 * the visible width.
 */
package com.example.game_lib

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ColumnsLayoutManager(context: Context, private val columns: Int) : LinearLayoutManager(context, HORIZONTAL, false) {
    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
        // Width is applied only once the manager has been measured; at width 0 the child keeps its
        // own params.
        if (lp != null && width > 0) {
            // Example: width 1000, padding 20+20, columns 3, margins 8+8 gives 320-16 = 304; the
            // floor of 1 keeps tiny widths positive.
            lp.width =
                    ((width - paddingLeft - paddingRight) / columns -
                            lp.leftMargin -
                            lp.rightMargin)
                            .coerceAtLeast(1)
        }
        return super.checkLayoutParams(lp)
    }
}
