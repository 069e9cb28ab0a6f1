/*
 * Shows a dialog that asks for a name and creates a folder of that name inside a given path. The
 * folder is created through one of three routes, chosen by the target path: a document file when
 * special write permission is needed, File.mkdirs on internal storage, or RootHelpers otherwise.
 * The positive button validates the name and dismisses the dialog. It then schedules creation 1.5
 * seconds later on the main thread, and the callback receives the result.
 */
package com.simplemobiletools.filemanager.pro.dialogs

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.ixrovel.themelibrary.CustomRelativeLayout
import com.ixrovel.themelibrary.R
import com.simplemobiletools.commons.activities.BaseSimpleActivity
import com.simplemobiletools.commons.extensions.*
import com.simplemobiletools.filemanager.pro.databinding.DialogCreateNewBinding
import com.simplemobiletools.filemanager.pro.helpers.RootHelpers
import java.io.File

@SuppressLint("ClickableViewAccessibility")
class CreateNewItemDialog(private val activity: BaseSimpleActivity, private val positiveButtonText : String,private val negativeButtonText : String,private val path: String,
                          private val callback: (success: Boolean) -> Unit) {

    private val binding = DialogCreateNewBinding.inflate(activity.layoutInflater)
    private val root: CustomRelativeLayout = binding.root

    init {

        val builder = AlertDialog.Builder(activity, R.style.MyDialogTheme)
                .setPositiveButton(positiveButtonText, null)
                .setNegativeButton(negativeButtonText, null)

        val alertDialog = builder.create()

        activity.setupDialogStuff(root, alertDialog, com.simplemobiletools.commons.R.string.create_new) {
           setupDialog(alertDialog)
        }
    }

    private fun setupDialog(alertDialog: AlertDialog) {
        binding.itemName.setOnTouchListener { _, event -> return@setOnTouchListener handleItemName(event) }
        alertDialog.showKeyboard(binding.itemName)
        // Replacing the positive button's listener after showing keeps the dialog open when
        // validation fails.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            onPositiveClick(alertDialog, it)
        }
    }

    private fun onPositiveClick(alertDialog: AlertDialog, it: View) {
        val name = binding.itemName.text.toString().trim()
        if (name.isEmpty()) {
            activity.toast(com.simplemobiletools.commons.R.string.empty_name)
            return
        }

        if (!name.isAValidFilename()) {
            activity.toast(com.simplemobiletools.commons.R.string.invalid_name)
            return
        }

        // For example, path /sdcard/Music and name "Live" give /sdcard/Music/Live.
        val newPath = "$path/$name"
        if (activity.getDoesFilePathExist(newPath)) {
            activity.toast(com.simplemobiletools.commons.R.string.name_taken)
            return
        }

        alertDialog.dismiss()
        // Creation runs 1500 ms after the dismiss, posted to the main looper.
        Handler(Looper.getMainLooper()).postDelayed({
            createItem(newPath, alertDialog) {
                callback(it)
            }
        }, 1500)


    }

    /**
     * An ACTION_UP on the right drawable (index 2) clears the text and consumes the event; any
     * other event resets the input type.
     */
    private fun handleItemName(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val DRAWABLE_RIGHT = 2;
            if (binding.itemName.compoundDrawables[DRAWABLE_RIGHT]?.bounds != null && event.x >= binding.itemName.width - binding.itemName.compoundDrawables[DRAWABLE_RIGHT].bounds.width()) {
                binding.itemName.text.clear()
                return true
            }

        } else binding.itemName.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        return false
    }

    private fun createItem(path: String, alertDialog: AlertDialog, callback: (success: Boolean) -> Unit) {
        // The handleSAFDialog branch builds the folder through the parent's document file, failing with a toast
        // and false when that parent cannot be obtained.
        if (activity.needsStupidWritePermissions(path)) {
            activity.handleSAFDialog(path) {
                if (it) {
                    val documentFile = activity.getDocumentFile(path.getParentPath())
                    if (documentFile == null) {
                        val error = String.format(activity.getString(com.simplemobiletools.commons.R.string.could_not_create_folder), path)
                        activity.showErrorToast(error)
                        callback(false)
                        return@handleSAFDialog
                    }

                    val created = documentFile.createDirectory(path.getFilenameFromPath()) != null
                    alertDialog.dismiss()
                    callback(created)
                }
            }
        } else if (path.startsWith(activity.internalStoragePath, true)) {
            val file = File(path)
            if (file.mkdirs()) {
                alertDialog.dismiss()
                callback(true)
            } else {
                callback(false)
            }
        } else {
            // Paths outside internal storage that need no special permission go through
            // RootHelpers, with its result passed on to the callback.
            RootHelpers(activity).createFileFolder(path, false) {
                if (it) {
                    alertDialog.dismiss()
                    callback(true)
                } else {
                    callback(false)
                }
            }
        }
    }
}
