/*
 * Shows an alert dialog with a text field and cancel and confirm buttons; confirm passes the field
 * text to onRename, then dismisses the dialog. If constructed with a null context, neither the
 * dialog nor the binding is created, and show does nothing.
 */
package com.velvodor.fenster.bookmark

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.velvodor.fenster.databinding.RenameBookmarkBinding
import com.ixrovel.themelibrary.R

class BookmarkRenameDialog(context: Context?, private val onRename: (String?) -> Unit) {
    /**
     * Assigned only when a context is given; the button handlers that read it exist only in that
     * case.
     */
    private lateinit var binding: RenameBookmarkBinding
    var dialog: AlertDialog? = null
        private set


    init {
        context?.let { context ->
            val builder = AlertDialog.Builder(context).create()
            this.dialog = builder
            binding = RenameBookmarkBinding.inflate(LayoutInflater.from(context))
            builder.setView(binding.root)
            // The window exists once create() has returned, so the background drawable can be set
            // before the dialog is shown.
            builder.window?.setBackgroundDrawableResource(R.drawable.rectangle_border_semitranparent_bg_corner)

            binding.run {
                negativeButton.setOnClickListener { onCancelClick(it) }
                positiveButton.setOnClickListener { onConfirmClick(it) }
            }
        }
    }

    fun show() {
        dialog?.show()
    }

    private fun onCancelClick(it: View) {
        dialog?.dismiss()
    }

    private fun onConfirmClick(it: View) {
        // The current text is converted to a String, which is empty if nothing was typed.
        binding.renameBookmarkEditText.text.let {
            onRename(it?.toString())
        }
        dialog?.dismiss()
    }
}
