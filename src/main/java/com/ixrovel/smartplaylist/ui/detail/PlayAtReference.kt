package com.ixrovel.smartplaylist.ui.detail

/** Forwarding lambda for the adapter's play-from-position callback. */
internal class PlayAtReference(private val fragment: PlaylistDetailFragment)
    : (Int) -> Unit {
    override fun invoke(position: Int) {
        // There is no bounds check here; the position is passed on as given.
        PlaylistDetailFragment.playFromPositionOf(fragment, position)
    }
}
