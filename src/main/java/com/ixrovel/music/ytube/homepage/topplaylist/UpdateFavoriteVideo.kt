/*
 * Handles a favorite toggle for one list row. Online, it builds a row from the holder's fields and
 * the state in isFav, and passes it with the holder's position to the adapter's favorite listener
 * if one is set. Offline, it shows the offline sheet on the main thread instead.
 */
package com.ixrovel.music.ytube.homepage.topplaylist

import com.ixrovel.music.ytube.homepage.database.YTVideoDbModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun updateFavoriteVideo(
    adapter: PlaylistVideosAdapter,
    holder: PlaylistVideosAdapter.ViewHolder,
    videoId: String,
    isFav: Ref.BooleanRef
) {
    // Offline, no row is built and the listener is never called.
    if (Connectivity.isConnected(adapter.activity)) {
        val videoChannelTitle = holder.videoSnippet?.channelTitle
        val videoTitle = holder.videoSnippet?.title
        val thumbnailUrl = holder.videoSnippet?.thumbnails?.high?.url
        val timestamp = System.currentTimeMillis()

        val formateData = YTVideoDbModel()
        formateData.videoId = videoId
        formateData.videoTitle = videoTitle
        formateData.videoChannelTitle = videoChannelTitle
        formateData.videoDuration = holder.durationText
        formateData.high_res_thumnail = thumbnailUrl
        formateData.videoViewCount = holder.views
        formateData.timestamp = timestamp
        formateData.publishedTime = holder.publishTime
        // isFav is read once here, so the caller must set the new state before calling.
        formateData.isFavorite = isFav.element
        formateData.favTimeStamp = System.currentTimeMillis()
        adapter.favoriteVideoClickListener?.updateFavItem(formateData, holder.position)
    } else {
        // The sheet is UI, so it is shown on the main thread
        CoroutineScope(Dispatchers.Main).launch {
            showOfflineStatusSheet(adapter)
        }
    }
}
