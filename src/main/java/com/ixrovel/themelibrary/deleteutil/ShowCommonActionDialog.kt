/*
 * Builds and shows a two-button confirmation dialog from the delete dialog's layout, with optional
 * colour tints on its icon. The positive button and the shared cancel listener each dismiss the
 * dialog before running their callback. The Activity extension forwards to the top-level function
 * without colours, so its icon is never tinted. Each findViewById uses a safe call, so a view
 * missing from the layout is skipped rather than failing.
 */
package com.ixrovel.themelibrary.deleteutil

import android.app.Activity
import android.content.res.ColorStateList
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils

/**
 * Confirmation dialog in the delete dialog's layout: icon, title, message and two buttons. The
 * positive button runs onPositive, the negative one and the close icon run onNegative; both
 * dismiss first. A non-zero iconBackgroundColor tints the icon's background, a non-zero iconTint
 * the icon.
 */
@JvmOverloads
fun showCommonActionDialog(
    activity: Activity,
    iconRes: Int,
    title: String?,
    message: String?,
    positiveText: String?,
    negativeText: String?,
    onPositive: () -> Unit,
    onNegative: (() -> Unit)?,
    iconBackgroundColor: Int = 0,
    iconTint: Int = 0
) {
    if (!ThemeUtils.isActivityAlive(activity)) return
    // The null parent is fine because the view is handed to the dialog through setView and never
    // attached here.
    val view = activity.layoutInflater.inflate(R.layout.dialog_delete_as, null)
    // The dialog is created before the listeners are set so their lambdas can capture it and
    // dismiss it.
    val dialog = AlertDialog.Builder(activity, R.style.DeleteDialogTheme).create()
    view.findViewById<ImageView>(R.id.trashImg)?.apply {
        setImageResource(iconRes)
        // 0 is the "no colour" value, so a fully transparent colour 0x00000000 cannot be requested
        // as a tint.
        if (iconBackgroundColor != 0) backgroundTintList = ColorStateList.valueOf(iconBackgroundColor)
        if (iconTint != 0) imageTintList = ColorStateList.valueOf(iconTint)
    }
    view.findViewById<TextView>(R.id.ttle)?.text = title
    view.findViewById<TextView>(R.id.dialog_body)?.text = message
    view.findViewById<TextView>(R.id.positive_click)?.apply {
        text = positiveText
        setOnClickListener {
            dialog.dismiss()
            onPositive()
        }
    }
    // One listener serves both the negative button and the close icon, so both dismiss and then
    // call onNegative when it is not null.
    val cancel = View.OnClickListener {
        dialog.dismiss()
        onNegative?.invoke()
    }
    view.findViewById<TextView>(R.id.negative_click)?.apply {
        text = negativeText
        setOnClickListener(cancel)
    }
    view.findViewById<View>(R.id.cancel)?.setOnClickListener(cancel)
    dialog.setView(view)
    // A window feature has to be requested before the dialog's content is set up, which happens on
    // show, so this call must stay ahead of show().
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    // Touching outside cancels the dialog without going through either listener, so neither
    // onPositive nor onNegative runs in that case.
    dialog.setCanceledOnTouchOutside(true)
    dialog.show()
}

@JvmName("showCommonActionDialogOn")
fun Activity.showCommonActionDialog(
    iconRes: Int,
    title: String?,
    message: String?,
    positiveText: String?,
    negativeText: String?,
    onPositive: () -> Unit,
    onNegative: (() -> Unit)?
) = showCommonActionDialog(this, iconRes, title, message, positiveText, negativeText, onPositive, onNegative)
