/*
 * Loops until its coroutine is cancelled, crediting PlayerAdFrequency each second with the real
 * time elapsed while ads are enabled and controls can be shown.
 */
package com.example.common_player.activity

import android.os.SystemClock
import com.example.common_player.adfrequency.PlayerAdFrequency
import kotlinx.coroutines.delay

// Adds the elapsed playback time to the ad frequency counter once a second.
class StartPlaybackClock(private val activity: CommonPlayerMainActivity) {

    suspend fun run() {
        var lastTime = SystemClock.elapsedRealtime()
        delay(1000)
        while (true) {
            val now = SystemClock.elapsedRealtime()
            if (PlayerAdFrequency.isEnabled() && activity.canShowControls()) {
                PlayerAdFrequency.addPlaybackTime(now - lastTime)
            }
            // lastTime advances even when nothing is added, so skipped intervals are never
            // credited later. A 1003 ms gap adds 1003, not 1000.
            lastTime = now
            delay(1000)
        }
    }
}
