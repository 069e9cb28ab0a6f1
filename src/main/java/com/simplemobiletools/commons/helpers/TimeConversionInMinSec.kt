/*
 * Formats a millisecond duration as zero-padded clock text. Each field is the total in its unit
 * minus what the larger unit already covers.
 */
package com.simplemobiletools.commons.helpers

import java.util.concurrent.TimeUnit

/**
 * For example, 3725000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, so the
 * result is 01:02:05.
 */
fun formatAsHms(millis: Long): String =
        java.lang.String.format(
                "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(
                        millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(
                        millis))
        )
fun formatAsMinSec(milisec : Int): String{
        val millis = milisec.toLong()

        // Durations of 3600000 ms or more use the hours form. Shorter ones drop hours, so 125000
        // ms gives 02:05.
        return if(milisec >=3600000){
                formatAsHms(millis)
        }else{
                java.lang.String.format(
                        "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(
                                millis)),
                        TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(
                                millis))
                )
        }
}
