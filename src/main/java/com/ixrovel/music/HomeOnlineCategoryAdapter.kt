/*
 * Shows YouTube Data API Video objects as rows with a title, a view count and a medium thumbnail,
 * and opens a tapped video by its id through ThemeUtils. When a new list is passed to
 * ListAdapter.submitList, DIFF decides which rows changed.
 */
package com.ixrovel.music

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.api.services.youtube.model.Video
import com.ixrovel.music.videoplayer.databinding.YtubetVideoItemBinding
import com.ixrovel.themelibrary.ThemeUtils

/**
 * The videos of one category row on the online home page. A tapped video opens in the YouTube
 * player.
 */
class HomeOnlineCategoryAdapter : ListAdapter<Video, HomeOnlineCategoryAdapter.Holder>(DIFF) {

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<Video>() {
            // Rows match by video id, so two videos that both have a null id also count as the
            // same item.
            override fun areItemsTheSame(oldItem: Video, newItem: Video) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Video, newItem: Video) = oldItem == newItem
        }
    }

    class Holder(val binding: YtubetVideoItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(YtubetVideoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val video = getItem(position)
        val binding = holder.binding
        binding.title.text = video.snippet?.title
        /**
         * The count is printed as its raw number, so 1500 views shows "1500". Missing statistics
         * leave the text empty.
         */
        binding.viewsLayout.viewCountText.text = video.statistics?.viewCount?.toString() ?: ""
        /**
         * These views are hidden on every bind, so a recycled holder never shows them.
         */
        binding.duration.visibility = View.GONE
        binding.menu.visibility = View.GONE
        binding.favIcon.visibility = View.GONE
        binding.share.visibility = View.GONE
        Glide.with(binding.thumbnailImageView).load(video.snippet?.thumbnails?.medium?.url).into(binding.thumbnailImageView)
        binding.root.setOnClickListener {
            // If the view's context is not an Activity, such as a wrapping context, the tap does
            // nothing.
            val activity = it.context as? Activity ?: return@setOnClickListener
            ThemeUtils.openYoutubeVideo(activity, video.id)
        }
    }
}
