/*
 * Shows one pager page as a Fragment with the album art of the song at a given queue position, and
 * tapping it moves playback there. onCreateView inflates the layout and captures the image view,
 * then onActivityCreated loads the art or a placeholder and attaches the click handler. The queue
 * is read from MusicUtils.service when the fragment is constructed. Colour extraction runs only
 * for the page at the current queue position and only when a colour callback was given. A page
 * that the fragment manager recreates takes its activity and position back in onActivityCreated.
 */
package com.ixrovel.adapter

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.R
import com.ixrovel.themelibrary.palette.OnExtractColorFromBitmap
import com.ixrovel.themelibrary.palette.Palette

class ScreenSlidePageFragment(private var mContext: Activity?, private var position: Int, private var colorExtractor: OnExtractColorFromBitmap?) : Fragment() {

    constructor() : this(null, 0, null)

    /**
     * Set in onCreateView; reading it before then throws, so loading must wait for
     * onActivityCreated.
     */
    private lateinit var imageView: ImageView

    private var inflater: LayoutInflater? = mContext?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
    private var songIds: LongArray? = if (MusicUtils.service != null) MusicUtils.service!!.getQueue() else null

    private val requestOptions = RequestOptions()

    init {
        requestOptions.placeholder(R.drawable.place_holder_sq).format(DecodeFormat.PREFER_RGB_565).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        arguments = Bundle().apply { putInt("position", position) }
    }

    private fun loadImage(songID: Long, position: Int) {

        val uri = Uri.parse("content://media/external/audio/media/" + "" + songID + "" + "/albumart")
        Glide.with(mContext!!)
                .load(uri)
                .apply(requestOptions).into(imageView)
        if (MusicUtils.service != null) {
            if (position == MusicUtils.service!!.getQueuePosition() && colorExtractor != null) {
                Palette(mContext, imageView, uri, requestOptions, colorExtractor!!, null, null, null)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mContext = requireActivity()
        position = requireArguments().getInt("position")

        // An empty queue loads nothing; a non-empty one needs position inside its bounds or
        // indexing throws.
        if (songIds != null) {
            if (songIds!!.isNotEmpty()) {
                if (mContext?.isFinishing == false) {
                    loadImage(songIds!![position], position)
                }
            }
        }
        else{
            imageView.setImageResource(R.drawable.ic_placeholder_big)
            if (colorExtractor != null) {
                Palette(mContext, imageView, null, requestOptions, colorExtractor!!, null, null, null)
            }
        }


        imageView.setOnClickListener { view -> playClickedPosition(this@ScreenSlidePageFragment, view) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val currentView = inflater.inflate(R.layout.pager_item_theme_6, container, false) as ViewGroup
        imageView = currentView.findViewById<View>(R.id.imageView5) as ImageView
        return currentView
    }

    companion object {


        /**
         * Only moves to the tapped position; tapping the page already at the queue position does
         * nothing.
         */
        private fun playClickedPosition(fragment: ScreenSlidePageFragment, view: View) {
            if (MusicUtils.service != null)
                if (fragment.position != MusicUtils.service!!.getQueuePosition()) {
                    MusicUtils.service!!.setQueuePosition(fragment.position)
                }
        }
    }
}
