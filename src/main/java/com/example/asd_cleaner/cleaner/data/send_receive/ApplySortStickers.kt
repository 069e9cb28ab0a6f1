/*
 * Swaps a sorted sticker list into the fragment's list in place and then refreshes its adapter so
 * the new order is shown.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem

suspend fun SendReceiveFragment.applySortStickers(sortedStickers: List<MediaItem.Sticker>?) {
    // Apply sorted results to sticker list
    sortedStickers?.let { sorted ->
        if (sorted.isNotEmpty()) {
            // A null or empty result skips this, so the current list stays shown.
            stickerList?.clear()
            stickerList?.addAll(sorted)
            itemAdapter?.notifyDataSetChanged()
        }
    }
}
