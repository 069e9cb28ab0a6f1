package com.ixrovel.music.myactivity

import com.example.game_lib.GameAppThemePrefrences
import com.ixrovel.music.videoplayer.AppPrefrences
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.ThemeUtils

/**
 * Stores the opposite of the current night-mode setting in the app and game preference stores and
 * their in-memory maps; the theme follows on the next start of the screen.
 */
internal fun toggleNightMode(fragment: MyActivity2k25Fragment) {
    val context = fragment.context ?: return
    val nightMode = ThemeUtils.isNightModeEnabled(context)
    AppPrefrences.putBoolean(context, "NIGHT_MODE", !nightMode)
    GameAppThemePrefrences.putBoolean(context, "NIGHT_MODE", !nightMode)
    GameAppThemePrefrences.getCache()["NIGHT_MODE"] = !nightMode
    AppThemePrefrences.getMap()["NIGHT_MODE"] = !nightMode
}
