/*
 * Hands the result to onComplete as is, on the calling thread.
 */
package com.example.asd_cleaner.cleaner

fun deleteVideoFilesFinished(onComplete: (Boolean) -> Unit,result: Boolean) {
    onComplete(result)
}
