/*
 * Attaches Android Equalizer, BassBoost and Virtualizer effects to one audio session and pushes
 * the stored settings from VideoEqualizerStore into them. attachToSession runs the whole setup in
 * order: it releases the old effects, creates new ones, reads the band layout, checks support by
 * descriptor UUID, detects headphones, registers a device callback and then applies the settings.
 * Per-band levels are kept in bandLevelsMb. When the equalizer is recognized, they are written
 * shifted down so that the highest positive level becomes 0. Bass boost and virtualizer stay off
 * while headphones are connected, and the device callback re-applies them when that changes.
 * Effect calls that throw are swallowed, leaving that effect unchanged.
 */
package com.example.common_player.equalizer

import android.content.Context
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.Virtualizer
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.UUID

class VideoEqualizerController(context: Context) {
    companion object {
        private fun createUuidSet(vararg ids: String): Set<UUID> {
            return ids.map { UUID.fromString(it) }.toSet()
        }
        private val EQUALIZER_UUIDS = createUuidSet(
            "ce772f20-847d-11df-bb17-0002a5d5c51b",
            "c8e70ecd-48ca-456e-8a4f-0002a5d5c51b"
        )
        private val BASS_BOOST_UUIDS = createUuidSet(
            "8631f300-72e2-11df-b57e-0002a5d5c51b",
            "14804144-a5ee-4d24-aa88-0002a5d5c51b"
        )
        private val VIRTUALIZER_UUIDS = createUuidSet(
            "1d4033c0-8557-11df-9f2d-0002a5d5c51b",
            "d3467faa-acc7-4d34-acaf-0002a5d5c51b"
        )

        /**
         * An output of any of these types counts as headphones. While one is present, bass boost
         * and virtualizer are disabled.
         */
        private val HEADPHONE_DEVICE_TYPES = setOf(
            AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
            AudioDeviceInfo.TYPE_WIRED_HEADSET,
            AudioDeviceInfo.TYPE_BLUETOOTH_A2DP,
            AudioDeviceInfo.TYPE_BLE_HEADSET,
            AudioDeviceInfo.TYPE_USB_HEADSET
        )
    }
    private val appContext: Context = context.applicationContext
    private val audioManager: AudioManager = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    private var equalizer: Equalizer? = null
    private var bassBoost: BassBoost? = null
    private var virtualizer: Virtualizer? = null

    var sessionId: Int = 0
        private set
    /**
     * Remembers the last session on which all three effects failed, so attaching to that same id
     * again returns false at once. A successful attach resets it to 0; release does not.
     */
    private var failedSessionId: Int = 0

    var bandCenterFreqsHz: IntArray = IntArray(0)
        private set
    private var bandCount: Int = 0

    /**
     * These defaults hold until readBandLayout reads a valid device range. release does not reset
     * them.
     */
    var minLevelMb: Int = -1500
        private set
    var maxLevelMb: Int = 1500
        private set

    private var bassBoostStrength: Int = 0
    private var virtualizerStrength: Int = 0

    private var enabled: Boolean = false

    private var hasHeadphones: Boolean = false
    private var deviceCallbackRegistered: Boolean = false

    private var equalizerSupported: Boolean = false
    private var bassBoostSupported: Boolean = false
    private var virtualizerSupported: Boolean = false
    /**
     * The shift subtracted from every band on the last full write. setBandLevel compares against
     * it to decide between rewriting one band and rewriting all of them.
     */
    private var bandOffsetMb: Int = 0
    private var bandLevelsMb: IntArray = IntArray(0)

    private val deviceCallback = object : AudioDeviceCallback() {
        override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>?) {
            onHeadphoneStateChanged()
        }

        override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>?) {
            onHeadphoneStateChanged()
        }
    }

    private fun unregisterDeviceCallback() {
        if (!deviceCallbackRegistered) return
        runCatching { audioManager.unregisterAudioDeviceCallback(deviceCallback) }
        deviceCallbackRegistered = false
    }

    private fun clampBandLevel(level: Int): Int {
        return level.coerceIn(minLevelMb, maxLevelMb)
    }

    private fun detectHeadphones(): Boolean = runCatching {
        audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).any { it.type in HEADPHONE_DEVICE_TYPES }
    }.getOrDefault(false)

    private fun onHeadphoneStateChanged() {
        val currentlyHasHeadphones = detectHeadphones()
        // Re-applies only on a real change, using the strengths and enabled flag stored by the
        // last apply call.
        if (currentlyHasHeadphones == hasHeadphones) return
        hasHeadphones = currentlyHasHeadphones

        applyBassBoost(bassBoostStrength, enabled)
        applyVirtualizer(virtualizerStrength, enabled)
    }

    /**
     * Example with a recognized equalizer: levels [300, -200, 100] give an offset of 300 and are
     * written as [0, -500, -200], each clamped to the device range. When the equalizer is not
     * recognized, the offset is 0 and the levels are written unchanged. A throw stops the loop,
     * leaving the later bands as they were.
     */
    private fun applyBandLevels() {
        val eq = equalizer ?: return
        val maxBandLevel = maxBandLevel(bandLevelsMb)
        bandOffsetMb = maxBandLevel
        runCatching {
            for (i in bandLevelsMb.indices) {
                eq.setBandLevel(
                    i.toShort(),
                    clampBandLevel(bandLevelsMb[i] - maxBandLevel).toShort()
                )
            }
        }
    }

    private fun readBandLayout() {
        val eq = equalizer ?: run {
            bandCount = 0
            bandCenterFreqsHz = IntArray(0)
            return
        }
        runCatching {
            val range = eq.bandLevelRange
            // A range is accepted only if its max is above its min; otherwise the previous limits
            // are kept.
            if (range[1] > range[0]) {
                minLevelMb = range[0].toInt()
                maxLevelMb = range[1].toInt()
            }
            bandCount = eq.numberOfBands.toInt().coerceAtLeast(0)
            // Equalizer.getCenterFreq returns milliHertz, so dividing by 1000 gives Hz for preset
            // interpolation.
            bandCenterFreqsHz = IntArray(bandCount) { i ->
                (eq.getCenterFreq(i.toShort()) / 1000)
            }
        }.onFailure {
            // On failure, the equalizer is released and dropped, so isEqualizerAttached turns
            // false while bass boost and virtualizer stay attached.
            Log.w("VideoEqualizer", "Equalizer band layout unavailable", it)
            runCatching { eq.release() }
            equalizer = null
            bandCount = 0
            bandCenterFreqsHz = IntArray(0)
        }
    }

    private fun checkEffectSupport() {
        // A flag is true only when the effect exists and its descriptor UUID is in the known set.
        // A missing effect checks a null UUID, which never matches.
        equalizerSupported = runCatching { EQUALIZER_UUIDS.contains(equalizer?.descriptor?.uuid) }.getOrDefault(false)
        bassBoostSupported = runCatching { BASS_BOOST_UUIDS.contains(bassBoost?.descriptor?.uuid) }.getOrDefault(false)
        virtualizerSupported = runCatching { VIRTUALIZER_UUIDS.contains(virtualizer?.descriptor?.uuid) }.getOrDefault(false)
    }

    private fun registerDeviceCallback() {
        if (deviceCallbackRegistered) return
        // The flag is set only if registration did not throw, so a failed registration is never
        // unregistered.
        runCatching {
            audioManager.registerAudioDeviceCallback(deviceCallback, mainHandler)
            deviceCallbackRegistered = true
        }
    }

    // For a recognized equalizer, all bands are shifted down by the highest positive level.
    private fun maxBandLevel(bands: IntArray): Int {
        // Examples: [-100, 200] gives 200; [-300, -100] gives 0. Because of the coerceAtLeast(0),
        // all-negative curves are never raised.
        if (!equalizerSupported) return 0
        return bands.maxOrNull()?.coerceAtLeast(0) ?: 0
    }

    /**
     * Band levels are written only when an equalizer with bands exists. The effect settings are
     * applied regardless.
     */
    fun applySettings(s: VideoEqualizerStore.Settings) {
        val eq = equalizer
        if (eq != null && bandCount > 0) {
            bandLevelsMb = resolveBandLevels(s)
            applyBandLevels()
        }
        applyEffectSettings(s)
    }

    fun attachToSession(audioSessionId: Int): Boolean {
        if (audioSessionId == 0) return false
        // Re-attaching to the current session while any effect is alive is a no-op success.
        if (audioSessionId == sessionId && (equalizer != null || bassBoost != null || virtualizer != null)) {
            return true
        }
        if (audioSessionId == failedSessionId) return false

        // The previous session's effects and device callback are torn down before new effects are
        // created.
        release()
        sessionId = audioSessionId

        equalizer = runCatching { Equalizer(500, audioSessionId) }
            .onFailure { Log.w("VideoEqualizer", "Equalizer not available on session $sessionId", it) }
            .getOrNull()
        bassBoost = runCatching { BassBoost(10_000, audioSessionId) }
            .onFailure { Log.w("VideoEqualizer", "BassBoost not available on session $sessionId", it) }
            .getOrNull()
        virtualizer = runCatching { Virtualizer(10_000, audioSessionId) }
            .onFailure { Log.w("VideoEqualizer", "Virtualizer not available on session $sessionId", it) }
            .getOrNull()

        // A session counts as failed only when all three effects fail. A single working effect is
        // enough to continue.
        if (equalizer == null && bassBoost == null && virtualizer == null) {
            failedSessionId = audioSessionId
            Log.w("VideoEqualizer", "No audio effect could be attached to session $audioSessionId")
            return false
        }

        failedSessionId = 0
        readBandLayout()
        checkEffectSupport()
        hasHeadphones = detectHeadphones()
        registerDeviceCallback()

        // The store's equalizer hook runs before applySettings, which then writes the resolved
        // band levels.
        if (equalizer != null && bandCount > 0) {
            VideoEqualizerStore.applyToEqualizer(
                appContext,
                equalizer!!,
                bandCenterFreqsHz,
                minLevelMb,
                maxLevelMb
            )
        }

        applySettings(VideoEqualizerStore.getSettings(appContext))
        return true
    }

    /**
     * A preset wins over stored bands. Stored bands that match the device count are only clamped.
     * Otherwise they are resampled to the device count and then clamped: 5 stored bands become 10
     * on a 10-band device, and empty stored bands become all zeros.
     */
    fun resolveBandLevels(s: VideoEqualizerStore.Settings): IntArray {
        if (bandCount <= 0) return IntArray(0)
        val preset = s.preset
        return if (preset != null) {
            preset.computeBandLevels(bandCenterFreqsHz, minLevelMb, maxLevelMb)
        } else if (s.bandsMb.size == bandCount) {
            IntArray(bandCount) { i -> clampBandLevel(s.bandsMb[i]) }
        } else {
            resampleValues(s.bandsMb, bandCount).also { values ->
                values.indices.forEach { index -> values[index] = clampBandLevel(values[index]) }
            }
        }
    }

    fun isBassBoostUsable(): Boolean = bassBoostSupported && !hasHeadphones

    fun isBassBoostStrengthSupported(): Boolean {
        return try {
            bassBoost?.strengthSupported == true
        } catch (_: Throwable) {
            false
        }
    }

    fun isEqualizerAttached(): Boolean = equalizer != null && bandCount > 0

    fun isVirtualizerStrengthSupported(): Boolean {
        return try {
            virtualizer?.strengthSupported == true
        } catch (_: Throwable) {
            false
        }
    }

    fun isVirtualizerUsable(): Boolean = virtualizerSupported && !hasHeadphones

    /**
     * Only the effects, the session and the band state are reset. failedSessionId, the level
     * range, the strengths, the enabled flag and hasHeadphones survive.
     */
    fun release() {
        unregisterDeviceCallback()
        runCatching { equalizer?.release() }
        runCatching { bassBoost?.release() }
        runCatching { virtualizer?.release() }
        equalizer = null
        bassBoost = null
        virtualizer = null
        sessionId = 0
        bandCount = 0
        bandCenterFreqsHz = IntArray(0)
        bandLevelsMb = IntArray(0)
        bandOffsetMb = 0
    }

    /**
     * An out-of-range index, or a missing equalizer, is ignored. If the stored levels don't match
     * the band count, they restart as zeros.
     */
    fun setBandLevel(index: Int, levelMb: Int) {
        if (equalizer == null || index < 0 || index >= bandCount) return
        if (bandLevelsMb.size != bandCount) bandLevelsMb = IntArray(bandCount)
        bandLevelsMb[index] = clampBandLevel(levelMb)
        val newMax = maxBandLevel(bandLevelsMb)
        // Example with offset 300: setting a band to 500 raises the max, so every band is
        // rewritten. Setting it to 100 keeps the max, so only that band is written, as 100 - 300 =
        // -200.
        if (newMax != bandOffsetMb) {
            applyBandLevels()
            return
        }
        runCatching { equalizer?.setBandLevel(index.toShort(), clampBandLevel(bandLevelsMb[index] - newMax).toShort()) }
    }

    fun applyBassBoost(strength: Int, enabled: Boolean) {
        // The strength and enabled flag are stored even without an effect, so the headphone
        // callback can re-apply them later.
        bassBoostStrength = strength
        this.enabled = enabled
        val boost = bassBoost ?: return
        runCatching {
            // The return inside the inline runCatching leaves applyBassBoost after disabling the
            // effect.
            if (!boost.strengthSupported) {
                boost.setEnabled(false)
                return
            }

            val strengthValue = strength.coerceIn(0, 1000)
            boost.setStrength(strengthValue.toShort())
            // The effect runs only if it is enabled, the strength is positive and no headphones
            // are connected. A strength of 0 disables it.
            boost.setEnabled(enabled && strength > 0 && isBassBoostUsable())
        }
    }

    fun applyEffectSettings(s: VideoEqualizerStore.Settings) {
        // The equalizer's on/off state follows the same enabled flag as the other two effects.
        runCatching { equalizer?.setEnabled(s.enabled) }
        applyBassBoost(s.bassStrength, s.enabled)
        applyVirtualizer(s.virtualizerStrength, s.enabled)
    }

    /**
     * Mirrors applyBassBoost for the virtualizer: it stores the values, disables the effect when
     * strength is unsupported, clamps to 0..1000 and enables only with positive strength and no
     * headphones.
     */
    fun applyVirtualizer(strength: Int, enabled: Boolean) {
        virtualizerStrength = strength
        this.enabled = enabled
        val effect = virtualizer ?: return
        runCatching {
            if (!effect.strengthSupported) {
                effect.setEnabled(false)
                return
            }

            val strengthValue = strength.coerceIn(0, 1000)
            effect.setStrength(strengthValue.toShort())
            effect.setEnabled(enabled && strength > 0 && isVirtualizerUsable())
        }
    }
}
