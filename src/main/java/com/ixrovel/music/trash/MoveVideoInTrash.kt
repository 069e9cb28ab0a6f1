/*
 * Moves a list of videos into the app's trash folder on a background coroutine, recording each one
 * in the trash database while a progress dialog is shown. The constructor opens the dialog at
 * once. moveFilesToTrash first sums every file's size into totalSize, then for each item inserts a
 * database row and tries StorageUtils.move. On Android 11 or higher, if that move returns false,
 * it copies the bytes through a file descriptor and deletes the original. Progress is turned into
 * a percentage of totalSize. At the end, the main thread gets the listener callback and the dialog
 * is dismissed. enableUriMode must be called before moveFilesToTrash to take effect.
 */
package com.ixrovel.music.trash

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.example.base.utils.getIntValue
import com.example.base.utils.setIntValue
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.velvodor.fenster.model.VideoFileInfo
import com.ixrovel.photosgallery.utils.Utils
import com.ixrovel.themelibrary.DeleteProgressDialog
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import com.ixrovel.themelibrary.trashdb.TrashDatabase
import com.ixrovel.themelibrary.trashdb.TrashDbModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class MoveVideoInTrash(
    val mContext: FragmentActivity,
    val mIMovedFileListener: IMovedFilelistener?,
    val itemList: List<VideoFileInfo>?
) {
    private var progressDialog: DeleteProgressDialog?=null
    /**
     * Sum in bytes of all source files, filled before any move starts. File.length gives 0 for a
     * path that cannot be read, so a batch of such items leaves this at 0 and no progress is
     * drawn.
     */
    private var totalSize: Long = 0L
    /**
     * Running total across every copyUriToFile call on this instance, never reset between files,
     * so its percentage covers the whole batch so far.
     */
    private var bytesCopied: Long = 0L
    /**
     * Read only in the Android 11 branch, where it makes source and destination come from each
     * item's uri instead of its path.
     */
    var uriMode = false
        private set

    init {
        // The dialog appears as soon as the object is built, before moveFilesToTrash runs, and
        // only moveFilesToTrash dismisses it.
        progressDialog= DeleteProgressDialog(mContext)
        progressDialog?.showProgressDialog(mContext.getString(R.string.moving))
    }

    // Copies the content behind the uri to targetPath, closing the streams in a 'finally' block
    private fun copyUriToFile(context: Context, uri: Uri?, targetPath: String): File? {
        uri ?: return null

        var pfd: ParcelFileDescriptor? = null
        var fis: FileInputStream? = null
        var fos: FileOutputStream? = null

        try {
            // Opened read-only. A null descriptor returns null straight away, and the finally
            // block still runs with pfd null.
            pfd = context.contentResolver.openFileDescriptor(uri, "r") ?: return null
            fis = FileInputStream(pfd.fileDescriptor)
            fos = FileOutputStream(targetPath)

            val buffer = ByteArray(4096)
            var len: Int
            // The also block stores the read count in len before the -1 end-of-stream check.
            while (fis.read(buffer).also { len = it } != -1) {
                fos.write(buffer, 0, len)
                bytesCopied += len

                // Calculate update progress
                updateProgress(bytesCopied)
            }

            return File(targetPath)
        } catch (e: Exception) {
            Log.d("#MOVER    ", e.toString())
            // Any failure while opening or copying gives null, which the caller treats as "not
            // copied" and so leaves the source alone.
            return null
        } finally {
            CommonUtils.closeQuietly(fis)
            CommonUtils.closeQuietly(fos)
            CommonUtils.closeQuietly(pfd)
        }
    }
    // Shows done as a percentage of totalSize, and nothing while there is no size to measure by.
    private fun updateProgress(done: Long) {
        if (totalSize > 0) {
            // The product is taken as a Long before dividing. For example, done 250 of totalSize
            // 1000 gives 25,000 / 1000 = 25 percent.
            progressDialog?.updateProgress(((done * 100) / totalSize).toInt(), 100)
        }
    }


    fun moveFilesToTrash() {
        // File, database and content-resolver work runs on the IO dispatcher. Being in
        // lifecycleScope, the coroutine is cancelled if the activity is destroyed.
        mContext.lifecycleScope.launch(Dispatchers.IO) {
            val trashPath = StorageUtils.getTrashVideoPath(mContext)
            var failedCount = 0
            if (itemList != null) {
                for (item in itemList) {
                    // For example, files of 300 and 700 bytes leave totalSize at 1000.
                    val currentTotal = totalSize + File(item.file_path).length()
                    totalSize = currentTotal
                }

                var cumulativeSizeMoved = 0L
                if (ThemeUtils.isAndroid11OrHigher()) {
                    for (itemInfo in itemList) {
                        try {
                            var srcPath = itemInfo.file_path
                            var destPath = "$trashPath/${itemInfo.file_name}"

                            if (uriMode) {
                                srcPath = itemInfo.uri.toString()
                                destPath = "$trashPath/${StorageUtils.getFileNameFromPath(itemInfo.uri.toString())}"
                            }

                            // The row holds the trash path, the original path and the current
                            // time, and it is written before the move is tried.
                            val model = TrashDbModel(destPath, srcPath, System.currentTimeMillis(), "", "","")
                            val db = TrashDatabase.getInstance(mContext)?.trashDao()
                            db?.insert(model)

                            // The size is read before moving, since after a rename the source path
                            // no longer exists and its length would read 0.
                            cumulativeSizeMoved += File(srcPath).length()

                            val isRenamed = StorageUtils.move(srcPath, destPath)
                            val mediaFile = File(srcPath)

                            // When a plain rename fails, the bytes are copied instead, and the
                            // source is removed only if the copy returned a file.
                            if (!isRenamed) {
                                val fromFile = if (uriMode) itemInfo.uri else Uri.fromFile(File(srcPath))
                                val destinationFileUri = copyUriToFile(mContext, fromFile, destPath)

                                if (destinationFileUri != null) {
                                    if (uriMode) {
                                        DocumentFile.fromSingleUri(mContext, itemInfo.uri)?.delete()
                                    }
                                    // The media store entry for the original file is deleted so
                                    // galleries stop listing it, and the file on disk is deleted
                                    // next.
                                    val remoteUri = Utils.getVideoUriForFile(
                                        mContext,
                                        mediaFile,
                                        false
                                    )
                                    mContext.contentResolver.delete(remoteUri, null, null)
                                    File(itemInfo.file_path).delete()
                                    // Scanning registers the new trash copy with the media store.
                                    StorageUtils.scanMediaFile(mContext, destinationFileUri.absolutePath)
                                }
                            }

                            if (isRenamed) {
                                StorageUtils.scanMediaFile(mContext, destPath)
                            }

                            // Update Progress
                            updateProgress(cumulativeSizeMoved)


                        } catch (e: Exception) {
                            // A failing item is counted and skipped, and the loop goes on with the
                            // next one.
                            Log.d("#MOVER    ", e.toString())
                            failedCount++
                        }
                    }

                } else {
                    // Before Android 11 there is no copy fallback: each item is only renamed, then
                    // scanned if that worked.
                    for (mInfo in itemList) {
                        try {
                            val destPath = "$trashPath/${mInfo.file_name}"
                            val model = TrashDbModel(
                                destPath,
                                mInfo.file_path,
                                System.currentTimeMillis(),
                                "",
                                "",
                                ""
                            )
                            TrashDatabase.getInstance(mContext)?.trashDao()?.insert(model)

                            cumulativeSizeMoved += File(mInfo.file_path).length()
                            val isRenamed = StorageUtils.move(mInfo.file_path, destPath)
                            if (isRenamed) {
                                StorageUtils.scanMediaFile(mContext, destPath)
                            }


                            updateProgress(cumulativeSizeMoved)

                        } catch (e: Exception) {
                            Log.d("#MOVER    ", e.toString())
                            failedCount++
                        }
                    }
                }
                // The stored count grows by the number of items that did not fail, added once after
                // the loop.
                setIntValue("trash_count", getIntValue("trash_count", 0) + itemList.size - failedCount)
            }

            // The listener and dialog are called on the main thread because they touch the UI.
            withContext(Dispatchers.Main) {
                @Suppress("UNCHECKED_CAST")
                mIMovedFileListener?.onFilesMoved(movedFiles as ArrayList<String>?, true)
                progressDialog?.dismissDelayed()
            }
        }
    }

    /**
     * Handed to the listener through an unchecked cast to ArrayList<String>, so it has to hold
     * strings or be null.
     */
    var movedFiles: ArrayList<*>? = null
    fun enableUriMode() {
        uriMode = true
    }

}
