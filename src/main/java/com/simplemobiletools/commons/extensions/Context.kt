/*
 * Context helpers for storage paths, file access and MediaStore. Paths are classified against the
 * internal, SD card and OTG roots read from BaseConfig. Paths under the OTG root, and for writes
 * also the SD root, go through a DocumentFile found by walking the stored tree URI one segment at
 * a time; other paths use java.io.File. Changes are followed by a MediaStore delete or a media
 * scan. Several helpers show an error toast and return null or false instead of throwing.
 */
package com.simplemobiletools.commons.extensions

import android.content.Context
import android.content.SharedPreferences
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.documentfile.provider.DocumentFile
import com.simplemobiletools.commons.R
import com.simplemobiletools.commons.helpers.BaseConfig
import com.simplemobiletools.commons.helpers.ensureBackgroundThread
import com.simplemobiletools.commons.helpers.isOnMainThread
import com.simplemobiletools.commons.models.FileDirItem
import com.simplemobiletools.commons.views.MyAppCompatCheckbox
import com.simplemobiletools.commons.views.MyCompatRadioButton
import com.simplemobiletools.commons.views.MyEditText
import com.simplemobiletools.commons.views.MyTextView
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

fun Context.getSharedPrefs(): SharedPreferences = getSharedPreferences("Prefs", Context.MODE_PRIVATE)

/**
 * Builds a fresh BaseConfig on every access, so the root paths below are read from the preferences
 * on each call.
 */
val Context.baseConfig: BaseConfig get() = BaseConfig(this)

val Context.internalStoragePath: String get() = baseConfig.internalStoragePath

val Context.sdCardPath: String get() = baseConfig.sdCardPath

val Context.otgPath: String get() = baseConfig.otgPath

fun Context.toast(id: Int, length: Int = Toast.LENGTH_SHORT) = toast(getString(id), length)

/**
 * Toasts are made on the main thread; calls from any other thread are posted to the main looper.
 */
fun Context.toast(msg: String, length: Int = Toast.LENGTH_SHORT) {
    if (isOnMainThread()) {
        Toast.makeText(applicationContext, msg, length).show()
    } else {
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(applicationContext, msg, length).show()
        }
    }
}

fun Context.showErrorToast(msg: String, length: Int = Toast.LENGTH_LONG) {
    // The message fills the placeholder in the an_error_occurred string.
    toast(String.format(getString(R.string.an_error_occurred), msg), length)
}

fun Context.showErrorToast(exception: Exception, length: Int = Toast.LENGTH_LONG) {
    showErrorToast(exception.toString(), length)
}

/**
 * An empty root means that storage is unknown; without the emptiness check, startsWith would match
 * every path.
 */
fun Context.isPathOnSD(path: String) = sdCardPath.isNotEmpty() && path.startsWith(sdCardPath)

fun Context.isPathOnOTG(path: String) = otgPath.isNotEmpty() && path.startsWith(otgPath)

/**
 * Removable storage is written through the document tree the user granted, not through java.io.
 */
fun Context.needsStupidWritePermissions(path: String) = isPathOnSD(path) || isPathOnOTG(path)

/**
 * True only when a URI is stored for that storage and a persisted permission is still held for
 * exactly that URI string.
 */
fun Context.hasProperStoredTreeUri(isOTG: Boolean): Boolean {
    val uri = if (isOTG) baseConfig.otgTreeUri else baseConfig.treeUri
    return uri.isNotEmpty() && contentResolver.persistedUriPermissions.any { it.uri.toString() == uri }
}

/**
 * The base is the OTG root for OTG paths and the SD root otherwise. Example: with SD root
 * "/storage/X", the path "/storage/X/DCIM/a.jpg" gives "DCIM/a.jpg", which is matched by
 * findFile("DCIM") and then findFile("a.jpg"). No stored tree URI, or any missing segment, gives
 * null; the root itself returns the tree document.
 */
fun Context.getDocumentFile(path: String): DocumentFile? {
    val isOTG = isPathOnOTG(path)
    val treeUri = if (isOTG) baseConfig.otgTreeUri else baseConfig.treeUri
    if (treeUri.isEmpty()) {
        return null
    }

    val basePath = if (isOTG) otgPath else sdCardPath
    val relativePath = path.substring(basePath.length).trim('/')
    var document = DocumentFile.fromTreeUri(applicationContext, Uri.parse(treeUri)) ?: return null
    if (relativePath.isEmpty()) {
        return document
    }

    relativePath.split("/").forEach { part ->
        document = document.findFile(part) ?: return null
    }
    return document
}

/**
 * Falls back to the parent folder's document when the path itself has no document yet.
 */
fun Context.getSomeDocumentFile(path: String) = getDocumentFile(path) ?: getDocumentFile(path.getParentPath())

/**
 * OTG paths are checked through the document tree; all others, SD card paths included, are checked
 * through File.
 */
fun Context.getDoesFilePathExist(path: String): Boolean {
    return if (isPathOnOTG(path)) {
        getDocumentFile(path)?.exists() ?: false
    } else {
        File(path).exists()
    }
}

fun Context.getIsPathDirectory(path: String): Boolean {
    return if (isPathOnOTG(path)) {
        getDocumentFile(path)?.isDirectory ?: false
    } else {
        File(path).isDirectory
    }
}

/**
 * Gives null when the OTG document isn't found; FileInputStream throws for a missing local file.
 */
fun Context.getFileInputStreamSync(path: String): InputStream? {
    return if (isPathOnOTG(path)) {
        getDocumentFile(path)?.let { contentResolver.openInputStream(it.uri) }
    } else {
        FileInputStream(File(path))
    }
}

/**
 * On document-tree storage, the parent document comes from the caller or from a tree walk. An
 * existing child with the same name is reused; otherwise a file with the given MIME type is
 * created. Local paths get their missing parent folders first. Any exception is toasted and gives
 * null.
 */
fun Context.getFileOutputStreamSync(path: String, mimeType: String, parentDocumentFile: DocumentFile? = null): OutputStream? {
    val targetFile = File(path)
    return try {
        if (needsStupidWritePermissions(path)) {
            val documentFile = parentDocumentFile ?: getDocumentFile(path.getParentPath()) ?: return null
            val newDocument = documentFile.findFile(path.getFilenameFromPath())
                ?: documentFile.createFile(mimeType, path.getFilenameFromPath())
                ?: return null
            contentResolver.openOutputStream(newDocument.uri)
        } else {
            targetFile.parentFile?.mkdirs()
            FileOutputStream(targetFile)
        }
    } catch (e: Exception) {
        showErrorToast(e)
        null
    }
}

/**
 * An existing path counts as success. On document storage only the last segment is created, so its
 * parent must exist; File.mkdirs creates every missing level.
 */
fun Context.createDirectorySync(directory: String): Boolean {
    if (getDoesFilePathExist(directory)) {
        return true
    }

    if (needsStupidWritePermissions(directory)) {
        val documentFile = getDocumentFile(directory.getParentPath()) ?: return false
        return documentFile.createDirectory(directory.getFilenameFromPath()) != null
    }

    return File(directory).mkdirs()
}

/**
 * Removes the row whose DATA column equals the path; failures are ignored.
 */
fun Context.deleteFromMediaStore(path: String) {
    try {
        val where = "${MediaStore.MediaColumns.DATA} = ?"
        contentResolver.delete(MediaStore.Files.getContentUri("external"), where, arrayOf(path))
    } catch (ignored: Exception) {
    }
}

/**
 * The callback runs when the scanner reports completion, not necessarily on the caller's thread.
 */
fun Context.rescanPath(path: String, callback: (() -> Unit)? = null) {
    MediaScannerConnection.scanFile(applicationContext, arrayOf(path), null) { _, _ ->
        callback?.invoke()
    }
}

/**
 * Never runs on the main thread, and the callback is invoked on the thread that did the deletion.
 * A folder is deleted only with allowDeleteFolder: on document storage document.delete() is used,
 * locally deleteRecursively removes the whole tree. The MediaStore row is removed only after a
 * successful delete.
 */
fun Context.deleteFileBg(fileDirItem: FileDirItem, allowDeleteFolder: Boolean = false, callback: ((wasSuccess: Boolean) -> Unit)? = null) {
    ensureBackgroundThread {
        val path = fileDirItem.path
        val file = File(path)
        val success = if (needsStupidWritePermissions(path)) {
            val document = getDocumentFile(path)
            document != null && (allowDeleteFolder || !document.isDirectory) && document.delete()
        } else if (file.isDirectory) {
            allowDeleteFolder && file.deleteRecursively()
        } else {
            file.delete()
        }

        if (success) {
            deleteFromMediaStore(path)
        }
        callback?.invoke(success)
    }
}

/**
 * This block already runs off the main thread, so each inner deleteFileBg runs inline and finishes
 * before the emptiness check. The callback reports true whatever was deleted.
 */
fun Context.deleteFolderBg(fileDirItem: FileDirItem, deleteMediaOnly: Boolean = true, callback: ((wasSuccess: Boolean) -> Unit)? = null) {
    ensureBackgroundThread {
        val folder = File(fileDirItem.path)
        // With deleteMediaOnly, only children whose names have a media extension are removed. A
        // null listing deletes nothing here.
        folder.listFiles()?.filter { !deleteMediaOnly || it.absolutePath.isMediaFile() }?.forEach {
            deleteFileBg(it.toFileDirItem(this), true)
        }

        // A null listing also counts as empty, so deleting the folder itself is still attempted.
        if (folder.listFiles()?.isEmpty() != false) {
            deleteFileBg(fileDirItem, true)
        }
        callback?.invoke(true)
    }
}

/**
 * Replaces the storage root with a label. Example: internal root "/storage/emulated/0" and path
 * "/storage/emulated/0/DCIM/" give the internal label followed by "/DCIM". Paths outside the known
 * roots get the root label in front of the full path.
 */
fun Context.humanizePath(path: String): String {
    val trimmedPath = path.trimEnd('/')
    return when (val basePath = path.getBasePath(this)) {
        "/" -> "${getString(R.string.root)}$trimmedPath"
        internalStoragePath -> trimmedPath.replaceFirst(basePath, getString(R.string.internal))
        sdCardPath -> trimmedPath.replaceFirst(basePath, getString(R.string.sd_card))
        else -> trimmedPath.replaceFirst(basePath, getString(R.string.usb))
    }
}

/**
 * Lists an OTG folder synchronously through the document tree and passes the list to the callback
 * on the same thread. A folder with no document gives an empty list. Folder sizes are summed
 * recursively only when getProperFileSize is set; otherwise the document's own length is kept.
 */
fun Context.getOTGItems(path: String, shouldShowHidden: Boolean, getProperFileSize: Boolean, callback: (ArrayList<FileDirItem>) -> Unit) {
    val items = ArrayList<FileDirItem>()
    getDocumentFile(path)?.listFiles()?.forEach { file ->
        val name = file.name ?: return@forEach
        // Documents without a name were skipped just above. Names starting with a dot are hidden
        // unless shouldShowHidden, and the same rule applies to child counts.
        if (!shouldShowHidden && name.startsWith(".")) {
            return@forEach
        }

        val childPath = "${path.trimEnd('/')}/$name"
        val isDirectory = file.isDirectory
        val children = if (isDirectory) file.listFiles().count { shouldShowHidden || it.name?.startsWith(".") != true } else 0
        val item = FileDirItem(childPath, name, isDirectory, children, file.length(), file.lastModified())
        if (isDirectory && getProperFileSize) {
            item.size = item.getProperSize(this, shouldShowHidden)
        }
        items.add(item)
    }
    callback(items)
}

/**
 * Reads the modification dates of the files directly inside a folder from MediaStore in one query.
 */
fun Context.getFolderLastModifieds(folder: String): HashMap<String, Long> {
    val lastModifieds = HashMap<String, Long>()
    val projection = arrayOf(MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATE_MODIFIED)
    val selection = "${MediaStore.Files.FileColumns.DATA} LIKE ? AND ${MediaStore.Files.FileColumns.DATA} NOT LIKE ? AND ${MediaStore.Files.FileColumns.MIME_TYPE} IS NOT NULL"
    // The first pattern matches everything under the folder and the second excludes anything
    // deeper than one level. Example: for "/a/b", "/a/b/c.jpg" is kept and "/a/b/d/e.jpg" is
    // dropped.
    val selectionArgs = arrayOf("${folder.trimEnd('/')}/%", "${folder.trimEnd('/')}/%/%")
    try {
        contentResolver.query(MediaStore.Files.getContentUri("external"), projection, selection, selectionArgs, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val path = cursor.getString(0) ?: continue
                // DATE_MODIFIED is in seconds; multiplying gives the milliseconds
                // File.lastModified uses. Rows with no date stay out of the map.
                val lastModified = cursor.getLong(1) * 1000
                if (lastModified != 0L) {
                    lastModifieds[path] = lastModified
                }
            }
        }
    } catch (ignored: Exception) {
    }
    return lastModifieds
}

fun Context.getFinalUriFromPath(path: String, applicationId: String): Uri? {
    return try {
        if (path.startsWith("content://")) {
            Uri.parse(path)
        } else if (isPathOnOTG(path)) {
            getDocumentFile(path)?.uri
        } else {
            FileProvider.getUriForFile(this, applicationId, File(path))
        }
    } catch (e: Exception) {
        showErrorToast(e)
        null
    }
}

/**
 * The extension of the URI path is tried first; the content resolver is asked only when that gives
 * nothing.
 */
fun Context.getMimeTypeFromUri(uri: Uri): String {
    var mimetype = uri.path?.getMimeType() ?: ""
    if (mimetype.isEmpty()) {
        mimetype = try {
            contentResolver.getType(uri) ?: ""
        } catch (e: IllegalStateException) {
            ""
        }
    }
    return mimetype
}

fun Context.getUriMimeType(path: String, newUri: Uri): String {
    var mimeType = path.getMimeType()
    if (mimeType.isEmpty()) {
        mimeType = getMimeTypeFromUri(newUri)
    }
    return mimeType
}

private fun Context.getThemeColor(attr: Int): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(attr, typedValue, true)
    // A resolved attribute either points to a colour resource, which is looked up, or holds the
    // colour inline in data.
    return if (typedValue.resourceId != 0) getColor(typedValue.resourceId) else typedValue.data
}

/**
 * Gives the custom text views and inputs under the group the text and accent colours of the current theme.
 */
fun Context.updateTextColors(viewGroup: ViewGroup) {
    val textColor = getThemeColor(android.R.attr.textColorPrimary)
    val accentColor = getThemeColor(androidx.appcompat.R.attr.colorAccent)
    // Recurses into nested groups, so custom views at any depth get the colours; other view types
    // are left unchanged.
    for (i in 0 until viewGroup.childCount) {
        when (val view = viewGroup.getChildAt(i)) {
            is MyTextView -> view.setColors(textColor, accentColor)
            is MyEditText -> view.setColors(textColor, accentColor)
            is MyCompatRadioButton -> view.setColors(textColor, accentColor)
            is MyAppCompatCheckbox -> view.setColors(textColor, accentColor)
            is ViewGroup -> updateTextColors(view)
        }
    }
}

/**
 * Renames in place, through the document tree on removable storage, and rescans both paths.
 */
fun Context.renameFile(oldPath: String, newPath: String): Boolean {
    // On document storage only the last segment of newPath is used, as the new name in the same
    // folder; RenameItemDialog always passes a path in the old parent.
    val success = if (needsStupidWritePermissions(oldPath)) {
        getDocumentFile(oldPath)?.renameTo(newPath.getFilenameFromPath()) ?: false
    } else {
        File(oldPath).renameTo(File(newPath))
    }

    if (success) {
        // The old MediaStore row is removed and the new path is scanned, so media lists pick up
        // the new name.
        deleteFromMediaStore(oldPath)
        rescanPath(newPath)
    }
    return success
}
