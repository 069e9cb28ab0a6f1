/*
 * Shows playlists as rows in a RecyclerView so the user can pick one. setPlaylists replaces the
 * whole list, and each row binds a name, a thumbnail and a song count. Row 0 is treated as the
 * create-playlist entry, with its own icon and no count. Tapping a row sends the playlist name and
 * the adapter's itemType to the listener, then dismisses the bottom sheet if one was given.
 */
package com.ixrovel.music.playlist

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.intrface.PlaylistItemClickListener
import com.ixrovel.music.R

import java.util.ArrayList

/**
 * RecyclerView Adapter class used to display all playlists in a RecyclerView
 */
class AddToPlaylistAdapter(
    private val mActivity: Activity,
    private val itemClickListener: PlaylistItemClickListener?,
    data: ArrayList<Playlist?>?,
    private val itemType: Int,
    private val bottomSheetDialog: BottomSheetDialog?
) : RecyclerView.Adapter<AddToPlaylistAdapter.ViewHolder>() {

    /**
     * May be null. getItemCount reports 0 in that case, so onBindViewHolder is not called for a
     * null list.
     */
    private var playlists: ArrayList<Playlist?>? = data

    /**
     * Swaps in the given reference and rebinds every row, since no diff is computed.
     */
    fun setPlaylists(allPlaylist: ArrayList<Playlist?>?) {
        playlists = allPlaylist
        notifyDataSetChanged()
    }

    /**
     * Loads the playlist's data path into the play indicator through Glide, which is tied to the
     * activity's lifecycle.
     */
    private fun loadThumbnail(path: String?, holder: ViewHolder) {
        Glide
            .with(mActivity)
            .load(path)
            .placeholder(R.drawable.transparent)
            .error(R.drawable.music_playlist_holder)
            .thumbnail(0.1f)
            .into(holder.playIndicator)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.addto_list_item_playlist, parent, false)
        // The layout's menu view is hidden because these rows offer only the single tap action.
        view.findViewById<View>(R.id.menu).visibility = View.GONE
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.titleView.text = playlists!![position]!!.name

        loadThumbnail(playlists!![position]!!.data, holder)
        // the first row is the create-playlist entry
        if (position == 0) {
            // Applied after loadThumbnail has been called. The padding values are raw pixels.
            holder.playIndicator.setPadding(25, 25, 25, 25)
            holder.playIndicator.setImageResource(com.ixrovel.themelibrary.R.drawable.ic_create_playlist)
        }

        if (position != 0) {
            holder.subtitleView.text = "${playlists!![position]!!.songCount} ${mActivity.getString(com.ixrovel.themelibrary.R.string.songs)}"
        }

        // Passes the name, not the id, so the listener identifies the chosen playlist by its name.
        holder.bind(playlists!![position]!!.name, itemClickListener, itemType, bottomSheetDialog)
    }


    override fun getItemCount(): Int {
        return playlists?.size ?: 0
    }

    /**
     * View holder class to hold reference of item view
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val titleView: TextView = v.findViewById(R.id.line1)
        val subtitleView: TextView = v.findViewById(R.id.line2)
        val playIndicator: ImageView = v.findViewById(R.id.play_indicator)

        fun bind(
            item: String?,
            listener: PlaylistItemClickListener?,
            itemType: Int,
            bottomSheetDialog: BottomSheetDialog?
        ) {
            // The lambda captures this row's values, and each rebind replaces it, so a recycled
            // view reports its current row.
            itemView.setOnClickListener {
                Log.d("AddToPlaylist", "onClick: $listener $item $itemType")
                listener?.onPlaylistItemClick(item, itemType)
                bottomSheetDialog?.dismiss()
            }
        }
    }
}
