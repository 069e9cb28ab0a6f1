/*
 * Keeps one cached copy of the video equalizer settings, loaded lazily from a private
 * SharedPreferences file and written back only while the remember flag is on. getSettings loads it
 * under a lock, and updateSettings, setRemember and resetSettings swap the cached copy under that
 * same lock. When no new-style preset id is stored, loading falls back to flat and keeps the
 * old-format selection aside. applyToEqualizer later uses that selection once, converting it
 * against a live Equalizer's presets and band range. The enabled flag and the bass and virtualizer
 * strengths still use the old keys.
 */
package com.example.common_player.equalizer

import android.content.Context
import android.content.SharedPreferences
import android.media.audiofx.Equalizer
import com.velvodor.fenster.activity.MyApplication

object VideoEqualizerStore {
    /**
     * The first three old keys are still read and written; KEY_PRESET_ID_OLD is only read when
     * migrating an old selection.
     */
    private const val KEY_EQ_ENABLED_OLD = "EQ_ENABLED"
    private const val KEY_BASS_STRENGTH_OLD = "music_bb_value"
    private const val KEY_VIRTUALIZER_STRENGTH_OLD = "music_vr_last_value"
    private const val KEY_PRESET_ID_OLD = "eqz_select_band"
    private const val KEY_REMEMBER_PREFERENCE = "eq_remember_preference"

    private const val KEY_PRESET_ID = "video_eq_preset_id"
    private const val KEY_BANDS_MB = "video_eq_bands_mb"

    private const val CUSTOM_PRESET_ID = "custom"

    /**
     * Volatile lets getSettings return without locking; every write happens inside
     * synchronized(this).
     */
    @Volatile
    private var cachedSettings: Settings? = null

    private data class LegacySelection(
        val selectedBand: Int,
        val customValues: IntArray?
    )

    /**
     * Set by loadSettings only when KEY_PRESET_ID is missing, and cleared by the first
     * applyToEqualizer call.
     */
    @Volatile
    private var cachedLegacySelection: LegacySelection? = null

    data class Settings(
        val enabled: Boolean = false,
        val presetId: String = VideoEqPresets.flat.id,
        val bandsMb: IntArray = IntArray(0),
        val bassStrength: Int = 0,
        val virtualizerStrength: Int = 0,
        val remember: Boolean = true
    ) {
        /**
         * Looked up on each access, so it always follows the current presetId.
         */
        val preset: VideoEqPreset?
            get() = VideoEqPresets.findById(presetId)
    }

    private fun loadSettings(app: Context): Settings {
        val prefs = getPreferences(app)

        val remember = prefs.getBoolean(KEY_REMEMBER_PREFERENCE, true)
        // With remember off, no other stored value is read, so every field keeps its default.
        if (!remember) {
            // Nếu OFF, chúng ta chỉ trả về object reset
            return Settings(remember = false)
        }

        // The stored value is inverted: 0 means enabled, and a missing key defaults to 1, so the
        // equalizer starts disabled.
        val enabled = prefs.getInt(KEY_EQ_ENABLED_OLD, 1) == 0
        val bassStrength = prefs.getInt(KEY_BASS_STRENGTH_OLD, 0).coerceIn(0, 1000)
        val virtualizerStrength = prefs.getInt(KEY_VIRTUALIZER_STRENGTH_OLD, 0).coerceIn(0, 1000)

        var presetId = prefs.getString(KEY_PRESET_ID, null)
        var bandsMb = parseBands(prefs.getString(KEY_BANDS_MB, null))

        // A missing new preset id drops any stored bands and captures the old selection for
        // applyToEqualizer to convert.
        if (presetId == null) {
            presetId = VideoEqPresets.flat.id
            bandsMb = IntArray(0)
            cachedLegacySelection = readLegacySelection(prefs)
        } else if (presetId != CUSTOM_PRESET_ID && VideoEqPresets.findById(presetId) == null) {
            presetId = VideoEqPresets.flat.id
        }

        return Settings(
            enabled = enabled,
            presetId = presetId,
            bandsMb = bandsMb,
            bassStrength = bassStrength,
            virtualizerStrength = virtualizerStrength,
            remember = remember
        )
    }

    /**
     * For example, "-300, 0,150" gives [-300, 0, 150], while any bad entry such as "1,,2" empties
     * the whole result instead of returning part of it.
     */
    private fun parseBands(csv: String?): IntArray {
        if (csv.isNullOrBlank()) return IntArray(0)
        return try {
            csv.split(',').map { it.trim().toInt() }.toIntArray()
        } catch (_: Throwable) {
            IntArray(0)
        }
    }

    private fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE)
    }

    private fun saveSettings(app: Context, settings: Settings) {
        val prefs = getPreferences(app)
        // Uses the same inverted enabled encoding as loadSettings, and joins bands with commas so
        // parseBands can read them back; apply() writes asynchronously.
        prefs
            .edit()
            .putInt(KEY_EQ_ENABLED_OLD, if (settings.enabled) 0 else 1)
            .putInt(KEY_BASS_STRENGTH_OLD, settings.bassStrength)
            .putInt(KEY_VIRTUALIZER_STRENGTH_OLD, settings.virtualizerStrength)
            .putString(KEY_PRESET_ID, settings.presetId)
            .putString(KEY_BANDS_MB, settings.bandsMb.joinToString(","))
            .putBoolean(KEY_REMEMBER_PREFERENCE, settings.remember)
            .apply()
    }

    fun getSettings(context: Context): Settings {
        cachedSettings?.let { return it }
        // Checks the cache again inside the lock so that two first callers do not both load.
        return synchronized(this) {
            cachedSettings ?: loadSettings(context.applicationContext).also { cachedSettings = it }
        }
    }

    fun isEnabled(context: Context): Boolean = getSettings(context).enabled

    /**
     * Only while remember is off does this replace the cache with defaults and return them.
     * Otherwise the cache is left unchanged and null is returned. Preferences are not written in
     * either case.
     */
    fun resetSettings(context: Context): Settings? {
        val app = context.applicationContext
        synchronized(this) {
            val remember = getSettings(app).remember
            if (!remember) {
                val defaultSettings = Settings(remember = false)
                cachedSettings = defaultSettings
                return defaultSettings
            }
        }
        return null // Trả về null nếu không cần reset
    }

    fun applyToEqualizer(context: Context, eq: Equalizer, centersHz: IntArray, minMb: Int, maxMb: Int) {
        // Reading and clearing under the lock makes the migration run at most once, even with
        // concurrent callers.
        val legacy = synchronized(this) {
            val value = cachedLegacySelection
            cachedLegacySelection = null
            value
        } ?: return

        val (presetId, bands) = resolveLegacySelection(legacy, eq, centersHz, minMb, maxMb)
        // A failed or unknown selection ends as flat with empty bands, which is persisted if
        // remember is on.
        updateSettings(context, persist = true) { current ->
            current.copy(presetId = presetId ?: VideoEqPresets.flat.id, bandsMb = bands ?: IntArray(0))
        }
    }

    private fun readLegacySelection(p: SharedPreferences): LegacySelection {
        val selectedBand = p.getInt(KEY_PRESET_ID_OLD, -1)
        // Only a selectedBand of 101 takes the custom branch, and any failure while reading the
        // values leaves them null.
        val customValues = if (selectedBand == 101) {
            try {
                MyApplication.getInstance()
                MyApplication.getCustomValues()
            } catch (_: Throwable) {
                null
            }
        } else {
            null
        }
        return LegacySelection(selectedBand, customValues)
    }

    private fun resolveLegacySelection(
        selection: LegacySelection,
        eq: Equalizer,
        centersHz: IntArray,
        minMb: Int,
        maxMb: Int
    ): Pair<String?, IntArray?> {
        return try {
            val customValues = selection.customValues
            // If every value lies in 0..100, each is taken as a percent of the range. With minMb
            // -1500 and maxMb 1500, 75 gives 75*3000/100-1500 = 750, and a missing index gives the
            // midpoint. Otherwise values are offsets above minMb, so 1200 gives -300 and a missing
            // index gives 0.
            if (selection.selectedBand == 101 && customValues != null) {
                val bands = IntArray(centersHz.size) { index ->
                    val value = if (customValues.all { it in 0..100 }) {
                        // legacy 0-100 percent
                        customValues.getOrElse(index) { 50 } * (maxMb - minMb) / 100 + minMb
                    } else {
                        // legacy offsets above minMb
                        customValues.getOrElse(index) { -minMb } + minMb
                    }
                    value.coerceIn(minMb, maxMb)
                }
                CUSTOM_PRESET_ID to bands
            } else if (selection.selectedBand >= 0 && selection.selectedBand < eq.numberOfPresets) {
                val id = selection.selectedBand.toShort()
                val name = eq.getPresetName(id)
                val preset = VideoEqPresets.findByName(name)
                if (preset != null) {
                    preset.id to runCatching { preset.computeBandLevels(centersHz, minMb, maxMb) }.getOrNull()
                } else {
                    // This switches the live equalizer to that preset, so its band levels can be
                    // read back as custom values.
                    eq.usePreset(id)
                    CUSTOM_PRESET_ID to IntArray(centersHz.size) { band ->
                        eq.getBandLevel(band.toShort()).toInt().coerceIn(minMb, maxMb)
                    }
                }
            } else {
                null to null
            }
        } catch (_: Throwable) {
            null to null
        }
    }

    /**
     * The flag is saved on its own either way, so turning it off leaves earlier stored values in
     * place; the next fresh load still returns defaults.
     */
    fun setRemember(context: Context, remember: Boolean): Settings {
        val app = context.applicationContext
        val updated = synchronized(this) {
            val current = getSettings(app)
            val updated = current.copy(remember = remember)
            cachedSettings = updated
            updated
        }

        // Lưu lựa chọn vào prefs chính
        getPreferences(app).edit().putBoolean(KEY_REMEMBER_PREFERENCE, remember).apply()

        // Nếu ON, lưu toàn bộ cài đặt hiện tại
        if (remember) {
            saveSettings(app, updated)
        }

        return updated
    }

    fun updateSettings(
        context: Context,
        persist: Boolean,
        transform: (Settings) -> Settings
    ): Settings {
        val app = context.applicationContext
        // transform runs while the lock is held, and saving happens after the lock is released.
        val updated = synchronized(this) {
            val current = getSettings(app)
            val updated = transform(current)
            cachedSettings = updated
            updated
        }
        // Nothing is saved when persist is false or remember is off; only the cache changes.
        if (persist && updated.remember) {
            saveSettings(app, updated)
        }
        return updated
    }
}
