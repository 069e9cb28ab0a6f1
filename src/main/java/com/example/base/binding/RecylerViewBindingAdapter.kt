/*
 * Attaches a bound ItemTouchHelper to the RecyclerView so its drag and swipe callbacks take
 * effect; a null helper leaves the list unchanged.
 */
package com.example.base.binding

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

@BindingAdapter("bind:dragTouchAdapter")
fun attachItemTouchHelper(recyclerView: RecyclerView, itemTouchHelper: ItemTouchHelper?) {
    if (itemTouchHelper != null){
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }
}
