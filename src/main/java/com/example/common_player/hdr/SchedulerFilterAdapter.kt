/*
 * Binds a RecyclerView list of filter cards, showing the selection mark only on the card whose
 * filter equals selectedFilter. Clicks go to onItemClick with the item and its current position,
 * and setSelectedFilter redraws just the old and new rows.
 */
package com.example.common_player.hdr

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.common_player.FilterDataClass
import com.example.common_player.R
import com.velvodor.fenster.VideoFilter

class SchedulerFilterAdapter(
    private val items: List<FilterDataClass>,
    private var selectedFilter: VideoFilter,
    private val onItemClick: (FilterDataClass, position: Int) -> Unit
) : RecyclerView.Adapter<SchedulerFilterAdapter.Holder>() {

    /**
     * Stays -1 until a selected row is bound or setSelectedFilter sets it; while it is -1,
     * setSelectedFilter skips the old-row refresh.
     */
    private var selectedPosition = -1

    override fun getItemCount(): Int = items.size

    /**
     * Update which filter is selected
     */
    fun setSelectedFilter(filter: VideoFilter, position: Int) {
        val old = selectedPosition
        selectedFilter = filter

        // Example: moving from row 2 to row 5 rebinds rows 2 and 5 only.
        if (old != -1) notifyItemChanged(old)

        selectedPosition = position
        notifyItemChanged(position)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]

        holder.imageView.setImageResource(item.img)
        holder.titleView.text = item.title

        // Detect selected filter
        val isSelected = item.filter == selectedFilter
        holder.selectedView.visibility = if (isSelected) View.VISIBLE else View.GONE

        // Records where the selected filter is bound, so the first selection passed to the
        // constructor can be cleared later.
        if (isSelected) selectedPosition = holder.absoluteAdapterPosition

        holder.itemView.setOnClickListener {
            onItemClick(item, holder.absoluteAdapterPosition)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_scheduler_filter, parent, false)
        return Holder(view)
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.imgCard)
        val titleView: TextView = itemView.findViewById(R.id.titleCard)
        val selectedView: View = itemView.findViewById(R.id.cardSelected)
    }

}
