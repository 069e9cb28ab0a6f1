package com.ixrovel.music.statussaver

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.ixrovel.themelibrary.logThrowable

/**
 * Executes one booked auto-clean check via [StatusAutoClean.runAutoCleanCheck].
 * Off-main by construction: WorkManager workers run on background executors,
 * so the body needs no explicit thread hop.
 */
class StatusAutoCleanWorker(
    appContext: Context,
    params: WorkerParameters
) : Worker(appContext, params) {

    /**
     * Returns success even after an exception, so WorkManager never retries. The next run comes
     * from the stored schedule.
     */
    override fun doWork(): Result {
        try {
            StatusAutoClean.runAutoCleanCheck(applicationContext)
        } catch (t: Exception) {
            logThrowable(Throwable("Status auto-clean check failed", t))
        }
        // Always success: a failed check is only logged.
        return Result.success()
    }
}
