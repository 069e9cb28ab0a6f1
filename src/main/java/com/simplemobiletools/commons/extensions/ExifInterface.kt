/*
 * Turns ExifInterface attributes into display text: device make and model, capture date, and a
 * settings line joining aperture, focal length, exposure and ISO.
 */
package com.simplemobiletools.commons.extensions

import android.content.Context
import android.media.ExifInterface
import java.text.SimpleDateFormat
import java.util.Locale

fun ExifInterface.getDeviceName(): String {
    val make = getAttribute(ExifInterface.TAG_MAKE)
    return if (make != null && make.isNotEmpty()) "$make ${getAttribute(ExifInterface.TAG_MODEL)}".trim() else ""
}

fun ExifInterface.getDateTaken(context: Context): String {
    // Prefers the original capture time over DateTime; a parse failure yields an empty string.
    val dateTaken = getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL) ?: getAttribute(ExifInterface.TAG_DATETIME)
    return if (dateTaken != null && dateTaken.isNotEmpty()) {
        try {
            val pattern = "yyyy:MM:dd kk:mm:ss"
            val format = SimpleDateFormat(pattern, Locale.ENGLISH)
            val date = format.parse(dateTaken)
            date.time.formatDate(context).trim()
        } catch (e: Exception) {
            ""
        }
    } else {
        ""
    }
}

fun ExifInterface.getCameraSettings(): String {
    var cameraSettings = ""
    val fNumber = getAttribute(ExifInterface.TAG_F_NUMBER)
    if (fNumber != null && fNumber.isNotEmpty())
        // Strips leading and trailing zeros, then dots, so 4.0 becomes F/4 and 2.80 becomes F/2.8.
        cameraSettings += "F/${fNumber.trim('0').trim('.')}  "

    val exposureTime = getAttribute(ExifInterface.TAG_FOCAL_LENGTH)
    if (exposureTime != null && exposureTime.isNotEmpty()) {
        val results = exposureTime.split('/')
        // The focal length tag is a rational, so 50/10 becomes 5.0mm.
        cameraSettings += "${results[0].toDouble() / results[1].toDouble()}mm  "
    }

    val focalLength = getAttribute(ExifInterface.TAG_EXPOSURE_TIME)
    if (focalLength != null && focalLength.isNotEmpty()) {
        val floatLength = focalLength.toFloat()
        // The exposure time tag is read in seconds; values up to one become a fraction, so 0.008
        // gives 1/125s.
        cameraSettings += if (floatLength > 1f)
            "${floatLength}s  "
        else
            "1/${Math.round(1 / floatLength)}s  "
    }

    val iso = getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS)
    if (iso != null && iso.isNotEmpty())
        cameraSettings += "ISO-$iso"

    return cameraSettings.trim()
}
