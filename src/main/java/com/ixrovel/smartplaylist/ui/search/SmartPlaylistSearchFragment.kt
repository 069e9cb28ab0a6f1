/*
 * Lets the user type a query to filter either every playlist by name or the media items of one
 * playlist (or the favorites) by title and subtitle. The mode and playlist id come from the
 * arguments bundle that the two factory methods build. onViewCreated binds the views, runs the
 * setup for the chosen mode and then attaches the text watcher. The unfiltered data lives in
 * allPlaylists or allItems, and each change to that data or to the query runs filter, which pushes
 * the matching subset into the adapter and switches the empty view.
 */
package com.ixrovel.smartplaylist.ui.search

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.smartplaylist.R
import com.ixrovel.smartplaylist.SmartPlaylistHost
import com.ixrovel.smartplaylist.data.PlaylistWithCounts
import com.ixrovel.smartplaylist.data.SmartPlaylistItemEntity
import com.ixrovel.smartplaylist.data.SmartPlaylistKeys
import com.ixrovel.smartplaylist.data.SmartPlaylistRepository
import com.ixrovel.smartplaylist.playback.SmartPlaybackRouter
import com.ixrovel.smartplaylist.ui.add.AddMediaFragment
import com.ixrovel.smartplaylist.ui.detail.MediaItemAdapter
import com.ixrovel.smartplaylist.ui.detail.PlaylistDetailFragment
import com.ixrovel.smartplaylist.ui.home.PlaylistCardAdapter
import com.ixrovel.smartplaylist.ui.sheet.MediaItemSheet
import com.ixrovel.smartplaylist.ui.sheet.PlaylistSheet
import com.ixrovel.utils.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Search screen. Two modes:
 *  - PLAYLIST: searches across all playlist names.
 *  - MEDIA: searches the items of one playlist, or the favorites when the
 *    playlist id is -1.
 */
class SmartPlaylistSearchFragment : Fragment() {

    companion object {
        private const val ARG_MODE = "mode"
        private const val ARG_PLAYLIST_ID = "playlist_id"
        private const val MODE_PLAYLISTS = "playlists"
        private const val MODE_MEDIA = "media"

        fun newPlaylistsInstance() = SmartPlaylistSearchFragment().apply {
            arguments = Bundle().apply { putString(ARG_MODE, MODE_PLAYLISTS) }
        }

        fun newMediaInstance(playlistId: Long) = SmartPlaylistSearchFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_MODE, MODE_MEDIA)
                putLong(ARG_PLAYLIST_ID, playlistId)
            }
        }
    }

    /**
     * Falls back to playlist mode when there are no arguments or no mode key, so a bare instance
     * searches playlists.
     */
    private val mode: String get() = arguments?.getString(ARG_MODE) ?: MODE_PLAYLISTS
    /**
     * Playlist-mode instances never store an id, so this reads 0 for them, and removeFromPlaylist
     * treats 0 as "no real playlist".
     */
    private val playlistId: Long get() = arguments?.getLong(ARG_PLAYLIST_ID) ?: 0L

    /**
     * Lazy because requireContext only works once the fragment is attached; the first access
     * happens inside the setup methods.
     */
    private val repository by lazy { SmartPlaylistRepository.getInstance(requireContext()) }

    private var resultsView: RecyclerView? = null
    private var searchInput: EditText? = null
    private var emptyView: View? = null

    private var mediaAdapter: MediaItemAdapter? = null
    private var playlistAdapter: PlaylistCardAdapter? = null

    // Source data (all items / playlists)
    private var allItems: List<SmartPlaylistItemEntity> = emptyList()
    /**
     * Replaced wholesale on each emission of the observed playlist stream, never changed in place.
     */
    private var allPlaylists: List<PlaylistWithCounts> = emptyList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.sp_fragment_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        resultsView = view.findViewById(R.id.spSearchResults)
        searchInput = view.findViewById(R.id.spSearchInput)
        emptyView = view.findViewById(R.id.spSearchEmpty)
        val clearBtn = view.findViewById<View>(R.id.spSearchClear)

        resultsView?.layoutManager = LinearLayoutManager(requireContext())

        searchInput?.hint = if (mode == MODE_MEDIA) {
            getString(R.string.sp_search_media_hint)
        } else {
            getString(R.string.sp_search_playlist_hint)
        }

        view.findViewById<View>(R.id.spSearchBack).setOnClickListener {
            parentFragmentManager.popBackStack()
        }
        // Setting empty text fires afterTextChanged, which hides this button and restores the full
        // unfiltered list.
        clearBtn.setOnClickListener {
            searchInput?.setText("")
        }

        // Installs the mode's adapter and starts loading its data before the watcher exists, so
        // the first filter pass comes from the data callback rather than from typing.
        if (mode == MODE_MEDIA) setUpMediaMode() else setUpPlaylistMode()

        searchInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val q = s?.toString().orEmpty()
                // The clear button shows only while the raw query is non-empty, so a query of
                // spaces still shows it even though filter trims it to empty.
                clearBtn.isVisible = q.isNotEmpty()
                filter(q)
            }
        })
    }

    /**
     * Each time this screen resumes, it asks the host activity to hide its playlist UI, but only
     * if the activity implements SmartPlaylistHost.
     */
    override fun onResume() {
        super.onResume()
        (activity as? SmartPlaylistHost)?.setPlaylistVisible(false)
    }

    /**
     * Drops the adapters and the empty view with the view; any later filter call then updates no
     * list through the null-safe calls.
     */
    override fun onDestroyView() {
        resultsView?.adapter = null
        mediaAdapter = null
        playlistAdapter = null
        emptyView = null
        super.onDestroyView()
    }

    private fun setUpPlaylistMode() {
        playlistAdapter = PlaylistCardAdapter(
            onOpen = { pwc ->
                (activity as? SmartPlaylistHost)?.showFragment(
                    PlaylistDetailFragment.newInstance(pwc.playlist.id, pwc.playlist.name),
                    "sp_playlist_detail"
                )
            },
            onOverflow = { pwc -> showPlaylistMenu(pwc) }
        )
        resultsView?.adapter = playlistAdapter
        // Tied to viewLifecycleOwner so updates stop with the view; each emission reapplies the
        // current query, so visible results track data changes.
        repository.observeAll().observe(viewLifecycleOwner) { playlists ->
            allPlaylists = playlists
            filter(searchInput?.text?.toString().orEmpty())
        }
    }

    private fun showPlaylistMenu(pwc: PlaylistWithCounts) {
        // Only the add-media action navigates, opening AddMediaFragment for this playlist through
        // the host.
        PlaylistSheet.show(
            childFragmentManager,
            pwc.playlist.id,
            pwc.playlist.name,
            onAddMedia = {
                (activity as? SmartPlaylistHost)?.showFragment(
                    AddMediaFragment.newInstance(pwc.playlist.id),
                    "sp_add_media"
                )
            },
            onChangeCover = { },
            onChanged = { }
        )
    }

    private fun setUpMediaMode() {
        val adapter = MediaItemAdapter(
            onPlay = { position ->
                activity?.let {
                    // Plays from the adapter's current snapshot, which is the filtered list, so
                    // the position matches what is on screen: if 3 of 10 items match, position 1
                    // plays the second match.
                    val full = mediaAdapter?.getItemsSnapshot().orEmpty()
                    SmartPlaybackRouter.playItems(it, full, position)
                }
            },
            onOverflow = { item -> showItemMenu(item) },
            onSelectionChanged = {},
            onStartDrag = {},
            onOrderChanged = {},
            reorderable = false
        )
        mediaAdapter = adapter
        resultsView?.adapter = adapter
        viewLifecycleOwner.lifecycleScope.launch {
            // Loaded once rather than observed, so later repository changes appear here only
            // through local removals.
            val loaded = withContext(Dispatchers.IO) {
                // An id of -1 stands for the favorites list
                if (playlistId == SmartPlaylistKeys.FAVORITES_PLAYLIST_ID) {
                    repository.getFavorites()
                } else {
                    repository.getItems(playlistId)
                }
            }
            // Runs back on the main thread because lifecycleScope launches on the main dispatcher,
            // so touching views in filter is allowed.
            allItems = loaded
            filter(searchInput?.text?.toString().orEmpty())
        }
    }

    private fun showItemMenu(item: SmartPlaylistItemEntity) {
        MediaItemSheet.show(
            childFragmentManager,
            item,
            onFavoriteToggled = { },
            onRemove = { removeFromPlaylist(item) },
            onShare = { shareItem(item) }
        )
    }

    private fun shareItem(item: SmartPlaylistItemEntity) {
        val ctx = activity ?: return
        // Any exception from building the URIs or starting the chooser is swallowed, so sharing
        // fails with no message.
        runCatching {
            val uris = AppUtils.toUris(ctx, listOf(item.filePath))
            val share = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                type = "*/*"
                putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(Intent.createChooser(share, getString(R.string.sp_share)))
        }
    }

    private fun removeFromPlaylist(item: SmartPlaylistItemEntity) {
        // Favorites and non-positive ids, including the 0 default, cannot be removed from this
        // screen.
        if (playlistId == SmartPlaylistKeys.FAVORITES_PLAYLIST_ID || playlistId <= 0) return
        // Updates the UI before the database delete finishes and matches on filePath, so every
        // entry with that path disappears.
        allItems = allItems.filter { it.filePath != item.filePath }
        filter(searchInput?.text?.toString().orEmpty())
        // Uses the fragment's scope rather than the view's, so the delete still runs if the view
        // is destroyed while the fragment remains.
        lifecycleScope.launch(Dispatchers.IO) {
            repository.removeItem(playlistId, item.filePath)
        }
    }

    private fun filter(raw: String) {
        // Trimmed and lowercased with Kotlin's locale-independent lowercase, so "  Rock " becomes
        // "rock" and matches a playlist named "Rock Anthems".
        val query = raw.trim().lowercase()
        if (mode == MODE_MEDIA) {
            // A blank query returns the whole list; an item whose title and subtitle are both null
            // never matches a non-blank query.
            val filtered = if (query.isEmpty()) allItems else allItems.filter {
                (it.title?.lowercase()?.contains(query) == true) ||
                    (it.subtitle?.lowercase()?.contains(query) == true)
            }
            updateEmpty(filtered.isEmpty())
            mediaAdapter?.setItems(filtered)
        } else {
            val filtered = if (query.isEmpty()) allPlaylists else allPlaylists.filter {
                it.playlist.name.lowercase().contains(query)
            }
            updateEmpty(filtered.isEmpty())
            playlistAdapter?.setEntries(filtered)
        }
    }

    /**
     * Shows exactly one of the empty message and the result list.
     */
    private fun updateEmpty(isEmpty: Boolean) {
        emptyView?.isVisible = isEmpty
        resultsView?.isVisible = !isEmpty
    }
}
