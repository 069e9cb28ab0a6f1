/*
 * Feeds a RecyclerView list of video folders in one of two modes. In default mode two fixed rows
 * come first, All Videos at position 0 and Playlists at 1, so folder i sits at position i + 2. In
 * expanded mode only folders are shown, at position == index, in a larger layout. getItemViewType
 * and getItemCount both follow the expanded flag, onBindViewHolder sends each position to the
 * matching bind method, and the click handler maps the position back to a folder or opens another
 * screen. The show* toggles decide which parts go into each folder's subtitle, which is joined
 * with " · ".
 */
package com.ixrovel.music

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velvodor.fenster.model.VideoFolderinfo
import com.ixrovel.music.fragments.VideoFolderFragment
import com.ixrovel.music.hamburger.RecentAddActivity
import com.ixrovel.music.videoplayer.databinding.LayoutFolderItemExpandedBinding
import com.ixrovel.music.videoplayer.databinding.LayoutFolderItemNewBinding
import com.ixrovel.music.videoplaylist.PlaylistActivity
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * A null items list counts as empty. allVideoCount and newVideosCount appear only on the All
 * Videos row.
 */
class VideoFolderAdapter(
    private var items: MutableList<VideoFolderinfo>?,
    private var activity: Activity?,
    private var allVideoCount: Int,
    private val listener: VideoFolderFragment.OnListFragmentInteractionListener?,
    private val newVideosCount: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Maps folder names to drawables; built once in init and searched without regard to case by
     * getFolderIcon.
     */
    private var iconMap:HashMap<String, Int>? = null

    /**
     * The display toggles are read only when a row binds, and the setters do not notify the
     * adapter, so rows already on screen keep their old subtitle until they are bound again.
     */
    private var showDate: Boolean = false
        fun setShowDate(value: Boolean) { showDate = value }

    private var showResolution: Boolean = false
        fun setShowResolution(value: Boolean) { showResolution = value }

    private var showFileSize: Boolean = false
        fun setShowFileSize(value: Boolean) { showFileSize = value }

    private var showCount: Boolean = true
        fun setShowCount(value: Boolean) { showCount = value }

    companion object {
        private const val ITEM_TYPE_DEFAULT = 0
        private const val ITEM_TYPE_EXPANDED = 1
    }

    /**
     * Changes the row count and the mapping from position to folder, so after setExpanded the
     * caller must refresh the whole list before positions are valid again.
     */
    private var expanded: Boolean = false

    init {
        initIconMap()
    }

    fun setExpanded(value: Boolean) { expanded = value }

    fun getActivity(): Activity? = activity

    private fun initIconMap() {
        val keys = arrayOf(
            "Whatsapp", "Download", "Whatsapp", "Movies",
            "Camera", "Bluetooth", "Rocks", "Telegram", "Saved Status"
        )
        iconMap = hashMapOf<String, Int>().also { map ->
            map[keys[0]] = R.drawable.ic_whatsaap
            map[keys[1]] = R.drawable.ic_downloads
            map[keys[2]] = R.drawable.ic_whatsaap
            map[keys[3]] = R.drawable.ic_movies
            map[keys[4]] = R.drawable.ic_camera
            map[keys[5]] = R.drawable.ic_bluetooth
            map[keys[6]] = R.drawable.ic_downloads
            map[keys[7]] = R.drawable.ic_telegram
            map[keys[8]] = R.drawable.ic_downloads
            // This extra key sends a folder with exactly that name, in any case, to the generic
            // folder icon.
            map["@j*u#8jdh*"] = R.drawable.ic_folder
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(activity)
        return if (viewType == ITEM_TYPE_EXPANDED) {
            VhExpandedViewHolder(LayoutFolderItemExpandedBinding.inflate(inflater, parent, false))
        } else {
            VhViewHolder(LayoutFolderItemNewBinding.inflate(inflater, parent, false))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every row gets the same type; in default mode positions 0 and 1 reuse VhViewHolder
        // through different bind methods.
        return if (expanded) ITEM_TYPE_EXPANDED else ITEM_TYPE_DEFAULT
    }

    inner class VhExpandedViewHolder(private val binding: LayoutFolderItemExpandedBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * A null entry returns before any view is touched.
         */
        fun bind(info: VideoFolderinfo?) {
            info ?: return

            // ICON
            val iconRes = getFolderIcon(info.folderName)
            // A non-positive id leaves the current icon in place.
            if (iconRes > 0) binding.chExpFolderIcon.setImageResource(iconRes)

            // TITLE
            binding.chExpFolderTitle.text = info.folderName

            // SUBTITLE (info row)
            val infoParts = buildList {
                if (isShowCount()) {
                    add(binding.root.context.getString(R.string.items_count, info.fileCount.toString()))
                }
                if(isShowFileSize() && info.fileSize>0) {
                    try {
                        val sizeStr = Formatter.formatFileSize(getActivity(), info.fileSize)
                        add(sizeStr)
                    } catch (_: Exception) {
                    }
                }
                if(isShowDate() && info.last_modified>0) {
                    try {
                        // last_modified is read as epoch milliseconds through Date(long), in the
                        // device locale.
                        val format = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())
                        val dateStr = format.format(Date(info.last_modified))
                        add(dateStr)
                    } catch (_: Exception) {
                    }
                }
                if(isShowResolution() && !TextUtils.isEmpty(info.resolutionFlags)) {
                    add(info.resolutionFlags)
                }
            }
            binding.chExpFolderSubtitle.text = infoParts.joinToString(" · ")

            // PREVIEW THUMBNAIL
            if (!TextUtils.isEmpty(info.thumbnailPath) && ThemeUtils.isActivityAlive(getActivity())) {
                try {
                    val thumbUri = Uri.fromFile(File(info.thumbnailPath))
                    Glide.with(getActivity()!!).load(thumbUri).placeholder(R.drawable.video_placeholder)
                        .error(R.drawable.video_placeholder)
                        .into(binding.chExpThumb1)

                    binding.chExpDuration1.text = if (!TextUtils.isEmpty(info.resolutionFlags))
                        info.resolutionFlags else "HD"
                    binding.chExpDuration1.visibility = android.view.View.VISIBLE
                } catch (_: Exception) {
                }
            } else {
                if (ThemeUtils.isActivityAlive(getActivity())) Glide.with(getActivity()!!).clear(binding.chExpThumb1)
                binding.chExpThumb1.setImageResource(R.drawable.video_placeholder)
                binding.chExpDuration1.visibility = android.view.View.GONE
            }

            // PREVIEW
            if (ThemeUtils.isActivityAlive(getActivity())) {
                try {
                    // The load source is either a file Uri or a drawable resource id, which
                    // Glide's load accepts alike.
                    val previewUri = if (!TextUtils.isEmpty(info.thumbnailPath))
                        Uri.fromFile(File(info.thumbnailPath))
                    else R.drawable.video_placeholder

                    Glide.with(getActivity()!!).load(previewUri).placeholder(R.drawable.video_placeholder)
                        .error(R.drawable.video_placeholder).into(binding.chExpThumb2)

                    binding.chExpDuration2.setText(R.string.preview_badge)
                    binding.chExpDuration2.visibility = android.view.View.VISIBLE
                } catch (_: Exception) {
                }
            }
        }
    }

    inner class VhViewHolder(private val binding: LayoutFolderItemNewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Uses the counts given to the constructor; the badge appears only when newVideosCount is
         * above 0.
         */
        fun bindAllVideos() {
            binding.imgFolderIcon.setImageResource(com.ixrovel.music.videoplayer.R.drawable.new_home_video_ic)
            binding.folderTitle.text = getActivity()?.getString(R.string.ham_all_video)
            binding.videoCount.text = binding.root.context.getString(
                R.string.items_count,
                getAllVideoCount().toString()
            )

            // New Videos Badge
            if (getNewVideosCount() > 0) {
                binding.tvNewTag.visibility = android.view.View.VISIBLE
                binding.tvNewTag.text = binding.root.context.getString(
                    R.string.new_items_count,
                    getNewVideosCount().toString()
                )
            } else {
                binding.tvNewTag.visibility = android.view.View.GONE
            }
        }

        fun bindPlaylists() {
            binding.imgFolderIcon.setImageResource(com.ixrovel.music.videoplayer.R.drawable.ic_playlist_new)
            binding.folderTitle.text = getActivity()?.getString(R.string.playlists)
            // The playlists row always shows a count of "0" and never a badge.
            binding.videoCount.text = binding.root.context.getString(R.string.items_count, "0")
            binding.tvNewTag.visibility = android.view.View.GONE
        }

        fun bindFolder() {
            // Position 5 maps to folderIndex 3, that is items[3]. An index outside the list
            // returns early and leaves the recycled row's old content on screen.
            val position = bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }
                ?: adapterPosition
            val folderIndex = position - 2
            val folderList = getItems() ?: return
            if (folderIndex !in folderList.indices) return

            val info: VideoFolderinfo? = folderList[folderIndex]
            // ICON
            val iconRes = getFolderIcon(info?.folderName)
            if (iconRes > 0) binding.imgFolderIcon.setImageResource(iconRes)
            // TITLE
            binding.folderTitle.text = info?.folderName

            // SUBTITLE (info row)
            val infoParts = buildList {
                if (isShowCount()) {
                    add(binding.root.context.getString(R.string.items_count, info?.fileCount.toString()))
                }
                if (isShowFileSize() && (info?.fileSize ?: 0L) > 0L) {
                    try {
                        val sizeStr = Formatter.formatFileSize(getActivity(), info!!.fileSize)
                        add(sizeStr)
                    } catch (_: Exception) {
                    }
                }
                if (isShowDate() && (info?.last_modified ?: 0L) > 0L) {
                    try {
                        val format = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())
                        val dateStr = format.format(Date(info!!.last_modified))
                        add(dateStr)
                    } catch (_: Exception) {
                    }
                }
                if (isShowResolution() && !TextUtils.isEmpty(info?.resolutionFlags)) {
                    add(info!!.resolutionFlags)
                }
            }
            binding.videoCount.text = infoParts.joinToString(" · ")

            // New videos badge
            if (!TextUtils.isEmpty(info?.newFileCount)) {
                binding.tvNewTag.visibility = android.view.View.VISIBLE
                binding.tvNewTag.text = binding.root.context.getString(
                    R.string.new_items_count,
                    info?.newFileCount.toString()
                )
            } else if (!TextUtils.isEmpty(info?.newTag)) {
                binding.tvNewTag.visibility = android.view.View.VISIBLE
                binding.tvNewTag.text = getActivity()?.getString(R.string.new_tag).toString()
            } else {
                binding.tvNewTag.visibility = android.view.View.GONE
            }
        }
    }

    /**
     * Expanded holders bind items[position] directly, while default holders dispatch on position
     * 0, 1 or folder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VhExpandedViewHolder) {
            val list = items
            if (list != null && position in list.indices) {
                holder.bind(list[position])
            }
        } else if (holder is VhViewHolder) {
            when {
                position == 0 -> holder.bindAllVideos()
                position == 1 -> holder.bindPlaylists()
                else -> holder.bindFolder()
            }
        }

        // A new listener is set on every bind. The position is read again at click time so that a
        // row moved since binding opens the right item.
        holder.itemView.setOnClickListener {
            // Falls back to the bound position when the holder has no adapter position
            val clickPosition = holder.bindingAdapterPosition
                .takeIf { it != RecyclerView.NO_POSITION }
                ?: position

            // In expanded mode the click position is itself the folder index and goes to the
            // listener twice, as the index and as the position.
            if (expanded) {
                val list = items ?: return@setOnClickListener
                if (clickPosition !in list.indices) return@setOnClickListener
                listener?.onFolderClicked(list[clickPosition], clickPosition)
                return@setOnClickListener
            }

            when (clickPosition) {
                0 -> { // All Videos
                    // All Videos is started for a result, unlike Playlists.
                    activity?.startActivityForResult(
                        Intent(activity, RecentAddActivity::class.java),  2000
                    )
                }

                1 -> { // Playlists
                    FirebaseAnalyticsUtils.logEventWithParam(activity, "BTN_Playlists", "Coming_From", "Home_Videos")
                    activity?.startActivity(Intent(activity, PlaylistActivity::class.java))
                }

                else -> { // Folders
                    val folderIndex = clickPosition - 2
                    val list = items ?: return@setOnClickListener
                    if (folderIndex !in list.indices) return@setOnClickListener
                    // The listener gets the folder and the adapter position, not the folder index;
                    // for example, a click at position 4 sends items[2] with 4.
                    listener?.onFolderClicked(list[folderIndex], clickPosition)
                }
            }
        }
    }

    /**
     * Five folders give 7 rows in default mode and 5 in expanded mode; a null list gives 2 or 0.
     */
    override fun getItemCount(): Int {
        return if (expanded) {
            items?.size ?: 0
        } else {
            // +2 for All Videos and Playlists
            (items?.size ?: 0) + 2
        }
    }

    /**
     * Lower-cases the name and each key with Locale.ROOT and scans the map; a null name, a null
     * map or an unmatched name gives the generic folder icon.
     */
    fun getFolderIcon(name: String?): Int {
        if (name == null || iconMap == null) return R.drawable.ic_folder
        val lower = name.lowercase(Locale.ROOT)
        for ((key, value) in iconMap!!) {
            if (key.lowercase(Locale.ROOT) == lower) return value
        }
        return R.drawable.ic_folder
    }

    /**
     * This and the accessors below let the inner holders read adapter state.
     */
    fun getNewVideosCount(): Int {
        return newVideosCount
    }

    fun getItems(): MutableList<VideoFolderinfo>? {
        return items
    }

    fun getAllVideoCount(): Int {
        return allVideoCount
    }

    fun isShowDate(): Boolean {
        return showDate
    }

    fun isShowResolution(): Boolean {
        return showResolution
    }

    fun isShowFileSize(): Boolean {
        return showFileSize
    }

    fun isShowCount(): Boolean {
        return showCount
    }
}
