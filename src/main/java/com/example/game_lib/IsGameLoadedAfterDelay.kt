/*
 * Waits 500 ms, then switches to the main thread to show the loaded state.
 */
package com.example.game_lib

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun isGameLoadedAfterDelay(activity: GamePlayActivity) {
    kotlinx.coroutines.delay(500)
    withContext(Dispatchers.Main) { activity.showLoadedState() }
}
