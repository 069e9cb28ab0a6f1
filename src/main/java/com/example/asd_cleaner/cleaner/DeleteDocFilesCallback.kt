/*
 * Passes the shared flag's value, read when execute runs, to onResult.
 */
package com.example.asd_cleaner.cleaner

import kotlin.jvm.internal.Ref

internal class DeleteDocFilesCallback(
    private val onResult: (Boolean) -> Unit,
    private val result: Ref.BooleanRef
) {
    fun execute() {
        onResult(result.element)
    }
}
