package com.ixrovel.smartplaylist.ui.detail

import com.ixrovel.smartplaylist.data.SmartPlaylistItemEntity

/** Forwarding lambda for the adapter's per-item "more" button. */
internal class OpenItemSheetReference(private val fragment: PlaylistDetailFragment)
    : (SmartPlaylistItemEntity) -> Unit {
    /**
     * Passes the tapped item itself, not its position, to the fragment's sheet.
     */
    override fun invoke(item: SmartPlaylistItemEntity) {
        PlaylistDetailFragment.showItemSheetOf(fragment, item)
    }
}
