/*
 * Wraps one private SharedPreferences file named app_preferences with synchronous getters and
 * setters for strings, longs, ints and booleans. Every write uses commit, so it blocks until the
 * value is stored and returns whether that succeeded. Only booleans pass through the in-memory
 * map. A read fills the map on a miss, and putBoolean updates it before writing, so later reads of
 * that key skip the file. Once a key is cached, getBoolean does not see writes made to the file
 * outside putBoolean.
 */
package com.zenlalin.core_pulgin.core.utils

import android.content.Context
import android.content.SharedPreferences

object AppPreferencesUtils {
    // In-memory cache of boolean preferences, created on first use
    private val cache: HashMap<String, Any> by lazy {
        createCache()
    }

    private fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
    }

    private fun createCache(): HashMap<String, Any> {
        return hashMapOf()
    }

    fun putString(key: String, value: String, context: Context): Boolean {
        return getPreferences(context).edit().putString(key, value).commit()
    }

    fun getString(key: String, context: Context): String {
        // A missing key and a stored null both come back as an empty string.
        return getPreferences(context).getString(key, "") ?: ""
    }

    fun putLong(key: String, value: Long, context: Context): Boolean {
        return getPreferences(context).edit().putLong(key, value).commit()
    }

    @Suppress("UNCHECKED_CAST")
    fun getBoolean(key: String, context: Context): Boolean {
        val preferences = getPreferences(context)
        return if (cache.containsKey(key)) {
            cache[key] as Boolean
        } else {
            preferences.getBoolean(key, false).also {
                cache[key] = it
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getBooleanOrDefault(key: String, defaultValue: Boolean, context: Context): Boolean {
        val preferences = getPreferences(context)
        // Once a key is cached, defaultValue is ignored. For example, a first call with default
        // true on a missing key caches true, so a later getBoolean for that key returns true
        // instead of false.
        return if (cache.containsKey(key)) {
            cache[key] as Boolean
        } else {
            preferences.getBoolean(key, defaultValue).also {
                cache[key] = it
            }
        }
    }

    fun putBoolean(key: String, value: Boolean, context: Context): Boolean {
        val preferences = getPreferences(context)
        cache[key] = value
        return preferences.edit().putBoolean(key, value).commit()
    }

    fun getLongOrDefault(key: String, defaultValue: Long, context: Context): Long {
        return getPreferences(context).getLong(key, defaultValue)
    }

    fun getLong(key: String, context: Context): Long {
        return getPreferences(context).getLong(key, 0)
    }

    fun getLong(key: String, defaultValue: Long, context: Context): Long = getLongOrDefault(key, defaultValue, context)

    fun putBoolean2(key: String, value: Boolean, context: Context?): Boolean {
        // With a null context this returns false and touches neither the cache nor the file.
        return context != null && putBoolean(key, value, context)
    }

    fun saveInt(key: String, value: Int, context: Context): Boolean = putInt(key, value, context)

    fun putInt(key: String, value: Int, context: Context): Boolean {
        return getPreferences(context).edit().putInt(key, value).commit()
    }

    fun getInt(key: String, context: Context): Int {
        return getPreferences(context).getInt(key, 0)
    }
}
