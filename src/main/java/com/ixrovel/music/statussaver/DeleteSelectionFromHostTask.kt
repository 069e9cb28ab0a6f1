/*
 * Decides how a selection of favourites is removed, based on the stored IS_TRASH_ENABLE flag.
 * doInBackground reads the flag into trashEnabled and onPostExecute acts on it, so that read must
 * finish before onPostExecute runs. With the flag off the files are deleted at once; with it on, a
 * DeleteDialog routes the answer to forwardPermanentlyDelete or moveToTrash on the fragment.
 */
package com.ixrovel.music.statussaver

import androidx.fragment.app.FragmentActivity
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.deleteutil.DeleteDialog
import com.ixrovel.themelibrary.deleteutil.DeleteDialogListener

class DeleteSelectionFromHostTask(
    private val activity: FragmentActivity,
    private val fragment: FavouriteStatusFragment,
    private val items: List<FavouriteStatusFragment.FavouriteItem>,
) : CoroutineThread() {
    private var trashEnabled: Boolean = true

    override fun doInBackground() {
        // Read the global "IS_TRASH_ENABLE" setting; it defaults to on.
        trashEnabled = AppThemePrefrences.readBooleanOrDefault(activity, "IS_TRASH_ENABLE", true)
    }

    override fun onPostExecute() {
        // A detached or finishing fragment gets neither a dialog nor a deletion.
        if (!ThemeUtils.isActivityAlive(fragment.activity)) return
        if (!trashEnabled) {
            // Setting OFF: delete right away without a dialog.
            fragment.forwardPermanentlyDelete(items)
            return
        }
        // Setting ON: show the delete dialog. Video wording only when every
        // selected item is a video, photo wording otherwise.
        val allVideos = items.all { it.isVideo }
        val titleRes = if (allVideos) R.string.delete_trash_videos
                       else R.string.delete_trash_photo
        val bodyRes = if (allVideos) R.string.delete_dialog_body_video
                      else R.string.delete_dialog_body_photo
        val title = fragment.getString(titleRes)
        val body = fragment.getString(bodyRes)
        DeleteDialog(
            activity,
            title,
            body,
            DeleteDialogListener { yes ->
                if (yes == true) {
                    fragment.forwardPermanentlyDelete(items)
                } else {
                    fragment.moveToTrash(items)
                }
            },
            false,
        )
    }
}
