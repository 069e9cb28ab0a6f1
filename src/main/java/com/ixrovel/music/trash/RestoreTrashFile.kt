/*
 * Moves a list of trash items' files into the public trash folder on a background thread while a
 * progress dialog is shown, then notifies a listener on the main thread. Construction shows the
 * dialog, and doInBackground starts the work. Inside the work, every item's file size is first
 * summed into totalBytes. On Android 11 or higher each file gets a collision-free name and, if a
 * plain move fails, is copied through its content URI, with copyUriToFile advancing the dialog.
 * Older versions only attempt the move.
 */
package com.ixrovel.music.trash

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.Log
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.ixrovel.themelibrary.DeleteProgressDialog
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class RestoreTrashFile(
    val mContext: Activity,
    val mIMovedFileListener: IMovedFilelistener?,
    val itemList: List<TrashModel>?
) : CoroutineScope {

    var movedFiles: ArrayList<TrashModel>? = null
        private set
    /**
     * Sum of the lengths of all items' files, filled once at the start of doInBackground; while it
     * is zero, copyUriToFile sends no progress updates.
     */
    private var totalBytes: Long = 0
    /**
     * Running count of bytes written by copyUriToFile across all items; it is never reset, so the
     * percentage is relative to the whole batch.
     */
    private var bytesCopied: Long = 0
    private var progressDialog: DeleteProgressDialog? = null
    private val scope = MainScope()

    init {
        progressDialog = DeleteProgressDialog(mContext)
        progressDialog?.showProgressDialog(mContext.getString(com.ixrovel.themelibrary.R.string.restoring))
    }

    /**
     * Delegating to the MainScope makes coroutines started by launch begin on the main dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Copies the URI's content into destinationPath in 4096-byte chunks and returns the
     * destination File, or null when the URI is null, no descriptor opens, or any exception is
     * thrown.
     */
    private fun copyUriToFile(context: Context, sourceUri: Uri?, destinationPath: String): File? {
        if (sourceUri == null) return null
        var inputStream: FileInputStream? = null
        var outputStream: FileOutputStream? = null
        var parcelFileDescriptor: ParcelFileDescriptor? = null

        try {
            val contentResolver: ContentResolver = context.contentResolver
            parcelFileDescriptor = contentResolver.openFileDescriptor(sourceUri, "r")
            val fileDescriptor: FileDescriptor = parcelFileDescriptor?.fileDescriptor ?: return null
            inputStream = FileInputStream(fileDescriptor)
            outputStream = FileOutputStream(destinationPath)

            val buffer = ByteArray(4096)
            var bytesRead: Int
            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                outputStream.write(buffer, 0, bytesRead)
                bytesCopied += bytesRead
                // Example: with totalBytes 8000, the first 4096-byte read gives 4096*100/8000 = 51
                // percent; the guard avoids dividing by zero.
                if (totalBytes > 0) updateProgress((bytesCopied * 100 / totalBytes).toInt(), 100)
            }

            return File(destinationPath)
        } catch (e: Exception) {
            Log.d("#TRASH    ", e.toString())
            return null
        } finally {
            // Both streams and the descriptor are closed whether the copy finishes or throws.
            CommonUtils.closeQuietly(inputStream)
            CommonUtils.closeQuietly(outputStream)
            CommonUtils.closeQuietly(parcelFileDescriptor)
        }
    }

    private fun updateProgress(pos: Int, size: Int) {
        progressDialog?.updateProgress(pos, size)
    }

    /**
     * Returns fileName unchanged if nothing with that name exists in directory; otherwise inserts
     * " (n)" before the extension, trying n = 1, 2, and so on until a free name is found.
     */
    fun getUniqueFileName(directory: String, fileName: String): String {
        var newFileName = fileName
        var count = 1

        // Splits at the first dot, so "song.live.mp3" has base "song" and extension ".live.mp3",
        // and its first candidate is "song (1).live.mp3"; a name without a dot becomes "name (1)".
        val dotIndex = fileName.indexOf('.')
        val fileNameWithoutExtension: String
        var fileExtension = ""

        if (dotIndex != -1) {
            fileNameWithoutExtension = fileName.substring(0, dotIndex)
            fileExtension = fileName.substring(dotIndex)
        } else {
            fileNameWithoutExtension = fileName
        }

        while (File(directory, newFileName).exists()) {
            newFileName = "$fileNameWithoutExtension ($count)$fileExtension"
            count++
        }

        return newFileName
    }

    fun doInBackground() {
        launch {
            val operation = async(Dispatchers.IO) {
                val trashFolderPublicPath = StorageUtils.getTrashPublicPath()
                if (itemList != null) {
                    itemList.forEach {
                        val file = File(it.filePath)
                        // File.length returns 0 for a missing file, so such items add nothing to
                        // the total.
                        totalBytes += file.length()
                    }

                    if (ThemeUtils.isAndroid11OrHigher()) {
                        itemList.forEach {
                            // An exception for one item is caught here, so the remaining items are
                            // still processed.
                            try {
                                // Only this Android 11 branch avoids overwriting an existing file
                                // of the same name in the trash folder.
                                val uniqueName = it.filename?.let { fileName ->
                                    getUniqueFileName(
                                        trashFolderPublicPath, fileName
                                    )
                                }
                                val pathDest = "${trashFolderPublicPath}/" + uniqueName
                                val success = StorageUtils.move(it.filePath, pathDest)
                                // If the fallback copy succeeds, the source is deleted and the
                                // copy is scanned; if it fails, the source file stays where it
                                // was.
                                if (!success) {
                                    // Fall back to copying through the content resolver when a plain move fails
                                    val dest =
                                        copyUriToFile(
                                            mContext,
                                            it.uri,
                                            pathDest
                                        )
                                    if (dest != null) {
                                        File(it.filePath).delete()
                                        StorageUtils.scanMediaFile(mContext, dest.absolutePath)
                                    }
                                }
                                // success reflects only the direct move, so a fallback copy is
                                // scanned inside the block above rather than here.
                                if (success) {
                                    StorageUtils.scanMediaFile(mContext, pathDest)
                                }
                            } catch (s: Exception) {
                            }
                        }
                    } else {
                        itemList.forEach {
                            try {
                                // Below Android 11 the original name is kept with no collision
                                // check and no copy fallback.
                                val pathDest = "${trashFolderPublicPath}/" + (it.filename)
                                val success = StorageUtils.move(it.filePath, pathDest)
                                if (success) {
                                    StorageUtils.scanMediaFile(mContext, pathDest)
                                }
                            } catch (s: Exception) {
                            }
                        }
                    }
                }
            }

            // Waits for all IO work to finish before the listener is called and the dialog is
            // closed.
            operation.await()

            // Listener and dialog calls are made on the main dispatcher, after every item has been
            // handled.
            withContext(Dispatchers.Main) {
                @Suppress("UNCHECKED_CAST")
                mIMovedFileListener?.onFilesMoved(movedFiles as ArrayList<String>?, false)
                progressDialog?.dismissDelayed()
            }
        }
    }
}
