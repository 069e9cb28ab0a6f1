package com.ixrovel.music.ytube

import com.ixrovel.music.GenresPlaylistDetailsDataClass
import com.ixrovel.themelibrary.GenresDataClass
import com.ixrovel.themelibrary.RemotConfigUtils

/**
 * The genres of the online page from remote config, or from the bundled list when none is set;
 * null when neither parses.
 */
@Suppress("UNCHECKED_CAST")
internal fun fetchGenresData(fragment: GenresFragment): ArrayList<GenresDataClass>? =
    RemotConfigUtils.getGenresPlaylistData(fragment.context, fragment.activity)
        ?.let { ArrayList(it as List<GenresDataClass>) }

/**
 * Starts fetching the playlists of the genres; the results arrive through
 * FetchPlaylistVM.playListDataThumbnail.
 */
internal fun applyGenresToView(fragment: GenresFragment, genres: List<GenresPlaylistDetailsDataClass>) {
    val context = fragment.context ?: return
    fragment.viewModel.fetchPlaylistDataWithoutDataBaseAndOnlyThumbnail(genres, context)
}
