/*
 * Loads images from MediaStore on a worker thread, optionally limited to one folder and its
 * subfolders, and builds ListItems for files that still exist. It sums the sizes of the kept items
 * in photosSize. onPostExecute then sends the list, the total or both to the listener on the main
 * thread. A file path given as folderPath is reduced to its parent folder before filtering.
 */
package com.simplemobiletools.filemanager.pro.helpers

import android.content.Context
import android.os.AsyncTask
import android.provider.MediaStore
import android.util.Log
import com.velvodor.fenster.model.BaseFile
import com.simplemobiletools.commons.extensions.getIntValue
import com.simplemobiletools.filemanager.pro.models.ListItem
import java.io.File

@Suppress("DEPRECATION")
class PhotoFetcher(
    private var context: Context,
    private var listener: FetchPhotosAsyncCompleteListener,
    private val onlySize: Boolean,
    private var folderPath:String?,
) : AsyncTask<Void, Void, List<ListItem>>() {

    /**
     * Sum of sizes of kept items only, for this task instance.
     */
    private var photosSize: Long = 0L

    /**
     * Width and height are read later by column name, so they must stay in this projection.
     */
    private val projectionPhotos = arrayOf(
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.DISPLAY_NAME,
        MediaStore.Images.Media.DATE_TAKEN,
        MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.SIZE,
        MediaStore.Images.Media.WIDTH,
        MediaStore.Images.Media.HEIGHT
    )
    /**
     * Sorts by DATE_ADDED even though that column is not read back.
     */
    private val sortOrderTime = MediaStore.Images.Media.DATE_ADDED + " DESC"

    private fun loadPhotos(): ArrayList<ListItem> {
        val photos: ArrayList<ListItem> = ArrayList()
        // Leading and trailing slashes are dropped, so "/storage/emulated/0/DCIM/" becomes
        // "storage/emulated/0/DCIM".
        var pathFilter = folderPath?.trim('/')
        if (!pathFilter.isNullOrEmpty()) {
            var targetFile = File(pathFilter)
            // A non-directory with a parent is replaced by that parent, so ".../DCIM/a.jpg"
            // filters by ".../DCIM".
            if (!targetFile.isDirectory && targetFile.parent != null) {
                pathFilter = targetFile.parent!!.trim('/')
            }
        }
        try {
            // With a filter, MediaStore is asked for rows whose DATA matches "/<filter>/%". Without
            // one, every image is returned.
            val cursor = context.contentResolver?.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projectionPhotos,
                if (!pathFilter.isNullOrEmpty()) "${MediaStore.Images.Media.DATA} LIKE ?" else null,
                if (!pathFilter.isNullOrEmpty()) arrayOf("/$pathFilter/%") else null, sortOrderTime
            )

            // Column indexes are looked up again on every row.
            cursor?.let { cur ->
                while (cur.moveToNext()) {
                    val column_date =
                        cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN)
                    val column_name =
                        cur.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
                    val thumbnail =
                        cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    val column_size =
                        cur.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)

                    // DATE_TAKEN is stored as given; unlike the audio fetcher, it is not
                    // multiplied by 1000.
                    val dateValue: Long = cur.getLong(column_date)
                    val name = cur.getString(column_name)
                    val path: String? = cur.getString(thumbnail)
                    val size: Long = cur.getLong(column_size)
                    val widthIndex = cur.getIntValue(MediaStore.Video.VideoColumns.WIDTH)
                    val heightIndex = cur.getIntValue(MediaStore.Video.VideoColumns.HEIGHT)
                    // Rows without a path or name, or whose file is gone, are dropped before any
                    // size is counted.
                    if (!path.isNullOrEmpty() && !name.isNullOrEmpty() && File(path).exists()) {
                        // The LIKE result is checked again by comparing the trimmed parent folder
                        // with the filter, ignoring case. For example, ".../0/DCIM/Camera/x.jpg"
                        // has parent "storage/emulated/0/DCIM/Camera", which starts with
                        // "storage/emulated/0/DCIM", so it is kept.
                        if (!pathFilter.isNullOrEmpty()) {
                            val dirs =File(path).parentFile?.absolutePath?.trim('/')
                            if (dirs == null || (!dirs.startsWith(pathFilter, true) && !dirs.equals(
                                    pathFilter, true))) {
                                continue
                            }
                        }
                        photosSize += size
                        // Duration and bitrate are 0 for images.
                        val fileInfo = BaseFile.FileInfo(widthIndex, heightIndex, size, 0L, 0L, 1)
                        photos.add(
                            ListItem(
                                path, name, false, 0, size, dateValue, false, null, fileInfo = fileInfo,
                                positionInDuplicate = 1, groupNoInDuplicate = -1
                            )
                        )
                    }

                }
                // Closed only after the loop ends normally.
                cur.close()
            }
        } catch (e: Exception) {
            // A failure is logged, and the photos collected before it are still returned.
            Log.e("PhotoFetcher", "Failed to load photos", e)
        }
        return photos
    }

    override fun doInBackground(vararg params: Void?): List<ListItem>? {

        return loadPhotos()
    }

    /**
     * With onlySize the size is sent before null; otherwise the list goes first, then the size.
     */
    override fun onPostExecute(result: List<ListItem>?) {
        super.onPostExecute(result)

        if(onlySize){
            listener.onPhotosSizeFetched(photosSize)
            listener.onPhotosFetched(null)
        }else{

            listener.onPhotosFetched(result)
            listener.onPhotosSizeFetched(photosSize)

        }

    }




    /**
     * Both callbacks run once per task on the main thread.
     */
    interface FetchPhotosAsyncCompleteListener {
        fun onPhotosFetched(photosList: List<ListItem>?)
        fun onPhotosSizeFetched(photosSize: Long)
    }
}
