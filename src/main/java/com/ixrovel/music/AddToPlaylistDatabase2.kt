/*
 * Adds one song to a named playlist in the playlist database unless it is already there. It then
 * shows a centered toast and, only in the added branch, tells the listener that the playlist
 * changed. The background step sets inserted and the post-execute step branches on it, so both
 * steps share that flag and must run in that order.
 */
package com.ixrovel.music

import android.view.Gravity
import android.widget.Toast
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeAppContextImpl
import com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel
import com.ixrovel.themelibrary.mediaplaylist.MediaStorePlaylistDatabase
import es.dmoral.toasty.Toasty

class AddToPlaylistDatabase2(private val listener: MusicUtils.UpdatePlaylistListener?,private val model: MediaPlaylistDbModel?): CoroutineThread() {
    /**
     * Starts true, so a null model skips the database yet still shows the added message and
     * notifies the listener.
     */
    private var inserted = true
    override fun doInBackground() {
        val model1 = model
        if(model1!=null)
        {
            val exists = MediaStorePlaylistDatabase.getDatabase(ThemeAppContextImpl.getAppContext()).playlistDao().isSongInPlaylist(model1.playlistName,model1.songId)
            if (exists)
            {
                inserted = false
                return
            }
            else
            {
                MediaStorePlaylistDatabase.getDatabase(ThemeAppContextImpl.getAppContext()).playlistDao().insert(model1)
                inserted = true
            }
        }
    }

    override fun onPostExecute()
    {
        // Each branch swallows its own toast failure, so a toast that throws never stops the
        // listener call below.
        if(!inserted)
        {
            try {
                ThemeAppContextImpl.getAppContext()?.let { context->
                    Toasty.success(
                        context, context.getString(R.string.song_already_exists), Toast.LENGTH_SHORT
                    )?.let {
                        it.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
                        it.show()
                    }
                }
            }catch (e:Throwable)
            {

            }
        }else
        {
            try {
                ThemeAppContextImpl.getAppContext()?.let { context->
                    Toasty.success(
                        context, context.getString(R.string.one_song_added_to_playlist), Toast.LENGTH_SHORT
                    )?.let {
                        it.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
                        it.show()
                    }
                }
            }catch (e:Throwable)
            {

            }
            // Reached for a new row or a null model, never for a song that was already in the
            // playlist.
            listener?.onPlaylistUpdated()
        }

    }

}
