/*
 * Shows the exchange page's theme cards and opens the matching theme screen by class name when one
 * is tapped. Both the card layout and the target class follow the item's viewType, and the class
 * name is read from string resources. The theme screen is started for a result with request code
 * 10000, which RewardActivity watches to reload the balance.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.zenlalin.core_pulgin.R
import com.zenlalin.core_pulgin.core.base.data.AppData

/**
 * The exchange page: a card for the app's premium themes (view type 0) and one for the music
 * player themes (view type 3). Each opens its theme screen, where coins unlock a theme.
 */
class CoinExchangeAdapter(
    private val context: Context,
    private val items: ArrayList<AppData>,
    private val activity: Activity?
) : RecyclerView.Adapter<CoinExchangeAdapter.CardVH>() {

    class CardVH(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardVH {
        // Any viewType other than 0 gets the music card.
        val layout = if (viewType == 0) {
            R.layout.reward_view_item_reward_coin_exchange_premium_theme_card
        } else {
            R.layout.reward_view_item_reward_music_theme_card
        }
        return CardVH(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: CardVH, position: Int) {
        val className = context.getString(
            if (items[position].viewType == 0) R.string.video_player_premium_theme_class_name
            else R.string.video_player_music_theme_component
        )
        holder.itemView.setOnClickListener { openThemeScreen(className) }
    }

    private fun openThemeScreen(className: String) {
        // Without an activity, a tap does nothing.
        val host = activity ?: return
        try {
            // Both cards send THEME_TYPE PREMIUM.
            host.startActivityForResult(Intent().setClassName(host.packageName, className).putExtra("THEME_TYPE", "PREMIUM"), 10000)
        } catch (e: Exception) {
            Toast.makeText(host, R.string.core_something_went_wrong_try_later, Toast.LENGTH_SHORT).show()
        }
    }
}
