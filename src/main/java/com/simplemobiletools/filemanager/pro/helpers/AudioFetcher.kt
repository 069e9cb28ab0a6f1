/*
 * Loads every audio file MediaStore lists on external storage, newest first, and turns each usable
 * row into a ListItem. The query and row checks run in doInBackground on a worker thread, and the
 * running total of accepted file sizes is kept in audiosSize. onPostExecute then runs on the main
 * thread and passes the list, the total or both to the listener. When onlySize is set, the list is
 * still built but the listener gets null in its place.
 */
package com.simplemobiletools.filemanager.pro.helpers

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.provider.MediaStore
import android.util.Log
import com.velvodor.fenster.model.BaseFile
import com.ixrovel.themelibrary.ThemeUtils
import com.simplemobiletools.commons.extensions.getLongValue
import com.simplemobiletools.filemanager.pro.models.ListItem
import java.io.File

/**
 * Each instance is a one-shot task, so audiosSize starts at zero for every fetch.
 */
@Suppress("DEPRECATION")
class AudioFetcher(
    private var context: Context,
    private var listener: FetchAudioAsyncCompleteListener,
    private val onlySize: Boolean
) : AsyncTask<Void, Void, List<ListItem>>() {

    /**
     * Holds only the sizes of rows that pass the checks in loadAudios; onPostExecute reads it
     * after the background work has finished.
     */
    private var audiosSize: Long = 0L

    /**
     * Returns rows in the query's sort order, leaving out files that lack a path or name, are
     * missing on disk or have no positive duration.
     */
    private fun loadAudios(context: Context?): ArrayList<ListItem> {
        val audios: ArrayList<ListItem> = ArrayList()
        try {
            // The two projections differ only in BITRATE, which is requested only when
            // isAndroid11OrHigher returns true.
            val projection: Array<String> = if (ThemeUtils.isAndroid11OrHigher()) {
                arrayOf(
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.SIZE,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.DATE_ADDED,
                    MediaStore.Audio.Media.ALBUM_ID,
                    MediaStore.Audio.Media.BITRATE,
                    MediaStore.Audio.Media.WIDTH,
                    MediaStore.Audio.Media.HEIGHT,
                )
            } else {
                arrayOf(
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.SIZE,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.DATE_ADDED,
                    MediaStore.Audio.Media.ALBUM_ID,
                    MediaStore.Audio.Media.WIDTH,
                    MediaStore.Audio.Media.HEIGHT
                )
            }

            // Newest first by DATE_ADDED; the loop keeps this order in the result.
            val sortOrder = MediaStore.Audio.Media.DATE_ADDED + " DESC"
            val cursor =
                context?.contentResolver?.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    null,
                    null,
                    sortOrder
                )

            // use closes the cursor even when a read inside the loop throws.
            cursor?.use { c ->
                Log.d("reached", "cursor")
                val musicFolderUri = "content://media/external/audio/albumart";
                // Name, size and duration are looked up with getColumnIndexOrThrow, so a missing
                // column throws here and the method returns an empty list.
                val nameColumn: Int = c.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)

                val sizeColumn: Int = c.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)
                val pathColumn: Int = c.getColumnIndex(MediaStore.Audio.Media.DATA)
                val durationColumn: Int =
                    c.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)
                val albumIdColumn: Int = c.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)
                val timeColumn: Int = c.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED)
                val albumArtUri=Uri.parse(musicFolderUri)

                while (c.moveToNext()) {
                    val name: String? = c.getString(nameColumn)
                    val size = c.getLong(sizeColumn)
                    val path: String? = c.getString(pathColumn)
                    val duration = c.getInt(durationColumn)
                    // DATE_ADDED is in seconds and is scaled to milliseconds, so 1000 becomes
                    // 1,000,000.
                    val date = c.getLong(timeColumn) * 1000L

                    val albumId = c.getLong(albumIdColumn)
                    val albumArtUri = ContentUris.withAppendedId(albumArtUri, albumId)

                    // Width and height are looked up by column name on every row, not through
                    // indexes found before the loop.
                    var width: Long = c.getLongValue(MediaStore.Audio.Media.WIDTH)
                    var height: Long = c.getLongValue(MediaStore.Audio.Media.HEIGHT)

                    // Stays 0 below Android 11 because BITRATE is not in that projection.
                    var bitrate: Long = 0L
                    if (ThemeUtils.isAndroid11OrHigher()) bitrate =
                        c.getLongValue(MediaStore.Audio.Media.BITRATE)
                    // The checks come before the size is added, so skipped rows never count toward
                    // audiosSize.
                    if (path.isNullOrEmpty() || name.isNullOrEmpty() || !File(path).exists() || duration <= 0) {
                        continue
                    }
                    audiosSize += size
                    // Width and height are narrowed to Int and duration widened to Long to fit
                    // FileInfo.
                    val fileInfo = BaseFile.FileInfo(
                        width.toInt(),
                        height.toInt(),
                        size,
                        duration.toLong(),
                        bitrate,
                        2
                    )
                    // The per-row album art URI is stored with the item.
                    audios.add(
                        ListItem(
                            path,
                            name,
                            false,
                            0,
                            size,
                            date,
                            false, albumArtUri,fileInfo=fileInfo,
                            positionInDuplicate = 1, groupNoInDuplicate = -1
                        )
                    )

                }
            }


        } catch (e: Exception) {
            Log.e("AudioFetcher", "Failed to load audios", e)
        }
        // Any exception during the query ends the scan and is logged, and the rows collected so far are
        // returned as a normal result.
        return audios
    }

    /**
     * Runs on a worker thread, and its result goes straight to onPostExecute.
     */
    override fun doInBackground(vararg params: Void?): List<ListItem>? {

        return loadAudios(context)
    }

    /**
     * Runs on the main thread. With onlySize the size is sent first, then null; otherwise the list
     * comes first, then the size.
     */
    override fun onPostExecute(result: List<ListItem>) {
        super.onPostExecute(result)

        if (onlySize) {
            listener.onAudiosSizeFetched(audiosSize)
            listener.onAudiosFetched(null)
        }else{

            listener.onAudiosFetched(result)
            listener.onAudiosSizeFetched(audiosSize)

        }

    }


    /**
     * Both methods are called once per finished task, in the order onPostExecute chooses.
     */
    interface FetchAudioAsyncCompleteListener {
        fun onAudiosFetched(audiosList: List<ListItem>?)
        fun onAudiosSizeFetched(audiosSize: Long)
    }

}
