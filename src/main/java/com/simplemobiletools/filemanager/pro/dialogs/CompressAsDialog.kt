/*
 * Shows a dialog asking for the name and folder of a new ZIP archive and passes the full target
 * path to the callback once it validates. The name field starts from the source item's name, and
 * the folder starts at the item's parent. The folder can be changed through a file picker, which
 * updates both the shown text and currentDirectory. The positive button checks that the name is
 * non-empty, is a valid file name and is not already taken before dismissing the dialog.
 */
package com.simplemobiletools.filemanager.pro.dialogs

import android.annotation.SuppressLint
import android.text.InputType
import android.view.MotionEvent
import androidx.appcompat.app.AlertDialog
import com.ixrovel.themelibrary.CustomRelativeLayout
import com.simplemobiletools.commons.activities.BaseSimpleActivity
import com.simplemobiletools.commons.dialogs.FilePickerDialog
import com.simplemobiletools.commons.extensions.*
import com.simplemobiletools.filemanager.pro.R
import com.simplemobiletools.filemanager.pro.databinding.DialogCompressAsBinding
import com.simplemobiletools.filemanager.pro.extensions.config

@SuppressLint("ClickableViewAccessibility")
class CompressAsDialog(private val activity: BaseSimpleActivity, private val path: String, private val callback: (path: String) -> Unit) {
    private val binding = DialogCompressAsBinding.inflate(activity.layoutInflater)
    private val root: CustomRelativeLayout = binding.root
    /**
     * Read when the positive button builds the archive path; replaced whenever the picker returns
     * a folder.
     */
    private var currentDirectory: String = path.getParentPath()

    init {
        var fileName = path.getFilenameFromPath()
        var indexes = fileName.length
        // Files lose everything from the first dot, so "report.tar.gz" becomes "report"; directory
        // names such as "my.folder" are kept whole.
        if (fileName.contains('.') && !activity.getIsPathDirectory(path))
            indexes = fileName.indexOf(".")

        fileName = fileName.substring(0, indexes)
        binding.fileName.setText(fileName)
        binding.filePath.setText(activity.humanizePath(currentDirectory))
        binding.filePath.setOnClickListener {
            showFilePicker()
        }

        binding.fileName.setOnTouchListener { _, event -> return@setOnTouchListener handleFileName(event) }

        val builder = AlertDialog.Builder(activity, com.ixrovel.themelibrary.R.style.MyDialogTheme)
                .setPositiveButton(R.string.compress, null)
                .setNegativeButton(android.R.string.cancel, null)

        val alertDialog = builder.create()

        // The positive button's listener is attached after the dialog is shown, replacing the
        // default one, so failed checks keep the dialog open.
        activity.setupDialogStuff(root, alertDialog, R.string.compress_as) {
            alertDialog.showKeyboard(binding.fileName)
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val name = binding.fileName.text.toString().trim()
                if (name.isEmpty()) {
                    activity.toast(com.simplemobiletools.commons.R.string.empty_name)
                    return@setOnClickListener
                }

                if (!name.isAValidFilename()) {
                    activity.toast(com.simplemobiletools.commons.R.string.invalid_name)
                    return@setOnClickListener
                }

                // For example, /sdcard/Docs and "notes" give /sdcard/Docs/notes.zip.
                val newPath = "$currentDirectory/$name.zip"
                if (activity.getDoesFilePathExist(newPath)) {
                    activity.toast(com.simplemobiletools.commons.R.string.name_taken)
                    return@setOnClickListener
                }

                alertDialog.dismiss()
                callback(newPath)
            }
        }
    }

    private fun showFilePicker() {
        // Hidden folders are listed according to the app's showHidden setting.
        FilePickerDialog(activity, currentDirectory, activity.getString(R.string.compress), activity.getString(com.ixrovel.customthemelib.R.string.label_cancel), false, activity.config.showHidden, true, true) {
            binding.filePath.setText(activity.humanizePath(it))
            currentDirectory = it
        }
    }


    /**
     * Returns true only when the touch is consumed by clearing the text; other touches fall
     * through to normal editing.
     */
    private fun handleFileName(motionEvent: MotionEvent): Boolean {
        try {
            if (binding.fileName!=null && motionEvent.action == MotionEvent.ACTION_UP) {
                val DRAWABLE_RIGHT = 2;
                // Index 2 of compoundDrawables is the right drawable, and a release whose x lies
                // within its width of the field's right edge counts as a tap on it.
                if (binding.fileName.compoundDrawables[DRAWABLE_RIGHT]?.bounds != null && motionEvent.x >= binding.fileName.width - binding.fileName.compoundDrawables[DRAWABLE_RIGHT].bounds.width()) {
                    binding.fileName.text?.clear()
                    return true
                }

            } else binding.fileName.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        } catch (_: Exception) {
        }
        return false
    }

}
