/*
 * Builds the now-playing pager with one page per song in the playback service's queue, each
 * showing artwork and an optional play/pause button. The queue is read from MusicUtils.service as
 * an array of song ids at construction and read again by updateSongIds or refreshSongIds, and
 * getCount follows that array. instantiateItem picks a layout and drawable from the theme index,
 * then calls loadImage with either a custom image from the image map or the song's album-art
 * content URI. For the page at the service's current queue position, loadImage also builds a
 * Palette so the colour callback receives colours taken from that artwork.
 */
package com.ixrovel.adapter

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.ixrovel.edit.ImageModal
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.R
import com.ixrovel.themelibrary.palette.OnExtractColorFromBitmap
import com.ixrovel.themelibrary.palette.Palette

public class ImagePagerAdapter(mContext: Activity?, nowPlayingCursor: Cursor?, imagehash: HashMap<Long, ImageModal>, musicThemeIndex: Int, onExtractColorFromBitmap: OnExtractColorFromBitmap) : PagerAdapter() {
    private val activity: Activity?
    private var songIds: LongArray?
    private val inflater: LayoutInflater
    /**
     * Shared by every page, and instantiateItem changes its drawable for each page just before
     * loadImage applies it.
     */
    private val requestOptions: RequestOptions
    /**
     * Overwritten on every instantiateItem call, so it always refers to the circle view of the
     * last page built, or null if that layout has none.
     */
    private var circleView: ImageView? = null
    private var colorExtractor: OnExtractColorFromBitmap
    /**
     * Maps an audio id to an ImageModal whose image string, when present, replaces the album-art
     * URI.
     */
    private var imageHash: HashMap<Long, ImageModal>? = null
    private val nowPlayingCursor: Cursor?
    private var themeIndex: Int = 0


    init {
        activity = mContext
        this.themeIndex = musicThemeIndex
        colorExtractor = onExtractColorFromBitmap
        // A null mContext throws here, so callers must pass an activity even though the parameter
        // type allows null.
        inflater = activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Snapshot of the queue; stays null when the service is not bound, which makes getCount
        // return 0 until the ids are read again.
        songIds = if (MusicUtils.service != null) MusicUtils.service!!.getQueue() else null
        requestOptions = RequestOptions()
        // Format and disk cache settings are fixed here; the drawable given here is replaced per
        // page in instantiateItem.
        requestOptions.placeholder(R.drawable.place_holder_sq).format(DecodeFormat.PREFER_RGB_565).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        imageHash = imagehash
        this.nowPlayingCursor = nowPlayingCursor
    }

    private fun loadImage(songID: Long, imageUri: String?, imageView: ImageView?, position: Int) {

        val uri = if (imageUri != null) Uri.parse(imageUri) else Uri.parse("content://media/external/audio/media/" + "" + songID + "" + "/albumart")
        // Themes 1 and 2 use the plain load; themes 0, 3, 4, 5 and any unknown index all use the
        // same longer chain.
        when (themeIndex) {
            0 -> {
                Glide.with(activity!!).asBitmap().thumbnail(0.1f).load(uri).centerCrop().apply(requestOptions).into(imageView!!)
            }
            1 -> {
                Glide.with(activity!!).load(uri).apply(requestOptions).into(imageView!!)
            }
            2 -> {
                Glide.with(activity!!).load(uri).apply(requestOptions).into(imageView!!)
            }
            3 -> {
                Glide.with(activity!!).asBitmap().thumbnail(0.1f).load(uri).centerCrop().apply(requestOptions).into(imageView!!)
            }
            4 -> {
                Glide.with(activity!!).asBitmap().thumbnail(0.1f).load(uri).centerCrop().apply(requestOptions).into(imageView!!)
            }
            5 -> {
                Glide.with(activity!!).asBitmap().thumbnail(0.1f).load(uri).centerCrop().apply(requestOptions).into(imageView!!)
            }
            else -> {
                Glide.with(activity!!).asBitmap().thumbnail(0.1f).load(uri).centerCrop().apply(requestOptions).into(imageView!!)
            }
        }

        // Colours are extracted only for the page whose position equals the service's queue
        // position, e.g. page 3 when getQueuePosition returns 3.
        if (MusicUtils.service != null) {
            if (position == MusicUtils.service!!.getQueuePosition()) {

                Palette(activity, imageView!!, uri, requestOptions, colorExtractor, circleView, null, null)
            }
        }
    }

    /**
     * Does nothing when the service is not bound; otherwise the new queue plus POSITION_NONE from
     * getItemPosition makes every page get rebuilt.
     */
    public fun updateSongIds() {
        if (MusicUtils.service != null) {
            songIds = MusicUtils.service!!.getQueue()
            notifyDataSetChanged()
        }
    }

    /**
     * Same behaviour as updateSongIds.
     */
    fun refreshSongIds() {
        if (MusicUtils.service != null) {
            songIds = MusicUtils.service!!.getQueue()
            notifyDataSetChanged()
        }
    }

    /**
     * The object is the View that instantiateItem added and returned.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View?)
    }

    override fun getCount(): Int {
        return if (songIds != null) songIds!!.size else 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val view: View

        // Themes 0 and unknown values share pager_item, and themes 4 and 5 share
        // pager_item_theme_4; 0, 3, 4 and 5 use the round drawable.
        when (themeIndex) {
            0 -> {
                requestOptions.placeholder(R.drawable.place_holder_round)
                view = inflater.inflate(R.layout.pager_item, container, false)

            }
            1 -> {
                requestOptions.placeholder(R.drawable.place_holder_sq)
                view = inflater.inflate(R.layout.pager_item_theme_1, container, false)

            }
            2 -> {
                requestOptions.placeholder(R.drawable.place_holder_sq)
                view = inflater.inflate(R.layout.pager_item_theme_2, container, false)

            }
            3 -> {
                requestOptions.placeholder(R.drawable.place_holder_round)
                view = inflater.inflate(R.layout.pager_item_theme_3, container, false)

            }
            4 -> {
                requestOptions.placeholder(R.drawable.place_holder_round)
                view = inflater.inflate(R.layout.pager_item_theme_4, container, false)

            }
            5 -> {
                requestOptions.placeholder(R.drawable.place_holder_round)
                view = inflater.inflate(R.layout.pager_item_theme_4, container, false)

            }
            else -> {
                requestOptions.placeholder(R.drawable.place_holder_sq)
                view = inflater.inflate(R.layout.pager_item, container, false)
            }
        }


        // Every layout chosen above must contain imageView5, or this cast throws.
        val imageView = view
                .findViewById<View>(R.id.imageView5) as ImageView
        circleView = view.findViewById(R.id.circle)
        // Only theme 4 tints the circle, and only when its layout has one.
        if (themeIndex == 4 && circleView != null) {
            circleView!!.setColorFilter(activity!!.resources.getColor(R.color.theme4_tint));

        }
        val playButton = view.findViewById<View>(R.id.play) as ImageView?

        // A custom image stored for the current song takes precedence over the album art
        if (imageHash != null && MusicUtils.service != null && songIds != null && position < songIds!!.size && imageHash!!.containsKey(songIds!![position])) {
            // The custom image is looked up by songIds[position], so each page loads the image
            // stored for its own song.
            if (songIds != null && songIds!!.size > 0 && position < songIds!!.size && imageHash!![songIds!![position]] != null) {
                if (activity != null && !activity.isFinishing) {
                    // An entry without an image falls back to the album art in loadImage.
                    loadImage(songIds!![position], imageHash!![songIds!![position]]!!.image, imageView, position)
                }
            } else {
                imageView.setImageResource(R.drawable.ic_placeholder_big)
                Palette(activity!!, imageView, null, requestOptions, colorExtractor, circleView, null, null)
            }
        } else {

            // An empty but non-null queue loads nothing and leaves the layout's own image;
            // position indexes songIds directly, relying on the pager to keep it below getCount.
            if (songIds != null) {
                if (songIds!!.size > 0) {
                    if (activity != null && !activity.isFinishing) {
                        val songId = songIds!![position]
                        loadImage(songId, null, imageView, position)
                    }
                }


            } else {
                imageView.setImageResource(R.drawable.ic_placeholder_big)
                Palette(activity!!, imageView, null, requestOptions, colorExtractor, circleView, null, null)
            }
        }

        // The play icon marks every page except the current one, where the button is cleared.
        if (playButton != null) {
            if (MusicUtils.service != null) {
                if (position != MusicUtils.service!!.getQueuePosition())
                    playButton.setImageResource(R.drawable.ic_play_circle_filled_white_48dp)
                else
                    playButton.setImageResource(android.R.color.transparent)
            } else
                playButton.setImageResource(android.R.color.transparent)
        }
        // Tapping another page moves the queue to it; tapping the current page sets the icon from
        // the state before togglePlayPause runs (pause icon if it was playing, play icon if
        // paused), comparing constantState so an identical drawable is not set again.
        imageView.setOnClickListener { view ->
            if (MusicUtils.service != null)
                try {
                    if (position != MusicUtils.service!!.getQueuePosition()) {
                        MusicUtils.service!!.setQueuePosition(position)
                        if (playButton != null)
                            playButton.setImageResource(android.R.color.transparent)
                    } else {
                        playButton?.let {
                            if (MusicUtils.service!!.isPlaying()) {
                                if (it.drawable.constantState !=
                                        ContextCompat.getDrawable(activity!!, R.drawable.ic_pause_circle_filled_white_48dp)!!.constantState)
                                    it.setImageResource(R.drawable.ic_pause_circle_filled_white_48dp)
                            } else {
                                if (it.drawable.constantState !=
                                        ContextCompat.getDrawable(activity!!, R.drawable.ic_play_circle_filled_white_48dp)!!.constantState)
                                    it.setImageResource(R.drawable.ic_play_circle_filled_white_48dp)
                            }
                        }

                        MusicUtils.service!!.togglePlayPause()
                    }
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }

        }

        container.addView(view)


        return view
    }

    /**
     * Reporting every page as gone makes notifyDataSetChanged destroy and recreate all pages,
     * which is how a changed queue or current song reaches the views.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

}
