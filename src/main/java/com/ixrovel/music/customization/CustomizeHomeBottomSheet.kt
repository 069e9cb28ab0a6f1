/*
 * Shows a bottom-sheet dialog for editing the home screen's HomeConfig: browse mode, folder layout
 * and sort order, continue-watching card options, folder detail flags, and the order and
 * visibility of home sections. Each click replaces draftConfig with an edited copy and then
 * re-styles only the views that field affects. getChangeCount compares draftConfig with
 * savedConfig field by field, and its result drives both the Apply label and the discard prompt.
 * Back, swipe-down, outside taps and the close button all lead to confirmDismiss when edits are
 * pending. Apply saves through CustomizationPrefs, passes a sanitized copy to onApplied and
 * dismisses, while showSheet reloads savedConfig and resets the draft before each display.
 */
package com.ixrovel.music.customization

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.music.videoplayer.R
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.customization.ContinueWatchingCardSize
import com.ixrovel.themelibrary.customization.CustomizationPrefs
import com.ixrovel.themelibrary.customization.FolderOrderBy
import com.ixrovel.themelibrary.customization.HomeBrowseMode
import com.ixrovel.themelibrary.customization.HomeConfig
import com.ixrovel.themelibrary.customization.HomeLayoutStyle
import com.ixrovel.themelibrary.customization.HomeSectionId
import com.ixrovel.themelibrary.customization.HomeSectionState

/**
 * The constructor builds the dialog and binds all views once, so one instance can be shown
 * repeatedly through showSheet. onApplied receives draftConfig.sanitized() only after Apply has
 * stored the draft.
 */
class CustomizeHomeBottomSheet(
    private val activity: Activity?,
    private val onApplied: (HomeConfig) -> Unit
) {
    /**
     * Initialized first among the members, so a null activity is rejected here with
     * IllegalArgumentException before activity!! or any non-null use below can meet it. The
     * dialog, the inflation and the resource lookups all use this wrapped context rather than the
     * activity itself.
     */
    private val context: Context = ChSheetContext.ch_wrapContext(
        activity ?: throw IllegalArgumentException("Activity cannot be null")
    )
    /**
     * In BottomSheetDialog, back presses and a swipe that hides the sheet both end in cancel().
     * Overriding it here lets those paths ask before unsaved edits are lost.
     */
    private val dialog = object : BottomSheetDialog(context, com.ixrovel.themelibrary.R.style.CustomBottomSheetDialogTheme) {
        override fun cancel() {
            // With zero changes, or once the activity is no longer alive, the dialog is cancelled
            // normally instead of prompting.
            if (getChangeCount() > 0 && ThemeUtils.isActivityAlive(activity)) {
                // Bring a hidden sheet back before asking about unsaved changes
                if (behavior.state == BottomSheetBehavior.STATE_HIDDEN) {
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
                // cancel does not close the sheet on this path. Closing is left to the callback
                // that confirmDismiss hands to ch_confirmDiscard.
                confirmDismiss()
            } else {
                super.cancel()
            }
        }
    }

    init {
        // Runs after context and dialog exist and before rootView is inflated. activity!! cannot
        // throw here, because the context initializer above already threw on null.
        ChSheetContext.ch_attachDialog(dialog, activity!!)
    }

    /**
     * Inflated with no parent, so the XML root's layout params are not applied here.
     * setContentView below places the view inside the sheet's container.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.customize_home_bottom_sheet, null, false)

    /**
     * draftConfig starts as the same instance. Edits always replace it with a copy, so savedConfig
     * keeps the loaded values until showSheet() reloads them.
     */
    private var savedConfig: HomeConfig = CustomizationPrefs.getHomeConfig(activity)
    private var draftConfig: HomeConfig = savedConfig

    /**
     * Declared above the second init block, which matters. Kotlin runs property initializers and
     * init blocks in source order, so '= null' initializers placed after that block would wipe out
     * what setupSectionsRecycler assigns.
     */
    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Stays null if the layout has no section recycler. updateSectionsAdapter then does nothing.
     */
    private var sectionAdapter: SectionOrderAdapter? = null

    /**
     * Runs after savedConfig and draftConfig are loaded, so the first refreshAll paints the stored
     * settings.
     */
    init {
        dialog.setContentView(rootView)
        (rootView.parent as? View)?.setBackgroundResource(android.R.color.transparent)

        // Cancelable stays true so back and swipe reach the cancel() override.
        // Cancel-on-outside-touch is off because outside taps are sent to confirmDismiss below
        // instead of closing the sheet silently.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet).apply {
                    // Opening fully expanded with skipCollapsed means a downward drag goes
                    // straight to hidden instead of stopping half-way. Hiding is what leads to
                    // cancel() above.
                    state = BottomSheetBehavior.STATE_EXPANDED
                    skipCollapsed = true
                    isDraggable = true
                }
            }
            // Intercept taps on the dim area outside the sheet
            dialog.findViewById<View>(com.google.android.material.R.id.touch_outside)?.setOnClickListener {
                // With no edits, an outside tap still closes the sheet, because confirmDismiss
                // dismisses directly when the count is zero.
                confirmDismiss()
            }
        }

        // The close button takes the same route as an outside tap.
        rootView.findViewById<View>(R.id.ch_close).setOnClickListener { confirmDismiss() }

        // setupSectionsRecycler must run before refreshAll so that updateSectionsAdapter finds an
        // adapter to fill. The other setup calls only attach listeners, so their order among
        // themselves does not matter.
        setupSectionsRecycler()
        setupTabs()
        setupBrowseListeners()
        setupActionButtons()

        // Paints every control from draftConfig, which equals savedConfig at this point, so the
        // Apply button starts in its no-changes look.
        refreshAll()
    }

    /**
     * Counts differences between savedConfig and draftConfig in three ways. Each differing scalar
     * field adds one. Any change in section order adds a single one, however many rows moved. Each
     * HomeSectionId whose enabled flag differs adds one. For example, moving GAME above LIBRARY
     * and unchecking QUICK_ACCESS gives 2, and dragging a row back to where it started drops the
     * order term to 0 again. The result feeds the Apply label, the Apply click guard and both
     * dismissal checks.
     */
    private fun getChangeCount(): Int {
        var count = 0
        // Order is compared by id lists only, so enabled flags never affect the order term. For
        // the per-id enabled check, a section missing from a list counts as enabled. A list
        // lacking an id and one holding it enabled therefore add nothing for that id, though the
        // id-list comparison still notices the difference.
        if (savedConfig.browseMode != draftConfig.browseMode) count++
        if (savedConfig.layoutStyle != draftConfig.layoutStyle) count++
        if (savedConfig.folderOrderBy != draftConfig.folderOrderBy) count++
        if (savedConfig.folderOrderAscending != draftConfig.folderOrderAscending) count++
        if (savedConfig.sections.map { it.id } != draftConfig.sections.map { it.id }) count++
        HomeSectionId.values().forEach { id ->
            if ((savedConfig.sections.find { it.id == id }?.enabled ?: true) !=
                (draftConfig.sections.find { it.id == id }?.enabled ?: true)) count++
        }
        if (savedConfig.continueWatchingCardSize != draftConfig.continueWatchingCardSize) count++
        if (savedConfig.continueWatchingCount != draftConfig.continueWatchingCount) count++
        if (savedConfig.continueWatchingShowFavorite != draftConfig.continueWatchingShowFavorite) count++
        if (savedConfig.continueWatchingShowProgress != draftConfig.continueWatchingShowProgress) count++
        if (savedConfig.continueWatchingShowLastPlayed != draftConfig.continueWatchingShowLastPlayed) count++
        if (savedConfig.continueWatchingShowDuration != draftConfig.continueWatchingShowDuration) count++
        if (savedConfig.folderShowVideoCount != draftConfig.folderShowVideoCount) count++
        if (savedConfig.folderShowStorageSize != draftConfig.folderShowStorageSize) count++
        if (savedConfig.folderShowDate != draftConfig.folderShowDate) count++
        if (savedConfig.folderShowQuality != draftConfig.folderShowQuality) count++
        return count
    }

    /**
     * Dismisses at once when there is nothing to lose or the activity is no longer alive.
     * Otherwise it passes the question to ChSheetContext.ch_confirmDiscard with a callback that
     * dismisses, so the sheet stays open unless that callback runs.
     */
    private fun confirmDismiss() {
        val changeCount = getChangeCount()
        if (changeCount == 0 || !ThemeUtils.isActivityAlive(activity)) {
            // dismiss() does not go through the cancel() override, so this path cannot loop back
            // into another prompt.
            dialog.dismiss()
            return
        }
        ChSheetContext.ch_confirmDiscard(context, R.string.ch_discard_message) { dialog.dismiss() }
    }

    /**
     * Re-applies every control's look from draftConfig. It runs on open and after edits that touch
     * several groups: browse mode, layout style and reset. Single-group edits call only their own
     * updater plus updateApplyButton. It also resubmits the section list, which rebinds every row.
     */
    private fun refreshAll() {
        updateBrowseModeViews()
        updateLayoutViews()
        updateFolderOrderChips()
        updateOrderViews()
        updateCardSizeViews()
        updateCountButtons()
        updateContinueWatchingChips()
        updateSectionsAdapter()
        updateApplyButton()
    }

    /**
     * The button is only styled as disabled and never setEnabled(false); its click handler checks
     * getChangeCount instead. One change uses its own string. Two or more pass the count as the
     * format argument of ch_apply_changes, so three changes pass 3.
     */
    private fun updateApplyButton() {
        val apply = rootView.findViewById<TextView>(R.id.ch_apply)
        val changeCount = getChangeCount()
        if (changeCount == 0) {
            apply.setText(R.string.ch_no_changes_yet)
            apply.setBackgroundResource(R.drawable.ch_apply_button_disabled_bg)
            apply.setTextColor(ContextCompat.getColor(rootView.context, R.color.ch_muted))
            apply.alpha = 0.6f
        } else {
            if (changeCount == 1) {
                apply.setText(R.string.ch_apply_one_change)
            } else {
                apply.text = rootView.context.getString(R.string.ch_apply_changes, changeCount)
            }
            apply.setBackgroundResource(R.drawable.ch_apply_button_bg)
            apply.setTextColor(ContextCompat.getColor(rootView.context, R.color.white))
            apply.alpha = 1f
        }
    }

    /**
     * Only installs click handlers and selects no tab itself. The page shown on first open is
     * whatever visibility the layout gives the three pages, and showSheet does not reset the tab
     * choice.
     */
    private fun setupTabs() {
        val tabLayout = rootView.findViewById<TextView>(R.id.ch_tab_layout)
        val tabSections = rootView.findViewById<TextView>(R.id.ch_tab_sections)
        val tabDetails = rootView.findViewById<TextView>(R.id.ch_tab_details)
        val pageLayout = rootView.findViewById<View>(R.id.ch_page_layout)
        val pageSections = rootView.findViewById<View>(R.id.ch_page_sections)
        val pageDetails = rootView.findViewById<View>(R.id.ch_page_details)

        // Styles all three tabs and shows exactly one page, hiding the other two with GONE so they
        // take no space. Adding a tab means adding it to both lists.
        fun selectTab(selectedTab: TextView, selectedPage: View) {
            listOf(tabLayout, tabSections, tabDetails).forEach { t ->
                t.setBackgroundResource(if (t == selectedTab) R.drawable.ch_tab_active_bg else R.color.transparent)
                t.setTextColor(ContextCompat.getColor(rootView.context,
                    if (t == selectedTab) R.color.ch_primary_dark else R.color.ch_muted))
                t.elevation = if (t == selectedTab) 4f else 0f
            }
            listOf(pageLayout, pageSections, pageDetails).forEach { p ->
                p.visibility = if (p == selectedPage) View.VISIBLE else View.GONE
            }
        }

        tabLayout.setOnClickListener { selectTab(tabLayout, pageLayout) }
        tabSections.setOnClickListener { selectTab(tabSections, pageSections) }
        tabDetails.setOnClickListener { selectTab(tabDetails, pageDetails) }
    }

    /**
     * Each handler replaces draftConfig with an edited copy and then refreshes only the views that
     * field affects. Every handler ends with updateApplyButton, either directly or through
     * refreshAll.
     */
    private fun setupBrowseListeners() {
        // Changing the browse mode calls refreshAll because it locks or unlocks the layout cards.
        // The mode switch leaves layoutStyle in the draft untouched, so going back to FOLDERS
        // shows the earlier layout choice.
        rootView.findViewById<View>(R.id.ch_browse_folders).setOnClickListener {
            draftConfig = draftConfig.copy(browseMode = HomeBrowseMode.FOLDERS)
            refreshAll()
        }
        rootView.findViewById<View>(R.id.ch_browse_expanded).setOnClickListener {
            draftConfig = draftConfig.copy(browseMode = HomeBrowseMode.EXPANDED)
            refreshAll()
        }
        rootView.findViewById<View>(R.id.ch_layout_list).setOnClickListener {
            // Ignored while browse mode is EXPANDED. This guard backs up the disabled,
            // non-clickable state that updateBrowseModeViews puts on these cards.
            if (draftConfig.browseMode == HomeBrowseMode.FOLDERS) {
                draftConfig = draftConfig.copy(layoutStyle = HomeLayoutStyle.LIST)
                refreshAll()
            }
        }
        rootView.findViewById<View>(R.id.ch_layout_grid2).setOnClickListener {
            if (draftConfig.browseMode == HomeBrowseMode.FOLDERS) {
                draftConfig = draftConfig.copy(layoutStyle = HomeLayoutStyle.GRID_2)
                refreshAll()
            }
        }
        rootView.findViewById<View>(R.id.ch_layout_grid3).setOnClickListener {
            if (draftConfig.browseMode == HomeBrowseMode.FOLDERS) {
                draftConfig = draftConfig.copy(layoutStyle = HomeLayoutStyle.GRID_3)
                refreshAll()
            }
        }
        // Changing the sort key also refreshes the direction pills, because their labels depend on
        // the key.
        rootView.findViewById<View>(R.id.ch_order_name).setOnClickListener {
            draftConfig = draftConfig.copy(folderOrderBy = FolderOrderBy.NAME)
            updateFolderOrderChips(); updateOrderViews(); updateApplyButton()
        }
        rootView.findViewById<View>(R.id.ch_order_recent).setOnClickListener {
            draftConfig = draftConfig.copy(folderOrderBy = FolderOrderBy.RECENT)
            updateFolderOrderChips(); updateOrderViews(); updateApplyButton()
        }
        rootView.findViewById<View>(R.id.ch_order_count).setOnClickListener {
            draftConfig = draftConfig.copy(folderOrderBy = FolderOrderBy.VIDEO_COUNT)
            updateFolderOrderChips(); updateOrderViews(); updateApplyButton()
        }
        rootView.findViewById<View>(R.id.ch_order_size).setOnClickListener {
            draftConfig = draftConfig.copy(folderOrderBy = FolderOrderBy.SIZE)
            updateFolderOrderChips(); updateOrderViews(); updateApplyButton()
        }
        // Direction changes restyle only the direction pills; the key chips stay as they are.
        rootView.findViewById<View>(R.id.ch_order_asc).setOnClickListener {
            draftConfig = draftConfig.copy(folderOrderAscending = true)
            updateOrderViews(); updateApplyButton()
        }
        rootView.findViewById<View>(R.id.ch_order_desc).setOnClickListener {
            draftConfig = draftConfig.copy(folderOrderAscending = false)
            updateOrderViews(); updateApplyButton()
        }
        rootView.findViewById<View>(R.id.ch_card_compact).setOnClickListener {
            draftConfig = draftConfig.copy(continueWatchingCardSize = ContinueWatchingCardSize.COMPACT)
            updateCardSizeViews(); updateApplyButton()
        }
        rootView.findViewById<View>(R.id.ch_card_comfortable).setOnClickListener {
            draftConfig = draftConfig.copy(continueWatchingCardSize = ContinueWatchingCardSize.COMFORTABLE)
            updateCardSizeViews(); updateApplyButton()
        }
        // Only 3 and 5 can be chosen here. updateCountButtons maps whatever value is stored onto
        // one of the two buttons.
        rootView.findViewById<View>(R.id.ch_count_three).setOnClickListener {
            draftConfig = draftConfig.copy(continueWatchingCount = 3)
            updateCountButtons(); updateApplyButton()
        }
        rootView.findViewById<View>(R.id.ch_count_five).setOnClickListener {
            draftConfig = draftConfig.copy(continueWatchingCount = 5)
            updateCountButtons(); updateApplyButton()
        }
    }

    private fun setupActionButtons() {
        // Replaces the draft with a default HomeConfig without saving it. Nothing is written until
        // Apply, and closing afterwards still prompts if the defaults differ from savedConfig.
        rootView.findViewById<View>(R.id.ch_reset_all).setOnClickListener {
            draftConfig = HomeConfig()
            refreshAll()
        }
        rootView.findViewById<View>(R.id.ch_apply).setOnClickListener {
            // A tap while the button shows its no-changes look does nothing.
            if (getChangeCount() == 0) return@setOnClickListener
            // The raw draft is what gets stored, while the callback receives
            // draftConfig.sanitized(). savedConfig is not updated here, because showSheet reloads
            // it from prefs on the next open.
            CustomizationPrefs.saveHomeConfig(activity, draftConfig)
            onApplied(draftConfig.sanitized())
            // dismiss() skips the cancel() override, so no discard prompt follows a successful
            // apply.
            dialog.dismiss()
        }
    }

    private fun setupSectionsRecycler() {
        // Without the recycler this returns early, leaving sectionAdapter and itemTouchHelper
        // null. The later safe calls on them then do nothing.
        val rv = rootView.findViewById<RecyclerView>(R.id.ch_section_recycler) ?: return
        rv.layoutManager = LinearLayoutManager(rootView.context)
        val adapter = SectionOrderAdapter()
        sectionAdapter = adapter
        rv.adapter = adapter

        // Drag directions are up and down and swipe directions are 0, so rows can be reordered but
        // never swiped away; that is why onSwiped does nothing. SimpleCallback keeps long-press
        // dragging on by default, alongside the handle-started drag in onBindViewHolder.
        val callback = object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0
        ) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Positions can be NO_POSITION while the list is being laid out again, and
                // returning false then refuses the move. Returning true after moveItem tells
                // ItemTouchHelper that the adapter has already moved the row.
                val from = viewHolder.bindingAdapterPosition
                val to = target.bindingAdapterPosition
                if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return false
                adapter.moveItem(from, to)
                return true
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                // Lifts and slightly fades the row only when a drag starts; other action states
                // leave it as it is.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    viewHolder?.itemView?.elevation = 12f
                    viewHolder?.itemView?.alpha = 0.92f
                }
            }

            // Called when a drag and its settle animation end. Resetting elevation and alpha
            // matters because the same view will be recycled for other rows.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                viewHolder.itemView.elevation = 0f
                viewHolder.itemView.alpha = 1f
            }
        }
        itemTouchHelper = ItemTouchHelper(callback).also { it.attachToRecyclerView(rv) }
    }

    /**
     * Styles the two browse-mode cards as a pair from draftConfig.browseMode, then locks or
     * unlocks the folder-layout cards. Icon lookups use ?. and so allow a layout without those
     * icons, while the other lookups expect their views to exist.
     */
    private fun updateBrowseModeViews() {
        val foldersCard = rootView.findViewById<View>(R.id.ch_browse_folders)
        val expandedCard = rootView.findViewById<View>(R.id.ch_browse_expanded)
        val isFolders = draftConfig.browseMode == HomeBrowseMode.FOLDERS
        val isExpanded = draftConfig.browseMode == HomeBrowseMode.EXPANDED

        foldersCard.setBackgroundResource(if (isFolders) R.drawable.ch_card_selected_bg else R.drawable.ch_card_unselected_bg)
        rootView.findViewById<View>(R.id.ch_browse_folders_icon_box).setBackgroundResource(
            if (isFolders) R.drawable.ch_squircle_icon_selected_bg else R.drawable.ch_squircle_icon_bg
        )
        rootView.findViewById<ImageView>(R.id.ch_browse_folders_icon)?.setColorFilter(
            ContextCompat.getColor(rootView.context, if (isFolders) R.color.ch_primary_dark else R.color.ch_muted)
        )
        rootView.findViewById<View>(R.id.ch_browse_folders_check).visibility = if (isFolders) View.VISIBLE else View.GONE
        rootView.findViewById<TextView>(R.id.ch_browse_folders_label).setTextColor(
            ContextCompat.getColor(rootView.context, if (isFolders) R.color.ch_primary_dark else R.color.ch_ink)
        )

        expandedCard.setBackgroundResource(if (isExpanded) R.drawable.ch_card_selected_bg else R.drawable.ch_card_unselected_bg)
        rootView.findViewById<View>(R.id.ch_browse_expanded_icon_box).setBackgroundResource(
            if (isExpanded) R.drawable.ch_squircle_icon_selected_bg else R.drawable.ch_squircle_icon_bg
        )
        rootView.findViewById<ImageView>(R.id.ch_browse_expanded_icon)?.setColorFilter(
            ContextCompat.getColor(rootView.context, if (isExpanded) R.color.ch_primary_dark else R.color.ch_muted)
        )
        rootView.findViewById<View>(R.id.ch_browse_expanded_check).visibility = if (isExpanded) View.VISIBLE else View.GONE
        rootView.findViewById<TextView>(R.id.ch_browse_expanded_label).setTextColor(
            ContextCompat.getColor(rootView.context, if (isExpanded) R.color.ch_primary_dark else R.color.ch_ink)
        )

        val lockedBanner = rootView.findViewById<View>(R.id.ch_layout_locked_banner)
        val layoutGridContainer = rootView.findViewById<View>(R.id.ch_layout_grid_container)
        val layoutList = rootView.findViewById<View>(R.id.ch_layout_list)
        val layoutGrid2 = rootView.findViewById<View>(R.id.ch_layout_grid2)
        val layoutGrid3 = rootView.findViewById<View>(R.id.ch_layout_grid3)

        // In EXPANDED mode the layout cards are dimmed to 0.4 alpha, disabled and made
        // non-clickable, and the banner is shown. The selected layout style stays highlighted and
        // stays in the draft.
        if (isExpanded) {
            lockedBanner.visibility = View.VISIBLE
            layoutGridContainer.alpha = 0.4f
            layoutList.isEnabled = false; layoutList.isClickable = false
            layoutGrid2.isEnabled = false; layoutGrid2.isClickable = false
            layoutGrid3.isEnabled = false; layoutGrid3.isClickable = false
        } else {
            lockedBanner.visibility = View.GONE
            layoutGridContainer.alpha = 1f
            layoutList.isEnabled = true; layoutList.isClickable = true
            layoutGrid2.isEnabled = true; layoutGrid2.isClickable = true
            layoutGrid3.isEnabled = true; layoutGrid3.isClickable = true
        }
    }

    /**
     * Marks exactly one of the three layout cards as selected. The checks use INVISIBLE rather
     * than GONE, so each card keeps its size while the mark moves between them.
     */
    private fun updateLayoutViews() {
        val isList = draftConfig.layoutStyle == HomeLayoutStyle.LIST
        val isGrid2 = draftConfig.layoutStyle == HomeLayoutStyle.GRID_2
        val isGrid3 = draftConfig.layoutStyle == HomeLayoutStyle.GRID_3

        val layoutList = rootView.findViewById<View>(R.id.ch_layout_list)
        val layoutGrid2 = rootView.findViewById<View>(R.id.ch_layout_grid2)
        val layoutGrid3 = rootView.findViewById<View>(R.id.ch_layout_grid3)

        layoutList.setBackgroundResource(if (isList) R.drawable.ch_card_selected_bg else R.drawable.ch_card_unselected_bg)
        rootView.findViewById<ImageView>(R.id.ch_layout_list_icon).setColorFilter(
            ContextCompat.getColor(rootView.context, if (isList) R.color.ch_primary else R.color.ch_muted)
        )
        rootView.findViewById<TextView>(R.id.ch_layout_list_label).setTextColor(
            ContextCompat.getColor(rootView.context, if (isList) R.color.ch_primary_dark else R.color.ch_ink)
        )
        rootView.findViewById<View>(R.id.ch_layout_list_check).visibility = if (isList) View.VISIBLE else View.INVISIBLE

        layoutGrid2.setBackgroundResource(if (isGrid2) R.drawable.ch_card_selected_bg else R.drawable.ch_card_unselected_bg)
        rootView.findViewById<ImageView>(R.id.ch_layout_grid2_icon).setColorFilter(
            ContextCompat.getColor(rootView.context, if (isGrid2) R.color.ch_primary else R.color.ch_muted)
        )
        rootView.findViewById<TextView>(R.id.ch_layout_grid2_label).setTextColor(
            ContextCompat.getColor(rootView.context, if (isGrid2) R.color.ch_primary_dark else R.color.ch_ink)
        )
        rootView.findViewById<View>(R.id.ch_layout_grid2_check).visibility = if (isGrid2) View.VISIBLE else View.INVISIBLE

        layoutGrid3.setBackgroundResource(if (isGrid3) R.drawable.ch_card_selected_bg else R.drawable.ch_card_unselected_bg)
        rootView.findViewById<ImageView>(R.id.ch_layout_grid3_icon).setColorFilter(
            ContextCompat.getColor(rootView.context, if (isGrid3) R.color.ch_primary else R.color.ch_muted)
        )
        rootView.findViewById<TextView>(R.id.ch_layout_grid3_label).setTextColor(
            ContextCompat.getColor(rootView.context, if (isGrid3) R.color.ch_primary_dark else R.color.ch_ink)
        )
        rootView.findViewById<View>(R.id.ch_layout_grid3_check).visibility = if (isGrid3) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Maps each FolderOrderBy to its chip and styles the one matching draftConfig.folderOrderBy as
     * selected. A new FolderOrderBy value needs an entry here and a branch in updateOrderViews.
     */
    private fun updateFolderOrderChips() {
        val chips = mapOf(
            FolderOrderBy.NAME to rootView.findViewById<TextView>(R.id.ch_order_name),
            FolderOrderBy.RECENT to rootView.findViewById<TextView>(R.id.ch_order_recent),
            FolderOrderBy.VIDEO_COUNT to rootView.findViewById<TextView>(R.id.ch_order_count),
            FolderOrderBy.SIZE to rootView.findViewById<TextView>(R.id.ch_order_size)
        )
        chips.forEach { (id, view) ->
            val selected = draftConfig.folderOrderBy == id
            view.setBackgroundResource(if (selected) R.drawable.ch_pill_selected_bg else R.drawable.ch_pill_unselected_bg)
            view.setTextColor(ContextCompat.getColor(rootView.context, if (selected) R.color.ch_primary_dark else R.color.ch_muted))
        }
    }

    /**
     * Relabels the two direction pills for the current sort key and highlights the one matching
     * folderOrderAscending. Ascending maps to the a-to-z string for NAME, oldest for RECENT,
     * smallest for SIZE and the generic ascending string for VIDEO_COUNT.
     */
    private fun updateOrderViews() {
        val asc = rootView.findViewById<View>(R.id.ch_order_asc)
        val desc = rootView.findViewById<View>(R.id.ch_order_desc)
        val ascLabel = rootView.findViewById<TextView>(R.id.ch_order_asc_label)
        val descLabel = rootView.findViewById<TextView>(R.id.ch_order_desc_label)
        val isAsc = draftConfig.folderOrderAscending
        when (draftConfig.folderOrderBy) {
            FolderOrderBy.NAME -> {
                ascLabel.setText(R.string.ch_sort_a_to_z); descLabel.setText(R.string.ch_sort_z_to_a)
            }
            FolderOrderBy.RECENT -> {
                ascLabel.setText(R.string.ch_sort_oldest); descLabel.setText(R.string.ch_sort_newest)
            }
            FolderOrderBy.VIDEO_COUNT -> {
                ascLabel.setText(R.string.ch_order_ascending); descLabel.setText(R.string.ch_order_descending)
            }
            FolderOrderBy.SIZE -> {
                ascLabel.setText(R.string.ch_sort_smallest); descLabel.setText(R.string.ch_sort_largest)
            }
        }
        asc.setBackgroundResource(if (isAsc) R.drawable.ch_pill_selected_bg else R.drawable.ch_pill_unselected_bg)
        rootView.findViewById<ImageView>(R.id.ch_order_asc_icon).setColorFilter(
            ContextCompat.getColor(rootView.context, if (isAsc) R.color.ch_primary_dark else R.color.ch_muted)
        )
        ascLabel.setTextColor(ContextCompat.getColor(rootView.context, if (isAsc) R.color.ch_primary_dark else R.color.ch_muted))
        desc.setBackgroundResource(if (!isAsc) R.drawable.ch_pill_selected_bg else R.drawable.ch_pill_unselected_bg)
        rootView.findViewById<ImageView>(R.id.ch_order_desc_icon).setColorFilter(
            ContextCompat.getColor(rootView.context, if (!isAsc) R.color.ch_primary_dark else R.color.ch_muted)
        )
        descLabel.setTextColor(ContextCompat.getColor(rootView.context, if (!isAsc) R.color.ch_primary_dark else R.color.ch_muted))
    }

    /**
     * Any count of 3 or less selects the three button and anything larger selects five, so a
     * stored 4 highlights three and a stored 7 highlights five. A background resource of 0 clears
     * the background of the unselected button.
     */
    private fun updateCountButtons() {
        val countValue = draftConfig.continueWatchingCount
        val isThree = countValue <= 3
        val three = rootView.findViewById<TextView>(R.id.ch_count_three)
        val five = rootView.findViewById<TextView>(R.id.ch_count_five)
        three.setBackgroundResource(if (isThree) R.drawable.ch_segmented_item_selected_bg else 0)
        three.setTextColor(ContextCompat.getColor(rootView.context, if (isThree) R.color.ch_primary_dark else R.color.ch_muted))
        five.setBackgroundResource(if (!isThree) R.drawable.ch_segmented_item_selected_bg else 0)
        five.setTextColor(ContextCompat.getColor(rootView.context, if (!isThree) R.color.ch_primary_dark else R.color.ch_muted))
    }

    /**
     * Any size other than COMPACT highlights the comfortable button.
     */
    private fun updateCardSizeViews() {
        val compact = draftConfig.continueWatchingCardSize == ContinueWatchingCardSize.COMPACT
        val compactBtn = rootView.findViewById<TextView>(R.id.ch_card_compact)
        val comfortable = rootView.findViewById<TextView>(R.id.ch_card_comfortable)
        compactBtn.setBackgroundResource(if (compact) R.drawable.ch_segmented_item_selected_bg else 0)
        compactBtn.setTextColor(ContextCompat.getColor(rootView.context, if (compact) R.color.ch_primary_dark else R.color.ch_muted))
        comfortable.setBackgroundResource(if (!compact) R.drawable.ch_segmented_item_selected_bg else 0)
        comfortable.setTextColor(ContextCompat.getColor(rootView.context, if (!compact) R.color.ch_primary_dark else R.color.ch_muted))
    }

    /**
     * Binds eight toggle chips: the four continue-watching flags and the four folder-detail flags.
     * Each click listener captures the chip's current on value, so every toggle rebinds all chips
     * by calling this method again. Without that rebind, a second tap would send the same value
     * again instead of flipping it back.
     */
    private fun updateContinueWatchingChips() {
        // Styles one chip and installs its toggle. A missing row view skips the chip entirely,
        // while a missing icon, text or check view is skipped on its own.
        fun chip(chipId: Int, iconId: Int, textId: Int, checkId: Int, on: Boolean, toggle: (Boolean) -> Unit) {
            val row = rootView.findViewById<View>(chipId) ?: return
            val icon = rootView.findViewById<ImageView>(iconId)
            val text = rootView.findViewById<TextView>(textId)
            val check = rootView.findViewById<View>(checkId)

            row.setBackgroundResource(if (on) R.drawable.ch_chip_selected_bg else R.drawable.ch_chip_unselected_bg)
            icon?.setColorFilter(ContextCompat.getColor(rootView.context, if (on) R.color.ch_primary_dark else R.color.ch_muted))
            text?.setTextColor(ContextCompat.getColor(rootView.context, if (on) R.color.ch_primary_dark else R.color.ch_ink))
            check?.visibility = if (on) View.VISIBLE else View.GONE

            // Padding is given in dp and converted to pixels. The end padding is always 8dp, and
            // the start padding grows by 18dp when the chip is on. At density 2.0 that means 16px
            // at the end, with 52px at the start when on and 16px when off. toInt drops any
            // fraction.
            val d = rootView.resources.displayMetrics.density
            val startPadding = (8 * d).toInt()
            val extraStart = if (on) (18 * d).toInt() else 0
            row.setPaddingRelative(extraStart + startPadding, row.paddingTop, startPadding, row.paddingBottom)
            row.setOnClickListener { toggle(!on) }
        }

        chip(R.id.ch_chip_favorite, R.id.ch_chip_favorite_icon, R.id.ch_chip_favorite_text, R.id.ch_chip_favorite_check,
            draftConfig.continueWatchingShowFavorite) { draftConfig = draftConfig.copy(continueWatchingShowFavorite = it); updateContinueWatchingChips(); updateApplyButton() }
        chip(R.id.ch_chip_progress, R.id.ch_chip_progress_icon, R.id.ch_chip_progress_text, R.id.ch_chip_progress_check,
            draftConfig.continueWatchingShowProgress) { draftConfig = draftConfig.copy(continueWatchingShowProgress = it); updateContinueWatchingChips(); updateApplyButton() }
        chip(R.id.ch_chip_last_played, R.id.ch_chip_last_played_icon, R.id.ch_chip_last_played_text, R.id.ch_chip_last_played_check,
            draftConfig.continueWatchingShowLastPlayed) { draftConfig = draftConfig.copy(continueWatchingShowLastPlayed = it); updateContinueWatchingChips(); updateApplyButton() }
        chip(R.id.ch_chip_duration, R.id.ch_chip_duration_icon, R.id.ch_chip_duration_text, R.id.ch_chip_duration_check,
            draftConfig.continueWatchingShowDuration) { draftConfig = draftConfig.copy(continueWatchingShowDuration = it); updateContinueWatchingChips(); updateApplyButton() }
        chip(R.id.ch_chip_folder_count, R.id.ch_chip_folder_count_icon, R.id.ch_chip_folder_count_text, R.id.ch_chip_folder_count_check,
            draftConfig.folderShowVideoCount) { draftConfig = draftConfig.copy(folderShowVideoCount = it); updateContinueWatchingChips(); updateApplyButton() }
        chip(R.id.ch_chip_folder_size, R.id.ch_chip_folder_size_icon, R.id.ch_chip_folder_size_text, R.id.ch_chip_folder_size_check,
            draftConfig.folderShowStorageSize) { draftConfig = draftConfig.copy(folderShowStorageSize = it); updateContinueWatchingChips(); updateApplyButton() }
        chip(R.id.ch_chip_folder_date, R.id.ch_chip_folder_date_icon, R.id.ch_chip_folder_date_text, R.id.ch_chip_folder_date_check,
            draftConfig.folderShowDate) { draftConfig = draftConfig.copy(folderShowDate = it); updateContinueWatchingChips(); updateApplyButton() }
        chip(R.id.ch_chip_folder_quality, R.id.ch_chip_folder_quality_icon, R.id.ch_chip_folder_quality_text, R.id.ch_chip_folder_quality_check,
            draftConfig.folderShowQuality) { draftConfig = draftConfig.copy(folderShowQuality = it); updateContinueWatchingChips(); updateApplyButton() }
    }

    /**
     * Hands the adapter the draft's list. The adapter copies it, so drags never change the list
     * held by draftConfig or savedConfig.
     */
    private fun updateSectionsAdapter() {
        sectionAdapter?.submitItems(draftConfig.sections)
    }

    /**
     * An inner class, so it can read and replace the outer draftConfig and reach itemTouchHelper.
     * Each move or toggle writes a fresh snapshot of items back into the draft and updates the
     * Apply label.
     */
    inner class SectionOrderAdapter : RecyclerView.Adapter<SectionOrderAdapter.VH>() {

        /**
         * The adapter's own mutable working copy; submitItems replaces it rather than changing it
         * in place.
         */
        private var items = mutableListOf<HomeSectionState>()

        inner class VH(view: View) : RecyclerView.ViewHolder(view) {
            val rootView: View = view
            val titleView: TextView = view.findViewById(R.id.ch_row_title)
            val descView: TextView = view.findViewById(R.id.ch_row_desc)
            val iconView: ImageView = view.findViewById(R.id.ch_row_icon)
            val checkBox: AppCompatCheckBox = view.findViewById(R.id.ch_row_checkbox)
            val alwaysOnView: TextView = view.findViewById(R.id.ch_row_always_on)
            val dragHandle: View = view.findViewById(R.id.ch_row_drag_handle)
        }

        override fun getItemCount() = items.size

        /**
         * notifyDataSetChanged rebinds every row. This runs on each refreshAll, including after
         * browse-mode and reset clicks.
         */
        fun submitItems(newItems: List<HomeSectionState>) {
            items = newItems.toMutableList()
            notifyDataSetChanged()
        }

        /**
         * Ignores out-of-range positions. For items [A, B, C, D], moving 0 to 2 removes A to give
         * [B, C, D], then inserts it at index 2 to give [B, C, A, D]. The draft receives
         * items.toList(), a separate copy, so later moves do not alter a list already stored in
         * draftConfig.
         */
        fun moveItem(fromPos: Int, toPos: Int) {
            if (fromPos < 0 || fromPos >= items.size || toPos < 0 || toPos >= items.size) return
            val item = items.removeAt(fromPos)
            items.add(toPos, item)
            notifyItemMoved(fromPos, toPos)
            draftConfig = draftConfig.copy(sections = items.toList())
            updateApplyButton()
        }

        /**
         * Sets the title, description and icon for each section id, with one branch for each of
         * the four ids listed.
         */
        override fun onBindViewHolder(holder: VH, position: Int) {
            val state = items[position]

            when (state.id) {
                HomeSectionId.CONTINUE_WATCHING -> {
                    holder.titleView.setText(com.ixrovel.themelibrary.R.string.continue_watching)
                    holder.descView.setText(R.string.ch_section_continue_watching_desc)
                    holder.iconView.setImageResource(R.drawable.ic_ch_clock)
                }

                HomeSectionId.GAME -> {
                    holder.titleView.setText(R.string.ch_section_game)
                    holder.descView.setText(R.string.ch_section_game_desc)
                    holder.iconView.setImageResource(R.drawable.ic_customise_home_game)
                }

                HomeSectionId.LIBRARY -> {
                    holder.titleView.setText(R.string.ch_section_library)
                    holder.descView.setText(R.string.ch_section_library_desc)
                    holder.iconView.setImageResource(R.drawable.ic_ch_folder)
                }

                HomeSectionId.QUICK_ACCESS -> {
                    holder.titleView.setText(R.string.ch_section_quick_access)
                    holder.descView.setText(R.string.ch_section_quick_access_desc)
                    holder.iconView.setImageResource(R.drawable.ic_home_customization_quick_actions)
                }
            }

            // LIBRARY has no checkbox and shows an always-on label instead. Its row click is
            // cleared because a recycled view may still carry another section's toggle listener.
            // Its enabled value is left as stored.
            if (state.id == HomeSectionId.LIBRARY) {
                holder.checkBox.visibility = View.GONE
                holder.alwaysOnView.visibility = View.VISIBLE
                holder.rootView.setOnClickListener(null)
            } else {
                holder.checkBox.visibility = View.VISIBLE
                holder.alwaysOnView.visibility = View.GONE
                // The old listener is removed before setting isChecked. Otherwise, binding a
                // recycled row would fire the previous row's listener with this row's value.
                holder.checkBox.setOnCheckedChangeListener(null)
                holder.checkBox.isChecked = state.enabled
                // The position is read at toggle time rather than captured at bind, because
                // notifyItemMoved moves rows without rebinding them.
                holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
                    val adapterPosition = holder.bindingAdapterPosition
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        items[adapterPosition] = HomeSectionState(state.id, isChecked)
                        draftConfig = draftConfig.copy(sections = items.toList())
                        updateApplyButton()
                    }
                }
                // Tapping anywhere on the row flips the checkbox, which fires the listener above.
                holder.rootView.setOnClickListener { holder.checkBox.isChecked = !holder.checkBox.isChecked }
            }

            // Starting the drag on ACTION_DOWN lets a drag begin from the handle without a long
            // press. Returning false leaves the touch unconsumed.
            holder.dragHandle.setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN)
                    itemTouchHelper?.startDrag(holder)
                false
            }
        }

        /**
         * Inflating against the parent with attachToRoot false gives the row RecyclerView layout
         * params without adding it yet.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val row = LayoutInflater.from(parent.context)
                .inflate(R.layout.ch_section_row, parent, false)
            return VH(row)
        }
    }

    /**
     * Does nothing if the activity is missing or no longer alive. Otherwise it reloads savedConfig
     * from prefs and resets the draft to it, which drops any edits left from an earlier opening.
     * It repaints before show() so the first frame matches the stored settings.
     */
    fun showSheet() {
        if (activity == null || !ThemeUtils.isActivityAlive(activity)) return
        savedConfig = CustomizationPrefs.getHomeConfig(activity)
        draftConfig = savedConfig
        refreshAll()
        dialog.show()
    }
}
