/*
 * Zips a list of files and folders into one archive at a target path on a background thread, with
 * a progress dialog shown from construction. doInBackground resets the dialog to zero of the list
 * size. zipFiles then walks each source with a stack, writing entries with paths relative to the
 * source's parent. After each source the task, acting as its own update listener, advances the
 * dialog by one. onPostExecute passes the success flag on and dismisses the dialog.
 */
package com.simplemobiletools.filemanager.pro.compress

import android.os.AsyncTask
import com.ixrovel.themelibrary.DeleteProgressDialog
import com.ixrovel.themelibrary.R
import com.simplemobiletools.commons.activities.BaseSimpleActivity
import com.simplemobiletools.commons.extensions.getFileOutputStreamSync
import com.simplemobiletools.commons.extensions.getFilenameFromPath
import com.simplemobiletools.commons.extensions.getIsPathDirectory
import com.simplemobiletools.commons.extensions.showErrorToast
import com.simplemobiletools.filemanager.pro.OnDeleteUpdateListener
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.LinkedList
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class CompressFilesAsyncTask(private val activity: BaseSimpleActivity,
                             private val mFileCompressListener: FileCompressListener?,
                             private val mFilePathList: List<String>?,
                             private val targetPath:String) : AsyncTask<Void, Void, Boolean>(), OnDeleteUpdateListener {

          private var progressDialog : DeleteProgressDialog?=null
         /**
          * The dialog shows when the task is created, before execute. It is therefore visible even
          * if the list is null and doInBackground returns at once.
          */
         init {
                progressDialog = DeleteProgressDialog(activity)

                val message = activity.getString(R.string.compressing)
                progressDialog?.showProgressDialog(message)

          }
        @Throws(IOException::class)
        private fun zipFiles(sourcePaths: List<String>, targetPath: String, onDeleteUpdateListener: OnDeleteUpdateListener?)
            : Boolean {
                // Stack of pending folders. push and pop both work at the head, so the last folder
                // pushed is scanned next.
                val toBeScanned = LinkedList<File>()
                // If no output stream can be opened for the target, nothing is written and the
                // method returns false.
                val zipExportStream = activity.getFileOutputStreamSync(
                    targetPath, "application/zip")
                        ?: return false
                val zipExportOutStream = ZipOutputStream(zipExportStream)
                var index = 0
                try {
                    sourcePaths.forEach {
                        val sourcePath = File(it)
                        // Relativizing against the parent's URI keeps the source's own name as the
                        // first path part. For source /a/b with child c, the entry is b/c.
                        val relativePathRoot = sourcePath.parentFile?.toURI()
                        toBeScanned.push(sourcePath)
                        // A folder source gets its own entry ending in a slash, which is how zip
                        // entries mark directories.
                        if (activity.getIsPathDirectory(sourcePath.absolutePath)) {
                            zipExportOutStream.putNextEntry(ZipEntry("${sourcePath.name.trimEnd('/')}/"))
                        }
                        while (!toBeScanned.isEmpty()) {
                            val file = toBeScanned.pop() ?: continue
                            // A folder's children are handled here. Subfolders are pushed and get
                            // slash-ending entries, while files are streamed into the archive at
                            // once.
                            if (activity.getIsPathDirectory(file.absolutePath)) {
                                for (containedFile in file.listFiles()) {
                                    val relativePath = relativePathRoot?.relativize(containedFile.toURI())?.path
                                    if (activity.getIsPathDirectory(containedFile.absolutePath)) {
                                        toBeScanned.push(containedFile)
                                        zipExportOutStream.putNextEntry(ZipEntry("${relativePath?.trimEnd('/')}/"))
                                    } else {
                                        zipExportOutStream.putNextEntry(ZipEntry(relativePath))
                                        FileInputStream(containedFile).use { input -> input.copyTo(zipExportOutStream) }
                                        zipExportOutStream.closeEntry()
                                    }
                                }
                            } else {
                                // A file source normally gets its path relative to the parent.
                                // When the parent path equals the source string, the bare file
                                // name is used instead.
                                val relativePath = if (relativePathRoot?.path == it) {
                                    it.getFilenameFromPath()
                                } else {
                                    relativePathRoot?.relativize(file.toURI())?.path
                                }
                                zipExportOutStream.putNextEntry(ZipEntry(relativePath))
                                FileInputStream(file).use { input -> input.copyTo(zipExportOutStream) }
                                zipExportOutStream.closeEntry()
                            }
                        }
                        // Progress counts whole sources, not single files, so a large folder moves
                        // the bar by just one step.
                        index++
                        onDeleteUpdateListener?.updateProgress(index, mFilePathList!!.size)
                    }
                } catch (e: Exception) {
                    // Any failure shows an error toast and returns false. The finally block still
                    // closes the zip stream, which also closes the stream beneath it.
                    activity.showErrorToast(e)
                    return false
                } finally {
                    zipExportOutStream.close()
                }
                return true
            }

            /**
             * Receives the counts from zipFiles and forwards them to the dialog as position and
             * total.
             */
            override fun updateProgress(pos: Int, size: Int) {
                progressDialog?.updateProgress(pos,size)
            }

            /**
             * Runs off the main thread. A null list returns false, and exceptions escaping
             * zipFiles are swallowed, leaving the result false.
             */
            override fun doInBackground(vararg objects: Void): Boolean? {
                if (mFilePathList == null) {
                    return false
                }
                var result = false
                try {
                    progressDialog?.updateProgress(0,mFilePathList.size)
                    result = zipFiles(mFilePathList, targetPath,this)

                } catch (ignored: Exception) {
                }
                return result
            }


            /**
             * Runs on the main thread. It informs the listener of the result before asking the
             * dialog to dismiss.
             */
            override fun onPostExecute(result: Boolean) {
                super.onPostExecute(result)
                mFileCompressListener?.onFileCompressed(result)
                progressDialog?.dismissDelayed()
            }

}
