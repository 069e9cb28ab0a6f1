/*
 * Picks a charset for raw subtitle bytes and decodes them to text with unified newlines.
 * detectCharsetForLocale runs a fixed cascade and stops at the first hit: byte-order marks, a
 * zero-byte UTF-16 test, strict UTF-8, a declared encoding near the top, ByteStats-driven
 * single-byte and then double-byte guesses, a Turkish check, and finally windows-1252. Each step
 * returns the charset with the count of leading bytes to skip, which is nonzero only for a
 * byte-order mark. ByteStats is built once and shared by both statistical detectors.
 */
package com.velvodor.fenster.subtitle.parser

import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.nio.charset.CodingErrorAction
import java.nio.charset.StandardCharsets
import java.util.Locale

object SubtitleCharset {
    /**
     * Takes the name after encoding= or charset=, quoted or not, so XML declarations and HTML meta
     * tags both match.
     */
    private val charsetPattern =
        Regex("""(?:encoding|charset)\s*=\s*["']?([A-Za-z0-9._:-]+)""", RegexOption.IGNORE_CASE)

    // Latin-1 names are mapped to its windows-1252 superset.
    private fun charsetForName(name: String): Charset? = try {
        when {
            name.equals("ISO-8859-1", ignoreCase = true) || name.equals("latin1", ignoreCase = true) -> {
                Charset.forName("windows-1252")
            }
            else -> Charset.forName(name)
        }
    } catch (_: Throwable) {
        null
    }

    private val fallbackCharsetLazy = lazy {
        charsetForName("windows-1252") ?: StandardCharsets.ISO_8859_1
    }
    private val fallbackCharset: Charset get() = fallbackCharsetLazy.value

    private fun unsignedByteAt(data: ByteArray, i: Int): Int =
        (data[i].toInt() and 0xFF)

    /**
     * Holds per-value counts of bytes at or above 0x80 from one pass; the derived sums are fixed
     * at construction, so new data needs a new instance.
     */
    class ByteStats private constructor(
        private val histogram: IntArray,
        val highByteCount: Int,
        val inWordRuns: Int,
    ) {
        val leadByteCount: Int
        val symbolByteCount: Int

        init {
            leadByteCount = this.countRange(0xC1, 0xED) + lowSuspiciousBytes.sumOf { histogram[it] }
            symbolByteCount = highSuspiciousBytes.sumOf { histogram[it] }
        }

        fun countInRange(from: Int, to: Int) = countRange(from, to)

        val isLikelyTurkish: Boolean
            get() {
                val commonTurkishChars = histogram[0xD0] + histogram[0xDD] + histogram[0xDE] +
                    histogram[0xF0] + histogram[0xFD] + histogram[0xFE]
                // Needs at least 20 high bytes, at least 3 hits on the six listed values, and
                // those hits above 5 percent of all high bytes: with 100 high bytes, 6 hits gives
                // 600 > 500 and passes, while 5 hits gives 500 and fails.
                return highByteCount >= 20 && commonTurkishChars >= 3 &&
                    commonTurkishChars * 100 > highByteCount * 5
            }

        fun percentOfHighBytes(n: Int): Double {
            // With no high bytes every share reads as 0, so the percentage thresholds fail instead
            // of dividing by zero.
            if (highByteCount == 0) return 0.0
            return n * 100.0 / highByteCount
        }

        fun countRange(from: Int, to: Int): Int {
            var n = 0
            for (i in from..to) n += histogram[i]
            return n
        }

        companion object {
            private val lowSuspiciousBytes =
                intArrayOf(0x81, 0x8A, 0x8D, 0x8E, 0x90, 0x98, 0x9A, 0x9F, 0xAA, 0xC0)
            private val highSuspiciousBytes =
                intArrayOf(0xA5, 0xA8, 0xAA, 0xAF, 0xB2, 0xB3, 0xB4, 0xB8, 0xBA, 0xBF)

            // Builds a histogram of high bytes and counts the bytes that sit in runs of 3 or more.
            fun fromData(data: ByteArray): ByteStats {
                val hist = IntArray(256)
                var runLen = 0
                var wordRuns = 0
                var high = 0
                // Runs are stretches of consecutive high bytes; a run adds all its bytes to
                // inWordRuns once it reaches 3 bytes. For the bytes 41 E0 E1 E2 20 C0 the result
                // is 4 high bytes, 3 of them in runs.
                for (k in data.indices) {
                    val b = unsignedByteAt(data, k)
                    if (b >= 0x80) {
                        hist[b]++
                        high++
                        runLen++
                    } else {
                        if (runLen >= 3) wordRuns += runLen
                        runLen = 0
                    }
                }
                // Counts a run that lasts to the end of the data, which the loop never closes.
                if (runLen >= 3) wordRuns += runLen
                return ByteStats(hist, high, wordRuns)
            }
        }
    }

    /**
     * Reads the first 2048 bytes as ISO-8859-1, which maps each byte to one char, so an ASCII
     * declaration is found whatever the real encoding.
     */
    private fun detectCharsetFromMeta(data: ByteArray): Charset? {
        val headLen = minOf(data.size, 2048)
        val head = String(data, 0, headLen, StandardCharsets.ISO_8859_1)
        val m = charsetPattern.find(head) ?: return null
        val enc = m.groupValues[1]
        // A declared UTF name is skipped because strict UTF-8 has already failed by the time this
        // runs.
        if (enc.startsWith("utf", ignoreCase = true)) return null
        return charsetForName(enc)
    }

    @JvmStatic
    fun readText(data: ByteArray): String {
        // offset is the byte-order mark length, so the mark is not decoded; removePrefix still
        // drops a U+FEFF if the decoded text starts with one.
        val (charset, offset) = detectCharset(data)
        // CRLF is replaced before a lone CR; the other order would turn each CRLF into two
        // newlines.
        return String(data, offset, data.size - offset, charset)
            .removePrefix("\uFEFF")
            .replace("\r\n", "\n")
            .replace('\r', '\n')
    }

    @JvmStatic
    fun detectCharset(data: ByteArray): Pair<Charset, Int> =
        detectCharsetForLocale(data, Locale.getDefault())

    // Guesses a CJK double-byte charset from lead/trail byte patterns, then verifies it by strict decoding.
    private fun detectDoubleByteCharset(data: ByteArray, s: ByteStats, loc: Locale): Charset? {
        // Needs at least 20 high bytes with at least 60 percent in runs of 3 or more; with 50 high
        // bytes, 30 in runs just passes.
        if (s.highByteCount < 20 || s.inWordRuns < s.highByteCount * 0.6) return null

        var kanaLikelyCount = 0
        var hanTaiwanCount = 0
        var koreanLikelyCount = 0
        var simplifiedChinaCount = 0
        var pairs = 0
        var i = 0
        // A byte of 0x81 or more is paired with the next byte and both are skipped; a lead byte in
        // the last position is never paired.
        while (i < data.size - 1) {
            val b = unsignedByteAt(data, i)
            if (b >= 0x81) {
                val b2 = unsignedByteAt(data, i + 1)
                pairs++
                if (b in 0x81..0x9F) kanaLikelyCount++
                if (b2 in 0x40..0x7E) hanTaiwanCount++
                if (b in 0xB0..0xC8) koreanLikelyCount++
                if (b in 0xC9..0xF7) simplifiedChinaCount++
                i += 2
            } else {
                i++
            }
        }
        if (pairs < 10) return null

        // Tests run in order and the first passing one wins: with 100 pairs, 31 leads in
        // 0x81..0x9F give Shift_JIS even if the Big5 test would also pass.
        val primary = when {
            kanaLikelyCount * 100 > pairs * 30 -> "Shift_JIS"
            hanTaiwanCount * 100 > pairs * 20 -> "Big5"
            koreanLikelyCount * 100 > pairs * 90 && simplifiedChinaCount * 100 < pairs * 3 -> "EUC-KR"
            else -> "GBK"
        }
        val localePreferred = when (loc.language) {
            "ja" -> "Shift_JIS"
            "ko" -> "EUC-KR"
            "zh" -> if (isTraditionalChineseLocale(loc)) "Big5" else "GBK"
            else -> null
        }
        // buildSet keeps insertion order and drops duplicates, so the primary guess is tried
        // first, then the locale choice, then the rest; the first that strictly decodes all the
        // data wins.
        val tried = buildSet {
            add(primary)
            if (localePreferred != null) add(localePreferred)
            addAll(listOf("GBK", "Big5", "Shift_JIS", "EUC-KR"))
        }
        for (name in tried) {
            val ch = charsetForName(name)
            if (ch != null && canDecode(data, ch)) return ch
        }
        return null
    }

    // BOM-less UTF-16: ASCII text leaves zero bytes in every other position.
    private fun detectUtf16(data: ByteArray): Charset? {
        // Probes the first 4000 bytes, rounded down to even so data[i + 1] stays in bounds; fewer
        // than 20 bytes gives no verdict.
        var probe = minOf(data.size, 4000)
        probe = probe and 1.inv()
        if (probe < 20) return null
        var evenZeros = 0
        var oddZeros = 0
        var i = 0
        while (i < probe) {
            if (data[i] == 0.toByte()) evenZeros++
            if (data[i + 1] == 0.toByte()) oddZeros++
            i += 2
        }
        val pairs = probe / 2
        // With 2000 pairs, over 600 zero odd bytes and under 200 zero even bytes means
        // little-endian; the mirror case means big-endian.
        return when {
            oddZeros > pairs * 0.3 && evenZeros < pairs * 0.1 -> StandardCharsets.UTF_16LE
            evenZeros > pairs * 0.3 && oddZeros < pairs * 0.1 -> StandardCharsets.UTF_16BE
            else -> null
        }
    }

    private fun isTraditionalChineseLocale(loc: Locale): Boolean {
        val script = loc.script
        return script.equals("Hant", ignoreCase = true) ||
            loc.country in setOf("TW", "HK", "MO")
    }

    // Matches the high-byte distribution against typical single-byte code pages.
    private fun detectSingleByteCharset(s: ByteStats): Charset? {
        // Rules are checked in order and the first match wins; every figure is a percentage of
        // highByteCount.
        if (s.highByteCount < 20 || s.inWordRuns < s.highByteCount * 0.6) return null

        if (s.percentOfHighBytes(s.leadByteCount) > 80.0 &&
            s.percentOfHighBytes(s.countInRange(0xE1, 0xED)) > 20.0 &&
            s.percentOfHighBytes(s.countInRange(0xEE, 0xFF)) < 5.0 &&
            s.percentOfHighBytes(s.countInRange(0xE8, 0xEB)) < 3.0
        ) return charsetForName("windows-1256")

        // Integer division makes the last limit strict on small inputs: with 150 high bytes, 150 /
        // 200 is 0, so none of those bytes may appear.
        if (s.percentOfHighBytes(s.countInRange(0xA1, 0xCE)) > 30.0 &&
            s.percentOfHighBytes(s.countInRange(0xE8, 0xEB)) > 2.0 &&
            s.percentOfHighBytes(s.countInRange(0xD1, 0xDA) + s.countInRange(0xE0, 0xEC)) > 25.0 &&
            s.countRange(0x80, 0xA0) + s.countRange(0xDB, 0xDE) + s.countRange(0xFC, 0xFF) <= s.highByteCount / 200
        ) return charsetForName("TIS-620") ?: charsetForName("windows-874")

        if (s.percentOfHighBytes(s.countInRange(0xE0, 0xFA)) > 90.0 &&
            s.percentOfHighBytes(s.countInRange(0xC0, 0xDF)) < 3.0 &&
            s.countRange(0xFB, 0xFC) + s.countRange(0xFF, 0xFF) <= s.highByteCount / 100
        ) return charsetForName("windows-1255")

        if (s.percentOfHighBytes(s.countInRange(0xC0, 0xDF)) > 80.0 &&
            s.percentOfHighBytes(s.countInRange(0xE0, 0xFF)) < 15.0
        ) return charsetForName("KOI8-R")

        if (s.percentOfHighBytes(s.countInRange(0xC0, 0xFF) + s.symbolByteCount) > 85.0 &&
            s.percentOfHighBytes(s.countInRange(0xE0, 0xFF)) > 50.0
        ) {
            // Both charsets pass the test above; more than 2 percent in 0xDC..0xDF picks
            // windows-1253.
            return if (s.percentOfHighBytes(s.countInRange(0xDC, 0xDF)) > 2.0)
                charsetForName("windows-1253")
            else
                charsetForName("windows-1251")
        }
        return null
    }

    fun detectCharsetForLocale(data: ByteArray, loc: Locale): Pair<Charset, Int> {
        // Byte-order marks decide alone and return their length as the offset: 3 bytes for UTF-8,
        // 2 for either UTF-16.
        if (data.size >= 3 &&
            unsignedByteAt(data, 0) == 0xEF &&
            unsignedByteAt(data, 1) == 0xBB &&
            unsignedByteAt(data, 2) == 0xBF
        ) return StandardCharsets.UTF_8 to 3

        if (data.size >= 2 && unsignedByteAt(data, 0) == 0xFF && unsignedByteAt(data, 1) == 0xFE)
            return StandardCharsets.UTF_16LE to 2
        if (data.size >= 2 && unsignedByteAt(data, 0) == 0xFE && unsignedByteAt(data, 1) == 0xFF)
            return StandardCharsets.UTF_16BE to 2

        detectUtf16(data)?.let { return it to 0 }

        // Pure ASCII passes strict UTF-8, so plain ASCII files stop here.
        if (canDecode(data, StandardCharsets.UTF_8)) return StandardCharsets.UTF_8 to 0

        detectCharsetFromMeta(data)?.let { return it to 0 }

        val s = ByteStats.fromData(data)

        detectSingleByteCharset(s)?.let { return it to 0 }
        detectDoubleByteCharset(data, s, loc)?.let { return it to 0 }

        if (s.isLikelyTurkish) {
            charsetForName("windows-1254")?.let { return it to 0 }
        }

        return fallbackCharset to 0
    }

    /**
     * REPORT makes malformed or unmappable input throw instead of being replaced, so false means
     * some part of the whole array doesn't fit the charset.
     */
    private fun canDecode(data: ByteArray, charset: Charset): Boolean = try {
        val dec = charset.newDecoder()
            .onMalformedInput(CodingErrorAction.REPORT)
            .onUnmappableCharacter(CodingErrorAction.REPORT)
        dec.decode(ByteBuffer.wrap(data))
        true
    } catch (_: Throwable) {
        false
    }
}
