/*
 * Lets playlist rows be swiped left or right to remove the item through the fragment's view model;
 * dragging is off and ad rows are exempt.
 */
package com.ixrovel.smartplaylist.ui.detail

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** Swipe-to-remove callback for the playlist items. */
internal class SwipeHelperCallback(private val fragment: PlaylistDetailFragment)
    : ItemTouchHelper.SimpleCallback(
    0,
    ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
) {
    override fun onMove(rv: RecyclerView, vh: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false

    override fun getSwipeDirs(rv: RecyclerView, vh: RecyclerView.ViewHolder): Int {
        // Returning 0 makes ad holders unswipeable, so swipes only reach item rows.
        if (PlaylistDetailFragment.getAdapter(fragment).isAdHolder(vh))
            return 0
        return super.getSwipeDirs(rv, vh)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val pos = viewHolder.adapterPosition
        val adapter = PlaylistDetailFragment.getAdapter(fragment)
        // A position with no item returns without removing anything.
        val item = adapter.getItemAt(pos) ?: return
        PlaylistDetailFragment.getViewModelOf(fragment).remove(listOf(item))
    }
}
