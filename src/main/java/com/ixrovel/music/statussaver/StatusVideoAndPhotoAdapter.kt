/*
 * Shows status photos and videos in a RecyclerView list and reports user actions back through
 * OnOpenDownloadScrListener. updateList replaces the whole list, and onBindViewHolder then fills
 * each StatusItemViewHolder with a thumbnail and name. It also sets the NEW tag, age label, save
 * button and overflow menu according to mode (0 for the main tab, 1 for the saved tab). A save tap
 * records the row position in selectedPositions, rebinds that row to show a spinner, and calls
 * onSave. selectedPositions is shared with the caller through getSelectedPositions.
 */
package com.ixrovel.music.statussaver

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.velvodor.fenster.model.StatusMediaType
import com.velvodor.fenster.model.VideoFileInfo
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData
import com.ixrovel.photosgallery.ui.CheckView
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.ui.AppProgressWheel

import es.dmoral.toasty.Toasty

/**
 * type becomes mode: MAIN_TAB (0) rows get save buttons, NEW tags and relative ages, while
 * SAVED_TAB (1) rows get the overflow menu instead.
 */
class StatusVideoAndPhotoAdapter(
    context: Activity,
    mListener: StatusSaverScreenNew,
    listener: OnOpenDownloadScrListener,
    type: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until updateList is called, and getItemCount reports 0 in that case.
     */
    private var items: List<StatusMediaType>? = null
    private var activity: Activity? = context
    private var mListener: StatusSaverScreenNew? = mListener
    private var listener: OnOpenDownloadScrListener? = listener
    private val mode = type
    private val pendingList = ArrayList<Any>()
    private val doneList = ArrayList<Any>()
    /**
     * Row indices whose save is in progress. A position listed here shows the spinner in place of
     * the save button and suppresses the NEW tag, so the entries only make sense against the
     * current list order.
     */
    private val selectedPositions = ArrayList<Int>()

    // Items created after this timestamp get the NEW tag.
    // Long.MAX_VALUE (the default) shows the tag on nothing until set by the activity.
    private var filterTime: Long = Long.MAX_VALUE

    /**
     * Takes effect on the next bind only, because this call does not notify the adapter.
     */
    fun setFilterTime(time: Long) {
        filterTime = time
    }

    /**
     * A time of 0 means unknown: timeAgoLabel hides the label for it, and it can never beat a
     * positive filterTime for the NEW tag.
     */
    private fun createdTimeOf(item: StatusMediaType): Long = when (item) {
        is VideoFileInfo -> item.createdTime
        is MediaStoreData -> item.dateModified ?: 0L
        else -> 0L
    }

    /**
     * Any StatusMediaType other than the two known types counts as not saved.
     */
    private fun isSaved(item: StatusMediaType): Boolean = when (item) {
        is VideoFileInfo -> item.isSavedInStatus
        is MediaStoreData -> item.selected
        else -> false
    }

    /**
     * notifyDataSetChanged rebinds every row. selectedPositions is moved to the new indices of the
     * items being saved, and entries whose item is gone from the new list are dropped.
     */
    fun updateList(updatedDataList: List<StatusMediaType>?) {
        val oldItems = items
        if (oldItems != null) {
            val savingItems = selectedPositions.mapNotNull { oldItems.getOrNull(it) }
            selectedPositions.clear()
            savingItems.forEach { saving ->
                val newPos = updatedDataList?.indexOf(saving) ?: -1
                if (newPos >= 0 && !selectedPositions.contains(newPos)) selectedPositions.add(newPos)
            }
        }
        items = updatedDataList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(com.ixrovel.music.videoplayer.R.layout.status_video_photo_item_new, parent, false)
        return StatusItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        if (holder is StatusItemViewHolder) {
            // An item that is null, or a holder of another type, leaves the row unbound.
            val item: StatusMediaType? = items?.get(pos)
            if (item != null) {
                // Without an activity the row is not bound at all.
                val safeActivity = activity ?: return
                // bind must run before setSavedState, because bind leaves the save button
                // INVISIBLE and setSavedState then decides its final look.
                holder.bind(item, safeActivity, selectedPositions, pos)
                val alreadySaved = isSaved(item)
                val isSaving = selectedPositions.contains(pos)
                // Example: with filterTime 1000 and createdTime 1500, an unsaved item that is not
                // being saved shows NEW; with the default Long.MAX_VALUE nothing does.
                holder.setNewTagVisible(mode == MAIN_TAB && !alreadySaved && !isSaving && createdTimeOf(item) > filterTime)
                holder.setAgeLabel(if (mode == MAIN_TAB) timeAgoLabel(item) else timeLabel(item))
                // mode == 0 is the same test as mode == MAIN_TAB.
                holder.setSavedState(mode == 0, alreadySaved, isSaving)
                holder.setMenuVisible(mode == SAVED_TAB)
                // Listeners are reassigned on every bind because holders are recycled. Each lambda
                // captures the item, pos and alreadySaved of this bind.
                holder.menuView()?.setOnClickListener { showPopupMenu(it, item, pos) }
                holder.savedView()?.setOnClickListener { onSaveClick(alreadySaved, pos, item, it) }
                holder.itemView.setOnClickListener { onItemClick(item, it) }
            }
        }
    }

    private fun onSaveClick(
        alreadySaved: Boolean,
        pos: Int,
        item: StatusMediaType,
        v: View
    ) {
        // Taps on the saved tab do nothing.
        if (mode == MAIN_TAB) {
            if (alreadySaved) {
                activity?.let { act ->
                    Toasty.success(act, act.getString(R.string.wp_already_saved)).show()
                }
            } else {
                // The position is added before notifyItemChanged, so the rebind sees isSaving as
                // true and shows the spinner before the listener starts the save.
                selectedPositions.add(pos)
                notifyItemChanged(pos)
                listener?.onSave(item, pos)
            }
        }
    }

    private fun onItemClick(item: StatusMediaType, v: View) {
        // Passes mode so the listener knows which tab the tap came from.
        listener?.onOpenDownload(mode, item)
    }

    /** Relative time label such as "just now" or "5 minutes ago". */
    private fun timeAgoLabel(item: StatusMediaType): String? {
        val time = createdTimeOf(item)
        // Unknown (0) or negative times yield null, which hides the age label.
        if (time <= 0L) return null
        val act = activity ?: return null
        val diff = System.currentTimeMillis() - time
        // A creation time in the future, for example from clock differences, is treated as just
        // now.
        if (diff < 0) return act.getString(R.string.wp_just_now)
        // Integer division truncates. Example: a diff of 9,000,000 ms is 150 minutes, which falls
        // in the hours branch as 150 / 60 = 2 hours; 3000 minutes gives 2 days.
        val minutes = diff / 60_000L
        return when {
            minutes < 1 -> act.getString(R.string.wp_just_now)
            minutes < 60 -> act.getString(R.string.wp_minutes_ago, minutes.toInt())
            minutes < 60 * 24 -> act.getString(R.string.wp_hours_ago, (minutes / 60).toInt())
            else -> act.getString(R.string.wp_days_ago, (minutes / (60 * 24)).toInt())
        }
    }

    /** Label for tabs other than the main one; same as [timeAgoLabel]. */
    private fun timeLabel(item: StatusMediaType): String? {
        // Both tabs currently get the same relative label.
        return timeAgoLabel(item)
    }

    /**
     * Converts dp to pixels, truncating the result. At a density of 2.75, dp(100) gives 275; with
     * no activity the raw value comes back unchanged.
     */
    private fun dp(value: Int): Int {
        val act = activity ?: return value
        return (value * act.resources.displayMetrics.density).toInt()
    }

    private fun showPopupMenu(anchor: View, item: StatusMediaType, pos: Int) {
        val menuWidth = dp(100)
        val ctx = anchor.context
        val menuView = LayoutInflater.from(ctx).inflate(com.ixrovel.music.videoplayer.R.layout.popup_options_menu, null)
        // A focusable popup that is also outside-touchable is dismissed by a tap outside it.
        val popup = PopupWindow(menuView, menuWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.isFocusable = true
        popup.isOutsideTouchable = true
        popup.elevation = dp(6).toFloat()

        // Each entry dismisses the popup first and then reports its code: 1 for share, 2 for
        // safe_guard, 3 for delete.
        menuView.findViewById<TextView>(com.ixrovel.music.videoplayer.R.id.tvMenuItem1).apply {
            text = activity!!.getString(R.string.wp_share)
            visibility = View.VISIBLE
            setOnClickListener { popup.dismiss(); listener?.onMenuAction(1, item, pos) }
        }
        menuView.findViewById<TextView>(com.ixrovel.music.videoplayer.R.id.tvMenuItem2).apply {
            text = activity!!.getString(R.string.safe_guard)
            visibility = View.VISIBLE
            setOnClickListener { popup.dismiss(); listener?.onMenuAction(2, item, pos) }
        }
        menuView.findViewById<TextView>(com.ixrovel.music.videoplayer.R.id.tvMenuItem3).apply {
            text = activity!!.getString(R.string.wp_delete)
            visibility = View.VISIBLE
            setOnClickListener { popup.dismiss(); listener?.onMenuAction(3, item, pos) }
        }

        // The x offset of anchor.width opens the menu below the anchor, shifted right by the
        // anchor's own width.
        popup.showAsDropDown(anchor, anchor.width, 0)
    }

    /**
     * Returns the live list rather than a copy, so the caller's changes decide which rows show a
     * spinner on their next bind.
     */
    fun getSelectedPositions(): ArrayList<Int> = selectedPositions

    class StatusItemViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        private var rootView: View? = null
        private var videoName: TextView? = null
        private var videoIcon: ImageView? = null
        private var thumbnail: ImageView? = null
        private var loader: AppProgressWheel? = null
        private var isSavedImage: ImageView? = null
        private var checkView: CheckView? = null
        private var view: View? = null
        private var shareView: ImageView? = null
        private var itemMenu: ImageView? = null
        private var ageTag: TextView? = null
        private var newTag: TextView? = null

        /**
         * Views are looked up once per holder. Any id missing from the layout leaves its field
         * null, and every setter skips it through safe calls.
         */
        init {
            rootView = mView
            newTag = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.newTag)
            ageTag = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.ageTag)
            itemMenu = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.itemMenu)
            thumbnail = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.thumbnailimageView)
            loader = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.loader)
            videoName = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.video_name)
            shareView = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.share)
            isSavedImage = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.isSavedImage)
            view = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.view)
            checkView = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.check_view)
            videoIcon = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.videoIcon)
        }

        fun setNewTagVisible(show: Boolean) {
            newTag?.visibility = if (show) View.VISIBLE else View.GONE
        }

        /**
         * A null or empty label hides the tag instead of leaving an empty box.
         */
        fun setAgeLabel(label: String?) {
            ageTag?.text = label
            ageTag?.visibility = if (label.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        fun setMenuVisible(show: Boolean) {
            itemMenu?.visibility = if (show) View.VISIBLE else View.GONE
        }

        fun setSavedState(mainTab: Boolean, alreadySaved: Boolean, isSaving: Boolean) {
            // With no save button in the layout, the spinner is left untouched too.
            if (isSavedImage == null) return
            // On the saved tab only the button is hidden; the loader keeps whatever state bind
            // gave it.
            if (!mainTab) {
                isSavedImage?.visibility = View.GONE
            } else if (isSaving) {
                isSavedImage?.visibility = View.INVISIBLE
                loader?.visibility = View.VISIBLE
                loader?.startSpinning()
            } else {
                loader?.stopSpinning()
                loader?.visibility = View.GONE
                isSavedImage?.visibility = View.VISIBLE
                if (alreadySaved) {
                    isSavedImage?.setImageResource(R.drawable.ic_check_vector)
                    isSavedImage?.setBackgroundResource(R.drawable.circle_bg_green)
                } else {
                    isSavedImage?.setImageResource(com.ixrovel.music.videoplayer.R.drawable.wp_download)
                    isSavedImage?.setBackgroundResource(com.ixrovel.music.videoplayer.R.drawable.black_circle)
                }
            }
        }

        fun menuView(): ImageView? = itemMenu
        fun savedView(): ImageView? = isSavedImage

        /**
         * StatusMediaType subtypes other than the two handled here bind nothing.
         */
        fun bind(videoFileInfo: StatusMediaType, context: Activity, downloadHashMap: ArrayList<Int>, position: Int) {
            when (videoFileInfo) {
                is VideoFileInfo -> bindVideo(context, videoFileInfo, downloadHashMap, position)
                is MediaStoreData -> bindMediaStore(videoFileInfo, context, downloadHashMap, position)
            }
        }

        private fun bindVideo(
            context: Activity,
            videoFileInfo: VideoFileInfo,
            downloadingPositions: ArrayList<Int>,
            pos: Int
        ) {
            videoName?.text = videoFileInfo.file_name
            videoIcon?.visibility = View.VISIBLE

            // The button is INVISIBLE in both branches; setSavedState in onBindViewHolder sets its
            // final state.
            if (downloadingPositions.contains(pos)) {
                loader?.startSpinning()
                loader?.visibility = View.VISIBLE
                isSavedImage?.visibility = View.INVISIBLE
            } else {
                loader?.stopSpinning()
                loader?.visibility = View.GONE
                isSavedImage?.visibility = View.INVISIBLE
            }

            // The content Uri is used only when ThemeUtils.useContentUri() is true and a uri
            // exists; otherwise loading falls back to the file path.
            if (ThemeUtils.useContentUri() && videoFileInfo.uri != null) {
                thumbnail?.let {
                    Glide.with(context)
                        .load(videoFileInfo.uri)
                        .thumbnail(0.10f)
                        .placeholder(com.ixrovel.music.R.drawable.transparent)
                        .error(R.drawable.video_placeholder)
                        .into(it)
                }
            } else {
                val path = videoFileInfo.file_path
                // A null or empty path issues no thumbnail load.
                if (!path.isNullOrEmpty()) {
                    thumbnail?.let {
                        Glide.with(context)
                            .load(java.io.File(path))
                            .thumbnail(0.10f)
                            .placeholder(com.ixrovel.music.R.drawable.transparent)
                            .error(R.drawable.video_placeholder)
                            .into(it)
                    }
                }
            }
        }

        fun bindMediaStore(
            mediaStoreData: MediaStoreData,
            context: Activity,
            downloadHashMap: ArrayList<Int>,
            position: Int
        ) {
            val path: String? = mediaStoreData.path
            // Starts as the raw path and is replaced by a File only when the path contains a
            // slash.
            var modelToLoad: Any? = path

            if (downloadHashMap.contains(position)) {
                loader?.startSpinning()
                loader?.visibility = View.VISIBLE
                isSavedImage?.visibility = View.INVISIBLE
            } else {
                loader?.stopSpinning()
                loader?.visibility = View.GONE
                isSavedImage?.visibility = View.INVISIBLE
            }

            videoName?.text = mediaStoreData.displayName
            videoIcon?.visibility = View.GONE

            // File paths are loaded as files, anything else as given
            if (path != null && path.contains("/")) {
                modelToLoad = java.io.File(path)
            }
            // Nothing is loaded if the layout has no thumbnail view.
            thumbnail?.let {
                Glide.with(context)
                    .load(modelToLoad)
                    .thumbnail(0.10f)
                    .placeholder(com.ixrovel.music.R.drawable.transparent)
                    .error(R.drawable.video_placeholder)
                    .into(it)
            }
        }
    }

    interface OnOpenDownloadScrListener {
        fun onSave(item: StatusMediaType, position: Int)

        /**
         * action is 1, 2 or 3, as set in showPopupMenu.
         */
        fun onMenuAction(action: Int, item: StatusMediaType, position: Int)

        /**
         * activeTab is the adapter's mode: 0 for the main tab, 1 for the saved tab.
         */
        fun onOpenDownload(activeTab: Int, item: StatusMediaType)
    }

    companion object {
        /**
         * Main-tab rows show save buttons, NEW tags and relative ages; SAVED_TAB rows show only
         * the overflow menu.
         */
        private const val MAIN_TAB = 0
        private const val SAVED_TAB = 1
    }
}
