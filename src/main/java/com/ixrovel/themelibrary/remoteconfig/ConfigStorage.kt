/*
 * Persists one snapshot as a JSON string in a private SharedPreferences file, and tracks whether
 * the first session has completed. load never throws and returns the empty snapshot on any
 * failure, while save silently drops errors. Writes use apply, so they reach disk asynchronously.
 */
package com.ixrovel.themelibrary.remoteconfig

import android.content.Context
import android.content.SharedPreferences

object ConfigStorage {
    @JvmStatic
    fun isFirstSession(context: Context): Boolean =
        !getPrefs(context).getBoolean("first_session_rc_completed", false)

    @JvmStatic
    fun markFirstSessionCompleted(context: Context) {
        getPrefs(context).edit().putBoolean("first_session_rc_completed", true).apply()
    }

    private fun getPrefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(
            "remote_config_repository_v1",
            Context.MODE_PRIVATE
        )

    @JvmStatic
    fun load(context: Context): ConfigSnapshot {
        return try {
            val json = getPrefs(context)
                .getString("last_known_good_snapshot", null)
            ConfigSnapshot.fromJson(json)
        } catch (_: Throwable) {
            ConfigSnapshot.empty()
        }
    }

    @JvmStatic
    fun save(context: Context, snapshot: ConfigSnapshot) {
        try {
            getPrefs(context)
                .edit()
                .putString("last_known_good_snapshot", snapshot.toJson())
                .apply()
        } catch (_: Throwable) {
            // Safe no-op.
        }
    }
}
