package com.ixrovel.smartplaylist.data

import kotlin.jvm.JvmStatic

/**
 * The overall kind of a playlist, derived from how many video vs audio items it
 * holds.
 */
enum class SmartPlaylistType {
    /** No items. */
    EMPTY,
    /** Only video items. */
    VIDEO,
    /** Only audio items. */
    MUSIC,
    /** A mix of both. */
    MIXED;

    companion object {
        /**
         * [SmartPlaylistType] from the video and audio item counts.
         */
        @JvmStatic
        fun of(videoCount: Int, audioCount: Int): SmartPlaylistType = when {
            // MIXED must be checked first, or the video branch would claim it: of(3, 2) is MIXED.
            // Zero or negative counts fall through to EMPTY.
            videoCount > 0 && audioCount > 0 -> MIXED
            videoCount > 0 -> VIDEO
            audioCount > 0 -> MUSIC
            else -> EMPTY
        }
    }
}
