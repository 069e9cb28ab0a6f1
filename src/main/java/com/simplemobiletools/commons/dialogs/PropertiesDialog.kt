/*
 * Both public constructors go through the private one, which creates the binding. Each adds rows
 * with addProperty, calls fillSizes, then showDialog. Rows needing disk work start as "…";
 * addProperty returns the value TextView, so the worker thread can later overwrite the text of
 * that row.
 */
package com.simplemobiletools.commons.dialogs

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.simplemobiletools.commons.R
import com.simplemobiletools.commons.databinding.DialogPropertiesBinding
import com.simplemobiletools.commons.databinding.PropertyItemBinding
import com.simplemobiletools.commons.extensions.formatDate
import com.simplemobiletools.commons.extensions.formatSize
import com.simplemobiletools.commons.extensions.getFileCount
import com.simplemobiletools.commons.extensions.getFilenameFromPath
import com.simplemobiletools.commons.extensions.getParentPath
import com.simplemobiletools.commons.extensions.getProperSize
import com.simplemobiletools.commons.extensions.humanizePath
import com.simplemobiletools.commons.extensions.setupDialogStuff
import com.simplemobiletools.commons.helpers.ensureBackgroundThread
import java.io.File

/**
 * Lists name, folder, size, file count and date of one path, or the count, size and file count of several.
 * Sizes of folders are summed on a worker thread and filled in when ready.
 */
class PropertiesDialog private constructor(private val activity: Activity) {
    private val binding = DialogPropertiesBinding.inflate(activity.layoutInflater)

    constructor(activity: Activity, path: String, countHiddenItems: Boolean = false) : this(activity) {
        val file = File(path)
        addProperty(R.string.name, path.getFilenameFromPath())
        addProperty(R.string.path, activity.humanizePath(path.getParentPath()))
        val sizeView = addProperty(R.string.size, "…")
        // Only a directory gets a file-count row; for a file this is null, and fillSizes then
        // skips it.
        val countView = if (file.isDirectory) addProperty(R.string.files_count, "…") else null
        // java.io.File gives 0 as the last-modified time for a missing file, and that 0 is
        // formatted.
        addProperty(R.string.last_modified, file.lastModified().formatDate(activity))
        fillSizes(listOf(file), countHiddenItems, sizeView, countView)
        showDialog()
    }

    constructor(activity: Activity, paths: List<String>, countHiddenItems: Boolean = false) : this(activity) {
        val files = paths.map { File(it) }
        // Counts the paths as given, duplicates included.
        addProperty(R.string.items_selected, paths.size.toString())
        val sizeView = addProperty(R.string.size, "…")
        val countView = addProperty(R.string.files_count, "…")
        fillSizes(files, countHiddenItems, sizeView, countView)
        showDialog()
    }

    private fun fillSizes(files: List<File>, countHiddenItems: Boolean, sizeView: TextView, countView: TextView?) {
        ensureBackgroundThread {
            // Totals are summed over all files, so folder contents are walked here, off the UI
            // thread.
            val size = files.sumOf { it.getProperSize(countHiddenItems) }
            val count = files.sumOf { it.absolutePath.getFileCount(countHiddenItems) }
            // Views may only change on the UI thread, so the results are posted back.
            activity.runOnUiThread {
                sizeView.text = size.formatSize()
                countView?.text = count.toString()
            }
        }
    }

    private fun addProperty(labelId: Int, value: String): TextView {
        // Inflated without attaching so the row takes the holder's layout params; it is added to
        // the holder just below.
        val item = PropertyItemBinding.inflate(activity.layoutInflater, binding.propertiesHolder, false)
        item.label.setText(labelId)
        item.value.text = value
        binding.propertiesHolder.addView(item.root)
        return item.value
    }

    private fun showDialog() {
        val dialog = AlertDialog.Builder(activity, com.ixrovel.themelibrary.R.style.MyDialogTheme)
            .setPositiveButton(R.string.ok, null)
            .create()
        // The dialog is built and shown only after all rows exist.
        activity.setupDialogStuff(binding.root, dialog, R.string.properties)
    }
}
