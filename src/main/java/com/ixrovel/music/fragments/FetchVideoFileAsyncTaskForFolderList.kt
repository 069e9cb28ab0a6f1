/*
 * Gathers the video files of a list of folders on a background coroutine and reports them through
 * VideoListRepoCallBack. execute walks videoFolderInfoList in order and reads each folder either
 * through a MediaStore query by bucket id or through RootHelper's folder listing. Everything is
 * appended to one resultList. The query path is used only when the folder has a non-empty bucket
 * id and the remote cursor-mode flag is on, and it falls back to the listing when the query yields
 * nothing. The whole list and the action are then passed to onVideosFetched on the main thread.
 */
package com.ixrovel.music.fragments

import android.content.Context
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.velvodor.fenster.model.FileSpecUtils
import com.velvodor.fenster.model.RootHelper
import com.velvodor.fenster.model.VideoFileInfo
import com.velvodor.fenster.model.VideoFolderinfo
import com.velvodor.fenster.play.VideoAction
import com.ixrovel.music.utils.Utils
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeAppContextImpl
import com.ixrovel.themelibrary.logThrowable
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FetchVideoFileAsyncTaskForFolderList(
    val applicationContext: Context?,
    val action: VideoAction?,
    val videoFolderInfoList: List<VideoFolderinfo>,
    val filterDuplicate: Boolean,
    val comingFrom: String,
    val callBack: VideoListRepoCallBack,
    val showResumePosition: Boolean,
    val cleanMaster: Boolean,
    val cleanMasterSize: Long,
    private val activity: FragmentActivity?
) {

    /**
     * Collects the files of every folder in visiting order and is handed to the callback as a
     * whole.
     */
    private val resultList by lazy { ArrayList<VideoFileInfo>() }
    /**
     * Columns requested for each video row in queryVideoFiles.
     */
    private val projection = arrayOf(
        MediaStore.Video.Media._ID,
        MediaStore.Video.Media.DISPLAY_NAME,
        MediaStore.Video.Media.DATA,
        MediaStore.Video.Media.DATE_MODIFIED,
        MediaStore.Video.Media.DURATION,
        MediaStore.Video.Media.SIZE,
        MediaStore.Video.Media.RESOLUTION
    )
    /**
     * Restricts the query to one bucket. The bucket id is bound as the single selection argument
     * instead of being written into the string.
     */
    private val selection = "${MediaStore.Video.Media.BUCKET_ID}=?"


    fun execute() {
        // Nothing runs when activity is null. Because the coroutine is tied to the activity's
        // lifecycleScope, destroying the activity cancels it and onVideosFetched is then not
        // called.
        activity?.lifecycleScope?.launch(Dispatchers.IO) {

            // The Today and Yesterday labels and the Calendar are taken once and shared by all
            // folders, so every date label is measured against the same moment. The labels are
            // null when the app context is null.
            val todayText = ThemeAppContextImpl.getAppContext()?.getString(R.string.label_Today)
            val yesterdayText =
                ThemeAppContextImpl.getAppContext()?.getString(R.string.label_Yesterday)
            val calendar = Calendar.getInstance()

            for (folder in videoFolderInfoList) {
                // Folders without a bucket id, or any folder while cursor mode is off, go straight
                // to the disk listing in the else branch.
                if (folder.bucket_id != null && folder.bucket_id.length > 0 && RemotConfigUtils.isCursorModeEnabled()) {
                    var list: Collection<VideoFileInfo>? = queryVideoFiles(
                        cleanMaster,
                        cleanMasterSize,
                        folder.bucket_id!!,
                        todayText,
                        yesterdayText,
                        calendar!!
                    )
                    // A null or empty query result, e.g. when every row fails the filters in
                    // queryVideoFiles, falls back to listing folderPath through RootHelper with
                    // R.array.video.
                    if (list == null || list.isEmpty()) {
                        list = RootHelper.getVideoFilesListFromFolder(
                            applicationContext,
                            folder.folderPath,
                            R.array.video,
                            filterDuplicate,
                            showResumePosition,
                            cleanMaster,
                            cleanMasterSize,
                            todayText,
                            yesterdayText,
                            calendar
                        ) as ArrayList<VideoFileInfo>
                    }
                    if (list != null) {
                        resultList.addAll(list)
                    }
                } else {
                    resultList.addAll(
                        RootHelper.getVideoFilesListFromFolder(
                            applicationContext,
                            folder.folderPath,
                            R.array.video,
                            filterDuplicate,
                            showResumePosition,
                            cleanMaster,
                            cleanMasterSize,
                            todayText,
                            yesterdayText,
                            calendar
                        )
                    )
                }


            }

            // Runs on the main thread only after all folders are read, so the callback gets
            // everything in a single call.
            withContext(Dispatchers.Main) {
                callBack?.onVideosFetched(resultList, action)
            }
        }
    }

    /**
     * Returns the videos of one MediaStore bucket, highest _ID first, that pass the size and
     * cleaning filters. filterDuplicate comes from the instance, while the cleaning options and
     * date labels come from the parameters.
     */
    fun queryVideoFiles(
        cleanMaster: Boolean,
        cleanMasterSize: Long,
        bucket_id: String,
        today: String?,
        yesterday: String?,
        now: Calendar
    ): ArrayList<VideoFileInfo> {
        val videoFiles = ArrayList<VideoFileInfo>()

        val resultsCursor =
            applicationContext?.contentResolver?.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                arrayOf(bucket_id),
                MediaStore.Video.Media._ID + " DESC")

        // use closes the cursor after the loop, even on an exception. A null cursor leaves the
        // list empty.
        resultsCursor?.use {
            // A missing column throws here, before the loop and outside the per-row try.
            val columnId = it.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
            val columnName =
                it.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)
            val columnPath = it.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
            val columnDate = it.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED)
            val duration = it.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)
            val sizeFile = it.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)

            while (it.moveToNext()) {
                try {
                    val lastModifiedDate = it.getLong(columnDate)
                    val fileSize = it.getLong(sizeFile)
                    // Skip entries reported with zero size
                    if (fileSize <= 0) {
                        continue
                    }
                    val video = VideoFileInfo()
                    video.row_ID = it.getLong(columnId)
                    video.file_name = it.getString(columnName)
                    video.file_path = it.getString(columnPath)
                    video.fileLocation = it.getString(columnPath)

                    // DATE_MODIFIED is in seconds, so createdTime is stored in milliseconds.
                    video.createdTime = lastModifiedDate * 1000

                    video.isDirectory = false
                    video.setFindDuplicate(filterDuplicate)

                    // The label is computed from the millisecond time against the now calendar
                    // shared by all folders.
                    video.recentTag = Utils.formatDateLabel(
                        video.createdTime,
                        today,
                        yesterday,
                        now
                    )

                    // File info is attached only when a path is present, and it is built from the
                    // MediaStore size and duration instead of the file on disk.
                    if (video.file_path != null && video.file_path != "") {
                        video.setFileInfo(
                            FileSpecUtils.getInfo(
                                fileSize,
                                it.getLong(duration),
                                1
                            )
                        )
                    }

                    // The on-disk length is checked as well, so a row whose file no longer exists
                    // (length 0) is dropped even though MediaStore still lists it.
                    val videoFile = File(video.file_path)
                    if (videoFile.length() > 0) {
                        // With cleanMaster on and cleanMasterSize 1,048,576, a 500,000-byte file
                        // is skipped and a 2,000,000-byte file is kept. A file exactly at the
                        // limit is also skipped.
                        if (cleanMaster && videoFile.length() <= cleanMasterSize) continue

                        video.increment()
                        videoFiles.add(video)
                    }

                } catch (e: java.lang.Exception) {
                    // A failure in one row is logged and only that row is lost. The loop goes on
                    // with the next row.
                    logThrowable(Throwable("Filed in file info", e))
                }

            }
        }

        return videoFiles
    }

}
