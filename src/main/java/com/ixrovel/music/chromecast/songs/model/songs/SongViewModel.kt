/*
 * Queries SongRepository for one folder's songs on an IO coroutine and hands the Cursor to
 * observers on the main thread. Callers set the folder fields, call loadSongs, then observe
 * getSongsLiveData; each call publishes a new Cursor.
 */
package com.ixrovel.music.chromecast.songs.model.songs

import android.app.Application
import android.database.Cursor
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SongViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = SongRepository(application.applicationContext)
    private val mutableSongs = MutableLiveData<Cursor>()
    /**
     * These fields are read inside the coroutine, not when loadSongs is called, so set both before
     * calling it.
     */
    var folderId = 0
    var folderPath = ""

    fun loadSongs() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.getSongs(folderId, folderPath)
            withContext(Dispatchers.Main) { mutableSongs.value = result }
        }
    }

    fun getSongsLiveData(): LiveData<Cursor> = mutableSongs
}
