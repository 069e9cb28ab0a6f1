package com.example.common_player.volume

import android.content.Context
import android.media.AudioManager
import android.media.audiofx.LoudnessEnhancer
import kotlin.math.log10
import kotlin.math.roundToInt

/**
 * Owns the player's in-app volume state (0..200%): up to 100% maps to the
 * device stream volume, above that a LoudnessEnhancer boosts the output.
 */
class PlayerVolumeController(
    context: Context,
    private val audioSessionIdProvider: () -> Int?,
) {

    interface Listener {
        fun onVolumeChanged(controller: PlayerVolumeController, fromUser: Boolean)
    }

    private val audioManager =
        context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * A fallback of 15 keeps stepPercent and the percent/level conversions from dividing by zero
     * when the reported maximum is 0 or less.
     */
    val maxVolume: Int = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        .let { if (it <= 0) 15 else it }

    var volumePercent: Float = 0f
        private set

    /** Volume to restore when unmuting. */
    private var savedVolumePercent: Float = -1f

    private var listener: Listener? = null
    private var loudnessEnhancer: LoudnessEnhancer? = null
    private var enhancerSessionId: Int? = null

    init {
        syncWithSystemVolume(notify = false)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    val isMuted: Boolean get() = volumePercent <= 0f

    /** Strictly greater than 100%; exactly 100% is not counted as boosted. */
    val isBoosted: Boolean get() = volumePercent > 100f

    /** UI step size - one device volume level, scaled. */
    val stepPercent: Float get() = 100f / maxVolume

    /** Device-level volume (0..maxVolume). */
    val streamLevel: Int
        get() = (volumePercent.coerceAtMost(100f) * maxVolume / 100f).roundToInt()

    fun setVolumePercent(value: Float, fromUser: Boolean = true) {
        applyVolume(value.coerceIn(0f, 200f), fromUser)
    }

    /** A step of the options slider (0..50) is 4 %, so 50 gives 200 %. */
    fun setLevel(level: Int) = setVolumePercent(level * 4f)

    fun decreaseVolume() {
        applyVolume((volumePercent - stepPercent).coerceAtLeast(0f), fromUser = true)
    }

    fun increaseVolume() {
        applyVolume((volumePercent + stepPercent).coerceAtMost(200f), fromUser = true)
    }

    fun toggleMute() {
        if (isMuted) {
            // If there is no saved volume, or the saved volume is 0, unmuting restores one device
            // step.
            val restored = savedVolumePercent.takeIf { it > 0f } ?: stepPercent
            savedVolumePercent = -1f
            applyVolume(restored, fromUser = true)
        } else {
            savedVolumePercent = volumePercent
            applyVolume(0f, fromUser = true)
        }
    }

    /** Read the device's current volume back. Does NOT call setStreamVolume
     *  again (no echo back to the device). Returns true if anything changed. */
    fun syncWithSystemVolume(notify: Boolean = true): Boolean {
        val system = runCatching { audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) }
            .getOrDefault(-1)
        if (system < 0) return false
        val device = (system * 100f / maxVolume)
        // While boosted with the device at its maximum, the boosted percent is kept. Otherwise
        // reading the device level would drop it back to 100%.
        val next = if (isBoosted && system >= maxVolume) volumePercent else device
        if (next == volumePercent) return false
        volumePercent = next
        updateLoudnessEnhancer(forceRecreate = false)
        if (notify) listener?.onVolumeChanged(this, fromUser = false)
        return true
    }

    /** Re-creates the LoudnessEnhancer for the current audio session. */
    fun refreshLoudness() {
        updateLoudnessEnhancer(forceRecreate = true)
    }

    fun release() {
        listener = null
        releaseEnhancer()
    }

    private fun applyVolume(newPercent: Float, fromUser: Boolean) {
        volumePercent = newPercent
        // The device volume covers up to 100%; the rest of the range is
        // handled by the LoudnessEnhancer below.
        val level = streamLevel
        // Flags of 0 change the stream without showing system volume UI. Failures are ignored, and
        // the local percent stays updated anyway.
        runCatching { audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0) }
        updateLoudnessEnhancer(forceRecreate = false)
        listener?.onVolumeChanged(this, fromUser)
    }

    private fun updateLoudnessEnhancer(forceRecreate: Boolean) {
        if (!isBoosted) {
            runCatching {
                // At 100% or below, the enhancer is disabled but kept. A later boost on the same
                // session reuses it.
                loudnessEnhancer?.takeIf { it.enabled }?.apply {
                    setTargetGain(0)
                    enabled = false
                }
            }
            return
        }
        // With no audio session, the enhancer is left untouched.
        val sessionId = audioSessionIdProvider() ?: return
        val needsNew = loudnessEnhancer == null
            || forceRecreate
            || enhancerSessionId != sessionId
        if (needsNew) {
            releaseEnhancer()
            loudnessEnhancer = runCatching { LoudnessEnhancer(sessionId) }.getOrNull()
            enhancerSessionId = sessionId
        }
        val enhancer = loudnessEnhancer ?: return
        // Gain in millibels: 2000 * log10(percent / 100), positive above 100%.
        val gain = (log10((volumePercent / 100f).toDouble()) * 2000).roundToInt()
        runCatching {
            enhancer.setTargetGain(gain)
            if (!enhancer.enabled) enhancer.enabled = true
        }.onFailure {
            // If setting the gain fails, the enhancer is disabled so no partial boost stays
            // active.
            runCatching { enhancer.enabled = false }
        }
    }

    private fun releaseEnhancer() {
        runCatching {
            loudnessEnhancer?.apply {
                enabled = false
                release()
            }
        }
        loudnessEnhancer = null
        enhancerSessionId = null
    }

    /**
     * Unlike streamLevel, this is not clamped. 200% with a maximum of 15 gives 30, which is above
     * maxVolume.
     */
    val rawStreamLevel get() = (volumePercent * maxVolume / 100f).roundToInt()

    companion object
}
