package com.ixrovel.music.ytubesearch.apisearch

interface OnSearchDataFetchedListener {

    fun onSearchFinished()

    /**
     * Gets the fetched list and the query string; either may be null.
     */
    fun onPlaylistListFetched(playlistListResponse: List<Any?>?, query: String?)


}
