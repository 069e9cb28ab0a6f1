package com.ixrovel.themelibrary.notification

import android.content.ActivityNotFoundException
import android.content.Intent
import android.media.AudioAttributes
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.databinding.ActivityNotificationSoundBinding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Settings screen for [NotificationSoundSettings]: sound on/off,
 * vibration on/off, and the notification tone picked from [NotificationTone].
 *
 * Changes are written immediately, while applying them to the system
 * notification channels is deferred to [onPause]. A banner shows when the
 * sound was changed or blocked in the phone's settings, with a shortcut to
 * open those settings.
 */
class NotificationSoundActivity : AppCompatActivity() {

    private lateinit var binding: ActivityNotificationSoundBinding

    private var currentRingtone: Ringtone? = null

    /** Channel settings changed but not yet applied to the system — flushed in [onPause]. */
    private var soundChangePending = false

    private val toneViews = LinkedHashMap<NotificationTone, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Base-theme Activity: stamp the settings screen's day/night skin ourselves.
        SettingsScreenTheme.applyTheme(this)
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationSoundBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backButton.setOnClickListener(::onBackClicked)
        binding.rowSound.setOnClickListener(::onSoundToggleClicked)
        binding.rowVibration.setOnClickListener(::onVibrationToggleClicked)
        binding.btnOpenPhoneSettings.setOnClickListener(::onOpenSettingsClicked)
        populateTones()
        // Keep the toggles hidden until the system-state read in onResume reveals them.
        binding.content.visibility = View.INVISIBLE
    }

    /**
     * Flush pending sound/vibration/tone changes to the notification channels.
     * Only the push channel reports back, so the applied settings are logged once.
     */
    override fun onPause() {
        // The preview is stopped whenever the screen is left.
        stopPreview()
        if (soundChangePending) {
            // Cleared first, so a later pause without new changes does not reapply.
            soundChangePending = false
            val sound = NotificationSoundSettings.isSoundEnabled(this)
            val vibration = NotificationSoundSettings.isVibrationEnabled(this)
            val tone = NotificationSoundSettings.getTone(this)
            for (channel in channels) {
                // Only the push channel gets a callback, so one analytics event is logged per
                // flush rather than one per channel.
                val onApplied: ((Boolean) -> Unit)? = if (channel === pushChannel)
                    { applied -> trackSettingsApplied(sound, vibration, tone, applied) }
                else null
                channel.applyAsync(applicationContext, onApplied)
            }
        }
        super.onPause()
    }

    /**
     * Re-check the phone's notification settings off the UI thread, then
     * reveal the toggles and refresh them together with the banner.
     */
    override fun onResume() {
        super.onResume()
        lifecycleScope.launch(Dispatchers.IO) {
            // Each channel's id is resolved before the push channel's state is read.
            for (channel in channels) channel.getChannelId(applicationContext)
            val state = pushChannel.getSystemState(applicationContext)
            withContext(Dispatchers.Main) {
                // The activity may have finished while the IO work ran; its views are left
                // untouched then.
                if (isFinishing || isDestroyed) return@withContext
                binding.content.visibility = View.VISIBLE
                refreshUi()
                showSystemState(state)
            }
        }
    }

    private fun populateTones() {
        val inflater = layoutInflater
        NotificationTone.entries.forEachIndexed { index, tone ->
            val row = inflater.inflate(R.layout.item_notification_tone, binding.cardTones, false)
            // The first row has no divider above it.
            row.findViewById<View>(R.id.divider)?.visibility =
                if (index == 0) View.GONE else View.VISIBLE
            row.findViewById<TextView>(R.id.tv_tone_title)?.setText(tone.titleRes)
            val desc = row.findViewById<TextView>(R.id.tv_tone_desc)
            // A descRes of 0 means the tone has no description, so that line is hidden.
            if (tone.descriptionRes != 0) desc?.setText(tone.descriptionRes) else desc?.visibility = View.GONE
            row.findViewById<View>(R.id.row_tone)?.setOnClickListener { onToneClicked(tone, it) }
            binding.cardTones.addView(row)
            // LinkedHashMap keeps rows in NotificationTone.entries order for refreshUi.
            toneViews[tone] = row
        }
    }

    private fun onBackClicked(view: View) = onBackPressed()

    /**
     * The new value is the stored setting inverted, not the switch's shown state.
     */
    private fun onSoundToggleClicked(view: View) = setSoundEnabled(!NotificationSoundSettings.isSoundEnabled(this))

    private fun onVibrationToggleClicked(view: View) = setVibrationEnabled(!NotificationSoundSettings.isVibrationEnabled(this))

    private fun onOpenSettingsClicked(view: View) = openPhoneSettings()

    private fun onToneClicked(tone: NotificationTone, view: View) = selectTone(tone)

    private fun trackSettingsApplied(sound: Boolean, vibration: Boolean, tone: NotificationTone, applied: Boolean) {
        FirebaseAnalyticsUtils.logEventWithParams(
            applicationContext, "notif_sound_settings",
            arrayOf("sound", "vibration", "tone", "applied"),
            arrayOf(sound.toString(), vibration.toString(), tone.key, applied.toString())
        )
    }

    private val channels: List<ManagedNotificationChannel> get() = AppNotificationChannels.channels

    private val pushChannel: ManagedNotificationChannel get() = AppNotificationChannels.pushChannel

    /** Request the channels be updated; actually applied in [onPause]. */
    private fun applyChannels() {
        soundChangePending = true
        // Each channel is asked to reapply; the actual system update waits for onPause or
        // openPhoneSettings.
        for (channel in channels) channel.requestReapply(this)
    }

    private fun setSoundEnabled(enabled: Boolean) {
        NotificationSoundSettings.setSoundEnabled(this, enabled)
        applyChannels()
        // A preview still playing stops once sound is turned off.
        if (!enabled) stopPreview()
        refreshUi()
        val msgRes = if (enabled) R.string.sound_turned_on else R.string.sound_turned_off
        SettingsFeedback.showToast(this, getString(msgRes))
    }

    private fun setVibrationEnabled(enabled: Boolean) {
        NotificationSoundSettings.setVibrationEnabled(this, enabled)
        applyChannels()
        refreshUi()
        if (enabled) SettingsFeedback.vibrate(this) // confirmation vibration
        val msgRes = if (enabled) R.string.vibration_turned_on else R.string.vibration_turned_off
        SettingsFeedback.showToast(this, getString(msgRes))
    }

    private fun selectTone(tone: NotificationTone) {
        NotificationSoundSettings.setTone(this, tone)
        // Picking a tone is an explicit request to hear it: turns sound on.
        NotificationSoundSettings.setSoundEnabled(this, true)
        applyChannels()
        refreshUi()
        playPreview(tone.getUri(this))
        val msg = getString(R.string.tone_selected, getString(tone.titleRes))
        SettingsFeedback.showToast(this, msg)
    }

    private fun playPreview(uri: Uri?) {
        // Only one preview plays at a time.
        stopPreview()
        try {
            // getRingtone may return null for an unplayable uri; currentRingtone is then null and
            // nothing plays.
            currentRingtone = RingtoneManager.getRingtone(applicationContext, uri)?.apply {
                audioAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
                play()
            }
        } catch (ignored: Throwable) {
            // Any failure while building or playing leaves no preview to stop.
            currentRingtone = null
        }
    }

    private fun refreshUi() {
        val soundOn = NotificationSoundSettings.isSoundEnabled(this)
        val selected = NotificationSoundSettings.getTone(this)
        binding.switchSound.isChecked = soundOn
        binding.switchVibration.isChecked = NotificationSoundSettings.isVibrationEnabled(this)
        for ((tone, row) in toneViews) {
            // No tone is marked as selected while sound is off, though the choice stays stored.
            row.findViewById<ImageView>(R.id.iv_tone_check)?.visibility =
                if (soundOn && tone == selected) View.VISIBLE else View.INVISIBLE
            // Fade the whole list when sound is off so it's obvious it has no effect.
            row.alpha = if (soundOn) 1f else 0.45f
        }
    }

    private fun showSystemState(state: ManagedNotificationChannel.SystemState) {
        val msgRes = when (state) {
            ManagedNotificationChannel.SystemState.CHANGED_IN_PHONE_SETTINGS -> R.string.sound_changed_in_phone
            ManagedNotificationChannel.SystemState.BLOCKED -> R.string.sound_blocked_in_phone
            else -> 0
        }
        // A value of 0 means no banner: the state is neither changed nor blocked.
        binding.cardPhoneState.visibility = if (msgRes != 0) View.VISIBLE else View.GONE
        if (msgRes != 0) binding.tvPhoneState.setText(msgRes)
    }

    /**
     * Opens the phone's notification settings for the push channel, falling
     * back to the app's notification settings and then its details screen.
     * Pending channel changes are applied first.
     */
    private fun openPhoneSettings() {
        // The flag is read and cleared here, before leaving for the phone settings, so the onPause
        // that follows does not queue the same changes again through applyAsync.
        val flushSoundChange = soundChangePending
        soundChangePending = false
        lifecycleScope.launch(Dispatchers.IO) {
            // Pending changes are applied synchronously on the IO thread before the settings
            // screen opens, so it shows the values just chosen.
            if (flushSoundChange) for (channel in channels) channel.apply(applicationContext)
            val channelId = pushChannel.getChannelId(applicationContext)
            withContext(Dispatchers.Main) {
                val intents = ArrayList<Intent>()
                // The channel and app notification screens need API 26 and up; the app details
                // screen is the fallback on every version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intents.add(
                        Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS")
                            .putExtra("android.provider.extra.APP_PACKAGE", packageName)
                            .putExtra("android.provider.extra.CHANNEL_ID", channelId)
                    )
                    intents.add(
                        Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                            .putExtra("android.provider.extra.APP_PACKAGE", packageName)
                    )
                }
                intents.add(
                    Intent(
                        "android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.fromParts("package", packageName, null)
                    )
                )
                // Start the first screen the device can open.
                for (intent in intents) {
                    try {
                        startActivity(intent)
                        return@withContext
                    } catch (ignored: ActivityNotFoundException) {
                    } catch (ignored: SecurityException) {
                    }
                }
            }
        }
    }

    private fun stopPreview() {
        // Stop failures are ignored; the reference is cleared either way.
        try { currentRingtone?.stop() } catch (ignored: Throwable) {}
        currentRingtone = null
    }
}
