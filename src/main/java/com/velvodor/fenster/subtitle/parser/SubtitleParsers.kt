/*
 * Turns raw subtitle bytes into cues and SRT text. parseSubtitle rejects empty input and VobSub,
 * decodes with SubtitleCharset.readText, and picks a format with detectFormat, which tries the
 * content first and the file extension second. parseText then sends the text to one format parser
 * and runs most results through normalize. parseToSrt and convertToSrt add SRT rendering and a
 * temporary file on top, and a failure at any step gives an empty cue list rather than an
 * exception.
 */
package com.velvodor.fenster.subtitle.parser

import java.io.File
import java.util.Locale

object SubtitleParsers {
    private val ttmlTagPattern = Regex("""<(?:[\w-]+:)?tt[\s>]""")
    private val syncPattern = Regex("""<sync\s+start""")
    private val dialoguePattern = Regex("""^\s*dialogue\s*:""", RegexOption.MULTILINE)
    private val microDvdPattern = Regex("""^\s*\{\d+\}\{\d*\}""", RegexOption.MULTILINE)
    /**
     * Lines these match include "00:00:01:12 , 00:00:03:00 ," for Spruce and
     * "0:00:01.000,0:00:03.500" alone on a line for SubViewer.
     */
    private val sprucePattern = Regex("""^\s*\d{1,2}:\d{2}:\d{2}:\d{2}\s*,\s*\d{1,2}:\d{2}:\d{2}:\d{2}\s*,""", RegexOption.MULTILINE)
    private val subViewerPattern = Regex("""^\s*\d{1,2}:\d{2}:\d{2}[.,]\d{1,3}\s*,\s*\d{1,2}:\d{2}:\d{2}[.,]\d{1,3}\s*$""", RegexOption.MULTILINE)
    private val mpl2Pattern = Regex("""^\s*\[\d+\]\[\d*\]""", RegexOption.MULTILINE)
    private val lrcPattern = Regex("""^\s*\[\d{1,3}:\d{1,2}(?:[.:]\d{1,3})?\]""", RegexOption.MULTILINE)

    @JvmStatic
    fun parseToSrt(data: ByteArray?, fileName: String?, videoFps: Float): String? {
        val cues = parseSubtitle(data, fileName, videoFps).cues
        if (cues.isEmpty()) return null
        return toSrt(cues)
    }

    /**
     * Converts the subtitle file at path to SRT in a temporary file, or returns null when the file
     * can't be read or yields no cues.
     */
    @JvmStatic
    fun convertToSrt(path: String?, videoFps: Float): File? {
        if (path.isNullOrEmpty()) return null
        return try {
            val source = File(path)
            val srt = parseToSrt(source.readBytes(), source.name, videoFps) ?: return null
            // File.createTempFile rejects prefixes shorter than 3 characters, so a name like "a"
            // becomes "a__".
            val target = File.createTempFile(source.nameWithoutExtension.padEnd(3, '_'), ".srt")
            target.writeText(srt)
            target
        } catch (_: Throwable) {
            null
        }
    }

    @JvmStatic
    fun extractExtension(fileName: String?): String {
        if (fileName.isNullOrEmpty()) return ""
        // The query string and directory are stripped first: "dir/Movie.EN.SRT?x=1" gives "srt",
        // while "name." or a name with no dot gives "".
        val name = fileName.substringBefore('?').substringAfterLast('/')
        val dot = name.lastIndexOf('.')
        return if (dot < 0 || dot >= name.length - 1) "" else name.substring(dot + 1).lowercase()
    }

    // MPEG program stream pack header, as used by VobSub .sub files.
    private fun isVobSub(data: ByteArray): Boolean =
        data.size >= 4 &&
            data[0] == 0.toByte() && data[1] == 0.toByte() &&
            data[2] == 1.toByte() && (data[3].toInt() and 0xFF) == 0xBA

    @JvmStatic
    fun parseSubtitle(data: ByteArray?, fileName: String?, videoFps: Float): ParsedSubtitle {
        if (data == null || data.isEmpty()) return ParsedSubtitle(emptyList(), SubtitleFormat.UNKNOWN)
        // VobSub data is reported by its format with no cues instead of being decoded as text.
        if (isVobSub(data)) return ParsedSubtitle(emptyList(), SubtitleFormat.VOBSUB)
        return try {
            val text = SubtitleCharset.readText(data)
            parseText(text, detectFormat(text, extractExtension(fileName)), videoFps)
        } catch (_: Throwable) {
            ParsedSubtitle(emptyList(), SubtitleFormat.UNKNOWN)
        }
    }

    @JvmStatic
    fun parseText(text: String, format: SubtitleFormat, fpsHint: Float): ParsedSubtitle {
        // Only hints strictly between 1 and 250 are kept; anything else becomes 0, and Spruce STL
        // then uses 25 fps.
        val fps = if (fpsHint > 1.0f && fpsHint < 250.0f) fpsHint else 0.0f
        return try {
            when (format) {
                SubtitleFormat.SRT_VTT,
                SubtitleFormat.UNKNOWN -> buildParsedSubtitle(SrtVttParser.parse(text), format)
                SubtitleFormat.ASS -> buildParsedSubtitle(AssParser.parseCues(text), format)
                SubtitleFormat.TTML -> buildParsedSubtitle(TtmlParser.parse(text), format)
                SubtitleFormat.SAMI -> buildParsedSubtitle(SamiParser.parse(text), format)
                // This result is returned as the parser builds it, without passing through
                // normalize.
                SubtitleFormat.MICRO_DVD -> MicroDvdParser.parseFrameBased(text, fps)
                SubtitleFormat.MPL2 -> buildParsedSubtitle(MicroDvdParser.parseTimeBased(text), format)
                SubtitleFormat.SUB_VIEWER_SBV -> buildParsedSubtitle(SubViewerSbvParser.parse(text), format)
                SubtitleFormat.SPRUCE_STL -> buildParsedSubtitle(
                    SpruceStlParser.parse(text, if (fps > 0.0f) fps else 25.0f),
                    format
                )
                SubtitleFormat.LRC -> buildParsedSubtitle(LrcParser.parseCues(text), format)
                SubtitleFormat.VOBSUB -> ParsedSubtitle(emptyList(), format)
            }
        } catch (_: Throwable) {
            ParsedSubtitle(emptyList(), format)
        }
    }

    private fun buildParsedSubtitle(cues: List<SubtitleCue>, format: SubtitleFormat): ParsedSubtitle =
        ParsedSubtitle(cues = normalize(cues), format = format)

    private fun formatTimestamp(ms: Long): String {
        // Negative times clamp to 0 and hours do not wrap: 3_723_045 ms gives 01:02:03,045.
        // Locale.US keeps the digits ASCII.
        val clamped = maxOf(ms, 0L)
        val hours = clamped / 3_600_000
        val minutes = (clamped / 60_000) % 60
        val seconds = (clamped / 1_000) % 60
        val millisRemaining = clamped % 1_000
        return String.format(Locale.US, "%02d:%02d:%02d,%03d", hours, minutes, seconds, millisRemaining)
    }

    @JvmStatic
    fun toSrt(cues: List<SubtitleCue>): String {
        val sb = StringBuilder(cues.size * 64)
        // Numbers cues from 1 in list order and ends each block with a blank line, which separates
        // SRT entries.
        cues.forEachIndexed { index, cue ->
            sb.append(index + 1).append('\n')
            sb.append(formatTimestamp(cue.startMs)).append(" --> ").append(formatTimestamp(cue.endMs)).append('\n')
            sb.append(cue.text).append("\n\n")
        }
        return sb.toString()
    }

    fun detectFormat(text: String, ext: String): SubtitleFormat {
        // Only the first 64 K chars are examined; keyword checks use the lowercased copy and the
        // numeric patterns use the original head.
        val head = if (text.length > 64 * 1024) text.substring(0, 64 * 1024) else text
        val trimmed = head.lowercase()
        val isSrtFirstLine = trimmed.trim().startsWith("webvtt") || head.contains("-->")
        // The first match wins, so a file with both "[Script Info]" and "-->" is ASS; the
        // extension counts only when no content pattern matches.
        return when {
            ttmlTagPattern.containsMatchIn(trimmed) -> SubtitleFormat.TTML
            trimmed.contains("<sami") || syncPattern.containsMatchIn(trimmed) -> SubtitleFormat.SAMI
            trimmed.contains("[script info]") || dialoguePattern.containsMatchIn(trimmed) -> SubtitleFormat.ASS
            isSrtFirstLine -> SubtitleFormat.SRT_VTT
            microDvdPattern.containsMatchIn(head) -> SubtitleFormat.MICRO_DVD
            sprucePattern.containsMatchIn(head) -> SubtitleFormat.SPRUCE_STL
            subViewerPattern.containsMatchIn(head) -> SubtitleFormat.SUB_VIEWER_SBV
            mpl2Pattern.containsMatchIn(head) -> SubtitleFormat.MPL2
            lrcPattern.containsMatchIn(head) -> SubtitleFormat.LRC
            else -> when (ext) {
                "xml", "ttml", "dfxp" -> SubtitleFormat.TTML
                "smi", "sami" -> SubtitleFormat.SAMI
                "ass", "ssa" -> SubtitleFormat.ASS
                "stl" -> SubtitleFormat.SPRUCE_STL
                "sbv" -> SubtitleFormat.SUB_VIEWER_SBV
                "lrc" -> SubtitleFormat.LRC
                else -> SubtitleFormat.UNKNOWN
            }
        }
    }

    // Drops negative or blank cues, gives cues without a valid end a 2 s duration, and sorts by start.
    fun normalize(cues: List<SubtitleCue>): List<SubtitleCue> {
        val out = ArrayList<SubtitleCue>(cues.size)
        for (cue in cues) {
            if (cue.startMs < 0 || cue.text.isBlank()) continue
            // A missing or inverted end becomes start + 2000, so start 5000 with end 4000 gives
            // end 7000; unchanged cues are reused as they are.
            val endMs = if (cue.endMs > cue.startMs) cue.endMs else cue.startMs + 2000
            out.add(if (endMs != cue.endMs) SubtitleCue(cue.startMs, endMs, cue.text) else cue)
        }
        if (out.size > 1) {
            // sortBy is stable, so cues with equal starts keep their input order.
            out.sortBy { it.startMs }
        }
        return out
    }
}
