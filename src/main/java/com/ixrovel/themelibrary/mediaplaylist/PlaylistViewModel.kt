/*
 * Reads a named playlist's rows from MediaStorePlaylistDatabase on the IO dispatcher and filters
 * them. Rows with songId 0 are skipped, and rows whose file is gone are also deleted from the
 * database. The rows that remain are published to three LiveData fields on the main thread. Each
 * removal method makes its DAO calls on IO and then calls loadPlaylistData, which starts its own
 * coroutine, so the refresh runs without being awaited.
 */
package com.ixrovel.themelibrary.mediaplaylist

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.ixrovel.themelibrary.dataclass.MusicSongsList
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlaylistViewModel(application: Application) : AndroidViewModel(application), CoroutineScope {

    /**
     * The coroutineContext override below delegates here, so coroutines launched on this object
     * use the main dispatcher.
     */
    private val scope = MainScope()

    /**
     * The three fields are set together, and songs and songIds are index-aligned: each row that is
     * kept adds exactly one item to each.
     */
    val playlistModels = MutableLiveData<ArrayList<MediaPlaylistDbModel>>()
    val songs = MutableLiveData<ArrayList<MusicSongsList>>()
    val songIds = MutableLiveData<ArrayList<Long>>()

    /**
     * Each id triggers one DAO call, then the playlist is reloaded. An empty ids list skips
     * straight to the reload.
     */
    fun removeItems(playlistName: String, ids: List<Long>) {

        CoroutineScope(Dispatchers.IO).launch {
            // The whole id list is passed to the DAO once per entry.
            for (songId in ids) {
                MediaStorePlaylistDatabase.getInstance(getApplication()).playlistDao().updateMediaList(playlistName,ids)
            }
            loadPlaylistData(playlistName)
        }
    }

    fun loadPlaylistData(playListName: String) {
        // Fresh lists are made on every call, so overlapping loads never share buffers.
        val tempPlaylistModels = ArrayList<MediaPlaylistDbModel>()
        val tempSongIds = ArrayList<Long>()
        val tempSongs = ArrayList<MusicSongsList>()
        CoroutineScope(Dispatchers.IO).launch {
            val playlistData =
                MediaStorePlaylistDatabase.getInstance(getApplication()).playlistDao()
                    .getMediaByName(playListName) as ArrayList<MediaPlaylistDbModel>
            if (playlistData.size > 0) {
                tempPlaylistModels.clear()
                tempPlaylistModels.addAll(playlistData)
                // The loop iterates playlistData while removing from the copy, which avoids
                // ConcurrentModificationException.
                for (temp in playlistData) {
                    // Rows with songId 0 are left out of all three lists but stay in the database.
                    if (temp.songId == 0L) {
                        tempPlaylistModels.remove(temp)
                        continue
                    }
                    // Entries whose file no longer exists are dropped from the database.
                    if (temp.path != null && !File(temp.path).exists()){
                        MediaStorePlaylistDatabase.getInstance(getApplication()).playlistDao()
                            .deletePlaylistById(temp.songId)
                        tempPlaylistModels.remove(temp)
                        continue
                    }
                    // Example: rows with songId 0, then a missing file, then a valid file leave
                    // one item in each list, and only the second row is deleted.
                    tempSongIds.add(temp.songId)
                    tempSongs.add(MusicSongsList(temp.songId,temp.artistName,temp.artistName,temp.trackName,temp.path,temp.albumId,temp.albumId,null,0))
                }
            }
            // LiveData.value must be set on the main thread. Observers of playlistModels fire
            // before songs and songIds are updated.
            withContext(Dispatchers.Main) {
                playlistModels.value = tempPlaylistModels
                songs.value = tempSongs
                songIds.value = tempSongIds
            }
        }
    }

    /**
     * This uses the same filtering as loadPlaylistData but collects no ids. It fills the caller's
     * lists, waits for the IO work, then hands tempSongs to onResult.
     */
    private suspend fun getPlaylistData(
        playListName: String,
        tempPlaylistModels: ArrayList<MediaPlaylistDbModel>,
        tempSongs: ArrayList<MusicSongsList>,
        onResult: (songsList: ArrayList<MusicSongsList>) -> Unit
    ) {
        coroutineScope {
            async(Dispatchers.IO) {
                val playlistData =
                    MediaStorePlaylistDatabase.getInstance(getApplication()).playlistDao()
                        .getMediaByName(playListName) as ArrayList<MediaPlaylistDbModel>
                if (playlistData.size > 0) {
                    tempPlaylistModels.clear()
                    tempPlaylistModels.addAll(playlistData)
                    for (temp in playlistData) {
                        if (temp.songId == 0L) {
                            tempPlaylistModels.remove(temp)
                            continue
                        }
                        if (temp.path != null && !File(temp.path).exists()){
                            MediaStorePlaylistDatabase.getInstance(getApplication()).playlistDao()
                                .deletePlaylistById(temp.songId)
                            tempPlaylistModels.remove(temp)
                            continue
                        }
                        tempSongs.add(MusicSongsList(temp.songId,temp.artistName,temp.artistName,temp.trackName,temp.path,temp.albumId,temp.albumId,null,0))
                    }
                }
            }.await()
        }
        withContext(Dispatchers.Main) { onResult.invoke(tempSongs) }
    }

    /**
     * One renamePlaylistById call is made per id, always with the same playlistName, and then the
     * playlist is reloaded.
     */
    fun removeItemIds(playlistName: String, ids: LongArray) {
        CoroutineScope(Dispatchers.IO).launch {
            for (songId in ids) {
                MediaStorePlaylistDatabase.getInstance(getApplication()).playlistDao().renamePlaylistById(playlistName,songId)
            }
            loadPlaylistData(playlistName)
        }
    }

    fun removePlaylistFromDatabase(playListModel: MediaPlaylistDbModel) {
        val playListName = playListModel.playlistName
        CoroutineScope(Dispatchers.IO).launch {
            val playlistData = MediaStorePlaylistDatabase.getInstance(getApplication()).playlistDao()
            playlistData.renamePlaylistById(playListModel.playlistName, playListModel.songId)
            // A null playlistName still reaches the DAO call above but skips the reload.
            if (playListName != null) {
                loadPlaylistData(playListName)
            }
        }
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
}
