package com.example.common_player.backgroundservice

import android.app.NotificationManager
import android.content.Context
import android.content.Intent

import com.example.common_player.floating.IjkPlayerService

class CommonServiceUtils {

    companion object {

        /**
         * Private with no setter, so notificationId always reads 100.
         */
        private var currentNotificationId: Int = 100

        val notificationId: Int
            get() = currentNotificationId

        fun handOverToPlayer(context: Context?) {
            IjkPlayerService.announceMusicPlay(context)
        }

        fun stopBackgroundService(context: Context) {
            // Runs before the notification is cancelled and the service is stopped.
            CommonBackgroundPlayService.setIsReleased(false)
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(notificationId)
            context.stopService(Intent(context, CommonBackgroundPlayService::class.java))
        }

        /**
         * Playback is handed to IjkPlayerService first, then the background service is stopped.
         */
        fun stopBackgroundPlayback(context: Context){
            handOverToPlayer(context)
            stopBackgroundService(context)
        }
    }
}
