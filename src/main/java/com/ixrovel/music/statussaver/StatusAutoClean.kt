package com.ixrovel.music.statussaver

import android.content.Context
import android.media.MediaScannerConnection
import android.text.format.Formatter
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.WorkManager
import com.ixrovel.themelibrary.logThrowable
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import com.ixrovel.themelibrary.statussaver.StatusFavouritesStore
import com.ixrovel.themelibrary.statussaver.StatusSettingsStore
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Auto-clean engine for saved statuses.
 *
 * Each run is a one-shot WorkManager job booked under a unique name. When it
 * fires it either deletes the eligible statuses right away (quiet mode) or
 * posts a Keep / Clear decision and waits for the user (notify mode). The next
 * run is booked after a delete, a quiet run, or the user's decision.
 *
 * Settings:
 *  - status_auto_clean_window_minutes   0 = off; else only statuses newer than
 *                                       this many minutes are eligible
 *  - status_auto_clean_delay_minutes    gap between runs (minutes, at least 1)
 *  - status_auto_clean_notify           1 = ask before clearing (default), 0 = delete silently
 *  - status_auto_clean_run_at           pending run moment (epoch millis; 0 = none)
 *  - status_auto_clean_batch_from/to    the mtime range the scheduled run will delete
 *  - status_auto_clean_awaiting         1 = decision pending
 *  - status_auto_clean_kept_upto        files up to this mtime were kept and are
 *                                       never offered again
 */
object StatusAutoClean {

    private const val KEY_DELAY_MINUTES = "status_auto_clean_delay_minutes"
    private const val KEY_WINDOW_MINUTES = "status_auto_clean_window_minutes"
    private const val KEY_NOTIFY = "status_auto_clean_notify"
    private const val KEY_AWAITING = "status_auto_clean_awaiting"
    private const val KEY_KEPT_UPTO = "status_auto_clean_kept_upto"
    private const val KEY_RUN_AT = "status_auto_clean_run_at"
    private const val KEY_BATCH_FROM = "status_auto_clean_batch_from"
    private const val KEY_BATCH_TO = "status_auto_clean_batch_to"
    private const val RUN_WORK_NAME = "status_auto_clean_run"
    /**
     * Default gap between runs when none is stored: 24 × 60 = 1440 minutes.
     */
    private const val DELAY_24H_MINUTES = 1440L
    /** One year in minutes. */
    val YEAR_MINUTES: Long = TimeUnit.DAYS.toMillis(365) / 60_000L

    /**
     * bytes is summed once when the object is built, so it can differ from what a later delete
     * frees.
     */
    data class Pending(val files: List<File>, val bytes: Long, val windowMinutes: Long) {
        val count: Int get() = files.size
    }

    // --- Public API ---

    @JvmStatic
    fun isNotifyEnabled(context: Context) =
        StatusSettingsStore.getLong(context, KEY_NOTIFY, 1L) == 1L

    @JvmStatic
    fun getWindowMinutes(context: Context): Long =
        StatusSettingsStore.getLong(context, KEY_WINDOW_MINUTES, 0L)

    @JvmStatic
    fun getDelayMinutes(context: Context): Long =
        StatusSettingsStore.getLong(context, KEY_DELAY_MINUTES, DELAY_24H_MINUTES)

    /**
     * False whenever notify mode is off, even if the awaiting flag is still 1, so switching to
     * quiet mode releases a pending decision.
     */
    @JvmStatic
    fun isAwaitingDecision(context: Context): Boolean =
        isNotifyEnabled(context) &&
                StatusSettingsStore.getLong(context, KEY_AWAITING, 0L) == 1L

    /**
     * Saves the settings and arms the first run from them.
     */
    @JvmStatic
    fun configure(context: Context, windowMinutes: Long, delayMinutes: Long, notify: Boolean) {
        val app = context.applicationContext
        StatusSettingsStore.putLong(app, KEY_WINDOW_MINUTES, windowMinutes)
        StatusSettingsStore.putLong(app, KEY_DELAY_MINUTES, delayMinutes)
        StatusSettingsStore.putLong(app, KEY_NOTIFY, if (notify) 1L else 0L)
        StatusAutoCleanNotifier.cancelDecisionNotification(app)
        StatusSettingsStore.putLong(app, KEY_AWAITING, 0L)
        // A window of zero or less means off: stored run state is cleared and the booked job is
        // cancelled.
        if (windowMinutes <= 0) {
            cancelRun(app)
            return
        }
        val now = System.currentTimeMillis()
        // Example: window 60, now T gives a batch of [T − 3,600,000, T] ms. Files saved after T
        // fall outside it. A delay below 1 minute is raised to 1 minute.
        storeBatchAndArm(
            app,
            from = now - TimeUnit.MINUTES.toMillis(windowMinutes),
            to = now, // frozen upper bound of the batch
            runAt = now + TimeUnit.MINUTES.toMillis(delayMinutes.coerceAtLeast(1L))
        )
    }

    /** What the pending decision would delete, or null when no decision is awaited or nothing would go. */
    @JvmStatic
    fun getPendingIfAwaiting(context: Context): Pending? {
        val app = context.applicationContext
        if (!isNotifyEnabled(app) || !isAwaitingDecision(app)) return null
        // An empty batch maps to null, so callers treat "nothing to delete" like "no decision".
        return buildPending(app)?.takeIf { it.files.isNotEmpty() }
    }

    /**
     * Keep: advance the kept watermark to the batch's upper bound (or to now
     * when no batch is stored) and arm the next run.
     */
    @JvmStatic
    fun keepFiles(context: Context) {
        val app = context.applicationContext
        // 0 when no batch is stored, because scheduleNextRun and cancelRun zero it. The fallback
        // is then now.
        val upTo = StatusSettingsStore.getLong(app, KEY_BATCH_TO, 0L)
        // maxOf keeps the watermark from moving backwards, so an older batch can never re-offer
        // files kept later.
        StatusSettingsStore.putLong(
            app,
            KEY_KEPT_UPTO,
            maxOf(
                StatusSettingsStore.getLong(app, KEY_KEPT_UPTO, 0L),
                if (upTo > 0L) upTo else System.currentTimeMillis()
            )
        )
        StatusAutoCleanNotifier.cancelDecisionNotification(app)
        scheduleNextRun(app)
    }

    /** The "Clear" action: deletes the pending files and arms the next run. */
    @JvmStatic
    fun clearPendingFiles(context: Context): Pair<Int, Long> {
        val app = context.applicationContext
        // Files are re-listed at tap time against the range and watermark, so files removed or
        // kept since the prompt are not deleted. With no decision awaited nothing is deleted, but
        // the next run is still armed.
        val pending = getPendingIfAwaiting(app)
        StatusAutoCleanNotifier.cancelDecisionNotification(app)
        val result = if (pending == null) 0 to 0L
        else deleteFiles(app, pending.files)
        scheduleNextRun(app)
        return result
    }

    /** Worker body — must be called off the main thread. */
    @JvmStatic
    fun runAutoCleanCheck(context: Context) {
        val app = context.applicationContext
        val window = getWindowMinutes(app)
        if (window <= 0) {
            cancelRun(app)
            return
        }
        // A decision is pending: nothing runs until the user answers.
        if (isNotifyEnabled(app) && isAwaitingDecision(app)) return
        val now = System.currentTimeMillis()
        // A missing run_at is repaired by re-arming from NOW
        // (delayMinutes), never by firing on the spot.
        val runAt = StatusSettingsStore.getLong(app, KEY_RUN_AT, 0L)
        // run_at is 0 after the decision latch, after quiet-mode clearing or after cancelRun.
        if (runAt <= 0L) {
            scheduleNextRun(app)
            return
        }
        // The job can fire before the stored moment, for example after a reboot. It is re-booked
        // for the remaining time, at least five seconds.
        if (now < runAt) {
            // Too early — re-book the job for the stored moment.
            enqueueRun(app, runAt)
            return
        }
        // Notify mode freezes the range now, so the later Keep / Clear acts on the offered set.
        if (isNotifyEnabled(app) && StatusSettingsStore.getLong(app, KEY_BATCH_TO, 0L) <= 0L) {
            StatusSettingsStore.putLong(app, KEY_BATCH_FROM, now - TimeUnit.MINUTES.toMillis(window))
            StatusSettingsStore.putLong(app, KEY_BATCH_TO, now)
        }
        val pending = buildPending(app)
        if (pending == null || pending.files.isEmpty()) {
            scheduleNextRun(app) // quiet night — hand the job to the next run
            return
        }
        if (isNotifyEnabled(app)) {
            // Latch, retire the run, show the decision; keepFiles/clearPendingFiles
            // book the next run once the user answers.
            StatusSettingsStore.putLong(app, KEY_AWAITING, 1L)
            // Zeroed so that if notify is later turned off, the next check re-arms one delay from
            // now instead of deleting at once.
            StatusSettingsStore.putLong(app, KEY_RUN_AT, 0L)
            StatusAutoCleanNotifier.showDecisionNotification(
                app, pending.count, formatBytes(app, pending.bytes)
            )
        } else {
            // CLEAR STEP — quiet mode: delete, then hand the schedule to the next run.
            StatusSettingsStore.putLong(app, KEY_AWAITING, 0L)
            // Zeroed before deleting, so a crash mid-delete leaves no due moment to fire again
            // immediately.
            StatusSettingsStore.putLong(app, KEY_RUN_AT, 0L)
            deleteFiles(app, pending.files)
            scheduleNextRun(app)
        }
    }

    // --- Scheduling core ---

    private val operationTimeoutMillis = TimeUnit.SECONDS.toMillis(5)

    /**
     * Blocks the caller for up to five seconds. A timeout or failure is swallowed, and the
     * operation may still complete later.
     */
    private fun awaitOperation(operation: Operation) {
        try {
            operation.result.get(5L, TimeUnit.SECONDS)
        } catch (_: Exception) {
        } // fail-open
    }

    /** Stores the batch range and the run moment, then books the run. */
    private fun storeBatchAndArm(context: Context, from: Long, to: Long, runAt: Long) {
        // Written before the booking, so the worker that fires always reads this batch and moment.
        StatusSettingsStore.putLong(context, KEY_BATCH_FROM, from)
        StatusSettingsStore.putLong(context, KEY_BATCH_TO, to)
        StatusSettingsStore.putLong(context, KEY_RUN_AT, runAt)
        enqueueRun(context, runAt)
    }

    private fun buildPending(context: Context): Pending? {
        val window = getWindowMinutes(context)
        if (window <= 0) return null
        val from = StatusSettingsStore.getLong(context, KEY_BATCH_FROM, 0L)
        val to = StatusSettingsStore.getLong(context, KEY_BATCH_TO, 0L)
        // Without a stored batch the window is counted back from now.
        val files = if (from > 0L && to > 0L) findFilesInRange(context, from, to)
        else findFilesWithinWindow(context, window)
        return Pending(files, totalSize(files), window)
    }

    /** Clears the stored batch and books the next run one delay from now. */
    private fun scheduleNextRun(context: Context) {
        // Batch cleared here: the next run computes its set from the window at fire time, not from
        // a frozen range.
        StatusSettingsStore.putLong(context, KEY_BATCH_FROM, 0L)
        StatusSettingsStore.putLong(context, KEY_BATCH_TO, 0L)
        StatusSettingsStore.putLong(context, KEY_AWAITING, 0L)
        if (getWindowMinutes(context) <= 0) {
            cancelRun(context)
            return
        }
        // Example: 1440 minutes → 86,400,000 ms. Zero or negative delays become 1 minute (60,000
        // ms).
        val delay = TimeUnit.MINUTES.toMillis(getDelayMinutes(context).coerceAtLeast(1L))
        val now = System.currentTimeMillis()
        val runAt = now + delay
        StatusSettingsStore.putLong(context, KEY_RUN_AT, runAt)
        enqueueRun(context, runAt)
    }

    /**
     * Books the one-shot, replacing any earlier booking. Only the trigger lives
     * in WorkManager — the moment and the batch live in the settings store.
     * Fail-open: a failed booking is only logged.
     */
    private fun enqueueRun(context: Context, runAt: Long) {
        try {
            // never sooner than five seconds from now
            val delay = (runAt - System.currentTimeMillis())
                .coerceAtLeast(operationTimeoutMillis)
            val request = OneTimeWorkRequest.Builder(StatusAutoCleanWorker::class.java)
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .build()
            // REPLACE keeps one booking under RUN_WORK_NAME. Each call supersedes the previous
            // one.
            awaitOperation(
                WorkManager.getInstance(context).enqueueUniqueWork(
                    RUN_WORK_NAME,
                    ExistingWorkPolicy.REPLACE,
                    request
                )
            )
        } catch (t: Exception) {
            logThrowable(
                Throwable(
                    "Status auto-clean booking failed",
                    t
                )
            )
        }
    }

    /** "Off" path: clears the stored run state and cancels the booked run. */
    private fun cancelRun(context: Context) {
        // Settings are cleared even if the WorkManager cancel below fails.
        StatusSettingsStore.putLong(context, KEY_BATCH_FROM, 0L)
        StatusSettingsStore.putLong(context, KEY_BATCH_TO, 0L)
        StatusSettingsStore.putLong(context, KEY_RUN_AT, 0L)
        StatusSettingsStore.putLong(context, KEY_AWAITING, 0L)
        try {
            val wm = WorkManager.getInstance(context)
            awaitOperation(wm.cancelUniqueWork(RUN_WORK_NAME))
        } catch (t: Exception) {
            logThrowable(
                Throwable("Status auto-clean disarm failed", t)
            ) // fail-open
        }
    }

    /**
     * Finds status files whose mtime is in [from, to] AND newer than the
     * keep-watermark, newest first — the deletion set for the run.
     */
    private fun findFilesInRange(context: Context, from: Long, to: Long): List<File> {
        // +1 because the watermark itself counts as kept. Example: kept_upto 1000, from 500 →
        // files from 1001 on.
        val effectiveFrom = maxOf(
            from,
            StatusSettingsStore.getLong(context, KEY_KEPT_UPTO, 0L) + 1L
        )
        // Both range ends are inclusive.
        return listStatusFiles(context)
            .filter { it.lastModified().let { m -> m >= effectiveFrom && m <= to } }
            .sortedByDescending { it.lastModified() }
    }

    @JvmStatic
    fun findFilesWithinWindow(context: Context, windowMinutes: Long): List<File> {
        if (windowMinutes <= 0) return emptyList()
        val now = System.currentTimeMillis()
        val from = now - TimeUnit.MINUTES.toMillis(windowMinutes)
        return findFilesInRange(context, from, now)
    }

    /** Deletes the files, prunes them from the favourites store and triggers a media scan. */
    private fun deleteFiles(context: Context, files: List<File>): Pair<Int, Long> {
        val deleted = ArrayList<String>()
        var bytes = 0L
        for (file in files) {
            try {
                // length() reports 0 once the file is gone.
                val size = file.length() // read before delete — 0 after
                // A file whose delete returns false is neither counted nor pruned.
                if (file.delete()) {
                    deleted.add(file.absolutePath)
                    bytes += size
                }
            } catch (_: Exception) {
            } // fail-open per file
        }
        // Nothing deleted means no favourites prune and no media scan.
        if (deleted.isEmpty()) return 0 to 0L
        StatusFavouritesStore.prune(context, deleted)
        try {
            // Scanning the removed paths lets the media index drop their entries. Null MIME types
            // and a null callback are passed.
            MediaScannerConnection.scanFile(
                context.applicationContext,
                deleted.toTypedArray(),
                null,
                null
            )
        } catch (_: Exception) {
        } // fail-open
        return deleted.size to bytes
    }

    private fun listStatusFiles(context: Context): List<File> {
        val dir = try {
            StorageUtils.getStatusesStorageDir(context)
        } catch (_: Exception) {
            null
        }
        if (dir == null) return emptyList()
        return (dir.listFiles() ?: return emptyList()).filter {
            // Dot-prefixed files are skipped. lastModified() is 0 for a file that is gone or
            // unreadable, so such entries are dropped.
            it.isFile && !it.name.startsWith(".") && it.lastModified() > 0L
        }
    }

    @JvmStatic
    fun formatBytes(context: Context, bytes: Long): String =
        Formatter.formatFileSize(context, bytes)

    @JvmStatic
    fun totalSize(files: Collection<File>): Long =
        files.sumOf {
            try {
                // A length that throws counts as 0 instead of failing the whole sum.
                it.length()
            } catch (_: Exception) {
                0L
            }
        }
}
