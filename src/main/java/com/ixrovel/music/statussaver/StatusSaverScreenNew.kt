/*
 * Runs a status-saver screen. Status videos load through a view model and status photos load on a
 * background task. The two are merged, newest first, into a horizontal recent list, and a separate
 * saved list is kept in step with the statuses storage folder. Each finished photo load bumps
 * loadCount, and the recent list is bound when the counter reaches two, so the order in which the
 * loads finish does not matter. A stored "last seen" timestamp is handed to the recent adapter.
 * Save, move, trash and successful delete callbacks end in a rescan of the saved folder, which
 * re-flags the saved state of loaded items by file name.
 */
package com.ixrovel.music.statussaver

import android.content.Intent
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvodor.fenster.model.RootHelper
import com.velvodor.fenster.model.StatusMediaType
import com.velvodor.fenster.model.VideoFileInfo
import com.velvodor.fenster.pipad.PipAd
import com.ixrovel.music.fragments.VideolistViewModel
import com.ixrovel.music.privatefiles.MoveFileAsyncTaskForR
import com.ixrovel.music.privatefiles.MoveFileAsyntask
import com.ixrovel.music.savestatuses.CopyMultipleFiles
import com.ixrovel.music.savestatuses.ICopyFilesListener
import com.ixrovel.music.trash.MoveVideoInTrash
import com.ixrovel.music.videoplayer.PrivateVideoActivity
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.videoplayer.databinding.ActivityStatusSaverScreenNewBinding
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData
import com.ixrovel.photosgallery.photo.PhotoHelper
import com.ixrovel.photosgallery.privatefolder.MovePhotoAsyncTaskForR
import com.ixrovel.photosgallery.privatefolder.MovePhotoAsyntask
import com.ixrovel.photosgallery.trash.MovePhotoInTrash
import com.ixrovel.photosgallery.utils.Utils
import com.ixrovel.themelibrary.AllowFolderBottomSheet
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.MemorySizeUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import com.ixrovel.themelibrary.deleteutil.DeleteDialog
import com.ixrovel.themelibrary.statussaver.StatusSettingsStore
import es.dmoral.toasty.Toasty
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ralsalix.loremar.lmvideodownloader.mediastorage.MediaStorage

/**
 * Acts as the listener for its own fragments, adapters, copy tasks and data fetch, so their
 * callbacks land in the overrides below. Most state lives in nullable fields filled
 * asynchronously, and methods check ThemeUtils.isActivityAlive before touching views after
 * background work.
 */
class StatusSaverScreenNew : BaseActivityParent(),
    StatusSaverImageFragmentNew.OnStatusSaverVideoFragmentInteractionListener,
    StatusSaverVideoFragmentNew.OnStatusSaverVideoFragmentInteractionListener, OnSaveClickListener,
    IMovedFilelistener, ICopyFilesListener, VideoStatusAdapterNew.FragmentInteractionListener, DataFetchListener,
    StatusVideoAndPhotoAdapter.OnOpenDownloadScrListener, StatusImgVideoFragment.OnImgVideoListener {

    companion object

    /**
     * Null until onCreate inflates it. Every access goes through ?., so calls made before
     * inflation or after teardown do nothing.
     */
    internal var binding: ActivityStatusSaverScreenNewBinding? = null
    private var videoAdapter: VideoStatusAdapterNew? = null
    internal var recentAdapter: StatusVideoAndPhotoAdapter? = null
    internal var savedAdapter: StatusVideoAndPhotoAdapter? = null
    internal var viewModel: VideolistViewModel? = null
    /**
     * Read when building the recent list and during bulk download. Entries may be null; the recent
     * list skips them with filterNotNull.
     */
    internal var videoFiles: List<VideoFileInfo?>? = null
    /**
     * Assigned from the background thread of the photo fetch. It stays unchanged if that fetch
     * throws before the assignment.
     */
    internal var photoFiles: ArrayList<MediaStoreData>? = null
    /**
     * Mirrors the stored "status_scr_one_time" long, where any nonzero value means true. When
     * false, the loader is shown during the first load; when true, later resumes trigger a full
     * reload.
     */
    internal var oneTime = false
    /**
     * Mirrors the stored "status_scr_new_tag" long, which is written back as 0 when the
     * saved-statuses header is tapped.
     */
    private var newTag: Boolean = false
    /**
     * Request code passed when handing an item to the private-folder activity.
     */
    private val privateRequestCode: Int = 9312
    /**
     * The full merged and sorted list, even though the adapter only receives its first 12 items.
     * Indexes in this list match adapter positions for those 12, which markItemSaved relies on.
     */
    private var recentItems: List<StatusMediaType> = emptyList()
    /**
     * Set at the end of onCreate and cleared in onResume. The reload in onResume therefore skips
     * the resume that follows creation and only runs on later resumes.
     */
    private var created = false
    internal var backPressed: Boolean = false
    /**
     * Counts finished loads. bindRecentStatuses runs only when the count equals exactly 2, so
     * resetAndReload must zero it before loading again.
     */
    internal var loadCount = 0
    private var savedVideoCount: Int = 0
    private var savedPhotoCount: Int = 0

    internal fun showProgress() {
        binding?.rvLoader?.visibility = View.VISIBLE
    }
    private fun hideProgress() { binding?.rvLoader?.visibility = View.GONE }

    /**
     * Merges the non-null videos and all photos and sorts them descending by getCreatedTime. It
     * also reads the last-seen time, all on Dispatchers.Default. Liveness is checked again
     * afterwards because the coroutine can resume after the activity is gone. Example: 5 videos
     * and 10 photos give 15 items; the adapter shows the newest 12, and the subtitle reports 15.
     */
    internal fun bindRecentStatuses() {
        if (!ThemeUtils.isActivityAlive(this)) return
        lifecycleScope.launch {
            val (items, time) = withContext(Dispatchers.Default) {
                val all = ArrayList<StatusMediaType>()
                videoFiles?.filterNotNull()?.let { all.addAll(it) }
                photoFiles?.let { all.addAll(it) }
                all.sortByDescending { getCreatedTime(it) }
                all to getRecentLastSeen()
            }
            if (!ThemeUtils.isActivityAlive(this@StatusSaverScreenNew)) return@launch

            // The layout manager and adapter are created once, on the first bind; later binds only
            // push new data into the same adapter.
            if (recentAdapter == null) {
                binding?.rvVideoPhotoMix?.layoutManager = LinearLayoutManager(applicationContext, RecyclerView.HORIZONTAL, false)
                recentAdapter = StatusVideoAndPhotoAdapter(this@StatusSaverScreenNew, this@StatusSaverScreenNew, this@StatusSaverScreenNew, 0)
                binding?.rvVideoPhotoMix?.adapter = recentAdapter
            }
            // Hands the adapter the stored last-seen time, or Long.MAX_VALUE when none has been
            // stored.
            recentAdapter?.setFilterTime(time)
            recentAdapter?.updateList(items.take(12))

            recentItems = items
            hideProgress()

            // update subtitle with current recent count
            if (items.isNotEmpty()) binding?.recentStatusesSubtitle?.text = getString(com.ixrovel.themelibrary.R.string.wp_expires_24h_sub, items.size)

            getStatusFragment()?.refreshData()
            // The adapter already received Long.MAX_VALUE for this bind. Only later binds see the
            // timestamp written here.
            withContext(Dispatchers.IO) {
                // Nothing has been seen yet: treat the current statuses as seen
                if (time == Long.MAX_VALUE) onRecentStatusesChanged(items)
            }
        }
    }

    /**
     * Stores the largest timestamp among the items. An empty list gives null and writes nothing,
     * and a maximum of 0 or less is also skipped. Example: items at 1000 and 3000 store 3000.
     * Callers run it on Dispatchers.IO.
     */
    internal fun onRecentStatusesChanged(recent: List<StatusMediaType>) {
        // Persist the newest timestamp as "last seen"
        val newest: Long? = recent.maxOfOrNull { getCreatedTime(it) }
        newest?.let { if (it > 0) StatusSettingsStore.putLong(this, "status_recent_last_seen", it) }
    }

    /**
     * Picks video or photo wording by the item type, reads the trash setting on the IO dispatcher,
     * and checks liveness again before building the dialog, since the read may finish after the
     * activity is gone.
     */
    private fun confirmDeleteSavedItem(item: StatusMediaType, position: Int) {
        if (!ThemeUtils.isActivityAlive(this)) return

        val isVideo = item is VideoFileInfo
        val title: String = getString(
            if (isVideo) com.ixrovel.themelibrary.R.string.delete_trash_videos else com.ixrovel.themelibrary.R.string.delete_trash_photo
        )
        val message: String = getString(
            if (isVideo) com.ixrovel.themelibrary.R.string.delete_dialog_body_video else com.ixrovel.themelibrary.R.string.delete_dialog_body_photo
        )

        lifecycleScope.launch {
            val trashEnabled = withContext(Dispatchers.IO) { ThemeUtils.isTrashEnabled(this@StatusSaverScreenNew) }
            if (!ThemeUtils.isActivityAlive(this@StatusSaverScreenNew)) return@launch

            // With trash off, confirming the dialog deletes the file at once. With trash on,
            // confirming the dialog moves it to trash instead.
            DeleteDialog(
                this@StatusSaverScreenNew,
                title,
                message,
                { if (trashEnabled) trashItem(item) else deleteSavedItem(item, position) },
                !trashEnabled
            )
        }
    }

    /**
     * Items with no path are ignored. The file is deleted on the IO dispatcher. On success the
     * saved folder is rescanned; on failure an error toast is shown instead.
     */
    internal fun deleteSavedItem(item: StatusMediaType, position: Int) {
        val path = getItemPath(item) ?: return
        lifecycleScope.launch {
            val deleted = withContext(Dispatchers.IO) { File(path).delete() }
            if (!ThemeUtils.isActivityAlive(this@StatusSaverScreenNew)) return@launch
            if (deleted) reloadSavedStatuses() else Toasty.error(this@StatusSaverScreenNew, getString(com.ixrovel.themelibrary.R.string.wp_delete_failed)).show()
        }
    }

    /**
     * Walks photoFiles on the IO dispatcher. Photos already flagged selected only refresh the
     * fragment. Each other photo starts a copy into the statuses folder, refreshes the fragment,
     * is flagged selected and is logged. A photo is skipped when no statuses folder is available.
     */
    private fun downloadPhotos() {
        lifecycleScope.launch(Dispatchers.IO) {
            if (!ThemeUtils.isActivityAlive(this@StatusSaverScreenNew) || photoFiles == null) return@launch
            for (data in photoFiles!!) {
                val pos = photoFiles!!.indexOf(data)
                if (photoFiles?.get(pos)?.selected!!) {
                    withContext(Dispatchers.Main) {
                        getStatusFragment()?.refreshData()
                    }
                } else {
                    val path = StorageUtils.getStatusesStorageDir(this@StatusSaverScreenNew)?.path ?: continue
                    val files = arrayListOf(data)
                    CopyImagesFiles(this@StatusSaverScreenNew, path, files, this@StatusSaverScreenNew, false, 0, 0, true)
                        .executeForActivityLifeCycle(this@StatusSaverScreenNew)
                    withContext(Dispatchers.Main) {
                        getStatusFragment()?.refreshData()
                    }
                    // The flag is set right after the copy is started, not when it completes, so a
                    // second pass in the same session skips this photo.
                    photoFiles?.get(pos)?.selected = true
                    FirebaseAnalyticsUtils.sendEvent(this@StatusSaverScreenNew, "No._Of_PhotoStatus_Downloaded", "No._Of_PhotoStatus_Downloaded", "No._Of_PhotoStatus_Downloaded")
                }
            }
        }
    }
    /**
     * Mirrors downloadPhotos for videos, using isSavedInStatus as the flag. Any throw inside the
     * loop, including the !! on a null entry, ends the whole pass without rethrowing.
     */
    private fun downloadVideos() {
        lifecycleScope.launch(Dispatchers.IO) {
            if (!ThemeUtils.isActivityAlive(this@StatusSaverScreenNew)) return@launch
            try {
                if (videoFiles == null) return@launch
                for (info in videoFiles!!) {
                    val pos = videoFiles!!.indexOf(info)
                    if (videoFiles?.get(pos)?.isSavedInStatus!!) {
                        withContext(Dispatchers.Main) {
                            getStatusFragment()?.refreshData()
                        }
                    } else {
                        val path = StorageUtils.getStatusesStorageDir(this@StatusSaverScreenNew)?.path ?: continue
                        val files = arrayListOf(info!!)
                        CopyMultipleFiles(this@StatusSaverScreenNew, path, files, this@StatusSaverScreenNew, false, 0, true)
                            .executeForActivityLifeCycle(this@StatusSaverScreenNew)
                        withContext(Dispatchers.Main) {
                            getStatusFragment()?.refreshData()
                        }
                        videoFiles?.get(pos)?.isSavedInStatus = true
                        FirebaseAnalyticsUtils.sendEvent(this@StatusSaverScreenNew, "No._Of_PhotoStatus_Downloaded", "No._Of_PhotoStatus_Downloaded", "No._Of_PhotoStatus_Downloaded")
                    }
                }
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Each call launches its own coroutine, so videos and photos are copied concurrently rather
     * than one after the other.
     */
    internal fun downloadAll() {
        downloadVideos()
        downloadPhotos()
    }

    /**
     * super runs first and pops the fragment pushed by loadFragment. The rest runs only once a
     * fragment has been shown, and imgVideoFragment is never cleared, so it runs on every later
     * back press too. It re-reads the last-seen time so the recent row reflects what loadFragment
     * just marked as seen, and it restores list visibility.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (imgVideoFragment != null) {
            showStorageLayout()
            lifecycleScope.launch {
                val seenUpTo = withContext(Dispatchers.IO) { getRecentLastSeen() }
                if (!ThemeUtils.isActivityAlive(this@StatusSaverScreenNew)) return@launch
                recentAdapter?.setFilterTime(seenUpTo)
                recentAdapter?.notifyDataSetChanged()
            }
            lifecycleScope.launch(Dispatchers.IO) {
                newTag = StatusSettingsStore.getLong(this@StatusSaverScreenNew, "status_scr_new_tag", 0L) != 0L
                withContext(Dispatchers.Main) {
                }
            }
            // With no photos and no videos loaded, the mixed list and the Save All button are
            // hidden; otherwise the list is shown again.
            if (photoFiles.isNullOrEmpty() && videoFiles.isNullOrEmpty()) {
                Log.d("devtag", "onBackPressed: 2")
                binding?.rvVideoPhotoMix?.visibility = View.GONE
                binding?.saveAll?.visibility = View.GONE
                binding?.groupIds?.visibility = View.VISIBLE
            } else {
                binding?.rvVideoPhotoMix?.visibility = View.VISIBLE
                binding?.groupIds?.visibility = View.VISIBLE
            }
            backPressed = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so the views inflated below pick it up.
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(VideolistViewModel::class.java)
        binding = ActivityStatusSaverScreenNewBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        // Ads are loaded only when this gate calls back through onAdsAllowed, further down.
        adGate = PipAd.createGate(
            this,
            this,
            findViewById<View>(android.R.id.content),
            PipAd.Placement.WA_STATUS
        )
        Log.d("wphub", "onCreate:saver ")
        setupStorageInfo()

        binding?.recentStatusesHeader?.setOnClickListener {
            loadFragment()
        }
        binding?.openWhatsappCard?.setOnClickListener {
            openWhatsAppChoice()
        }
        // Launches an IO coroutine that calls downloadAll, which in turn launches its own
        // coroutines.
        binding?.saveAll?.setOnClickListener {
            lifecycleScope.launch(Dispatchers.IO) {
                downloadAll()
            }
        }
        cacheEnabled = false
        adGate?.onAdsAllowed { loadAds() }
        // Opening the saved screen also resets the stored new-tag flag to 0.
        binding?.savedStatusesHeader?.setOnClickListener {
            FirebaseAnalyticsUtils.sendEvent(this, "WhatsappVideoSaver_Top_DownloadIcon", "WhatsappVideoSaver_Top_DownloadIcon", "WhatsappVideoSaver_Top_DownloadIcon")
            SavedStatusTabActivityNew.launch(this)
            StatusSettingsStore.putLong(this, "status_scr_new_tag", 0L)
        }

        binding?.back?.setOnClickListener {
            finish()
        }
        // The settings are read off the main thread. The loader is shown on the main thread only
        // when oneTime is false.
        lifecycleScope.launch(Dispatchers.IO) {
            oneTime = StatusSettingsStore.getLong(this@StatusSaverScreenNew, "status_scr_one_time", 0L) != 0L
            newTag = StatusSettingsStore.getLong(this@StatusSaverScreenNew, "status_scr_new_tag", 0L) != 0L
            withContext(Dispatchers.Main) {
                if (!oneTime) showProgress()
            }
        }

        // Starts the video and photo loads plus the saved-folder rescan. The recent list waits for
        // both loads through loadCount.
        observeRecentStatuses()
        fetchPhotoStatuses(this)
        reloadSavedStatuses()

        created = true
    }


    private var adGate: PipAd.Gate? = null

    /**
     * Each emission of the video list is processed on the IO dispatcher, not on the main thread.
     */
    private val playerObserver: Observer<List<VideoFileInfo?>?> =
        Observer { list: List<VideoFileInfo?>? ->
            lifecycleScope.launch(Dispatchers.IO) {
                processPlayerFiles(list)
            }
        }

    /**
     * On resumes after the first, when oneTime is stored as set, both loads are restarted.
     */
    override fun onResume() {
        super.onResume()
        if (!created) {
            lifecycleScope.launch(Dispatchers.IO) {
                oneTime = StatusSettingsStore.getLong(this@StatusSaverScreenNew, "status_scr_one_time", 0L) != 0L
                withContext(Dispatchers.Main) {
                    if (oneTime) resetAndReload()
                }
            }
        }
        created = false
    }

    /**
     * The stored app selection decides which of the two messaging app packages is launched.
     */
    fun openWhatsAppChoice() {
        if (ThemeUtils.isWhatsAppSelected(this)) openWhatsApp() else openBusinessWhatsApp()
    }

    /**
     * Looks the storage view up lazily the first time and caches it in storageLayout.
     */
    private fun showStorageLayout() {
        if (storageLayout == null) {
            storageLayout = findViewById<View>(R.id.media_storage) as? RelativeLayout
        }
        storageLayout?.visibility = View.VISIBLE
    }
    private fun hideStorageLayout() {
        if (storageLayout == null) {
            storageLayout = findViewById<View>(R.id.media_storage) as? RelativeLayout
        }
        storageLayout?.visibility = View.GONE
    }

    private var storageLayout: RelativeLayout? = null

    /**
     * Shows the device storage card and starts its computation on a CoroutineThread. Tapping the
     * card opens MediaStorage with the status-saver and cleaner flags.
     */
    private fun setupStorageInfo() {

        if (storageLayout == null) {
            storageLayout = findViewById<View>(R.id.media_storage) as? RelativeLayout
        }

        storageLayout?.visibility = View.VISIBLE
        storageLayout?.setOnClickListener {
            val mediaStorageIntent = Intent(this@StatusSaverScreenNew, MediaStorage::class.java)
            mediaStorageIntent.putExtra("FROM_STATUS_SAVER", true)
            mediaStorageIntent.putExtra("CLEAN_MASTER", true)
            startActivityForResult(mediaStorageIntent, 253498)
        }

        // Sizes are computed in the background and written to the views in onPostExecute. Example:
        // total 64 GB and 16 GB available give 48 GB used, and 48*100/64 = 75, shown as "75%". The
        // integer division truncates the percent.
        object : CoroutineThread() {
            private var fileSize: String? = null
            private var totalSizeStr: String? = null
            private var totalSize: Long = 0
            private var usedSize: Long = 0
            override fun doInBackground() {
                totalSize = MemorySizeUtils.getTotalMemory()
                val available = MemorySizeUtils.getAvailableMemory()
                usedSize = totalSize - available
                fileSize = MemorySizeUtils.formatSize(usedSize)
                totalSizeStr = MemorySizeUtils.formatSize(totalSize)
            }

            override fun onPostExecute() {
                findViewById<TextView>(R.id.tv_memory_size).text = fileSize + this@StatusSaverScreenNew.getString(com.ixrovel.themelibrary.R.string.of) + totalSizeStr + " " + getString(com.ixrovel.themelibrary.R.string.used)
                // A total of 0 skips the bar and the percent, which also avoids dividing by zero.
                if (totalSize > 0) {
                    val percent = usedSize * 100 / totalSize
                    val progressBar = findViewById<ProgressBar>(R.id.progress_media_storage)
                    progressBar.max = 100
                    progressBar.progress = percent.toInt()
                    val tvPercent = findViewById<TextView>(R.id.tv_storage_percent)
                    tvPercent?.text = "$percent%"
                }
            }
        }.executeForActivityLifeCycle(this)
    }

    /**
     * Counts photos not flagged selected, and returns 0 before the fetch has filled photoFiles.
     */
    override fun getUnsavedPhotoCount(): Int = photoFiles?.count { !it.selected } ?: 0

    override fun onSaveClick(videoFileInfo: VideoFileInfo, position: Int) {
        if (!ThemeUtils.isActivityAlive(this)) return
        val statusesPath = StorageUtils.getStatusesStorageDir(this)?.path ?: return
        val files = arrayListOf(videoFileInfo)
        CopyMultipleFiles(this, statusesPath, files, this, false, position, false)
            .executeForActivityLifeCycle(this)
    }

    /**
     * A null entry yields null, which is not equal to true, so null entries are counted as
     * unsaved.
     */
    override fun getUnsavedVideoCount(): Int = videoFiles?.count { it?.isSavedInStatus != true } ?: 0
    override fun getPhotoCount(photo: Int): Int = photoFiles?.size ?: 0

    /**
     * Flags which fetched photos already exist in the statuses folder. A null or empty list does
     * nothing. The work runs in a new IO scope that is not tied to the activity lifecycle.
     */
    override fun onDataFetched(photos: ArrayList<MediaStoreData>?) {
        try {
            if (photos != null && photos.size > 0) {
                CoroutineScope(Dispatchers.IO).launch { markPhotosSaved(photos) }
            }
        } catch (e: Exception) { }
    }
    override fun getVideoCount(video: Int): Int = videoFiles?.size ?: 0


    /**
     * Holds the item and position while folder access is being requested. resultLauncher clears it
     * when any result arrives.
     */
    private var pendingPair: Pair<StatusMediaType, Int>? = null

    override fun onFilesMoved(failedList: ArrayList<String>?, isDeleted: Boolean) {
        TODO("Not yet implemented")
    }
    /**
     * Matches photos to the statuses folder by display name alone. Example: if the folder holds
     * a.jpg, the photo named a.jpg is flagged and every other photo is cleared. A null listing
     * returns early and leaves the flags as they were.
     */
    internal fun markPhotosSaved(list: ArrayList<MediaStoreData>) {
        if (!ThemeUtils.isActivityAlive(this)) return
        val savedPath = StorageUtils.getStatusesStorageDir(this)?.path ?: return
        val savedSet = (PhotoHelper.getFilesInDirectory(savedPath, false, false) as List<MediaStoreData>? ?: return)
            .mapNotNull { it.displayName }
            .toSet()
        list.forEach { it.selected = savedSet.contains(it.displayName) }
    }

    /**
     * Matches videos by file_name over a copy of the view model's list. Unlike markPhotosSaved, a
     * null folder listing becomes an empty set and clears every flag.
     */
    internal fun markVideosSaved() {
        if (!ThemeUtils.isActivityAlive(this)) return
        val savedPath = StorageUtils.getStatusesStorageDir(this)?.path ?: return
        val savedVideos = RootHelper.getVideoFilesListFromFolderPath(this, savedPath)
        val videos = viewModel?.getVideoList() ?: return
        val savedSet = savedVideos
            ?.mapNotNull { it?.file_name }
            ?.toSet() ?: emptySet()
        ArrayList(videos).forEach { it?.isSavedInStatus = savedSet.contains(it?.file_name) }
    }

    /**
     * Type 0 opens the in-screen status fragment; any other type opens the saved-statuses screen.
     */
    override fun onOpenDownload(type: Int, item: StatusMediaType) {
        if (type == 0) loadFragment()
        else {
            FirebaseAnalyticsUtils.sendEvent(this, "WhatsappVideoSaver_Top_DownloadIcon", "WhatsappVideoSaver_Top_DownloadIcon", "WhatsappVideoSaver_Top_DownloadIcon")
            SavedStatusTabActivityNew.launch(this)
        }
    }
    /**
     * getPackageInfo throws when the package is not installed, and the catch turns that into a
     * no-op.
     */
    private fun openBusinessWhatsApp() {
        try {
            packageManager.getPackageInfo("com.whatsapp.w4b", PackageManager.GET_ACTIVITIES)
            val waIntent = packageManager.getLaunchIntentForPackage("com.whatsapp.w4b")
            waIntent?.let { startActivity(it) }
        } catch (e: Throwable) {
        }
    }

    /**
     * Marks the current recent items as seen before opening the fragment. The transaction is added
     * to the back stack so that onBackPressed can pop it and restore the storage layout.
     */
    private fun loadFragment() {
        val recent = recentItems
        if (recent.isNotEmpty()) lifecycleScope.launch(Dispatchers.IO) { onRecentStatusesChanged(recent) }
        hideStorageLayout()
        imgVideoFragment = StatusImgVideoFragment.newInstance()
        supportFragmentManager.beginTransaction().replace(R.id.statusFragment, imgVideoFragment!!).addToBackStack(null).commit()
    }

    private var imgVideoFragment: StatusImgVideoFragment? = null
    fun getStatusFragment(): StatusImgVideoFragment? = imgVideoFragment

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started. A result is accepted only with RESULT_OK, a non-null URI and a
     * valid tree URI. Only the read and write grant flags from the returned intent are persisted.
     * The URI is stored under HIDER_URI, and then the pending move resumes.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        val uri = data?.data
        val isAccepted = result.resultCode == RESULT_OK && uri != null && ThemeUtils.isValidTreeUri(uri, this@StatusSaverScreenNew)
        val pair = pendingPair
        pendingPair = null

        if (isAccepted && uri != null) {
            val flags = (data?.flags ?: 0) and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            contentResolver.takePersistableUriPermission(uri, flags)
            AppThemePrefrences.setSharedPreferenceString(this, "HIDER_URI", uri.toString())
            if (pair != null) {
                moveToPrivateFolder(pair.first, pair.second)
            }
        } else {
            ThemeUtils.showUriPermissionDenied(this, true)
        }
    }

    /**
     * Action 1 shares, 2 moves to the private folder and 3 asks before deleting; any other value
     * is ignored.
     */
    override fun onMenuAction(action: Int, item: StatusMediaType, position: Int) {
        when (action) {
            1 -> shareItem(item)
            2 -> moveToPrivateFolder(item, position)
            3 -> confirmDeleteSavedItem(item, position)
        }
    }

    /**
     * Videos go through MoveVideoInTrash and photos through a MovePhotoInTrash task on the thread
     * pool. Both rescan the saved folder when done, and other item types are ignored.
     */
    internal fun trashItem(it: StatusMediaType) {
        val listener = IMovedFilelistener { _, _ ->
            reloadSavedStatuses()
        }

        if (it is VideoFileInfo) {
            val trash: MoveVideoInTrash = MoveVideoInTrash(this@StatusSaverScreenNew, listener, arrayListOf(it))
            trash.moveFilesToTrash()
        }
        else if (it is MediaStoreData) {
            MovePhotoInTrash(this@StatusSaverScreenNew, listener, arrayListOf(it)).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    /**
     * Under scoped storage, a stored HIDER_URI is required first. Without one, the item is parked
     * in pendingPair and the folder prompt is shown. The destination is the R-style private
     * directory under scoped storage and the older one otherwise.
     */
    private fun moveToPrivateFolder(localFile: StatusMediaType, position: Int) {
        if (!ThemeUtils.isActivityAlive(this)) return
        val dataList = ArrayList<StatusMediaType>()
        val positions = ArrayList<Int>()
        val scopedStorage = ThemeUtils.useScopedStorage(this)
        if (scopedStorage && AppThemePrefrences.getSharedPreferenceString(this, "HIDER_URI", null) == null) {
            // Ask for folder access first and continue after the result
            pendingPair = Pair(localFile, position)
            AllowFolderBottomSheet.show(this@StatusSaverScreenNew, true, false, resultLauncher)
            return
        }

        val realPrivate = (if (scopedStorage) StorageUtils.getPrivateVideoStorageDirR().path else StorageUtils.getPrivateVideoStorageDir(
            this
        ).path)

        // The move lists hold a single item, so its only position is 0.
        positions.add(0)
        val listener = IMovedFilelistener { _, _ ->
            reloadSavedStatuses()
        }

        // When no private password is set, the item is passed to PrivateVideoActivity with its
        // type, destination and title instead of being moved here. An item that is neither a video
        // nor a photo returns without starting anything.
        if (!ThemeUtils.isPrivatePasswordSet(this)) {
            val intent: Intent
            intent = Intent(this, PrivateVideoActivity::class.java)
            intent.putIntegerArrayListExtra("SPARSE_POS_LIST", positions)
            if (localFile is VideoFileInfo) {
                dataList.add(0, localFile)
                intent.putExtra("DATA_LIST", dataList)
                intent.putExtra("HIDE_TYPE", "Video")
            } else if (localFile is MediaStoreData) {
                dataList.add(0, localFile)
                intent.putExtra("DATA_LIST", dataList)
                intent.putExtra("HIDE_TYPE", "Photo")
            } else {
                return
            }

            intent.putExtra("Path", realPrivate)

            intent.putExtra("Title", getString(com.ixrovel.themelibrary.R.string.private_title))
            startActivityForResult(intent, privateRequestCode)
        }
        else {
            // The task matches both the media type and the storage mode, and each one rescans the
            // saved folder through the listener when it finishes.
            if (localFile is VideoFileInfo) {
                val arrayList = arrayListOf<VideoFileInfo>(localFile)
                if (scopedStorage) {
                    MoveFileAsyncTaskForR(
                        this@StatusSaverScreenNew,
                        listener,
                        arrayList,
                        positions
                        , false, false
                    ).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR
                    )
                } else {
                    MoveFileAsyntask(
                        this@StatusSaverScreenNew,
                        listener,
                        arrayList,
                        positions, false, false
                    ).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR
                    )
                }
            }
            else if (localFile is MediaStoreData) {
                val arrayList = arrayListOf<MediaStoreData>(localFile)
                if (scopedStorage) {
                    MovePhotoAsyncTaskForR(
                        this@StatusSaverScreenNew,
                        listener,
                        arrayList,
                        positions
                        , false
                    ).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR
                    )
                } else {
                    MovePhotoAsyntask(
                        this@StatusSaverScreenNew,
                        listener,
                        arrayList,
                        positions, false
                    ).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR
                    )
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The status folder depends on the settings: the main app's status path when that app is
     * selected, otherwise the new business path when useNewStatusPath is set, otherwise the legacy
     * business path. The resulting LiveData feeds playerObserver.
     */
    private fun observeRecentStatuses() {
        if (ThemeUtils.isWhatsAppSelected(this)) {
            viewModel?.loadVideos(
                null,
                StorageUtils.STATUS_PATH,
                false,
                "COMING_FROM_STATUSES",
                false,
                false,
                0L,
                this,
                false,
                false,
            )?.observe(this, playerObserver)
        }
        else if (ThemeUtils.useNewStatusPath()) {
            viewModel?.loadVideos(
                null,
                StorageUtils.BUSINESS_WP_PATH_NEW,
                false,
                "COMING_FROM_STATUSES",
                false,
                false,
                0L,
                this,
                false,
                false,
            )?.observe(this@StatusSaverScreenNew, playerObserver)
        }
        else {
            viewModel?.loadVideos(
                null,
                StorageUtils.BUSINESS_WP_PATH,
                false,
                "COMING_FROM_STATUSES",
                false,
                false,
                0L,
                this,
                false,
                false,
            )?.observe(this@StatusSaverScreenNew, playerObserver)
        }
    }

    /**
     * Reads the status photos on the thread pool and stores them in photoFiles from the background
     * thread. Any exception yields null.
     */
    private fun fetchPhotoStatuses(listener: DataFetchListener?) {
        object : AsyncTask<Void, Void, ArrayList<MediaStoreData>?>() {
            override fun doInBackground(vararg params: Void?): ArrayList<MediaStoreData>? {
                return try {
                    val list = if (ThemeUtils.useNewStatusPath()) PhotoHelper.getWhatsAppStatusFiles(this@StatusSaverScreenNew) as ArrayList<MediaStoreData> else if (ThemeUtils.isWhatsAppSelected(this@StatusSaverScreenNew)) PhotoHelper.getFilesInDirectory(StorageUtils.STATUS_PATH, false, false) as ArrayList<MediaStoreData> else PhotoHelper.getFilesInDirectory(StorageUtils.BUSINESS_WP_PATH, false, false) as ArrayList<MediaStoreData>
                    photoFiles = ArrayList()
                    photoFiles = list
                    list
                } catch (e: Exception) {
                    null
                }
            }

            /**
             * The listener is called only while the activity is alive, but loadCount is
             * incremented in every case, so the recent bind still happens when the fetch fails.
             */
            override fun onPostExecute(list: ArrayList<MediaStoreData>?) {
                super.onPostExecute(list)
                if (ThemeUtils.isActivityAlive(this@StatusSaverScreenNew)) {
                    listener?.onDataFetched(list)
                }
                // Recent statuses are bound once both videos and photos are loaded
                loadCount++
                if (loadCount == 2) bindRecentStatuses()
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Every save, move, trash and delete path funnels through this alias into the folder rescan.
     */
    internal fun reloadSavedStatuses() = refreshSavedStatuses()

    /**
     * Flags the item at once, clears its selection and redraws its row, then rescans so other
     * lists match the folder. The row is looked up now, as a refresh during the copy may have
     * moved the item.
     */
    private fun markItemSaved(item: StatusMediaType) {
        if (item is VideoFileInfo) item.isSavedInStatus = true else if (item is MediaStoreData) item.selected = true
        val position = recentItems.indexOf(item)
        recentAdapter?.getSelectedPositions()?.remove(position)
        // The index is -1 when the item is not in recentItems, and then no row is redrawn.
        if (position >= 0) recentAdapter?.notifyItemChanged(position)
        reloadSavedStatuses()
    }

    /**
     * Items of any other type give null, which makes share and delete return early.
     */
    private fun getItemPath(item: StatusMediaType): String? = when (item) {
        is VideoFileInfo -> item.file_path
        is MediaStoreData -> item.path
        else -> null
    }
    /**
     * A photo with no dateModified counts as 0, so it sorts last when sorting descending.
     */
    internal fun getItemTimestamp(item: StatusMediaType): Long = when (item) {
        is VideoFileInfo -> item.createdTime
        is MediaStoreData -> item.dateModified ?: 0L
        else -> 0L
    }
    internal fun getCreatedTime(item: StatusMediaType): Long = when (item) {
        is VideoFileInfo -> item.createdTime
        is MediaStoreData -> item.dateModified ?: 0L
        else -> 0L
    }

    /**
     * Long.MAX_VALUE is returned when nothing has been stored yet, which is the marker
     * bindRecentStatuses checks for.
     */
    internal fun getRecentLastSeen(): Long =
        StatusSettingsStore.getLong(this, "status_recent_last_seen", Long.MAX_VALUE)

    /**
     * Sorts in place, newest first. Null entries and null times count as 0. Example: times 5, null
     * and 9 end up as 9, 5, null.
     */
    internal fun sortByCreatedTime(videoFileInfoArrayList: ArrayList<VideoFileInfo?>?) {
        if (videoFileInfoArrayList != null && videoFileInfoArrayList.isNotEmpty()) {
            try {
                // Newest first
                videoFileInfoArrayList.sortWith(Comparator { first, second ->
                    (second?.createdTime ?: 0L).compareTo(first?.createdTime ?: 0L)
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Launched for a result with code 34 when the package is installed; otherwise the thrown error
     * is swallowed.
     */
    private fun openWhatsApp() {
        try {
            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            val waIntent = packageManager.getLaunchIntentForPackage("com.whatsapp")
            waIntent?.let { startActivityForResult(it, 34) }
        } catch (e: Throwable) {
        }
    }
    /**
     * The counter is zeroed before both loads restart, so the recent list binds again once both
     * finish.
     */
    internal fun resetAndReload() {
        loadCount = 0
        observeRecentStatuses()
        fetchPhotoStatuses(this)
    }

    /**
     * Lists saved videos and photos from the statuses folder on the IO dispatcher. It re-flags
     * videoFiles, photoFiles and recentItems by file name and builds a combined list sorted newest
     * first; with one item or fewer, the sort is skipped. Counts and UI updates are applied on the
     * main thread.
     */
    fun refreshSavedStatuses() {
        lifecycleScope.launch(Dispatchers.IO) {
            val statusesPath = StorageUtils.getStatusesStorageDir(this@StatusSaverScreenNew)?.path ?: return@launch
            val savedVideos = RootHelper.getVideoFilesListFromFolderPath(this@StatusSaverScreenNew, statusesPath)
            val savedPhotos = PhotoHelper.getFilesInDirectory(statusesPath, false, false) as List<MediaStoreData>?
            val savedVideoNames = savedVideos?.mapNotNull { it?.file_name }?.toHashSet() ?: hashSetOf()
            val savedPhotoNames = savedPhotos?.mapNotNull { it.displayName }?.toHashSet() ?: hashSetOf()

            videoFiles?.forEach { if (it != null) it.isSavedInStatus = savedVideoNames.contains(it.file_name) }
            photoFiles?.forEach { it.selected = savedPhotoNames.contains(it.displayName) }

            recentItems.forEach {
                if (it is VideoFileInfo) it.isSavedInStatus = savedVideoNames.contains(it.file_name)
                else if (it is MediaStoreData) it.selected = savedPhotoNames.contains(it.displayName)
            }
            val combined = arrayListOf<StatusMediaType>()
            savedVideos?.filterNotNull()?.let { combined.addAll(it) }
            savedPhotos?.let { combined.addAll(it) }

            if (combined.size > 1) combined.sortByDescending { getItemTimestamp(it) }

            withContext(Dispatchers.Main) {
                savedVideoCount = savedVideos?.size ?: 0
                savedPhotoCount = savedPhotos?.size ?: 0
                refreshSavedStatusesUi(savedVideos, savedPhotos, combined)
                getStatusFragment()?.refreshData()
            }
        }
    }

    /**
     * Saves one item. Its own listener flags it through markItemSaved once the copy reports back.
     * The analytics event fires as soon as the copy is started.
     */
    override fun onSave(item: StatusMediaType, position: Int) {
        val statusesPath = StorageUtils.getStatusesStorageDir(this)?.path ?: return
        val listener = ICopyFilesListener { _, _, _, _ ->
            markItemSaved(item)
        }

        if (item is VideoFileInfo) {
            CopyMultipleFiles(this, statusesPath, arrayListOf(item), listener, false, position, false)
                .executeForActivityLifeCycle(this)
        } else if (item is MediaStoreData) {
            CopyImagesFiles(this, statusesPath, arrayListOf(item), listener, false, position, position, false)
                .executeForActivityLifeCycle(this)
        }
        FirebaseAnalyticsUtils.sendEvent(this, "No._Of_PhotoStatus_Downloaded", "No._Of_PhotoStatus_Downloaded", "No._Of_PhotoStatus_Downloaded")
    }

    /**
     * Handles copies started with the activity itself as listener. A position of -1 redraws the
     * whole adapter; otherwise only the copied row is redrawn. Example: position 3 with an ad row
     * present redraws row 4. In both cases the saved folder is rescanned afterwards.
     */
    override fun onFilesCopied(noOfFiles: Int, position: Int, positionInAdapter: Int, fromAll: Boolean) {
        videoAdapter?.getActionMode()?.finish()
        if (position != -1) {
            videoAdapter?.getSavedPositions()?.remove(position)
            val realIndex = position
            if (videoAdapter?.getFiles() != null && realIndex < videoAdapter?.getFiles()!!.size) {
                // An ad row shifts the items by one
                if (videoAdapter?.appInfoData == null && videoAdapter?.getMUnifiedNativeAd() == null) {
                    videoAdapter?.notifyItemChanged(realIndex)
                } else {
                    videoAdapter?.notifyItemChanged(realIndex + 1)
                }
            }
        } else {
            videoAdapter?.notifyDataSetChanged()
        }
        invalidateOptionsMenu()
        reloadSavedStatuses()
    }

    /**
     * The MIME type is video for videos and image for anything else. An empty path shares nothing.
     */
    private fun shareItem(item: StatusMediaType) {
        val path = getItemPath(item) ?: return
        if (path.isNotEmpty()) {
            val mime = when (item) { is VideoFileInfo -> "video/*"; else -> "image/*" }
            Utils.shareFiles(this, arrayListOf(path), mime)
        }
    }

}
