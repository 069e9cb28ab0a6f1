/*
 * A file or folder entry with its name, child count, size and date. Sorting reads one companion
 * flag value shared by every instance, so it has to be set before a sort and affects all later
 * sorts. Proper sizes are computed on demand, through the document tree for OTG paths and through
 * java.io.File otherwise.
 */
package com.simplemobiletools.commons.models

import android.content.Context
import com.simplemobiletools.commons.extensions.getDocumentFile
import com.simplemobiletools.commons.extensions.getParentPath
import com.simplemobiletools.commons.extensions.getProperSize
import com.simplemobiletools.commons.extensions.isPathOnOTG
import com.simplemobiletools.commons.helpers.SORT_BY_DATE_MODIFIED
import com.simplemobiletools.commons.helpers.SORT_BY_EXTENSION
import com.simplemobiletools.commons.helpers.SORT_BY_SIZE
import com.simplemobiletools.commons.helpers.SORT_DESCENDING
import java.io.File

open class FileDirItem(
    val path: String,
    val name: String = "",
    var isDirectory: Boolean = false,
    var children: Int = 0,
    var size: Long = 0L,
    var modified: Long = 0L
) : Comparable<FileDirItem> {

    companion object {
        /**
         * Bit flags from the SORT_ constants, read by compareTo.
         */
        var sorting = 0
    }

    /**
     * Folders always come before files, in descending order too, because the sign flip is applied
     * only after that check. Among folders or among files, the first set flag wins, in the order
     * size, date, extension, then name without regard to case. Example: 1028 compares sizes and
     * then negates the result.
     */
    override fun compareTo(other: FileDirItem): Int {
        if (isDirectory && !other.isDirectory) return -1
        if (!isDirectory && other.isDirectory) return 1

        var result = when {
            sorting and SORT_BY_SIZE != 0 -> size.compareTo(other.size)
            sorting and SORT_BY_DATE_MODIFIED != 0 -> modified.compareTo(other.modified)
            sorting and SORT_BY_EXTENSION != 0 -> getExtension().compareTo(other.getExtension())
            else -> name.lowercase().compareTo(other.name.lowercase())
        }

        if (sorting and SORT_DESCENDING != 0) {
            result *= -1
        }
        return result
    }

    /**
     * Folders compare by their full name here, and files without a dot by "".
     */
    private fun getExtension() = if (isDirectory) name else name.substringAfterLast('.', "").lowercase()

    fun getParentPath() = path.getParentPath()

    fun getProperSize(context: Context, countHidden: Boolean): Long {
        return if (context.isPathOnOTG(path)) {
            context.getDocumentFile(path)?.let { if (it.isDirectory) getDocumentSize(it, countHidden) else it.length() } ?: 0L
        } else {
            File(path).getProperSize(countHidden)
        }
    }

    /**
     * Recurses through subfolders summing file lengths, applying the hidden-name rule at every
     * level.
     */
    private fun getDocumentSize(dir: androidx.documentfile.provider.DocumentFile, countHidden: Boolean): Long {
        return dir.listFiles().filter { countHidden || it.name?.startsWith(".") != true }.sumOf {
            if (it.isDirectory) getDocumentSize(it, countHidden) else it.length()
        }
    }

    /**
     * Changes whenever the path, size, date or child count changes.
     */
    fun getContentKey() = "$path|$size|$modified|$children"

    override fun toString() = "FileDirItem(path=$path, name=$name, isDirectory=$isDirectory, children=$children, size=$size)"
}
