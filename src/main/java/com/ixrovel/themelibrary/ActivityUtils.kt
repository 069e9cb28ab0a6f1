package com.ixrovel.themelibrary

import android.app.Activity
import android.content.Context
import android.util.Patterns

/** Small helpers of the home screen: activity checks, string preferences and URL checks. */
object ActivityUtils {
    @JvmStatic
    fun isActivityAlive(activity: Activity?): Boolean = ThemeUtils.isActivityAlive(activity)

    @JvmStatic
    fun getStringPref(context: Context?, key: String): String? =
        context?.let { AppThemePrefrences.getString(it, key, null) }

    @JvmStatic
    fun putStringPref(context: Context?, key: String, value: String?) {
        context?.let { AppThemePrefrences.putString(it, key, value) }
    }

    /** A web address the stream screen can open (http/https or a bare domain). */
    @JvmStatic
    fun isValidUrl(url: String?): Boolean = !url.isNullOrBlank() && Patterns.WEB_URL.matcher(url.trim()).matches()
}
