/*
 * Names the MP3 converter preference keys and forwards reads and writes to AppThemePrefrences.
 * Reads use fixed defaults, 0 for longs and null for strings.
 */
package com.ixrovel.themelibrary

import android.content.Context

/** Counters of the MP3 converter, in the app's preference store. */
object PrefsUtils {
    const val CONVERT_COUNT = "MP3_CONVERT_COUNT"
    const val LAST_SHOWN_TIME = "MP3_CONVERT_DIALOG_LAST_SHOWN"

    /**
     * Passes 0 as the default, so the caller gets no choice of fallback.
     */
    @JvmStatic
    fun getPrefLong(context: Context, key: String): Long = AppThemePrefrences.getLong(context, key, 0L)

    @JvmStatic
    fun getString(context: Context, key: String): String? = AppThemePrefrences.getString(context, key, null)

    /**
     * Stores through saveString, while PrefsHelper.putString uses putString.
     */
    @JvmStatic
    fun saveString(context: Context, key: String, value: String?) = AppThemePrefrences.saveString(context, key, value)

    @JvmStatic
    fun setPrefLong(context: Context, key: String, value: Long) = AppThemePrefrences.putLong(context, key, value)
}
