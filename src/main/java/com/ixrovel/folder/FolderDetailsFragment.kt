/*
 * Lists songs from the media store in a RecyclerView and plays them through MusicUtils. The folder
 * path comes from the arguments and loses its trailing slashes in onCreate. loadSongs uses that
 * path, and refreshData runs it on the IO dispatcher. The result is then copied into songs on the
 * main thread. The adapter, both play buttons and every row tap read songs, and songIds turns it
 * into the ID array that MusicUtils plays.
 */
package com.ixrovel.folder

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The songs of one folder (direct children only), newest first. A tap plays the list from that
 * song; the play-all and shuffle buttons play the whole list. refreshData reloads the list, for
 * example after a new file was converted into the folder. Subclasses list other songs by
 * overriding loadSongs.
 */
open class FolderDetailsFragment : Fragment() {

    private var folderPath: String? = null
    private var recyclerView: RecyclerView? = null
    private var emptyView: View? = null
    /**
     * Changed only inside refreshData's coroutine on the lifecycle scope, after the IO load has
     * returned. A bind therefore never sees a half-filled list.
     */
    private val songs = ArrayList<Song>()

    protected class Song(val id: Long, val title: String?, val artist: String?, val albumId: Long)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Trailing slashes are stripped so that the path equals File.parent in loadSongs. For
        // example, "/sdcard/Music/" becomes "/sdcard/Music".
        folderPath = arguments?.getString(ARG_PATH)?.trimEnd('/')
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_sdcard_detail_screen, container, false)
        recyclerView = root.findViewById(R.id.songList)
        emptyView = root.findViewById(R.id.zrp_image)
        recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        recyclerView?.adapter = SongAdapter()
        root.findViewById<View>(R.id.playallbutton)?.setOnClickListener {
            if (songs.isNotEmpty()) MusicUtils.playAll(activity, songIds(), 0)
        }
        root.findViewById<View>(R.id.shuffle)?.setOnClickListener {
            if (songs.isNotEmpty()) MusicUtils.shuffleAll(activity, songIds(), 0)
        }
        // Runs on every view creation, so coming back from the back stack reloads the list.
        refreshData()
        return root
    }

    private fun songIds(): LongArray = LongArray(songs.size) { songs[it].id }

    fun refreshData() {
        // Does nothing once detached. Only the application context goes to the IO load.
        val context = context?.applicationContext ?: return
        lifecycleScope.launch {
            val list = withContext(Dispatchers.IO) { loadSongs(context) }
            songs.clear()
            songs.addAll(list)
            // Notifies after the swap, so the rows on screen and the IDs that playAll receives
            // describe the same list.
            recyclerView?.adapter?.notifyDataSetChanged()
            emptyView?.visibility = if (songs.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    /** The songs to list, read off the main thread: here the audio files directly in the folder. */
    protected open fun loadSongs(context: Context): List<Song> {
        // With no path the list is empty and the empty view shows.
        val path = folderPath ?: return emptyList()
        val found = ArrayList<Song>()
        var cursor: Cursor? = null
        try {
            // The LIKE pattern "path/%" also matches files in subfolders. The parent check below
            // drops them.
            cursor = context.contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA),
                MediaStore.Audio.Media.DATA + " LIKE ?", arrayOf("$path/%"),
                MediaStore.Audio.Media.DATE_MODIFIED + " DESC"
            )
            while (cursor != null && cursor.moveToNext()) {
                val data = cursor.getString(4) ?: continue
                // Keeps only direct children. "/a/b/x.mp3" has parent "/a/b" and stays;
                // "/a/b/c/x.mp3" has parent "/a/b/c" and is skipped.
                if (File(data).parent != path) continue
                found.add(Song(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3)))
            }
        } catch (ignored: Exception) {
        } finally {
            // A failed query or read ends the loop and returns what was found so far. The cursor
            // is closed either way.
            cursor?.close()
        }
        return found
    }

    /** The row menu of a song; here it offers nothing. */
    protected open fun onSongMenu(anchor: View, song: Song) {}

    private inner class SongAdapter : RecyclerView.Adapter<SongAdapter.Holder>() {
        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView? = view.findViewById(R.id.song_name)
            val artist: TextView? = view.findViewById(R.id.textViewItem)
            val image: ImageView? = view.findViewById(R.id.image)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.sdcardsongitem, parent, false))

        override fun getItemCount(): Int = songs.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val song = songs[position]
            holder.title?.text = song.title
            holder.artist?.text = song.artist
            holder.image?.let {
                Glide.with(it).load(ContentUris.withAppendedId(MusicUtils.albumArtUri, song.albumId))
                    .placeholder(R.drawable.album_place_holder).into(it)
            }
            holder.itemView.setOnClickListener {
                // The position is read at tap time because rows can move after binding.
                // NO_POSITION means the row is being removed, and the tap is ignored.
                val pos = holder.bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) MusicUtils.playAll(activity, songIds(), pos)
            }
            // Passes the song captured at bind time to the overridable menu hook.
            holder.itemView.findViewById<View>(R.id.menu)?.setOnClickListener { onSongMenu(it, song) }
        }
    }

    companion object {
        private const val ARG_PATH = "FOLDER_PATH"
        private const val ARG_TITLE = "FOLDER_TITLE"

        /**
         * Builds the bundle that newInstance sets. Subclasses can call it to use the same path and
         * title keys.
         */
        fun arguments(folderPath: String?, title: String?) = Bundle().apply {
            putString(ARG_PATH, folderPath)
            putString(ARG_TITLE, title)
        }

        @JvmStatic
        fun newInstance(folderPath: String?, title: String?): FolderDetailsFragment =
            FolderDetailsFragment().apply { arguments = arguments(folderPath, title) }
    }
}
