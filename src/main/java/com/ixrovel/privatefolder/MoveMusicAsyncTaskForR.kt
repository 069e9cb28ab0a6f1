/*
 * Moves a batch of music files between a private folder and a public music folder in the
 * background while a percentage dialog is shown. doInBackground first adds up the sizes of all
 * sources and then handles each item. Hiding tries a direct move and, if that fails, copies the
 * stream and deletes the MediaStore row. Unhiding always copies from the item's content URI and
 * then deletes the source document. copyFromUri and onProgressChanged share the running byte
 * totals, so progress covers the whole batch and not each file.
 */
package com.ixrovel.privatefolder

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.os.Handler
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.ixrovel.themelibrary.DeleteProgressDialog
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.LockBottomSheet
import com.ixrovel.themelibrary.ProgressUpdateListener
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * A null activity only skips the dialog, because the background work still dereferences it with
 * !!, for example in the unhide size pass.
 */
class MoveMusicAsyncTaskForR(private val activity: Activity?, private var listener: IMovedFilelistener?, private val items: List<MusicModel>, private val fromPrivate: Boolean) : AsyncTask<Void, Int, Void>(),
    ProgressUpdateListener {
    private var progressDialog: DeleteProgressDialog? = null
    private var movedFiles: ArrayList<String>? = null
    private var shouldLock = false

    init {
       if (activity != null) {
           progressDialog = DeleteProgressDialog(activity!!)
           progressDialog?.showProgressDialog(activity.getString(R.string.moving))
       }
    }

    /**
     * Streams the content behind uri into targetPath in 4096-byte chunks and returns the new File.
     * It returns null when uri is null, when the descriptor can't be opened or when any exception
     * occurs, and the finally block closes both streams and the descriptor in every case.
     */
    private fun copyFromUri(
        context: Context,
        uri: Uri?,
        targetPath: String,
        progressUpdateListener: ProgressUpdateListener?
    ): File? {
        uri ?: return null
        var input: FileInputStream? = null
        var output: FileOutputStream? = null
        var pfd: ParcelFileDescriptor? = null
        try {
            pfd = context.contentResolver.openFileDescriptor(uri, "r") ?: return null
            input = FileInputStream(pfd.fileDescriptor)
            output = FileOutputStream(targetPath)
            val buf = ByteArray(4096)
            var len: Int
            while (input.read(buf).also { len = it } != -1) {
                output.write(buf, 0, len)
                // copiedFileSize is never reset between items, so the percentage is for the batch:
                // with files of 3000 and 1000 bytes, totalFileSize is 4000 and the first file ends
                // at 3000*100/4000 = 75.
                copiedFileSize += len.toLong()
                progressUpdateListener?.onProgressChanged(((copiedFileSize * 100) / totalFileSize).toInt(), 100)
            }
            return File(targetPath)
        } catch (e: Exception) {
            Log.d("#MOVER    ", e.toString())
            return null
        } finally {
            CommonUtils.closeQuietly(input)
            CommonUtils.closeQuietly(output)
            CommonUtils.closeQuietly(pfd)
        }
    }

    /**
     * doInBackground fills totalFileSize before any copy starts, which keeps the percentage in
     * copyFromUri from dividing by zero.
     */
    private var totalFileSize = 0L
    private var copiedFileSize = 0L
    override fun onProgressChanged(pos: Int, size: Int) {
        progressDialog?.updateProgress(pos, size)
    }


    override fun doInBackground(vararg path: Void?): Void? {
        val privateVideoStorageDir =
            StorageUtils.getPrivateMusicStorageDirR()

        val publicVideoStorageDirR = StorageUtils.getPublicMusicStorageDirR()

        val n = items.size

        // Private items are measured through their document URI and public ones as plain files,
        // and no try surrounds this loop, so every item must resolve here.
        for (m in items) {
            totalFileSize += if (fromPrivate) {
                DocumentFile.fromSingleUri(activity!!, m.uri!!)!!.length()
            } else {
                val f = File(m.filePath)
                f.length()
            }
        }

        for (i in 0 until n) {
            if (!fromPrivate) {
                try {

                    val path = items[i].filePath

                    val fileName = StorageUtils.getFileNameFromPath(path)
                    val oldPath = StorageUtils.newEncode(fileName)
                    val newPath = privateVideoStorageDir!!.path + "/" + oldPath

                    try {
                        val file = File(path)

                        // A plain move is tried first, and only when it fails is the file copied
                        // through a file URI, so only that route reports progress.
                        val isMoved = StorageUtils.move(path, newPath)

                        if (!isMoved) {
                            val mFile = copyFromUri(activity!!, Uri.fromFile(file), newPath, this)
                            val video_id = items[i].id
                            // The audio row is found by the item's id and is deleted only when the
                            // copy produced a file, after which the new path is scanned.
                            val uri = Uri.withAppendedPath(
                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                "" + video_id
                            )
                            mFile?.let {
                                activity.contentResolver.delete(uri, null, null)
                                StorageUtils.scanMediaFile(activity, it.absolutePath)
                            }
                        }
                        if (isMoved) {
                            StorageUtils.scanMediaFile(activity, newPath)
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }

                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

            } else {
                try {
                    val uri = items[i].uri
                    val fileName = items[i].filename
                    // Unhiding always copies to the public music directory under the item's stored
                    // filename, and the source document is deleted and the copy scanned only when
                    // copyFromUri returned a file.
                    val newPath = publicVideoStorageDirR.toString() + "/" + fileName
                    val mFile = copyFromUri(activity!!, uri, newPath, this)
                    if (mFile != null) {
                        val delFile = DocumentFile.fromSingleUri(activity, uri!!)
                        delFile!!.delete()
                        StorageUtils.scanMediaFile(activity, mFile.absolutePath)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }

    override fun onPostExecute(aVoid: Void?) {
        super.onPostExecute(aVoid)
        listener?.onFilesMoved(movedFiles, false)
        progressDialog?.dismissDelayed()
        // The lock sheet is posted 300 ms later, and only when shouldLock is set and the activity
        // is still alive.
        if (shouldLock && ThemeUtils.isActivityAlive(activity))
            Handler().postDelayed({
                LockBottomSheet.show(activity)
            }, 300)
    }

    override fun onPreExecute() {
        super.onPreExecute()
    }
}
