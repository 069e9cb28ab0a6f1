/*
 * Shows a cast media queue as RecyclerView rows, filling each row's text from the item's media
 * metadata and loading a thumbnail with Glide. A single adapter-wide currentPlayingItem marks the
 * highlighted row. A tap reports the item to the registered EventListener and then moves the
 * highlight to it. Moving the highlight calls notifyDataSetChanged, so every visible row rebinds
 * and only the matching one keeps the background.
 */
package com.velvodor.fenster.cromecast

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaQueueItem
import com.velvodor.fenster.ChromeCastUtils
import com.velvodor.fenster.R
import com.velvodor.fenster.databinding.QueueRowBinding

class QueueAdapter(val context: Context, private val mItems: Array<MediaQueueItem>?) :
    RecyclerView.Adapter<QueueAdapter.QueueItemViewHolder>() {
    private var eventListener: EventListener? = null
    /**
     * -1 matches no adapter position, so no row is highlighted until setCurrentPlayingItem is
     * called.
     */
    private var currentPlayingItem: Int = -1

    override fun getItemCount(): Int {
        // A null array counts as zero rows, so binding never reaches into it.
        return mItems?.size ?: 0
    }

    override fun onBindViewHolder(holder: QueueItemViewHolder, position: Int) {
        holder.bind(position, mItems?.get(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QueueItemViewHolder {
        val item = QueueRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return QueueItemViewHolder(item)
    }

    interface EventListener {
        fun onItemSelected(item: MediaQueueItem?, position: Int)
    }

    fun setEventListener(eventListener: EventListener) {
        this.eventListener = eventListener
    }

    inner class QueueItemViewHolder(private val binding: QueueRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int, item: MediaQueueItem?) {
            // Missing metadata yields null text, which the TextView shows as empty.
            binding.title.text = item?.media?.metadata?.getString(ChromeCastUtils.getTitleKey())
            binding.duration.text = item?.media?.metadata?.getString(ChromeCastUtils.getSubtitleKey())
            binding.size.text = item?.media?.metadata?.getString(ChromeCastUtils.getDescriptionKey())
            binding.creationTime.text = item?.media?.metadata?.getString(ChromeCastUtils.getDetailKey())
            // Movies and photos load from the image key and music tracks from the album-art key;
            // other media types load no thumbnail here.
            item?.media?.metadata?.let { mediaMetadata ->
                if (mediaMetadata.mediaType == MediaMetadata.MEDIA_TYPE_MOVIE || mediaMetadata.mediaType == MediaMetadata.MEDIA_TYPE_PHOTO) {
                    Glide.with(context).load(mediaMetadata.getString(ChromeCastUtils.getImageKey()))
                        .placeholder(R.drawable.music_cast_placeholder).into(binding.thumbnailImage)
                } else if (mediaMetadata.mediaType == MediaMetadata.MEDIA_TYPE_MUSIC_TRACK) {
                    // Skipped when there is no album-art string, since Uri.parse needs a non-null
                    // value.
                    mediaMetadata.getString(ChromeCastUtils.getAlbumArtKey())?.let {
                        Glide.with(context).load(Uri.parse(it))
                            .placeholder(R.drawable.music_cast_placeholder)
                            .error(R.drawable.music_cast_placeholder)
                            .centerCrop()
                            .thumbnail(0.1f)
                            .into(binding.thumbnailImage)
                    }
                }
            }
            // The listener is told first, with the position captured at bind time, and then the
            // highlight moves.
            binding.root.setOnClickListener {
                eventListener?.onItemSelected(item, position)
                setCurrentPlayingItem(position)
            }
            // Example: after setCurrentPlayingItem(2), row 2 gets the semi-transparent color and
            // every other row's background is set to null.
            binding.root.background = if(currentPlayingItem==position){
                ResourcesCompat.getDrawable(context.resources, com.ixrovel.themelibrary.R.color.semi_transparent_45, null)
            }else{
                null
            }
        }


    }

    /**
     * Rebinding the whole list clears the previous highlight without having to remember its old
     * position.
     */
    fun setCurrentPlayingItem(mCurrentPlayingItem: Int) {
        this.currentPlayingItem = mCurrentPlayingItem
        notifyDataSetChanged()
    }
}
