package com.ixrovel.music

import com.ixrovel.asynctask.IPlaylistFtechListener
import com.ixrovel.music.playlist.AddToPlaylistAdapter
import com.ixrovel.music.playlist.Playlist

class PlaylistBottomSheetFetchListener(private val list:ArrayList<Playlist>,private val playlist:Playlist,private val adapter:AddToPlaylistAdapter?): IPlaylistFtechListener {
    override fun onPlaylistsFetched(playlistArrayList: ArrayList<Playlist>) {
        // Rebuilds the shared list in place with playlist always first, followed by the fetched
        // ones.
        list.clear()
        list.add(playlist)

        list.addAll(playlistArrayList)
        adapter?.setPlaylists(ArrayList<Playlist?>(list))
    }

}
