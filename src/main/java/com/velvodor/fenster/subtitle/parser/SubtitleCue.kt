/*
 * Holds one subtitle's text with start and end times in milliseconds.
 */
package com.velvodor.fenster.subtitle.parser

class SubtitleCue(
    val startMs: Long,
    val endMs: Long,
    val text: String,
)
