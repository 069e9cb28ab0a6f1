/*
 * Delegates to the activity's showLoadedState and does no thread switching of its own.
 */
package com.example.game_lib

private fun showLoadedStateOnMain(activity: GamePlayActivity) {
    activity.showLoadedState()
}
