/*
 * Builds the equalizer sheet from stored settings, the reused VideoEqualizerController and the
 * music stream volume, then shows it. The controller is attached to the player's audio session and
 * given the stored settings before the sheet's starting state is read from both. Most listener
 * callbacks go through save, which updates the store and reapplies the result to the controller.
 * Band drags reach only the controller until a commit, and volume changes go to AudioManager.
 */
package com.example.common_player.activity

import android.media.AudioManager
import android.view.KeyEvent
import com.example.common_player.EqualizerSheet
import com.example.common_player.equalizer.VideoEqPresets
import com.example.common_player.equalizer.VideoEqualizerController
import com.example.common_player.equalizer.VideoEqualizerStore

/**
 * Opens the equalizer sheet on the current player's audio session. Its changes go straight to the
 * session's effects and into VideoEqualizerStore.
 */
fun CommonPlayerMainActivity.showEqualizerSheet() {
    // Without a player listener there is no audio session, so no sheet opens.
    val player = playerListener ?: return
    // The controller is created once and kept in equalizerController, so later openings reuse it.
    val controller = equalizerController ?: VideoEqualizerController(this).also { equalizerController = it }
    controller.attachToSession(player.getAudioSessionId())
    val settings = VideoEqualizerStore.getSettings(this)
    controller.applySettings(settings)
    val audioManager = getSystemService(android.content.Context.AUDIO_SERVICE) as AudioManager
    // The floor of 1 keeps the percent division from dividing by zero; with a max of 15 and a
    // volume of 9, the percent is 900 / 15 = 60.
    val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC).coerceAtLeast(1)
    val volumePercent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / maxVolume
    val state = EqualizerSheet.State(
        enabled = settings.enabled,
        presetId = settings.presetId,
        bandsMb = controller.resolveBandLevels(settings),
        bassStrength = settings.bassStrength,
        virtualizerStrength = settings.virtualizerStrength,
        remember = settings.remember,
        centerFreqsHz = controller.bandCenterFreqsHz,
        minLevelMb = controller.minLevelMb,
        maxLevelMb = controller.maxLevelMb,
        equalizerAvailable = controller.isEqualizerAttached(),
        bassAvailable = controller.isBassBoostStrengthSupported(),
        virtualizerAvailable = controller.isVirtualizerStrengthSupported(),
        virtualizerNeedsHeadphones = !controller.isVirtualizerUsable(),
        bassNeedsHeadphones = !controller.isBassBoostUsable(),
        volumePercent = volumePercent,
        volumeLabel = "$volumePercent%",
        volumeMuted = volumePercent == 0
    )
    // A one-slot array lets the listener reach the sheet, which can only be built after the
    // listener exists.
    val sheet = arrayOfNulls<EqualizerSheet>(1)
    val listener = object : EqualizerSheet.Listener {
        private fun save(transform: (VideoEqualizerStore.Settings) -> VideoEqualizerStore.Settings) {
            controller.applySettings(VideoEqualizerStore.updateSettings(this@showEqualizerSheet, true, transform))
        }

        override fun onEnabledChanged(enabled: Boolean) = save { it.copy(enabled = enabled) }

        override fun onPresetChanged(state: EqualizerSheet.State) {
            val preset = VideoEqPresets.findById(state.presetId)
            // The sheet's bands are copied so later edits to its array don't alter saved settings;
            // an unknown preset id keeps the current bass strength.
            save { it.copy(presetId = state.presetId, bandsMb = state.bandsMb.copyOf(), bassStrength = preset?.bassStrength ?: it.bassStrength) }
        }

        override fun onRememberChanged(remember: Boolean) {
            VideoEqualizerStore.setRemember(this@showEqualizerSheet, remember)
        }

        // Live band moves skip the store, and onStateCommitted saves them.
        override fun onBandChanged(index: Int, levelMb: Int) = controller.setBandLevel(index, levelMb)

        override fun onStateCommitted(state: EqualizerSheet.State) =
            save { it.copy(presetId = state.presetId, bandsMb = state.bandsMb.copyOf()) }

        override fun onBassChanged(strength: Int) = save { it.copy(bassStrength = strength) }

        override fun onVirtualizerChanged(strength: Int) = save { it.copy(virtualizerStrength = strength) }

        override fun onVolumeChanged(percent: Int) {
            // Integer math rounds down: 50% of a max of 15 gives 750 / 100 = 7 steps.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, percent * maxVolume / 100, 0)
            sheet[0]?.setVolume(percent, "$percent%", percent == 0)
        }

        override fun onMuteToggled() {
            // True when the stream is audible, so this toggle silences it; a silent stream is
            // raised to half the max, such as 7 of 15, and the percent is read back afterwards.
            val muted = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, if (muted) 0 else maxVolume / 2, 0)
            val percent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / maxVolume
            sheet[0]?.setVolume(percent, "$percent%", muted)
        }

        override fun onVolumeKey(event: KeyEvent): Boolean = false
    }
    sheet[0] = EqualizerSheet(this, state, listener)
    sheet[0]?.showForCurrentOrientation()
}
