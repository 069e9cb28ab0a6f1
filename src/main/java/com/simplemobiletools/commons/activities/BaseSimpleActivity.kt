/*
 * A write-permission request spans two calls. handleSAFDialog stores the caller's callback and the
 * OTG flag in fields and launches the system tree picker. onActivityResult reads both back, saves
 * the granted tree URI under the matching config key and calls the callback once. checkConflicts
 * walks a list of items one index at a time, recursing either directly or from a dialog callback,
 * and builds the map of chosen resolutions that it hands to its callback at the end.
 */
package com.simplemobiletools.commons.activities

import android.app.Activity
import android.content.Intent
import com.ixrovel.themelibrary.BaseActivityParent
import com.simplemobiletools.commons.R
import com.simplemobiletools.commons.dialogs.FileConflictDialog
import com.simplemobiletools.commons.extensions.baseConfig
import com.simplemobiletools.commons.extensions.getDoesFilePathExist
import com.simplemobiletools.commons.extensions.hasProperStoredTreeUri
import com.simplemobiletools.commons.extensions.isPathOnOTG
import com.simplemobiletools.commons.extensions.needsStupidWritePermissions
import com.simplemobiletools.commons.extensions.toast
import com.simplemobiletools.commons.helpers.OPEN_DOCUMENT_TREE
import com.simplemobiletools.commons.models.FileDirItem
import java.io.File

/**
 * Base of the file screens: asks for a document tree before writing to removable storage, finds free
 * names for copies and settles name clashes before a copy or extraction.
 */
open class BaseSimpleActivity : BaseActivityParent() {
    /**
     * Only one request can be pending; a second handleSAFDialog before a result replaces the first
     * callback, which is then never called.
     */
    private var funAfterSAFPermission: ((success: Boolean) -> Unit)? = null
    /**
     * Chooses which config key, otgTreeUri or treeUri, receives the granted URI.
     */
    private var isAskingForOTG = false

    /**
     * True once the activity is finishing or destroyed, so callers can drop late async results.
     */
    fun shouldSkipLoading() = isFinishing || isDestroyed

    /**
     * Calls back at once when the path can be written; else asks the user to pick the storage root.
     */
    fun handleSAFDialog(path: String, callback: (success: Boolean) -> Unit): Boolean {
        val isOTG = isPathOnOTG(path)
        // Returning false means the callback has already run with true; returning true means the
        // picker was launched, or it failed and the callback already got false.
        if (!needsStupidWritePermissions(path) || hasProperStoredTreeUri(isOTG)) {
            callback(true)
            return false
        }

        funAfterSAFPermission = callback
        isAskingForOTG = isOTG
        try {
            startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), OPEN_DOCUMENT_TREE)
        } catch (e: Exception) {
            // Cleared so a stray later result cannot call a callback that has already been
            // answered.
            funAfterSAFPermission = null
            toast(R.string.unknown_error_occurred)
            callback(false)
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)
        if (requestCode == OPEN_DOCUMENT_TREE) {
            val treeUri = resultData?.data
            // A cancelled picker (not RESULT_OK) or a result with no URI counts as denied.
            val granted = resultCode == Activity.RESULT_OK && treeUri != null
            if (granted) {
                // A persistable grant survives restarts, so hasProperStoredTreeUri can succeed
                // next time without asking again.
                contentResolver.takePersistableUriPermission(
                    treeUri!!, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
                if (isAskingForOTG) {
                    baseConfig.otgTreeUri = treeUri.toString()
                } else {
                    baseConfig.treeUri = treeUri.toString()
                }
            }
            // If no request is pending, for example after the activity was recreated, the URI is
            // still saved but nothing is called back.
            funAfterSAFPermission?.invoke(granted)
            funAfterSAFPermission = null
        }
    }

    /**
     * "name.ext" becomes "name(1).ext", "name(2).ext"... whichever does not exist yet.
     */
    fun getAlternativeFile(file: File): File {
        // Example: for photo.jpg it tries photo(1).jpg, then photo(2).jpg if that exists; for
        // notes with no extension it tries notes(1).
        var fileIndex = 1
        var newFile: File?
        do {
            val newName = String.format("%s(%d)%s", file.nameWithoutExtension, fileIndex, if (file.extension.isEmpty()) "" else ".${file.extension}")
            newFile = File(file.parent, newName)
            // The index is bumped after building the name, so each pass of the loop tries the next
            // number.
            fileIndex++
        } while (getDoesFilePathExist(newFile!!.absolutePath))
        return newFile
    }

    fun checkConflicts(
        files: ArrayList<FileDirItem>, destinationPath: String, index: Int, conflictResolutions: LinkedHashMap<String, Int>,
        callback: (resolutions: LinkedHashMap<String, Int>) -> Unit
    ) {
        // Past the last item the walk ends; keys are destination paths, and the "" key means one
        // answer for all items.
        if (index == files.size) {
            callback(conflictResolutions)
            return
        }

        val file = files[index]
        // The destination path is the folder joined with the source name, which is what is checked
        // for a clash.
        val newFileDirItem = FileDirItem("$destinationPath/${file.name}", file.name, file.isDirectory)
        if (getDoesFilePathExist(newFileDirItem.path)) {
            // The dialog must be shown on the UI thread, as the walk may be started from a worker.
            runOnUiThread {
                FileConflictDialog(this, newFileDirItem, files.size > 1) { resolution, applyForAll ->
                    if (applyForAll) {
                        // Apply-to-all drops the per-item answers and jumps the index to
                        // files.size, so the remaining items are not checked.
                        conflictResolutions.clear()
                        conflictResolutions[""] = resolution
                        checkConflicts(files, destinationPath, files.size, conflictResolutions, callback)
                    } else {
                        conflictResolutions[newFileDirItem.path] = resolution
                        checkConflicts(files, destinationPath, index + 1, conflictResolutions, callback)
                    }
                }
            }
        } else {
            // No clash, so no entry is added and the item keeps the default handling of whoever
            // reads the map.
            checkConflicts(files, destinationPath, index + 1, conflictResolutions, callback)
        }
    }
}
