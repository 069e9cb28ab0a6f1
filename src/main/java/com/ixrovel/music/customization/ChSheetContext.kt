package com.ixrovel.music.customization

import android.app.Activity
import android.app.Dialog
import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Context and dialog helpers of the customize sheets.
 */
object ChSheetContext {

    /** The context the sheet inflates its views with. */
    @JvmStatic
    fun ch_wrapContext(activity: Activity): Context = activity

    /** Closes the dialog when its activity is destroyed, so it never outlives the window. */
    @JvmStatic
    fun ch_attachDialog(dialog: Dialog, activity: Activity) {
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                if (dialog.isShowing) dialog.dismiss()
            }
        })
    }

    /** Asks whether unsaved changes may be dropped; only a confirmation runs onDiscard. */
    @JvmStatic
    fun ch_confirmDiscard(context: Context, @StringRes message: Int, onDiscard: () -> Unit) {
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> onDiscard() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
