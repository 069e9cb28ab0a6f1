/*
 * Queries MediaStore for music tracks added within the last four weeks, newest first. getLastAdded
 * keeps the cursor it returns in lastCursor, while queryLastAdded returns its cursor without
 * keeping it, and any failure yields null.
 */
package com.ixrovel.music.playlist.playlisttrackloader

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import query.QueryProjection

object LastAddedLoader {

    /**
     * Overwritten by each getLastAdded call.
     */
    private var lastCursor: Cursor? = null


    @JvmStatic
    fun getLastAdded(context: Context): Cursor? {
        lastCursor = queryLastAdded(context)
        return lastCursor
    }

    fun queryLastAdded(context: Context): Cursor? {
        return try {
            // four weeks back, in seconds
            val lastAcceptableTime = (System.currentTimeMillis() / 1000) - (4 * 604800)
            // The selection excludes non-music files and empty titles, and the cutoff is
            // concatenated into the selection string rather than passed as an argument.
            context.contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                QueryProjection.trackProjection,
                MediaStore.Audio.Media.IS_MUSIC + "=1" + " AND " + MediaStore.Audio.Media.TITLE + " != '' AND " +
                        MediaStore.Audio.Media.DATE_ADDED + ">" + lastAcceptableTime,
                null,
                MediaStore.Audio.Media.DATE_ADDED + " DESC"
            )
        }
        catch (e : Throwable){
            null
        }
    }
}
