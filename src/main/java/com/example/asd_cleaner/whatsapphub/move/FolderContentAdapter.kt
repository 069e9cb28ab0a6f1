/*
 * Grid adapter for a folder's files, where each cell shows a Glide thumbnail, a play badge for
 * videos and, when enabled, the file name. A tap dispatches on the item's MIME category. Images
 * open a photo viewer over every image in the current list, and videos open a player over every
 * video. Audio and all other files go to chooser helpers. setItems replaces the whole list, and
 * viewers start at the tapped item's index within its filtered category, not at its adapter
 * position.
 */
package com.example.asd_cleaner.whatsapphub.move

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.asd_cleaner.cleaner.openAudioWithChooser
import com.example.asd_cleaner.cleaner.openVideoPlayer
import com.example.asd_cleaner.cleaner.openFileWithChooser
import com.example.asd_cleaner.cleaner.openPhotoViewer
import com.example.asd_cleaner.databinding.ItemFolderContentBinding
import com.velvodor.fenster.model.BaseFile
import com.velvodor.fenster.model.VideoFileInfo
import com.ixrovel.themelibrary.R

class FolderContentAdapter(
    private val showNames: Boolean
) : RecyclerView.Adapter<FolderContentAdapter.ItemViewHolder>() {

    /**
     * Backs both the grid and the lists handed to the viewers, so the viewers always see exactly
     * what the grid shows.
     */
    private val items = ArrayList<FolderItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = ItemFolderContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    fun setItems(newItems: List<FolderItem>) {
        items.clear()
        items.addAll(newItems)
        // There is no diffing, so every cell is rebound after a replace.
        notifyDataSetChanged()
    }

    /**
     * Inner so it can read items and showNames from the adapter.
     */
    inner class ItemViewHolder(
        private val binding: ItemFolderContentBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: FolderItem) {
            binding.playIcon.visibility = if (item.isVideo) View.VISIBLE else View.GONE
            binding.itemName.visibility = if (showNames) View.VISIBLE else View.GONE
            // When names are hidden the text is left as it was, but the view is GONE, so a stale
            // name from a recycled cell is never seen.
            if (showNames) binding.itemName.text = item.name

            // Glide.with(view) ties the load to that view; the placeholder also serves as the
            // error image, so failed loads still show a folder icon.
            Glide.with(binding.itemThumb)
                .load(item.uri)
                .placeholder(com.example.asd_cleaner.R.drawable.ic_folder_placeholder)
                .error(com.example.asd_cleaner.R.drawable.ic_folder_placeholder)
                .centerCrop()
                .into(binding.itemThumb)

            binding.root.setOnClickListener { openItem(item) }
        }

        private fun openItem(item: FolderItem) {
            val context = binding.root.context
            // MIME prefixes exclude each other, so at most one flag is true; anything that is not
            // image, video or audio falls to the generic chooser.
            when {
                item.isImage -> openImageGallery(item)
                item.isVideo -> playVideoList(item)
                item.isAudio -> openAudioWithChooser(context, item.uri)
                else -> openFileWithChooser(context, item.uri)
            }
        }

        private fun openImageGallery(item: FolderItem) {
            // If the view's context is not a FragmentActivity, the tap does nothing.
            val activity = binding.root.context as? FragmentActivity ?: return
            val imageItems = items.filter { it.isImage }
            // For items [video, imgA, imgB], tapping imgB gives index 1. indexOf uses data class
            // equality, so equal duplicates resolve to the first match, and a miss of -1 is
            // clamped to 0.
            val index = imageItems.indexOf(item).coerceAtLeast(0)
            val mediaList = imageItems.map { it.toMediaStoreData() }
            openPhotoViewer(activity, index, mediaList)
        }

        private fun playVideoList(item: FolderItem) {
            val videoItems = items.filter { it.isVideo }
            val index = videoItems.indexOf(item).coerceAtLeast(0)
            // Each video becomes a VideoFileInfo that takes the name, the uri as both path string
            // and uri, and the size; the creation time is 0.
            val videoList = arrayListOf<VideoFileInfo>().apply {
                videoItems.forEach { video ->
                    add(
                        VideoFileInfo().apply {
                            createdTime = 0L
                            file_name = video.name
                            file_path = video.uri.toString()
                            isDirectory = false
                            uri = video.uri
                            setFindDuplicate(false)
                            // Only the size comes from the item; the other FileInfo arguments are
                            // fixed values.
                            setFileInfo(
                                BaseFile.FileInfo(
                                    0,
                                    0,
                                    video.sizeLong,
                                    -1L,
                                    0L,
                                    R.array.video
                                )
                            )
                            increment()
                        }
                    )
                }
            }
            openVideoPlayer(binding.root.context, index, videoList)
        }
    }
}
