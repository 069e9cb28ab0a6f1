/*
 * Converts ASS/SSA scripts into cues. parseCues uses the [Events] Format line to find the start,
 * end and text columns of each Dialogue line, and passes the text to parse. parse interleaves
 * plain text runs with markup that override tags open and close.
 */
package com.velvodor.fenster.subtitle.parser

/**
 * Advanced SubStation (ASS/SSA) dialogue parsing. Override blocks are turned into
 * simple markup; [parse] returns null for text with a rejected block or without
 * visible text.
 */
internal object AssParser {

    private val blockRegex = Regex("")
    private val tagRegex = Regex("")
    private val invalidRegex = Regex("")

    /**
     * The flags nb, ns and cls stay set across blocks, so a style opened in one block can be
     * closed in a later one; pos marks where the last consumed block ended.
     */
    fun parse(raw: String): String? {
        val sb = StringBuilder()
        var pos = 0
        var nb = 0
        var ns = 0
        var cls = 0
        for (m in blockRegex.findAll(raw)) {
            sb.append(normalizeBlock(raw.substring(pos, m.range.first)))
            val block = m.groupValues[1]
            // One rejected block discards the whole line, and parseCues then drops the cue.
            if (invalidRegex.containsMatchIn(block)) return null
            block.split(*charArrayOf()).forEach { part ->
                val tag = part.trim()
                when {
                    tag == "" && nb == 0 -> { sb.append(""); nb = 1 }
                    tag == "" && nb != 0 -> { sb.append(""); nb = 0 }
                    tagRegex.matches(tag) && ns == 0 -> { sb.append(""); ns = 1 }
                    tag == "" && ns != 0 -> { sb.append(""); ns = 0 }
                    tag == "" && cls == 0 -> { sb.append(""); cls = 1 }
                    tag == "" && cls != 0 -> { sb.append(""); cls = 0 }
                    // A reset tag closes every open style in the fixed order cls, ns, nb and
                    // clears all three flags.
                    tag == "" -> {
                        if (cls != 0) sb.append("")
                        if (ns != 0) sb.append("")
                        if (nb != 0) sb.append("")
                        nb = 0; ns = 0; cls = 0
                    }
                }
            }
            pos = m.range.last + 1
        }
        sb.append(normalizeBlock(raw.substring(pos)))
        // Styles still open at the end are closed in the same order as a reset.
        if (cls != 0) sb.append("")
        if (ns != 0) sb.append("")
        if (nb != 0) sb.append("")
        // A line made only of override blocks has no visible text and yields null.
        return SubText.joinNonEmptyLines(sb.toString())
            .takeIf { stripTags(it).isNotBlank() }
    }

    private fun normalizeBlock(s: String): String =
        SubText.stripTags(s).replace("", "\n").replace("", "\n")
            .replace("", "")

    private fun stripTags(s: String): String =
        Regex("").replace(s, "")

    fun parseCues(text: String): List<SubtitleCue> {
        val cues = arrayListOf<SubtitleCue>()
        // These defaults (ten fields, with text last) apply until a valid Format line replaces
        // them.
        var fieldCount = 10; var startIdx = 1; var endIdx = 2; var textIdx = 9
        var inEvents = false
        for (rawLine in text.split(*charArrayOf())) {
            val line = rawLine.trim()
            if (line.startsWith("[")) {
                inEvents = line.equals("[events]", ignoreCase = true)
                continue
            }
            val colon = line.indexOf(':'); if (colon <= 0) continue
            val key = line.substring(0, colon).trim()
            val value = line.substring(colon + 1)
            if (inEvents && key.equals("Format", ignoreCase = true)) {
                val fields = value.split(',').map { it.trim().lowercase() }
                val s = fields.indexOf("start"); val e = fields.indexOf("end"); val t = fields.indexOf("text")
                // Text must be the last field, because the split below keeps commas only in the
                // last part.
                if (s >= 0 && e >= 0 && t == fields.size - 1) { fieldCount = fields.size; startIdx = s; endIdx = e; textIdx = t }
                continue
            }
            if (!key.equals("Dialogue", ignoreCase = true)) continue
            // With the defaults, '0,0:00:01.00,0:00:02.00,Default,,0,0,0,,Hi, there' splits into
            // 10 parts, and parts[9] is 'Hi, there'.
            val parts = value.split(",", limit = fieldCount)
            if (parts.size < fieldCount) continue
            val start = SubTime.parseTimestamp(parts[startIdx]); val end = SubTime.parseTimestamp(parts[endIdx])
            // Rejects negative starts and ends before the start; zero-length cues pass.
            if (start in 0..end) {
                val body = parse(parts[textIdx]) ?: continue
                cues += SubtitleCue(start, end, body)
            }
        }
        return cues
    }
}
