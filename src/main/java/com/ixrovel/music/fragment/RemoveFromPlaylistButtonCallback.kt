/*
 * Material Dialogs single-button callback whose onClick is empty and leaves the dialog untouched.
 */
package com.ixrovel.music.fragment

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

class RemoveFromPlaylistButtonCallback : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
    }
}
