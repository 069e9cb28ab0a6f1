/*
 * Holds a named list entry with a resource id and an optional background, plus its DiffUtil
 * callback.
 */
package com.valvivia.premium

import androidx.recyclerview.widget.DiffUtil

data class ScrollableItem(val name: String, val resId: Int,val bg:Int=0) {
    companion object{
        val  diffCallback  = object : DiffUtil.ItemCallback<ScrollableItem>() {
            override fun areItemsTheSame(oldItem: ScrollableItem, newItem: ScrollableItem): Boolean {
                // Items match by name alone, so two entries that share a name are treated as the
                // same row.
                return oldItem.name == newItem.name
            }

            override fun areContentsTheSame(oldItem: ScrollableItem, newItem: ScrollableItem): Boolean {
                return oldItem == newItem
            }
        }
    }
}
