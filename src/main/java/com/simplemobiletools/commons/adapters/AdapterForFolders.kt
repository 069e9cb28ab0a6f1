/*
 * Binds each FolderItem to a tile: icon, background, name, size text and text colour, plus a click
 * that passes the item back. The list is replaced whole through updateFolders.
 */
package com.simplemobiletools.commons.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.themelibrary.MemorySizeUtils
import com.simplemobiletools.commons.databinding.FolderItemViewBinding
import com.simplemobiletools.commons.extensions.beVisibleIf
import com.simplemobiletools.commons.models.FolderItem

/**
 * The shortcut tiles above the file list (Photos, WhatsApp, Videos, Audio, Filter Duplicate). The
 * Filter Duplicate tile (id 4) carries the used storage and shows it as a bar.
 */
class AdapterForFolders(
    private var folders: ArrayList<FolderItem>,
    private val onFolderClick: (FolderItem) -> Unit,
    private val context: Context
) : RecyclerView.Adapter<AdapterForFolders.ViewHolder>() {

    class ViewHolder(val binding: FolderItemViewBinding) : RecyclerView.ViewHolder(binding.root)

    fun updateFolders(folders: ArrayList<FolderItem>) {
        this.folders = folders
        /**
         * Redraws every tile, because the new list may differ in both length and content.
         */
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(FolderItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = folders.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val folder = folders[position]
        holder.binding.apply {
            icon.setImageResource(folder.folderIcon)
            root.background = folder.backgroundColor
            name.text = folder.folderName
            name.setTextColor(folder.textColor)
            size.text = folder.sizeString
            size.setTextColor(folder.textColor)
            // The bar shows only for id 4, and only when its size is positive.
            usedMemoryProgress.beVisibleIf(folder.id == 4 && folder.size > 0)
            if (folder.id == 4) {
                // The total is divided by 1024 before being compared with folder.size. Example: a
                // total of 64,000,000,000 gives 62,500,000; a size of 31,250,000 then gives 50.
                val totalKb = MemorySizeUtils.getTotalInternalMemorySize() / 1024
                usedMemoryProgress.max = 100
                // A zero total gives 0 rather than dividing by zero; the multiply comes before the
                // divide so small percentages are not truncated to 0.
                usedMemoryProgress.progress = if (totalKb > 0) (folder.size * 100 / totalKb).toInt() else 0
            }
            // Each click passes the item bound at this position to the caller's handler.
            root.setOnClickListener { onFolderClick(folder) }
        }
    }
}
