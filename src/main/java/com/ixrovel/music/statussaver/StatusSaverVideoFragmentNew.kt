/*
 * Shows the status videos of the selected messaging app in a three-column grid. Users can filter,
 * sort, share and save them into the statuses storage folder, and the empty state shows a native
 * ad or cross promos. Loading runs through the view model's LiveData into onVideosChanged, which
 * copies the list, sorts it newest first, keeps it in allFiles and marks entries already present
 * in the saved folder. applyFilters derives filteredList from allFiles and pushes copies to the
 * view model and the adapter. Each save sets isSavedInStatus by file_name in allFiles,
 * filteredList and the view model list, so the counts and the parent's save-all button stay
 * consistent. onCreate prepares the view model and ad state, onCreateView inflates the binding and
 * ad views, and onActivityCreated builds the grid and starts the first load.
 */
package com.ixrovel.music.statussaver

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.velvodor.fenster.activity.MyApplication
import com.velvodor.fenster.model.RootHelper
import com.velvodor.fenster.model.VideoFileInfo
import com.velvodor.fenster.pipad.PipAd
import com.zenlalin.adsengine.cp_ads.model.CpPromo
import com.zenlalin.adsengine.cp_ads.CrossPromoManager
import com.ixrovel.music.fragments.VideolistViewModel
import com.ixrovel.music.savestatuses.CopyMultipleFiles
import com.ixrovel.music.savestatuses.ICopyFilesListener
import com.ixrovel.music.utils.FirebaseAnalyticsUtils
import com.ixrovel.music.videoplayer.PrivateVideoActivity
import com.ixrovel.music.videoplayer.databinding.FragmentStatusSaverVideoFragementNewBinding
import com.ixrovel.photosgallery.utils.Utils
import com.ixrovel.themelibrary.AllowFolderBottomSheet
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.NativeAdLoadUtils
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.SmallNativeAdManager
import com.ixrovel.themelibrary.StatusSelectionHost
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.applyPressEffect
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import com.ixrovel.themelibrary.logException
import com.ixrovel.themelibrary.statussaver.StatusSettingsStore
import com.ixrovel.themelibrary.ui.RoundCornerImageView
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Gets save taps from the adapter through OnSaveClickListener, copy results through
 * ICopyFilesListener and move results through IMovedFilelistener. The host activity must implement
 * OnStatusSaverVideoFragmentInteractionListener, or onAttach throws.
 */
class StatusSaverVideoFragmentNew : androidx.fragment.app.Fragment(), OnSaveClickListener, ICopyFilesListener,
    VideoStatusAdapterNew.FragmentInteractionListener, IMovedFilelistener {

    /**
     * Created in onCreate. It holds the list the grid shows (getVideoList) and a backup list that
     * applyFilterSettings falls back on.
     */
    internal var viewModel: VideolistViewModel? = null
    internal var adapter: VideoStatusAdapterNew? = null

    /**
     * Set just before a messaging app is launched. onResume reads it, clears it and reloads the
     * status list once when the user comes back.
     */
    private var launchingWhatsApp = false
    private var interactionListener: OnStatusSaverVideoFragmentInteractionListener? = null
    private var layoutAnimation: LayoutAnimationController? = null

    /**
     * Number of video files found in the statuses storage folder. It is written from IO coroutines
     * and read on the main thread by viewModelBadgeUpdate.
     */
    private var badgeCount = 0
    internal var pendingCount: Int = 0

    internal var binding: FragmentStatusSaverVideoFragementNewBinding? = null

    private var lastAction: String = ""

    private var cartBadgeView: TextView? = null

    internal var nativeAd: NativeAd? = null
    internal var promos: List<CpPromo>? = null
    private var adView: NativeAdView? = null
    private var adTitleView: TextView? = null
    private var adCtaView: Button? = null
    private var adIconView: RoundCornerImageView? = null
    private var mediaView: MediaView? = null
    /**
     * Reason string sent with cross-promo loading. It is forwarded to the adapter through
     * setSource and to StatusCrossPromo.showCrossPromo, and it is replaced in onCrossPromosLoaded.
     */
    internal var adLoadReason: String = "load_failed"
    /**
     * True while a doOnClose callback is registered on an open gate, so repeated updateSaveAllUi
     * calls register only one callback.
     */
    private var adLoading = false

    /**
     * Last list produced by applyFilters, or the list handed in through updateFilteredList.
     */
    internal var filteredList: List<VideoFileInfo?>? = null

    /**
     * Full, unfiltered, newest-first copy of the last observed list. It stays null until the first
     * load finishes or applyFilterSettings seeds it from the backup list.
     */
    internal var allFiles: ArrayList<VideoFileInfo>? = null

    /**
     * Filter thresholds. A value of 0, or false for notSavedOnly, turns that filter off.
     */
    internal var minSizeBytes: Long = 0
    internal var modifiedAfterMillis: Long = 0
    internal var notSavedOnly: Boolean = false

    /**
     * A single observer instance, so each loadStatusVideos call attaches the same callback to the
     * returned LiveData.
     */
    private val dataObserver = Observer<List<VideoFileInfo>> { onVideosChanged(it) }

    /**
     * Posts the badge update to the main thread, because refreshCartCount and
     * markSavedFilesFromStorage call it from IO coroutines.
     */
    private fun updateBadge() {
        CoroutineScope(Dispatchers.Main).launch {
            viewModelBadgeUpdate()
        }
    }

    /**
     * Does nothing until onCreateOptionsMenu has found the badge view. A count of 0 hides the
     * badge; for example, a count of 5 shows the text "5". Visibility is only written when it
     * actually changes.
     */
    private fun viewModelBadgeUpdate() {
        if (cartBadgeView != null) {
            if (badgeCount == 0) {
                if (cartBadgeView?.visibility != View.GONE) cartBadgeView?.visibility =
                    View.GONE
            } else {
                cartBadgeView?.text = "" + badgeCount
                if (cartBadgeView?.visibility != View.VISIBLE) cartBadgeView?.visibility =
                    View.VISIBLE
            }
        }
    }

    /**
     * Decides what fills the empty-state ad area. While the gate exists and is still open, it
     * registers onAdGateClosed once and returns. Otherwise, promos with no native ad show the
     * cross promo and hide adView. Otherwise the promo frame is cleared: if
     * StatusCrossPromo.showNativeAd reports true, the built-in adView is hidden; if it does not, a
     * native ad is bound into adView by hand; with no ad at all, adView is hidden.
     */
    internal fun updateSaveAllUi() {
        val gate = PipAd.getGate(activity)
        if (gate != null && !gate.isClosed()) {
            if (!adLoading) {
                adLoading = true
                gate.doOnClose { onAdGateClosed() }
            }
            return
        }
        when {
            nativeAd == null && !promos.isNullOrEmpty() -> {
                adView?.visibility = View.GONE
                activity?.let {
                    StatusCrossPromo.showCrossPromo(
                        binding?.root, it, promos, adLoadReason
                    )
                }
            }
            else -> {
                StatusCrossPromo.clearCpFrame(binding?.root)
                if (nativeAd != null && activity?.let {
                        StatusCrossPromo.showNativeAd(
                            binding?.root, it, nativeAd ?: return@let false
                        )
                    } == true) {
                    adView?.visibility = View.GONE
                } else if (nativeAd != null) {
                    adView?.visibility = View.VISIBLE
                    adTitleView?.text = nativeAd?.headline
                    adCtaView?.text = nativeAd?.callToAction
                    adView?.headlineView = adTitleView
                    adView?.callToActionView = adCtaView
                    adView?.iconView = adIconView
                    // The AdChoices view is attached only when the ad carries adChoicesInfo.
                    adView?.findViewById<AdChoicesView>(
                        com.ixrovel.themelibrary.R.id.native_ad_choices
                    )?.let { choicesView ->
                        if (nativeAd?.adChoicesInfo != null) {
                            adView?.adChoicesView = choicesView
                        }
                    }
                    mediaView?.visibility = View.VISIBLE
                    if (nativeAd?.icon?.drawable != null) {
                        (adView?.iconView as ImageView).setImageDrawable(
                            nativeAd?.icon?.drawable
                        )
                        adView?.iconView?.visibility = View.VISIBLE
                    } else {
                        adView?.iconView?.visibility = View.GONE
                    }
                    // The ad is registered only after the headline, call-to-action, icon and
                    // AdChoices views are assigned to adView.
                    adView?.registerNativeAd(nativeAd!!, mediaView)
                } else {
                    adView?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Clears adLoading so that a later open gate can register again. It skips the rebuild if the
     * fragment is no longer added, and it only refreshes the ad area while the empty state is
     * visible.
     */
    private fun onAdGateClosed() {
        adLoading = false
        if (!isAdded) return
        if (binding?.zrpScrollView?.visibility == View.VISIBLE) updateSaveAllUi()
    }

    /**
     * Hides the loading animation and the adapter progress at once. Sorting and saved-file marking
     * run on IO, working on a new ArrayList so the observed list is left unsorted. Visibility is
     * chosen on the main thread from the raw list, before the IO work finishes. An empty or null
     * list also refreshes the badge, shows the ad area and tells the parent fragment.
     */
    private fun onVideosChanged(videos: List<VideoFileInfo>?) {
        dismissDialog()
        adapter?.dismissProgress()
        lifecycleScope.launch(Dispatchers.IO) {
            val files = videos?.let { ArrayList(it) }
            sortVideoFilesList(files)
            allFiles = files
            markSavedFilesFromStorage()
            updatePlayerObserverList(files)
        }
        if (!videos.isNullOrEmpty()) {
            binding?.zrpScrollView?.visibility = View.GONE
            binding?.statusList?.visibility = View.VISIBLE
        } else {
            refreshCartCount()
            binding?.zrpScrollView?.visibility = View.VISIBLE
            updateSaveAllUi()
            binding?.statusList?.visibility = View.GONE
            (parentFragment as? StatusImgVideoFragment)?.updateSaveAllButton()
            (parentFragment as? StatusImgVideoFragment)?.onStatusesEmpty()
        }
    }

    /**
     * Skips loading when a native ad or promos are already present. The result arrives
     * asynchronously in onCrossPromosLoaded.
     */
    internal fun showCrossPromo(reason: String) {
        val act = activity ?: return
        if (nativeAd != null || !promos.isNullOrEmpty()) return
        StatusCrossPromo.loadPromos(act, lifecycleScope, reason) { loaded ->
            onCrossPromosLoaded(reason, loaded)
        }
    }

    /**
     * Drops the result if the activity is gone or a native ad arrived in the meantime, so a native
     * ad takes priority over promos.
     */
    private fun onCrossPromosLoaded(reason: String, loaded: List<CpPromo>) {
        if (!ThemeUtils.isActivityAlive(activity) || nativeAd != null) return
        promos = loaded
        adLoadReason = reason
        pushAdapterData()
        if (binding?.zrpScrollView?.visibility == View.VISIBLE) updateSaveAllUi()
    }

    /**
     * Sends the current promos and reason to the adapter and redraws every row, because promo
     * cards sit among the grid items.
     */
    private fun pushAdapterData() {
        val c = adapter ?: return
        c.setPromos(promos)
        c.setSource(adLoadReason)
        c.notifyDataSetChanged()
    }

    /**
     * Counts the video files in the statuses storage folder on IO. updateBadge is called even when
     * the path or context is missing, in which case the previous count is shown again.
     */
    internal fun refreshCartCount() {
        CoroutineScope(Dispatchers.IO).launch {
            if (!ThemeUtils.isActivityAlive(activity)) return@launch
            val savePath = StorageUtils.getStatusesStorageDir(activity)?.path
            if (savePath != null && context != null) {
                val savedVideos = RootHelper.getVideoFilesListFromFolderPath(context, savePath)
                badgeCount = savedVideos.size
            }
            updateBadge()
        }
    }

    /**
     * The grid has three columns. The span lookup returns 3 for view types 2, 3, 4 and 40, so
     * those rows fill the full width, and 1 for everything else. showDialog runs before
     * loadStatusVideos, so the animation stays up until onVideosChanged hides it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding?.statusList?.layoutManager = GridLayoutManager(context, 3)
        (binding?.statusList?.layoutManager as? GridLayoutManager)?.spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Ad and promo cards take the full row
                    return when (adapter?.getItemViewType(position)) {
                        2, 4, 3, 40 -> 3
                        else -> 1
                    }
                }
            }

        setHasOptionsMenu(true)
        showDialog()
        refreshCartCount()
        loadStatusVideos()

        binding?.whatsappButton.applyPressEffect()
        binding?.whatsappButton?.setOnClickListener {
            onOpenWhatsappClick(it)
        }
    }

    /**
     * Opens WhatsApp when it is the selected app, and WhatsApp Business otherwise.
     */
    private fun onOpenWhatsappClick(view: View) {
        if (ThemeUtils.isWhatsAppSelected(activity)) {
            openWhatsapp()
            return
        }
        openWhatsappBusiness()
    }

    /**
     * Rebuilds filteredList from allFiles and returns if nothing has loaded yet. A file with no
     * size counts as 0 bytes, so it is dropped whenever minSizeBytes is above 0. For example, with
     * minSizeBytes 1000000, a 500000-byte video is skipped. The view model, the adapter and
     * filteredList each get their own list instance.
     */
    internal fun applyFilters() {
        val source = allFiles ?: return
        val filtered = ArrayList<VideoFileInfo>()
        for (file in source) {
            val size = file.fileInfo?.size ?: 0L
            if (minSizeBytes > 0 && size < minSizeBytes) continue
            if (modifiedAfterMillis > 0 && file.createdTime < modifiedAfterMillis) continue
            if (notSavedOnly && file.isSavedInStatus) continue
            filtered.add(file)
        }
        viewModel?.setVideoList(ArrayList(filtered))
        filteredList = filtered
        adapter?.updateFiles(ArrayList(filtered))

        binding?.zrpScrollView?.visibility = if (filtered.isEmpty()) View.VISIBLE else View.GONE
        binding?.statusList?.visibility = if (filtered.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Stores the thresholds and, before anything has loaded, seeds allFiles from the view model's
     * backup list so filtering has a source.
     */
    fun applyFilterSettings(minSize: Long, modifiedAfter: Long, hideSaved: Boolean) {
        minSizeBytes = minSize
        modifiedAfterMillis = modifiedAfter
        notSavedOnly = hideSaved
        if (allFiles == null) {
            allFiles = viewModel?.getBackupList()?.let { ArrayList(it) }
        }
        applyFilters()
    }

    fun updateFilteredList(list: List<VideoFileInfo?>?) {
        filteredList = list
    }

    /**
     * On Android R and above, the selected videos' content URIs are shared; below R, their file
     * paths are shared. Entries without a URI or path are skipped. Any exception during sharing
     * shows the same error toast as an empty selection.
     */
    fun shareSelectedVideos() {
        val act = activity ?: return
        val selected = adapter?.getSelectedItems() ?: emptyList()
        if (selected.isEmpty()) {
            Toasty.error(
                act,
                getString(com.ixrovel.themelibrary.R.string.slect_share_not),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        try {
            if (ThemeUtils.isAndroidROrAbove()) {
                val uris = ArrayList<Uri>()
                for (file in selected) {
                    val uri = file?.uri
                    if (uri != null) uris.add(uri)
                }
                Utils.shareUris(act, uris, "video/*")
                return
            }
            val paths = ArrayList<String>()
            for (file in selected) {
                val path = file?.file_path
                if (path != null) paths.add(path)
            }
            Utils.shareFiles(act, paths, "video/*")
        } catch (e: Exception) {
            Toasty.error(
                act,
                getString(com.ixrovel.themelibrary.R.string.slect_share_not),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Copies one video and passes its position, so onFilesCopied can redraw just that cell. The
     * copy only starts when the storage folder resolves. The saved flag is then set on the tapped
     * item and on every list entry with the same file_name, and the parent refreshes its save-all
     * button.
     */
    override fun onSaveClick(videoFileInfo: VideoFileInfo, position: Int) {
        if (!ThemeUtils.isActivityAlive(activity)) return
        val savePath = StorageUtils.getStatusesStorageDir(activity)?.path
        if (savePath != null) {
            val list = ArrayList<VideoFileInfo>()
            list.add(videoFileInfo)
            CopyMultipleFiles(activity, savePath, list, this, false, position, false)
                .executeForActivityLifeCycle(activity)
        }
        StatusSettingsStore.putLong(requireActivity(), "status_scr_new_tag", 1L)
        videoFileInfo.isSavedInStatus = true
        allFiles?.firstOrNull { it.file_name == videoFileInfo.file_name }?.isSavedInStatus = true
        filteredList?.firstOrNull { it?.file_name == videoFileInfo.file_name }?.isSavedInStatus = true
        viewModel?.getVideoList()
            ?.firstOrNull { it?.file_name == videoFileInfo.file_name }?.isSavedInStatus = true
        (parentFragment as? StatusImgVideoFragment)?.updateSaveAllButton()
    }

    /**
     * The private folder path comes from the scoped variant when
     * ThemeUtils.useScopedPrivateStorage is true, and from the activity-based variant otherwise.
     */
    private fun openPrivateVideos() {
        val i = Intent(context, PrivateVideoActivity::class.java)
        if (ThemeUtils.useScopedPrivateStorage(activity)) {
            i.putExtra("Path", StorageUtils.getPrivateVideoStorageDirR().path)
        } else {
            i.putExtra("Path", StorageUtils.getPrivateVideoStorageDir(activity).path)
        }
        i.putExtra("Title", getString(com.ixrovel.themelibrary.R.string.private_space))
        activity?.startActivity(i)
        FirebaseAnalyticsUtils.sendEvent(
            context,
            "PRIVATE_VIDEO_LOCK", "PRIVATE_VIDEO_LOCK_TAP"
        )
    }

    /**
     * Picks the status folder: STATUS_PATH when WhatsApp is selected, otherwise the business path,
     * using its newer variant on Android R and above. It observes with viewLifecycleOwner, so it
     * must run while the fragment's view exists.
     */
    private fun loadStatusVideos() {
        val whatsAppStatusPath = when {
            ThemeUtils.isWhatsAppSelected(activity) -> StorageUtils.STATUS_PATH
            ThemeUtils.isAndroidROrAbove() -> StorageUtils.BUSINESS_WP_PATH_NEW
            else -> StorageUtils.BUSINESS_WP_PATH
        }
        viewModel
            ?.loadVideos(
                null,
                whatsAppStatusPath,
                false,
                "COMING_FROM_STATUSES",
                false,
                false,
                0L,
                activity,
                false,
                false
            )
            ?.observe(viewLifecycleOwner, dataObserver)
    }

    /**
     * Loads on IO. The ad unit comes from remote config and falls back to the string resource when
     * that value is empty. Results go to StatusSaverLoadNativeAdsCallback, and any throwable is
     * swallowed.
     */
    private fun loadNativeAds() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                var adUnit: String? = RemotConfigUtils.getStatusNativeAdUnitId(activity)
                if (TextUtils.isEmpty(adUnit)) adUnit = getString(com.ixrovel.themelibrary.R.string.native_ad_unit_id)
                NativeAdLoadUtils().loadNativeAd(adUnit!!, StatusSaverLoadNativeAdsCallback(this@StatusSaverVideoFragmentNew))
            } catch (e: Throwable) { }
        }
    }

    /**
     * Runs on IO from onVideosChanged. It refreshes badgeCount from the saved folder, then marks a
     * video as saved when any saved file's name contains the video's file name. For example, a
     * saved "a_clip.mp4" marks a video named "clip.mp4". The loop runs over a copy of the list,
     * but the flags are set on the shared element objects.
     */
    internal fun markSavedFilesFromStorage() {
        if (!ThemeUtils.isActivityAlive(activity)) return
        val savePath = StorageUtils.getStatusesStorageDir(activity)?.path ?: return
        val savedVideos = RootHelper.getVideoFilesListFromFolderPath(context, savePath)
        badgeCount = savedVideos.size
        // With no view model list the method returns here, so the badge is not updated on this
        // path.
        val videoList = viewModel?.getVideoList()?.let { ArrayList<VideoFileInfo?>(it) } ?: return

        for (video in videoList) {
            for (saved in savedVideos) {
                if (saved?.file_name.orEmpty().contains(video?.file_name.orEmpty())) {
                    video?.isSavedInStatus = true
                    break
                }
            }
        }
        updateBadge()
    }

    /**
     * When the user is not premium and the device is offline, only cross promos load and the
     * native ad is never requested. Otherwise non-premium users first get a cached ad from
     * MyApplication or SmallNativeAdManager, fall back to promos while no ad is cached, and start
     * a fresh ad load. Premium users get neither.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProviders.of(this).get(VideolistViewModel::class.java)
        layoutAnimation =
            AnimationUtils.loadLayoutAnimation(
                context,
                com.ixrovel.themelibrary.R.anim.layout_animation
            )

        launchingWhatsApp = false

        val act = activity
        if (!ThemeUtils.isPremiumUser(act) && act != null && !CrossPromoManager.isOnline(act)) {
            Log.d("CpAdsEngine", "${StatusSaverVideoFragmentNew::class.java.simpleName}: offline, showing only Cross Promos.")
            showCrossPromo("offline")
            return
        }

        if (!ThemeUtils.isPremiumUser(activity)) {
            nativeAd = MyApplication.getNativeAd() ?: SmallNativeAdManager.getCachedNativeAd()
            if (nativeAd == null) showCrossPromo("loading")
            loadNativeAds()
        }
    }

    /**
     * The saved-videos item uses a custom action view holding the badge. Its click listener
     * forwards to onOptionsItemSelected, because clicks on a custom action view are not delivered
     * as menu-item selections.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(com.ixrovel.music.videoplayer.R.menu.whats_saver_menu, menu)
        val menuItem = menu.findItem(com.ixrovel.music.videoplayer.R.id.action_savedVideos)
        val actionView = menuItem.actionView

        cartBadgeView = actionView?.findViewById<View>(com.ixrovel.themelibrary.R.id.cart_badge) as TextView
        updateBadge()

        actionView?.setOnClickListener { view ->
            onCartMenuClick(menuItem, view)
        }
    }

    private fun onCartMenuClick(item: MenuItem?, view: View) {
        onOptionsItemSelected(item!!)
    }

    /**
     * The ad views are looked up by id from two resource packages. adView starts hidden until
     * updateSaveAllUi decides what to show, and the loading animation starts playing here.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentStatusSaverVideoFragementNewBinding.inflate(inflater, container, false)

        adView = (binding?.root)?.findViewById(ralsalix.loremar.lmvideodownloader.R.id.ad_view)
        mediaView = (binding?.root)?.findViewById(ralsalix.loremar.lmvideodownloader.R.id.native_ad_media)
        adTitleView = (binding?.root)?.findViewById(ralsalix.loremar.lmvideodownloader.R.id.native_ad_title)
        adCtaView = (binding?.root)?.findViewById(ralsalix.loremar.lmvideodownloader.R.id.native_ad_call_to_action)
        adIconView = (binding?.root)?.findViewById(com.ixrovel.themelibrary.R.id.ad_app_icon)

        adView?.callToActionView = adCtaView

        adView?.visibility = View.GONE

        binding?.lotteAnimation?.setAnimation(com.ixrovel.themelibrary.R.raw.lotte)
        binding?.lotteAnimation?.playAnimation()

        return binding?.root
    }

    /**
     * Every later use of binding is null-safe, so callbacks that arrive after this point leave the
     * UI untouched.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        interactionListener = null
        dismissDialog()
    }

    private fun dismissDialog() {
        binding?.lotteAnimation?.visibility = View.GONE
    }

    /**
     * An ActivityNotFoundException is logged instead of being shown to the user.
     */
    private fun openSavedVideos() {
        try {
            com.ixrovel.themelibrary.FirebaseAnalyticsUtils.sendEventWithParams(
                context,
                "WhatsappVideoSaver_Top_DownloadIcon",
                "WhatsappVideoSaver_Top_DownloadIcon",
                "WhatsappVideoSaver_Top_DownloadIcon"
            )
            SavedStatusTabActivity.start(activity)
        } catch (ex: ActivityNotFoundException) {
            logException(Throwable("Issue in opening Video Activity", ex))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            com.ixrovel.music.videoplayer.R.id.action_savedVideos -> {
                openSavedVideos()
            }

            // Under scoped storage with no stored HIDER_URI, folder access is requested first, and
            // onActivityResult stores the granted tree under request code 111111. Otherwise the
            // private videos open directly.
            com.ixrovel.music.videoplayer.R.id.action_lock -> {

                lastAction = "LOCK_SCREEN"
                val uri = AppThemePrefrences.getString(activity, "HIDER_URI", null)
                if (ThemeUtils.useScopedPrivateStorage(activity) && uri == null) {
                    if (activity != null && ThemeUtils.isActivityAlive(activity)) {
                        AllowFolderBottomSheet.show(
                            requireActivity(), true, listener = null
                        )
                    }
                } else {
                    openPrivateVideos()
                }
                com.ixrovel.themelibrary.FirebaseAnalyticsUtils.sendEventWithParams(
                    context,
                    "BTN_PrivateVideos",
                    "Coming_From",
                    "WhatsappVideoSaver"
                )
            }

            android.R.id.home -> {
                requireActivity().finish()
            }
        }
        // Every branch ends by returning the superclass result.
        return super.onOptionsItemSelected(item)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is OnStatusSaverVideoFragmentInteractionListener) {
            interactionListener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    private fun showDialog() {
        binding?.lotteAnimation?.visibility = View.VISIBLE
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, which leads
     * to the error toast. launchingWhatsApp is set before this check, so it stays true after a
     * failure and the next onResume still reloads.
     */
    private fun openWhatsapp() {
        try {
            launchingWhatsApp = true
            val pm = requireContext().packageManager
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            val launchIntent = pm.getLaunchIntentForPackage("com.whatsapp")
            if (launchIntent != null) {
                startActivity(launchIntent)
                return
            }

        } catch (e: PackageManager.NameNotFoundException) {
            Toasty.error(
                requireContext(),
                getString(com.ixrovel.themelibrary.R.string.wp_app_not_installed),
                Toast.LENGTH_SHORT
            ).show()
            e.printStackTrace()
        } catch (e: Exception) {
            Toasty.error(
                requireContext(),
                getString(com.ixrovel.themelibrary.R.string.wp_app_not_installed),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Runs its work only after a messaging app was launched. It shows the list and the loading
     * animation again and reloads, and the animation stays until onVideosChanged hides it.
     */
    override fun onResume() {
        super.onResume()
        if (launchingWhatsApp) {
            launchingWhatsApp = false
            binding?.zrpScrollView?.visibility = View.GONE
            binding?.statusList?.visibility = View.VISIBLE
            showDialog()
            loadStatusVideos()
        }
    }

    /**
     * Same flow as openWhatsapp, aimed at the business app package.
     */
    private fun openWhatsappBusiness() {
        try {
            launchingWhatsApp = true
            val pm = requireContext().packageManager
            pm.getPackageInfo("com.whatsapp.w4b", PackageManager.GET_ACTIVITIES)
            val launchIntent = pm.getLaunchIntentForPackage("com.whatsapp.w4b")
            if (launchIntent != null) {
                startActivity(launchIntent)
                return
            }

        } catch (e: PackageManager.NameNotFoundException) {
            Toasty.error(
                requireContext(),
                getString(com.ixrovel.themelibrary.R.string.wp_app_not_installed),
                Toast.LENGTH_SHORT
            ).show()
            e.printStackTrace()
        } catch (e: Exception) {
            Toasty.error(
                requireContext(),
                getString(com.ixrovel.themelibrary.R.string.wp_app_not_installed),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Prefers the unfiltered allFiles, then the view model list, then filteredList, and returns 0
     * when all are null.
     */
    fun getVideoCount(): Int {
        val list = allFiles ?: viewModel?.getVideoList() ?: filteredList
        return list?.size ?: 0
    }

    fun getUnsavedSelectedCount(): Int {
        return adapter?.getSelectedItems()?.count { it != null && !it.isSavedInStatus } ?: 0
    }

    /**
     * Prefers the displayed view model list. A null entry counts as unsaved, so [saved, unsaved,
     * null] gives 2.
     */
    fun getUnsavedCount(): Int {
        val list = viewModel?.getVideoList() ?: allFiles ?: filteredList
        return list?.count { it?.isSavedInStatus != true } ?: 0
    }

    /**
     * A position of -1 marks a bulk copy, as passed by saveAllVideos and saveSelectedVideos; all
     * saved positions are then cleared and the whole grid redraws. Any other position removes that
     * one entry and redraws its cell through adapterPositionOf. The toast is skipped when fromAll
     * is true. The badge, the host screen, the parent button and the options menu are refreshed in
     * every case.
     */
    override fun onFilesCopied(
        noOfFiles: Int,
        position: Int,
        positionInAdapter: Int,
        fromAll: Boolean
    ) {
        if (adapter?.getActionMode() != null) adapter?.getActionMode()?.finish()
        if (position != -1) {
            adapter?.getSavedPositions()?.remove(position)
            adapter?.let { it.notifyItemChanged(it.adapterPositionOf(position)) }
        } else {
            adapter?.getSavedPositions()?.clear()
            adapter?.notifyDataSetChanged()
        }

        if (!fromAll) {
            context?.let {
                Toasty.success(
                    it,
                    getString(com.ixrovel.themelibrary.R.string.wp_files_saved_local, noOfFiles.toString())
                )
                    .show()
            }
        }
        refreshCartCount()
        (activity as? StatusSaverScreenNew)?.refreshSavedStatuses()
        (parentFragment as? StatusImgVideoFragment)?.updateSaveAllButton()
        requireActivity().invalidateOptionsMenu()
    }

    override fun onFilesMoved(failedList: ArrayList<String>?, isForTrash: Boolean) {
        // The video move tasks report the moved data indices through this list.
        val posList = (failedList as ArrayList<*>?)?.filterIsInstance<Int>()
        if (adapter?.getActionMode() != null) adapter?.getActionMode()?.finish()
        try {
            // Only a non-empty index list changes data. Removing in descending order keeps the
            // earlier indices valid; for example, [1, 4] removes index 4 and then index 1.
            if (posList != null && posList.size > 0) {
                for (i in posList.sortedDescending()) {
                    viewModel?.getVideoList()?.removeAt(i)
                }
                adapter?.updateFiles(viewModel?.getVideoList())
                if (context != null) {
                    val message = context?.resources?.getString(com.ixrovel.themelibrary.R.string.move_video)
                    val toast = Toasty.success(
                        requireContext(),
                        "${posList.size} $message",
                        Toast.LENGTH_SHORT,
                        true
                    )
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 150)
                    toast.show()
                }
                // A non-empty remaining list keeps the grid shown; otherwise the code falls
                // through to the empty-state view. Both paths refresh the badge.
                if (viewModel != null && viewModel?.getVideoList() != null) {
                    if ((viewModel?.getVideoList()?.size)!! > 0) {
                        binding?.zrpScrollView?.visibility = View.GONE
                        binding?.statusList?.visibility = View.VISIBLE
                        refreshCartCount()
                        return
                    }
                }
                binding?.zrpScrollView?.visibility = View.VISIBLE
                binding?.statusList?.visibility = View.GONE
                refreshCartCount()
            }
        } catch (e: Exception) {
            logException(Throwable("On Moved file Error", e))
        }
    }

    /**
     * For 111111, only the read and write grant flags from the result are persisted, and the tree
     * URI is stored under HIDER_URI. A cancelled result, a missing URI, an invalid tree or a
     * device below Android R all go to onFolderAccessDenied. Code 890 with RESULT_OK reloads the
     * videos.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 111111) {
            if (resultCode == Activity.RESULT_OK && data != null && data.data != null && ThemeUtils.isAndroidROrAbove()
                && ThemeUtils.isValidTreeUri(data.data, activity)
            ) {
                val uri = data.data
                if (uri != null) {
                    val flags: Int =
                        data.flags and (Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    activity?.contentResolver?.takePersistableUriPermission(uri, flags)
                    AppThemePrefrences.putString(activity, "HIDER_URI", uri.toString())
                }
            } else {
                ThemeUtils.onFolderAccessDenied(activity, true)
            }
        }
        if (requestCode == 890 && resultCode == Activity.RESULT_OK) {
            loadStatusVideos()
        }
    }

    /**
     * Lets the host trigger a reload safely from outside the fragment's own lifecycle callbacks.
     */
    fun reloadIfAdded() {
        if (!isAdded || !ThemeUtils.isActivityAlive(activity)) return
        loadStatusVideos()
    }

    /**
     * Prefers allFiles, so active filters do not limit what is saved. The unsaved items are
     * flagged in every list by file_name and the UI is refreshed before the copy starts. The copy
     * uses position -1, so onFilesCopied treats it as a bulk save. The success toast is shown
     * right after the copy is queued.
     */
    fun saveAllVideos() {
        val source = allFiles ?: viewModel?.getVideoList() ?: filteredList
        if (source.isNullOrEmpty()) {
            Toast.makeText(
                activity,
                getString(com.ixrovel.themelibrary.R.string.wp_please_wait_loading),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        val unsaved = ArrayList<VideoFileInfo>()
        for (file in source) {
            if (file != null && !file.isSavedInStatus) unsaved.add(file)
        }
        if (unsaved.isEmpty()) {
            Toasty.success(requireContext(), getString(com.ixrovel.themelibrary.R.string.wp_already_saved)).show()
            return
        }
        for (file in unsaved) file.isSavedInStatus = true
        filteredList?.forEach { info ->
            if (info != null && unsaved.any { it.file_name == info.file_name }) info.isSavedInStatus = true
        }
        viewModel?.getVideoList()?.forEach { info ->
            if (info != null && unsaved.any { it.file_name == info.file_name }) info.isSavedInStatus = true
        }
        allFiles?.forEach { info ->
            if (unsaved.any { it.file_name == info.file_name }) info.isSavedInStatus = true
        }
        adapter?.getSavedPositions()?.clear()
        adapter?.notifyDataSetChanged()
        (parentFragment as? StatusImgVideoFragment)?.updateSaveAllButton()
        (activity as? StatusSaverScreenNew)?.refreshSavedStatuses()
        // When the storage folder does not resolve, the method ends here, after the flags and UI
        // have already been updated.
        val savePath = StorageUtils.getStatusesStorageDir(activity)?.path ?: return
        CopyMultipleFiles(activity, savePath, unsaved, this, false, -1, true)
            .executeForActivityLifeCycle(activity)
        Toasty.success(requireContext(), getString(com.ixrovel.themelibrary.R.string.wp_saved_successfully)).show()
        StatusSettingsStore.putLong(requireActivity(), "status_scr_new_tag", 1L)
        com.ixrovel.themelibrary.FirebaseAnalyticsUtils.sendEventWithParams(
            context,
            "No._Of_VideoStatus_Downloaded",
            "No._Of_VideoStatus_Downloaded",
            "No._Of_VideoStatus_Downloaded"
        )
    }

    /**
     * Same flow as saveAllVideos, but it starts from the adapter's current selection. Every path
     * past the empty-selection check ends by clearing the selection through refreshSavedStatuses,
     * including the case where everything was already saved.
     */
    fun saveSelectedVideos() {
        if (!isAdded) return
        val act = activity ?: return
        val selected = adapter?.getSelectedItems() ?: emptyList()
        if (selected.isEmpty()) {
            Toasty.warning(
                requireContext(),
                getString(com.ixrovel.themelibrary.R.string.wp_no_item_selected),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        val unsaved = ArrayList<VideoFileInfo>()
        for (file in selected) {
            if (file != null && !file.isSavedInStatus) unsaved.add(file)
        }
        if (unsaved.isEmpty()) {
            Toasty.success(requireContext(), getString(com.ixrovel.themelibrary.R.string.wp_already_saved)).show()
            refreshSavedStatuses()
            return
        }
        for (file in unsaved) file.isSavedInStatus = true
        filteredList?.forEach { info ->
            if (info != null && unsaved.any { it.file_name == info.file_name }) info.isSavedInStatus = true
        }
        viewModel?.getVideoList()?.forEach { info ->
            if (info != null && unsaved.any { it.file_name == info.file_name }) info.isSavedInStatus = true
        }
        allFiles?.forEach { info ->
            if (unsaved.any { it.file_name == info.file_name }) info.isSavedInStatus = true
        }
        adapter?.getSavedPositions()?.clear()
        adapter?.notifyDataSetChanged()
        (parentFragment as? StatusImgVideoFragment)?.updateSaveAllButton()
        (act as? StatusSaverScreenNew)?.refreshSavedStatuses()
        val savePath = StorageUtils.getStatusesStorageDir(act)?.path
        if (savePath != null) {
            CopyMultipleFiles(act, savePath, unsaved, this, false, -1, true)
                .executeForActivityLifeCycle(act)
            Toasty.success(requireContext(), getString(com.ixrovel.themelibrary.R.string.wp_saved_successfully)).show()
            StatusSettingsStore.putLong(requireActivity(), "status_scr_new_tag", 1L)
            com.ixrovel.themelibrary.FirebaseAnalyticsUtils.sendEventWithParams(
                context,
                "No._Of_VideoStatus_Downloaded",
                "No._Of_VideoStatus_Downloaded",
                "No._Of_VideoStatus_Downloaded"
            )
        }
        refreshSavedStatuses()
    }

    fun selectAllVideos(select: Boolean) {
        adapter?.selectAll(select)
    }

    /**
     * Only clears the adapter's selection. Despite its name, no saved-status data is reloaded.
     */
    fun refreshSavedStatuses() {
        val adapter = adapter ?: return
        adapter.clearSelection()
    }

    /**
     * True as soon as either list exists, even when it is empty.
     */
    fun hasFiles(): Boolean {
        return (allFiles != null) || viewModel?.getVideoList() != null
    }

    /**
     * The parent fragment is checked first, then the activity.
     */
    internal fun findSelectionHost(): StatusSelectionHost? {
        return (parentFragment as? StatusSelectionHost) ?: (activity as? StatusSelectionHost)
    }

    companion object {

        fun newInstance(): StatusSaverVideoFragmentNew {
            return StatusSaverVideoFragmentNew()
        }
    }

    /**
     * Sort type 0 is newest first, 1 oldest first, 2 largest first and 3 smallest first. Any other
     * value keeps the current order but still pushes a fresh copy. A missing time or size counts
     * as 0. The sorted copy replaces the view model list and the adapter data.
     */
    fun sortBy(sortType: Int) {
        val src = viewModel?.getVideoList() ?: return
        val sorted = ArrayList(src)
        try {
            when (sortType) {
                0 -> sorted.sortWith { a, b -> compareByCreatedDesc(a, b) }
                1 -> sorted.sortWith { a, b -> compareByCreatedAsc(a, b) }
                2 -> sorted.sortWith { a, b -> compareBySizeDesc(a, b) }
                3 -> sorted.sortWith { a, b -> compareBySizeAsc(a, b) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        viewModel?.setVideoList(sorted)
        adapter?.updateFiles(sorted)
    }

    /**
     * Sorts in place, newest first, and returns early for a null or empty list. A comparator
     * exception is printed and leaves the list partly ordered.
     */
    internal fun sortVideoFilesList(filteredList: ArrayList<VideoFileInfo>?) {
        if (filteredList.isNullOrEmpty()) return
        try {
            filteredList.sortWith { a, b -> compareNewestFirst(a, b) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Compares b to a, so larger createdTime values come first.
     */
    private fun compareByCreatedDesc(a: VideoFileInfo?, b: VideoFileInfo?): Int =
        (b?.createdTime ?: 0L).compareTo(a?.createdTime ?: 0L)

    private fun compareByCreatedAsc(a: VideoFileInfo?, b: VideoFileInfo?): Int =
        (a?.createdTime ?: 0L).compareTo(b?.createdTime ?: 0L)

    /**
     * Compares b to a, so larger files come first. A missing fileInfo counts as size 0.
     */
    private fun compareBySizeDesc(a: VideoFileInfo?, b: VideoFileInfo?): Int =
        (b?.fileInfo?.size ?: 0L).compareTo(a?.fileInfo?.size ?: 0L)

    private fun compareBySizeAsc(a: VideoFileInfo?, b: VideoFileInfo?): Int =
        (a?.fileInfo?.size ?: 0L).compareTo(b?.fileInfo?.size ?: 0L)

    /**
     * Same ordering as compareByCreatedDesc. It is used for the default sort after each load.
     */
    private fun compareNewestFirst(a: VideoFileInfo?, b: VideoFileInfo?): Int =
        (b?.createdTime ?: 0L).compareTo(a?.createdTime ?: 0L)

    /**
     * Has no members. onAttach only checks that the host activity implements it.
     */
    interface OnStatusSaverVideoFragmentInteractionListener
}
