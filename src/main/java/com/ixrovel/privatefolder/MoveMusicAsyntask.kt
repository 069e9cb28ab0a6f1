/*
 * Hides or restores music files by moving them on disk and keeping a record of each hidden file in
 * the Hider database. In hide mode each file name goes through StorageUtils.encode, the file is
 * moved into the private music folder, and a record of id, original path and new path is inserted.
 * In restore mode the record found for the current path gives the original location; when there is
 * none, the name is decoded and the file goes to the public video directory instead. onPreExecute
 * shows a cancelable progress dialog, and onPostExecute dismisses it, notifies the listener and
 * shows the lock sheet if a record insert failed.
 */
package com.ixrovel.privatefolder

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Handler
import android.util.Log
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.LockBottomSheet
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.dbstorage.HiderDao
import com.ixrovel.themelibrary.dbstorage.HiderDatabase
import com.ixrovel.themelibrary.dbstorage.HiderDbEntity
import com.ixrovel.themelibrary.dbstorage.MediaScanner
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import com.ixrovel.themelibrary.doNothing
import com.ixrovel.themelibrary.ui.AppProgressDialog
import java.io.File

@Suppress("DEPRECATION", "STATIC_FIELD_LEAK")
class MoveMusicAsyntask(
    private val activity: Activity,
    private var listener: IMovedFilelistener?, private val items: List<MusicModel>,
    private val fromPrivate: Boolean
) : AsyncTask<Void, Int, Void>() {
    private var progressDialog: AppProgressDialog? = null
    private var movedFiles: ArrayList<String>? = null
    private var allMoved: Boolean = true
    /**
     * Only insertHiderRecord sets this, when storing a record throws; onPostExecute reads it to
     * decide whether to show the lock sheet.
     */
    private var hadError : Boolean = false
    private val mediaScanner = MediaScanner(activity)

    /**
     * Removes the record after a successful restore and swallows any failure, so the record can
     * outlive the move.
     */
    private fun deleteEntity(entity: HiderDbEntity?, daoInterface: HiderDao?) {
        try {
            if (entity != null && daoInterface != null) {
                daoInterface.delete(entity)
            }
        } catch (e: Exception) {
        }
    }


    override fun doInBackground(vararg path: Void?): Void? {

        val privateVideoStorageDir =
            StorageUtils.getPrivateMusicStorageDir(activity)

        val publicVideoStorageDirR = StorageUtils.getPublicVideoStorageDir()

        val n = items.size


        for (i in 0 until n) {
            try {
                var entity: HiderDbEntity? = null
                val selectedMediaPath = items[i].filePath
                var selectedMediaId = items[i].id

                // An id below 1 is replaced by the current time in milliseconds, so an item with
                // id 0 is stored with that timestamp, and two such items in the same millisecond
                // get the same value.
                if(selectedMediaId < 1L)
                {
                    selectedMediaId = System.currentTimeMillis()
                }

                if (fromPrivate) {

                    // The database is fetched for each item, and if it or its DAO is null only
                    // that item is skipped.
                    val db = HiderDatabase.getDatabase(activity)
                    val databaseDao = db?.daoInterface

                    db ?: continue
                    databaseDao ?: continue

                    // Only the first record for the current path is used, and a null or empty
                    // result leads to the decode branch below.
                    val listEntity = databaseDao.getItemForPath(selectedMediaPath)

                    if (listEntity != null && listEntity.isNotEmpty()) {
                        entity = listEntity[0]
                    }

                    if (entity != null) {
                        val originalPath = entity.oldPath

                        try {

                            val isMoved = StorageUtils.move(
                                selectedMediaPath,
                                originalPath
                            )

                            // The record is deleted only after the move succeeds, so a failed
                            // restore leaves it in place for a later attempt.
                            if (isMoved) {
                                mediaScanner.scan(originalPath)
                                deleteEntity(entity, databaseDao)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        // Files with no record, such as those whose insert failed, come here: for
                        // "/a/b/name", lastIndexOf("/") is 4, so substring(5) gives "name", which
                        // is passed to StorageUtils.decode with the same 17 used by encode when
                        // hiding.
                        try {
                            val path = selectedMediaPath.substring(
                                selectedMediaPath.lastIndexOf("/") + 1
                            )
                            val newPath = (publicVideoStorageDirR.path + "/" +
                                    StorageUtils.decode(path, 17))

                            val isMoved =
                                StorageUtils.move(selectedMediaPath, newPath)
                            if (isMoved) {
                                mediaScanner.scan(newPath)
                                mediaScanner.scan(selectedMediaPath)
                                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                intent.data = Uri.fromFile(File(newPath))
                                activity.sendBroadcast(intent)
                            }
                            else
                            {
                                allMoved=false
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                } else {
                    // The encode call and the path building sit outside the inner try, so an
                    // exception here is caught only if it is an IndexOutOfBoundsException.
                    val mPath = selectedMediaPath
                    val fileName = StorageUtils.getFileNameFromPath(mPath)
                    val oldPath = StorageUtils.encode(
                        fileName,
                        17
                    )
                    val newPath = privateVideoStorageDir.path + "/" + oldPath
                    try {
                        val isMoved = StorageUtils.move(mPath, newPath)
                        if (isMoved) {
                            mediaScanner.scan(newPath)
                            mediaScanner.scan(mPath)
                            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                            intent.data = Uri.fromFile(File(newPath))
                            activity.sendBroadcast(intent)

                            // The record is written only after a successful move, and it is what
                            // lets the restore branch put the file back at mPath.
                            insertHiderRecord(selectedMediaId, mPath, newPath)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: IndexOutOfBoundsException) {
                // the item is skipped
            }
        }
        return null
    }

    /**
     * Stores the id, original path and hidden path; a missing database or DAO returns without
     * setting hadError, while an exception does set it.
     */
    private fun insertHiderRecord(selectedMediaId: Long, mPath: String, newPath: String) {
        try {
            val db = HiderDatabase.getDatabase(activity)
            val databaseDao = db?.daoInterface
            db ?: return
            databaseDao ?: return

            val myEntity = HiderDbEntity(selectedMediaId, mPath, newPath)
            databaseDao.insertHider(myEntity)
        }
        catch (e:java.lang.Exception)
        {
            hadError = true
            e.toString().doNothing()
        }

    }

    /**
     * Does nothing once the activity is no longer alive, which leaves progressDialog null, so
     * dismissDialog then has nothing to close.
     */
    private fun showDialog() {
        if (!ThemeUtils.isActivityAlive(activity)) {return}
        progressDialog = AppProgressDialog(activity)
        progressDialog?.setCancelable(true)
        progressDialog?.setCanceledOnTouchOutside(true)
        progressDialog?.show()
    }

    private fun dismissDialog(){
        try {
            if (!ThemeUtils.isActivityAlive(activity)) {return}
            if (progressDialog?.isShowing == true)
                progressDialog?.dismiss()
        }
        catch (e:Exception)
        {
            e.toString().doNothing()
        }

    }

    override fun onPostExecute(aVoid: Void?) {
        super.onPostExecute(aVoid)
        // The dialog is closed before the listener runs, and the lock sheet appears 300 ms later
        // only when a record insert failed and the activity is still alive.
        dismissDialog()
        listener?.onFilesMoved(movedFiles, false)

        if (hadError && ThemeUtils.isActivityAlive(activity)) {
            Handler().postDelayed({
                LockBottomSheet.show(activity)
            }, 300)
        }
    }

    override fun onPreExecute() {
        // Dialog errors are only logged, so they never stop the task from starting.
        try {
            showDialog()
        } catch (e: Exception) {
            Log.d("Progress Issue", e.toString())
        }
        super.onPreExecute()

    }
}
