package com.ixrovel.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.PopupMenu
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ixrovel.folder.FolderDetailsFragment
import com.ixrovel.music.R
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.mediaplaylist.MediaStorePlaylistDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Shows the songs of one of the user's own playlists (the playlist database), opened from the
 * playlists tab with the extras playListName and playlist_thumbnail. A tap plays the playlist from
 * that song; play-all and shuffle play the whole playlist.
 */
class NewPlaylistDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_playlist_detail)
        setSupportActionBar(findViewById(R.id.toolbar))
        val name = intent.getStringExtra("playListName")
        title = name
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, PlaylistSongsFragment.newInstance(name), "Playlist_fragment")
                .commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /** The song list of the playlist named by the title argument. */
    class PlaylistSongsFragment : FolderDetailsFragment() {

        override fun loadSongs(context: Context): List<Song> {
            val name = arguments?.getString(ARG_NAME) ?: return emptyList()
            val rows = MediaStorePlaylistDatabase.getInstance(context).playlistDao().getMediaByName(name) ?: return emptyList()
            // Song id 0 is the playlist's own header row; songs whose file is gone are skipped.
            return rows.filter { it.songId != 0L && (it.path == null || File(it.path).exists()) }
                .map { Song(it.songId, it.trackName, it.artistName, it.albumId) }
        }

        /** The row menu removes the song from this playlist, then the list is read again. */
        override fun onSongMenu(anchor: View, song: Song) {
            val name = arguments?.getString(ARG_NAME) ?: return
            val popup = PopupMenu(anchor.context, anchor)
            popup.menu.add(R.string.remove_from_playlist)
            popup.setOnMenuItemClickListener {
                val context = anchor.context.applicationContext
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        MediaStorePlaylistDatabase.getInstance(context).playlistDao().deleteSongFromPlaylist(name, song.id)
                    }
                    refreshData()
                }
                true
            }
            popup.show()
        }

        companion object {
            private const val ARG_NAME = "PLAYLIST_NAME"

            fun newInstance(name: String?) = PlaylistSongsFragment().apply {
                arguments = FolderDetailsFragment.arguments(null, name).apply { putString(ARG_NAME, name) }
            }
        }
    }
}
