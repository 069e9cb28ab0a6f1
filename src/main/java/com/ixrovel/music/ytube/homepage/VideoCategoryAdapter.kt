/*
 * Shows up to fourteen video categories as a RecyclerView list and reports which one the user
 * taps. Each row gets its name, a fixed icon picked by position, and a background that is visible
 * only on the selected row. The first row always gets a fixed label instead of its stored name.
 * Taps record the selected position and pass the row's category id and position to the listener.
 */
package com.ixrovel.music.ytube.homepage

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.videoplayer.AppResources
import com.ixrovel.music.ytube.homepage.categoryDB.CategoryDbModel
import com.ixrovel.themelibrary.CrashLogger
import com.ixrovel.themelibrary.ui.RoundCornerImageView

class VideoCategoryAdapter(
    var activity: Activity?,
    var items: ArrayList<CategoryDbModel>,
    var videoCategoryClickListener: VideoCategoryClickListener?,
    var lastSelectedPosition: Int, var isFromFragment: Boolean
) : RecyclerView.Adapter<VideoCategoryAdapter.ViewHolder>() {
    /**
     * Caps the row count at the fourteen entries of drawableArray, so every bound position has an
     * icon.
     */
    var maxItem = 14

    var drawableArray: Array<Int>? = arrayOf(
        R.drawable.cat_for_you,
        R.drawable.cat_film_animation,
        R.drawable.cat_autos_vehicles,
        R.drawable.cat_music,
        R.drawable.cat_pets_and_animal,
        R.drawable.cat_sports,
        R.drawable.cat_gaming,
        R.drawable.cat_blogs,
        R.drawable.cat_comedy,
        R.drawable.cat_entertaiment,
        R.drawable.cat_news,
        R.drawable.cat_styles,
        R.drawable.cat_education,
        R.drawable.cat_science
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(position)
    }

    override fun getItemCount(): Int {
        // With 20 categories this returns 14; with 5 it returns 5.
        return if (items.size < maxItem) items.size else maxItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Fragment hosts use the full category layout, other hosts use the home-screen item
        // layout.
        val view =
            if (isFromFragment) LayoutInflater.from(parent.context)
                .inflate(R.layout.you_tube_category, parent, false) else
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.you_tube_category_item_home, parent, false)

        return ViewHolder(view)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun bindItems(position: Int) {
            // Only the row equal to lastSelectedPosition shows the bg_color view; every other row
            // hides it, so recycled views lose a stale highlight.
            if (lastSelectedPosition == position)
                itemView?.findViewById<RoundCornerImageView>(AppResources.Ids.bg_color)
                    ?.visibility = View.VISIBLE
            else
                itemView?.findViewById<RoundCornerImageView>(AppResources.Ids.bg_color)?.visibility = View.GONE

            // Row 0's label depends on the host, while its catId still comes from items[0].
            if (position == 0) {
                if (isFromFragment) {
                    itemView.findViewById<TextView>(AppResources.Ids.category_name)?.text = "All Videos"
                } else {
                    itemView.findViewById<TextView>(AppResources.Ids.category_name)?.text = "For you"
                }
            } else {
                itemView.findViewById<TextView>(AppResources.Ids.category_name)?.text =
                    items[position].catName
            }
            itemView.findViewById<TextView>(AppResources.Ids.category_name)
                ?.let { CrashLogger.styleTextView(it) }

            // position stays below maxItem, so it always indexes one of the fourteen drawables.
            if (drawableArray != null) {
                itemView.findViewById<RoundCornerImageView>(AppResources.Ids.category_icon)
                    ?.setImageResource(drawableArray?.get(position)!!)
            }
            itemView.setOnClickListener {

                // Stores the tapped row so later binds highlight only that row.
                lastSelectedPosition = adapterPosition

                // Uses the position captured when the row was bound to look up the category id.
                videoCategoryClickListener?.onVideoCategoryClick(
                    items[position].catId,
                    position
                )
            }
        }
    }

    /**
     * Replaces the list and redraws every row; lastSelectedPosition is kept, so the same index
     * stays highlighted.
     */
    fun updateAndNotify(items: ArrayList<CategoryDbModel>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * Receives the tapped category's id and its row position.
     */
    interface VideoCategoryClickListener {
        fun onVideoCategoryClick(categoryId: String, position: Int)
    }
}
