/*
 * Shows the stored notifications as a filterable list with swipe-to-delete, and passes row clicks
 * and back presses through an interstitial ad before leaving the screen. onCreate reads the launch
 * extras to pick the first filter, builds one tab per filter in the saved order and attaches the
 * list adapter. It also observes NotificationInbox's unread LiveData, so every change in unread
 * state calls reloadInbox. reloadInbox reads items and counts off the main thread and applies them
 * only if the filter has not changed in the meantime. Delete, mark-read, undo and reorder each
 * write to storage in the background and then call reloadInbox to redraw.
 */
package com.ixrovel.music.notification

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.game_lib.GameThemeUtils
import com.example.game_lib.InterstitialAdDisplayUtils
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.ixrovel.music.notification.inbox.InboxAdapter
import com.ixrovel.music.notification.inbox.InboxCategory
import com.ixrovel.music.notification.inbox.InboxFilter
import com.ixrovel.music.notification.inbox.InboxNotification
import com.ixrovel.music.notification.inbox.NotificationInbox
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.videoplayer.databinding.NotificationActivityBinding
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.FullScreenNativeAdUtils
import com.ixrovel.themelibrary.InterstitialAdAsBackFillContainer
import com.ixrovel.themelibrary.InterstitialAdPreloadedSnippets
import com.ixrovel.themelibrary.InterstitialAdUtils
import com.ixrovel.themelibrary.NotificationSettingActivity
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.UnityInterstitialAdsManager
import com.ixrovel.themelibrary.notification.SettingsScreenTheme
import com.ixrovel.themelibrary.ui.AppProgressDialog
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements InboxAdapter.Listener so that the adapter's notification, welcome-card and
 * more-button events reach the handlers below.
 */
class NotificationActivity : BaseActivityParent(), InboxAdapter.Listener {

    private lateinit var binding: NotificationActivityBinding
    private lateinit var adapter: InboxAdapter

    /**
     * Holds the interstitial stored by loadNotificationInterstitialAd. showInterstitialAd clears
     * it before display, so one loaded ad is shown at most once.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Comes from the IS_AD_SHOWN extra. When it is true, onCreate loads no notification
     * interstitial.
     */
    private var isAdShown = false
    /**
     * Set only when the Unity ad reports a load. showInterstitialAd checks it last among the ad
     * sources.
     */
    private var unityInterstitialLoaded = false

    /**
     * Returned to the caller as UNREAD_EXTRA on finish. Each applied reload replaces it with the
     * stored value, and opening an unread row lowers it locally, clamped at zero.
     */
    private var unreadCount = 0
    /**
     * Tracks only the most recent card menu, so opening another menu or pausing the activity
     * dismisses it.
     */
    private var popupWindow: PopupWindow? = null
    private var comingFrom: String? = ""

    /**
     * The current filter. reloadInbox takes a copy of it and throws away results whose copy no
     * longer matches.
     */
    private var filter = InboxFilter.ALL
    /**
     * Maps each filter to its inflated tab. LinkedHashMap keeps the insertion order from
     * buildTabs, which is the order the tabs are shown.
     */
    private val tabViews = LinkedHashMap<InboxFilter, View>()
    /**
     * The tab order last applied by buildTabs. The filter sheet compares its working copy against
     * this list to detect a reorder.
     */
    private var filters: List<InboxFilter> = InboxFilter.entries.toList()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both theme steps run before setContentView, so the inflated views resolve the inbox
        // attributes. isDarkTheme reads the settings theme applied here.
        SettingsScreenTheme.applyTheme(this)
        super.onCreate(savedInstanceState)
        // With force set to true, the overlay's values replace any already set by the base theme.
        theme.applyStyle(
            if (isDarkTheme()) R.style.ThemeOverlay_Inbox_Dark else R.style.ThemeOverlay_Inbox_Light,
            true
        )
        binding = NotificationActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        loadAds()

        comingFrom = intent.getStringExtra("COMING_FROM")
        isAdShown = intent.getBooleanExtra("IS_AD_SHOWN", false)

        // A filter extra that findByName resolves takes priority. Otherwise
        // COMING_FROM=TRENDING_SCREEN opens on TRENDING, and every other launch opens on ALL.
        val savedFilter = InboxFilter.findByName(intent.getStringExtra("INBOX_FILTER"))
        filter = savedFilter ?: if (comingFrom == "TRENDING_SCREEN") InboxFilter.TRENDING else InboxFilter.ALL

        // Routing through onBackPressed gives the toolbar button the same ad-then-finish path as
        // system back.
        binding.imgBack.setOnClickListener { onBackPressed() }
        binding.actionFilter.setOnClickListener { showFilterSheet() }
        binding.actionSettings.setOnClickListener { openSettings("toolbar") }
        binding.emptyShowAll.setOnClickListener { selectFilter(InboxFilter.ALL) }

        // Tabs and the adapter must exist before any reload lands, because updateCounts looks up
        // views in tabViews and reloadInbox calls adapter.setItems.
        buildTabs()
        setupRecyclerView()

        // The observer ignores the emitted value and reloads the whole list. Using this activity
        // as the lifecycle owner stops delivery once it is destroyed.
        NotificationInbox.getUnreadLiveData().observe(this) { reloadInbox() }

        FirebaseAnalyticsUtils.logEvent(this, "notif_inbox_open", "coming_from", comingFrom ?: "unknown")

        // If an ad was already shown before this screen, no notification interstitial is loaded.
        // The back and trending paths can still use the preloaded, backfill, native or Unity
        // sources.
        if (!isAdShown) {
            loadNotificationInterstitialAd()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on resume picks up changes made while another screen was in front.
        reloadInbox()
    }

    override fun onPause() {
        // Dismissing here keeps the card menu from staying open over a paused screen.
        popupWindow?.dismiss()
        super.onPause()
    }

    private fun setupRecyclerView() {
        adapter = InboxAdapter(this, this)
        binding.recyclerView.adapter = adapter

        val callback = SwipeToDelete()
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(binding.recyclerView)
    }

    /**
     * Left swipes only, with no drag flags. The paints, icon and label are created once per
     * callback and reused on every frame of onChildDraw.
     */
    private inner class SwipeToDelete : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

        private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(this@NotificationActivity, R.color.inbox_danger)
        }
        private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = dpToPx(11.5f)
            isFakeBoldText = true
            textAlign = Paint.Align.CENTER
        }
        /**
         * mutate() gives this drawable its own state, so tinting it white does not affect other
         * drawables loaded from the same resource.
         */
        private val deleteIcon = ContextCompat.getDrawable(
            this@NotificationActivity,
            com.ixrovel.themelibrary.R.drawable.ic_delete_light
        )?.mutate()?.apply { setTint(Color.WHITE) }
        private val deleteLabel = getString(com.ixrovel.themelibrary.R.string.delete)
        private val cornerRadius = dpToPx(18f)
        /**
         * Reused rectangle that onChildDraw resets each frame to the row's bounds inside its
         * padding.
         */
        private val swipeRect = RectF()

        // Only rows backed by a notification can be swiped.
        override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // A null lookup returns 0, so no swipe can start on that row. Only rows that resolve
            // to a notification get the LEFT direction set in the constructor.
            if (adapter.getNotification(viewHolder.bindingAdapterPosition) == null) return 0
            return super.getSwipeDirs(recyclerView, viewHolder)
        }

        /**
         * Returning false rejects every move. Drags are also switched off by the zero drag flags.
         */
        override fun onMove(rv: RecyclerView, vh: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            val item = adapter.getNotification(viewHolder.bindingAdapterPosition)
            // If the row no longer resolves to a notification, notifyItemChanged rebinds it so
            // that the swiped-away view returns instead of staying off screen.
            if (item != null) deleteNotification(item) else adapter.notifyItemChanged(viewHolder.bindingAdapterPosition)
        }

        // Draw a rounded background with a delete icon and label behind the swiped row.
        override fun onChildDraw(
            c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
            dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
        ) {
            val itemView = viewHolder.itemView
            // Only leftward offsets (negative dX) paint the background. At dX 0 or rightward, the
            // row is drawn as usual.
            if (dX < 0) {
                swipeRect.set(
                    itemView.left.toFloat() + itemView.paddingLeft,
                    itemView.top.toFloat() + itemView.paddingTop,
                    itemView.right.toFloat() - itemView.paddingRight,
                    itemView.bottom.toFloat() - itemView.paddingBottom
                )
                c.save()
                // Clipping to the strip between the row's moved right edge and its original right
                // edge reveals only the uncovered part of the rounded rectangle. For example, a
                // 300px-wide row swiped by dX = -120 shows the rightmost 120px of the background.
                c.clipRect(swipeRect.right + dX, swipeRect.top, swipeRect.right, swipeRect.bottom)
                c.drawRoundRect(swipeRect, cornerRadius, cornerRadius, backgroundPaint)

                val iconX = swipeRect.right - dpToPx(37f)
                val iconY = swipeRect.centerY()
                deleteIcon?.let {
                    val size = dpToPx(22f).toInt()
                    it.setBounds(
                        (iconX - size / 2).toInt(), (iconY - size + dpToPx(2f)).toInt(),
                        (iconX - size / 2).toInt() + size, (iconY - size + dpToPx(2f)).toInt() + size
                    )
                    it.draw(c)
                }
                c.drawText(deleteLabel, iconX, iconY + dpToPx(16f), textPaint)
                // Restoring removes the clip before super draws the row itself at its translated
                // position.
                c.restore()
            }
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }
    }

    private fun reloadInbox() {
        // The filter is copied on the main thread. The background block reads only this copy, and
        // the main-thread step compares it to the live field.
        val currentFilter = filter
        lifecycleScope.launch(Dispatchers.Default) {
            // All four storage reads run on Dispatchers.Default. Only the view updates below
            // return to the main thread.
            val items = NotificationInbox.getNotifications(applicationContext, currentFilter)
            val badge = NotificationInbox.getBadgeCount(applicationContext)
            val unread = NotificationInbox.getUnreadCount(applicationContext)
            val welcomeClosed = AppThemePrefrences.readBooleanOrDefault(
                applicationContext, "inbox_welcome_closed", false
            )
            withContext(Dispatchers.Main) {
                // Results are dropped if the activity is gone or the filter changed while loading.
                // The later reloadInbox started by selectFilter then delivers the list for the new
                // filter.
                if (!ThemeUtils.isActivityAlive(this@NotificationActivity)) return@withContext
                if (currentFilter != filter) return@withContext
                unreadCount = unread
                updateCounts(unread, badge)
                // The second argument asks the adapter for the welcome card until the user has
                // closed it.
                adapter.setItems(items, !welcomeClosed)
                updateEmptyState(items.isEmpty(), currentFilter)
                resumeAndShowAd()
            }
        }
    }

    private fun selectFilter(value: InboxFilter) {
        // Reselecting the current filter does nothing, so tapping the active tab triggers no
        // reload.
        if (value == filter) return
        filter = value
        updateTabStates()
        reloadInbox()
        // The scroll happens at once, while the new list arrives later when the background reload
        // is applied.
        binding.recyclerView.scrollToPosition(0)
    }

    // region Tabs

    private fun buildTabs() {
        val inflater = LayoutInflater.from(this)
        // Clearing both the container and the map lets buildTabs run again after a reorder without
        // leaving old tabs behind.
        binding.tabsContainer.removeAllViews()
        tabViews.clear()

        // filters is replaced here, so the filter sheet's next comparison starts from the order
        // the tabs now show.
        filters = InboxFilter.getOrder(this)
        for (value in filters) {
            val tab = inflater.inflate(R.layout.item_inbox_tab, binding.tabsContainer, false)
            tab.findViewById<TextView>(R.id.label).setText(value.label)
            // Each listener captures its own filter value, so a tab keeps its meaning however the
            // order changes.
            tab.findViewById<View>(R.id.tab).setOnClickListener { selectFilter(value) }
            binding.tabsContainer.addView(tab)
            tabViews[value] = tab
        }
        // Only the selected style is applied here. Tab counts are filled in by updateCounts on the
        // next applied reload.
        updateTabStates()
    }

    private fun updateTabStates() {
        // Resolved once per call from the inbox overlay. It falls back to gray if the attribute is
        // missing (see resolveThemeColor).
        val inactiveColor = resolveThemeColor(R.attr.inboxTabText)
        for ((value, tab) in tabViews) {
            val selected = value == filter
            tab.findViewById<View>(R.id.tab).setBackgroundResource(
                if (selected) R.drawable.bg_inbox_tab_active else R.drawable.bg_inbox_tab
            )
            tab.findViewById<View>(R.id.tab).elevation = if (selected) dpToPx(3f) else 0f
            val color = if (selected) Color.WHITE else inactiveColor
            tab.findViewById<TextView>(R.id.label).setTextColor(color)
            tab.findViewById<TextView>(R.id.count).setTextColor(color)
        }
        // Keep the active tab in view.
        tabViews[filter]?.let { active ->
            binding.tabsScroll.post {
                // Posted so that the tab's left and width are measured first. The scroll target is
                // one tab width left of the active tab, clamped at 0. For example, left 400 and
                // width 120 scroll to x = 280.
                binding.tabsScroll.smoothScrollTo(maxOf(0, active.left - active.width), 0)
            }
        }
    }

    private fun setTabCount(value: InboxFilter, count: Int) {
        // If the tab or its count view is missing, the method returns without changing anything.
        val tab = tabViews[value] ?: return
        val countView = tab.findViewById<TextView>(R.id.count) ?: return
        countView.text = count.toString()
        // A zero count hides the badge instead of showing 0.
        countView.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    // endregion

    // region Sheets & popups

    private fun showFilterSheet() {
        val sheet = BottomSheetDialog(this, com.ixrovel.themelibrary.R.style.CustomBottomSheetDialogTheme)
        val view = layoutInflater.inflate(R.layout.bottom_sheet_inbox_filter, null)
        view.findViewById<View>(R.id.sheet_close).setOnClickListener { sheet.dismiss() }

        val accent = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.inbox_coral))
        // Working order while dragging; persisted (and the tabs refreshed) only when the drag ends.
        val working = filters.toMutableList()
        val options = view.findViewById<RecyclerView>(R.id.filter_options)

        // lateinit lets the row touch listeners refer to the helper. The helper must be created
        // after adapterOptions, because its onMove calls notifyItemMoved on that adapter.
        lateinit var dragHelper: ItemTouchHelper
        val adapterOptions = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = working.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val row = layoutInflater.inflate(R.layout.item_inbox_filter_option, parent, false)
                return object : RecyclerView.ViewHolder(row) {}
            }

            @SuppressLint("ClickableViewAccessibility")
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val value = working[position]
                val row = holder.itemView
                row.findViewById<TextView>(R.id.option_label).setText(value.label)
                val radio = row.findViewById<ImageView>(R.id.option_radio)
                // The radio state comes from the activity's filter at bind time. Choosing a row
                // dismisses the sheet, so stale radios are never seen.
                val selected = value == filter
                radio.setImageResource(if (selected) R.drawable.ic_radio_selected else R.drawable.ic_radio_unselected)
                radio.imageTintList = if (selected) accent else null

                row.setOnClickListener {
                    // A row that no longer has a position, for example during a move animation,
                    // ignores the tap.
                    if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                    sheet.dismiss()
                    selectFilter(working[holder.bindingAdapterPosition])
                }
                row.findViewById<View>(R.id.option_drag).setOnTouchListener { _, event ->
                    if (event.actionMasked == MotionEvent.ACTION_DOWN) dragHelper.startDrag(holder)
                    false
                }
            }
        }

        // Up/down drag flags with zero swipe flags, so rows in the sheet can only be reordered.
        dragHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN,
            0
        ) {
            override fun onMove(rv: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
                val fromPos = from.bindingAdapterPosition
                val toPos = to.bindingAdapterPosition
                if (fromPos == RecyclerView.NO_POSITION || toPos == RecyclerView.NO_POSITION) return false
                // Moves an element by removeAt(from), then inserts it at to. For example, [ALL,
                // UNREAD, TRENDING] moved from 0 to 2 gives [UNREAD, TRENDING, ALL].
                working.add(toPos, working.removeAt(fromPos))
                adapterOptions.notifyItemMoved(fromPos, toPos)
                return true
            }

            override fun onSelectedChanged(holder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(holder, actionState)
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && holder != null) {
                    // Keep the sheet from swiping down while the user reorders.
                    sheet.behavior.isDraggable = false
                    // Lift the dragged row so it floats above its neighbours.
                    holder.itemView.setBackgroundColor(resolveThemeColor(R.attr.inboxSurface))
                    holder.itemView.elevation = dpToPx(6f)
                }
            }

            // Runs when a drag and its settle animation end. It undoes the sheet lock, the
            // elevation and the surface background set in onSelectedChanged.
            override fun clearView(rv: RecyclerView, holder: RecyclerView.ViewHolder) {
                super.clearView(rv, holder)
                sheet.behavior.isDraggable = true
                holder.itemView.elevation = 0f
                // Restores the ripple background. If the attribute does not resolve, the id is 0,
                // and setBackgroundResource(0) removes the background.
                holder.itemView.setBackgroundResource(getSelectableBackgroundRes())
                // Persist the new order once the drop settles.
                if (working != filters) {
                    // List equality compares element by element, so a drag that puts every row
                    // back where it started saves and logs nothing.
                    InboxFilter.saveOrder(applicationContext, working)
                    FirebaseAnalyticsUtils.logEvent(
                        this@NotificationActivity, "notif_inbox_reorder",
                        "order", working.joinToString(",") { it.name.lowercase(Locale.ROOT) }
                    )
                    // buildTabs reads the order again through getOrder and replaces filters, so
                    // the next drop is compared against it. reloadInbox then refills the counts on
                    // the new tabs.
                    buildTabs()
                    reloadInbox()
                }
            }

            // Never reached, because the swipe flags are zero. The override only fills in the
            // abstract callback.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit
        })

        options.layoutManager = LinearLayoutManager(this)
        dragHelper.attachToRecyclerView(options)
        options.adapter = adapterOptions
        sheet.setContentView(view)
        sheet.show()
    }

    private fun showMoreMenu(item: InboxNotification, anchor: View) {
        // Any earlier menu is closed first, so at most one popup is open and tracked.
        popupWindow?.dismiss()
        val menuView = layoutInflater.inflate(R.layout.popup_inbox_card_menu, null)
        // Focusable, with a transparent background and outside touches enabled, so a tap outside
        // the menu dismisses it.
        val popup = PopupWindow(menuView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true).apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            elevation = dpToPx(8f)
            isOutsideTouchable = true
        }
        menuView.findViewById<TextView>(R.id.menu_toggle_read).apply {
            setText(if (item.isRead) com.ixrovel.themelibrary.R.string.inbox_mark_unread else com.ixrovel.themelibrary.R.string.inbox_mark_read)
            setOnClickListener { onMarkReadClicked(popup, item) }
        }
        menuView.findViewById<TextView>(R.id.menu_delete).setOnClickListener {
            popup.dismiss()
            deleteNotification(item)
        }
        // Measured without limits, so measuredWidth is known before showing. offsetX then lines
        // the menu's right edge up with the anchor's. For example, anchor 48px and menu 200px give
        // offsetX = -152.
        menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val offsetX = anchor.width - menuView.measuredWidth
        popup.showAsDropDown(anchor, offsetX, 0, Gravity.NO_GRAVITY)
        popupWindow = popup
    }

    // endregion

    // region Item & card actions

    private fun onMarkReadClicked(popup: PopupWindow, item: InboxNotification) {
        popup.dismiss()
        lifecycleScope.launch(Dispatchers.Default) {
            // item is the object captured when the menu opened, so its isRead still holds the old
            // value. That old value both sets the new flag and chooses the matching message below.
            NotificationInbox.markRead(applicationContext, item.id, !item.isRead)
            withContext(Dispatchers.Main) {
                reloadInbox()
                // showSnackbar checks that the activity is alive before showing.
                showSnackbar(if (item.isRead) com.ixrovel.themelibrary.R.string.inbox_marked_unread else com.ixrovel.themelibrary.R.string.inbox_marked_read)
            }
        }
    }

    private fun deleteNotification(item: InboxNotification) {
        lifecycleScope.launch(Dispatchers.Default) {
            NotificationInbox.deleteNotification(applicationContext, item.id)
            withContext(Dispatchers.Main) {
                if (!ThemeUtils.isActivityAlive(this@NotificationActivity)) return@withContext
                reloadInbox()
                // Undo keeps the deleted item and writes it back with updateNotification in the
                // background, then reloads the list.
                Snackbar.make(binding.recyclerView, com.ixrovel.themelibrary.R.string.inbox_deleted, Snackbar.LENGTH_LONG)
                    .styleSnackbar()
                    .setAction(com.ixrovel.themelibrary.R.string.inbox_undo) {
                        lifecycleScope.launch(Dispatchers.Default) {
                            NotificationInbox.updateNotification(applicationContext, item)
                            withContext(Dispatchers.Main) { reloadInbox() }
                        }
                    }
                    .show()
            }
        }
    }

    private fun openSettings(from: String) {
        FirebaseAnalyticsUtils.logEvent(this, "notif_inbox_settings", "from", from)
        startActivity(Intent(this, NotificationSettingActivity::class.java))
    }

    // endregion

    // region Ads & navigation

    override fun onNotificationClicked(item: InboxNotification) {
        val category = item.inboxCategory

        FirebaseAnalyticsUtils.logEventWithParams(
            this, "notif_inbox_click",
            arrayOf("landing_type", "category"),
            arrayOf(item.landingType ?: "unknown", category.name.lowercase(Locale.ROOT))
        )

        // The local count drops at once, so a finish before the next reload still returns the
        // lower value. The stored flag is written separately on Default, with nothing waiting on
        // it.
        if (!item.isRead) {
            unreadCount = maxOf(0, unreadCount - 1)
            lifecycleScope.launch(Dispatchers.Default) { NotificationInbox.markRead(applicationContext, item.id, true) }
        }
        // Trending items need the game theme enabled. When it is off, an offline sheet is shown
        // instead of navigating, and the list is reloaded.
        if (category == InboxCategory.TRENDING && !ThemeUtils.isGameThemeEnabled()) {
            ThemeUtils.showOfflineBottomSheet(this)
            reloadInbox()
            return
        }
        // When there is no target intent, the inbox closes and returns the unread count to the
        // caller.
        val intent = NotificationInbox.getClickIntent(this, item)
        if (intent == null) {
            finishWithUnreadCount()
            return
        }
        // Only trending-playlist landings go through an interstitial. The target starts when the
        // callback reports dismissal, or at once if showInterstitialAd finds no ad and calls the
        // callback directly.
        if (item.landingType == NotificationUtils.trendingPlaylistKey || item.landingType == NotificationUtils.cTrendingPlaylistKey) {
            showInterstitialAd(object : InterstitialAdEventCallback {
                override fun onAdDismissedFullScreenContent() {
                    GameThemeUtils.flag = false
                    startTargetActivity(intent)
                }
            })
        } else {
            startTargetActivity(intent)
        }
    }

    override fun onWelcomeClicked() {
        openSettings("welcome")
    }

    override fun onWelcomeClosed() {
        lifecycleScope.launch(Dispatchers.Default) {
            AppThemePrefrences.saveBoolean(applicationContext, "inbox_welcome_closed", true)
            withContext(Dispatchers.Main) { reloadInbox() }
        }
    }

    override fun onNotificationMoreClicked(item: InboxNotification, anchor: View) {
        showMoreMenu(item, anchor)
    }

    private fun startTargetActivity(intent: Intent) {
        // FROM_INBOX marks where the launch came from, and openMainActivityAction is set to false
        // on the target intent.
        intent.putExtra("FROM_INBOX", true)
        intent.putExtra(ThemeUtils.openMainActivityAction, false)
        // Any exception from startActivity is swallowed, so a failed launch leaves the user on the
        // inbox.
        try {
            startActivity(intent)
        } catch (_: Exception) {
        }
    }

    /**
     * Back never finishes directly. It goes through showInterstitialAd and finishes, with the
     * unread count, from the dismissal callback.
     */
    override fun onBackPressed() {
        showInterstitialAd(object : InterstitialAdEventCallback {
            override fun onAdDismissedFullScreenContent() {
                GameThemeUtils.flag = false
                finishWithUnreadCount()
            }
        })
    }

    private fun finishWithUnreadCount() {
        // RESULT_OK with UNREAD_EXTRA lets the calling screen read the final unread count.
        setResult(RESULT_OK, Intent().putExtra("UNREAD_EXTRA", unreadCount))
        finish()
    }

    private fun loadNotificationInterstitialAd() {
        if (ThemeUtils.isAdsDisabledForUser(this)) return
        lifecycleScope.launch(Dispatchers.Default) {
            // The ad unit id is read on Default, and loadAd is then called on the main thread.
            val adUnitId = RemotConfigUtils.getInterstitialAdIdForNotification(this@NotificationActivity)
            withContext(Dispatchers.Main) {
                InterstitialAdUtils.loadAd(adUnitId!!, this@NotificationActivity, object : InterstitialAdUtils.CustomInterstitialAdLoadCallback() {
                    // A loaded interstitial is stored for showInterstitialAd. A Unity load only
                    // sets the flag, and a Unity failure is ignored.
                    override fun onAdLoaded(interstitialAd: InterstitialAd) = run { this@NotificationActivity.interstitialAd = interstitialAd }
                    override fun onUnityAdLoaded() = run { unityInterstitialLoaded = true }
                    override fun onUnityAdFailedToLoad() = Unit
                }, false, false)
            }
        }
    }

    /**
     * Tries the sources in order: preloaded, this screen's own interstitial, backfill, full-screen
     * native, Unity. If none is ready, it calls the callback at once, so callers always get the
     * same continuation.
     */
    private fun showInterstitialAd(callback: InterstitialAdEventCallback) {
        val preloaded = InterstitialAdPreloadedSnippets
        if (preloaded.isAdAvailable()) {
            preloaded.showPreloadedAd(this, callback, false)
            return
        }
        if (interstitialAd != null) {
            // A progress dialog runs first. On completion the activity, isActive and the ad are
            // checked again, because any of them may have changed while the dialog was up. A
            // failed check runs the callback without showing an ad.
            AppProgressDialog(this, true).invokeOnComplete {
                if (!ThemeUtils.isActivityAlive(this@NotificationActivity) || !isActive || interstitialAd == null) {
                    callback.onAdDismissedFullScreenContent()
                } else {
                    val ad = interstitialAd!!
                    // The field is cleared before display, so the same ad object cannot be shown a
                    // second time.
                    interstitialAd = null
                    InterstitialAdDisplayUtils.showInterstitial(this@NotificationActivity, ad, callback)
                }
            }
        } else if (InterstitialAdAsBackFillContainer.hasBackFillAd(true)) {
            showBackFillAd(callback)
        } else if (FullScreenNativeAdUtils.isFullScreenAdAvailable) {
            showFSNAd(callback)
        } else if (unityInterstitialLoaded) {
            showUnityAd(callback)
        } else {
            callback.onAdDismissedFullScreenContent()
        }
    }

    private fun showBackFillAd(callback: InterstitialAdEventCallback) {
        // Uses the same progress-dialog gate as the direct interstitial. If the activity is gone
        // or the block is no longer active, the callback runs without an ad.
        AppProgressDialog(this, true).invokeOnComplete {
            if (!ThemeUtils.isActivityAlive(this@NotificationActivity) || !isActive) {
                callback.onAdDismissedFullScreenContent()
            } else {
                InterstitialAdAsBackFillContainer.showBackFillInterstitialAd(this@NotificationActivity, callback, true)
            }
        }
    }

    private fun showFSNAd(callback: InterstitialAdEventCallback) {
        // Same gate as showBackFillAd, ending in the full-screen native ad.
        AppProgressDialog(this, true).invokeOnComplete {
            if (!ThemeUtils.isActivityAlive(this@NotificationActivity) || !isActive) {
                callback.onAdDismissedFullScreenContent()
            } else {
                FullScreenNativeAdUtils.showFullScreenAd(this@NotificationActivity, callback)
            }
        }
    }

    private fun showUnityAd(callback: InterstitialAdEventCallback) {
        AppProgressDialog(this, true).invokeOnComplete {
            if (!ThemeUtils.isActivityAlive(this@NotificationActivity) || !isActive) {
                callback.onAdDismissedFullScreenContent()
            } else {
                // The wrapper passes only the dismissal event on to the caller's callback.
                UnityInterstitialAdsManager.getInstance(this@NotificationActivity).showAd(object : InterstitialAdEventCallback {
                    override fun onAdDismissedFullScreenContent() = run { callback.onAdDismissedFullScreenContent() }
                })
            }
        }
    }

    // endregion

    // region View helpers

    private fun updateEmptyState(isEmpty: Boolean, currentFilter: InboxFilter) {
        // The empty view is shown or hidden on every applied reload. Its text and button are set
        // only when the list is empty.
        binding.zrpContainer.visibility = if (isEmpty) View.VISIBLE else View.GONE
        if (isEmpty) {
            binding.emptyBody.setText(
                when (currentFilter) {
                    InboxFilter.ALL -> com.ixrovel.themelibrary.R.string.inbox_empty_all
                    InboxFilter.UNREAD -> com.ixrovel.themelibrary.R.string.inbox_empty_unread
                    else -> com.ixrovel.themelibrary.R.string.inbox_empty_category
                }
            )
            // Show all is hidden under ALL, because it would select the filter already shown.
            binding.emptyShowAll.visibility = if (currentFilter == InboxFilter.ALL) View.GONE else View.VISIBLE
            // Reset first, so an offset from an earlier state does not carry over.
            binding.zrpContainer.translationY = 0f
            // When the list still shows a row, shift the empty view down by half of that row's bottom.
            if (adapter.itemCount > 0) binding.recyclerView.post { updateEmptyTranslation() }
        }
    }

    private fun updateEmptyTranslation() {
        // The first laid-out child is the row to offset below. If there is no child, the
        // translation stays 0.
        val welcomeCard = binding.recyclerView.getChildAt(0) ?: return
        if (binding.zrpContainer.visibility == View.VISIBLE) {
            // For example, a first row ending at 240px moves the empty view down by 120px.
            binding.zrpContainer.translationY = welcomeCard.bottom / 2f
        }
    }

    private fun updateCounts(unread: Int, inbox: Int) {
        // The ALL tab shows the badge count and the UNREAD tab shows the unread count. The dot on
        // UNREAD appears only when unread is above 0.
        setTabCount(InboxFilter.ALL, inbox)
        setTabCount(InboxFilter.UNREAD, unread)
        tabViews[InboxFilter.UNREAD]?.findViewById<View>(R.id.dot)?.visibility =
            if (unread > 0) View.VISIBLE else View.GONE
    }

    private fun showSnackbar(@StringRes message: Int) {
        if (!ThemeUtils.isActivityAlive(this)) return
        Snackbar.make(binding.recyclerView, message, Snackbar.LENGTH_SHORT).styleSnackbar().show()
    }

    private fun Snackbar.styleSnackbar(): Snackbar {
        return setBackgroundTint(ContextCompat.getColor(this@NotificationActivity, R.color.inbox_toast))
            .setTextColor(Color.WHITE)
            .setActionTextColor(ContextCompat.getColor(this@NotificationActivity, R.color.inbox_coral))
    }

    /**
     * A light primary text colour (luminance above 0.5) is taken to mean a dark background, so the
     * dark overlay is chosen.
     */
    private fun isDarkTheme() = ColorUtils.calculateLuminance(
        resolveThemeColor(com.ixrovel.themelibrary.R.attr.textcolorprimarycustom)
    ) > 0.5

    private fun resolveThemeColor(@AttrRes attr: Int): Int {
        val typedValue = TypedValue()
        // An attribute that cannot be resolved falls back to Color.GRAY.
        if (!theme.resolveAttribute(attr, typedValue, true)) return Color.GRAY
        // A resource reference is loaded through ContextCompat. Otherwise the TypedValue's data
        // field holds the colour integer directly.
        if (typedValue.resourceId != 0) return ContextCompat.getColor(this, typedValue.resourceId)
        return typedValue.data
    }

    private fun getSelectableBackgroundRes() = TypedValue().let {
        theme.resolveAttribute(android.R.attr.selectableItemBackground, it, true)
        it.resourceId
    }

    /**
     * Converts with the current display density. For example, 18dp at density 2.0 gives 36px.
     */
    private fun dpToPx(dp: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)

    // endregion

    companion object
}
