/*
 * Records a tapped video locally and may then open it. With the holder's video id, it fills a row
 * from the holder's fields, inserts it if the id is new or else only refreshes its played time,
 * then passes a remote-config flag to playVideoIfEnabled on the main thread.
 */
package com.ixrovel.music.ytube.homepage.topplaylist

import com.ixrovel.music.ytube.homepage.database.YTVideoDbModel
import com.ixrovel.music.ytube.homepage.database.YouTubeDatabase
import com.ixrovel.themelibrary.RemotConfigUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun saveVideoToDatabase(
    adapter: PlaylistVideosAdapter, holder: PlaylistVideosAdapter.ViewHolder
) {

    // A null info or id skips everything, including playback.
    holder.videoInfo?.id?.let { videoId ->

        val formateData = YTVideoDbModel()
        formateData.videoId = videoId
        formateData.videoTitle = holder.videoSnippet?.title
        formateData.videoChannelTitle = holder.videoSnippet?.channelTitle
        formateData.videoDuration = holder.durationText
        formateData.high_res_thumnail = holder.videoSnippet?.thumbnails?.high?.url
        formateData.videoViewCount = holder.views
        // One clock reading sets both times, so a new row starts with them equal.
        val currentTime = System.currentTimeMillis()
        formateData.timestamp = currentTime
        formateData.recentPlayed = currentTime
        formateData.publishedTime = holder.publishTime

        // A known id keeps its stored fields and only gets a new recently-played time; the insert
        // runs only for a new id.
        if (YouTubeDatabase.getDatabase(adapter.activity).ytVideoDaoInterface()
                .containsVideoId(videoId)
        ) {
            YouTubeDatabase.getDatabase(adapter.activity).ytVideoDaoInterface()
                .updateRecentlyPlayed(videoId, System.currentTimeMillis())
        } else {
            YouTubeDatabase.getDatabase(adapter.activity).ytVideoDaoInterface().insert(formateData)

        }
        val isEnabled = RemotConfigUtils.isEnabledUnconditionally(holder.binding.root.context)
        // Opening the player is UI work, so it runs on the main thread
        CoroutineScope(Dispatchers.Main).launch {
            playVideoIfEnabled(isEnabled, adapter, videoId)
        }
    }
}
