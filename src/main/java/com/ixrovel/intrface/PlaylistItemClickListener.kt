/*
 * Reports a click on a playlist entry with its name and item type.
 */
package com.ixrovel.intrface

interface PlaylistItemClickListener {
    fun onPlaylistItemClick(playlistName: String?, itemType: Int)
}
