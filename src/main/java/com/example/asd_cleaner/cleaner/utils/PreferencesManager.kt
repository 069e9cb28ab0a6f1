/*
 * Reads and writes integer settings in one private SharedPreferences file named "MyPrefs", fetched
 * from the given context on each call.
 */
package com.example.asd_cleaner.cleaner.utils

import android.content.Context
import android.content.SharedPreferences

object PreferencesManager {

    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
    }

    fun getInt(context: Context, key: String, defaultValue: Int = 0): Int {
        return getPrefs(context).getInt(key, defaultValue)


    }
    fun putInt(context: Context, key: String, value: Int) {
        // apply() updates the in-memory values at once and writes to disk in the background,
        // reporting no failure.
        getPrefs(context).edit().putInt(key, value).apply()
    }
}
