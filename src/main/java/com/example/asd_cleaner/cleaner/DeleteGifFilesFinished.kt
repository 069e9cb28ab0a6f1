/*
 * Passes the given result straight to onComplete, with the callback as the first argument.
 */
package com.example.asd_cleaner.cleaner

fun deleteGifFilesFinished(onComplete: (Boolean) -> Unit,result: Boolean) {
    onComplete(result)
}
