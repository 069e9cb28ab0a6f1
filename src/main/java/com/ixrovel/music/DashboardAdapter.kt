/*
 * Drives the home dashboard's RecyclerView, where each row is a section identified by an integer
 * view type: game banners, continue watching, folders, quick-access tools, recently added, online
 * categories, downloader, rate-us and permission prompts. getItemCount rebuilds the ordered type
 * list from the saved HomeConfig plus the current permission and data state. getItemViewType reads
 * that list by position, onCreateViewHolder maps each type to a holder and layout, and
 * onBindViewHolder pushes config-driven data into the holders that need it on every bind. Holder
 * init blocks wire click handlers that launch screens, show interstitials through the entry ad
 * listener, or call back into the fragment's listener. setHomeConfig, updateVideoCounts and
 * setReelDownloading notify the RecyclerView; the plain setters leave the refresh to the caller.
 */
package com.ixrovel.music

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.example.game_lib.GameActivity
import com.example.game_lib.GameThemeUtils
import com.velvodor.fenster.exoplayer.RecyclerViewItemClickListener
import com.velvodor.fenster.helper.Utils
import com.velvodor.fenster.model.VideoFolderinfo
import com.ixrovel.music.customization.CustomizeHomeBottomSheet
import com.ixrovel.music.dialog.DialogUtils
import com.ixrovel.music.fragments.VideoFolderFragment
import com.ixrovel.music.hamburger.RecentAddActivity
import com.ixrovel.music.history.HistoryDetailScreen
import com.ixrovel.music.history.VideoHistoryAdapter
import com.ixrovel.music.trash.TrashActivity
import com.ixrovel.music.videoplayer.PrivateVideoActivity
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.videoplayer.VideosTabActivity
import com.ixrovel.themelibrary.AllowFolderBottomSheet
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.CustomRelativeLayout
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.RateUs
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.adfree.AdFreeActivity
import com.ixrovel.themelibrary.customization.ContinueWatchingCardSize
import com.ixrovel.themelibrary.customization.CustomizationPrefs
import com.ixrovel.themelibrary.customization.FolderOrderBy
import com.ixrovel.themelibrary.customization.HomeBrowseMode
import com.ixrovel.themelibrary.customization.HomeConfig
import com.ixrovel.themelibrary.customization.HomeLayoutStyle
import com.ixrovel.themelibrary.customization.HomeSectionId
import com.ixrovel.themelibrary.customization.QuickAccessShortcut
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import com.ixrovel.themelibrary.TagModel
import com.ixrovel.themelibrary.GameHomeBannerDataForList
import com.ixrovel.themelibrary.logException
import com.ixrovel.themelibrary.show
import com.ixrovel.themelibrary.visible
import com.ixrovel.themelibrary.beGone
import com.ixrovel.themelibrary.beVisible
import com.simplemobiletools.filemanager.pro.filterduplicate.FilterDuplicateHomeScreen

import ralsalix.loremar.lmvideodownloader.DownloaderUtils
import ralsalix.loremar.lmvideodownloader.HowToUseScreen
import ralsalix.loremar.lmvideodownloader.RocksDownloaderMainScreen
import ralsalix.loremar.lmvideodownloader.howtouse.NewHowToUseScreen
import ralsalix.loremar.lmvideodownloader.mediastorage.MediaStorage

/**
 * Adapter for the dashboard rows. The constructor arguments are the initial runtime state:
 * permission flags, data lists, banner and category feeds, and callbacks. Most are mutable vars so
 * setters can replace them later. activity may be null; most launches go through activity?. and
 * silently do nothing in that case.
 */
open class DashboardAdapter(
    private val activity: FragmentActivity?,
    private var videoPermissionGranted: Boolean,
    private var allVideoPermissionGranted: Boolean,
    private var entryInterstitialAdListener: VideoFolderFragment.EntryInterstitialAdListener?,
    private var listener: VideoFolderFragment.OnListFragmentInteractionListener?,
    private var categories: ArrayList<TagModel>?,
    private var videoFolders: List<VideoFolderinfo?>?,
    private var folderList: List<VideoFolderinfo?>?,
    private var recentVideos: ArrayList<VideoFolderinfo>?,
    private var homeGameEnabled: Boolean,
    private var newVideosCount:Int,
    private var largeFileSize: Long,
    private var largeFilesCount: Int,
    private var showRateUs: Boolean,
    private val clipboardProvider: () -> CharSequence?,
    private val banners: ArrayList<GameHomeBannerDataForList>?,
    private var openSettings: Boolean,
    private var showResumeList: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    /**
     * Loaded once at construction from CustomizationPrefs and replaced only through setHomeConfig.
     * Section order, folder sorting, folder layout, continue-watching options and quick-access
     * shortcuts are all read from it at build or bind time.
     */
    private var homeConfig: HomeConfig = CustomizationPrefs.getHomeConfig(activity)

    /** View types of the currently rendered rows. */
    private var viewTypes: List<Int> = emptyList()

    // Show Permission strip on top of recycler
    private var showPermissionStrip = false

    // To Maintain game banner
    private var gameBannerAdapter: HomeGameBannerPagerAdapter? = null

    /**
     * Only stored and returned through the accessor pair below; nothing in this adapter reads it
     * while building rows.
     */
    private var folderSelectionActive = false

    // Whether a reel download is running
    private var reelDownloading = false

    /**
     * Position of the downloader row (type 8) in viewTypes, cached by getItemCount. It stays -1
     * until the first count. setReelDownloading uses it to rebind just that row.
     */
    private var downloaderIndex: Int = -1

    /**
     * The explicit null check is redundant with the safe call, so an empty list and a null list
     * both give false. Either way, the continue-watching row is not added.
     */
    private fun hasVideoFolders(): Boolean = videoFolders != null && (videoFolders?.size ?: 0) > 0

    /** Folder list with the current folder order-by setting applied. */
    private fun sortedFolders(): List<VideoFolderinfo?>? {
        // A null folder list yields null, which VHFolder passes straight to VideoFolderAdapter.
        // Otherwise a copy is sorted, so folderList itself keeps its original order for
        // openFolders and the overview count.
        val source = folderList ?: return null
        val folders = ArrayList(source)
        try {
            // Each key maps null folders or null fields to "" or 0, so they sort first when
            // ascending and last after reversal. VIDEO_COUNT parses the fileCount string, and a
            // non-numeric value counts as 0. Example: NAME ascending over "beach", "Alps", null
            // gives null, "Alps", "beach", because names are compared lowercased.
            var comparator: Comparator<VideoFolderinfo?> = when (homeConfig.folderOrderBy) {
                FolderOrderBy.NAME -> compareBy { f -> f?.folderName?.lowercase() ?: "" }
                FolderOrderBy.RECENT -> compareBy { f -> f?.last_modified ?: 0L }
                FolderOrderBy.VIDEO_COUNT -> compareBy { f -> f?.fileCount?.toLongOrNull() ?: 0L }
                FolderOrderBy.SIZE -> compareBy { f -> f?.fileSize ?: 0L }
            }
            // The descending order comes from reversing the whole comparator, so the
            // null-to-default mapping flips position too.
            if (!homeConfig.folderOrderAscending) comparator = comparator.reversed()
            folders.sortWith(comparator)
        } catch (_: Exception) {
        }
        return folders
    }

    /**
     * Builds the ordered list of row view types from the user's home configuration
     * plus runtime state (permissions, available data).
     */
    private fun buildSectionList(): List<Int> {
        // Worked example: sections [GAME, CONTINUE_WATCHING, LIBRARY, QUICK_ACCESS], all enabled.
        // Assume two banners, video permission granted, five folders, three recent videos,
        // customization and quick access remotely on, no categories, no rate-us and no strip. That
        // yields [0, 3, 12, 4, 5, 6, 8]. The recent-added, online, downloader and rate-us rows
        // always follow the configured sections in that fixed order.
        val types = ArrayList<Int>()

        // Permission handling
        if (showPermissionStrip) {
            // When the user has full access (or the platform has no restricted media access), the
            // empty-device animation replaces the strip if there are no folders. With partial
            // access, the strip is shown so the user can grant more.
            if (allVideoPermissionGranted || !ThemeUtils.hasRestrictedMediaAccess()) {
                if ((folderList?.size ?: 0) <= 0) {
                    types.add(11) // lottie when there are no folders
                } else {
                    types.add(2) // permission strip
                }
            } else {
                types.add(2) // permission strip
            }
        }

        // The user's saved order of sections decides row order. Only GAME, CONTINUE_WATCHING and
        // QUICK_ACCESS honour the enabled flag, and LIBRARY is added whenever folders exist.
        for (state in homeConfig.sections) {
            val enabled = state.enabled
            when (state.id) {
                HomeSectionId.GAME -> if (enabled && (banners?.size ?: 0) > 0) types.add(0)
                HomeSectionId.CONTINUE_WATCHING -> when {
                    // Without video permission, the permission-required card takes this slot even
                    // if the section is disabled. So a user who turned continue watching off still
                    // sees the prompt here.
                    !videoPermissionGranted -> types.add(1) // permission required
                    enabled && hasVideoFolders() -> types.add(3)
                }
                HomeSectionId.LIBRARY -> {
                    // The overview card (type 12) always sits directly above the folder row and
                    // needs the remote flag, the permission and at least one folder.
                    if (RemotConfigUtils.isHomeCustomizationEnabled() && videoPermissionGranted && (folderList?.size ?: 0) > 0) {
                        types.add(12) // new home overview card
                    }
                    if ((folderList?.size ?: 0) > 0) types.add(4)
                }
                HomeSectionId.QUICK_ACCESS -> if (enabled && RemotConfigUtils.isQuickAccessEnabled(activity)) types.add(5)
            }
        }

        // Recently added needs recent videos, permission and folders together, so it disappears on
        // an empty device even if recent data exists.
        if ((recentVideos?.size ?: 0) > 0 && videoPermissionGranted && (folderList?.size ?: 0) > 0) {
            types.add(6)
        }
        if ((categories?.size ?: 0) > 0) types.add(9) // online
        types.add(8) // downloader (never hidden)
        if (showRateUs) types.add(10) // rate us

        return types
    }

    override fun getItemCount(): Int {
        // showPermissionStrip is recomputed on every count, so the strip row goes away once access
        // is full and folders exist. The order matters: buildSectionList reads the flag, and
        // getItemViewType reads the list it builds, so RecyclerView's count call must precede type
        // lookups.
        if (ThemeUtils.supportsSelectedMediaAccess() && videoPermissionGranted && !allVideoPermissionGranted) {
            showPermissionStrip = true
        } else if ((folderList?.size ?: 0) <= 0) {
            showPermissionStrip = true
        } else {
            showPermissionStrip = false
        }
        viewTypes = buildSectionList()
        // Caching the index here keeps it in step with whichever section list was last built.
        downloaderIndex = viewTypes.indexOf(8)
        return viewTypes.size
    }

    /**
     * A position outside the cached list falls back to type 10, which inflates the rate-us holder
     * rather than throwing.
     */
    override fun getItemViewType(position: Int): Int =
        if (position in viewTypes.indices) viewTypes[position] else 10

    /**
     * Opens the private videos screen.
     */
    fun openPrivateVideos() {
        // Under scoped storage the private folder comes from getPrivateVideoStorageDirR; otherwise
        // from the activity-based helper. The hosting activity receives the result under request
        // code 2001.
        val mIntent = Intent(activity, PrivateVideoActivity::class.java)
        mIntent.putExtra("Path", if(ThemeUtils.isScopedStorage(activity))StorageUtils.getPrivateVideoStorageDirR().path else StorageUtils.getPrivateVideoStorageDir(activity).path)
        mIntent.putExtra("Title", activity?.getString(com.ixrovel.themelibrary.R.string.private_space))
        activity?.startActivityForResult(mIntent,2001)
    }

    /**
     * Opens the app's settings page when [openSettings] is set, otherwise asks for the storage permission.
     */
    private fun openAppSettings() {
        // openSettings is set by the host, typically when a permission request can no longer show
        // a system dialog. In that case the only route left is the app details screen, returned
        // under request code 16061.
        if (openSettings) {
            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
            intent.data = Uri.fromParts("package", activity?.packageName, null)
            activity?.startActivityForResult(intent, 16061)
            return
        }
        ThemeUtils.requestStoragePermission(activity)
    }

    /**
     * Binds a horizontal row of history or recently added videos.
     */
    fun historyOrRecentAdded(
        itemView: View,
        data: List<VideoFolderinfo?>?,
        listener: VideoHistoryAdapter.MoreClickListener?,
        showResume: Boolean = showResumeList,
        cardScale: Float = 1f,
        showFavorite: Boolean = true,
        showLastPlayed: Boolean = true,
        showDuration: Boolean = true
    ) {
        // Shared by the continue-watching and recently-added rows. A new horizontal layout manager
        // and a new VideoHistoryAdapter are installed on every bind, so display options apply
        // immediately. activity must be null or implement RecyclerViewItemClickListener, otherwise
        // the cast throws ClassCastException. The constant 2 is passed through to
        // VideoHistoryAdapter unchanged.
        val recyclerView = itemView.findViewById<RecyclerView>(R.id.historyRV)
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        val adapter = VideoHistoryAdapter(
            activity,
            data,
            activity as RecyclerViewItemClickListener?,
            2,
            recyclerView,
            listener,
            showResume
        )
        // Options are set after construction but before attaching the adapter, so the first layout
        // pass already uses them.
        adapter.scaleFactor = cardScale
        adapter.showFavourite = showFavorite
        adapter.showLastPlayed = showLastPlayed
        adapter.showDuration = showDuration
        recyclerView.adapter = adapter
    }

    /**
     * shows lottie in case there is no folder in the device
     */
    inner class LottieViewHolder(view: View) : RecyclerView.ViewHolder(view) {}
    /**
     * Downloader row: all listeners are attached once in init, and onBindViewHolder only swaps the
     * loader and icon according to reelDownloading. The Instagram and Facebook entries check
     * network first and show a no-internet toast offline. Tapping elsewhere on the row delegates
     * to the fragment listener's openVideoDownloader.
     */
    inner class VHVideoDownloader(view: View) : RecyclerView.ViewHolder(view)
    {

        init {

            itemView.findViewById<View>(R.id.downloader_insta)?.setOnClickListener {
                if (activity != null) {
                    if (ThemeUtils.isNetworkAvailable()) {
                        // The clipboard provider is handed over as a lambda, so the clipboard is
                        // read when the downloader needs it, not when the row is created.
                        DownloaderUtils.openDownloader(activity) {
                            activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as? android.content.ClipboardManager
                        }
                    } else {
                        ThemeUtils.showNoInternetToast(activity)
                    }
                }
            }

            // to open the status saver
            itemView.findViewById<View>(R.id.whatsapp_status)?.setOnClickListener {
                // An install state of 2 from ThemeUtils triggers the not-installed toast; any
                // other value proceeds to the status saver flow.
                if (ThemeUtils.getWhatsAppInstallState(activity) == 2) {
                    Utils.showErrorToast(activity, com.ixrovel.themelibrary.R.string.Whatsapp_is_not_install)
                } else {
                    openWhatsAppStatus()
                }
            }

            //        to open how to use
            itemView.findViewById<View>(R.id.img_downloader_info)?.setOnClickListener {
                openHowToUse()
            }

//            to Open FB Download Section
            itemView.findViewById<View>(R.id.fb_download)?.setOnClickListener {
                if (ThemeUtils.isNetworkAvailable()) {
                    if (activity != null) {
                        val mIntent = Intent(activity, RocksDownloaderMainScreen::class.java)
                        // The downloader screen is opened directly on this page URL through the
                        // intent data.
                        mIntent.data = Uri.parse("https://m.facebook.com/watch/")
                        activity.startActivity(mIntent)
                    }
                } else {
                    ThemeUtils.showNoInternetToast(activity)
                }
            }


            itemView.setOnClickListener {
                listener?.openVideoDownloader()
            }
        }


    }

    /**
     * Quick-access tools row. Click handlers are attached once at creation, and applyShortcuts
     * then hides tiles on every bind according to the saved shortcut selection. Launches that go
     * through entryInterstitialAdListener run their action in the ad callback, with adShowing
     * cleared on dismissal.
     */
    inner class VHTools(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // Visibility set here is overwritten by applyShortcuts on every bind; this branch
            // mainly decides whether the game tile gets a click handler. With the game feature
            // off, the tile stays gone and unclickable.
            if (isHomeGameEnabled()) {
                itemView.findViewById<View>(R.id.home_game).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.home_game).setOnClickListener {
                    // Any exception while launching, including the non-null assertion on activity,
                    // is swallowed. The analytics event is still sent, even when offline.
                    try {
                        val nightModeFlags = ThemeUtils.isNightMode(activity)
                        if (ThemeUtils.isNetworkAvailable()) {
                            val mIntent = Intent(activity, GameActivity::class.java)
                            mIntent.putExtra("game_entry_source", "home_icon")
                            mIntent.putExtra("game_night_mode", nightModeFlags)
                            activity!!.startActivity(mIntent)
                        } else {
                            ThemeUtils.showNoInternetToast(activity)
                        }
                    } catch (e: Exception) {
                    }
                    FirebaseAnalyticsUtils.sendEvent(activity, "HomeNewIconGame", "HomeNewIconGame", "HomeNewIconGame")

                }
            } else {
                itemView.findViewById<View>(R.id.home_game).visibility = View.GONE
            }
            itemView.findViewById<View>(R.id.tool_cleaner)?.setOnClickListener {
                val mIntent = Intent(activity, MediaStorage::class.java)
                mIntent.putExtra("CLEAN_MASTER", true)
                // Opens the media storage screen in cleaner mode, reporting back under request
                // code 253498, the same code the history screen uses.
                activity?.startActivityForResult(mIntent, 253498)
            }

            itemView.findViewById<View>(R.id.tool_theme)?.setOnClickListener {
                // With an ad listener the theme dialog opens only after the interstitial is
                // dismissed; without one it opens at once. The analytics event fires immediately
                // on click in both cases.
                if (entryInterstitialAdListener != null) {
                    entryInterstitialAdListener?.onInterstitialEvent(
                        object : com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback {
                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                                GameThemeUtils.adShowing = false
                                DialogUtils.showThemeDialog(activity)
                            }
                        }, true,"tool_theme")

                } else {
                    DialogUtils.showThemeDialog(activity)
                }
                FirebaseAnalyticsUtils.sendEvent(activity, "HomeNewIconThemes", "HomeNewIconThemes", "HomeNewIconThemes")
            }

            itemView.findViewById<View>(R.id.tool_downloads)?.setOnClickListener {
                    // openDownloads runs from the ad callback, either on dismissal or when the ad
                    // fails to show. When entryInterstitialAdListener is null, it runs at once.
                    val openDownloads = {
                        VideosTabActivity.start(activity)
                        FirebaseAnalyticsUtils.sendEvent(activity, "HomeNewIconDownloads", "HomeNewIconDownloads", "HomeNewIconDownloads")
                    }
                    if (entryInterstitialAdListener == null) openDownloads()
                    entryInterstitialAdListener?.onInterstitialEvent(
                        object : com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback {
                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                                GameThemeUtils.adShowing = false
                                openDownloads()
                            }
                            override fun onAdFailedToShowFullScreenContent(fullScreenContentError: com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError) {
                                super.onAdFailedToShowFullScreenContent(fullScreenContentError)
                                openDownloads()
                            }
                        }, true,"tools_downloads")
            }

            itemView.findViewById<View>(R.id.tool_privacy)?.setOnClickListener {
                if (ThemeUtils.isActivityAlive(activity)) {
                    // Storage permission is checked before any ad is shown, so a user without
                    // permission gets the toast and no interstitial. With an ad listener,
                    // openHiderFlow and its analytics event run from the dismissal callback;
                    // without one, they run at once.
                    if (!ThemeUtils.hasStoragePermission(activity)) {
                        Utils.showToast(activity, com.ixrovel.themelibrary.R.string.permission_required)
                        return@setOnClickListener
                    }

                    val openHiderAndLog = {
                        openHiderFlow()
                        FirebaseAnalyticsUtils.sendEvent(activity,
                            "HomeNewIconHider",
                            "HomeNewIconHider",
                            "HomeNewIconHider"
                        )
                    }
                    if (entryInterstitialAdListener != null) {
                        entryInterstitialAdListener!!.onInterstitialEvent(object : com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback {
                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                                GameThemeUtils.adShowing = false
                                openHiderAndLog()
                            }


                        },true,"tools_privacy")
                    } else {
                        openHiderAndLog()
                    }
                }

            }
//            duplicates
            itemView.findViewById<View>(R.id.tool_duplicate)?.setOnClickListener {
                activity?.let {
                    it.startActivity(
                        Intent(
                            activity,
                            FilterDuplicateHomeScreen::class.java
                        )
                    )
                }
            }
//            trash
            itemView.findViewById<View>(R.id.tool_trash)?.setOnClickListener {

                // The hosting activity receives the trash screen's result under request code
                // 92455.
                activity?.startActivityForResult(
                    Intent(
                        activity,
                        TrashActivity::class.java
                    ), 92455
                )

            }

        }

        /**
         * GONE rather than INVISIBLE, so hidden tiles free their space and the remaining tiles
         * close up.
         */
        private fun visibilityOf(visible: Boolean): Int = if (visible) View.VISIBLE else View.GONE

        /** Shows only the Quick Access tools the user selected. */
        fun applyShortcuts() {
            // Every tile is assigned explicitly on each bind, so a recycled holder never keeps a
            // previous selection. The game tile additionally needs isHomeGameEnabled, so selecting
            // GAME alone does not show it.
            val selection = homeConfig.quickAccessShortcuts
            itemView.findViewById<View>(R.id.home_game)?.visibility =
                visibilityOf(isHomeGameEnabled() && selection.contains(QuickAccessShortcut.GAME))
            itemView.findViewById<View>(R.id.tool_downloads)?.visibility =
                visibilityOf(selection.contains(QuickAccessShortcut.DOWNLOADS))
            itemView.findViewById<View>(R.id.tool_cleaner)?.visibility =
                visibilityOf(selection.contains(QuickAccessShortcut.CLEANER))
            itemView.findViewById<View>(R.id.tool_duplicate)?.visibility =
                visibilityOf(selection.contains(QuickAccessShortcut.DUPLICATES))
            itemView.findViewById<View>(R.id.tool_privacy)?.visibility =
                visibilityOf(selection.contains(QuickAccessShortcut.PRIVATE_VIDEOS))
            itemView.findViewById<View>(R.id.tool_theme)?.visibility =
                visibilityOf(selection.contains(QuickAccessShortcut.THEMES))
            itemView.findViewById<View>(R.id.tool_trash)?.visibility =
                visibilityOf(selection.contains(QuickAccessShortcut.TRASH))
        }

    }

    /**
     * Game banner carousel. The pager adapter is held in the outer gameBannerAdapter, so it is
     * created once per dashboard adapter and reused if this row's holder is recreated. The adapter
     * also persists for pauseGameBanner and resumeGameBanner.
     */
    inner class VHScrollableBanner(view: View) : RecyclerView.ViewHolder(view) {

        private var bannerPager: ViewPager2? = null

        init {
            try {
                if (banners != null) {
                    bannerPager = itemView.findViewById<ViewPager2>(R.id.game_banner_pager)
                    // The callback passed in refreshes the whole dashboard, letting the banner
                    // adapter trigger a full row rebuild. The trailing true is passed through
                    // unchanged.
                    if (gameBannerAdapter == null) {
                        gameBannerAdapter = HomeGameBannerPagerAdapter(
                            activity,
                            banners,
                            bannerPager,
                            true
                        ) { notifyDataSetChanged() }
                    }
                    bannerPager?.adapter = gameBannerAdapter

                }
            } catch (_: Exception) {
            }
        }

    }

    /**
     * Continue-watching row. The view-all link opens the full history screen under request code
     * 253498. The list itself is filled in onBindViewHolder, capped to the configured count.
     */
    inner class VHHistory(view: View) : RecyclerView.ViewHolder(view) {
        init {
            val viewAll = itemView.findViewById<TextView>(R.id.tv_view_all_recent_added)
            viewAll?.visible()
            itemView.findViewById<View>(R.id.history_view_all)?.show()
            // viewAll is used with a null-safe call above but dereferenced directly here, so the
            // layout must contain this view. ActivityNotFoundException is reported through
            // logException rather than crashing.
            viewAll.setOnClickListener {
                try {
                    val mIntent = Intent(activity, HistoryDetailScreen::class.java)
                    activity?.startActivityForResult(mIntent, 253498)
                    val event = FirebaseAnalyticsUtils.HISTORY
                    FirebaseAnalyticsUtils.sendEventWithSource(activity?.applicationContext, event, event, "MORE")
                } catch (e: ActivityNotFoundException) {
                    logException(Throwable("Issue in opening  Activity", e))
                }
            }
        }
    }

    /**
     * Full-width card shown in the continue-watching slot when video permission is missing. The
     * permission text is hidden and the button relabelled in bind.
     */
    inner class VHPermission(view: View) : RecyclerView.ViewHolder(view) {
        private val mediaPermissionText =
            itemView.findViewById<TextView>(com.ixrovel.themelibrary.R.id.media_permission)
        private val allowButton =
            itemView.findViewById<TextView>(com.ixrovel.themelibrary.R.id.allow_button)
        fun bind() {
            mediaPermissionText?.visibility = View.GONE
            allowButton?.setText(lorrolia.app.com.xvideoplayer.R.string.Allow_Permission)
            allowButton?.setOnClickListener {
                try {
                    val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                    intent.data = Uri.fromParts("package", activity?.packageName, null)
                    activity?.startActivityForResult(intent, 16061)
                } catch (_: Exception) {
                }
            }
            // This second assignment replaces the listener set just above, so a tap follows
            // isOpenSettings. In settings mode the app details screen opens; otherwise storage
            // permission is requested.
            allowButton?.setOnClickListener {
                try {
                    if (isOpenSettings()) {
                        val intent =
                            Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                        val uri =
                            Uri.fromParts("package", activity?.packageName, null)
                        intent.data = uri
                        activity?.startActivityForResult(
                            intent,
                            16061
                        )
                    } else ThemeUtils.requestStoragePermission(activity)
                } catch (_: Exception) {
                }
            }
        }
    }

    /**
     * Strip shown at the top when access is partial or no folders were found. Its button routes
     * through openAppSettings, so settings mode is decided at tap time.
     */
    inner class VHPermissionStrip(view: View) : RecyclerView.ViewHolder(view)
    {
        private val openSettingsView: TextView = view.findViewById(R.id.openSettings)

        init {
            openSettingsView.setOnClickListener{
                openAppSettings()
            }
        }
    }

    /**
     * Rate-us row; the dialog is created and shown only while the activity is alive, using a fresh
     * RateUs each tap.
     */
    inner class VHRateUs(view: View) : RecyclerView.ViewHolder(view)
    {
        init {
        itemView.setOnClickListener{
            if (ThemeUtils.isActivityAlive(activity)) {
                val rateUs = RateUs(activity, null, true)
                rateUs.showRatingDialog(activity, false)
            }
        }

        }

    }

    /**
     * Ad-free gift card created for type 7; buildSectionList never adds type 7, so this row
     * appears only if a type list containing it reaches the adapter.
     */
    inner class VHAdFreeGift(view: View) : RecyclerView.ViewHolder(view)
    {
        init {
        itemView.setOnClickListener{
            openAdFree()
        }

        }

        private fun openAdFree() {
           val mIntent = Intent(activity,AdFreeActivity::class.java)
            activity?.startActivity(mIntent)
        }

    }

    inner class VHVideoOnline(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // Wired once at creation from the categories present then. onBindViewHolder has no
            // branch for this holder, so later category changes are not pushed into an existing
            // row. The trailing true is passed through to AdapterYtCategories unchanged.
            if (activity != null && categories != null) {

                itemView.setOnClickListener{
                    listener?.openOnlineVideos(true)
                }

                val rvCategory = itemView.findViewById<RecyclerView>(R.id.rv_online_categories)
                rvCategory?.adapter = AdapterYtCategories(activity,categories!!,null,null,true)
            }

        }

    }

    /**
     * Folders row. bindFolders rebuilds the layout manager and adapter on every bind, so changes
     * to browse mode, layout style, sort order and display toggles take effect after any notify.
     */
    inner class VHFolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindFolders() {
            val rvFolders = itemView.findViewById<RecyclerView>(R.id.rv_folders_home) ?: return

            // Browse-mode EXPANDED wins over the layout style and always gives a vertical list.
            // Otherwise GRID_2 and GRID_3 give 2 or 3 columns, and LIST gives a single horizontal
            // strip.
            val expanded = homeConfig.browseMode == HomeBrowseMode.EXPANDED
            rvFolders.layoutManager = if (expanded) {
                LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            } else if (homeConfig.layoutStyle == HomeLayoutStyle.GRID_2) {
                GridLayoutManager(activity, 2)
            } else if (homeConfig.layoutStyle == HomeLayoutStyle.GRID_3) {
                GridLayoutManager(activity, 3)
            } else {
                LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            }

            // The sorted copy feeds the adapter, along with the recent-videos count and the
            // new-videos count last set by updateVideoCounts.
            val folderAdapter = VideoFolderAdapter(
                sortedFolders()?.filterNotNull()?.toMutableList(),
                activity,
                recentVideos?.size ?: 0,
                listener,
                newVideosCount
            )
            folderAdapter.setExpanded(expanded)
            folderAdapter.setShowCount(homeConfig.folderShowVideoCount)
            folderAdapter.setShowFileSize(homeConfig.folderShowStorageSize)
            folderAdapter.setShowDate(homeConfig.folderShowDate)
            folderAdapter.setShowResolution(homeConfig.folderShowQuality)
            rvFolders.adapter = folderAdapter

            // Tapping the section header opens all videos or the folder list, depending on the browse mode.
            val onOpenSection: (View?) -> Unit = {
                if (homeConfig.browseMode == HomeBrowseMode.ALL_VIDEOS) listener?.openAllVideos()
                else listener?.openFolders(folderList)
            }
            itemView.findViewById<View>(R.id.tv_viewall)?.setOnClickListener(onOpenSection)
            itemView.findViewById<View>(R.id.img_view_all)?.setOnClickListener(onOpenSection)
            itemView.findViewById<View>(R.id.videoFolderTv)?.setOnClickListener(onOpenSection)
            itemView.setOnClickListener(onOpenSection)
        }

    }

    /**
     * Recently-added row. It reuses the continue-watching layout, so init overwrites the header
     * text and shows the view-all link. Both that link and the adapter's more-click open
     * RecentAddActivity under request code 2000.
     */
    inner class VHRecentAdded(view: View) : RecyclerView.ViewHolder(view)
    {
        fun bind() {
            // Only the data and more-click listener are passed; the display options keep their
            // defaults, so showResume follows showResumeList.
            historyOrRecentAdded(
                itemView,
                recentVideos,
                VideoHistoryAdapter.MoreClickListener { openRecentAddedScreen() }
            )
        }

        private fun openRecentAddedScreen() {
            activity?.startActivityForResult(
                Intent(activity, RecentAddActivity::class.java), 2000
            )
        }
        init {
        itemView.findViewById<TextView>(R.id.textRp)?.text = activity?.getString(com.ixrovel.themelibrary.R.string.recent_added)
        itemView.findViewById<TextView>(R.id.tv_view_all_recent_added)?.visible()
        itemView.findViewById<CustomRelativeLayout>(R.id.history_view_all)?.show()
        itemView.findViewById<TextView>(R.id.tv_view_all_recent_added)?.setOnClickListener{
            openRecentAddedScreen()

        }

        }

    }


    /**
     * Overview card above the folders row summarising the current browse mode, layout and total
     * video count. Tapping it or its edit button opens the customization sheet.
     */
    inner class VHHomeOverview(view: View) : RecyclerView.ViewHolder(view) {
        private val titleView: TextView? = itemView.findViewById(R.id.home_overview_title)
        private val subtitleView: TextView? = itemView.findViewById(R.id.home_overview_subtitle)
        private val editButton: View? = itemView.findViewById(R.id.btn_edit_home)

        fun bind() {
            val browseModeLabel = when (homeConfig.browseMode) {
                HomeBrowseMode.FOLDERS -> itemView.context.getString(R.string.ch_browse_folders)
                HomeBrowseMode.ALL_VIDEOS -> itemView.context.getString(R.string.ch_browse_all_videos)
                HomeBrowseMode.EXPANDED -> itemView.context.getString(R.string.ch_browse_expanded)
            }
            val layoutLabel = when (homeConfig.layoutStyle) {
                HomeLayoutStyle.LIST -> itemView.context.getString(R.string.ch_layout_list)
                HomeLayoutStyle.GRID_2 -> itemView.context.getString(com.ixrovel.themelibrary.R.string.layout_2_column_grid)
                HomeLayoutStyle.GRID_3 -> itemView.context.getString(com.ixrovel.themelibrary.R.string.layout_3_column_grid)
            }
            // fileCount is a string, so unparsable or null counts add 0. Example: folders with
            // "12", "3" and null give 15.
            val totalVideos = folderList?.sumOf { it?.fileCount?.toIntOrNull() ?: 0 } ?: 0
            titleView?.text = browseModeLabel
            // The plural form is chosen by totalVideos, and the format arguments are the layout
            // label and the same count. For 15 videos in a 2-column grid, the 15 selects the
            // plural and fills the number.
            subtitleView?.text = itemView.context.resources.getQuantityString(
                com.ixrovel.themelibrary.R.plurals.home_overview_layout_videos,
                totalVideos,
                layoutLabel,
                totalVideos
            )
            val onEditClick: (View?) -> Unit = {
                if (ThemeUtils.isActivityAlive(activity)) {
                    // The sheet reports its chosen config back through setHomeConfig, which
                    // replaces homeConfig and notifies, so every section is rebuilt with the new
                    // settings.
                    CustomizeHomeBottomSheet(activity) { config -> setHomeConfig(config) }.showSheet()
                }
            }
            editButton?.setOnClickListener(onEditClick)
            itemView.setOnClickListener(onEditClick)
        }
    }


    open fun openHiderFlow() {
        val uri = AppThemePrefrences.getString(activity,"HIDER_URI", null)
        // Under scoped storage the hider needs a saved folder URI first. Without one, the
        // folder-access bottom sheet is shown; with one, or on legacy storage, the private videos
        // screen opens.
        if (ThemeUtils.isScopedStorage(activity) && uri == null)
        {
            AllowFolderBottomSheet.show(activity,true, false, null)
        } else {
            openPrivateVideos()
        }
    }

    /**
     * Creates the holder for each view type.
     */
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
        // Each type maps to exactly one holder and layout. Types 3 and 6 share header_video_item,
        // which is why VHRecentAdded retitles itself.
        var holder: RecyclerView.ViewHolder
        val headerLayout = R.layout.header_video_item
        when (viewType)
        {
            //  VHScrollable
            0 -> {
                // If inflating the banner fails, the exception is swallowed and control falls
                // through to the default holder at the end.
                try {
                    return VHScrollableBanner(
                        LayoutInflater.from(activity).inflate(R.layout.game_tuple_auto_swipe_layout, parent, false)
                    )
                } catch (e: Exception) {

                }
            }
            1 -> {
                return VHPermission(
                    LayoutInflater.from(activity).inflate(com.ixrovel.themelibrary.R.layout.lv_permissionrequired, parent, false)
                )
            }
            2 -> {
                return VHPermissionStrip(
                    LayoutInflater.from(activity).inflate(R.layout.permission_strip, parent, false)
                )
            }
            3 -> {
                return VHHistory(
                    LayoutInflater.from(activity).inflate(headerLayout, parent, false)
                )
            }
            4 -> {
                return VHFolder(
                    LayoutInflater.from(activity)
                        .inflate(R.layout.new_home_video_folder_layout, parent, false)
                )
            }
            5-> {
                return VHTools(
                    LayoutInflater.from(activity)
                        .inflate(R.layout.new_home_multiple_view_layout, parent, false)
                )
            }

            6 -> {
                return VHRecentAdded(
                    LayoutInflater.from(activity).inflate(headerLayout, parent, false)
                )
            }
            7 -> {
                return VHAdFreeGift(
                    LayoutInflater.from(activity).inflate(R.layout.af_free_gift, parent, false)
                )
            }
            8 -> {
                return VHVideoDownloader(
                    LayoutInflater.from(activity)
                        .inflate(R.layout.new_home_video_downloader_layout, parent, false)
                )
            }
            9 -> {
                return VHVideoOnline(
                    LayoutInflater.from(activity).inflate(R.layout.new_home_online_scr_layout, parent, false)
                )
            }
            10-> {
                return VHRateUs(
                    LayoutInflater.from(activity).inflate(R.layout.home_rate_us, parent, false)
                )
            }

            11 -> {
                return LottieViewHolder(
                    LayoutInflater.from(activity).inflate(R.layout.lottie_only, parent, false)
                )
            }
            12 -> {
                return VHHomeOverview(
                    LayoutInflater.from(activity).inflate(R.layout.home_edit_card, parent, false)
                )
            }
        }
        // Reached for the banner failure and for any type outside 0 to 12: a rate-us holder with
        // the recently-added layout, so the adapter always returns a holder.
        holder = VHRateUs(
            LayoutInflater.from(activity).inflate(com.ixrovel.themelibrary.R.layout.recently_added, parent, false)
        )



        return holder
    }

    /**
     * based on the viewHolder onBindViewHolder will bind the data
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        // Only the holder types below are rebound. Banner, strip, rate-us, gift, online and lottie
        // rows are fully set up when created.
        if (holder is VHHistory)
        {
            // Caps the list to the configured count; for example, 10 folders with a count of 5
            // gives the first 5. take returns all items when the list is shorter. The compact card
            // size scales cards to 0.85, and resume progress needs both the global and the section
            // flag.
            val videos = videoFolders?.take(homeConfig.continueWatchingCount)
            historyOrRecentAdded(
                holder.itemView,
                videos,
                null,
                showResume = showResumeList && homeConfig.continueWatchingShowProgress,
                cardScale = if (homeConfig.continueWatchingCardSize == ContinueWatchingCardSize.COMPACT) 0.85f else 1f,
                showFavorite = homeConfig.continueWatchingShowFavorite,
                showLastPlayed = homeConfig.continueWatchingShowLastPlayed,
                showDuration = homeConfig.continueWatchingShowDuration
            )
        }
        else if (holder is VHTools)
        {
            holder.applyShortcuts()
        }
        else if (holder is VHPermission)
        {
            holder.bind()
        }
        else if (holder is VHVideoDownloader)
        {
            // Swaps the loader and the Instagram icon so a running reel download shows progress.
            // setReelDownloading triggers this rebind for the cached downloader position.
            if(reelDownloading)
            {
                holder.itemView.findViewById<View>(R.id.loader_insta)?.beVisible()
                holder.itemView.findViewById<View>(R.id.img_insta)?.beGone()

            }
            else
            {
                holder.itemView.findViewById<View>(R.id.loader_insta)?.beGone()
                holder.itemView.findViewById<View>(R.id.img_insta)?.beVisible()
            }
        }
        else if(holder is VHFolder)
        {
            holder.bindFolders()
        }
        else if(holder is VHRecentAdded)
        {
            holder.bind()
        }
        else if (holder is VHHomeOverview)
        {
            holder.bind()
        }
    }
    /**
     * Read by VHTools both when wiring the game tile and when applying shortcuts.
     */
    fun isHomeGameEnabled(): Boolean {
        return homeGameEnabled
    }

    fun isOpenSettings(): Boolean {
        return openSettings
    }

    /**
     * Returns the live config object currently driving the row list.
     */
    fun getHomeConfig(): HomeConfig = homeConfig

    /**
     * Triggers a full rebind, so getItemCount rebuilds the section list and every holder re-reads
     * the new config.
     */
    fun setHomeConfig(config: HomeConfig) {
        homeConfig = config
        notifyDataSetChanged()
    }

    /**
     * Stores the new counts and rebinds everything. The folder adapter picks up newVideosCount on
     * its next bind.
     */
    open fun updateVideoCounts(videoCount: Int, largeFileSize: Long, largeFilesCount: Int) {
        newVideosCount = videoCount
        this.largeFileSize = largeFileSize
        this.largeFilesCount = largeFilesCount
        notifyDataSetChanged()
    }

    // what's app status
    open fun openWhatsAppStatus() {
        // The non-null assertion means activity must be set before this is called. On Android 11
        // (R) and later, the status saver needs a saved folder URI; without one, the folder-access
        // sheet is shown only while the activity is alive. Older versions open the status saver
        // directly.
        val uri = AppThemePrefrences.getString(activity!!.applicationContext,"WHATS_APP_URI", null)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R)
        {
            if (uri != null) {
                openStatusSaver()
            } else if (ThemeUtils.isActivityAlive(activity))
            {
                AllowFolderBottomSheet.show(activity,false, false, null)
            }
        } else {
            openStatusSaver()
        }
    }

    private fun openStatusSaver()
    {
         if (activity != null)
         {
             // A remote-config flag picks which implicit action starts the status saver. Both are
             // started without a result, and a null activity does nothing.
             if(RemotConfigUtils.isNewStatusSaverEnabled(activity))
             {
                 activity.startActivity(Intent("STATUS_SAVER_ACTION_NEW"))
             }
             else  activity.startActivity(Intent("STATUS_SAVER_ACTION"))
         }
    }

    open fun  openHowToUse()
    {
        // Online, the newer guide screen opens; offline, the older HowToUseScreen opens.
        if (ThemeUtils.isNetworkAvailable()) {
            val mIntent = Intent(activity, NewHowToUseScreen::class.java)
            activity?.startActivity(mIntent)
        } else {
            val mIntent = Intent(activity, HowToUseScreen::class.java)
            activity?.startActivity(mIntent)
        }
    }


    fun isFolderSelectionActive(): Boolean {
        return folderSelectionActive
    }

    fun getEntryInterstitialAdListener(): VideoFolderFragment.EntryInterstitialAdListener? {
        return entryInterstitialAdListener
    }

    /**
     * Like the other plain setters here, this does not notify. The new value affects the row list
     * only after the caller triggers a refresh, for example with notifyDataSetChanged.
     */
    fun setAllVideoPermissionGranted(allVideoPermissionGranted: Boolean) {
        this.allVideoPermissionGranted = allVideoPermissionGranted
    }

    fun setVideoPermissionGranted(videoPermissionGranted: Boolean) {
        this.videoPermissionGranted = videoPermissionGranted
    }

    fun setOpenSettings(openSettings: Boolean) {
        this.openSettings = openSettings
    }

    fun setFolderSelectionActive(folderSelectionActive: Boolean) {
        this.folderSelectionActive = folderSelectionActive
    }

    fun getBanners(): ArrayList<GameHomeBannerDataForList>? {
        return banners
    }

    fun setRecentVideos(recentVideos: ArrayList<VideoFolderinfo>?) {
        this.recentVideos = recentVideos
    }

    fun getListener(): VideoFolderFragment.OnListFragmentInteractionListener? {
        return listener
    }

    fun getFolderList(): List<VideoFolderinfo?>? {
        return folderList
    }

    /**
     * Stores the flag and rebinds just the downloader row at the index cached by the last
     * getItemCount, instead of refreshing every section.
     */
    fun setReelDownloading(reelDownloading: Boolean) {
        this.reelDownloading = reelDownloading
        notifyItemChanged(downloaderIndex)
    }

    /**
     * Replaces the continue-watching source without notifying. hasVideoFolders and the bind step
     * see it on the next refresh.
     */
    fun setVideoFolders(videoFolders: List<VideoFolderinfo?>?) {
        this.videoFolders = videoFolders
    }

    /**
     * Forward the host's lifecycle to the shared banner pager adapter. They do nothing until a
     * banner row has created it.
     */
    fun pauseGameBanner() {
        gameBannerAdapter?.pauseScrolling()
    }

    fun resumeGameBanner() {
        gameBannerAdapter?.resumeScrolling()
    }

    fun getCategories(): ArrayList<TagModel>? {
        return categories
    }

    /**
     * Returns the lambda itself, not a clipboard value, so callers read the clipboard only when
     * they invoke it.
     */
    fun getClipboardProvider(): () -> CharSequence? = clipboardProvider

    fun getRecentVideos(): ArrayList<VideoFolderinfo>? {
        return recentVideos
    }

}
