/*
 * Refills the sticker list in place with the sorted order and gives it to the adapter; clearing
 * comes first, so sortedStickers must be a different list.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem

internal fun updateStickerItems(
    stickers: ArrayList<MediaItem.Sticker>,
    sortedStickers: List<MediaItem.Sticker>,
    fragment: SendReceiveFragment
) {
    stickers.clear()
    stickers.addAll(sortedStickers)
    val adapter = fragment.itemAdapter
    adapter?.setStickerItems(stickers)
}
