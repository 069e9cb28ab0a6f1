/*
 * Shows an existing item's name for editing, with its parent folder shown in readable form, and
 * checks the typed name when OK is pressed. The positive button gets its own click listener only
 * after setupDialogStuff has shown the dialog, so a failed check leaves the dialog open and shows
 * a toast. The checks run in a fixed order: empty name, invalid characters, unchanged path, name
 * already taken. Only a new, free and valid name reaches handleSAFDialog and then renameFile, and
 * the callback fires only when both report success.
 */
package com.simplemobiletools.commons.dialogs

import androidx.appcompat.app.AlertDialog
import com.simplemobiletools.commons.R
import com.simplemobiletools.commons.activities.BaseSimpleActivity
import com.simplemobiletools.commons.databinding.DialogRenameItemBinding
import com.simplemobiletools.commons.extensions.getDoesFilePathExist
import com.simplemobiletools.commons.extensions.getFilenameFromPath
import com.simplemobiletools.commons.extensions.getParentPath
import com.simplemobiletools.commons.extensions.humanizePath
import com.simplemobiletools.commons.extensions.isAValidFilename
import com.simplemobiletools.commons.extensions.renameFile
import com.simplemobiletools.commons.extensions.setupDialogStuff
import com.simplemobiletools.commons.extensions.showKeyboard
import com.simplemobiletools.commons.extensions.toast

/**
 * Renames one file or folder; callback gets the new path.
 */
class RenameItemDialog(val activity: BaseSimpleActivity, val path: String, val callback: (newPath: String) -> Unit) {
    init {
        val binding = DialogRenameItemBinding.inflate(activity.layoutInflater)
        val parentPath = path.getParentPath()
        binding.renameItemName.setText(path.getFilenameFromPath())
        binding.renameItemPath.text = activity.humanizePath(parentPath)

        // Both buttons get null listeners here; the positive one is replaced once the dialog is
        // shown.
        val dialog = AlertDialog.Builder(activity, com.ixrovel.themelibrary.R.style.MyDialogTheme)
            .setPositiveButton(R.string.ok, null)
            .setNegativeButton(R.string.cancel, null)
            .create()

        activity.setupDialogStuff(binding.root, dialog, R.string.rename) {
            dialog.showKeyboard(binding.renameItemName)
            // getButton works only after show(), which setupDialogStuff calls before this
            // callback. A listener set here replaces the default close-on-click.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val newName = binding.renameItemName.text.toString().trim()
                // Example: parent "/storage/emulated/0/" and name "a.txt" give
                // "/storage/emulated/0/a.txt". trimEnd prevents a double slash, so the root parent
                // "/" gives "/a.txt".
                val newPath = "${parentPath.trimEnd('/')}/$newName"
                when {
                    newName.isEmpty() -> activity.toast(R.string.empty_name)
                    !newName.isAValidFilename() -> activity.toast(R.string.invalid_name)
                    // An unchanged name closes the dialog without touching storage or calling
                    // back.
                    newPath == path -> dialog.dismiss()
                    activity.getDoesFilePathExist(newPath) -> activity.toast(R.string.name_taken)
                    else -> activity.handleSAFDialog(path) { granted ->
                        if (granted && activity.renameFile(path, newPath)) {
                            dialog.dismiss()
                            callback(newPath)
                        } else {
                            activity.toast(R.string.unknown_error_occurred)
                        }
                    }
                }
            }
        }
    }
}
