/*
 * Builds a delete confirmation dialog from an inflated layout and shows it as soon as a
 * DeleteDialog is constructed, then passes the user's choice to the listener. The constructor
 * fills in the texts and shows the dialog. It then relabels and wires both buttons on the same
 * view. Each button dismisses the dialog before reporting.
 */
package com.ixrovel.themelibrary.trashdb

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils

@SuppressLint("ClickableViewAccessibility")
open class DeleteDialog(
    val activity: Activity,
    val title: String,
    val body: String,
    private val listener: DeleteConfirmListener,
    private val permanent: Boolean
) {
    /**
     * Inflated without a parent, because setView attaches it to the dialog later.
     */
    private val dialogView = activity.layoutInflater.inflate(R.layout.dialog_delete_as, null)

    init {
        dialogView.findViewById<TextView>(R.id.ttle)?.text = title
        dialogView.findViewById<TextView>(R.id.dialog_body)?.text = body

        ThemeUtils.checkActivity(activity)

        val okDialog = AlertDialog.Builder(activity, R.style.DeleteDialogTheme).create()

        activity.showDialog(dialogView, okDialog) {
        }

        if (permanent) {
            dialogView.findViewById<TextView>(R.id.positive_click)?.text = "Delete Permanently"
            dialogView.findViewById<TextView>(R.id.negative_click)?.text = "Cancel"
        }

        // Passes the permanent flag as the result: true in permanent mode, false otherwise.
        dialogView.findViewById<TextView>(R.id.positive_click)?.setOnClickListener {
            okDialog.dismiss()
            if (permanent) {
                this.listener.onResult(true)
            } else {
                this.listener.onResult(false)
            }
        }
        // Reports true only in non-permanent mode; in permanent mode this button just closes the
        // dialog.
        dialogView.findViewById<TextView>(R.id.negative_click)?.setOnClickListener {
            okDialog.dismiss()
            if (!permanent) {
                this.listener.onResult(true)
            }
        }
    }

    fun Activity.showDialog(view: View, dialog: AlertDialog, callback: (() -> Unit)?) {
        try {
            // Nothing is shown on a destroyed or finishing activity, and exceptions while showing
            // are swallowed, so the callback runs only after show returns normally.
            if (!isDestroyed && !isFinishing) {
                dialog.setView(view)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCanceledOnTouchOutside(true)
                dialog.show()
                if (callback != null) {
                    callback()
                }
            }
        } catch (ignored: Exception) {
        }
    }
}
