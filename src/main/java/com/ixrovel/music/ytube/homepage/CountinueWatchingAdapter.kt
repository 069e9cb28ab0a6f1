/*
 * Shows the continue-watching history as RecyclerView rows, each with a thumbnail, title, duration
 * and last-played label. The adapter holds the item list, and updateAndNoitfy replaces that list
 * wholesale and then redraws every row. Tapping a row, when remote config allows it, converts the
 * whole list into a PlaylistVideos and publishes it and the raw history to shared holders. It then
 * opens the tapped video and stamps its play time in the database.
 */
package com.ixrovel.music.ytube.homepage

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.ytube.HistoryDataHolder
import com.ixrovel.music.ytube.YtubeUtils
import com.ixrovel.music.ytube.homepage.database.YTVideoDbModel
import com.ixrovel.music.ytube.homepage.database.YouTubeDatabase
import com.ixrovel.music.ytube.homepage.topplaylist.VideoDataHolder
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The activity must be non-null by the time rows are bound, because thumbnail loading dereferences
 * it with a non-null assertion.
 */
class CountinueWatchingAdapter(
    var activity: Activity?,
    var items: ArrayList<YTVideoDbModel>?
) : RecyclerView.Adapter<CountinueWatchingAdapter.ViewHolder>(), CoroutineScope by MainScope() {

    override fun getItemCount(): Int {
        return if (items == null) 0 else items?.size ?: 0
    }

    /**
     * The argument is cast and then stored by reference, so it must be an ArrayList at runtime.
     * Every row is then rebound, because no finer change notification is sent.
     */
    fun updateAndNoitfy(items: List<YTVideoDbModel>){
        this.items = items as ArrayList<YTVideoDbModel>
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.you_tube_countinue_watching_home, parent, false)
        val viewHolder = ViewHolder(v)
        return viewHolder
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun bindItems(position: Int) {
            items?.let {history->
                if (position < history.size) {
                    val downloadedVideos = history[position]
                    this@ViewHolder.itemView.bindItems(
                        downloadedVideos.high_res_thumnail,
                        downloadedVideos.videoTitle,
                        downloadedVideos.videoDuration,
                        downloadedVideos.recentPlayed,
                        position
                    )
                }
            }

        }

        private fun View.bindItems(
            videoThumbnail: String?,
            videoTitle: String?,
            videoDuration: String?,
            recentPlayed:Long,
            position: Int
        ) {
            this.apply {
                val thumbNail = findViewById<ImageView>(R.id.video_icon)
                val listThumbNail: RequestOptions = RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA).centerCrop()
                    .placeholder(R.drawable.player_place_holder)
                // Original image data is cached on disk, and the placeholder covers the image view
                // while loading.
                Glide.with(this@CountinueWatchingAdapter.activity!!).load(videoThumbnail).apply(listThumbNail).into(thumbNail)
                findViewById<TextView>(R.id.video_title).text = videoTitle
                findViewById<TextView>(R.id.tv_duration).text = videoDuration
                val lastPlayedText = findViewById<TextView>(R.id.last_played_text)
                // A non-positive timestamp means the video was never played. The label is cleared
                // explicitly, because recycled rows would otherwise keep another video's text.
                if (recentPlayed > 0L){
                    val time = System.currentTimeMillis()
                    val dateName = if (DateUtils.isToday(recentPlayed)){
                        DateUtils.getRelativeTimeSpanString(recentPlayed, time, DateUtils.MINUTE_IN_MILLIS)
                    }else if(DateUtils.isToday(recentPlayed + 24L*60*60*1000)){
                        context.getString(com.ixrovel.themelibrary.R.string.label_Yesterday)
                    }else{
                        DateUtils.formatDateTime(
                            this.context,
                            recentPlayed,
                            DateUtils.FORMAT_ABBREV_MONTH or DateUtils.FORMAT_SHOW_DATE
                        )
                    }
                    lastPlayedText.setText(this.context.getString(com.ixrovel.themelibrary.R.string.last_played_time,dateName))
                }
                else {
                    lastPlayedText.setText("")
                }
                findViewById<TextView>(R.id.tv_hd).visibility = View.VISIBLE
                // The click uses the position captured at bind time and does nothing unless the
                // remote config check passes.
                this.setOnClickListener {
                    if(RemotConfigUtils.isUnrestricted(this.context)){
                        getDataFromList(position)
                    }
                }

            }
        }

        /**
         * Builds and publishes the playlist on a background dispatcher, so both holders are filled
         * before the video opens. It then switches to the main thread to open the video and record
         * the play.
         */
        private fun getDataFromList(position: Int) {
            val snapshot = items
            CoroutineScope(Dispatchers.Default).launch {
                val list = YtubeUtils.getVideoDataFromList(snapshot)
                VideoDataHolder.setData(list)
                HistoryDataHolder.setData(snapshot)
                withContext(Dispatchers.Main){
                    ThemeUtils.openYouTubeVideo(activity,
                        snapshot?.getOrNull(position)?.videoId)
                    updateDatabaseWhenPlayed(activity,snapshot?.getOrNull(position))
                }
            }

        }


    }

    /**
     * Sets both timestamp and recentPlayed on the in-memory item to the current time, but the DAO
     * call receives only the video id and recentPlayed. A null item does nothing. The list is not
     * notified, so the row's label changes only when the row is rebound.
     */
    fun updateDatabaseWhenPlayed(context: Context?, ytubeVideoItem: YTVideoDbModel?){
        ytubeVideoItem?.let {
            val currentTime = System.currentTimeMillis()
            ytubeVideoItem.timestamp = currentTime
            ytubeVideoItem.recentPlayed = currentTime
            YouTubeDatabase.getDatabase(context).ytVideoDaoInterface().updateRecentlyPlayed(
                ytubeVideoItem.videoId,
                ytubeVideoItem.recentPlayed
            )
        }
    }

}
