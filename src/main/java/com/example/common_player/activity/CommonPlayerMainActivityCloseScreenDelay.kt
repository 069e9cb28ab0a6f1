/*
 * Waits 100 milliseconds, then forwards the captured ad-showing flag to the activity, tagged as a
 * back press.
 */
package com.example.common_player.activity

import kotlinx.coroutines.delay

internal class CommonPlayerMainActivityCloseScreenDelay(
    private val activity: CommonPlayerMainActivity,
    private val adShowing: Boolean,
) {

    suspend operator fun invoke() {
        delay(100)
        activity.forwardAdState(adShowing, "back_press")
    }
}
