/*
 * Opens the theme and language screens and shows plain detail dialogs for a video file or a video
 * folder. Each entry point first checks ThemeUtils.isActivityAlive. The detail methods collect
 * non-null text lines and pass them to showDetails, which joins them with line breaks under the
 * item's name.
 */
package com.ixrovel.music.dialog

import android.app.Activity
import android.content.Intent
import android.text.format.Formatter
import androidx.appcompat.app.AlertDialog
import com.ixrovel.music.hamburger.LanguageSettingActivity
import com.ixrovel.music.newtheme.NewThemeActivity
import com.ixrovel.themelibrary.ThemeUtils
import com.velvodor.fenster.model.VideoFileInfo
import com.velvodor.fenster.model.VideoFolderinfo

object DialogUtils {

    @JvmStatic
    fun showThemeDialog(activity: Activity?) {
        if (!ThemeUtils.isActivityAlive(activity)) return
        // The !! relies on the alive check above having rejected a null activity.
        activity!!.startActivity(Intent(activity, NewThemeActivity::class.java))
    }

    /**
     * openThemeChooser and showDialog below both open the same theme screen as showThemeDialog.
     */
    @JvmStatic
    fun openThemeChooser(activity: Activity?) = showThemeDialog(activity)

    @JvmStatic
    fun showLanguageDialog(activity: Activity?) {
        if (!ThemeUtils.isActivityAlive(activity)) return
        activity!!.startActivity(Intent(activity, LanguageSettingActivity::class.java))
    }

    @JvmStatic
    fun openLanguageSettings(activity: Activity?) = showLanguageDialog(activity)

    @JvmStatic
    fun showDialog(activity: Activity?) = showThemeDialog(activity)

    @JvmStatic
    fun showVideoDetails(activity: Activity?, info: VideoFileInfo?) {
        if (info == null) return
        // listOfNotNull drops missing values. An empty duration or resolution is first turned into
        // null, so it leaves no blank line.
        val lines = listOfNotNull(
            info.file_path,
            info.getStringSizeLengthFile(),
            info.getFile_duration_inDetail().takeIf { it.isNotEmpty() },
            info.resolution.takeIf { !it.isNullOrEmpty() },
            info.getCreatedDateFormat()
        )
        showDetails(activity, info.file_name, lines)
    }

    @JvmStatic
    fun showFolderDetails(activity: Activity?, info: VideoFolderinfo?) {
        if (info == null) return
        val lines = listOfNotNull(
            info.folderPath,
            info.fileCount,
            Formatter.formatFileSize(activity, info.fileSize),
            info.getCreatedDateFormat()
        )
        showDetails(activity, info.folderName, lines)
    }

    private fun showDetails(activity: Activity?, title: String?, lines: List<String>) {
        // The alive check runs here, after the lines are built, because both detail methods only
        // return early on a null info.
        if (!ThemeUtils.isActivityAlive(activity)) return
        AlertDialog.Builder(activity!!)
            .setTitle(title)
            .setMessage(lines.joinToString("\n"))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
