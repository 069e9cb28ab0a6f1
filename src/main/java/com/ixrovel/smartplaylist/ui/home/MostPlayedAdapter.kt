/*
 * Shows a sectioned list in which header rows and media rows are interleaved in one flat rows
 * list, each kind with its own view type, holder and layout. Media rows carry their section type
 * and their index within that section. A tap sends either the items list (AUDIO sections) or the
 * videos list (any other section type) with that index to the matching callback, while the
 * overflow button passes only the entity. Audio rows whose media id matches what the playback
 * service is currently playing are tinted and show an animation; this is read from the service at
 * bind time. The callbacks and lists are lateinit, so rows must be assigned before the list is
 * laid out and the callbacks before any tap.
 */
package com.ixrovel.smartplaylist.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.ixrovel.music.MediaPlaybackService
import com.ixrovel.music.MusicUtils
import com.ixrovel.smartplaylist.R
import com.ixrovel.smartplaylist.data.MediaType
import com.ixrovel.smartplaylist.data.SmartPlaylistItemEntity
import com.ixrovel.smartplaylist.ui.SmartPlaylistFormat
import com.ixrovel.smartplaylist.ui.SmartPlaylistThumbnails
import com.ixrovel.smartplaylist.ui.textPrimaryColor
import com.ixrovel.smartplaylist.ui.textSecondaryColor

class MostPlayedAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives the videos list and the tapped row's indexInSection; it is called for every media
     * row whose section type is not AUDIO.
     */
    public lateinit var onVideoClick: ((List<SmartPlaylistItemEntity>, Int) -> Unit)

    public lateinit var onOverflow: ((SmartPlaylistItemEntity) -> Unit)

    /**
     * Receives the items list, not rows, together with the tapped row's indexInSection, so for
     * AUDIO rows that index must point into items.
     */
    public lateinit var onAudioClick: ((List<SmartPlaylistItemEntity>, Int) -> Unit)

    /**
     * Audio section list that is only handed to onAudioClick; display comes solely from rows.
     */
    public lateinit var items: List<SmartPlaylistItemEntity>

    /**
     * Flat display order, read on every count, view-type lookup and bind; reading it before
     * assignment throws UninitializedPropertyAccessException.
     */
    public lateinit var rows: List<Row>

    /**
     * Video section list handed to onVideoClick; for a row whose section type is not AUDIO,
     * indexInSection must be a valid position in it.
     */
    public lateinit var videos: List<SmartPlaylistItemEntity>

    public override fun getItemCount(): Int {
        return rows.size
    }

    /**
     * Returns 0 for headers and 1 for media rows. onCreateViewHolder treats 0 as a header and
     * every other value as media, so the two mappings must stay in step.
     */
    public override fun getItemViewType(position: Int): Int {
        val row: Row = rows.get(position)
        if (row is Row.Header) {
            return 0
        }
        if (row is Row.MediaItem) {
            return 1
        }
        // Unreachable while Row has only these two subclasses.
        throw NoWhenBranchMatchedException()
    }

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row: Row = rows.get(position)
        // The holder casts hold because RecyclerView binds only a holder created for this
        // position's view type. Passing position == 0 means only a header in the very first row
        // gets the sp_space_4 top padding.
        if (row is Row.Header) {
            val header: Row.Header = row
            (holder as HeaderHolder).bind(header, position == 0)
        } else {
            if (row !is Row.MediaItem) {
                throw NoWhenBranchMatchedException()
            }
            val mediaRow: Row.MediaItem = row
            (holder as MediaHolder).bind(mediaRow)
        }
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.getContext())
        if (viewType == 0) {
            val view: View = inflater.inflate(R.layout.sp_item_most_played_header, parent, false)
            return HeaderHolder(view)
        }
        val view: View = inflater.inflate(R.layout.sp_item_media, parent, false)
        return MediaHolder(view)
    }

    /**
     * Not inner, because it needs nothing from the adapter.
     */
    private class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val countView: TextView = view.findViewById<TextView>(R.id.spMostPlayedHeaderCount)

        private val titleView: TextView = view.findViewById<TextView>(R.id.spMostPlayedHeaderTitle)

        public fun bind(header: Row.Header, isFirst: Boolean) {
            titleView.setText(header.getTitle())
            countView.setText(header.getCountText())
            // The top padding is sp_space_4 only for the first row and sp_space_20 for later
            // headers. Horizontal padding is forced to 0 on every bind, replacing any padding set
            // in the layout.
            val topPx: Int = if (isFirst) this.itemView.getResources().getDimensionPixelSize(R.dimen.sp_space_4) else this.itemView.getResources().getDimensionPixelSize(R.dimen.sp_space_20)
            val bottomPx: Int = this.itemView.getResources().getDimensionPixelSize(R.dimen.sp_space_8)
            this.itemView.setPadding(0, topPx, 0, bottomPx)
        }
    }

    /**
     * Inner, so its click handlers can reach the adapter's callbacks and lists when tapped.
     */
    private inner class MediaHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val checkBox: CheckBox = view.findViewById<CheckBox>(R.id.spMediaCheck)

        private val dragHandle: ImageView = view.findViewById<ImageView>(R.id.spDragHandle)

        private val metaView: TextView = view.findViewById<TextView>(R.id.spMediaMeta)

        private val nowPlayingView: LottieAnimationView? = view.findViewById<LottieAnimationView>(R.id.spNowPlaying)

        private val overflowView: ImageView = view.findViewById<ImageView>(R.id.spMediaOverflow)

        private val playBadgeView: ImageView = view.findViewById(R.id.spPlayBadge)

        private val subtitleView: TextView = view.findViewById<TextView>(R.id.spMediaSubtitle)

        private val thumbView: ImageView = view.findViewById<ImageView>(R.id.spThumb)

        private val titleView: TextView = view.findViewById<TextView>(R.id.spMediaTitle)

        private val typeIconView: ImageView = view.findViewById<ImageView>(R.id.spTypeIcon)

        /**
         * Routes on the row's sectionType, not on the entity's own type. The lists are read at tap
         * time, so a list swapped after bind is the one that gets sent.
         */
        private fun onItemClick(item: Row.MediaItem, adapter: MostPlayedAdapter, view: View) {
            if (item.getSectionType() == MediaType.AUDIO) {
                adapter.onAudioClick.invoke(adapter.items, item.getIndexInSection())
            } else {
                adapter.onVideoClick.invoke(adapter.videos, item.getIndexInSection())
            }
        }

        private fun onOverflowClick(adapter: MostPlayedAdapter, entity: SmartPlaylistItemEntity, view: View) {
            adapter.onOverflow.invoke(entity)
        }

        /**
         * Each service call is wrapped so that any throw counts as not playing. A row is
         * highlighted only when the service reports playing, the entity is AUDIO, and the current
         * id is above -1 and equals its mediaId. For example, a VIDEO entity with a matching
         * mediaId stays plain. The state is read only here, so it changes on screen only when the
         * row is rebound.
         */
        private fun updateNowPlaying(item: SmartPlaylistItemEntity) {
            val context: Context = this.itemView.getContext()
            var service: MediaPlaybackService? = try {
                MusicUtils.service
            } catch (e: Throwable) {
                null
            }
            val isPlaying: Boolean = try {
                service != null && service.isPlaying()
            } catch (e: Throwable) {
                false
            }
            val playingMediaId: Long = try {
                service?.getCurrentMediaId() ?: -1L
            } catch (e: Throwable) {
                -1L
            }
            // This reset branch restores the default colors and hides the animation, because a
            // recycled holder may still carry the highlight from an earlier row. The animation
            // view is nullable to allow for a layout without it.
            if (!isPlaying || item.type != MediaType.AUDIO || playingMediaId <= -1 || playingMediaId != item.mediaId) {
                this.titleView.setTextColor(context.textPrimaryColor)
                this.subtitleView.setTextColor(context.textSecondaryColor)
                val lottie: LottieAnimationView? = this.nowPlayingView
                if (lottie != null) {
                    if (lottie.isAnimating()) {
                        lottie.pauseAnimation()
                    }
                    lottie.setVisibility(View.GONE)
                    return
                }
                return
            }
            val red: Int = ContextCompat.getColor(context, com.ixrovel.music.R.color.red)
            this.titleView.setTextColor(red)
            this.subtitleView.setTextColor(red)
            val lottie: LottieAnimationView? = this.nowPlayingView
            if (lottie != null) {
                lottie.setVisibility(View.VISIBLE)
                lottie.playAnimation()
            }
        }

        /**
         * Every visible property and both listeners are set here on each bind, so nothing from a
         * row previously shown by this holder survives recycling.
         */
        public fun bind(row: Row.MediaItem) {
            val item: Row.MediaItem = row
            val entity: SmartPlaylistItemEntity = row.getEntity()
            val context: Context = this.itemView.getContext()
            val isVideo: Boolean = entity.type == MediaType.VIDEO
            titleView.setText(entity.title.orEmpty())
            updateNowPlaying(entity)
            subtitleView.setText(entity.subtitle.orEmpty())
            subtitleView.setVisibility(if (!entity.subtitle.isNullOrEmpty()) View.VISIBLE else View.GONE)
            val formattedDuration: String = SmartPlaylistFormat.formatDuration(entity.durationMs)
            // Duration is dropped when durationMs is 0 or negative, and format is dropped when
            // null. For example, durationMs 0 with format "MP3" shows just "MP3", and with both
            // missing the meta text is empty. formatDuration still runs even when its result is
            // discarded.
            val metaParts: List<String> = listOfNotNull(if (entity.durationMs <= 0) null else formattedDuration, entity.format)
            val separatorRef = context.getString(R.string.sp_count_separator)
            metaView.setText(metaParts.joinToString(separatorRef))
            // Clears any color filter left on this recycled view before the icon is set.
            typeIconView.clearColorFilter()
            typeIconView.setImageResource(if (isVideo) R.drawable.ic_playlist_item_video else R.drawable.ic_playlist_item_music)
            val radius: Int = this.itemView.getResources().getDimensionPixelSize(R.dimen.sp_thumb_radius)
            // The final true is the same flag that the other adapter passes by name as isIconGrey.
            SmartPlaylistThumbnails.loadItem(this.thumbView, entity, radius, true)
            playBadgeView.setVisibility(if (isVideo) View.VISIBLE else View.GONE)
            overflowView.setVisibility(View.VISIBLE)
            val adapter: MostPlayedAdapter = this@MostPlayedAdapter
            // Listeners are replaced on every bind so they capture this row and entity, not those
            // of an earlier row.
            itemView.setOnClickListener { view -> onItemClick(item, adapter, view) }
            overflowView.setOnClickListener { view -> onOverflowClick(adapter, entity, view) }
        }

        /**
         * Hides the shared layout's check box and drag handle once per holder; bind never shows
         * them again.
         */
        init {
            checkBox.setVisibility(View.GONE)
            dragHandle.setVisibility(View.GONE)
            thumbView.setClipToOutline(true)
        }
    }

    public companion object {
    }

    /**
     * Rows compare by value, so two rows built from equal fields are equal.
     */
    public sealed class Row {
        public class Header(private val title: String, private val countText: String) : Row() {
            public override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is Row.Header) {
                    return false
                }
                if (this.title != other.title) {
                    return false
                }
                return this.countText == other.countText
            }

            public fun getCountText(): String {
                return this.countText
            }

            public fun getTitle(): String {
                return this.title
            }

            public override fun hashCode(): Int {
                return this.title.hashCode() * 31 + this.countText.hashCode()
            }

            public override fun toString(): String {
                return "Header(title=" + this.title + ", countText=" + this.countText + ")"
            }
        }

        /**
         * Equality includes indexInSection, so the same entity at two indexes gives two unequal
         * rows.
         */
        public class MediaItem(private val entity: SmartPlaylistItemEntity, private val sectionType: MediaType, private val indexInSection: Int) : Row() {
            public override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is Row.MediaItem) {
                    return false
                }
                if (!this.entity.equals(other.entity)) {
                    return false
                }
                if (this.sectionType != other.sectionType) {
                    return false
                }
                return this.indexInSection == other.indexInSection
            }

            public fun getEntity(): SmartPlaylistItemEntity {
                return this.entity
            }

            public fun getIndexInSection(): Int {
                return this.indexInSection
            }

            public fun getSectionType(): MediaType {
                return this.sectionType
            }

            /**
             * Combines the same three fields that equals checks, so equal rows always have equal
             * hashes.
             */
            public override fun hashCode(): Int {
                return (this.entity.hashCode() * 31 + this.sectionType.hashCode()) * 31 + Integer.valueOf(this.indexInSection).hashCode()
            }

            public override fun toString(): String {
                return "MediaItem(entity=" + this.entity + ", sectionType=" + this.sectionType + ", indexInSection=" + this.indexInSection + ")"
            }
        }
    }
}
