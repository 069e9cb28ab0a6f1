/*
 * Runs one MediaStore query on the IO dispatcher of the activity's lifecycle scope and builds a
 * MediaStoreData for each row, adding up sizes as it goes, then hands the total, the count and the
 * list to the callback on the main thread. Without read storage permission, the callback gets
 * zero, zero and an empty list. If the query throws, it gets whatever was collected before the
 * failure.
 */
package com.ixrovel.photosgallery.photo

import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData
import com.ixrovel.photosgallery.utils.Utils
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Finds the images larger than RemotConfigUtils.cacheTrimBytes, newest first, and reports their
 * total size, their count and the list on the main thread.
 */
object CleanMasterRepo {

    fun query(
        activity: FragmentActivity,
        uri: Uri,
        projection: Array<String>,
        orderBy: String,
        idColumn: String,
        dateTakenColumn: String,
        dateModifiedColumn: String,
        mimeTypeColumn: String,
        orientationColumn: String,
        callback: (Long, Int, List<Any?>) -> Unit
    ) {
        // The coroutine belongs to the activity's lifecycle scope, so it is cancelled when the
        // activity is destroyed, and the callback may then never run.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val photos = ArrayList<Any?>()
            var totalSize = 0L
            if (ThemeUtils.hasReadStoragePermission(activity)) {
                try {
                    // The threshold is passed as a string selection argument. Sorting uses orderBy
                    // with DESC appended, so orderBy must be a bare column name.
                    activity.contentResolver.query(
                        uri, projection, "${MediaStore.MediaColumns.SIZE} > ?",
                        arrayOf(RemotConfigUtils.cacheTrimBytes.toString()), "$orderBy DESC"
                    )?.use { cursor ->
                        val id = cursor.getColumnIndexOrThrow(idColumn)
                        val path = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                        val size = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)
                        val dateTaken = cursor.getColumnIndexOrThrow(dateTakenColumn)
                        val dateModified = cursor.getColumnIndexOrThrow(dateModifiedColumn)
                        // This is the one optional column. getColumnIndex gives -1 when it is
                        // missing, and the item then gets a null mime type; any other missing
                        // column throws and ends the scan.
                        val mimeType = cursor.getColumnIndex(mimeTypeColumn)
                        val orientation = cursor.getColumnIndexOrThrow(orientationColumn)
                        while (cursor.moveToNext()) {
                            // Rows with a null path, or whose file no longer exists on disk, are
                            // skipped. They count toward neither the total size nor the list.
                            val filePath = cursor.getString(path) ?: continue
                            if (!File(filePath).exists()) continue
                            val rowId = cursor.getLong(id)
                            val taken = cursor.getLong(dateTaken)
                            // MediaStore stores DATE_MODIFIED in seconds, so it is multiplied by
                            // 1000 to get milliseconds. DATE_TAKEN is passed through unchanged and
                            // also feeds the date header. The item URI is always built under the
                            // external images collection from the row id, whatever uri was
                            // queried.
                            val item = MediaStoreData(
                                rowId, filePath, cursor.getLong(size),
                                if (mimeType >= 0) cursor.getString(mimeType) else null,
                                taken, cursor.getLong(dateModified) * 1000, cursor.getInt(orientation),
                                Utils.formatDateHeader(taken), "",
                                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "$rowId").toString()
                            )
                            totalSize += item.size
                            photos.add(item)
                        }
                    }
                } catch (e: Exception) {
                }
            }
            // Size and count are computed on the IO thread; only the callback call moves to the
            // main thread.
            withContext(Dispatchers.Main) {
                callback(totalSize, photos.size, photos)
            }
        }
    }
}
