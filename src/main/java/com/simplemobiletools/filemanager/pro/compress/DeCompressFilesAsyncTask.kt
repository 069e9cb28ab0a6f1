/*
 * Extracts each ZIP archive in a list of paths into a sibling folder named after the archive, on
 * an AsyncTask background thread, while a progress dialog tracks how many archives are done.
 * doInBackground hands the list to extractAll. For each archive, extractAll builds FileDirItem
 * entries and passes them to the activity's checkConflicts call. Its result map goes to extractFiles, which
 * resolves per-path conflicts and writes entries through extractEntry. onPostExecute reports the
 * last success flag to the listener and then dismisses the dialog.
 */
package com.simplemobiletools.filemanager.pro.compress

import android.os.AsyncTask
import com.ixrovel.themelibrary.DeleteProgressDialog
import com.ixrovel.themelibrary.R
import com.simplemobiletools.commons.activities.BaseSimpleActivity
import com.simplemobiletools.commons.extensions.*
import com.simplemobiletools.commons.helpers.ensureBackgroundThread
import com.simplemobiletools.commons.models.FileDirItem
import com.simplemobiletools.filemanager.pro.OnDeleteUpdateListener
import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

/**
 * A null filePathList makes doInBackground return false at once, before the dialog's progress is
 * ever set.
 */
class DeCompressFilesAsyncTask(private val activity: BaseSimpleActivity, private val compressListener: FileCompressListener?,
                               private val filePathList: List<String>?) : AsyncTask<Void, Int, Boolean>(),
    OnDeleteUpdateListener {
    /**
     * Created and labelled at construction; updateProgress moves it and onPostExecute dismisses
     * it.
     */
    private var progressDialog : DeleteProgressDialog? = DeleteProgressDialog(activity)

    init {
        progressDialog?.showProgressDialog(activity.getString(R.string.decompressing) )
    }

    /**
     * Called by extractAll after each archive with the running count and the total path count.
     */
    override fun updateProgress(pos: Int, size: Int) {
        this.progressDialog?.updateProgress(pos,size)
    }

    private fun extractFiles(targetPaths: List<String>, conflictResolutions: LinkedHashMap<String, Int>, callback: (success: Boolean) -> Unit) {
        targetPaths.forEach { path ->
            try {
                ZipFile(path).use { zipFile ->
                val entries = zipFile.entries()
                var success = true
                // Drops the last four characters of the file name, so /sdcard/Download/photos.zip
                // yields zipName "photos" and destination /sdcard/Download/photos.
                val zipName = path.getFilenameFromPath().substring(0, path.getFilenameFromPath().length - 4)
                val destinationFolder = "${path.getParentPath()}/$zipName"
                while (entries.hasMoreElements()) {
                    val currEntry = entries.nextElement()
                    // Trailing slashes are trimmed so a directory entry "pics/" maps to
                    // ".../photos/pics".
                    val newPath = "$destinationFolder/${currEntry.name.trimEnd('/')}"
                    // Entries whose canonical target leaves the destination folder, for example
                    // names climbing out with "..", are skipped.
                    if (!isInsideFolder(destinationFolder, newPath)) {
                        continue
                    }
                    val conflictResolution = resolveConflictResolution(conflictResolutions, newPath)
                    val doesPathExist = activity.getDoesFilePathExist(newPath)

                    // Only resolution 2 re-extracts an existing path, and only if the deleteFolderBg or deleteFileBg
                    // callback reports true; an existing path with any other resolution is left
                    // untouched.
                    if (doesPathExist && conflictResolution == 2) {
                        val fileDirItem = FileDirItem(newPath, newPath.getFilenameFromPath(), currEntry.isDirectory)
                        if (activity.getIsPathDirectory(newPath)) {
                            activity.deleteFolderBg(fileDirItem, false) {
                                if (it) {
                                    extractEntry(newPath, currEntry, zipFile)
                                } else {
                                    success = false
                                }
                            }
                        } else {
                            activity.deleteFileBg(fileDirItem, false) {
                                if (it) {
                                    extractEntry(newPath, currEntry, zipFile)
                                } else {
                                    success = false
                                }
                            }
                        }
                    } else if (!doesPathExist) {
                        extractEntry(newPath, currEntry, zipFile)
                    }
                }
                // Sent once per archive after all its entries, false if any deletion failed
                // earlier in the loop.
                callback(success)
                }
            } catch (e: Exception) {
                activity.showErrorToast(e)
                callback(false)
            }
        }
    }

    /**
     * Canonical paths resolve "." and ".." segments. With folder /a/b, target /a/b/../c becomes
     * /a/c and fails; the separator suffix also keeps /a/bc from matching /a/b.
     */
    private fun isInsideFolder(folder: String, target: String): Boolean {
        val base = File(folder).canonicalPath
        val dest = File(target).canonicalPath
        return dest == base || dest.startsWith(base + File.separator)
    }

    private fun extractEntry(newPath: String, entry: ZipEntry, zipFile: ZipFile) {
        if (entry.isDirectory) {
            // A failed create is only reported when the directory still does not exist afterwards.
            if (!activity.createDirectorySync(newPath)) {
                if (!activity.getDoesFilePathExist(newPath)) {
                    val error = String.format(activity.getString(com.simplemobiletools.commons.R.string.could_not_create_file), newPath)
                    activity.showErrorToast(error)
                }
            }
        } else {
            val inputStream = zipFile.getInputStream(entry)
            inputStream.use {
                val out = activity.getFileOutputStreamSync(newPath, newPath.getMimeType())
                // If no output stream is returned, the entry is skipped; the input stream is
                // closed either way by use.
                out?.use { inputStream.copyTo(it) }
            }
        }
    }

    /**
     * A map holding only the key "" applies its value to every path; otherwise a per-path value is
     * used, defaulting to 1.
     */
    private fun resolveConflictResolution(conflictResolutions: LinkedHashMap<String, Int>, newPath: String): Int {
        return if (conflictResolutions.size == 1 && conflictResolutions.containsKey("")) {
            conflictResolutions[""]!!
        } else if (conflictResolutions.containsKey(newPath)) {
            conflictResolutions[newPath]!!
        } else {
            1
        }
    }

    private fun extractAll(sourcePaths: List<String>, onDeleteUpdateListener: OnDeleteUpdateListener?, callback: (success: Boolean) -> Unit) {
        var count = 0
        sourcePaths.forEach { path ->
            try {
                val zipName = path.getFilenameFromPath().substring(0, path.getFilenameFromPath().length - 4)
                val destinationFolder = "${path.getParentPath()}/$zipName"
                val paths = ArrayList<FileDirItem>()
                ZipFile(path).use { zipFile ->
                val zipEntries = zipFile.entries()
                while (zipEntries.hasMoreElements()) {
                    val entry = zipEntries.nextElement()
                    // Entries map to the same paths extractFiles writes: the folder named after
                    // the archive plus the entry name without trailing slashes.
                    val currPath = "$destinationFolder/${entry.name.trimEnd('/')}"
                    paths.add(FileDirItem(currPath, entry.name.trimEnd('/'), entry.isDirectory, 0, entry.size))
                }
                }

                // first() throws on an archive with no entries; the catch below turns that into an
                // error toast.
                paths.first()
                // checkConflicts checks destinationFolder plus each name, the paths extractFiles
                // writes. After a conflict dialog its callback runs on the main thread, so the
                // extraction goes back to a background thread, where the deletes run in line.
                activity.checkConflicts(paths, destinationFolder, 0, LinkedHashMap()) {
                    ensureBackgroundThread {
                        extractFiles(listOf(path), it) {
                            callback(it)
                        }
                    }
                }
                count += 1
                // Counts archives whose listing succeeded, against the full list size, so a failed
                // archive leaves the bar short of total.
                onDeleteUpdateListener?.updateProgress(count, filePathList!!.size)
            } catch (e: Exception) {
                activity.showErrorToast(e)
            }
        }
    }

    override fun doInBackground(vararg params: Void): Boolean {
        if (filePathList == null) {
            return false
        }

        return try {
            var succeeded = false
            progressDialog?.updateProgress(0,filePathList.size)

            // succeeded holds whatever the last callback delivered before extractAll returns, and
            // stays false if none was called by then.
            extractAll(filePathList,this){
                succeeded = it
            }

            succeeded
        } catch (e: Exception) {
            false
        }
    }

    override fun onPostExecute(success: Boolean) {
        super.onPostExecute(success)
        // The listener is notified before the dialog is dismissed.
        compressListener?.onDecompressFinished(success)
        progressDialog?.dismissDialog()
    }
}
