/*
 * Shows a list of albums in a RecyclerView, one row per AlbumModel, each inflated from
 * folder_sheet_item. A row shows the album's bucketName and title. Tapping the row's image sends
 * that row's index to the folderClick callback, so the caller looks up the album in its own list.
 */
package com.ixrovel.music.chromecast.photos

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.music.videoplayer.R
import com.ixrovel.photosgallery.model.AlbumModel
import java.util.ArrayList

class FolderPhotoSheetAdapter(
    private var folderListData: ArrayList<AlbumModel>,
    private val folderClick: (Int) -> Unit
) : RecyclerView.Adapter<FolderPhotoSheetAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return folderListData?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Out-of-range positions are skipped, which leaves a recycled row's earlier text and
        // listener in place.
        if (position >= 0 && position < folderListData.size) {
            holder.titleView.text = folderListData[position].bucketName
            // The count view shows the album's title field.
            holder.countView.text = folderListData[position].title
            // The listener captures the position at bind time. Each rebind replaces it with a
            // listener for the new position.
            holder.imageView.setOnClickListener {
                folderClick.invoke(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.folder_sheet_item, parent, false)
        return ViewHolder(view)
    }


    /**
     * Looks up the three child views once per inflated row, so later binds reuse them.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView : TextView = itemView.findViewById(R.id.folderTitle)
        val imageView : ImageView = itemView.findViewById(R.id.folderImg)
        val countView : TextView = itemView.findViewById(R.id.folderCount)
    }

}
