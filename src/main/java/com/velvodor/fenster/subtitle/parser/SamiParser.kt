package com.velvodor.fenster.subtitle.parser

import java.util.Locale

/**
 * Parser for SAMI captions.
 *
 * Each `<SYNC Start=N>` begins a block of text that is shown from its start time
 * until the start time of the next block. A block can carry text for several
 * classes; the parser picks one class, preferring the reader's language, and
 * keeps that text for every block.
 */
object SamiParser {

    private val classLanguagePattern = Regex("")
    private val syncStartPattern =
        Regex("""<sync\b[^>]*?\bstart\s*=\s*["']?(\d+)[^>]*>""", RegexOption.IGNORE_CASE)
    private val classBlockPattern = Regex("", RegexOption.IGNORE_CASE)

    // Ends of the document (not of a block's text).
    private val endTagPattern = Regex("""</body>|</sami>""", RegexOption.IGNORE_CASE)

    private class Block(val start: Long, val texts: Map<String, String>)

    /**
     * Parses SAMI [text] into time-sorted, readable subtitle blocks.
     * @param preferredLanguage ISO language code, e.g. "en" for English.
     */
    fun parse(text: String, preferredLanguage: String = Locale.getDefault().language): List<SubtitleCue> {
        // Map class name -> language.
        val classLang = HashMap<String, String>()
        classLanguagePattern.findAll(text).forEach { match ->
            languagePattern.find(match.groupValues[2])?.let { lang ->
                classLang[match.groupValues[1].lowercase(Locale.ROOT)] = lang.groupValues[1].lowercase(Locale.ROOT)
            }
        }

        val bodyEnd = endTagPattern.find(text)?.range?.first ?: text.length
        val syncs = syncStartPattern.findAll(text).toList()

        // Per block, the text of each class; all classes in order of first appearance.
        val blocks = ArrayList<Block>(syncs.size)
        val allClasses = LinkedHashSet<String>()
        for (i in syncs.indices) {
            val sync = syncs[i]
            val contentStart = sync.range.last + 1
            val contentEnd = minOf(if (i + 1 < syncs.size) syncs[i + 1].range.first else bodyEnd, text.length)
            if (contentStart > contentEnd) continue

            val content = text.substring(contentStart, contentEnd)
            val classTexts = HashMap<String, String>()
            val classBlocks = classBlockPattern.findAll(content).toList()
            if (classBlocks.isEmpty()) {
                classTexts[""] = content
            } else {
                if (cleanText(content.substring(0, classBlocks[0].range.first)).isNotEmpty()) {
                    classTexts[""] = content.substring(0, classBlocks[0].range.first)
                }
                for (p in classBlocks.indices) {
                    val cls = classAttrPattern.find(classBlocks[p].groupValues[1])
                        ?.groupValues?.get(1)?.lowercase(Locale.ROOT) ?: ""
                    val end = if (p + 1 < classBlocks.size) classBlocks[p + 1].range.first else content.length
                    classTexts[cls] = content.substring(classBlocks[p].range.last + 1, end)
                    if (cls.isNotEmpty()) allClasses += cls
                }
            }
            blocks += Block(sync.groupValues[1].toLong(), classTexts)
        }

        // Pick a class: one whose language starts with the preferred language, else one whose
        // name starts with its first two letters, else the first class, else "".
        val preferred = preferredLanguage.lowercase(Locale.ROOT)
        val chosen = allClasses.firstOrNull { classLang[it]?.startsWith(preferred) == true }
            ?: allClasses.firstOrNull { preferred.length >= 2 && it.startsWith(preferred.take(2)) }
            ?: allClasses.firstOrNull() ?: ""

        val caps = ArrayList<Pair<Long, String>>()
        blocks.forEach { block ->
            val blockText = block.texts[chosen] ?: block.texts[""] ?: return@forEach
            caps.add(block.start to cleanText(blockText))
        }

        if (caps.size > 1) caps.sortBy { it.first }
        // A cue with no text is dropped but still ends the cue before it; a cue with no later start lasts 5 s.
        return List(caps.size) { i ->
            val (start, body) = caps[i]
            if (body.isEmpty()) null
            else {
                val end = (i + 1 until caps.size)
                    .firstOrNull { caps[it].first > start }?.let { caps[it].first } ?: (start + 5_000)
                SubtitleCue(start, end, body)
            }
        }.filterNotNull()
    }

    private fun cleanText(raw: String): String {
        val unwrapped = raw
            .replace(spaceCharPattern, " ")
            .replace(lineBreakPattern, "\n")
            .replace(spacePattern, " ")
            .replace(Regex("", RegexOption.IGNORE_CASE), "")
            .replace(Regex(""), "")
        val joined = SubText.joinNonEmptyLines(SubText.removeMarkupTags(unwrapped))
        return if (joined.replace(Regex(""), "").isBlank()) "" else joined
    }

    private val languagePattern = Regex("", RegexOption.IGNORE_CASE)
    private val classAttrPattern = Regex("""class\s*=\s*["']?([\w-]+)""", RegexOption.IGNORE_CASE)
    private val lineBreakPattern = Regex("", RegexOption.IGNORE_CASE)
    private val spacePattern = Regex("", RegexOption.IGNORE_CASE)
    private val spaceCharPattern = Regex("")
}
