/*
 * Shows a bottom sheet of actions for one playlist, or for the favorites collection when its id is
 * the reserved favorites id. The fragment reads the id and name from its arguments, loads counts
 * and the cover off the main thread to fill the header, and wires each action row to a handler.
 * Handlers load items through the repository on the IO dispatcher, then queue, share, rename,
 * recolor or delete. Callers receive results only through the callback fields set by the
 * companion's show. Those fields are held in memory rather than in the arguments Bundle.
 */
package com.ixrovel.smartplaylist.ui.sheet

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixrovel.smartplaylist.R
import com.ixrovel.smartplaylist.data.PlaylistWithCounts
import com.ixrovel.smartplaylist.data.SmartPlaylistItemEntity
import com.ixrovel.smartplaylist.data.SmartPlaylistKeys
import com.ixrovel.smartplaylist.data.SmartPlaylistRepository
import com.ixrovel.smartplaylist.playback.SmartPlaybackRouter
import com.ixrovel.smartplaylist.playback.SmartPlaybackSession
import com.ixrovel.smartplaylist.ui.SmartPlaylistFormat
import com.ixrovel.smartplaylist.ui.SmartPlaylistThumbnails
import com.ixrovel.smartplaylist.ui.applyEnabledState
import com.ixrovel.smartplaylist.ui.bindRow
import com.ixrovel.smartplaylist.ui.create.CreatePlaylistDialog
import com.ixrovel.smartplaylist.ui.delete.DeletePlaylistDialog
import com.ixrovel.smartplaylist.ui.hideRow
import com.ixrovel.utils.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Bottom sheet for playlist-level actions.
 */
class PlaylistSheet : BottomSheetDialogFragment() {

    /**
     * Falls back to 0 when the sheet has no arguments, so the id is read fresh from the Bundle on
     * every access.
     */
    private val playlistId: Long
        get() = arguments?.getLong(ARG_PLAYLIST_ID) ?: 0L

    /**
     * Resolved on first use through requireContext, so it may only be touched while the fragment
     * is attached.
     */
    private val repository: SmartPlaylistRepository by lazy {
        SmartPlaylistRepository.getInstance(requireContext())
    }

    private var playlistCounts: PlaylistWithCounts? = null

    /**
     * Each callback is invoked with ?., so a callback that was never set turns its action into a
     * dismiss with no effect.
     */
    private var onAddMedia: ((Long) -> Unit)? = null
    private var onChangeCover: ((Long) -> Unit)? = null
    private var onChanged: (() -> Unit)? = null
    private var onDeleted: (() -> Unit)? = null

    fun setOnAddMedia(action: ((Long) -> Unit)?) { onAddMedia = action }
    fun setOnChangeCover(action: ((Long) -> Unit)?) { onChangeCover = action }
    fun setOnChanged(action: (() -> Unit)?) { onChanged = action }
    fun setOnDeleted(action: (() -> Unit)?) { onDeleted = action }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.sp_sheet_playlist, container, false)

    override fun onStart() {
        super.onStart()
        // Clears the margins and background of the Material sheet container so the inflated layout
        // draws its own edges.
        dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { sheet ->
            resources.getDimensionPixelSize(R.dimen.sp_screen_padding)
            (sheet.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                setMargins(0, 0, 0, 0)
                sheet.layoutParams = this
            }
            sheet.background = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.spSheetClose).setOnClickListener { dismissAllowingStateLoss() }
        bindHeader(view)
        bindRows(view)
    }

    private fun bindHeader(root: View) {
        // Caps the title at 35 characters, so a 40-character name shows only its first 35.
        root.findViewById<TextView>(R.id.spSheetTitle).text =
            (arguments?.getString(ARG_PLAYLIST_NAME) ?: "").take(35)
        val subtitle = root.findViewById<TextView>(R.id.spSheetSubtitle)
        val thumb = root.findViewById<ImageView>(R.id.spSheetThumb)
        lifecycleScope.launch {
            val playlist = withContext(Dispatchers.IO) {
                // Favorites has no playlist row, so null is passed on and the counts come from a
                // separate query.
                if (isFavorites()) null else repository.getPlaylist(playlistId)
            }
            val (videoCount, audioCount) = withContext(Dispatchers.IO) {
                if (isFavorites()) repository.favoriteCounts()
                else playlist?.let { it.videoCount to it.audioCount } ?: (0 to 0)
            }
            // Stored only after the IO work returns, so it stays null until the header has loaded.
            playlistCounts = playlist
            subtitle.text = SmartPlaylistFormat.formatMediaSummary(requireContext(), videoCount, audioCount)
            thumb.clipToOutline = true
            // These rows are enabled when the total is above zero; for example, 0 videos and 3
            // audio items enable both, while 0 and 0 disables both.
            root.findViewById<View>(R.id.spRowAddToQueue).applyEnabledState(videoCount + audioCount > 0)
            root.findViewById<View>(R.id.spRowShare).applyEnabledState(videoCount + audioCount > 0)
            // Favorites shows a fixed drawable stretched edge to edge, while playlists load their
            // cover path with a 12-space corner size.
            if (isFavorites()) {
                thumb.background = null
                thumb.setPadding(0, 0, 0, 0)
                thumb.scaleType = ImageView.ScaleType.FIT_XY
                thumb.setImageResource(R.drawable.sp_ic_favorites_thumb)
            } else {
                val px = root.resources.getDimensionPixelSize(R.dimen.sp_space_12)
                SmartPlaylistThumbnails.loadPath(
                    thumb,
                    playlist?.coverSource,
                    px
                )
            }
        }
    }

    private fun bindRows(root: View) {
        root.findViewById<View>(R.id.spRowAddMedia).bindRow(
            iconRes = R.drawable.ic_playlist_add_media,
            labelRes = R.string.sp_add_to_this_playlist
        ) {
            // The callback fires before the dismiss and receives the id captured from the
            // arguments.
            onAddMedia?.invoke(playlistId)
            dismissAllowingStateLoss()
        }
        root.findViewById<View>(R.id.spRowAddToQueue).bindRow(
            iconRes = com.ixrovel.themelibrary.R.drawable.ic_playlist_add_to_queue_new,
            labelRes = R.string.sp_add_to_queue
        ) { addToQueue() }
        root.findViewById<View>(R.id.spRowShare).bindRow(
            iconRes = com.ixrovel.themelibrary.R.drawable.ic_share_folder_new,
            labelRes = R.string.sp_share_playlist
        ) { shareItems() }

        // Favorites cannot be renamed, recovered or deleted, so those rows and the divider above
        // delete are hidden rather than bound.
        if (isFavorites()) {
            root.findViewById<View>(R.id.spRowRename).hideRow()
            root.findViewById<View>(R.id.spRowChangeCover).hideRow()
            root.findViewById<View>(R.id.spRowDelete).hideRow()
            root.findViewById<View>(R.id.spSheetDeleteDivider).visibility = View.GONE
        } else {
            root.findViewById<View>(R.id.spRowRename).bindRow(
                iconRes = com.ixrovel.themelibrary.R.drawable.ic_rename_folder,
                labelRes = R.string.sp_name_details
            ) { showRenameDialog() }
            root.findViewById<View>(R.id.spRowChangeCover).bindRow(
                iconRes = R.drawable.ic_playlist_cover_image,
                labelRes = R.string.sp_change_cover_art
            ) { changeCover() }
            root.findViewById<View>(R.id.spRowDelete).bindRow(
                iconRes = com.ixrovel.themelibrary.R.drawable.ic_delete_folder,
                labelRes = R.string.sp_delete_playlist,
                true
            ) { showDeleteDialog() }
        }
    }

    // The favorites collection is opened with the reserved id -1
    private fun isFavorites() = playlistId == SmartPlaylistKeys.FAVORITES_PLAYLIST_ID

    /**
     * Calls the repository directly, so every caller wraps it in Dispatchers.IO.
     */
    private fun loadItems(): List<SmartPlaylistItemEntity> = if (isFavorites()) {
        repository.getFavorites()
    } else {
        repository.getItems(playlistId)
    }

    private fun play(shuffle: Boolean) {
        val activity = activity ?: return
        lifecycleScope.launch {
            val items = withContext(Dispatchers.IO) { loadItems() }
            if (items.isEmpty()) {
                dismissAllowingStateLoss()
                return@launch
            }
            withContext(Dispatchers.IO) {
                if (!isFavorites()) repository.markPlayed(playlistId)
            }
            SmartPlaybackSession.startSession(activity, items, 0, shuffle)
            dismissAllowingStateLoss()
        }
    }

    private fun addToQueue() {
        // The context is captured before launching so the coroutine does not need the fragment to
        // be attached later.
        val context = context ?: return
        lifecycleScope.launch {
            val items = withContext(Dispatchers.IO) { loadItems() }
            // An empty list skips the router, but the sheet is dismissed in both cases.
            if (items.isNotEmpty()) {
                SmartPlaybackRouter.playTracks(context, items, false)
            }
            dismissAllowingStateLoss()
        }
    }

    private fun shareItems() {
        val activity = activity ?: return
        lifecycleScope.launch {
            val paths = withContext(Dispatchers.IO) {
                // Items with an empty file path are dropped; for example, 3 items with one empty
                // path give 2 shared files.
                loadItems().mapNotNull { it.filePath.ifEmpty { null } }
            }
            // With nothing to share, the coroutine returns without dismissing, so the sheet stays
            // open.
            if (paths.isEmpty()) return@launch
            try {
                val uris = AppUtils.toShareUris(activity, ArrayList(paths))
                val intent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                    // The wildcard type lets one intent carry a mix of video and audio files.
                    type = "*/*"
                    putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                    // Grants the receiving app read access to the content URIs in EXTRA_STREAM.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                startActivity(Intent.createChooser(intent, getString(R.string.sp_share_playlist)))
            } catch (e: Throwable) {
                // The sheet stays open so the user can see that nothing was shared.
                Log.w(TAG, "Sharing playlist items failed", e)
                return@launch
            }
            // Reached only when the chooser started without throwing.
            dismissAllowingStateLoss()
        }
    }

    private fun showRenameDialog() {
        // The name and fragment manager are read before dismissing, while the sheet still holds
        // its arguments and its parent.
        val name = arguments?.getString(ARG_PLAYLIST_NAME).orEmpty()
        val fm = parentFragmentManager
        dismissAllowingStateLoss()
        // Both result values from the rename dialog are ignored; only onChanged is notified.
        CreatePlaylistDialog.showRenameDialog(fm, playlistId, name) { _, _ ->
            onChanged?.invoke()
        }
    }

    private fun changeCover() {
        onChangeCover?.invoke(playlistId)
        dismissAllowingStateLoss()
    }

    private fun showDeleteDialog() {
        val name = arguments?.getString(ARG_PLAYLIST_NAME).orEmpty()
        val fm = parentFragmentManager
        // Every value the confirm lambda needs is copied into locals, so the lambda never reaches
        // back into the dismissed fragment.
        val deletedId = playlistId
        val repo = repository
        val notifyChanged = onChanged
        val notifyDeleted = onDeleted
        dismissAllowingStateLoss()
        DeletePlaylistDialog.show(fm, deletedId, name) {
            // The sheet is already dismissed, so the deletion runs outside its lifecycle
            CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
                // The callbacks run only after the delete finishes on IO, so listeners see the
                // playlist already gone.
                withContext(Dispatchers.IO) { repo.delete(deletedId) }
                // onChanged is called before onDeleted.
                notifyChanged?.invoke()
                notifyDeleted?.invoke()
            }
        }
    }

    companion object {
        private const val ARG_PLAYLIST_ID = "playlist_id"
        private const val ARG_PLAYLIST_NAME = "name"
        private const val TAG = "sp_playlist_sheet"

        /**
         * onDeleted is optional and defaults to null, while the other callbacks are required.
         */
        fun show(
            fm: FragmentManager,
            playlistId: Long,
            name: String,
            onAddMedia: (Long) -> Unit,
            onChangeCover: (Long) -> Unit,
            onChanged: () -> Unit,
            onDeleted: (() -> Unit)? = null
        ) {
            // The arguments and callbacks are set before showing, so onViewCreated already finds
            // them in place.
            PlaylistSheet().apply {
                arguments = Bundle().apply {
                    putLong(ARG_PLAYLIST_ID, playlistId)
                    putString(ARG_PLAYLIST_NAME, name)
                }
                setOnAddMedia(onAddMedia)
                setOnChangeCover(onChangeCover)
                setOnChanged(onChanged)
                setOnDeleted(onDeleted)
                // showNow commits the transaction at once instead of queueing it.
                showNow(fm, TAG)
            }
        }
    }
}
