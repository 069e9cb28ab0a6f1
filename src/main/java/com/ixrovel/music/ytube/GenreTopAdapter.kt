/*
 * Shows PlaylistModel items as cards with a title, a video-count label and a thumbnail.
 * ListAdapter diffs each submitted list, so only changed cards are rebound. Each ViewHolder binds
 * one model and sets a click handler. When ThemeUtils.isGameThemeEnabled() is true, a click opens
 * ViewAllActivity with the playlist's ids, title and thumbnail as extras. Otherwise it shows
 * ThemeUtils' offline bottom sheet. The activity passed in both starts the screen and hosts that
 * sheet.
 */
package com.ixrovel.music.ytube

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.music.videoplayer.databinding.YouTubePlaylistItemHomeBinding
import com.ixrovel.music.ytube.homepage.ViewAllActivity
import com.ixrovel.music.ytube.homepage.topplaylist.PlaylistModel
import com.ixrovel.music.ytube.homepage.topplaylist.PlaylistVideoCount
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils

/**
 * The playlists of one genre in a top row of the genres page; a tap opens the playlist's videos.
 */
class GenreTopAdapter(private val activity: FragmentActivity) :
    ListAdapter<PlaylistModel, GenreTopAdapter.ViewHolder>(DIFF) {

    companion object {
        /**
         * This dp size is passed with every thumbnail load in bind.
         */
        private const val THUMB_WIDTH_DP = 130
        private const val THUMB_HEIGHT_DP = 102

        private val DIFF = object : DiffUtil.ItemCallback<PlaylistModel>() {
            // Rows are matched by their playlist ids, so a new title for the same ids shows as a
            // change rather than as a removal and an insertion.
            override fun areItemsTheSame(oldItem: PlaylistModel, newItem: PlaylistModel) =
                oldItem.youtubePlaylistIds == newItem.youtubePlaylistIds

            // Only these three fields are compared; a model that differs only in other fields is
            // not rebound.
            override fun areContentsTheSame(oldItem: PlaylistModel, newItem: PlaylistModel) =
                oldItem.title == newItem.title && oldItem.thumbnail == newItem.thumbnail &&
                    oldItem.videoCount == newItem.videoCount
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(YouTubePlaylistItemHomeBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(getItem(position))

    inner class ViewHolder(private val binding: YouTubePlaylistItemHomeBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(model: PlaylistModel) {
            binding.playlistTitle.text = model.title
            binding.videoCountLabel.text = binding.root.context.getString(
                R.string.count_plus_videos, PlaylistVideoCount.of(model.youtubePlaylistIds, model.title)
            )
            binding.playlistImage.loadYtThumbnail(
                model.thumbnail, com.ixrovel.music.videoplayer.R.drawable.player_place_holder,
                THUMB_WIDTH_DP, THUMB_HEIGHT_DP
            )
            // The listener is reset on every bind, so a recycled view always opens the model it
            // currently shows.
            binding.root.setOnClickListener {
                if (ThemeUtils.isGameThemeEnabled()) {
                    activity.startActivity(Intent(activity, ViewAllActivity::class.java).apply {
                        // ViewAllActivity reads these string keys, so they must match what it
                        // expects.
                        putExtra("FRAGMENT", "PLAYLIST_VIDEO")
                        putExtra("TITLE", model.title)
                        putExtra("S_PLAYLIST", model.youtubePlaylistIds)
                        putExtra("HEADER_IMAGE", model.thumbnail)
                    })
                } else {
                    ThemeUtils.showOfflineBottomSheet(activity)
                }
            }
        }
    }
}
