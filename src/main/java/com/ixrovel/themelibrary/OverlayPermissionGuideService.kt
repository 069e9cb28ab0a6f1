/*
 * A foreground service that opens OverlayPermissionGuideActivity when asked and stops itself when
 * asked. On Android 8 and higher, onCreate creates a low-importance notification channel and
 * enters the foreground with an ongoing notification, before onStartCommand handles the intent.
 * ACTION_SHOW_OVERLAY launches the activity in a new, cleared task. ACTION_HIDE_OVERLAY, which the
 * activity sends on each exit, removes the notification and stops the service. It cannot be bound,
 * and the system does not restart it after killing it.
 */
package com.ixrovel.themelibrary

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat

class OverlayPermissionGuideService : Service() {



    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Below Android 8 the service runs with no channel and no notification. From Android 10
        // the special-use foreground type is passed explicitly, and both branches use notification
        // ID 1001.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel2()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(1001, buildNotification(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
            } else {
                startForeground(1001, buildNotification())
            }
        }
    }

    /**
     * Runs on every onCreate; creating a channel whose ID already exists does not add a second
     * channel.
     */
    private fun createNotificationChannel2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                getString(R.string.overlay_permission_guide_channel_name),
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = getString(R.string.overlay_permission_guide_channel_desc)
                setShowBadge(false)
            }
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
        }
    }

    /**
     * The notification is ongoing, so the user cannot swipe it away while the service is in the
     * foreground. Its low priority matches the channel's IMPORTANCE_LOW on versions that use
     * priority instead of channels.
     */
    private fun buildNotification(): Notification {
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(getString(R.string.setting_up_permissions))
            .setContentText(getString(R.string.please_allow_overlay_permission))
            .setSmallIcon(R.drawable.app_icon)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOngoing(true)
            .build()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_SHOW_OVERLAY -> {
                // NEW_TASK is required to start an activity from a service context, and CLEAR_TASK
                // first removes any activities already in the target task.
                val overlayIntent = Intent(applicationContext, OverlayPermissionGuideActivity::class.java)
                overlayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or  Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(overlayIntent)
            }
            ACTION_HIDE_OVERLAY -> {
                stopForeground(true)
                stopSelf()
            }
        }
        // A null intent or an unknown action falls through with no effect. START_NOT_STICKY means
        // a killed service is not recreated until another start request arrives.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        Log.d("SERVICE_TEST", "destroyed")
        // Also removes the notification when the service is stopped by a path other than
        // ACTION_HIDE_OVERLAY.
        stopForeground(true)
        super.onDestroy()
    }

    companion object {
        private const val CHANNEL_ID = "overlay_permission_guide_channel"
        const val ACTION_SHOW_OVERLAY = "com.example.app_lock.ACTION_SHOW_OVERLAY"
        const val ACTION_HIDE_OVERLAY = "com.example.app_lock.ACTION_HIDE_OVERLAY"
    }
}
