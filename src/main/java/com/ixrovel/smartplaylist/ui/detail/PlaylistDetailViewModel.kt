package com.ixrovel.smartplaylist.ui.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixrovel.smartplaylist.data.PlaylistWithCounts
import com.ixrovel.smartplaylist.data.SmartPlaylistItemEntity
import com.ixrovel.smartplaylist.data.SmartPlaylistKeys
import com.ixrovel.smartplaylist.data.SmartPlaylistRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * State for the playlist detail screen, for both a regular playlist and the Favorites list
 * (playlist id -1).
 */
class PlaylistDetailViewModel(app: Application) : AndroidViewModel(app) {

    private val repository = SmartPlaylistRepository.getInstance(app)

    private var playlistId: Long = 0L

    private lateinit var items: LiveData<List<SmartPlaylistItemEntity>>
    private lateinit var playlist: LiveData<PlaylistWithCounts?>

    fun loadPlaylist(id: Long) {
        // The isInitialized check matters because playlistId starts at 0, so a first call with id
        // 0 would otherwise be skipped. A repeat call for the same id keeps the existing LiveData,
        // so observers are not swapped out.
        if (playlistId == id && this::items.isInitialized) return
        playlistId = id
        if (isFavorites) {
            items = mutableItems
            // Favorites has no playlist row, so observers always receive null.
            playlist = MutableLiveData(null)
            reloadFavorites()
        } else {
            items = repository.observeItems(id)
            playlist = repository.observePlaylist(id)
        }
    }

    /** The id -1 stands for the Favorites list. */
    private val isFavorites get() = playlistId == SmartPlaylistKeys.FAVORITES_PLAYLIST_ID

    /**
     * Requires loadPlaylist to have run first; otherwise the lateinit access throws.
     */
    fun getItems(): LiveData<List<SmartPlaylistItemEntity>> = items

    fun getPlaylist(): LiveData<PlaylistWithCounts?> = playlist

    fun markPlayed() {
        // Favorites has no playlist row to mark.
        if (isFavorites) return
        viewModelScope.launch {
            withContext(Dispatchers.IO) { repository.markPlayed(playlistId) }
        }
    }

    /** Blocking; the caller runs it off the main thread. */
    fun updateCover(playlistId: Long, coverPath: String?) {
        repository.updateCover(playlistId, coverPath)
    }

    private val mutableItems = MutableLiveData<List<SmartPlaylistItemEntity>>(emptyList())
    private val mutableCounts = MutableLiveData(Pair(0, 0))

    /** Favorite counts as reported by the repository. */
    val counts: LiveData<Pair<Int, Int>> = mutableCounts

    /** Re-reads favorites off the main thread and refreshes [counts] (also called after a toggle). */
    fun reloadFavorites() {
        // Outside Favorites this is a no-op, so remove and toggle in a playlist leave mutableItems
        // untouched.
        if (!isFavorites) return
        viewModelScope.launch {
            val fav = withContext(Dispatchers.IO) { repository.getFavorites() }
            val counted = withContext(Dispatchers.IO) { repository.favoriteCounts() }
            // This runs on the main thread after both reads, so items and counts update together.
            mutableItems.value = fav
            mutableCounts.value = counted
        }
    }

    /**
     * Removes [items]. In Favorites the song is un-favorited; in a playlist it's taken out of the
     * playlist. Favorites refresh afterwards.
     */
    fun remove(items: List<SmartPlaylistItemEntity>) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                if (isFavorites) items.forEach { repository.setFavorite(it, false) }
                else repository.removeItems(playlistId, items.map { it.filePath })
            }
            reloadFavorites()
        }
    }

    /** Persists the new order. In Favorites it saves the favorites order; otherwise the playlist order. */
    fun saveOrder(ordered: List<SmartPlaylistItemEntity>) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                if (isFavorites) repository.saveFavoritesOrder(ordered)
                else repository.saveOrder(playlistId, ordered)
            }
            // Playlist items come from repository LiveData and update by themselves. Only
            // Favorites needs a manual reload.
            if (isFavorites) reloadFavorites()
        }
    }

    /**
     * Favorite / unfavorite [item].
     * [onDone] runs on the main thread with whether the track is now a favorite; the favorites
     * list refreshes here.
     */
    fun toggleFavorite(item: SmartPlaylistItemEntity, onDone: (isNowFavorite: Boolean) -> Unit) {
        viewModelScope.launch {
            val nowFavorite = withContext(Dispatchers.IO) {
                (!repository.isFavorite(item)).also { repository.setFavorite(item, it) }
            }
            // reloadFavorites starts its own coroutine, so onDone runs before the favorites list
            // has refreshed.
            reloadFavorites()
            onDone(nowFavorite)
        }
    }

    /** Resolves whether [item] is a favorite off the main thread, then calls [onResult] on the main thread. */
    fun isFavorite(item: SmartPlaylistItemEntity, onResult: (Boolean) -> Unit) {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) { repository.isFavorite(item) }
            onResult(result)
        }
    }
}
