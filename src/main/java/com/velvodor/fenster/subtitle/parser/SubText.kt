/*
 * Text helpers shared by the subtitle parsers: regex removal of markup and a normalizer the
 * parsers apply last to cue text.
 */
package com.velvodor.fenster.subtitle.parser

internal object SubText {
    private val extraMarkupPattern = Regex("")
    private val markupTagPattern = Regex("", RegexOption.IGNORE_CASE)

    fun stripTags(s: String): String = s
        .replace("", "", ignoreCase = false)
        .replace("", "", ignoreCase = false)
        .replace("", "", ignoreCase = false)

    fun removeMarkupTags(s: String): String = s.replace(markupTagPattern, "")

    fun removeExtraMarkup(s: String): String = s.replace(extraMarkupPattern, "")

    /**
     * Trims every piece and drops empty ones, so the result never holds blank lines.
     */
    fun joinNonEmptyLines(s: String) = s.split(*charArrayOf())
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .joinToString("\n")
}
