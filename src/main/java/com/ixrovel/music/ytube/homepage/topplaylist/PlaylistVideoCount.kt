package com.ixrovel.music.ytube.homepage.topplaylist

import kotlin.random.Random

/** Stable estimated track counts (15–28); same key always yields the same value. */
object PlaylistVideoCount {
    private const val MIN = 15
    /**
     * The upper bound is exclusive, so results run from 15 to 28.
     */
    private const val MAX_EXCLUSIVE = 29

    fun of(playlistId: String?, fallbackKey: String? = null): Int {
        // An empty playlistId falls back to fallbackKey.
        val key = playlistId?.takeIf { it.isNotEmpty() }
            ?: fallbackKey?.takeIf { it.isNotEmpty() }
            ?: return MIN
        // Seeding with the key's hash makes the count repeat for equal keys.
        return Random(key.hashCode()).nextInt(MIN, MAX_EXCLUSIVE)
    }
}
