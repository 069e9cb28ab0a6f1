/*
 * Builds the prompt from the item. The title string depends on file or folder and includes the
 * name; the merge option is shown only for folders; the apply-to-all box is shown only when asked.
 * OK turns the checked radio button into a CONFLICT constant and passes it with the checkbox
 * state. Cancel calls nothing, so a caller waiting on the callback gets no answer.
 */
package com.simplemobiletools.commons.dialogs

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.simplemobiletools.commons.R
import com.simplemobiletools.commons.databinding.DialogFileConflictBinding
import com.simplemobiletools.commons.extensions.beVisibleIf
import com.simplemobiletools.commons.extensions.setupDialogStuff
import com.simplemobiletools.commons.helpers.CONFLICT_KEEP_BOTH
import com.simplemobiletools.commons.helpers.CONFLICT_MERGE
import com.simplemobiletools.commons.helpers.CONFLICT_OVERWRITE
import com.simplemobiletools.commons.helpers.CONFLICT_SKIP
import com.simplemobiletools.commons.models.FileDirItem

/**
 * Asks what to do with an item whose name is taken at the destination: skip, overwrite, merge
 * (folders only) or keep both; with several items the answer can apply to all of them.
 */
class FileConflictDialog(
    activity: Activity, fileDirItem: FileDirItem, showApplyToAllCheckbox: Boolean,
    val callback: (resolution: Int, applyForAll: Boolean) -> Unit
) {
    init {
        val binding = DialogFileConflictBinding.inflate(activity.layoutInflater)
        // The chosen string is a format pattern into which the item name is put.
        val stringBase = if (fileDirItem.isDirectory) R.string.folder_already_exists else R.string.file_already_exists
        binding.title.text = String.format(activity.getString(stringBase), fileDirItem.name)
        binding.applyToAllCheckbox.beVisibleIf(showApplyToAllCheckbox)
        binding.mergeRadio.beVisibleIf(fileDirItem.isDirectory)
        // Skip is preselected, so pressing OK without changing anything resolves to skip.
        binding.skipRadio.isChecked = true

        val dialog = AlertDialog.Builder(activity, com.ixrovel.themelibrary.R.style.MyDialogTheme)
            .setPositiveButton(R.string.ok) { dialog, _ ->
                val resolution = when (binding.radioGroup.checkedRadioButtonId) {
                    binding.overwriteRadio.id -> CONFLICT_OVERWRITE
                    binding.mergeRadio.id -> CONFLICT_MERGE
                    binding.keepBothRadio.id -> CONFLICT_KEEP_BOTH
                    else -> CONFLICT_SKIP
                }
                dialog.dismiss()
                // applyForAll is read even when the box is hidden, where it stays in its default
                // state.
                callback(resolution, binding.applyToAllCheckbox.isChecked)
            }
            .setNegativeButton(R.string.cancel, null)
            .create()

        activity.setupDialogStuff(binding.root, dialog)
    }
}
