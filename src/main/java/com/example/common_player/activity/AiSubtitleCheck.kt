/*
 * Shows targetView and passes it with both dialogs to handleDialogAction, but only when videoPath
 * is neither null nor empty.
 */
package com.example.common_player.activity

import android.app.Dialog
import android.view.View

import com.ixrovel.themelibrary.updateVisibility

internal fun CommonPlayerMainActivity.aiSubtitleCheck(
    targetView: View,
    subPickerDialog: Dialog,
    progressDialog: View
) {
    if (videoPath.isNullOrEmpty()) {
        return
    }
    updateVisibility(targetView)
    handleDialogAction(targetView, subPickerDialog, progressDialog)

}
