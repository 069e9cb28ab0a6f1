package com.ixrovel.smartplaylist.ui.detail

/** Forwarding lambda for the adapter's selection-changed callback. */
internal class RefreshSelectionReference(private val fragment: PlaylistDetailFragment) : () -> Unit {
    /**
     * Carries no selection data; it only tells the fragment that the selection changed.
     */
    override fun invoke() {
        PlaylistDetailFragment.refreshSelectionMode(fragment)
    }
}
