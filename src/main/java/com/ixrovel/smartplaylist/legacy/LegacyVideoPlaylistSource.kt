package com.ixrovel.smartplaylist.legacy

/**
 * Store of the legacy video playlists, registered at runtime through
 * [SmartPlaylistBridge].
 */
interface LegacyVideoPlaylistSource {

    /** All legacy video playlists. */
    fun getPlaylists(): List<LegacyPlaylist>

    /** Items of the named playlist. */
    fun getPlaylistItems(playlistName: String): List<LegacyMediaItem>

    /**
     * Favourite and playlist-editing operations on the legacy store; the importer uses only
     * getPlaylists and getPlaylistItems.
     */
    fun setFavorite(filePath: String, favorite: Boolean)
    fun addToPlaylist(playlistName: String, filePath: String)
    fun renamePlaylist(oldName: String, newName: String)
    fun deletePlaylist(name: String)

    /** Saves a playlist into the legacy store. */
    fun savePlaylist(playlistName: String, coverPath: String, items: List<LegacyMediaItem>)
    fun getFavorites(): List<LegacyMediaItem>
    fun isFavorite(filePath: String): Boolean
}
