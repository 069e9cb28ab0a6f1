/*
 * Shows saved status media in a three-page pager (images at index 0, videos at 1, favourites at 2)
 * and runs the shared header, tab labels, filter chips, sort and options menus, and the bottom
 * selection bar above it. Header and bar actions find the fragment for the current pager index and
 * call a method that depends on its type. The fragments report back through the host callbacks,
 * which update selectionMode, selectedCount and totalSelectable. updateSavedCounts counts files on
 * the IO dispatcher and stores the results in imagesCount, videosCount and favouritesCount, which
 * decide whether the filter row, select button and menu appear. Deletes, moves, auto-clean
 * restores and some activity results set needsRefresh, and onBackPressed reads it to pick the
 * result code.
 */
package com.ixrovel.music.statussaver

import android.app.ComponentCaller
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.example.common_player.playvideo.playLocalForResult
import com.velvodor.fenster.helper.ExoPlayerDataHolder
import com.velvodor.fenster.model.RootHelper
import com.velvodor.fenster.model.VideoFileInfo
import com.ixrovel.music.fragments.VideoListFragment
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.videoplayer.databinding.FragmentStatusImgVideoFramgnetBinding
import com.ixrovel.photosgallery.FullScreenPhotos
import com.ixrovel.photosgallery.photo.PhotoHelper
import com.ixrovel.photosgallery.photo.PhotoListFragment
import com.ixrovel.photosgallery.photo.StatusImageDeleteListener
import com.ixrovel.themelibrary.BannerAdListener
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.StatusFavouritesHost
import com.ixrovel.themelibrary.StatusSelectionHost
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.asActivity
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import com.ixrovel.themelibrary.hide
import com.ixrovel.themelibrary.statussaver.StatusFavouritesStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Calendar

/**
 * Each action is routed with `when` on the fragment's type, so a page whose fragment is missing or
 * of another type is skipped without any error.
 */
class SavedStatusTabActivityNew : BaseActivityParent(), VideoListFragment.OnListFragmentInteractionListener,
    PhotoListFragment.OnHiddenFragmentInteractionListener, StatusImageDeleteListener, BannerAdListener,
    StatusSelectionHost, StatusFavouritesHost {
    /**
     * Assigned in onCreate before any listener is attached. The coroutine bodies check
     * isActivityAlive before they touch it.
     */
    private lateinit var binding: FragmentStatusImgVideoFramgnetBinding
    /**
     * Read only in onBackPressed, where true gives RESULT_OK. onStatusImageDeleted overwrites it,
     * so a false argument there clears an earlier true.
     */
    private var needsRefresh = false

    /**
     * Holds the page that was shown before the latest onPageSelected, so selection can be ended on
     * the page being left. It starts at 0 to match the pager's first page.
     */
    private var currentPage = 0
    private var pagerAdapter: SavedStatusPagerAdapterNew? = null
    /**
     * Holds one sort choice per tab index 0 to 2, each a value from 0 to 3 that matches a row of
     * the sort menu. resetCurrentTab sets the current tab's entry back to 0.
     */
    private val sortTypes = intArrayOf(0, 0, 0)

    /**
     * These stay at -1 until the first updateSavedCounts finishes. currentTabHasItems treats -1 as
     * empty, so the filter row, select button and menu stay hidden until then.
     */
    private var imagesCount = -1
    private var videosCount = -1
    private var favouritesCount = -1
    /**
     * Non-null only while the auto-clean decision dialog is open; its dismiss listener clears it.
     * checkDueAutoClean reads it so repeated resumes do not stack dialogs.
     */
    private var autoCleanDialog: AlertDialog? = null
    /**
     * All tabs share these flags, but applyFilters sends them only to the current tab's fragment.
     * clearFiltersAndReload therefore resets them on every page change.
     */
    private var filterToday = false
    private var filterThisWeek = false
    private var filterLargeFiles = false
    /**
     * When true, back navigates to the splash screen instead of returning a result to a caller.
     */
    private var openedFromNotification = false
    /**
     * Captured in onCreate because entering selection replaces the back icon with a cross.
     * updateSelectionToolbar restores this drawable when selection ends.
     */
    private var defaultIcon: Drawable? = null

    /**
     * These mirror what the current fragment reports. selectedCount equal to totalSelectable, with
     * both above zero, means everything is selected, and that drives the select button's label.
     */
    private var selectionMode = false
    private var selectedCount = 0
    private var totalSelectable = 0

    companion object {

        /**
         * Starts the activity for result with request code 890 from the activity that asActivity
         * returns. If the context is null, or the safe-call chain yields no activity, nothing
         * starts.
         */
        fun launch(context: Context?) {
            val intent = Intent(context, SavedStatusTabActivityNew::class.java)
            context?.asActivity()?.startActivityForResult(intent, 890)
        }
    }

    /**
     * The theme is applied before super.onCreate so the views inflated below pick it up. The
     * notification flag accepts either spelling of the extra key.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        openedFromNotification = intent?.getBooleanExtra(
            "from_notification",
            false
        ) == true || intent?.getBooleanExtra("FROM_NOTIFICATION", false) == true

        binding = FragmentStatusImgVideoFramgnetBinding.inflate(layoutInflater)
        setContentView(binding.root)
        cacheEnabled = false
        loadAds()
        // The header actions start hidden; updateActionButtonVisibility shows them once the counts
        // say the current tab has items.
        binding.statusSaverSelect.hide()
        binding.menu.hide()
        binding.openWp.hide()



        pagerAdapter = SavedStatusPagerAdapterNew(this, supportFragmentManager)
        binding.viewpager.adapter = pagerAdapter
        // With three pages and a limit of 2, the pager keeps the neighbours of any page alive. The
        // calls that reach fragments at indexes other than the current one depend on this.
        binding.viewpager.offscreenPageLimit = 2



        binding.saveBtnLayout.visibility = View.GONE




        binding.whatsappInstructionCard.visibility = View.GONE

        binding.statusSaverTxt.setText(R.string.saved_status)
        binding.statusSaverTxt.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        // Read before any selection change, so it is the layout's own back icon.
        defaultIcon = binding.backButton.drawable

        // In selection mode, back ends selection on the current tab instead of leaving the screen.
        binding.backButton.setOnClickListener {
            if (selectionMode) selectAllCurrentTab() else onBackPressed()
        }
        // Outside selection this enters selection in the way the current tab defines. Inside
        // selection it switches between select all and deselect all.
        binding.statusSaverSelect.setOnClickListener {
            if (selectionMode) toggleSelectAll() else handleCurrentTabAction()
        }
        binding.statusBottomActions.statusActionDelete.setOnClickListener { onDeleteClicked() }
        binding.statusBottomActions.statusActionShare.setOnClickListener { shareSelection() }
        binding.statusBottomActions.statusActionPrivate.setOnClickListener { hideSelection() }
        binding.statusBottomActions.statusActionMove.setOnClickListener { moveSelection() }
        binding.menu.setOnClickListener { showOptionsMenu(it) }
        // The counts are still -1 at this point, so this call hides the filter row, select button
        // and menu.
        updateActionButtonVisibility()

        // "Today" and "This week" exclude each other
        binding.chipToday.setOnClickListener {
            // Turning Today on switches This week off; turning Today off leaves the other flags
            // unchanged.
            filterToday = !filterToday
            if (filterToday) {
                filterThisWeek = false
            }
            applyFilters()
        }

        binding.chipThisWeek.setOnClickListener {
            filterThisWeek = !filterThisWeek
            if (filterThisWeek) {
                filterToday = false
            }
            applyFilters()
        }

        // The size filter is independent of both date filters and can be combined with either one.
        binding.chipLargeFiles.setOnClickListener {
            filterLargeFiles = !filterLargeFiles
            applyFilters()
        }

        updateFilterChips()
        // Setting currentItem to a different page also fires onPageSelected, which clears the
        // filters and ends any selection. The direct highlight call covers a tap on the tab that
        // is already shown.
        binding.statusImages.setOnClickListener {
            binding.viewpager.currentItem = 0
            updateTabHighlight(0)
        }
        binding.statusVideos.setOnClickListener {
            binding.viewpager.currentItem = 1
            updateTabHighlight(1)
        }
        binding.statusFavourites.setOnClickListener {
            binding.viewpager.currentItem = 2
            updateTabHighlight(2)
        }
        setupTabChain()
        // Only the images indicator stays visible, to match page 0. updateTabHighlight is not
        // called here, so the labels keep their layout colours until the first tab change.
        binding.videoSelected.visibility = View.INVISIBLE
        binding.favouriteSelected.visibility = View.INVISIBLE
        binding.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}

            // The order matters. Selection is ended on currentPage while it still holds the page
            // being left, and only then is currentPage updated. Reversing the two would end
            // selection on the newly shown page. The filters are cleared before the new page is
            // refreshed.
            override fun onPageSelected(position: Int) {
                updateTabHighlight(position)
                clearFiltersAndReload()
                if (selectionMode) {
                    selectAllOnPage(currentPage)
                }
                currentPage = position
                updateSelectionToolbar()
                updateActionButtonVisibility()
                when (val fragment = pagerAdapter?.getFragmentAt(position)) {
                    is PhotoListFragment -> fragment.refreshFavouriteAdapter()
                    is VideoListFragment -> fragment.refreshIfActive()
                    is FavouriteStatusFragment -> fragment.reloadFavourites()
                }
            }
        })

        // Runs asynchronously; the tab labels and button visibility update when the IO work
        // finishes.
        updateSavedCounts()

    }

    /**
     * Returns null when the adapter is not set or has no fragment at the current index; every
     * caller then does nothing.
     */
    private fun currentTabFragment(): Fragment? {
        return pagerAdapter?.getFragmentAt(binding.viewpager.currentItem)
    }

    /**
     * A count of -1 (not yet loaded) or 0 both give false, and so does an index outside 0 to 2.
     */
    private fun currentTabHasItems(): Boolean {
        return when (binding.viewpager.currentItem) {
            0 -> imagesCount > 0
            1 -> videosCount > 0
            2 -> favouritesCount > 0
            else -> false
        }
    }

    /**
     * The favourites tab has no move action and runs its export instead, the same call its share
     * button makes.
     */
    private fun moveSelection() {
        val fragment = currentTabFragment()
        when (fragment) {
            is PhotoListFragment -> fragment.moveSelectedStatuses()
            is VideoListFragment -> fragment.moveSelectedVideos()
            is FavouriteStatusFragment -> fragment.exportSelected()
        }
    }

    /**
     * The result is truncated, not rounded. For example, 150 dp at a density of 2.75 gives 412.5,
     * which becomes 412 px.
     */
    private fun dpToPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }

    /**
     * Shows the favourites tab and pads the tab row by 12 dp at each end. It then links the three
     * tab layouts in a spread chain from start to end that follows RTL. With widths set to
     * MATCH_CONSTRAINT and no weights, the row's width is split evenly between them. clone and
     * applyTo need pagerButton to be a ConstraintLayout.
     */
    private fun setupTabChain() {
        binding.favouritesTabLayout.isVisible = true
        val C = binding.pagerButton

        val px = (12 * resources.displayMetrics.density).toInt()
        C.setPaddingRelative(px, C.paddingTop, px, C.paddingBottom)

        ConstraintSet().apply {
            clone(C)

            val ids = intArrayOf(
                R.id.imagesTabLayout,
                R.id.videosTabLayout,
                R.id.favouritesTabLayout
            )


            createHorizontalChainRtl(
                ConstraintSet.PARENT_ID, ConstraintSet.START,
                ConstraintSet.PARENT_ID, ConstraintSet.END,
                ids,
                null,
                ConstraintSet.CHAIN_SPREAD
            )


            constrainWidth(R.id.imagesTabLayout, ConstraintSet.MATCH_CONSTRAINT)
            constrainWidth(R.id.videosTabLayout, ConstraintSet.MATCH_CONSTRAINT)
            constrainWidth(R.id.favouritesTabLayout, ConstraintSet.MATCH_CONSTRAINT)

            applyTo(C)
        }
    }

    /**
     * Ends selection on the current tab through selectAllOnPage; it does not select any items.
     */
    private fun selectAllCurrentTab() {
        selectAllOnPage(binding.viewpager.currentItem)
    }

    /**
     * Asks the fragment at the given page to leave selection mode. When no fragment of a known
     * type is there, onSelectionFinished resets the activity's own state directly.
     */
    private fun selectAllOnPage(page: Int) {
        when (val fragment = pagerAdapter?.getFragmentAt(page)) {
            is PhotoListFragment -> fragment.exitSelectionMode()
            is VideoListFragment -> fragment.exitSelectionMode()
            is FavouriteStatusFragment -> fragment.exitSelectionMode()
            else -> onSelectionFinished()
        }
    }

    /**
     * Requests deselection only when every selectable item is already selected. For example, 5 of
     * 5 gives shouldSelect false, while 2 of 5 or 0 of 0 gives true. Each tab type exposes this
     * through a method with a different name.
     */
    private fun toggleSelectAll() {
        val allSelected = selectedCount > 0 && selectedCount == totalSelectable
        val shouldSelect = !allSelected
        when (val fragment = currentTabFragment()) {
            is PhotoListFragment -> fragment.setSelectAll(shouldSelect)
            is VideoListFragment -> fragment.updateSelection(shouldSelect)
            is FavouriteStatusFragment -> fragment.selectAll(shouldSelect)
        }
    }

    /**
     * Each tab hides or locks its selection in its own way; the favourites tab calls hideSelected.
     */
    private fun hideSelection() {
        Log.d("wphub", "hideSelection: ${currentTabFragment()}")
        when (val fragment = currentTabFragment()) {
            is PhotoListFragment -> fragment.onLockRequestedFromMenu()
            is VideoListFragment -> fragment.lockSelected()
            is FavouriteStatusFragment -> fragment.hideSelected()
        }
    }

    /**
     * The favourites tab shares by exporting its selection.
     */
    private fun shareSelection() {
        when (val fragment = currentTabFragment()) {
            is PhotoListFragment -> fragment.shareSelection()
            is VideoListFragment -> fragment.shareSelected()
            is FavouriteStatusFragment -> fragment.exportSelected()
        }
    }

    private fun onDeleteClicked() {
        when (val fragment = currentTabFragment()) {
            is PhotoListFragment -> fragment.triggerDeleteAction()
            is VideoListFragment -> fragment.deleteSelected()
            is FavouriteStatusFragment -> fragment.deleteSelected()
        }
    }

    /**
     * Clears the mode and count but keeps totalSelectable. Counts are reloaded because an action
     * that ends selection may have changed the files on disk.
     */
    override fun onSelectionFinished() {
        selectionMode = false
        selectedCount = 0
        updateSelectionToolbar()
        updateSavedCounts()
    }

    override fun onSelectionStarted() {
        selectionMode = true
        updateSelectionToolbar()
    }

    /**
     * The path and flag are not used; only counts and lists are refreshed. The favourites list is
     * reloaded only when another tab is shown, and the visible favourites tab is left to itself.
     */
    override fun onFavouriteToggled(path: String, isFavourite: Boolean) {
        updateSavedCounts()
        if (binding.viewpager.currentItem != 2) {
            (pagerAdapter?.getFragmentAt(2) as? FavouriteStatusFragment)?.reloadFavourites()
        }
    }

    /**
     * The early-return branch keeps selection mode when the last item is unchecked but items
     * remain, so the bar stays in selection. selectionMode is only ever switched on here, once a
     * selection has at least one item; only onSelectionFinished switches it off.
     */
    override fun onSelectionRangeChanged(selected: Int, total: Int) {
        selectedCount = selected
        totalSelectable = total
        if (selectionMode && selected == 0 && total > 0) {
            updateSelectionToolbar()
            return
        }
        selectionMode = selectionMode || selected > 0
        updateSelectionToolbar()
    }

    /**
     * The bottom bar needs both selection mode and at least one selected item. For the label,
     * outside selection it shows Select; with 3 of 3 selected it shows Deselect all; with 2 of 3
     * it shows Select all.
     */
    private fun updateSelectionToolbar() {
        binding.statusBottomActions.root.visibility =
            if (selectionMode && selectedCount > 0) View.VISIBLE else View.GONE

        binding.statusSaverSelect.setText(
            when {
                !selectionMode -> com.ixrovel.themelibrary.R.string.wp_select
                totalSelectable > 0 && selectedCount == totalSelectable -> com.ixrovel.themelibrary.R.string.wp_deselect_all
                else -> com.ixrovel.themelibrary.R.string.wp_select_all
            }
        )

        // Leaving selection restores the title, the item count subtitle and the original back
        // icon, then re-evaluates the filter row and buttons.
        if (!selectionMode) {
            binding.statusSaverTxt.setText(R.string.saved_status)
            binding.statusSaverItemCount.visibility = View.VISIBLE
            binding.backButton.setImageDrawable(defaultIcon)
            updateActionButtonVisibility()
            return
        }

        // In selection the filter row is hidden, the title shows the selected count, and the back
        // icon is resolved from the theme's cross_back_icon attribute.
        binding.statusFilterRow.visibility = View.GONE
        binding.statusSaverTxt.text = getString(com.ixrovel.themelibrary.R.string.wp_selected_count, selectedCount)
        binding.statusSaverItemCount.visibility = View.GONE
        val typedValue = TypedValue()
        theme?.resolveAttribute(com.ixrovel.themelibrary.R.attr.cross_back_icon, typedValue, true)
        binding.backButton.setImageResource(typedValue.resourceId)
        updateSelectionButtons()
    }

    /**
     * The select button shows in selection mode or when the tab has items. The menu shows only
     * outside selection with items. It returns early once the activity is no longer alive, because
     * coroutine callbacks can reach this late.
     */
    private fun updateSelectionButtons() {
        if (!ThemeUtils.isActivityAlive(this)) return
        val showActions = currentTabHasItems()
        binding.statusSaverSelect.visibility =
            if (selectionMode || showActions) View.VISIBLE else View.GONE
        binding.menu.visibility = if (!selectionMode && showActions) View.VISIBLE else View.GONE
    }

    /**
     * Starts selection on the current tab; the videos tab uses its own primary action for this.
     */
    private fun handleCurrentTabAction() {
        when (val fragment = currentTabFragment()) {
            is PhotoListFragment -> fragment.enterStatusSelection()
            is VideoListFragment -> fragment.onPrimaryAction()
            is FavouriteStatusFragment -> fragment.enterSelectionMode()
        }
    }

    /**
     * Backs the Refresh menu item. It resets only the current tab's sort to the first option,
     * reloads that tab and recounts.
     */
    private fun resetCurrentTab() {
        val tabIndex = binding.viewpager.currentItem
        sortTypes[tabIndex] = 0
        when (val fragment = currentTabFragment()) {
            is PhotoListFragment -> fragment.reloadAll()
            is VideoListFragment -> fragment.reloadVideos()
            is FavouriteStatusFragment -> fragment.refresh()
        }
        updateSavedCounts()
    }

    /**
     * Used after request code 7731 returns OK. It first ends selection, then reloads the current
     * tab. On the favourites tab it also reloads the images and videos tabs.
     */
    private fun reloadCurrentTab() {
        selectAllCurrentTab()

        when (val fragment = currentTabFragment()) {
            is PhotoListFragment -> fragment.reloadFromDisk()
            is VideoListFragment -> fragment.reloadListNow()
            is FavouriteStatusFragment -> fragment.reloadFavourites()
        }

        if (binding.viewpager.currentItem == 2) {
            refreshPhotosAndVideos()
        }

        updateSavedCounts()
    }

    /**
     * The flags and chips are always reset. Fragments get zero filters only when a filter was
     * active, which avoids reloading every page on each swipe. It loops over all pages because
     * each may hold filters pushed while it was current.
     */
    private fun clearFiltersAndReload() {
        val hadFilters = filterToday || filterThisWeek || filterLargeFiles
        filterToday = false
        filterThisWeek = false
        filterLargeFiles = false
        updateFilterChips()
        if (!hadFilters) return
        val count = pagerAdapter?.count ?: 0
        for (i in 0 until count) {
            when (val fragment = pagerAdapter?.getFragmentAt(i)) {
                is PhotoListFragment -> fragment.setSizeAndDateFilters(0L, 0L)
                is VideoListFragment -> fragment.setRange(0L, 0L)
                is FavouriteStatusFragment -> fragment.setFilter(0L, 0L)
            }
        }
    }

    /**
     * Public so other code can request a reload. It marks needsRefresh and reloads only tabs 0 and
     * 1, not favourites.
     */
    fun refreshPhotosAndVideos() {
        needsRefresh = true
        (pagerAdapter?.getFragmentAt(0) as? PhotoListFragment)?.reloadAll()
        (pagerAdapter?.getFragmentAt(1) as? VideoListFragment)?.reloadVideos()
        updateSavedCounts()
    }

    /**
     * Reloads all three tabs; the call below also sets needsRefresh.
     */
    private fun refreshFavourites() {
        refreshPhotosAndVideos()
        (pagerAdapter?.getFragmentAt(2) as? FavouriteStatusFragment)?.reloadFavourites()
    }

    /**
     * Rebuilds only the current page through the adapter, then recounts.
     */
    override fun onRemoveItemFromVideoList() {
        needsRefresh = true
        pagerAdapter?.refreshItem(binding.viewpager.currentItem)
        updateSavedCounts()
    }

    override fun onAdVisibilityChanged(isHide: Boolean) {
    }

    /**
     * Assigns rather than ORs, so this can cancel a pending refresh result.
     */
    override fun onStatusImageDeleted(refresh: Boolean) {
        needsRefresh = refresh
    }

    /**
     * Counts and the auto-clean check run on every resume, so changes made on other screens show
     * when the user returns.
     */
    override fun onResume() {
        super.onResume()
        updateSavedCounts()
        checkDueAutoClean()
    }

    /**
     * Runs the keep or clear step on the IO dispatcher. Keep always yields 0; clear uses the first
     * component of clearPendingFiles' result. The lists reload only when that value is above zero.
     * The toast shows in either case, unless the activity died during the IO work.
     */
    private fun runAutoClean(keep: Boolean) {
        lifecycleScope.launch {
            val restoredCount = withContext(Dispatchers.IO) {
                if (keep) {
                    StatusAutoClean.keepFiles(this@SavedStatusTabActivityNew)
                    0
                } else {
                    StatusAutoClean.clearPendingFiles(this@SavedStatusTabActivityNew).first
                }
            }
            if (!ThemeUtils.isActivityAlive(this@SavedStatusTabActivityNew)) return@launch

            if (restoredCount > 0) {
                setNeedsRefresh(true)
                refreshFavourites()
            }

            Toast.makeText(
                this@SavedStatusTabActivityNew,
                if (keep) getString(com.ixrovel.themelibrary.R.string.wp_auto_clean_kept)
                else getString(com.ixrovel.themelibrary.R.string.file_delete_success),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Two resumes can each launch this before a dialog exists. The second isShowing check runs on
     * the main thread after the IO work, so only one dialog is shown. A null pending result only
     * refreshes the counts.
     */
    private fun checkDueAutoClean() {
        if (autoCleanDialog?.isShowing == true) return
        lifecycleScope.launch {
            val pending = withContext(Dispatchers.IO) {
                StatusAutoClean.runAutoCleanCheck(this@SavedStatusTabActivityNew)
                StatusAutoClean.getPendingIfAwaiting(this@SavedStatusTabActivityNew)
            } ?: run {
                updateSavedCounts()
                return@launch
            }

            if (!ThemeUtils.isActivityAlive(this@SavedStatusTabActivityNew)) return@launch
            if (autoCleanDialog?.isShowing == true) return@launch
            showAutoCleanDecisionDialog(pending)
        }
    }

    /**
     * The callback marks the result for refresh and reloads all three tabs.
     */
    private fun showAutoCleanSheet() {
        StatusAutoCleanSheet(this) {
            needsRefresh = true
            refreshFavourites()
        }.show2()
    }

    /**
     * Favourites are counted as stored paths whose file exists, and a path that throws counts as
     * missing. For example, 3 stored paths with one file deleted give 2. A null statuses directory
     * gives 0 images and 0 videos, and a null list also counts as 0. Overlapping calls each write
     * their own result, so the last one to finish wins.
     */
    private fun updateSavedCounts() {
        lifecycleScope.launch {
            val counts = withContext(Dispatchers.IO) {
                var favouriteCount = 0
                for (path in StatusFavouritesStore.getFavouritePaths(this@SavedStatusTabActivityNew)) {
                    val exists = try {
                        File(path).exists()
                    } catch (_: Exception) {
                        false
                    }
                    if (exists) favouriteCount++
                }

                val dir = StorageUtils.getStatusesStorageDir(this@SavedStatusTabActivityNew)?.path
                if (dir == null) {
                    Triple(0, 0, favouriteCount)
                } else {
                    val videoCount =
                        RootHelper.getVideoFilesListFromFolderPath(this@SavedStatusTabActivityNew, dir)?.size ?: 0
                    val imageCounts = PhotoHelper.getFilesInDirectory(dir, false, false)?.size ?: 0
                    Triple(imageCounts, videoCount, favouriteCount)
                }
            }

            if (!ThemeUtils.isActivityAlive(this@SavedStatusTabActivityNew)) return@launch
            val (imageCount, videoCount, savedFavourites) = counts
            imagesCount = imageCount
            videosCount = videoCount
            favouritesCount = savedFavourites
            binding.statusImages.text =
                buildCountLabel(com.ixrovel.themelibrary.R.string.wp_images_count, imageCount)
            binding.statusVideos.text =
                buildCountLabel(com.ixrovel.themelibrary.R.string.wp_videos_count, videoCount)
            binding.statusFavourites.text =
                buildCountLabel(com.ixrovel.themelibrary.R.string.wp_favourites_count, savedFavourites)
            binding.statusSaverItemCount.text =
                getString(com.ixrovel.themelibrary.R.string.wp_photos_videos_sub, imageCount, videoCount)
            updateActionButtonVisibility()
        }
    }

    /**
     * The pending count is passed both as the plural quantity and as the format argument. The
     * window background is made transparent so that only the inflated layout's own background
     * shows.
     */
    private fun showAutoCleanDecisionDialog(pending: StatusAutoClean.Pending) {
        val dialogView = layoutInflater.inflate(
            R.layout.dialog_status_auto_clean_decision,
            null
        )
        val titleView = dialogView.findViewById<TextView>(R.id.autoCleanDecisionTitle)
        val bodyView = dialogView.findViewById<TextView>(R.id.autoCleanDecisionBody)
        val keepButton = dialogView.findViewById<View>(R.id.autoCleanDecisionKeep)
        val clearButton = dialogView.findViewById<View>(R.id.autoCleanDecisionClear)

        titleView.text = resources.getQuantityString(
            com.ixrovel.themelibrary.R.plurals.wp_auto_clean_decision_title_count,
            pending.count,
            pending.count
        )
        bodyView.text = getString(
            com.ixrovel.themelibrary.R.string.wp_auto_clean_decision_body_new,
            StatusAutoClean.formatBytes(this, pending.bytes)
        )

        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Each button dismisses before starting the work, and the dismiss listener clears
        // autoCleanDialog. Closing the dialog any other way also clears it without running
        // anything.
        keepButton.setOnClickListener {
            dialog.dismiss()
            runAutoClean(keep = true)
        }
        clearButton.setOnClickListener {
            dialog.dismiss()
            runAutoClean(keep = false)
        }
        // The listener and field are set before show, so checkDueAutoClean already sees the dialog
        // as open.
        dialog.setOnDismissListener { autoCleanDialog = null }
        autoCleanDialog = dialog
        dialog.show()
    }

    /**
     * Opens the full-screen viewer at the tapped position; a null or empty list does nothing.
     */
    override fun onHiddenPhotosChanged(itemList: java.util.ArrayList<*>?, position: Int) {
        if (!itemList.isNullOrEmpty()) {
            FullScreenPhotos.launch(
                this, FullScreenPhotos::class.java, itemList, position
            )
        }
    }

    fun setNeedsRefresh(b: Boolean) {
        needsRefresh = b
    }


    /**
     * Public so fragments can re-evaluate the header after their data changes. In selection the
     * filter row is always hidden; otherwise it shows only when the current tab has items.
     */
    fun updateActionButtonVisibility() {
        if (!ThemeUtils.isActivityAlive(this)) return
        updateSelectionButtons()
        if (selectionMode) {
            binding.statusFilterRow.visibility = View.GONE
            return
        }
        val showFilters = currentTabHasItems()
        binding.statusFilterRow.visibility = if (showFilters) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Returns the start of the current day in the device's default time zone. For example,
     * 15:42:10.500 becomes 00:00:00.000 of the same date.
     */
    private fun getTodayStartMillis(): Long {
        return Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    }

    /**
     * The size threshold is 10 × 1024 × 1024 = 10,485,760 bytes. This week is a rolling window of
     * 604,800,000 ms back from now, not a calendar week. 0 means no limit for both values. Only
     * the current tab's fragment receives them.
     */
    private fun applyFilters() {
        updateFilterChips()
        // Large files are those of at least 10 MB
        val minSize = if (filterLargeFiles) 10L * 1024L * 1024L else 0L
        val sinceTime = when {
            filterToday -> getTodayStartMillis()
            filterThisWeek -> System.currentTimeMillis() - 7L * 24L * 60L * 60L * 1000L
            else -> 0L
        }
        when (val fragment = currentTabFragment()) {
            is PhotoListFragment -> fragment.setSizeAndDateFilters(minSize, sinceTime)
            is VideoListFragment -> fragment.setRange(minSize, sinceTime)
            is FavouriteStatusFragment -> fragment.setFilter(minSize, sinceTime)
        }
    }

    private fun updateFilterChips() {
        styleChip(binding.chipToday, binding.chipTodayIcon, binding.chipTodayText, filterToday)
        styleChip(binding.chipThisWeek, binding.chipThisWeekIcon, binding.chipThisWeekText, filterThisWeek)
        styleChip(binding.chipLargeFiles, binding.chipLargeFilesIcon, binding.chipLargeFilesText, filterLargeFiles)
    }

    /**
     * The selected chip gets the orange colour resource. An unselected chip takes the raw data of
     * the theme attribute textcolorsecondrycustom as its colour. The same colour tints the icon
     * and the text.
     */
    private fun styleChip(container: View, icon: ImageView, text: TextView, selected: Boolean) {
        container.setBackgroundResource(
            if (selected) R.drawable.wp_chip_bg_selected else R.drawable.wp_chip_bg_normal
        )
        val color = if (selected) {
            ContextCompat.getColor(this, com.ixrovel.photosgallery.R.color.status_save_card_orange)
        } else {
            val typedValue = TypedValue()
            theme.resolveAttribute(com.example.game_lib.R.attr.textcolorsecondrycustom, typedValue, true)
            typedValue.data
        }
        icon.setColorFilter(color)
        text.setTextColor(color)
    }

    /**
     * Colours the label and shows the indicator only for the given index. Any index outside 0 to 2
     * leaves all three tabs unselected.
     */
    private fun updateTabHighlight(index: Int) {
        val selected = "#F95C37".toColorInt()
        val typedValue = TypedValue()
        theme.resolveAttribute(com.example.game_lib.R.attr.textcolorsecondrycustom, typedValue, true)
        @ColorInt val unselected = typedValue.data
        binding.statusImages.setTextColor(if (index == 0) selected else unselected)
        binding.statusVideos.setTextColor(if (index == 1) selected else unselected)
        binding.statusFavourites.setTextColor(if (index == 2) selected else unselected)
        binding.imageSelected.visibility = if (index == 0) View.VISIBLE else View.INVISIBLE
        binding.videoSelected.visibility = if (index == 1) View.VISIBLE else View.INVISIBLE
        binding.favouriteSelected.visibility = if (index == 2) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Stores the choice under the current tab index so the sort menu can mark it when it next
     * opens.
     */
    private fun applySort(sortType: Int) {
        val position = binding.viewpager.currentItem
        sortTypes[position] = sortType
        val fragment = pagerAdapter?.getFragmentAt(position)
        when (fragment) {
            is PhotoListFragment -> fragment.sortMediaItems(sortType)
            is VideoListFragment -> fragment.sortVideos(sortType)
            is FavouriteStatusFragment -> fragment.setSortType(sortType)
        }
    }

    /**
     * The popup is 150 dp wide, and the x offset is the anchor's width minus 140 dp. For a 48 dp
     * anchor that is −92 dp, so the popup opens to the left of the anchor. The fourth row is not
     * set here, so it keeps its layout visibility.
     */
    private fun showOptionsMenu(anchor: View) {
        val popupView = layoutInflater.inflate(R.layout.popup_options_menu, null)
        val popupWindow = PopupWindow(popupView, dpToPx(150), ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            isFocusable = true
            isOutsideTouchable = true
            elevation = dpToPx(6).toFloat()
        }
        popupView.findViewById<TextView>(R.id.tvMenuItem1).apply {
            text = getString(com.ixrovel.themelibrary.R.string.short_by)
            visibility = View.VISIBLE
            setOnClickListener {
                popupWindow.dismiss()
                showSortMenu(anchor)
            }
        }
        popupView.findViewById<TextView>(R.id.tvMenuItem2).apply {
            text = getString(com.ixrovel.themelibrary.R.string.refresh)
            visibility = View.VISIBLE
            setOnClickListener {
                popupWindow.dismiss()
                resetCurrentTab()
            }
        }
        popupView.findViewById<TextView>(R.id.tvMenuItem3).apply {
            text = getString(com.ixrovel.themelibrary.R.string.wp_auto_clean)
            visibility = View.VISIBLE
            setOnClickListener {
                popupWindow.dismiss()
                showAutoCleanSheet()
            }
        }
        popupWindow.showAsDropDown(anchor, anchor.width - dpToPx(140), 0)
    }

    /**
     * Rows 1 to 4 map to sort types 0 to 3. A stored value outside that range marks no row as
     * selected.
     */
    private fun showSortMenu(anchor: View) {
        val popupView = layoutInflater.inflate(R.layout.popup_options_menu, null)
        val popupWindow = PopupWindow(popupView, dpToPx(150), ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isFocusable = true
            isOutsideTouchable = true
            elevation = dpToPx(6).toFloat()
        }

        val item1 = popupView.findViewById<TextView>(R.id.tvMenuItem1)
        val item2 = popupView.findViewById<TextView>(R.id.tvMenuItem2)
        val item3 = popupView.findViewById<TextView>(R.id.tvMenuItem3)
        val item4 = popupView.findViewById<TextView>(R.id.tvMenuItem4)

        item1.apply {
            text = getString(com.ixrovel.themelibrary.R.string.wp_date_newest_first)
            visibility = View.VISIBLE
        }
        item2.apply {
            text = getString(com.ixrovel.themelibrary.R.string.wp_date_oldest_first)
            visibility = View.VISIBLE
        }
        item3.apply {
            text = getString(com.ixrovel.themelibrary.R.string.wp_size_largest_first)
            visibility = View.VISIBLE
        }
        item4.apply {
            text = getString(com.ixrovel.themelibrary.R.string.wp_size_smallest_first)
            visibility = View.VISIBLE
        }

        when (sortTypes[binding.viewpager.currentItem]) {
            0 -> item1.isSelected = true
            1 -> item2.isSelected = true
            2 -> item3.isSelected = true
            3 -> item4.isSelected = true
        }

        item1.setOnClickListener {
            popupWindow.dismiss()
            applySort(0)
        }
        item2.setOnClickListener {
            popupWindow.dismiss()
            applySort(1)
        }
        item3.setOnClickListener {
            popupWindow.dismiss()
            applySort(2)
        }
        item4.setOnClickListener {
            popupWindow.dismiss()
            applySort(3)
        }

        popupWindow.showAsDropDown(anchor, anchor.width - dpToPx(140), 0)
    }

    /**
     * Opened from a notification or as the task root, it starts the splash action with CLEAR_TOP
     * and SINGLE_TOP and then finishes without setting a result. Otherwise the DELETED extra is
     * always true, and only needsRefresh picks RESULT_OK or RESULT_CANCELED.
     */
    override fun onBackPressed() {
        // Without a caller to return to, go back to the splash screen
        if (openedFromNotification || isTaskRoot) {
            val intent = Intent("com.ixrovel.music.videoplayer.SSSplash")
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
            startActivity(intent)
            finish()
            return
        }

        val data = Intent().apply { putExtra("DELETED", true) }
        if (needsRefresh) {
            setResult(RESULT_OK, data)
        } else {
            setResult(RESULT_CANCELED, data)
        }
        super.onBackPressed()
        overridePendingTransition(com.ixrovel.themelibrary.R.anim.scale_to_center, com.ixrovel.themelibrary.R.anim.push_down_out)
    }

    /**
     * Request code 7731 with OK reloads the current tab here. Every other code, including 1293
     * from video playback, goes to the current tab's fragment, and 201 with OK also marks the
     * result for refresh. Exceptions in both paths are swallowed, so a failed reload leaves the
     * screen as it was.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("wpdata", "onActivityResult:save activty $requestCode$resultCode")
        if (requestCode == 7731) {
            if (resultCode == RESULT_OK) {
                try {
                    needsRefresh = true
                    reloadCurrentTab()
                } catch (_: Exception) {
                }
            }
        } else {
            try {
                if (requestCode == 201 && resultCode == RESULT_OK) {
                    needsRefresh = true
                }
                currentTabFragment()?.onActivityResult(requestCode, resultCode, data)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Stores the whole list with ExoPlayerDataHolder before playback starts with request code
     * 1293. The casts assume every element is a VideoFileInfo, and the position must be a valid
     * index into the list. A null or empty list shows a toast instead.
     */
    override fun onListFragmentInteraction(videoList: MutableList<*>?, position: Int) {
        if (videoList != null && videoList.size > 0) {
            ExoPlayerDataHolder.setVideoList(videoList as List<VideoFileInfo>)
            val videoFile = videoList[position] as VideoFileInfo?
            playLocalForResult(this, videoFile?.lastPlayedDuration, position, 1293, false)
        } else {
            Toast.makeText(
                this,
                getString(com.ixrovel.themelibrary.R.string.wp_video_list_empty),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * setIntent makes later getIntent calls return the new intent. The notification flag is only
     * ever set to true here, never back to false.
     */
    override fun onNewIntent(intent: Intent, caller: ComponentCaller) {
        super.onNewIntent(intent, caller)
        setIntent(intent)
        if (
            intent.getBooleanExtra("from_notification", false) ||
            intent.getBooleanExtra("FROM_NOTIFICATION", false)
        ) {
            openedFromNotification = true
        }
    }
}
