/*
 * Loads the folder list from SongFoldersRepository on an IO coroutine and publishes it through a
 * LiveData. Each loadSongs call replaces the previous list, and the work is cancelled when
 * viewModelScope ends.
 */
package com.ixrovel.music.chromecast.songs.model.folder

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SongFoldersViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = SongFoldersRepository(application.applicationContext)
    private val mutableSongs = MutableLiveData<ArrayList<*>>()

    fun loadSongs() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.getFolders()
            // LiveData.value may only be set on the main thread, so the result is handed back from
            // IO here.
            withContext(Dispatchers.Main) { mutableSongs.value = result }
        }
    }

    fun getSongsLiveData(): LiveData<ArrayList<*>> = mutableSongs
}
