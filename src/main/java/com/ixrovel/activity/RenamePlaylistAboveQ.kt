/*
 * Renames a playlist. The current name comes from the "mp3_playListName" extra and the known names
 * from PlaylistNameDataholder. The edit field is prefilled with the current name. On save, an
 * empty name is ignored and a name already in the list shows an error. Any other name goes to
 * renamePlaylist, which calls onRenameCancelled on the main thread when it finishes. Opened
 * without a current name, it creates the playlist instead.
 */
package com.ixrovel.activity

import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.ixrovel.intrface.RenamePlaylistListener
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.R
import com.ixrovel.music.databinding.CreatePlaylistBinding
import com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RenamePlaylistAboveQ : AppCompatActivity(),RenamePlaylistListener {
    private var existingNames: ArrayList<String>? = null
    private var playlistName: String? = null
    lateinit var binding: CreatePlaylistBinding

    /**
     * Left empty because this screen only uses the rename callback.
     */
    override fun onSongIdsLoaded(songdId: LongArray, type: Int) {

    }

    override fun onCreate(icicle: Bundle?) {
        // requestWindowFeature must run before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(icicle)
        volumeControlStream = AudioManager.STREAM_MUSIC
        binding=CreatePlaylistBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Stays null when the playlist names were never loaded, which skips the duplicate check.
        existingNames = if (PlaylistNameDataholder.isInitialized()) PlaylistNameDataholder.playlistNames else null
        playlistName = intent.getStringExtra("mp3_playListName")
        // The watcher is added before setText, so the prefill also fires it.
        binding.editText.addTextChangedListener(textWatcher)
        binding.editText.setText(playlistName)
        findViewById<Button>(R.id.create).setOnClickListener(saveClickListener)
        findViewById<View>(R.id.cancel).setOnClickListener { v -> handleCancel(v) }
    }
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Any edit hides the duplicate-name error until the next save.
            binding.textView.visibility = View.GONE
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }
    private val saveClickListener = View.OnClickListener { v -> handleSave(v) }

    private fun handleSave(v: View) {
        val name = binding.editText.text.toString().trim()
        // The name is trimmed before the empty and duplicate checks, matching what
        // renamePlaylist stores, so " Rock" is treated the same as "Rock".
        if (name.isNotEmpty()) {
            if (existingNames != null && existingNames!!.contains(name)) {
                binding.textView.visibility = View.VISIBLE
            } else if (playlistName == null) {
                createPlaylist(name.trim())
            } else {
                renamePlaylist(playlistName!!,name,this,this)
            }
        }
    }

    /**
     * Without a current name the screen creates a playlist: it stores the playlist's header row
     * and returns the name in "mp3_playListName".
     */
    private fun createPlaylist(name: String) {
        CoroutineScope(Dispatchers.IO).launch {
            val header = MediaPlaylistDbModel(name, 0)
            header.setTimeStamp(System.currentTimeMillis())
            MusicUtils.insertPlaylistModels(this@RenamePlaylistAboveQ, listOf(header))
            withContext(Dispatchers.Main) {
                setResult(RESULT_OK, Intent().putExtra("mp3_playListName", name))
                finish()
            }
        }
    }

    private fun handleCancel(v: View) {
        finish()
    }
    override fun onRenameCancelled() {
        // Runs after renamePlaylist has finished its database work. It sets the result, shows the
        // success toast and closes the screen.
        setResult(RESULT_OK)
        Toasty.success(this, com.ixrovel.themelibrary.R.string.playlist_renamed_message,Toast.LENGTH_SHORT).show()
        finish()
    }
}
