/*
 * Negative-button callback for the folder delete dialog; it only dismisses the dialog.
 */
package com.ixrovel.music.folder

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

class CancelListener : MaterialDialog.SingleButtonCallback {

    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        dialog.dismiss()
    }
}
