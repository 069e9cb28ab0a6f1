/*
 * Copies the sorted video order into items and shows it.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem

fun applySortVideos(
    items: ArrayList<MediaItem.Video>,
    sorted: List<MediaItem.Video>,
    fragment: SendReceiveFragment
) {
    // Clearing first stops old entries from being duplicated.
    items.clear()
    items.addAll(sorted)
    fragment.itemAdapter?.setVideoItems(items)
}
