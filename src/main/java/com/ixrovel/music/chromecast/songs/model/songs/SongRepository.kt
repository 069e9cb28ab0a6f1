package com.ixrovel.music.chromecast.songs.model.songs

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore

/**
 * Songs of one folder for the cast music pages. Page 0 (folderId 0 or an empty path) gets every
 * song; otherwise only the files directly inside folderPath.
 */
class SongRepository(private val context: Context) {

    fun getSongs(folderId: Int, folderPath: String): Cursor? {
        val projection = arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.ALBUM_ID
        )
        var selection = MediaStore.Audio.Media.IS_MUSIC + " != 0"
        var args: Array<String>? = null
        if (folderId != 0 && folderPath.isNotEmpty()) {
            selection += " AND " + MediaStore.Audio.Media.DATA + " LIKE ? AND " + MediaStore.Audio.Media.DATA + " NOT LIKE ?"
            args = arrayOf("$folderPath/%", "$folderPath/%/%")
        }
        return try {
            context.contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, args,
                MediaStore.Audio.Media.TITLE + " ASC"
            )
        } catch (e: Exception) {
            null
        }
    }
}
