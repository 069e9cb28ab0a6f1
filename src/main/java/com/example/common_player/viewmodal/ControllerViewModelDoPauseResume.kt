/*
 * Suspends for 100 ms without blocking, then runs the given action.
 */
package com.example.common_player.viewmodal

import kotlinx.coroutines.delay

suspend fun doPauseResumeAfterDelay(action: () -> Unit) {
    delay(100)
    action()
}
