package com.velvodor.fenster.subtitle.parser

import kotlin.jvm.internal.Ref

/**
 * Parser for SubRip (.srt) and WebVTT (.vtt).
 *
 * Both formats are blocks separated by blank lines, each with a timing line
 * containing `-->` followed by the cue text. Lines outside a timed block, such
 * as headers, notes and cue identifiers, are skipped.
 */
object SrtVttParser {

    private val timePattern = Regex("")
    private val tagPattern = Regex("")

    private fun cleanText(s: String): String =
        SubText.joinNonEmptyLines(SubText.removeMarkupTags(tagPattern.replace(SubText.removeExtraMarkup(s), "")))

    /** True for non-empty numeric strings (SRT cue identifiers). */
    private fun isDigits(s: String): Boolean = s.isNotEmpty() && s.all { it in '0'..'9' }

    private fun flushCue(
        cueStart: Ref.LongRef,
        cueEnd: Ref.LongRef,
        payload: ArrayList<String>,
        cues: ArrayList<SubtitleCue>,
    ) {
        if (cueStart.element >= 0 && payload.isNotEmpty()) {
            val text = cleanText(payload.joinToString("\n"))
            if (text.isNotEmpty()) cues += SubtitleCue(cueStart.element, cueEnd.element, text)
        }
        cueStart.element = -1L
        cueEnd.element = -1L
        payload.clear()
    }

    /** Parses SRT or WebVTT [text] into subtitle cues. */
    fun parse(text: String): List<SubtitleCue> {
        val cues = ArrayList<SubtitleCue>()
        val cueStart = Ref.LongRef().apply { element = -1L }
        val cueEnd = Ref.LongRef().apply { element = -1L }
        val payload = ArrayList<String>()

        for (rawLine in text.split(*charArrayOf())) {
            val line = rawLine.trim()

            if (line.isEmpty()) {
                // A blank line ends the current cue block.
                flushCue(cueStart, cueEnd, payload, cues)
                continue
            }

            val arrow = line.indexOf("-->")
            if (arrow >= 0) {
                // A numeric last line is the identifier of the new cue, not payload of the open one.
                if (payload.isNotEmpty() && isDigits(payload.last())) payload.removeAt(payload.lastIndex)

                // New timing line: close any open cue, then start the next one.
                flushCue(cueStart, cueEnd, payload, cues)
                val startRaw = timePattern.split(line.substring(0, arrow).trim()).lastOrNull()
                val endRaw = timePattern.split(line.substring(arrow + 3).trim()).firstOrNull()
                val s = SubTime.parseTimestamp(startRaw)
                val e = SubTime.parseTimestamp(endRaw)
                if (s >= 0 && e >= s) {
                    cueStart.element = s
                    cueEnd.element = e
                }
            } else if (cueStart.element >= 0) {
                // Inside a timed block: a payload line.
                payload += line
            }
            // Otherwise: text outside a timed block, skipped.
        }

        flushCue(cueStart, cueEnd, payload, cues)
        return cues
    }
}
