/*
 * Lists the formats the parsers tell apart, with UNKNOWN when none matches.
 */
package com.velvodor.fenster.subtitle.parser

enum class SubtitleFormat {
    SRT_VTT,
    ASS,
    TTML,
    SAMI,
    MICRO_DVD,
    MPL2,
    SUB_VIEWER_SBV,
    SPRUCE_STL,
    LRC,
    VOBSUB,
    UNKNOWN
}
