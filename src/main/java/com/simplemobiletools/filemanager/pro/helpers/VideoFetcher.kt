/*
 * Gathers video files on a background thread, either from the media store's external video table
 * or by listing one folder, and turns each into a ListItem carrying size, duration and, where
 * known, width, height and bitrate. doInBackground picks the source by whether folderPath is
 * empty, and onPostExecute hands the list and totalSize to the listener on the main thread.
 * totalSize grows only on the media-store path, as a side effect of each accepted row, so it is
 * meaningful only after the task finishes; the folder path leaves it at zero. When onlySize is
 * set, the listener gets the size and a null list.
 */
package com.simplemobiletools.filemanager.pro.helpers

import android.content.Context
import android.database.Cursor
import android.media.MediaMetadataRetriever
import android.os.AsyncTask
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import com.velvodor.fenster.model.BaseFile
import com.velvodor.fenster.videodata.VideoFileFilter
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.logThrowable
import com.simplemobiletools.commons.extensions.getLongValue
import com.simplemobiletools.commons.helpers.formatAsMinSec
import com.simplemobiletools.filemanager.pro.models.ListItem
import java.io.File

/**
 * An AsyncTask runs once per instance, so each fetch needs a new VideoFetcher; context is used
 * only by the media-store query.
 */
class VideoFetcher(
    private var context: Context,
    private var listener: FetchVideoAsyncCompleteListener,
    private val onlySize: Boolean,
    private var folderPath: String?
) :
    AsyncTask<Void, Void, List<ListItem>>() {

    /**
     * Running sum in bytes of accepted media-store videos, written on the worker thread and read
     * in onPostExecute; nothing resets it.
     */
    private var totalSize: Long = 0


    private fun loadVideosFromMediaStore(context: Context?): MutableList<ListItem> {
        val arr = ArrayList<ListItem>()
        // The bitrate column is projected only on Android 11 or higher, and the same check guards
        // the bitrate read below, so that read only asks for a projected column.
        val PROJECTION = if (ThemeUtils.isAndroid11OrHigher()) {
            arrayOf(
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.VideoColumns.BITRATE,
                MediaStore.Video.VideoColumns.WIDTH,
                MediaStore.Video.VideoColumns.HEIGHT
            )
        } else {
            arrayOf(
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.VideoColumns.WIDTH,
                MediaStore.Video.VideoColumns.HEIGHT
            )
        }
        val cursor : Cursor?
        try {
            // A null context or resolver gives a null cursor and an empty result below, and a
            // throwing query returns the empty list at once. Rows come newest first by date added.
            cursor = context?.contentResolver?.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC"
            )
        }
        catch (e : Exception){
            Log.e("VideoFetcher", "Failed to load videos", e)
            return arr
        }


        if(cursor == null) return arr
        try {
            // use closes the cursor whether the loop ends normally or throws.
            cursor.use { cursor ->
                Log.d("reached", "cursor")
                val nameColumn =
                    cursor!!.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)

                // Despite its name, this is the index of the size column.
                val titleColumn = cursor.getColumnIndexOrThrow(
                    MediaStore.Video.Media.SIZE
                )

                val pathColumn =
                    cursor.getColumnIndex(MediaStore.Video.Media.DATA)
                val durationColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)
                val modifiedColumn =
                    cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)

                while (cursor.moveToNext()) {

                    // Get values of columns for a given video.
                    val name = cursor.getString(nameColumn)
                    val fileSize = cursor.getLong(titleColumn)
                    val data = cursor.getString(pathColumn)
                    // DATE_ADDED is stored in seconds, so this turns it into milliseconds, e.g.
                    // 1,000 becomes 1,000,000.
                    val timestamp = cursor.getLong(modifiedColumn) * 1000L
                    val duration = cursor.getInt(durationColumn)
                    val width =cursor.getLongValue(MediaStore.Video.VideoColumns.WIDTH)
                    val height =cursor.getLongValue(MediaStore.Video.VideoColumns.HEIGHT)
                    var videoDuration = formatAsMinSec(duration)
                    val bitrate = if (ThemeUtils.isAndroid11OrHigher()) {
                        cursor.getLongValue(MediaStore.Video.VideoColumns.BITRATE)
                    }
                else{
                    0L
                }

                    // A row is kept only when its path and name are non-empty, the file exists on
                    // disk, the duration is positive and its formatted form is not "00:00"; only
                    // kept rows add to totalSize.
                    if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(name)&&File(data).exists()) {
                        if (duration > 0) {
                            if (videoDuration != "00:00") {
                                totalSize += fileSize
                                // Width and height are read as longs and narrowed to Int here;
                                // bitrate is 0 below Android 11.
                                val fileInfo = BaseFile.FileInfo(
                                    width.toInt(),
                                    height.toInt(),
                                    fileSize,
                                    duration.toLong(),
                                    bitrate,
                                    2
                                )


                                // Each item starts outside any duplicate group: position 1, group
                                // -1.
                                arr.add(
                                    ListItem(
                                    data,
                                    name,
                                     isSectionTitle =  false, mSize = fileSize, mModified = timestamp,
                                     audioImageUri = null,
                                    fileInfo = fileInfo,
                                    positionInDuplicate = 1,
                                    groupNoInDuplicate = -1
                                )
                                )
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // keep the videos collected before the failure
            Log.e("VideoFetcher", "Failed to load videos", e)
        }
        return arr
    }

    /**
     * Scans only the top level of folderPath through VideoFileFilter and reads each file's
     * duration with a new MediaMetadataRetriever; width, height and bitrate stay 0 and totalSize
     * is not touched. A failure anywhere in the scan is logged and returns the items collected so
     * far.
     */
    private fun loadVideosFromFolder(folderPath : String) : MutableList<ListItem> {
        val inputDirectory = File(folderPath)
        val videoList: MutableList<ListItem> = ArrayList()

        try {
            if (inputDirectory.exists()) {
                val numberFiles: Array<File>? =
                    inputDirectory.listFiles(VideoFileFilter())
                if (numberFiles != null) {
                    for (foundFile in numberFiles) {
                        val verifiedVideoFile = foundFile
                        var foundDuration: String? = "0"
                        // The retriever is released in finally, so a file that fails to open does
                        // not keep it; a failed read leaves foundDuration at "0".
                        val retriever = MediaMetadataRetriever()
                        try {
                            retriever.setDataSource(foundFile.path)
                            foundDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                        } catch (e: Exception) {
                        } finally {
                            try {
                                retriever.release()
                            } catch (e: Exception) {
                            }
                        }

                        val name = verifiedVideoFile.absolutePath

                        val title = verifiedVideoFile.name
                        val fileSize = verifiedVideoFile.length()
                        val timestamp = verifiedVideoFile.lastModified()
                        val sizeInTotal = verifiedVideoFile.length()
                        // extractMetadata can return null, which maps to 0; otherwise the text is
                        // a duration in milliseconds, e.g. "93500" becomes 93500. A non-numeric
                        // value throws into the outer catch, which ends the scan.
                        val duration = if(foundDuration!=null)
                        {
                            foundDuration!!.toLong()
                        }
                        else{
                            0L
                        }
                        val fileInfo: BaseFile.FileInfo = BaseFile.FileInfo(
                            0,
                            0,
                            sizeInTotal,
                            duration,
                            0,
                           2
                        )

                        videoList.add(
                            ListItem(
                                name,
                                title,
                                isSectionTitle = false, mSize = fileSize, mModified = timestamp,
                                audioImageUri = null,
                                fileInfo = fileInfo,
                                positionInDuplicate = 1,
                                groupNoInDuplicate = -1
                            )
                        )

                    }
                }
            }
        }
        catch (e: java.lang.Exception) {
            Log.d("Exception",""+e.toString())
            logThrowable(e)
        }
        return videoList
    }




    /**
     * A null or empty folderPath selects the media store; otherwise only that folder is scanned.
     */
    override fun doInBackground(vararg p0: Void?): MutableList<ListItem>? {
        if(!TextUtils.isEmpty(folderPath)){
            return loadVideosFromFolder(folderPath!!)
            }
            else{
        return loadVideosFromMediaStore(context)
        }
    }

    /**
     * With onlySize the fetched list is dropped and onVideosLoaded gets null after the size;
     * otherwise the list is delivered first, then the size.
     */
    override fun onPostExecute(result: List<ListItem>?) {
        super.onPostExecute(result)
        if(onlySize){
            listener.onVideosSizeComputed(totalSize)
            listener.onVideosLoaded(null)
            return

        }
        listener.onVideosLoaded(result)
        listener.onVideosSizeComputed(totalSize)
    }


    /**
     * On a run that is not cancelled, each method is called once from onPostExecute.
     */
    interface FetchVideoAsyncCompleteListener {
        fun onVideosSizeComputed(videosSize: Long)

        fun onVideosLoaded(videosList: List<ListItem>?)
    }
}
