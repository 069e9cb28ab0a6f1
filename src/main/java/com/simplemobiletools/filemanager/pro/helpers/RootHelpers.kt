package com.simplemobiletools.filemanager.pro.helpers

import android.app.Activity
import com.simplemobiletools.commons.extensions.getDirectChildrenCount
import com.simplemobiletools.commons.helpers.ensureBackgroundThread
import com.simplemobiletools.filemanager.pro.extensions.config
import com.simplemobiletools.filemanager.pro.models.ListItem
import java.io.File

/**
 * Lists and creates items outside the user storage. This build has no root shell (the RootTools
 * stand-in reports no root), so the work goes through java.io with the app's own rights: it
 * succeeds where the system lets the app read or write and reports failure elsewhere.
 */
class RootHelpers(val activity: Activity) {
    fun getFiles(path: String, callback: (originalPath: String, listItems: ArrayList<ListItem>) -> Unit) {
        ensureBackgroundThread {
            val showHidden = activity.config.shouldShowHidden
            val items = ArrayList<ListItem>()
            File(path).listFiles()?.filter { showHidden || !it.name.startsWith(".") }?.forEach {
                val children = if (it.isDirectory) it.getDirectChildrenCount(showHidden) else 0
                items.add(
                    ListItem(
                        it.absolutePath, it.name, it.isDirectory, children, it.length(), it.lastModified(), false, null,
                        positionInDuplicate = 1, groupNoInDuplicate = -1
                    )
                )
            }
            callback(path, items)
        }
    }

    fun createFileFolder(path: String, isFile: Boolean, callback: (success: Boolean) -> Unit) {
        ensureBackgroundThread {
            val success = try {
                if (isFile) File(path).createNewFile() else File(path).mkdirs()
            } catch (e: Exception) {
                false
            }
            activity.runOnUiThread { callback(success) }
        }
    }
}
