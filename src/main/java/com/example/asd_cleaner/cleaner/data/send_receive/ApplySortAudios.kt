/*
 * Copies the sorted audio order into items and shows it.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem

fun applySortAudios(
    items: ArrayList<MediaItem.Audio>,
    sorted: List<MediaItem.Audio>,
    fragment: SendReceiveFragment
) {
    // Clearing first stops old entries from being duplicated.
    items.clear()
    items.addAll(sorted)
    fragment.itemAdapter?.setAudioItems(items)
}
