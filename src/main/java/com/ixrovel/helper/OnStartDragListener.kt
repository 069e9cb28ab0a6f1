/*
 * Lets a list row ask its host to start dragging or swiping it.
 */
package com.ixrovel.helper

import androidx.recyclerview.widget.RecyclerView

interface OnStartDragListener {

    fun onStartDrag(viewHolder: RecyclerView.ViewHolder?)
    fun onStartSwipe(viewHolder: RecyclerView.ViewHolder?)
}
