/*
 * Positive-button callback of the adapter's delete confirmation dialog. It starts a
 * DeleteFolderThread for the stored path, tied to the activity's lifecycle, and ignores the dialog
 * and the button it receives.
 */
package com.ixrovel.music.folder

import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

class DeleteConfirmListener(private val activity: FragmentActivity, private val adapter: AudioFolderAdapter,
                            private val path: String) : MaterialDialog.SingleButtonCallback {

    // Deletes the folder in the background once the user confirms
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        DeleteFolderThread(adapter, activity, path).executeForActivityLifeCycle(activity)
    }
}
