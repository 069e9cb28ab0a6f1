/*
 * OK checks the text: empty text closes the dialog and invalid text shows a toast. Write
 * permission is asked once, for the first path's location. Then a worker thread renames each path
 * in turn and calls back with whether every rename worked; that callback runs on the worker
 * thread.
 */
package com.simplemobiletools.commons.dialogs

import androidx.appcompat.app.AlertDialog
import com.simplemobiletools.commons.R
import com.simplemobiletools.commons.activities.BaseSimpleActivity
import com.simplemobiletools.commons.databinding.DialogRenameBinding
import com.simplemobiletools.commons.extensions.getDoesFilePathExist
import com.simplemobiletools.commons.extensions.getFilenameFromPath
import com.simplemobiletools.commons.extensions.getParentPath
import com.simplemobiletools.commons.extensions.humanizePath
import com.simplemobiletools.commons.extensions.isAValidFilename
import com.simplemobiletools.commons.extensions.renameFile
import com.simplemobiletools.commons.extensions.setupDialogStuff
import com.simplemobiletools.commons.extensions.showKeyboard
import com.simplemobiletools.commons.extensions.toast
import com.simplemobiletools.commons.helpers.ensureBackgroundThread

/**
 * Renames several files at once by appending a text to each name (before the extension) or
 * prepending it. A file whose new name is taken keeps its name.
 */
class RenameDialog(val activity: BaseSimpleActivity, val paths: ArrayList<String>, val callback: (success: Boolean) -> Unit) {
    init {
        val binding = DialogRenameBinding.inflate(activity.layoutInflater)
        // paths must not be empty, since first() throws on an empty list.
        binding.renameItemPath.text = activity.humanizePath(paths.first().getParentPath())
        // Append is the default mode.
        binding.appendRadio.isChecked = true

        val dialog = AlertDialog.Builder(activity, com.ixrovel.themelibrary.R.style.MyDialogTheme)
            .setPositiveButton(R.string.ok, null)
            .setNegativeButton(R.string.cancel, null)
            .create()

        activity.setupDialogStuff(binding.root, dialog, R.string.rename) {
            dialog.showKeyboard(binding.renameSimpleValue)
            // A listener set on the button keeps the dialog open when the input is rejected.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val valueToAdd = binding.renameSimpleValue.text.toString()
                val append = binding.radioGroup.checkedRadioButtonId == binding.appendRadio.id
                // Empty text closes the dialog without calling back.
                if (valueToAdd.isEmpty()) {
                    dialog.dismiss()
                    return@setOnClickListener
                }

                if (!valueToAdd.isAValidFilename()) {
                    activity.toast(R.string.invalid_name)
                    return@setOnClickListener
                }

                activity.handleSAFDialog(paths.first()) { granted ->
                    if (!granted) {
                        // On denial the dialog stays open and the callback is not called.
                        return@handleSAFDialog
                    }

                    dialog.dismiss()
                    ensureBackgroundThread {
                        var renamedAll = true
                        paths.forEach { path ->
                            val fullName = path.getFilenameFromPath()
                            // dotAt > 0 treats a leading dot as part of the name: ".nomedia" with
                            // "_x" appended gives ".nomedia_x".
                            val dotAt = fullName.lastIndexOf(".")
                            val name = if (dotAt > 0) fullName.substring(0, dotAt) else fullName
                            val extension = if (dotAt > 0) fullName.substring(dotAt) else ""
                            // Example: appending "_x" to photo.jpg gives photo_x.jpg; prepending
                            // "x_" gives x_photo.jpg.
                            val newName = if (append) "$name$valueToAdd$extension" else "$valueToAdd$fullName"
                            val newPath = "${path.getParentPath().trimEnd('/')}/$newName"
                            // An existing target is not overwritten, and it counts the same as a
                            // failed rename.
                            if (activity.getDoesFilePathExist(newPath) || !activity.renameFile(path, newPath)) {
                                renamedAll = false
                            }
                        }
                        // True only when no file was skipped and no rename failed.
                        callback(renamedAll)
                    }
                }
            }
        }
    }
}
