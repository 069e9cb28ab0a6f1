/*
 * Forwards the result to onComplete unchanged, with no logging or thread switch.
 */
package com.example.asd_cleaner.cleaner

fun deleteImageFilesFinished(onComplete: (Boolean) -> Unit,result: Boolean) {
    onComplete(result)
}
