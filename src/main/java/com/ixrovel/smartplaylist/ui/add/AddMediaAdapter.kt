/*
 * Drives a RecyclerView that shows either folders or media items, never both at once. showFolders
 * and showMediaItems switch the mode, reset all state and rebind every row. Media rows show as
 * added when their file path is in a shared set. A tap does not change that set: it only reports
 * the wanted new state through onToggle, so the caller must then call markAdded or markRemoved.
 * Those calls post a payload to each matching row, and the payload bind turns it into a short icon
 * and background animation instead of a full rebind.
 */
package com.ixrovel.smartplaylist.ui.add

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.smartplaylist.R
import com.ixrovel.smartplaylist.data.MediaFolder
import com.ixrovel.smartplaylist.data.MediaType
import com.ixrovel.smartplaylist.data.SmartPlaylistItemEntity
import com.ixrovel.smartplaylist.ui.SmartPlaylistFormat
import com.ixrovel.smartplaylist.ui.SmartPlaylistThumbnails
import com.ixrovel.smartplaylist.ui.cardBackgroundColor
import com.ixrovel.smartplaylist.ui.textSecondaryColor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * onToggle receives the tapped item and true when it should become added, false when it should be
 * removed. onOpenFolder receives the tapped folder.
 */
internal class AddMediaAdapter(
    private val onToggle: (SmartPlaylistItemEntity, Boolean) -> Unit,
    private val onOpenFolder: (MediaFolder) -> Unit,
    private val folderKindSupplier: () -> MediaType,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only one of these two lists holds data at a time; each show method clears the other one.
     */
    private val mediaItems = ArrayList<SmartPlaylistItemEntity>()
    private val folders = ArrayList<MediaFolder>()
    /**
     * Added state is keyed by file path, so rows that share a path always show the same state and
     * animate together.
     */
    private val addedPaths = HashSet<String>()
    /**
     * This flag chooses both the view type and which list supplies the item count.
     */
    private var showingFolders = false

    /**
     * Every position gets the same view type, so folder rows and media rows are never mixed in one
     * list.
     */
    override fun getItemViewType(position: Int): Int =
        if (showingFolders) VIEW_FOLDER else VIEW_MEDIA

    override fun getItemCount(): Int =
        if (showingFolders) folders.size else mediaItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_FOLDER -> FolderHolder(
                inflater.inflate(R.layout.sp_item_folder, parent, false),
            )
            else -> MediaHolder(
                inflater.inflate(R.layout.sp_item_add_media, parent, false),
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FolderHolder -> holder.bind(folders[position], folderKindSupplier())
            is MediaHolder -> holder.bind(mediaItems[position])
        }
    }

    /**
     * Only a media row with a known payload is animated. An empty payload list, an unknown payload
     * or a folder row goes to super, which falls back to the full two-argument bind. If both
     * payloads are queued for one row, the added animation runs because it is checked first.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        if (holder is MediaHolder && payloads.isNotEmpty()) {
            when {
                payloads.contains(PAYLOAD_ADDED) -> holder.animateToAdded()
                payloads.contains(PAYLOAD_REMOVED) -> holder.animateToRemoved()
                else -> super.onBindViewHolder(holder, position, payloads)
            }
            return
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * The added set is emptied here too, so added state does not carry over into folder mode.
     */
    fun showFolders(items: List<MediaFolder>) {
        showingFolders = true
        folders.clear()
        folders.addAll(items)
        mediaItems.clear()
        addedPaths.clear()
        notifyDataSetChanged()
    }

    /**
     * The given paths are copied into the adapter's own set, replacing any earlier added state.
     */
    fun showMediaItems(
        items: List<SmartPlaylistItemEntity>,
        initialAddedPaths: Set<String>,
    ) {
        showingFolders = false
        mediaItems.clear()
        mediaItems.addAll(items)
        folders.clear()
        addedPaths.clear()
        addedPaths.addAll(initialAddedPaths)
        notifyDataSetChanged()
    }

    /**
     * Keeps list order and returns only items whose path is in the set. A path in the set with no
     * matching item adds nothing, and two items sharing a path are both returned.
     */
    fun getAddedItems(): List<SmartPlaylistItemEntity> =
        mediaItems.filter { item -> item.filePath in addedPaths }

    fun markAdded(filePath: String) {
        // add returns false when the path is already present, so a repeated call posts no payload.
        // Otherwise every row with that path is notified, found by scanning the whole list.
        if (!addedPaths.add(filePath)) return
        mediaItems.forEachIndexed { index, item ->
            if (item.filePath == filePath) notifyItemChanged(index, PAYLOAD_ADDED)
        }
    }

    fun markRemoved(filePath: String) {
        // remove returns false for a path that was not added, so no removal animation runs for it.
        if (!addedPaths.remove(filePath)) return
        mediaItems.forEachIndexed { index, item ->
            if (item.filePath == filePath) notifyItemChanged(index, PAYLOAD_REMOVED)
        }
    }

    fun clearAdded() {
        // When nothing is added there is nothing to redraw. Otherwise every row is fully rebound,
        // with no animation.
        if (addedPaths.isEmpty()) return
        addedPaths.clear()
        notifyDataSetChanged()
    }

    inner class FolderHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val iconView: ImageView = view.findViewById(R.id.spFolderIcon)
        private val nameView: TextView = view.findViewById(R.id.spFolderName)
        private val metaView: TextView = view.findViewById(R.id.spFolderMeta)

        fun bind(folder: MediaFolder, folderKind: MediaType) {
            val context = itemView.context
            nameView.text = folder.name
            // The meta text is the item count, then the last-modified time (read as epoch
            // milliseconds) in the shared date format, joined with the separator string.
            metaView.text = listOf(
                SmartPlaylistFormat.formatItemCount(context, folder.itemCount),
                dateFormat.format(Date(folder.lastModified)),
            ).joinToString(context.getString(R.string.sp_count_separator))
            val tint = ContextCompat.getColor(context, R.color.sp_accent)
            iconView.setColorFilter(tint)
            // The listener is set again on each bind so that it captures the folder now shown by
            // this recycled holder.
            itemView.setOnClickListener { onOpenFolder(folder) }
        }
    }

    inner class MediaHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val thumbView = view.findViewById<ImageView>(R.id.spAddThumb)
        private val playBadge = view.findViewById<ImageView>(R.id.spAddPlayBadge)
        private val titleView = view.findViewById<TextView>(R.id.spAddTitle)
        private val subtitleView = view.findViewById<TextView>(R.id.spAddSubtitle)
        private val typeIcon = view.findViewById<ImageView>(R.id.spAddTypeIcon)
        private val metaView = view.findViewById<TextView>(R.id.spAddMeta)
        private val toggleContainer: View = view.findViewById(R.id.spAddToggleContainer)
        private val toggleIcon = view.findViewById<ImageView>(R.id.spAddToggle)
        private val doneIcon = view.findViewById<ImageView>(R.id.spAddDone)

        /**
         * Holds the running highlight fade so that a rebind or a new animation can cancel it.
         */
        private var backgroundAnimator: ValueAnimator? = null

        fun bind(item: SmartPlaylistItemEntity) {
            val context = itemView.context
            val isVideo = item.type == MediaType.VIDEO

            titleView.text = item.title.orEmpty()
            subtitleView.text = item.subtitle.orEmpty()
            subtitleView.visibility = if (item.subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE

            // Each part is dropped when missing: duration only when above zero, format only when
            // non-null, size only when above zero. For example, durationMs 0, format "mp3" and
            // sizeBytes 0 give just "mp3"; with all three missing the text is empty.
            metaView.text = listOfNotNull(
                SmartPlaylistFormat.formatDuration(item.durationMs).takeIf { item.durationMs > 0 },
                item.format,
                item.sizeBytes.takeIf { it > 0 }?.let { Formatter.formatShortFileSize(context, it) },
            ).joinToString(context.getString(R.string.sp_count_separator))

            // Any type other than VIDEO gets the music icon and tint.
            typeIcon.setImageResource(
                if (isVideo) {
                    R.drawable.ic_playlist_item_video
                } else {
                    R.drawable.ic_playlist_item_music
                },
            )
            typeIcon.setColorFilter(
                ContextCompat.getColor(
                    context,
                    if (isVideo) R.color.sp_badge_video_text else R.color.sp_badge_music_text,
                ),
            )

            val radius = context.resources.getDimensionPixelSize(R.dimen.sp_thumb_radius)
            SmartPlaylistThumbnails.loadItem(thumbView, item, radius, isIconGrey = true)
            playBadge.visibility = if (isVideo) View.VISIBLE else View.GONE

            // A recycled holder may still be animating for another item. Cancelling every
            // animation and resetting background, rotation, alpha and scale makes the row show
            // only this item's state.
            backgroundAnimator?.cancel()
            backgroundAnimator = null
            itemView.setBackgroundColor(context.cardBackgroundColor)
            toggleContainer.animate().cancel()
            toggleIcon.animate().cancel()
            doneIcon.animate().cancel()
            toggleContainer.rotation = 0f

            // Added rows show only the done icon. Otherwise only the add icon shows, and its image
            // and tint are set again here.
            if (item.filePath in addedPaths) {
                toggleIcon.visibility = View.GONE
                toggleIcon.alpha = 0f
                toggleIcon.scaleX = 1f
                toggleIcon.scaleY = 1f
                toggleIcon.rotation = 0f
                doneIcon.visibility = View.VISIBLE
                doneIcon.alpha = 1f
                doneIcon.scaleX = 1f
                doneIcon.scaleY = 1f
                doneIcon.rotation = 0f
            } else {
                toggleIcon.visibility = View.VISIBLE
                toggleIcon.alpha = 1f
                toggleIcon.scaleX = 1f
                toggleIcon.scaleY = 1f
                toggleIcon.rotation = 0f
                toggleIcon.setImageResource(R.drawable.ic_playlist_add_media)
                toggleIcon.setColorFilter(context.textSecondaryColor)
                doneIcon.visibility = View.GONE
                doneIcon.alpha = 0f
                doneIcon.scaleX = 1f
                doneIcon.scaleY = 1f
                doneIcon.rotation = 0f
            }

            // The set is read when the tap happens, not at bind time, so a row marked after
            // binding still reports the right direction.
            val onClick = View.OnClickListener {
                val alreadyToggled = item.filePath in addedPaths
                onToggle(item, !alreadyToggled)
            }
            // The same listener is set on the row and on each toggle view, so a tap on any of them
            // toggles.
            itemView.setOnClickListener(onClick)
            toggleContainer.setOnClickListener(onClick)
            toggleIcon.setOnClickListener(onClick)
            doneIcon.setOnClickListener(onClick)
        }

        /**
         * Starts from the not-added look, with the add icon opaque and the done icon transparent,
         * then cross-fades. The add icon fades out while turning 45 degrees over 380 ms and is
         * then hidden. The done icon fades in over 420 ms, and the row background flashes.
         */
        fun animateToAdded() {
            val context = itemView.context
            animateBackground(context)
            toggleContainer.animate().cancel()
            toggleIcon.animate().cancel()
            doneIcon.animate().cancel()
            toggleContainer.rotation = 0f
            toggleIcon.visibility = View.VISIBLE
            toggleIcon.alpha = 1f
            toggleIcon.rotation = 0f
            toggleIcon.scaleX = 1f
            toggleIcon.scaleY = 1f
            doneIcon.visibility = View.VISIBLE
            doneIcon.alpha = 0f
            doneIcon.rotation = 0f
            doneIcon.scaleX = 1f
            doneIcon.scaleY = 1f

            // A cancelled ViewPropertyAnimator skips its end action, so bind and animateToRemoved
            // set visibility themselves instead of relying on hideToggle.
            toggleIcon.animate()
                .alpha(0f)
                .rotation(45f)
                .setDuration(380L)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .withEndAction { hideToggle() }
                .start()

            doneIcon.animate()
                .alpha(1f)
                .setDuration(420L)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .start()
        }

        /**
         * Plays the reverse with no background flash. The done icon fades out over 380 ms and is
         * then hidden, while the add icon fades in and turns from 45 degrees back to 0 over 420
         * ms.
         */
        fun animateToRemoved() {
            val context = itemView.context
            backgroundAnimator?.cancel()
            backgroundAnimator = null
            itemView.setBackgroundColor(context.cardBackgroundColor)
            toggleContainer.animate().cancel()
            toggleIcon.animate().cancel()
            doneIcon.animate().cancel()
            toggleContainer.rotation = 0f

            doneIcon.visibility = View.VISIBLE
            doneIcon.alpha = 1f
            doneIcon.rotation = 0f
            doneIcon.scaleX = 1f
            doneIcon.scaleY = 1f
            toggleIcon.visibility = View.VISIBLE
            // The image and tint are set here because bind sets them only for rows bound as not
            // added.
            toggleIcon.setImageResource(R.drawable.ic_playlist_add_media)
            toggleIcon.setColorFilter(context.textSecondaryColor)
            toggleIcon.alpha = 0f
            toggleIcon.rotation = 45f
            toggleIcon.scaleX = 1f
            toggleIcon.scaleY = 1f

            doneIcon.animate()
                .alpha(0f)
                .setDuration(380L)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .withEndAction { hideDone() }
                .start()

            toggleIcon.animate()
                .alpha(1f)
                .rotation(0f)
                .setDuration(420L)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .start()
        }

        // Fades the row from a highlight colour back to the card background.
        private fun animateBackground(context: Context) {
            // The background jumps to the highlight at once, waits the 180 ms start delay, then
            // blends to the card colour with ArgbEvaluator over 600 ms, about 780 ms in all.
            val highlightColor = ContextCompat.getColor(context, R.color.sp_neutral_soft)
            val endColor = context.cardBackgroundColor
            // Cancelling fires the old animator's end listener, which clears the field; this
            // happens before the new animator is assigned, so the new one is not cleared.
            backgroundAnimator?.cancel()
            backgroundAnimator = ValueAnimator.ofObject(ArgbEvaluator(), highlightColor, endColor).apply {
                duration = 600L
                startDelay = 180L
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener { animator ->
                    itemView.setBackgroundColor(animator.animatedValue as Int)
                }
                // onAnimationEnd also runs after cancel, so even a cancelled fade leaves the card
                // colour and clears the field.
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        itemView.setBackgroundColor(endColor)
                        backgroundAnimator = null
                    }
                })
            }
            // A ValueAnimator does not update during its start delay, so the highlight is set
            // directly to show during those 180 ms.
            itemView.setBackgroundColor(highlightColor)
            backgroundAnimator?.start()
        }

        /**
         * Rotation is reset so the icon starts upright the next time it is shown.
         */
        private fun hideToggle() {
            toggleIcon.visibility = View.GONE
            toggleIcon.rotation = 0f
        }

        private fun hideDone() {
            doneIcon.visibility = View.GONE
            doneIcon.rotation = 0f
        }
    }

    private companion object {
        const val VIEW_MEDIA = 0
        const val VIEW_FOLDER = 1

        /**
         * Payloads are matched with contains on the payload list, so these two values must stay
         * distinct.
         */
        const val PAYLOAD_ADDED = "payload_added"
        const val PAYLOAD_REMOVED = "payload_removed"

        /**
         * One shared formatter for all folder rows gives day, short month name and four-digit
         * year. It uses the default locale as read when the companion object is first used.
         */
        val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
    }
}
