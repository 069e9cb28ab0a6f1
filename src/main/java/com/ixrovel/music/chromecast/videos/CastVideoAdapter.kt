/*
 * Shows video files as rows with a thumbnail, title and duration, and sends every user choice back
 * to the owner through the single onItemAction callback. Tapping a row, or choosing the cast entry
 * in a row's popup menu, passes the position, the current list and true; choosing delete passes
 * false. The rows come from videoFiles, which setVideoFiles replaces without notifying the
 * RecyclerView, so the caller must request a refresh afterwards. Each thumbnail comes from a
 * document URI, a MediaStore row URI or a plain file URI, checked in that order.
 */
package com.ixrovel.music.chromecast.videos

import android.app.Activity
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.velvodor.fenster.model.VideoFileInfo
import com.ixrovel.music.utils.Utils
import com.ixrovel.themelibrary.R
import java.io.File

class CastVideoAdapter(
    private var activity: Activity,
    val onItemAction: (Int, List<VideoFileInfo>, Boolean) -> Unit // true to play, false to delete
) : RecyclerView.Adapter<CastVideoAdapter.ViewHolder>() {

    /**
     * Stays null until setVideoFiles is called; null and empty both give zero rows in
     * getItemCount.
     */
    var videoFiles: List<VideoFileInfo>? = null
        private set

    /**
     * Keeps a reference to the caller's list, so later changes to that ArrayList are seen by later
     * binds and clicks.
     */
    fun setVideoFiles(items: ArrayList<VideoFileInfo>) {
        this.videoFiles = items
    }

    override fun getItemCount(): Int {
        return videoFiles?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val fileData = videoFiles
        if (!fileData.isNullOrEmpty()) {
            // Rows with a null file_path and no document URI get no thumbnail request; the
            // recycled holder is reset to the placeholder instead.
            if (fileData[position].file_path!=null || fileData[position].uri?.let { DocumentsContract.isDocumentUri(activity, it) } == true) {
                val uri: Uri? = fileData[position].uri ?: null

                if (uri != null && DocumentsContract.isDocumentUri(activity, fileData[position].uri)) {
                    loadThumbnail(uri, holder.thumbnail)
                } else {
                    var uri: Uri? = null
                    try {
                        val file = File(fileData[position].file_path ?: "")

                        uri = if (fileData[position].row_ID > 0) {
                            Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, fileData[position].row_ID.toString())
                        } else {
                            Uri.fromFile(file)
                        }
                        if (uri!=null) {
                            loadThumbnail(uri, holder.thumbnail)
                        }
                    }catch (e:Exception){
                        Log.d("castdata", "onBindViewHolder:exc ")
                    }
                }
            } else {
                Glide.with(activity).clear(holder.thumbnail)
                holder.thumbnail.setImageResource(R.drawable.cast_video_placeholder)
            }

        }

        if (!videoFiles.isNullOrEmpty()) {
            // Uses a string resource when the name is null and "00" when the duration text is
            // null.
            holder.title.text = videoFiles!![position].file_name ?: activity.getString(R.string.string_video_folders)
            holder.duration.text = videoFiles!![position].file_duration_inDetail ?: "00"
        }
        // Set again on every bind, so a recycled holder's menu uses the position from its latest
        // bind.
        holder.menu.setOnClickListener { view ->
            handleItemClick(position, view)
        }

    }

    /**
     * Every exception from the load is swallowed, leaving the ImageView unchanged; the global
     * Utils flag picks one of two request chains, which differ in the disk cache strategy and the
     * last drawable they pass.
     */
    private fun loadThumbnail(uri: Uri?, thumbnail: ImageView) {
        try {
            if (uri != null) {
                if (Utils.enabled) {
                    Glide.with(activity).load(uri)
                        .thumbnail(0.05f).centerCrop()
                        .placeholder(R.drawable.cast_video_placeholder)
                        .error(R.drawable.cast_video_placeholder)
                        .into(thumbnail)
                } else {
                    Glide.with(activity).load(uri)
                        .thumbnail(0.05f)
                        .placeholder(R.drawable.cast_video_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .error(R.drawable.video_placeholder_2)
                        .into(thumbnail)
                }
            } else {
                thumbnail.setImageResource(R.drawable.cast_video_placeholder)
            }
        } catch (ignored: Exception) {

        }
    }

    private fun handleItemClick(position: Int, view: View) {
        val fileData = videoFiles
        // Clicks on an empty or unset list open no menu.
        if (!fileData.isNullOrEmpty()) {
            showPopupMenu(view, position, fileData)
        }
    }

    private fun showPopupMenu(view: View, position: Int, mValues: List<VideoFileInfo>) {
        val popup = PopupMenu(view.context, view)
        val inflater = popup.menuInflater
        inflater.inflate(com.ixrovel.music.videoplayer.R.menu.cast_music_more_option, popup.menu)
        popup.setOnMenuItemClickListener { item ->
            onMenuItemSelected(position, mValues, item)
        }
        popup.show()
    }

    /**
     * Returning true marks the click as handled; any other item returns false and is left to
     * PopupMenu.
     */
    private fun onMenuItemSelected(position: Int, mValues: List<VideoFileInfo>, item: MenuItem): Boolean {
        return when (item.itemId) {
            com.ixrovel.music.videoplayer.R.id.action_cast -> {
                Log.d("castdata", "showPopupMenu:cast to play  " )

                onItemAction(position, mValues, true)
                true
            }
            com.ixrovel.music.videoplayer.R.id.action_delete -> {
                onItemAction(position, mValues, false)
                true
            }
            else -> false
        }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(com.ixrovel.music.videoplayer.R.id.videoThumb)
        val title: TextView = view.findViewById(com.ixrovel.music.videoplayer.R.id.title)
        val duration: TextView = view.findViewById(com.ixrovel.music.videoplayer.R.id.duration)
        val menu: ImageView = view.findViewById(com.ixrovel.music.videoplayer.R.id.menu)

        /**
         * Reads adapterPosition and videoFiles when the click happens, not when the holder is
         * created, so one listener serves the holder through every rebind.
         */
        init {
            // Add a single click listener to the whole item
            itemView.setOnClickListener { _ ->
                videoFiles?.let {
                    onItemAction(adapterPosition, it, true)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cast_video_layout, parent, false)
        return ViewHolder(view)
    }
}
