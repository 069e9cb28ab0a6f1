/*
 * Shows recently played games as tiles in a RecyclerView, drawn from a fixed list of GameEntity
 * rows. Each tile loads its icon with Glide and shows the trimmed title. A click logs an analytics
 * event and then passes the game's url, title, icon and version to the listener set through
 * setOnGameClickListener. Without a listener, a click only logs.
 */
package com.example.game_lib

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.game_lib.database.GameEntity

class RecentViewAdapter(

    private var activity: FragmentActivity?,
    private var recentGames: List<GameEntity>,
    private val darkMode: Boolean
) : RecyclerView.Adapter<RecentViewAdapter.ViewHolder>() {

    /**
     * Stays null until setOnGameClickListener is called.
     */
    private var gameClickListener: OnGameClickListener? = null

    override fun getItemCount(): Int {
        return recentGames.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // When the activity is null, no image is loaded and the placeholder is not applied either.
        activity?.let { act ->
            Glide.with(act)
                .load(recentGames[holder.adapterPosition].icon)
                .placeholder(R.drawable.game_placeholder)
                .into(holder.thumbnail)
        }

        holder.itemView.setOnClickListener { view ->
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            FirebaseAnalyticsUtils.sendGameEvent(
                activity,
                "game_card_click",
                "game_name" to recentGames[holder.adapterPosition].title.trim(),
                "section_type" to "recent_played"
            )
            // A null activity stops here, after the analytics event has already been sent.
            gameClickListener?.onGameClick(
                activity ?: return@setOnClickListener,
                recentGames[holder.adapterPosition].url,
                recentGames[holder.adapterPosition].title,
                recentGames[holder.adapterPosition].icon,
                "",
                "",
                recentGames[holder.adapterPosition].version.orEmpty(),
                true
            )
        }
        holder.titleView.text = recentGames[holder.adapterPosition].title.trim()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.game_home_tile, parent, false)
        // Overrides the inflated width so each tile takes the width given by getCardWidthQuarter.
        view.layoutParams?.let { lp ->
            lp.width = GameHomeStyle.getCardWidthQuarter(parent.context)
        }
        // Colours are applied once per holder at creation, since darkMode cannot change for this
        // adapter.
        return ViewHolder(view).also { h ->
            GameHomeStyle.apply {
                applyRoundedBackground(h.thumbnail, getSurfaceVariantColor(darkMode), 15f)
                h.titleView.setTextColor(getOutlineColor(darkMode))
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnail: ImageView = itemView.findViewById(R.id.tileImg)
        val titleView: TextView = itemView.findViewById(R.id.tileTitle)
    }

    fun setOnGameClickListener(listener: OnGameClickListener) {
        gameClickListener = listener
    }
}
