/*
 * Shows a dialog with three checkboxes for clock, battery and remaining time, backed by the same
 * preference keys as the bottom sheet. It reads the saved flags on the IO dispatcher, then
 * switches to Main to inflate, show and size the dialog. Tapping a row flips its checkbox and logs
 * an analytics event. OK writes the three flags plus BATTERY_TIME and dismisses, while Cancel
 * dismisses without saving.
 */
package com.ixrovel.music.newsettingscr

import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.ixrovel.music.videoplayer.databinding.TimeClockRemainTimeDialogBinding
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.ThemeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each show() call builds its own dialog, and that dialog's buttons dismiss it.
 */
object TimeClockRemainTimeDialog {

    fun show(context: Context) {

        // These locals are written on the IO dispatcher and read only after withContext moves to
        // Main, so the dialog always gets the loaded values.
        var isClockEnable = false
        var isBatteryEnable = false
        var isRemainTime = false

        // Load preference off main thread then show on main thread
        CoroutineScope(Dispatchers.IO).launch {
            isClockEnable = AppThemePrefrences.readBooleanOrDefault(context, "CLOCK_ENABLE", false)
            isBatteryEnable = AppThemePrefrences.readBooleanOrDefault(context, "BATTERY_ENABLE", false)
            isRemainTime = AppThemePrefrences.readBooleanOrDefault(context, "REMAIN_TIME_ENABLE", false)

            withContext(Dispatchers.Main) {
                val view = TimeClockRemainTimeDialogBinding.inflate(LayoutInflater.from(context))

                val builder = AlertDialog.Builder(context)
                builder.setView(view.root)
                builder.setCancelable(true)

                val dialog = builder.create()
                dialog.show()
                dialog.setCanceledOnTouchOutside(true)

                // The attributes are changed after show(); copyFrom keeps the window's current
                // attributes and replaces only the width with 350dp converted to pixels.
                val lp = WindowManager.LayoutParams().apply {
                    copyFrom(dialog.window?.attributes)
                    width = ThemeUtils.dpToPixel(350f, context).toInt()
                }
                dialog.window?.attributes = lp

                view.clockCheck.isChecked = isClockEnable
                view.batteryCheck.isChecked = isBatteryEnable
                view.remainingCheck.isChecked = isRemainTime

                // The event is sent on every tap, whether the checkbox turns on or off, and
                // nothing is saved until OK.
                view.clockRow.setOnClickListener {
                    view.clockCheck.isChecked = !view.clockCheck.isChecked
                    FirebaseAnalyticsUtils.sendEventAnalytics(context, "Settings", "Clock", "Clock")
                }

                view.remainingRow.setOnClickListener {
                    view.remainingCheck.isChecked = !view.remainingCheck.isChecked
                    FirebaseAnalyticsUtils.sendEventAnalytics(context, "Settings", "Remaining_Time", "Remaining_Time")
                }

                view.batteryRow.setOnClickListener {
                    view.batteryCheck.isChecked = !view.batteryCheck.isChecked
                    FirebaseAnalyticsUtils.sendEventAnalytics(context, "Settings", "Battery", "Battery")
                }

                view.okButton.setOnClickListener {
                    AppThemePrefrences.saveBoolean(context, "CLOCK_ENABLE", view.clockCheck.isChecked)
                    AppThemePrefrences.saveBoolean(context, "BATTERY_ENABLE", view.batteryCheck.isChecked)
                    AppThemePrefrences.saveBoolean(context, "REMAIN_TIME_ENABLE", view.remainingCheck.isChecked)
                    // Unlike the bottom sheet, which derives BATTERY_TIME from clock or battery,
                    // this writes true whatever boxes are checked.
                    AppThemePrefrences.saveBoolean(context, "BATTERY_TIME", true)
                    dialog.dismiss()
                }

                // Cancel leaves preferences unchanged, so all row toggles made in this dialog are
                // discarded.
                view.cancelButton.setOnClickListener {
                    dialog.dismiss()
                }
            }
        }
    }
}
