/*
 * Shows the chips from SelectVideoFilters.getFilterList. The only state is selectedFilter, which
 * every bind reads to pick the background and text colour. A tap changes it, rebinds all chips and
 * then reports the filter.
 */
package com.ixrovel.music.selected

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.music.videoplayer.R

/**
 * The horizontal filter strip above the select-videos list. The chip of the active filter is
 * highlighted; tapping another chip moves the highlight and reports the filter to onFilterSelected.
 * While a folder's videos are shown (Folder_Videos) the Folders chip stays highlighted.
 */
class VideoFiltersAdapter(
    private val context: Context?,
    selected: SelectVideoFilters?,
    private val onFilterSelected: (SelectVideoFilters) -> Unit
) : RecyclerView.Adapter<VideoFiltersAdapter.FilterHolder>() {

    private val filters = SelectVideoFilters.getFilterList()
    /**
     * Folder_Videos has no chip, so it highlights Folders instead; a null start highlights
     * All_Videos.
     */
    private var selectedFilter: SelectVideoFilters =
        if (selected == SelectVideoFilters.Folder_Videos) SelectVideoFilters.Folders
        else selected ?: SelectVideoFilters.All_Videos

    inner class FilterHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.filter_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterHolder =
        FilterHolder(LayoutInflater.from(context ?: parent.context)
            .inflate(R.layout.item_select_video_filter, parent, false))

    override fun onBindViewHolder(holder: FilterHolder, position: Int) {
        val filter = filters[position]
        val isSelected = filter == selectedFilter
        holder.name.setText(filter.titleRes)
        holder.name.setBackgroundResource(
            if (isSelected) R.drawable.ch_chip_selected_bg else R.drawable.ch_chip_unselected_bg)
        // 0xFF212121 is an opaque ARGB colour used for the text of unselected chips.
        holder.name.setTextColor(if (isSelected) Color.WHITE else 0xFF212121.toInt())
        holder.itemView.setOnClickListener {
            // The position is read at tap time because a holder can be reused for another row.
            // NO_POSITION, during a pending layout, drops the tap.
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            val picked = filters[pos]
            // Redrawing happens only on a change, but the callback still fires when the active
            // chip is tapped again.
            if (picked != selectedFilter) {
                selectedFilter = picked
                // Every chip is rebound so that the previously highlighted chip loses its
                // highlight.
                notifyDataSetChanged()
            }
            onFilterSelected(picked)
        }
    }

    override fun getItemCount(): Int = filters.size
}
