/*
 * Builds the home screen as a vertical list of section rows: premium banner, watched videos,
 * downloads, folders, downloader shortcuts, one ad row, recently added videos and a
 * theme/private-files row. Each row appears only when its data or flags allow it. getItemCount
 * counts the visible rows, and getItemViewType rebuilds a position-to-type table from the same
 * conditions on every call, so the two must stay in step. onCreateViewHolder inflates a layout for
 * each type, and onBindViewHolder hands each row its data, usually by building a horizontal child
 * adapter inside that row. The set* methods swap a list and notify the RecyclerView so that the
 * table and the count are recomputed.
 */
package com.ixrovel.music.home

import android.content.Intent
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.velvodor.fenster.activity.MyApplication
import com.velvodor.fenster.exoplayer.PlayerActivityCallback
import com.velvodor.fenster.model.VideoFileInfo
import com.velvodor.fenster.model.VideoFolderinfo
import com.ixrovel.music.PremiumPackScreenNot
import com.ixrovel.music.downloads.DownloadsAdapter
import com.ixrovel.music.fragments.VideoFolderFragment
import com.ixrovel.music.hamburger.RecentAddActivity
import com.ixrovel.music.history.HistoryAdapter
import com.ixrovel.music.history.HistoryDetailScreen
import com.ixrovel.music.theme.ThemeChooser
import com.ixrovel.music.videoplayer.PrivateVideoActivity
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.videoplayer.VideoActivity
import com.ixrovel.music.videoplayer.ViewIds
import com.ixrovel.themelibrary.AnalyticsUtils
import com.ixrovel.themelibrary.AppUtils
import com.ixrovel.themelibrary.CastUtils
import com.ixrovel.themelibrary.CrashReporter
import com.ixrovel.themelibrary.PreferenceUtils
import com.ixrovel.themelibrary.PrivateFolderManager
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import com.ixrovel.themelibrary.homead.HomeAdBinder
import com.ixrovel.themelibrary.homead.HomeAdRepository
import com.ixrovel.themelibrary.homead.HomeAdViewHolder
import ralsalix.loremar.lmvideodownloader.DownloaderUtils
import ralsalix.loremar.lmvideodownloader.RocksDownloaderMainScreen

/**
 * The activity is used to launch screens and to build child adapters; it must implement
 * PlayerActivityCallback or be null, because the section rows cast it to that type.
 */
class NewHomePageRecyclerViewAdapter(
    val activity: FragmentActivity?,
    val listener: HomeActionListener?,
    videoList: List<VideoFileInfo>?,
    recentVideos: List<VideoFileInfo>?,
    downloadList: List<VideoFileInfo>?,
    folderList: List<VideoFolderinfo>?,
    val folderCallback: VideoFolderFragment.OnFolderListener?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The four lists can be read from outside but are replaced only through the set* methods,
     * which also notify the RecyclerView. Each must be non-null whenever the count or the view
     * types are computed, since those paths use !! on them.
     */
    var videoList: List<VideoFileInfo>? = videoList
        private set
    var recentVideos: List<VideoFileInfo>? = recentVideos
        private set
    var downloadList: List<VideoFileInfo>? = downloadList
        private set
    var folderList: List<VideoFolderinfo>? = folderList
        private set

    /**
     * These are distinct type ids from 1 to 8. Their values only need to differ from each other
     * and from premiumViewType, because row order comes from the order of addViewType calls, not
     * from these numbers.
     */
    private val viewTypeVideos = 1
    private val viewTypeDownloads = 1 + 1
    private val viewTypeFolders = 2 + 1
    private val viewTypeDownloader = 3 + 1
    private val viewTypeAd = 4 + 1
    private val viewTypeRecent = 5 + 1
    private val viewTypeTheme = 6 + 1
    private val viewTypeHomeAd = 7 + 1

    /**
     * The premium row uses type 0, which updateViewTypes writes straight into slot 0 for
     * non-premium users so that this row always comes first.
     */
    private var premiumViewType = 0

    private val sites = ArrayList<String>()
    /**
     * Maps an adapter position to a view type, with -1 marking a free slot. Slot 8 is set only in
     * init, and updateViewTypes never fills it, because at most eight rows exist.
     */
    private val viewTypes = HashMap<Int, Int>()
    private val nativeAds = ArrayList<NativeAd>()
    /**
     * Set only when a loaded ad with a headline exists; it decides between the native ad row and
     * the home ad row.
     */
    private var hasNativeAd = false
    private var isPremium = false

    private var appData: AppDataResponse.AppInfo? = null

    init {
        for (i in 0..8) {
            viewTypes[i] = -1
        }

        // The shared native ad is kept only if it has a headline, so the ad row is never shown
        // with an empty title.
        val nativeAd = MyApplication.getUnifiedNativeAd()
        if(nativeAd != null) {
            nativeAd.let {
                if(it.headline != null) {
                    nativeAds.add(it)
                    hasNativeAd = true
                }
            }
        }
        // The Facebook URL goes to index 0 and the Instagram URL to index 1. Both are added
        // together, so the list holds either zero or two entries, which the downloader click
        // handlers rely on.
        if(CastUtils.isDownloaderSitesEnabled(activity)) {
            sites.add("https://m.facebook.com")
            sites.add("https://www.instagram.com")
        }
        isPremium = MyApplication.isPremiumUser(activity)
        // For premium users, or when the home ad is disabled, appData stays null, and that hides
        // the home ad row.
        if (!isPremium && CastUtils.isHomeAdEnabled(activity)) {
            appData = HomeAdRepository.HomeAdConfigProvider.getHomeAdData()
        }
    }

    // Puts the view type into the first free position of the list
    private fun addViewType(type: Int) {
        // Negative types are ignored. The scan stops at the first -1 slot, and it also returns
        // early if a filled slot's index equals the type. Example for a non-premium user with
        // videos: slot 0 holds 0, so adding type 1 skips slot 0 and lands in slot 1.
        if (type < 0)  return
        var i = 0
        while (viewTypes[i] != -1) {
            if (type == i) return
            i++
        }
        viewTypes[i] = type
    }

    /**
     * Starts whichever activity answers the implicit STATUS_SAVER_ACTION intent; if activity is
     * null, nothing is launched.
     */
    private fun launchStatusSaver() {
        val intent = Intent("STATUS_SAVER_ACTION")
        activity?.startActivity(intent)
    }

    private fun showPrivateVideos() {
        // A saved folder URI under HIDER_URI shows whether access to the private folder has
        // already been granted.
        val s1 = PreferenceUtils.getString(activity, "HIDER_URI", null)
        // Under scoped storage with no granted folder, access is requested first instead of
        // opening the private screen.
        if (AppUtils.useScopedStorage(activity) && s1 == null) {
            PrivateFolderManager.requestFolderAccess(activity!!, true)
        } else {
            val intent = Intent(activity, PrivateVideoActivity::class.java)
            // The private folder path comes from a different StorageUtils call depending on
            // whether scoped storage is in use.
            if (AppUtils.useScopedStorage(activity)) {
                val dir = StorageUtils.getPrivateVideoStorageDirR()
                intent.putExtra("Path", dir.path)
            } else {
                val dir = StorageUtils.getPrivateVideoStorageDir(activity)
                intent.putExtra("Path", dir.path)
            }
            val title = activity?.resources?.getString(R.string.private_videos)
            intent.putExtra("Title", title)
            activity?.startActivityForResult(intent, 2001)
            activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
        val intent = Intent(activity, PrivateVideoActivity::class.java)
        val dir = StorageUtils.getPrivateVideoStorageDir(activity)
        intent.putExtra("Path", dir.path)
        val title = activity?.resources?.getString(R.string.private_videos)
        intent.putExtra("Title", title)
        activity?.startActivityForResult(intent, 2001)
        activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * The order of the calls below fixes the row order: premium, videos, downloads, folders,
     * downloader, native ad or home ad, recent, theme. Example: a non-premium user with videos and
     * downloads, no folders, no ad, a null appData and no recent items gets slots 0 to 4 holding
     * 0, 1, 2, 4 and 7.
     */
    private fun updateViewTypes() {
        // Slots 0 to 7 are cleared before refilling, so types from an earlier layout do not linger
        // in the table.
        for (i in 0..7) {
            viewTypes[i] = -1
        }
        // The premium row is fixed at position 0 before any other type is placed.
        if (!isPremium) viewTypes[0] = 0

        if (videoList!!.size > 0) {
            addViewType(viewTypeVideos)
        }
        if (downloadList!!.size > 0) {
            addViewType(viewTypeDownloads)
        }
        if (folderList!!.size > 0) {
            addViewType(viewTypeFolders)
        }
        // The downloader row and the theme row are added unconditionally.
        addViewType(viewTypeDownloader)
        if (hasNativeAd) {
            addViewType(viewTypeAd)
        }
        // The home ad row stands in only when no native ad is available, so at most one ad row
        // appears.
        if (!hasNativeAd && appData != null ) {
            addViewType(viewTypeHomeAd)
        }
        if (recentVideos!!.size > 0) {
            addViewType(viewTypeRecent)
        }
        addViewType(viewTypeTheme)
    }

    override fun getItemCount(): Int {
        // The count starts at 2 for the always-present downloader and theme rows, plus 1 for the
        // video row. Each further term mirrors one condition in updateViewTypes. Example: a
        // non-premium user with every section present gets 3+1+1+1+1+1 = 8, which fills slots 0 to
        // 7.
        var size = if (videoList!!.size > 0) 3 else 2
        if (downloadList!!.size > 0) size += 1
        if (folderList!!.size > 0) size += 1
        if (hasNativeAd) size += 1
        if (!hasNativeAd && appData != null) size += 1
        if (recentVideos!!.size > 0) size += 1
        if (!isPremium) size += 1
        return size
    }

    override fun getItemViewType(position: Int): Int {
        // The table is rebuilt on each call so that it matches the current lists. A position past
        // slot 8 has no entry, and !! throws for it.
        updateViewTypes()
        return viewTypes[position]!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each section holder's bind builds a fresh child adapter, and the lambda then pushes the
        // current list into it.
        if (holder is HistoryViewHolder) {
            holder.bind {
                videoList?.let { v -> it.updateAndNoitfy(v) }
            }
        } else if (holder is DownloadsViewHolder) {
            holder.bind {
                downloadList?.let { v -> it.updateAndNotify(v) }
            }
        } else if (holder is FolderViewHolder) {
            holder.bind {
                folderList?.let { v -> it.updateAndNoitfy(v) }
            }
        } else if (holder is DownloaderViewHolder) {
            // Wires each downloader card; any card missing from the layout is skipped by the safe
            // calls.
            holder.bind { view ->
                val wDownLoader =  view.findViewById<CardView?>(ViewIds.whatsapp_downloader)
                wDownLoader?.setOnClickListener {
                    launchStatusSaver()
                    val fAwa = AnalyticsUtils.EVENT_WA_DOWNLOADER
                    AnalyticsUtils.sendEvent(activity, fAwa, fAwa, "WA_DOWNLOADER")
                }

                val fbDownLoader =  view.findViewById<CardView?>(ViewIds.facebook_downloader)
                fbDownLoader?.setOnClickListener {
                    // The Facebook and Instagram cards do nothing when init did not fill the site
                    // list.
                    if(sites.size > 0)  {
                        listener?.openFacebook(sites[0])
                        val fAwa = AnalyticsUtils.EVENT_FB_DOWNLOADER
                        AnalyticsUtils.sendEvent(activity, fAwa, fAwa, "FB_DOWNLOADER")
                    }
                }

                val instaDownLoader =  view.findViewById<CardView?>(ViewIds.instagram_downloader)
                instaDownLoader?.setOnClickListener {
                    if(sites.size > 0)  {
                        listener?.openInstagram(sites[1])
                        val fAwa = AnalyticsUtils.EVENT_INSTA_DOWNLOADER
                        AnalyticsUtils.sendEvent(activity, fAwa, fAwa, "INSTA_DOWNLOADER")
                    }
                }

                val moreOther =  view.findViewById<CardView?>(ViewIds.more)
                moreOther?.setOnClickListener {
                    // Opens the full downloader screen with request code 398, so its result comes
                    // back through the activity's onActivityResult.
                    val intent =
                        Intent(activity, RocksDownloaderMainScreen::class.java)
                    activity?.startActivityForResult(intent, 398)
                    activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)

                    val fAwa = AnalyticsUtils.EVENT_MORE_SITES
                    AnalyticsUtils.sendEvent(activity, fAwa, fAwa, "MORE_OTHER_SITES")
                }
            }
        } else if (holder is NativeAdViewHolder) {
            // Only the first stored ad is used; when there is none, the ad view is hidden rather
            // than left blank.
            val unifiedNativeAd = nativeAds.firstOrNull()
            if (unifiedNativeAd != null) {
                holder.tvAdTitle?.text = unifiedNativeAd.headline
                holder.btnAdCallToAction?.text = unifiedNativeAd.callToAction

                // The asset views are assigned before nativeAd is set on the NativeAdView, because
                // the ad view registers its asset views when the ad is attached.
                holder.unifiedNativeAdView?.callToActionView = holder.btnAdCallToAction

                // Failures while wiring the icon and media are swallowed, so the headline and the
                // call to action still bind.
                try {
                    holder.unifiedNativeAdView?.iconView = holder.iconImageView
                    holder.unifiedNativeAdView?.mediaView = holder.mvAdMedia

                    holder.mvAdMedia.visibility = View.VISIBLE
                    val icon = unifiedNativeAd.icon

                    // The icon is shown only when the ad supplies a drawable; otherwise its view
                    // is removed from the layout.
                    if (icon?.drawable != null) {
                        (holder.unifiedNativeAdView?.iconView as ImageView).setImageDrawable(
                            icon.drawable
                        )
                        holder.unifiedNativeAdView?.iconView?.visibility = View.VISIBLE
                    } else {
                        holder.unifiedNativeAdView?.iconView?.visibility = View.GONE
                    }

                } catch (ignore: Exception) {
                }
                holder.unifiedNativeAdView?.nativeAd = unifiedNativeAd
            } else {
                holder.unifiedNativeAdView?.visibility = View.GONE
            }
        } else if (holder is HomeAdViewHolder) {
            // Binds only when the ad config was loaded, and it requires a non-null activity
            // because of !!.
            appData?.let { HomeAdBinder.bindHomeAd(activity!!, it, holder, false) }
        } else if (holder is RecentVideosViewHolder) {
            holder.bind {
                recentVideos?.let { list ->
                    val v = holder.itemView.findViewById<RecyclerView?>(ViewIds.historyRV)
                    // More than five recent videos switch the horizontal grid to two rows. For
                    // example, 6 items give two rows of three, while 5 items give one row of five.
                    val spanCount = if (list.size > 5) 2 else 1
                    v?.layoutManager = (GridLayoutManager(
                        activity,
                        spanCount,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    ))
                    it.updateAndNotify(list)
                }
            }
        } else if (holder is ThemeViewHolder) {
            // The private-files and theme links are attached here rather than inside the holder.
            holder.bind { view ->
                val privateV = view.findViewById<LinearLayout?>(ViewIds.hide_my_file)
                privateV?.setOnClickListener {
                    showPrivateVideos()
                }

                val themeV = view.findViewById<LinearLayout?>(ViewIds.more_theme)
                themeV?.setOnClickListener {
                    ThemeChooser.show(activity)
                }
            }
        } else if (holder is PremiumViewHolder) {
            // The premium holder sets its own click handler, so nothing more is bound here.
            holder.bind { rootView ->
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // The shared section layout is inflated up front and used by the video, download, folder
        // and recent rows; every other type inflates its own layout instead.
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.header_video_item_new_home, parent, false)

        // Types are tested in sequence, and premiumViewType (0) is checked near the end. This
        // order works because all the type ids are distinct.
        if (viewType == viewTypeVideos) return HistoryViewHolder(v)
        else if (viewType == viewTypeDownloads) return DownloadsViewHolder(v)
        else if (viewType == viewTypeFolders) return FolderViewHolder(v)

        else if (viewType == viewTypeDownloader) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.video_download_item_home, parent, false)
            return DownloaderViewHolder(view)
        }

        else if (viewType == viewTypeAd) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.native_ad_home_page, parent, false)
            return NativeAdViewHolder(view)
        } else if (viewType == viewTypeRecent) return RecentVideosViewHolder(v)
        else if (viewType == viewTypeTheme) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.new_home_page_theme, parent, false)
            return ThemeViewHolder(view)
        }
        else if(viewType == premiumViewType) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.new_home_page_premium_tuple, parent, false)
            return PremiumViewHolder(view)
        }
        else if (viewType == viewTypeHomeAd) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.native_home_ad_layout, parent, false)
            return HomeAdViewHolder(view)
        }
       // Any type not matched above, including -1, falls back to a downloads row.
       return DownloadsViewHolder(v)
    }

    /**
     * A row of folders in a horizontal list, with a view-all link that asks the listener to show
     * every folder.
     */
    inner class FolderViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {

        private val rootView = mView

        var adapter: FolderAdapter? = null

        fun bind(callback: (FolderAdapter) -> Unit) {
            with(rootView) {
                val v = rootView.findViewById<RecyclerView>(ViewIds.historyRV)
                v?.layoutManager = (LinearLayoutManager(
                    activity,
                    LinearLayoutManager.HORIZONTAL,
                    false
                ))
                // folderList is cast to ArrayList, so it must be an ArrayList instance; any other
                // List type throws ClassCastException here.
                adapter = FolderAdapter(
                    activity, folderList as ArrayList<VideoFolderinfo>,
                    activity as PlayerActivityCallback?,
                    folderCallback
                )
                rootView.findViewById<RecyclerView>(ViewIds.historyRV)?.adapter =
                    adapter

                // In this section the shared layout's delete button is hidden and the view-all
                // link is shown.
                rootView.findViewById<ImageView>(ViewIds.deleteHitory)?.visibility =
                    View.GONE

                rootView.findViewById<TextView>(ViewIds.viewall)?.visibility =
                    View.VISIBLE

                rootView.findViewById<TextView>(ViewIds.viewall)?.setOnClickListener {
                    listener?.showAllFolders()
                    val fAwa = AnalyticsUtils.EVENT_FOLDER_VIEW_ALL
                    AnalyticsUtils.sendEvent(activity, fAwa, fAwa, "VIEW_ALL_FOLDER")
                }
            }

            rootView.findViewById<TextView>(ViewIds.viewall)?.let { CrashReporter.styleTextView(it) }

            // adapter was set just above, so the !! holds; the callback then feeds it the current
            // folder list.
            callback(adapter!!)
        }
    }

    /**
     * A row of watched videos shown horizontally; its view-all link opens the full history screen.
     */
    inner class HistoryViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {

        private val rootView = mView

        var adapter: HistoryAdapter? = null

        fun bind(callback: (HistoryAdapter) -> Unit) {
            with(rootView) {
                val v = rootView.findViewById<RecyclerView>(ViewIds.historyRV)
                v?.layoutManager =
                    LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                adapter = HistoryAdapter(
                    activity,
                    videoList,
                    activity as PlayerActivityCallback?,
                    2
                )
                rootView.findViewById<RecyclerView>(ViewIds.historyRV)?.adapter =
                    adapter

                rootView.findViewById<ImageView>(ViewIds.deleteHitory)?.visibility =
                    View.GONE

                rootView.findViewById<TextView>(ViewIds.viewall)?.visibility = View.VISIBLE

                rootView.findViewById<TextView>(ViewIds.viewall)?.let { CrashReporter.styleTextView(it) }

                rootView.findViewById<TextView>(ViewIds.viewall)?.setOnClickListener {
                    val i = Intent(activity, HistoryDetailScreen::class.java)
                    activity?.startActivity(i)
                    val fAwa = AnalyticsUtils.EVENT_HISTORY_VIEW_ALL
                    // This event uses the row's own context rather than the activity.
                    AnalyticsUtils.sendEvent(rootView.context, fAwa, fAwa, "VIEW_ALL")
                }
            }

            callback(adapter!!)
        }
    }

    /**
     * A row of downloaded videos; its view-all link opens the recently added screen with request
     * code 2000.
     */
    inner class DownloadsViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {

        private val rootView = mView

        var adapter: DownloadsAdapter? = null

        fun bind(callback: (DownloadsAdapter) -> Unit) {
            with(rootView) {
                val v = rootView.findViewById<RecyclerView>(ViewIds.historyRV)
                v?.layoutManager =
                    LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                // downloadList is passed as it is, so the child adapter sees the list held at bind
                // time.
                adapter = DownloadsAdapter(
                    downloadList,
                    activity,
                    activity as PlayerActivityCallback?
                )
                rootView.findViewById<RecyclerView>(ViewIds.historyRV)?.adapter =
                    adapter

                rootView.findViewById<ImageView>(ViewIds.deleteHitory)?.visibility =
                    View.GONE

                rootView.findViewById<TextView>(ViewIds.viewall)?.visibility = View.VISIBLE
                rootView.findViewById<TextView>(ViewIds.viewall)
                    ?.let { CrashReporter.styleTextView(it) }

                rootView.findViewById<TextView>(ViewIds.viewall)?.setOnClickListener {
                    activity?.startActivityForResult(
                        Intent(activity, RecentAddActivity::class.java),
                        2000
                    )

                    val fAwa = AnalyticsUtils.EVENT_RECENT_ADDED_VIEW_ALL
                    AnalyticsUtils.sendEvent(activity, fAwa, fAwa, "VIEW_ALL")
                }
            }

            callback(adapter!!)
        }
    }

    /**
     * This class is not inner, so it cannot reach adapter state; it only looks up and registers
     * the ad's asset views.
     */
    private class NativeAdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mvAdMedia: MediaView = view.findViewById(R.id.native_ad_media)
        val tvAdTitle: TextView? = view.findViewById(R.id.native_ad_title)
        private val bodyView: TextView? = view.findViewById(R.id.native_ad_body)
        private val socialView: TextView? = view.findViewById(R.id.native_ad_social_context)
        private val sponsoredView: TextView? = view.findViewById(R.id.native_ad_sponsored_label)
        val btnAdCallToAction: Button? = view.findViewById(R.id.native_ad_call_to_action)

        val unifiedNativeAdView: NativeAdView? = view.findViewById(R.id.ad_view)
        /**
         * Construction throws if the layout lacks the ad view or its icon, because of !!.
         */
        val iconImageView: ImageView = unifiedNativeAdView?.findViewById<ImageView>(R.id.ad_app_icon)!!

        /**
         * Registers the static asset views once per holder; onBindViewHolder registers the
         * call-to-action, icon and media again on every bind.
         */
        init {
            unifiedNativeAdView?.callToActionView = btnAdCallToAction
            unifiedNativeAdView?.bodyView = bodyView
            unifiedNativeAdView?.mediaView = mvAdMedia
            unifiedNativeAdView?.advertiserView = sponsoredView
        }
    }

    /**
     * A row of recently added videos in a horizontal grid; its view-all link opens a video list
     * for a fixed downloads folder.
     */
    inner class RecentVideosViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {

        private val rootView = mView

        var adapter: RecentVideosAdapter? = null

        fun bind(callback: (RecentVideosAdapter) -> Unit) {
            with(rootView) {
                // Follows the same rule as onBindViewHolder: more than five items give two grid
                // rows. onBindViewHolder then sets an equal layout manager again in its callback.
                val size = if (recentVideos!!.size > 5) 2 else 1

                val v = rootView.findViewById<RecyclerView>(ViewIds.historyRV)
                v?.layoutManager =
                    GridLayoutManager(activity, size, LinearLayoutManager.HORIZONTAL, false)
                adapter = RecentVideosAdapter(activity, recentVideos)
                rootView.findViewById<RecyclerView>(ViewIds.historyRV)?.adapter =
                    adapter

                rootView.findViewById<ImageView>(ViewIds.deleteHitory)?.visibility =
                    View.GONE

                rootView.findViewById<TextView>(ViewIds.viewall)?.visibility =
                    View.VISIBLE

                rootView.findViewById<TextView>(ViewIds.viewall)?.setOnClickListener {

                    val intent = Intent(activity, VideoActivity::class.java)
                    // The path is built from the external storage root plus a fixed downloads
                    // subfolder, not from the recent list itself.
                    val extDirR = Environment.getExternalStorageDirectory()
                    intent.putExtra("Path", extDirR.path + "/Download/RocksDownloads/")
                    val title = activity?.resources?.getString(R.string.my_downloads)
                    intent.putExtra("Title", title)
                    activity?.startActivityForResult(
                        intent,
                        2001
                    )
                    activity?.overridePendingTransition(
                        R.anim.scale_to_center,
                        R.anim.push_down_out
                    )
                }

            }
            rootView.findViewById<TextView?>(ViewIds.viewall)
                ?.let { CrashReporter.styleTextView(it) }

            callback(adapter!!)
        }
    }

    /**
     * Styles the two captions, then lets the caller attach the private-files and theme click
     * handlers.
     */
    inner class ThemeViewHolder(mView: View): RecyclerView.ViewHolder(mView) {
        private val rootView = mView

        fun bind(callback: (View) -> Unit) {
            val textViews = arrayOf<TextView>(rootView.findViewById(ViewIds.theme_tv),
                rootView.findViewById(ViewIds.hide_tv))
            CrashReporter.styleTextViews(textViews)
            callback(rootView)
        }
    }
    /**
     * A plain pass-through; all downloader wiring lives in onBindViewHolder.
     */
    inner class DownloaderViewHolder(mView: View): RecyclerView.ViewHolder(mView) {
        private val rootView = mView

        fun bind(callback: (View) -> Unit) {
            callback(rootView)
        }
    }

    /**
     * The whole row is clickable. A click opens a premium screen only if the activity is alive and
     * the user is not already premium.
     */
    inner class PremiumViewHolder(mView: View): RecyclerView.ViewHolder(mView) {
        private val rootView = mView

        fun bind(callback: (View) -> Unit) {
            rootView.setOnClickListener {
                if (AppUtils.isActivityAlive(activity)) {
                    if (!isPremium) {
                        // A flag chooses between the newer premium screen and the downloader
                        // library's premium screen.
                        if (AppUtils.isNewPremiumScreen(activity)) {
                            PremiumPackScreenNot.launch(activity!!)
                        } else {
                            DownloaderUtils.openPremiumScreen(activity)
                        }
                    }
                }
            }
            callback(rootView)
        }
    }

    /**
     * notifyDataSetChanged makes the RecyclerView ask again for the count and view types, so rows
     * appear or vanish as a list becomes empty or non-empty.
     */
    fun setRecentVideos(list: List<VideoFileInfo>?) {
        this.recentVideos = list
        notifyDataSetChanged()
    }

    /**
     * Same as above for downloads; passing null makes the next count or type lookup throw at its
     * !!.
     */
    fun setDownloadList(list: List<VideoFileInfo>?) {
        this.downloadList = list
        notifyDataSetChanged()
    }

    /**
     * Only adapter position 1 (the value of viewTypeVideos) is redrawn, and the count is not read
     * again. For a non-premium user, that position is where the video row sits.
     */
    fun setVideoList(videoList: List<VideoFileInfo>) {
        this.videoList = videoList
        notifyItemChanged(viewTypeVideos)
    }

    /**
     * Replaces the folder list and redraws every row; the new list must be an ArrayList because
     * FolderViewHolder casts it.
     */
    fun setFolderList(folderList: List<VideoFolderinfo>) {
        this.folderList = folderList
        notifyDataSetChanged()
    }
}
