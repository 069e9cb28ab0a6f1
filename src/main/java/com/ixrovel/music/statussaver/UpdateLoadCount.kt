package com.ixrovel.music.statussaver

internal suspend fun StatusSaverScreenNew.updateLoadCount() {
    // Equality, not >=, so later loads never bind again.
    loadCount++
    // Bind the recent statuses once the second load has finished.
    if (loadCount == 2) {
        bindRecentStatuses()
    }
}
