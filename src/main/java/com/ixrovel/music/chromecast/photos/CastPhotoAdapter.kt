/*
 * Shows a grid of photo thumbnails from a list of MediaStoreData, loading each item's uri with
 * Glide and falling back to a placeholder drawable when the list is empty or an item has no uri.
 * Tapping a thumbnail hands the whole list and the tapped position to the folderItem callback. The
 * list starts null, so getItemCount reports zero until updateAndNotify stores one.
 */
package com.ixrovel.music.chromecast.photos

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixrovel.music.videoplayer.R
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData

/**
 * folderItem receives the complete list, not only the tapped item; CastPhotosFragment opens its
 * viewer with that list and position.
 */
class CastPhotoAdapter(private var activity: Activity, private val folderItem: (List<MediaStoreData?>, Int) -> Unit) : RecyclerView.Adapter<CastPhotoAdapter.ViewHolder>() {
    private var items: List<MediaStoreData?>? = null

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = itemView.findViewById(R.id.videoThumb)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cast_photos_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (items.isNullOrEmpty()) {
            holder.thumbnail.setImageResource(com.ixrovel.themelibrary.R.drawable.video_placeholder)
        } else {
            // A null item and an item with a null uri both get the same video placeholder as the
            // empty-list case.
            if (items!![position]?.uri!=null) {

                Glide.with(activity).asBitmap()
                    .load(items!![position]?.uri)
                    .placeholder(R.drawable.cast_photo_placeholder)
                    .centerCrop()
                    .thumbnail(0.05f)
                    .into(holder.thumbnail)

            }else{
                holder.thumbnail.setImageResource(com.ixrovel.themelibrary.R.drawable.video_placeholder)
            }
        }
        // The listener is replaced on every bind, so a recycled holder reports the position it was
        // last bound to.
        holder.thumbnail.setOnClickListener {
            folderItem(items!!, position)
        }
    }

    override fun getItemCount(): Int {
        items?.let {
            return it.size
        }
        return 0
    }

    /**
     * This only swaps the reference. The caller attaches the adapter to the RecyclerView after
     * this call, as CastPhotosFragment does, so the first layout already sees the items.
     */
    fun updateAndNotify(items: List<MediaStoreData?>) {
        this.items = items
    }
}
