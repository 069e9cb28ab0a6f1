package com.velvodor.fenster.subtitle.parser

/** MicroDVD subtitles, frame-based or time-based. Frames are converted to ms with the rate declared in the file, else the video's rate, else 23.976. */
internal object MicroDvdParser {

    private val frameLineRegex = Regex("")
    private val timeLineRegex = Regex("")
    private val styleTagRegex = Regex("")

    fun parseFrameBased(text: String, videoFps: Float): ParsedSubtitle {
        val raws = arrayListOf<Raw>()
        var declaredFps = 0f   // rate declared in the file's first frame line
        for (rawLine in text.split(*charArrayOf())) {
            val m = frameLineRegex.matchEntire(rawLine.trim()) ?: continue
            val start = m.groupValues[1].toLongOrNull() ?: continue
            val end = m.groupValues[2].toLongOrNull() ?: -1L
            val body = m.groupValues[3]
            if (raws.isEmpty() && declaredFps == 0f && start <= 1 && end <= 1) {
                val fps = body.trim().replace(',', '.').toFloatOrNull()
                if (fps != null && fps > 1f && fps < 250f) { declaredFps = fps; continue }
            }
            raws += Raw(start, end, body)
        }
        val fps = when {
            declaredFps > 0f -> declaredFps
            videoFps > 0f -> videoFps
            else -> 23.976f
        }
        val cues = toCues(raws) { f -> Math.round(f * 1000.0 / fps) }
        return ParsedSubtitle(SubtitleParsers.normalize(cues), SubtitleFormat.MICRO_DVD, fps, declaredFps > 0f)
    }

    fun parseTimeBased(text: String): List<SubtitleCue> {
        val raws = arrayListOf<Raw>()
        for (rawLine in text.split(*charArrayOf())) {
            val m = timeLineRegex.matchEntire(rawLine.trim()) ?: continue
            val start = m.groupValues[1].toLongOrNull() ?: continue
            val end = m.groupValues[2].toLongOrNull() ?: -1L
            raws += Raw(start, end, m.groupValues[3])
        }
        return toCues(raws) { ds -> ds * 100 }  // time-based MicroDVD is in tenths of a second
    }

    // A cue without a later end runs to the next cue's start, or 3 s if it is the last one
    private fun toCues(raws: List<Raw>, toMs: (Long) -> Long): List<SubtitleCue> {
        val sorted = raws.sortedBy { it.start }
        return sorted.mapIndexedNotNull { i, r ->
            val start = toMs(r.start)
            val stop = when { r.end > r.start -> toMs(r.end); i + 1 < sorted.size -> toMs(sorted[i + 1].start); else -> start + 3_000 }
            val text = applyStyleTags(r.text)
            if (text.isNotEmpty()) SubtitleCue(start, stop, text) else null
        }
    }

    // Inline MicroDVD style tags: Y: flags apply to the whole cue, y: flags only
    // to their own line; a line starting with '/' is italic.
    fun applyStyleTags(body: String): String {
        var globalI = false; var globalB = false; var globalU = false
        val lines = arrayListOf<String>()
        for (bodyLine in body.split(*charArrayOf())) {
            var i = false; var b = false; var u = false
            for (m in styleTagRegex.findAll(bodyLine)) {
                val inner = m.groupValues[1].trim(); if (inner.length <= 2 || (inner[0] != 'y' && inner[0] != 'Y') || inner[1] != ':') continue
                val flags = inner.substring(2).lowercase(); val global = inner[0] == 'Y'
                if ('i' in flags) if (global) globalI = true else i = true
                if ('b' in flags) if (global) globalB = true else b = true
                if ('u' in flags) if (global) globalU = true else u = true
            }
            var content = styleTagRegex.replace(bodyLine, "").trim()
            if (content.startsWith("/")) { content = content.substring(1).trim(); i = true }
            if (content.isEmpty()) continue
            lines += wrapStyles(SubText.stripTags(content), i, b, u)
        }
        return wrapStyles(lines.joinToString("\n"), globalI, globalB, globalU)
    }

    fun wrapStyles(t: String, italic: Boolean, bold: Boolean, underline: Boolean): String {
        if (t.isEmpty()) return t
        var r = t
        if (underline) r = "$r"
        if (bold) r = "$r"
        if (italic) r = "$r"
        return r
    }

    private class Raw(val start: Long, val end: Long, val text: String)
}
