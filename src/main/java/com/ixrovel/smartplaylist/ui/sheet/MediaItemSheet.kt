/*
 * Shows a bottom sheet of actions for one playlist item and carries them out. show() puts the item
 * in a companion field and the callbacks on a new instance, then shows the sheet at once.
 * onViewCreated takes the item from that field, clears it, fills the header and builds one row per
 * action. Audio items get play, play next, add to queue, add to playlist, info and remove; other
 * items get play, add to playlist, share, info and remove, with mostPlayed hiding remove and the
 * video share row. Each row dismisses the sheet and then starts playback, opens
 * AddToPlaylistSheet, shows a file-info dialog or calls a caller's callback.
 */
package com.ixrovel.smartplaylist.ui.sheet

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixrovel.smartplaylist.data.MediaType
import com.ixrovel.smartplaylist.data.SmartPlaylistItemEntity
import com.ixrovel.smartplaylist.playback.SmartPlaybackRouter
import com.ixrovel.smartplaylist.ui.SmartPlaylistFormat
import com.ixrovel.smartplaylist.ui.SmartPlaylistThumbnails
import com.ixrovel.smartplaylist.ui.bindRow
import com.ixrovel.smartplaylist.ui.dividerColor
import com.ixrovel.themelibrary.KeyValueModel
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.deleteutil.showCommonInfoDialog
import java.io.File
import java.util.Calendar
import java.util.Date

/**
 * Row-based bottom sheet for a single media item inside a playlist.
 */
class MediaItemSheet : BottomSheetDialogFragment() {

    /**
     * Set once in onViewCreated from the companion's pendingItem and kept for the life of this
     * sheet.
     */
    private var item: SmartPlaylistItemEntity? = null

    /**
     * One row's look and behaviour. When isDestructive is true, bindActionRows adds a divider
     * above the row and passes the flag to bindRow.
     */
    private class SheetAction(
        @DrawableRes val iconRes: Int,
        @StringRes val labelRes: Int,
        val isDestructive: Boolean = false,
        val showChevron: Boolean = true,
        val onClick: () -> Unit
    )
    /**
     * Callbacks from show(). The remove and share rows call them before dismissing; when a
     * callback is null, the row only closes the sheet.
     */
    private var onRemove: (() -> Unit)? = null
    private var onShare: (() -> Unit)? = null
    private var onFavoriteToggled: (() -> Unit)? = null
    /**
     * When true, both action lists leave out the remove row, and the video list also leaves out
     * share.
     */
    private var mostPlayed: Boolean = false

    /**
     * show() calls these inside apply before showNow, so the values are set before onViewCreated
     * builds the rows.
     */
    fun setMostPlayed(value: Boolean) { mostPlayed = value }
    fun setOnRemove(callback: (() -> Unit)?) { onRemove = callback }
    fun setOnShare(callback: (() -> Unit)?) { onShare = callback }
    fun setOnFavoriteToggled(callback: (() -> Unit)?) { onFavoriteToggled = callback }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(com.ixrovel.smartplaylist.R.layout.sp_sheet_media_item, container, false)

    /**
     * The Material container exists only once the dialog is shown. Its margins are zeroed and its
     * background cleared so the inflated layout's own background and edges show.
     */
    override fun onStart() {
        super.onStart()
        dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { sheet ->
            resources.getDimensionPixelSize(com.ixrovel.smartplaylist.R.dimen.sp_screen_padding)
            // The safe cast means margins are zeroed only when the container's params support
            // margins.
            val params = sheet.layoutParams as? ViewGroup.MarginLayoutParams
            params?.setMargins(0, 0, 0, 0)
            sheet.layoutParams = params
            sheet.background = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // pendingItem is null if this sheet was created without going through show(), for example
        // when the system restores it, so the sheet closes instead of showing an empty header.
        // Clearing the field stops a later sheet from picking up this item.
        val resolvedItem = pendingItem
        if (resolvedItem == null) { dismissAllowingStateLoss(); return }
        item = resolvedItem
        pendingItem = null

        view.findViewById<View>(com.ixrovel.smartplaylist.R.id.spSheetClose).setOnClickListener { dismissSheet(it) }
        bindHeader(view, resolvedItem)

        bindActionRows(view, resolvedItem)
    }

    private fun bindHeader(root: View, item: SmartPlaylistItemEntity) {
        root.findViewById<TextView>(com.ixrovel.smartplaylist.R.id.spSheetTitle).text = item.title.orEmpty()
        val subtitle = root.findViewById<TextView>(com.ixrovel.smartplaylist.R.id.spSheetSubtitle)
        if (!item.subtitle.isNullOrEmpty()) { subtitle.text = item.subtitle; subtitle.visibility = View.VISIBLE }
        else subtitle.visibility = View.GONE
        val meta = root.findViewById<TextView>(com.ixrovel.smartplaylist.R.id.spSheetMeta)
        // Null parts drop out. With durationMs 185000 and format "mp3", the text is the formatted
        // duration, the separator, then "mp3". With durationMs 0 and a null format, the list is
        // empty and the meta line is hidden.
        val metaParts = listOfNotNull(
            item.durationMs.takeIf { it > 0 }?.let { SmartPlaylistFormat.formatDuration(it) },
            item.format
        )
        if (metaParts.isNotEmpty()) {
            meta.text = metaParts.joinToString(getString(com.ixrovel.smartplaylist.R.string.sp_count_separator)); meta.visibility = View.VISIBLE
        } else meta.visibility = View.GONE

        val thumb = root.findViewById<ImageView>(com.ixrovel.smartplaylist.R.id.spSheetThumb)
        // Clips the image to the view's outline so the thumbnail follows the view's shape.
        thumb.clipToOutline = true
        val radius = root.resources.getDimensionPixelSize(com.ixrovel.smartplaylist.R.dimen.sp_space_12)
        SmartPlaylistThumbnails.loadItem(thumb, item, radius, isIconGrey = false)
    }

    /** Audio items get the music actions, everything else the video actions. */
    private fun bindActionRows(root: View, item: SmartPlaylistItemEntity) {
        val container = root.findViewById<LinearLayout>(com.ixrovel.smartplaylist.R.id.spItemRows)
        // Only MediaType.AUDIO gets the music list; every other type gets the video list.
        val actions = if (item.type == MediaType.AUDIO) buildAudioActions(item) else buildVideoActions(item)

        actions.forEach { action ->
            if (action.isDestructive) {
                // Thin separator above destructive rows
                val divider = View(requireContext())
                // A 1dp line in pixels, never below 1. At density 0.75, 0.75 truncates to 0 and is
                // raised to 1; at density 3 it is 3 pixels.
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (1 * divider.resources.displayMetrics.density).toInt().coerceAtLeast(1)
                )
                val horizontal = divider.resources.getDimensionPixelSize(com.ixrovel.smartplaylist.R.dimen.sp_space_20)
                params.setMargins(
                    horizontal,
                    divider.resources.getDimensionPixelSize(com.ixrovel.smartplaylist.R.dimen.sp_space_4),
                    horizontal,
                    divider.resources.getDimensionPixelSize(com.ixrovel.smartplaylist.R.dimen.sp_space_4)
                )
                divider.layoutParams = params
                divider.setBackgroundColor(requireContext().dividerColor)
                container.addView(divider)
            }
            // Inflated with the container as parent but not attached, so the row gets LinearLayout
            // params; addView then attaches it in list order.
            val row = LayoutInflater.from(requireContext()).inflate(com.ixrovel.smartplaylist.R.layout.sp_view_sheet_row, container, false)
            row.bindRow(
                action.iconRes,
                action.labelRes,
                destructive = action.isDestructive,
                showChevron = action.showChevron,
                onClick = action.onClick
            )
            container.addView(row)
        }
    }

    private fun buildVideoActions(item: SmartPlaylistItemEntity): List<SheetAction> {
        val play = SheetAction(R.drawable.ic_play_all_new, com.ixrovel.smartplaylist.R.string.sp_play) { playVideoItem(item) }
        val addToPlaylist = SheetAction(
            R.drawable.ic_add_to_playlist_new,
            com.ixrovel.music.R.string.add_to_playlist
        ) { addVideoToPlaylist(item) }
        val share = SheetAction(R.drawable.ic_share_folder_new, com.ixrovel.smartplaylist.R.string.sp_share) { shareItem() }
        val info = SheetAction(R.drawable.ic_info_outline_grey_900_24dp, com.ixrovel.smartplaylist.R.string.sp_info) { showVideoItemInfo(item) }
        val removeFromPlaylist = SheetAction(
            R.drawable.ic_delete_folder,
            com.ixrovel.smartplaylist.R.string.remove_from_playlist,
            isDestructive = true
        ) { removeVideoItem() }

        // The order here is the on-screen row order, and takeIf returns null to drop a row. With
        // mostPlayed true, the list is play, add to playlist, info.
        return listOfNotNull(
            play,
            addToPlaylist,
            share.takeIf { !mostPlayed },
            info,
            removeFromPlaylist.takeIf { !mostPlayed }
        )
    }

    /**
     * Returns without closing the sheet if the fragment has no activity. Otherwise it dismisses,
     * then plays a one-item list from index 0.
     */
    private fun playVideoItem(item: SmartPlaylistItemEntity) {
        val host = activity ?: return
        dismissAllowingStateLoss()
        SmartPlaybackRouter.playItems(host, listOf(item), startIndex = 0)
    }

    /**
     * Closes this sheet, then opens the playlist picker through the same fragment manager with
     * just this item.
     */
    private fun addVideoToPlaylist(item: SmartPlaylistItemEntity) {
        dismissAllowingStateLoss()
        AddToPlaylistSheet.show(parentFragmentManager, listOf(item))
    }

    /**
     * Runs the caller's share callback first, then dismisses.
     */
    private fun shareItem() {
        onShare?.invoke()
        dismissAllowingStateLoss()
    }

    private fun showVideoItemInfo(item: SmartPlaylistItemEntity) {
        val host = activity ?: return
        dismissAllowingStateLoss()
        showFileInfo(host, item)
    }

    private fun removeVideoItem() {
        onRemove?.invoke()
        dismissAllowingStateLoss()
    }

    /**
     * Builds the rows of the info dialog. File.length() is 0 for a missing file, so the size row
     * is left out. A missing file also makes the date fall back to the current time. If the path
     * has an empty last segment, the item's title stands in for the file name.
     */
    private fun showFileInfo(act: Activity, item: SmartPlaylistItemEntity) {
        val f = File(item.filePath)
        val fileName = if (f.name.isNotEmpty()) f.name else item.title.orEmpty()
        val length = f.length().toDouble()
        val lastModified = if (f.exists()) f.lastModified() else System.currentTimeMillis()
        val date = Date(lastModified)
        val cal = Calendar.getInstance().apply { time = date }
        val strDate = ThemeUtils.formatDate(cal)

        val list = mutableListOf<KeyValueModel>()
        list.add(KeyValueModel(act.getString(R.string.File_name), fileName))
        // Duration and resolution rows are added only when there is a value to show.
        if (item.durationMs > 0L) {
            list.add(KeyValueModel(act.getString(R.string.duration), SmartPlaylistFormat.formatDuration(item.durationMs)))
        }
        if (!item.resolution.isNullOrEmpty()) {
            list.add(KeyValueModel(act.getString(R.string.resolution), item.resolution))
        }
        if (length > 0) list.add(KeyValueModel(act.getString(R.string.File_size), ThemeUtils.formatFileSize(length, 2)))
        list.add(KeyValueModel(act.getString(R.string.Date), strDate))
        list.add(KeyValueModel(act.getString(R.string.location), item.filePath))

        val infoTitle = act.getString(R.string.info)
        val okLabel = act.getString(R.string.wp_auto_clean_okay)
        showCommonInfoDialog(act, list, infoTitle, okLabel, R.drawable.ic_folder_properties, null)
    }

    /**
     * Used by the header's close button.
     */
    private fun dismissSheet(view: View) = dismissAllowingStateLoss()

    /** Audio actions: play, play next, queue, add to playlist, info, then remove. */
    private fun buildAudioActions(item: SmartPlaylistItemEntity): List<SheetAction> {
        // These rows are bound in the same way as the video rows. Only remove is dropped when
        // mostPlayed is true, so there are five rows.
        val play = SheetAction(R.drawable.ic_play_all_new, com.ixrovel.smartplaylist.R.string.sp_play) { playAudioItem(item) }
        val playNext = SheetAction(R.drawable.ic_playlist_next_new, com.ixrovel.smartplaylist.R.string.sp_play_next) {
            playNextItem(item)
        }
        val addToQueue = SheetAction(R.drawable.ic_playlist_add_to_queue_new, com.ixrovel.smartplaylist.R.string.sp_add_to_queue) {
            addItemToQueue(item)
        }
        val addToPlaylist = SheetAction(R.drawable.ic_add_to_playlist_new, com.ixrovel.music.R.string.add_to_playlist) { addAudioToPlaylist(item) }
        val info = SheetAction(R.drawable.ic_info_outline_grey_900_24dp, com.ixrovel.smartplaylist.R.string.sp_info) { showAudioItemInfo(item) }
        val remove = SheetAction(R.drawable.ic_delete_folder, com.ixrovel.smartplaylist.R.string.remove_from_playlist, isDestructive = true) { removeAudioItem() }
        return listOfNotNull(
            play,
            playNext,
            addToQueue,
            addToPlaylist,
            info,
            remove.takeIf { !mostPlayed }
        )
    }

    private fun addAudioToPlaylist(item: SmartPlaylistItemEntity) {
        dismissAllowingStateLoss()
        AddToPlaylistSheet.show(parentFragmentManager, listOf(item))
    }

    private fun showAudioItemInfo(item: SmartPlaylistItemEntity) {
        val host = activity ?: return
        dismissAllowingStateLoss()
        showFileInfo(host, item)
    }

    private fun removeAudioItem() {
        onRemove?.invoke()
        dismissAllowingStateLoss()
    }
    /**
     * Same as playVideoItem: a one-item playback from index 0, which needs an activity.
     */
    private fun playAudioItem(item: SmartPlaylistItemEntity) {
        val host = activity ?: return
        dismissAllowingStateLoss()
        SmartPlaybackRouter.playItems(host, listOf(item), startIndex = 0)
    }
    /**
     * Needs only a context, so it takes the application context and returns without closing the
     * sheet if the fragment is detached. playNext true places the track next; addItemToQueue
     * passes false to add it to the queue.
     */
    private fun playNextItem(item: SmartPlaylistItemEntity) {
        val app = context?.applicationContext ?: return
        dismissAllowingStateLoss()
        SmartPlaybackRouter.playTracks(app, listOf(item), playNext = true)
    }
    private fun addItemToQueue(item: SmartPlaylistItemEntity) {
        val app = context?.applicationContext ?: return
        dismissAllowingStateLoss()
        SmartPlaybackRouter.playTracks(app, listOf(item), playNext = false)
    }

    companion object {
        /** Hands the item to the next sheet's [onViewCreated]. */
        private var pendingItem: SmartPlaylistItemEntity? = null

        fun show(
            fm: FragmentManager,
            item: SmartPlaylistItemEntity,
            isMostPlayed: Boolean = false,
            onFavoriteToggled: (() -> Unit)? = null,
            onRemove: (() -> Unit)? = null,
            onShare: (() -> Unit)? = null
        ) {
            // Must be set before showNow. showNow commits the fragment straight away, so
            // onViewCreated normally reads the field during this call.
            pendingItem = item
            val sheet = MediaItemSheet().apply {
                setMostPlayed(isMostPlayed)
                setOnFavoriteToggled(onFavoriteToggled)
                setOnRemove(onRemove)
                setOnShare(onShare)
            }
            sheet.showNow(fm, "sp_media_item_sheet")
        }
    }
}
