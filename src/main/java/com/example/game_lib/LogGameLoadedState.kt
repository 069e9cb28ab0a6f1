/*
 * Logs both more-games flags. When more games are enabled outside the more-games orientation, it
 * sets the folder name to caesarShift of "folderName_gameVersion" with 17.
 */
package com.example.game_lib

import android.util.Log

private fun logGameLoadedState(activity: GamePlayActivity) {
    Log.d("gameoffline", "isGameLoaded:Io ${activity.isMoreGameEnabled()} ${!activity.isOrientationMoreGame()}")

    if (activity.isMoreGameEnabled() && !activity.isOrientationMoreGame()) {
        val testValue = caesarShift("${activity.getFolderName()}_${activity.getGameVersion()}",17)
        activity.setFolderName(testValue)
    }
}
