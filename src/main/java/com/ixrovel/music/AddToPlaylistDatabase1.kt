/*
 * Checks in the background whether a song is already in a named playlist in the playlist database,
 * and inserts it if not. It then shows a centered success toast saying either that the song was
 * added or that it already exists. doInBackground records the outcome in inserted, which
 * onPostExecute reads, so the message depends on the background step having run first.
 */
package com.ixrovel.music

import android.view.Gravity
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeAppContextImpl
import com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel
import com.ixrovel.themelibrary.mediaplaylist.MediaStorePlaylistDatabase
import es.dmoral.toasty.Toasty

class AddToPlaylistDatabase1(private val activity: FragmentActivity?,private val model: MediaPlaylistDbModel?): CoroutineThread() {

    /**
     * Stays false when model is null, so that case writes nothing and shows the already-exists
     * message.
     */
    private var inserted = false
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
        try {

            val resBody = if (inserted) {
                R.string.one_song_added_to_playlist
            } else {
                R.string.song_already_exists
            }
            // No toast is built when either the app context or the activity is null; the activity
            // is only used to look up the string.
            val toast = ThemeAppContextImpl.getAppContext()?.let { context ->
                activity?.let { Toasty.success(context, it.getString(resBody), Toast.LENGTH_SHORT) }
            }
            toast?.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
            toast?.show()
        } catch (e: Throwable) {

        }
    }
}
