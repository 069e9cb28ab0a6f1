/*
 * Lets the user browse device videos and music and add items to or remove them from one playlist,
 * whose id comes from the fragment arguments. Filter chips set `filter` and `mediaType`, and
 * `applyFilter` restyles the chips and then calls `refreshContent`. `refreshContent` either shows
 * the audio permission gate or calls `loadContent`, which queries `MediaLibrary` on the IO
 * dispatcher and hands results to the adapter only if the screen state has not changed meanwhile.
 * Adapter toggles write to the repository and record paths in `addedPaths`; when the screen is
 * left, a non-empty set leads to an interstitial request. Chip visuals live in per-view maps of
 * style, drawable and animator, so each change animates from the last applied colours;
 * `onDestroyView` clears these maps.
 */
package com.ixrovel.smartplaylist.ui.add

import android.Manifest
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import com.ixrovel.smartplaylist.R
import com.ixrovel.smartplaylist.SmartPlaylistHost
import com.ixrovel.smartplaylist.ads.SmartPlaylistAds
import com.ixrovel.smartplaylist.ads.SpInterstitialHost
import com.ixrovel.smartplaylist.ads.SpNativeAds
import com.ixrovel.smartplaylist.data.MediaFolder
import com.ixrovel.smartplaylist.data.MediaLibrary
import com.ixrovel.smartplaylist.data.MediaType
import com.ixrovel.smartplaylist.data.SmartPlaylistItemEntity
import com.ixrovel.smartplaylist.data.SmartPlaylistRepository
import com.ixrovel.smartplaylist.ui.cardBackgroundColor
import com.ixrovel.smartplaylist.ui.textPrimaryColor
import com.ixrovel.themelibrary.AllowFolderBottomSheet
import com.ixrovel.themelibrary.AllowFolderFragment
import com.ixrovel.themelibrary.ThemeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Add videos and music into an existing playlist, with adaptive chip animations. */
class AddMediaFragment : Fragment() {
    /**
     * Created on first use because `requireContext` only works once the fragment is attached.
     */
    private val repository by lazy { SmartPlaylistRepository.getInstance(requireContext()) }
    private lateinit var adapter: AddMediaAdapter
    private var recyclerView: RecyclerView? = null

    private var countText: TextView? = null
    private var loadingView: View? = null
    private var emptyView: View? = null
    private var emptyTitleText: TextView? = null
    private var emptyMessageText: TextView? = null
    private var titleText: TextView? = null
    private var subtitleText: TextView? = null
    private var filterScroll: android.widget.HorizontalScrollView? = null
    private var permissionGate: View? = null

    /**
     * Both folder chips are bound with `AddFilter.FOLDERS`, so this entry ends up holding the
     * music folders chip; code that needs a specific folder chip looks it up by id instead.
     */
    private val filterChips = mutableMapOf<AddFilter, View>()
    /**
     * Holds the last style applied to each chip. A missing entry means the chip was never styled,
     * so its first styling is applied without animation; `applyFilter` also animates only once
     * this map is non-empty.
     */
    private val chipStyles = mutableMapOf<View, ChipStyle>()
    /**
     * One `GradientDrawable` per chip, installed as its background the first time the chip is
     * styled and then only recoloured.
     */
    private val chipDrawables = mutableMapOf<View, GradientDrawable>()
    /**
     * The colour animator running for each chip, cancelled when a new target style arrives so two
     * animators never write to the same chip.
     */
    private val chipAnimators = mutableMapOf<View, ValueAnimator>()
    private var scrollAnimator: ValueAnimator? = null

    /**
     * Only the VIDEOS, MUSIC and folder modes change `mediaType`; ALL leaves it alone, so folder
     * mode and `loadContent` read the last chosen type.
     */
    private var filter = AddFilter.ALL
    private var mediaType = MediaType.VIDEO

    private val nativeAds = SpNativeAds(this)
    /**
     * Paths added during this visit. If it is non-empty when the user leaves, an interstitial is
     * requested and the set is cleared.
     */
    private val addedPaths = mutableSetOf<String>()
    /**
     * Non-null while browsing inside a folder; back navigation first returns to the folder list
     * before leaving the screen.
     */
    private var currentFolder: MediaFolder? = null
    /**
     * Toggled by tapping an already-active videos or music chip; while true, that type's folder
     * chip is hidden.
     */
    private var videoFoldersExpanded = false
    private var musicFoldersExpanded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.sp_fragment_add_media, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.spAddList)
        countText = view.findViewById(R.id.spAddCount)
        loadingView = view.findViewById(R.id.spAddLoading)
        emptyView = view.findViewById(R.id.spAddEmpty)
        emptyTitleText = view.findViewById(R.id.spAddEmptyTitle)
        emptyMessageText = view.findViewById(R.id.spAddEmptyMessage)
        titleText = view.findViewById(R.id.spAddScreenTitle)
        subtitleText = view.findViewById(R.id.spAddScreenSubtitle)
        filterScroll = view.findViewById(R.id.spFilterScroll)
        permissionGate = view.findViewById(R.id.spAddPermissionGate)

        view.findViewById<View>(R.id.spAddBack).setOnClickListener { navigateBack() }
        nativeAds.showAd(0, view.findViewById<FrameLayout>(R.id.spAddNativeAd))
        // Tied to `viewLifecycleOwner`, so the callback goes away with the view. At top level it
        // disables itself before re-dispatching, so the dispatcher skips it and the next handler
        // or the default back action runs instead of this callback being called again.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (currentFolder != null) {
                    navigateBack()
                } else {
                    isEnabled = false
                    val activity = requireActivity()
                    activity.onBackPressedDispatcher.onBackPressed()
                    dismissInterstitialLater(activity)
                }
            }
        })
        view.findViewById<View?>(R.id.spAddRemoveAll)?.setOnClickListener { removeAllSelected() }

        // The adapter gets a lambda for the media type rather than a value, so it always reads the
        // current `mediaType`.
        adapter = AddMediaAdapter(::onToggleItem, ::enterFolder) { mediaType }
        recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        val animator = DefaultItemAnimator().apply { removeDuration = 400 }
        recyclerView?.itemAnimator = animator
        recyclerView?.adapter = adapter

        // Chips must be bound before `applyFilter`, because styling reads `filterChips`. Since
        // `chipStyles` is still empty here, the first styling is not animated, and this call also
        // starts the first load.
        bindFilterChips(view)
        applyFilter(AddFilter.ALL)
    }

    /** Hides the permission gate and reloads the list. */
    fun reloadContent() {
        // Returns when there is no view, because the gate and list views would be missing.
        if (view == null) return
        hidePermissionGate(animated = true)
        loadContent()
    }

    private fun loadContent() {
        val folder = currentFolder
        // Inside a folder, the title is the folder name and the subtitle names the media type; the
        // filter row is hidden there.
        titleText?.text = folder?.name ?: getString(R.string.sp_add_to_this_playlist)
        subtitleText?.text = if (folder != null) getString(if (mediaType == MediaType.VIDEO) R.string.sp_filter_videos else R.string.sp_filter_music)
        else getString(R.string.sp_add_media_subtitle)
        filterScroll?.visibility = if (folder != null) View.GONE else View.VISIBLE
        loadingView?.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            val context = requireContext().applicationContext
            // The folder list is shown only at top level in folder mode; once a folder is entered,
            // the item branch below lists its contents.
            if (filter == AddFilter.FOLDERS && currentFolder == null) {
                val folderType = mediaType
                val folders = withContext(Dispatchers.IO) { MediaLibrary.folders(context, folderType) }
                // Skip stale results when the filter, folder or media type changed while loading.
                if (filter == AddFilter.FOLDERS && currentFolder == null && mediaType == folderType) {
                    adapter.showFolders(folders)
                    updateEmptyState(folders.isEmpty())
                }
                // The spinner is hidden whether or not the results were used.
                loadingView?.visibility = View.GONE
                return@launch
            }
            // State is captured before the suspending calls so that the check afterwards can tell
            // whether the user moved on while loading.
            val filterNow = filter
            val folderNow = currentFolder
            val type = mediaType
            val items = withContext(Dispatchers.IO) {
                // An open folder takes precedence over the filter. For example, FOLDERS with a
                // folder open and `mediaType` AUDIO calls `inFolder(context, AUDIO, folder.path)`.
                // At this point ALL is the only filter that reaches `else`, because FOLDERS
                // without a folder returned earlier.
                when {
                    folderNow != null -> MediaLibrary.inFolder(context, type, folderNow.path)
                    filterNow == AddFilter.VIDEOS -> MediaLibrary.videos(context)
                    filterNow == AddFilter.MUSIC -> MediaLibrary.audio(context)
                    else -> MediaLibrary.all(context)
                }
            }
            // Paths already stored in the playlist let the adapter show those rows as added.
            val playlistPaths = withContext(Dispatchers.IO) { repository.getItems(playlistId()).map { it.filePath }.toSet() }
            // Skip stale results when the filter or folder changed while loading.
            if (filter == filterNow && currentFolder == folderNow) {
                recyclerView?.visibility = View.VISIBLE
                adapter.showMediaItems(items, playlistPaths)
                updateSelectionCount()
                updateEmptyState(items.isEmpty())
            }
            loadingView?.visibility = View.GONE
        }
    }

    /**
     * An add counts as done when `addItems` reports at least one insertion or the path is already
     * in the playlist, so tapping an existing item still marks it added. A removal always updates
     * the UI after the repository call.
     */
    private fun onToggleItem(item: SmartPlaylistItemEntity, add: Boolean) {
        viewLifecycleOwner.lifecycleScope.launch {
            if (add) {
                val inserted = withContext(Dispatchers.IO) {
                    if (repository.addItems(playlistId(), listOf(item)) > 0 || repository.contains(playlistId(), item.filePath)) true
                    else {
                        false
                    }
                }
                if (inserted) {
                    addedPaths.add(item.filePath)
                    adapter.markAdded(item.filePath)
                    updateSelectionCount()
                }
            } else {
                withContext(Dispatchers.IO) { repository.removeItems(playlistId(), listOf(item.filePath)) }
                addedPaths.remove(item.filePath)
                adapter.markRemoved(item.filePath)
                updateSelectionCount()
            }
        }
    }

    /**
     * Sets the folder before refreshing, so `loadContent` takes the in-folder branch; the list
     * slides in as if moving forward.
     */
    private fun enterFolder(folder: MediaFolder) {
        currentFolder = folder
        animateContentSlide(true)
        refreshContent()
    }

    /**
     * Removes, in one repository call, every item the adapter reports as added, then clears the
     * adapter marks and `addedPaths`. Leaving afterwards requests no interstitial unless more
     * items are added.
     */
    private fun removeAllSelected() {
        val selected = adapter.getAddedItems()
        if (selected.isEmpty()) return
        viewLifecycleOwner.lifecycleScope.launch {
            withContext(Dispatchers.IO) { repository.removeItems(playlistId(), selected.map { it.filePath }) }
            adapter.clearAdded()
            addedPaths.clear()
            updateSelectionCount()
        }
    }

    /**
     * Centering is scheduled first, and it measures at pre-draw, after the visibility changes
     * below. The delayed transition must begin before those changes so that it captures them.
     * Example: with FOLDERS and AUDIO, the music group gets the deep accent, the music chip the
     * accent fill, and the music folders chip white content.
     */
    private fun updateFilterChips(animate: Boolean) {
        val root = view ?: return
        val container = root.findViewById<ViewGroup?>(R.id.spFilterContainer) ?: return
        centerChip(animate)
        if (animate) TransitionManager.beginDelayedTransition(container, createChipTransition())

        val videos = isVideoMode()
        val music = isMusicMode()
        val video = root.findViewById<View?>(R.id.spVideoGroup)
        val mergedMusic = root.findViewById<View?>(R.id.spMusicGroup)
        val videoFolders = root.findViewById<View?>(R.id.spFilterVideoFolders)
        val musicFolders = root.findViewById<View?>(R.id.spFilterMusicFolders)
        // A folder chip is visible only while its type is active and the group's expanded flag is
        // false.
        videoFolders?.visibility = if (videos && !videoFoldersExpanded) View.VISIBLE else View.GONE
        musicFolders?.visibility = if (music && !musicFoldersExpanded) View.VISIBLE else View.GONE

        val videoFoldersActive = videos && filter == AddFilter.FOLDERS
        val musicFoldersActive = music && filter == AddFilter.FOLDERS
        animateChipStyle(video, folderGroupChipStyle(videos, videoFoldersActive), animate)
        animateChipStyle(mergedMusic, folderGroupChipStyle(music, musicFoldersActive), animate)
        animateChipStyle(filterChips[AddFilter.ALL], buildChipStyle(filter == AddFilter.ALL), animate)
        animateChipStyle(filterChips[AddFilter.VIDEOS], groupChipStyle(videos), animate)
        animateChipStyle(filterChips[AddFilter.MUSIC], groupChipStyle(music), animate)
        animateChipStyle(videoFolders, folderChipStyle(videoFoldersActive), animate)
        animateChipStyle(musicFolders, folderChipStyle(musicFoldersActive), animate)
    }

    /**
     * VIDEOS and MUSIC set the media type; ALL and FOLDERS keep it. Any target other than FOLDERS
     * leaves the open folder. The list slides forward when entering folder mode and backward when
     * leaving it.
     */
    private fun applyFilter(target: AddFilter) {
        val previous = filter
        filter = target
        if (target == AddFilter.VIDEOS) {
            mediaType = MediaType.VIDEO
        }
        if (target == AddFilter.MUSIC) {
            mediaType = MediaType.AUDIO
        }
        if (target != AddFilter.FOLDERS) {
            currentFolder = null
        }
        if (target == AddFilter.FOLDERS && previous != AddFilter.FOLDERS) animateContentSlide(true)
        else if (previous == AddFilter.FOLDERS && target != AddFilter.FOLDERS) animateContentSlide(false)
        updateFilterChips(chipStyles.isNotEmpty())
        refreshContent()
    }

    /**
     * The list starts 40% of its width off to the side, faded to 0.3 alpha, and settles back in
     * 240 ms. At width 1080 a forward slide starts at 432 px. Before layout, the width falls back
     * to 1000 px.
     */
    private fun animateContentSlide(forward: Boolean) {
        val list = recyclerView ?: return
        val width = list.width.toFloat().takeIf { it > 0f } ?: 1_000f
        list.translationX = if (forward) width * 0.4f else -width * 0.4f
        list.alpha = 0.3f
        list.animate().translationX(0f).alpha(1f).setDuration(240).setInterpolator(android.view.animation.DecelerateInterpolator()).start()
    }

    private fun isVideoMode(): Boolean = filter == AddFilter.VIDEOS || (filter == AddFilter.FOLDERS && mediaType == MediaType.VIDEO)

    private fun isMusicMode(): Boolean = filter == AddFilter.MUSIC || (filter == AddFilter.FOLDERS && mediaType == MediaType.AUDIO)

    /**
     * The type is set first because `applyFilter(FOLDERS)` keeps `mediaType`, and loading reads
     * it.
     */
    private fun selectFolderMode(kind: MediaType) {
        mediaType = kind
        applyFilter(AddFilter.FOLDERS)
    }

    private fun bindFilterChips(root: View) {
        bindChip(root.findViewById(R.id.spFilterAll), R.string.sp_filter_all, R.drawable.ic_playlist_all_media, AddFilter.ALL) { applyFilter(AddFilter.ALL) }
        // Tapping Videos while it is active only toggles its folder chip; selecting it from
        // another filter resets the flag so the folder chip shows.
        bindChip(root.findViewById(R.id.spFilterVideos), R.string.sp_filter_videos, R.drawable.ic_playlist_item_video, AddFilter.VIDEOS) {
            if (filter == AddFilter.VIDEOS) {
                videoFoldersExpanded = !videoFoldersExpanded
                updateFilterChips(animate = true)
            } else {
                videoFoldersExpanded = false
                applyFilter(AddFilter.VIDEOS)
            }
        }
        bindChip(root.findViewById(R.id.spFilterVideoFolders), R.string.sp_filter_folders, R.drawable.ic_playlist_all_media_folders, AddFilter.FOLDERS) { selectFolderMode(MediaType.VIDEO) }
        bindChip(root.findViewById(R.id.spFilterMusic), R.string.sp_filter_music, R.drawable.ic_playlist_item_music, AddFilter.MUSIC) {
            if (filter == AddFilter.MUSIC) {
                musicFoldersExpanded = !musicFoldersExpanded
                updateFilterChips(animate = true)
            } else {
                musicFoldersExpanded = false
                applyFilter(AddFilter.MUSIC)
            }
        }
        bindChip(root.findViewById(R.id.spFilterMusicFolders), R.string.sp_filter_folders, R.drawable.ic_playlist_all_media_folders, AddFilter.FOLDERS) { selectFolderMode(MediaType.AUDIO) }
    }

    /**
     * Registers the chip under its filter so that styling and centering can find it.
     */
    private fun bindChip(chip: View, labelRes: Int, iconRes: Int, target: AddFilter, onClick: () -> Unit) {
        chip.findViewById<TextView>(R.id.spFilterLabel).setText(labelRes)
        chip.findViewById<ImageView>(R.id.spFilterIcon).setImageResource(iconRes)
        chip.setOnClickListener { onClick() }
        filterChips[target] = chip
    }

    /** Scrolls the filter row so that the active chip group sits in the middle. */
    private fun centerChip(animate: Boolean) {
        val scroll = filterScroll ?: return
        val root = view ?: return
        val chip = when {
            isVideoMode() -> root.findViewById<View?>(R.id.spVideoGroup)
            isMusicMode() -> root.findViewById<View?>(R.id.spMusicGroup)
            else -> filterChips[AddFilter.ALL]
        } ?: return
        // Runs at the next pre-draw, so widths and positions reflect the chip visibility changes
        // just made.
        OneShotPreDrawListener.add(scroll) {
            val parent = chip.parent as? View ?: return@add
            if (scroll.width == 0 || parent.width == 0) return@add
            // The chip's center in the scroll view's content coordinates is the parent's left plus
            // the chip's left plus half its width.
            val center = parent.left + chip.left + chip.width / 2
            // Example: parent 900, paddings 16 and 16, scroll width 400 give a max of 532. A
            // center of 700 gives a target of 500, which is then clamped into 0..532.
            val maxScroll = (parent.width + scroll.paddingStart + scroll.paddingEnd - scroll.width).coerceAtLeast(0)
            val target = (center - scroll.width / 2).coerceIn(0, maxScroll)
            // Cancelling the previous scroll animation stops two animators from fighting over
            // `scrollX`.
            scrollAnimator?.cancel()
            val start = scroll.scrollX
            if (start == target) return@add
            if (!animate) {
                scroll.scrollTo(target, 0)
                return@add
            }
            scrollAnimator = ValueAnimator.ofInt(start, target).apply {
                duration = 320
                interpolator = slideInterpolator
                addUpdateListener { scroll.scrollTo(it.animatedValue as Int, 0) }
                this.start()
            }
        }
    }

    /**
     * Starts from the last applied style, which may be an in-between style from a cancelled
     * animation, because `applyChipStyle` records every frame. The corner radius jumps straight to
     * the target; only the three colours are interpolated. Unstyled chips, equal styles or
     * `animate == false` apply at once.
     */
    private fun animateChipStyle(chip: View?, target: ChipStyle, animate: Boolean) {
        if (chip == null) return
        chipAnimators.remove(chip)?.cancel()
        val current = chipStyles[chip]
        if (!animate || current == null || current == target) {
            applyChipStyle(chip, target)
            return
        }
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 320
            interpolator = slideInterpolator
            addUpdateListener {
                val t = it.animatedFraction
                applyChipStyle(
                    chip,
                    ChipStyle(
                        fill = evaluateColor(current.fill, target.fill, t),
                        stroke = evaluateColor(current.stroke, target.stroke, t),
                        content = evaluateColor(current.content, target.content, t),
                        radiusPx = target.radiusPx
                    )
                )
            }
            chipAnimators[chip] = this
            start()
        }
    }

    /**
     * The background is installed only once. Padding is read before setting it and reapplied
     * afterwards, so the chip keeps its original padding.
     */
    private fun applyChipStyle(chip: View, style: ChipStyle) {
        val drawable = chipDrawables.getOrPut(chip) {
            val left = chip.paddingLeft
            val top = chip.paddingTop
            val right = chip.paddingRight
            val bottom = chip.paddingBottom
            GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                chip.background = this
                chip.setPadding(left, top, right, bottom)
            }
        }
        drawable.cornerRadius = style.radiusPx
        drawable.setColor(style.fill)
        // The stroke is always 1 dp wide; only its colour changes.
        drawable.setStroke(dpToPx(1f).toInt(), style.stroke)
        (chip.findDirectChild(R.id.spFilterLabel) as? TextView)?.setTextColor(style.content)
        chip.findDirectChild(R.id.spFilterIcon)?.let { icon ->
            (icon as? ImageView)?.apply {
                // The icon is tinted through both a colour filter and an image tint list.
                setColorFilter(style.content)
                ImageViewCompat.setImageTintList(this, android.content.res.ColorStateList.valueOf(style.content))
            }
        }
        // Recording the applied style is what lets the next animation start from the current look.
        chipStyles[chip] = style
    }

    /** Finds a direct child with the given id, without searching deeper. */
    private fun View.findDirectChild(id: Int): View? {
        val group = this as? ViewGroup ?: return null
        for (index in 0 until group.childCount) {
            val child = group.getChildAt(index)
            if (child.id == id) return child
        }
        return null
    }

    /**
     * Active chips are filled with the accent and use white content; inactive chips use the card
     * background, the chip stroke colour and the primary text colour. All use a 20 dp radius.
     */
    private fun buildChipStyle(active: Boolean): ChipStyle = ChipStyle(
        fill = if (active) resolveColor(R.color.sp_accent) else requireContext().cardBackgroundColor,
        stroke = if (active) resolveColor(R.color.sp_accent) else resolveColor(R.color.sp_chip_stroke),
        content = if (active) Color.WHITE else requireContext().textPrimaryColor,
        radiusPx = dpToPx(20f)
    )

    /**
     * Fill and stroke are always transparent, so only the label and icon colour change between
     * states.
     */
    private fun folderChipStyle(active: Boolean): ChipStyle = ChipStyle(
        fill = Color.TRANSPARENT,
        stroke = Color.TRANSPARENT,
        content = if (active) Color.WHITE else resolveColor(R.color.sp_accent),
        radiusPx = dpToPx(20f)
    )

    /**
     * An open group chip takes the solid accent look; a closed one reuses the inactive style.
     */
    private fun groupChipStyle(groupOpen: Boolean): ChipStyle {
        if (!groupOpen) return buildChipStyle(false)
        val accent = resolveColor(R.color.sp_accent)
        return ChipStyle(accent, accent, Color.WHITE, dpToPx(20f))
    }

    /**
     * A closed group is fully transparent. An open group uses the deep accent when its folder mode
     * is selected, or the group background with an accent outline otherwise. Content is always
     * transparent, and the radius is 22 dp, not the chips' 20 dp.
     */
    private fun folderGroupChipStyle(open: Boolean, folderSelected: Boolean): ChipStyle {
        if (!open) return ChipStyle(Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, dpToPx(22f))
        return if (folderSelected) {
            val accent = resolveColor(R.color.sp_accent_deep)
            ChipStyle(accent, accent, Color.TRANSPARENT, dpToPx(22f))
        } else {
            ChipStyle(resolveColor(R.color.sp_chip_group_bg), resolveColor(R.color.sp_accent), Color.TRANSPARENT, dpToPx(22f))
        }
    }

    private fun resolveColor(res: Int): Int = ContextCompat.getColor(requireContext(), res)

    /**
     * `ArgbEvaluator` blends each ARGB channel separately; a fraction of 0 returns `from` and 1
     * returns `to`.
     */
    private fun evaluateColor(from: Int, to: Int, fraction: Float): Int = argbEvaluator.evaluate(fraction, from, to) as Int

    /**
     * The gate appears only in music mode without audio permission; otherwise it is hidden at
     * once. While it shows, the list, empty view and spinner are hidden. The tag check keeps the
     * permission fragment from being added twice.
     */
    private fun updatePermissionGate() {
        val gate = permissionGate ?: return
        if (!isMusicMode() || ThemeUtils.hasAudioPermission(context)) {
            if (gate.visibility != View.GONE) hidePermissionGate(animated = false)
            return
        }
        gate.animate().cancel()
        gate.alpha = 1f
        gate.visibility = View.VISIBLE
        recyclerView?.visibility = View.GONE
        emptyView?.visibility = View.GONE
        loadingView?.visibility = View.GONE
        if (childFragmentManager.findFragmentByTag(GATE_TAG) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.spAddPermissionGate, AllowFolderFragment.newInstance(getString(com.ixrovel.themelibrary.R.string.allow_audio_text), ThemeUtils.getAudioPermissions(), false), GATE_TAG)
                .commitAllowingStateLoss()
        }
    }

    /**
     * The list becomes visible at once while the gate fades out over 280 ms. `finish` resets alpha
     * to 1 so the next show is opaque, and removes the child permission fragment.
     */
    private fun hidePermissionGate(animated: Boolean) {
        val gate = permissionGate ?: return
        if (gate.visibility == View.GONE) return
        fun finish() {
            gate.visibility = View.GONE
            gate.alpha = 1f
            childFragmentManager.findFragmentByTag(GATE_TAG)?.let { childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss() }
        }
        recyclerView?.visibility = View.VISIBLE
        if (animated) {
            gate.animate().alpha(0f).setDuration(280).withEndAction { finish() }.start()
        } else {
            gate.animate().cancel()
            finish()
        }
    }

    /**
     * Forwards results to the gate's child fragment, which made the request.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        childFragmentManager.findFragmentByTag(GATE_TAG)?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * In music mode this reacts to permission changes made while the screen was away. If
     * permission was granted while the gate shows, the content reloads; if it was revoked while
     * the gate is hidden, a refresh brings the gate back.
     */
    override fun onResume() {
        super.onResume()
        (activity as? SmartPlaylistHost)?.setPlaylistVisible(false)
        (activity as? SmartPlaylistHost)?.closePlaylists()
        if (isMusicMode()) {
            when {
                ThemeUtils.hasAudioPermission(context) && permissionGate?.visibility == View.VISIBLE -> reloadContent()
                !ThemeUtils.hasAudioPermission(context) && permissionGate?.visibility != View.VISIBLE -> refreshContent()
            }
        }
    }

    /**
     * Every state change goes through this method. When the gate is showing, the adapter is
     * emptied so that no rows from the previous mode remain behind it.
     */
    private fun refreshContent() {
        updatePermissionGate()
        if (permissionGate?.visibility == View.VISIBLE) {
            loadingView?.visibility = View.GONE
            recyclerView?.visibility = View.GONE
            emptyView?.visibility = View.GONE
            adapter.showMediaItems(emptyList(), emptySet())
            return
        }
        loadContent()
    }

    /**
     * Animators are cancelled and the maps cleared because they reference views of the destroyed
     * hierarchy; a new view starts with unstyled chips.
     */
    override fun onDestroyView() {
        chipAnimators.values.forEach { it.cancel() }
        chipAnimators.clear()
        chipStyles.clear()
        chipDrawables.clear()
        scrollAnimator?.cancel()
        scrollAnimator = null
        filterChips.clear()
        recyclerView?.adapter = null
        super.onDestroyView()
    }

    /**
     * Example: with density 2.75, 20 dp gives 55 px.
     */
    private fun dpToPx(value: Float): Float = value * resources.displayMetrics.density

    /**
     * Falls back to 0 when the argument is missing.
     */
    private fun playlistId(): Long = arguments?.getLong(ARG_PLAYLIST_ID) ?: 0L

    /**
     * From inside a folder, this returns to the folder list with a backward slide; otherwise it
     * pops this fragment. The activity reference is read before the pop and then passed on.
     */
    private fun navigateBack() {
        if (currentFolder != null) {
            currentFolder = null
            animateContentSlide(false)
            refreshContent()
        } else {
            val activity = activity
            parentFragmentManager.popBackStack()
            dismissInterstitialLater(activity)
        }
    }

    /**
     * Acts only when something was added during this visit. Clearing `addedPaths` stops a second
     * exit from counting again. The show call is posted to the decor view, so it runs on a later
     * main-thread pass after the back handling.
     */
    private fun dismissInterstitialLater(host: FragmentActivity?) {
        if (host == null || addedPaths.isEmpty()) return
        addedPaths.clear()
        SmartPlaylistAds.incrementScreenCount()
        host.window?.decorView?.post { (host as? SpInterstitialHost)?.showTransitionInterstitial() }
    }

    /**
     * On API 33 and above, granting either the video or the audio permission is enough; older
     * versions check external storage read access.
     */
    private fun hasMediaPermission(): Boolean {
        val context = context ?: return false
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) listOf(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO)
        else listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        return permissions.any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }

    /**
     * In music mode without audio permission, the gate covers this area, so the empty view stays
     * hidden. An empty result without media permission asks for permission, and tapping the empty
     * view opens the permission sheet.
     */
    private fun updateEmptyState(isEmpty: Boolean) {
        if (isMusicMode() && !ThemeUtils.hasAudioPermission(context)) {
            emptyView?.visibility = View.GONE
            return
        }
        emptyView?.visibility = if (isEmpty) View.VISIBLE else View.GONE
        if (!isEmpty) return
        val permissionNeeded = !hasMediaPermission()
        emptyTitleText?.setText(if (permissionNeeded) R.string.sp_permission_needed_title else R.string.sp_empty_media_title)
        emptyMessageText?.setText(if (permissionNeeded) R.string.sp_permission_needed_message else R.string.sp_empty_media_message)
        if (permissionNeeded) emptyView?.setOnClickListener {
            activity?.let { AllowFolderBottomSheet.show(it, true, false, null) }
        } else emptyView?.setOnClickListener(null)
    }

    /**
     * Counts the adapter's added items: 0 hides the label, and 3 shows the count string formatted
     * with 3. It is also hidden while the audio permission gate applies.
     */
    private fun updateSelectionCount() {
        val label = countText ?: return
        if (isMusicMode() && !ThemeUtils.hasAudioPermission(context)) {
            label.visibility = View.GONE
            return
        }
        val count = adapter.getAddedItems().size
        if (count == 0) label.visibility = View.GONE
        else {
            label.visibility = View.VISIBLE
            label.text = getString(R.string.sp_count_selected, count)
        }
    }

    /**
     * All parts run together: bounds changes and fade-ins take 320 ms, while fade-outs take only
     * 180 ms so hidden chips leave sooner.
     */
    private fun createChipTransition(): androidx.transition.Transition = androidx.transition.TransitionSet().apply {
        ordering = androidx.transition.TransitionSet.ORDERING_TOGETHER
        addTransition(ChangeBounds().setDuration(320))
        addTransition(Fade(Fade.IN).setDuration(320))
        addTransition(Fade(Fade.OUT).setDuration(180))
        interpolator = slideInterpolator
    }

    /**
     * Data class equality lets `animateChipStyle` skip animating to an identical style.
     */
    private data class ChipStyle(val fill: Int, val stroke: Int, val content: Int, val radiusPx: Float)

    companion object {
        /**
         * Stores the playlist id in the arguments, where `playlistId()` reads it back.
         */
        fun newInstance(playlistId: Long): AddMediaFragment = AddMediaFragment().apply { arguments = Bundle().apply { putLong(ARG_PLAYLIST_ID, playlistId) } }

        private const val ARG_PLAYLIST_ID = "playlist_id"
        private const val GATE_TAG = "sp_permission_gate"
        /**
         * A cubic curve that starts fast and eases into the end, shared by chip colour animations,
         * filter scrolling and chip transitions.
         */
        private val slideInterpolator: Interpolator = PathInterpolatorCompat.create(0.2f, 0f, 0f, 1f)
        private val argbEvaluator = ArgbEvaluator()
    }
}
