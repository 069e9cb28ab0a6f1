/*
 * Finds videos or photos added since the app was last opened and turns them into a recent-media
 * notification. execute runs fetchRecentInfo on an IO coroutine and then calls showNotification on
 * the main thread. fetchRecentInfo first collects video paths from MediaStore, a status folder (or
 * a newer one) and a Telegram folder, and looks for images the same way only when no video is
 * found. The results are written into the shared recentData object, which showNotification later
 * hands to WorkerUtils. Every source is filtered against the stored "LASTOPENTIME" value, so a
 * value of zero or less yields no paths at all.
 */
package com.ixrovel.music.asynctask

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import com.velvodor.fenster.videodata.VideoFileFilter
import com.ixrovel.music.RecentNotificationData
import com.ixrovel.music.jobschedular.WorkerUtils
import com.ixrovel.music.notification.NotificationModel
import com.ixrovel.music.notification.inbox.NotificationInbox
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData
import com.ixrovel.photosgallery.utils.Utils
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.ImageFileFilter
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import com.ixrovel.themelibrary.logThrowable
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Stored in recentData.type; showNotification treats any value other than VIDEO as the image case.
 */
private const val VIDEO = 0
private const val IMAGE = 1

/**
 * Both constructor values may be null; context is reached through safe calls or passed on as is,
 * and a null model leaves the body, gradient colours and landing type null.
 */
class FetchRecentPhotoOrVideoInfo constructor(private var context: Context?, private var notificationModel: NotificationModel?) {
    /**
     * One instance is reused and overwritten by fetchRecentInfo; showNotification passes this
     * field to WorkerUtils rather than its own argument, so both must be the same object, as
     * execute arranges.
     */
    private var recentData = RecentNotificationData(0, null, 0, null)
    /**
     * Set only by collectRecentImages when it finds paths, so it stays null unless images were
     * collected.
     */
    private var  mediaItems : ArrayList<MediaStoreData>? = null
    /**
     * Returns null only without media access; otherwise it returns recentData even when nothing
     * was found (count 0, type IMAGE), and the analytics event is sent in that case too.
     */
    fun fetchRecentInfo(): RecentNotificationData? {
        if (!ThemeUtils.hasMediaAccess(context)) {
            return null
        }
        Log.d("worker_tag", "reached do in background")
        var pathList: ArrayList<String>
        val isVideo: Int
        pathList = collectRecentVideos()
        if (pathList.isNotEmpty()) {
            isVideo = VIDEO
        } else {
            Log.d("worker_tag", "no video found")
            pathList = collectRecentImages()
            isVideo = IMAGE
        }
        Log.d("worker_tag", "no files found")
        recentData.pathList = pathList
        recentData.type = isVideo
        recentData.count = pathList.size
        // Copies the collected image items into a new list typed as Serializable; this is null
        // when no image items were built.
        recentData.photoItemsList = mediaItems?.let { ArrayList<java.io.Serializable>(it) }
        FirebaseAnalyticsUtils.sendEvent(context, "RECENT_NOTIFICATION_RECEIVED", "RECENT_NOTIFICATION_RECEIVED")
        return recentData
    }


    @SuppressLint("Range")
    fun execute() {

        // runCatching drops any exception from the fetch or from showNotification, so a failure
        // shows nothing and logs nothing.
        CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                val result = fetchRecentInfo()
                withContext(Dispatchers.Main) {
                    showNotification(result)
                }
            }
        }
    }

    /**
     * Only DATA is read from the cursor; DATE_TAKEN appears here but is used only by the
     * selection.
     */
    private val videoProjection = arrayOf(
        MediaStore.Video.VideoColumns.DATA,
        MediaStore.Video.VideoColumns.DATE_TAKEN,
    )

    private val imageProjection = arrayOf(
        MediaStore.Images.ImageColumns.DATA,
        MediaStore.Images.ImageColumns.DATE_TAKEN,
    )

    private fun collectRecentImages(): ArrayList<String> {
        val imagesData = ArrayList<String>()

        // Compared both with MediaStore DATE_TAKEN and with File.lastModified, which are epoch
        // milliseconds, so the stored value must use the same unit for the filter to mean
        // anything.
        val lastOpen = AppThemePrefrences.readLong(context, "LASTOPENTIME")

        Log.d("worker_tag ", "" + lastOpen)

        try {

            // The threshold is joined into the selection text with no selection arguments; for
            // example, lastOpen 5000 gives "datetaken > 5000".
            var messageSelection: String = (MediaStore.Images.ImageColumns.DATE_TAKEN).toString() + " > " + lastOpen
            val queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val cursor = context?.applicationContext?.contentResolver?.query(
                queryUri,
                imageProjection,
                messageSelection,
                null,
                null
            )
            // Rows are read only when lastOpen is positive; otherwise the cursor is closed unread,
            // so a missing timestamp never reports every image.
            if (cursor != null && lastOpen > 0L) {

                if (cursor.moveToFirst()) {

                    val index: Int =
                        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    do {
                        imagesData.add(cursor.getString(index))
                    } while (cursor.moveToNext())

                }


                if (!cursor.isClosed) {
                    cursor.close()
                }
            } else {
                cursor?.close()
            }
        } catch (e: Exception) {
            logThrowable(e)
        }

        // Status-folder files count only if modified after lastOpen, with the same
        // positive-threshold rule as the query.
        val statusPath = File(StorageUtils.STATUS_PATH)
        val selectedStatusList = ArrayList<String>()
        try {
            statusPath.takeIf { it.exists() }?.listFiles(ImageFileFilter())?.forEach { file ->
                if (file != null && file.exists() && lastOpen > 0L) {
                    if (file.lastModified() > lastOpen) {
                        selectedStatusList.add(file.path)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            logThrowable(e)
        }

        // Fall back to the newer status folder when the old one gave nothing
        if (selectedStatusList.isEmpty()) {
            val newStatusImage = File(StorageUtils.NEW_STATUS_PATH)
            try {
                newStatusImage.takeIf { it.exists() }?.listFiles(ImageFileFilter())?.forEach { file ->
                    if (file != null && file.exists() && file.length() > 0L) {
                        if (lastOpen > 0L && file.lastModified() > lastOpen) {
                            selectedStatusList.add(file.path)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                logThrowable(e)
            }
        }

        // The order is MediaStore paths, then status files, then Telegram files; duplicates are
        // not removed, so a file found by two sources adds twice to the count.
        imagesData.addAll(selectedStatusList)

        val telegramImageList = ArrayList<String>()
        try {
            val file = File(StorageUtils.TELEGRAM_IMAGE_PATH)
            file.takeIf { it.exists() }?.listFiles(ImageFileFilter())?.forEach { tfile ->
                if (tfile != null && tfile.exists() && lastOpen > 0L && tfile.lastModified() > lastOpen) {
                    telegramImageList.add(tfile.path)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            logThrowable(e)
        }
        imagesData.addAll(telegramImageList)
        // Builds one MediaStoreData per path from the file's length and modification time, which
        // fills both time fields and the date header. An exception ends the loop without notice
        // and leaves mediaItems partly filled.
        if(imagesData.isNotEmpty()){
            mediaItems = ArrayList()
            try {
                for (i in imagesData) {
                    val file = File(i)
                    val mediaStoreData = MediaStoreData(0, i, file.length(), null, file.lastModified(),file.lastModified(), 0, Utils.formatDateHeader(file.lastModified()), "")
                    mediaStoreData.displayName = file.name
                    mediaStoreData.setFindDuplicate(false)
                    mediaItems?.add(mediaStoreData)

                }
            }catch (e: Exception){
            }


        }
        return imagesData
    }

    @SuppressLint("Range")
    private fun collectRecentVideos(): ArrayList<String> {
        val videosData = ArrayList<String>()
        val lastOpen = AppThemePrefrences.readLong(context, "LASTOPENTIME")
        Log.d("worker_tag", "lastOpenTime: $lastOpen")
        try {

            var messageSelection: String = (MediaStore.Video.VideoColumns.DATE_TAKEN).toString() + " > " + lastOpen
            val queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            val cursor = context?.applicationContext?.contentResolver?.query(
                queryUri,
                videoProjection,
                messageSelection,
                null,
                null
            )
            if (cursor != null && lastOpen > 0L) {

                if (cursor.moveToFirst()) {

                    val index: Int =
                        cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                    do {
                        videosData.add(cursor.getString(index))
                    } while (cursor.moveToNext())

                }


                if (!cursor.isClosed) {
                    cursor.close()
                }
            } else {
                cursor?.close()
            }
        } catch (e: Throwable) {

        }


        val statusPath = File(StorageUtils.STATUS_PATH)
        val selectedStatusList = ArrayList<String>()
        try {
            // listFiles returns null for a missing folder, which the safe call turns into no
            // iteration.
            statusPath.listFiles(VideoFileFilter())?.forEach { file ->
                if (file != null && file.exists() && lastOpen > 0L) {
                    if (file.lastModified() > lastOpen) {
                        selectedStatusList.add(file.path)
                    }
                }
            }

        } catch (e: Exception) {
            logThrowable(e)
        }

        // Fall back to the newer status folder when the old one gave nothing
        if (selectedStatusList.isEmpty()) {
            val newStatusImage = File(StorageUtils.NEW_STATUS_PATH)
            try {
                // As in the image case, zero-length files in the newer folder are skipped.
                newStatusImage.listFiles(VideoFileFilter())?.forEach { file ->
                    if (file != null && file.exists() && file.length() > 0L) {

                        if (lastOpen > 0L && file.lastModified() > lastOpen) {
                            selectedStatusList.add(file.path)
                        }
                    }

                }
            } catch (e: Exception) {
                logThrowable(e)
            }
        }

        videosData.addAll(selectedStatusList)


        val telegramVideoList = ArrayList<String>()

        try {
            val file = File(StorageUtils.TELEGRAM_VIDEO_PATH)
            file.listFiles(VideoFileFilter())?.forEach { tfile ->
                if (tfile != null && tfile.exists() && lastOpen > 0L && tfile.lastModified() > lastOpen) {
                    telegramVideoList.add(tfile.path)
                }
            }


        } catch (e: Exception) {
            logThrowable(e)
        }

        // Telegram videos go last, after MediaStore and status results.
        videosData.addAll(telegramVideoList)


        return videosData
    }


    /**
     * Does nothing for null data or a count of zero.
     */
    fun showNotification(recentNotificationData: RecentNotificationData?) {


        recentNotificationData?.let { recentOrPhotoData ->
            if (recentOrPhotoData.count!! > 0) {
                val notificationMessage =    notificationModel?.body ?: ""
                // The model body is used as the text when present; an empty or missing body falls
                // back to the click_to_watch_files string.
                val textTilte =  if (notificationMessage.isEmpty()) context?.getString(R.string.click_to_watch_files) else  notificationMessage

                val count = recentOrPhotoData.count ?: 0
                // The plural title is chosen by count; for example, count 3 picks the quantity
                // string for 3 and inserts 3. The video title falls back to "" when resources are
                // missing, the photo title to null.
                val titleText =
                    if (recentOrPhotoData.type == VIDEO) context?.resources?.getQuantityString(  R.plurals.videos_added_count, count, count) ?: "" else
                        context?.resources?.getQuantityString(  R.plurals.new_photos_added_count, count, count)

                // count equals the size of pathList, so a positive count means first() always
                // finds an element.
                NotificationInbox.addRecentNotification(
                    context,
                    recentOrPhotoData.type == VIDEO,
                    titleText,
                    textTilte,
                    recentOrPhotoData.pathList?.first()
                )

                if (recentOrPhotoData.type == VIDEO) {
                    Log.d( "worker_tag", "onPostExecute video type " + recentOrPhotoData.count)
                    FirebaseAnalyticsUtils.sendEventWithParam(
                        context,
                        "VIDEO_TYPE",
                        "TYPE",
                        "RECENT_NOTIFICATION_RECEIVED"
                    )
                    // A custom or compact notification needs an SDK level above O (26) and at
                    // least three videos. For example, two videos, or any number on API 26 or
                    // lower, fall through to the big-picture style.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O && count >= 3) {

                        if (RemotConfigUtils.isCustomTrendingNotificationEnabled(context)) {
                            val videoPathList = notificationModel?.gradientColors
                            val arr =  try {
                                // The gradient colours are split on "/" into an array, e.g.
                                // "#111/#222" gives ["#111", "#222"]; a null or empty string
                                // yields null.
                                videoPathList?.takeIf { it.isNotEmpty() }?.split("/")?.toTypedArray()
                            }catch (e: Exception){
                                null
                            }

                            // Sends the split colour array, which may be null, and the landing
                            // type together with the shared recentData.
                            WorkerUtils.showRecentNotification(
                                titleText,
                                context,
                                recentData,
                                arr,
                                notificationModel?.landing_type
                            )
                        } else {
                            // With the remote-config flag off, the compact style gets both the
                            // title and the text line.
                            WorkerUtils.showRecentNotificationCompact(
                                titleText, textTilte,
                                context,
                                recentData,
                                notificationModel?.landing_type
                            )
                        }
                    } else {
                        WorkerUtils.showNotificationWithBigPicture(
                            titleText,
                            textTilte,
                            context,
                            recentData,
                            notificationModel?.landing_type
                        )
                    }
                } else {
                    FirebaseAnalyticsUtils.sendEventWithParam(
                        context,
                        "IMAGE_TYPE",
                        "TYPE",
                        "RECENT_NOTIFICATION_RECEIVED"
                    )

                    // Recomputed here with a "" fallback, so the image notification never receives
                    // a null title.
                    val titleTextImage = context?.resources?.getQuantityString( R.plurals.new_photos_added_count, count, count)?: ""

                    // Photos always use the big-picture style, whatever the count or SDK level.
                    WorkerUtils.showNotificationWithBigPicture(
                        titleTextImage,
                        textTilte,
                        context,
                        recentData,
                        notificationModel?.landing_type
                    )
                }
            }
        }
    }
}
