package com.ixrovel.smartplaylist

import androidx.fragment.app.Fragment

/** Callbacks into the host activity. */
interface SmartPlaylistHost {
    fun openPlaylists()

    fun setPlaylistVisible(visible: Boolean)

    fun closePlaylists()

    fun refreshPlaylists()

    /**
     * Hands the fragment to the host, which shows it under the given tag.
     */
    fun showFragment(fragment: Fragment, tag: String)

    /** Shows or hides the host's banner for the screen now on top; hosts without one ignore it. */
    fun updateBanner() {}
}
