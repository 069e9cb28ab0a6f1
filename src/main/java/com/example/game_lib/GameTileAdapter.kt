/*
 * Binds one section's items to tiles. onCreateViewHolder sizes and colours each tile once, and
 * onBindViewHolder fills in the title and image and wires the click. A click logs an analytics
 * event and passes the item's fields to the listener set through setOnGameClickListener. The
 * start-spacing decoration is added when the adapter attaches to its RecyclerView.
 */
package com.example.game_lib

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.game_lib.dataclass.Data

/**
 * The game tiles of one home section. Instant-play tiles are twice as wide; the first tile gets
 * startSpacingPx of room before it.
 */
class GameTileAdapter(
    private val activity: FragmentActivity?,
    private val data: Data,
    private val isDarkMode: Boolean,
    private val categoryName: String,
    private val isInstantPlay: Boolean = false,
    private val startSpacingPx: Int = 0
) : RecyclerView.Adapter<GameTileAdapter.ViewHolder>() {

    /**
     * Null until it is set. Clicks still send the analytics event but reach no listener.
     */
    private var gameClickListener: OnGameClickListener? = null

    fun setOnGameClickListener(listener: OnGameClickListener) {
        gameClickListener = listener
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Added only when the RecyclerView has no decorations yet, so attaching again does not
        // stack offsets. The decoration offsets only the tile at adapter position 0.
        if (startSpacingPx > 0 && recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    if (parent.getChildAdapterPosition(view) == 0) outRect.left = startSpacingPx
                }
            })
        }
    }

    /**
     * A null item list shows no tiles.
     */
    override fun getItemCount(): Int = data.item?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.game_home_tile, parent, false)
        val quarter = GameHomeStyle.getCardWidthQuarter(parent.context)
        // If getCardWidthQuarter returns 180, normal tiles are 180 px wide and instant-play tiles
        // 360.
        view.layoutParams?.width = if (isInstantPlay) quarter * 2 else quarter
        // Background and title colour depend only on isDarkMode, so they are set once per holder
        // and not on every bind.
        return ViewHolder(view).also { h ->
            GameHomeStyle.applyRoundedBackground(h.thumbnail, GameHomeStyle.getSurfaceVariantColor(isDarkMode), 15f)
            h.titleView.setTextColor(GameHomeStyle.getOutlineColor(isDarkMode))
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A position outside the list leaves the holder as it was.
        val item = data.item?.getOrNull(position) ?: return
        holder.titleView.text = item.title?.trim()
        activity?.let {
            // Without an activity, Glide is not called and no image is requested.
            Glide.with(it).load(item.imgIcon).placeholder(R.drawable.game_placeholder).into(holder.thumbnail)
        }
        holder.itemView.setOnClickListener {
            // Without an activity, a click does nothing, not even the analytics event.
            val act = activity ?: return@setOnClickListener
            FirebaseAnalyticsUtils.sendGameEvent(act, "game_card_click",
                "game_name" to item.title?.trim(),
                "section_type" to categoryName)
            // Null item fields are passed to the listener as empty strings.
            gameClickListener?.onGameClick(
                act,
                item.url.orEmpty(),
                item.title.orEmpty(),
                item.imgIcon.orEmpty(),
                item.id.orEmpty(),
                item.zipFile.orEmpty(),
                item.version.orEmpty(),
                false
            )
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The tile views are found once per holder, so binding needs no further view lookups.
         */
        val thumbnail: ImageView = itemView.findViewById(R.id.tileImg)
        val titleView: TextView = itemView.findViewById(R.id.tileTitle)
    }
}
