package com.example.common_player.equalizer

/**
 * Represents a preset equalizer configuration. The gains array contains five values (in millibels)
 * representing the desired gain for the frequencies {60Hz, 230Hz, 910Hz, 3.6kHz, 14kHz}.
 */
class VideoEqPreset(
    val id: String,
    val name: String,
    private val gainsMb: IntArray,
    val bassStrength: Int,
    val virtualizerStrength: Int? = null,
    val nameRes: Int = 0
) {
    /**
     * Computes the preferred level for each device band by interpolating the preset's 5-band
     * curve at each Hz and then clamping to what the device supports.
     */
    fun computeBandLevels(centerFreqsHz: IntArray, minMb: Int, maxMb: Int): IntArray {
        // One output level per device band. minMb must not exceed maxMb or coerceIn throws.
        // gainsMb is read against the five getCenterFreqsHz points, so it needs five entries.
        val out = IntArray(centerFreqsHz.size)
        for (i in centerFreqsHz.indices) {
            val gain = interpolateGain(getCenterFreqsHz(), gainsMb, centerFreqsHz[i])
            out[i] = gain.coerceIn(minMb, maxMb)
        }
        return out
    }
}
