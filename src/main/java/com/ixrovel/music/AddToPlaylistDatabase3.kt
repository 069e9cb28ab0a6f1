/*
 * Adds a batch of songs to the playlist named by songName, skipping any whose song ID is already
 * there. It then reports how many were added and notifies the listener. Each new item has its
 * playlistName overwritten with songName before insert, so the playlistName values passed in are
 * not used. doInBackground fills insertedCount and onPostExecute reads it to pick the toast.
 */
package com.ixrovel.music

import android.util.Log
import android.view.Gravity
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel
import com.ixrovel.themelibrary.mediaplaylist.MediaStorePlaylistDatabase
import es.dmoral.toasty.Toasty

class AddToPlaylistDatabase3(private val activity: FragmentActivity?,private val songName: String,private val list: List<MediaPlaylistDbModel>,
                             private val listener: MusicUtils.UpdatePlaylistListener?): CoroutineThread() {

    /**
     * Raised before each insert, so it counts every item not already present, even one whose
     * insert then throws and is only logged.
     */
    private var insertedCount = 0
    override fun doInBackground() {
        // A null activity makes the first getDatabase call throw; the outer catch swallows it and
        // nothing is inserted.
        try {

            for(item in list)
            {
                val exists = MediaStorePlaylistDatabase.getDatabase(activity!!).playlistDao().isSongInPlaylist(songName,item.songId)
                if (!exists)
                {
                    item.playlistName = songName
                    insertedCount++
                    try {
                        Log.d("data_count", "doInBackground: $item")
                        MediaStorePlaylistDatabase.getDatabase(activity!!).playlistDao().insert(item)
                        Log.d("data_count", "doInBackground: ${item.playlistName}")
                        Log.d("data_count", "doInBackground: ${MediaStorePlaylistDatabase.getDatabase(activity!!).playlistDao().getPlaylistSongCount(item.playlistName)}")
                    }catch (e:Exception)
                    {
                        Log.d("data_count", "doInBackground:e ${item.playlistName}$e")
                    }
                }
            }

        }catch (e:Throwable)
        {

        }
    }

    override fun onPostExecute()
    {
        var toast: Toast? = null
        // Example: three items with one already present give insertedCount 2 and the plural
        // message for 2; all three present give 0 and the already-exists message.
        if (insertedCount != 0)
        {
            val quantityString = activity?.resources?.getQuantityString(
                R.plurals.NNNtrackstoplaylist, insertedCount, insertedCount
            )
            Log.d("data_count", "final count: ${MediaStorePlaylistDatabase.getDatabase(activity!!).playlistDao().getPlaylistSongCount(songName)}")
            try {
                toast = activity?.let { Toasty.success(it, quantityString.toString(), Toast.LENGTH_SHORT) }
                toast?.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
                toast?.show()
            }catch (e:Throwable)
            {

            }
        }
        else if (list.isNotEmpty())
        {
            try {
                toast = activity?.let { Toasty.success(it, R.string.song_already_exists, Toast.LENGTH_SHORT) }
                toast?.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
                toast?.show()
            }catch (e:Throwable)
            {

            }
        }

        // An empty list shows no toast, but the listener is still notified in every case.
        listener?.onPlaylistUpdated()

    }

}
