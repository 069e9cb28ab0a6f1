package com.ixrovel.music

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.ixrovel.music.asynctask.FetchRecentPhotoOrVideoInfo

/**
 * The evening reminder for users who have not come back (UtilsKt.enqueueInActiveUserWork, first
 * run at the next 21:05, then daily). It posts the recent-added notification for the media that
 * arrived since the last open, which is what brings the user back to the app; BaseActivity
 * cancels this work by its unique name once the daily recent-media work takes over.
 */
class InActiveUserWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        return try {
            val fetcher = FetchRecentPhotoOrVideoInfo(applicationContext, null)
            val recent = fetcher.fetchRecentInfo()
            if (recent != null && (recent.count ?: 0) > 0) {
                Handler(Looper.getMainLooper()).post { fetcher.showNotification(recent) }
            }
            Result.success()
        } catch (e: Exception) {
            Result.failure()
        }
    }
}
