/*
 * Fetches playlists from PlaylistLoader on a background thread, using the application instance as
 * context. It then hands the list to the listener on the main thread, so the listener always
 * receives a non-null list.
 */
package com.ixrovel.asynctask

import android.content.Context
import android.os.AsyncTask
import com.velvodor.fenster.activity.MyApplication
import com.ixrovel.music.playlist.Playlist
import com.ixrovel.music.playlist.PlaylistLoader

class LoadPlaylistData(
    private val mIPlaylistFtechListener: IPlaylistFtechListener,
    private val mDefaultIncluded: Boolean,
) : AsyncTask<Void, Void, ArrayList<Playlist>>() {
    override fun doInBackground(vararg voids: Void?): ArrayList<Playlist> {
        val context: Context = MyApplication.getInstance()
        val playlist = PlaylistLoader.getPlaylists(context, mDefaultIncluded)

        // A non-empty list is handed back, anything else gives an empty list
        if (!playlist.isNullOrEmpty()) {
            return ArrayList(playlist.filterNotNull())
        }

        return ArrayList()
    }

    /**
     * Runs on the main thread after doInBackground finishes, so the listener may update views
     * directly.
     */
    override fun onPostExecute(result: ArrayList<Playlist>) {
        super.onPostExecute(result)
        mIPlaylistFtechListener.onPlaylistsFetched(result)
    }
}
