/*
 * Binds each entry of an untyped folder list into a folder_sheet_item row. The title comes from
 * CastFolderNameAdapter.nameOf, and the count comes from whichever folder type the entry turns out
 * to be.
 */
package com.ixrovel.music.chromecast

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.music.folder.FolderItem
import com.ixrovel.music.videoplayer.R
import com.velvodor.fenster.model.VideoFolderinfo

/**
 * Grid of the folders in the cast folder sheets (video and music); a tap reports the folder's
 * index in the list.
 */
class FoldersSheetAdapter(
    private val folders: List<*>,
    private val folderClick: (Int) -> Unit
) : RecyclerView.Adapter<FoldersSheetAdapter.ViewHolder>() {

    override fun getItemCount(): Int = folders.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.folder_sheet_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val folder = folders[position]
        holder.titleView.text = CastFolderNameAdapter.nameOf(folder)
        // Video folders already carry their count as text, while music folders hold a number that
        // is turned into text here. Any other entry type gets an empty count.
        holder.countView.text = when (folder) {
            is VideoFolderinfo -> folder.fileCount
            is FolderItem -> folder.totalCount.toString()
            else -> ""
        }
        // The index handed to folderClick is the position this row was bound at.
        holder.itemView.setOnClickListener { folderClick(position) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.folderTitle)
        val imageView: ImageView = itemView.findViewById(R.id.folderImg)
        val countView: TextView = itemView.findViewById(R.id.folderCount)
    }
}
