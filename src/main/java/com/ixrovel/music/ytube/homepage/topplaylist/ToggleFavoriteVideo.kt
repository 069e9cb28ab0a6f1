/*
 * Toggles a video's favourite state, but only while the device is online. The flag in the
 * adapter's hashmapFavVideo is flipped and the heart icon is swapped on the main thread. A new
 * YTVideoDbModel carrying the new state then goes to favoriteVideoClickListener together with the
 * row position. When offline, no state changes and an offline sheet is shown instead.
 */
package com.ixrovel.music.ytube.homepage.topplaylist

import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.ytube.homepage.database.YTVideoDbModel
import com.ixrovel.music.ytube.homepage.playlistVideoDb.YTPlaylistVideoDbModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ralsalix.loremar.lmvideodownloader.BottomSheetUtility

suspend fun toggleFavoriteVideo(
    adapter: NewPlaylistVideosAdapter,
    videoInfo: YTPlaylistVideoDbModel,
    durationText: String,
    views: String,
    position: Int,
    holder: NewPlaylistVideosAdapter.ViewHolder
) {
    if (Connectivity.isConnected(adapter.activity)){
        val videoId = videoInfo.videoId
        val videoTitle = videoInfo.videoTitle
        val duration = durationText
        val thumbnailUrl = videoInfo.thumbnail
        val viewCounts = views
        val uploadDate = System.currentTimeMillis()

        val vDataModel = YTVideoDbModel()
        vDataModel.videoId = videoId
        vDataModel.videoTitle = videoTitle
        vDataModel.videoDuration = duration
        vDataModel.high_res_thumnail = thumbnailUrl
        vDataModel.videoViewCount = viewCounts
        vDataModel.timestamp = uploadDate

        // Flip the favourite state and update the icon on the main thread
        if (adapter.hashmapFavVideo.containsKey(videoInfo.videoId).and(adapter.hashmapFavVideo[videoId] == true)){
            adapter.hashmapFavVideo[videoInfo.videoId] = false
            // The icon change is posted to the main thread; the listener call below does not wait
            // for it.
            CoroutineScope(Dispatchers.Main).launch { updateFavoriteOnline(holder) }
        }else{
            // An absent key or a false value lands here, so the first tap on a video marks it
            // favourite.
            adapter.hashmapFavVideo[videoInfo.videoId] = true
            CoroutineScope(Dispatchers.Main).launch { holder.binding.favIcon.setImageResource(R.drawable.fav_icon_red) }
        }

        // Both branches have just set this entry, so the false fallback is not reached.
        vDataModel.isFavorite = adapter.hashmapFavVideo[videoId] ?: false
        // This is set on every toggle, whether the video was turned on or off.
        vDataModel.favTimeStamp = System.currentTimeMillis()

        adapter.favoriteVideoClickListener.updateFavItem(vDataModel, position)

    }else{
        CoroutineScope(Dispatchers.Main).launch { showNoInternetMessage(adapter) }
    }
}

private fun updateFavoriteOnline(holder: NewPlaylistVideosAdapter.ViewHolder) {
    holder.binding.favIcon.setImageResource(R.drawable.fav_icon_grey)
}

private fun showNoInternetMessage(adapter: NewPlaylistVideosAdapter) {
    BottomSheetUtility.showOfflineStatusSheet(adapter.activity)
}
