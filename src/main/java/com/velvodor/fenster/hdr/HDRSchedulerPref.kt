/*
 * Reads and writes HDR scheduler settings in the private hdr_scheduler_pref SharedPreferences.
 * Enum values are stored by name and read back with valueOf. Only the enabled flag is also kept in
 * the AppThemePrefrences app config map; isEnabled checks that map first and fills it from
 * preferences when the key is missing.
 */
package com.velvodor.fenster.hdr

import android.content.Context
import android.content.SharedPreferences
import com.velvodor.fenster.VideoFilter
import com.ixrovel.themelibrary.AppThemePrefrences

object HDRSchedulerPref {

    private fun getPrefs(context: Context): SharedPreferences =
        context.getSharedPreferences("hdr_scheduler_pref", Context.MODE_PRIVATE)

    fun isEnabled(context: Context): Boolean {

        // A cached value wins over preferences. It is read through its string form, so only
        // "true", in any case, gives true.
        if (AppThemePrefrences.getAppConfig().containsKey("enabled")) {
            return AppThemePrefrences.getAppConfig()["enabled"].toString().toBoolean()
        }
         val value = getPrefs(context).getBoolean("enabled", false)
        AppThemePrefrences.getAppConfig().put("enabled", value)
        return value
    }

    fun setEnabled(context: Context, enabled: Boolean) {
        AppThemePrefrences.getAppConfig().put("enabled", enabled)
        getPrefs(context).edit().putBoolean("enabled", enabled).apply()
    }

    fun getMode(context: Context): HDRSchedulerMode {
        val mode =
            getPrefs(context).getString(
                "mode",
                "LOW_BRIGHTNESS"
            )
        // valueOf throws if the stored name matches no HDRSchedulerMode constant.
        return HDRSchedulerMode.valueOf(
            mode!!
        )
    }

    fun getSchedulerFilter(context: Context): VideoFilter {
        val name = getPrefs(context)
            .getString("scheduler_filter", "HDR")

        // A stored name that matches no VideoFilter constant makes valueOf throw.
        return VideoFilter.valueOf(name!!)
    }

    fun setSchedulerFilter(context: Context, filter: VideoFilter) {
        getPrefs(context).edit()
            .putString("scheduler_filter", filter.name)
            .apply()
    }

    fun getLastUsedFilter(context: Context): VideoFilter {
        val name = getPrefs(context)
            .getString("last_used_filter", "NONE")
        return VideoFilter.valueOf(name!!)
    }

    fun setLastUsedFilter(context: Context, filter: VideoFilter) {
        getPrefs(context).edit()
            .putString("last_used_filter", filter.name)
            .apply()
    }

    fun setMode(context: Context, mode: HDRSchedulerMode) {
        getPrefs(context).edit()
            .putString("mode", mode.name)
            .apply()
    }


}
