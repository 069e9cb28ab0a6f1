/*
 * Copies a list of FileDirItems into one destination folder on an AsyncTask background thread,
 * with a progress dialog created as soon as the task is built. doInBackground reads the single
 * (items, folder) pair and settles name clashes through getConflictResolution. It then calls
 * copyItem, which recurses through copyFolder for directories and streams single files in
 * copyFile. copiedItems, copiedCount and totalCount are shared across those calls, and
 * onPostExecute closes the dialog and reports to CopyMoveListener whether copiedItems reached
 * totalCount.
 */
package com.simplemobiletools.commons.asynctasks

import android.content.ContentValues
import android.os.AsyncTask
import android.provider.MediaStore
import androidx.core.util.Pair
import androidx.documentfile.provider.DocumentFile
import com.simplemobiletools.commons.R
import com.simplemobiletools.commons.activities.BaseSimpleActivity
import com.simplemobiletools.commons.dialogs.MoveOrCopyProgressDialog
import com.simplemobiletools.commons.extensions.baseConfig
import com.simplemobiletools.commons.extensions.createDirectorySync
import com.simplemobiletools.commons.extensions.deleteFileBg
import com.simplemobiletools.commons.extensions.deleteFromMediaStore
import com.simplemobiletools.commons.extensions.getDocumentFile
import com.simplemobiletools.commons.extensions.getDoesFilePathExist
import com.simplemobiletools.commons.extensions.getFileInputStreamSync
import com.simplemobiletools.commons.extensions.getFileOutputStreamSync
import com.simplemobiletools.commons.extensions.getFilenameFromPath
import com.simplemobiletools.commons.extensions.getIntValue
import com.simplemobiletools.commons.extensions.getLongValue
import com.simplemobiletools.commons.extensions.getMimeType
import com.simplemobiletools.commons.extensions.getSomeDocumentFile
import com.simplemobiletools.commons.extensions.isPathOnOTG
import com.simplemobiletools.commons.extensions.isMediaFile
import com.simplemobiletools.commons.extensions.needsStupidWritePermissions
import com.simplemobiletools.commons.extensions.rescanPath
import com.simplemobiletools.commons.extensions.showErrorToast
import com.simplemobiletools.commons.extensions.toFileDirItem
import com.simplemobiletools.commons.helpers.getConflictResolution
import com.simplemobiletools.commons.interfaces.CopyMoveListener
import com.simplemobiletools.commons.models.FileDirItem
import java.io.File
import java.io.InputStream
import java.io.OutputStream

class CopyTask constructor(
    private val activity: BaseSimpleActivity, private val conflictResolutions: LinkedHashMap<String, Int>,
    private val listener: CopyMoveListener?, private val fileCount: Int
) : AsyncTask<Pair<ArrayList<FileDirItem>, String>, Void, Boolean>() {

    /**
     * Starts at the number of top-level items and drops by one for each skipped conflict, so the
     * final check ignores skipped items.
     */
    private var totalCount = 0
    private var copiedCount = 0
    /**
     * Holds completed files and folders whose tried children all copied. For example, one folder holding three files
     * adds four entries against a totalCount of 1.
     */
    private var copiedItems = ArrayList<FileDirItem>()
    /**
     * Caches a DocumentFile per destination directory, which is filled only for paths where
     * needsStupidWritePermissions is true.
     */
    private var documentFiles = LinkedHashMap<String, DocumentFile?>()

    private var itemsToCopy = ArrayList<FileDirItem>()
    private var destinationFolder = ""
    private var currentFileName = ""
    private var progressDialog: MoveOrCopyProgressDialog? = null

    init {
        progressDialog = MoveOrCopyProgressDialog(activity, true)
        progressDialog?.show()
    }

    private fun copyItem(source: FileDirItem, destination: FileDirItem) {
        if (source.isDirectory) {
            copyFolder(source, destination.path)
        } else {
            copyFile(source, destination)
        }
    }

    /**
     * Aborts the folder with a toast if its destination cannot be created, and then nothing inside
     * it is copied or counted.
     */
    private fun copyFolder(source: FileDirItem, destinationPath: String) {
        if (!activity.createDirectorySync(destinationPath)) {
            activity.showErrorToast(String.format(activity.getString(R.string.could_not_create_folder), destinationPath))
            return
        }

        // OTG sources are listed through DocumentFile and other sources through java.io.File. In
        // both branches, a child whose destination path already exists is skipped rather than
        // overwritten.
        if (activity.isPathOnOTG(source.path)) {
            val children = activity.getDocumentFile(source.path)?.listFiles() ?: return
            var allCopied = true
            children.forEach {
                val newPath = "$destinationPath/${it.name}"
                if (!File(newPath).exists()) {
                    val oldPath = "${source.path}/${it.name}"
                    val childItem = FileDirItem(oldPath, it.name!!, it.isDirectory, 0, it.length())
                    copyItem(childItem, FileDirItem(newPath, it.name!!, it.isDirectory))
                    if (copiedItems.lastOrNull() !== childItem) allCopied = false
                }
            }

            // A folder is counted after its children have been tried, and added only when each
            // tried child copied.
            if (allCopied) copiedItems.add(source)
            updateProgress()
        } else {
            var allCopied = true
            File(source.path).list().forEach { fileName ->
                val newPath = "$destinationPath/$fileName"
                if (!activity.getDoesFilePathExist(newPath)) {
                    val sourceFile = File(source.path, fileName)
                    val oldFileDirItem = sourceFile.toFileDirItem(activity)
                    copyItem(oldFileDirItem, FileDirItem(newPath, newPath.getFilenameFromPath(), sourceFile.isDirectory))
                    if (copiedItems.lastOrNull() !== oldFileDirItem) allCopied = false
                }
            }

            if (allCopied) copiedItems.add(source)
            updateProgress()
        }
    }

    /**
     * The parent directory is created first, so a file can land in a folder that copyFolder did
     * not create.
     */
    private fun copyFile(source: FileDirItem, destination: FileDirItem) {
        val directoryPath = destination.getParentPath()

        if (!activity.createDirectorySync(directoryPath)) {
            val error = String.format(activity.getString(R.string.could_not_create_folder), directoryPath)
            activity.showErrorToast(error)
            return
        }

        currentFileName = source.name
        var out: OutputStream? = null
        var inputStream: InputStream? = null
        try {
            // With no write-permission need, nothing is stored, the lookup below yields null and
            // getFileOutputStreamSync gets no DocumentFile.
            if (!documentFiles.containsKey(directoryPath)) {
                if (activity.needsStupidWritePermissions(destination.path))
                    documentFiles[directoryPath] = activity.getDocumentFile(directoryPath)
            }

            out = activity.getFileOutputStreamSync(destination.path, source.path.getMimeType(), documentFiles[directoryPath])

            inputStream = activity.getFileInputStreamSync(source.path)!!
            var copiedSize = 0L

            // Reads and writes in 8192-byte chunks until read returns -1, adding each chunk length
            // to copiedSize.
            val buf = ByteArray(8192)
            while (true) {
                val length = inputStream.read(buf)
                if (length < 0) {
                    break
                }

                out!!.write(buf, 0, length)
                copiedSize += length
            }

            out?.flush()
            // The file counts as copied only when the byte total equals source.size and the
            // destination exists; otherwise it is silently not added or counted.
            if (source.size == copiedSize && activity.getDoesFilePathExist(destination.path)) {
                copiedItems.add(source)
                updateProgress()

                // Handle timestamp preservation differently based on path
                if (destination.path.isMediaFile()) {
                    activity.rescanPath(destination.path) {
                        updateFileTimestamps(this, source, destination)
                    }
                } else {
                    if (activity.baseConfig.keepLastModified) {
                        updateMediaStoreDates(source.path, destination.path)
                        File(destination.path).setLastModified(File(source.path).lastModified())
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure reading or writing one file shows a toast and ends this file only, and
            // the finally block still closes both streams.
            activity.showErrorToast(e)
        } finally {
            inputStream?.close()
            out?.close()
        }

    }

    /**
     * Copies DATE_TAKEN and DATE_MODIFIED from the MediaStore row whose DATA column equals the
     * source path to the row matching the destination path. If the source has no row, nothing is
     * written, and a destination with no row makes the update match zero rows.
     */
    private fun updateMediaStoreDates(sourcePath: String, destPath: String) {
        val uri = MediaStore.Files.getContentUri("external")
        val projection = arrayOf(MediaStore.Files.FileColumns.DATE_TAKEN, MediaStore.Files.FileColumns.DATE_MODIFIED)

        // Get source file timestamps
        activity.applicationContext.contentResolver.query(uri, projection, "${MediaStore.Files.FileColumns.DATA} = ?", arrayOf(sourcePath), null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val dateTaken = cursor.getLongValue(MediaStore.Files.FileColumns.DATE_TAKEN)
                val dateModified = cursor.getIntValue(MediaStore.Files.FileColumns.DATE_MODIFIED)

                // Update destination file
                val values = ContentValues().apply {
                    put(MediaStore.Files.FileColumns.DATE_TAKEN, dateTaken)
                    put(MediaStore.Files.FileColumns.DATE_MODIFIED, dateModified)
                }

                activity.applicationContext.contentResolver.update(uri, values, "${MediaStore.Files.FileColumns.DATA} = ?", arrayOf(destPath))
            }
        }
    }

    /**
     * Pre-increments, so the first completed item shows 1. It reports against the constructor's
     * fileCount, not totalCount.
     */
    private fun updateProgress() {
        val count = ++copiedCount
        progressDialog?.updateProgress(count, fileCount)
    }

    /**
     * Returns false at once for no parameters, and only the first pair is read.
     */
    override fun doInBackground(vararg params: Pair<ArrayList<FileDirItem>, String>?): Boolean {
        if (params.isEmpty()) {
            return false
        }

        params[0]!!.apply {
            itemsToCopy = first!!
            destinationFolder = second!!
        }

        totalCount = itemsToCopy.size

        for (currentFile in itemsToCopy) {
            try {
                val newPath = "$destinationFolder/${currentFile.name}"
                var newFileDirItem = FileDirItem(newPath, newPath.getFilenameFromPath(), currentFile.isDirectory)
                // A conflict code other than 1, 4 or 2 falls through and copies onto the existing
                // path without deleting it first.
                if (activity.getDoesFilePathExist(newPath)) {
                    when (getConflictResolution(conflictResolutions, newPath)) {
                        // skip
                        1 -> {
                            totalCount--
                            continue
                        }
                        // keep both
                        4 -> {
                            // Keep-both copies to the path of the File that getAlternativeFile returns
                            // for the clashing destination.
                            val newFile = activity.getAlternativeFile(File(newFileDirItem.path))
                            newFileDirItem = FileDirItem(newFile.path, newFile.name, newFile.isDirectory)
                        }

                        // overwrite
                        2 -> {
                            // For overwrite, the directory flag comes from the existing target,
                            // not the source. The target is deleted first, and its MediaStore
                            // entry is removed only when it is a file.
                            val fileDirItem = if (activity.getDoesFilePathExist(newPath)) {
                                File(newPath).isDirectory
                            } else {
                                activity.getSomeDocumentFile(newPath)!!.isDirectory
                            }

                            newFileDirItem.isDirectory = fileDirItem
                            activity.deleteFileBg(newFileDirItem, true)

                            if (!newFileDirItem.isDirectory) {
                                activity.deleteFromMediaStore(newFileDirItem.path)
                            }
                        }
                    }
                }

                copyItem(currentFile, newFileDirItem)
            } catch (e: Exception) {
                activity.showErrorToast(e)
                return false
            }
        }
        return true
    }

    override fun onPostExecute(success: Boolean) {
        notifyResult(success)
    }

    private fun notifyResult(success: Boolean) {
        progressDialog?.dismissDelayed()
        if (success) {
            // The first argument is true when copiedItems holds at least totalCount of the
            // top-level items.
            listener?.copySucceeded(copiedItems.count { item -> itemsToCopy.any { it === item } } >= totalCount, destinationFolder)
        } else {
            listener?.copyFailed()
        }
    }

    companion object {
        /**
         * Kept as a companion function taking the task, so the block passed to activity.rescanPath can
         * reach the task's activity and updateMediaStoreDates.
         */
        private fun updateFileTimestamps(task: CopyTask, source: FileDirItem, destination: FileDirItem) {
            if (task.activity.baseConfig.keepLastModified) {
                task.updateMediaStoreDates(source.path, destination.path)
                val sourceFile = File(source.path)
                File(destination.path).setLastModified(sourceFile.lastModified())
            }
        }
    }
}
