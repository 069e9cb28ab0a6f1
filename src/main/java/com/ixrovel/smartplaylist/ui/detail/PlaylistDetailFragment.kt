/*
 * Shows one playlist's items under a header with cover, title and counts, and lets the user play,
 * shuffle, reorder, select, share, remove and add media. The fragment takes the playlist id and
 * name from its arguments and asks the view model to load that playlist. It then binds the views,
 * header, list and bulk action rows before observing two LiveData streams: the item list feeds the
 * adapter, empty state and ads, and the playlist with counts feeds the title, cover and stats.
 * Selection mode lives in the adapter and is mirrored into the layout by updateSelectionMode. A
 * scroll listener collapses and expands the middle header, and playback broadcasts received
 * between onStart and onStop rebind the rows.
 */
package com.ixrovel.smartplaylist.ui.detail

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.ixrovel.smartplaylist.R
import com.ixrovel.smartplaylist.SmartPlaylistHost
import com.ixrovel.smartplaylist.ads.SmartPlaylistAds
import com.ixrovel.smartplaylist.ads.SpBannerScreen
import com.ixrovel.smartplaylist.ads.SpNativeAds
import com.ixrovel.smartplaylist.data.MediaType
import com.ixrovel.smartplaylist.data.SmartPlaylistItemEntity
import com.ixrovel.smartplaylist.data.SmartPlaylistKeys
import com.ixrovel.smartplaylist.playback.SmartPlaybackRouter
import com.ixrovel.smartplaylist.playback.SmartPlaybackSession
import com.ixrovel.smartplaylist.ui.CoverPicker
import com.ixrovel.smartplaylist.ui.SmartPlaylistFormat
import com.ixrovel.smartplaylist.ui.SmartPlaylistThumbnails
import com.ixrovel.smartplaylist.ui.add.AddMediaFragment
import com.ixrovel.smartplaylist.ui.create.CreatePlaylistDialog
import com.ixrovel.smartplaylist.ui.search.SmartPlaylistSearchFragment
import com.ixrovel.smartplaylist.ui.sheet.AddToPlaylistSheet
import com.ixrovel.smartplaylist.ui.sheet.MediaItemSheet
import com.ixrovel.smartplaylist.ui.sheet.PlaylistSheet
import com.ixrovel.themelibrary.BroadcastUtils
import com.ixrovel.utils.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements SpBannerScreen so the host can ask isBannerShown; notifyHostUi asks the host to
 * re-check whenever the empty state or selection mode changes.
 */
class PlaylistDetailFragment : Fragment(), SpBannerScreen {

    /**
     * Scoped to this fragment through viewModels(), so the loaded playlist survives configuration
     * changes.
     */
    private val viewModel: PlaylistDetailViewModel by viewModels()
    private lateinit var adapter: MediaItemAdapter
    private val swipeHelper by lazy {
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, 0) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder,
            ): Boolean = false

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        })
    }
    /**
     * Slot 1 is the native ad in the empty state and slot 0 the ad placed inside the list, as used
     * by updateEmptyState.
     */
    private val nativeAds = SpNativeAds(this)
    private var emptyNativeAdSlot: FrameLayout? = null
    /**
     * Set by updateEmptyState from the latest item count; isBannerShown hides the banner while it
     * is true.
     */
    private var listEmpty = false

    /** Detail header */
    private var coverView: ImageView? = null
    private var titleView: TextView? = null
    private var songsStatView: View? = null
    private var songsCountView: TextView? = null
    private var videosStatView: View? = null
    private var videosCountView: TextView? = null
    private var durationView: TextView? = null
    private var actionsView: View? = null
    private var selectionBar: View? = null
    private var selectionActions: View? = null
    private var selectedCountView: TextView? = null
    private var selectAllView: TextView? = null
    private var backCallback: OnBackPressedCallback? = null
    /**
     * Last selection state applied to the layout; updateSelectionMode compares it with the
     * adapter's state so the transition runs once per change, not on every selection tap.
     */
    private var selectionMode = false

    /** Cached views */
    private var backButton: ImageView? = null
    private var emptyView: View? = null
    private var listView: RecyclerView? = null

    /**
     * Full, untruncated title; the rename dialog, the playlist sheet and the empty-state header
     * read it instead of the shortened text in titleView.
     */
    private var titleText: String = ""
    private var headerTitleView: TextView? = null
    private var coverFrame: View? = null
    private var middleHeader: View? = null
    /**
     * True while the middle header is hidden by scrolling; reset to false whenever the header is
     * shown again outside a scroll.
     */
    private var collapsed = false
    /**
     * Blocks new collapse or expand animations until the current one ends or the 350 ms fallback
     * in animateCollapse clears it.
     */
    private var transitioning = false

    /** Drag handling */
    private var dragHelper: ItemTouchHelper? = null
    /**
     * Rebinds every row when the music metadata or play state changes; it does nothing once the
     * fragment has no view.
     */
    private val playbackReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (view != null) adapter.notifyDataSetChanged()
        }
    }

    /**
     * Falls back to 0 when no arguments were set.
     */
    private val playlistId: Long
        get() = arguments?.getLong(ARG_PLAYLIST_ID) ?: 0L

    private val playlistName: String
        get() = arguments?.getString(ARG_NAME).orEmpty()

    /**
     * False for an empty list even though 0 equals 0, so the toggle text reads "select all" when
     * nothing can be selected.
     */
    private val isAllSelected: Boolean
        get() = adapter.dataCount > 0 && adapter.selectedCount == adapter.dataCount

    override fun isBannerShown(): Boolean {
        // The initialization check keeps this from throwing if the host asks before setUpList has
        // created the adapter.
        return ::adapter.isInitialized && !listEmpty && !adapter.isSelectionMode
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Counts the screen only on first creation, not when the fragment is recreated from saved
        // state.
        if (savedInstanceState == null) {
            SmartPlaylistAds.incrementScreenCount()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.sp_fragment_playlist_detail, container, false)
    }

    override fun onDestroy() {
        SmartPlaybackSession.stopSession(false)
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The adapter field outlives the view, so the RecyclerView is detached from it here.
        listView?.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        (activity as? SmartPlaylistHost)?.setPlaylistVisible(false)
        // Favorites are re-read on every return to the foreground, so changes made while this
        // screen was paused appear.
        viewModel.reloadFavorites()
        notifyHostUi()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: bindViews fills the view fields that setupHeader uses, and setUpList
        // creates the adapter before observeData and the click handlers touch it.
        viewModel.loadPlaylist(playlistId)
        bindViews(view)
        setupHeader()
        setUpList()
        bindBulkActions(view)
        observeData()
    }

    override fun onStart() {
        super.onStart()
        // The receiver is registered only while started; the forced rebind afterwards covers any
        // playback changes missed while stopped.
        val filter = IntentFilter().apply {
            addAction("com.android.music.metachanged")
            addAction("com.android.music.playstatechanged")
        }
        // A failed registration is swallowed instead of crashing the screen.
        kotlin.runCatching {
            BroadcastUtils.registerReceiver(requireActivity(), playbackReceiver, filter)
        }
        adapter.notifyDataSetChanged()
    }

    override fun onStop() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, for example if registration failed in onStart, so the call is wrapped.
        kotlin.runCatching { requireActivity().unregisterReceiver(playbackReceiver) }
        super.onStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful cover-pick result with data is handled; everything else is ignored.
        if (requestCode != REQUEST_PICK_COVER || resultCode != Activity.RESULT_OK || data == null) return
        val uri = data.data ?: return
        // Runs in the view's lifecycle scope: the image is copied on the IO dispatcher, the new
        // path is saved, and only then is it shown, so an empty or failed copy changes nothing.
        viewLifecycleOwner.lifecycleScope.launch {
            val path = withContext(Dispatchers.IO) { CoverPicker.copyToInternalStorage(requireContext(), uri) }
            if (path.isNullOrEmpty()) return@launch
            withContext(Dispatchers.IO) { viewModel.updateCover(playlistId, path) }
            coverView?.let { SmartPlaylistThumbnails.loadPath(it, path) }
        }
    }

    /**
     * Matches by the fixed favorites id or by either English name, ignoring case.
     */
    private fun isFavoritesPlaylist(): Boolean {
        return playlistId == SmartPlaylistKeys.FAVORITES_PLAYLIST_ID ||
                playlistName.equals("My Favorites", ignoreCase = true) ||
                playlistName.equals("Favorites", ignoreCase = true)
    }

    /**
     * Matches two fixed English names, and also the two localized section names when the fragment
     * is attached to a context.
     */
    private fun isMostPlayedPlaylist(): Boolean {
        val name = playlistName
        val context = context
        return name.equals("Most Played", ignoreCase = true) ||
                name.equals("MostPlayed", ignoreCase = true) ||
                (context != null &&
                        (name.equals(context.getString(R.string.sp_section_most_played), ignoreCase = true) ||
                                name.equals(context.getString(R.string.sp_quick_most_played), ignoreCase = true)))
    }

    /**
     * Caches the views and wires the header buttons; for the most-played playlist it hides add and
     * edit, and for favorites it swaps in the favorites empty-state texts and image.
     */
    private fun bindViews(view: View) {
        headerTitleView = view.findViewById(R.id.spHeaderTitle)
        coverFrame = view.findViewById(R.id.sp_frame_DetailCover)
        middleHeader = view.findViewById(R.id.spMiddleHeader)
        coverView = view.findViewById<ImageView>(R.id.spDetailCover)?.apply { clipToOutline = true }
        titleView = view.findViewById(R.id.spDetailTitle)
        songsStatView = view.findViewById(R.id.spStatSongs)
        songsCountView = view.findViewById(R.id.spStatSongsValue)
        videosStatView = view.findViewById(R.id.spStatVideos)
        videosCountView = view.findViewById(R.id.spStatVideosValue)
        durationView = view.findViewById(R.id.spStatDurationValue)
        actionsView = view.findViewById(R.id.spDetailActions)
        selectionBar = view.findViewById(R.id.spSelectionBar)
        selectionActions = view.findViewById(R.id.spSelectionActions)
        selectedCountView = view.findViewById(R.id.spSelectedCount)
        selectAllView = view.findViewById(R.id.spSelectAllText)
        // The selection bar's height is only known after layout, so list padding is recomputed
        // whenever it lays out.
        selectionActions?.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> updateListPadding() }
        backButton = view.findViewById(R.id.spDetailBack)
        emptyView = view.findViewById(R.id.spDetailEmpty)
        emptyNativeAdSlot = view.findViewById(R.id.spDetailEmptyNativeAd)
        listView = view.findViewById(R.id.spDetailList)
        view.findViewById<View>(R.id.spDetailEmptyAdd).apply {
            isVisible = !isMostPlayedPlaylist()
            setOnClickListener { openAddMedia() }
        }
        if (isFavoritesPlaylist()) {
            view.findViewById<TextView>(R.id.spDetailEmptyTitle).setText(R.string.sp_empty_favorites_title)
            view.findViewById<TextView>(R.id.spDetailEmptyMessage)
                .setText(R.string.sp_empty_favorites_message)
            view.findViewById<ImageView>(R.id.iv_zrp).setImageResource(R.drawable.zrp_no_favorites)
        }

        backButton?.setOnClickListener {
            // The back button leaves selection mode first and pops the screen only when not
            // selecting.
            if (adapter.isSelectionMode) adapter.isSelectionMode = false else parentFragmentManager.popBackStack()
        }
        // Starts disabled; updateSelectionMode enables it while selecting so system back ends
        // selection instead of leaving. Tying it to viewLifecycleOwner removes it with the view.
        backCallback = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() { adapter.isSelectionMode = false }
        }.also { requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, it) }
        view.findViewById<View>(R.id.spDetailOverflow).apply {
            // Favorites and most-played have no playlist sheet, so their overflow button stays
            // hidden.
            if (isFavoritesPlaylist() || isMostPlayedPlaylist()) {
                isVisible = false
            } else {
                setOnClickListener { showPlaylistSheet() }
            }
        }
        view.findViewById<View>(R.id.spDetailSearch).setOnClickListener {
            (activity as? SmartPlaylistHost)?.showFragment(SmartPlaylistSearchFragment.newMediaInstance(playlistId), "sp_search")
        }
        view.findViewById<View>(R.id.spActionPlay).setOnClickListener { playTracks(shuffle = false) }
        view.findViewById<View>(R.id.spActionShuffle).setOnClickListener { playTracks(shuffle = true) }
        view.findViewById<View>(R.id.spActionEdit).apply {
            isVisible = !isMostPlayedPlaylist()
            // Selection mode is only entered when the list has items.
            setOnClickListener { if (adapter.dataCount > 0) adapter.isSelectionMode = true }
        }
        view.findViewById<View>(R.id.spActionAdd).apply {
            isVisible = !isMostPlayedPlaylist()
            setOnClickListener { openAddMedia() }
        }
        // Selects everything, or clears the selection when everything is already selected.
        selectAllView?.setOnClickListener { adapter.selectAll(!isAllSelected) }
    }

    /**
     * Fills the title and, for favorites, replaces the cover with a fixed full-bleed thumbnail;
     * tapping the title opens the rename dialog.
     */
    private fun setupHeader() {
        setTitleText(playlistName)
        requireView().findViewById<TextView>(R.id.spDetailTitle).apply {
            if (isFavoritesPlaylist()) {
                coverView?.background = null
                coverView?.setPadding(0, 0, 0, 0)
                coverView?.scaleType = ImageView.ScaleType.FIT_XY
                coverView?.setImageResource(R.drawable.sp_ic_favorites_thumb)
            }
            setOnClickListener { showRenameDialog() }
        }
    }

    private fun setTitleText(name: String) {
        // An empty name falls back to the favorites label for favorites and stays empty otherwise.
        // A 25-character name shows as its first 20 characters plus "..." in the big title, while
        // the top header shows up to 35 characters with no ellipsis.
        titleText = name.ifEmpty { if (isFavoritesPlaylist()) getString(R.string.sp_favorites_playlist) else "" }
        titleView?.text = if (titleText.length > 20) "${titleText.take(20)}..." else titleText
        headerTitleView?.text = titleText.take(35)
    }

    private fun showRenameDialog() {
        // Pre-fills the dialog with the full title, or the argument name if none is set yet, and
        // shows the new name as soon as the dialog reports it.
        CreatePlaylistDialog.showRenameDialog(childFragmentManager, playlistId, titleText.ifEmpty { playlistName }) { _, newName ->
            setTitleText(newName)
        }
    }

    private fun setUpList() {
        // Row play, overflow, selection, drag and order callbacks all route back into this
        // fragment and its view model; ads are rendered only while an activity is attached.
        adapter = MediaItemAdapter(
            onPlay = ::playFromPosition,
            onOverflow = ::showItemSheet,
            onSelectionChanged = ::updateSelectionMode,
            onStartDrag = { holder -> dragHelper?.startDrag(holder) },
            onOrderChanged = viewModel::saveOrder,
            bindAd = { container, ad -> activity?.let { nativeAds.renderAd(it, container, ad) } },
        )
        listView?.layoutManager = LinearLayoutManager(requireContext())
        listView?.adapter = adapter

        // The adapter's onStartDrag reads dragHelper only when a drag begins, because the helper
        // can only be created after the adapter exists.
        dragHelper = createDragHelper(adapter).also { it.attachToRecyclerView(listView) }
        swipeHelper.attachToRecyclerView(listView)
        listView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Distance scrolled in the current direction since the last reset, in pixels.
            private var scrollOffset = 0

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollOffset = 0
                    // When scrolling stops at the very top, a collapsed header is brought back.
                    if (!recyclerView.canScrollVertically(-1) && collapsed) animateCollapse(false)
                }
            }

            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                // The header does not collapse or expand while selecting.
                if (adapter.isSelectionMode) return
                if (!rv.canScrollVertically(-1)) { scrollOffset = 0; if (collapsed) animateCollapse(false); return }
                // Example: scrolling down by 20, 20 and 15 gives 55, which passes 50 and collapses
                // the header, then resets. Scrolling up by 10 after 30 down first resets to 0,
                // then goes to -10.
                if ((dy > 0 && scrollOffset < 0) || (dy < 0 && scrollOffset > 0)) scrollOffset = 0 // reset on direction change
                scrollOffset += dy
                if (scrollOffset > 50 && !collapsed) { scrollOffset = 0; animateCollapse(true) }
                else if (scrollOffset < -50 && collapsed) { scrollOffset = 0; animateCollapse(false) }
            }
        })
    }

    /** Reorders rows while a handle is dragged and saves the order when the drag ends. */
    private fun createDragHelper(adapter: MediaItemAdapter): ItemTouchHelper =
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
            // Long-press dragging is off; drags only start when the adapter calls onStartDrag from
            // a row's handle.
            override fun isLongPressDragEnabled(): Boolean = false

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder,
            ): Boolean {
                // Moves the row each time it passes another one, so the list reorders live under
                // the finger.
                adapter.moveItem(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                // clearView runs when the row is released, so the order is reported once per drag
                // instead of on every step.
                adapter.notifyOrderChanged()
            }
        })

    internal fun readPlaylistId(): Long = playlistId

    /** Collapses or expands the middle header with an animated transition. */
    private fun animateCollapse(collapse: Boolean) {
        // Repeated requests for the same state, or requests made during an animation, are dropped,
        // because scroll events keep arriving while the header animates.
        if (collapsed == collapse || transitioning) return
        val root = view as? ViewGroup ?: return
        collapsed = collapse
        transitioning = true
        val transition = TransitionSet().apply {
            setOrdering(TransitionSet.ORDERING_TOGETHER)
            addTransition(ChangeBounds())
            addTransition(Fade())
            setDuration(300)
            setInterpolator(AccelerateDecelerateInterpolator())
            addListener(object : TransitionListenerAdapter() {
                override fun onTransitionCancel(transition: Transition) {
                    transitioning = false
                }

                override fun onTransitionEnd(transition: Transition) {
                    transitioning = false
                }
            })
        }
        // Clears the flag 350 ms later, 50 ms past the 300 ms duration, so a transition that never
        // reports end or cancel cannot block later collapses.
        root.postDelayed({ transitioning = false }, 350)
        // The transition must start before the visibility change so that ChangeBounds and Fade
        // animate the header hiding and the list moving.
        TransitionManager.beginDelayedTransition(root, transition)
        middleHeader?.isVisible = !collapse
    }

    private fun observeData() {
        // Feeds the adapter, leaves selection mode if the list became empty, then updates empty
        // views, ads and selection layout in that order.
        viewModel.getItems().observe(viewLifecycleOwner) { items ->
            adapter.setItems(items)
            val effectivelyEmpty = items.isEmpty()
            if (effectivelyEmpty && adapter.isSelectionMode) adapter.isSelectionMode = false
            updateEmptyViews(effectivelyEmpty)
            updateEmptyState(items.size)
            updateSelectionMode()
            // For favorites the stats are counted from the loaded items themselves.
            if (isFavoritesPlaylist()) {
                updateStats(
                    items.count { it.type == MediaType.VIDEO },
                    items.count { it.type == MediaType.AUDIO },
                    items.sumOf { it.durationMs },
                )
            }
        }
        viewModel.getPlaylist().observe(viewLifecycleOwner) { counts ->
            if (counts == null) return@observe
            setTitleText(counts.playlist.name)
            if (isFavoritesPlaylist()) {
                coverView?.background = null
                coverView?.setPadding(0, 0, 0, 0)
                coverView?.scaleType = ImageView.ScaleType.FIT_XY
                coverView?.setImageResource(R.drawable.sp_ic_favorites_thumb)
            } else {
                SmartPlaylistThumbnails.loadPath(
                    coverView ?: return@observe,
                    counts.coverSource,
                    requireContext().resources.getDimensionPixelSize(R.dimen.sp_space_12),
                )
            }
            updateStats(
                counts.videoCount,
                counts.audioCount,
                counts.totalDurationMs,
            )
        }
    }

    /**
     * Each stat is hidden at zero, and the songs stat only gets its start margin when a videos
     * stat sits before it. For example, 0 videos and 4 songs shows only the songs stat, with no
     * margin.
     */
    private fun updateStats(videoCount: Int, songCount: Int, totalDurationMs: Long) {
        updateEmptyViews(videoCount + songCount == 0)
        videosStatView?.isVisible = videoCount > 0
        videosCountView?.text = videoCount.toString()
        songsStatView?.isVisible = songCount > 0
        songsCountView?.text = songCount.toString()
        val twentyDp = requireContext().resources.getDimensionPixelSize(R.dimen.sp_space_20)
        songsStatView?.let { statView ->
            val lp = statView.layoutParams as ViewGroup.MarginLayoutParams
            lp.marginStart = if (videoCount > 0) twentyDp else 0
            statView.layoutParams = lp
        }
        val durationRow = durationView?.parent as? View
        // Totals under one minute hide the duration and its row; for example, 59,999 ms is hidden
        // and 60,000 ms is shown.
        if (totalDurationMs >= 60_000) {
            durationRow?.isVisible = true
            durationView?.isVisible = true
            durationView?.text = SmartPlaylistFormat.formatTotalDuration(
                requireContext(),
                totalDurationMs,
            )
        } else {
            durationRow?.isVisible = false
            durationView?.isVisible = false
        }
    }

    /** Native ad slot for the empty state. */
    private fun updateEmptyState(itemCount: Int) {
        listEmpty = itemCount == 0
        // The empty-state ad slot is shown exactly when the list is empty.
        nativeAds.showAd(1, emptyNativeAdSlot, listEmpty)
        // Only show in-list native ads when there are enough songs.
        if (itemCount >= 3) {
            // The ad may load after the view is gone, so it is handed to the adapter only while a
            // view exists.
            nativeAds.loadAd(0) { ad ->
                if (view != null) adapter.setNativeAd(ad)
            }
        }
        notifyHostUi()
    }

    /** Switches the screen between the empty state and the playlist content. */
    private fun updateEmptyViews(isEmpty: Boolean) {
        // Ending running transitions first keeps a collapse animation from finishing over the
        // empty layout. The small header title is shown only when empty, since the big title is
        // hidden then, and its animation is cancelled with alpha reset so it is fully visible.
        val root = view as? ViewGroup ?: return
        if (isEmpty) TransitionManager.endTransitions(root)
        val showTitle = titleText.ifEmpty { playlistName.ifEmpty { if (isFavoritesPlaylist()) getString(R.string.sp_favorites_playlist) else "" } }
        headerTitleView?.animate()?.cancel()
        headerTitleView?.text = showTitle
        headerTitleView?.isVisible = isEmpty
        if (isEmpty) headerTitleView?.alpha = 1f
        coverFrame?.isVisible = !isEmpty
        titleView?.isVisible = !isEmpty
        root.findViewById<View>(R.id.spDetailStats)?.isVisible = !isEmpty
        middleHeader?.let {
            if (isEmpty) {
                it.isVisible = false
            } else {
                // Showing the middle header again also resets the scroll collapse state, so the
                // next scroll starts from expanded.
                collapsed = false
                it.isVisible = true
            }
        }
        // While selecting, the action row is left to updateSelectionMode.
        if (!adapter.isSelectionMode) actionsView?.isVisible = !isEmpty
        selectionBar?.isVisible = !isEmpty && adapter.isSelectionMode
        selectionActions?.isVisible = !isEmpty && adapter.isSelectionMode
        emptyView?.isVisible = isEmpty
        root.findViewById<View>(R.id.spDivider)?.isVisible = !isEmpty
        listView?.isVisible = !isEmpty
        root.findViewById<View>(R.id.spDetailSearch)?.isVisible = !isEmpty
    }

    /**
     * Called from the adapter's selection callback, after each item update, and through
     * refreshSelectionMode. It animates only when the mode actually changes and there are items,
     * then lays out either the empty header or the normal or selection header.
     */
    private fun updateSelectionMode() {
        val root = view as? ViewGroup
        backCallback?.isEnabled = adapter.isSelectionMode
        val selectionMode = adapter.isSelectionMode
        val hasItems = adapter.dataCount > 0
        notifyHostUi()
        if (selectionMode != this.selectionMode) {
            this.selectionMode = selectionMode
            if (hasItems && root != null) {
                val transition = TransitionSet().apply {
                    setOrdering(TransitionSet.ORDERING_TOGETHER)
                    addTransition(ChangeBounds())
                    addTransition(Fade())
                    setDuration(300)
                    setInterpolator(AccelerateDecelerateInterpolator())
                }
                TransitionManager.beginDelayedTransition(root, transition)
            }
        }
        // With no items, the screen shows only the small title and a back arrow, whatever the
        // selection state.
        if (!hasItems) {
            root?.let { TransitionManager.endTransitions(it) }
            val showTitle = titleText.ifEmpty { playlistName.ifEmpty { if (isFavoritesPlaylist()) getString(R.string.sp_favorites_playlist) else "" } }
            headerTitleView?.animate()?.cancel()
            headerTitleView?.text = showTitle
            headerTitleView?.alpha = 1f
            headerTitleView?.isVisible = true
            coverFrame?.isVisible = false
            middleHeader?.isVisible = false
            titleView?.isVisible = false
            actionsView?.isVisible = false
            selectionBar?.isVisible = false
            selectionActions?.isVisible = false
            backButton?.setImageResource(R.drawable.ic_playlist_back_arrow)
        } else {
            // In selection mode the cover, big title, stats, middle header, actions, search and
            // overflow give way to the small title, the selection bar and a close icon.
            val showNormal = !selectionMode
            coverFrame?.isVisible = showNormal
            titleView?.isVisible = showNormal
            view?.findViewById<View>(R.id.spDetailStats)?.isVisible = showNormal
            middleHeader?.apply { isVisible = showNormal; if (showNormal) collapsed = false }
            headerTitleView?.isVisible = selectionMode
            if (selectionMode) headerTitleView?.alpha = 1f
            selectionBar?.isVisible = selectionMode
            selectionActions?.isVisible = selectionMode
            updateListPadding()
            actionsView?.isVisible = !selectionMode
            view?.findViewById<View>(R.id.spDetailSearch)?.isVisible = !selectionMode
            view?.findViewById<View>(R.id.spDetailOverflow)?.isVisible =
                !selectionMode && !isFavoritesPlaylist() && !isMostPlayedPlaylist()
            backButton?.setImageResource(
                if (selectionMode) com.ixrovel.themelibrary.R.drawable.ic_close_24
                else R.drawable.ic_playlist_back_arrow
            )
            selectedCountView?.text = getString(R.string.sp_selected_count, adapter.selectedCount)
            selectAllView?.setText(if (isAllSelected) R.string.sp_remove_all else R.string.sp_select_all)
        }
    }

    /** Keeps the list's bottom padding clear of the selection action bar. */
    private fun updateListPadding() {
        val list = listView ?: return
        val actions = selectionActions ?: return
        // Base padding is one spacing unit; while the selection bar is visible its height and
        // bottom margin are added. For example, 48 px base, a 160 px bar and a 24 px margin give
        // 232 px.
        var bottomPadding = resources.getDimensionPixelSize(R.dimen.sp_space_16)
        if (actions.visibility == View.VISIBLE) {
            val bottomMargin = (actions.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
            bottomPadding += actions.height + bottomMargin
        }
        // setPadding triggers another layout, and this runs from a layout listener, so padding is
        // only set when it differs.
        if (list.paddingBottom != bottomPadding) {
            list.setPadding(list.paddingLeft, list.paddingTop, list.paddingRight, bottomPadding)
        }
    }

    private fun notifyHostUi() {
        (activity as? SmartPlaylistHost)?.updateBanner()
    }

    private fun bindBulkActions(root: View) {
        // Fills one bulk row's icon and label and wires its click.
        fun bindBulkRow(row: View, iconRes: Int, labelRes: Int, onClick: () -> Unit) {
            row.findViewById<ImageView>(R.id.spBulkIcon).setImageResource(iconRes)
            row.findViewById<TextView>(R.id.spBulkLabel).setText(labelRes)
            row.setOnClickListener { onClick() }
        }

        root.findViewById<View>(R.id.spBulkPlaylist).let {
            bindBulkRow(it, com.ixrovel.themelibrary.R.drawable.ic_add_to_playlist_new, R.string.sp_playlist) {

                // Each bulk action needs at least one selected item and otherwise shows a short
                // toast; the playlist, queue and remove actions leave selection mode themselves,
                // while share leaves it inside shareItems.
                if(adapter.getSelectedItems().isNotEmpty()){
                    AddToPlaylistSheet.show(childFragmentManager, adapter.getSelectedItems())
                    adapter.isSelectionMode = false
                }else{
                    Toast.makeText(requireContext(), com.ixrovel.themelibrary.R.string.please_select_atleast_one_file, Toast.LENGTH_SHORT).show()
                }
            }
        }

        root.findViewById<View>(R.id.spBulkQueue).let {
            bindBulkRow(it, com.ixrovel.themelibrary.R.drawable.ic_playlist_add_to_queue_new, R.string.sp_queue) {

                if(adapter.getSelectedItems().isNotEmpty()){
                    SmartPlaybackRouter.playTracks(requireContext(), adapter.getSelectedItems(), false)
                    adapter.isSelectionMode = false
                }else{
                    Toast.makeText(requireContext(), com.ixrovel.themelibrary.R.string.please_select_atleast_one_file, Toast.LENGTH_SHORT).show()
                }
            }
        }

        root.findViewById<View>(R.id.spBulkShare).let {
            bindBulkRow(it, com.ixrovel.themelibrary.R.drawable.ic_share_folder_new, R.string.sp_share) {
                if(adapter.getSelectedItems().isNotEmpty()){
                    shareItems(adapter.getSelectedItems())
                }else{
                    Toast.makeText(requireContext(), com.ixrovel.themelibrary.R.string.please_select_atleast_one_file, Toast.LENGTH_SHORT).show()
                }
            }
        }

        root.findViewById<View>(R.id.spBulkMore).let {
            bindBulkRow(it, com.ixrovel.themelibrary.R.drawable.ic_delete_folder, com.ixrovel.themelibrary.R.string.remove) {
                if(adapter.getSelectedItems().isNotEmpty()){
                    // Whether everything was selected is checked before removal; clearing the
                    // adapter straight away means its count is already zero when selection mode is
                    // switched off, without waiting for the LiveData update.
                    val removeAll = adapter.selectedCount == adapter.dataCount
                    viewModel.remove(adapter.getSelectedItems())
                    if (removeAll) adapter.setItems(emptyList())
                    adapter.isSelectionMode = false
                }else{
                    Toast.makeText(requireContext(), com.ixrovel.themelibrary.R.string.please_select_atleast_one_file, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * The sheet's callbacks toggle the item's favorite state, remove just this item, or share just
     * this item; the most-played flag is passed through to the sheet.
     */
    private fun showItemSheet(item: SmartPlaylistItemEntity) {
        MediaItemSheet.show(
            childFragmentManager,
            item,
            isMostPlayedPlaylist(),
            { viewModel.toggleFavorite(item) { } },
            { viewModel.remove(listOf(item)) },
            { shareItems(listOf(item)) },
        )
    }

    private fun showPlaylistSheet() {
        // The picked cover comes back through onActivityResult. The reload and exit callbacks
        // check isAdded because the sheet can outlive this fragment's attachment.
        PlaylistSheet.show(
            childFragmentManager,
            playlistId,
            titleText.ifEmpty { playlistName },
            { openAddMedia() },
            { CoverPicker.pickImage(this) },
            {
                if (isAdded) {
                    viewModel.reloadFavorites()
                }
            },
            {
                // popBackStack throws after the state is saved, so leaving is skipped then; with
                // no back stack the activity itself is finished.
                if (isAdded && !parentFragmentManager.isStateSaved) {
                    if (parentFragmentManager.backStackEntryCount > 0) {
                        parentFragmentManager.popBackStack()
                    } else {
                        activity?.finish()
                    }
                }
            },
        )
    }

    private fun shareItems(items: List<SmartPlaylistItemEntity>) {
        val activity = activity ?: return
        // Items with empty paths are dropped; for example, three items with one blank path share
        // two files, and with none left nothing is shared and selection mode stays on.
        val paths = items.map { it.filePath }.filter { it.isNotEmpty() }
        if (paths.isEmpty()) return
        // Builds one multi-file send with read permission granted to the receiving app; any
        // failure is swallowed, and selection mode is cleared either way.
        kotlin.runCatching {
            val uris = AppUtils.getUrisFromPaths(activity, ArrayList(paths))
            val intent =
                Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                    type = "*/*"
                    putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
            startActivity(Intent.createChooser(intent, getString(R.string.sp_share)))
        }
        adapter.isSelectionMode = false
    }

    private fun openAddMedia() {

        // Most-played playlists never open the add screen, even though their add buttons are
        // already hidden.
        if (!isMostPlayedPlaylist())
            (activity as? SmartPlaylistHost)?.showFragment(AddMediaFragment.newInstance(playlistId), "sp_add_media")
    }

    /**
     * Marks the playlist as played and flags an interstitial as pending before starting a session
     * from the first item of the current list snapshot.
     */
    private fun playTracks(shuffle: Boolean) {
        val activity = activity ?: return

        viewModel.markPlayed()

        SmartPlaylistAds.markInterstitialPending()
        SmartPlaybackSession.startSession(
            activity,
            adapter.getItemsSnapshot(),
            0,
            shuffle,
        )
    }

    /**
     * Same as playTracks but starts at the tapped row's position and passes no shuffle flag.
     */
    private fun playFromPosition(position: Int) {
        val activity = activity ?: return
        viewModel.markPlayed()
        SmartPlaylistAds.markInterstitialPending()
        SmartPlaybackSession.startSession(
            activity,
            adapter.getItemsSnapshot(),
            position,
        )
    }

    /**
     * The internal helpers let other classes in the module reach this fragment's private members.
     */
    companion object {
        private const val ARG_PLAYLIST_ID = "playlist_id"
        private const val ARG_NAME = "name"
        /**
         * Request code checked in onActivityResult to recognise the cover-pick result.
         */
        private const val REQUEST_PICK_COVER = 4712

        internal fun showItemSheetOf(fragment: PlaylistDetailFragment, item: SmartPlaylistItemEntity) =
            fragment.showItemSheet(item)

        internal fun playFromPositionOf(fragment: PlaylistDetailFragment, position: Int) =
            fragment.playFromPosition(position)

        internal fun refreshSelectionMode(fragment: PlaylistDetailFragment) = fragment.updateSelectionMode()

        internal fun getAdapter(fragment: PlaylistDetailFragment): MediaItemAdapter = fragment.adapter

        internal fun getViewModelOf(fragment: PlaylistDetailFragment): PlaylistDetailViewModel = fragment.viewModel

        /**
         * The id and name are stored as arguments, so playlistId and playlistName can still read
         * them after the fragment is recreated.
         */
        fun newInstance(playlistId: Long, name: String): PlaylistDetailFragment =
            PlaylistDetailFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_PLAYLIST_ID, playlistId)
                    putString(ARG_NAME, name)
                }
            }
    }
}
