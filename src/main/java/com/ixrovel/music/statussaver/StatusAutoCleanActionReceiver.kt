/*
 * Turns the Keep and Clear buttons of the decision notification into calls on StatusAutoClean.
 * Keep advances the kept watermark and re-arms the next run. Clear deletes the pending files and,
 * if anything went and notify mode is still on, posts a confirmation. A null context, a null
 * intent or any other action returns before async work starts.
 */
package com.ixrovel.music.statussaver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ixrovel.themelibrary.logThrowable
import java.util.concurrent.Executors

/**
 * Handles the Keep / Clear taps on the decision notification. The work runs on
 * a single background thread while the broadcast is kept alive with goAsync().
 */
class StatusAutoCleanActionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val app = context?.applicationContext ?: return
        val action = intent?.action ?: return
        if (action != ACTION_KEEP && action != ACTION_CLEAR) return

        // The pending result must be taken here, before the hand-off, and it is released in the
        // finally block even when the call throws; otherwise the broadcast would stay unfinished.
        val result = goAsync()
        executor.execute {
            try {
                if (action == ACTION_KEEP) {
                    StatusAutoClean.keepFiles(app)
                } else {
                    val (count, bytes) = StatusAutoClean.clearPendingFiles(app)
                    // Count is 0 when no decision was awaited or no file could actually be
                    // deleted, so no confirmation is shown then.
                    if (count > 0 && StatusAutoClean.isNotifyEnabled(app)) {
                        StatusAutoCleanNotifier.showDoneNotification(
                            app, count, StatusAutoClean.formatBytes(app, bytes)
                        )
                    }
                }
            } catch (e: Exception) {
                logThrowable(Throwable("Status auto-clean action failed", e))
            } finally {
                result.finish()
            }
        }
    }

    companion object {
        const val ACTION_KEEP = "com.ixrovel.music.statussaver.AUTO_CLEAN_KEEP"
        const val ACTION_CLEAR = "com.ixrovel.music.statussaver.AUTO_CLEAN_CLEAR"
        /**
         * One thread is shared by every receiver instance, so taps run one after another and a
         * Keep and a Clear never run StatusAutoClean at the same time.
         */
        private val executor = Executors.newSingleThreadExecutor()
    }
}
