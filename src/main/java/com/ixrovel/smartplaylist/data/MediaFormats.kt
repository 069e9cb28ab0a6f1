package com.ixrovel.smartplaylist.data

import java.util.Locale

/**
 * File-extension helpers deciding what is "audio" vs. "video".
 *
 * Anything not in the audio set is treated as VIDEO.
 */
object MediaFormats {

    /**
     * Entries are upper-case because of() upper-cases with Locale.ROOT before the lookup.
     */
    private val AUDIO_EXTENSIONS = setOf(
        "MP3", "AAC", "FLAC", "WAV", "OGG", "M4A",
        "WMA", "OPUS", "AMR", "MID", "AIFF", "APE"
    )

    /** AUDIO when the extension is in the audio set, VIDEO otherwise. */
    @JvmStatic
    fun mediaTypeOf(filePath: String?): MediaType {
        return if (of(filePath) in AUDIO_EXTENSIONS) MediaType.AUDIO else MediaType.VIDEO
    }

    /** Upper-case extension without the dot, or null when there is none. */
    @JvmStatic
    fun of(filePath: String?): String? {
        if (filePath.isNullOrEmpty()) return null
        val dot = filePath.lastIndexOf('.')
        // No dot, or a trailing dot as in "song.", gives null. Null is not in the audio set, so
        // such paths count as VIDEO.
        if (dot < 0 || dot == filePath.lastIndex || dot < filePath.lastIndexOf('/')) return null
        return filePath.substring(dot + 1).uppercase(Locale.ROOT)
    }
}
