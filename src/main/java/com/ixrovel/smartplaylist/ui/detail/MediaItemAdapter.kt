/*
 * Feeds a RecyclerView with playlist item rows plus at most one native-ad row placed at a fixed
 * adapter position, and translates adapter positions to indices into the backing list through
 * toDataIndex. setItems, setNativeAd and the isSelectionMode setter each recompute where the ad
 * row goes before rebinding. While dragging, moveItem reorders the list in place, and
 * notifyOrderChanged later hands the caller a copy of the resulting order. Selection is kept as a
 * set of file paths, so it carries across a refresh for any path still present. Row click handlers
 * look up the current item through bindingAdapterPosition when clicked, not through the position
 * they were bound with.
 */
package com.ixrovel.smartplaylist.ui.detail

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.ixrovel.music.MusicUtils
import com.ixrovel.smartplaylist.R
import com.ixrovel.smartplaylist.data.MediaType
import com.ixrovel.smartplaylist.data.SmartPlaylistItemEntity
import com.ixrovel.smartplaylist.ui.SmartPlaylistFormat
import com.ixrovel.smartplaylist.ui.SmartPlaylistThumbnails
import com.ixrovel.smartplaylist.ui.textPrimaryColor
import com.ixrovel.smartplaylist.ui.textSecondaryColor

/** Rows for a playlist's items. Supports single-mode and multi-select. */
internal class MediaItemAdapter(
    private val onPlay: (Int) -> Unit,
    private val onOverflow: (SmartPlaylistItemEntity) -> Unit,
    private val onSelectionChanged: () -> Unit,
    /** Starts a drag for the row's holder from the item's drag handle. */
    private val onStartDrag: (RecyclerView.ViewHolder) -> Unit,
    private val onOrderChanged: (List<SmartPlaylistItemEntity>) -> Unit,
    /** When false, rows hide the drag handle. */
    private val reorderable: Boolean = true,
    /** Renders the native ad into the in-list slot; null skips ads. */
    private val bindAd: ((android.widget.FrameLayout, NativeAd) -> Unit)? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The real rows in display order; the ad row is never stored here, so its indices differ from
     * adapter positions once the ad is shown.
     */
    private val items: MutableList<SmartPlaylistItemEntity> = mutableListOf()
    /**
     * Keyed by filePath, so rows whose filePath is null all share one entry.
     */
    private val selectedPaths = mutableSetOf<String?>()
    private var selectionMode = false

    // The ad row occupies adapter position [adPosition]; it is never added to [items].
    private var nativeAd: NativeAd? = null
    /**
     * -1 means no ad row; otherwise it holds the adapter position the ad row occupies, starting at
     * AD_POSITION and changed by moveItem.
     */
    private var adPosition: Int = -1

    init {
        setHasStableIds(true)
    }

    /**
     * With 5 items and an ad row the adapter reports 6 positions.
     */
    override fun getItemCount(): Int = items.size + if (adPosition >= 0) 1 else 0

    /**
     * Item ids come from the path's Int hashCode widened to Long, so they can never equal
     * Long.MAX_VALUE - 1; a null path or an unmapped position yields NO_ID.
     */
    override fun getItemId(position: Int): Long {
        // The ad row's id must never collide with a (filePath-based) id.
        if (position == adPosition) return Long.MAX_VALUE - 1
        // Stable identity from the item's file path.
        val item = items.getOrNull(toDataIndex(position)) ?: return RecyclerView.NO_ID
        return item.filePath?.hashCode()?.toLong() ?: RecyclerView.NO_ID
    }

    /**
     * Returns null for the ad row, because toDataIndex maps it to -1 and getOrNull(-1) is null.
     */
    fun getItemAt(position: Int): SmartPlaylistItemEntity? = items.getOrNull(toDataIndex(position))

    /** The number of real items (excludes the in-list ad row). */
    val dataCount: Int get() = items.size

    override fun getItemViewType(position: Int): Int =
        if (position == adPosition) VIEW_TYPE_AD else VIEW_TYPE_ITEM

    fun isAdHolder(holder: RecyclerView.ViewHolder): Boolean = holder is AdHolder

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_AD) {
            AdHolder(inflater.inflate(R.layout.sp_item_native_ad, parent, false))
        } else {
            MediaHolder(inflater.inflate(R.layout.sp_item_media, parent, false))
        }
    }

    /**
     * The ad slot is collapsed when either the ad or the binder is absent, so an empty frame takes
     * no space.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AdHolder) {
            val ad = nativeAd
            val binder = bindAd
            if (ad != null && binder != null) binder.invoke(holder.adSlot, ad)
            else holder.adSlot.visibility = View.GONE
            return
        }
        // Positions that map to -1 or past the end of items bind nothing.
        val item = items.getOrNull(toDataIndex(position)) ?: return
        (holder as MediaHolder).bind(item, position)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(newItems: List<SmartPlaylistItemEntity>) {
        items.clear()
        items.addAll(newItems)
        // Drop selections that no longer exist after a refresh.
        selectedPaths.retainAll(items.map { it.filePath }.toSet())
        adPosition = computeAdPosition()
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setNativeAd(ad: NativeAd?) {
        // Compared by identity, so passing the same ad instance again changes nothing.
        if (nativeAd === ad) return
        nativeAd = ad
        val newPos = computeAdPosition()
        // The full rebind happens only when the ad row appears, disappears or changes position.
        if (newPos != adPosition) {
            adPosition = newPos
            // A full rebind keeps data-row coordinates correct.
            notifyDataSetChanged()
        }
    }

    /**
     * With an ad and a binder present, selection mode off and 3 items, the ad row sits at position
     * 3, after all three items; with 2 items there is no ad row.
     */
    private fun computeAdPosition(): Int =
        if (nativeAd != null && bindAd != null && !selectionMode && items.size >= AD_INTERVAL) {
            AD_POSITION
        } else {
            -1
        }

    val selectedCount: Int get() = selectedPaths.size

    /**
     * Results follow list order, not the order in which rows were selected.
     */
    fun getSelectedItems(): List<SmartPlaylistItemEntity> =
        items.filter { it.filePath in selectedPaths }

    var isSelectionMode: Boolean
        get() = selectionMode
        @SuppressLint("NotifyDataSetChanged")
        set(enabled) {
            // Setting the current value returns early, with no rebind and no callback.
            if (selectionMode == enabled) return
            selectionMode = enabled
            // Leaving selection mode drops every selection.
            if (!enabled) selectedPaths.clear()
            // Selection mode hides the ad row, so every position maps directly to an item while
            // the user selects; the ad comes back on exit.
            adPosition = computeAdPosition()
            notifyDataSetChanged()
            onSelectionChanged()
        }

    /**
     * Takes adapter positions, as reported during a drag, not list indices.
     */
    fun moveItem(from: Int, to: Int) {
        if (from == to) return
        // The ad row is never moved itself; when it is the drag target, slide
        // it into the source slot instead of touching [items].
        if (from == adPosition) return
        // For example, with the ad at 3 and a row dragged from 2 to 3, adPosition becomes 2 and
        // items is untouched; position 3 then maps back to list index 2, which is the dragged row.
        if (to == adPosition) {
            adPosition = from
            notifyItemMoved(from, to)
            return
        }
        // With the ad at 3, a move from 5 to 1 becomes list indices 4 and 1.
        val fromData = toDataIndex(from)
        val toData = toDataIndex(to)
        if (fromData in items.indices && toData in items.indices) {
            // The item is removed and then reinserted, which matches the step-by-step moves a drag
            // reports.
            items.add(toData, items.removeAt(fromData))
            notifyItemMoved(from, to)
        }
    }

    // Passes a snapshot of the adapter's current order.
    fun notifyOrderChanged() {
        // A copy is passed so that later moves do not change the list the callback received.
        val currentItems = items.toList()
        onOrderChanged(currentItems)
    }

    fun getItemsSnapshot(): List<SmartPlaylistItemEntity> = items.toList()

    @SuppressLint("NotifyDataSetChanged")
    fun selectAll(select: Boolean) {
        selectedPaths.clear()
        // Calling with false leaves nothing selected.
        if (select) selectedPaths.addAll(items.map { it.filePath })
        notifyDataSetChanged()
        onSelectionChanged()
    }

    private fun toggleSelection(item: SmartPlaylistItemEntity, position: Int) {
        // remove returns false when the path was absent, in which case it is added; this toggles
        // with one lookup.
        if (!selectedPaths.remove(item.filePath)) selectedPaths.add(item.filePath)
        // Only this row rebinds, because the ad position does not change while selecting.
        notifyItemChanged(position)
        onSelectionChanged()
    }

    inner class MediaHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val dragHandle: ImageView = view.findViewById(R.id.spDragHandle)
        private val thumb: ImageView = view.findViewById(R.id.spThumb)
        private val playBadge: ImageView = view.findViewById(R.id.spPlayBadge)
        private val titleView: TextView = view.findViewById(R.id.spMediaTitle)
        private val subtitleView: TextView = view.findViewById(R.id.spMediaSubtitle)
        private val typeIcon: ImageView = view.findViewById(R.id.spTypeIcon)
        private val metaView: TextView = view.findViewById(R.id.spMediaMeta)
        private val overflowButton: ImageView = view.findViewById(R.id.spMediaOverflow)
        private val checkBox: CheckBox = view.findViewById(R.id.spMediaCheck)
        private val nowPlayingView: LottieAnimationView? = view.findViewById(R.id.spNowPlaying)
        private fun updateNowPlaying(item: SmartPlaylistItemEntity) {
            val context = itemView.context
            // Each service call is wrapped, so a missing or failing service counts as not playing
            // with no media id.
            val service = runCatching { MusicUtils.service }.getOrNull()
            val playing = runCatching { service?.isPlaying() == true }.getOrDefault(false)
            val playingId = runCatching { service?.getCurrentMediaId() ?: -1L }.getOrDefault(-1L)
            // Only audio rows are compared with the current media id, and a negative id never
            // matches.
            val isNowPlaying = playing && item.type == MediaType.AUDIO &&
                    playingId > -1L && playingId == item.mediaId
            if (isNowPlaying) {
                val red = ContextCompat.getColor(context, com.ixrovel.music.R.color.red)
                titleView.setTextColor(red)
                subtitleView.setTextColor(red)
                nowPlayingView?.apply {
                    visibility = View.VISIBLE
                    playAnimation()
                }
            } else {
                titleView.setTextColor(context.textPrimaryColor)
                subtitleView.setTextColor(context.textSecondaryColor)
                nowPlayingView?.apply {
                    // Cancelling only a running animation keeps a recycled row from showing a
                    // stale indicator.
                    if (isAnimating) cancelAnimation()
                    visibility = View.GONE
                }
            }
        }
        init {
            // Clip the thumbnail to its outline (rounded corners).
            thumb.clipToOutline = true
        }

        @SuppressLint("ClickableViewAccessibility")
        fun bind(item: SmartPlaylistItemEntity, position: Int) {
            val context = itemView.context
            val isVideo = item.type == MediaType.VIDEO

            titleView.text = item.title.orEmpty()
            // Show the now-playing indicator and recolor the row title/subtitle when
            // this audio row is the track currently playing in the shared service.
            updateNowPlaying(item)
            subtitleView.text = item.subtitle.orEmpty()
            // The subtitle line is hidden when the subtitle is null or empty, not left blank.
            subtitleView.isVisible = !item.subtitle.isNullOrEmpty()

            // Duration and the format share the meta line.
            val duration = SmartPlaylistFormat.formatDuration(item.durationMs)
            val separator = context.getString(R.string.sp_count_separator)
            // A zero duration is left out, so durationMs 0 with format "MP3" shows just "MP3"; a
            // row with neither shows an empty line.
            metaView.text = listOfNotNull(
                duration.takeIf { item.durationMs > 0 },
                item.format,
            ).joinToString(separator)

            // Type glyph for video vs audio.
            typeIcon.clearColorFilter()
            typeIcon.setImageResource(
                if (isVideo) R.drawable.ic_playlist_item_video else R.drawable.ic_playlist_item_music,
            )

            // Album art / video thumbnail.
            val thumbRadius = itemView.resources
                .getDimensionPixelSize(R.dimen.sp_thumb_radius)
            SmartPlaylistThumbnails.loadItem(thumb, item, thumbRadius, true)
            playBadge.isVisible = isVideo

            val isSelected = item.filePath in selectedPaths
            // The highlight needs selection mode as well, so a path kept selected never colours a
            // row outside selection mode.
            if (selectionMode && isSelected) {
                itemView.setBackgroundResource(R.drawable.sp_bg_selected_row)
            } else {
                itemView.setBackgroundResource(android.R.color.transparent)
            }

            checkBox.isVisible = selectionMode
            checkBox.isChecked = isSelected
            // In selection mode the trailing overflow menu and the drag handle
            // are replaced by the checkbox — hide them, and disable dragging.
            overflowButton.isVisible = !selectionMode
            // INVISIBLE keeps the handle's space in selection mode so row content does not shift,
            // while GONE removes it when reordering is off.
            dragHandle.visibility = when {
                !reorderable -> View.GONE
                selectionMode -> View.INVISIBLE
                else -> View.VISIBLE
            }

            itemView.setOnClickListener {
                // The position is read at click time because drags and ad moves can shift rows
                // without rebinding them.
                val pos = bindingAdapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                val dataIndex = toDataIndex(pos)
                val current = items.getOrNull(dataIndex) ?: return@setOnClickListener
                if (selectionMode) {
                    toggleSelection(current, pos)
                } else {
                    // onPlay receives the index into items, not the adapter position, so the ad
                    // row never offsets it.
                    onPlay(dataIndex)
                }
            }
            itemView.setOnLongClickListener {
                if (!selectionMode) {
                    // The path is added before selection mode turns on, so the setter's rebind
                    // shows the row checked and onSelectionChanged already counts it.
                    selectedPaths.add(item.filePath)
                    isSelectionMode = true
                }
                true
            }
            overflowButton.setOnClickListener {
                val pos = bindingAdapterPosition
                val current =
                    if (pos == RecyclerView.NO_POSITION) null else items.getOrNull(toDataIndex(pos))
                // Falls back to the item captured at bind time when the holder has no current
                // position.
                onOverflow(current ?: item)
            }
            // Drag starts only on this explicit handle.
            dragHandle.setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN && !selectionMode) {
                    onStartDrag(this)
                }
                // Returning false leaves the touch event unconsumed for other handlers.
                false
            }
        }
    }

    /** Native-ad row. */
    private class AdHolder(view: View) : RecyclerView.ViewHolder(view) {
        val adSlot: android.widget.FrameLayout = view.findViewById(R.id.spNativeAdSlot)
    }

    /**
     * Map a RecyclerView adapter position to an index into [items]; the ad row
     * at [adPosition] maps to -1.
     */
    private fun toDataIndex(adapterPosition: Int): Int {
        // With the ad at 3, position 2 maps to 2, position 3 to -1 and position 4 to 3; without an
        // ad every position maps to itself.
        val ad = adPosition
        if (ad >= 0 && adapterPosition >= ad) {
            if (adapterPosition == ad) return -1
            return adapterPosition - 1
        }
        return adapterPosition
    }

    companion object {
        const val VIEW_TYPE_ITEM = 0
        const val VIEW_TYPE_AD = 1
        const val AD_POSITION = 3
        /**
         * Used in computeAdPosition as the minimum number of items before any ad row is shown.
         */
        const val AD_INTERVAL = 3
    }
}
