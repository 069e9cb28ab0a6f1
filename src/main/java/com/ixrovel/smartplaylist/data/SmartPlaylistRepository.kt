/*
 * Keeps user playlists and their media items in SmartPlaylistDatabase and copies each change into
 * two legacy stores: audio rows go to the MediaStorePlaylistDatabase DAO and video rows go through
 * SmartPlaylistBridge. Callers share one instance obtained from getInstance. Public mutations
 * write the primary tables first, bump the playlist timestamp with touch, then call the mirror
 * helpers, which swallow every Throwable so a legacy failure never undoes the primary write.
 * Playlist id -1 bypasses the playlist tables: its reads, adds and removes go to favorite audio
 * rows and the bridge, ordered by a path list kept in SharedPreferences.
 */
package com.ixrovel.smartplaylist.data

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import com.ixrovel.smartplaylist.legacy.LegacyAudioPlaylistReader
import com.ixrovel.smartplaylist.legacy.SmartPlaylistBridge
import com.ixrovel.smartplaylist.legacy.toItemEntity as toSmartPlaylistItem
import com.ixrovel.smartplaylist.legacy.toLegacyMediaItem
import com.ixrovel.themelibrary.SmartPlaylistSheetHook
import com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel
import com.ixrovel.themelibrary.mediaplaylist.MediaStorePlaylistDatabase
import java.io.File

/**
 * Repository for the app's own playlists, backed by SmartPlaylistDatabase and
 * mirrored into the legacy audio and video playlist stores.
 *
 * Playlist id -1 stands for the virtual favorites playlist.
 */
class SmartPlaylistRepository private constructor(private val appContext: Context) {

    // Database and DAOs are created on first use.
    private val db by lazy { SmartPlaylistDatabase.getInstance(appContext) }
    private val playlists by lazy { db.playlistDao() }
    private val items by lazy { db.itemDao() }
    private val favoriteAudio by lazy { db.favoriteAudioDao() }

    // ── Queries ──────────────────────────────────────────────────────────────
    fun playlistCount(): Int = playlists.count()
    /**
     * Trims first, so a name typed with surrounding spaces matches the trimmed titles that create
     * and rename store.
     */
    fun nameExists(name: String): Boolean = playlists.existsByName(name.trim())
    /**
     * The legacy-aware lookup runs first and the plain name lookup is the fallback; both receive
     * the trimmed name.
     */
    fun findByName(name: String): SmartPlaylistEntity? =
        playlists.findByNameOrLegacyName(name.trim()) ?: playlists.findByName(name.trim())

    fun isFavorite(item: SmartPlaylistItemEntity): Boolean = when (item.type) {
        // A null bridge makes the comparison with true fail, so videos read as not favorite
        // instead of throwing.
        MediaType.VIDEO -> SmartPlaylistBridge.getSource()?.isFavorite(item.filePath) == true
        MediaType.AUDIO -> favoriteAudio.isFavorite(item.filePath)
    }

    /** Number of favorite videos and favorite audio tracks. */
    fun favoriteCounts(): Pair<Int, Int> {
        // A missing bridge or a null result from getFavorites() counts as zero videos.
        val videoCount = SmartPlaylistBridge.getSource()?.getFavorites()?.size ?: 0
        val audioCount = favoriteAudio.count()
        return videoCount to audioCount
    }

    // ── Reactive queries ─────────────────────────────────────────────────────
    fun observeAll(): LiveData<List<PlaylistWithCounts>> = playlists.observeAll()
    fun observePlaylist(playlistId: Long): LiveData<PlaylistWithCounts?> = playlists.observeById(playlistId)
    fun observeItems(playlistId: Long): LiveData<List<SmartPlaylistItemEntity>> =
        items.observeItems(playlistId)
    fun observeRecent(): LiveData<List<PlaylistWithCounts>> = playlists.observeRecent()
    fun observeMostPlayed(): LiveData<List<PlaylistWithCounts>> = playlists.observeMostPlayed()

    // ── Existence helpers ────────────────────────────────────────────────────
    fun findOrCreateEntityByName(name: String): SmartPlaylistEntity? {
        val normalized = name.trim()
        var entity = findByName(normalized)
        if (entity != null) return entity

        val id = create(normalized)
        // create signals rejection with -1, for an empty name, one over 35 characters, a duplicate
        // or a failed insert, so no import is attempted.
        if (id <= 0L) return null

        try {
            // Importing is best effort: any Throwable leaves the new playlist empty, but it is
            // still returned.
            val songs = LegacyAudioPlaylistReader.getPlaylistItems(appContext, normalized)
            val items = songs.map { it.toSmartPlaylistItem(MediaType.AUDIO) }
            if (items.isNotEmpty()) {
                addItems(id, items)
            }
        } catch (ignore: Throwable) {}

        // Re-read by id so the caller gets the stored row rather than only the id.
        entity = playlists.findById(id)
        return entity
    }

    // ── Mutations ────────────────────────────────────────────────────────────

    /**
     * Fixed playlists (VIDEO/MUSIC) only accept items of the matching type;
     * MIXED accepts everything. Returns the number of items added.
     */
    fun addItems(playlistId: Long, newItems: List<SmartPlaylistItemEntity>): Int {
        if (newItems.isEmpty()) return 0
        // Favorites branch: each new path becomes a favorite once. With existing favorite b and
        // new paths [a, a, b], only the first a is set and 1 is returned.
        if (playlistId == SmartPlaylistKeys.FAVORITES_PLAYLIST_ID) {
            val existingPaths = getFavorites().map { it.filePath }.toHashSet()
            var count = 0
            for (item in newItems) {
                if (item.filePath.isNotEmpty() && existingPaths.add(item.filePath)) {
                    setFavorite(item, true); count++
                }
            }
            return count
        }
        val playlist = playlists.findById(playlistId)
        // description holds the fixed type given to create. An unknown id gives a null playlist,
        // which falls to the else branch and accepts every type. Example: MUSIC with [video,
        // audio] keeps only the audio item.
        val targeted = when (playlist?.description) {
            "VIDEO" -> newItems.filter { it.type == MediaType.VIDEO }
            "MUSIC" -> newItems.filter { it.type == MediaType.AUDIO }
            else -> newItems
        }
        if (targeted.isEmpty()) return 0
        val existingPaths = items.getPaths(playlistId).toHashSet()
        // New rows continue after the current maximum: with max 4 and three accepted items they
        // get positions 5, 6 and 7.
        var position = items.maxPosition(playlistId)
        val addedAt = System.currentTimeMillis()
        val toInsert = ArrayList<SmartPlaylistItemEntity>()
        for (item in targeted) {
            // Skips empty paths and any path already in the playlist or earlier in this batch,
            // because add returns false for a path it already holds.
            if (item.filePath.isEmpty() || !existingPaths.add(item.filePath)) continue
            // id is reset to 0 and playlistId is rewritten, so rows taken from another playlist,
            // as rename's merge does, are stored as rows of this one.
            toInsert.add(item.copy(id = 0, playlistId = playlistId, position = ++position, addedAt = addedAt))
        }
        if (toInsert.isEmpty()) return 0
        val inserted = items.insert(toInsert)
        playlists.touch(playlistId, addedAt)
        mirrorAddItems(playlistId, toInsert)
        SmartPlaylistSheetHook.Registry.notifyListeners()
        // Counts only the ids that insert reported as positive, so the result can be lower than
        // toInsert.size.
        return inserted.count { it > 0 }
    }

    /**
     * Fills rows stored without a duration from MediaLibrary.all, matched by exact file path. Rows
     * with no library match, or whose library duration is not positive, are left unchanged.
     */
    fun backfillMissingDurations() {
        val rows = items.getItemsMissingDuration()
        if (rows.isEmpty()) return
        val mediaStoreByPath = MediaLibrary.all(appContext).associateBy { it.filePath }
        val updated = ArrayList<SmartPlaylistItemEntity>()
        for (item in rows) {
            val mediaStoreItem = mediaStoreByPath[item.filePath] ?: continue
            if (mediaStoreItem.durationMs <= 0L) continue
            // Only duration is always overwritten. Size, album id and media id are taken from the
            // library only when the stored value is not positive, and format only when null. A
            // stored size of 1200 stays, while 0 becomes the library size.
            updated.add(
                item.copy(
                    durationMs = mediaStoreItem.durationMs,
                    sizeBytes = item.sizeBytes.takeIf { it > 0 } ?: mediaStoreItem.sizeBytes,
                    albumId = item.albumId.takeIf { it > 0 } ?: mediaStoreItem.albumId,
                    mediaId = item.mediaId.takeIf { it > 0 } ?: mediaStoreItem.mediaId,
                    format = item.format ?: mediaStoreItem.format,
                )
            )
        }
        if (updated.isNotEmpty()) {
            items.update(updated)
        }
    }

    fun removeItem(playlistId: Long, filePath: String) {
        removeItems(playlistId, listOf(filePath))
    }

    /**
     * For favorites each path is removed from favorite audio and also passed to bridge setFavorite(path,
     * false), whatever the path's media type.
     */
    fun removeItems(playlistId: Long, filePaths: List<String>) {
        if (filePaths.isEmpty()) return
        if (playlistId == SmartPlaylistKeys.FAVORITES_PLAYLIST_ID) {
            for (path in filePaths) {
                favoriteAudio.remove(path)
                SmartPlaylistBridge.getSource()?.setFavorite(path, false)
            }
            return
        }
        // Read before the delete so mirrorRemove still has the name. For an unknown id the item
        // removal and touch still run, but mirroring is skipped.
        val playlist = playlists.findById(playlistId)
        items.remove(playlistId, filePaths)
        playlists.touch(playlistId, System.currentTimeMillis())
        
        if (playlist != null) {
            mirrorRemove(playlist, filePaths)
        }
        SmartPlaylistSheetHook.Registry.notifyListeners()
    }

    fun saveOrder(playlistId: Long, ordered: List<SmartPlaylistItemEntity>) {
        if (ordered.isEmpty()) return
        // Positions become 0 to n-1 in list order. Rows missing from ordered keep their stored
        // position.
        val renumbered = ordered.mapIndexed { idx, item -> item.copy(position = idx) }
        items.update(renumbered)
        playlists.touch(playlistId, System.currentTimeMillis())
    }

    /**
     * Persists the order of the favorites row as a newline-separated list of
     * file paths.
     */
    fun saveFavoritesOrder(ordered: List<SmartPlaylistItemEntity>) {
        // apply writes asynchronously. An empty list stores an empty string, which favoritesOrder
        // reads back as no saved order.
        favoritesOrderPrefs.edit()
            .putString(FAVORITES_ORDER_KEY, ordered.joinToString("\n") { it.filePath })
            .apply()
    }

    fun setFavorite(item: SmartPlaylistItemEntity, favorite: Boolean) {
        when (item.type) {
            MediaType.VIDEO -> SmartPlaylistBridge.getSource()?.setFavorite(item.filePath, favorite)
            MediaType.AUDIO -> {
                // The favorite row stores a copy of the item's metadata, and favoritedAt later
                // becomes addedAt in getFavorites.
                if (favorite) favoriteAudio.add(
                    FavoriteAudioEntity(
                        filePath = item.filePath,
                        songId = item.mediaId,
                        albumId = item.albumId,
                        title = item.title,
                        artistName = item.subtitle,
                        durationMs = item.durationMs,
                        format = item.format,
                        favoritedAt = System.currentTimeMillis(),
                    )
                )
                else favoriteAudio.remove(item.filePath)
            }
        }
    }

    /**
     * Generates Java overloads, so Java callers can omit coverPath and fixedType.
     */
    @JvmOverloads
    fun create(name: String, coverPath: String? = null, fixedType: String? = "MIXED"): Long {
        val title = name.trim()
        // Titles must be 1 to 35 characters after trimming. Invalid or already used titles return
        // -1 without touching either store.
        if (title.isEmpty() || title.length > SmartPlaylistKeys.MAX_NAME_LENGTH) return -1L
        if (playlists.existsByName(title)) return -1L
        val now = System.currentTimeMillis()
        val id = try {
            playlists.insert(
                SmartPlaylistEntity(
                    name = title,
                    coverPath = coverPath,
                    description = fixedType, // 'MIXED', 'VIDEO', or 'MUSIC'
                    createdAt = now,
                    updatedAt = now
                )
            )
        } catch (t: Throwable) {
            -1L
        }
        if (id > 0) {
            // VIDEO playlists get no audio-store entry. Every other type gets a header row with
            // only cover and title, added when dao.getPlaylistSongCount(title) returns 0.
            if (fixedType != "VIDEO") {
                try {
                    val dao = MediaStorePlaylistDatabase.getInstance(appContext).playlistDao()
                    if (dao.getPlaylistSongCount(title) == 0) {
                        dao.insert(MediaPlaylistDbModel(0L, 0L, "", "", "", coverPath ?: "", title))
                    }
                } catch (t: Throwable) {}
            }
            SmartPlaylistSheetHook.Registry.notifyListeners()
        }
        return id
    }

    fun rename(playlistId: Long, newName: String): Boolean {
        val title = newName.trim()
        // Uses the same length rule as create. An unknown id returns false before any change.
        if (title.isEmpty() || title.length > 35) return false
        
        val currentPlaylist = playlists.findById(playlistId) ?: return false
        
        // Check for duplicate names
        val existing = playlists.findByName(title)
        // Renaming onto another playlist's name merges instead of failing. Renaming "Road" to an
        // existing "Gym" moves Road's items into Gym, deletes Road and returns true.
        if (existing != null && existing.id != playlistId) {
            // Target name already exists. Move items and delete current playlist.
            val itemsToMove = items.getItems(playlistId)
            if (itemsToMove.isNotEmpty()) {
                // addItems applies the target's fixed type and path dedupe, so items of the wrong
                // type or already present are dropped in the merge.
                addItems(existing.id, itemsToMove)
            }
            
            playlists.delete(playlistId)
            items.clear(playlistId)
            
            mirrorDelete(currentPlaylist)
            // Full resyncs push every playlist's current audio and video content into the legacy
            // stores after the name change.
            syncToLegacyAudio()
            syncToLegacyVideo()
            SmartPlaylistSheetHook.Registry.notifyListeners()
            return true // Treat as successfully merged
        }
        
        playlists.rename(playlistId, title, System.currentTimeMillis())
        
        mirrorRename(currentPlaylist, title)
        syncToLegacyAudio()
        syncToLegacyVideo()
        SmartPlaylistSheetHook.Registry.notifyListeners()
        return true
    }

    fun deleteByName(name: String) {
        val trimmed = name.trim()
        val playlist = playlists.findByNameOrLegacyName(trimmed)
            ?: playlists.findByName(trimmed)
            ?: return
        delete(playlist.id)
    }

    fun renameByName(oldName: String, newName: String): Boolean {
        val trimmed = oldName.trim()
        val playlist = playlists.findByNameOrLegacyName(trimmed)
            ?: playlists.findByName(trimmed)
        if (playlist == null) {
            // A playlist known only to the legacy store, which the caller has already renamed
            // there, is created under its new name, importing its legacy audio tracks. If creation
            // is rejected the result is false.
            return findOrCreateEntityByName(newName) != null
        }
        return rename(playlist.id, newName)
    }

    fun updateCover(playlistId: Long, coverPath: String?) {
        // Only the primary row changes. Legacy stores keep their previous art.
        playlists.updateCover(playlistId, coverPath, System.currentTimeMillis())
    }

    // ── Reads ────────────────────────────────────────────────────────────────
    fun getPlaylist(playlistId: Long): PlaylistWithCounts? = playlists.getById(playlistId)
    fun getItems(playlistId: Long): List<SmartPlaylistItemEntity> =
        if (playlistId == SmartPlaylistKeys.FAVORITES_PLAYLIST_ID) getFavorites() else items.getItems(playlistId)

    fun getItemsOfType(playlistId: Long, type: MediaType): List<SmartPlaylistItemEntity> =
        if (playlistId == SmartPlaylistKeys.FAVORITES_PLAYLIST_ID)
            /**
             * Favorites are filtered in memory. Other playlists filter by the enum name in the DAO
             * query.
             */
            getFavorites().filter { it.type == type }
        else items.getItemsOfType(playlistId, type.name)

    /**
     * Merges favorite videos from the bridge with favorite audio rows, all with id 0 and playlist
     * -1. It then fills durations, sorts by the saved order and renumbers positions. With saved
     * order [b, a] and items [a, c, b] the result is b, a, c at positions 0, 1, 2.
     */
    fun getFavorites(): List<SmartPlaylistItemEntity> {
        val bridge = SmartPlaylistBridge.getSource()
        val video = (bridge?.getFavorites() ?: emptyList()).map {
            it.toSmartPlaylistItem(MediaType.VIDEO).copy(playlistId = SmartPlaylistKeys.FAVORITES_PLAYLIST_ID)
        }
        val audio = favoriteAudio.getAll().map {
            SmartPlaylistItemEntity(
                0L,
                SmartPlaylistKeys.FAVORITES_PLAYLIST_ID,
                "AUDIO",
                addedAt = it.favoritedAt,
                filePath = it.filePath,
                mediaId = it.songId,
                title = it.title,
                subtitle = it.artistName,
                durationMs = it.durationMs,
                format = it.format ?: MediaFormats.of(it.filePath),
                albumId = it.albumId,
            )
        }
        // Maps each saved path to its index. If a path repeats, the later index wins.
        val pinnedOrder = favoritesOrder()
            .withIndex().associate { (idx, p) -> p to idx }
        // Paths with no saved index sort last. sortedBy is stable, so these keep their source
        // order, videos before audio.
        return withMediaStoreDurations(video + audio)
            .sortedBy { pinnedOrder[it.filePath] ?: Int.MAX_VALUE }
            .mapIndexed { idx, item -> item.copy(position = idx) }
    }

    /**
     * Fills in duration, size, album id and resolution from MediaStore for
     * items that have no duration yet.
     */
    private fun withMediaStoreDurations(items: List<SmartPlaylistItemEntity>): List<SmartPlaylistItemEntity> {
        // Returns the list untouched when every item has a duration. Otherwise it queries only the
        // libraries a missing item needs.
        if (items.none { it.durationMs <= 0L }) return items
        val wantingVideos = items.any { it.type == MediaType.VIDEO && it.durationMs <= 0L }
        val wantingAudio = items.any { it.type == MediaType.AUDIO && it.durationMs <= 0L }
        val library = buildList {
            if (wantingVideos) addAll(MediaLibrary.videos(appContext))
            if (wantingAudio) addAll(MediaLibrary.audio(appContext))
        }
        if (library.isEmpty()) return items
        val byPath = library.associateBy { it.filePath }
        return items.map { item ->
            if (item.durationMs > 0L) return@map item
            val mediaStore = byPath[item.filePath] ?: return@map item
            // The library duration is copied even when it is itself zero. Album id is replaced
            // only when exactly 0, and resolution only when null.
            item.copy(
                durationMs = mediaStore.durationMs,
                sizeBytes = item.sizeBytes.takeIf { it > 0 } ?: mediaStore.sizeBytes,
                albumId = item.albumId.takeIf { it != 0L } ?: mediaStore.albumId,
                resolution = item.resolution ?: mediaStore.resolution,
            )
        }
    }

    private fun favoritesOrder(): List<String> {
        val raw = favoritesOrderPrefs.getString(FAVORITES_ORDER_KEY, null) ?: return emptyList()
        // Empty segments are dropped, so trailing newlines and the empty string yield no entries.
        return raw.split('\n').filter { it.isNotEmpty() }
    }

    fun delete(playlistId: Long) {
        // Unknown ids return silently. The entity is read before deletion so mirrorDelete still
        // has its name.
        val playlist = playlists.findById(playlistId) ?: return
        playlists.delete(playlistId)
        
        mirrorDelete(playlist)
        SmartPlaylistSheetHook.Registry.notifyListeners()
    }
    fun markPlayed(playlistId: Long) {
        playlists.markPlayed(playlistId, System.currentTimeMillis())
    }

    companion object {
        /**
         * Volatile so the unsynchronized read in getInstance sees a fully published instance.
         */
        @Volatile private var instance: SmartPlaylistRepository? = null
        private const val FAVORITES_ORDER_PREFS = "smart_playlist_favorites_order"
        private const val FAVORITES_ORDER_KEY = "favorite_paths_in_order"

        @JvmStatic
        fun getInstance(context: Context): SmartPlaylistRepository {
            // Fast path without locking. The synchronized block re-checks so two racing first
            // callers never build two repositories.
            instance?.let { return it }
            return synchronized(this) {
                // Keeps the application context so the singleton never holds an Activity or other
                // short-lived context.
                instance ?: SmartPlaylistRepository(context.applicationContext).also { instance = it }
            }
        }
    }

    /**
     * Opened lazily on first save or read of the favorites order.
     */
    private val favoritesOrderPrefs by lazy {
        appContext.getSharedPreferences(FAVORITES_ORDER_PREFS, Context.MODE_PRIVATE)
    }

    /** Remove item rows whose file path no longer exists on device. */
    fun pruneMissingFiles() {
        // Checks every stored path with File.exists on the calling thread. A missing file is
        // removed from all playlists at once, and empty paths are skipped.
        val allPaths = items.allPaths()
        for (path in allPaths) {
            if (path.isNotEmpty() && !File(path).exists()) {
                items.removeEverywhere(path)
            }
        }
    }

    // ── Mirror helpers ────────────────────────────────────────────────────────

    fun syncToLegacyAudio() {
        // Pushes each qualifying playlist's audio items into the legacy audio store. Playlists
        // qualify when they hold audio, or are empty and not VIDEO. An empty MIXED playlist gets a
        // header row, while an empty VIDEO playlist is skipped.
        try {
            val all = playlists.getAllWithCounts()
            val targets = all.filter { p ->
                p.audioCount > 0 || (p.videoCount == 0 && p.audioCount == 0 && p.playlist.description != "VIDEO")
            }
            val dao = MediaStorePlaylistDatabase.getInstance(appContext).playlistDao()
            for (p in targets) {
                    val name = p.playlist.name
                    // Art falls back from the cover to the first item's path, then to an empty
                    // string.
                    val art = p.playlist.coverPath ?: p.firstItemPath ?: ""
                    if (dao.getPlaylistSongCount(name) == 0) {
                        dao.insert(MediaPlaylistDbModel(0L, 0L, "", "", "", art, name))
                    }
                    for (item in items.getItemsOfType(p.playlist.id, "AUDIO")) {
                        // A row is added only when dao.isSongInPlaylist(name, mediaId) returns false, so repeated
                        // syncs do not re-add the same track.
                        if (!dao.isSongInPlaylist(name, item.mediaId)) {
                            dao.insert(MediaPlaylistDbModel(item.mediaId, item.albumId, item.subtitle ?: "", item.title ?: "", item.filePath, art, name))
                        }
                    }
            }
        } catch (t: Throwable) {}
    }

    fun syncToLegacyVideo() {
        try {
            // Without a bridge nothing is synced. Only playlists containing videos are sent, each
            // with its full video list in one bridge.savePlaylist call.
            val bridge = SmartPlaylistBridge.getSource() ?: return
            val all = playlists.getAllWithCounts()
            val targets = all.filter { p -> p.videoCount > 0 }
            for (p in targets) {
                    val name = p.playlist.name
                    val art = p.playlist.coverPath ?: p.firstItemPath ?: ""
                    val videoItems = items.getItemsOfType(p.playlist.id, "VIDEO")
                    val legacyItems = videoItems.map { it.toLegacyMediaItem() }
                    bridge.savePlaylist(name, art, legacyItems)
            }
        } catch (t: Throwable) {}
    }

    /**
     * Mirrors only the rows just inserted. Audio and video use separate try blocks, so a failure
     * in one store does not block the other.
     */
    private fun mirrorAddItems(playlistId: Long, newItems: List<SmartPlaylistItemEntity>) {
        val playlist = playlists.findById(playlistId) ?: return
        val audioItems = newItems.filter { it.type == MediaType.AUDIO }
        if (audioItems.isNotEmpty()) {
            try {
                val mpDao = MediaStorePlaylistDatabase.getInstance(appContext).playlistDao()
                // Art falls back to the first new audio item's path when the playlist has no
                // cover.
                val artPath = playlist.coverPath ?: audioItems.firstOrNull()?.filePath ?: ""
                val pName = playlist.name
                if (mpDao.getPlaylistSongCount(pName) == 0) {
                    mpDao.insert(MediaPlaylistDbModel(0L, 0L, "", "", "", artPath, pName))
                }
                for (item in audioItems) {
                    if (!mpDao.isSongInPlaylist(pName, item.mediaId)) {
                        mpDao.insert(MediaPlaylistDbModel(item.mediaId, item.albumId, item.subtitle ?: "", item.title ?: "", item.filePath, artPath, pName))
                    }
                }
            } catch (t: Throwable) {}
        }
        val videoItems = newItems.filter { it.type == MediaType.VIDEO }
        if (videoItems.isNotEmpty()) {
            try {
                val artPath = playlist.coverPath ?: videoItems.firstOrNull()?.filePath ?: ""
                val bridge = SmartPlaylistBridge.getSource()
                if (bridge != null) {
                    bridge.savePlaylist(playlist.name, artPath, videoItems.map { it.toLegacyMediaItem() })
                }
            } catch (t: Throwable) {}
        }
    }

    private fun mirrorRemove(playlist: SmartPlaylistEntity, filePaths: List<String>) {
        val pName = playlist.name
        val bridge = SmartPlaylistBridge.getSource()
        val mpDao = MediaStorePlaylistDatabase.getInstance(appContext).playlistDao()
        // Each path and each store is wrapped on its own, so one failing removal does not stop the
        // others.
        for (path in filePaths) {
            try {
                if (bridge != null) bridge.addToPlaylist(pName, path)
            } catch (t: Throwable) {}
            try {
                mpDao.deleteSongByPath(pName, path)
            } catch (t: Throwable) {}
        }
    }

    fun contains(playlistId: Long, filePath: String): Boolean {
        if (playlistId == SmartPlaylistKeys.FAVORITES_PLAYLIST_ID) {
            // For favorites this builds the whole favorites list, including media queries, just to
            // test one path.
            return getFavorites().any { it.filePath == filePath }
        }
        return items.contains(playlistId, filePath)
    }

    /**
     * Renames the old name in both legacy stores. It does the same for legacyName when that does
     * not contain the old name, ignoring case: legacyName "My Gym" for name "Gym" is skipped,
     * while "Workout" is renamed too.
     */
    private fun mirrorRename(playlist: SmartPlaylistEntity, newName: String) {
        val oldName = playlist.name
        
        try { SmartPlaylistBridge.getSource()?.renamePlaylist(oldName, newName) } catch (t: Throwable) {}
        try { MediaStorePlaylistDatabase.getInstance(appContext).playlistDao().renamePlaylist(oldName, newName) } catch (t: Throwable) {}
        

        val legacyName = playlist.legacyName
        if (legacyName != null && !legacyName.contains(oldName, ignoreCase = true)) {
            try { SmartPlaylistBridge.getSource()?.renamePlaylist(legacyName, newName) } catch (t: Throwable) {}
            try { MediaStorePlaylistDatabase.getInstance(appContext).playlistDao().renamePlaylist(legacyName, newName) } catch (t: Throwable) {}
        }

        if (playlist.legacyName != null) {
            // When a legacyName exists it is set to the new name, so findByNameOrLegacyName
            // resolves the playlist under its new title.
            playlists.update(playlist.copy(name = newName, updatedAt = System.currentTimeMillis(), legacyName = newName))
        }
    }

    /**
     * Removes by the current name only; a differing legacyName is not deleted from either store.
     */
    private fun mirrorDelete(playlist: SmartPlaylistEntity) {
        val oldName = playlist.name
        try { SmartPlaylistBridge.getSource()?.deletePlaylist(oldName) } catch (t: Throwable) {}
        try { MediaStorePlaylistDatabase.getInstance(appContext).playlistDao().deletePlaylist(oldName) } catch (t: Throwable) {}
    }
}
