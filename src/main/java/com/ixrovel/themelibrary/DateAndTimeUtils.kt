@file:JvmName("DateAndTimeUtilsKt")

package com.ixrovel.themelibrary

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Formats [millis] with [pattern] (e.g. "yyyy-MM-dd HH:mm:ss") in the device time zone. */
fun millisToDate(millis: Long, pattern: String): String =
    SimpleDateFormat(pattern, Locale.US).format(Date(millis))

/** Parses [date] written with [pattern]; 0 when it is empty or does not match. */
fun dateToMillis(date: String?, pattern: String): Long {
    if (date.isNullOrBlank()) return 0L
    return try {
        SimpleDateFormat(pattern, Locale.US).parse(date.trim())?.time ?: 0L
    } catch (e: Exception) {
        0L
    }
}
