/*
 * Collects each line's leading time tags with its text, subtracts the last [offset:] value from
 * every time, then sorts the times and ends each cue at the next later start.
 */
package com.velvodor.fenster.subtitle.parser

/** LRC lyrics: each leading time tag of a line starts a cue with that line's text; an [offset:] tag shifts all times. */
internal object LrcParser {

    private val timeTagRegex = Regex("")
    private val offsetRegex = Regex("^\\[offset:\\s*([+-]?\\d+)\\s*\\]$", RegexOption.IGNORE_CASE)
    private val bodyStripRegex = Regex("")

    fun parseCues(text: String): List<SubtitleCue> {
        var offsetMs = 0L
        val raw = arrayListOf<Pair<Long, String>>()
        for (rawLine in text.split('\n')) {
            val line = rawLine.trim()
            offsetRegex.matchEntire(line)?.let { offsetMs = it.groupValues[1].toLongOrNull() ?: 0L }
            val starts = mutableListOf<Long>()
            var pos = 0
            var m = timeTagRegex.find(line, pos)
            // Only tags packed at the line's start count; any tag after text stays in the body.
            while (m != null && m.range.first == pos) {
                starts += m.groupValues[1].toLong() * 60_000 + m.groupValues[2].toLong() * 1_000 + SubTime.parseFraction(m.groupValues[3])
                pos = m.range.last + 1
                m = timeTagRegex.find(line, pos)
            }
            if (starts.isNotEmpty()) {
                val body = bodyStripRegex.replace(line.substring(pos), "").trim()
                for (s in starts) {
                    raw += (s to body)
                }
            }
        }
        // A positive offset moves lines earlier, clamped at 0: offset 300 turns 1_000 into 700.
        val shifted = raw.map { (ms, t) -> maxOf(0L, ms - offsetMs) to t }.sortedBy { it.first }
        val cues = arrayListOf<SubtitleCue>()
        for (i in shifted.indices) {
            val (start, body) = shifted[i]; if (body.isEmpty()) continue
            // Empty-bodied entries emit no cue but still end the previous one; equal starts are
            // skipped.
            val nextStart = shifted.drop(i + 1).firstOrNull { it.first > start }?.first ?: (start + 5_000)
            cues += SubtitleCue(start, nextStart, body)
        }
        return cues
    }
}
