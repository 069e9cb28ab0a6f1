/*
 * Callback for a tapped playlist: its id plus optional header title and image.
 */
package com.ixrovel.music.ytube.homepage.topplaylist

interface YoutubePlaylistListener {
    fun onClickListener(playlistId: String, headerTitle: String?, imageUrl: String?)
}
