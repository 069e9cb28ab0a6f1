package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem

fun applySortGifs(
    items: ArrayList<MediaItem>,
    sorted: List<MediaItem>,
    fragment: SendReceiveFragment
) {
    // Clearing first means the result has exactly the sorted entries, in that order.
    items.clear()
    items.addAll(sorted)
    fragment.getItemAdapter()?.setGifItems(items)
}
