package com.ixrovel.music.statussaver

import com.velvodor.fenster.model.StatusMediaType

/**
 * Collects the current video and photo statuses, sorted newest first by created time,
 * together with the stored seen-up-to value.
 */
internal fun StatusSaverScreenNew.loadRecentStatuses(): Pair<ArrayList<StatusMediaType>, Long> {
    val mediaList = ArrayList<StatusMediaType>()
    // Null video entries are skipped; photo entries are added as they come.
    videoFiles?.forEach { it?.let(mediaList::add) }
    photoFiles?.forEach { mediaList.add(it) }
    // Sorting is skipped for zero or one item; descending order puts newest first.
    if (mediaList.size > 1) mediaList.sortByDescending { getCreatedTime(it) }
    return Pair(mediaList, getRecentLastSeen())
}
