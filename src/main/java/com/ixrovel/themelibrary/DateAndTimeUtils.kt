package com.ixrovel.themelibrary

import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats in the device's default locale. Returns an empty string when the pattern is invalid.
 */
fun formatMillis(
    millis: Long,
    dateFormat: String
): String {
    return try {
        val format = SimpleDateFormat(dateFormat, Locale.getDefault())
        format.format(Date(millis))
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

/**
 * Returns 0 for null, empty or unparseable input, so 0 also signals failure. No locale is passed
 * here, unlike formatMillis.
 */
fun parseMillis(strDate: String?, dateFormat: String): Long {
    return try {
        if (!TextUtils.isEmpty(strDate)) {
            val format = SimpleDateFormat(dateFormat)
            try {
                val dateObj = format.parse(strDate)
                if (dateObj != null) {
                    return dateObj.time
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return 0
    } catch (e: Throwable) {
        return 0
    }
}
