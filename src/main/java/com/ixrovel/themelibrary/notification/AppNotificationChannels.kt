/*
 * Declares the app's two notification channels, push and download-complete, each kept as a
 * versioned ManagedNotificationChannel, and collects both in one list so callers can act on every
 * channel.
 */
package com.ixrovel.themelibrary.notification

import android.app.NotificationManager
import com.ixrovel.themelibrary.R

object AppNotificationChannels {

    /**
     * If the legacy channel exists on first use, it becomes version 0 and its sound settings are
     * kept.
     */
    @JvmField
    val pushChannel = ManagedNotificationChannel(
        baseId = "app_push",
        nameRes = R.string.push_channel_name,
        descriptionRes = R.string.push_channel_description,
        defaultImportance = NotificationManager.IMPORTANCE_DEFAULT,
        legacyId = "admin_channel"
    )

    /**
     * Rebuilding with sound on raises a lowered importance back to at least high.
     */
    @JvmField
    val downloadCompleteChannel = ManagedNotificationChannel(
        baseId = "app_download_done",
        nameRes = R.string.download_complete_channel_name,
        descriptionRes = R.string.download_complete_channel_description,
        defaultImportance = NotificationManager.IMPORTANCE_HIGH,
        legacyId = "download_02"
    )

    @JvmField
    val channels: List<ManagedNotificationChannel> = listOf(
        pushChannel,
        downloadCompleteChannel,
    )
}
