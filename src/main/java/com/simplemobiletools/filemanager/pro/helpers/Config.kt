/*
 * Reads and writes the file manager's settings through SharedPreferences, using the keys from the
 * constants file. Each setter writes with apply, so a later getter sees the new value. The home
 * folder getter repairs a missing or invalid folder by itself. The column count keeps a separate
 * value for portrait and landscape.
 */
package com.simplemobiletools.filemanager.pro.helpers

import android.content.Context
import android.content.res.Configuration
import com.simplemobiletools.commons.helpers.BaseConfig
import java.io.File

class Config(context: Context) : BaseConfig(context) {
    /**
     * A read can trigger a write, since the fallback path is saved through the setter.
     */
    var homeFolder: String
        get() {
            // When the stored folder is empty or is not a directory, this falls back to
            // internalStoragePath and stores that value, so later reads use it.
            var folder = prefs.getString(HOME_FOLDER, "")!!
            if (folder.isEmpty() || !File(folder).isDirectory) {
                folder = internalStoragePath
                homeFolder = folder
            }
            return folder
        }
        set(homeFolder) = prefs.edit().putString(HOME_FOLDER, homeFolder).apply()

    var isRootAccessEnabled: Boolean
        get() = prefs.getBoolean(ENABLE_ROOT_ACCESS, false)
        set(enableRootAccess) = prefs.edit().putBoolean(ENABLE_ROOT_ACCESS, enableRootAccess).apply()

    // Evaluated once when the config is created
    var shouldShowHidden: Boolean = showHidden || isTemporarilyShowHidden
        /**
         * True if either showHidden or isTemporarilyShowHidden was true at creation; only Config
         * can change it.
         */
        private set

    var isRootAvailable: Boolean
        get() = prefs.getBoolean(IS_ROOT_AVAILABLE, false)
        set(isRootAvailable) = prefs.edit().putBoolean(IS_ROOT_AVAILABLE, isRootAvailable).apply()

    var showHidden: Boolean
        get() = prefs.getBoolean(SHOW_HIDDEN, false)
        set(show) = prefs.edit().putBoolean(SHOW_HIDDEN, show).apply()

    var isTemporarilyShowHidden: Boolean
        get() = prefs.getBoolean(TEMPORARILY_SHOW_HIDDEN, false)
        set(temporarilyShowHidden) = prefs.edit().putBoolean(TEMPORARILY_SHOW_HIDDEN, temporarilyShowHidden).apply()

    var viewType: Int
        get() = prefs.getInt(VIEW_TYPE_FILES, 2)
        set(viewTypeFiles) = prefs.edit().putInt(VIEW_TYPE_FILES, viewTypeFiles).apply()

    /**
     * Key and default both follow the current orientation: portrait uses "file_column_cnt" with
     * default 3, landscape uses "file_landscape_column_cnt" with default 5. Each orientation
     * therefore keeps its own saved count.
     */
    var fileColumnCnt: Int
        get() = prefs.getInt(fileColumnCntKey, defaultFileColumnCnt)
        set(fileColumnCnt) = prefs.edit().putInt(fileColumnCntKey, fileColumnCnt).apply()

    private val defaultFileColumnCnt: Int
        get() {
            val portraitColumnCnt: Int = if(context.resources.configuration.orientation== Configuration.ORIENTATION_PORTRAIT) 3 else 5
            return portraitColumnCnt
        }
    private val fileColumnCntKey: String
        get() {
            return if(context.resources.configuration.orientation== Configuration.ORIENTATION_PORTRAIT) "file_column_cnt" else "file_landscape_column_cnt"
        }
    companion object {
        /**
         * Builds a fresh Config on each call; nothing is cached.
         */
        fun create(context: Context): Config = Config(context)

    }
}
