package com.example.common_player

import android.os.SystemClock
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.HDRFilterConfigData
import com.ixrovel.themelibrary.ThemeAppContextImpl

object HdrTrialTimeStore {

    // total used time in ms (or -1 if not loaded yet)
    private var trialUsedMs: Long = -1L
    /**
     * Starts at 0, so the first addition normally persists at once. The throttle uses
     * elapsedRealtime, so wall-clock changes do not affect it.
     */
    private var lastSaveElapsedMs: Long = 0L

    /**
     * Add used time.
     * Persist at most every 5 seconds.
     */
    @Synchronized
    fun addUsedMs(deltaMs: Long) {
        if (deltaMs <= 0L) return
        // getUsedMs loads the stored total first, so the delta is added to persisted usage.
        trialUsedMs = getUsedMs() + deltaMs

        val now = SystemClock.elapsedRealtime()
        if (now - lastSaveElapsedMs >= 5_000L) {
            persistUsedMs()
            lastSaveElapsedMs = now
        }
    }

    /**
     * Persist the cached usage, if it has been loaded.
     */
    @Synchronized
    fun saveIfStarted() {
        if (trialUsedMs >= 0L) persistUsedMs()
    }

    private fun persistUsedMs() {
        val ctx = ThemeAppContextImpl.appContext ?: return
        // Cache already holds total usage; store as-is.
        AppThemePrefrences.saveLong(ctx, "hdr_trial_used_ms", trialUsedMs)
    }

    /**
     * Total trial time used so far.
     */
    @Synchronized
    fun getUsedMs(): Long {
        val cached = trialUsedMs
        if (cached >= 0L) return cached

        val ctx = ThemeAppContextImpl.appContext ?: return 0L
        var used = AppThemePrefrences.readLongOrDefault(ctx, "hdr_trial_used_ms", -1L)

        // No stored usage yet: derive it from the wall-clock trial start time.
        if (used < 0L) {
            // Fallback: wall time since the trial start, floored at 0 if the clock moved back. It
            // is saved so later reads no longer depend on the clock.
            val start = AppThemePrefrences.getHdrTrialStartTime()
            used = if (start > 0L) (System.currentTimeMillis() - start).coerceAtLeast(0L) else 0L
            if (start > 0L) AppThemePrefrences.saveLong(ctx, "hdr_trial_used_ms", used)
        }

        trialUsedMs = used
        return used
    }

    /**
     * Remaining time based on config minutes.
     */
    fun getRemainingMs(config: HDRFilterConfigData?): Long {
        val limitMs = getTrialLimitMs(config)
        return (limitMs - getUsedMs()).coerceAtLeast(0L)
    }

    fun getTrialLimitMs(config: HDRFilterConfigData?): Long {
        val minutes = config?.trialTimeInMinutes ?: 0L
        if (minutes <= 0L) return 0L
        // 525,600 minutes is 365 days. Example: 30 minutes gives 1,800,000 ms. A missing, zero or
        // negative value gives 0, which leaves no remaining time.
        return minutes.coerceAtMost(525_600L) * 60_000L // cap 1 year
    }
}
