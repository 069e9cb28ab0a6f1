/*
 * Logs a delete batch's outcome, then passes it unchanged to onComplete.
 */
package com.example.asd_cleaner.cleaner

import android.util.Log

fun deleteFilesFinished(result : Boolean,onComplete: (Boolean) -> Unit) {
    Log.d("wpdata", "deleteFiles finished: $result")
    onComplete(result)

}
