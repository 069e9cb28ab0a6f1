/*
 * Shows the contents of one storage folder in a list or grid, with five fixed shortcut tiles for
 * media categories, a breadcrumb row and a search filter. openPath picks a listing source (OTG,
 * root helper or plain disk) and runs it on a background thread. The result is dropped if
 * currentPath has moved on meanwhile; otherwise it is sorted and handed to setItems, which
 * rebuilds the adapter on the UI thread. Shortcut taps go through onFolderSelected, which either
 * opens a directory or asks the activity-scoped DataViewModel to fetch media; the LiveData
 * observers then send those lists through the same setItems path. currentPath, pathHistory,
 * currentItems and the progress dialog are shared by all these flows, so openPath must record the
 * old path's scroll state before currentPath changes.
 */
package com.simplemobiletools.filemanager.pro.fragments

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.base.utils.ResourceProvider
import com.velvodor.fenster.play.showFloatingMessage
import com.ixrovel.photosgallery.FileDeleteListener
import com.ixrovel.photosgallery.FullScreenPhotos
import com.ixrovel.themelibrary.BannerAdListener
import com.ixrovel.themelibrary.MemorySizeUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.WrappableGridLayoutManager
import com.ixrovel.themelibrary.ui.AppProgressDialog
import com.simplemobiletools.commons.activities.BaseSimpleActivity
import com.simplemobiletools.commons.adapters.AdapterForPath
import com.simplemobiletools.commons.extensions.beGone
import com.simplemobiletools.commons.extensions.beVisible
import com.simplemobiletools.commons.extensions.beVisibleIf
import com.simplemobiletools.commons.extensions.getDirectChildrenCount
import com.simplemobiletools.commons.extensions.getFolderLastModifieds
import com.simplemobiletools.commons.extensions.getInternalPath
import com.simplemobiletools.commons.extensions.getOTGItems
import com.simplemobiletools.commons.extensions.getProperSize
import com.simplemobiletools.commons.extensions.getSharedPrefs
import com.simplemobiletools.commons.extensions.isAudioFile
import com.simplemobiletools.commons.extensions.isPathOnOTG
import com.simplemobiletools.commons.extensions.toast
import com.simplemobiletools.commons.extensions.updateTextColors
import com.simplemobiletools.commons.helpers.WhatsAppFilesCount
import com.simplemobiletools.commons.helpers.audioFileCount
import com.simplemobiletools.commons.helpers.currentMediaFolder
import com.simplemobiletools.commons.helpers.duplicateFileCount
import com.simplemobiletools.commons.helpers.ensureBackgroundThread
import com.simplemobiletools.commons.helpers.isMediaFolderOpened
import com.simplemobiletools.commons.helpers.photosFileCount
import com.simplemobiletools.commons.helpers.shouldReadLastModifieds
import com.simplemobiletools.commons.helpers.videosFileCount
import com.simplemobiletools.commons.interfaces.ItemOperationsListener
import com.simplemobiletools.commons.models.FileDirItem
import com.simplemobiletools.commons.models.FolderItem
import com.simplemobiletools.commons.views.MyRecyclerView
import com.simplemobiletools.filemanager.pro.R
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity
import com.simplemobiletools.filemanager.pro.adapters.ItemsAdapter
import com.simplemobiletools.filemanager.pro.databinding.ItemsFragmentBinding
import com.simplemobiletools.filemanager.pro.extensions.config
import com.simplemobiletools.filemanager.pro.extensions.getMediaListFromBuckets
import com.simplemobiletools.filemanager.pro.extensions.isPathNotProtected
import com.simplemobiletools.filemanager.pro.extensions.openFile
import com.simplemobiletools.filemanager.pro.extensions.positionOfPath
import com.simplemobiletools.filemanager.pro.helpers.Config
import com.simplemobiletools.filemanager.pro.helpers.DataViewModel
import com.simplemobiletools.filemanager.pro.helpers.RootHelpers
import com.simplemobiletools.filemanager.pro.models.ListItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import com.ixrovel.themelibrary.R as ThemeR
import com.simplemobiletools.commons.R as CommonsR

/**
 * Serves as the item listener for the adapter, the breadcrumb listener and the gallery's delete
 * listener. The host must be a BaseSimpleActivity, because onCreateView casts it without a check.
 */
class ItemsFragment : Fragment(), ItemOperationsListener, AdapterForPath.BreadcrumbsListenerNew, FileDeleteListener {
    /**
     * Scoped to the host activity in onCreateView, so fetched media lists outlive the fragment's
     * view. It stays null until then.
     */
    private var dataViewModel: DataViewModel? = null
    /**
     * Set only when the host activity implements BannerAdListener. It is told whether the banner
     * shows each time the item list turns empty or non-empty, and it is cleared in onDetach.
     */
    private var bannerAdListener: BannerAdListener? = null

    /**
     * Keeps the view that updateItemsView shows when the folder has no items and hides otherwise.
     * The drawable set here is what appears in that empty state, and passing null just clears the
     * reference.
     */
    fun setBannerImage(image: ImageView?) {
        bannerImage = image
        try {
            bannerImage?.setImageResource(CommonsR.drawable.zrp_image)
        }
        catch (e:Exception){}
    }

    /**
     * Replaced by a new instance on every showDialog call, so dismissDialog only closes the most
     * recently shown one.
     */
    private var progressDialog: AppProgressDialog?=null
    private var bannerImage: ImageView? = null
    /**
     * The picker flags change only what a tap on a file does in onItemClicked; directories open
     * normally in every mode.
     */
    var isPickerMode = false
    var isAudioPickMode = false
    var isGridVisible = false

    private val resourceProvider = ResourceProvider.getInstance()

    /**
     * Forces a full rebind after the span count changes, so every cell is laid out for the new
     * column width.
     */
    private fun notifyItemsChanged() {
        binding.itemsList.adapter?.notifyDataSetChanged()
    }

    /**
     * Null before any adapter is set or after updateLayoutMode clears it, so every caller uses
     * safe calls.
     */
    val itemsAdapter: ItemsAdapter?
        get() = binding.itemsList.adapter as? ItemsAdapter

    /**
     * Runs on the UI thread. With zero results the list is hidden and the placeholder shown
     * instead.
     */
    private fun updateSearchResults(results: ArrayList<ListItem>, query: String) {
        itemsAdapter?.updateItems(results, query)
        binding.itemsList.beVisibleIf(results.isNotEmpty())
        binding.itemsPlaceholder.beVisibleIf(results.isEmpty())
    }

    /**
     * Restores the persisted tap counters into the shared counters; each keeps its current value
     * when no key is stored. It then rebuilds the five tiles from scratch. The ids 0 to 4 are what
     * the size updaters and onFolderSelected match on, so each tile's id must stay in step with
     * those methods.
     */
    private fun loadFolderShortcuts() {
        prefs?.run {
            photosFileCount = getLong("Photos", photosFileCount)
            WhatsAppFilesCount = getLong("WhatsApp", WhatsAppFilesCount)
            videosFileCount = getLong("Videos", videosFileCount)
            audioFileCount = getLong("Audio", audioFileCount)
            duplicateFileCount = getLong("Filter Duplicate", duplicateFileCount)
        }

        // Clearing first keeps repeated calls from duplicating tiles, for example when the view is
        // recreated.
        folderItems.clear()
        folderItems.add(
            FolderItem(0, "Photos", R.drawable.ic_icon_photos,
                resourceProvider.getDrawableById(CommonsR.drawable.rectangle_semitranparent_photo),
                resourceProvider.getColor(CommonsR.color.photo_text_color), photosFileCount)
        )

        folderItems.add(
            FolderItem(1, "WhatsApp", R.drawable.ic_icon_whtsap,
                resourceProvider.getDrawableById(CommonsR.drawable.rectangle_semitranparent_whatsapp),
                resourceProvider.getColor(CommonsR.color.whatsapp_text_color), WhatsAppFilesCount)
        )

        folderItems.add(
            FolderItem(2, "Videos", R.drawable.ic_icon_videos,
                resourceProvider.getDrawableById(CommonsR.drawable.rectangle_semitranparent_video),
                resourceProvider.getColor(CommonsR.color.video_text_color), videosFileCount)
        )

        folderItems.add(
            FolderItem(3, "Audio", R.drawable.ic_icon_audio,
                resourceProvider.getDrawableById(CommonsR.drawable.rectangle_semitranparent_audio),
                resourceProvider.getColor(CommonsR.color.audio_text_color), audioFileCount)
        )

        folderItems.add(
            FolderItem(4, "Filter Duplicate", R.drawable.ic_icon_duplicate,
                resourceProvider.getDrawableById(CommonsR.drawable.rectangle_semitranparent_filter),
                resourceProvider.getColor(CommonsR.color.filter_text_color), duplicateFileCount)
        )

        // Fills in the id 4 tile's size. The three media tiles get theirs later from the ViewModel
        // observers.
        updateFreeSpaceFolder()
    }

    /**
     * Turns one disk entry into a ListItem, or returns null when it must be left out. Hidden names
     * are skipped unless showHidden is on, and so is any entry whose length() is zero or less;
     * File.length() also returns 0 for a path that no longer exists. Directory sizes are computed
     * only when sorting by size, because getProperSize walks the whole contents; otherwise they
     * are 0.
     */
    private fun createListItem(
        file: File,
        isSortingBySize: Boolean,
        lastModifieds: HashMap<String, Long>?
    ): ListItem? {
        val path = file.absolutePath
        if (!showHidden && file.name.startsWith(".")) return null
        if (file.length() <= 0) return null

        // remove both reads the cached timestamp and consumes it. A path found in the map is then
        // taken as a plain file without asking the disk whether it is a directory.
        val lastModified = lastModifieds?.remove(path)
        val isDirectory = if (lastModified != null) false else file.isDirectory
        val children = if (isDirectory) file.getDirectChildrenCount(showHidden) else 0

        // For example, a 2048-byte file gives size 2048 and children 0. A directory with 5 direct
        // children, sorted by name, gives children 5 and size 0.
        val size = if (isDirectory) {
            if (isSortingBySize) file.getProperSize(showHidden) else 0L
        } else {
            file.length()
        }

        val modified = lastModified ?: file.lastModified()

        return ListItem(
            path,
            file.name,
            isDirectory,
            children,
            size,
            modified,
            false,
            null,
            positionInDuplicate = 1,
            groupNoInDuplicate = -1
        )
    }

    /**
     * Does nothing, so a deletion in the full-screen gallery leaves the current list unchanged
     * until it is loaded again.
     */
    override fun onDeleteFinished() {}


    /**
     * True from fetchItems until setItems runs. exitSearchMode reads it so it does not push the
     * old currentItems into the adapter while a new folder is still loading.
     */
    private var isItemsLoading = false

    /**
     * The listing may touch the disk, a root shell or OTG storage, so it runs off the UI thread.
     * The callback therefore also fires on a background thread, and onItemsListed posts to the UI
     * itself.
     */
    private fun fetchItems(path: String, callback: (String, ArrayList<ListItem>) -> Unit) {
        isItemsLoading = true
        ensureBackgroundThread {
            fetchItemsForPath(path, callback)
        }
    }

    /**
     * Tries sources in a fixed order. OTG storage comes first, when the path is on it and an OTG
     * path is configured; then the root helper, when root access is on; plain File listing is the
     * fallback. Each branch returns after handing off, so only one source answers a request.
     */
    private fun fetchItemsForPath(path: String, callback: (String, ArrayList<ListItem>) -> Unit) {
        if (!ThemeUtils.isActivityAlive(getActivity()))
            return
        val config: Config? = requireActivity().config
        // Check for OTG first
        if (context?.isPathOnOTG(path) == true && config != null && !config.otgPath.isNullOrEmpty()) {
            // folder sorting flag 4 means sorting by size
            val getProperFileSize = (config.getFolderSorting(currentPath) and 4) != 0
            // The OTG branch takes its hidden-file flag from config rather than from showHidden.
            context?.getOTGItems(path, config.shouldShowHidden, getProperFileSize) { fileDirItems ->
                callback(path, toListItems(fileDirItems))
            }
            return
        }

        // Check for root access
        if (config?.isRootAccessEnabled!!) {
            // With root enabled, the root helper handles the path when there is no activity or the
            // path is not protected; otherwise control falls through to the disk listing. If the
            // activity has died in between, the method returns without calling back.
            val fragmentActivity = getActivity()
            if (fragmentActivity == null || fragmentActivity.isPathNotProtected(path)) {
                if (ThemeUtils.isActivityAlive(getActivity())) {
                    RootHelpers(requireActivity()).getFiles(path, callback)
                }
                return
            }
        }

        // Fallback to local file listing
        listItemsFromDisk(path, callback)
    }

    /**
     * Calls back once with whatever it built. The list is empty when the activity is gone, the
     * fragment is detached or the path cannot be listed; listFiles returns null for a
     * non-directory or an unreadable path. IllegalStateException, which requireActivity throws
     * once detached, is swallowed, and the items built so far are delivered.
     */
    private fun listItemsFromDisk(path: String, callback: (String, ArrayList<ListItem>) -> Unit) {
        val items = ArrayList<ListItem>()
        val files = File(path).listFiles()?.toList()

        if (getActivity() == null) {
            callback(path, items)
            return
        }

        try {
            if (isAdded && ThemeUtils.isActivityAlive(getActivity())) {
                // An empty map means createListItem checks every entry on disk.
                val lastModifieds = if (shouldReadLastModifieds()) getActivity()?.getFolderLastModifieds(path)
                else HashMap()

                if (getActivity() != null && getActivity()?.config?.getFolderSorting(currentPath) != null) {
                    val requireActivity = requireActivity()
                    val config = requireActivity.config
                    // folder sorting flag 4 means sorting by size
                    val getProperFileSize = (config.getFolderSorting(currentPath) and 4) != 0
                    files?.forEach {
                        val listItem = createListItem(it, getProperFileSize, lastModifieds)
                        if (listItem != null) {
                            items.add(listItem)
                        }
                    }
                }
            }
        } catch (e: IllegalStateException) {
        }

        callback(path, items)
    }


    /**
     * Cast without a check. The grid and list setup, getScrollState and the span-count methods all
     * need the RecyclerView to use a WrappableGridLayoutManager.
     */
    private val layoutManager: WrappableGridLayoutManager
        get() = binding.itemsList.layoutManager as WrappableGridLayoutManager
    // 1 is the grid view type, 2 the list view type
    private var layoutMode: Int = 2
    /**
     * Sets the column count from config, or 3 when there is no context, and makes view type 0 rows
     * span the full width. With 3 columns, a type-0 row takes 3 spans and every other item takes
     * 1, so three files sit side by side below it.
     */
    private fun setupGridLayout() {
        layoutManager.apply {
            spanCount = this@ItemsFragment.context?.config?.fileColumnCnt ?: 3
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val viewType = itemsAdapter?.getItemViewType(position)
                    return if (viewType == 0) {
                        this@ItemsFragment.context?.config?.fileColumnCnt!!
                    } else {
                        1
                    }
                }
            }
        }
    }

    private fun toListItems(fileDirItems: ArrayList<FileDirItem>): ArrayList<ListItem> {
        val listItems = ArrayList<ListItem>()
        fileDirItems.forEach {
            val item = ListItem(
                it.path,
                it.name,
                it.isDirectory,
                it.children,
                it.size,
                it.modified,
                false,
                null,
                positionInDuplicate = 1,
                groupNoInDuplicate = -1
            )
            listItems.add(item)
        }

        return listItems
    }

    /**
     * List view reuses the same grid manager with one column. Switching modes therefore only swaps
     * spanCount and the span lookup, never the manager.
     */
    private fun setupListLayout() {
        layoutManager.apply {
            spanCount = 1
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    itemsAdapter?.getItemViewType(position)
                    // Always a single column in list view
                    return 1
                }
            }
        }
        zoomListener = null // disable zoom in list layout
    }

    /**
     * Zoom is wired only in grid mode and keeps the column count between 1 and 3. Pinching in from
     * 2 columns gives 1 and stops there, while pinching out at 3 does nothing. After each change
     * the header is redrawn with its current state. The listener takes effect only when
     * updateItemsView passes it to a new adapter.
     */
    private fun initZoomListener() {
        if (context?.config?.viewType == 1) {
            val manager = binding.itemsList.layoutManager as WrappableGridLayoutManager
            zoomListener = object : MyRecyclerView.MyZoomListener {
                override fun zoomIn() {
                    if (manager.spanCount > 1) {
                        decreaseSpanCount()
                        itemsAdapter?.refreshHeaderContent(itemsAdapter?.isHeaderContent == true)
                    }
                }

                override fun zoomOut() {
                    if (manager.spanCount < 3) {
                        increaseSpanCount()
                        itemsAdapter?.refreshHeaderContent(itemsAdapter?.isHeaderContent == true)
                    }
                }
            }
        } else {
            zoomListener = null
        }
    }

    /**
     * allItems holds the last full list from a media fetch, used to restore the view when a header
     * folder is reselected. currentItems is what the adapter shows now and what the in-memory
     * search filters.
     */
    private var allItems = arrayListOf<ListItem>()
    private var currentItems = arrayListOf<ListItem>()

    lateinit var mView: View
    lateinit var binding: ItemsFragmentBinding

    private var activity: BaseSimpleActivity? = null
    private var breadcrumbsAdapter: AdapterForPath? = null
    private var prefs: SharedPreferences? = null

    private var folderItems = arrayListOf<FolderItem>()
    /**
     * Breadcrumb trail: index 0 is the first path shown, each opened folder is appended, and
     * onPathClicked trims it back. The breadcrumb row stays hidden while the trail has one entry
     * or none.
     */
    var pathHistory = arrayListOf<String>()
    /**
     * Read from config once in onCreateView. Each media shortcut path is this prefix plus the
     * shortcut's name.
     */
    private var storagePath: String? = ""
    var currentPath: String = ""
        private set
    /**
     * Set by openPath when the path equals the configured home folder. It decides whether
     * finishItemsUpdate forces a refresh and is passed to ItemsAdapter.
     */
    private var isAtRootPath = false
    private var folderName: String = ""
    /**
     * Makes updateItemsView push the first displayed path onto pathHistory exactly once.
     */
    private var isFirstLoad: Boolean = true
    private var isPaused = true

    /**
     * Refreshed from config on each openPath and read by createListItem while listing.
     */
    private var showHidden: Boolean = false
    private var isSearching = false
    /**
     * Latest trimmed query. A background search whose query no longer matches it discards its
     * results.
     */
    private var searchQuery = ""

    private fun getScrollState(): Parcelable? {
        return layoutManager.onSaveInstanceState()
    }

    /**
     * Keyed by folder path. openPath stores the state of the folder being left, and
     * updateItemsView restores the entry for the folder now shown.
     */
    private var savedScrollStates = HashMap<String, Parcelable?>()

    private var zoomListener: MyRecyclerView.MyZoomListener? = null

    /**
     * The adapter most recently built in updateItemsView. The video and audio size observers push
     * refreshed tiles into it.
     */
    private var adapter: ItemsAdapter? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        try {
            if (activity is BannerAdListener) {
                bannerAdListener = activity
            }
        }
        catch (e:Exception)
        {}
    }

    /**
     * Order matters here. The binding must exist before the observers, and prefs and storagePath
     * must be read before loadFolderShortcuts builds the tiles. LiveData delivers only to an owner
     * that has reached the started state, so the size observers run after loadFolderShortcuts has
     * filled folderItems.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ItemsFragmentBinding.inflate(inflater, container, false)
        mView = binding.root

        prefs = getActivity()?.getSharedPrefs()
        // The cast fails if the fragment is hosted by an activity that is not a
        // BaseSimpleActivity.
        activity = getActivity() as BaseSimpleActivity
        storagePath = context?.config?.internalStoragePath
        // The ViewModel is scoped to the activity, and the observers below use the fragment's view
        // as their lifecycle owner.
        dataViewModel = ViewModelProvider(activity!!).get(DataViewModel::class.java)

        // Observe LiveData for size calculations
        dataViewModel?.photosSize?.observe(viewLifecycleOwner) { size ->
            updatePhotosFolderSize(size)
        }
        // The video and audio observers also push the updated tiles into the current adapter. The
        // photo observer only updates folderItems, which the next adapter built picks up.
        dataViewModel?.videosSize?.observe(viewLifecycleOwner) { size ->
            updateVideosFolderSize(size)
            adapter?.updateFolderItems(folderItems)
        }
        dataViewModel?.audiosSize?.observe(viewLifecycleOwner) { size ->
            updateAudioFolderSize(size)
            adapter?.updateFolderItems(folderItems)
        }

        loadFolderShortcuts()

        // The list observers are attached after the size observers. Whenever any of the three list
        // LiveData emits, it replaces the shown items.
        observeViewModels()
        return binding.root
    }

    private fun updateAudioFolderSize(size: Long) {
        for (item in folderItems) {
            if (item.id == 3) {
                // Integer division: 1536 bytes gives a size of 1 KB.
                item.size = size / 1024
                item.sizeString = MemorySizeUtils.formatSize(size)
            }
        }
    }

    /**
     * Like the audio tile, this stores the size in KB plus a formatted string. For example,
     * 3145728 bytes gives size 3072.
     */
    private fun updatePhotosFolderSize(size: Long) {
        for (item in folderItems) {
            if (item.id == 0) {
                item.size = size / 1024
                item.sizeString = MemorySizeUtils.formatSize(size)
            }
        }
    }
    /**
     * Same conversion for the id 2 tile. Any Throwable during the update is ignored, leaving the
     * tile as it was.
     */
    private fun updateVideosFolderSize(size: Long) {
        try {
            for (item in folderItems) {
                if (item.id == 2) {
                    item.size = size / 1024
                    item.sizeString = MemorySizeUtils.formatSize(size)
                }
            }
        }
        catch (t:Throwable){

        }
    }

    /**
     * Directories always open inside the fragment, whatever the picker mode. For files the first
     * matching case wins: file picker, then audio picker, then the photos folder, then opening the
     * file with another app. In the photos folder, a file opens in the full-screen gallery only
     * when folderName is Photos; otherwise the tap does nothing.
     */
    private fun onItemClicked(fileDirItem: FileDirItem) {
        val path = fileDirItem.path
        val mActivity = getActivity() as? FileManagerMainActivity

        if(fileDirItem.isDirectory) {
            // Clearing currentMediaFolder makes search and header handling treat the new path as a
            // plain folder.
            currentMediaFolder = ""
            pathHistory.add(fileDirItem.path)
            if (mActivity != null) {
                // While searching, the loading flag is set so exitSearchMode does not overwrite
                // the coming folder list; otherwise it is cleared here and set again by
                // fetchItems.
                isItemsLoading = isSearching
                mActivity.onFolderOpened()
            }
            openPath(fileDirItem.path, true) // Open directory
            return
        }

        when {
            // Cast without a check, so the picker modes require the host to be
            // FileManagerMainActivity.
            isPickerMode -> (getActivity() as FileManagerMainActivity).onFilePicked(path)

            isAudioPickMode -> {
                if (path.isAudioFile()) {
                    (getActivity() as FileManagerMainActivity).onAudioPicked(path)
                } else {
                    getActivity()?.toast(R.string.select_audio_file)
                }
            }

            isPhotosFolder() -> {
                if (folderName == "Photos") {
                    ensureBackgroundThread { loadAndOpenPhotos(fileDirItem) }
                }
            }

            else -> getActivity()?.openFile(path, false)
        }
    }

    /**
     * An exact string match, so a subfolder of the photos folder or a trailing slash does not
     * count.
     */
    private fun isPhotosFolder(): Boolean =
        currentPath == "$storagePath/Photos"

    /**
     * Runs on a background thread, and posts the dialog updates and the gallery launch to the UI
     * thread. The whole photo list is rebuilt on each tap so the gallery can page through every
     * photo, starting at the tapped one's index. An empty or missing file closes the dialog and
     * shows the corrupted-file message instead.
     */
    private fun loadAndOpenPhotos(item: FileDirItem) {
        getActivity()?.runOnUiThread( Runnable {
            showDialogOnUi()
        })

        val file = File(item.path)
        if (file.exists() && file.length() > 0) {
            val requireActivity = requireActivity()
            val photos = requireActivity.getMediaListFromBuckets(null)
            val index = photos.positionOfPath(item.path)

            getActivity()?.runOnUiThread( Runnable {
                dismissDialog()
                FullScreenPhotos.launch(getActivity(), FullScreenPhotos::class.java, photos, index)
            })
        } else {
            getActivity()?.runOnUiThread(Runnable {
                dismissDialog()
                showCorruptedFileMessage()
            })
        }
    }

    private fun showDialogOnUi(){
        showDialog()
    }

    private fun showCorruptedFileMessage() {
        getActivity()?.let {
            showFloatingMessage(it, it.getString(ThemeR.string.file_is_corrupted))
        }
    }


    /**
     * freeSpace ends up holding total minus available memory, which is the used space. For
     * example, 64 GiB total with 20 GiB available gives 44 GiB, stored as 46137344 KB on the id 4
     * tile.
     */
    private fun updateFreeSpaceFolder() {
        var freeSpace = MemorySizeUtils.getAvailableInternalMemorySize()
        val totalSpace = MemorySizeUtils.getTotalInternalMemorySize()
        freeSpace = totalSpace - freeSpace
        for (item in folderItems) {
            if (item.id == 4) {
                item.size = freeSpace / 1024
                item.sizeString = MemorySizeUtils.formatSize(freeSpace)
            }
        }

    }

    /**
     * Each media list, whichever LiveData delivers it, replaces both allItems and currentItems and
     * is shown with the header content.
     */
    private fun observeViewModels() {
        dataViewModel?.audiosList?.observe(viewLifecycleOwner) { list ->
            applyLoadedItems(list)
        }

        dataViewModel?.photosList?.observe(viewLifecycleOwner) { list ->
            applyRecentItems(list)
        }

        dataViewModel?.videosList?.observe(viewLifecycleOwner) { list ->
            applySearchItems(list)
        }
    }

    /**
     * A null or empty list still resets the view, so a category with no files clears the previous
     * items rather than leaving them on screen. The cast expects the LiveData to emit an
     * ArrayList. Afterwards allItems and currentItems share one list object.
     */
    private fun applyLoadedItems(list: List<ListItem>?) {
        dismissDialog()
        if (!list.isNullOrEmpty()) {
            allItems = list as ArrayList<ListItem>
            currentItems = allItems
            setItems(currentItems, forceRefresh = true, isHeaderContent = true)
        } else {
            allItems = ArrayList()
            currentItems = allItems
            setItems(currentItems, forceRefresh = true, isHeaderContent = true)
        }
    }

    /**
     * Same handling as applyLoadedItems, applied to the photos list.
     */
    private fun applyRecentItems(list: List<ListItem>?) {
        dismissDialog()
        if (!list.isNullOrEmpty()) {
            allItems = list as ArrayList<ListItem>
            currentItems = allItems
            setItems(currentItems, forceRefresh = true, isHeaderContent = true)
        } else {
            allItems = ArrayList()
            currentItems = allItems
            setItems(currentItems, forceRefresh = true, isHeaderContent = true)
        }
    }


    /**
     * Does nothing when no dialog is showing or the activity is gone, and ignores errors while
     * dismissing. Every list update calls it, so a loader shown before a fetch closes when the
     * items arrive.
     */
    private fun dismissDialog() {
        try {
            if (ThemeUtils.isActivityAlive(getActivity())) {
                progressDialog?.takeIf {
                    it.isShowing
                }?.dismiss()
            }
        } catch (e: Exception) {}
    }

    /**
     * Same handling as applyLoadedItems, applied to the videos list.
     */
    private fun applySearchItems(list: List<ListItem>?) {
        dismissDialog()
        if (!list.isNullOrEmpty()) {
            allItems = list as ArrayList<ListItem>
            currentItems = allItems
            setItems(currentItems, forceRefresh = true, isHeaderContent = true)
        } else {
            allItems = ArrayList()
            currentItems = allItems
            setItems(currentItems, forceRefresh = true, isHeaderContent = true)
        }
    }

    override fun onResume() {
        super.onResume()
        getActivity()?.updateTextColors(mView as ViewGroup)
        isPaused = false
    }


    /**
     * Entry point for showing a folder. It does nothing when the fragment is not added, the
     * activity asks to skip loading, or path is null. The loader, if requested, is shown before
     * the background listing starts, and the items arrive later through onItemsListed.
     */
    fun openPath(path: String?, isShowLoader: Boolean = false) {
        if (!isAdded) return
        if ((getActivity() as? BaseSimpleActivity)?.shouldSkipLoading() == true)
        {
            return
        }

        if (path == null)
            return

        if(isShowLoader){
            showDialog()
        }

        // For example, /storage/emulated/0/ becomes /storage/emulated/0, and / trims to empty,
        // which ifEmpty turns back into /.
        val clearPath = path.trimEnd('/').ifEmpty { "/" } // clear double slash at root
        isAtRootPath = clearPath == getActivity()?.config?.homeFolder

        // Saved under the old currentPath, so this step must stay before currentPath is
        // reassigned.
        savedScrollStates[currentPath] = getScrollState()!!

        currentPath = clearPath
        showHidden = getActivity()?.config?.shouldShowHidden == true

        // Only the path travels with the request; onItemsListed compares it with currentPath when
        // the result arrives.
        fetchItems(currentPath) { originalPath, listItems ->
            onItemsListed(originalPath, listItems)
        }

    }

    // fetch the items only if the original path matches, in case the user clicked on a more sub folder in the meantime
    private fun onItemsListed(originalPath: String, listItems: ArrayList<ListItem>) {
        // Sorting runs on the background thread, with this folder's setting assigned to
        // FileDirItem.sorting just before it; only the view update is posted to the UI thread.
        if (currentPath == originalPath && isAdded) {
            val requireActivity = requireActivity()
            FileDirItem.sorting = requireActivity.config.getFolderSorting(currentPath)
            listItems.sort()

            getActivity()?.runOnUiThread(Runnable {
                finishItemsUpdate(listItems)
            })
        }
    }
    /**
     * Rebuilds the list, forcing the refresh only at the home folder. It then switches between
     * grid and list when the configured view type differs from layoutMode. Because layoutMode
     * starts at 2, the first load under a grid setting always goes through updateLayoutMode.
     */
    private fun finishItemsUpdate(items: ArrayList<ListItem>) {
        getActivity()?.invalidateOptionsMenu()
        // Any plain folder listing leaves media-folder mode.
        isMediaFolderOpened = false

        setItems(items, forceRefresh = isAtRootPath, isHeaderContent = false)

        if (context != null) {
            val config = getActivity()?.config
            if (config != null && layoutMode == config.viewType) {
                // View type hasn't changed, no need to update layout
                return
            }
            updateLayoutMode()
        }
    }

    /**
     * Matches only the direct children of path, case-insensitively, and never descends into
     * subfolders. sortedBy puts files before directories because false orders before true, so
     * a.txt comes ahead of a folder b. Each match goes through createListItem with an empty map,
     * so hidden and zero-length entries are still dropped.
     */
    private fun searchFilesInPath(query: String, path: String): ArrayList<ListItem> {
        val result = arrayListOf<ListItem>()
        if (context == null) return result
        val sorting = requireContext().config.getFolderSorting(path)
        // The size flag comes from path's setting, while FileDirItem.sorting is set from
        // currentPath's. searchItems calls this only with path equal to currentPath, so the two
        // match.
        FileDirItem.sorting = requireContext().config.getFolderSorting(currentPath)
        // folder sorting flag 4 means sorting by size
        val showSize = (sorting and 4) != 0

        val files = File(path).listFiles()?.sortedBy { it.isDirectory } ?: return result

        for (file in files) {
            if (file.name.contains(query, ignoreCase = true)) {
                val listItem = createListItem(file, showSize, HashMap()) ?: continue
                result.add(listItem)
            }
        }

        return result
    }

    /**
     * Builds a fresh dialog on each call, which the user can cancel with back or by touching
     * outside. Errors while showing it are ignored.
     */
    private fun showDialog() {
        try {
            if (ThemeUtils.isActivityAlive(getActivity())) {
                progressDialog = AppProgressDialog(getActivity()).apply {
                    setCancelable(true)
                }
                progressDialog?.setCanceledOnTouchOutside(true)
                progressDialog?.show()
            }
        } catch (e: Exception) {}
    }

    /**
     * Runs on a background thread. An empty query restores the full current list, and a query that
     * differs from searchQuery belongs to an older keystroke and is dropped. At the internal
     * storage root with no media folder open, the disk is searched; otherwise the shown items are
     * filtered in memory. Results are posted to the UI thread.
     */
    private fun searchItems(query: String, originalQuery: String) {
        if (context == null) return
        if (query.isEmpty()) {
            getActivity()?.runOnUiThread( Runnable {
                showItemsList()
            })
        }else if (searchQuery != query) {
            return
        }
        else {
            var results = ArrayList<ListItem>()
            if (currentPath == getActivity()?.getInternalPath() && currentMediaFolder == "") {
                results = searchFilesInPath(query, currentPath)
                if (results.size > 1)
                {
                    // sortBy is stable, so the other items keep their order and only section
                    // titles move to the end. For example, [title, x, y] becomes [x, y, title].
                    results.sortBy {
                        it.isSectionTitle
                    }
                }
            } else {
                for (item in currentItems) {
                    if (item.name.contains(query, ignoreCase = true)) {
                        results.add(item)
                    }
                }
            }

            getActivity()?.runOnUiThread( Runnable {
                updateSearchResults(results, originalQuery)
            })
        }

    }


    /**
     * Can be called from any thread. The loading flag is cleared at once, and the view work is
     * posted to the UI thread.
     */
    private fun setItems(
        items: ArrayList<ListItem>,
        forceRefresh: Boolean,
        isHeaderContent: Boolean
    ) {
        isItemsLoading = false
        mView
        getActivity()?.runOnUiThread { updateItemsView(forceRefresh, items, isHeaderContent) }
    }

    /**
     * Unless forced, an update whose list hash equals the current items' hash is skipped;
     * ArrayList hashes by content, so an identical listing is not rebuilt. A non-empty list always
     * gets a brand-new ItemsAdapter with the current tiles, header flag and zoom listener, and the
     * banner is hidden. An empty list hides the RecyclerView and shows the banner instead.
     */
    private fun updateItemsView(
        forceRefresh: Boolean,
        items: ArrayList<ListItem>,
        isHeaderContent: Boolean
    ) {
        dismissDialog()
        if (!forceRefresh && items.hashCode() == currentItems.hashCode())
            return


        currentItems = items

        if (isFirstLoad) {
            pathHistory.add(currentPath)
            isFirstLoad = false
        }

        if (pathHistory.size <= 1) {
            binding.myRecyclerView.beGone()
        } else {
            binding.myRecyclerView.beVisible()
        }

        // The breadcrumb adapter is created once; after that it only receives the updated trail.
        if (breadcrumbsAdapter == null) {
            breadcrumbsAdapter = AdapterForPath(pathHistory, this, getActivity())
            binding.myRecyclerView.layoutManager = LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false)
            binding.myRecyclerView.adapter = breadcrumbsAdapter
        } else {
            breadcrumbsAdapter?.updatePaths(pathHistory)
        }

        if (currentItems.isNotEmpty()) {
            bannerImage?.beGone()
            bannerAdListener?.onAdVisibilityChanged(false)
            binding.itemsList.beVisible()
            val itemsAdapter = ItemsAdapter(
                getActivity() as BaseSimpleActivity,
                isAtRootPath,
                folderItems,
                binding.bottomNavigation.root,
                currentItems,
                this,
                binding.itemsList,
                isHeaderContent,
                { handleItemClick(it) }
            )
            itemsAdapter.setupZoomListener(zoomListener)
            binding.itemsList.adapter = itemsAdapter
            adapter = itemsAdapter
        } else {
            bannerImage?.beVisible()
            bannerAdListener?.onAdVisibilityChanged(true)
            binding.itemsList.beGone()
        }

        // Restores the position saved when this path was last left. A path never visited has no
        // entry and gives null.
        val state = savedScrollStates[currentPath]
        layoutManager.onRestoreInstanceState(state)
    }

    private fun showItemsList() {
        binding.itemsList.beVisible()
        itemsAdapter?.updateItems(currentItems)
        binding.itemsPlaceholder.beGone()
    }
    /**
     * The adapter hands back untyped items, and the cast expects each one to be a FileDirItem.
     */
    private fun handleItemClick(it: Any) {
       onItemClicked(it  as FileDirItem)
    }

    /**
     * Has no bound check of its own; the zoom listener calls it only below 3 columns. The new
     * count is saved to config so setupGridLayout uses it next time.
     */
    fun increaseSpanCount() {
        context?.config?.let { config ->
            val manager = layoutManager
            manager.spanCount += 1
            config.fileColumnCnt = manager.spanCount
        }
        notifyItemsChanged()
    }

    /**
     * The zoom listener calls this only above 1 column. The value is saved to config just as in
     * increaseSpanCount.
     */
    fun decreaseSpanCount() {
        context?.config?.let { config ->
            val manager = layoutManager
            manager.spanCount -= 1
            config.fileColumnCnt = manager.spanCount
        }
        notifyItemsChanged()
    }

     /**
      * Brings layoutMode and the layout manager in line with the configured view type, rebuilds
      * the zoom listener for that mode, and forces a redraw of currentItems. Any exception, such
      * as requireContext throwing while detached, is ignored and the layout stays as it was.
      */
     fun updateLayoutMode() {

       try {
           if (requireContext().config.viewType == 1) {
               layoutMode = 1
               setupGridLayout()
           } else {
               layoutMode = 2
               setupListLayout()
           }
           binding.itemsList.adapter = null // Clear the current adapter to force a full rebind
           initZoomListener()
           setItems(currentItems, forceRefresh = true, isHeaderContent = itemsAdapter?.isHeaderContent == true)
       }
       catch (e:Exception){}
    }

    /**
     * Trims pathHistory so the clicked crumb becomes the last entry. With 4 entries and position
     * 1, the two entries after index 1 are removed, leaving 2. The first crumb reopens the
     * internal storage path; the media category paths, in the trailing-slash form checked here,
     * are not reopened as directories.
     */
    override fun onPathClicked(path: String, position: Int) {
        val pathsCnt = pathHistory.size
        for (i in 0 until pathsCnt) {
            if (i > position) {
                pathHistory.removeAt(pathHistory.size - 1)
            }
        }

        if (position == 0) {
            itemsAdapter?.refreshHeaderContent(itemsAdapter?.isHeaderContent == true)

            openPath(getActivity()?.getInternalPath(), true)
        } else {
            if (path != "$storagePath/Photos/" && path != "$storagePath/Audio/" && path != "$storagePath/Videos/")
                openPath(path, true)
        }
    }

    /**
     * When a header folder is selected, currentPath becomes storage plus folderName and
     * media-folder mode is on. The id 1 shortcut's folder is opened as a directory. Media
     * categories are fetched again through the ViewModel, whose observers then replace the list.
     * With no media folder set, the last fetched allItems are shown again. On deselection, the
     * current path is reopened unless it is still the folder built from folderName.
     */
    override fun onHeaderFolderChanged(isHeaderFolder: Boolean) {
        val configStorage = context?.config?.internalStoragePath

        if (isHeaderFolder) {
            isAtRootPath = false
            isMediaFolderOpened = true
            currentPath = "$configStorage/$folderName"
            if(folderName=="WhatsApp") {
                openPath(currentPath)
            }
            else {
                when(currentMediaFolder){
                    "Audio" -> {
                        dataViewModel?.fetchAudios(activity!!, false)
                    }

                    "Videos" -> {
                        dataViewModel?.fetchVideos(activity!!, false,"")
                    }

                    "Photos" -> {
                        dataViewModel?.fetchPhotos(activity!!, false)
                    }
                    else -> {
                        currentItems = allItems
                        setItems(currentItems, forceRefresh = true, isHeaderContent = true)
                    }
                }

            }
        } else {
            if (currentPath != "$configStorage/$folderName")
                openPath(currentPath)
        }
    }

    /**
     * Handles a tap on a shortcut tile. Every tap adds one to the tile's ClickCount and stores it
     * under the tile's name, the same keys loadFolderShortcuts reads back. For id 4, folderName
     * and pathHistory stay unchanged, so currentPath is built from the previously chosen name, and
     * a separate screen is started by an intent action.
     */
    override fun onFolderSelected(folder: FolderItem) {
        if (folder.id != 4) {
            folderName = folder.folderName
            // Keeps the same folder from being pushed twice when its tile is tapped while it is
            // already open.
            if (pathHistory.lastOrNull() != "$storagePath/$folderName") {
                pathHistory.add("$storagePath/$folderName")
            }
        }
        isMediaFolderOpened = true
        isAtRootPath = false
        currentPath = "$storagePath/$folderName"
        folder.ClickCount = folder.ClickCount + 1L
        prefs?.edit()?.putLong(folder.folderName, folder.ClickCount)?.apply()
        when (folder.id) {
            // The media tiles show the loader and ask the ViewModel to fetch. The matching
            // observer in observeViewModels closes the dialog and shows the list.
            0 -> {
                photosFileCount += 1L
                currentMediaFolder = "Photos"
                showDialog()
                dataViewModel?.fetchPhotos(activity!!, false)
            }

            1 -> {
                WhatsAppFilesCount += 1L
                // On Android 11 and later, a fixed folder under Android/media is opened instead of
                // the shortcut path.
                if (ThemeUtils.isAndroid11Plus()) {
                    openPath("$storagePath/Android/media/com.whatsapp/WhatsApp", true)
                } else {
                    openPath(currentPath, true)
                }
            }

            2 -> {
                videosFileCount += 1L
                currentMediaFolder = "Videos"
                showDialog()
                dataViewModel?.fetchVideos(activity!!, false, "")
            }

            3 -> {
                audioFileCount += 1L
                currentMediaFolder = "Audio"
                showDialog()
                dataViewModel?.fetchAudios(activity!!, false)
            }

            4 -> {
                duplicateFileCount += 1L
                startActivity(Intent("com.simplemobiletools.filemanager.pro.filterduplicate.FilterDuplicateHomeScreen"))
            }
        }
    }

    /**
     * Restores the full list unless a folder load is still running; in that case the coming
     * setItems shows the new items. The flag is cleared either way.
     */
    fun exitSearchMode() {
        isSearching = false
        if(!isItemsLoading) {
            itemsAdapter?.updateItems(currentItems)
        }
        isItemsLoading = false
        searchQuery = ""
        binding.itemsList.beVisible()
        binding.itemsPlaceholder.beGone()
    }
    override fun onDetach() {
        super.onDetach()
        bannerAdListener = null
    }

    /**
     * Only sets the mode; nothing is filtered until searchQueryChanged is called.
     */
    fun enterSearchMode() {
        isSearching = true
        searchQuery = ""
    }

    /**
     * Stores the trimmed query before starting the background search, so searchItems can tell
     * whether a newer keystroke has replaced it. The untrimmed text goes to the adapter along with
     * the results.
     */
    fun searchQueryChanged(text: String) {
        val query = text.trim()
        searchQuery = query  // Update search query
        ensureBackgroundThread {
            searchItems(query, text)
        }
    }
}
