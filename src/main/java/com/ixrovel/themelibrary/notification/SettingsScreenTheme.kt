/*
 * Decides from the activity's theme index whether to call ThemeUtils.applyTheme, ignoring any
 * exception from the checks or the call.
 */
package com.ixrovel.themelibrary.notification

import androidx.appcompat.app.AppCompatActivity
import com.ixrovel.themelibrary.ThemeUtils

/**
 * Applies the app theme to the notification settings screen.
 */
object SettingsScreenTheme {

    @JvmStatic
    fun applyTheme(activity: AppCompatActivity) {
        try {
            // Runs when the index is outside specialThemeIds or night mode is on.
            if (!ThemeUtils.isThemeIdInArray(
                    ThemeUtils.specialThemeIds,
                    ThemeUtils.getThemeIndex(activity)
                ) || ThemeUtils.isNightMode(activity)
            ) {
                ThemeUtils.applyTheme(activity)
            }
            // Checked apart from the first test, so both can apply in one call.
            if (ThemeUtils.isApiLevelAbove24(ThemeUtils.getThemeIndex(activity))) {
                ThemeUtils.applyTheme(activity)
            }
        } catch (e: Exception) {
            // Theming failures are ignored.
        }
    }
}
