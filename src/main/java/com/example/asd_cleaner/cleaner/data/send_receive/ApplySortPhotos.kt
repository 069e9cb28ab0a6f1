/*
 * Copies the sorted photo order into items and shows it.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem

fun applySortPhotos(
    items: ArrayList<MediaItem.Image>,
    sorted: List<MediaItem.Image>,
    fragment: SendReceiveFragment
) {
    // Clearing first stops old entries from being duplicated.
    items.clear()
    items.addAll(sorted)
    fragment.itemAdapter?.setPhotoItems(items)
}
