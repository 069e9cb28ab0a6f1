/*
 * Copies the non-null player videos, sorts them by created time if the activity is alive, and
 * stores them on the screen and view model before calling markVideosSaved.
 */
package com.ixrovel.music.statussaver

import com.ixrovel.themelibrary.ThemeUtils
import com.velvodor.fenster.model.VideoFileInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun StatusSaverScreenNew.processPlayerFiles(files: List<VideoFileInfo?>?) {
    val old = ArrayList<VideoFileInfo?>(files?.filterNotNull() ?: emptyList())
    if (old.isNotEmpty()) {
        if (ThemeUtils.isActivityAlive(this)) {
            sortByCreatedTime(old)
        }
        videoFiles = old
        // Video and backup lists each get their own ArrayList copy of old.
        viewModel?.setVideoList(ArrayList(old))
        viewModel?.setBackupList(ArrayList(old))
        markVideosSaved()
    }
    // Runs even for empty input, so the load count still advances.
    withContext(Dispatchers.Main) {
        updateLoadCount()
    }
}
