/*
 * Helpers that read and change the media-store playlist database, with playlists identified by
 * name. Each one launches a coroutine on Dispatchers.IO in a new scope not tied to any lifecycle,
 * and runs its DAO calls there. Results return on the main thread through RenamePlaylistListener.
 * The delete and rename helpers also notify the SmartPlaylistSheetHook registry.
 */
package com.ixrovel.activity

import android.content.Context
import com.ixrovel.intrface.RenamePlaylistListener
import com.ixrovel.themelibrary.SmartPlaylistSheetHook
import com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel
import com.ixrovel.themelibrary.mediaplaylist.MediaStorePlaylistDatabase
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * type is passed back unchanged with the loaded ids.
 */
fun getSongIdArrayForPlaylist(playlistName: String, mContext: Context,listener: RenamePlaylistListener,type:Int) {
    CoroutineScope(Dispatchers.IO).launch {
        val mutableList: MutableList<Long> = ArrayList()
        var data: ArrayList<Long>? = null
        val allVideos=  MediaStorePlaylistDatabase.getInstance(mContext).playlistDao().getPlaylistSongs(playlistName)
        // An empty playlist leaves data null, so the listener is never called. If every file is
        // missing, data is an empty list and the listener gets an empty array.
        if(allVideos.isNotEmpty()&&allVideos.size>0){
            // Keep only songs whose file is still on disk
            for (vidData in allVideos) {
                val pId = vidData.songId
                // Rows with songId 0 are skipped.
                if (pId != 0L) {
                    val file = File(vidData.path)
                    if (file.exists()) {
                        mutableList.add(pId)
                    }
                }
            }
            data = ArrayList(mutableList)
        }
        // The listener is called on the main thread.
        withContext(Dispatchers.Main) {
            data?.let {
                listener.onSongIdsLoaded(it.toLongArray(), type)
            }
        }
    }
}
fun removePlaylistFromDatabase(playlistName: String, mContext: Context) {
    CoroutineScope(Dispatchers.IO).launch {
        // The caller gets no callback when the deletion finishes.
        MediaStorePlaylistDatabase.getInstance(mContext).playlistDao().deletePlaylist(playlistName)
        SmartPlaylistSheetHook.Registry.forwardPlaylistRequest(mContext, playlistName)
    }
}
fun renamePlaylist(playlistName: String, newplaylistName: String, mContext: Context, listener: RenamePlaylistListener) {
    CoroutineScope(Dispatchers.IO).launch {
            // The name is trimmed, so "Rock " and "Rock" both target the same playlist.
            val name = newplaylistName.trim()
            val db=MediaStorePlaylistDatabase.getInstance(mContext).playlistDao()
            // If the target name already exists and differs from the current name, the songs are
            // merged. For example, renaming "A"
            // to "B" when "B" exists copies A's songs that are not yet in B under "B", then
            // deletes "A". Otherwise the rows are simply renamed.
            if(name != playlistName && db.countPlaylist(name) >0){
                // Target name already exists: merge the songs into it, then drop the old playlist
                val oldName=db.getPlaylistSongs(playlistName)
                if(!oldName.isNullOrEmpty()) {
                    for (meta in oldName) {
                        // The isSongInPlaylist check stops the merge from adding duplicates to the
                        // target.
                        if (meta != null && meta.songId != 0L && !db.isSongInPlaylist(name, meta.songId)) {
                            val fm = MediaPlaylistDbModel(meta.songId, meta.albumId, meta.artistName, meta.trackName, name)
                            fm.path = meta.path
                            db.insert(fm)
                        }
                    }
                }
                db.deletePlaylist(playlistName)
            }
            else{
                db.renamePlaylist(playlistName, name)
            }
        // The hooks run in both branches, after the database changes, and still on the IO thread.
        SmartPlaylistSheetHook.Registry.forwardPlaylistEvent(mContext, playlistName, name)
        SmartPlaylistSheetHook.Registry.notifyListeners()
        withContext(Dispatchers.Main){
            listener.onRenameCancelled()
        }
    }
}
