package com.ixrovel.music.chromecast.songs.model.folder

import android.content.Context
import com.ixrovel.music.folder.AudioFolderLoader
import com.ixrovel.music.folder.FolderItem

/**
 * Folders that hold audio files, as listed by the music part's AudioFolderLoader.
 */
class SongFoldersRepository(context: Context) {
    // Built here on the main thread: the loader's content observer needs a Looper.
    private val loader = AudioFolderLoader(context)

    fun getFolders(): ArrayList<FolderItem> = try {
        loader.loadInBackground()
    } catch (e: Exception) {
        ArrayList()
    }
}
