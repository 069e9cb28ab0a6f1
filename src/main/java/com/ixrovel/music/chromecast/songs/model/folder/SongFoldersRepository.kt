package com.ixrovel.music.chromecast.songs.model.folder

import android.content.Context
import com.ixrovel.music.folder.AudioFolderLoader
import com.ixrovel.music.folder.FolderItem

/**
 * Folders that hold audio files, as listed by the music part's AudioFolderLoader.
 */
class SongFoldersRepository(private val context: Context) {

    fun getFolders(): ArrayList<FolderItem> = try {
        AudioFolderLoader(context).loadInBackground()
    } catch (e: Exception) {
        ArrayList()
    }
}
