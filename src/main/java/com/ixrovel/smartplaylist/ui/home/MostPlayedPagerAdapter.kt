/*
 * Drives a fixed two-page list in which each page hosts its own vertical list of media entries
 * built with MostPlayedMediaAdapter. The pager holds both entry lists itself, and each page holder
 * picks one of them by its position when bound. setItems replaces both lists and rebinds every
 * page, and removeByFilePath filters both lists and then calls setItems. A tap on an entry passes
 * the whole list of the tapped page plus the tapped index to the video or music callback.
 */
package com.ixrovel.smartplaylist.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.smartplaylist.R
import com.ixrovel.smartplaylist.data.SmartPlaylistItemEntity

/** Two pages: videos at position 0, music at position 1. */
class MostPlayedPagerAdapter(
    private val onPlayMusic: (List<SmartPlaylistItemEntity>, Int) -> Unit,
    private val onPlayVideo: (List<SmartPlaylistItemEntity>, Int) -> Unit,
    private val onOverflow: (SmartPlaylistItemEntity) -> Unit,
) : RecyclerView.Adapter<MostPlayedPagerAdapter.PageViewHolder>() {

    private var videos: List<SmartPlaylistItemEntity> = emptyList()
    private var music: List<SmartPlaylistItemEntity> = emptyList()

    /**
     * Both lists are replaced together, and notifyDataSetChanged makes both pages rebind, because
     * the page count never changes.
     */
    fun setItems(videoList: List<SmartPlaylistItemEntity>, musicList: List<SmartPlaylistItemEntity>) {
        videos = videoList
        music = musicList
        notifyDataSetChanged()
    }

    /**
     * The count stays at two even when both lists are empty; an empty page shows its empty state
     * instead of disappearing.
     */
    override fun getItemCount(): Int = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.sp_page_most_played, parent, false)
        return PageViewHolder(view)
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class PageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val list: RecyclerView = view.findViewById(R.id.spMostPlayedPageList)
        private val emptyContainer: View = view.findViewById(R.id.spMostPlayedEmptyContainer)
        private val emptyText: TextView = view.findViewById(R.id.spMostPlayedPageEmpty)
        /**
         * The page is read from bindingAdapterPosition at click time, not at creation, because a
         * recycled holder can be rebound to the other page. NO_POSITION (-1) matches neither
         * branch, so the tap is dropped.
         */
        private val adapter = MostPlayedMediaAdapter(
            { pos ->
                if (bindingAdapterPosition == 0) onPlayVideo(videos, pos)
                else if (bindingAdapterPosition == 1) onPlayMusic(music, pos)
            },
            onOverflow,
        )

        init {
            list.layoutManager = LinearLayoutManager(itemView.context)
            list.setHasFixedSize(true)
            list.adapter = adapter
        }

        fun bind(position: Int) {
            // Position 0 selects videos; any other position selects music.
            val items = if (position == 0) videos else music
            val emptyRes = if (position == 0) R.string.sp_no_videos_played else R.string.sp_no_music_played
            adapter.submitList(items)
            // The empty message is set on every bind because a reused holder may have last shown
            // the other page.
            emptyText.setText(emptyRes)
            if (items.isEmpty()) {
                emptyContainer.visibility = View.VISIBLE
                list.visibility = View.GONE
            } else {
                emptyContainer.visibility = View.GONE
                list.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Every entry with a matching path is dropped from both lists, so a path present in both
     * disappears from both pages.
     */
    fun removeByFilePath(filePath: String) {
        val newVideos = videos.filter { it.filePath != filePath }
        val newMusic = music.filter { it.filePath != filePath }
        setItems(newVideos, newMusic)
    }
}
