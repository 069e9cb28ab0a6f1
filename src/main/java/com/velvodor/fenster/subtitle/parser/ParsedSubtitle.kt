package com.velvodor.fenster.subtitle.parser

/** The parsed cues plus what is known about the format and its frame rate. */
class ParsedSubtitle(
    val cues: List<SubtitleCue>,
    val format: SubtitleFormat,
    /** Frame rate applied to timing. Only meaningful for frame-based formats (0 otherwise). */
    val frameRateUsed: Float = 0f,
    /** Whether [frameRateUsed] was taken from the file rather than from elsewhere. */
    val frameRateFromFile: Boolean = false,
) {
    /** True for MicroDVD when the frame rate was not read from the file. */
    val isFrameRateAssumed: Boolean get() = format == SubtitleFormat.MICRO_DVD && !frameRateFromFile
}
