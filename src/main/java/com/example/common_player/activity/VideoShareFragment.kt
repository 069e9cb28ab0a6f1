package com.example.common_player.activity

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.example.common_player.databinding.FragmentVideoShareBinding
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The screen after a trim: the trimmed clip plays in a loop, and it can be shared or saved to the
 * gallery (Movies/Trimmed).
 */
class VideoShareFragment : Fragment() {

    private var binding: FragmentVideoShareBinding? = null
    private var player: ExoPlayer? = null
    private var savedUri: Uri? = null
    private var saving = false

    private val contentUri: Uri? get() = arguments?.getString(ARG_CONTENT_URI)?.let { Uri.parse(it) }
    private val filePath: String? get() = arguments?.getString(ARG_FILE_PATH)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentVideoShareBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        val path = filePath
        b.tvSavedPath.text = path ?: ""
        b.exportProgress?.visibility = View.GONE

        val exo = ExoPlayer.Builder(requireContext()).build()
        player = exo
        b.sharePlayerView.player = exo
        b.sharePlayerView.useController = false
        val source = path?.let { Uri.fromFile(File(it)) } ?: contentUri
        if (source != null) {
            exo.setMediaItem(MediaItem.fromUri(source))
            exo.repeatMode = Player.REPEAT_MODE_ONE
            exo.prepare()
            exo.playWhenReady = true
        }
        exo.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                b.btnPlayPauseShare.setImageResource(
                    if (isPlaying) com.ixrovel.themelibrary.R.drawable.ic_new_player_ipause
                    else com.ixrovel.themelibrary.R.drawable.ic_icon_play
                )
            }
        })

        b.btnPlayPauseShare.setOnClickListener {
            if (exo.isPlaying) exo.pause() else exo.play()
        }
        b.btnBack.setOnClickListener { activity?.finish() }
        b.btnShareSaved.setOnClickListener { share() }
        b.btnSaveLocal.setOnClickListener { saveToGallery() }
    }

    private fun share() {
        val uri = contentUri ?: return
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "video/mp4"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        runCatching { startActivity(Intent.createChooser(intent, null)) }
    }

    /** Copies the clip into the shared Movies/Trimmed folder once; later taps only say where. */
    private fun saveToGallery() {
        val context = context ?: return
        val source = filePath?.let { File(it) } ?: return
        if (savedUri != null) {
            Toast.makeText(context, binding?.tvSavedPath?.text, Toast.LENGTH_SHORT).show()
            return
        }
        if (saving) return
        saving = true
        viewLifecycleOwner.lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val values = ContentValues().apply {
                            put(MediaStore.MediaColumns.DISPLAY_NAME, source.name)
                            put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/Trimmed")
                        }
                        val resolver = context.contentResolver
                        val uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                            ?: error("MediaStore refused the file")
                        resolver.openOutputStream(uri)?.use { out -> FileInputStream(source).use { it.copyTo(out) } }
                        Pair(uri, Environment.DIRECTORY_MOVIES + "/Trimmed/" + source.name)
                    } else {
                        @Suppress("DEPRECATION")
                        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Trimmed")
                        dir.mkdirs()
                        val target = File(dir, source.name)
                        source.copyTo(target, overwrite = true)
                        Pair(Uri.fromFile(target), target.absolutePath)
                    }
                }
            }
            val b = binding ?: return@launch
            result.onSuccess { (uri, shownPath) ->
                savedUri = uri
                b.tvSavedPath.text = shownPath
                Toast.makeText(context, shownPath, Toast.LENGTH_SHORT).show()
            }.onFailure {
                Toast.makeText(context, com.ixrovel.themelibrary.R.string.export_failed, Toast.LENGTH_SHORT).show()
            }
        }.invokeOnCompletion { saving = false }
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onDestroyView() {
        player?.release()
        player = null
        binding = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_CONTENT_URI = "content_uri"
        private const val ARG_FILE_PATH = "file_path"

        @JvmStatic
        fun newInstance(contentUri: String, filePath: String): VideoShareFragment =
            VideoShareFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_CONTENT_URI, contentUri)
                    putString(ARG_FILE_PATH, filePath)
                }
            }
    }
}
