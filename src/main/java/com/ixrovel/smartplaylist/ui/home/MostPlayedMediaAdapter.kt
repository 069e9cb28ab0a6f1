/*
 * Binds a flat list of media entities into the shared media row layout. A tap on a row is reported
 * as its position, and a tap on the overflow button as the entity. The adapter keeps its own copy
 * of the list; submitList replaces it wholesale and then rebinds every row. Audio rows matching
 * the playback service's current media id get a tinted title and subtitle plus a running
 * animation, checked at each bind.
 */
package com.ixrovel.smartplaylist.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.ixrovel.music.MusicUtils
import com.ixrovel.smartplaylist.R
import com.ixrovel.smartplaylist.data.MediaType
import com.ixrovel.smartplaylist.data.SmartPlaylistItemEntity
import com.ixrovel.smartplaylist.ui.SmartPlaylistFormat
import com.ixrovel.smartplaylist.ui.SmartPlaylistThumbnails
import com.ixrovel.smartplaylist.ui.textPrimaryColor
import com.ixrovel.smartplaylist.ui.textSecondaryColor

/**
 * List adapter for media rows using the shared media row layout, with a single play tap target;
 * the drag handle and check box of that layout stay hidden.
 */
class MostPlayedMediaAdapter(
    private val onPlay: (Int) -> Unit,
    private val onOverflow: (SmartPlaylistItemEntity) -> Unit,
) : RecyclerView.Adapter<MostPlayedMediaAdapter.MediaHolder>() {

    /**
     * Private copy, so later changes to a list passed to submitList are not seen until that list
     * is submitted again.
     */
    private val items = mutableListOf<SmartPlaylistItemEntity>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.sp_item_media, parent, false)
        return MediaHolder(view)
    }

    override fun onBindViewHolder(holder: MediaHolder, position: Int) {
        holder.bind(items[position], position)
    }

    /**
     * Clears, then copies, so submitting an empty list empties the view. notifyDataSetChanged
     * rebinds all visible rows, which also refreshes their now-playing state.
     */
    fun submitList(newItems: List<SmartPlaylistItemEntity>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    inner class MediaHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleView: TextView = view.findViewById(R.id.spMediaTitle)
        private val subtitleView: TextView = view.findViewById(R.id.spMediaSubtitle)
        private val metaView: TextView = view.findViewById(R.id.spMediaMeta)
        private val typeIconView: ImageView = view.findViewById(R.id.spTypeIcon)
        private val overflowView: ImageView = view.findViewById(R.id.spMediaOverflow)
        private val thumbView: ImageView = view.findViewById<ImageView>(R.id.spThumb).apply {
            clipToOutline = true
        }
        private val playBadgeView: ImageView = view.findViewById(R.id.spPlayBadge)
        private val checkBox: CheckBox = view.findViewById(R.id.spMediaCheck)
        private val dragHandle: ImageView = view.findViewById(R.id.spDragHandle)
        private val nowPlayingView: LottieAnimationView? = view.findViewById(R.id.spNowPlaying)

        init {
            dragHandle.isVisible = false
            checkBox.isVisible = false
        }

        /**
         * The tap listener captures position at bind time. Because items change only through
         * submitList, which rebinds everything, that position stays the row's index into the
         * submitted list.
         */
        fun bind(item: SmartPlaylistItemEntity, position: Int) {
            val context = itemView.context
            val isVideo = item.type == MediaType.VIDEO

            titleView.text = item.title.orEmpty()
            updateNowPlaying(item)
            subtitleView.text = item.subtitle.orEmpty()
            subtitleView.isVisible = !item.subtitle.isNullOrEmpty()

            val formattedDuration = SmartPlaylistFormat.formatDuration(item.durationMs)
            // A non-positive duration is left out, and so is a null format; durationMs 0 with a
            // null format gives empty meta text.
            val meta = listOfNotNull(
                if (item.durationMs > 0L) formattedDuration else null,
                item.format,
            )
            metaView.text = meta.joinToString(context.getString(R.string.sp_count_separator))

            typeIconView.clearColorFilter()
            typeIconView.setImageResource(
                if (isVideo) R.drawable.ic_playlist_item_video else R.drawable.ic_playlist_item_music,
            )

            val radius = itemView.resources.getDimensionPixelSize(R.dimen.sp_thumb_radius)
            SmartPlaylistThumbnails.loadItem(thumbView, item, radius, isIconGrey = true)

            playBadgeView.isVisible = isVideo
            overflowView.isVisible = true

            itemView.setOnClickListener { onPlay(position) }
            overflowView.setOnClickListener { onOverflow(item) }
        }

        private fun updateNowPlaying(item: SmartPlaylistItemEntity) {
            val context = itemView.context
            // Any throw from the service lookup or its calls falls back to null, false and -1, and
            // each of these ends in the plain style.
            val service = runCatching { MusicUtils.service }.getOrNull()
            val isPlaying = runCatching { service?.isPlaying() == true }.getOrDefault(false)
            val playingMediaId = runCatching { service?.getCurrentMediaId() ?: -1L }.getOrDefault(-1L)

            // Only a playing AUDIO entity whose mediaId equals a current id above -1 is
            // highlighted. A matching id while the service is paused, or on a VIDEO entity, stays
            // plain.
            val isCurrent = isPlaying &&
                item.type == MediaType.AUDIO &&
                playingMediaId > -1L &&
                playingMediaId == item.mediaId

            if (isCurrent) {
                val brandColor = ContextCompat.getColor(context, com.ixrovel.music.R.color.red)
                titleView.setTextColor(brandColor)
                subtitleView.setTextColor(brandColor)
                nowPlayingView?.apply {
                    isVisible = true
                    playAnimation()
                }
            } else {
                // Resetting the colors and hiding the animation undoes any highlight a recycled
                // holder may carry from an earlier row; the safe calls cover a layout without the
                // animation view.
                titleView.setTextColor(context.textPrimaryColor)
                subtitleView.setTextColor(context.textSecondaryColor)
                nowPlayingView?.apply {
                    if (isAnimating) pauseAnimation()
                    isVisible = false
                }
            }
        }
    }
}
