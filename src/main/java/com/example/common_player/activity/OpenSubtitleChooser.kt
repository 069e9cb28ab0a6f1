/*
 * Opens a subtitle file chooser over the current folder, but only while the activity is alive.
 * Picking a file loads it through renameAndAnnounce and stores the default-subtitle flag. It also
 * remembers the file for the current video, keyed by the hash of its path. Any throwable during
 * setup is caught and ignored.
 */
package com.example.common_player.activity

import com.example.base.utils.setBooleanPref
import com.example.base.utils.setStringPref
import com.velvodor.fenster.ShowSubtitlebottomsheetListener
import com.velvodor.fenster.subtitle.FileChooser
import com.ixrovel.themelibrary.ThemeUtils

internal fun CommonPlayerMainActivity.openSubtitleChooser(
    path: String, allFiles: Boolean,
    fileTypes: List<String>
) {
    try {
        if (!ThemeUtils.isActivityAlive(this@openSubtitleChooser)) return


        // Dismisses any earlier chooser first, so only one sheet is ever held in fileChooser.
        fileChooser?.dismiss()
        fileChooser = FileChooser(
            this@openSubtitleChooser, path,
            allFiles, fileTypes,
            object : ShowSubtitlebottomsheetListener {
                override fun onShowSubtitleBottomSheet() {
                    showSubtitleSheet()
                }
            })

        fileChooser?.setBrowseAllFilesListener {
            hideSubtitleChooser()
        }

        fileChooser?.setFileSelectedListener { sourceFile ->
            sourceFile.let {
                val sourcePath = it.absolutePath
                renameAndAnnounce(sourcePath, true)
                setBooleanPref("DEFAULT_SUBTITLE", isDefaultForNextVideo)
                // The key is the decimal string of the path's hashCode, so a later lookup must
                // hash the same file_path.
                val videoTitle = playlist[currentPlaylistIndex].file_path.hashCode().toString()
                setStringPref(videoTitle, sourcePath)
            }
        }
        fileChooser?.show()
    } catch (e: Throwable) {
    }
}
