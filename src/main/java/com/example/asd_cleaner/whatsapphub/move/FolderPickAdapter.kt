/*
 * Lists destination folders, with a fixed "new folder" row at position 0 followed by one row per
 * MediaFolder. The row type is chosen by position alone, so every folder row reads folders at an
 * offset of one. Taps go out through the two callbacks given to the constructor. setFolders
 * replaces the list and rebinds every row.
 */
package com.example.asd_cleaner.whatsapphub.move

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.asd_cleaner.databinding.ItemFolderNewBinding
import com.example.asd_cleaner.databinding.ItemFolderPickBinding
import com.ixrovel.themelibrary.R

internal class FolderPickAdapter(
    private val onCreateFolder: () -> Unit,
    private val onFolderClick: (MediaFolder) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val folders = ArrayList<MediaFolder>()

    // One extra row at the top for the "new folder" entry
    override fun getItemCount(): Int = folders.size + 1

    /**
     * With 3 folders there are 4 rows; position 0 is the new-folder row and positions 1 to 3 map
     * to folders[0] to folders[2].
     */
    override fun getItemViewType(position: Int): Int =
        if (position == NEW_FOLDER_POSITION) TYPE_NEW_FOLDER else TYPE_FOLDER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_NEW_FOLDER) {
            NewFolderViewHolder(ItemFolderNewBinding.inflate(inflater, parent, false))
        } else {
            FolderViewHolder(ItemFolderPickBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is NewFolderViewHolder -> holder.bind()
            is FolderViewHolder -> holder.bind(folders[position - 1])
        }
    }

    fun setFolders(newFolders: List<MediaFolder>) {
        folders.clear()
        folders.addAll(newFolders)
        notifyDataSetChanged()
    }

    inner class FolderViewHolder(
        private val binding: ItemFolderPickBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(folder: MediaFolder) {
            binding.folderName.text = folder.name
            // itemCount both picks the plural form and fills in the number, so 1 and 7 can read
            // differently.
            binding.folderCount.text = binding.root.context.resources.getQuantityString(
                R.plurals.wp_folder_item_count,
                folder.itemCount,
                folder.itemCount
            )
            // thumbnailUri may be null, and the placeholder doubles as the error image, so rows
            // without a thumbnail still get an icon.
            Glide.with(binding.folderThumb)
                .load(folder.thumbnailUri)
                .placeholder(com.example.asd_cleaner.R.drawable.ic_folder_placeholder)
                .error(com.example.asd_cleaner.R.drawable.ic_folder_placeholder)
                .centerCrop()
                .into(binding.folderThumb)
            binding.root.setOnClickListener { onFolderClick(folder) }
        }
    }

    inner class NewFolderViewHolder(
        private val binding: ItemFolderNewBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind() {
            binding.root.setOnClickListener { onCreateFolder() }
        }
    }

    /**
     * NEW_FOLDER_POSITION and TYPE_NEW_FOLDER are both 0 but mean different things: the first is a
     * row index, the second a view type.
     */
    private companion object {
        const val NEW_FOLDER_POSITION = 0
        const val TYPE_NEW_FOLDER = 0
        const val TYPE_FOLDER = 1
    }
}
