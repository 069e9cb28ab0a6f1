package com.ixrovel.themelibrary.statussaver

import android.content.Context
import com.ixrovel.themelibrary.logThrowable
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Numeric status-saver settings kept in the status_settings table. Reads are answered from memory
 * (a key is read from the database once); writes update memory at once and the table on IO.
 */
object StatusSettingsStore {

    private val values = ConcurrentHashMap<String, Long>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmStatic
    fun getLong(context: Context, key: String, defaultValue: Long): Long {
        values[key]?.let { return it }
        val stored = try {
            runBlocking(Dispatchers.IO) {
                StatusFavouritesDatabase.getDatabase(context).settingsDao().findByKey(key)
            }
        } catch (e: Exception) {
            logThrowable(Throwable("StatusSettingsStore read failed", e))
            null
        }
        return stored?.also { values.putIfAbsent(key, it) } ?: defaultValue
    }

    @JvmStatic
    fun putLong(context: Context, key: String, value: Long) {
        values[key] = value
        val appContext = context.applicationContext
        scope.launch {
            try {
                StatusFavouritesDatabase.getDatabase(appContext).settingsDao().insert(StatusSettingsEntity(key, value))
            } catch (e: Exception) {
                logThrowable(Throwable("StatusSettingsStore write failed", e))
            }
        }
    }
}
