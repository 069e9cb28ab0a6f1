/*
 * Converts TTML subtitle XML into a list of SubtitleCue values with a streaming SAX handler. A
 * stack of time contexts resolves each element's begin and end against its parent and clips them
 * to the parent's end. Rates read from the root tt element turn frame and tick values into
 * milliseconds. Text inside the outermost p goes into one buffer, with br as newlines and italic p
 * or span content wrapped in <i> tags, and becomes a cue when that p closes with a usable range. A
 * style only counts as italic if it was read before the element that refers to it.
 */
package com.velvodor.fenster.subtitle.parser

import java.io.StringReader
import javax.xml.parsers.SAXParserFactory
import kotlin.math.roundToLong
import org.xml.sax.Attributes
import org.xml.sax.InputSource
import org.xml.sax.helpers.DefaultHandler

object TtmlParser {
    /**
     * Absolute begin and end in milliseconds for an open element, plus whether it wrote an opening
     * <i>, so its end event can write the matching close.
     */
    private class Ctx(val begin: Long, val end: Long, val italicOpened: Boolean)

    fun parse(source: String): List<SubtitleCue> {
        val out = ArrayList<SubtitleCue>()
        val handler = object : DefaultHandler() {
            private var frameRate = 30.0
            private var frameRateMultiplier = 1.0
            private var subFrameRate = 1.0
            private var tickRate = 0.0
            private val italicStyleIds = HashSet<String>()
            // The root entry spans 0 to Long.MAX_VALUE, so top-level elements start at 0 with no
            // end; endElement never pops it.
            private val contextStack = arrayListOf<Ctx>().apply { add(Ctx(0L, Long.MAX_VALUE, false)) }

            private var paragraphDepth = 0
            // Both -1 and Long.MAX_VALUE are rejected when the paragraph closes.
            private var paragraphBegin = -1L
            private var paragraphEnd = Long.MAX_VALUE
            private val text = StringBuilder()

            // Matches on the name without any prefix, so tts:fontStyle is found as "fontStyle".
            private fun attr(attrs: Attributes, name: String): String? {
                val count = attrs.length
                for (i in 0 until count) {
                    if (attrName(attrs.getLocalName(i), attrs.getQName(i)) == name) {
                        return attrs.getValue(i)
                    }
                }
                return null
            }

            private fun isItalic(attrs: Attributes): Boolean {
                val fontStyle = attr(attrs, "fontStyle")
                if (fontStyle.equals("italic", ignoreCase = true)) return true
                val styleRef = attr(attrs, "style") ?: return false
                // A style reference may hold several ids separated by whitespace; one known italic
                // id is enough.
                return styleRef.split(WHITESPACE_REGEX).any(italicStyleIds::contains)
            }

            private fun parseFrameRateMultiplier(raw: String?) {
                val parts = raw?.trim()?.split(WHITESPACE_REGEX) ?: return
                val numerator = parts.getOrNull(0)?.toDoubleOrNull()
                val denominator = parts.getOrNull(1)?.toDoubleOrNull()
                // Both numbers must be present and positive; "1000 1001" turns 30 fps into about
                // 29.97.
                if (numerator != null && denominator != null && numerator > 0 && denominator > 0) {
                    frameRateMultiplier = numerator / denominator
                }
            }

            private fun parseCss(attrs: Attributes) {
                // Missing, unparsable or non-positive values keep the defaults.
                attr(attrs, "frameRate")?.toDoubleOrNull()?.takeIf { it > 0 }?.let { frameRate = it }
                parseFrameRateMultiplier(attr(attrs, "frameRateMultiplier"))
                attr(attrs, "subFrameRate")?.toDoubleOrNull()?.takeIf { it > 0 }?.let { subFrameRate = it }
                attr(attrs, "tickRate")?.toDoubleOrNull()?.takeIf { it > 0 }?.let { tickRate = it }
            }

            private fun parseTimestamp(raw: String): Long? {
                val value = raw.trim()
                val effectiveFps = frameRate * frameRateMultiplier

                // "00:01:02.5" gives 62000 plus the fraction; "00:00:01:15" at 30 fps gives 1000 +
                // 15*1000/30 = 1500. Sub-frames after the frames field are matched but ignored.
                CLOCK_TIME_REGEX.matchEntire(value)?.let { match ->
                    var ms = match.groupValues[1].toLong() * 3_600_000L +
                        match.groupValues[2].toLong() * 60_000L +
                        match.groupValues[3].toLong() * 1_000L
                    if (match.groupValues[4].isNotEmpty()) ms += SubTime.parseFraction(match.groupValues[4])
                    if (match.groupValues[5].isNotEmpty()) {
                        ms += ((match.groupValues[5].toLong() * 1_000.0) / effectiveFps).roundToLong()
                    }
                    return ms
                }

                OFFSET_TIME_REGEX.matchEntire(value)?.let { match ->
                    val number = match.groupValues[1].toDouble()
                    // Ticks fall back to sub-frames when no tick rate is given
                    val tickFallback = if (tickRate > 0) tickRate else if (frameRate > 0) subFrameRate * effectiveFps else 1.0
                    val ms = when (match.groupValues[2]) {
                        "h" -> number * 3_600_000.0
                        "m" -> number * 60_000.0
                        "s" -> number * 1_000.0
                        "ms" -> number
                        "f" -> (number * 1_000.0) / effectiveFps
                        else -> (number * 1_000.0) / tickFallback
                    }
                    return ms.roundToLong()
                }

                // An unrecognised value counts as absent, so a default offset or the parent's end
                // applies.
                return null
            }

            override fun startElement(uri: String?, localName: String?, qName: String?, attrs: Attributes) {
                val name = attrName(localName, qName)
                if (name == "tt") parseCss(attrs)
                if (name == "style") {
                    val id = attr(attrs, "id")
                    if (id != null && isItalic(attrs)) italicStyleIds.add(id)
                }

                val parent = contextStack[contextStack.size - 1]
                val sBegin = attr(attrs, "begin")?.let { parseTimestamp(it) }
                val sEnd = attr(attrs, "end")?.let { parseTimestamp(it) }
                val sDur = attr(attrs, "dur")?.let { parseTimestamp(it) }
                // begin is an offset from the parent's begin: with a parent at 2000 and
                // begin="1s", the result is 3000. An unbounded parent begin stays unbounded.
                val begin = if (parent.begin == Long.MAX_VALUE) Long.MAX_VALUE else parent.begin + (sBegin ?: 0L)
                // end takes priority over dur and is also measured from the parent's begin. With a
                // parent at 2000, begin="1s" and dur="2s", the result is 5000.
                var end = when {
                    sEnd != null && parent.begin != Long.MAX_VALUE -> parent.begin + sEnd
                    sDur != null && begin != Long.MAX_VALUE -> begin + sDur
                    else -> parent.end
                }
                // A child never outlasts its parent.
                if (end > parent.end) end = parent.end

                var italicOpened = false
                // br and italic markup are only recorded inside a paragraph or on the p itself.
                if (paragraphDepth > 0 || name == "p") {
                    if (name == "br") text.append('\n')
                    italicOpened = (name == "span" || name == "p") && isItalic(attrs)
                }
                if (name == "p") {
                    paragraphDepth++
                    if (paragraphDepth == 1) {
                        text.setLength(0)
                        paragraphBegin = begin
                        paragraphEnd = end
                    }
                }
                if (italicOpened) text.append("<i>")
                // Every element is pushed, even outside paragraphs, so each end event pops its own
                // entry.
                contextStack.add(Ctx(begin, end, italicOpened))
            }

            override fun characters(ch: CharArray, start: Int, length: Int) {
                if (paragraphDepth > 0) {
                    // Runs of whitespace, including source newlines, become a single space. Text
                    // outside any paragraph is dropped.
                    text.append(SubText.stripTags(String(ch, start, length).replace(WHITESPACE_REGEX, " ")))
                }
            }

            override fun endElement(uri: String?, localName: String?, qName: String?) {
                val name = attrName(localName, qName)
                // The root entry is reused instead of popped, so an extra end event cannot empty
                // the stack.
                val ctx = if (contextStack.size > 1) contextStack.removeAt(contextStack.size - 1) else contextStack[0]
                // The italic close is written before the paragraph checks, so a span closes inside
                // its cue.
                if (ctx.italicOpened) text.append("</i>")
                if (name != "p" || paragraphDepth <= 0) return
                paragraphDepth--
                if (paragraphDepth != 0 || paragraphBegin < 0 || paragraphBegin == Long.MAX_VALUE) return
                // A paragraph whose ancestors give it no end or dur keeps Long.MAX_VALUE and
                // yields no cue.
                if (paragraphEnd == Long.MAX_VALUE || paragraphEnd <= paragraphBegin) return
                val value = SubText.joinNonEmptyLines(text.toString())
                // Markup-only text such as "<i></i>" is not emitted.
                if (value.replace(TAG_REGEX, "").isNotBlank()) {
                    out.add(SubtitleCue(paragraphBegin, paragraphEnd, value))
                }
            }
        }

        /**
         * Namespace awareness fills localName. The external entity and DTD features are turned
         * off, and parsers that reject a feature keep their default.
         */
        val factory = SAXParserFactory.newInstance().apply {
            isNamespaceAware = true
            setFeatureQuietly("http://xml.org/sax/features/external-general-entities", false)
            setFeatureQuietly("http://xml.org/sax/features/external-parameter-entities", false)
            setFeatureQuietly("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
        }
        val reader = factory.newSAXParser().xmlReader
        reader.contentHandler = handler
        // External entities resolve to empty input
        reader.setEntityResolver { _, _ -> InputSource(StringReader("")) }
        /**
         * Any exception stops parsing, and the cues collected so far are still returned.
         */
        try {
            reader.parse(InputSource(StringReader(source.trim())))
        } catch (e: Exception) {
        }
        return out
    }

    private fun attrName(localName: String?, qName: String?): String {
        // Uses localName when present, otherwise qName, and drops any prefix.
        val raw = if (localName.isNullOrEmpty()) qName.orEmpty() else localName
        return raw.substringAfterLast(':')
    }

    private fun SAXParserFactory.setFeatureQuietly(name: String, value: Boolean) {
        runCatching { setFeature(name, value) }
    }

    /**
     * Groups: hours, minutes, seconds, then either a fraction or frames with optional sub-frames
     * that are not captured.
     */
    private val CLOCK_TIME_REGEX = Regex("^(\\d+):(\\d{2}):(\\d{2})(?:\\.(\\d+)|:(\\d+)(?:\\.\\d+)?)?$")
    /**
     * A number, which may have a decimal part, followed by a unit from h, ms, m, s, f and t.
     */
    private val OFFSET_TIME_REGEX = Regex("^(\\d+(?:\\.\\d+)?)(h|ms|m|s|f|t)$")
    private val TAG_REGEX = Regex("<[^>]*>")
    private val WHITESPACE_REGEX = Regex("\\s+")
}
