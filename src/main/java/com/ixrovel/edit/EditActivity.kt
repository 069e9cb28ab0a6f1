/*
 * Lets the user edit an audio file's title, artist, album and genre tags and choose a custom cover
 * image for it. onCreate reads the song's ids and texts from the intent, fills the fields, loads
 * the genre on a background thread and shows the custom cover, falling back to album art. Saving
 * goes through storagePermission: below API 30 it saves at once on an IO coroutine, while on API
 * 30+ it first asks MediaStore for write access, and the granted result (request code 44) in
 * onActivityResult runs the same save. A save stores any picked cover in ImageDb and
 * ImageSongListDataHolder, writes the tags with jaudiotagger, updates the playlist database and
 * rescans the file before finishing with RESULT_OK.
 */
package com.ixrovel.edit

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.databinding.ActivityEditCoverBinding
import com.ixrovel.themelibrary.Constants
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.mediaplaylist.MediaStorePlaylistDatabase
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import org.jaudiotagger.tag.id3.ID3v22Tag

class EditActivity : AppCompatActivity() {
    var filePath: String? = null
    var audioId:Long? = null
    /**
     * String form of a cover image inserted into MediaStore by the picker; a save stores a cover
     * only while this is non-null, and the clear button sets it back to null.
     */
    var coverUri: String? = null
    var genre : String? = null
    private var albumId:Long? = null
    /**
     * Custom covers keyed by audio id, taken from ImageSongListDataHolder in onCreate;
     * loadCoverImage checks it before falling back to album art.
     */
    private var imageSongMap: HashMap<Long, ImageModal>? = null
    var binding: ActivityEditCoverBinding?=null
    private var editArtist: String? = null
    private var editTitle: String? = null
    private var editAlbum: String? = null
    /**
     * Request code for the image picker; it must differ from 44, which onActivityResult uses for
     * the MediaStore write request.
     */
    private var pickImageRequestCode = 200
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeUtils.applyTheme(this)
        binding = ActivityEditCoverBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        // getLongExtra returns 0 when an extra is absent, so albumId and audioId are never null
        // here and the !! in the loadCoverImage call cannot throw.
        albumId = intent.getLongExtra("ALBUMID", 0)
        audioId = intent.getLongExtra("AUDIOID", 0)
        filePath = intent.getStringExtra("FILEPATH")
        editTitle = intent.getStringExtra("EDITTITLE")
        editAlbum = intent.getStringExtra("EDITALBUM")
        editArtist = intent.getStringExtra("EDITARTIST")
        imageSongMap = ImageSongListDataHolder.getSongListMap()

        // The genre comes from the file rather than the intent, so it is read on an IO thread and
        // written into the field on the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            genre = filePath?.let { readGenre(it) }
            withContext(Dispatchers.Main) {
                if (genre != null){
                    binding?.genreEdit?.setText(genre.toString())
                }
            }
        }
        editTitle?.let {
            binding?.titleEdit?.setText(it)
            binding?.titleLabel?.text = editTitle
        }
        editAlbum?.let {
            binding?.albumEdit?.setText(it)
        }
        editArtist?.let {
            binding?.artistEdit?.setText(it)
            binding?.artistLabel?.text = editArtist
        }
        loadCoverImage(albumId!!, audioId!!)

        binding?.backButton?.setOnClickListener { onBackPressed() }
        // Clearing only resets the preview and the pending cover; it writes nothing to the
        // database.
        binding?.clearButton?.setOnClickListener {
            coverUri = null
            setCoverImage(null)
        }
        binding?.pickButton?.setOnClickListener { openImagePicker() }
        binding?.saveButton?.setOnClickListener { storagePermission() }
    }

    /**
     * insertImage stores the bitmap as a new MediaStore image under a random UUID name, so
     * repeated picks do not collide. The result is null when the bitmap is null or the insert
     * returns null.
     */
    private fun saveBitmapToUri(context: Activity, bitmap: Bitmap?): Uri? {
        return if (bitmap != null) {
            val bytes = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
            val path = "${UUID.randomUUID()}.jpeg"
            val uri = MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, path, null)
            uri?.let { Uri.parse(it) }
        } else {
            null
        }
    }

    /**
     * Fire-and-forget: callers do not wait for this coroutine, so it can run alongside
     * writeTagsToFile. The row carries only the audio id and cover URI. Adding the same row to
     * ImageSongListDataHolder makes the new cover visible to readers of the holder without a
     * database reload. runCatching hides any failure.
     */
    private fun saveToDataBase(){
        CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                val song = ImageModal(audioId, coverUri, null,
                    null, null, null,
                    null, null)
                val database = ImageDb.getDatabase(applicationContext)
                val dao = database?.imageDao()
                Log.d("musicdata", "saveToDataBase:0 $audioId $coverUri $song $dao")
                dao?.insert(song)
                audioId?.let {
                    ImageSongListDataHolder.addSong(it, song)
                }
                Log.d("musicdata", "saveToDataBase:1 ${ImageSongListDataHolder.hasSongListMap()} ${ImageSongListDataHolder.getSongListMap()}")
            }
        }
    }

    fun readGenre(path: String): String? {
        // Try the MediaStore query first
        val projection = arrayOf(MediaStore.Audio.Media.GENRE)
        val contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI

        // Determine the query parameters based on whether path is a content URI or file path
        val selection: String
        val selectionArgs: Array<String>

        if (path.startsWith("content://")) {
            // It's a content URI, extract the ID
            selection = "${MediaStore.Audio.Media._ID} = ?"
            selectionArgs = arrayOf(path.substringAfterLast("/"))
        } else {
            // It's a file path
            selection = "${MediaStore.Audio.Media.DATA} = ?"
            selectionArgs = arrayOf(path)
        }

        try {
            contentResolver.query(contentUri, projection, selection, selectionArgs, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val genreColumn = cursor.getColumnIndex(MediaStore.Audio.Media.GENRE)
                    if (genreColumn != -1) {
                        // Returns as soon as a matching row has the column, even when the stored
                        // genre is null. The retriever below runs only when no row matches, the
                        // column is missing or the query throws.
                        return cursor.getString(genreColumn)
                    } else {
                        Log.d("df", "GENRE column not found")
                    }
                }
            }
        } catch (e: Exception) {
            Log.d("df", "Error querying genre: ${e.message}")
        }

        // Fall back to MediaMetadataRetriever
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE)
        } catch (e: Exception) {
            null
        } finally {
            runCatching { retriever.release() }
        }
    }

    /**
     * A custom cover from the map wins; otherwise albumId is appended to the album-art base URI,
     * e.g. albumId 12 gives that base URI followed by "/12".
     */
    private fun loadCoverImage(albumId: Long, audioId: Long) {
        val cover: String? = imageSongMap?.get(audioId)?.image

        val uri = if (cover != null) {
            Uri.parse(cover)
        } else {
            ContentUris.withAppendedId(MusicUtils.getAlbumArtUri(), albumId)
        }
        setCoverImage(uri)
    }

    /**
     * Runs on the caller's IO thread. A null filePath makes the !! throw inside runCatching, which
     * takes the onFailure path like any read, tag or commit error.
     */
    private fun writeTagsToFile() {
        runCatching {
            val file = File(filePath!!)
            val audioFile = AudioFileIO.read(file)
            // A file with no tag gets a new ID3v2.2 tag attached before the fields are set.
            val tag = audioFile?.tag ?: ID3v22Tag().also { audioFile?.tag = it }
            tag.setField(FieldKey.TITLE, binding?.titleEdit?.text?.toString())
            tag.setField(FieldKey.ARTIST, binding?.artistEdit?.text?.toString())
            tag.setField(FieldKey.ALBUM, binding?.albumEdit?.text?.toString())
            // Title, artist and album are written even when empty, but genre only when the box has
            // text, so an empty genre box keeps the file's existing genre.
            if(!TextUtils.isEmpty(binding?.genreEdit?.text)) {
                tag.setField(FieldKey.GENRE, binding?.genreEdit?.text?.toString())
            }
            audioFile?.commit()
            // The playlist rows are updated only when the audio id and both texts are available;
            // that update is itself launched without waiting.
            audioId?.let {
                binding?.artistEdit?.text?.toString()?.let {artist->
                    binding?.titleEdit?.text?.toString()?.let {title->
                        updatePlaylisData(it, artist,title, this)
                    }
                }
            }
            // The activity finishes only after MediaStore rescans the file. The callback does not
            // run on the main thread, so setResult and finish are posted to the UI thread.
            MediaScannerConnection.scanFile(
                this,
                arrayOf(file.path),
                null
            ) { _, _ ->
                runOnUiThread {
                    runCatching {
                        setResult(RESULT_OK)
                        finish()
                    }
                }
            }
        }.onFailure {
            runOnUiThread {
                // Failure also returns RESULT_OK, and the caller tells it apart by the
                // flagEdit_toast extra. Nothing is done when ThemeUtils.isActivityAlive reports
                // false.
                if (ThemeUtils.isActivityAlive(this)){
                    runCatching {
                        // Tell the caller that the tags could not be written
                        val intent = Intent()
                        intent.putExtra(
                            "flagEdit_toast",
                            true
                        )
                        setResult(RESULT_OK, intent)
                        onBackPressed()
                    }
                }
            }
        }

    }

    private fun storagePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // Below API 30 the tags are written directly
            CoroutineScope(Dispatchers.IO).launch {
                // coverUri is checked here, and saveToDataBase starts its own coroutine, so the
                // database insert and the tag write are not ordered.
                if (coverUri != null) {
                    saveToDataBase()
                }
                // writeTagsToFile closes the activity once the media scan reports back, or when
                // the write fails.
                writeTagsToFile()
            }
            return
        }

        // API 30+: ask the user for write access to the audio item
        val uriList = mutableListOf<Uri>()
        // With a null audioId no request is made and the save button does nothing. For example, id
        // 57 becomes EXTERNAL_CONTENT_URI with "/57" appended.
        audioId?.let { id ->
            uriList.add(
                Uri.withAppendedPath(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    "" + id
                )
            )
            // createWriteRequest exists only from API 30, which the early return above guarantees.
            val writeRequest = MediaStore.createWriteRequest(contentResolver, uriList)
            val mIntent = writeRequest.intentSender

            startIntentSenderForResult(
                mIntent, 44,
                null, 0, 0, 0,
                null
            )
        }
    }

    /**
     * Launches its own coroutine without waiting, so the activity may finish before the playlist
     * row is updated.
     */
    fun updatePlaylisData(songdId:Long, artistName:String, trackname:String, mContext: Context){
        CoroutineScope(Dispatchers.IO).launch {
            MediaStorePlaylistDatabase.getInstance(mContext).playlistDao().updateTrack(songdId,artistName,trackname)
        }
    }

    /**
     * ACTION_GET_CONTENT for any image type, wrapped in a chooser; the pick comes back to
     * onActivityResult with pickImageRequestCode.
     */
    fun openImagePicker() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        val chooserIntent = Intent.createChooser(intent, getString(com.ixrovel.customthemelib.R.string.label_select_picture))
        startActivityForResult(chooserIntent, pickImageRequestCode)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, except a refused write request (44), which
        // tells the user the tags cannot change without permission.
        if (resultCode == RESULT_OK) {
            if (requestCode == pickImageRequestCode) {
                try {
                    val selectedImageUri = data?.data
                    // The picked image is decoded to a bitmap and copied into MediaStore, so
                    // coverUri points at the copy, while the preview below loads the picker's own
                    // URI. Any exception is swallowed and leaves coverUri unchanged.
                    val uri = MediaStore.Images.Media.getBitmap(this.contentResolver, selectedImageUri)
                    val imageUri = saveBitmapToUri(this,uri)
                    if (imageUri != null) {
                        coverUri = imageUri.toString()
                    }
                    Log.d("musicdata", "onActivityResult:pic $coverUri")
                    if (selectedImageUri != null) {
                        binding?.coverImage?.let {
                            Glide.with(this).load(selectedImageUri)
                                .placeholder(Constants.placeholderThumbnails[1])
                                .thumbnail(0.1f)
                                .into(it)
                        }
                    }
                }catch (e:Exception){}
            } else if(requestCode == 44){
                // A granted write request runs the same save sequence as the pre-API-30 branch of
                // storagePermission.
                CoroutineScope(Dispatchers.IO).launch {
                    Log.d("musicdata", "onActivityResult: savedata$coverUri")
                    if (coverUri!=null){
                        saveToDataBase()
                    }
                    writeTagsToFile()
                }
            }
        } else if (requestCode == 44) {
            Toast.makeText(
                this,
                com.ixrovel.themelibrary.R.string.cannot_modify_without_permission,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * A null uri empties the view with resource 0. The picker preview uses placeholder index 1,
     * while this method uses index 0. thumbnail(0.1f) shows a tenth-size image first.
     */
    fun setCoverImage(uri: Uri?) {
        binding?.coverImage?.let { imageView ->
            if (uri != null) {
                Glide.with(this).load(uri)
                    .placeholder(Constants.placeholderThumbnails[0])
                    .thumbnail(0.1f)
                    .into(imageView)
            } else {
                imageView.setImageResource(0)
            }
        }
    }
}
