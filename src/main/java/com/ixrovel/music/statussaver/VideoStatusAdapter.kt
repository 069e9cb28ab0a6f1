/*
 * Shows status videos in a RecyclerView grid, with one optional ad tile at position 0, so video
 * rows are bound at adapter position minus one whenever an ad source is present. A long press
 * starts a support action mode. From then on, taps toggle selection, which is tracked in two
 * places: as VideoFileInfo objects in selectedList and as item indices in selectedPositions. Both
 * are cleared when the mode ends. Menu actions in actionModeCallback send the selection to save,
 * delete, share or lock flows. Save, delete and lock open a confirmation dialog and then hand the
 * work to background tasks or to another activity, while share goes straight to Utils. Results
 * come back through FragmentInteractionListener, the copy and move listeners, or the activity
 * result for request code 2001.
 */
package com.ixrovel.music.statussaver

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.text.TextUtils
import android.util.Log
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.bumptech.glide.Glide
import com.example.common_player.playvideo.playLocalForResult
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.velvodor.fenster.helper.ExoPlayerDataHolder
import com.velvodor.fenster.model.FileSpecUtils
import com.velvodor.fenster.model.RootHelper
import com.velvodor.fenster.model.VideoFileInfo
import com.ixrovel.music.privatefiles.MoveFileAsyntask
import com.ixrovel.music.savestatuses.CopyMultipleFiles
import com.ixrovel.music.savestatuses.HideStatusAsync
import com.ixrovel.music.savestatuses.ICopyFilesListener
import com.ixrovel.music.utils.FirebaseAnalyticsUtils
import com.ixrovel.music.videoplayer.PrivateVideoActivity
import com.ixrovel.music.videoplayer.R
import com.ixrovel.photosgallery.ui.CheckView
import com.ixrovel.photosgallery.utils.Utils
import com.ixrovel.themelibrary.AllowFolderBottomSheet
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeAppContextImpl
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.doNothing
import com.ixrovel.themelibrary.logThrowable
import com.ixrovel.themelibrary.crosspromotion.HomeAdHolder
import com.ixrovel.themelibrary.crosspromotion.RetrofitUtils
import com.ixrovel.themelibrary.crosspromotion.loadHomeAdHolder
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse.AppInfoData
import com.ixrovel.themelibrary.dbstorage.MediaScanner
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import com.ixrovel.themelibrary.ui.AppProgressDialog
import com.ixrovel.themelibrary.ui.AppProgressWheel
import es.dmoral.toasty.Toasty
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * context must be an AppCompatActivity at runtime, because the long-press handler casts it to
 * start the action mode. The two nullable file listeners are passed unchanged to the copy, hide
 * and move tasks. A non-null mUnifiedNativeAd, like a non-null appInfoData, adds the extra tile at
 * position 0.
 */
class VideoStatusAdapter constructor(
    var context: FragmentActivity,
    private var onSaveClickListener: OnSaveClickListener,
    private var iMovedFileListener: IMovedFilelistener?,
    private var iCopyFilesListener: ICopyFilesListener?,
    var mListener: FragmentInteractionListener?,
    var mUnifiedNativeAd: NativeAd?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The current data set, replaced only through updateDataList. selectedPositions, sparsePosList
     * and downloadedPositions all hold indices into this list, meaning item positions without the
     * ad offset.
     */
    var videoList: List<VideoFileInfo>? = null
        private set
    /**
     * Assigned in onPrepareActionMode, not at the point the mode is started. updateTitle and
     * shareSelectedVideos act on it only while it is non-null.
     */
    var actionMode: ActionMode? = null
    /**
     * True from a long press until onDestroyActionMode. While true, a row tap toggles selection
     * instead of starting playback, and every bound row shows its check view.
     */
    private var inSelectionMode = false
    /**
     * Selected items in the order they were picked. contains and remove use VideoFileInfo
     * equality, so a row shows as selected only if its list entry equals an entry here.
     */
    private val selectedList by lazy { ArrayList<VideoFileInfo>() }
    /**
     * Working list handed to the hide or move task, or to the private activity. It holds a copy of
     * the selection, plus, when the keep-status checkbox was ticked, extra entries built for the
     * saved copies in the statuses folder.
     */
    val downloadedList by lazy { ArrayList<VideoFileInfo>() }
    /**
     * Selected item indices in descending order for the lock flow. Removing entries from a list in
     * this order never shifts an index that is still to be removed.
     */
    val sparsePosList by lazy { ArrayList<Int>() }
    /**
     * Item positions whose single-item save was started from the row's save button. bind shows the
     * spinner in place of the save icon for these. Within this adapter, entries are only ever
     * added.
     */
    val downloadedPositions by lazy { ArrayList<Int>() }
    private var progressDialog: AppProgressDialog? = null
    /**
     * Fallback texts, overwritten in init with the localized string resources.
     */
    private var lockLabel = "Lock "
    private var privateMessage = "Videos will be moved in private folder. Only you can watch them."
    private var statusPrivateMessage =
        "Status videos will be saved in other folder. You can watch these statuses videos later."
    /**
     * Keys are the item indices of selected rows. toggleItemSelection, select-all and
     * onDestroyActionMode keep it in step with selectedList.
     */
    private var selectedPositions: SparseBooleanArray? = null
    /**
     * Cross-promotion data, read once at construction. When it is set and there is no native ad,
     * position 0 becomes a HomeAdHolder tile.
     */
    var appInfoData: AppInfoData? = null
        private set
    /**
     * Computed once. A night or gradient theme makes bind tint the unsaved icon white instead of
     * black.
     */
    private var isDarkTheme = false

    init {
        this.lockLabel = context.resources.getString(R.string.lock)
        this.privateMessage = context.resources.getString(R.string.msg_private)
        this.statusPrivateMessage = context.resources.getString(R.string.status_private)
        selectedPositions = SparseBooleanArray()

        isDarkTheme = ThemeUtils.isNightMode(context) || ThemeUtils.isGradientTheme(context)
        //cross promotions
        if (!ThemeUtils.isAdsDisabledForUser(context) && RemotConfigUtils.isCpNativeAdEnabled()) {
            // Fetched only when ads are not disabled for this user and the remote flag enables
            // cross-promotion native ads. Otherwise appInfoData stays null and no promo tile is
            // added.
            appInfoData = RetrofitUtils.getAppInfoData()
        }
    }

    /**
     * Shows a light-themed confirmation whose title joins the delete string, the selection size
     * and the files string with spaces; for example, 3 selected items put 3 in the middle.
     * isKeepSaveStatus is a local var captured by both the checkbox callback and the positive
     * callback, so the checkbox state at the moment of confirming decides whether the statuses
     * copies are deleted as well.
     */
    private fun showDeleteDialog(
        acticity: Activity
    ) {
        var isKeepSaveStatus = false
        MaterialDialog.Builder(acticity).title(
            (context.resources
                .getString(R.string.delete) + " " + selectedList.size) + " " + context.resources
                .getString(
                    R.string.files
                )
        ).theme(
            Theme.LIGHT
        ).content(R.string.delete_dialog_warning).positiveText(R.string.delete)
            .negativeText(R.string.cancel)
            .onPositive { dialog1: MaterialDialog?, action1: DialogAction? ->
                if (selectedList.size > 0) {
                    deleteSelectedFiles(isKeepSaveStatus)
                }
            }
            .onNegative { dialog1: MaterialDialog?, action1: DialogAction? -> }
            .apply {
                // The keep-status checkbox is added only below Android 11. On newer versions
                // isKeepSaveStatus therefore stays false and only the selected files are deleted.
                if (!ThemeUtils.isAndroid11OrHigher()) {
                    checkBoxPromptRes(
                        R.string.delete_checkbox_message,
                        false
                    ) { compoundButton: CompoundButton?, isChecked: Boolean ->
                        isKeepSaveStatus = isChecked
                    }
                }
            }.show()
    }

    /**
     * Creates a new cancelable progress dialog on each call and keeps the latest one in
     * progressDialog for dismissProgressDialog to close. Nothing is shown when
     * ThemeUtils.isActivityAlive reports false.
     */
    private fun showProgressDialog() {
        if (ThemeUtils.isActivityAlive(context)) {
            progressDialog = AppProgressDialog(context)
            progressDialog!!.setCancelable(true)
            progressDialog?.setCanceledOnTouchOutside(true)
            progressDialog?.show()
        }

    }

    /**
     * Formats count_selected with the selection size, so 2 selected items pass 2 into that string.
     * This is a no-op until onPrepareActionMode has stored the mode.
     */
    private fun updateTitle() {
        if (actionMode != null) {
            val selectedTitle = context.getString(R.string.count_selected, selectedList.size)
            actionMode?.setTitle(selectedTitle)
        }
    }

    /**
     * Builds a VideoFileInfo for a path that need not be in videoList. The lock flow uses it for
     * the copy in the statuses folder. The last played position comes from a "bookmark" column,
     * queried through the content resolver with a file URI. A null or empty cursor leaves
     * lastPlayedDuration at its default, and getColumnIndexOrThrow throws if the returned cursor
     * has no such column.
     */
    private fun createVideoInfo(newPath: String, today: String?, yesterday: String?): VideoFileInfo {
        val file = File(newPath)
        val loggFileInfo = VideoFileInfo()
        loggFileInfo.file_name = file.name
        loggFileInfo.file_path = file.path
        loggFileInfo.fileLocation = loggFileInfo.file_path

        val cursor = context.contentResolver.query(
            Uri.fromFile(file), arrayOf("bookmark"),
            null, null, null
        )

        cursor?.use {
            if (it.moveToFirst())
                loggFileInfo.lastPlayedDuration =
                    (it.getLong(it.getColumnIndexOrThrow("bookmark")))
        }

        // Size information comes from the file length, so a missing file yields the length File
        // reports for it, which is 0.
        loggFileInfo.setFileInfo(FileSpecUtils.getInfo(file.length(), 0, R.array.video))
        loggFileInfo.createdTime = file.lastModified()
        loggFileInfo.isDirectory = file.isDirectory
        // recentTag is derived from the modification time and the today and yesterday labels
        // passed in; either label may be null.
        loggFileInfo.recentTag = RootHelper.convertIntoDate(
            loggFileInfo.createdTime,
            today,
            yesterday,
            Calendar.getInstance()
        )
        return loggFileInfo
    }

    /**
     * The selected positions and files are copied into locals before the task starts. The
     * background work therefore does not depend on selectedList or selectedPositions, which the
     * action mode clears when it ends.
     */
    private fun deleteSelectedFiles(isKeepSaveStatus: Boolean) {
        val deletedPositions = ArrayList<Int>()
        selectedPositions?.let { s -> for (i in 0 until s.size()) deletedPositions.add(s.keyAt(i)) }
        // A separate list, so clearing the selection on the main thread cannot change the loop in
        // doInBackground.
        val filesToDelete = ArrayList(selectedList)
        val mediaScanner = MediaScanner(context)
        // Resolved on the calling thread, before the task starts, and reused for every file in the
        // keep-status branch.
        val statusesPath = StorageUtils.getStatusesStorageDir(context).path
        // Runs on the thread-pool executor, so it is not queued behind other AsyncTasks on the
        // default serial executor.
        object : AsyncTask<Void?, Void?, ArrayList<Int>?>() {
            override fun doInBackground(vararg p0: Void?): ArrayList<Int> {
                // Sort then reverse gives descending order; keys {1, 2, 4} become [4, 2, 1]. This
                // list is what onPostExecute reports to the listener.
                deletedPositions.sort()
                deletedPositions.reverse()
                for (fileInfo in filesToDelete) {
                    // An IndexOutOfBoundsException from one file is swallowed, so the loop moves
                    // on to the next file.
                    try {
                        var filePath = fileInfo.file_path
                        // On Android 11 and higher the file is deleted through its content URI
                        // with DocumentFile. Below that it is deleted by path, which also
                        // broadcasts a media scan for that file.
                        if (ThemeUtils.isAndroid11OrHigher()) {
                            val doc = DocumentFile.fromSingleUri(
                                context,
                                fileInfo.uri
                            )
                            doc?.delete()
                        } else {
                            deleteFilePermanently(fileInfo.file_path)
                        }
                        // filePath still holds the original path here on both branches, so this
                        // scan refreshes the media index entry for the file just deleted.
                        if (!TextUtils.isEmpty(filePath)) {
                            mediaScanner.scan(filePath)
                        }
                        if (isKeepSaveStatus) {
                            // Takes the name after the last '/', so '/a/b/clip.mp4' gives
                            // 'clip.mp4', and then deletes statusesPath/clip.mp4. This branch runs
                            // only below Android 11, because the checkbox that sets
                            // isKeepSaveStatus exists only there.
                            val fileName = filePath!!.substring(filePath.lastIndexOf("/") + 1)
                            filePath = "$statusesPath/$fileName"
                            deleteFilePermanently(filePath)
                            if (!TextUtils.isEmpty(filePath)) {
                                mediaScanner.scan(filePath)
                            }
                        }
                    } catch (exc: IndexOutOfBoundsException) {

                    }
                }
                return deletedPositions
            }

            /**
             * Runs on the main thread. It closes the progress dialog and passes the descending
             * position list to mListener.onItemsSelected.
             */
            override fun onPostExecute(positionList: ArrayList<Int>?) {
                super.onPostExecute(positionList)
                dismissProgressDialog()
                if (deletedPositions != null) {
                    mListener?.onItemsSelected(deletedPositions)
                } else {
                    mListener?.onItemsSelected(null)
                }
            }

            /**
             * Shows the progress dialog on the main thread before the work starts. A failure to
             * show it is only logged, and deletion still goes ahead.
             */
            override fun onPreExecute() {
                super.onPreExecute()
                try {
                    showProgressDialog()
                } catch (e: Exception) {
                    Log.d("Progress Issue", e.toString())
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * An empty selection produces a toast. Otherwise the dialog opens only while
     * ThemeUtils.isActivityAlive reports true.
     */
    private fun onDeleteClicked() {
        if (selectedList.size > 0) {
            if (ThemeUtils.isActivityAlive(context))
                showDeleteDialog(context)
        } else {
            Toast.makeText(
                context,
                context.getString(R.string.please_select_atleast_one_file),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * A null path is ignored. The file is deleted by path, and ACTION_MEDIA_SCANNER_SCAN_FILE is
     * broadcast for the same file URI through the application context. Any exception is wrapped
     * with a message and passed to logThrowable instead of being rethrown.
     */
    private fun deleteFilePermanently(filePath: String?) {
        filePath?.let {
            try {
                val file = File(it)
                file.delete()
                context.applicationContext.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(file)
                    )
                )
            } catch (e: Exception) {
                Throwable("deletefilePermanantly failed", e).logThrowable()
            }
        }
    }

    /**
     * Can be called at any time. It does nothing when no dialog was created, when the dialog is
     * already hidden, or when the activity is not alive, and exceptions from dismiss are
     * swallowed.
     */
    fun dismissProgressDialog() {
        try {
            if (ThemeUtils.isActivityAlive(context) && progressDialog != null && progressDialog!!.isShowing) {
                progressDialog?.dismiss()
            }
        } catch (e: Exception) {
            e.toString().doNothing()
        }
    }

    /**
     * Public entry to the lock flow; lockVideoFolder also calls it. downloadedList is refilled
     * from the selection when the dialog opens, not when it is confirmed, so any statuses-folder
     * entries added on confirm come after the selected files. The title joins lockLabel, the
     * selection size and the videos string with spaces.
     */
    fun showLockDialog(acticity: Activity) {
        var isKeepSaveStatus = false
        downloadedList.clear()
        downloadedList.addAll(selectedList)
        val path = StorageUtils.getStatusesStorageDir(context).path
        MaterialDialog.Builder(acticity).title(
            ((lockLabel + " "
                    + selectedList.size) + " " + context.resources
                .getString(
                    R.string.videos
                ))
        ).theme(
            Theme.LIGHT
        ).content(privateMessage).positiveText(lockLabel)
            .negativeText(
                R.string.cancel
            ).onPositive { dialog1: MaterialDialog?, action1: DialogAction? ->
                if (selectedList.size > 0) {
                    // Copies the selected indices out of selectedPositions, whose keys come back
                    // in ascending order, and sorts them descending; {0, 3, 5} becomes [5, 3, 0].
                    sparsePosList.clear()
                    for (i in 0 until (selectedPositions?.size() ?: 0)) {
                        if (selectedPositions != null) {
                            sparsePosList.add(selectedPositions!!.keyAt(i))
                        }
                    }
                    sparsePosList.sortDescending()

                    // The day labels come from the app-wide context and may be null. They are only
                    // used by createVideoInfo for the extra entries.
                    var dateString =
                        ThemeAppContextImpl.appContext?.getString(R.string.label_Today)
                    var yesterdayString =
                        ThemeAppContextImpl.appContext?.getString(R.string.label_Yesterday)

                    // Only items already flagged isSavedInStatus get a second entry. That entry
                    // points to the same file name under the statuses folder, so the saved copy is
                    // locked together with the original.
                    if (isKeepSaveStatus) {
                        for (fileInfo in selectedList) {
                            if (fileInfo.isSavedInStatus) {
                                val fileName = fileInfo.file_path!!.substring(
                                    fileInfo.file_path!!.lastIndexOf(
                                        "/"
                                    ) + 1
                                )
                                val newPath = "$path/$fileName"
                                downloadedList.add(
                                    createVideoInfo(
                                        newPath,
                                        dateString,
                                        yesterdayString
                                    )
                                )
                            }
                        }
                    }

                    // Runs only after a confirmed, non-empty selection, with downloadedList and
                    // sparsePosList already filled.
                    moveToPrivateFolder()
                }
            }.onNegative { dialog1: MaterialDialog?, action1: DialogAction? -> }
            .apply {
                // As in the delete dialog, the keep-status checkbox appears only below Android 11.
                // On newer versions no statuses-folder entries are added.
                if (!ThemeUtils.isAndroid11OrHigher()) {
                    checkBoxPromptRes(
                        R.string.lock_checkbox_message,
                        false
                    ) { compoundButton: CompoundButton?, isChecked: Boolean ->
                        isKeepSaveStatus = isChecked
                    }
                }
            }
            .show()
    }

    /**
     * Does nothing for an empty selection. When every selected item is already saved, it shows a
     * success toast instead. When at least one is not, confirming copies the whole selection,
     * including items that were already saved.
     */
    private fun showSaveDialog(acticity: Activity) {
        if (selectedList.size > 0) {
            var showDialog = false
            for (fileInfo in selectedList) {
                if (!fileInfo.isSavedInStatus) {
                    showDialog = true
                }
            }
            if (showDialog) {
                MaterialDialog.Builder(acticity).title(
                    ((context.resources
                        .getString(R.string.save) + " " + selectedList.size) + " " + context.resources
                        .getString(
                            R.string.videos
                        ))
                ).theme(
                    Theme.LIGHT
                ).content(statusPrivateMessage)
                    .positiveText(R.string.save)
                    .negativeText(
                        R.string.cancel
                    ).onPositive { dialog1: MaterialDialog?, action1: DialogAction? ->
                        for (i in 0 until (selectedPositions?.size() ?: 0)) {
                            (videoList?.get(selectedPositions!!.keyAt(i)))?.isSavedInStatus = true
                        }

                        // Before this copy starts, the positive callback has already set
                        // isSavedInStatus on every selected index of videoList. The copy itself
                        // writes the selection into the statuses folder and reports through
                        // iCopyFilesListener, and it is tied to the activity's lifecycle.
                        val downloadPath = StorageUtils.getStatusesStorageDir(context).path
                        CopyMultipleFiles(
                            context, downloadPath, selectedList,
                            iCopyFilesListener,
                            true,
                            -1,
                            false
                        ).executeForActivityLifeCycle(context)
                    }.onNegative { dialog1: MaterialDialog?, action1: DialogAction? -> }.show()
            } else {
                Toasty.success(
                    context,
                    context.getString(R.string.already_saved),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Reads the stored HIDER_URI preference and the scoped-storage state on Dispatchers.Default,
     * then decides on the main thread. With scoped storage and no stored URI, it shows the
     * folder-permission sheet instead of locking. Otherwise it opens the lock dialog if the
     * activity is still alive. The coroutine belongs to the activity's lifecycleScope and is
     * cancelled if the activity is destroyed first.
     */
    private fun lockVideoFolder() {
        context.lifecycleScope.launch(Dispatchers.Default) {
            var hiderUri =
                AppThemePrefrences.readStringOrDefault(
                    context, "HIDER_URI", null
                )
            val isScopedStorage = ThemeUtils.isScopedStorageEnabled(context)

            withContext(Dispatchers.Main) {
                if (isScopedStorage && hiderUri == null) {
                    AllowFolderBottomSheet.showAllowFolderSheet(
                        context,
                        true,
                        false,
                        null
                    )
                } else {
                    if (ThemeUtils.isActivityAlive(context)) {
                        showLockDialog(context)
                    }
                }
            }
        }
    }

    /**
     * With a PIN set, the move starts right away: HideStatusAsync under scoped storage,
     * MoveFileAsyntask otherwise, each on the thread-pool executor and reporting to
     * iMovedFileListener. Without a PIN, it starts PrivateVideoActivity for request code 2001. The
     * descending indices go in the intent as SPARSE_POS_LIST, and the files go through
     * LockVideoDataHolder rather than intent extras.
     */
    private fun moveToPrivateFolder() {
        if (ThemeUtils.isPinSet(context)) {
            if (ThemeUtils.isScopedStorageEnabled(context)) {
                HideStatusAsync(
                    context,
                    downloadedList,
                    sparsePosList,
                    iMovedFileListener
                ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            } else {
                MoveFileAsyntask(
                    context,
                    iMovedFileListener,
                    downloadedList, sparsePosList, false, false
                ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        } else {
            try {
                val intent = Intent(context, PrivateVideoActivity::class.java)
                intent.putIntegerArrayListExtra("SPARSE_POS_LIST", sparsePosList)
                intent.putExtra("HIDE_TYPE", "Video")
                LockVideoDataHolder.setVideos(downloadedList)

                // The destination folder depends on the storage model: getPrivateVideoStorageDirR
                // under scoped storage, the context-based private directory otherwise.
                val path: String
                if (ThemeUtils.isScopedStorageEnabled(context)) {
                    path = StorageUtils.getPrivateVideoStorageDirR().path
                } else {
                    path = StorageUtils.getPrivateVideoStorageDir(context).path
                }
                intent.putExtra("Path", path)
                intent.putExtra(
                    "Title",
                    context.getString(R.string.private_space)
                )
                intent.putExtra("IS_FROM_STATUS", true)
                context.startActivityForResult(intent, 2001)
                FirebaseAnalyticsUtils.logClickEvent(
                    context,
                    "PRIVATE_VIDEO_LOCK",
                    "PRIVATE_VIDEO_LOCK_TAP"
                )
            } catch (e: Exception) {
                // Any failure while building or starting the intent is only printed; the user sees
                // no message.
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns silently when the activity is not alive. An empty selection gets a toast; otherwise
     * the save dialog opens.
     */
    private fun handleSaveClick() {
        if (ThemeUtils.isActivityAlive(context)) {
            if (selectedList.size == 0) {
                Toast.makeText(
                    context,
                    context.getString(R.string.please_select_atleast_one_file),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                showSaveDialog(context)
            }
        }
    }

    /**
     * Switches one row between selected and unselected. It updates both selection structures and
     * sets the row's overlay and check view directly instead of notifying the adapter, then
     * refreshes the title count. position must be the item index, not the adapter position,
     * because selectedPositions keys are later used as videoList indices.
     */
    private fun toggleItemSelection(holder: StatusItemViewHolder, image: VideoFileInfo, position: Int) {
        if (selectedList.contains(image)) {
            // Item is currently selected, so remove it from the selection list
            selectedList.remove(image)
            selectedPositions?.delete(position)
            if (holder.overlayView != null) {
                holder.overlayView!!.visibility = View.GONE
            }
            if (holder.checkView != null) {
                holder.checkView!!.isChecked = false
            }
        } else {
            // Item is not currently selected, so add it to the selection list
            selectedList.add(image)
            selectedPositions?.put(position, true)
            if (holder.checkView != null) {
                holder.checkView!!.isChecked = true
            }
            if (holder.overlayView != null) {
                holder.overlayView!!.visibility = View.VISIBLE
            }
        }

        // Refresh the selected count in the action mode title
        updateTitle()
    }

    private fun shareSelectedVideos() {
        val sharePaths = ArrayList<String?>()
        val uriList = ArrayList<Uri?>()
        if (selectedList.size > 0) {
            for (fileInfo in selectedList) {
                sharePaths.add(fileInfo.file_path)
                uriList.add(fileInfo.uri)
            }
            if (ThemeUtils.isAndroid11OrHigher()) {
                Utils.shareUris(context, uriList, "video/*")
            } else {
                Utils.shareFiles(context, sharePaths, "video/*")
            }
        } else {
            Toast.makeText(
                context,
                context.getString(R.string.please_select_atleast_one_file),
                Toast.LENGTH_SHORT
            ).show()
        }
        actionMode?.finish()
    }

    /**
     * Swaps in the new list reference without copying it and rebinds every row.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateDataList(updatedDataList: List<VideoFileInfo>?) {
        this.videoList = updatedDataList
        notifyDataSetChanged()
    }

    /**
     * Adds one slot for the ad tile when either ad source exists; 10 videos with a native ad give
     * 11. A null list counts as zero, so with an ad and no videos only the ad tile is shown.
     */
    override fun getItemCount(): Int {
        return if (appInfoData != null || mUnifiedNativeAd != null) {
            val list = videoList
            (list?.size ?: 0) + 1
        } else {
            val list = videoList
            list?.size ?: 0
        }
    }

    /**
     * Returns 1 for video rows, 2 for the native ad and 4 for the cross-promotion tile. The native
     * ad takes precedence when both sources exist, and only position 0 can be an ad.
     * onCreateViewHolder relies on these same numbers.
     */
    override fun getItemViewType(position: Int): Int {
        return if (appInfoData != null || mUnifiedNativeAd != null) {
            if (position == 0) {
                if (mUnifiedNativeAd != null) {
                    2
                } else  4
            } else 1
        } else 1
    }

   @SuppressLint("NotifyDataSetChanged")
   override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        pos: Int
    ) {
        if (holder is StatusItemViewHolder) {

            // Removes the ad offset, so with an ad tile adapter position 3 maps to videoList index
            // 2. The listeners below capture this item index, while notifyItemChanged uses the raw
            // pos.
            val position = if (appInfoData == null && mUnifiedNativeAd == null) pos else pos - 1
            val fileInfo = videoList?.get(position)

            if (fileInfo != null) {
                val fileHolder = holder as StatusItemViewHolder

                fileHolder.bind(fileInfo, context, isDarkTheme, downloadedPositions, position)
                // Selection visuals are applied again on every bind, because a recycled holder may
                // still show the state of another item.
                if (selectedList.contains(fileInfo)) {
                    holder.overlayView?.visibility = View.VISIBLE
                    holder.checkView?.isChecked = true
                } else {
                    holder.overlayView?.visibility = View.GONE
                    holder.checkView?.isChecked = false
                }
                if (inSelectionMode) {
                    holder.checkView?.visibility = View.VISIBLE
                } else {
                    holder.checkView?.visibility = View.GONE
                }

                // In selection mode a tap toggles this row. Otherwise the whole list is handed to
                // ExoPlayerDataHolder and playback starts at this index from its last played
                // position, with request code 1234.
                holder.itemView.setOnClickListener {
                    if (inSelectionMode) {
                        toggleItemSelection(holder, fileInfo, position)
                    } else {
                        videoList?.let { list ->
                            if (list.isNotEmpty() && list.size > position) {
                                ExoPlayerDataHolder.setVideoFileList(videoList)
                                playLocalForResult(
                                    context, list[position]?.lastPlayedDuration,
                                    position, 1234, false
                                )
                            }
                        }
                    }
                }
                // A running action mode is finished first. Then, if inSelectionMode is false, it
                // enters selection mode, starts the action mode, selects the pressed row and
                // rebinds all rows so their check views appear. When it returns false, the long
                // press is not consumed.
                holder.itemView.setOnLongClickListener {
                    if (actionMode != null) {
                        actionMode?.finish()
                    }
                    if (!inSelectionMode) {
                        inSelectionMode = true
                        (context as AppCompatActivity).startSupportActionMode(actionModeCallback)
                        toggleItemSelection(holder, fileInfo, position)
                        notifyDataSetChanged()
                        return@setOnLongClickListener true
                    }
                    return@setOnLongClickListener false
                }

                // Saves only this item when it is not yet saved. The listener does the saving; the
                // position is recorded so bind shows the spinner; the flag is set so later taps
                // show the already-saved toast; and the row is redrawn at its raw adapter
                // position. When the entry cannot be read, isAleadySaved is null and the toast
                // branch runs.
                holder.savedImage?.setOnClickListener{
                    val isAleadySaved = videoList?.get(position)?.isSavedInStatus
                    if (isAleadySaved != null && !isAleadySaved) {
                        onSaveClickListener.onSaveClick(fileInfo, position)
                        downloadedPositions.add(position)

                        val videoInfo = videoList?.get(position)
                        videoInfo?.isSavedInStatus = true

                        notifyItemChanged(pos)
                        com.ixrovel.themelibrary.FirebaseAnalyticsUtils.logEvent(
                            context,
                            "No._Of_VideoStatus_Downloaded",
                            "No._Of_VideoStatus_Downloaded",
                            "No._Of_VideoStatus_Downloaded"
                        )
                    } else {
                        Toasty.success(context, context.getString(R.string.already_saved)).show()
                    }
                }

                // Shares only this row's file, by URI on Android 11 and higher and by path below
                // that, independent of the current selection.
                holder.shareButton?.setOnClickListener {
                    if (ThemeUtils.isAndroid11OrHigher()) {
                        val shareUriList = ArrayList<Uri?>()
                        shareUriList.add(fileInfo.uri)
                        Utils.shareUris(context, shareUriList, "video/*")
                    } else {
                        val shareList = ArrayList<String?>()
                        shareList.add(fileInfo.file_path)
                        Utils.shareFiles(context, shareList, "video/*")
                    }
                }
            }
        } else if (holder is HomeAdHolder) {
            // Binds the cross-promotion tile only while appInfoData is non-null; otherwise the
            // holder keeps its inflated content.
            appInfoData?.let {
                loadHomeAdHolder(context, it, holder, false)
            }
        } else if (holder is AdHolder) {
            // Fills the headline and call-to-action, shows the media view only when the ad has
            // media content and the icon only when it has a drawable, then registers the ad with
            // the view and the media view. Icon errors are caught on their own, so headline setup
            // and registration still happen. Any other failure is logged and the tile stays as
            // inflated.
            try {
                if (mUnifiedNativeAd != null) {
                    holder.tvAdTitle?.text = mUnifiedNativeAd!!.headline
                    holder.btnAdCallToAction?.text = mUnifiedNativeAd!!.callToAction
                    holder.unifiedNativeAdView?.setCallToActionView(holder.btnAdCallToAction)
                    try {
                        holder.unifiedNativeAdView?.setIconView(holder.iconImageView)
                        holder.mvAdMedia?.visibility = if (mUnifiedNativeAd!!.mediaContent != null) View.VISIBLE else View.GONE

                        if (mUnifiedNativeAd!!.icon != null && mUnifiedNativeAd!!.icon?.drawable != null) {
                            (holder.unifiedNativeAdView?.iconView as? ImageView)?.setImageDrawable(
                                mUnifiedNativeAd?.icon?.drawable
                            )
                            holder.unifiedNativeAdView?.iconView?.visibility = View.VISIBLE
                        } else {
                            holder.unifiedNativeAdView?.iconView?.visibility = View.GONE
                        }
                    } catch (e: Exception) {
                        Log.d("status_exception", "inner  $e")
                    }

                    holder.unifiedNativeAdView?.setHeadlineView(holder.tvAdTitle)
                    holder.unifiedNativeAdView?.setAdChoicesView(holder.adChoicesView)

                    holder.unifiedNativeAdView?.registerNativeAd(
                        mUnifiedNativeAd!!,
                        holder.mvAdMedia
                    )
                }
            } catch (e: Exception) {
                Log.d("status_exception", "onBindViewHolder $e")
            }
        }
    }

    /**
     * Any view type other than 2 or 4 inflates a video row, so the mapping has to stay in step
     * with getItemViewType.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> {
                val inflater = LayoutInflater.from(parent.context)
                val view =
                    inflater.inflate(R.layout.native_ad_layout_grid_new, parent, false)
                AdHolder(view)
            }

            4 -> {
                val adView = LayoutInflater.from(parent.context).inflate(
                    R.layout.grid_home_ad_layout, parent, false
                )
                HomeAdHolder(adView)
            }

            else -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.status_video_item, parent, false)

                StatusItemViewHolder(itemView)
            }
        }
    }

    /**
     * Receives the deleted item indices, sorted in descending order, once deleteSelectedFiles has
     * finished.
     */
    interface FragmentInteractionListener {
        fun onItemsSelected(posList: ArrayList<Int>?)
    }

    private val actionModeCallback = object : ActionMode.Callback {
        // Called when the action mode is created; startActionMode() was called
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            // Inflate a menu resource providing context menu items
            val inflater: MenuInflater = mode.menuInflater
            inflater.inflate(R.menu.whatsapp_status_multiselect, menu)
            return true
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            // The only place actionMode is assigned, so title updates begin once the mode has been
            // prepared.
            actionMode = mode
            return false // Return false if nothing is done
        }

        // Called when the user selects a contextual menu item
        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.action_save -> {
                    handleSaveClick()
                }

                R.id.action_delete -> {
                    onDeleteClicked()
                }

                R.id.action_select_all -> {
                    // Works as a toggle. If every item is already selected it clears the
                    // selection; otherwise it rebuilds the selection with all indices. A full
                    // rebind then updates every row's overlay and check view.
                    if (videoList != null && selectedList.size == videoList!!.size) {
                        selectedList.clear()
                        selectedPositions?.clear()
                    } else {
                        selectedList.clear()
                        selectedPositions?.clear()
                        for (i in 0 until videoList!!.size) {
                            selectedPositions?.put(i, true)
                            videoList!![i]?.let {
                                selectedList.add(it)
                            }
                        }
                    }
                    updateTitle()
                    notifyDataSetChanged()
                }

                R.id.action_share -> {
                    shareSelectedVideos()
                }

                // An empty selection gets a toast. Otherwise the flow goes through
                // lockVideoFolder, which may show the folder-permission sheet instead of the lock
                // dialog.
                R.id.action_lock -> {
                    if (ThemeUtils.isActivityAlive(context)) {
                        if (selectedList.size == 0) {
                            Toast.makeText(
                                context,
                                context.getString(R.string.please_select_atleast_one_file),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            lockVideoFolder()
                        }
                    }
                }

            }
            return false
        }

        // Called when the user exits the action mode
        override fun onDestroyActionMode(mode: ActionMode) {
            // Leaves selection mode and clears both selection structures. The full rebind hides
            // every check view and overlay.
            inSelectionMode = false
            selectedList.clear()
            selectedPositions?.clear()
            notifyDataSetChanged()
        }
    }

    /**
     * Looks up the ad views once and registers the headline, call-to-action and AdChoices views
     * with the NativeAdView. onBindViewHolder adds the icon and media when an ad is bound. The ad
     * view's layout params are cast to GridLayoutManager.LayoutParams and given 12-pixel side
     * margins. A failed lookup or cast is only logged and leaves the later properties null.
     */
    private inner class AdHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var nativeAdView: NativeAdView? = null
        private var mediaView: MediaView? = null
        private var titleView: TextView? = null
        private var ctaButton: Button? = null
        private var iconView: ImageView? = null
        private var choicesView: AdChoicesView? = null

        init {
            try {
                nativeAdView = view.findViewById(R.id.ad_view)
                val params: GridLayoutManager.LayoutParams? = (nativeAdView?.layoutParams as GridLayoutManager.LayoutParams?)
                params?.setMargins(12, 0, 12, 0)
                nativeAdView?.layoutParams = params

                mediaView = view.findViewById(R.id.native_ad_media)
                titleView = view.findViewById(R.id.native_ad_title)
                ctaButton = view.findViewById(R.id.native_ad_call_to_action)

                iconView = nativeAdView?.findViewById(R.id.ad_app_icon)
                choicesView = nativeAdView?.findViewById(R.id.native_ad_choices)

                nativeAdView?.setHeadlineView(titleView)
                nativeAdView?.setCallToActionView(ctaButton)
                nativeAdView?.setAdChoicesView(choicesView)
            } catch (e: Exception) {
                Log.d("status_exception", e.toString())
            }
        }

        val unifiedNativeAdView: NativeAdView?
            get() = nativeAdView
        val mvAdMedia: MediaView?
            get() = mediaView

        val tvAdTitle: TextView?
            get() = titleView
        val btnAdCallToAction: Button?
            get() = ctaButton

        val iconImageView: ImageView?
            get() = iconView

        val adChoicesView: AdChoicesView?
            get() = choicesView
    }

    /**
     * Every view lookup is cast as nullable, so an id missing from the layout leaves that field
     * null, and all uses go through safe calls.
     */
    class StatusItemViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        var rootView: View? = null
        var thumbnailView: ImageView? = null
        var loaderWheel: AppProgressWheel? = null
        var nameView: TextView? = null
        var shareButton: ImageView? = null
        var savedImage: ImageView? = null
        var overlayView: View? = null
        var checkView: CheckView? = null

        init {
            this.rootView = mView
            this.thumbnailView =
                mView.findViewById(R.id.thumbnailimageView) as ImageView?
            this.loaderWheel = mView.findViewById<View>(R.id.loader) as AppProgressWheel?
            this.nameView = mView.findViewById<View>(R.id.video_name) as TextView?
            this.shareButton = mView.findViewById<View>(R.id.share) as ImageView?
            this.savedImage = mView.findViewById<View>(R.id.isSavedImage) as ImageView?
            this.overlayView = mView.findViewById<View>(R.id.view)
            this.checkView = mView.findViewById(R.id.check_view) as CheckView?
        }

        /**
         * Sets the saved icon: a green done icon when saved, otherwise the download icon tinted by
         * theme. It shows the spinner in place of that icon while position is in downloadHashMap,
         * which is a list of item indices. It then loads the thumbnail with Glide, from the
         * content URI on Android 11 and higher or the file path below that.
         */
        fun bind(
            videoFileInfo: VideoFileInfo, context: Activity,
            darkTheme: Boolean, downloadHashMap: ArrayList<Int>, position: Int
        ) {
            val filePath = videoFileInfo.file_path
            if (videoFileInfo.isSavedInStatus) {
                savedImage?.setColorFilter(context.resources.getColor(R.color.status_green))
                savedImage?.setImageResource(R.drawable.ic_status_done)
            } else {
                if (darkTheme) {
                    savedImage?.setColorFilter(context.resources.getColor(R.color.white))
                } else {
                    savedImage?.setColorFilter(context.resources.getColor(R.color.black))
                }
                savedImage?.setImageResource(R.drawable.ic_status_download)
            }

            nameView?.text = videoFileInfo.file_name
            if (downloadHashMap.contains(position)) {
                loaderWheel?.startSpinning()
                loaderWheel?.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the icon's space in the layout while the
                // spinner shows.
                savedImage?.visibility = View.INVISIBLE
            } else {
                loaderWheel?.stopSpinning()
                loaderWheel?.visibility = View.GONE
                savedImage?.visibility = View.VISIBLE
            }

            // thumbnail(0.05f) first displays a version at 5 percent of full size. The transparent
            // placeholder shows while loading, and video_placeholder shows if the load fails.
            if (ThemeUtils.isAndroid11OrHigher()) {
                thumbnailView?.let { imageView ->
                    Glide.with(context)
                        .load(videoFileInfo.uri)
                        .thumbnail(0.05f)
                        .placeholder(com.ixrovel.music.R.drawable.transparent)
                        .error(R.drawable.video_placeholder)
                        .into(imageView)
                }
            } else {
                thumbnailView?.let { imageView ->
                    Glide.with(context)
                        .load(filePath)
                        .thumbnail(0.05f)
                        .placeholder(com.ixrovel.music.R.drawable.transparent)
                        .error(R.drawable.video_placeholder)
                        .into(imageView)
                }
            }
        }
    }
}
