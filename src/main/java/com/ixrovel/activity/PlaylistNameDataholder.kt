package com.ixrovel.activity

/**
 * Shared list of playlist names, read by RenamePlaylistAboveQ for duplicate checks.
 */
object PlaylistNameDataholder {
    lateinit var playlistNames: ArrayList<String>

    fun isInitialized() = ::playlistNames.isInitialized
}
