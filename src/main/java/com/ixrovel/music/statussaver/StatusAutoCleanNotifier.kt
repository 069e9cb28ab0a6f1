/*
 * Posts and removes the two auto-clean notifications through NotificationManagerCompat. The
 * decision prompt carries Keep and Clear buttons that broadcast to StatusAutoCleanActionReceiver.
 * Tapping the body of either notification opens the saved-status screen. showNotification is the
 * single posting path: it creates the channel on demand, returns silently when notifications are
 * disabled, and logs failures rather than throwing them.
 */
package com.ixrovel.music.statussaver

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.logThrowable

/**
 * Notifications of the status auto-clean: the Keep / Clear decision prompt and
 * the confirmation after a clear.
 */
object StatusAutoCleanNotifier {

    private const val CHANNEL_ID = "status_auto_clean"
    /**
     * Fixed id of the decision prompt. Posting again replaces the prompt already shown, and
     * cancelDecisionNotification removes it by this id.
     */
    private const val NOTIF_FIRE_AND_FORGET = 5411
    private const val NOTIF_DONE = 5412

    private fun createChannel(context: Context) {
        // Channels exist only from API 26, and older versions post without one. Creating a channel
        // with an existing id does not add a duplicate, so this can run before every post.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            ?: return
        val channel = NotificationChannel(
            CHANNEL_ID,
            context.getString(R.string.wp_auto_clean_channel),
            NotificationManager.IMPORTANCE_DEFAULT
        )
        manager.createNotificationChannel(channel)
    }

    /**
     * The notification id doubles as the request code, so the decision and done notifications get
     * separate PendingIntents. Under FLAG_UPDATE_CURRENT, one therefore never rewrites the other's
     * intent.
     */
    private fun buildContentIntent(context: Context, requestCode: Int): PendingIntent {
        val intent = Intent(
            context,
            SavedStatusTabActivityNew::class.java
        ).putExtra("from_notification", true)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return PendingIntent.getActivity(
            context, requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun buildActionIntent(context: Context, action: String): PendingIntent {
        val intent = Intent(context, StatusAutoCleanActionReceiver::class.java)
            .setAction(action)
        // The request code comes from the action string, so each button maps to one stable
        // PendingIntent. FLAG_UPDATE_CURRENT refreshes that intent on every post.
        return PendingIntent.getBroadcast(
            context, action.hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * @param count and [size] describe what the pending run would delete.
     */
    fun showDecisionNotification(context: Context, count: Int, size: String) {
        val title = context.getString(R.string.wp_auto_clean_decision_title)
        // The body string takes two format arguments, the count and then the already formatted
        // size.
        val text = context.getString(R.string.wp_auto_clean_decision_body, count, size)
        showNotification(context, NOTIF_FIRE_AND_FORGET, title, text, needsAction = true)
    }

    /** Post-clear confirmation. */
    fun showDoneNotification(context: Context, count: Int, size: String) {
        val title = context.getString(R.string.wp_auto_clean_notif_done_title)
        val text = context.getString(R.string.wp_auto_clean_notif_done_body, count, size)
        showNotification(context, NOTIF_DONE, title, text, needsAction = false)
    }

    /** Removes the decision notification. */
    fun cancelDecisionNotification(context: Context) {
        try {
            NotificationManagerCompat.from(context.applicationContext)
                .cancel(NOTIF_FIRE_AND_FORGET)
        } catch (_: Exception) {
        }
    }

    private fun showNotification(
        context: Context,
        id: Int,
        title: String,
        body: String,
        needsAction: Boolean
    ) {
        val app = context.applicationContext
        try {
            val manager = NotificationManagerCompat.from(app)
            // Returns without posting and without telling the caller. Any state the caller set
            // before asking for the notification stays as it is.
            if (!manager.areNotificationsEnabled()) return
            createChannel(app)
            val builder = NotificationCompat.Builder(app, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_app_icon)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(buildContentIntent(app, id))
            // The prompt is not auto-cancelled, so opening the app from its body leaves the
            // buttons in place. keepFiles and clearPendingFiles remove it through
            // cancelDecisionNotification.
            if (needsAction) {
                builder.setAutoCancel(false).setOngoing(false)
                    .addAction(
                        0, app.getString(R.string.wp_auto_clean_keep),
                        buildActionIntent(app, StatusAutoCleanActionReceiver.ACTION_KEEP)
                    )
                    .addAction(
                        0, app.getString(R.string.wp_auto_clean_clear),
                        buildActionIntent(app, StatusAutoCleanActionReceiver.ACTION_CLEAR)
                    )
            } else {
                // The confirmation goes away once it is tapped.
                builder.setAutoCancel(true)
            }
            // Reusing the id replaces an earlier notification of the same kind instead of stacking
            // a second one.
            manager.notify(id, builder.build())
        } catch (t: Exception) {
            // fail-open: a missing notification costs a lost alert, never a run
            logThrowable(Throwable("Status auto-clean notification failed", t))
        }
    }
}
