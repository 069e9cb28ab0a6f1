package com.ixrovel.music.chromecast

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.music.folder.FolderItem
import com.ixrovel.music.videoplayer.R
import com.ixrovel.photosgallery.model.AlbumModel
import com.velvodor.fenster.model.VideoFolderinfo

/**
 * Horizontal strip of folder names above the cast pagers. Position 0 is the "All" page and
 * position n is folder n-1, matching the pager pages, so a tap reports the page to show.
 */
class CastFolderNameAdapter<T>(
    private val activity: Activity?,
    private val folderClick: (Int) -> Unit
) : RecyclerView.Adapter<CastFolderNameAdapter.ViewHolder>() {

    private var folders: List<T>? = null
    private var selectedPosition = 0

    fun getFolderList(): List<T>? = folders

    fun setFolderList(list: List<T>?) {
        folders = list
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    override fun getItemCount(): Int = (folders?.size ?: 0) + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cast_folder_name, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = if (position == 0) {
            activity?.getString(R.string.cast_folder_all)
        } else {
            nameOf(folders?.getOrNull(position - 1))
        }
        val selected = position == selectedPosition
        holder.name.isSelected = selected
        holder.name.setBackgroundResource(if (selected) R.drawable.wp_chip_bg_selected else R.drawable.wp_chip_bg_normal)
        holder.itemView.setOnClickListener { folderClick(holder.bindingAdapterPosition) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.castFolderName)
    }

    companion object {
        /** Display name of a video folder, a photo album or a music folder. */
        fun nameOf(folder: Any?): String? = when (folder) {
            is VideoFolderinfo -> folder.folderName
            is AlbumModel -> folder.bucketName
            is FolderItem -> folder.fileName
            else -> folder?.toString()
        }
    }
}
