/*
 * Reads and writes string values in one private shared-preferences file named by
 * APP_SETTINGS_PREFS_FILE.
 */
package com.ixrovel.themelibrary

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences

class ThemeSharedPreferences {
    companion object {

        private const val APP_SETTINGS_PREFS_FILE = "THEME_PREFERENCE_FILE_"

        fun getPreference(context: Context, string: String): String {
            val preferences = context.getSharedPreferences(APP_SETTINGS_PREFS_FILE, Context.MODE_PRIVATE)
            // A missing key returns the empty-string default, so callers can't tell a missing
            // value from an empty one.
            return preferences.getString(string, "").toString()
        }

        fun saveCustomThemeImagePath(activity: Activity, imagePath: String) {
            val sharedPreferences: SharedPreferences? = activity.getSharedPreferences(
                APP_SETTINGS_PREFS_FILE, Context.MODE_PRIVATE)

            sharedPreferences?.let { preferences ->
                val editor = preferences.edit()
                editor.putString("CUSTOM_THEME_IAMGE_PATH", imagePath)
                // apply() writes in the background; reading the path back with getPreference needs
                // the exact key CUSTOM_THEME_IAMGE_PATH.
                editor.apply()
            }
        }
    }
}
