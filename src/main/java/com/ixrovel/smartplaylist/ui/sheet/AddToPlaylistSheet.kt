/*
 * Shows a bottom sheet that adds a chosen set of media items to a playlist: an existing one, a
 * built-in favorites row, or a new one. showFrom stores the items in a companion field and shows
 * the fragment right away. onViewCreated takes the items, then watches the repository's playlists
 * and, on each change, fetches favorite counts on IO, filters by media type and rebuilds the
 * adapter. A row tap saves on IO. Creating a playlist dismisses the sheet first and saves once the
 * dialog returns an id.
 */
package com.ixrovel.smartplaylist.ui.sheet

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixrovel.smartplaylist.R
import com.ixrovel.smartplaylist.data.MediaType
import com.ixrovel.smartplaylist.data.PlaylistWithCounts
import com.ixrovel.smartplaylist.data.SmartPlaylistEntity
import com.ixrovel.smartplaylist.data.SmartPlaylistItemEntity
import com.ixrovel.smartplaylist.data.SmartPlaylistKeys
import com.ixrovel.smartplaylist.data.SmartPlaylistRepository
import com.ixrovel.smartplaylist.data.SmartPlaylistType
import com.ixrovel.smartplaylist.ui.SmartPlaylistFormat
import com.ixrovel.smartplaylist.ui.SmartPlaylistThumbnails
import com.ixrovel.smartplaylist.ui.create.CreatePlaylistDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddToPlaylistSheet : BottomSheetDialogFragment() {

    /**
     * Lazy, so requireContext runs only on first use; touching this before the fragment attaches
     * would throw.
     */
    private val repository by lazy { createRepository() }
    /**
     * Set from the companion handoff in onViewCreated; empty until then.
     */
    private var items: List<SmartPlaylistItemEntity> = emptyList()

    private fun createRepository(): SmartPlaylistRepository =
        SmartPlaylistRepository.getInstance(requireContext())

    private fun openCreatePlaylistDialog() {
        // The fragment manager, application context and items are captured before dismissal,
        // because the callback runs after this fragment is gone and can no longer reach them.
        val fm = parentFragmentManager
        val ctx = context?.applicationContext
        val selectedItems = items
        val hasVideo = selectedItems.any { it.type == MediaType.VIDEO }
        val hasAudio = selectedItems.any { it.type == MediaType.AUDIO }
        // Media kind for the new playlist: 1 video, 2 audio, 3 both, 0 none
        val lockType = when {
            hasVideo && hasAudio -> 3
            hasVideo -> 1
            hasAudio -> 2
            else -> 0
        }
        // dismissAllowingStateLoss does not throw if the host state is already saved.
        dismissAllowingStateLoss()
        CreatePlaylistDialog.show(fm, lockType) { playlistId, _ ->
            onNewPlaylistCreated(ctx, selectedItems, playlistId, "")
        }
    }

    private fun onNewPlaylistCreated(ctx: Context?, items: List<SmartPlaylistItemEntity>, playlistId: Long, playlistName: String) {
        // An id at or below zero, or a missing context, ends here and nothing is saved.
        if (playlistId <= 0L || ctx == null) return
        val repo = SmartPlaylistRepository.getInstance(ctx)
        // A standalone IO scope is used because the sheet is already dismissed here, so its
        // lifecycleScope would be cancelled along with it.
        CoroutineScope(Dispatchers.IO).launch {
            saveItemsToNewPlaylist(repo, playlistId, items, ctx)
        }
    }

    private fun addItemsToPlaylist(playlist: PlaylistWithCounts) {
        val selectedItems = items
        // Without a context nothing is saved.
        val ctx = context?.applicationContext ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            saveItemsToPlaylist(repository, playlist, selectedItems, ctx, this@AddToPlaylistSheet)
        }
    }

    private suspend fun saveItemsToNewPlaylist(
        repo: SmartPlaylistRepository,
        playlistId: Long,
        items: List<SmartPlaylistItemEntity>,
        ctx: Context,
    ) {
        val added = repo.addItems(playlistId, items)
        withContext(Dispatchers.Main) { showSavedToast(ctx, playlistId, added) }
    }

    private suspend fun saveItemsToPlaylist(
        repo: SmartPlaylistRepository,
        playlist: PlaylistWithCounts,
        items: List<SmartPlaylistItemEntity>,
        ctx: Context,
        sheet: AddToPlaylistSheet,
    ) {
        val added = repo.addItems(playlist.playlist.id, items)
        withContext(Dispatchers.Main) {
            showSavedToast(ctx, playlist.playlist.id, added)
            sheet.dismissAllowingStateLoss()
        }
    }

    private fun showSavedToast(ctx: Context, playlistId: Long, added: Int) {
        val text = when {
            added > 0 -> ctx.getString(R.string.sp_added_count, added)
            playlistId == SmartPlaylistKeys.FAVORITES_PLAYLIST_ID -> ctx.getString(R.string.sp_already_in_favorites)
            else -> ctx.getString(R.string.sp_already_in_playlist)
        }
        Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * onStart runs on every start, so this flag keeps the listener from being added more than
     * once.
     */
    private var layoutListenerAttached = false

    private fun addLayoutListener(root: View) {
        if (layoutListenerAttached) return
        layoutListenerAttached = true
        val playlistView = root.findViewById<RecyclerView>(R.id.spPlaylistRecyclerView) ?: return
        root.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            val metrics = resources.displayMetrics
            // Example: heightPixels 1080 and density 2 give a margin of 48; a root of 1100 around
            // a 900 list leaves 200 for header and footer, so the cap is 1080 - 48 - 200 = 832.
            val maxListHeight = metrics.heightPixels - (24 * metrics.density).toInt() - (root.height - playlistView.height)
            val lp = playlistView.layoutParams
            // Skipping when the height already equals the cap stops each resize from triggering
            // another layout pass without end.
            if (maxListHeight > 0 && playlistView.height > maxListHeight && lp.height != maxListHeight) {
                // Posted so the new layout params apply after the current layout pass, not in the
                // middle of it.
                playlistView.post {
                    lp.height = maxListHeight
                    playlistView.layoutParams = lp
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.sp_sheet_add_to_playlist, container, false)

    override fun onStart() {
        super.onStart()
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // The dialog and its sheet container exist by onStart, not earlier.
        dialog?.let { dialog ->
            dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { sheet ->
                // Remove the margins and background of the sheet container
                sheet.layoutParams = (sheet.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    setMargins(0, 0, 0, 0)
                }
                sheet.background = null
                // Skipping the collapsed state and forcing expanded makes the sheet open at full
                // height. In landscape the width is capped at 560dp, e.g. 1120 px at density 2.
                BottomSheetBehavior.from(sheet).apply {
                    skipCollapsed = true
                    state = BottomSheetBehavior.STATE_EXPANDED
                    if (isLandscape) {
                        maxWidth = (560 * resources.displayMetrics.density).toInt()
                    }
                }
            }
        }

        if (isLandscape) {
            // Copies the activity's system UI flags onto the dialog window so both windows use the
            // same flags.
            dialog?.window?.let { window ->
                activity?.window?.decorView?.let { activityDecor ->
                    window.decorView.systemUiVisibility = activityDecor.systemUiVisibility
                }
            }
            // Re-clamp the list height to the space left beside the header and footer
            // whenever the layout changes.
            view?.let { addLayoutListener(it) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Opened from the player, the sheet gets a different background drawable.
        val fromPlayer = arguments?.getBoolean("arg_from_player", false) ?: false
        if (fromPlayer) view.setBackgroundResource(com.ixrovel.themelibrary.R.drawable.option_list_background)
        // Items come only through the companion handoff. If none are pending, as when the
        // framework recreates the fragment without showFrom, the sheet closes.
        val argItems = pendingItems ?: run {
            dismissAllowingStateLoss(); return
        }
        items = argItems
        // Cleared so a later show never reuses this selection.
        pendingItems = null

        view.findViewById<View>(R.id.spSheetClose).setOnClickListener { dismissAllowingStateLoss() }
        view.findViewById<View>(R.id.spCreateNewPlaylist).setOnClickListener { openCreatePlaylistDialog() }

        val recyclerView = view.findViewById<RecyclerView>(R.id.spPlaylistRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // The observer fires on each playlist change, and each run rebuilds the whole adapter.
        repository.observeAll().observe(viewLifecycleOwner) { playlists ->
            lifecycleScope.launch {
                val (fv, fa) = withContext(Dispatchers.IO) { repository.favoriteCounts() }
                // A view with no parent has been detached while the IO call ran, so the result is
                // dropped.
                if (view.parent == null) return@launch
                val hasVideo = items.any { it.type == MediaType.VIDEO }
                val hasAudio = items.any { it.type == MediaType.AUDIO }
                // Any audio in the selection hides VIDEO playlists, and any video hides MUSIC
                // ones; other types always stay. A mixed selection therefore shows only the other
                // types.
                val filtered = playlists.filter { p ->
                    when (p.type) {
                        SmartPlaylistType.VIDEO -> !hasAudio
                        SmartPlaylistType.MUSIC -> !hasVideo
                        else -> true
                    }
                }
                // Favorites always comes first, so the count is at least 1. Three matching
                // playlists give 4.
                val all = listOf(buildFavoritesCounts(fv to fa)) + filtered
                val count = all.size
                view.findViewById<TextView?>(R.id.spYourPlaylistsCount)?.text =
                    resources.getQuantityString(R.plurals.sp_playlists_count, count, count)
                recyclerView.adapter = AddToPlaylistAdapter(
                    playlists = all,
                    onSelect = { playlist -> addItemsToPlaylist(playlist) },
                    onOverflow = { playlist -> openPlaylistDetail(playlist) }
                )
            }
        }
    }

    /**
     * Id -1 marks the favorites row, and the adapter checks it to choose the thumbnail. The name
     * is matched case-insensitively to show the localized title.
     */
    private fun buildFavoritesCounts(counts: Pair<Int, Int>): PlaylistWithCounts {
        val (videoCount, audioCount) = counts
        return PlaylistWithCounts(
            playlist = SmartPlaylistEntity(
                id = SmartPlaylistKeys.FAVORITES_PLAYLIST_ID,
                name = "My Favorites"
            ),
            videoCount = videoCount,
            audioCount = audioCount
        )
    }

    private fun openPlaylistDetail(playlist: PlaylistWithCounts) {
        // The manager is read before dismissal; the detail sheet gets no-op callbacks.
        val fm = parentFragmentManager
        dismissAllowingStateLoss()
        PlaylistSheet.show(fm, playlist.playlist.id, playlist.playlist.name, {}, {}, {})
    }

    companion object {
        /**
         * Static handoff that holds the items from showFrom until onViewCreated takes them.
         */
        private var pendingItems: List<SmartPlaylistItemEntity>? = null

        @JvmStatic
        fun show(fm: FragmentManager, items: List<SmartPlaylistItemEntity>) = showFrom(fm, items, false)

        fun showFrom(fm: FragmentManager, items: List<SmartPlaylistItemEntity>, fromPlayer: Boolean = false) {
            // Does nothing for an empty selection, after state is saved (showNow would throw
            // then), or when a sheet with this tag is already showing, which stops duplicates.
            if (items.isEmpty() || fm.isStateSaved || fm.findFragmentByTag("sp_add_to_playlist_sheet") != null) return
            pendingItems = items
            AddToPlaylistSheet().apply {
                arguments = Bundle().apply { putBoolean("arg_from_player", fromPlayer) }
            }.showNow(fm, "sp_add_to_playlist_sheet")
        }
    }

    private class AddToPlaylistAdapter(
        private val playlists: List<PlaylistWithCounts>,
        private val onSelect: (PlaylistWithCounts) -> Unit,
        private val onOverflow: (PlaylistWithCounts) -> Unit
    ) : RecyclerView.Adapter<AddToPlaylistAdapter.ViewHolder>() {

        override fun getItemCount() = playlists.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.sp_sheet_playlist_picker_item, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val playlist = playlists[position]
            // Titles other than favorites are cut to 35 characters.
            holder.title.text = if (playlist.playlist.name.equals("My Favorites", ignoreCase = true))
                holder.itemView.context.getString(R.string.sp_favorites_playlist)
            else playlist.playlist.name.take(35)
            holder.subtitle.text = SmartPlaylistFormat.formatMediaSummary(
                holder.itemView.context,
                playlist.videoCount,
                playlist.audioCount
            )
            val thumbRadiusPx = holder.itemView.resources.getDimensionPixelSize(R.dimen.sp_thumb_radius)
            // The favorites row gets a fixed icon with no background or padding. Other rows get a
            // placeholder background and then their loaded cover.
            if (playlist.playlist.id == SmartPlaylistKeys.FAVORITES_PLAYLIST_ID) {
                holder.thumb.background = null
                holder.thumb.setPadding(0, 0, 0, 0)
                holder.thumb.scaleType = ImageView.ScaleType.FIT_XY
                holder.thumb.setImageResource(R.drawable.sp_ic_favorites_thumb)
            } else {
                holder.thumb.setBackgroundResource(R.drawable.playlist_bottom_sheet_bg_thumb_placeholder)
                SmartPlaylistThumbnails.loadPath(holder.thumb, playlist.coverSource, thumbRadiusPx)
            }
            // A tap anywhere on the row selects it.
            holder.itemView.setOnClickListener { onSelect(playlist) }
        }

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * clipToOutline lets the view's background outline clip the image to its shape.
             */
            val thumb: ImageView = view.findViewById<ImageView>(R.id.spSheetThumb).apply { clipToOutline = true }
            val title: TextView = view.findViewById(R.id.spSheetTitle)
            val subtitle: TextView = view.findViewById(R.id.spSheetSubtitle)
        }
    }
}
