/*
 * Copies the sorted document order into items and passes it to the adapter.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem

fun applySortDocuments(
    items: ArrayList<MediaItem.Document>,
    sorted: List<MediaItem.Document>,
    fragment: SendReceiveFragment
) {
    // Clearing first stops old entries from being duplicated.
    items.clear()
    items.addAll(sorted)
    fragment.itemAdapter?.setDocumentItems(items)
}
