/*
 * Routes the user's choice from a delete dialog. True deletes the folder, through
 * MusicUtils.deleteFolder on API 30 and later, or through the adapter's confirmation dialog on
 * older versions. False hands the path to the adapter's trash listener, if one is set.
 */
package com.ixrovel.music.folder

import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.ixrovel.music.MusicUtils
import com.ixrovel.themelibrary.deleteutil.DeleteDialogListener

class DeleteChoiceListener(private val activity: FragmentActivity, private val path:String, private val adapter: AudioFolderAdapter) :
    DeleteDialogListener {

    // Handling user's choice in the callback
    override fun onResult(isDelete: Boolean) {
        handleDeleteChoice(isDelete)
    }

    fun handleDeleteChoice(isDelete: Boolean)
    {

        if (isDelete) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //scoped storage folder delete
                MusicUtils.deleteFolder(this.activity, path)
            } else {
                adapter.showDeleteDialog(this.activity,path)
            }

        } else {

            adapter.trashListener?.trashFolder(path)
        }


    }
}
