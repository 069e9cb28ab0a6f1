/*
 * Material Dialogs single-button callback whose onClick does nothing with the dialog or the
 * pressed action.
 */
package com.ixrovel.music.fragment

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

class DeleteDialogButtonCallback : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {

    }
}
