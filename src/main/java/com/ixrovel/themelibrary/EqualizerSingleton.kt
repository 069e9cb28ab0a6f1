/*
 * Holds one BassBoost, Virtualizer and Equalizer bound to the audio session of the player passed
 * most recently. Each getter first calls useSession, which releases all three effects when the
 * player's session id differs from the stored one. It then creates the requested effect on first
 * use at priority 0 and caches it. Every method synchronizes on the object, so the session check
 * and the creation cannot interleave between threads.
 */
package com.ixrovel.themelibrary

import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.Virtualizer
import android.util.Log
import androidx.media3.exoplayer.ExoPlayer

/**
 * Audio effects of the music player's ExoPlayer session, created once per audio session and
 * shared by the equalizer screen. A new session releases the effects of the previous one.
 * Getters return null when the device cannot create the effect.
 */
object EqualizerSingleton {
    private const val TAG = "EqualizerSingleton"
    /**
     * -1 means no session has been used yet, and release puts it back.
     */
    private var sessionId = -1
    private var bassBoost: BassBoost? = null
    private var virtualizer: Virtualizer? = null
    private var equalizer: Equalizer? = null

    @Synchronized
    private fun useSession(player: ExoPlayer) {
        val id = player.audioSessionId
        // Example: with 17 stored and a player now reporting 23, all cached effects are dropped
        // before any is rebuilt on session 23.
        if (id != sessionId) {
            release()
            sessionId = id
        }
    }

    @JvmStatic
    @Synchronized
    fun getBassBoost(player: ExoPlayer?): BassBoost? {
        if (player == null) return null
        useSession(player)
        // A device without the effect throws here. The failure is logged and the field stays null,
        // so the next call tries again.
        if (bassBoost == null) bassBoost = runCatching { BassBoost(0, sessionId) }.onFailure { Log.w(TAG, it) }.getOrNull()
        return bassBoost
    }

    @JvmStatic
    @Synchronized
    fun getVirtualizer(player: ExoPlayer?): Virtualizer? {
        if (player == null) return null
        useSession(player)
        if (virtualizer == null) virtualizer = runCatching { Virtualizer(0, sessionId) }.onFailure { Log.w(TAG, it) }.getOrNull()
        return virtualizer
    }

    @JvmStatic
    @Synchronized
    fun getEqualizer(player: ExoPlayer?): Equalizer? {
        if (player == null) return null
        useSession(player)
        if (equalizer == null) equalizer = runCatching { Equalizer(0, sessionId) }.onFailure { Log.w(TAG, it) }.getOrNull()
        return equalizer
    }

    @JvmStatic
    @Synchronized
    fun release() {
        // Each release is wrapped separately, so one failing effect does not stop the others from
        // being released.
        runCatching { bassBoost?.release() }
        runCatching { virtualizer?.release() }
        runCatching { equalizer?.release() }
        bassBoost = null
        virtualizer = null
        equalizer = null
        sessionId = -1
    }
}
