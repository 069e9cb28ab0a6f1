/*
 * Stores battery-saver settings in the private battery_saver_pref SharedPreferences file: an
 * on/off flag that defaults to false and a saved VideoFilter name.
 */
package com.example.common_player.hdr

import android.content.Context
import android.content.SharedPreferences


import com.velvodor.fenster.VideoFilter

object BatterySaverPref {

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("battery_saver_pref", Context.MODE_PRIVATE)

    fun isEnabled(context: Context): Boolean {
        return prefs(context).getBoolean("enabled", false)
    }

    fun setEnabled(context: Context, enabled: Boolean) {
        prefs(context).edit().putBoolean("enabled", enabled).apply()
    }

    fun getSavedFilter(context: Context): VideoFilter {
        val name = prefs(context)
            .getString("battery_filter", "BATTERY_SAVER")
        // The name defaults to BATTERY_SAVER; valueOf throws IllegalArgumentException when the
        // stored name is not a VideoFilter constant.
        return VideoFilter.valueOf(name!!)
    }
}
