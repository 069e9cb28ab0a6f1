/*
 * Shows playlist cards in a diffed list and can insert one native ad row among them. setEntries
 * and setNativeAd each store their piece of state and then call rebuildRows. rebuildRows turns the
 * entries into Card rows, adds an Ad row when the conditions allow, and submits the result to
 * ListAdapter for diffing. getItemViewType, onCreateViewHolder and onBindViewHolder then branch on
 * the Row subtype to pick the card or the ad layout. A card holder writes the title, badge,
 * thumbnail and media counts, and its clicks report the bound entry to onOpen or onOverflow.
 */
package com.ixrovel.smartplaylist.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.ixrovel.smartplaylist.R
import com.ixrovel.smartplaylist.data.PlaylistWithCounts
import com.ixrovel.smartplaylist.ui.SmartPlaylistFormat
import com.ixrovel.smartplaylist.ui.SmartPlaylistThumbnails

class PlaylistCardAdapter(
    private val onOpen: (PlaylistWithCounts) -> Unit,
    private val onOverflow: (PlaylistWithCounts) -> Unit,
    private val bindAd: ((View, NativeAd) -> Unit)? = null,
) : ListAdapter<PlaylistCardAdapter.Row, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Card is a data class, so two cards are equal when their entries are equal. Ad is a plain
     * class, so two ad rows are equal only when they are the same object.
     */
    sealed class Row {
        data class Card(val entry: PlaylistWithCounts) : Row()
        class Ad(val ad: NativeAd) : Row()
    }

    private var entries: List<PlaylistWithCounts> = emptyList()
    private var nativeAd: NativeAd? = null

    fun setEntries(list: List<PlaylistWithCounts>) {
        entries = list
        rebuildRows()
    }

    fun setNativeAd(ad: NativeAd?) {
        // Passing the same ad object again skips the rebuild. Passing null removes the ad row on
        // the next submit.
        if (nativeAd === ad) return
        nativeAd = ad
        rebuildRows()
    }

    private fun rebuildRows() {
        val rows = entries.map { Row.Card(it) }.toMutableList<Row>()
        val ad = nativeAd
        // The ad is inserted only when there are more than AD_POSITION entries. With 9 entries the
        // ad takes index 8 and the ninth card moves to index 9. With exactly 8 entries there is no
        // ad row.
        if (ad != null && bindAd != null && entries.size > AD_POSITION) {
            rows.add(AD_POSITION, Row.Ad(ad))
        }
        // ListAdapter diffs the new rows against the previous list with diffCallback before
        // updating.
        submitList(rows)
    }

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is Row.Card -> TYPE_CARD
        is Row.Ad -> TYPE_AD
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // Any view type other than TYPE_AD inflates a card.
            TYPE_AD -> AdHolder(inflater.inflate(R.layout.sp_item_native_ad, parent, false))
            else -> CardHolder(inflater.inflate(R.layout.sp_item_playlist_card, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val row = getItem(position)) {
            is Row.Card -> (holder as CardHolder).bind(row.entry)
            is Row.Ad -> {
                val adHolder = holder as AdHolder
                // invoke returns Unit, which is non-null, so the run block only executes when
                // bindAd is null. In that case the slot is hidden.
                bindAd?.invoke(adHolder.slot, row.ad) ?: run {
                    adHolder.slot.visibility = View.GONE
                }
            }
        }
    }

    private class AdHolder(view: View) : RecyclerView.ViewHolder(view) {
        val slot: FrameLayout = view.findViewById(R.id.spNativeAdSlot)
    }

    inner class CardHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val cardSpacing = view.resources.getDimensionPixelSize(R.dimen.sp_space_12)
        private val thumb: ImageView = view.findViewById<ImageView>(R.id.spCardThumb).apply {
            // Clipping to the outline lets the view's outline shape trim the thumbnail image.
            clipToOutline = true
        }
        private val title: TextView = view.findViewById(R.id.spCardTitle)
        private val badge: TextView = view.findViewById(R.id.spCardBadge)
        private val overflow: ImageView = view.findViewById(R.id.spCardOverflow)
        private val songIcon: ImageView = view.findViewById(R.id.spCardSongIcon)
        private val songCount: TextView = view.findViewById(R.id.spCardSongCount)
        private val videoIcon: ImageView = view.findViewById(R.id.spCardVideoIcon)
        private val videoCount: TextView = view.findViewById(R.id.spCardVideoCount)
        private val noMedia: TextView = view.findViewById(R.id.spCardNoMedia)
        private val emptySubtitle: TextView = view.findViewById(R.id.spCardEmptySubtitle)

        fun bind(entry: PlaylistWithCounts) {
            val ctx = itemView.context
            // Only the first 35 characters of the name are shown.
            title.text = entry.playlist.name.take(35)
            SmartPlaylistFormat.bindBadge(badge, entry.type)

            val radius = itemView.resources.getDimensionPixelSize(R.dimen.sp_thumb_radius)
            SmartPlaylistThumbnails.loadPath(thumb, entry.coverSource, radius, true)

            // The no-media label shows only when both the video count and the audio count are
            // zero.
            val hasMedia = entry.videoCount > 0 || entry.audioCount > 0
            noMedia.visibility = if (!hasMedia) View.VISIBLE else View.GONE

            if (entry.videoCount > 0) {
                videoIcon.visibility = View.VISIBLE
                videoCount.visibility = View.VISIBLE
                videoCount.text = SmartPlaylistFormat.formatVideoCount(ctx, entry.videoCount)
                // Margins are reassigned on every bind because holders are reused across entries.
                videoIcon.updateLayoutParams<ViewGroup.MarginLayoutParams> { marginStart = 0 }
            } else {
                videoIcon.visibility = View.GONE
                videoCount.visibility = View.GONE
            }

            if (entry.audioCount > 0) {
                songIcon.visibility = View.VISIBLE
                songCount.visibility = View.VISIBLE
                songCount.text = SmartPlaylistFormat.formatSongCount(ctx, entry.audioCount)
                // The song icon is spaced away from the videos only when the video group is
                // visible. For 3 videos and 5 songs the margin is sp_space_12 pixels; for 0 videos
                // it is 0.
                songIcon.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    marginStart = if (entry.videoCount > 0) cardSpacing else 0
                }
            } else {
                songIcon.visibility = View.GONE
                songCount.visibility = View.GONE
            }

            // Listeners are reassigned on every bind so each click reports the entry currently
            // bound, not an earlier one.
            itemView.setOnClickListener { onOpen(entry) }
            overflow.setOnClickListener { onOverflow(entry) }
        }
    }

    companion object {
        private const val TYPE_CARD = 0
        private const val TYPE_AD = 1
        /**
         * AD_POSITION is the row index where the ad row is inserted.
         */
        private const val AD_POSITION = 8

        private val diffCallback = object : DiffUtil.ItemCallback<Row>() {
            // Cards count as the same item when they share a playlist id. Any two ad rows count as
            // the same item, so swapping ads updates that row in place instead of removing and
            // reinserting it.
            override fun areItemsTheSame(oldItem: Row, newItem: Row): Boolean = when {
                oldItem is Row.Card && newItem is Row.Card ->
                    oldItem.entry.playlist.id == newItem.entry.playlist.id
                oldItem is Row.Ad && newItem is Row.Ad -> true
                else -> false
            }

            override fun areContentsTheSame(oldItem: Row, newItem: Row): Boolean = when {
                oldItem is Row.Card && newItem is Row.Card -> oldItem.entry == newItem.entry
                // Ad rows have the same contents only when they hold the identical NativeAd
                // instance.
                oldItem is Row.Ad && newItem is Row.Ad -> oldItem.ad === newItem.ad
                else -> false
            }
        }
    }
}
