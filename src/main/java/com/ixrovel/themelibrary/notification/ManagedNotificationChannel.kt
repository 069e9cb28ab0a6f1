package com.ixrovel.themelibrary.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.media.AudioAttributes
import android.os.Build
import androidx.core.app.NotificationCompat
import com.ixrovel.themelibrary.logThrowable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Keeps a versioned notification channel in sync with the app's sound and vibration settings.
 * Channel settings can't be changed by the app after creation, so a change is applied by
 * creating the next channel version and deleting the older ones.
 */
class ManagedNotificationChannel(
    private val baseId: String,
    private val nameRes: Int,
    private val descriptionRes: Int,
    // The importance this channel defaults to.
    private val defaultImportance: Int,
    // Channel ID used before versioning. It serves as version 0 and its settings are migrated.
    private val legacyId: String?
) {
    /**
     * Guards version resolution, channel rotation and posting, so a notification is never posted
     * to a channel ID that a concurrent rotation is deleting.
     */
    private val lock = Any()
    private val versionKey = "channel_version_$baseId"
    private val pendingKey = "pending_apply_$baseId"
    private val idPrefix = "${baseId}_v"

    // Set while a pending apply is queued or running, so only one is scheduled at a time.
    private val applying = AtomicBoolean(false)

    private fun buildChannel(app: Context, id: String, old: NotificationChannel?): NotificationChannel {
        val soundOn = NotificationSoundSettings.isSoundEnabled(app)
        // Example with a HIGH default: an old DEFAULT channel becomes HIGH when sound is on and
        // stays DEFAULT when sound is off. A blocked channel always stays NONE.
        val importance = when {
            // If never seen before, default to requested channel importance.
            old == null -> defaultImportance
            // If the user blocked the channel, honor it.
            old.importance == NotificationManager.IMPORTANCE_NONE -> NotificationManager.IMPORTANCE_NONE
            // If no sound, persist previous.
            !soundOn -> old.importance
            // Sound is on, previous should be the defined default or higher to have sound.
            else -> maxOf(old.importance, defaultImportance)
        }
        // Name, description, sound and vibration come from the app; the rest is copied from the old channel.
        return NotificationChannel(id, app.getString(nameRes), importance).apply {
            description = app.getString(descriptionRes)
            val sound = NotificationSoundSettings.getSoundUri(app)
            if (sound != null) {
                setSound(sound, AUDIO_ATTRIBUTES)
            } else {
                setSound(null, null)
            }
            enableVibration(NotificationSoundSettings.isVibrationEnabled(app))
            // Migrate any user configured properties.
            // Don't want the user to have to reconfigure things for an update.
            if (old != null) {
                lockscreenVisibility = old.lockscreenVisibility
                setShowBadge(old.canShowBadge())
                enableLights(old.shouldShowLights())
                // The light colour is only copied when lights were enabled.
                if (old.shouldShowLights()) {
                    lightColor = old.lightColor
                }
            }
        }
    }

    private fun clearPendingFlag(app: Context) {
        try {
            prefs(app).edit().remove(pendingKey).apply()
        } catch (ignored: Throwable) {
            // Best-effort flag clear.
        }
    }

    private fun ensureChannel(app: Context): String {
        // -1 means not yet resolved. The async write is enough, because later reads in this
        // process see the in-memory value.
        val version = storedVersion(app).takeIf { it != -1 } ?: resolveVersion(app).also {
            // First call
            prefs(app).edit().putInt(versionKey, it).apply()
        }
        val currentId = channelIdFor(version)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val m = notificationManager(app)
            // Recreate the channel if it is missing, e.g. deleted
            if (m != null && m.getNotificationChannel(currentId) == null) {
                m.createNotificationChannel(buildChannel(app, currentId, null))
            }
            // A reapply was requested; run it once in the background.
            if (prefs(app).getBoolean(pendingKey, false) && !applying.getAndSet(true)) {
                EXECUTOR.execute { runPendingApply(app) }
            }
        }
        return currentId
    }

    /**
     * Version 0 is chosen only when the legacy channel exists on O+. Its sound settings are
     * migrated before it becomes the current ID.
     */
    private fun resolveVersion(app: Context): Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // Avoid losing current config on upgrade.
        val preOreo = legacyId?.let { notificationManager(app)?.getNotificationChannel(it) }
        if (preOreo != null) {
            NotificationSoundSettings.syncFromChannel(app, preOreo)

            // Version zero
            0
        } else {
            // Version v1
            1
        }
    } else {
        // On a fresh install, start from defaults; an updated install keeps the settings from before.
        if (!isUpdatedApp(app)) {
            NotificationSoundSettings.resetToDefaults(app)
        }

        // Version v1
        1
    }

    // Version 0 maps to the legacy ID when there is one; other versions use the prefix.
    private fun channelIdFor(version: Int): String = if (version == 0 && legacyId != null) {
        legacyId
    } else {
        "$idPrefix$version"
    }

    private fun isUpdatedApp(app: Context): Boolean = try {
        val info = app.packageManager.getPackageInfo(app.packageName, 0)
        // lastUpdateTime is greater than firstInstallTime only after an update.
        info.lastUpdateTime > info.firstInstallTime
    } catch (ignored: Throwable) {
        false
    }

    private fun notificationManager(app: Context): NotificationManager? {
        return app.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
    }

    // SharedPreferences to remember all the managed notification channels.
    private fun prefs(app: Context): SharedPreferences =
        app.getSharedPreferences("managed_notification_channels", Context.MODE_PRIVATE)

    /**
     * Builds a new channel with current app settings and migrates the user's own customizations onto it from the channel
     * currently in use.
     *
     * On API >= 26 (O), Android won't let the app update some fields of a channel after it has been created.
     * To respond to changes in the settings, the strategy is to recreate the channel and delete the old one.
     */
    private fun rotateChannelVersion(app: Context): Boolean {
        val m = notificationManager(app) ?: return false
        // Resolves and stores the version on first use, so storedVersion below is never -1 here.
        ensureChannel(app)
        val oldVersion = storedVersion(app)
        val old = m.getNotificationChannel(channelIdFor(oldVersion))

        // Take the next version, skipping any ID that is already in use.
        var newVersion = maxOf(oldVersion + 1, 1)
        while (m.getNotificationChannel(channelIdFor(newVersion)) != null) {
            newVersion++
        }

        // Create the new channel using the current app settings
        val newId = channelIdFor(newVersion)
        m.createNotificationChannel(buildChannel(app, newId, old))
        // If creation did not take, the stored version stays the same, so posting keeps using the
        // old channel.
        if (m.getNotificationChannel(newId) == null) {
            return false
        }

        // Update the channel version.
        if (!prefs(app).edit().putInt(versionKey, newVersion).commit()) {
            return false
        }

        // Cleanup older channels. Has to be done after the channel version is committed for crash safety.
        for (channel in m.notificationChannels) {
            val id = channel.id

            if (id != newId) {
                if (id == legacyId || id.startsWith(idPrefix)) {
                    try {
                        m.deleteNotificationChannel(id)
                    } catch (t: Throwable) {
                        logThrowable(Throwable("Notification channel $baseId: delete $id failed", t))
                    }
                }
            }
        }
        return true
    }

    private fun storedVersion(app: Context): Int = prefs(app).getInt(versionKey, -1)

    /**
     * Resynchronize notification settings.
     * Run explicitly after the user changes notification settings.
     *
     * @return if the update occurred (always true below API level 26).
     */
    fun apply(context: Context): Boolean {
        val app = context.applicationContext
        // Cleared before the work, so a requestReapply made during this apply sets the flag again
        // and triggers another run.
        clearPendingFlag(app)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true
        }

        try {
            return synchronized(lock) { rotateChannelVersion(app) }
        } catch (t: Throwable) {
            logThrowable(Throwable("Notification channel $baseId: apply failed", t))
            // A failed apply leaves the stored version and channel unchanged.
            return false
        }
    }

    fun applyAsync(context: Context, done: ((Boolean) -> Unit)?) {
        val app = context.applicationContext
        EXECUTOR.execute {
            val ok = apply(app)
            // done runs on the executor thread. Exceptions it throws are swallowed.
            done?.let { try { it(ok) } catch (ignored: Throwable) {} }
        }
    }

    private fun runPendingApply(app: Context) {
        try {
            apply(app)
        } finally {
            applying.set(false)
        }
    }

    /**
     * Fetch the appropriate notification channel ID, making sure the channel exists.
     * If this is the first call, the channel version is resolved.
     */
    fun getChannelId(context: Context): String {
        val app = context.applicationContext
        return try {
            synchronized(lock) { ensureChannel(app) }
        } catch (t: Throwable) {
            logThrowable(Throwable("Notification channel $baseId: ensure failed", t))
            // Fall back to the stored version, or version 1.
            channelIdFor(storedVersion(app).takeIf { it != -1 } ?: 1)
        }
    }

    /**
     * Only records the request. On O+ the apply runs on the next getChannelId, not here.
     */
    fun requestReapply(context: Context) {
        val app = context.applicationContext
        prefs(app).edit().putBoolean(pendingKey, true).apply()
    }

    /**
     * Posts a notification without a tag. See [postNotificationTagged].
     */
    fun postNotification(context: Context, notificationId: Int, builder: NotificationCompat.Builder) {
        postNotificationTagged(context, notificationId, builder)
    }

    /**
     * Centralizes notification posting with the user's sound + vibrate preferences applied.
     *
     * A [tag] of null is a normal posting, otherwise the notification is identified by [tag] and [notificationId].
     *
     * "Posting" a notification is a best effort. If anything in here errors,
     * losing the notification is a better alternative than crashing.
     */
    fun postNotificationTagged(
        context: Context,
        notificationId: Int,
        builder: NotificationCompat.Builder,
        tag: String? = null
    ) {
        val app = context.applicationContext
        try {
            val m = notificationManager(app) ?: return
            synchronized(lock) {
                // Sets the current channel ID on the builder before posting.
                applyChannelTo(app, builder)
                // Posted inside the lock, so the channel set just above cannot be rotated away
                // before notify.
                m.notify(tag, notificationId, builder.build())
            }
        } catch (t: Throwable) {
            logThrowable(Throwable("Notification channel $baseId: post failed", t))
        }
    }

    /**
     * Prepares a [NotificationCompat.Builder] by injecting the current notification channel ID.
     * Additionally, copies the latest audio/vibration options onto the builder, only for pre-O API
     * where there are no notification channels.
     */
    fun applyChannelTo(context: Context, builder: NotificationCompat.Builder): NotificationCompat.Builder {
        return try {
            // Handles migrations and updates.
            builder.setChannelId(getChannelId(context))
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Below the first version with notification channels
                builder.setSound(NotificationSoundSettings.getSoundUri(context))
                builder.setVibrate(if (NotificationSoundSettings.isVibrationEnabled(context)) VIBRATION_PATTERN else null)
            }
            builder
        } catch (t: Throwable) {
            logThrowable(Throwable("Notification channel $baseId: prepare failed", t))
            builder
        }
    }

    enum class SystemState {
        /** Both the system and app are exactly as expected  */
        IN_SYNC,

        /**
         * User changed either sound or vibration in the system settings screen for the channel
         */
        CHANGED_IN_PHONE_SETTINGS,

        /** System has a muted channel  */
        BLOCKED,

        /**
         * This Android version does not use notification channels. No OS-level sound/vibrate settings.
         */
        NOT_APPLICABLE,
    }

    @Suppress("MagicNumber")
    fun getSystemState(context: Context): SystemState {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return SystemState.NOT_APPLICABLE
        }

        val app = context.applicationContext
        return try {
            val channel = getChannelId(app)
                .let { notificationManager(app)?.getNotificationChannel(it) }
            if (channel == null) {
                // No channel to compare against.
                SystemState.IN_SYNC
            } else {
                val soundOn = NotificationSoundSettings.isSoundEnabled(app)
                when {
                    // The user blocked the channel.
                    channel.importance == NotificationManager.IMPORTANCE_NONE -> SystemState.BLOCKED
                    // If everything expected matches, nothing interesting to tell the user
                    channel.sound == NotificationSoundSettings.getSoundUri(app) &&
                        channel.shouldVibrate() == NotificationSoundSettings.isVibrationEnabled(app) &&
                        !(soundOn && channel.importance < NotificationManager.IMPORTANCE_DEFAULT) ->
                        SystemState.IN_SYNC
                    // Channel was changed in the system settings
                    else ->
                        SystemState.CHANGED_IN_PHONE_SETTINGS
                }
            }
        } catch (ignored: Throwable) {
            // Ignore intermittent glitch
            SystemState.IN_SYNC
        }
    }

    private companion object {
        /**
         * setVibrate timings in ms alternate off and on: 0 wait, 250 buzz, 150 pause, 250 buzz.
         */
        private val VIBRATION_PATTERN: LongArray = longArrayOf(
            0L,
            250L,
            150L,
            250L
        )

        private val AUDIO_ATTRIBUTES: AudioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()

        // Shared single-thread executor for background applies.
        private val EXECUTOR: ExecutorService = Executors.newSingleThreadExecutor()
    }
}
