/*
 * Renders the search engines as a selectable grid and tracks which one the user picked. selected
 * starts as the engine passed in and changes only through a row tap, which redraws the old and the
 * new row so their backgrounds swap. Each bind sets the icon, its tinted background, the title
 * color and a selected or unselected background, all chosen by fromDarkTheme.
 */
package com.ixrovel.themelibrary.engine

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.databinding.SearchEngineItemBinding

class SearchEngineAdapter(selectedEngine: SearchEngine,private val fromDarkTheme: Boolean,private val activity: FragmentActivity?) :
    ListAdapter<SearchEngine, RecyclerView.ViewHolder>(searchEngineDiffCallback()) {

    var selected = selectedEngine
    private set

    /**
     * Finds the old row in currentList before selected is reassigned, because afterwards it can no
     * longer be looked up. Both rows are then redrawn so only the new one shows the selected
     * background.
     */
    private fun onItemClick(it: RecyclerView.ViewHolder, view: View) {
        val oldIndex = currentList.indexOf(this.selected)
        this.selected = getItem((it as SearchEngineHolder).adapterPosition)
        this.notifyItemChanged(oldIndex)
        notifyItemChanged(it.adapterPosition)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? SearchEngineHolder)?.let { engineHolder ->
            val itemData = getItem(position)
            engineHolder.binding.imageView.setImageResource(itemData.src)
            // The tint uses the item view's context, but the title colors below use the activity's
            // resources and are skipped when activity is null.
            ViewCompat.setBackgroundTintList(engineHolder.binding.iconBox, ContextCompat.getColorStateList(engineHolder.itemView.context,itemData.iconBgColor))
            engineHolder.binding.name.text=itemData.title
            if (fromDarkTheme){
                if (activity?.resources != null)
                    engineHolder.binding.name.setTextColor(
                        ResourcesCompat.getColor(activity.resources!!,R.color.white,null)
                    )
            }else{
                if (activity?.resources != null)
                    engineHolder.binding.name.setTextColor(
                        ResourcesCompat.getColor(activity.resources!!,R.color.new_primary_color,null)
                    )

            }
            // Exactly one row, the one equal to selected, gets the highlighted background and all
            // others are reset; the reset matters because recycled holders keep the look of their
            // last bind.
            if (this.selected != itemData) {
                if (fromDarkTheme){
                    engineHolder.binding.root.setBackgroundResource(R.drawable.engine_bg_no_selected_dark)
                }else{
                    engineHolder.binding.root.setBackgroundResource(R.drawable.engine_bg_no_selected)
                }
            } else {
                if (fromDarkTheme){
                    engineHolder.binding.root.setBackgroundResource(R.drawable.engine_bg_dark)
                }else{
                    engineHolder.binding.root.setBackgroundResource(R.drawable.engine_bg)
                }
            }
            // The listener is replaced on every bind and reads the holder's position at click
            // time.
            holder.itemView.setOnClickListener {
                onItemClick(holder,it)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SearchEngineHolder(SearchEngineItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    /** Row of one engine: icon on its tinted circle, title and the selectable container. */
    class SearchEngineHolder(val binding: SearchEngineItemBinding) : RecyclerView.ViewHolder(binding.getRoot())
}

/** Engines are enum constants, so identity is equality. */
private fun searchEngineDiffCallback() = object : DiffUtil.ItemCallback<SearchEngine>() {
    override fun areItemsTheSame(oldItem: SearchEngine, newItem: SearchEngine): Boolean = oldItem == newItem
    override fun areContentsTheSame(oldItem: SearchEngine, newItem: SearchEngine): Boolean = oldItem == newItem
}
