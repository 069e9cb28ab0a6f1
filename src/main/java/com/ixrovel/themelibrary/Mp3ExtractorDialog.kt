/*
 * Builds and shows a confirmation dialog as soon as it is constructed. The init block creates an
 * AlertDialog in the DeleteDialogTheme style and passes it to the Activity extension showDialog,
 * which attaches the inflated layout, wires the two buttons and shows it. Each button reports to
 * DialogListener with the activity and then dismisses the dialog. Touching outside cancels the
 * dialog without notifying the listener.
 */
package com.ixrovel.themelibrary

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

@SuppressLint("ClickableViewAccessibility")
class Mp3ExtractorDialog
    (
    private val activity: Activity,
    private val listener: DialogListener
) {
    // This is declared above init because property initializers run in declaration order, and init
    // reads this view.
    private val view: View = activity.layoutInflater.inflate(R.layout.mp3_extractor_dialog, null)

    // The receiver is the Activity, so isDestroyed and isFinishing are checked on it. Any
    // exception while setting up or showing is swallowed, and the dialog then never appears.
    fun Activity.showDialog(view: View, dialog: AlertDialog, callback: (() -> Unit)?) {
        if (isDestroyed || isFinishing) return // Prevent showing the dialog if the activity is invalid

        try {
            dialog.setView(view)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

            // The safe calls mean that if the layout lacks either id, that button is simply left
            // without a handler.
            val negativeButton = view.findViewById<LinearLayout>(R.id.negative_click)
            negativeButton?.setOnClickListener { v ->
                handleNegativeClick(dialog, v)
            }

            val positiveButton = view.findViewById<TextView>(R.id.positive_click)
            positiveButton?.setOnClickListener { v ->
                handlePositiveClick(dialog, v)
            }

            dialog.setCanceledOnTouchOutside(true)
            dialog.show()

            // Notify the caller (if any) once the dialog is shown
            callback?.invoke()
        } catch (ignored: Exception) {
        }
    }

    init {
        ThemeUtils.getActivityTheme(activity)
        val mDialog = AlertDialog.Builder(activity, R.style.DeleteDialogTheme)
            .create()

        // context returns the same activity passed to the constructor. The empty lambda means
        // nothing extra happens after show().
        context.showDialog(view, mDialog) {

        }
    }

    // The listener is notified before dismiss, so it runs while the dialog is still on screen.
    private fun handlePositiveClick(dialog: AlertDialog, view: View?) {
        listener.onPositiveClick(activity)
        dialog.dismiss()
    }

    private fun handleNegativeClick(dialog: AlertDialog, view: View?) {
        listener.onNegativeClick(activity)
        dialog.dismiss()
    }

    // Public getter for context
    val context: Activity
        get() = activity

    //for dialog event
    interface DialogListener {
        fun onPositiveClick(activity: Activity?)
        fun onNegativeClick(activity: Activity?)
    }
}
