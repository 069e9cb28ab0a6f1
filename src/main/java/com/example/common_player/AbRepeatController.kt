package com.example.common_player

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Manages the AB repeat loop: when playback passes [loopEnd] it's seeked
 * back to [loopStart]. A 100 ms tick drives the loop.
 */
class AbRepeatController(
    private val positionProvider: () -> Long?,
    private val seekTo: (Long) -> Unit,
    private val resume: () -> Unit
) {
    /**
     * The tick runs on the main thread, so positionProvider, seekTo and resume are called there.
     */
    private val handler = Handler(Looper.getMainLooper())
    var loopStart: Long = -1L
        private set
    var loopEnd: Long = -1L
        private set

    private var lastSeekTime = 0L

    fun setRange(start: Long, end: Long) {
        // Removes any pending tick first, so repeated calls keep a single tick chain. An invalid
        // range leaves the controller cleared.
        clearRange()
        if (start < 0 || end <= start) return
        loopStart = start
        loopEnd = end
        // Resetting the time lets the first tick past loopEnd seek at once.
        lastSeekTime = 0L
        handler.postDelayed(tick, TICK_MS)
    }

    fun clearRange() {
        handler.removeCallbacks(tick)
        loopStart = -1L
        loopEnd = -1L
    }

    fun isRangeActive(): Boolean {
        return loopStart >= 0 && loopEnd > loopStart
    }

    /**
     * Drop the player back to [loopStart] and resume playback.
     * Returns false if no A-B range is set or the seek fails.
     */
    fun seekToLoopStart(): Boolean {
        if (!isRangeActive()) return false
        return try {
            // Set before seeking, so the tick will not seek again for the next 400 ms.
            lastSeekTime = SystemClock.uptimeMillis()
            seekTo(loopStart)
            resume()
            true
        } catch (e: Throwable) {
            false
        }
    }

    private val tick: Runnable = object : Runnable {
        override fun run() {
            // Returning without reposting ends the tick chain after clearRange.
            if (!isRangeActive()) return
            try {
                val now = SystemClock.uptimeMillis()
                val pos = positionProvider()
                // The throttle stops repeated seeks while the position still reads at or past
                // loopEnd right after a seek. The tick only seeks and never calls resume.
                if (pos != null && pos >= loopEnd && now - lastSeekTime > SEEK_THROTTLE_MS) {
                    lastSeekTime = now
                    seekTo(loopStart)
                }
            } catch (e: Throwable) {
                // Ignore errors and keep ticking.
            }
            // Reposted even after an error, so the loop keeps running until the range is cleared.
            handler.postDelayed(this, TICK_MS)
        }
    }

    companion object {
        private const val TICK_MS = 100L
        private const val SEEK_THROTTLE_MS = 400L
    }
}
