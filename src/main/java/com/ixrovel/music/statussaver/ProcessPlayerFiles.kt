package com.ixrovel.music.statussaver

import com.ixrovel.themelibrary.ThemeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun StatusSaverScreenNew.processPlayerFiles(files: List<Any?>?) {
    // Nulls are dropped; a null list counts as empty.
    val old = ArrayList<Any>(files?.filterNotNull() ?: emptyList())
    if (old.isNotEmpty()) {
        if (ThemeUtils.isActivityAlive(this)) {
            callSortByCreated(old)
        }
        videoFiles = old
        viewModel?.updateVideoList(ArrayList(old))
        viewModel?.updateStatusList(ArrayList(old))
        callMarkVideosSaved()
    }
    // Runs even for empty input, so the load count still advances.
    withContext(Dispatchers.Main) {
        updateLoadCount()
    }
}
