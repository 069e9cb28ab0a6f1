/*
 * Shared helpers, visible to Java callers as static methods of UtilsKt: the delay until the next
 * 21:05, drawable-to-bitmap conversion, reading two on-device SQLite databases into entity lists,
 * picking selected items out of video lists, scheduling two daily WorkManager jobs and showing a
 * retry bottom sheet. Both scheduling functions take their first delay from
 * millisUntilNextScheduledTime, so each job's first run is aimed at 21:05 local time. The database
 * readers open a read-only connection, copy every row into a list and close the connection before
 * returning, so callers get plain in-memory lists. No state is kept between calls apart from the
 * two constant arrays.
 */
@file:JvmName("UtilsKt")

package com.ixrovel.music

import android.app.Activity
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velvodor.fenster.model.VideoFileInfo
import com.velvodor.fenster.model.VideoFolderinfo
import com.ixrovel.music.jobschedular.WorkerUtils
import com.ixrovel.themelibrary.dbstorage.HiderDbEntity
import com.ixrovel.themelibrary.dbstorage.VideoHistoryDatabaseEntity
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Returns how many milliseconds remain until the next 21:05:00 local time. For example, at 20:00
 * it returns 1 h 5 min (3,900,000 ms), while at 22:00 today's 21:05 has passed, so the target
 * moves to tomorrow and it returns 23 h 5 min.
 */
fun millisUntilNextScheduledTime(): Long {
    val currentDate = Calendar.getInstance()
    val nextNotificationTime = Calendar.getInstance()
    nextNotificationTime.set(Calendar.HOUR_OF_DAY, 21) // 9 pm
    // Milliseconds are not reset, so the target keeps the sub-second part of the moment the
    // Calendar was created.
    nextNotificationTime.set(Calendar.MINUTE, 5)
    nextNotificationTime.set(Calendar.SECOND, 0)

    // Rolling the date forward by one day keeps the result positive once today's target time has
    // passed.
    if(nextNotificationTime.before(currentDate)) {
        nextNotificationTime.add(Calendar.DATE, 1)
    }
    return nextNotificationTime.timeInMillis - currentDate.timeInMillis
}

/**
 * Converts any Drawable to a Bitmap. When the drawable is a BitmapDrawable, its own bitmap object
 * is returned instead of a new one.
 */
fun drawableToBitmap(drawable: Drawable): Bitmap {
    if (drawable is BitmapDrawable) {
        if (drawable.bitmap != null) {
            return drawable.bitmap
        }
    }
    // A 48x24 intrinsic size gives a 48x24 bitmap. A zero or negative width or height, such as for
    // a plain color drawable, falls back to the fixed 600x1 size.
    val bitmap: Bitmap = if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
        // Fallback bitmap of 600x1 pixels when the drawable has no intrinsic size
        Bitmap.createBitmap(600, 1, Bitmap.Config.ARGB_8888)
    } else {
        Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
    }
    val canvas = Canvas(bitmap)
    // This changes the bounds of the drawable passed in, so the caller's drawable is left sized to
    // the bitmap.
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return bitmap
}

/**
 * Loads every row of FILEPATH_DATABASE from the FILEDB database into HiderDbEntity objects. It
 * returns an empty list when the table has no rows.
 */
fun getHiderDbEntities(context: Context): List<HiderDbEntity> {
    val databasePath = context.getDatabasePath("FILEDB").path

    val database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY)
    val hiderList = ArrayList<HiderDbEntity>()

    if (database != null) {
        val query = "SELECT * FROM FILEPATH_DATABASE"
        // use closes the cursor even if reading a row throws. The connection itself is closed only
        // after the block finishes normally.
        database.rawQuery(query, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    // Each row maps to (_id, OLD_FILEPATH, NEW_FILEPATH), which are passed to
                    // HiderDbEntity in that order.
                    val id = cursor.getLong(cursor.getColumnIndex("_id"))
                    val oldFilePath = cursor.getString(cursor.getColumnIndex("OLD_FILEPATH"))
                    val newFilePath = cursor.getString(cursor.getColumnIndex("NEW_FILEPATH"))
                    Log.d("green_tag", "File Path: $id, File Name: $oldFilePath, File Size: $newFilePath")
                    val hiderDbEntity = HiderDbEntity(id, oldFilePath, newFilePath)
                    hiderList.add(hiderDbEntity)
                } while (cursor.moveToNext())
            }
        }
    }
    database?.close()
    return hiderList
}

/**
 * Loads every row of VIDEO_HISTORY_DATABASE from the HISTORYDB database into
 * VideoHistoryDatabaseEntity objects. The query has no ORDER BY, so the list keeps whatever order
 * SQLite returns the rows in.
 */
fun getVideoHistoryEntities(context: Context): List<VideoHistoryDatabaseEntity> {
    val databasePath = context.getDatabasePath("HISTORYDB").path
    val database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY)
    val historyList = ArrayList<VideoHistoryDatabaseEntity>()

    if (database != null) {
        val query = "SELECT * FROM VIDEO_HISTORY_DATABASE"
        database.rawQuery(query, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    // The row id column is named ROW__ID, with two underscores, and is read as Int
                    // before being widened to Long.
                    val rowId = cursor.getInt(cursor.getColumnIndex("ROW__ID"))
                    val folderPath = cursor.getString(cursor.getColumnIndex("FOLDER_PATH"))
                    val folderName = cursor.getString(cursor.getColumnIndex("FOLDER_NAME"))
                    val filePath = cursor.getString(cursor.getColumnIndex("FILE_PATH"))
                    val fileName = cursor.getString(cursor.getColumnIndex("FILE_NAME"))
                    val createdTime = cursor.getLong(cursor.getColumnIndex("CREATED_TIME"))
                    val playingTime = cursor.getLong(cursor.getColumnIndex("PLAYING_TIME"))
                    val isDirectory = cursor.getInt(cursor.getColumnIndex("IS_DIRECTORY"))
                    val isYoutubeVideo = cursor.getInt(cursor.getColumnIndex("IS_YOUTUBE_VIDEO"))
                    val isNonYoutubeOnlineVideo = cursor.getInt(cursor.getColumnIndex("IS_NON_YOUTUBE_ONLINE"))
                    val lastPlayedDuration = cursor.getInt(cursor.getColumnIndex("LAST_PLAYED_DURATION"))
                    val newTag = cursor.getString(cursor.getColumnIndex("NEW_TAG"))
                    val resolution = cursor.getString(cursor.getColumnIndex("RESOLUTION"))
                    val videoSize = cursor.getLong(cursor.getColumnIndex("VIDEO_SIZE"))
                    val videoDuration = cursor.getInt(cursor.getColumnIndex("VIDEO_DURATION"))
                    val recentTag = cursor.getString(cursor.getColumnIndex("RECENT_TAG"))

                    // Numeric columns are read as Int and widened to Long, except CREATED_TIME,
                    // PLAYING_TIME and VIDEO_SIZE, which are read as Long. Flag columns become
                    // booleans as non-zero = true, so 0 is false and 1 or any other value is true.
                    historyList.add(
                        VideoHistoryDatabaseEntity(
                            filePath = filePath,
                            rowId = rowId.toLong(),
                            folderPath = folderPath,
                            folderName = folderName,
                            fileName = fileName,
                            createdTime = createdTime.toLong(),
                            playingTime = playingTime.toLong(),
                            isDirectory = isDirectory != 0,
                            isYoutubeVideo = isYoutubeVideo != 0,
                            isNonYoutubeOnline = isNonYoutubeOnlineVideo != 0,
                            lastPlayedDuration = lastPlayedDuration.toLong(),
                            newTag = newTag,
                            resolution = resolution,
                            videoSize = videoSize.toLong(),
                            videoDuration = videoDuration.toLong(),
                            recentTag = recentTag
                        )
                    )
                } while (cursor.moveToNext())
            }
        }
    }
    database?.close()
    return historyList
}

/**
 * Thirteen background color strings in #RRGGBB form. #FFEDEE appears twice, so picking by index
 * can give the same color at two positions.
 */
val colorHexCodes: Array<String> = arrayOf(
    "#E2F0FC","#D7EEF4", "#E5DFE2", "#FFF2DD",
    "#F0F0E1", "#E0F6FB", "#EFEBBE", "#FFEDEE",
    "#EEE7F7", "#FCF0E4", "#D6D6CE", "#FFEDEE", "#FFEAC7",
)

/**
 * Thirteen category image URLs, one per category name in the path, in a fixed order that callers
 * index into.
 */
val categoryImageUrls: Array<String> = arrayOf(
    "https://firebasestorage.googleapis.com/v0/b/media-bucket.example/o/yt_category_images%2Fall%20videos.png?alt=media&token=DOWNLOAD_TOKEN_PLACEHOLDER",
    "https://firebasestorage.googleapis.com/v0/b/media-bucket.example/o/yt_category_images%2Ffilm%20and%20animation.png?alt=media&token=DOWNLOAD_TOKEN_PLACEHOLDER",
    "https://firebasestorage.googleapis.com/v0/b/media-bucket.example/o/yt_category_images%2Fautos%20and%20vehicles.png?alt=media&token=DOWNLOAD_TOKEN_PLACEHOLDER",
    "https://firebasestorage.googleapis.com/v0/b/media-bucket.example/o/yt_category_images%2Fmusic.png?alt=media&token=DOWNLOAD_TOKEN_PLACEHOLDER",
    "https://firebasestorage.googleapis.com/v0/b/media-bucket.example/o/yt_category_images%2Fpets%20and%20animals.png?alt=media&token=DOWNLOAD_TOKEN_PLACEHOLDER",
    "https://firebasestorage.googleapis.com/v0/b/media-bucket.example/o/yt_category_images%2Fsports.png?alt=media&token=DOWNLOAD_TOKEN_PLACEHOLDER",
    "https://firebasestorage.googleapis.com/v0/b/media-bucket.example/o/yt_category_images%2Fgaming.png?alt=media&token=DOWNLOAD_TOKEN_PLACEHOLDER",
    "https://firebasestorage.googleapis.com/v0/b/media-bucket.example/o/yt_category_images%2Fpeople%20and%20blogs.png?alt=media&token=DOWNLOAD_TOKEN_PLACEHOLDER",
    "https://firebasestorage.googleapis.com/v0/b/media-bucket.example/o/yt_category_images%2Fcomedy.png?alt=media&token=DOWNLOAD_TOKEN_PLACEHOLDER",
    "https://firebasestorage.googleapis.com/v0/b/media-bucket.example/o/yt_category_images%2Fentertainment.png?alt=media&token=DOWNLOAD_TOKEN_PLACEHOLDER",
    "https://firebasestorage.googleapis.com/v0/b/media-bucket.example/o/yt_category_images%2Fnews%20and%20politics.png?alt=media&token=DOWNLOAD_TOKEN_PLACEHOLDER",
    "https://firebasestorage.googleapis.com/v0/b/media-bucket.example/o/yt_category_images%2Fhowto%20%26%20Style.png?alt=media&token=DOWNLOAD_TOKEN_PLACEHOLDER",
    "https://firebasestorage.googleapis.com/v0/b/media-bucket.example/o/yt_category_images%2Fscience%20and%20technology.png?alt=media&token=DOWNLOAD_TOKEN_PLACEHOLDER"
)

/**
 * Returns the indices of selected files from highest to lowest. For example, if items 1 and 3 are
 * selected, the result is [3, 1]. Removing items at these indices one at a time in this order
 * leaves the indices still to be removed valid. A null list gives an empty result.
 */
fun getSelectedFileIndices(fileInfoList: List<VideoFileInfo>?): ArrayList<Int> {
    val selectedPositions = ArrayList<Int>()
    fileInfoList?.indices?.reversed()?.forEach {
        if (fileInfoList[it].isSelected) {
            selectedPositions.add(it)
        }
    }
    return selectedPositions
}

/**
 * Same descending-index scan as getSelectedFileIndices, but for folder entries.
 */
fun getSelectedFolderIndices(fileInfoList: List<VideoFolderinfo>?): ArrayList<Int> {
    val selectedPositions = ArrayList<Int>()
    fileInfoList?.indices?.reversed()?.forEach {
        if (fileInfoList[it].isSelected) {
            selectedPositions.add(it)
        }
    }
    return selectedPositions
}

/**
 * Returns a new list holding only the selected folders, in their original order. A null input
 * gives null rather than an empty list.
 */
fun filterSelectedFolders(videoFileList: List<VideoFolderinfo>?): List<VideoFolderinfo>? {
    return videoFileList?.filter { videoFolderinfo -> videoFolderinfo.isSelected }
}

/**
 * Same as filterSelectedFolders, but for files: selected items keep their order, and a null input
 * gives null.
 */
fun filterSelectedFiles(videoFileList: List<VideoFileInfo>?): List<VideoFileInfo>? {
    return videoFileList?.filter { videoFileInfo -> videoFileInfo.isSelected }
}

/**
 * Repeats InActiveUserWorker every one WorkerUtils.dayUnit, with the first run
 * delayed until the next 21:05.
 */
fun enqueueInActiveUserWork(context: Context, uniqueWorkName: String) {
    // The period is 1 of WorkerUtils.dayUnit, and the initial delay only shifts the first run.
    val dailyWorkRequest = PeriodicWorkRequest.Builder(InActiveUserWorker::class.java, 1L, WorkerUtils.dayUnit)
        .setInitialDelay(millisUntilNextScheduledTime(), TimeUnit.MILLISECONDS)
        .build()
    // REPLACE cancels any work already enqueued under this name and starts again, so each call
    // resets the first run to the next 21:05.
    WorkManager.getInstance(context).enqueueUniquePeriodicWork(uniqueWorkName,
        ExistingPeriodicWorkPolicy.REPLACE, dailyWorkRequest)
}

/**
 * Daily recent-media check under uniqueWorkName, first run at the next 21:05. KEEP leaves an
 * already scheduled check (and its timing) in place, so calling this on every start is cheap.
 */
fun scheduleDailyWork(context: Context, uniqueWorkName: String) {
    // This builds the same request shape as enqueueInActiveUserWork, but for
    // RecentNotificationWorker.
    val dailyWorkRequest = PeriodicWorkRequest.Builder(
        com.ixrovel.music.jobschedular.RecentNotificationWorker::class.java, 1L, WorkerUtils.dayUnit
    )
        .setInitialDelay(millisUntilNextScheduledTime(), TimeUnit.MILLISECONDS)
        .build()
    WorkManager.getInstance(context).enqueueUniquePeriodicWork(uniqueWorkName,
        ExistingPeriodicWorkPolicy.KEEP, dailyWorkRequest)
}

/**
 * Shows a bottom sheet in which both cancel controls and a tap outside only dismiss it, while OK
 * dismisses it and then runs positiveClick.
 */
fun showRetryBottomSheet(activity: Activity, positiveClick: () -> Unit) {
    val retryPremiumBottomSheet =
        activity.layoutInflater.inflate(com.ixrovel.themelibrary.R.layout.premium_retry_bs, null)
    val retryPremiumBS = BottomSheetDialog(activity)
    retryPremiumBS.setContentView(retryPremiumBottomSheet)
    // The views are looked up after show(). Each lookup uses a safe call, so a view missing from
    // the layout is simply left without a listener.
    retryPremiumBS.show()
    //Cancel Imageview
    retryPremiumBS.findViewById<ImageView>(com.ixrovel.themelibrary.R.id.bs_cancel)
        ?.setOnClickListener { retryPremiumBS.dismiss() }
    //Cancel Button
    retryPremiumBS.findViewById<View>(com.ixrovel.themelibrary.R.id.cancel)
        ?.setOnClickListener { retryPremiumBS.dismiss() }
    // Touching outside the sheet closes it without calling positiveClick.
    retryPremiumBS.setCanceledOnTouchOutside(true)
    //OK Button
    retryPremiumBS.findViewById<Button>(ralsalix.loremar.lmvideodownloader.R.id.ok)
        ?.setOnClickListener {
            // The sheet is dismissed before the callback runs, so positiveClick runs with the
            // sheet already closed.
            retryPremiumBS.dismiss()
            positiveClick()
        }

}
