/*
 * Top-level helpers that read and write typed values in SharedPreferences. Most use one shared
 * preferences file opened with mode 0, which is private; a separate file is named after the
 * package, and a few helpers report app info. Most functions open the file through
 * GameContextImpl's context. Several also take a Context parameter, which some only test for null,
 * some use to open the file, and getIntPref, getBooleanPref and getFloatPref read through it
 * alone. Readers check contains first and return their fallback when the key is missing or there
 * is no context. Writes use apply, which updates memory at once and writes to disk later.
 */
package com.example.base.utils

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.example.game_lib.GameContextImpl
import java.util.Calendar

/**
 * The context parameter is only tested for null. The file comes from GameContextImpl's context,
 * and nothing is written when either one is null.
 */
fun setIntPref(context: Context?, key: String?, value: Int) {
    if (context != null) {
        val sharedPref =
            GameContextImpl.appContext?.getSharedPreferences("com.music.rockes", 0)
        // Using with on a nullable editor keeps the null checks inside the block: with no context,
        // both calls do nothing.
        with(sharedPref?.edit()) {
            this?.putInt(key, value)
            this?.apply()
        }
    }
}

fun setIntPrefFromGame(key: String?, value: Int) {
    val sharedPref =
        GameContextImpl.appContext?.getSharedPreferences("com.music.rockes", 0)
    with(sharedPref?.edit()) {
        this?.putInt(key, value)
        this?.apply()
    }
}

/**
 * Writes to the preferences file named after the app's package.
 */
fun setPackageIntPref(key: String?, value: Int) {
    // Writes to a different file from the other setters, named after the package. Any exception is
    // swallowed and the value is dropped.
    try {
        val sharedPref = if (GameContextImpl.appContext != null)
            GameContextImpl.appContext
                ?.getSharedPreferences(
                    GameContextImpl.appContext!!.packageName, 0
                ) else null
        with(sharedPref?.edit()) {
            this?.putInt(key, value)
            this?.apply()
        }
    } catch (_: Exception) {
    }
}

fun setStringPref(key: String?, value: String?) {
    if (GameContextImpl.appContext != null) {
        val sharedPref =
            GameContextImpl.appContext?.getSharedPreferences("com.music.rockes", 0)
        with(sharedPref?.edit()) {
            this?.putString(key, value)
            this?.apply()
        }
    }
}

/**
 * Reads through the passed context, not GameContextImpl's. Returns 0 for a missing key or a null
 * context.
 */
fun getIntPref(context: Context?, key: String?): Int {
    if (context != null) {
        val sharedPref = context.getSharedPreferences("com.music.rockes", 0)
        if (sharedPref.contains(key)) {
            return sharedPref.getInt(key, 0)
        }
    }
    return 0
}

/**
 * The passed context only gates the call; the read goes through GameContextImpl's context.
 */
fun getIntPrefWithDefault(context: Context?, key: String?, default: Int): Int {
    if (context != null) {
        val sharedPref =
            GameContextImpl.appContext?.getSharedPreferences("com.music.rockes", 0)

        if (sharedPref != null && sharedPref.contains(key)) {
            return sharedPref.getInt(key, default)
        }
    }
    return default
}

fun getIntPrefFromGame(key: String?): Int {
    val context = GameContextImpl.appContext
    val sharedPref = context?.getSharedPreferences("com.music.rockes", 0)
    if (sharedPref != null) {
        if (sharedPref.contains(key)) {
            return sharedPref.getInt(key, 0)
        }
    }
    return 0
}

fun getIntPrefFromGameWithDefault(key: String?, default: Int): Int {
    val context = GameContextImpl.appContext
    val sharedPref = context?.getSharedPreferences("com.music.rockes", 0)
    if (sharedPref != null) {
        if (sharedPref.contains(key)) {
            return sharedPref.getInt(key, default)
        }
    }
    return default
}

/**
 * Reads from the preferences file named after the app's package; defaults to 1.
 */
fun getPackageIntPref(key: String?): Int {
    // The fallback here is 1, not 0, so a missing key, no context or any exception all return 1.
    return try {
        val appContext = GameContextImpl.appContext
        val prefs = appContext?.getSharedPreferences(appContext.packageName, 0)
        if (prefs != null && prefs.contains(key)) prefs.getInt(key, 1) else 1
    } catch (_: Exception) {
        1
    }
}

/**
 * Reads through the passed context and returns default when the key is absent.
 */
fun getBooleanPref(context: Context?, key: String?, default: Boolean): Boolean {
    if (context != null) {
        val sharedPref = context.getSharedPreferences("com.music.rockes", 0)
        if (sharedPref.contains(key)) {
            return sharedPref.getBoolean(key, default)
        }
    }
    return default
}

fun setLongPref(key: String?, value: Long?) {
    val sharedPref =
        GameContextImpl.appContext?.getSharedPreferences("com.music.rockes", 0)
    with(sharedPref?.edit()) {
        // When there is a context, value!! throws NullPointerException for a null value. Without a
        // context the editor is null, so the safe call skips this line and the argument is never
        // evaluated.
        this?.putLong(key, value!!)
        this?.apply()
    }
}

/**
 * GameContextImpl's context only gates the call. The write goes through the passed context, so a
 * null context parameter writes nothing.
 */
fun setBooleanPref(context: Context?, key: String?, value: Boolean) {
    if (GameContextImpl.appContext != null) {
        val sharedPref =
            context?.getSharedPreferences("com.music.rockes", 0)
        with(sharedPref?.edit()) {
            this?.putBoolean(key, value)
            this?.apply()
        }
    }
}

/** The same, through the app's context. */
fun setBooleanPref(key: String?, value: Boolean) = setBooleanPrefFromGame(key, value)

/**
 * Context.MODE_PRIVATE equals the 0 the other helpers pass, so this writes to the same file.
 */
fun setBooleanPrefFromGame(key: String?, value: Boolean) {
    if (GameContextImpl.appContext != null) {
        val sharedPref = GameContextImpl.appContext?.getSharedPreferences(
            "com.music.rockes", Context.MODE_PRIVATE
        )
        with(sharedPref?.edit()) {
            this?.putBoolean(key, value)
            this?.apply()
        }
    }
}

fun setFloatPref(key: String?, value: Float) {
    val sharedPref =
        GameContextImpl.appContext?.getSharedPreferences("com.music.rockes", 0)
    with(sharedPref?.edit()) {
        this?.putFloat(key, value)
        this?.apply()
    }
}

/**
 * Any exception, such as a ClassCastException when the key holds a value that is not a boolean,
 * falls back to default.
 */
fun getBooleanPrefFromGame(key: String?, default: Boolean): Boolean {
    try {
        val context = GameContextImpl.appContext
        val sharedPref = context?.getSharedPreferences(
            "com.music.rockes", Context.MODE_PRIVATE
        )
        if (sharedPref != null) {
            if (sharedPref.contains(key)) {
                return sharedPref.getBoolean(key, default)
            }
        }
    } catch (_: Exception) {
    }
    return default
}


/**
 * Returns the current wall-clock time in milliseconds since the epoch, read through Calendar.
 */
fun currentTimeMillis(): Long {
    return Calendar.getInstance().timeInMillis
}

/**
 * Returns null when the key is absent or there is no context; otherwise it returns the stored
 * string.
 */
fun getStringPref(key: String?): String? {
    val sharedPref =
        GameContextImpl.appContext?.getSharedPreferences("com.music.rockes", 0)
    if (sharedPref != null) {
        if (sharedPref.contains(key)) {
            return sharedPref.getString(key, "")
        }
    }
    return null
}

/**
 * Reads through the passed context and returns default for a missing key or a null context.
 */
fun getFloatPref(context: Context?, key: String?, default: Float): Float {
    if (context != null) {
        val sharedPref = context.getSharedPreferences("com.music.rockes", 0)
        if (sharedPref.contains(key)) {
            return sharedPref.getFloat(key, default)
        }
    }
    return default
}

/**
 * Only NameNotFoundException becomes an empty string. A null context makes the !! throw
 * NullPointerException, which reaches the caller.
 */
@Suppress("DEPRECATION")
fun getAppVersionName(): String? {
    return try {
        val packageManager = GameContextImpl.appContext!!.packageManager
        val info = packageManager.getPackageInfo(
            GameContextImpl.appContext!!.packageName,
            0
        )
        info.versionName
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        ""
    }
}

/**
 * Resolution order: an ARGB int stored under SUBTITLE_TEXT_COLOR wins. Otherwise SUBTITLE_COLOR is
 * treated as a color resource id and resolved through the context. A missing or 0 id, a null
 * context or any Throwable gives white.
 */
fun getSubtitleTextColor(context: Context?): Int {
    if (context == null) {
        return Color.WHITE
    }
    return try {
        val sharedPref = context.getSharedPreferences("com.music.rockes", 0)
        if (sharedPref.contains("SUBTITLE_TEXT_COLOR")) {
            sharedPref.getInt("SUBTITLE_TEXT_COLOR", Color.WHITE)
        } else {
            val colorRes = sharedPref.getInt("SUBTITLE_COLOR", 0)
            // Example: with neither key present, getInt returns 0 and white is chosen. An id that
            // no longer resolves makes getColor throw, and the catch also returns white.
            if (colorRes != 0) ContextCompat.getColor(context, colorRes) else Color.WHITE
        }
    } catch (_e: Throwable) {
        Color.WHITE
    }
}

private fun gamePrefs() = GameContextImpl.appContext?.getSharedPreferences("com.music.rockes", 0)

/** Same as getBooleanPref: reads through [context], default for a missing key. */
fun getBooleanPreference(context: Context?, key: String?, default: Boolean): Boolean =
    getBooleanPref(context, key, default)

/** Reads an int from the shared file; [default] when the key is missing. */
fun getIntPreference(key: String?, default: Int = 0): Int = getIntPrefFromGameWithDefault(key, default)

fun getStringPreference(key: String?): String? = getStringPref(key)

fun saveIntPreference(key: String?, value: Int) = setIntPrefFromGame(key, value)

fun putIntPreference(key: String?, value: Int) = setIntPrefFromGame(key, value)

fun putBooleanPreference(key: String?, value: Boolean) = setBooleanPrefFromGame(key, value)

fun putFloatPreference(key: String?, value: Float) = setFloatPref(key, value)

/** Reads a float from the shared file; [default] when the key is missing or holds another type. */
fun getFloatPreference(key: String?, default: Float): Float {
    val prefs = gamePrefs() ?: return default
    return try {
        if (prefs.contains(key)) prefs.getFloat(key, default) else default
    } catch (_: Exception) {
        default
    }
}

/** Reads a long from the shared file; [default] when the key is missing or holds another type. */
fun getLongPref(key: String?, default: Long): Long {
    val prefs = gamePrefs() ?: return default
    return try {
        if (prefs.contains(key)) prefs.getLong(key, default) else default
    } catch (_: Exception) {
        default
    }
}

fun setIntValue(key: String?, value: Int) = setIntPrefFromGame(key, value)

fun getIntValue(key: String?, default: Int): Int = getIntPrefFromGameWithDefault(key, default)

/**
 * Stores [value] under [key] with the type it has (String, Int, Long, Float, Boolean); any other
 * value is stored as its toString, and null removes the key.
 */
fun putSharedPreference(key: String?, value: Any?) {
    val editor = gamePrefs()?.edit() ?: return
    when (value) {
        null -> editor.remove(key)
        is String -> editor.putString(key, value)
        is Int -> editor.putInt(key, value)
        is Long -> editor.putLong(key, value)
        is Float -> editor.putFloat(key, value)
        is Boolean -> editor.putBoolean(key, value)
        else -> editor.putString(key, value.toString())
    }
    editor.apply()
}
