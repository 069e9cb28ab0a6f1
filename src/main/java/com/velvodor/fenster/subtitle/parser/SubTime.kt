/*
 * Converts subtitle time fields to milliseconds; parseTimestamp returns -1 for any text it cannot
 * read, and callers test for >= 0.
 */
package com.velvodor.fenster.subtitle.parser

/** Time-value helpers shared by the subtitle parsers. */
internal object SubTime {
    private fun parseSeconds(s: String): Long = Math.round(s.trim().toDouble() * 1_000)

    /** Converts a fractional seconds field to milliseconds, e.g. `47` -> `0.47` s -> 470 ms. */
    fun parseFraction(digits: String?): Long {
        if (digits.isNullOrEmpty()) return 0
        return Math.round("0.$digits".toDouble() * 1_000)
    }

    fun parseTimestamp(raw: String?): Long {
        if (raw == null) return -1
        // Comma becomes a dot, so "02,500" and "02.500" both give 2500 ms.
        val s = raw.trim().replace(',', '.')
        if (s.isEmpty()) return -1
        val parts = s.split(*charArrayOf())
        return try {
            // Three fields read as hours, minutes, seconds, two as minutes, seconds; other counts
            // give -1.
            when (parts.size) {
                3 -> parts[0].trim().toLong() * 3_600_000 + parts[1].trim().toLong() * 60_000 +
                        parseSeconds(parts[2])
                2 -> parts[0].trim().toLong() * 60_000 + parseSeconds(parts[1])
                else -> -1
            }
        } catch (e: NumberFormatException) {
            -1
        }
    }
}
