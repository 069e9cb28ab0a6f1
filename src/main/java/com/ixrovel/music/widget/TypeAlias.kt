@file:JvmName("TypeAliasKt")

package com.ixrovel.music.widget

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.ixrovel.music.jobschedular.RecentNotificationWorker
import com.ixrovel.music.scheduleDailyWork

private const val WIDGET_NOTIFICATION_WORK = "widget_recent_notification"

/**
 * Starts the service that keeps the recent-media widgets in step with the media store. The
 * platform may refuse a foreground start from the background; the widgets then refresh on their
 * own update schedule.
 */
fun startWidgetService(context: Context) {
    try {
        ContextCompat.startForegroundService(context, Intent(context, MediaTrackerService::class.java))
    } catch (ignored: Exception) {
    }
}

/** Runs the recent-media notification check once, now. */
fun startWidgetNotificationWork(context: Context) {
    val request = OneTimeWorkRequest.Builder(RecentNotificationWorker::class.java).build()
    WorkManager.getInstance(context).enqueueUniqueWork(WIDGET_NOTIFICATION_WORK, ExistingWorkPolicy.REPLACE, request)
}

/** Keeps the daily recent-media notification check scheduled. */
fun scheduleWidgetNotificationWork(context: Context) {
    scheduleDailyWork(context, WIDGET_NOTIFICATION_WORK)
}
