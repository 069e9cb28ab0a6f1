/*
 * Adds each path's file length to the fragment's pending delete size, on top of its current value.
 * Then it switches to the main dispatcher to start the type-specific deletion.
 */
package com.simplemobiletools.filemanager.pro.filterduplicate

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun deleteMultipleFilesAboveQ(
    pathsToDelete: ArrayList<String>,
    fragment: FilterDuplicateFragment
) {
    for (i in 0 until pathsToDelete.size) {
        val file = File(pathsToDelete[i])
        fragment.setPendingDeleteSize(fragment.getPendingDeleteSize() + file.length())
    }
    withContext(Dispatchers.Main) {
        showMultipleFilesDeletion(pathsToDelete, fragment)
    }
}
