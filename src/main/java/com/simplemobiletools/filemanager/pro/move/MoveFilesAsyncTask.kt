/*
 * Moves a list of files into one destination directory on a background thread while a progress
 * dialog, created and shown during construction, tracks the work. doInBackground walks the list
 * only for a non-copy task, and after each entry it reports its position through updateProgress to
 * the dialog. Plain files are renamed directly, while directories go through moveRecursively. Both
 * the old and new paths are sent to the media scanner after every successful rename. When the task
 * completes, the listener is told only if a list was supplied.
 */
package com.simplemobiletools.filemanager.pro.move

import android.app.Activity
import android.os.AsyncTask
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import com.simplemobiletools.commons.dialogs.MoveOrCopyProgressDialog
import com.simplemobiletools.commons.models.FileDirItem
import java.io.File

class MoveFilesAsyncTask(private val activity: Activity, private val listener:FilesMoveListener?,
                         private val filePaths:ArrayList<FileDirItem>?,
                         private val isCopyOperation:Boolean, private val destinationPath:String) : AsyncTask<Void,Void,Int>(),
    OnMoveUpdateListener {

    private var progressDialog: MoveOrCopyProgressDialog? = MoveOrCopyProgressDialog(activity,isCopyOperation)
    init {
        progressDialog?.show()
    }
    private fun moveFiles(filePathID:ArrayList<FileDirItem>,updateListener: OnMoveUpdateListener?,
                          destinationPath: String
    ) {
        try {
            // The counter advances for every entry, missing ones included, so with three paths and
            // the second absent the dialog still gets 1/3, 2/3, 3/3.
            var index = 0
            filePathID.forEach {

                val from = File(it.path)
                if(from.exists()){
                    if(from.isDirectory){
                        moveRecursively(from,destinationPath)
                    }else
                    {
                        // The item keeps its own name, so /a/b.txt moved to /d becomes /d/b.txt.
                        val dst = File(destinationPath,it.name)
                        // renameTo returns false instead of throwing, and then nothing is scanned
                        // for that entry.
                        if(from.renameTo(dst)){
                            scanMediaFile(from.path)
                            scanMediaFile(dst.path)
                        }

                    }
                }
                index++
                updateListener?.updateProgress(index,filePathID.size)

            }


        }catch (e : SecurityException) {
            // A SecurityException ends the loop, so the remaining entries get no progress update.
            return
        }
    }

    /**
     * Children are handled first, each moved into a directory of the same name under destinationPath,
     * and then the emptied source directory is deleted. Files and empty directories are renamed there.
     */
    private fun moveRecursively(fileOrDirectory: File,destinationPath: String){
        if(fileOrDirectory.isDirectory){
            val list : Array<File>? = fileOrDirectory.listFiles()
            if(list.isNullOrEmpty()){
                // Empty: the rename below moves it as a whole.
            }else{
                val dstDir = File(destinationPath,fileOrDirectory.name)
                dstDir.mkdirs()
                for(item in list){
                    moveRecursively(item,dstDir.path)
                }
                // Must be empty now. Delete it then.
                fileOrDirectory.delete()
                scanMediaFile(fileOrDirectory.path)
                return
            }
        }
        val dst = File(destinationPath,fileOrDirectory.name)
        if(fileOrDirectory.renameTo(dst)){
            scanMediaFile(fileOrDirectory.path)
            scanMediaFile(dst.path)
        }

    }
    private fun scanMediaFile(path: String) {
        StorageUtils.scanMediaFile(activity,path)
    }



    override fun updateProgress(pos: Int, size: Int) {
        progressDialog?.updateProgress(pos,size)

    }


    override fun doInBackground(vararg params: Void?): Int {

        filePaths?.let {

            // A copy task does no work here.
            if(!isCopyOperation)
                moveFiles(it,this,destinationPath)
        }

        return 0
    }


    protected fun finishMove(result: Int) {
        super.onPostExecute(result)
        filePaths?.let {
            listener?.onMoveFinished(isCopyOperation)
        }
        progressDialog?.dismissDelayed()
    }

    override fun onPostExecute(result: Int?) {
        // The non-null assertion holds because doInBackground always returns 0.
        finishMove(result!!)
    }


}
