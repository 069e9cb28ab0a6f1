package com.example.common_player.backgroundservice

import android.app.NotificationManager
import android.content.Context
import android.content.Intent

import com.example.common_player.floating.IjkPlayerService

/**
 * Stops the video background service (and its notification) and the floating player when other
 * playback takes over.
 */
class CommonServiceUtils {

    companion object {
        /** The Java-style static handle on this companion. */
        @JvmField
        val INSTANCE: Companion = this

        /**
         * Private with no setter, so notificationId always reads 100.
         */
        private var currentNotificationId: Int = 100

        @get:JvmName("notificationIdValue")
        val notificationId: Int
            get() = currentNotificationId

        fun getNotificationId(): Int = currentNotificationId

        /** Other playback is about to start: the floating video window closes. */
        fun handOverToPlayer(context: Context?) {
            IjkPlayerService.stopFloatingService(context)
        }

        fun stopBackgroundService(context: Context) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(notificationId)
            context.stopService(Intent(context, CommonBackgroundPlayService::class.java))
        }

        fun stopService(context: Context?) {
            if (context != null) stopBackgroundService(context)
        }

        fun stopPlayService(context: Context?) = stopService(context)

        fun release(context: Context?) = stopService(context)

        /**
         * Playback is handed to IjkPlayerService first, then the background service is stopped.
         */
        fun stopBackgroundPlayback(context: Context){
            handOverToPlayer(context)
            stopBackgroundService(context)
        }
    }
}
