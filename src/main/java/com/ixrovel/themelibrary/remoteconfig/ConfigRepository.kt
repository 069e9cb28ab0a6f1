/*
 * Holds the current ConfigSnapshot in an AtomicReference and answers typed lookups from it. Each
 * getter reads the reference once, so a single call never mixes two snapshots even if setSnapshot
 * swaps it concurrently. Values are stored as text and parsed on every call, and the caller's
 * fallback is returned when a key is missing or its text does not parse.
 */
package com.ixrovel.themelibrary.remoteconfig

import com.google.gson.Gson
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

/**
 * Central in-memory source of remote-config values.
 *
 * Hot-path reads are non-blocking and use the current in-memory snapshot.
 */
object ConfigRepository {
    private val snapshot = AtomicReference(ConfigSnapshot.empty())
    private val cache = ConcurrentHashMap<String, Any>()
    private val gson = Gson()

    @JvmStatic
    fun hasKey(key: String): Boolean {
        return snapshot.get().hasKey(key)
    }

    @JvmStatic
    fun getBoolean(key: String, fallback: Boolean): Boolean {
        val raw = snapshot.get().getValue(key) ?: return fallback
        // Trimming and lowercasing with Locale.US keeps the default locale's case rules out of
        // matching. For example, " YES " gives true, while "maybe" gives the fallback.
        return when (raw.trim().lowercase(Locale.US)) {
            "1", "true", "yes", "on", "y", "t" -> true
            "0", "false", "no", "off", "n", "f" -> false
            else -> fallback
        }
    }

    @JvmStatic
    fun getInt(key: String, fallback: Int): Int {
        val v = getLong(key, fallback.toLong())
        // Parsing goes through getLong, so "3000000000" parses but lies outside the Int range and
        // yields the fallback instead of a wrapped value.
        return if (v in Int.MIN_VALUE.toLong()..Int.MAX_VALUE.toLong()) v.toInt() else fallback
    }

    @JvmStatic
    fun getLong(key: String, fallback: Long): Long {
        val raw = snapshot.get().getValue(key) ?: return fallback
        return raw.trim().toLongOrNull() ?: fallback
    }

    @JvmStatic
    fun getString(key: String, fallback: String): String {
        val raw = snapshot.get().getValue(key)
        // An empty string counts as missing, so a key set to "" still returns the fallback.
        return if (raw.isNullOrEmpty()) fallback else raw
    }

    /** The raw text of [key], or "" when it has no value. */
    @JvmStatic
    fun getStringValue(key: String): String = getString(key, "")

    @JvmStatic
    fun setSnapshot(newSnapshot: ConfigSnapshot) {
        snapshot.set(newSnapshot)
        cache.clear()
    }

    @JvmStatic
    fun getRawValue(key: String): String? {
        return snapshot.get().getValue(key)
    }

    @JvmStatic
    fun getSnapshot(): ConfigSnapshot = snapshot.get()
}
