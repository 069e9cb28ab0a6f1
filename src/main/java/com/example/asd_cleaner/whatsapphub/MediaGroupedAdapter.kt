/*
 * Shows a flat list that mixes String date headers with MediaItem cells in a RecyclerView: view
 * type 0 is a header and everything else is type 1. Selection state is stored on the MediaItem
 * objects. Every change goes through setSelected and ends in notifySelectionChanged, which reports
 * the selected count to selectionListener. A header's group is the run of MediaItems after it,
 * found by scanning positions, so header checkboxes and refreshes depend on list order. Artwork
 * and durations load on IO from a Main-bound scope and are cached per URI string, and a view tag
 * keeps stale results off recycled holders.
 */
package com.example.asd_cleaner.whatsapphub

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.util.LruCache
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.asd_cleaner.cleaner.data.MediaItem
import com.example.asd_cleaner.cleaner.formatSizeOneDecimal
import com.example.asd_cleaner.cleaner.openVideoPlayer
import com.example.asd_cleaner.cleaner.openFileWithChooser
import com.example.asd_cleaner.cleaner.openPhotoViewer
import com.example.asd_cleaner.databinding.ItemMediaGridBinding
import com.example.asd_cleaner.databinding.ItemMediaHeaderBinding
import com.velvodor.fenster.model.BaseFile
import com.velvodor.fenster.model.VideoFileInfo
import com.ixrovel.themelibrary.R
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MediaGroupedAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Turning selection mode off clears the flag on every item. Setting the value it already has
     * returns early, so there is no full rebind and no listener call.
     */
    var selectionMode = false
        set(value) {
            if (field == value) return
            field = value

            if (!value) {
                items.filterIsInstance<MediaItem>().forEach {
                    setSelected(it, false)
                }
            }

            // A full rebind is needed because every cell and header shows or hides its checkbox
            // based on this flag.
            notifyDataSetChanged()
            notifySelectionChanged()
        }

    /**
     * String entries are headers and MediaItem entries are cells. Any other type gets view type 1,
     * but onBindViewHolder binds nothing for it.
     */
    private val items = ArrayList<Any>()

    /**
     * The SupervisorJob keeps one failed artwork or duration load from cancelling the others.
     * onDetachedFromRecyclerView cancels it.
     */
    private val job = SupervisorJob()
    /**
     * Main dispatcher, so code after each withContext(IO) can touch views and the unsynchronized
     * caches.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /* ================= CALLBACKS ================= */

    var selectionListener: ((Int) -> Unit)? = null
    /**
     * Receives every audio item in list order, across all groups, plus the index of the tapped one
     * (0 if it is not found).
     */
    var audioClickListener: ((List<MediaItem.Audio>, Int) -> Unit)? = null
    /**
     * Invoked only outside selection mode; see the long-click handler in ItemViewHolder.
     */
    var longClickListener: ((MediaItem) -> Unit)? = null

    /* ================= CACHES ================= */

    private val durationCache = mutableMapOf<String, Long>()

    /** LRU artwork cache (~4 MB) with size-aware accounting */
    private val artworkCache = object : LruCache<String, Bitmap>(
        4 * 1024 * 1024
    ) {
        // Counting bytes makes the 4 MB limit a memory budget rather than an entry count. For
        // example, a 512x512 RGB_565 bitmap is 524,288 bytes, so eight of them fill the cache.
        override fun sizeOf(key: String, value: Bitmap) = value.byteCount
    }

    /** URIs we already tried and failed to extract artwork from, so we stop re-querying */
    private val artworkMisses = LinkedHashSet<String>()

    /* ================= THUMBNAIL HELPERS ================= */

    /**
     * Decodes an embedded picture byte array without blowing up memory: bounds-only pass
     * first, then a sample-size pass targeted at ~512 px on the longest edge.
     */
    private fun decodeSampledBitmap(bytes: ByteArray): Bitmap? {
        // The bounds-only pass fills outWidth and outHeight without allocating pixels.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)

        var sample = 1
        val longest = maxOf(bounds.outWidth, bounds.outHeight)
        // Doubles the sample until the longest edge fits within 512. For 2000 px: 2000 > 512 gives
        // 2, 1000 > 512 gives 4, and 500 stops the loop, so the result is about 500 px. If the
        // bounds pass fails, the dimensions are negative and the sample stays 1.
        while (longest / sample > 512) sample *= 2

        return BitmapFactory.decodeByteArray(
            bytes, 0, bytes.size,
            BitmapFactory.Options().apply {
                inSampleSize = sample
                // RGB_565 uses two bytes per pixel and drops alpha.
                inPreferredConfig = Bitmap.Config.RGB_565
            }
        )
    }

    /** Extracts embedded artwork from a media file, if present. Blocking — never call on main. */
    private fun extractEmbeddedArtwork(context: Context, uri: Uri): Bitmap? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(context, uri)
            val bytes = retriever.embeddedPicture ?: return null
            decodeSampledBitmap(bytes)
        } catch (_: Exception) {
            null
        } finally {
            try {
                retriever.release()
            } catch (_: Exception) {
            }
        }
    }

    /**
     * System thumbnail via the content resolver (Android Q and above only). Blocking — never
     * call on main.
     */
    private fun loadSystemThumbnail(context: Context, uri: Uri): Bitmap? {
        // ContentResolver.loadThumbnail exists only from API 29. Below that this returns null, so
        // such URIs fall back to the embedded picture alone.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                context.contentResolver.loadThumbnail(uri, Size(256, 256), null)
            } catch (_: Exception) {
                null
            }
        } else {
            null
        }
    }

    /**
     * The system thumbnail is tried only when no embedded picture could be decoded.
     */
    private fun loadArtwork(context: Context, uri: Uri): Bitmap? =
        extractEmbeddedArtwork(context, uri) ?: loadSystemThumbnail(context, uri)

    /* ================= DURATION HELPERS ================= */

    private fun loadDuration(context: Context, uri: Uri): Long {
        // Returns 0 when the duration key is missing, cannot be parsed or the retriever throws.
        // bindDuration treats 0 as "hide the label".
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(context, uri)
            retriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_DURATION
            )?.toLongOrNull() ?: 0L
        } catch (_: Exception) {
            0L
        } finally {
            try {
                retriever.release()
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Integer division drops milliseconds. For example, 3,725,000 ms is 3725 s, which gives
     * 1:02:05. 65,000 ms has no hours and gives 1:05.
     */
    private fun formatDuration(ms: Long): String {
        val totalSec = ms / 1000
        val h = totalSec / 3600
        val m = (totalSec % 3600) / 60
        val s = totalSec % 60
        return if (h > 0)
            String.format(Locale.getDefault(), "%d:%02d:%02d", h, m, s)
        else
            String.format(Locale.getDefault(), "%d:%02d", m, s)
    }

    /* ================= SELECTION HELPERS ================= */

    private fun isSelectable(media: MediaItem): Boolean {
        // Despite the name, this returns the item's current selected flag. The when has no else
        // branch, so a new MediaItem subtype needs a branch here and in setSelected.
        return when (media) {
            is MediaItem.Image -> media.isSelected
            is MediaItem.Video -> media.isSelected
            is MediaItem.Audio -> media.isSelected
            is MediaItem.Document -> media.isSelected
            is MediaItem.Gif -> media.isSelected
            is MediaItem.Sticker -> media.isSelected
        }
    }

    /**
     * Mutates the item in place without any adapter notification. Callers must notify and call
     * notifySelectionChanged themselves.
     */
    private fun setSelected(media: MediaItem, selected: Boolean) {
        when (media) {
            is MediaItem.Image -> media.isSelected = selected
            is MediaItem.Video -> media.isSelected = selected
            is MediaItem.Audio -> media.isSelected = selected
            is MediaItem.Document -> media.isSelected = selected
            is MediaItem.Gif -> media.isSelected = selected
            is MediaItem.Sticker -> media.isSelected = selected
        }
    }

    /** Counts the media items that are currently selected. */
    private fun countSelectableItems(): Int =
        items.count { it is MediaItem && isSelectable(it) }

    /**
     * Scans the whole list on each call to count selected items.
     */
    private fun notifySelectionChanged() {
        selectionListener?.invoke(countSelectableItems())
    }

    /**
     * Returns the selected items in list order.
     */
    fun getSelectableItems(): List<MediaItem> =
        items.filterIsInstance<MediaItem>().filter { isSelectable(it) }

    /**
     * The flag is set even if indexOf (equality-based) does not find the item, and the listener is
     * still told. The header is refreshed so its all-checked state is recomputed.
     */
    fun selectItem(media: MediaItem) {
        setSelected(media, true)
        val pos = items.indexOf(media)
        if (pos >= 0) {
            notifyItemChanged(pos)
            val headerPos = findHeaderPosition(pos)
            if (headerPos != -1) notifyItemChanged(headerPos)
        }
        notifySelectionChanged()
    }

    /**
     * Acts as a toggle. With 3 of 5 selected, some are unselected, so all 5 become selected. With
     * 5 of 5 selected, all are cleared. selectionMode is not changed.
     */
    fun selectAll() {
        val mediaItems = items.filterIsInstance<MediaItem>()
        if (mediaItems.isEmpty()) return

        // If any item isn't selected yet, select everything. Otherwise deselect all.
        val selectAll = mediaItems.any { !isSelectable(it) }
        mediaItems.forEach { setSelected(it, selectAll) }

        notifyDataSetChanged()
        notifySelectionChanged()
    }

    /**
     * Walks backwards to the nearest String entry. Returns -1 when no header precedes the
     * position.
     */
    private fun findHeaderPosition(itemPos: Int): Int {
        for (i in itemPos - 1 downTo 0) {
            if (items[i] is String) return i
        }
        return -1
    }

    /**
     * Collects consecutive MediaItem positions after the header, stopping at the first non-media
     * entry, which is normally the next header. A header that is last or followed by another
     * header gets an empty list.
     */
    private fun getGroupItemPositions(headerPos: Int): List<Int> {
        val list = mutableListOf<Int>()
        for (i in headerPos + 1 until items.size) {
            if (items[i] is MediaItem) list.add(i) else break
        }
        return list
    }

    /**
     * Indexes items directly, so a position outside 0 until itemCount throws.
     */
    fun isHeaderPosition(position: Int) =
        getItemViewType(position) == 0

    /* ================= SUBMIT LIST ================= */

    fun submitList(newList: List<Any>) {
        // Replaces the contents wholesale. The incoming MediaItem objects keep their isSelected
        // flags, so the reported count reflects them immediately.
        items.clear()
        items.addAll(newList)
        notifyDataSetChanged()
        notifySelectionChanged()
    }

    /* ================= ADAPTER ================= */

    override fun getItemCount() = items.size

    /**
     * The header/cell decision is by runtime type only.
     */
    override fun getItemViewType(position: Int) =
        if (items[position] is String) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            HeaderViewHolder(
                ItemMediaHeaderBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        } else {
            ItemViewHolder(
                ItemMediaGridBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }
    }

    /**
     * Cancels every pending artwork and duration coroutine when the adapter leaves its
     * RecyclerView.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        job.cancel()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        // A holder and item whose types do not match are left unbound.
        if (holder is HeaderViewHolder && item is String)
            holder.bind(item)
        else if (holder is ItemViewHolder && item is MediaItem)
            holder.bind(item)
    }

    /* ================= HEADER VH ================= */

    inner class HeaderViewHolder(
        private val binding: ItemMediaHeaderBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(date: String) {
            binding.headerTitle.text = date

            // Header checkboxes follow selectionMode just like cell checkboxes.
            binding.headerCheckbox.visibility =
                if (selectionMode) View.VISIBLE else View.GONE

            val pos = bindingAdapterPosition
            val groupPositions = if (pos != RecyclerView.NO_POSITION)
                getGroupItemPositions(pos) else emptyList()

            // A header with no items shows unchecked, because all() on an empty list would
            // otherwise be true.
            val allChecked = groupPositions.isNotEmpty() &&
                    groupPositions.all { isSelectable(items[it] as MediaItem) }

            binding.headerCheckbox.isChecked = allChecked

            // Reassigned on each bind. The adapter position is reread at click time because the
            // bind-time value can be stale after list changes.
            binding.headerCheckbox.setOnClickListener {
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener

                // A CheckBox toggles itself before its click listener runs, so this is already the
                // new state for the whole group.
                val checked = binding.headerCheckbox.isChecked
                val groupItems = getGroupItemPositions(position)

                groupItems.forEach {
                    setSelected(items[it] as MediaItem, checked)
                }

                // Covers the header plus its items. For a header at 4 with 3 items, positions 4 to
                // 7 rebind.
                notifyItemRangeChanged(position, groupItems.size + 1)
                notifySelectionChanged()
            }
        }
    }

    /* ================= ITEM VH ================= */

    inner class ItemViewHolder(
        private val binding: ItemMediaGridBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Every branch resets the image, label, checkbox and listeners, because holders are reused
         * across different media types.
         */
        fun bind(media: MediaItem) {

            /* -------- IMAGE LOAD -------- */

            when (media) {
                is MediaItem.Audio ->
                    bindArtwork(media.uri, com.example.asd_cleaner.R.drawable.music_2x)
                is MediaItem.Document ->
                    bindArtwork(media.uri, com.example.asd_cleaner.R.drawable.document_2x)
                is MediaItem.Image ->
                    loadImage(media.uri, com.example.asd_cleaner.R.drawable.photo_place)
                is MediaItem.Video ->
                    loadImage(media.uri, com.example.asd_cleaner.R.drawable.video_palce)
                is MediaItem.Gif ->
                    loadImage(media.uri, com.example.asd_cleaner.R.drawable.gif_place)

                is MediaItem.Sticker ->
                    loadImage(media.uri, com.example.asd_cleaner.R.drawable.sticker_place)
            }

            /* -------- PLAY ICON -------- */

            binding.playIcon.visibility =
                if (media is MediaItem.Video)
                    // Only videos get the play overlay.
                    View.VISIBLE else View.GONE

            /* -------- DURATION LABEL / META -------- */

            when (media) {
                is MediaItem.Video -> bindDuration(media.uri)
                is MediaItem.Audio -> bindDuration(media.uri)
                is MediaItem.Document ->
                    showDocumentName(media.sizeLong.formatSizeOneDecimal())
                else -> hideDuration()
            }

            /* -------- VISIBILITY -------- */

            binding.checkbox.visibility =
                if (selectionMode) View.VISIBLE else View.GONE

            // The checkbox mirrors the model flag, so recycled holders do not carry over another
            // item's state.
            binding.checkbox.isChecked = isSelectable(media)

            /* -------- CLICK LOGIC -------- */

            binding.checkbox.setOnClickListener {
                // The checkbox has already toggled itself, so its current state is passed through.
                toggleSelection(media, binding.checkbox.isChecked)
            }

            // A row tap does not go through the checkbox, so in selection mode the new state is
            // computed and shown here before being applied.
            binding.root.setOnClickListener {
                if (selectionMode) {
                    val newState = !binding.checkbox.isChecked
                    binding.checkbox.isChecked = newState
                    toggleSelection(media, newState)
                } else {
                    openMedia(media)
                }
            }

            // In selection mode the long press returns false and is not consumed.
            binding.root.setOnLongClickListener {
                if (!selectionMode) {
                    longClickListener?.invoke(media)
                    true
                } else false
            }
        }

        /**
         * Only the header is refreshed. This cell's checkbox already shows the new state.
         */
        private fun toggleSelection(media: MediaItem, selected: Boolean) {
            setSelected(media, selected)
            val pos = bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                val headerPos = findHeaderPosition(pos)
                if (headerPos != -1) notifyItemChanged(headerPos)
            }
            notifySelectionChanged()
        }

        /* ================= MEDIA VIEWERS ================= */

        private fun openMedia(media: MediaItem) {
            // Routes by subtype: images, GIFs and stickers share the photo viewer, and documents
            // go to a chooser.
            val context = binding.root.context

            when (media) {

                is MediaItem.Image,
                is MediaItem.Gif,
                is MediaItem.Sticker ->
                    openImageViewer(media)

                is MediaItem.Video ->
                    playVideo(media)

                is MediaItem.Audio ->
                    openAudioPlayer(media)

                is MediaItem.Document ->
                    openFileWithChooser(context, media.uri)
            }
        }

        private fun openImageViewer(media: MediaItem) {

            // Without a FragmentActivity context the tap does nothing.
            val activity = binding.root.context as? FragmentActivity ?: return

            // The viewer pages through every image, GIF and sticker in the adapter, across all
            // date groups, in list order.
            val imageList: MutableList<MediaItem> =
                (items.filterIsInstance<MediaItem>())
                    .filter {
                        it is MediaItem.Image ||
                                it is MediaItem.Gif ||
                                it is MediaItem.Sticker
                    }
                    .toMutableList()

            // Falls back to the first page if the tapped item is not found.
            val position = imageList.indexOf(media)
                .takeIf { it >= 0 } ?: 0

            val mediaStoreList = imageList.mapNotNull { item ->
                when (item) {
                    is MediaItem.Image -> item.toMediaStoreData()
                    is MediaItem.Gif -> item.toMediaStoreData()
                    is MediaItem.Sticker -> item.toMediaStoreData()
                    else -> null
                }
            }

            openPhotoViewer(activity, position, mediaStoreList)
        }

        private fun playVideo(media: MediaItem.Video) {

            val ctx = binding.root.context

            // One VideoFileInfo is built per video in list order, so it lines up with the index
            // computed below.
            val videoList =
                (items.filterIsInstance<MediaItem.Video>())
                    .mapIndexed { _, v ->
                        VideoFileInfo().apply {

                            createdTime = 0L
                            file_name = v.name
                            file_path = v.uri.toString()
                            isDirectory = false
                            uri = v.uri
                            setFindDuplicate(false)

                            // Only the size comes from the item. The other arguments are fixed
                            // values.
                            fileInfo = BaseFile.FileInfo(0, 0, v.sizeLong, -1L, 0L, R.array.video)

                            increment()
                        }
                    }

            // Index among videos only, not among all adapter positions. It falls back to 0.
            val index = items
                .filterIsInstance<MediaItem.Video>()
                .indexOf(media)
                .takeIf { it >= 0 } ?: 0

            openVideoPlayer(ctx, index, videoList)
        }

        private fun openAudioPlayer(media: MediaItem.Audio) {

            val audios = items
                .filterIsInstance<MediaItem.Audio>()

            val index = audios.indexOf(media)
                .takeIf { it >= 0 } ?: 0

            audioClickListener?.invoke(audios, index)
        }

        /* ================= LOADERS ================= */

        private fun loadImage(uri: Uri, placeholder: Int) {

            /* IMPORTANT:
               prevents glide center_inside state leaking
               into gallery thumbnails due to viewholder reuse */

            binding.itemImg.scaleType = ImageView.ScaleType.CENTER_CROP
            // Clearing the tag makes any pending artwork coroutine for this holder's previous URI
            // fail its tag check, so it cannot overwrite the Glide image.
            binding.itemImg.tag = null

            // Glide replaces any earlier request on this view. The centerInside transform resizes
            // the bitmap itself; the view's scaleType stays CENTER_CROP.
            Glide.with(binding.itemImg.context)
                .load(uri)
                .placeholder(placeholder)
                .error(placeholder)
                .fallback(placeholder)
                .centerInside()
                .into(binding.itemImg)
        }

        /**
         * Shared bind path for audio + document: shows [placeholderRes] immediately, then
         * re-uses a cached artwork bitmap or loads one off the main thread.
         */
        private fun bindArtwork(uri: Uri, placeholderRes: Int) {
            // The tag must be set before any async work. The coroutine applies its bitmap only if
            // the tag still equals this key when it finishes.
            val key = uri.toString()
            showPlaceholder(placeholderRes)
            binding.itemImg.tag = key

            // A cache hit is applied synchronously, with no coroutine.
            artworkCache.get(key)?.let {
                applyArtwork(it)
                return
            }

            // Artwork already failed to load for this URI — don't re-query every time this
            // row is recycled back into view.
            if (key in artworkMisses) return

            val appContext = binding.root.context.applicationContext

            // In-flight loads are not de-duplicated, so binding the same URI twice before the
            // first load finishes starts two loads.
            scope.launch {
                val thumb = withContext(Dispatchers.IO) {
                    loadArtwork(appContext, uri)
                }

                // A failed load is remembered, so later binds of this URI keep the placeholder
                // without retrying.
                if (thumb == null) {
                    artworkMisses.add(key)
                    return@launch
                }

                // Cached even if the holder has moved on, so the next bind of this URI hits the
                // cache.
                artworkCache.put(key, thumb)

                // The holder may now show a different item; only apply the bitmap if it still
                // shows this one.
                if (binding.itemImg.tag == key) {
                    applyArtwork(thumb)
                }
            }
        }

        private fun applyArtwork(bitmap: Bitmap) {
            // Clearing Glide stops an earlier Glide request from replacing this bitmap when it
            // completes.
            Glide.with(binding.itemImg.context).clear(binding.itemImg)
            binding.itemImg.scaleType = ImageView.ScaleType.CENTER_CROP
            binding.itemImg.setImageBitmap(bitmap)
        }

        /* -------- DURATION -------- */

        private fun bindDuration(uri: Uri) {
            // The same tag check as the artwork loader, applied to the duration label.
            val key = uri.toString()

            binding.tvDuration.tag = key

            // A cached 0 means the lookup failed earlier, so the label stays hidden and no reload
            // runs.
            durationCache[key]?.let {
                binding.tvDuration.visibility =
                    if (it > 0) View.VISIBLE else View.GONE

                if (it > 0)
                    binding.tvDuration.text = formatDuration(it)

                return
            }

            // Hidden until the duration arrives, so a recycled label does not show the previous
            // item's time.
            binding.tvDuration.visibility = View.GONE

            val appContext = binding.root.context.applicationContext

            scope.launch {

                val ms = withContext(Dispatchers.IO) {
                    loadDuration(appContext, uri)
                }

                // Zero is cached too, so failed lookups are not repeated on rebind.
                durationCache[key] = ms

                if (binding.tvDuration.tag == key && ms > 0) {
                    binding.tvDuration.visibility = View.VISIBLE
                    binding.tvDuration.text = formatDuration(ms)
                }
            }
        }

        private fun hideDuration() {
            // Clearing the tag makes a pending duration coroutine skip its write to this label.
            binding.tvDuration.tag = null
            binding.tvDuration.visibility = View.GONE
        }

        /**
         * Shows whatever text it is given in the duration label. bind passes the formatted file
         * size.
         */
        private fun showDocumentName(name: String) {
            binding.tvDuration.tag = null
            binding.tvDuration.text = name
            binding.tvDuration.visibility = View.VISIBLE
        }

        private fun showPlaceholder(resId: Int) {
            Glide.with(binding.itemImg.context).clear(binding.itemImg)
            // Placeholders are drawn CENTER_INSIDE, while loaded artwork switches to CENTER_CROP
            // in applyArtwork.
            binding.itemImg.scaleType = ImageView.ScaleType.CENTER_INSIDE
            binding.itemImg.setImageResource(resId)
        }
    }

    companion object
}
