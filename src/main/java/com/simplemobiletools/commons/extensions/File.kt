/*
 * Recursive size and count helpers on java.io.File, plus conversion to FileDirItem. Hidden entries
 * are names starting with a dot and are skipped unless the flag allows them. A folder whose
 * listing is null counts as zero.
 */
package com.simplemobiletools.commons.extensions

import android.content.Context
import com.simplemobiletools.commons.models.FileDirItem
import java.io.File

fun File.getDirectChildrenCount(countHiddenItems: Boolean) =
    listFiles()?.count { countHiddenItems || !it.name.startsWith('.') } ?: 0

/**
 * A folder's size is the sum of the lengths of all files below it; folder entries add nothing
 * themselves.
 */
fun File.getProperSize(countHiddenItems: Boolean): Long {
    return if (isDirectory) {
        listFiles()?.filter { countHiddenItems || !it.name.startsWith('.') }?.sumOf { it.getProperSize(countHiddenItems) } ?: 0L
    } else {
        length()
    }
}

/**
 * Counts files only: a folder adds up its files, and an empty folder gives 0.
 */
fun File.getFileCount(countHiddenItems: Boolean): Int {
    return if (isDirectory) {
        listFiles()?.filter { countHiddenItems || !it.name.startsWith('.') }?.sumOf { it.getFileCount(countHiddenItems) } ?: 0
    } else {
        1
    }
}

/**
 * Direct children are counted with hidden ones included.
 */
fun File.toFileDirItem(context: Context): FileDirItem {
    val isDirectory = context.getIsPathDirectory(absolutePath)
    val children = if (isDirectory) getDirectChildrenCount(true) else 0
    return FileDirItem(absolutePath, name, isDirectory, children, length(), lastModified())
}
