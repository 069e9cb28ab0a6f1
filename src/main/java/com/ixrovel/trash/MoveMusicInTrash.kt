package com.ixrovel.trash

import android.content.ContentUris
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import com.ixrovel.music.MusicUtils
import com.ixrovel.privatefolder.MusicModel
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.DeleteProgressDialog
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import com.ixrovel.themelibrary.trashdb.TrashDatabase
import com.ixrovel.themelibrary.trashdb.TrashDbModel
import java.io.File

/**
 * Moves songs into the app's music trash folder, records each in the trash database so it can be
 * restored, removes them from the now-playing queue and MediaStore, and then tells the listener
 * with the paths that could not be moved.
 */
open class MoveMusicInTrash(
    private val activity: FragmentActivity,
    private val listener: IMovedFilelistener?,
    private val files: List<MusicModel?>?
) : CoroutineThread() {

    private val failed = ArrayList<String>()
    private val progressDialog = DeleteProgressDialog(activity)

    init {
        progressDialog.showProgressDialog(activity.getString(R.string.moving))
    }

    fun moveToTrash() = execute()

    override fun doInBackground() {
        val items = files?.filterNotNull() ?: return
        val trashPath = StorageUtils.getTrashMusicPath(activity)
        File(trashPath).mkdirs()
        val dao = TrashDatabase.getInstance(activity).trashDao()
        for ((index, item) in items.withIndex()) {
            val source = File(item.filePath)
            var target = "$trashPath/${source.name}"
            var copy = 1
            while (File(target).exists()) target = "$trashPath/${copy++}_${source.name}"
            if (StorageUtils.move(item.filePath, target)) {
                dao.insert(TrashDbModel(target, item.filePath, System.currentTimeMillis(), source.name, "audio/*", ""))
                MusicUtils.sService?.removeTrack(item.id)
                try {
                    activity.contentResolver.delete(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, item.id), null, null)
                } catch (ignored: Exception) {
                }
                StorageUtils.scanMediaFile(activity, target)
            } else {
                failed.add(item.filePath)
            }
            activity.runOnUiThread { progressDialog.updateProgress(index + 1, items.size) }
        }
    }

    override fun onPostExecute() {
        progressDialog.dismissDelayed()
        listener?.onFilesMoved(failed, true)
    }
}
