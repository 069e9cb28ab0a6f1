/*
 * Shows the message in a themed alert whose button labels default to the yes and no strings. The
 * negative button only closes the dialog; setupDialogStuff shows it with the inflated view.
 */
package com.simplemobiletools.commons.dialogs

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.simplemobiletools.commons.R
import com.simplemobiletools.commons.databinding.DialogMessageBinding
import com.simplemobiletools.commons.extensions.setupDialogStuff

/**
 * Asks a yes/no question; callback runs on yes.
 */
class ConfirmationDialog(
    activity: Activity, message: String, positive: Int = R.string.yes, negative: Int = R.string.no, val callback: () -> Unit
) {
    init {
        val binding = DialogMessageBinding.inflate(activity.layoutInflater)
        binding.messageText.text = message

        val dialog = AlertDialog.Builder(activity, com.ixrovel.themelibrary.R.style.MyDialogTheme)
            .setPositiveButton(positive) { dialog, _ ->
                dialog.dismiss()
                // The dialog is dismissed before the callback, so the callback may open another
                // dialog.
                callback()
            }
            .setNegativeButton(negative, null)
            .create()

        activity.setupDialogStuff(binding.root, dialog)
    }
}
