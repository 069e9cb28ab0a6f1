package com.ixrovel.smartplaylist.ui.detail

import com.ixrovel.smartplaylist.data.SmartPlaylistItemEntity

/**
 * Forwards a reorder result back to the fragment's view model.
 */
internal class SaveOrderReference(private val viewModel: PlaylistDetailViewModel) : (List<SmartPlaylistItemEntity>) -> Unit {
    /**
     * Bound to the view model rather than the fragment; the items arrive in their new order.
     */
    override fun invoke(items: List<SmartPlaylistItemEntity>) {
        viewModel.saveOrder(items)
    }
}
