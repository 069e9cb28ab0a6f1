/*
 * Callbacks that deliver fetched YouTube videos with their query and signal that the search
 * finished.
 */
package com.ixrovel.music.ytubesearch.apisearch

import com.google.api.services.youtube.model.Video

interface OnSearchDataFetchedListener {

    fun onSearchFinished()

    fun onPlaylistListFetched(playlistListResponse: List<Video?>?, query: String?)


}
