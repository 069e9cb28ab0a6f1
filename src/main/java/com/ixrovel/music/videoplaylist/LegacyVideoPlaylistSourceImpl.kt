/*
 * Maps a Room video playlist table to the legacy playlist source contract. The table holds both
 * playlist header rows and per-video membership rows, keyed by playlistName. Every public method
 * gets the DAO afresh through getDao and wraps its work in runCatching, so database errors are
 * swallowed: reads fall back to an empty list or false, and writes silently do nothing. Favourites
 * are rows in the playlist named by FAVOURITE_ALBUM_NAME, which getPlaylists leaves out of the
 * ordinary playlist list.
 */
package com.ixrovel.music.videoplaylist

import android.content.Context
import com.velvodor.fenster.model.VideoFileInfo
import com.ixrovel.smartplaylist.legacy.LegacyMediaItem
import com.ixrovel.smartplaylist.legacy.LegacyPlaylist
import com.ixrovel.smartplaylist.legacy.LegacyVideoPlaylistSource
import java.io.File

/**
 * Adapts the Room-backed video playlist table ([PlaylistDbModel]) to the
 * [LegacyVideoPlaylistSource] contract.
 */
class LegacyVideoPlaylistSourceImpl(context: Context) : LegacyVideoPlaylistSource {

    /**
     * Holds the application context rather than the caller's, so a long-lived instance does not
     * keep an Activity alive.
     */
    private val context = context.applicationContext

    private fun getDao(): VideoPlayllistDaoInterface =
        VideoPlaylistDatabase.getInstance(context).videoPlaylistDao()

    /**
     * Rows with a null or empty name and favourite rows are dropped. distinctBy then keeps only
     * the first row per name, so a header row and its membership rows collapse into one entry.
     * Each entry runs its own count query in toLegacyPlaylist. For example, rows named A, A, "My
     * favourite" and "" give a single entry for A.
     */
    override fun getPlaylists(): List<LegacyPlaylist> = runCatching {
        val list: List<PlaylistDbModel> = getDao().getAllPlaylists() ?: emptyList()
        list.asSequence()
            .filter { it.hasName() }
            .filter { it.isNotFavourite() }
            .distinctBy { it.getName() }
            .map { it.toLegacyPlaylist() }
            .toList()
    }.getOrDefault(emptyList())

    override fun deletePlaylist(name: String) {
        runCatching { getDao().deletePlaylist(name) }
    }

    override fun renamePlaylist(oldName: String, newName: String) {
        runCatching { getDao().updatePlaylistImage(oldName, newName) }
    }

    override fun setFavorite(filePath: String, favorite: Boolean) {
        runCatching {
            // A path that already has a row only gets its flag and favourite time updated.
            // Otherwise a new row is inserted into the favourite album, with the name and parent
            // folder taken from the path, and an empty folder when the path has no parent.
            if (favorite) {
                val existing = getDao().existsPlaylist(filePath)
                if (existing) {
                    getDao().updateIsFav(filePath, true, System.currentTimeMillis())
                } else {
                    val file = File(filePath)
                    val model = PlaylistDbModel().apply {
                        this.filePath = filePath
                        fileName = file.name
                        fileLocation = file.parent ?: ""
                        isFavorite = true
                        favTimeStamp = System.currentTimeMillis()
                        playlistName = FAVOURITE_ALBUM_NAME
                        timestamp = System.currentTimeMillis()
                    }
                    getDao().insert(model)
                }
            } else {
                // Clear the flag, then remove membership from the My favourite album row.
                getDao().updateIsFav(filePath, false, System.currentTimeMillis())
                getDao().renamePlaylist(filePath, FAVOURITE_ALBUM_NAME)
                Unit
            }
        }
    }

    override fun addToPlaylist(playlistName: String, filePath: String) {
        runCatching {
            if (playlistName == FAVOURITE_ALBUM_NAME) {
                setFavorite(filePath, false)
            } else {
                getDao().renamePlaylist(filePath, playlistName)
            }
        }
    }

    override fun savePlaylist(
        playlistName: String,
        coverPath: String,
        items: List<LegacyMediaItem>,
    ) {
        runCatching {
            val now = System.currentTimeMillis()
            // The cover falls back from coverPath to the first item's path, and to an empty string
            // when the item list is empty.
            val folderIcon = coverPath.ifEmpty { items.firstOrNull()?.filePath ?: "" }

            // Save the playlist header row if not present
            if (!getDao().isFavoritePlaylist(playlistName)) {
                // The header row is built from an empty VideoFileInfo, so it carries the playlist
                // name and icon but no video path.
                getDao().insert(
                    PlaylistDbModel(
                        VideoFileInfo(),
                        false,
                        now,
                        now,
                        playlistName,
                        folderIcon,
                    )
                )
            }

            // Items already in the playlist are skipped, so saving the same list twice adds no
            // duplicate rows. An item's own name and folder take precedence over values derived
            // from its path.
            items.forEach { item ->
                if (getDao().playlistContainsVideo(item.filePath, playlistName)) return@forEach
                val file = File(item.filePath)
                getDao().insert(
                    PlaylistDbModel().apply {
                        filePath = item.filePath
                        fileName = item.title ?: file.name
                        fileLocation = item.subtitle ?: (file.parent ?: "")
                        isFavorite = false
                        this.playlistName = playlistName
                        playlistImage = folderIcon
                        // An addedAtMs of zero or less counts as unknown and is replaced by the
                        // one save time shared by the whole batch.
                        timestamp = if (item.addedAt > 0L) item.addedAt else now
                        lastPlayedDuration = item.lastPlayedDuration
                        resolution = item.resolution
                    }
                )
            }
        }
    }

    override fun getFavorites(): List<LegacyMediaItem> = runCatching {
        val favFiles: List<PlaylistDbModel> = getDao().getFavVideoDetails() ?: emptyList()
        favFiles.map { it.toMediaItem() }
    }.getOrDefault(emptyList())

    override fun isFavorite(filePath: String): Boolean = runCatching {
        getDao().isVideoInPlaylist(filePath)
    }.getOrDefault(false)

    override fun getPlaylistItems(playlistName: String): List<LegacyMediaItem> = runCatching {
        val files: List<PlaylistDbModel> = getDao().getPlaylistVideos(playlistName) ?: emptyList()
        files.map { it.toMediaItem() }
    }.getOrDefault(emptyList())

    companion object {
        private const val FAVOURITE_ALBUM_NAME = "My favourite"

        // Null and empty names both count as unnamed.
        private fun PlaylistDbModel.hasName(): Boolean =
            playlistName?.isNotEmpty() == true

        private fun PlaylistDbModel.isNotFavourite(): Boolean =
            playlistName != FAVOURITE_ALBUM_NAME
    }

    private fun PlaylistDbModel.getName(): String = playlistName

    private fun PlaylistDbModel.toLegacyPlaylist(): LegacyPlaylist = LegacyPlaylist(
        getName(),
        playlistImage,
        getDao().getPlaylistId(playlistName),
    )

    /**
     * A null path becomes an empty string and a null duration becomes zero. The three zero
     * arguments are always passed as fixed values, whatever the row holds.
     */
    private fun PlaylistDbModel.toMediaItem(): LegacyMediaItem = LegacyMediaItem(
        filePath ?: "",
        id,
        fileName,
        fileLocation,
        0L,
        0L,
        0L,
        resolution,
        lastPlayedDuration ?: 0L,
        timestamp,
    )
}
