/*
 * Logs the shared flag, then passes it to onResult; its value is read when execute runs, not at
 * construction.
 */
package com.example.asd_cleaner.cleaner

import android.util.Log
import kotlin.jvm.internal.Ref

internal class DeleteAllDocumentsFilesCallback(
    private val result: Ref.BooleanRef,
    private val onResult: (Boolean) -> Unit
) {
    fun execute() {
        Log.d("wpdata", "deleteFiles: ${result.element}")
        onResult(result.element)
    }
}
