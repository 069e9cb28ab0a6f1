package com.ixrovel.themelibrary.notification

import android.content.Context
import android.net.Uri
import android.provider.Settings
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import com.ixrovel.themelibrary.R

/**
 * A simple set of notification tones bundled with the app.
 *
 * [PHONE_DEFAULT] maps to the phone's own default notification sound; every other
 * tone points at a `raw` resource.
 */
enum class NotificationTone(
    /** Key persisted in the shared preferences. */
    val key: String,
    /** Raw resource holding the tone, or 0 for the phone's own default. */
    @RawRes private val rawResId: Int,
    @StringRes val titleRes: Int,
    /** Optional description string (0 = none). */
    @StringRes val descriptionRes: Int = 0
) {
    /**
     * Keys are persisted, so renaming one makes stored choices fall back to defaultTone.
     * Declaration order also decides which tone fromUri matches.
     */
    PHONE_DEFAULT("phone_default", 0, R.string.tone_phone_default, R.string.tone_phone_default_desc),
    SMART_ALERT("smart_alert", R.raw.notif_smart_alert, R.string.tone_smart_alert, R.string.tone_app_default_desc),
    BATTERY_ALERT("battery_alert", R.raw.notif_battery_alert, R.string.tone_battery_alert),
    CRYSTAL_TONE("crystal_tone", R.raw.notif_crystal_tone, R.string.tone_crystal_tone),
    DIGITAL_PING("digital_ping", R.raw.notif_digital_ping, R.string.tone_digital_ping),
    POP_DELIGHT("pop_delight", R.raw.notif_pop_delight, R.string.tone_pop_delight),
    SOFT_MELODY("soft_melody", R.raw.notif_soft_melody, R.string.tone_soft_melody);

    /**
     * The actual notification sound to play for this tone; falls back to the
     * phone's default sound if the resource cannot be resolved.
     */
    fun getUri(context: Context): Uri {
        if (rawResId == 0) {
            return Settings.System.DEFAULT_NOTIFICATION_URI
        }
        return try {
            // Builds the URI from the entry name, e.g. raw/notif_smart_alert, so it does not
            // depend on the generated numeric id.
            val resourceName = context.resources.getResourceEntryName(rawResId)
            Uri.parse("android.resource://${context.packageName}/raw/$resourceName")
        } catch (e: Throwable) {
            Settings.System.DEFAULT_NOTIFICATION_URI
        }
    }

    companion object {
        /** Used when no stored tone key matches. */
        @JvmField
        val defaultTone: NotificationTone = SMART_ALERT

        /**
         * Returns null for a null or unknown key, and callers supply the fallback.
         */
        fun fromKey(key: String?): NotificationTone? =
            entries.firstOrNull { it.key == key }

        /** Matches an arbitrary tone [uri] back to one of the bundled tones. */
        fun fromUri(context: Context, uri: Uri?): NotificationTone? {
            if (uri == null) return null
            // First match wins. A tone whose resource fails to resolve yields the default URI, so
            // it matches PHONE_DEFAULT, which is declared first.
            return entries.firstOrNull { it.getUri(context) == uri }
        }
    }
}
