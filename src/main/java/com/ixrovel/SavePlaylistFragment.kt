/*
 * Reads a name, then on a CoroutineThread checks it against the existing playlist names. If the
 * name is new, it looks up the queued song ids in MediaStore and stores a playlist header row.
 * Results travel in the object's exists and models fields to onPostExecute, which either shows the
 * warning or adds the songs under the name and closes the screen.
 */
package com.ixrovel

import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.R
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel

/**
 * Saves the now-playing queue as a new playlist under the name the user types.
 */
class SavePlaylistFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.create_playlist, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val nameEdit = view.findViewById<EditText>(R.id.playlist)
        val warning = view.findViewById<TextView>(R.id.warning)
        warning.visibility = View.GONE
        view.findViewById<View>(R.id.cancel).setOnClickListener { parentFragmentManager.popBackStack() }
        view.findViewById<View>(R.id.create).setOnClickListener {
            // Surrounding spaces are dropped, and a blank name does nothing.
            val name = nameEdit.text.toString().trim()
            if (name.isEmpty()) return@setOnClickListener
            savePlaylist(name, warning)
        }
    }

    private fun savePlaylist(name: String, warning: TextView) {
        // Nothing happens once the fragment is detached.
        val activity = activity ?: return
        // With no running service the queue is treated as empty.
        val queue = MusicUtils.service?.getQueue() ?: LongArray(0)
        object : CoroutineThread() {
            var exists = false
            val models = ArrayList<MediaPlaylistDbModel>()
            override fun doInBackground() {
                exists = MusicUtils.getPlaylistNames(activity).contains(name)
                // A taken name or an empty queue leaves models empty and inserts no header.
                if (exists || queue.isEmpty()) return
                val columns = arrayOf(MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA)
                // Keyed by song id so the queue's order can be rebuilt after the batched lookups;
                // for example, 1,200 ids run as queries of 500, 500 and 200.
                val rows = HashMap<Long, MediaPlaylistDbModel>()
                // At most 500 bound ids a query, under the database's variable limit.
                queue.toList().chunked(500).forEach { ids ->
                    val where = MediaStore.Audio.Media._ID + " IN (" + ids.joinToString(",") { "?" } + ")"
                    MusicUtils.query(activity, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, where,
                        ids.map { it.toString() }.toTypedArray(), null)?.use {
                        while (it.moveToNext()) {
                            rows[it.getLong(0)] = MediaPlaylistDbModel(it.getLong(0), it.getLong(1), it.getString(2) ?: "unknown",
                                it.getString(3), it.getString(4), name)
                        }
                    }
                }
                // Queue order is kept and repeats stay, so [7, 3, 7] yields 7, 3, 7; ids missing
                // from the store are dropped.
                queue.forEach { id -> rows[id]?.let { models.add(it) } }
                val header = MediaPlaylistDbModel(name, 0)
                header.setTimeStamp(System.currentTimeMillis())
                // The header row is written before the songs are added in onPostExecute.
                MusicUtils.insertPlaylistModels(activity, listOf(header))
            }

            override fun onPostExecute() {
                // The fragment may be gone by the time this runs, and parentFragmentManager would
                // then throw.
                if (!isAdded) return
                if (exists) {
                    warning.visibility = View.VISIBLE
                    return
                }
                MusicUtils.addSongsToPlaylist(activity, name, models, null)
                parentFragmentManager.popBackStack()
            }
        }.execute()
    }
}
