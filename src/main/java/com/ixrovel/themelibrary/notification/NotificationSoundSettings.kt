package com.ixrovel.themelibrary.notification

import android.app.NotificationChannel
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import com.ixrovel.themelibrary.R

/**
 * Persists the user's sound / tone / vibration preferences for the app's
 * notifications.
 */
object NotificationSoundSettings {

    /**
     * Sound counts as on until a value has been stored.
     */
    @JvmStatic
    fun isSoundEnabled(context: Context): Boolean = getPrefs(context).getBoolean(KEY_SOUND_ENABLED, true)

    @JvmStatic
    fun setSoundEnabled(context: Context, enabled: Boolean) {
        getPrefs(context).edit().putBoolean(KEY_SOUND_ENABLED, enabled).apply()
    }

    /**
     * Vibration reads as on until a value is stored, while resetToDefaults stores it as off.
     */
    @JvmStatic
    fun isVibrationEnabled(context: Context): Boolean = getPrefs(context).getBoolean(KEY_VIBRATION, true)

    @JvmStatic
    fun setVibrationEnabled(context: Context, enabled: Boolean) {
        getPrefs(context).edit().putBoolean(KEY_VIBRATION, enabled).apply()
    }

    @JvmStatic
    fun getTone(context: Context): NotificationTone {
        val stored = getPrefs(context).getString(KEY_TONE, null)
        // A missing or unrecognised key falls back to defaultTone, not to PHONE_DEFAULT.
        return NotificationTone.fromKey(stored) ?: NotificationTone.defaultTone
    }

    @JvmStatic
    fun setTone(context: Context, tone: NotificationTone) {
        getPrefs(context).edit().putString(KEY_TONE, tone.key).apply()
    }

    /** The sound the channel should use, or null when sound is turned off. */
    @JvmStatic
    fun getSoundUri(context: Context): Uri? =
        if (isSoundEnabled(context)) getTone(context).getUri(context) else null

    /** Short human label for the currently selected sound. */
    @JvmStatic
    fun getSoundName(context: Context): String {
        // With sound off the label is the silent string, whatever tone is stored.
        return context.getString(if (isSoundEnabled(context)) getTone(context).titleRes else R.string.sound_silent)
    }

    /**
     * Reads the current effective sound/vibration from the real notification
     * channel — but ONLY before any choice has been saved.
     * Once a choice is saved, the saved value is kept and never overwritten
     * by what the channel currently has registered.
     */
    fun syncFromChannel(context: Context, channel: NotificationChannel) {
        // Only the tone key marks settings as saved, so setSoundEnabled or setVibrationEnabled
        // alone leave this sync active.
        if (hasStoredSettings(context)) return
        val sound = channel.sound
        // A null channel sound is stored as sound off, and a sound URI that matches no bundled
        // tone is stored as PHONE_DEFAULT.
        getPrefs(context).edit()
            .putBoolean(KEY_SOUND_ENABLED, sound != null)
            .putString(KEY_TONE, (NotificationTone.fromUri(context, sound) ?: NotificationTone.PHONE_DEFAULT).key)
            .putBoolean(KEY_VIBRATION, channel.shouldVibrate())
            .apply()
    }

    /**
     * Writes the initial defaults (sound on with the phone's default tone,
     * vibration off). No-op once a choice has been saved.
     */
    fun resetToDefaults(context: Context) {
        // This uses the same tone-key check as syncFromChannel, so whichever of the two runs first
        // decides the stored values.
        if (hasStoredSettings(context)) return
        getPrefs(context).edit()
            .putBoolean(KEY_SOUND_ENABLED, true)
            .putString(KEY_TONE, NotificationTone.PHONE_DEFAULT.key)
            .putBoolean(KEY_VIBRATION, false)
            .apply()
    }

    /** True once a tone has been stored. */
    fun hasStoredSettings(context: Context): Boolean =
        getPrefs(context).contains(KEY_TONE)

    private fun getPrefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Renaming the file or any key leaves values already saved on devices unread.
     */
    private const val PREFS_NAME = "notification_sound_settings"
    private const val KEY_SOUND_ENABLED = "sound_enabled"
    private const val KEY_TONE = "tone"
    private const val KEY_VIBRATION = "vibration_enabled"
}
