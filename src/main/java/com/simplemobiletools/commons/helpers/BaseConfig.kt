/*
 * Typed access to the app's shared preferences. Each property reads its key on every get and
 * writes with apply on set, so the object holds no values of its own. Storage roots fall back to
 * computed defaults when unset. Tree URIs and OTG values fall back to empty strings, which the
 * path helpers treat as unknown storage.
 */
package com.simplemobiletools.commons.helpers

import android.content.Context
import android.os.Environment
import com.simplemobiletools.commons.extensions.getSharedPrefs
import java.io.File

open class BaseConfig(val context: Context) {
    /**
     * Opened once per instance, and Context.baseConfig creates a new instance on each access.
     */
    val prefs = context.getSharedPrefs()

    companion object {
        private const val INTERNAL_STORAGE_PATH = "internal_storage_path"
        private const val SD_CARD_PATH = "sd_card_path"
        private const val TREE_URI = "tree_uri"
        private const val OTG_PATH = "otg_path"
        private const val OTG_TREE_URI = "otg_tree_uri"
        private const val OTG_PARTITION = "otg_partition"
        private const val KEEP_LAST_MODIFIED = "keep_last_modified"
        private const val SORT_ORDER = "sort_order"
        private const val SORT_FOLDER_PREFIX = "sort_folder_"
    }

    /**
     * Defaults to the primary external storage root without a trailing slash, so prefix checks and
     * joined paths line up.
     */
    var internalStoragePath: String
        get() = prefs.getString(INTERNAL_STORAGE_PATH, getDefaultInternalPath())!!
        set(internalStoragePath) = prefs.edit().putString(INTERNAL_STORAGE_PATH, internalStoragePath).apply()

    // the root of a removable card, found from the app's external files folders
    var sdCardPath: String
        get() = prefs.getString(SD_CARD_PATH, getDefaultSdCardPath())!!
        set(sdCardPath) = prefs.edit().putString(SD_CARD_PATH, sdCardPath).apply()

    /**
     * Document-tree URI for the SD card, compared as a string with the persisted permissions.
     */
    var treeUri: String
        get() = prefs.getString(TREE_URI, "")!!
        set(uri) = prefs.edit().putString(TREE_URI, uri).apply()

    var otgPath: String
        get() = prefs.getString(OTG_PATH, "")!!
        set(otgPath) = prefs.edit().putString(OTG_PATH, otgPath).apply()

    var otgTreeUri: String
        get() = prefs.getString(OTG_TREE_URI, "")!!
        set(otgTreeUri) = prefs.edit().putString(OTG_TREE_URI, otgTreeUri).apply()

    var otgPartition: String
        get() = prefs.getString(OTG_PARTITION, "")!!
        set(otgPartition) = prefs.edit().putString(OTG_PARTITION, otgPartition).apply()

    var keepLastModified: Boolean
        get() = prefs.getBoolean(KEEP_LAST_MODIFIED, true)
        set(keepLastModified) = prefs.edit().putBoolean(KEEP_LAST_MODIFIED, keepLastModified).apply()

    var sorting: Int
        get() = prefs.getInt(SORT_ORDER, SORT_BY_NAME)
        set(sorting) = prefs.edit().putInt(SORT_ORDER, sorting).apply()

    /**
     * The per-folder order is stored under the lowercase path, so folders whose names differ only
     * in case share one setting. Falls back to the global sorting.
     */
    fun getFolderSorting(path: String) = prefs.getInt(SORT_FOLDER_PREFIX + path.lowercase(), sorting)

    private fun getDefaultInternalPath() = Environment.getExternalStorageDirectory().absolutePath.trimEnd('/')

    /**
     * App-specific external folders contain "/Android/data"; cutting there gives each volume's
     * root. The first existing root other than internal is used, and no such root gives "".
     */
    private fun getDefaultSdCardPath(): String {
        val internal = getDefaultInternalPath()
        return context.getExternalFilesDirs(null).filterNotNull()
            .map { it.absolutePath.substringBefore("/Android/data") }
            .firstOrNull { it != internal && File(it).exists() } ?: ""
    }
}
