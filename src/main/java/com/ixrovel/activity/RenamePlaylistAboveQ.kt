/*
 * Renames a playlist. The current name comes from the "mp3_playListName" extra and the known names
 * from PlaylistNameDataholder. The edit field is prefilled with the current name. On save, an
 * empty name is ignored and a name already in the list shows an error. Any other name goes to
 * renamePlaylist, which calls onRenameCancelled on the main thread when it finishes.
 */
package com.ixrovel.activity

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
import com.ixrovel.music.R
import com.ixrovel.music.databinding.CreatePlaylistBinding
import es.dmoral.toasty.Toasty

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
        // playlistNames is lateinit, so this throws if it was never assigned before the screen
        // opened.
        existingNames = PlaylistNameDataholder.playlistNames
        playlistName = intent.getStringExtra("mp3_playListName")
        // The watcher is added before setText, so the prefill also fires it.
        binding.playlistNameEdit.addTextChangedListener(textWatcher)
        binding.playlistNameEdit.setText(playlistName)
        findViewById<Button>(R.id.create).setOnClickListener(saveClickListener)
        findViewById<View>(R.id.cancel).setOnClickListener { v -> handleCancel(v) }
    }
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Any edit hides the duplicate-name error until the next save.
            binding.duplicateNameError.visibility = View.GONE
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }
    private val saveClickListener = View.OnClickListener { v -> handleSave(v) }

    private fun handleSave(v: View) {
        val name = binding.playlistNameEdit.text.toString()
        // The duplicate check uses the untrimmed text while renamePlaylist trims it. " Rock"
        // therefore passes the check even if "Rock" exists, and is then merged into "Rock".
        if (name.isNotEmpty()) {
            if (existingNames != null && existingNames!!.contains(name)) {
                binding.duplicateNameError.visibility = View.VISIBLE
            } else {
                // playlistName!! throws if the intent had no "mp3_playListName" extra.
                renamePlaylist(playlistName!!,name,this,this)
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
