/*
 * Callback through which LoadPlaylistData returns its fetched playlists on the main thread.
 */
package com.ixrovel.asynctask

import com.ixrovel.music.playlist.Playlist

interface IPlaylistFtechListener {
    fun onPlaylistsFetched(playlistArrayList: ArrayList<Playlist>)
}
