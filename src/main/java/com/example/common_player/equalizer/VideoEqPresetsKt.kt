package com.example.common_player.equalizer

import kotlin.math.ln
import kotlin.math.roundToInt

/**
 * Center frequencies, in Hz, of the five bands at which preset gains are defined
 * (60Hz, 230Hz, 910Hz, 3.6kHz, 14kHz).
 */
private val CENTER_FREQS_HZ = intArrayOf(60, 230, 910, 3600, 14000)

/**
 * Returns the shared array itself, so callers must not modify it.
 */
fun getCenterFreqsHz(): IntArray = CENTER_FREQS_HZ

/**
 * Interpolates a gain value from a set of control points using logarithmic interpolation
 * across frequency. This helps approximate a target frequency if it falls between
 * control points. If [xsHz] or [ys] is empty the function returns zero gain.
 */
fun interpolateGain(xsHz: IntArray, ys: IntArray, hz: Int): Int {
    val n = xsHz.size
    if (n == 0 || ys.isEmpty()) return 0
    // Outside the control range the end gain is held flat, which also keeps ln away from zero or
    // negative hz. xsHz must ascend and be positive, and ys needs an entry for every point.
    if (hz <= xsHz.first()) return ys.first()
    if (hz >= xsHz.last()) return ys.last()

    val logHz = ln(hz.toDouble())
    for (i in 0 until xsHz.size - 1) {
        val logX0 = ln(xsHz[i].toDouble())
        val logX1 = ln(xsHz[i + 1].toDouble())
        if (logHz <= logX1) {
            // Example: 120 Hz lies between 60 and 230 with gains -200 and 100, so t =
            // ln2/ln(230/60) ≈ 0.516 and the result is -200 + 0.516*300 ≈ -45.
            val t = (logHz - logX0) / (logX1 - logX0)
            val interpolated = ys[i] + t * (ys[i + 1] - ys[i])
            return interpolated.roundToInt()
        }
    }
    return ys.last()
}

/**
 * Resamples [values] to exactly [count] entries by linear interpolation. If [values] is empty
 * the result is all zeros; if it has one element or [count] is one, the first value is repeated.
 */
fun resampleValues(values: IntArray, count: Int): IntArray {
    if (count <= 0) return IntArray(0)
    if (values.isEmpty()) return IntArray(count)
    // The result is a copy, so callers can change it without touching values.
    if (values.size == count) return values.copyOf()
    if (values.size == 1 || count == 1) return IntArray(count) { values[0] }
    val result = IntArray(count)
    val maxIndex = values.size - 1
    for (i in 0 until count) {
        // Example: resampling {0, 100, 200} to 5 entries gives positions 0, 0.5, 1, 1.5, 2 and
        // values 0, 50, 100, 150, 200.
        val position = i.toDouble() * maxIndex / (count - 1)
        val leftIndex = position.toInt().coerceAtMost(maxIndex)
        val rightIndex = (leftIndex + 1).coerceAtMost(maxIndex)
        val t = position - leftIndex
        val v = values[leftIndex] + t * (values[rightIndex] - values[leftIndex])
        result[i] = v.roundToInt()
    }
    return result
}
