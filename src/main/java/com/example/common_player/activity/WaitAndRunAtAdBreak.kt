/*
 * Suspends until the screen is resumed and no game is running, then fires the ad break.
 */
package com.example.common_player.activity

import androidx.lifecycle.Lifecycle
import com.example.game_lib.GameThemeUtils
import kotlinx.coroutines.delay
import java.util.concurrent.atomic.AtomicBoolean

// Polls until the activity is resumed and no game is in progress, then runs the ad break.
internal suspend fun CommonPlayerMainActivity.waitAndRunAtAdBreak(
    adDismissed: AtomicBoolean,
    onAdBreak: () -> Unit
) {
    // The first check comes after 5 s, then one every 2 s; if the screen resumes at 6 s, the break
    // runs at 7 s.
    delay(5_000)
    // Once adDismissed is true the loop exits without firing, and the break keeps onAdBreak to one
    // call.
    while (!adDismissed.get()) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) && !GameThemeUtils.isGameInProgress) {
            onAdBreak()
            break
        } else delay(2_000)
    }
}
