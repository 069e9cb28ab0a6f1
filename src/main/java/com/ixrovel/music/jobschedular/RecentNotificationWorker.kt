package com.ixrovel.music.jobschedular

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.ixrovel.music.asynctask.FetchRecentPhotoOrVideoInfo

/**
 * The daily recent-media check that BaseActivity schedules (UtilsKt.scheduleDailyWork, unique
 * name "DailyRecentNotificationWorker") while recent notifications are on. It looks for videos,
 * else photos, added since the app was last opened and posts the recent-added notification when
 * there are any. Without media access nothing is read and the run still counts as done.
 */
class RecentNotificationWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        return try {
            val fetcher = FetchRecentPhotoOrVideoInfo(applicationContext, null)
            val recent = fetcher.fetchRecentInfo()
            if (recent != null && (recent.count ?: 0) > 0) {
                // The notification builder decodes thumbnails with an AsyncTask, which reports
                // back on the main thread.
                Handler(Looper.getMainLooper()).post { fetcher.showNotification(recent) }
            }
            Result.success()
        } catch (e: Exception) {
            Result.failure()
        }
    }
}
