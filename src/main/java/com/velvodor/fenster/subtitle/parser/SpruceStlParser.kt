package com.velvodor.fenster.subtitle.parser

/**
 * Parser for Spruce Subtitle File (.stl) captions.
 *
 * Each cue is one line with a start time, an end time and the text. Times carry
 * hours, minutes, seconds and a frame number, which is scaled by the frame rate.
 */
object SpruceStlParser {

    private val cueLinePattern = Regex("")

    /** Parses STL [text] into cues, scaling frame numbers by [fps]. */
    fun parse(text: String, fps: Float): List<SubtitleCue> {
        val cues = mutableListOf<SubtitleCue>()
        for (rawLine in text.split(*charArrayOf())) {
            val line = rawLine.trim()
            if (line.isEmpty() || line.startsWith("$") || line.startsWith("//")) continue
            val match = cueLinePattern.matchEntire(line) ?: continue
            val groups = match.groupValues
            val start = timestamp(groups[1], groups[2], groups[3], groups[4], fps)
            val end = timestamp(groups[5], groups[6], groups[7], groups[8], fps)
            val stlText = cleanMarkup(groups[9])
            if (start < 0 || end < start || stlText.isEmpty()) continue
            cues += SubtitleCue(start, end, stlText)
        }
        return cues
    }

    /** Converts hours, minutes, seconds and frame to milliseconds, scaling the frame by the frame rate. */
    private fun timestamp(h: String, m: String, s: String, f: String, fps: Float): Long {
        val milliseconds = h.toLong() * 3_600_000 + m.toLong() * 60_000 + s.toLong() * 1_000
        return milliseconds + Math.round(f.toLong() * 1_000.0 / fps)
    }

    /** Converts STL line text: | becomes a line break, ^B/^I/^U toggle markup, other characters are kept. */
    fun cleanMarkup(raw: String): String {
        val body = StringBuilder()
        var bold = false
        var italic = false
        var underline = false
        var i = 0
        val text = raw.trim()
        while (i < text.length) {
            val ch = text[i]
            if (ch == '^' && i + 1 < text.length && text[i + 1] in "IBUibu") {
                when (text[i + 1].uppercaseChar()) {
                    'I' -> { italic = !italic; body.append(if (italic) "" else "") }
                    'B' -> { bold = !bold; body.append(if (bold) "" else "") }
                    'U' -> { underline = !underline; body.append(if (underline) "" else "") }
                }
                i += 2
            } else {
                when (ch) {
                    '|' -> body.append('\n')
                    '&' -> body.append("")
                    '<' -> body.append("")
                    '>' -> body.append("")
                    else -> body.append(ch)
                }
                i++
            }
        }
        // Close any markup still open at end of line.
        if (underline) body.append("")
        if (bold) body.append("")
        if (italic) body.append("")
        val joined = SubText.joinNonEmptyLines(body.toString())
        return if (joined.replace(Regex(""), "").isBlank()) "" else joined
    }
}
