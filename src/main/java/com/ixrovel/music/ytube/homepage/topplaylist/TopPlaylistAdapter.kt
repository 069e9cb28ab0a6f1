/*
 * Shows playlists as RecyclerView rows, each with a title, a video-count label and a thumbnail,
 * and passes row clicks to a listener. The adapter holds a nullable list that updateAndNoitfy
 * replaces as a whole. onCreateViewHolder inflates a row binding, and onBindViewHolder passes the
 * position to the inner holder, which reads the adapter's list and listener directly. getDuration
 * separately parses ISO 8601 style duration strings into milliseconds.
 */
package com.ixrovel.music.ytube.homepage.topplaylist

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.music.videoplayer.databinding.YouTubePlaylistItemHomeBinding
import com.ixrovel.music.ytube.loadYtThumbnail
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.logThrowable
import com.ixrovel.themelibrary.setPoppinsRegularFont

class TopPlaylistAdapter(
    var activity: Activity?,
    var playlistResponse: ArrayList<PlaylistModel>?,
    var mYoutubePlaylistListener: YoutubePlaylistListener?
) : RecyclerView.Adapter<TopPlaylistAdapter.ViewHolder>() {


    /**
     * Turns a duration such as "PT1H2M3S" into milliseconds; any exception while parsing is logged
     * and 0 is returned.
     */
    fun getDuration(durationTime: String): Long {
        return try {
            // Drops the two leading characters, so "PT1H2M3S" becomes "1H2M3S".
            var timeDuration: String = durationTime.substring(2)

            // Units are checked from largest to smallest because each match removes its digits and
            // letter from the front of the string.
            val itemHourMinSec = arrayOf(
                arrayOf("H", 60 * 60),
                arrayOf("M", 60),
                arrayOf("S", 1)
            )

            var duration: Long = 0
            var i = 0
            while (i < itemHourMinSec.size) {
                val tag: String = itemHourMinSec[i][0] as String
                val quantifier: Int = itemHourMinSec[i][1] as Int

                // A missing unit is skipped, so "PT45S" gives 45000.
                val index = timeDuration.indexOf(tag)
                if (index != -1) {
                    val value = timeDuration.substring(0, index)
                    duration += value.toInt() * quantifier * 1000L
                    // For "1H2M3S", the hour step adds 3600000 and leaves "2M3S"; minutes then add
                    // 120000 and seconds 3000, for 3723000 in total.
                    timeDuration = timeDuration.substring(value.length + 1)
                }
                i++
            }
            duration
        } catch (e: Exception) {
            logThrowable(Throwable("get Duration issue", e))
            0
        }
    }

    override fun getItemCount(): Int {
        // A null list shows no rows.
        return playlistResponse?.size ?: 0
    }


    /**
     * Replaces the whole list and redraws every row; passing null empties the list.
     */
    fun updateAndNoitfy(item: ArrayList<PlaylistModel>?) {
        playlistResponse = item
        notifyDataSetChanged()

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            YouTubePlaylistItemHomeBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }




    companion object {
        private const val THUMB_WIDTH_DP = 130
        private const val THUMB_HEIGHT_DP = 102
    }

    inner class ViewHolder(private val binding: YouTubePlaylistItemHomeBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * These keep the last bound model's values so that the click listener, which runs later,
         * reads them when the row is tapped.
         */
        var headerTitle: String? = null
        var url: String? = null
        var playlistId: String? = null

        @SuppressLint("SetTextI18n")
        fun bindItems(position: Int) {
            // If the model at this position is null, the views and fields keep their previous
            // values.
            playlistResponse?.get(position)?.let { model ->
                url = model.thumbnail
                headerTitle = model.title
                playlistId = model.youtubePlaylistIds

                binding.playlistTitle.text = headerTitle
                binding.playlistTitle.setPoppinsRegularFont()

                // The count comes from PlaylistVideoCount, looked up by playlist id and title, and
                // is formatted into the theme library's string.
                binding.videoCountLabel.text = binding.root.context.getString(
                    R.string.count_plus_videos,
                    PlaylistVideoCount.of(playlistId, headerTitle)
                )

                binding.playlistImage.loadYtThumbnail(
                    url,
                    com.ixrovel.music.videoplayer.R.drawable.player_place_holder,
                    THUMB_WIDTH_DP,
                    THUMB_HEIGHT_DP
                )
            }

            // The click is reported only when a listener is set and a playlist id was bound; the
            // title and thumbnail may be null.
            binding.root.setOnClickListener {
                if (mYoutubePlaylistListener != null && playlistId != null) {
                    mYoutubePlaylistListener?.onClickListener(
                        playlistId!!, headerTitle, url
                    )
                }
            }
        }
    }

}
