/*
 * Holds the home screen's playlist state, exposing repository-backed playlist streams plus
 * LiveData for the quick filter, most-played music and videos, and a bootstrap flag. Creating it
 * starts a background maintenance pass and a most-played load, which run concurrently in
 * viewModelScope. Each write goes to the repository on the IO dispatcher, and results return on
 * the main thread through callbacks.
 */
package com.ixrovel.smartplaylist.ui.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixrovel.smartplaylist.data.MostPlayedLoader
import com.ixrovel.smartplaylist.data.SmartPlaylistItemEntity
import com.ixrovel.smartplaylist.data.SmartPlaylistRepository
import com.ixrovel.smartplaylist.legacy.LegacyPlaylistImporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlaylistsViewModel(app: Application) : AndroidViewModel(app) {

    private val repository = SmartPlaylistRepository.getInstance(app)

    val recentPlaylists = repository.observeRecent()
    val allPlaylists = repository.observeAll()

    /**
     * The filter starts at RECENT, so the most-played lists come only from the load started in
     * init until MOST_PLAYED is chosen.
     */
    private val _quickFilter = MutableLiveData(QuickFilter.RECENT)
    val quickFilterLive: LiveData<QuickFilter> = _quickFilter

    private val _mostPlayedMusic = MutableLiveData<List<SmartPlaylistItemEntity>>(emptyList())
    val mostPlayedMusicLive: LiveData<List<SmartPlaylistItemEntity>> = _mostPlayedMusic

    private val _mostPlayedVideos = MutableLiveData<List<SmartPlaylistItemEntity>>(emptyList())
    val mostPlayedVideosLive: LiveData<List<SmartPlaylistItemEntity>> = _mostPlayedVideos

    private val _bootstrapped = MutableLiveData(false)
    val bootstrappedLive: LiveData<Boolean> = _bootstrapped

    init {
        bootstrap()
        loadMostPlayed()
    }

    private fun bootstrap() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Each step is wrapped separately, so a failing import, backfill or prune does not
                // skip the later steps or stop the flag being set.
                runCatching { LegacyPlaylistImporter.importLegacyPlaylists(getApplication()) }
                runCatching { repository.backfillMissingDurations() }
                runCatching { repository.pruneMissingFiles() }
            }
            // Set on the main thread after all three steps end, whether or not any of them failed.
            _bootstrapped.value = true
        }
    }

    fun loadMostPlayed() {
        viewModelScope.launch {
            val music = withContext(Dispatchers.IO) {
                MostPlayedLoader.loadMostPlayedMusic(getApplication())
            }
            // The loads run one after the other, and both lists are published together only after
            // both finish.
            val videos = withContext(Dispatchers.IO) {
                MostPlayedLoader.loadMostPlayedVideos(getApplication())
            }
            _mostPlayedMusic.value = music
            _mostPlayedVideos.value = videos
        }
    }

    fun setQuickFilter(next: QuickFilter) {
        // Reselecting the current filter returns early, so choosing MOST_PLAYED again does not
        // reload.
        if (_quickFilter.value == next) return
        _quickFilter.value = next
        if (next == QuickFilter.MOST_PLAYED) {
            loadMostPlayed()
        }
    }

    fun updateCover(playlistId: Long, coverPath: String?) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { repository.updateCover(playlistId, coverPath) }
        }
    }

    fun createPlaylist(playlistName: String, onCreated: (Long) -> Unit) {
        viewModelScope.launch {
            val id = withContext(Dispatchers.IO) { repository.create(playlistName) }
            // Runs on the main thread with the id returned by the repository.
            onCreated(id)
        }
    }

    fun delete(playlistId: Long) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { repository.delete(playlistId) }
        }
    }

    fun rename(playlistId: Long, newName: String, callback: (Boolean) -> Unit) {
        viewModelScope.launch {
            val ok = withContext(Dispatchers.IO) { repository.rename(playlistId, newName) }
            callback(ok)
        }
    }
}
