/*
 * Records a played video in the local store. A YTVideoDbModel is built from the playlist entry and
 * the given duration and view strings. If the id is already stored, only its recent-play time is
 * updated; otherwise the model is inserted. Any Throwable is caught and dropped.
 */
package com.ixrovel.music.ytube.homepage.topplaylist

import com.ixrovel.music.ytube.homepage.database.YTVideoDbModel
import com.ixrovel.music.ytube.homepage.database.YouTubeDatabase
import com.ixrovel.music.ytube.homepage.playlistVideoDb.YTPlaylistVideoDbModel

suspend fun saveRecentlyPlayedVideo(
    videoInfo: YTPlaylistVideoDbModel,
    durationText: String,
    views: String,
    adapter: NewPlaylistVideosAdapter
) {
    try {
        val videoId = videoInfo.videoId
        val videoTitle = videoInfo.videoTitle
        val duration = durationText
        val thumbnailUrl = videoInfo.thumbnail
        val viewCounts = views
        // One clock reading fills both timestamp and recentPlayed, so a newly inserted row has the
        // two equal.
        val uploadDate = System.currentTimeMillis()
        var mediaItem: YTVideoDbModel
        mediaItem = YTVideoDbModel()
        mediaItem.videoId = videoId
        mediaItem.videoTitle = videoTitle
        mediaItem.videoDuration = duration
        mediaItem.high_res_thumnail = thumbnailUrl
        mediaItem.videoViewCount = viewCounts
        mediaItem.timestamp = uploadDate
        mediaItem.recentPlayed = uploadDate

        val data = YouTubeDatabase.getDatabase(adapter.activity).ytVideoDaoInterface().containsVideoId(videoInfo.videoId)

        if (data){
            // Only the id and a fresh time go in here, so mediaItem is unused on this path.
            YouTubeDatabase.getDatabase(adapter.activity).ytVideoDaoInterface().updateRecentlyPlayed(
                videoInfo.videoId,System.currentTimeMillis())

        }else{
            YouTubeDatabase.getDatabase(adapter.activity).ytVideoDaoInterface().insert(mediaItem)

        }


    } catch (e : Throwable) {
        // database errors are ignored
    }
}
