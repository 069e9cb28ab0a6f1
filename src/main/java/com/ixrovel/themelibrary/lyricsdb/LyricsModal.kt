package com.ixrovel.themelibrary.lyricsdb

/**
 * Saved lyrics of one song: [id] is the MediaStore audio id, [lyricls] the lyrics text.
 * [songTitle] and [artistName] are optional details of the search that found them.
 */
data class LyricsModal(
    val id: Long,
    var lyricls: String?,
    var songTitle: String?,
    var artistName: String?
)
