/*
 * When the flag is set, puts the adapter's video list in VideoDataHolder first, then opens the
 * given video through ThemeUtils.
 */
package com.ixrovel.music.ytube.homepage.topplaylist

import com.ixrovel.themelibrary.ThemeUtils

internal fun playVideoIfEnabled(isEnabled: Boolean, adapter: PlaylistVideosAdapter, videoId: String) {
    if (isEnabled) {
        val playlistData = PlaylistVideos(null)
        playlistData.videoArrayList = adapter.mPlaylistVideos
        VideoDataHolder.setData(playlistData)
        ThemeUtils.openYoutubeVideo(adapter.activity, videoId)
    }
}
