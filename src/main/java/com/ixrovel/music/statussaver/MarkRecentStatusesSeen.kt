package com.ixrovel.music.statussaver

import com.velvodor.fenster.model.StatusMediaType
import com.ixrovel.themelibrary.statussaver.StatusSettingsStore

/**
 * When seenUpTo is Long.MAX_VALUE, updates the last-seen value from the list; a
 * non-empty list also sets the one-time flag.
 */
internal fun StatusSaverScreenNew.markRecentStatusesSeen(seenUpTo: Long, mediaList: ArrayList<StatusMediaType>) {
    // Only Long.MAX_VALUE triggers the update; any other stored value is left unchanged.
    if (seenUpTo == Long.MAX_VALUE) onRecentStatusesChanged(mediaList)
    // An empty list leaves the one-time flag unset.
    if (mediaList.isNotEmpty()) StatusSettingsStore.putLong(this, "status_scr_one_time", 1L)
}
