/*
 * Each row shows a PagerItemData from the caller's list. Selection lives on the items themselves,
 * so the caller's list sees every flip made here. A tap toggles isSelected, rebinds that row so
 * the chip background follows, then passes the changed item to onItemClick.
 */
package com.ixrovel.music.feedback

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.music.videoplayer.R

/**
 * Selectable feedback topics: the issue chips of NewFeedbackActivity (horizontal) and the feature
 * rows of GuideFlowFragment (vertical). A tap flips the item's isSelected and hands the item to
 * onItemClick.
 */
class FeedbackViewPagerAdapter(
    private val items: ArrayList<PagerItemData>,
    private val isVertical: Boolean,
    private val onItemClick: (PagerItemData) -> Unit
) : RecyclerView.Adapter<FeedbackViewPagerAdapter.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_pager, parent, false)
        // Vertical lists stretch each row to full width; horizontal rows keep item_pager's own
        // width.
        if (isVertical) view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        holder.image.setImageResource(item.img)
        // The background is chosen from isSelected on each bind, so a rebind is enough to show a
        // toggle.
        holder.itemView.setBackgroundResource(
            if (item.isSelected) R.drawable.wp_chip_bg_selected else R.drawable.wp_chip_bg_normal
        )
        holder.itemView.setOnClickListener {
            item.isSelected = !item.isSelected
            // bindingAdapterPosition is read at click time, so the row rebound is the one
            // currently holding this item.
            notifyItemChanged(holder.bindingAdapterPosition)
            onItemClick(item)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.pagerItemImg)
        val title: TextView = itemView.findViewById(R.id.pagerItemTitle)
    }
}
