/*
 * Formats byte counts and timestamps for display.
 */
package com.simplemobiletools.commons.extensions

import android.content.Context
import android.text.format.DateFormat
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Locale

fun Long.formatSize(): String {
    if (this <= 0) {
        return "0 B"
    }

    val units = arrayOf("B", "kB", "MB", "GB", "TB")
    // Picks the power of 1024 from the logarithm. Example: 1536 gives about 1.06, so group 1 and
    // "1.5 kB". Sizes of 1024^5 or more stay in TB.
    val digitGroups = (Math.log10(toDouble()) / Math.log10(1024.0)).toInt().coerceAtMost(units.size - 1)
    return "${DecimalFormat("#,##0.#").format(this / Math.pow(1024.0, digitGroups.toDouble()))} ${units[digitGroups]}"
}

fun Long.formatDate(context: Context): String {
    val cal = Calendar.getInstance(Locale.ENGLISH)
    cal.timeInMillis = this
    val timeFormat = if (DateFormat.is24HourFormat(context)) "HH:mm" else "hh:mm a"
    // Day.month.year, with 24-hour or am/pm time as the device setting says.
    return DateFormat.format("dd.MM.yyyy $timeFormat", cal).toString()
}
