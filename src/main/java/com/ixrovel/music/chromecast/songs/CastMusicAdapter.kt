/*
 * Shows the rows of a music cursor in a RecyclerView and reports taps and menu choices through
 * callback. swapCursor has to run first, because it looks up the column indexes that binding and
 * clicks read, and then stores the cursor whose row count becomes the item count. Binding moves
 * the shared cursor to each row and fills in the title, artist, formatted duration and album art.
 * Tapping a row calls back with its position and the cursor. The play icon records the row's audio
 * id in currentAudioId and opens a popup whose cast and delete items call back with isDelete false
 * or true.
 */
package com.ixrovel.music.chromecast.songs

import android.app.Activity
import android.content.ContentUris
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.BaseColumns
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.videoplayer.R
import com.ixrovel.themelibrary.logException

class CastMusicAdapter(
    private val activity: Activity,
    val callback: (position: Int, isDelete:Boolean, cursor: Cursor, songIdToDelete:Long) -> Unit
) : RecyclerView.Adapter<CastMusicAdapter.ViewHolder>() {

    /**
     * Shared by binding and click handling, and every use moves it to a row first, so its position
     * is whichever row was touched last.
     */
    var cursor: Cursor? = null
        private set
    private var titleColumn: Int = 0
    private var artistColumn: Int = 0
    private var durationColumn: Int = 0
    private var audioIdColumn : Int = 0
    private var albumIdColumn: Int = 0
    /**
     * Set only in onItemClick from the audio id column, then passed to every callback, row taps
     * included.
     */
    var currentAudioId : Long = 0L
        private set

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val playIcon: ImageView = view.findViewById(R.id.playIcon)
        val subTitleView: TextView = view.findViewById(R.id.songSubTitle)
        val durationView: TextView = view.findViewById(R.id.songDurationTitle)
        val titleView: TextView = view.findViewById(R.id.songTitle)
        val musicIcon: ImageView = view.findViewById(R.id.musicIcon)
        var artTarget: CustomTarget<Bitmap>? = null

        init {
            itemView.setOnClickListener {
                if (cursor != null) {
                    cursor?.moveToPosition(adapterPosition)
                    callback(adapterPosition, false, cursor!! , currentAudioId)
                }

            }
        }
    }

    /**
     * Columns are resolved before the cursor is stored, so a cursor lacking title, artist or
     * duration throws here and the previous cursor stays in place. A null cursor keeps the old
     * indexes and gives an empty list.
     */
    fun swapCursor(newCursor: Cursor?) {
        bindColumnIndices(newCursor)
        this.cursor = newCursor
    }

    override fun getItemCount(): Int {
        return cursor?.count ?: 0
    }

    /**
     * For example, 185000 ms is 185 s, which gives "03:05". Minutes are not wrapped at 60, so
     * 3725000 ms gives "62:05".
     */
    fun formatDuration(duration: Long): String {
        val minutes = (duration / 1000) / 60
        val seconds = (duration / 1000) % 60
        return String.format("%02d:%02d", minutes, seconds)
    }



    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Skips positions outside the current cursor's rows.
        if (position < 0 || position >= (cursor?.count ?: 0)) return
        cursor?.let { cursor ->
            cursor.moveToPosition(position)
            val title = cursor?.getString(titleColumn).toString()

            val duration = formatDuration(cursor?.getLong(durationColumn) ?: 0)
            Log.d("castdata", "onBindViewHolder: $duration ")

            holder.titleView.text = title
            holder.durationView.text = duration
            val artist = cursor?.getString(artistColumn)

            holder.subTitleView.text = when {
                // A null artist or the "<unknown>" value shows the localized unknown label
                // instead.
                artist == null || artist == "<unknown>" -> holder.itemView.context.getString(com.ixrovel.themelibrary.R.string.wp_unknown)
                else -> artist
            }
            val albumId = cursor!!.getLong(albumIdColumn)
            setAlbumArt(albumId, holder)
        }

        // Set again on every bind so the listener carries the position from this bind.
        holder.playIcon.setOnClickListener {
            onItemClick(position,it)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cast_music_layout, parent, false)
        return ViewHolder(view)
    }

    private fun bindColumnIndices(cursor: Cursor?) {

    cursor?.let { cursorTmp ->
        titleColumn = cursorTmp.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)
        artistColumn = cursorTmp.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)
        durationColumn = cursorTmp.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)
        // Fall back to _id when the cursor has no audio_id column
        try {
            audioIdColumn = cursorTmp.getColumnIndexOrThrow("audio_id")
        } catch (e: IllegalArgumentException) {
            audioIdColumn = cursorTmp.getColumnIndexOrThrow(BaseColumns._ID)
        }
        // When album_id is absent, the index keeps its previous value, which starts at 0.
        try { albumIdColumn = cursorTmp.getColumnIndexOrThrow("album_id") }
        catch (ex:IllegalArgumentException){}
    }


    }


    private fun onItemClick(position: Int, it: View) {
        // A missing or closed cursor, or a position past its last row, is logged and no menu
        // opens. Any other exception ends the click without a menu.
        try {
            if (this.cursor == null || this.cursor!!.isClosed || position >= (cursor?.count
                    ?: 0)
            ) {
                logException(Throwable("Cursor Index issue in Track"))
                return
            }

            cursor?.moveToPosition(position)
            // This id is what both menu items later send back as songIdToDelete.
            currentAudioId = cursor?.getLong(audioIdColumn) ?: 0L
            showPopupMenu(it,position, cursor!!)
        } catch (e: Exception) {
            logException(e)
        }
    }

    private fun setAlbumArt(albumId:Long, holder: ViewHolder) {

        try {
            // The placeholder goes in first so a recycled row doesn't keep the previous song's art
            // while the load runs or if it fails.
            holder.artTarget?.let { Glide.with(activity).clear(it) }
            holder.artTarget = null
            holder.musicIcon.setImageResource(R.drawable.cast_musci_placeholder)

            // The album id is appended as the last path segment of the base album art URI from
            // MusicUtils.
            val sArtworkUri: Uri = ContentUris.withAppendedId(MusicUtils.getAlbumArtUri(), albumId)
            if (Glide.with(activity)
                .asBitmap()
                .load(sArtworkUri)
                .placeholder(R.drawable.cast_musci_placeholder)
                .timeout(2000)
                .into(object : CustomTarget<Bitmap>() {
                    // The bitmap is set by hand because the load goes to a custom target rather
                    // than straight into the ImageView.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        holder.musicIcon.setImageBitmap(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        // nothing to release
                    }
                }).also { holder.artTarget = it } == null
            ) holder.musicIcon.setImageResource(R.drawable.cast_musci_placeholder)

        } catch (ex: Throwable) {
            // Failures are only printed, and the placeholder set above remains.
            ex.printStackTrace()
        }
    }


    private fun showPopupMenu(view: View,position: Int, cr:Cursor) {

        // Anchored to the tapped play icon, so the menu opens beside it.
        val popupMenu = PopupMenu(view.context, view)

        popupMenu.menuInflater.inflate(R.menu.cast_music_more_option, popupMenu.menu)

        // Handled items return true to consume the click, and any other id returns false.
        popupMenu.setOnMenuItemClickListener { menuItem ->
           when(menuItem.itemId){
               R.id.action_cast-> {
                   Log.d("castdata", "showPopupMenu:cast to play  ")
                   // Cast reports isDelete false, the same as a plain row tap.
                   callback(position, false, cr , currentAudioId)
                   true
               }
               R.id.action_delete -> {
                   // Delete reports isDelete true with the audio id read in onItemClick, and the
                   // actual removal is left to whoever supplied callback.
                   callback(position, true, cr , currentAudioId )
                   true
               }
               else -> false
           }
        }

        popupMenu.show()
    }


}
