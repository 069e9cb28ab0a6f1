package com.ixrovel.smartplaylist.ui.detail

import com.ixrovel.smartplaylist.data.SmartPlaylistRepository

/**
 * Persist [localPath] as the new cover path on the open playlist.
 *
 */
internal fun PlaylistDetailFragment.saveCover(localPath: String) {
    // requireContext throws if the fragment is detached, so call this only while it is attached.
    SmartPlaylistRepository.getInstance(requireContext()).updateCover(readPlaylistId(), localPath)
}
