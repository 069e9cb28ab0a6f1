package com.ixrovel.music

import com.ixrovel.music.ytube.homepage.topplaylist.PlaylistModel

/**
 * One genre of the online page: its name, id, the YouTube playlist ids it groups, its picture and
 * category, and the playlists fetched for it, which stay null until loaded.
 */
data class GenresPlaylistDetailsDataClass(
    val name: String?,
    val id: String?,
    val playlistIds: ArrayList<String>,
    val imageUrl: String?,
    val category: String?,
    var playlistModels: ArrayList<PlaylistModel>?
)
