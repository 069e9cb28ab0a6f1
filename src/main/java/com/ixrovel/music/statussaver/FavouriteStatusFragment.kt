/*
 * Shows the user's favourited status files in a three-column grid with ad slots, and lets the host
 * activity filter, sort, select, hide, delete, export, share or lock them. On each resume, the
 * favourite paths are read from StatusFavouritesStore on the IO dispatcher and files that no
 * longer exist are dropped. The remaining items are filtered and sorted into filteredItems, which
 * the adapter reads directly. Selection is held as a set of paths and reported to the host through
 * StatusSelectionHost. Moves that touch both photos and videos run in two steps: the photo task
 * runs first, and the video step waits in pendingAction until onFilesMoved or onActivityResult
 * fires. The adapter reads ads, promos and selection state through lambdas, so it always sees the
 * fragment's current values.
 */
package com.ixrovel.music.statussaver

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.bumptech.glide.Glide
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.velvodor.fenster.activity.MyApplication
import com.velvodor.fenster.model.FileSpecUtils
import com.velvodor.fenster.model.VideoFileInfo
import com.velvodor.fenster.nativead.NativeAdColor
import com.velvodor.fenster.nativead.NativeAdUtils
import com.zenlalin.adsengine.cp_ads.CrossPromoManager
import com.zenlalin.adsengine.cp_ads.model.CpLayoutSize
import com.zenlalin.adsengine.cp_ads.model.CpPromo
import com.ixrovel.music.fragments.VideoListFragment
import com.ixrovel.music.privatefiles.MoveFileAsyncTaskForR
import com.ixrovel.music.privatefiles.MoveFileAsyntask
import com.ixrovel.music.trash.MoveVideoInTrash
import com.ixrovel.music.videoplayer.PrivateVideoActivity
import com.ixrovel.music.videoplayer.R
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData
import com.ixrovel.photosgallery.photo.PhotoListFragment
import com.ixrovel.photosgallery.privatefolder.MovePhotoAsyncTaskForR
import com.ixrovel.photosgallery.privatefolder.MovePhotoAsyntask
import com.ixrovel.photosgallery.trash.MovePhotoInTrash
import com.ixrovel.photosgallery.ui.CheckView
import com.ixrovel.photosgallery.ui.SpacesItemDecoration
import com.ixrovel.photosgallery.utils.Utils
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.StatusFavouritesHost
import com.ixrovel.themelibrary.StatusMoveLauncher
import com.ixrovel.themelibrary.StatusSelectionHost
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.crosspromotion.HomeAdHolder
import com.ixrovel.themelibrary.crosspromotion.setHomeAdData
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse
import com.ixrovel.themelibrary.statussaver.StatusFavouritesStore
import es.dmoral.toasty.Toasty
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements IMovedFilelistener because the photo and video move and trash tasks are handed this
 * fragment, and they report completion through onFilesMoved.
 */
class FavouriteStatusFragment : Fragment(), IMovedFilelistener {

    private var recyclerView: RecyclerView? = null
    private var zeroPageView: View? = null
    /**
     * The adapter reads adapter-related state such as nativeAd and appInfo through lambdas, so any
     * code that changes them must also notify the adapter to redraw.
     */
    internal var adapter: FavouriteStatusAdapter? = null
    internal var nativeAd: NativeAd? = null
    internal var appInfo: AppDataResponse.AppInfoData? = null
    private var crossPromos: List<CpPromo>? = null
    /**
     * Passed to the adapter as the promo reason; the value "offline" picks a different placement
     * tag in bindCrossPromo, and any other value uses the failed tag.
     */
    private var crossPromoReason: String? = "load_failed"
    /**
     * Every favourite whose file exists, in store order; it is replaced wholesale on each reload.
     */
    private var allItems = mutableListOf<FavouriteItem>()
    /**
     * The same list instance is given to the adapter, so it is always cleared and refilled in
     * place and never reassigned.
     */
    private val filteredItems = ArrayList<FavouriteItem>()
    /**
     * Zero disables the size filter, and zero in modifiedAfterMillis disables the date filter.
     */
    private var minSizeBytes = 0L
    private var modifiedAfterMillis = 0L
    /**
     * 0 = newest first, 1 = oldest first, 2 = largest first, 3 = smallest first; any other value
     * keeps the store order.
     */
    private var sortType = 0
    private var selectionMode = false
    /**
     * Keyed by path rather than by item, so the selection survives reloads that build new
     * FavouriteItem objects; the linked set keeps tap order and ignores duplicates.
     */
    private val selectedPaths = linkedSetOf<String>()
    /**
     * Second step of a photo-then-video operation; it is read and cleared exactly once, by
     * whichever callback sees the photo step finish.
     */
    private var pendingAction: (() -> Unit)? = null
    /**
     * Set before the fetch starts, so loadAlternateCrossPromos fetches at most once per fragment
     * instance, even if called repeatedly.
     */
    private var alternateCrossPromosRequested = false

    // Receives the folder access grant for hiding; on success the hide is retried.
    internal val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (!isAdded) return@registerForActivityResult
        // The picked folder's URI is accepted only if it is a documents URI; a missing URI or a
        // cancelled picker falls to the wrong-folder dialog.
        val uri = result.data?.data
        if (result.resultCode == Activity.RESULT_OK && uri != null && ThemeUtils.isDocumentsUri(uri, activity)) {
            try {
                // Keeps only the read and write grant bits the picker returned. If the grant can't
                // be made persistable, the exception is ignored and the URI is still saved.
                val takeFlags = (result.data?.flags ?: 0) and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                requireContext().contentResolver.takePersistableUriPermission(uri, takeFlags)
            } catch (_: Exception) {}
            AppThemePrefrences.saveString(activity, "HIDER_URI", uri.toString())
            // The selection is not cleared while the picker is open, so the hide is retried with
            // the same selected paths.
            hideSelected()
        } else {
            ThemeUtils.showWrongFolderDialog(activity, true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached here; the fragment manager attaches the returned view to the container.
        return inflater.inflate(R.layout.fragment_favourite_status, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.favouriteStatusList)
        zeroPageView = view.findViewById(R.id.favouriteZeroPage)
        val act = requireActivity()
        // The callbacks and getters are lambdas over the fragment's fields, so the adapter never
        // holds stale copies of the selection, ad or promo state.
        val statusAdapter = FavouriteStatusAdapter(
            act, filteredItems,
            onItemClick = { handleItemClick(it) },
            onHeartClick = { handleHeartClick(it) },
            onItemLongClick = { handleItemLongClick(it) },
            isSelecting = { selectionMode },
            isItemSelected = { selectedPaths.contains(it.path) },
            nativeAd = { nativeAd },
            appInfo = { appInfo },
            crossPromos = { crossPromos },
            crossPromoReason = { crossPromoReason }
        )
        adapter = statusAdapter
        // Three columns per row; favourites take one cell each.
        val layoutManager = GridLayoutManager(activity, 3)
        // Ad slots span the whole row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Ad positions take all three spans, so each ad fills a whole row.
            override fun getSpanSize(position: Int): Int =
                if (statusAdapter.isAdPosition(position)) 3 else 1
        }
        recyclerView?.layoutManager = layoutManager
        recyclerView?.addItemDecoration(SpacesItemDecoration(6))
        recyclerView?.adapter = statusAdapter

        // Ads are set up once per view creation, while favourites reload on every resume.
        loadAds()
    }

    override fun onResume() {
        super.onResume()
        // Reloading here picks up favourites added or removed on other screens, and drops files
        // deleted while the fragment was paused.
        reloadFavourites()
    }

    /**
     * Loads native ads only for non-premium users; cross promos fill the ad slots
     * when offline or while no native ad is ready.
     */
    private fun loadAds() {
        val act = activity ?: return
        lifecycleScope.launch {
            // Activity liveness is rechecked after every suspension because the activity may have
            // finished while IO work ran.
            val isPremium = withContext(Dispatchers.IO) { ThemeUtils.isAdsDisabledForUser(act) }
            if (isPremium || !ThemeUtils.isActivityAlive(activity)) return@launch
            val adCount = withContext(Dispatchers.IO) { ThemeUtils.getAdCountGridLayout(act) }
            if (!ThemeUtils.isActivityAlive(activity)) return@launch
            // Sets the spacing of ad slots in the grid before any ad content arrives.
            adapter?.setAdCount(adCount)
            // Offline: show only cross promos and don't request the ad.
            if (!CrossPromoManager.isOnline(act)) {
                Log.d(CP_ADS_TAG, "Favourite statuses: offline, showing only Cross Promos.")
                activateCrossPromos("offline")
                return@launch
            }
            // A native ad cached by the application is used at once. Alternate promos are then
            // requested so odd ad slots can rotate promos alongside it.
            MyApplication.getCachedNativeAd()?.let {
                nativeAd = it
                adapter?.notifyDataSetChanged()
                loadAlternateCrossPromos()
            }
            // Show cross promos while no native ad is ready.
            if (nativeAd == null) activateCrossPromos("loading")
            // applyAppInfo runs off the main thread. Afterwards, if appInfo is set and there is
            // still no native ad, the grid is redrawn so home-ad slots can appear.
            withContext(Dispatchers.IO) { applyAppInfo() }
            if (!ThemeUtils.isActivityAlive(activity)) return@launch
            if (nativeAd == null && appInfo != null) adapter?.notifyDataSetChanged()
            // A fresh native ad is requested even when a cached one is already showing.
            requestNativeAd(act)
        }
    }

    /**
     * Does nothing when a native ad is already shown or promos are already loaded. After the
     * fetch, nativeAd is checked again because an ad may have arrived in the meantime; an empty
     * result leaves the state unchanged and only logs.
     */
    internal fun activateCrossPromos(reason: String) {
        val act = activity ?: return
        if (nativeAd != null || !(crossPromos.isNullOrEmpty())) return
        lifecycleScope.launch {
            val list = withContext(Dispatchers.IO) { fetchActivationPromos(act) }
            if (!ThemeUtils.isActivityAlive(activity) || nativeAd != null || list.isEmpty()) {
                Log.d(CP_ADS_TAG, "Favourite statuses: no cross promos to show ($reason) promos=${list.size}")
                return@launch
            }
            crossPromos = list
            crossPromoReason = reason
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Fetches promos to rotate next to a native ad. It is skipped when promos exist, when a fetch
     * was already made, or for ad-free users; the ad-free check runs on the calling thread here.
     */
    internal fun loadAlternateCrossPromos() {
        val act = activity ?: return
        if (!crossPromos.isNullOrEmpty()) return
        if (alternateCrossPromosRequested || ThemeUtils.isAdsDisabledForUser(act)) return
        alternateCrossPromosRequested = true
        lifecycleScope.launch {
            val list = withContext(Dispatchers.IO) { fetchAlternatePromos(act) }
            if (!ThemeUtils.isActivityAlive(activity) || list.isEmpty()) return@launch
            // activateCrossPromos may have filled the list while this fetch ran; its promos are
            // kept and this result is discarded.
            if (!crossPromos.isNullOrEmpty()) return@launch
            crossPromos = list
            crossPromoReason = "rotation"
            adapter?.notifyDataSetChanged()
        }
    }

    private fun requestNativeAd(act: Activity) {
        // Calls the package-level requestNativeAd, not this method, on the IO dispatcher, handing
        // it this fragment; the full name avoids calling this member recursively.
        lifecycleScope.launch(Dispatchers.IO) { com.ixrovel.music.statussaver.requestNativeAd(act, this@FavouriteStatusFragment) }
    }

    /**
     * Returns early before the view exists or after it is destroyed, because applyFilterAndSort
     * touches the adapter and views.
     */
    fun reloadFavourites() {
        val act = activity ?: return
        if (viewLifecycleOwnerLiveData.value == null) return
        lifecycleScope.launch {
            val items = withContext(Dispatchers.IO) {
                StatusFavouritesStore.getFavourites(act).mapNotNull { path ->
                    val file = File(path)
                    // Missing files are skipped for display only; their paths stay in
                    // StatusFavouritesStore.
                    if (!file.exists()) return@mapNotNull null
                    // Type is decided by file name alone through isVideoFile; size and date are
                    // read from disk at load time.
                    FavouriteItem(file.absolutePath, isVideoFile(file.name), file.lastModified(), file.length())
                }
            }
            if (!ThemeUtils.isActivityAlive(activity)) return@launch
            allItems = items.toMutableList()
            applyFilterAndSort()
        }
    }

    /**
     * Rebuilds filteredItems from allItems. For example, with minSizeBytes of 1,000,000, a 500 KB
     * file is skipped; with modifiedAfterMillis set, older files are skipped. The survivors are
     * then sorted by sortType.
     */
    private fun applyFilterAndSort() {
        filteredItems.clear()
        for (item in allItems) {
            if (minSizeBytes > 0L && item.fileSize < minSizeBytes) continue
            if (modifiedAfterMillis > 0L && item.dateModified < modifiedAfterMillis) continue
            filteredItems.add(item)
        }
        when (sortType) {
            // Kotlin's sorts are stable, so items with equal dates or sizes keep their store
            // order.
            0 -> if (filteredItems.size > 1) {
                filteredItems.sortByDescending { it.dateModified }
            }
            1 -> if (filteredItems.size > 1) {
                filteredItems.sortBy { it.dateModified }
            }
            2 -> if (filteredItems.size > 1) {
                filteredItems.sortByDescending { it.fileSize }
            }
            3 -> if (filteredItems.size > 1) {
                filteredItems.sortBy { it.fileSize }
            }
        }
        if (selectionMode) {
            // Selected paths that were just filtered out are dropped. For example, if {a, b} is
            // selected and b is filtered away, the selection becomes {a} and the host is told 1 of
            // the new total.
            selectedPaths.retainAll(filteredItems.map { it.path }.toSet())
            notifySelectionChanged()
        }
        adapter?.notifyDataSetChanged()
        updateEmptyViews()
    }

    private fun updateEmptyViews() {
        zeroPageView?.visibility = if (filteredItems.isEmpty()) View.VISIBLE else View.GONE
        // The list is made INVISIBLE rather than GONE when empty, so it keeps its layout space.
        recyclerView?.visibility = if (filteredItems.isEmpty()) View.INVISIBLE else View.VISIBLE
    }

    private fun handleItemClick(item: FavouriteItem) {
        if (selectionMode) toggleSelection(item) else openItem(item)
    }

    private fun handleHeartClick(item: FavouriteItem) {
        // The heart icon is hidden in selection mode; this guard also ignores any click that
        // reaches it there.
        if (!selectionMode) removeFavourite(item)
    }

    private fun handleItemLongClick(item: FavouriteItem) {
        // A long press only ever adds to the selection; removing an item is done by tapping it.
        addToSelection(item)
    }

    /**
     * Removes the item from the store and from both lists. Data-class equality matches on path,
     * type, date and size, so the item must be the one currently shown.
     */
    private fun removeFavourite(item: FavouriteItem) {
        StatusFavouritesStore.removeFavourite(activity, item.path)
        allItems.remove(item)
        val index = filteredItems.indexOf(item)
        if (index >= 0) {
            filteredItems.removeAt(index)
            adapter?.notifyDataSetChanged()
        }
        updateEmptyViews()
        (activity as? StatusFavouritesHost)?.onFavouriteToggled(item.path, false)
    }

    /**
     * Opens the viewer with only the items of the tapped type, in the current filtered order. For
     * example, with filtered [v1, p1, v2], tapping v2 passes [v1, v2] and index 1. If the activity
     * doesn't implement the listener, nothing happens.
     */
    private fun openItem(item: FavouriteItem) {
        if (item.isVideo) {
            val videos = filteredItems.filter { it.isVideo }
            val infos = videos.map { toVideoFileInfo(it) }.toList()
            val listener = activity as? VideoListFragment.OnListFragmentInteractionListener
                ?: return
            listener.onListFragmentInteraction(infos, videos.indexOf(item))
        } else {
            val photos = filteredItems.filter { !it.isVideo }
            val data = ArrayList(photos.map { toMediaStoreData(it) })
            val listener = activity as? PhotoListFragment.OnHiddenFragmentInteractionListener ?: return
            listener.onHiddenPhotosChanged(data, photos.indexOf(item))
        }
    }

    // region selection

    private fun addToSelection(item: FavouriteItem) {
        // enterSelectionMode clears the selection, so a long press that starts selection mode
        // leaves only the pressed item selected.
        if (!selectionMode) enterSelectionMode()
        // add returns false for an already-selected path, and then no redraw or host update is
        // needed.
        if (selectedPaths.add(item.path)) {
            adapter?.notifyDataSetChanged()
            notifySelectionChanged()
        }
    }

    private fun toggleSelection(item: FavouriteItem) {
        // remove returns false when the path wasn't selected, and then the path is added instead,
        // so each call flips the item's state.
        if (!selectedPaths.remove(item.path)) selectedPaths.add(item.path)
        val pos = filteredItems.indexOf(item)
        // The data index is mapped to an adapter position because ad rows shift favourites further
        // down the list.
        if (pos >= 0) adapter?.let { it.notifyItemChanged(it.adapterPositionOf(pos)) }
        notifySelectionChanged()
    }

    /**
     * Returns only selected items that are currently visible, in display order.
     */
    private fun getSelectedItems(): List<FavouriteItem> =
        filteredItems.filter { selectedPaths.contains(it.path) }

    private fun notifySelectionChanged() {
        // The host receives the selected count and the visible total, for example 2 of 15.
        getStatusSelectionHost()?.onSelectionRangeChanged(selectedPaths.size, filteredItems.size)
    }

    private fun getStatusSelectionHost(): StatusSelectionHost? = activity as? StatusSelectionHost

    // endregion

    // region public API for the host activity

    fun refresh() = reloadFavourites()

    /**
     * Both setters re-run filtering on the items already loaded, without reading from disk again.
     */
    fun setFilter(minSizeBytes: Long, modifiedAfterMillis: Long) {
        this.minSizeBytes = minSizeBytes
        this.modifiedAfterMillis = modifiedAfterMillis
        applyFilterAndSort()
    }

    fun setSortType(type: Int) {
        sortType = type
        applyFilterAndSort()
    }

    /**
     * The redraw shows the check views and hides the hearts; the host then gets the start signal
     * followed by a count of 0.
     */
    fun enterSelectionMode() {
        selectionMode = true
        selectedPaths.clear()
        adapter?.notifyDataSetChanged()
        getStatusSelectionHost()?.onSelectionStarted()
        notifySelectionChanged()
    }

    /**
     * Unlike entering, this sends the host no count update after clearing.
     */
    fun exitSelectionMode() {
        selectionMode = false
        selectedPaths.clear()
        adapter?.notifyDataSetChanged()
        getStatusSelectionHost()?.onSelectionFinished()
    }

    /**
     * Passing false clears the selection; passing true selects every visible item.
     */
    fun selectAll(select: Boolean) {
        selectedPaths.clear()
        if (select) filteredItems.forEach { selectedPaths.add(it.path) }
        adapter?.notifyDataSetChanged()
        notifySelectionChanged()
    }

    /**
     * Also called again by resultLauncher after a folder grant. The hide itself runs in
     * HideSelectionFromHostTask, tied to the activity's lifecycle.
     */
    fun hideSelected() {
        val act = activity ?: return
        val selected = getSelectedItems()
        if (selected.isEmpty()) {
            Toasty.error(act, getString(com.ixrovel.themelibrary.R.string.select_some_photos), Toast.LENGTH_SHORT).show()
            return
        }
        val task = HideSelectionFromHostTask(act, this, selected)
        task.executeForActivityLifeCycle(act)
    }

    /**
     * Works like hideSelected, but the work runs in DeleteSelectionFromHostTask.
     */
    fun deleteSelected() {
        val act = activity ?: return
        val selected = getSelectedItems()
        if (selected.isEmpty()) {
            Toasty.error(act, getString(com.ixrovel.themelibrary.R.string.select_some_photos), Toast.LENGTH_SHORT).show()
            return
        }
        val task = DeleteSelectionFromHostTask(act, this, selected)
        task.executeForActivityLifeCycle(act)
    }

    fun exportSelected() {
        val act = activity ?: return
        val selected = getSelectedItems()
        if (selected.isEmpty()) {
            Toasty.error(act, getString(com.ixrovel.themelibrary.R.string.select_some_photos), Toast.LENGTH_SHORT).show()
            return
        }
        // Uses file URIs and bare file names in selection order, so each URI lines up with its
        // name.
        val uris = ArrayList(selected.map { Uri.fromFile(File(it.path)) })
        val names = ArrayList(selected.map { File(it.path).name })
        // The error toast shows only when the launch fails and the activity is still alive.
        if (!StatusMoveLauncher.launchMoveToFolder(act, 4, uris, names, REQ_MOVE_FOLDER)
            && ThemeUtils.isActivityAlive(act)
        ) {
            Toasty.error(act, getString(com.ixrovel.themelibrary.R.string.wp_move_failed), Toast.LENGTH_SHORT).show()
        }
    }

    fun shareSelected() {
        val act = activity ?: return
        val selected = getSelectedItems()
        if (selected.isEmpty()) {
            Toasty.error(act, getString(com.ixrovel.themelibrary.R.string.slect_share_not), Toast.LENGTH_SHORT).show()
            return
        }
        val paths = ArrayList(selected.map { it.path })
        val mime = when {
            selected.all { it.isVideo } -> "video/*"
            selected.none { it.isVideo } -> "image/*"
            else -> "*/*"
        }
        try {
            Utils.shareFiles(act, paths, mime)
        } catch (e: Exception) {
            Toasty.error(act, getString(com.ixrovel.themelibrary.R.string.slect_share_not), Toast.LENGTH_SHORT).show()
        }
    }

    internal fun showLockDialog(selected: List<FavouriteItem>) {
        val act = activity ?: return
        val hasVideos = selected.any { it.isVideo }
        // The message depends on the content: any video in the selection picks the lock warning;
        // photos only pick the private-photo message.
        val msgRes = if (hasVideos) com.ixrovel.themelibrary.R.string.lock_dialog_warning else com.ixrovel.themelibrary.R.string.photo_msg_private
        // The title joins the lock string, the selection count and the files string. Confirming
        // starts the lock flow through confirmLock.
        MaterialDialog.Builder(act)
            .title("${getString(com.ixrovel.themelibrary.R.string.lock)} ${selected.size} ${getString(com.ixrovel.themelibrary.R.string.files)}")
            .theme(Theme.LIGHT)
            .content(msgRes)
            .positiveText(com.ixrovel.themelibrary.R.string.lock)
            .negativeText(com.ixrovel.themelibrary.R.string.cancel)
            .onPositive { _, _ -> confirmLock(selected) }
            .show()
    }

    private fun confirmLock(selected: List<FavouriteItem>) {
        startLockFlow(selected)
    }

    private fun startLockFlow(selected: List<FavouriteItem>) {
        val act = activity ?: return
        val task = StartLockFlowTask(act, this, selected)
        // The lock work runs in StartLockFlowTask, tied to the activity's lifecycle.
        task.executeForActivityLifeCycle(act)
    }

    /**
     * When photos are present they are sent first, and any videos wait in pendingAction.
     * onActivityResult runs that step only if the screen returns RESULT_OK and a PIN is set. The
     * position list 0 to n-1 covers every item passed. Exceptions are only printed.
     */
    internal fun openPrivateScreen(photos: ArrayList<MediaStoreData>, videos: ArrayList<VideoFileInfo>, privatePath: String) {
        val act = activity ?: return
        try {
            val intent = Intent(act, PrivateVideoActivity::class.java)
            if (photos.isNotEmpty()) {
                intent.putIntegerArrayListExtra("SPARSE_POS_LIST", ArrayList(photos.indices.toList()))
                intent.putExtra("DATA_LIST", photos)
                intent.putExtra("HIDE_TYPE", "Photo")
                // Videos follow once the photos have been locked.
                if (videos.isNotEmpty()) {
                    // The queued call passes an empty photo list, so moveToPrivate goes straight
                    // to the video move.
                    pendingAction = { moveToPrivate(ArrayList(), videos, ThemeUtils.isAndroidRAndNewUser(act)) }
                }
            } else {
                intent.putIntegerArrayListExtra("SPARSE_POS_LIST", ArrayList(videos.indices.toList()))
                intent.putExtra("DATA_LIST", videos)
                intent.putExtra("HIDE_TYPE", "Video")
            }
            intent.putExtra("Path", privatePath)
            intent.putExtra("Title", getString(com.ixrovel.themelibrary.R.string.private_title))
            startActivityForResult(intent, REQ_PRIVATE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Photos move first, and the video move is stored in pendingAction, which onFilesMoved runs
     * when the photo task reports back. When there are no photos, videos move at once. isNewUser
     * picks the ForR task variants.
     */
    internal fun moveToPrivate(photos: ArrayList<MediaStoreData>, videos: ArrayList<VideoFileInfo>, isNewUser: Boolean) {
        val act = activity ?: return
        val videoAction: (() -> Unit)? = if (videos.isNotEmpty()) {
            { moveVideosToPrivate(videos, isNewUser, act) }
        } else null

        if (photos.isNotEmpty()) {
            // Set before the photo task starts, so the callback always finds it, even if the task
            // finishes quickly.
            pendingAction = videoAction
            val posList = ArrayList(photos.indices.toList())
            if (isNewUser) {
                MovePhotoAsyncTaskForR(act, this, photos, posList, false)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            } else {
                MovePhotoAsyntask(act, this, photos, posList, false)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        } else {
            videoAction?.invoke()
        }
    }

    /**
     * Moves every video in the list, with positions 0 to n-1, on the shared thread pool; isNewUser
     * chooses the task variant.
     */
    private fun moveVideosToPrivate(videos: ArrayList<VideoFileInfo>, isNewUser: Boolean, act: FragmentActivity) {
        val posList = ArrayList(videos.indices.toList())
        if (isNewUser) {
            MoveFileAsyncTaskForR(act, this, videos, posList, false, false)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } else {
            MoveFileAsyntask(act, this, videos, posList, false, false)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    /**
     * Splits the selection by type and chains the steps the same way moveToPrivate does: the
     * photos go to trash first, and the video trash waits in pendingAction.
     */
    internal fun moveToTrash(selected: List<FavouriteItem>) {
        val act = activity ?: return
        val photos = ArrayList(selected.filter { !it.isVideo }.map { toMediaStoreData(it) })
        val videos = ArrayList(selected.filter { it.isVideo }.map { toVideoFileInfo(it) })
        val videoAction: (() -> Unit)? = if (videos.isNotEmpty()) {
            { trashVideos(videos) }
        } else null

        if (photos.isNotEmpty()) {
            pendingAction = videoAction
            MovePhotoInTrash(act, this, photos)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } else {
            videoAction?.invoke()
        }
    }

    private fun trashVideos(videos: ArrayList<VideoFileInfo>) {
        // Called from onFilesMoved after its liveness check; requireActivity throws if the
        // fragment is detached.
        val act = requireActivity()
        val moveTask = MoveVideoInTrash(act, this, videos)
        moveTask.moveFilesToTrash()
    }

    /**
     * Deletes each file, then its MediaStore row matched by DATA path. A failure on one item is
     * ignored, so the rest are still processed. Afterwards, a success toast is shown and the list
     * refreshed.
     */
    private fun permanentlyDelete(selected: List<FavouriteItem>) {
        val act = activity ?: return
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                for (item in selected) {
                    try {
                        File(item.path).delete()
                        val cr = act.applicationContext.contentResolver
                        val contentUri = if (item.isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        cr.delete(contentUri, MediaStore.MediaColumns.DATA + " = ?", arrayOf(item.path))
                    } catch (_: Exception) {}
                }
            }
            if (!ThemeUtils.isActivityAlive(activity)) return@launch
            Toasty.success(requireContext(), getString(com.ixrovel.themelibrary.R.string.file_delete_success), Toast.LENGTH_SHORT).show()
            onFavouritesChanged()
        }
    }

    /**
     * The shared finish for every move, lock and delete: leave selection mode, reload, and refresh
     * the host's photo and video grids.
     */
    private fun onFavouritesChanged() {
        exitSelectionMode()
        // Reload so files that were moved or deleted drop out of the list.
        reloadFavourites()
        // Keep the photos/videos grids in sync with the external changes.
        (activity as? SavedStatusTabActivityNew)?.refreshPhotosAndVideos()
    }

    /**
     * If a second step is queued, it runs instead of the toast, so the toast and reload happen
     * once, after the last step. For example, in a mixed trash the photo callback starts
     * trashVideos, and the video callback then finds no action and shows the trash toast.
     */
    override fun onFilesMoved(failedList: ArrayList<String>?, isForTrash: Boolean) {
        if (!ThemeUtils.isActivityAlive(activity)) return
        val action = pendingAction
        // Cleared before invoking, so a step that queues nothing ends the chain and can't run
        // twice.
        pendingAction = null
        if (action != null) {
            action.invoke()
            return
        }
        if (isForTrash) {
            Toasty.success(requireContext(), getString(com.ixrovel.themelibrary.R.string.moved_into_trash), Toast.LENGTH_SHORT).show()
        } else {
            Toasty.success(requireContext(), getString(com.ixrovel.themelibrary.R.string.photo_msg_private), Toast.LENGTH_SHORT).show()
        }
        onFavouritesChanged()
    }

    /**
     * Handles only the private screen's result. The queued action is cleared before the liveness
     * check, so it can never run later against a newer selection.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQ_PRIVATE) return
        val action = pendingAction
        pendingAction = null
        if (!ThemeUtils.isActivityAlive(activity)) return
        // If the user backs out or no PIN is set, the queued video step is dropped and the list
        // simply refreshes.
        if (resultCode == Activity.RESULT_OK && action != null && ThemeUtils.isPinSet(activity)) {
            action.invoke()
        } else {
            onFavouritesChanged()
        }
    }

    // endregion

    // region conversions & helpers

    internal fun toMediaStoreData(item: FavouriteItem): MediaStoreData {
        // Built from the file on disk rather than from MediaStore, so size and dates are read
        // fresh when the call is made.
        val file = File(item.path)
        val ms = MediaStoreData(
            0L, file.path, file.length(), null,
            file.lastModified(), file.lastModified(), 0,
            Utils.formatDateHeader(file.lastModified()),
            "", file.name, file.absolutePath
        )
        // Duplicate checking is turned off for items built here.
        ms.setFindDuplicate(false)
        return ms
    }

    internal fun toVideoFileInfo(item: FavouriteItem): VideoFileInfo {
        val file = File(item.path)
        val vi = VideoFileInfo()
        vi.file_name = file.name
        vi.file_path = file.path
        vi.fileLocation = file.path
        vi.createdTime = file.lastModified()
        vi.isDirectory = false
        vi.setFindDuplicate(false)
        // Only the length feeds the file info; the other arguments are zero.
        vi.fileInfo = FileSpecUtils.getInfo(file.length(), 0L, 0)
        return vi
    }

    /**
     * Data-class equality covers all four fields, and remove and indexOf in the fragment depend on
     * it.
     */
    data class FavouriteItem(
        val path: String,
        val isVideo: Boolean,
        val dateModified: Long,
        val fileSize: Long
    )

    /**
     * items is the fragment's filteredItems list by reference; ad, promo and selection state all
     * come from the fragment's lambdas, read at each call.
     */
    internal class FavouriteStatusAdapter(
        private val host: Activity,
        private val items: List<FavouriteItem>,
        private val onItemClick: (FavouriteItem) -> Unit,
        private val onHeartClick: (FavouriteItem) -> Unit,
        private val onItemLongClick: (FavouriteItem) -> Unit,
        private val isSelecting: () -> Boolean,
        private val isItemSelected: (FavouriteItem) -> Boolean,
        private val nativeAd: () -> NativeAd?,
        private val appInfo: () -> AppDataResponse.AppInfoData?,
        private val crossPromos: () -> List<CpPromo>?,
        private val crossPromoReason: () -> String? // "load_failed", "loading", "offline" or "rotation"
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Comes from RemotConfigUtils.isLegacyAdDisabled and is false if that call throws. When
         * true, native ad slots use the dynamic layout; otherwise they use the classic layout.
         */
        private var showNativeAds = try {
            RemotConfigUtils.isLegacyAdDisabled(host)
        } catch (_: Throwable) {
            false
        }
        // Maps adapter positions to data indices around the ad slots.
        private val positions = StatusAdPositions({ hasAdContent() }) { items.size }

        /**
         * Delegates to StatusAdPositions, which reads both the ad-content check and the item count
         * fresh on every call.
         */
        fun isAdPosition(position: Int) = positions.isAdPosition(position)

        /**
         * Called by loadAds with the count fetched for the grid.
         */
        fun setAdCount(value: Int) { positions.setInterval(value) }

        /**
         * Converts a filteredItems index into the adapter position that includes ad rows.
         */
        fun adapterPositionOf(dataIndex: Int) = positions.dataToPosition(dataIndex)

        override fun getItemCount() = positions.getItemCount()

        /**
         * Example with a native ad and promos: ad slots with 0, 1 and 2 ads before them show
         * native, cross promo, native. With no native ad and no promos, the slot falls back to the
         * home ad.
         */
        override fun getItemViewType(position: Int): Int = when {
            !positions.isAdPosition(position) -> TYPE_FAVOURITE
            // With both a native ad and cross promos, every second ad slot shows a cross promo.
            nativeAd() != null && hasCrossPromos() && positions.adsBefore(position) % 2 == 1 -> TYPE_CROSS_PROMO
            nativeAd() != null -> if (showNativeAds) TYPE_DYNAMIC_AD else TYPE_CLASSIC_AD
            hasCrossPromos() -> TYPE_CROSS_PROMO
            else -> TYPE_HOME_AD
        }

        private fun hasCrossPromos() = !crossPromos().isNullOrEmpty()

        /**
         * Home-ad data alone counts as ad content, as do a native ad or promos.
         */
        private fun hasAdContent() = nativeAd() != null || hasCrossPromos() || appInfo() != null

        /**
         * Each view type gets its own holder class, and onBindViewHolder dispatches on that class.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                TYPE_HOME_AD -> HomeAdHolder(inflater.inflate(R.layout.grid_home_ad_layout_status, parent, false))
                TYPE_CLASSIC_AD -> AdHolder(inflater.inflate(R.layout.native_ad_layout_status_video, parent, false))
                TYPE_DYNAMIC_AD -> DynamicAdHolder(inflater.inflate(com.ixrovel.themelibrary.R.layout.native_ad_container_layout, parent, false))
                TYPE_CROSS_PROMO -> {
                    val frame = FrameLayout(parent.context)
                    val lp = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    // 8 dp converted to pixels: at density 2.0 this gives 16 px on the sides and 8
                    // px top and bottom.
                    val px = (8 * parent.resources.displayMetrics.density).toInt()
                    lp.setMargins(px, px / 2, px, px / 2)
                    frame.layoutParams = lp
                    CrossPromoHolder(frame)
                }
                else -> FavouriteHolder(inflater.inflate(com.ixrovel.photosgallery.R.layout.photos_fragment_item_new, parent, false))
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is FavouriteHolder -> bindFavouriteHolder(holder, position)
                is HomeAdHolder -> setHomeAdData(host, appInfo(), holder, false)
                is DynamicAdHolder -> bindDynamicAd(holder)
                is AdHolder -> bindAdHolder(holder)
                is CrossPromoHolder -> bindCrossPromo(holder, position)
            }
        }

        /**
         * Binds an engine cross promo; skips rebinding when the slot already
         * shows the same promo.
         */
        private fun bindCrossPromo(holder: CrossPromoHolder, position: Int) {
            val promos = crossPromos() ?: return
            if (promos.isEmpty()) return
            // Counts the ad slots before this position. With a native ad, promos sit on odd slots
            // 1, 3 and 5, which halve to promo slots 0, 1 and 2. With two promos, slot 2 wraps to
            // promos[0].
            val adIndex = positions.adsBefore(position)
            val crossPromoSlot = if (nativeAd() != null) adIndex / 2 else adIndex
            val promo = promos[crossPromoSlot % promos.size]
            // Skipped when the same promo is already shown, so notifyDataSetChanged doesn't
            // rebuild the promo view each time.
            if (holder.container.childCount > 0 && holder.packageName == promo.packageName) return
            try {
                val reason = crossPromoReason()
                // Only the "offline" reason gets the offline tag; a null reason is passed on as
                // "load_failed".
                val placementTag = if (reason == "offline") "fav_status_offline" else "fav_status_failed"
                val promoView = CrossPromoManager.createPromoView(
                    host, promo, placementTag, reason ?: "load_failed", CpLayoutSize.MEDIUM
                )
                holder.container.removeAllViews()
                holder.container.addView(promoView, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ))
                holder.packageName = promo.packageName
            } catch (e: Throwable) {
                // Promo simply isn't shown — never breaks the favourites grid.
                holder.container.removeAllViews()
                holder.packageName = null
            }
        }

        private fun bindFavouriteHolder(holder: FavouriteHolder, position: Int) {
            // Maps the adapter position back to a data index; getOrNull skips binding when that
            // index falls outside the list.
            val item = items.getOrNull(positions.positionToData(position)) ?: return
            // Glide first shows a thumbnail at 5% of full size, then the full image, with the
            // video placeholder shown until the first one loads.
            Glide.with(holder.photoView).load(File(item.path)).thumbnail(0.05f)
                .placeholder(com.ixrovel.themelibrary.R.drawable.video_placeholder).into(holder.photoView)
            holder.videoIcon.visibility = if (item.isVideo) View.VISIBLE else View.GONE

            val selecting = isSelecting()
            // Outside selection mode, no item is shown as selected, whatever selectedPaths holds.
            val selected = selecting && isItemSelected(item)
            // Everything in this grid is favourited: solid heart, toggle off in normal mode.
            holder.favouriteIcon.visibility = if (selecting) View.GONE else View.VISIBLE
            holder.favouriteIcon.setImageResource(com.ixrovel.themelibrary.R.drawable.wp_status_fav_filled)
            holder.checkView.visibility = if (selecting) View.VISIBLE else View.GONE
            holder.checkView.setChecked(selected)
            holder.coverView.visibility = if (selected) View.VISIBLE else View.GONE
        }

        /** Renders the native ad into the dynamic ad container. */
        private fun bindDynamicAd(holder: DynamicAdHolder) {
            // Does nothing if the native ad has gone; rendering errors are only logged.
            val ad = nativeAd() ?: return
            try {
                NativeAdUtils.createNativeAdViewWithLegacy(
                    host as? FragmentActivity,
                    NativeAdType.DYNAMIC_SMALL_NATIVE_AD,
                    holder.container,
                    ad,
                    showNativeAds,
                    null,
                    NativeAdColor.COLOR_PALETTE
                )
            } catch (e: Throwable) {
                Log.d("FavouriteStatusAdapter", "bindDynamicNativeAd error: ${e.message}")
            }
        }

        /**
         * Fills the text first, then wires the views to the NativeAdView; the icon is hidden when
         * the ad has no drawable.
         */
        private fun bindAdHolder(holder: AdHolder) {
            val ad = nativeAd() ?: return
            holder.titleView.text = ad.headline
            holder.bodyView.text = ad.body
            holder.callToActionView.text = ad.callToAction
            try {
                holder.adView.setHeadlineView(holder.titleView)
                holder.adView.setCallToActionView(holder.callToActionView)
                holder.adView.setIconView(holder.iconView)
                val icon = ad.icon
                if (icon?.drawable != null) {
                    holder.iconView.setImageDrawable(icon.drawable)
                    holder.iconView.visibility = View.VISIBLE
                } else {
                    holder.iconView.visibility = View.GONE
                }
            } catch (_: Exception) { }
            // Registered outside the try, so it still runs even if wiring a view throws.
            holder.adView.registerNativeAd(ad, null)
        }

        /**
         * Returns null for any position whose mapped index falls outside items.
         */
        private fun itemAtPosition(position: Int): FavouriteItem? =
            items.getOrNull(positions.positionToData(position))

        inner class FavouriteHolder(view: View) : RecyclerView.ViewHolder(view) {
            val photoView: ImageView = view.findViewById(com.ixrovel.photosgallery.R.id.imageViewPhoto)
            val videoIcon: ImageView = view.findViewById(com.ixrovel.photosgallery.R.id.imagevideo)
            val favouriteIcon: ImageView = view.findViewById(com.ixrovel.photosgallery.R.id.img_status_favourite)
            val checkView: CheckView = view.findViewById(com.ixrovel.photosgallery.R.id.item_check_view)
            val coverView: View = view.findViewById(com.ixrovel.photosgallery.R.id.coverbg)

            // The listeners are set once per holder and find the item at click time, so a recycled
            // holder acts on the item it shows now. An index outside items gives null, and the
            // click is ignored.
            init {
                view.setOnClickListener {
                    itemAtPosition(bindingAdapterPosition)?.let { onItemClick(it) }
                }
                view.setOnLongClickListener {
                    itemAtPosition(bindingAdapterPosition)?.let { onItemLongClick(it) }
                    // Returning true consumes the long press, so no normal click follows it.
                    true
                }
                // Tapping the check box acts like tapping the cell, so in selection mode it
                // toggles the item.
                checkView.setOnClickListener {
                    itemAtPosition(bindingAdapterPosition)?.let { onItemClick(it) }
                }
                favouriteIcon.setOnClickListener {
                    itemAtPosition(bindingAdapterPosition)?.let { onHeartClick(it) }
                }
            }
        }

        private class AdHolder(view: View) : RecyclerView.ViewHolder(view) {
            val adView: NativeAdView = view.findViewById(R.id.ad_view)
            val titleView: TextView = view.findViewById(R.id.native_ad_title)
            val bodyView: TextView = view.findViewById(R.id.native_ad_body)
            val callToActionView: Button = view.findViewById(R.id.native_ad_call_to_action)
            val iconView: ImageView = view.findViewById(R.id.ad_app_icon)
        }

        private class DynamicAdHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * Nullable because the layout lookup may find no frame; NativeAdUtils receives it as
             * is.
             */
            val container: FrameLayout? = view.findViewById(com.ixrovel.themelibrary.R.id.native_ad_container_frame)
        }

        private class CrossPromoHolder(val container: FrameLayout) : RecyclerView.ViewHolder(container) {
            /**
             * The package of the promo currently inflated in this holder; it is cleared when
             * inflating fails.
             */
            var packageName: String? = null
        }

        companion object {
            private const val TYPE_FAVOURITE = 0
            private const val TYPE_CLASSIC_AD = 1
            private const val TYPE_HOME_AD = 2
            private const val TYPE_DYNAMIC_AD = 3
            private const val TYPE_CROSS_PROMO = 4
        }
    }

    // endregion

    companion object {
        private const val CP_ADS_TAG = "CpAdsEngine"
        private const val REQ_PRIVATE = 2001
        private const val REQ_MOVE_FOLDER = 7731
        /**
         * Fallback for extensions that MimeTypeMap doesn't map to a video type.
         */
        private val VIDEO_EXTENSIONS = setOf("mp4", "3gp", "mkv", "webm", "mov", "avi", "m4v", "ts")

        internal fun isVideoFile(name: String): Boolean {
            // Takes the text after the last dot, in lowercase: "clip.MKV" gives "mkv", "a.tar.gz"
            // gives "gz", and a name with no dot gives "", which returns false.
            val ext = name.substringAfterLast('.', "").lowercase(Locale.ROOT)
            if (ext.isEmpty()) return false
            val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
            return (mime != null && mime.contains("video")) || ext in VIDEO_EXTENSIONS
        }
    }
}
