/*
 * Runs a video-downloader home screen inside a host activity that must implement
 * MainFragmentInteractionListener. onCreateView inflates one of two layouts, chosen by a remote
 * flag, and wraps it in a common HomePageBinding. onViewCreated then reads remote-config values
 * off the main thread and calls refreshHomeLayout, which fills the two ad slots (a native ad, or a
 * cross promo as fallback), the suggested apps, history, site grid, bookmarks, recent downloads,
 * festival card and menu handlers. Clipboard text is read on a worker thread; a link not seen
 * before is offered in a dialog or stored through the host's CallbackListener. The fragment's
 * shared state (binding, bookmark and folder lists, ad containers) is cleared in onDestroy, after
 * which binding-based calls do nothing.
 */
package ralsalix.loremar.lmvideodownloader.newhomepage

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.velvodor.fenster.nativead.NativeAdColor
import com.velvodor.fenster.nativead.NativeAdUtils
import com.velvodor.fenster.nativead.NativeIconAd
import com.velvodor.fenster.activity.MyApplication
import com.velvodor.fenster.setUpNativeAd
import com.zenlalin.adsengine.cp_ads.CrossPromoManager
import com.ixrovel.music.hamburger.LanguageSettingActivity
import com.ixrovel.music.videoplayer.PrivateVideoActivity
import com.ixrovel.themelibrary.AllowFolderBottomSheet
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.GridManagerSpacingItemDecoration
import com.ixrovel.themelibrary.NativeAdLoadUtils
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.WrapLinearLayoutManager
import com.ixrovel.themelibrary.WrappableGridLayoutManager
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import com.ixrovel.themelibrary.engine.Engine
import com.ixrovel.themelibrary.engine.SearchEngine
import com.ixrovel.themelibrary.engine.SearchEngineDialog
import com.ixrovel.themelibrary.model.FestivalCardData
import com.ixrovel.themelibrary.logThrowable
import com.ixrovel.themelibrary.makeVisible
import com.ixrovel.themelibrary.hide
import com.ixrovel.themelibrary.isPackageInstalled
import com.ixrovel.themelibrary.launchAppByPackage
import com.ixrovel.themelibrary.openPlayStoreListing
import com.ixrovel.themelibrary.populateNativeAdView
import com.ixrovel.themelibrary.NativeAdLoaderCallback
import com.ixrovel.video.downloader.history_feature.HistoryViewModel

import es.dmoral.toasty.Toasty

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ralsalix.loremar.lmvideodownloader.BottomSheetUtility
import ralsalix.loremar.lmvideodownloader.DownloadLinks
import ralsalix.loremar.lmvideodownloader.DownloaderSettingsActivity
import ralsalix.loremar.lmvideodownloader.DownloaderUtils
import ralsalix.loremar.lmvideodownloader.LMvdFragment
import ralsalix.loremar.lmvideodownloader.MainFragmentInteractionListener
import ralsalix.loremar.lmvideodownloader.R
import ralsalix.loremar.lmvideodownloader.ReelsDownloadAsyncTask
import ralsalix.loremar.lmvideodownloader.ScriptModel
import listeners.ReelsDownloadListener
import models.ReferralPageState
import ralsalix.loremar.lmvideodownloader.RocksDownloaderMainScreen
import ralsalix.loremar.lmvideodownloader.VideoStreamingSitesList
import ralsalix.loremar.lmvideodownloader.bookmarks_feature.AddNewBookmarkDialog
import ralsalix.loremar.lmvideodownloader.bookmarks_feature.BookmarksItem
import ralsalix.loremar.lmvideodownloader.bookmarks_feature.BookmarksSQLite
import ralsalix.loremar.lmvideodownloader.bookmarks_feature.HomeBookmarkAdapter
import ralsalix.loremar.lmvideodownloader.databinding.FestivalCardBinding
import ralsalix.loremar.lmvideodownloader.databinding.FragmentNewHomePageAbBinding
import ralsalix.loremar.lmvideodownloader.databinding.FragmentNewHomePageBinding
import ralsalix.loremar.lmvideodownloader.databinding.MenuOptionsBinding
import ralsalix.loremar.lmvideodownloader.databinding.SuggestedAppLayoutBinding
import ralsalix.loremar.lmvideodownloader.history_feature.VisitedPage
import ralsalix.loremar.lmvideodownloader.homerecentvideo.RecentDownloadedVideoAdapter
import ralsalix.loremar.lmvideodownloader.homerecentvideo.RecentVideoViewModal
import ralsalix.loremar.lmvideodownloader.utils.Utils

/**
 * Receives taps from the streaming-site grid through onSiteClicked and search-engine picks through
 * onEngineSelected. All view access goes through the nullable binding, so callbacks that arrive
 * late from coroutines, Glide or LiveData do nothing once the view is gone.
 */
class NewHomePageFragment : LMvdFragment(), VideoStreamingSitesList.ItemClickListener,
    SearchEngineDialog.OnSearchEngineSelected {

    /**
     * Set by the host through setCallbackListener and nulled in clearReferences. It holds the
     * single current link that clipboard handling, paste, the search bar and deep links read and
     * replace, so every call site tolerates null.
     */
    private var callbackListener: CallbackListener? = null
    /**
     * Host-side store of the current link. Clipboard and deep-link handling compare against it
     * before offering or downloading a link again. onMultipleOptionClicked is fired by the
     * multipleOption button.
     */
    interface CallbackListener {
        fun getCurrentLink(): String?
        fun clearCurrentLink()
        fun setCurrentLink(link: String)
        fun onMultipleOptionClicked()
    }

    /**
     * Null before onCreateView and after onDestroy. Code reaches views through binding?. so work
     * finishing after the view is torn down is skipped rather than crashing.
     */
    private var binding: HomePageBinding? = null
    /**
     * Gives one field set over the two generated layouts, so the rest of the fragment never checks
     * which layout is inflated. The nullable fields are the ones the AB layout does not have.
     */
    private class HomePageBinding(
        val root: View,
        val menuButton: ImageView,
        val nativeAdContainer: FrameLayout,
        val nativeAdContainer2: FrameLayout,
        val suggestedAdLayout: SuggestedAppLayoutBinding?,
        val suggestedApp: View?,
        val bottomView: View,
        val mainViewSearchBar: View,
        val layoutMenuOptions: MenuOptionsBinding,
        val multipleOption: View,
        val viewAll: View,
        val imgInfo: View,
        val reels: View,
        val historySearchIcon: ImageView,
        val removeRecentTab: View,
        val ibDownloads: View,
        val go: View,
        val recentViewAll: View,
        val clearHistory: View,
        val ivLock: View,
        val festivalCard: FestivalCardBinding?,
        val homeGame: View,
        val recentHeader: View,
        val rvRecent: RecyclerView,
        val rvBookMark: RecyclerView,
        val homeSites: RecyclerView,
        val historyViewAllHolder: View,
        val recentHistory: RecyclerView,
        val webBox: TextView
    ) {
        /**
         * Standard layout: every field is filled, including the suggested-app block and the
         * festival card.
         */
        constructor(b: FragmentNewHomePageBinding) : this(
            b.root, b.menuButton, b.nativeAdContainer, b.nativeAdContainer2, b.suggestedAdLayout,
            b.suggestedApp, b.bottomView, b.mainViewSearchBar, b.layoutMenuOptions,
            b.multipleOption, b.viewAll, b.imgInfo, b.reels, b.historySearchIcon,
            b.removeRecentTab, b.ibDownloads, b.go, b.recentViewAll, b.clearHistory,
            b.ivLock, b.festivalCard, b.homeGame, b.recentHeader, b.rvRecent,
            b.rvBookMark, b.homeSites, b.historyViewAllHolder, b.recentHistory, b.webBox
        )
        /**
         * AB layout: suggestedAdLayout, suggestedApp and festivalCard are null, so suggested apps
         * and the festival card silently do nothing. The menu options are bound from the included
         * layout's root, and the bookmark list comes from rvBookmark.
         */
        constructor(b: FragmentNewHomePageAbBinding) : this(
            b.root, b.menuButton, b.nativeAdContainer, b.nativeAdContainer2, null,
            null, b.bottomView, b.mainViewSearchBar, MenuOptionsBinding.bind(b.layoutMenuOptions.root),
            b.multipleOption, b.viewAll, b.imgInfo, b.reels, b.historySearchIcon,
            b.removeRecentTab, b.ibDownloads, b.go, b.recentViewAll, b.clearHistory,
            b.ivLock, null, b.homeGame, b.recentHeader, b.rvRecent,
            b.rvBookmark, b.homeSites, b.historyViewAllHolder, b.recentHistory, b.webBox
        )
    }

    /**
     * Set once per onCreateView from the remote flag. It switches backgrounds, grid spacing,
     * bookmark order, the recent adapter style, and whether suggested apps and the festival card
     * are built.
     */
    private var isAbLayout: Boolean = false
    private var isCrossPromoVisible: Boolean = false
    /**
     * These remote-config values keep their defaults until the IO coroutine in onViewCreated has
     * read them; refreshHomeLayout is only called after all of them are set.
     */
    private var festivalCardData: FestivalCardData? = null
    private var showHistorySection: Boolean = false
    private var appData: AppDataResponse? = null
    private var showSuggestedApps: Boolean = false
    private var useFullNativeAd: Boolean = false

    /**
     * Filled lazily by ensureDownloadPath and passed to the recent-video view model as the folder
     * to list.
     */
    internal var downloadPath: String? = null
    private var historyViewModel: HistoryViewModel? = null
    private var bookmarkAdapter: HomeBookmarkAdapter? = null
    private var recentVideoViewModel: RecentVideoViewModal? = null
    private var recentDownloadedAdapter: RecentDownloadedVideoAdapter? = null
    /**
     * Built on the first non-empty history list and then reused; later lists are pushed into it
     * with updateVisitedPages.
     */
    var visitedPagesAdapter: VisitedPagesAdapter? = null
        private set
    private var mainListener: MainFragmentInteractionListener? = null
    private var clipboardManager: ClipboardManager? = null

    private var isFromHam: Boolean = false

    /**
     * Handed to VisitedPagesAdapter when it is first built and may still be null at that point.
     */
    private var nativeAd: NativeAd? = null
    private var mediaView: MediaView? = null
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var footerView: TextView? = null
    private var emptyStateView: TextView? = null
    private var actionButton: Button? = null
    /**
     * Copies of the binding's ad containers, taken in onCreateView, so the ad and cross-promo code
     * can reach the slots directly.
     */
    private var nativeAdContainer: FrameLayout? = null
    private var nativeAdContainer2: FrameLayout? = null

    /**
     * Replaced with a new BookmarksSQLite on every loadBookmarkAdapter run; onBookmarkAdded uses
     * whichever instance is current.
     */
    private var bookmarksDb: BookmarksSQLite? = null
    private var folderNames: MutableList<String>? = null
    /**
     * Lazily creates the folder-key list that readBookmarkRow fills and removeFirstFolder
     * consumes.
     */
    fun getFolderNames(): MutableList<String> {
        if (folderNames == null) {
            folderNames = mutableListOf()
        }
        return folderNames!!
    }

    private var bookmarkList: MutableList<BookmarksItem>? = null
    /**
     * Lazily creates the shared list of non-folder bookmark rows. loadBookmarks returns this same
     * object, so callers clear it before each reload to avoid duplicates.
     */
    fun getOrCreateBookmarkItems(): MutableList<BookmarksItem> {
        if (bookmarkList == null) {
            bookmarkList = mutableListOf()
        }
        return bookmarkList!!
    }

    /**
     * Starts at 1 and is replaced by the remote native-ad design type before refreshHomeLayout
     * runs. It is passed unchanged to VisitedPagesAdapter.
     */
    private var historyId: Long = 1
    /**
     * Set from the fragment arguments in onCreate or by openDeepLink. refreshHomeLayout checks it
     * for reel or TV links.
     */
    var deepLinkUrl = ""
        private set

    companion object {
        /**
         * Arguments are read back in onCreate. A null deep link becomes "" there, because
         * Bundle.getString with a default also returns the default for a stored null.
         */
        @JvmStatic
        fun newInstance(deepLinkUrl: String?, isFromHam: Boolean): NewHomePageFragment {
            return NewHomePageFragment().apply {
                arguments = Bundle().apply {
                    putString("DEEP_LINK", deepLinkUrl)
                    putBoolean("IS_FROM_HAM", isFromHam)
                }
            }
        }
    }

    /**
     * lifecycleScope runs on the main dispatcher, so the icon update happens on the UI thread, and
     * not at all once the fragment's lifecycle is destroyed.
     */
    override fun onEngineSelected(engine: SearchEngine) {
        lifecycleScope.launch {
            updateSearchEngineIcon(engine)
        }
    }

    /**
     * LiveData observer for visited pages. An empty or null list hides both the history list and
     * its "view all" row. The first non-empty list builds the adapter from the view model's SQLite
     * helper; later lists update it in place. Any exception leaves the section as it was.
     */
    private fun onHistoryLoaded(list: List<Any?>?) {
        try {
            if (list.isNullOrEmpty()) {
                binding?.historyViewAllHolder?.hide()
                binding?.recentHistory?.hide()
                return
            }
            binding?.historyViewAllHolder?.makeVisible()
            binding?.recentHistory?.makeVisible()

            // promoIndex is fixed when the adapter is created. For example, a rotation index of 1
            // gives promoIndex 3, and the index is not recomputed on later updates.
            if (visitedPagesAdapter == null) {
                visitedPagesAdapter = VisitedPagesAdapter(
                    ArrayList(list.filterIsInstance<VisitedPage>()),
                    getMainScreen(),
                    historyViewModel?.getHistorySQLite()!!,
                    true,
                    nativeAd,
                    null,
                    historyId
                )
                // Cross promo rows are placed after the first two history entries
                visitedPagesAdapter?.promoIndex = (getCrossPromoIndex(this.getMainScreen() ?: requireContext()) + 2)
                binding?.recentHistory?.adapter = visitedPagesAdapter
                binding?.recentHistory?.layoutManager = WrapLinearLayoutManager(activity)
            } else {
                // Drops cached row views before the new data is applied, so recycled holders from
                // the old list are not reused.
                binding?.recentHistory?.recycledViewPool?.clear()
                visitedPagesAdapter?.updateVisitedPages(ArrayList(list.filterIsInstance<VisitedPage>()))
            }

            // The delete listener is attached again after every load, on both the create and the
            // update path.
            visitedPagesAdapter?.setDeleteListener(HistoryDeleteListener(this))
        } catch (_: Exception) {
        }
    }

    /**
     * -1 means not yet chosen. The first getCrossPromoIndex call fixes it for the fragment's
     * lifetime, so the history adapter and getCrossPromoIndexOf callers see the same value.
     */
    private var crossPromoIndex = -1

    /**
     * Forwarded to the host as a browser-closed event. openMainScreen and the homeGame tile also
     * end here.
     */
    override fun onSiteClicked() { mainListener?.onBrowserClosed() }

    /**
     * Shows the copied link in a non-cancelable dialog. Cancel clears the host's current link.
     * Search runs performSearch, which reads the web box text rather than textToPaste, and it only
     * does so when the game theme is enabled; otherwise the offline sheet opens.
     */
    private fun showSetTextDialog(activity: Activity, textToPaste: String) {
        if (ThemeUtils.isActivityAlive(activity).not()) return
        try {
            val alert = Dialog(requireActivity())
            val alertLayout = LayoutInflater.from(activity)
                .inflate(R.layout.set_text_dialog, null)
            alert.setContentView(alertLayout)
            alert.window?.let { window ->
                window.setBackgroundDrawableResource(android.R.color.transparent)
                val attributes = window.attributes
                // The dialog takes 88% of the screen width. For example, 1080 px × 0.88 = 950.4,
                // which becomes 950 px.
                attributes.width = (resources.displayMetrics.widthPixels * 0.88f).toInt()
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = attributes
            }
            alert.setCancelable(false)
            alert.show()

            val cancel = alertLayout.findViewById<View>(R.id.text_set_cancel)
            val linkView = alertLayout.findViewById<TextView>(R.id.link_data)
            val clickSearch = alertLayout.findViewById<TextView>(R.id.click_search)

            linkView?.text = textToPaste

            cancel?.setOnClickListener {
                callbackListener?.clearCurrentLink()
                alert.dismiss()
            }

            // The activity is checked again after dismiss, because it may have gone away while the
            // dialog was open.
            clickSearch?.setOnClickListener {
                alert.dismiss()
                if (ThemeUtils.isActivityAlive(activity).not()) return@setOnClickListener
                if (ThemeUtils.isGameThemeEnabled()) {
                    performSearch()
                } else {
                    ThemeUtils.showOfflineBottomSheet(activity)
                }
            }
        } catch (ex: Exception) {
        }
    }

    // MARK: - Native Ad
    private fun loadNativeAds(){
        // Loads a fresh top-slot native ad from an IO coroutine. The ad unit comes from remote
        // config, with a string resource used when that is empty. A loaded ad replaces the slot's
        // content through renderNativeAd; a failure puts cross promo 0 into the top slot.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                var adId = RemotConfigUtils.getVdNativeAdId(activity)
                if(TextUtils.isEmpty(adId))
                    adId = getString(com.ixrovel.themelibrary.R.string.vd_native_ad_unit_id)
                val nativeAdUtils = NativeAdLoadUtils()
                nativeAdUtils.loadNativeAd(adId!!, object : NativeAdLoaderCallback {
                    override fun onAdLoaded(nativeAd: NativeAd) {
                        val ads = nativeAd
                        renderNativeAd(ads)
                    }

                    override fun onAdFailed() {
                        Log.d( "CpAdsEngine", "onAdFailed: VD home top slot")
                        showCrossPromo(nativeAdContainer, 0, "load_failed")
                    }
                })
            } catch (_: Throwable) {
            }
        }
    }
    // MARK: - Recent Downloaded
    private fun loadRecentDownloaded() {
        // Makes sure the download path is set on IO, then switches to main to observe the
        // recent-file list with the view lifecycle. Each emission builds a new adapter whose "view
        // all" callback simply clicks the recentViewAll button.
        lifecycleScope.launch(Dispatchers.IO) {
            try { ensureDownloadPath() } catch (_: Exception) { }
            withContext(Dispatchers.Main) {
                // A new adapter is built for every emission.
                recentVideoViewModel?.getRecentVideoFile(downloadPath)?.observe(viewLifecycleOwner) { files ->
                    try {
                        recentDownloadedAdapter = RecentDownloadedVideoAdapter(isAbLayout) { binding?.recentViewAll?.performClick() }
                        // The list is shown only when it has files and the user has not removed
                        // the section. Once REMOVE_RECENT_DOWNLOAD_TAB is true, the section stays
                        // hidden even when files exist.
                        if (!files.isNullOrEmpty() && !AppThemePrefrences.readBoolean(activity, "REMOVE_RECENT_DOWNLOAD_TAB")) {
                            binding?.rvRecent?.let {
                                it.visibility = View.VISIBLE
                                it.layoutManager = WrapLinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                                recentDownloadedAdapter?.submitList(ArrayList(files))
                                // Item animations are turned off before the adapter is attached.
                                it.itemAnimator = null
                                it.adapter = recentDownloadedAdapter
                            }
                        } else {
                            binding?.rvRecent?.let {
                                it.visibility = View.GONE
                                binding?.recentHeader?.visibility = View.GONE
                            }
                        }
                    } catch (_: Exception) { }
                }
                // Sets the section from the stored removal flag before any list arrives; the
                // observer checks the same flag.
                if (AppThemePrefrences.readBoolean(activity, "REMOVE_RECENT_DOWNLOAD_TAB")) {
                    binding?.recentHeader?.visibility = View.GONE
                    binding?.rvRecent?.visibility = View.GONE
                } else {
                    binding?.recentHeader?.visibility = View.VISIBLE
                    binding?.rvRecent?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Decorations are removed first because refreshHomeLayout can run many times; without this,
     * spacing would stack on each refresh. The grid has 4 columns, and the last flag of the
     * spacing decoration is the inverse of isAbLayout.
     */
    private fun setupSitesGrid() {
        val margin = resources.getDimensionPixelSize(com.ixrovel.themelibrary.R.dimen.spacing12)
        while ((binding?.homeSites?.itemDecorationCount ?: 0) > 0) { binding?.homeSites?.removeItemDecorationAt(0) }
        binding?.homeSites?.addItemDecoration(GridManagerSpacingItemDecoration(4, margin, !isAbLayout))
        binding?.homeSites?.setHasFixedSize(true)
        binding?.homeSites?.layoutManager = WrappableGridLayoutManager(context, 4)

        val sitesAdapter = VideoStreamingSitesList(activity, this, isAbLayout)
        binding?.homeSites?.adapter = sitesAdapter

        // The icon ad arrives asynchronously and is tied to the view lifecycle. The callback
        // returns true only when it inserted the ad, that is, when the grid still shows the
        // adapter built in this call.
        NativeIconAd.loadAd(
            activity,
            viewLifecycleOwner,
            NativeIconAd.Placement.SITES
        ) { nativeAd ->
            // Only insert the ad if the grid still shows this adapter
            if (binding?.homeSites?.adapter === sitesAdapter) {
                sitesAdapter.insertNativeAd(nativeAd)
                true
            } else false
        }
    }

    /**
     * Decides whether copied text should be offered as a link. The web box text is read here on
     * the calling thread, and the clipboard and stored data are read on a new worker thread. The
     * offer itself is made on main through setTextOnEditTextOnMain, with isShowBottomSheet
     * deciding between the dialog and silently storing the link.
     */
    fun loadClipboardText(isShowBottomSheet: Boolean) {
        try {
            val webBoxValue = binding?.webBox?.text?.toString()
            val outer = this
            Thread {
                try {
                    if (clipboardManager?.hasPrimaryClip() == true) {
                        var textToPaste: String? = ""
                        try {
                            when {
                                clipboardManager?.primaryClip == null -> Unit
                                clipboardManager?.primaryClip?.getItemAt(0)?.text == null -> Unit
                                else -> textToPaste = clipboardManager?.primaryClip?.getItemAt(0)?.text.toString()
                            }
                        } catch (ex: Exception) { }
                        val currentLink = callbackListener?.getCurrentLink() ?: ""
                        val isVideoLink = !TextUtils.isEmpty(textToPaste)
                                && (textToPaste!!.contains("https") || textToPaste!!.contains("http")
                                || textToPaste!! == currentLink || webBoxValue == textToPaste)
                        if (isVideoLink) {
                            // Links already known to the downloader; a match is dropped later
                            // without any offer.
                            val links = DownloadLinks.getInstance(activity).links
                            // Comma-terminated list of texts already offered, such as "a,b,"; it
                            // is empty when nothing is stored.
                            val listAsString = AppThemePrefrences.readStringOrDefault(context, "save_dialog_data", "")!!
                            lifecycleScope.launch(Dispatchers.Main) {
                                setTextOnEditTextOnMain(outer, textToPaste, isShowBottomSheet, links, listAsString)

                            }
                        }
                    }
                } catch (ex: Exception) { }
            }.start()
        } catch (ex: Throwable) { }
    }

    /**
     * Opens the web box text through the host and moves the bottom navigation to item 1 when the
     * host is the main downloader screen. Empty text only shows a hint toast. The analytics event
     * at the end is sent on every call, including when the activity is not alive.
     */
    private fun performSearch(){
        if (ThemeUtils.isActivityAlive(activity)) {
            val url = "${binding?.webBox?.text}"
            if (!TextUtils.isEmpty(url)) {
                if (mainListener != null) {
                    mainListener?.onUrlOpened(url)

                    if (activity != null && activity as RocksDownloaderMainScreen? != null) {
                        (activity as RocksDownloaderMainScreen?)?.selectBottomNavigation(1)
                    }
                }
            } else {
                try {
                    if (context != null) {
                        Toasty.success(requireContext(), getString(com.ixrovel.themelibrary.R.string.please_enter_the_text_or_valid_url)).show()
                    }
                } catch (_: Exception) { }
            }
        }
        FirebaseAnalyticsUtils.sendEventWithLabel(context, "VideoDownloader_SearchBar", "VideoDownloader_SearchBar", "VideoDownloader_SearchBar")
    }
    /**
     * A WhatsApp type of 2 shows the not-installed toast; any other value goes to openMainScreen.
     * The second analytics event sits outside the try, so it is sent even when the first part
     * throws.
     */
    private fun setupWhatsappClick() {
        binding?.homeGame?.setOnClickListener {
            try {
                if (ThemeUtils.getWhatsAppType(activity) == 2) {
                    Toast.makeText(activity, com.ixrovel.themelibrary.R.string.Whatsapp_is_not_install, Toast.LENGTH_SHORT).show()
                } else {
                    openMainScreen()
                }
                FirebaseAnalyticsUtils.sendEventWithLabel(activity, "Recommended_Links", "From", "Whatsapp")
            } catch (ex: Exception) { }
           FirebaseAnalyticsUtils.sendEventWithLabel(activity, "HomeNewIconGame", "HomeNewIconGame", "HomeNewIconGame")
        }
    }

    private fun openMainScreen() {
        if (ThemeUtils.isActivityAlive(activity)) onSiteClicked()
    }

    /**
     * Asks CrossPromoManager for a rotation index only once, passing 3; the cached value is
     * returned afterwards.
     */
    private fun getCrossPromoIndex(ctx: Context): Int {
        if (crossPromoIndex < 0) crossPromoIndex = CrossPromoManager.nextRotationIndex(ctx, 3)
        return crossPromoIndex
    }

    // MARK: - Storage
    internal fun prepareDownloadPath() = ensureDownloadPath()

    /**
     * Runs only while downloadPath is null or empty, so a path set earlier is never replaced.
     */
    private fun ensureDownloadPath() {
        if (TextUtils.isEmpty(downloadPath)) downloadPath = StorageUtils.getPublicDownloadedVideoStorageDir().absolutePath
    }

    //Search Engine
    fun setupSearchEngine() {
        // The selected engine is read on IO, and its icon and tint color are applied on main.
        // Called from onResume, setupClickListeners and reloadHomePageData.
        lifecycleScope.launch(Dispatchers.IO) {
            val current = Engine.getSelectedEngine(context)
            withContext(Dispatchers.Main) {
                try {
                    binding?.historySearchIcon?.setImageResource(current.iconRes)
                    binding?.historySearchIcon?.setColorFilter(
                        ContextCompat.getColor(binding!!.historySearchIcon.context, current.colorRes)
                    )
                } catch (_: Exception) { }
            }
        }
    }

    /**
     * Wires every home-screen button. refreshHomeLayout calls it, so each refresh replaces the
     * listeners instead of adding more. The reels button's visibility follows showHistorySection,
     * which is read from the remote reels flag.
     */
    private fun setupClickListeners() {
        updateOfflineTextVisibility()
        // Click Listeners
        view?.findViewById<RelativeLayout>(com.example.game_lib.R.id.offlineTvTxt)?.setOnClickListener {
            // Request 20210 brings control back to onActivityResult, which re-checks whether the
            // offline banner should show.
            startActivityForResult(Intent(Settings.ACTION_WIRELESS_SETTINGS), 20210)
        }

        binding?.multipleOption?.setOnClickListener {
            callbackListener?.onMultipleOptionClicked()
        }

        // Moves the host's bottom navigation to item 4.
        binding?.viewAll?.setOnClickListener { if (getMainScreen() != null) {
            // Same as tapping the history tab of the bottom bar.
            getMainScreen()?.selectBottomNavigation(4)

        } }

        binding?.imgInfo?.setOnClickListener {
            mainListener?.onDownloadsOpened()
        }
        if (showHistorySection) {
            binding?.reels?.visibility = View.VISIBLE
        }else {
            binding?.reels?.visibility = View.GONE
        }
        binding?.reels?.setOnClickListener {
            if (ThemeUtils.isGameThemeEnabled()) {
                activity?.let { DownloaderUtils.openDownloader(it,null) }
            } else ThemeUtils.showOfflineBottomSheet(activity)
        }

        setupWhatsappClick()

        setupSearchEngine()
        binding?.historySearchIcon?.setOnClickListener {
            SearchEngineDialog.showDialog(childFragmentManager)
        }

        // After confirmation the removal flag is stored, and loadRecentDownloaded runs again so
        // the section hides at once.
        binding?.removeRecentTab?.setOnClickListener {
            Utils.showConfirmDialog(context,context?.getString(com.ixrovel.themelibrary.R.string.remove_recent_downloads_question)) {
                FirebaseAnalyticsUtils.sendEvent(activity, "VD_NEW_HOME_SCREE_REMOVE", "VD_NEW_HOME_SCREE_REMOVE_CLICKED")
                AppThemePrefrences.saveBoolean(activity, "REMOVE_RECENT_DOWNLOAD_TAB", true)
                loadRecentDownloaded()
            }
        }
        binding?.menuButton?.setOnClickListener { activity?.onBackPressed() }
        // The side-menu analytics event is sent only when the fragment was opened with IS_FROM_HAM
        // set to true.
        binding?.ibDownloads?.setOnClickListener {
            try {
                if (isFromHam) {
                    FirebaseAnalyticsUtils.sendEventWithLabel(activity, "Sidemenu_VideoDownloader_Topmenu_Downloads", "Sidemenu_VideoDownloader_Topmenu_Downloads", "Sidemenu_VideoDownloader_Topmenu_Downloads")
                }
                mainListener?.onVideoListRequested()
            } catch (_: Exception) { }
        }

        binding?.go?.setOnClickListener {
            if (ThemeUtils.isActivityAlive(activity)) {
                if (ThemeUtils.isGameThemeEnabled()) {
                    performSearch()
                } else ThemeUtils.showOfflineBottomSheet(activity)
            }
        }

        // Opens the URL editor with the host's current link, or with the Google home page when
        // there is none.
        binding?.mainViewSearchBar?.setOnClickListener {
            val bookmark = if (callbackListener != null) callbackListener!!.getCurrentLink() else ""
            val pageUrl = if (bookmark.isNullOrEmpty()) "https://www.google.com" else bookmark
            getMainScreen()?.openUrlEditor(pageUrl, it.context.getString(com.ixrovel.themelibrary.R.string.open_tab))
        }

        view?.findViewById<View>(R.id.tvPaste)?.setOnClickListener {
            onPasteClick()
        }

        view?.findViewById<View>(R.id.ivAddBookmark)?.setOnClickListener {
           FirebaseAnalyticsUtils.sendEvent(context, "NEW_HOME_PAGE_CLICK", "HOME_BOOK_MARK")
            if (this@NewHomePageFragment.context != null) {
                AddNewBookmarkDialog(requireContext()) { url, title ->
                    onBookmarkAdded(title, url)
                }.show()
            }
        }

        // The recent-videos screen is prepared on an IO coroutine, off the main thread.
        binding?.recentViewAll?.setOnClickListener {
            try {
                FirebaseAnalyticsUtils.sendEvent(activity, "NEW_HOME_PAGE_CLICK", "RECENT_VIEW_ALL")
                lifecycleScope.launch(Dispatchers.IO) {
                    prepareAndOpenRecentVideos(this@NewHomePageFragment)
                }
            } catch (ex: Exception) { }
        }

        // After the sheet confirms, history is cleared and the observer is registered again, so
        // the list reflects the empty history.
        binding?.clearHistory?.setOnClickListener {
            BottomSheetUtility.showClearHistorySheet(activity) {
                FirebaseAnalyticsUtils.sendEvent(activity, "NEW_HOME_PAGE_CLICK", "CLEAR_HISTORY")
                historyViewModel?.clearHistory()
                observeHistory()
            }
        }

        // Needs media access. A new user on Android 11 who has not yet picked a hidden folder (no
        // HIDER_URI) gets the folder sheet; everyone else has the host switched to fullscreen.
        // Without media access only a permission toast is shown.
        binding?.ivLock?.setOnClickListener {
            if (ThemeUtils.hasMediaAccess(activity)) {
                val hiderUri = AppThemePrefrences.readStringOrDefault(activity, "HIDER_URI", null)
                if (ThemeUtils.isNewUserOnAndroid11(activity) && hiderUri == null) {
                    if (ThemeUtils.isActivityAlive(activity)) {
                        AllowFolderBottomSheet.showSheet(requireActivity(), true)
                    }
                } else {
                    mainListener?.onFullscreenChanged(true)
                }
            } else if (ThemeUtils.isActivityAlive(activity)) {
                Toasty.success(requireActivity(), requireActivity().getString(com.ixrovel.themelibrary.R.string.permission_required), Toast.LENGTH_LONG).show()
            }
        }

    }

    private fun updateSearchEngineIcon(engine: SearchEngine) {
        binding?.historySearchIcon?.let {
            it.setImageResource(engine.iconRes)
            it.setColorFilter(ContextCompat.getColor(it.context, engine.colorRes))
        }
    }

    /**
     * The premium icon is hidden when the premium flag is set; a tap always opens the premium
     * screen.
     */
    private fun setupPremiumIcon() {
        val premiumIcon = view?.findViewById<View>(R.id.ic_premium)
        premiumIcon?.let {
            if (ThemeUtils.isPremiumFlagSet(activity)) it.visibility = View.GONE else it.visibility = View.VISIBLE
            it.setOnClickListener {
                ThemeUtils.openPremiumScreen(activity)
            }
        }
    }

    private fun onPasteClick() {
        try {
            val clip = clipboardManager?.primaryClip
            val text = if (clip != null && clip.itemCount > 0 && clip.getItemAt(0).text != null) {
                clip.getItemAt(0).text.toString().trim()
            } else ""
            if (text.isNotEmpty()) {
                callbackListener?.setCurrentLink(text)
                binding?.webBox?.text = text
            } else {
                val fallback = callbackListener?.getCurrentLink()
                val safe = fallback ?: ""
                if (safe.isNotEmpty()) {
                    binding?.webBox?.text = safe
                } else if (context != null) {
                    Toasty.info(requireContext(), getString(com.ixrovel.themelibrary.R.string.please_enter_the_text_or_valid_url)).show()
                }
            }
        } catch (_: Exception) { }
    }

    //Share and Suggested app and Cross Promo
    private fun refreshHomeLayout() {
        // Rebuilds the whole home page from the remote values already loaded. The first branch
        // handles an online check that fails: cross promos go into both ad slots. The second
        // branch, online with ads allowed, shows native ads with cross-promo fallbacks. Otherwise
        // both slots are hidden. The sections, listeners, theme backgrounds and the deep-link or
        // clipboard handling then run on every path.
        val ctx = activity

        if (ThemeUtils.isActivityAlive(ctx) && !ThemeUtils.isAdsDisabledForUser(ctx) && ctx != null && !CrossPromoManager.isOnline(ctx)) {
            // Offline: both ad slots fall back to cross promos
            Log.d("CpAdsEngine", "VD home: offline, showing only Cross Promos in both ad slots.")
            showCrossPromo(nativeAdContainer, 0, "offline")
            if (RemotConfigUtils.isNewAdsEnabledFromGson(ctx)) {
                showCrossPromo(nativeAdContainer2, 1, "offline")
            } else {
                nativeAdContainer2?.visibility = View.GONE
            }
        } else if (ThemeUtils.isActivityAlive(activity) && !ThemeUtils.isAdsDisabledForUser(activity)) {
            // A preloaded ad is shown at once and a fresh load still starts. Without one, cross
            // promo 0 fills the top slot until loadNativeAds replaces it.
            val preloaded = MyApplication.getPreloadedNativeAd()
            if (preloaded != null) {
                renderNativeAd(preloaded)
                loadNativeAds()
            } else {
                showCrossPromo(nativeAdContainer, 0, "loading")
                loadNativeAds()
            }

            // The middle slot uses the small-ad unit from remote config and falls back to the same
            // resource as the top slot.
            var adId = RemotConfigUtils.getSmallNativeAdId(activity)
            if (TextUtils.isEmpty(adId))
                adId = getString(com.ixrovel.themelibrary.R.string.vd_native_ad_unit_id)


            // The middle slot is used only when new ads are enabled; otherwise it is hidden. A
            // failed load puts cross promo 1 in its place.
            if (RemotConfigUtils.isNewAdsEnabledFromGson(activity)) {

                setUpNativeAd(
                    activity,
                    nativeAdContainer2,
                    adId,
                    NativeAdType.DYNAMIC_LIST_FULL_NATIVE_AD,
                    NativeAdColor.ROTATE,
                ) {
                    Log.d( "CpAdsEngine", "onAdFailed: VD home middle slot")
                    showCrossPromo(nativeAdContainer2, 1, "load_failed")
                }
            } else {
                nativeAdContainer2?.setVisibility(View.GONE)
            }
        } else {
            nativeAdContainer?.visibility = View.GONE
            nativeAdContainer2?.visibility = View.GONE
        }

        // Suggested apps exist only in the standard layout and only for users with ads enabled.
        try {
            if (!isAbLayout && !ThemeUtils.isAdsDisabledForUser(activity) && view !=null) {
                updateSuggestedApps(requireView())
            }
        } catch (_: Throwable) {}


        recentVideoViewModel = ViewModelProvider(this).get(RecentVideoViewModal::class.java)

        // Each of these calls reads binding, so they must run after onCreateView.
        // loadRecentDownloaded and loadBookmarkAdapter finish asynchronously.
        setupClickListeners()
        observeHistory()
        setupSitesGrid()
        loadBookmarkAdapter()
        loadRecentDownloaded()


        // Night, gradient and premium themes use the dark card backgrounds. The AB layout keeps
        // its own bottom view and search bar backgrounds in both cases.
        if (ThemeUtils.isNightMode(activity) || ThemeUtils.isGradientTheme(activity) || ThemeUtils.isPremiumTheme(activity)) {
            if (!isAbLayout) {
                binding?.bottomView?.setBackgroundResource(R.drawable.hd_card_type_bg_dark)
                binding?.mainViewSearchBar?.setBackgroundResource(R.drawable.history_search_bar_night)
           }
            binding?.suggestedAdLayout?.container?.setBackgroundResource(R.drawable.hd_card_type_bg_dark)
        }
        else {
            if (!isAbLayout) {
                binding?.bottomView?.setBackgroundResource(R.drawable.hd_card_type_bg)
                binding?.mainViewSearchBar?.setBackgroundResource(R.drawable.history_search_bar_new)
            }
            binding?.suggestedAdLayout?.container?.setBackgroundResource(R.drawable.hd_card_type_bg)
        }

        // A deep link to an Instagram reel or TV post starts a reel download instead of the
        // clipboard check. Any other or empty deep link leads to the clipboard check, using the
        // value read from the reels bottom-sheet flag.
        if (!TextUtils.isEmpty(deepLinkUrl) && (deepLinkUrl.contains(Utils.instagramReelUrl) || deepLinkUrl.contains(Utils.instagramTvUrl))) {
            // In effect, the download starts when the current link is empty or differs from the
            // deep link. For example, current "abc" and deep link "xyz" starts it, while equal
            // links skip it, so a refresh does not download the same link twice.
            if (callbackListener != null && (TextUtils.isEmpty(callbackListener!!.getCurrentLink()) || callbackListener!!.getCurrentLink() == null || callbackListener!!.getCurrentLink() != null && callbackListener!!.getCurrentLink() != deepLinkUrl)) {
                callbackListener?.setCurrentLink(deepLinkUrl)
                ReelsDownloadAsyncTask(reelsDownloadListener, activity, deepLinkUrl).startDownload()
            }
        } else {
            loadClipboardText(showSuggestedApps)
        }

        FirebaseAnalyticsUtils.sendScreenView(activity, "NEW_HOME_PAGE")
        // ★ Share App handler

        binding?.layoutMenuOptions?.invite?.setOnClickListener {
            shareApp()
        }

        // ★ Language Screen
        binding?.layoutMenuOptions?.language?.setOnClickListener {
            try {
                startActivity(Intent(activity, LanguageSettingActivity::class.java))
            } catch (_: Exception) { }
        }

        // ★ Settings Screen
        binding?.layoutMenuOptions?.settings?.setOnClickListener {
            try {
                val settingsIntent = Intent(activity, DownloaderSettingsActivity::class.java)
                startActivityForResult(settingsIntent, DownloaderSettingsActivity.REQUEST_CODE_SETTINGS)
            } catch (_: Exception) { }
        }

        setupPremiumIcon()

        if (!isAbLayout) {
            bindFestivalCard(festivalCardData)
        }

        updateOfflineTextVisibility()

    }

    /**
     * Shares a text message built from the remote app link. An empty link falls back to a store
     * URL made from the package name. Only ActivityNotFoundException is caught.
     */
    private fun shareApp() {
        try {
            val sharableAppLink = RemotConfigUtils.getAppLink()!!

            val shareMessage = (if (sharableAppLink.isEmpty())
                activity?.getString(
                    com.ixrovel.themelibrary.R.string.share_app_check_out_message,
                    "https://play.google.com/store/apps/details?id=" + activity?.packageName
                )
            else
                activity?.getString(
                    com.ixrovel.themelibrary.R.string.share_app_install_message,
                    sharableAppLink
                )) ?: ""

            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "message/rfc822"
                putExtra(Intent.EXTRA_TEXT, shareMessage)
                // The second assignment replaces the first, so the intent goes out as text/plain.
                type = "text/plain"
            }

            activity?.startActivity(shareIntent)

            FirebaseAnalyticsUtils.sendEvent(activity, "SHARE_APP", "SHARE_APP")
        } catch (_: ActivityNotFoundException) { }
    }

    /** Suggested-app icons, set by the AdBitmapTarget Glide targets once each bitmap arrives. */
    internal fun applySuggestedIcon1(bitmap: Bitmap) { binding?.suggestedAdLayout?.appIcon1?.setImageBitmap(bitmap) }
    internal fun applySuggestedIcon2(bitmap: Bitmap) { binding?.suggestedAdLayout?.appIcon2?.setImageBitmap(bitmap) }
    internal fun applySuggestedIcon3(bitmap: Bitmap) { binding?.suggestedAdLayout?.appIcon3?.setImageBitmap(bitmap) }

    /**
     * Internal accessors let the cross-promo and Glide helpers check that the view still exists,
     * read the shared rotation index and record promo visibility.
     */
    internal fun hasBinding(): Boolean = binding != null
    internal fun getCrossPromoIndexOf(ctx: Context): Int = getCrossPromoIndex(ctx)
    internal fun setCrossPromoVisible(visible: Boolean) { isCrossPromoVisible = visible }

    /**
     * Returns without doing anything when the fragment has no context. Otherwise it launches the
     * app if it is installed, or opens its store listing.
     */
    private fun openOrInstallApp(packageName: String) {
            val installed = context?.isPackageInstalled(packageName) ?: return
            if (installed) context.launchAppByPackage(packageName)
            else context.openPlayStoreListing(packageName)
    }

    /**
     * Returns early when the fragment is detached or the slot is null. The promo is then built on
     * IO through showHomeCrossPromo, with index 0 for the top slot and 1 for the middle one. The
     * reason string is "offline", "loading" or "load_failed".
     */
    private fun showCrossPromo(container: FrameLayout?, index: Int, reason: String) {
        val ctx = this@NewHomePageFragment.activity ?: return
        container ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            showHomeCrossPromo(ctx,this@NewHomePageFragment,index,reason,container)
        }
    }

    //Festival Card
    private fun bindFestivalCard(getFestivalData: FestivalCardData?) {
        // A null card hides it. Otherwise the banner and header load, and the first two list
        // entries each feed three images, titles and a click target. For example, a list of size 1
        // loads only ivVideos, downloadIcon and videoPintrest, and the decor card's tap only runs
        // the theme check. All taps open the offline sheet unless the game theme is enabled.
        try {
            val festivalCardView =  binding?.festivalCard
            if (getFestivalData == null) {
                festivalCardView?.root?.visibility = View.GONE
                return
            } else festivalCardView?.root?.visibility = View.VISIBLE


            festivalCardView?.apply {

                Glide.with(requireContext()).load(getFestivalData.firstCard).into(ivMainBanner)
                Glide.with(requireActivity()).load(getFestivalData.headerImg).into(ivHeaderImage)

                if (getFestivalData.list.size > 0) { val imageUrl = getFestivalData.list[0].itemImage; Glide.with(requireActivity()).load(imageUrl).into(ivVideos) }
                if (getFestivalData.list.size > 1) { val imageUrl = getFestivalData.list[1].itemImage; Glide.with(requireActivity()).load(imageUrl).into(ivDecor) }

                if (getFestivalData.list.size > 0) { val imageUrl = getFestivalData.list[0].itemImage2; Glide.with(requireActivity()).load(imageUrl).into(downloadIcon) }
                if (getFestivalData.list.size > 1) { val imageUrl = getFestivalData.list[1].itemImage2; Glide.with(requireActivity()).load(imageUrl).into(downloadIconDecor) }

                if (getFestivalData.list.size > 0) { val imageUrl = getFestivalData.list[0].itemImage3; Glide.with(requireActivity()).load(imageUrl).into(videoPintrest) }
                if (getFestivalData.list.size > 1) { val imageUrl = getFestivalData.list[1].itemImage3; Glide.with(requireActivity()).load(imageUrl).into(decorPintrestImg) }


                binding?.festivalCard?.ivMainBanner?.setOnClickListener {
                    if (ThemeUtils.isGameThemeEnabled()) {
                        VideoStreamingSitesList.SiteClickHelper.openPinterestPage( requireActivity(), getFestivalData.url )
                        FirebaseAnalyticsUtils.sendParamEvent(activity, "festival_card_clicked", "card_type", "1")
                    } else ThemeUtils.showOfflineBottomSheet(requireActivity())
                }

                if (getFestivalData.list.size > 0) {
                    tvVideoHeading.text = getFestivalData.list[0].itemTitle
                    tvVideoDescription.text =  getFestivalData.list[0].itemDescription
                }
                binding?.festivalCard?.cardVideos?.setOnClickListener {
                    if (ThemeUtils.isGameThemeEnabled()) {
                        if (getFestivalData.list.size > 0) {
                            VideoStreamingSitesList.SiteClickHelper.openPinterestBoard( requireActivity(), getFestivalData.list[0].url )
                            FirebaseAnalyticsUtils.sendParamEvent(activity, "festival_card_clicked", "card_type", "2")
                        }
                    } else ThemeUtils.showOfflineBottomSheet(requireActivity())
                }

                if (getFestivalData.list.size > 1) {
                    tvDecorHeading.text = getFestivalData.list[1].itemTitle
                    tvDecorDescription.text = getFestivalData.list[1].itemDescription
                }
                binding?.festivalCard?.cardDecor?.setOnClickListener {
                    if (ThemeUtils.isGameThemeEnabled()) {
                        if (getFestivalData.list.size > 1) {
                            VideoStreamingSitesList.SiteClickHelper.openPinterestUrl( requireActivity(), getFestivalData.list[1].url )
                            FirebaseAnalyticsUtils.sendParamEvent(activity, "festival_card_clicked", "card_type", "3")
                        }
                    } else ThemeUtils.showOfflineBottomSheet(requireActivity())
                }
            }
        } catch (ex: Exception) { ex.printStackTrace() }
    }

    // MARK: - Suggested App
    private fun updateSuggestedApps(view: View) {
            try {
                // Exactly three entries are required; any other count, a null list or an exception
                // hides the block.
                if (appData != null &&
                    appData!!.appDataList != null &&
                    appData!!.appDataList.size == 3
                ) {
                    binding?.suggestedAdLayout?.container?.visibility = View.VISIBLE
                    binding?.suggestedApp?.visibility =View.VISIBLE

                    val app1 = appData!!.appDataList[0]
                    val app2 = appData!!.appDataList[1]
                    val app3 = appData!!.appDataList[2]


                    binding?.suggestedAdLayout?.appName1?.text = app1.appName
                    binding?.suggestedAdLayout?.adLayout1?.setOnClickListener { onSuggestedAppClick(app1) }

                    binding?.suggestedAdLayout?.appName2?.text = app2.appName
                    binding?.suggestedAdLayout?.adLayout2?.setOnClickListener { onSuggestedAppClick(app2) }

                    binding?.suggestedAdLayout?.appName3?.text = app3.appName
                    binding?.suggestedAdLayout?.adLayout3?.setOnClickListener { onSuggestedAppClick(app3) }

                    // The Glide requests are started from an IO coroutine. Each target hands its
                    // bitmap back through applySuggestedIcon1 to 3, and thumbnail(0.1f) first
                    // loads a copy at a tenth of the size.
                    lifecycleScope.launch(Dispatchers.IO) {
                        try {

                            Glide.with(requireActivity())
                                .asBitmap()
                                .load(app1.iconUrl)
                                .thumbnail(0.1f)
                                .into(AdBitmapTarget1(this@NewHomePageFragment))


                            Glide.with(requireActivity())
                                .asBitmap()
                                .load(app2.iconUrl)
                                .thumbnail(0.1f)
                                .into(AdBitmapTarget2(this@NewHomePageFragment))


                            Glide.with(requireActivity())
                                .asBitmap()
                                .load(app3.iconUrl)
                                .thumbnail(0.1f)
                                .into(AdBitmapTarget3(this@NewHomePageFragment))
                        } catch (_: Exception) {
                        }
                    }
                } else {
                    binding?.suggestedAdLayout?.container?.visibility = View.GONE
                    binding?.suggestedApp?.visibility =View.GONE

                }
            } catch (_: Exception) {
                binding?.suggestedAdLayout?.container?.visibility = View.GONE
                binding?.suggestedApp?.visibility =View.GONE

            }
    }

    /**
     * Posts the bitmap to the main thread through lifecycleScope, so nothing is set once the
     * lifecycle is destroyed.
     */
    private fun setBitmapOnView1(bitmap: Bitmap) {
        lifecycleScope.launch(Dispatchers.Main) {
            binding?.suggestedAdLayout?.appIcon1?.setImageBitmap(bitmap)
        }
    }

    private fun setBitmapOnView2(bitmap: Bitmap) {
        lifecycleScope.launch(Dispatchers.Main) {
            binding?.suggestedAdLayout?.appIcon2?.setImageBitmap(bitmap)
        }
    }

    private fun setBitmapOnView3(bitmap: Bitmap) {
        lifecycleScope.launch(Dispatchers.Main) {
            binding?.suggestedAdLayout?.appIcon3?.setImageBitmap(bitmap)
        }
    }

    /**
     * Requires a live activity and a non-null package name. Without the game theme only the
     * offline sheet opens.
     */
    private fun onSuggestedAppClick(app: AppDataResponse.AppInfoData) {
        if (!ThemeUtils.isActivityAlive(activity)) return
        app.packageName?.let {
            if (ThemeUtils.isGameThemeEnabled()) {
                openOrInstallApp(it)
            } else ThemeUtils.showOfflineBottomSheet(activity)
        }
    }

    /**
     * When the database has not been opened yet, the insert is skipped but the full reload still
     * runs.
     */
    private fun onBookmarkAdded(title: String, url: String) {
        bookmarksDb?.insertBookmark(null, title, url)
        loadBookmarkAdapter()
    }

    /**
     * Does nothing unless the fragment is added. The view model is scoped to the fragment and
     * observed with the view lifecycle, so updates stop when the view is destroyed.
     */
    fun observeHistory() {
        try {
            if (!isAdded) return
            historyViewModel = ViewModelProvider(this).get(HistoryViewModel::class.java)
            historyViewModel?.getVisitedPages()?.observe(viewLifecycleOwner) { list -> onHistoryLoaded(list) }
        } catch (_: Throwable) { }
    }

    /**
     * Starts the reel download right away, without the current-link comparison that
     * refreshHomeLayout makes.
     */
    fun openDeepLink(deepLinkUrl: String) {
        this.deepLinkUrl = deepLinkUrl
        ReelsDownloadAsyncTask(reelsDownloadListener, activity, deepLinkUrl).startDownload() }

    /**
     * The folder preference and user state are read on IO, and the UI steps run on main. Request
     * 78 returns to onActivityResult, which reloads the recent downloads.
     */
    fun onLockScreen() {
        if (ThemeUtils.hasMediaAccess(activity)) {
            lifecycleScope.launch(Dispatchers.IO) {
                val hiderUri = AppThemePrefrences.readStringOrDefault(activity, "HIDER_URI", null)
                val isNewUserOnAndroid11 = ThemeUtils.isNewUserOnAndroid11(activity)
                withContext(Dispatchers.Main) {
                    if (isNewUserOnAndroid11 && hiderUri == null) {
                        if (ThemeUtils.isActivityAlive(activity)) AllowFolderBottomSheet.showSheet(requireActivity(), true)
                    } else if (ThemeUtils.isActivityAlive(activity)) {
                        val hiddenFolder = StorageUtils.getPrivateVideoStorageDir(activity).path
                        val intent = Intent(activity, PrivateVideoActivity::class.java)
                        // New users on Android 11 and later use the R storage directory; everyone
                        // else uses the activity-scoped private directory.
                        if (isNewUserOnAndroid11) intent.putExtra("Path", StorageUtils.getPrivateVideoStorageDirR().path)
                        else intent.putExtra("Path", hiddenFolder)
                        intent.putExtra("Title", getString(com.ixrovel.themelibrary.R.string.private_space))
                        startActivityForResult(intent, 78)
                    }
                }
            }
        } else {
            if (ThemeUtils.isActivityAlive(activity)) Toasty.success(requireActivity(), requireActivity().getString(com.ixrovel.themelibrary.R.string.permission_required), Toast.LENGTH_LONG).show() }
    }

    /**
     * Opened after a valid folder is picked for request 111111. A missing activity is logged, and
     * the analytics event is sent in either case.
     */
    private fun openPrivateVideos() {
        try {
            val intent = Intent(activity, PrivateVideoActivity::class.java)
            if (ThemeUtils.isNewUserOnAndroid11(activity)) intent.putExtra("Path", StorageUtils.getPrivateVideoStorageDirR().path)

            else intent.putExtra("Path", StorageUtils.getPrivateVideoStorageDir(activity).path)
            intent.putExtra("Title", getString(com.ixrovel.themelibrary.R.string.private_space))
            startActivityForResult(intent, 78)
        } catch (ex: Exception) {
            logThrowable(Throwable("private activity not found", ex))
        }
        FirebaseAnalyticsUtils.sendEvent(context, "PRIVATE_VIDEO_LOCK", "PRIVATE_VIDEO_LOCK_TAP")
    }

    fun getNativeAdContainer(): FrameLayout? { return nativeAdContainer }

    /**
     * A shared post resolved to its media file opens the download sheet; otherwise the link opens
     * in the browser.
     */
    private val reelsDownloadListener = object : ReelsDownloadListener {
        // An error or an empty media URI sends the original URL, when present, to the browser.
        // Otherwise the download sheet offers one mp4 entry whose title defaults to the current
        // time in milliseconds, written as digits.
        override fun onMediaInfo(mediaUri: String, info: ReferralPageState?, title: String?, isError: Boolean, isPrivate: Boolean, url: String?) {
            if (isError || mediaUri.isEmpty()) {
                url?.let { getMainScreen()?.loadUrlInBrowser(it) }
                return
            }
            BottomSheetUtility.showParseDirectVideoSheet(
                activity, mediaUri, mediaUri, title ?: System.currentTimeMillis().toString(), "mp4",
                listOf(ScriptModel(mediaUri, "", info?.contentLength ?: "", true)), null
            )
        }
    }

    /**
     * Set by the host and read only by onWindowRefocused to choose between the dialog and silently
     * storing the link.
     */
    private var reelsBottomSheetEnabled = false

    fun setReelsBottomSheetEnabled(enabled: Boolean) {
        reelsBottomSheetEnabled = enabled
    }

    /**
     * Back on screen: a link copied meanwhile is offered.
     */
    fun onWindowRefocused() {
        loadClipboardText(reelsBottomSheetEnabled)
    }

    /**
     * The home tab was chosen again while shown: its lists are read again.
     */
    fun onReselected() {
        observeHistory()
        loadBookmarkAdapter()
    }

    /**
     * The full rebuild through refreshHomeLayout, preceded by a search-engine icon refresh.
     */
    fun reloadHomePageData() {
        setupSearchEngine()
        refreshHomeLayout()
    }

    /**
     * The menu's edit entry: a new bookmark for the home page.
     */
    fun enableEditMode() {
        context?.let {
            AddNewBookmarkDialog(it) { url, title -> onBookmarkAdded(title, url) }.show()
        }
    }

    /**
     * Looks the premium icon up in the current view; returns null when there is no view.
     */
    fun getPremiumView(): View? = view?.findViewById(R.id.ic_premium)

    //Bookmark Adapter
    private fun loadBookmarkAdapter(){
        // Reloads bookmarks on IO and attaches a new adapter on main. Stored rows are reversed and
        // three default sites are added. For example, stored [A,B] becomes [Facebook, Google,
        // Vimeo, B, A] in the standard layout and [B, A, Facebook, Google, Vimeo] in the AB
        // layout.
        try {
            // Captured by the coroutine; if loading throws, whatever list was assigned so far, or
            // an empty list, still reaches the adapter.
            var bookmarks: MutableList<BookmarksItem>? = ArrayList()
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    // A new database helper for each reload; onBookmarkAdded uses this instance.
                    bookmarksDb = BookmarksSQLite(activity)
                    getBookmarkItems()?.clear()
                    getFolderNames().clear()
                    bookmarks = loadBookmarks()
                    // After loadBookmarks, this list is bookmarkList itself and not a copy, so the
                    // reverse and the default entries change the shared list.
                    bookmarks?.reverse()
                    // Default sites: appended for the AB layout, prepended otherwise
                    if (isAbLayout) {
                        val facebook = BookmarksItem()
                        facebook.title = "Facebook"
                        facebook.link = "https://m.facebook.com"
                        facebook.icon = context?.resources?.getDrawable(com.ixrovel.themelibrary.R.drawable.supported_platform_fb)
                        bookmarks?.add(facebook)

                        val google = BookmarksItem()
                        google.title = "Google"
                        google.link = "https://www.google.com"
                        google.icon = context?.resources?.getDrawable(com.ixrovel.themelibrary.R.drawable.google_svg)
                        bookmarks?.add(google)

                        val vimeo = BookmarksItem()
                        vimeo.title = "Vimeo"
                        vimeo.link = "https://vimeo.com"
                        vimeo.icon = context?.resources?.getDrawable(com.ixrovel.themelibrary.R.drawable.supported_platform_vimeo)
                        bookmarks?.add(vimeo)
                    } else {
                        // Each default is inserted at index 0 in the order Vimeo, Google,
                        // Facebook, which leaves Facebook first.
                        val vimeo = BookmarksItem()
                        vimeo.title = "Vimeo"
                        vimeo.link = "https://vimeo.com"
                        vimeo.icon = context?.resources?.getDrawable(R.drawable.vimeo)
                        bookmarks?.add(0, vimeo)

                        val google = BookmarksItem()
                        google.title = "Google"
                        google.link = "https://www.google.com"
                        google.icon = context?.resources?.getDrawable(R.drawable.google)
                        bookmarks?.add(0, google)

                        val facebook = BookmarksItem()
                        facebook.title = "Facebook"
                        facebook.link = "https://m.facebook.com"
                        facebook.icon = context?.resources?.getDrawable(R.drawable.fb_icon)
                        bookmarks?.add(0, facebook)
                    }
                } catch (_: Exception) { }
                withContext(Dispatchers.Main) {
                    // A change inside the adapter (a bookmark added) reloads the list; a tap opens the link.
                    bookmarkAdapter = HomeBookmarkAdapter(context, bookmarksDb, isAbLayout) { updated, link ->
                        if (updated) loadBookmarkAdapter()
                        else (link as? String)?.let { mainListener?.onUrlOpened(it) }
                    }
                    // setBookmarks receives the shared bookmarkList, which the next reload clears
                    // before refilling it.
                    bookmarkAdapter?.setBookmarks(bookmarks ?: ArrayList())
                    binding?.rvBookMark?.adapter = bookmarkAdapter
                }
            }
        } catch (_: Throwable) { }
    }

    /**
     * Walks every cursor row into bookmarkList, closes the cursor, then lets removeFirstFolder
     * purge folder rows. A null cursor returns a new empty list instead of the shared one. On an
     * exception the cursor is closed and the error logged, and the shared list is still returned.
     */
    private fun loadBookmarks(): MutableList<BookmarksItem> {
        val cursor = bookmarksDb?.getAllBookmarks()
        try {
            if (cursor == null) return mutableListOf()
            while (cursor.moveToNext()) { readBookmarkRow(cursor) }
            cursor.close()
            // Can trigger a nested loadBookmarks. When it returns, the shared list holds the
            // result of the innermost pass.
            removeFirstFolder()
        } catch (ex: Exception) {
            cursor?.close()
            logThrowable(Throwable("bookmark issue", ex))
        }

        return getOrCreateBookmarkItems()
    }

    fun getBookmarkItems(): MutableList<BookmarksItem>?  { return bookmarkList }

    /**
     * Builds one item per row. Folder rows add a key to folderNames built as
     * "<table>_<position+1>", for example "bookmarks_3" for the row at position 2 of a table named
     * "bookmarks", and they are not added to the bookmark list. A stored icon blob is decoded;
     * otherwise a default globe drawable is used.
     */
    private fun readBookmarkRow(cursor: Cursor) {
        val item = BookmarksItem()
        item.type = cursor.getString(cursor.getColumnIndexOrThrow("type"))
        var isFolder = false
        if (item.type == "folder") {
            isFolder = true
            getFolderNames().add(bookmarksDb?.getCurrentTable() + "_" + (cursor.position + 1))
        }
        item.title = cursor.getString(cursor.getColumnIndexOrThrow("title"))
        val icon = cursor.getBlob(cursor.getColumnIndexOrThrow("icon"))
        if (icon != null) {
            val br = BitmapFactory.decodeByteArray(icon, 0, icon.size)
            item.icon = BitmapDrawable(context?.resources, br)
        } else {
            item.icon = if (ThemeUtils.isFeatureDisabled()) {
                context?.resources?.getDrawable(R.drawable.baseline_public_imag)
            } else {
                context?.resources?.getDrawable(R.drawable.baseline_public_gray)
            }
        }
        item.link = cursor.getString(cursor.getColumnIndexOrThrow("link"))
        if (!isFolder) getOrCreateBookmarkItems().add(item)
    }

    /**
     * Deletes the first folder found by its key, clears both lists and reads the table again. This
     * repeats for as long as a pass still reads folder rows.
     */
    private fun removeFirstFolder() {
        if (getFolderNames().isNotEmpty()) {
            bookmarksDb?.deleteFolder(folderNames!![0])
            folderNames!!.remove(folderNames!![0])
            getBookmarkItems()?.clear()
            getFolderNames().clear()
            loadBookmarks()
        }
    }

    /**
     * The offline banner shows only while the game theme is disabled; it is checked again when the
     * wireless settings screen returns.
     */
    fun updateOfflineTextVisibility() {
        if (ThemeUtils.isGameThemeEnabled()) {
            view?.findViewById<RelativeLayout>(com.example.game_lib.R.id.offlineTvTxt)?.visibility = View.GONE

        } else {
            view?.findViewById<RelativeLayout>(com.example.game_lib.R.id.offlineTvTxt)?.visibility = View.VISIBLE

        }
    }

    fun setCallbackListener(callbackListener: CallbackListener) {
        this.callbackListener = callbackListener
    }

    /**
     * Ignores a null ad. When useFullNativeAd is set (read from the legacy-ad flag), the full
     * medium layout is built through NativeAdUtils. Otherwise vd_native_ad_new is inflated, filled
     * and swapped in for whatever the slot held before.
     */
    private fun renderNativeAd(ad: NativeAd?) {
        ad ?: return
        try {
            if(useFullNativeAd){
                NativeAdUtils.createNativeAdViewWithLegacy(
                    activity,
                    NativeAdType.DYNAMIC_MEDIUM_NATIVE_AD_FULL,
                    nativeAdContainer,
                    ad,
                    useFullNativeAd,
                    null,
                    NativeAdColor.COLOR_PALETTE
                )
                nativeAdContainer?.visibility = View.VISIBLE
            }else{
                val nativeAdView = LayoutInflater.from(requireContext()).inflate(R.layout.vd_native_ad_new, null)
                populateNativeAdView(nativeAdView, ad)
                nativeAdContainer?.removeAllViews()
                nativeAdContainer?.addView(nativeAdView)
                nativeAdContainer?.visibility = View.VISIBLE
            }
        } catch (_: Throwable) { }
    }

    /**
     * The host must implement MainFragmentInteractionListener; any other host fails at attach time
     * with a RuntimeException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainFragmentInteractionListener) {
            mainListener = context
        } else {
            throw RuntimeException("$context must implement OnListFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Missing arguments leave deepLinkUrl as "" and isFromHam as false.
            deepLinkUrl = it.getString("DEEP_LINK", "")
            isFromHam = it.getBoolean("IS_FROM_HAM", false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout choice is made each time a view is created, so isAbLayout always matches the
        // binding in use.
        isAbLayout = RemotConfigUtils.isDownloaderNewHomeEnabled()
        binding = if (isAbLayout) {
            HomePageBinding(FragmentNewHomePageAbBinding.inflate(inflater, container, false))
        } else {
            HomePageBinding(FragmentNewHomePageBinding.inflate(inflater, container, false))
        }
        val rootView = binding!!.root
        // Non-AB layout: the menu button acts as a back arrow
        if (!isAbLayout) {
            try {
                binding?.menuButton?.setImageResource(com.ixrovel.themelibrary.R.drawable.ic_arrow_back_black_24dp)
            } catch (_: Exception) {
            }
        }
        // The ad containers are copied out here, so ad code started later finds them even before
        // refreshHomeLayout runs.
        nativeAdContainer = binding?.nativeAdContainer
        nativeAdContainer2 = binding?.nativeAdContainer2
        return rootView
    }

    /**
     * References are cleared in onDestroy, not in onDestroyView.
     */
    override fun onDestroy() {
        super.onDestroy()
        clearReferences()
    }

    private fun clearReferences() {
        binding = null
        bookmarksDb = null
        nativeAdContainer = null
        nativeAdContainer2 = null
        actionButton = null
        emptyStateView = null
        subtitleView = null
        titleView = null
        mediaView = null
        recentDownloadedAdapter = null
        recentVideoViewModel = null
        bookmarkAdapter = null
        historyViewModel = null
        festivalCardData = null
        appData = null
        mainListener = null
        visitedPagesAdapter = null
        clipboardManager = null
        footerView = null
        callbackListener = null
        bookmarkList = null
        folderNames = null
    }

    /**
     * Re-reads the selected engine each time the fragment resumes.
     */
    override fun onResume() { super.onResume()
        setupSearchEngine()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        clipboardManager = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        // All remote values are read on IO before refreshHomeLayout runs on main, so the layout
        // never sees a partly loaded set.
        lifecycleScope.launch(Dispatchers.IO) {
            showHistorySection = RemotConfigUtils.isInstaReelsEnabled(activity)
            appData = RemotConfigUtils.getDownloaderHomeAdData(activity)
            showSuggestedApps = RemotConfigUtils.isReelsBottomSheetEnabled(activity)
            historyId = RemotConfigUtils.getMpNativeAdDesignType(activity)
            festivalCardData = RemotConfigUtils.getFestivalCardData(context)
            useFullNativeAd = RemotConfigUtils.isLegacyAdDisabled(activity)
            withContext(Dispatchers.Main) {
                refreshHomeLayout()
            }
        }
    }

    /**
     * Settings results only refresh history. Requests 78 to 80 reload recent downloads. 111111
     * handles the hidden-folder pick, 420 re-offers the clipboard with storing enabled, and 20210
     * updates the offline banner.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == DownloaderSettingsActivity.REQUEST_CODE_SETTINGS) {
            observeHistory()
            return
        }
        if (requestCode == 78 || requestCode == 79 || requestCode == 80) { if (ThemeUtils.isActivityAlive(activity)) loadRecentDownloaded() } else if (requestCode == 111111) {
            // The pick is kept only when the result is OK, a tree URI came back, the device runs
            // Android 11 or later and the URI is a documents URI; anything else shows the
            // wrong-folder dialog. Only the read and write grant bits are passed to
            // takePersistableUriPermission. The URI is then stored as HIDER_URI before the private
            // videos open.
            val treeUri = data?.data; if (resultCode == Activity.RESULT_OK && data != null && treeUri != null && ThemeUtils.isAndroid11OrHigher() && ThemeUtils.isDocumentsUri(treeUri,activity)) { val flags = data.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION); activity?.contentResolver?.takePersistableUriPermission(treeUri, flags); AppThemePrefrences.saveString(activity, "HIDER_URI", treeUri.toString()); openPrivateVideos() } else ThemeUtils.showWrongFolderDialog(activity,true) } else if (requestCode == 420) { loadClipboardText(true) } else if(requestCode == 20210){
            updateOfflineTextVisibility()
        }
    }

    /**
     * Runs on main with the fragment passed in as context. The text is dropped when it is among
     * the downloaded links (the current link is also cleared) or was already offered.
     */
    private fun setTextOnEditTextOnMain(context: NewHomePageFragment, textToPaste: String?, isShowBottomSheet: Boolean, links: List<String>, listAsString: String) {
        try {
            if (context.activity == null) return

            // Links that were already downloaded or already offered are skipped
            if (links.isNotEmpty() && links.contains(textToPaste)) {
                context.callbackListener?.clearCurrentLink()
                return
            }
            // Commas are added around both sides so only whole entries match. For example, "a,b,"
            // becomes ",a,b,,", which contains ",b," but not ",ab,".
            if (",$listAsString,".contains(",${textToPaste!!},")) return

            // Only the silent branch appends the text to save_dialog_data, so text shown in the
            // dialog can be offered again on a later check.
            if (!isShowBottomSheet) {
                showSetTextDialog(context.activity!!, textToPaste)
            } else {
                context.callbackListener?.setCurrentLink(textToPaste)

                AppThemePrefrences.saveString(context.context, "save_dialog_data", "$listAsString$textToPaste,")
            }
        } catch (_: Exception) { }
    }
}
