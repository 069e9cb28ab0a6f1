/*
 * Reads SBV text line by line: a line matching the whole timing pattern opens a cue, later
 * non-blank lines collect in payload, and flushCue turns them into a cue and clears the state. A
 * blank line, the next timing line or end of input each flush, and parse and flushCue share
 * cueStart and cueEnd through Ref holders.
 */
package com.velvodor.fenster.subtitle.parser

import kotlin.jvm.internal.Ref

/**
 * Parser for SubViewer (.sbv) captions.
 *
 * Each cue is a timing line with a start and an end time,
 * followed by the text on the next line(s).
 */
object SubViewerSbvParser {

    private val timeRangePattern = Regex("")
    private val markupPattern = Regex("", RegexOption.IGNORE_CASE)

    private fun flushCue(
        cueStart: Ref.LongRef,
        cueEnd: Ref.LongRef,
        payload: ArrayList<String>,
        cues: ArrayList<SubtitleCue>,
    ) {
        if (cueStart.element >= 0 && payload.isNotEmpty()) {
            // Matches of markupPattern become line breaks before tags are removed, so
            // joinNonEmptyLines splits there.
            val text = SubText.joinNonEmptyLines(payload.joinToString("\n")
                .replace(markupPattern, "\n")
                .let(SubText::removeMarkupTags))
            if (text.isNotEmpty()) cues += SubtitleCue(cueStart.element, cueEnd.element, text)
        }
        // cueEnd is left as is; it is only read while cueStart is set.
        cueStart.element = -1L
        payload.clear()
    }

    /** Parses SBV [text] into subtitle cues. */
    fun parse(text: String): List<SubtitleCue> {
        val cues = ArrayList<SubtitleCue>()
        val cueStart = Ref.LongRef().apply { element = -1L }
        val cueEnd = Ref.LongRef().apply { element = -1L }
        val payload = ArrayList<String>()

        for (rawLine in text.split(*charArrayOf())) {
            val line = rawLine.trim()
            if (line.isEmpty()) {
                flushCue(cueStart, cueEnd, payload, cues)
                continue
            }

            val timeMatch = timeRangePattern.matchEntire(line)
            if (timeMatch != null) {
                flushCue(cueStart, cueEnd, payload, cues)
                val s = SubTime.parseTimestamp(timeMatch.groupValues[1])
                val e = SubTime.parseTimestamp(timeMatch.groupValues[2])
                // A bad or reversed range leaves cueStart at -1, so its text lines are skipped.
                if (s >= 0 && e >= s) {
                    cueStart.element = s
                    cueEnd.element = e
                }
            } else if (cueStart.element >= 0) {
                payload += line
            }
            // Otherwise: text outside a cue, skipped.
        }

        flushCue(cueStart, cueEnd, payload, cues)
        return cues
    }
}
