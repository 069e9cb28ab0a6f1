/*
 * Copies the sorted GIF order into items and shows it.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem

fun applySortGifs(
    items: ArrayList<MediaItem.Gif>,
    sorted: List<MediaItem.Gif>,
    fragment: SendReceiveFragment
) {
    // Clearing first stops old entries from being duplicated.
    items.clear()
    items.addAll(sorted)
    fragment.itemAdapter?.setGifItems(items)
}
