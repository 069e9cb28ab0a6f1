/*
 * Builds and shows a themed AlertDialog from the dialog_properties_info layout, filling its icon,
 * title, property list and OK label from the arguments. The dialog is created before the OK
 * listener is attached so that the click handler can close it.
 */
package com.ixrovel.themelibrary.deleteutil

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.themelibrary.KeyValueModel
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils

/**
 * Properties dialog: a title with an icon over one row per KeyValueModel, and an OK button that
 * dismisses it and then runs onOk.
 */
fun showCommonInfoDialog(
    activity: Activity,
    items: List<KeyValueModel>,
    title: String?,
    okText: String?,
    iconRes: Int,
    onOk: (() -> Unit)?
) {
    // Stops before inflating anything, so no dialog is built for an activity that ThemeUtils
    // reports as not alive.
    if (!ThemeUtils.isActivityAlive(activity)) return
    val view = activity.layoutInflater.inflate(R.layout.dialog_properties_info, null)
    val dialog = AlertDialog.Builder(activity, R.style.DeleteDialogTheme).setView(view).create()
    view.findViewById<ImageView>(R.id.iv_info_icon)?.setImageResource(iconRes)
    view.findViewById<TextView>(R.id.tv_info_title)?.text = title
    view.findViewById<RecyclerView>(R.id.rv_properties)?.apply {
        layoutManager = LinearLayoutManager(activity)
        adapter = CommonInfoPropertyAdapter(items)
    }
    view.findViewById<TextView>(R.id.tv_info_ok)?.apply {
        text = okText
        setOnClickListener {
            // The dialog is already closed by the time onOk runs.
            dialog.dismiss()
            onOk?.invoke()
        }
    }
    dialog.show()
}
