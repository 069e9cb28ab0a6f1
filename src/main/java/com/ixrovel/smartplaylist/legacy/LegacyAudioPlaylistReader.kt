/*
 * Reads legacy audio playlists through the DAO of MediaStorePlaylistDatabase: getPlaylists turns
 * each named playlist row into a LegacyPlaylist with a counted size, and getPlaylistItems loads
 * one playlist's rows by name and maps them through toLegacyMediaItem into the shared
 * LegacyMediaItem shape.
 */
package com.ixrovel.smartplaylist.legacy

import android.content.Context
import com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel
import com.ixrovel.themelibrary.mediaplaylist.MediaStorePlaylistDatabase

/**
 * Reads the old audio playlists from the media store playlist database.
 *
 * Everything here is wrapped in `runCatching`; any failure yields an
 * empty list instead of a crash.
 */
object LegacyAudioPlaylistReader {

    /**
     * Fields the model row does not carry are zeroed and resolution is null, so the importer
     * receives durationMs, sizeBytes and lastPlayedDuration of 0.
     */
    private fun toLegacyMediaItem(model: MediaPlaylistDbModel) = LegacyMediaItem(
        filePath = model.path,
        mediaId = model.songId,
        title = model.trackName,
        subtitle = model.artistName,
        durationMs = 0L,
        sizeBytes = 0L,
        albumId = model.albumId,
        resolution = null,
        lastPlayedDuration = 0L,
        addedAt = model.timeStamp
    )

    fun getPlaylists(context: Context): List<LegacyPlaylist> = runCatching {
        val dao = MediaStorePlaylistDatabase.getDatabase(context).mediaPlaylistDao()
        val names = dao.getAllPlaylists() ?: emptyList()
        names.mapNotNull { model ->
            val name = model.playlistName ?: return@mapNotNull null
            // Counts rows with a nonzero songId; rows with an empty path still count here, though
            // getPlaylistItems drops them.
            val itemCount = (dao.getPlaylistSongs(name) ?: emptyList()).count { it.songId != 0L }
            LegacyPlaylist(name = name, coverPath = model.playlistThumbnail, itemCount = itemCount)
        }
    }.getOrDefault(emptyList())

    /**
     * A row with songId 0 or a null or empty path is skipped.
     */
    fun getPlaylistItems(context: Context, playlistName: String): List<LegacyMediaItem> = runCatching {
        MediaStorePlaylistDatabase.getDatabase(context)
            .mediaPlaylistDao()
            .getMediaByName(playlistName)
            .orEmpty()
            .filterNot { it.songId == 0L || it.path.isNullOrEmpty() }
            .map { media -> toLegacyMediaItem(media) }
    }.getOrDefault(emptyList())
}
