package com.ixrovel.music.fragments

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.example.common_player.BackgroundPlayServiceListener
import com.example.common_player.backgroundservice.CommonBackgroundPlayService
import com.example.common_player.backgroundservice.CommonServiceUtils
import com.example.common_player.backgroundservice.BACKGROUND_PLAY_ACTION
import com.example.common_player.backgroundservice.extraItemType
import com.example.common_player.backgroundservice.extraPosition
import com.example.common_player.backgroundservice.extraSeekPosition
import com.example.common_player.playvideo.playVideo
import com.example.game_lib.GameActivity
import com.example.game_lib.CommonFileDownload
import com.velvodor.fenster.ExoPlayerSingleton
import com.velvodor.fenster.helper.ExoPlayerDataHolder
import com.velvodor.fenster.model.VideoFileInfo
import com.velvodor.fenster.model.VideoFolderinfo
import com.velvodor.fenster.play.VideoAction
import com.velvodor.fenster.services.ItemType
import com.zenlalin.core_pulgin.core.utils.AppConstant
import com.ixrovel.customview.WrapContentLinearLayoutManager
import com.ixrovel.music.asynctask.FetchVideoFileAsyncTask
import com.ixrovel.music.filterSelectedFolders
import com.ixrovel.music.getSelectedFolderIndices
import com.ixrovel.music.hamburger.BaseActivity
import com.ixrovel.music.listener.OnSelectionChangedListener
import com.ixrovel.music.listener.SelectionStatusListener
import com.ixrovel.music.privatefiles.MoveFileAsyncTaskForR
import com.ixrovel.music.privatefiles.MoveFileAsyntask
import com.ixrovel.music.trash.MoveVideoInTrash
import com.ixrovel.music.trash.TrashActivity
import com.ixrovel.music.utils.FirebaseAnalyticsUtils
import com.ixrovel.music.videoplayer.PrivateVideoActivity
import com.ixrovel.music.videoplayer.SearcVideoScreen
import com.ixrovel.photosgallery.utils.Utils
import com.ixrovel.themelibrary.AdLoadedDataHolder
import com.ixrovel.themelibrary.AllowFolderBottomSheet
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.BridgeBaseFragment
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.RateUs
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.WatchedVideoUtils
import com.ixrovel.themelibrary.dbstorage.MediaScanner
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import com.ixrovel.themelibrary.deleteutil.showCommonActionDialog
import com.ixrovel.themelibrary.logException
import com.ixrovel.themelibrary.runWithActivity
import com.ixrovel.themelibrary.ui.AppProgressDialog
import com.ixrovel.utils.MusicModuleUtills
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity
import com.simplemobiletools.filemanager.pro.filterduplicate.FilterDuplicateDetailActivity
import es.dmoral.toasty.Toasty
import java.io.File
import java.io.Serializable
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the adapter's lock and move callback, as the video-fetch callback whose results land in
 * onVideosFetched, as the moved-files callback used by the trash moves, and as the
 * selection-change listener.
 */
class VideoFolderFragmentSearch : BridgeBaseFragment(), SwipeRefreshLayout.OnRefreshListener,
    VideoFolderRecyclerViewAdapterSearch.LockVideoListener, VideoListRepoCallBack,
    IMovedFilelistener, OnSelectionChangedListener {

    /**
     * True only while a swipe-to-refresh reload is pending; updateFolderList or
     * onFolderListChanged clears it together with the spinner once data arrives.
     */
    private var isRefreshing = false
    /**
     * The layout animation plays only while this is true, and updateFolderList then clears it. A
     * preselect folder path also clears it, so that jumping to that folder is not animated.
     */
    private var isFirstLoad = true
    /**
     * Set from the background theme and remote-config check in onActivityCreated;
     * applyLayoutAnimation does nothing while it is false.
     */
    private var shouldAnimate = false
    private var searchScreen: SearcVideoScreen? = null
    private var adapter: VideoFolderRecyclerViewAdapterSearch? = null
    private var recyclerView: RecyclerView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var interactionListener: VideoFolderFragment.OnListFragmentInteractionListener? = null
    private var entryAdListener: VideoFolderFragment.EntryInterstitialAdListener? = null
    private var backgroundPlayListener: BackgroundPlayServiceListener? = null
    private var rootView: View? = null
    private var doNotAsk = false
    private var progressDialog: AppProgressDialog? = null
    private var emptyView: View? = null
    /**
     * Adapter position that request 2001 checks; any value below zero skips the step that clears
     * the folder's new tag.
     */
    private var pendingResultPosition = -1
    /**
     * Folder and position saved by lockFolder, so the async storage check in checkHiderUriThenLock
     * can open the lock dialog for them once it finishes.
     */
    private var pendingFolder: VideoFolderinfo? = null
    private var pendingPosition = 0
    private var isInitialLoad = true
    private var isObserverBusy = false
    /**
     * Read from the "action_mode" argument. It makes lockVideos use the captured selectedPositions
     * instead of the single selectedPosition, and it makes request 2001 finish the host activity.
     */
    private var isActionMode = false
    private var selectionStatusListener: SelectionStatusListener? = null
    /**
     * Folder waiting for a single-folder lock. hideSelectedFolder sets it to null, so that a
     * folder grant returning as request 111111 takes the multi-folder list path instead.
     */
    private var selectedFolder: VideoFolderinfo? = null
    private var selectedPosition: Int = 0
    private var trashPosition: Int = 0
    /**
     * Starts as the storage-permission state read in onCreateView, is passed to the adapter, and
     * is forced to true by refreshFromResult.
     */
    var isThemeDark: Boolean = false
        private set
    /**
     * Full storage access; the adapter's enableDelete is set from it.
     */
    var hasStorageAccess: Boolean = false
        private set
    private var viewModel: VideoFolderViewModel? = null
    /**
     * Created once and reused. LiveData ignores a second observe call with the same observer and
     * owner, so calling observeAndLoadFolders again does not stack duplicate callbacks.
     */
    private var folderObserver: Observer<List<VideoFolderinfo>?>? = null
    /**
     * Holds "TRASH" for a single-folder trash from the adapter, "TRASH_NEW" for a bulk delete
     * while trash is enabled, and an empty string for a lock on Android R. onFilesMoved reads it
     * to decide on the snackbar, and request 20118 reads it to resume.
     */
    private var pendingAction: String = ""
    private var adsEnabled = false
    /**
     * Folder indices captured by hideSelectedFolder and passed to the move tasks in action mode.
     */
    private var selectedPositions: ArrayList<Int>? = null
    private var folderListToHide: List<VideoFolderinfo>? = null
    /**
     * Videos waiting for a write-access grant on Android R. When request 20118 returns OK and
     * pendingAction is neither trash value, lockVideos runs again with this list.
     */
    private var lockedVideoList: MutableList<VideoFileInfo> = ArrayList()
    /**
     * A copy of the videos to trash, which trashPendingVideos consumes, possibly a second time
     * after request 20118.
     */
    private var trashVideoList: List<VideoFileInfo> = ArrayList()
    /**
     * Folder paths for trashSelectedFiles; moveFolder refills it with at most one entry.
     */
    private val trashedPaths = ArrayList<String>()

    // Folder path to select once the folder list is loaded
    private var preselectFolderPath: String? = null

    /**
     * Receiver that resets the loaded ad and lets the host activity refresh itself
     */
    private val themeChangeReceiver = object : BroadcastReceiver() {
        // Reacts only when the host is a BaseActivity: it raises the theme-changed flag and clears
        // the cached ad before the activity rebuilds itself.
        override fun onReceive(context: Context, intent: Intent) {
            if (activity != null && activity is BaseActivity) {
                AppThemePrefrences.themeChanged = true
                AdLoadedDataHolder.setLoadedAd(null)
                (activity as BaseActivity?)?.onThemeChanged()
            }
        }
    }

    /**
     * setupAdapter calls this when the saved do-not-ask flag is set and the system will not show a
     * permission rationale.
     */
    fun setDoNotAsk(value: Boolean) {
        doNotAsk = value
    }

    companion object {
        /**
         * onActivityCreated reads these arguments. A non-empty preselect path turns off the
         * first-load animation and is selected by selectPreselectedFolder once the list has
         * loaded.
         */
        fun newInstance(
            columnCount: Int,
            isActionModeEnable: Boolean,
            preselectFolderPath: String? = null
        ): VideoFolderFragmentSearch {
            return VideoFolderFragmentSearch().apply {
                arguments = Bundle().apply {
                    putInt("column-count", columnCount)
                    putBoolean("action_mode", isActionModeEnable)
                    putString("preselect_folder_path", preselectFolderPath)
                }
            }
        }
    }

    fun shareSelectedFolders() {
        fetchSelectedFolderVideos(VideoAction.SHARE, true)
    }

    /**
     * selectedFolders returns a new list that holds the view model's own folder objects, so these
     * flags change on the shared items; the adapter is not notified here.
     */
    fun clearSelection() {
        selectedFolders?.forEach { it.isSelected = false }
    }

    /**
     * The fetched videos come back to onVideosFetched, which either trashes them or deletes them
     * depending on the IS_TRASH_ENABLE preference.
     */
    fun deleteSelectedFolders() {
        fetchSelectedFolderVideos(VideoAction.DELETE, false)
    }

    /**
     * Returns the result of File.delete, and false for a null path or any exception. The media
     * scanner is told about the file even when the delete returned false.
     */
    fun deleteFilePermanently(filePath: String?): Boolean {
        if (filePath != null) {
            return try {
                val fdelete = File(filePath)
                val result = fdelete.delete()
                notifyMediaScanner(fdelete)
                result
            } catch (e: Exception) {
                logException(Throwable("deletefilePermanantly failed", e))
                false
            }
        }
        return false
    }

    /**
     * Sends this a broadcast to scan incase of any update
     */
    private fun notifyMediaScanner(file: File) {
        // Sends the file Uri to the media scanner through the application context; any failure is
        // only logged.
        try {
            if (activity != null) {
                requireActivity().applicationContext.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(file)
                    )
                )
            }
        } catch (e: Exception) {
            Log.e("ERROR ON DELETING", e.toString())
        }
    }

    /**
     * Matches folderName case-insensitively as a substring, checked against the view model's full
     * folder list rather than the adapter's current subset, so a search can both narrow and widen.
     * For example, "cam" matches "Camera" and "camera_roll". An empty keyword matches every
     * folder, because contains("") is true.
     */
    fun filterFolders(keyword: String?) {
        val normalizedKeyword = keyword.orEmpty()

        // Returns early only when there are no folders and the keyword is empty. With no folders
        // and a non-empty keyword, the match list stays empty and the empty state is shown.
        if (selectedFolders == null && MusicModuleUtills.isNullOrEmpty(normalizedKeyword)) return

        val matchingFolders = ArrayList<VideoFolderinfo>()

        // Filter logic
        selectedFolders?.forEach { data ->
            if (data.folderName.lowercase(Locale.getDefault())
                    .contains(normalizedKeyword.lowercase(Locale.getDefault()))
            ) {
                matchingFolders.add(data)
            }
        }

        adapter?.apply {
            // The adapter now shows only the matches. searchQuery is kept so that updateFolderList
            // can run the same filter again after a reload.
            folderList = matchingFolders
            searchQuery = normalizedKeyword
            notifyDataSetChanged()
        }

        if (matchingFolders.isEmpty()) {
            showEmptyState()
            selectionStatusListener?.onSearchResultEmpty(true)
        } else {
            showListView()
            selectionStatusListener?.onSearchResultEmpty(false)
        }

        // The count passed in covers the whole folder set, while updateSelectionCount works out
        // its all-selected flag from the visible subset only.
        updateSelectionCount(filterSelectedFolders(selectedFolders)?.size ?: 0)
    }

    override fun onSelectionChanged() {
        updateSelectionCount(filterSelectedFolders(selectedFolders)?.size ?: 0)
    }

    override fun getRootView(): View? {
        return view
    }

    private fun showEmptyState() {
        recyclerView?.isVisible = false
        emptyView?.isVisible = true
    }

    private fun showListView() {
        recyclerView?.isVisible = true
        emptyView?.isVisible = false
    }

    /**
     * Builds a dialog only when the field is null. Callers that need a fresh dialog, such as
     * refreshFromResult, set the field to null first.
     */
    private fun showDialog() {
        try {
            if (ThemeUtils.isActivityAlive(activity) && progressDialog == null) {
                progressDialog = AppProgressDialog(activity)
                progressDialog?.setCancelable(true)
                progressDialog?.setCanceledOnTouchOutside(true)
                progressDialog?.show()
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Dismisses without clearing the field, so a later showDialog does nothing until someone
     * resets progressDialog.
     */
    private fun dismissDialog() {
        try {
            if (ThemeUtils.isActivityAlive(activity) && progressDialog != null && progressDialog?.isShowing == true) {
                progressDialog?.dismiss()
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Reports all-selected when the filterSelectedFolders count for the adapter's visible list
     * equals that list's size. For example, 3 of 3 visible folders counts as all selected even if
     * hidden folders are not, and an empty list gives 0 == 0, which is true. exactCount is passed
     * on unchanged.
     */
    private fun updateSelectionCount(exactCount: Int) {
        val selectedCount = filterSelectedFolders(adapter?.folderList)?.size ?: 0
        val totalCount = adapter?.folderList?.size ?: 0
        selectionStatusListener?.onSelectionStatusChanged(totalCount == selectedCount, exactCount)
    }

    /**
     * If the shared LiveData already holds folders, they are shown without a dialog or reload.
     * Otherwise a progress dialog is shown, the observer is attached, and a full reload starts.
     */
    private fun fetchFolders() {
        val existingList = viewModel?.getLiveFolders()?.value as List<VideoFolderinfo>?
        if (!existingList.isNullOrEmpty()) {
            updateFolderList(existingList)
            return
        }

        showDialog()
        observeAndLoadFolders()
        FirebaseAnalyticsUtils.logScreenView(activity, "FOLDER_SCREEN")
    }

    /**
     * Acts only after a trash move. The snackbar's action opens TrashActivity under request 92455,
     * and onRefresh then reloads the folders.
     */
    override fun onFilesMoved(posList: ArrayList<String>?, isForTrash: Boolean) {
        if (ThemeUtils.isActivityAlive(activity) && (pendingAction == "TRASH" || pendingAction == "TRASH_NEW")) {
            if (context != null) {
                com.ixrovel.utils.AppUtils.showSnackbar(
                    activity,
                    view ?: return,
                    getString(com.ixrovel.themelibrary.R.string.videos_moved_into_trash),
                    true
                ) {
                    startActivityForResult(Intent(context, TrashActivity::class.java), 92455)
                }
            }
            onRefresh()
        }
    }

    /**
     * Saves the target twice: selectedFolder and selectedPosition serve the resume after the
     * folder grant (111111), and pendingFolder and pendingPosition serve the immediate path in
     * checkHiderUriThenLock.
     */
    override fun lockFolder(videoFolderInfo: VideoFolderinfo, position: Int) {
        selectedPosition = position
        selectedFolder = videoFolderInfo
        pendingPosition = position
        pendingFolder = videoFolderInfo
        checkHiderUriThenLock()
    }

    /**
     * Trashes a single folder from the adapter. The path list is refilled inside the coroutine,
     * and trashSelectedFiles then runs on the main thread using trashPosition.
     */
    override fun moveFolder(videoFolderinfo: VideoFolderinfo, position: Int) {
        pendingAction = "TRASH"
        trashPosition = position
        try {
            lifecycleScope.launch(Dispatchers.IO) {
                trashedPaths.clear()
                videoFolderinfo.folderPath?.let { trashedPaths.add(it) }
                withContext(Dispatchers.Main) {
                    trashSelectedFiles()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * A null output is treated as an empty list, and the action is matched by its enum name,
     * ignoring case.
     */
    override fun onVideosFetched(output: MutableList<Any?>?, videoAction: VideoAction) {
        @Suppress("UNCHECKED_CAST")
        val v = (output ?: mutableListOf<Any?>()) as MutableList<VideoFileInfo>
        if (videoAction.name.equals("LOCK_VIDEO", ignoreCase = true)) {
            if (v.isNotEmpty()) {
                // On Android R and later, the videos are kept and pendingAction is cleared before
                // write access is requested. A grant that returns as request 20118 then goes to
                // the else branch there, which calls lockVideos(lockedVideoList).
                if (ThemeUtils.isAndroidR()) {
                    pendingAction = ""
                    lockedVideoList.clear()
                    lockedVideoList = v
                    val filePaths = ArrayList<String>()
                    for (video in v) {
                        filePaths.add(video.file_path)
                    }
                    Utils.requestWriteAccessForFiles(activity, filePaths)
                } else {
                    lockVideos(v)
                }
            }
        } else if (videoAction.name.equals("PLAY_IN_BACKGROUND", ignoreCase = true)) {
            // Stops any running background service before starting a new playlist-type one at
            // position 0 with seek 0. It then notifies the listener, shows a toast and backs out
            // of the screen.
            if (ThemeUtils.isActivityAlive(activity)) {
                ExoPlayerDataHolder.q(v)
                CommonServiceUtils.stopBackgroundService(requireActivity())
                ExoPlayerSingleton.c()
                ExoPlayerSingleton.e(null)
                val intent = Intent(activity, CommonBackgroundPlayService::class.java)
                intent.action = BACKGROUND_PLAY_ACTION
                intent.putExtra(extraItemType, ItemType.YOUTUBE_MEDIA_TYPE_PLAYLIST)
                intent.putExtra(extraPosition, 0)
                intent.putExtra(extraSeekPosition, 0L)
                ThemeUtils.startServiceCompat(intent, activity)
                backgroundPlayListener?.onBackgroundPlayStarted()
                Toasty.success(
                    requireActivity().applicationContext,
                    com.ixrovel.themelibrary.R.string.playing_in_background,
                    Toast.LENGTH_LONG
                )
                    .show()
                activity?.onBackPressed()
            }
        } else if (videoAction.name.equals("PLAY", ignoreCase = true)) {
            // Playback starts from the first video's lastPlayedDuration. An empty list shows a
            // toast instead, and the screen backs out either way.
            if (ThemeUtils.isActivityAlive(activity)) {
                if (v.isNotEmpty()) {
                    ExoPlayerDataHolder.q(v)
                    val startPosition = v[0].lastPlayedDuration
                    playVideo(activity, startPosition, 0, 1234, false)
                } else {
                    Toast.makeText(
                        requireActivity().applicationContext,
                        com.ixrovel.themelibrary.R.string.list_empty,
                        Toast.LENGTH_LONG
                    ).show()
                }
                activity?.onBackPressed()
            }
        } else if (videoAction.name.equals("DELETE", ignoreCase = true)) {
            // The preference is read on IO and defaults to true, so videos go to the trash unless
            // the user turned it off.
            if (ThemeUtils.isActivityAlive(activity)) {
                lifecycleScope.launch(Dispatchers.IO) {
                    val isTrashEnabled =
                        AppThemePrefrences.getBooleanSharedPreference(activity, "IS_TRASH_ENABLE", true)
                    withContext(Dispatchers.Main) {
                        if (isTrashEnabled) {
                            moveVideosToTrash(v)
                        } else {
                            showVideoDeleteDialog(v)
                        }
                    }
                }
            }
        } else if (videoAction.name.equals("FILTER_DUPLICATE", ignoreCase = true)) {
            // As the folder sheet's Duplicate: the duplicate filter for the (first) chosen folder.
            if (ThemeUtils.isActivityAlive(activity)) {
                val intent = Intent(activity, FilterDuplicateDetailActivity::class.java)
                intent.putExtra("filterItem", 199)
                // Uses the first selected folder's path; the extra is null when no folder is
                // selected.
                intent.putExtra("FOLDER_PATH_EXTRA", filterSelectedFolders(selectedFolders)?.firstOrNull()?.folderPath)
                requireActivity().startActivityForResult(intent, 199)
            }
        } else if (videoAction.name.equals("SHARE", ignoreCase = true)) {
        }
    }

    /**
     * Takes a snapshot of the selected folders and their indices and clears selectedFolder. If a
     * folder grant interrupts the flow, request 111111 then reopens the multi-folder dialog from
     * folderListToHide.
     */
    fun hideSelectedFolder() {
        folderListToHide = filterSelectedFolders(selectedFolders)
        selectedPositions = getSelectedFolderIndices(selectedFolders)
        selectedFolder = null

        Log.d(
            "lock_tag",
            "hideSelectedFolder: $folderListToHide"
        )

        hideSelectedFolders(folderListToHide)
    }

    /**
     * Under scoped storage a saved HIDER_URI tree grant is required. The preference is read in the
     * background, and on the main thread either the folder-grant sheet is shown (its result,
     * 111111, resumes the lock) or the lock dialog opens straight away for pendingFolder.
     */
    private fun checkHiderUriThenLock() {
        object : CoroutineThread() {
            var isScopedStorage: Boolean = false
            var hiderUri: String? = null

            override fun doInBackground() {
                isScopedStorage = ThemeUtils.isScopedStorage(activity)
                if (isScopedStorage) {
                    hiderUri = AppThemePrefrences.getStringSharedPreference(activity, "HIDER_URI", null)
                }
            }

            override fun onPostExecute() {
                if (isScopedStorage && hiderUri == null) {
                    AllowFolderBottomSheet.showAllowFolderSheet(activity, true, false, null)
                } else {
                    pendingFolder?.let {
                        showLockFolderDialog(activity, it, pendingPosition)
                    }
                }
            }
        }.executeForActivityLifeCycle(activity)
    }

    /**
     * Sets the text and image of the empty view; missing views are skipped through the safe calls.
     */
    private fun setZRPMessage() {
        try {
            rootView?.let {
                it.findViewById<TextView>(com.ixrovel.music.videoplayer.R.id.textEmpty)
                    ?.setText(com.ixrovel.themelibrary.R.string.no_video_folder_found)
                it.findViewById<ImageView>(com.ixrovel.music.videoplayer.R.id.imageEmpty)
                    ?.setImageResource(com.ixrovel.themelibrary.R.drawable.empty_folder)
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Returns a new ArrayList holding every folder the view model has, not only the selected ones,
     * or null when there is no view model or no folder list. Callers narrow it with
     * filterSelectedFolders.
     */
    val selectedFolders: ArrayList<VideoFolderinfo>?
        get() = if (viewModel?.getFolders() != null) {
            ArrayList(viewModel?.getFolders()!! as List<VideoFolderinfo>)
        } else {
            null
        }

    /**
     * Same storage-grant check as checkHiderUriThenLock, but when it passes it opens the
     * multi-folder lock dialog.
     */
    private fun hideSelectedFolders(folders: List<VideoFolderinfo>?) {
        object :
            CoroutineThread() {
            var isScopedStorage: Boolean = false
            var hiderUri: String? = null

            override fun doInBackground() {
                isScopedStorage = ThemeUtils.isScopedStorage(activity)
                if (isScopedStorage) {
                    hiderUri = AppThemePrefrences.getStringSharedPreference(activity, "HIDER_URI", null)
                }
            }

            override fun onPostExecute() {
                if (isScopedStorage && hiderUri == null) {
                    AllowFolderBottomSheet.showAllowFolderSheet(activity, true, false, null)
                } else {
                    folders?.let {
                        showLockFolderListDialog(activity, it)
                    }
                }
            }
        }.executeForActivityLifeCycle(activity)
    }

    /**
     * Chooses the positions first: in action mode the captured selectedPositions, if any
     * (otherwise the list stays empty), and outside it the single selectedPosition. When files can
     * be moved directly, a move task runs on the thread pool, and the scoped-storage check picks
     * which variant. Otherwise the videos are handed to PrivateVideoActivity under request 2001.
     */
    private fun lockVideos(videoFileInfoArrayList: List<VideoFileInfo>) {
        val pos = ArrayList<Int>()
        if (isActionMode) {
            selectedPositions?.takeIf { it.isNotEmpty() }?.let { positions -> pos.addAll(positions) }
        } else {
            pos.add(selectedPosition)
        }
        Log.d("pos_tag", videoFileInfoArrayList.toString() + " lockVideos: " + pos)
        if (ThemeUtils.isActivityAlive(activity) &&
            ThemeUtils.canMoveFilesDirectly(requireActivity().applicationContext)
        ) {
            if (ThemeUtils.isScopedStorage(activity)) {
                MoveFileAsyncTaskForR(
                    activity,
                    this,
                    videoFileInfoArrayList,
                    pos,
                    false,
                    true
                )
                    .executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        *arrayOfNulls<Void>(0)
                    )
            } else {
                MoveFileAsyntask(
                    activity,
                    this,
                    videoFileInfoArrayList,
                    pos,
                    false,
                    true
                )
                    .executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        *arrayOfNulls<Void>(0)
                    )
            }
        } else if (ThemeUtils.isActivityAlive(activity)) {
            val i = Intent(activity, PrivateVideoActivity::class.java)
            val sparseList = ArrayList<Int>()
            // The index list is simply 0 to n-1 over the passed videos; for example, three videos
            // give [0, 1, 2].
            for (dataItem in videoFileInfoArrayList.withIndex()) {
                sparseList.add(dataItem.index)
            }
            i.putIntegerArrayListExtra("SPARSE_POS_LIST", sparseList)
            i.putExtra("DATA_LIST", videoFileInfoArrayList as Serializable)
            i.putExtra("HIDE_TYPE", "Video")
            // The private storage directory is chosen by the scoped-storage mode, matching the
            // choice in openPrivateVideoSpace.
            if (ThemeUtils.isScopedStorage(activity)) {
                i.putExtra("Path", StorageUtils.getPrivateVideoStorageDirR().path)
            } else {
                i.putExtra("Path", StorageUtils.getPrivateVideoStorageDir(activity).path)
            }
            i.putExtra("Title", getString(com.ixrovel.themelibrary.R.string.private_space))
            requireActivity().startActivityForResult(i, 2001)
            FirebaseAnalyticsUtils.logEventWithParam(
                activity,
                "PRIVATE_VIDEO_LOCK_FOLDER",
                "PRIVATE_VIDEO_LOCK_TAP_FOLDER"
            )
        }
    }

    /**
     * Setting "TRASH_NEW" lets onFilesMoved show the trash snackbar and lets request 20118 repeat
     * the move. The list is copied so that later changes by the caller do not affect it.
     */
    private fun moveVideosToTrash(videoFileInfoArrayList: List<VideoFileInfo>) {
        pendingAction = "TRASH_NEW"
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                trashVideoList = ArrayList(videoFileInfoArrayList)
                lifecycleScope.launch(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        trashPendingVideos()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A positive row_ID deletes through the media store row. A row_ID of 0 or less falls back to
     * deleting the file by its path.
     */
    private fun deleteVideoFile(videoFileInfo: VideoFileInfo) {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                if (videoFileInfo.row_ID > 0L) {
                    Utils.deleteVideo(activity?.applicationContext, videoFileInfo.row_ID)
                } else {
                    deleteFilePermanently(videoFileInfo.file_path)
                }
            }
        } catch (e: Exception) {
            logException(Throwable("deletefilePermanantly failed", e))
        }
    }

    /**
     * Deletes each video, then asks the media scanner about each non-empty path. The toast reports
     * the list size, not the number of files actually deleted. The screen then sets RESULT_OK and
     * backs out. An empty list does nothing, and any throwable is swallowed.
     */
    private fun deleteVideos(selectedList: MutableList<VideoFileInfo>) {
        try {

            if (selectedList.isNotEmpty()) {
                val mediaScannerConnection = MediaScanner(context)
                val listSize = selectedList.size
                for (i in 0 until listSize) {
                    val file: VideoFileInfo?
                    try {
                        file = selectedList[i]

                        if (file != null) {
                            val path = file.file_path
                            this.deleteVideoFile(file)
                            if (!TextUtils.isEmpty(path)) {
                                mediaScannerConnection.scan(path)
                            }
                        }
                    } catch (e: IndexOutOfBoundsException) {
                    }
                }
                Toasty.success(
                    context!!,
                    listSize.toString() + " " + context!!.resources.getString(com.ixrovel.themelibrary.R.string.video_delete_success),
                    Toast.LENGTH_SHORT
                ).show()
                activity?.setResult(Activity.RESULT_OK)
                activity?.onBackPressed()
            }
        } catch (t: Throwable) {
        }

    }

    /**
     * Builds bare VideoFileInfo items that carry only a path and a file name, and marks
     * trashPosition as the single moved position. The cast requires interactionListener to be an
     * AppCompatActivity; a null or different listener throws inside the try and nothing is moved.
     */
    private fun trashSelectedFiles() {
        try {
            val positionList = ArrayList<Int>()
            positionList.add(trashPosition)
            val videoFileInfoArrayList = ArrayList<VideoFileInfo>()
            for (s in trashedPaths) {
                val vFileInfo = VideoFileInfo()
                vFileInfo.file_path = s
                vFileInfo.file_name = File(s).name
                videoFileInfoArrayList.add(vFileInfo)
            }
            val async = MoveVideoInTrash(
                interactionListener as AppCompatActivity, this,
                videoFileInfoArrayList
            )
            async.movedFiles = positionList
            runWithActivity(activity) {
                async.moveFilesToTrash()
            }
        } catch (e: Exception) {
        }

    }

    /**
     * Moves a copy of trashVideoList to the trash; unlike trashSelectedFiles, it sets no
     * movedFiles positions.
     */
    private fun trashPendingVideos() {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                val list = arrayListOf<VideoFileInfo>()
                list.addAll(trashVideoList)

                val async = MoveVideoInTrash(
                    requireActivity(),
                    this,
                    list
                )
                runWithActivity(activity)
                {
                    async.moveFilesToTrash()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Does nothing when no folder is selected or the activity is gone. The task runs with the
     * application context, and its result comes back through onVideosFetched with the same action.
     */
    fun fetchSelectedFolderVideos(videoAction: VideoAction, filterDuplicate: Boolean) {
        val selectedList = filterSelectedFolders(selectedFolders)

        if (!selectedList.isNullOrEmpty() && ThemeUtils.isActivityAlive(activity)) {
            FetchVideoFileAsyncTaskForFolderList(
                requireActivity().applicationContext,
                videoAction,
                selectedList,
                filterDuplicate,
                "",
                this,
                false,
                false,
                0L,
                activity
            )
                .execute()
        }
    }

    fun playSelectedVideos() {
        fetchSelectedFolderVideos(VideoAction.PLAY, false)
    }

    /**
     * Delegates to applyLayoutAnimation, so it is likewise gated by shouldAnimate.
     */
    @Suppress("SameParameterValue")
    fun startLayoutAnimation(recyclerView: RecyclerView?, activity: Activity?) {
        applyLayoutAnimation(recyclerView, activity)
    }

    /**
     * Changes the flag only on the adapter's visible list. When selecting, the reported count is
     * taken over the full folder set; when deselecting, it is reported as 0.
     */
    fun selectAllFolders(selected: Boolean) {
        if (adapter?.folderList != null) {
            adapter?.folderList?.forEach {
                it.isSelected = selected
            }
            adapter?.notifyDataSetChanged()
        }

        val selectedCount = if (selected) filterSelectedFolders(selectedFolders)?.size ?: 0 else 0
        selectionStatusListener?.onSelectionStatusChanged(selected, selectedCount)
    }

    /**
     * Only assigns the layout animation; it plays on the RecyclerView's next layout pass.
     */
    fun applyLayoutAnimation(recyclerView: RecyclerView?, activity: Activity?) {
        if (shouldAnimate && recyclerView != null && activity != null) {
            val layoutAnimationFallDown2 = com.ixrovel.themelibrary.R.anim.layout_animation_fall_down_2
            recyclerView.clearAnimation()
            recyclerView.layoutAnimation =
                AnimationUtils.loadLayoutAnimation(activity, layoutAnimationFallDown2)
        }
    }

    /**
     * Reads the arguments and the host intent, either of which can turn off the first-load
     * animation. The animation check runs on IO and applies only for theme index 0 in light mode
     * with the remote flag on, so shouldAnimate may arrive after the first list is shown.
     * setupAdapter then builds the adapter and starts loading.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)

        if (arguments != null) {
            isActionMode = arguments?.getBoolean("action_mode", false) ?: false

            preselectFolderPath = arguments?.getString("preselect_folder_path")
            if (!preselectFolderPath.isNullOrEmpty()) {
                isFirstLoad = false
            }
        }

        if (activity?.intent != null) {
            val intent = activity?.intent
            if (intent?.hasExtra("preselect_folder_path") == true) {
                isFirstLoad = false
            }
        }

        if (activity != null && (activity as AppCompatActivity?)?.supportActionBar != null) {
            (activity as AppCompatActivity?)?.supportActionBar?.title = "Video folder"
        }

        CoroutineScope(Dispatchers.IO).launch {
            val isDarkTheme = ThemeUtils.isNightMode(activity)
            val themeIndex = ThemeUtils.getThemeIndex(activity)
            var showAnimation = false

            if (themeIndex == 0 && !isDarkTheme) {
                showAnimation = RemotConfigUtils.isFolderAnimationEnabled(activity)
            }

            withContext(Dispatchers.Main) {
                shouldAnimate = showAnimation
            }
        }

        setHasOptionsMenu(true)
        setupAdapter()
    }

    /**
     * Returns unless storage permission is held, or partial access is supported and isThemeDark is
     * already true. Otherwise it enables the adapter's options, resets the dialog field so a new
     * dialog appears, and reloads the folders.
     */
    private fun refreshFromResult() {
        if (!ThemeUtils.hasStoragePermission(context) && (!ThemeUtils.isPartialAccessSupported() || !isThemeDark)) {
            return
        }
        isThemeDark = true
        adapter?.enableOptions = true
        hasStorageAccess = ThemeUtils.hasFullStorageAccess(activity)
        adapter?.enableDelete = hasStorageAccess
        progressDialog = null
        showDialog()
        observeAndLoadFolders()
    }

    /**
     * Handles each request code in its own block. Code 2025 starts a game, the storage codes
     * reload the folders, 2001 returns from the private space, 20118 resumes the action waiting on
     * write access, and 111111 stores a folder grant.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d("folder_tag", "onActivityResult: $requestCode")
        if (ThemeUtils.isActivityAlive(activity)) {
            // On an OK result with the dialogBool flag, the game's files are looked up under an
            // id_version name encoded by StorageUtils.encode. If the game is missing and cannot be
            // played without downloading, a download dialog is shown instead.
            if (requestCode == 2025) {
                if (resultCode == Activity.RESULT_OK) {
                    if (ThemeUtils.isActivityAlive(activity)) {
                        val isXapkFileAvailable: Boolean = data?.getBooleanExtra("dialogBool", false) == true
                        if (isXapkFileAvailable) {
                            val gameVersion: String =
                                "${data?.getStringExtra("id")}_${data?.getStringExtra("version")}"
                            val encodedName = StorageUtils.encode(gameVersion, 17)
                            val isGameAvailable = File(
                                with(CommonFileDownload) { requireActivity().getGamesDir() },
                                encodedName
                            ).exists()
                            if (!isGameAvailable && !ThemeUtils.canPlayWithoutDownload()) {
                                ThemeUtils.showGameDownloadDialog(activity)
                                return
                            }
                        }
                        val url: String? = data?.getStringExtra("url")
                        val title: String? = data?.getStringExtra("title")
                        val image: String? = data?.getStringExtra("img")
                        val id: String? = data?.getStringExtra("id")
                        val zip: String? = data?.getStringExtra("zipFile")
                        val version: String? = data?.getStringExtra("version")
                        // The game opens with its details only when all six extras are present. A
                        // result that is not OK opens GameActivity without any game details.
                        if (url != null && title != null && image != null && id != null && zip != null && version != null) {
                            val isDarkTheme: Boolean = ThemeUtils.isNightMode(activity)
                            val i = Intent(activity, GameActivity::class.java)
                            i.putExtra("game_entry_source", "game_banner")
                            i.putExtra("urlGame", url)
                            i.putExtra("titleGame", title)
                            i.putExtra("imgGame", image)
                            i.putExtra("gameId", id)
                            i.putExtra("gameZip", zip)
                            i.putExtra("gameVersion", version)
                            i.putExtra("gameFromHome", true)
                            i.putExtra("game_night_mode", isDarkTheme)
                            startActivity(i)
                        }
                    }
                } else {
                    val isDarkTheme: Boolean = ThemeUtils.isNightMode(activity)
                    val i = Intent(activity, GameActivity::class.java)
                    i.putExtra("game_entry_source", "game_banner")
                    i.putExtra("game_night_mode", isDarkTheme)
                    startActivity(i)
                }
            }
            // Request 16061 only runs refreshFromResult, then returns before any later block.
            if (requestCode == 16061) {
                refreshFromResult()
                return
            }
            // Opens the file manager through the listener activity once all-files access is in
            // place.
            if (requestCode == 11455 && ThemeUtils.hasAllFilesAccess()) {
                if (interactionListener != null) {
                    (interactionListener as Activity?)!!.startActivity(
                        Intent(
                            interactionListener as Context?,
                            FileManagerMainActivity::class.java
                        )
                    )
                }
            }

            if (requestCode == 127 && ThemeUtils.hasAllFilesAccess()) {
                adapter?.notifyDataSetChanged()
            }

            // For these storage-permission codes, the adapter's options are enabled once
            // permission or partial access is available and the folders reload; the method then
            // returns early.
            if (requestCode == 123 || requestCode == 11455 || requestCode == 125 || requestCode == 126 || requestCode == 127) {
                if (!ThemeUtils.hasStoragePermission(context) && !ThemeUtils.isPartialAccessSupported()) {
                    return
                }
                if (adapter != null) {
                    adapter?.enableOptions = true
                    adapter?.enableDelete = ThemeUtils.hasFullStorageAccess(context)
                }
                adapter?.notifyItemChanged(1)
                refreshAfterResume()
                return
            }

            // POS is -1 when the extra is missing, and that value is passed to notifyItemChanged
            // as is.
            if (requestCode == 2000) {
                if (resultCode == Activity.RESULT_OK) {
                    val pos = data?.getIntExtra("POS", -1)
                    adapter?.notifyItemChanged(pos ?: -1)
                    if (viewModel != null) {
                        observeFolderData()
                    }
                }
            }
            // Passes an OK result up to the host activity and closes it.
            if (requestCode == 20108 && resultCode == Activity.RESULT_OK) {
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }

            if (requestCode == 2583 && resultCode == Activity.RESULT_OK) {
                if (viewModel != null) {
                    observeFolderData()
                }
            }

            // In action mode the host simply finishes with OK. Otherwise the folder's new tag is
            // cleared when the watched map, keyed by the folder path's hashCode widened to Long (a
            // hashCode of -5 becomes -5L), marks it as true.
            if (requestCode == 2001) {
                if (isActionMode) {
                    activity?.setResult(Activity.RESULT_OK)
                    activity?.finish()
                } else {
                    if (pendingResultPosition >= 0) {
                        val actualPosition =
                            adapter?.toValidIndex(pendingResultPosition) ?: -1

                        if (adapter?.folderList != null &&
                            actualPosition >= 0 &&
                            actualPosition < (adapter?.folderList?.size ?: 0)
                        ) {
                            val videoFolderInfo =
                                adapter?.folderList?.get(actualPosition)

                            if (context != null &&
                                !TextUtils.isEmpty(videoFolderInfo?.newTag)
                            ) {
                                val watchedMap =
                                    WatchedVideoUtils.getWatchedFolderMap(requireContext())

                                val key = videoFolderInfo?.folderPath?.hashCode()?.toLong()
                                val value = key?.let { watchedMap[it] }

                                if (value == true) {
                                    videoFolderInfo?.newTag = ""
                                    adapter?.notifyItemChanged(pendingResultPosition)
                                }
                            }
                        }
                    }
                    // An OK result reloads the whole folder list, because videos may have been
                    // moved out.
                    if (resultCode == Activity.RESULT_OK) {
                        viewModel?.reloadFolders(activity)
                    }
                }
            }
            // Resumes whichever action was waiting on the grant, as recorded in pendingAction; a
            // refusal only shows a toast.
            if (requestCode == 20118) {
                if (resultCode == Activity.RESULT_OK) {
                    when (pendingAction) {
                        "TRASH" -> trashSelectedFiles()
                        "TRASH_NEW" -> {
                            trashPendingVideos()
                            activity?.setResult(Activity.RESULT_OK)
                        }
                        else -> lockVideos(lockedVideoList)
                    }
                } else {
                    Toast.makeText(
                        activity,
                        getString(com.ixrovel.themelibrary.R.string.permission_required),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            if (requestCode == 111111)
            {
                // The grant is used only on Android R and later, and
                // only when ThemeUtils accepts the returned tree URI; every other outcome shows
                // the folder permission error.
                if (resultCode == Activity.RESULT_OK && data?.data != null && ThemeUtils.isAndroidR() && ThemeUtils.isValidHiderUri(data.data, activity))
                {

                    val treeUri = data.data
                    // Keeps only the read and write grant flags from the result, which are the
                    // flags takePersistableUriPermission accepts.
                    val takeFlags = data.flags and
                            (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

                    if (treeUri != null && activity != null)
                    {
                        if (ThemeUtils.isActivityAlive(activity))
                        {
                            requireActivity().contentResolver.takePersistableUriPermission(treeUri, takeFlags)
                            // The saved tree URI lets later checks in checkHiderUriThenLock and
                            // hideSelectedFolders skip the folder-grant sheet.
                            AppThemePrefrences.setStringSharedPreference(activity, "HIDER_URI", treeUri.toString())
                            if ("" == "OPEN_LOCK_SCREEN")
                            {
                                openPrivateVideoSpace(true)
                            } else if (selectedFolder != null) {
                                showLockFolderDialog(activity, selectedFolder!!, selectedPosition)
                            } else {
                                val folders = folderListToHide
                                if (!folders.isNullOrEmpty()) {
                                    showLockFolderListDialog(activity, folders)
                                }
                            }
                        }
                    }
                }
                else {
                    ThemeUtils.showFolderPermissionError(activity, true)
                }

            }

            super.onActivityResult(requestCode, resultCode, data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Opens the private space under request 2001, with the storage directory chosen by the
     * rAndNewUser flag.
     */
    private fun openPrivateVideoSpace(rAndNewUser: Boolean) {
        if (ThemeUtils.isActivityAlive(activity)) {
            val i = Intent(activity, PrivateVideoActivity::class.java)
            if (rAndNewUser) {
                i.putExtra("Path", StorageUtils.getPrivateVideoStorageDirR().path)
            } else {
                i.putExtra("Path", StorageUtils.getPrivateVideoStorageDir(activity).path)
            }
            i.putExtra("Title", getString(com.ixrovel.themelibrary.R.string.private_space))
            startActivityForResult(i, 2001)
        }

    }

    /**
     * Fetches the folder's videos by bucket id and path with LOCK_VIDEO; the list comes back to
     * onVideosFetched, which requests write access or calls lockVideos.
     */
    private fun lockFolder(videoFolderInfo: VideoFolderinfo, mActivity: Activity?) {
        if (ThemeUtils.isActivityAlive(mActivity)) {
            FetchVideoFileAsyncTask(
                VideoAction.LOCK_VIDEO,
                videoFolderInfo.bucket_id,
                videoFolderInfo.folderPath,
                false,
                false,
                "",
                this,
                false,
                false,
                0L,
                false,
                false
            ).executeForActivityLifeCycle(activity)
        }
    }

    /**
     * Returns when the list is null or empty or the activity is gone. Otherwise it fetches the
     * videos of all the folders in one task with LOCK_VIDEO.
     */
    private fun lockFolderList(videoFolderInfoList: List<VideoFolderinfo>?, activity: FragmentActivity?) {
        if (videoFolderInfoList?.isNotEmpty() != true) return
        if (ThemeUtils.isActivityAlive(activity).not()) {
            return
        }
        FetchVideoFileAsyncTaskForFolderList(
            requireActivity().applicationContext,
            VideoAction.LOCK_VIDEO,
            videoFolderInfoList,
            false,
            "",
            this,
            false,
            false,
            0L,
            activity
        )
            .execute()
    }

    /**
     * Only the first path is checked. If it lies under "Movies/statuses_videos", the files are
     * deleted one by one through deleteVideos; otherwise the whole path list goes to
     * Utils.deleteVideoFilesAsync.
     */
    private fun handleVideoDeletion(videoFileInfoArrayList: MutableList<VideoFileInfo>) {
        val selectedPathList = VideoListFragment.getFilePaths(videoFileInfoArrayList)
        if (ThemeUtils.isActivityAlive(activity)) {
            if (selectedPathList.size > 0 && selectedPathList[0].contains("Movies/statuses_videos")) {
                deleteVideos(videoFileInfoArrayList)
            } else {
                Utils.deleteVideoFilesAsync(
                    this@VideoFolderFragmentSearch.activity,
                    selectedPathList
                )
            }
        }
    }

    /**
     * Confirmation dialog; only the positive button deletes, and cancel does nothing.
     */
    private fun showDeleteFolderDialog(acticity: Activity, videoFileInfoArrayList: MutableList<VideoFileInfo>) {
        MaterialDialog.Builder(acticity)
            .title(com.ixrovel.themelibrary.R.string.delete__folderdialog_title)
            .content(com.ixrovel.themelibrary.R.string.delete_folder_dialog_content)
            .positiveText(com.ixrovel.themelibrary.R.string.delete)
            .theme(Theme.LIGHT)
            .negativeColor(acticity.resources.getColor(com.ixrovel.music.videoplayer.R.color.black))
            .positiveColor(acticity.resources.getColor(com.ixrovel.music.videoplayer.R.color.black))
            .negativeText(com.ixrovel.themelibrary.R.string.cancel)
            .onPositive { dialog: MaterialDialog, which: DialogAction ->
                deleteVideos(
                    videoFileInfoArrayList
                )
            }
            .onNegative { dialog: MaterialDialog, which: DialogAction -> }
            .show()
    }

    /**
     * Builds the title from the lock and folder strings and runs lockFolder only when the user
     * confirms.
     */
    private fun showLockFolderDialog(acticity: Activity?, videoFolderInfo: VideoFolderinfo, position: Int) {
        if (ThemeUtils.isActivityAlive(acticity)) {
            val lock = acticity!!.resources.getString(com.ixrovel.themelibrary.R.string.lock)
            val body = acticity.resources.getString(com.ixrovel.themelibrary.R.string.lock_dialog_warning)
            val icon = com.ixrovel.themelibrary.R.drawable.ic_lock_lined
            val title: String =
                lock + " " + acticity.resources?.getString(com.ixrovel.themelibrary.R.string.video_folder) + "?"
            val btnText = acticity.getString(com.ixrovel.themelibrary.R.string.search_engine_cancel)

            showCommonActionDialog(
                acticity,
                icon,
                title,
                body,
                lock,
                btnText,
                {
                    lockFolder(videoFolderInfo, acticity)
                },
                {
                    // on cancel/dismiss
                }
            )
        }
    }

    /**
     * Same dialog as showLockFolderDialog, but confirming locks every folder in the list.
     */
    private fun showLockFolderListDialog(acticity: FragmentActivity?, videoFolderInfoList: List<VideoFolderinfo>) {
        if (ThemeUtils.isActivityAlive(acticity)) {
            val lock = acticity!!.resources.getString(com.ixrovel.themelibrary.R.string.lock)
            val body = acticity.resources.getString(com.ixrovel.themelibrary.R.string.lock_dialog_warning)
            val icon = com.ixrovel.themelibrary.R.drawable.ic_lock_lined
            val title: String =
                lock + " " + acticity.resources?.getString(com.ixrovel.themelibrary.R.string.video_folder) + "?"
            val btnText = acticity.getString(com.ixrovel.themelibrary.R.string.search_engine_cancel)

            showCommonActionDialog(
                acticity,
                icon,
                title,
                body,
                lock,
                btnText,
                {
                    lockFolderList(videoFolderInfoList, acticity)
                },
                {
                    // on cancel/dismiss
                }
            )
        }
    }

    /**
     * On Android R and later the deletion starts without this confirmation dialog; older versions
     * ask first.
     */
    private fun showVideoDeleteDialog(videoFileInfoArrayList: MutableList<VideoFileInfo>) {
        if (ThemeUtils.isActivityAlive(activity)) {
            if (ThemeUtils.isAndroidR()) {
                handleVideoDeletion(videoFileInfoArrayList)
            } else {
                showDeleteFolderDialog(activity!!, videoFileInfoArrayList)
            }
        }
    }

    /**
     * Each listener is kept only when the host implements its interface; onDetach clears them
     * again.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is VideoFolderFragment.OnListFragmentInteractionListener) {
            interactionListener = context
        }
        if (context is VideoFolderFragment.EntryInterstitialAdListener) {
            entryAdListener = context
        }
        if (context is BackgroundPlayServiceListener) {
            backgroundPlayListener = context
        }

    }

    /**
     * A SearcVideoScreen host is kept as searchScreen and the method returns early, so that host
     * never becomes the selectionStatusListener.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (activity is SearcVideoScreen)
        {
            searchScreen = activity
            return
        }
        if (activity is SelectionStatusListener) {
            selectionStatusListener = activity
        }

    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        retainInstance = false

    }

    /**
     * Scopes the view model to the activity so that the folder list is shared. When the search
     * screen already holds a video list, that list is put into the LiveData and observed, and the
     * observer delivers it once the view lifecycle starts.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(com.ixrovel.music.videoplayer.R.layout.fragment_videofolder_list, container, false)
        try {
            val imageView = rootView?.findViewById<View>(com.ixrovel.music.videoplayer.R.id.imageEmpty) as ImageView?
            imageView?.setImageResource(com.ixrovel.themelibrary.R.drawable.empty_song_zrp)
        } catch (ignored: Exception) {
        }
        swipeRefreshLayout = rootView?.findViewById(com.ixrovel.music.videoplayer.R.id.swipeRefreshLayout)
        swipeRefreshLayout?.setOnRefreshListener(this)
        viewModel = ViewModelProviders.of(requireActivity()).get(VideoFolderViewModel::class.java)

        val dataRepos = SearcVideoScreen.videoList
        if (!dataRepos.isNullOrEmpty())
        {
            viewModel?.getLiveFolders()?.value = dataRepos
            viewModel?.getLiveFolders()?.observe(viewLifecycleOwner, getFolderObserver())
        }

        val view = rootView?.findViewById<View>(com.ixrovel.music.videoplayer.R.id.list)
        emptyView = rootView?.findViewById(com.ixrovel.music.videoplayer.R.id.ll_search_zrp)

        if (view is RecyclerView) {
            val context = rootView?.context
            recyclerView = view
            view.layoutManager = WrapContentLinearLayoutManager(context)

            // Clears the layout animation when the host intent asks for a preselected folder.
            if (activity != null && activity?.intent?.hasExtra("preselect_folder_path") == true) {
                recyclerView?.layoutAnimation = null
            }
            // Records the permission state that the adapter is built with later in setupAdapter.
            isThemeDark = ThemeUtils.hasStoragePermission(context)
            hasStorageAccess = ThemeUtils.hasFullStorageAccess(context)
            setZRPMessage()
        }

        registerThemeReceiver()
        return rootView
    }

    /**
     * The receiver is registered here and unregistered in onDestroy; both steps are skipped when
     * there is no activity.
     */
    private fun registerThemeReceiver() {
        // Check if activity is valid before registering receiver
        if (activity != null) {
            LocalBroadcastManager.getInstance(requireActivity())
                .registerReceiver(themeChangeReceiver, IntentFilter(AppConstant.THEME_CHANGED_ACTION))
        }
    }

    private fun unregisterThemeReceiver() {
        if (activity != null) {
            LocalBroadcastManager.getInstance(requireActivity())
                .unregisterReceiver(themeChangeReceiver)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterThemeReceiver()
    }

    /**
     * Drops the host listeners and closes any open progress dialog.
     */
    override fun onDetach() {
        super.onDetach()
        interactionListener = null
        entryAdListener = null
        backgroundPlayListener = null
        dismissDialog()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Full reload through reloadFolders. LiveData throws IllegalArgumentException when the same
     * observer is already attached to a different owner, and that case is caught here.
     */
    private fun observeAndLoadFolders() {
        try {
            viewModel?.getLiveFolders()?.observe(viewLifecycleOwner, getFolderObserver())
            viewModel?.reloadFolders(activity)
        } catch (e: IllegalArgumentException) {
        }
    }

    /**
     * Same as observeAndLoadFolders, but calls refreshFolders instead of reloadFolders and catches
     * any throwable.
     */
    private fun observeFolderData() {
        try {
            viewModel?.getLiveFolders()?.observe(viewLifecycleOwner, getFolderObserver())
            viewModel?.refreshFolders()
        } catch (e: Throwable) {
        }
    }

    /**
     * Builds the observer lazily so that every observe call passes the same instance.
     */
    private fun getFolderObserver(): Observer<List<VideoFolderinfo>?> {
        if (folderObserver == null) {
            folderObserver = Observer { dataRepos -> onFolderListChanged(dataRepos) }
        }
        return folderObserver!!
    }

    /**
     * Compares the new list with the adapter's list using List equality. A different list notifies
     * the search screen and rebuilds the display. An equal list only closes the dialog and stops
     * the refresh spinner. A null list, or an adapter without a list, goes straight to
     * updateFolderList.
     */
    private fun onFolderListChanged(list: List<VideoFolderinfo>?) {
        val currentList = adapter?.folderList
        if (currentList != null) {
            if (list != null) {
                if (currentList != list) {
                    searchScreen?.onFolderDataChanged(true)
                    updateFolderList(list)
                } else if (ThemeUtils.isActivityAlive(activity)) {
                    dismissDialog()
                    if (isRefreshing) {
                        swipeRefreshLayout?.isRefreshing = false
                        isRefreshing = false
                    }
                }
            } else {
                updateFolderList(null)
            }
        } else {
            updateFolderList(list)
        }
        if (!isInitialLoad && !isObserverBusy) {
            isInitialLoad = true
            isObserverBusy = true
            progressDialog = null
            showDialog()
        }
    }

    /**
     * Reads the ads and do-not-ask preferences in the background, then builds the adapter on the
     * main thread with the current flags. Folders load only when storage permission is held;
     * otherwise only the list view is made visible.
     */
    private fun setupAdapter() {
        object : CoroutineThread() {
            var doNotAskSaved = false
            override fun doInBackground() {
                try {
                    if (ThemeUtils.isActivityAlive(activity)) {
                        adsEnabled = AppThemePrefrences.isAdsEnabled(context)
                        doNotAskSaved = AppThemePrefrences.getBooleanSharedPreference(
                            requireActivity(),
                            "do_not_ask",
                            false
                        )
                        if (doNotAskSaved && !ActivityCompat.shouldShowRequestPermissionRationale(
                                requireActivity(),
                                ThemeUtils.getStoragePermission()
                            )
                        ) {
                            setDoNotAsk(true)
                        }
                    }
                } catch (ignored: Throwable) {
                }
            }

            override fun onPostExecute() {
                adapter = VideoFolderRecyclerViewAdapterSearch(
                    interactionListener, this@VideoFolderFragmentSearch,
                    backgroundPlayListener, isThemeDark, hasStorageAccess, isActionMode,
                    activity, false
                )
                recyclerView?.adapter = adapter
                if (ThemeUtils.hasStoragePermission(context)) {
                    fetchFoldersAfterPermission()
                } else {
                    recyclerView?.visibility = View.VISIBLE
                }
            }
        }.executeForActivityLifeCycle(activity)
    }

    /**
     * Selects the first folder whose path matches exactly. The path is cleared only after a match,
     * so a folder that is not yet listed is tried again on the next load. Scrolling is posted so
     * that it runs after layout.
     */
    private fun selectPreselectedFolder() {
        val folderPath = preselectFolderPath ?: return
        val folders = adapter?.folderList ?: return

        // Find and select the preselected folder
        var selectedPosition = -1
        for (index in folders.indices) {
            if (folders[index]?.folderPath == folderPath) {
                folders[index]?.isSelected = true
                selectedPosition = index
                break
            }
        }

        if (selectedPosition >= 0) {
            // Clear preselect path first to prevent re-selection
            preselectFolderPath = null

            // Update adapter without full refresh
            adapter?.notifyItemChanged(selectedPosition)
            updateSelectionCount(filterSelectedFolders(adapter?.folderList)?.size ?: 0)

            // Scroll to show the selected folder
            val position = selectedPosition
            recyclerView?.post {
                recyclerView?.scrollToPosition(position)
            }

        }
    }

    private fun fetchFoldersAfterPermission() {
        fetchFolders()
    }

    /**
     * Stores the list in the view model, refreshes the adapter's permission flags, and then either
     * shows the list or shows the empty state when the adapter is still null. After each fill, it
     * applies the preselection, then either runs the search filter again or plays the first-load
     * animation.
     */
    private fun updateFolderList(dataRepos: List<VideoFolderinfo>?) {
        if (!ThemeUtils.isActivityAlive(activity)) {
            return
        }
        if (adapter != null) {
            adapter?.enableOptions = ThemeUtils.hasStoragePermission(activity)
        }
        if (adapter != null) {
            adapter?.enableDelete = ThemeUtils.hasFullStorageAccess(activity)
        }
        (interactionListener as Activity?)?.runOnUiThread {
            dismissDialog()
            Log.d("UI thread", "I am the UI thread")
        }
        // Ensure fragment is still attached
        if (!this@VideoFolderFragmentSearch.isAdded) {
            logException(Throwable("Video folder Fragment is not added"))

        }

        if (dataRepos != null && dataRepos.size > 0) {
            if (ThemeUtils.isActivityAlive(activity)) {
                viewModel?.setFolders(dataRepos as ArrayList<VideoFolderinfo>)
            }
            when {
                viewModel?.getFolders() == null -> {
                    showEmptyState()
                }
                viewModel?.getFolders()?.size == 0 || adapter == null -> {
                    showEmptyState()
                }
                else -> {
                    // Show list view first
                    showListView()

                    if (ThemeUtils.isActivityAlive(activity)) {
                        viewModel?.setFolders(dataRepos as ArrayList<VideoFolderinfo>)
                    }

                    if (viewModel?.getFolders() == null ||
                        viewModel?.getFolders()?.size == 0
                    ) {
                        // Do nothing for empty list
                    } else {
                        if (adapter != null
                        ) {
                            adapter?.folderList = viewModel?.getFolders() as List<VideoFolderinfo>?
                            recyclerView?.adapter = null
                            recyclerView?.adapter = adapter
                            adapter?.notifyDataSetChanged()
                        }
                    }
                    RateUs.videoListLoaded = true

                    if (adapter != null) {
                        adapter?.folderList = viewModel?.getFolders() as List<VideoFolderinfo>?
                    }
                    recyclerView?.adapter = null

                    recyclerView?.adapter = adapter
                    adapter?.notifyDataSetChanged()


                    recyclerView?.visibility = View.VISIBLE


                    selectPreselectedFolder()
                    // The adapter was just given the full list, so a search that is still active
                    // has to be run again to show only its matches.
                    if (!TextUtils.isEmpty(adapter?.searchQuery))
                        filterFolders(adapter?.searchQuery)

                    else if (isFirstLoad) {
                        startLayoutAnimation(recyclerView, requireActivity())
                        isFirstLoad = false
                    }
                }
            }
            RateUs.videoListLoaded = true
        } else {
            showEmptyState()
            // On an empty or null list, the view model is cleared and the host is told that no
            // videos were found.
            if (isInitialLoad) {
                viewModel?.setFolders(null)
                com.ixrovel.themelibrary.FirebaseAnalyticsUtils.logEvent(activity, "no_videos_found")
                interactionListener?.onNoVideosFound()
            }
        }

        // Stops the swipe spinner after any update, whether the list was empty or not.
        if (isRefreshing && swipeRefreshLayout != null) {
            swipeRefreshLayout?.isRefreshing = false
            isRefreshing = false
        }

    }

    private fun refreshAfterResume() {
        observeAndLoadFolders()
    }

    fun playInBackground() {
        fetchSelectedFolderVideos(VideoAction.PLAY_IN_BACKGROUND, false)
    }

    /**
     * Without storage permission, the swipe is cancelled at once and nothing reloads.
     */
    override fun onRefresh() {
        if (ThemeUtils.hasStoragePermission(context)) {
            isRefreshing = true
            observeFolderData()
        } else {
            swipeRefreshLayout?.isRefreshing = false
        }
    }

    /**
     * If the adapter's options are still off but permission has since been granted, they are
     * enabled and the folders reload.
     */
    override fun onResume() {
        super.onResume()
        if (adapter != null && ThemeUtils.isActivityAlive(activity)) {
            if (adapter == null || !adapter!!.enableOptions) {
                if (ThemeUtils.hasAllFilesAccess() || ThemeUtils.hasStoragePermission(context)) {
                    if (adapter != null) {
                        adapter?.enableOptions = true
                        adapter?.enableDelete = ThemeUtils.hasFullStorageAccess(context)
                    }
                    adapter?.notifyItemChanged(1)
                    refreshAfterResume()
                }
            }
        }
    }
}
