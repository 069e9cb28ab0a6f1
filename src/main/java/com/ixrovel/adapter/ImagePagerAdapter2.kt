/*
 * Shows one page per song ID in the music service's queue. Each page loads that song's album art
 * from the media store's albumart URI through Glide. The queue is read when the adapter is built
 * and again in refresh. Only the page at the service's current queue position also passes its art
 * to a Palette with colorExtractor. A tap on any other page moves the service to that page's
 * position.
 */
package com.ixrovel.adapter

import android.app.Activity
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.R
import com.ixrovel.themelibrary.palette.OnExtractColorFromBitmap
import com.ixrovel.themelibrary.palette.Palette

/**
 * The album art carousel of the ViewPager2 player theme: one page per queued song. A tap on
 * another page plays that song; the colours of the current song's art go to colorExtractor.
 */
class ImagePagerAdapter2(private val activity: Activity?, private val colorExtractor: OnExtractColorFromBitmap) :
    RecyclerView.Adapter<ImagePagerAdapter2.PageHolder>() {

    /**
     * A null service gives an empty queue, so getItemCount is 0 and no page binds until refresh
     * finds a running service.
     */
    private var songIds: LongArray = MusicUtils.service?.getQueue() ?: LongArray(0)
    /**
     * The same options serve every page and the Palette, so the art load and the colour read share
     * one placeholder, the RGB_565 format and one disk cache policy.
     */
    private val requestOptions = RequestOptions().placeholder(R.drawable.place_holder_round)
        .format(DecodeFormat.PREFER_RGB_565).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

    class PageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.imageView5)
    }

    /**
     * Reads the queue again and redraws every page.
     */
    fun refresh() {
        songIds = MusicUtils.service?.getQueue() ?: LongArray(0)
        notifyDataSetChanged()
    }

    /**
     * Empties the carousel until the next refresh.
     */
    fun reset() {
        songIds = LongArray(0)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = songIds.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
        PageHolder(LayoutInflater.from(parent.context).inflate(R.layout.pager_item_theme_6, parent, false))

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val act = activity ?: return
        // When the activity is missing or finishing, the recycled page is left as it was, with its
        // previous image and click listener.
        if (act.isFinishing) return
        val songId = songIds[position]
        val uri = Uri.parse("content://media/external/audio/media/$songId/albumart")
        Glide.with(act).load(uri).apply(requestOptions).into(holder.imageView)
        // The position is checked when the page binds. With a null service, position is compared
        // with null and no colours are extracted.
        if (position == MusicUtils.service?.getQueuePosition()) {
            Palette(act, holder.imageView, uri, requestOptions, colorExtractor, null, null, null)
        }
        holder.imageView.setOnClickListener {
            val service = MusicUtils.service ?: return@setOnClickListener
            // The position is read at tap time, so a page that moved after binding still picks its
            // current song. Tapping the page already at the queue position does nothing.
            if (holder.adapterPosition != RecyclerView.NO_POSITION && holder.adapterPosition != service.getQueuePosition()) {
                service.setQueuePosition(holder.adapterPosition)
            }
        }
    }
}
