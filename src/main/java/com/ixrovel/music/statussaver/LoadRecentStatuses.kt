package com.ixrovel.music.statussaver

import com.velvodor.fenster.model.StatusMediaType

/**
 * Collects the current video and photo statuses, sorted newest first by created time,
 * together with the stored seen-up-to value.
 */
internal fun StatusSaverScreenNew.loadRecentStatuses(): Pair<ArrayList<StatusMediaType>, Long> {
    val mediaList = ArrayList<StatusMediaType>()
    // Null video entries are skipped; photo entries are added as they come.
    StatusSaverScreenNew.getVideoFiles(this)?.forEach { it?.let(mediaList::add) }
    StatusSaverScreenNew.getPhotoFiles(this)?.forEach { mediaList.add(it) }
    // Sorting is skipped for zero or one item; descending order puts newest first.
    if (mediaList.size > 1) mediaList.sortByDescending { StatusSaverScreenNew.callGetCreatedTime(this, it) }
    return Pair(mediaList, StatusSaverScreenNew.callGetRecentLastSeen(this))
}
