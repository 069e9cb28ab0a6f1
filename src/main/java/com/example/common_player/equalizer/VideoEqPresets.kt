/*
 * Holds a fixed catalog of seven equalizer presets and exposes it as a list, as one accessor per
 * preset, and through two lookups. Lookup by id is an exact match. Lookup by name ignores spaces
 * and case, so "bass boost" and "BassBoost" both resolve to the Bass Boost preset. Only FLAT sets
 * a virtualizer strength (0); the others leave it null. Only BASS_BOOST has a nonzero bass
 * strength.
 */
package com.example.common_player.equalizer

import com.ixrovel.themelibrary.R
import java.util.Locale

object VideoEqPresets {
    private val FLAT = VideoEqPreset("flat", "Flat", intArrayOf(0, 0, 0, 0, 0), bassStrength = 0, virtualizerStrength = 0, nameRes = R.string.flat)
    private val POP = VideoEqPreset("pop", "Pop", intArrayOf(-200, 100, 250, 100, -200), bassStrength = 0, nameRes = R.string.eq_preset_pop)
    private val ROCK = VideoEqPreset("rock", "Rock", intArrayOf(350, 200, -200, 250, 450), bassStrength = 0, nameRes = R.string.eq_preset_rock)
    private val CLASSICAL = VideoEqPreset("classical", "Classical", intArrayOf(250, 100, -100, 100, 200), bassStrength = 0, nameRes = R.string.eq_preset_classical)
    private val JAZZ = VideoEqPreset("jazz", "Jazz", intArrayOf(100, 250, -200, 100, 250), bassStrength = 0, nameRes = R.string.eq_preset_jazz)
    private val BASS_BOOST = VideoEqPreset("bass_boost", "Bass Boost", intArrayOf(600, 450, 0, 0, 0), bassStrength = 300, nameRes = R.string.eq_preset_bass_boost)
    private val HEAVY_METAL = VideoEqPreset("heavy_metal", "Heavy Metal", intArrayOf(-200, 100, 350, 0, -300), bassStrength = 0, nameRes = R.string.eq_preset_heavy_metal)

    /**
     * The order of this list is the order `presets` returns, and it is the order both lookups
     * scan, returning the first match.
     */
    private val PRESETS = listOf(FLAT, POP, ROCK, CLASSICAL, JAZZ, BASS_BOOST, HEAVY_METAL)

    val presets: List<VideoEqPreset>
        get() = PRESETS

    val flat: VideoEqPreset
        get() = FLAT

    val pop: VideoEqPreset
        get() = POP

    val rock: VideoEqPreset
        get() = ROCK

    val classical: VideoEqPreset
        get() = CLASSICAL

    val jazz: VideoEqPreset
        get() = JAZZ

    val bassBoost: VideoEqPreset
        get() = BASS_BOOST

    val heavyMetal: VideoEqPreset
        get() = HEAVY_METAL

    /**
     * A null id matches nothing, because every preset id is a non-null literal.
     */
    fun findById(id: String?): VideoEqPreset? = PRESETS.firstOrNull { it.id == id }

    fun findByName(name: String?): VideoEqPreset? {
        if (name == null) return null
        // Both sides are normalized the same way: "Heavy Metal" becomes "heavymetal", so the input
        // "HEAVY metal" matches it. An empty or unknown name falls through to null.
        val normalized = name.replace(" ", "").lowercase(Locale.ROOT)
        for (preset in PRESETS) {
            val presetName = preset.name.replace(" ", "").lowercase(Locale.ROOT)
            if (presetName == normalized) return preset
        }
        return null
    }
}
