/*
 * Loads songs through MediaDataLoader into CommonCreatePlaylistAdapter, choosing album, artist or
 * genre rows from the query type and id held in the arguments. The done button turns the ticked
 * cursor rows into MediaPlaylistDbModel entries kept in pendingSongs. They wait there while the
 * user picks or creates a playlist, and the choice arrives back through onPlaylistItemClick or
 * onActivityResult. addToPlaylist then writes the songs and leaves the screen. A playlist name in
 * the arguments skips the picker.
 */
package com.ixrovel

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.intrface.PlaylistItemClickListener
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.R
import com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel
import query.MediaDataLoader
import query.QueryType

/**
 * Lists the songs of an album, an artist, a genre or the whole library with check boxes; the
 * ticked songs are added to the playlist given by name, or to one the user picks or creates.
 */
class CommonCreatePlaylistFragment : Fragment(), LoaderManager.LoaderCallbacks<Cursor>, PlaylistItemClickListener {

    private var adapter: CommonCreatePlaylistAdapter? = null
    /**
     * Null when the arguments hold no QueryType, because the cast is a safe one.
     */
    private var queryType: QueryType? = null
    private var playlistName: String? = null
    /**
     * Kept between the done tap and the answer from the picker or create dialog; it is refilled on
     * each done tap.
     */
    private val pendingSongs = ArrayList<MediaPlaylistDbModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_common_create_playlist, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = arguments ?: Bundle()
        queryType = args.getSerializable(ARG_TYPE) as? QueryType
        playlistName = args.getString(ARG_PLAYLIST)
        // The heading falls back from the given title to the playlist name, then to empty text.
        view.findViewById<TextView>(R.id.title).text = args.getString(ARG_TITLE) ?: playlistName ?: ""
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = CommonCreatePlaylistAdapter(null, requireActivity(), null, null, null, queryType)
        recyclerView.adapter = adapter
        view.findViewById<View>(R.id.done).setOnClickListener { addSelectedSongs() }
        // Uses loader id 0. The query itself is built from the arguments in onCreateLoader, so
        // queryType must already be set here.
        LoaderManager.getInstance(this).initLoader(0, null, this)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        val a = arguments ?: Bundle()
        // Album and artist ids arrive as strings, and a missing or non-numeric one becomes 0.
        // Every other type, null included, reads the genre id, which is 0 when the whole-library
        // newInstance was used.
        val dataId = when (queryType) {
            QueryType.ALBUMS_DATA -> a.getString(ARG_ALBUM_ID)?.toLongOrNull() ?: 0L
            QueryType.COMMON_ARTISTS_DATA -> a.getString(ARG_ARTIST_ID)?.toLongOrNull() ?: 0L
            else -> a.getLong(ARG_GENRE_ID)
        }
        // Leaves out rows with an empty title and sorts the rest by title key; the tick positions
        // refer to this cursor order.
        return MediaDataLoader(requireContext(), null, MediaStore.Audio.Media.TITLE + " != ''", queryType, null, dataId, MediaStore.Audio.Media.TITLE_KEY)
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        adapter?.swapCursor(data)
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        adapter?.swapCursor(null)
    }

    private fun addSelectedSongs() {
        // A tap does nothing until the loader has delivered a cursor.
        val cursor = adapter?.cursor ?: return
        val selected = adapter?.getSelectedItems() ?: return
        pendingSongs.clear()
        for (i in 0 until selected.size()) {
            // Keys are cursor positions and values are the tick state; unticked entries and
            // positions the cursor cannot reach are skipped.
            if (!selected.valueAt(i) || !cursor.moveToPosition(selected.keyAt(i))) continue
            val artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST))
            pendingSongs.add(MediaPlaylistDbModel(
                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)),
                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)),
                if (artist == null || artist == MediaStore.UNKNOWN_STRING) "unknown" else artist,
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)),
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)), ""))
        }
        if (pendingSongs.isEmpty()) {
            Toast.makeText(requireContext(), R.string.no_songs_found, Toast.LENGTH_SHORT).show()
            return
        }
        val name = playlistName
        if (!TextUtils.isEmpty(name)) {
            addToPlaylist(name!!)
        } else {
            MusicUtils.showPlaylistPicker(activity, this, 20)
        }
    }

    private fun addToPlaylist(name: String) {
        // Hands over a copy, so a later done tap that clears pendingSongs cannot change it;
        // popping the back stack then returns to the previous screen.
        MusicUtils.addSongsToPlaylist(activity, name, ArrayList(pendingSongs), null)
        parentFragmentManager.popBackStack()
    }

    override fun onPlaylistItemClick(playlistName: String?, itemType: Int) {
        // The create entry opens the create dialog instead of adding songs. A null name matches
        // nothing here and is then ignored by let.
        if (playlistName.equals(MusicUtils.CREATE_PLAYLIST, ignoreCase = true)) {
            MusicUtils.showCreatePlaylistDialog(activity)
        } else {
            playlistName?.let { addToPlaylist(it) }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val name = data?.getStringExtra("mp3_playListName")
        // Only a successful create result carrying a non-empty name adds the pending songs.
        if (requestCode == MusicUtils.REQUEST_CREATE_PLAYLIST && resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(name)) {
            addToPlaylist(name!!)
        }
    }

    companion object {
        private const val ARG_TYPE = "query_type"
        private const val ARG_PLAYLIST = "playlist_name"
        private const val ARG_ARTIST_ID = "artist_id"
        private const val ARG_ALBUM_ID = "album_id"
        private const val ARG_GENRE_ID = "genre_id"
        private const val ARG_TITLE = "title"

        /**
         * Adds the ticked songs of the whole library to the playlist named playlistName.
         */
        fun newInstance(queryType: QueryType, playlistName: String?) = CommonCreatePlaylistFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_TYPE, queryType)
                putString(ARG_PLAYLIST, playlistName)
            }
        }

        /**
         * Lists the songs of the artist, album or genre given by id; title heads the list.
         */
        fun newInstance(queryType: QueryType, artistId: String?, albumId: String?, genreId: Long, title: String?) =
            CommonCreatePlaylistFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_TYPE, queryType)
                    putString(ARG_ARTIST_ID, artistId)
                    putString(ARG_ALBUM_ID, albumId)
                    putLong(ARG_GENRE_ID, genreId)
                    putString(ARG_TITLE, title)
                }
            }
    }
}
