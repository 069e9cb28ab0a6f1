/*
 * Shows search results from a single MediaStore cursor as song, album or artist rows, with the
 * mode fixed by the adapterType string. Each bind moves the cursor to the row's position, reads
 * the columns that mode needs, fills line1 and line2, and installs a click handler. That handler
 * forwards the values read at bind time to SearchAdapterItemListener with a null cursor. Artwork
 * is loaded per row through Glide, and the row count equals the cursor's count.
 */
package com.ixrovel.music.fragment.searchmusic

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixrovel.music.MusicUtils
import com.ixrovel.themelibrary.Constants
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ui.CheckView
import kotlin.math.abs

/**
 * adapterType must be exactly ALL_SONGS, ALBUM_SONGS or ARTIST_SONGS; any other value leaves each
 * row's text, image and click unset, and only the menu and check view get hidden.
 */
class SearchCursorAdapter(context: Context?, private var adapterType : String, mCursor: Cursor?, mListener: SearchAdapterItemListener) : RecyclerView.Adapter<SearchCursorAdapter.ViewHolder>() {

    private var context: Context? = context
    private var cursor: Cursor? = mCursor
    private var listener: SearchAdapterItemListener? = mListener

    /**
     * Folds any position into 0..9 to choose a placeholder thumbnail, so position 23 uses index 3
     * and the pattern repeats every ten rows.
     */
    private fun getArtIndex(absoluteAdapterPosition: Int) : Int
    {
        val index = abs(absoluteAdapterPosition)
        return index % 10
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {


        var title : String?
        var artistName : String?
        var cursorPosition : Long?
        var artistId : Long?
        var albumId : Long?
        var numberOfTracks : String?

        if(adapterType == "ALL_SONGS") {

            cursor?.moveToPosition(position)

            // Only the title read is guarded: a missing TITLE column falls back to the generic
            // song string, while a missing ARTIST or ALBUM_ID column still throws from
            // getColumnIndexOrThrow.
            try {
                 title = cursor?.getString(cursor?.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)!!)
            }catch (ie : Exception)
            {
                 title = holder.itemView.context.getString(R.string.song)
            }
            artistName = cursor?.getString(cursor?.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)!!)
            // For songs, the ALBUM_ID is what loadArtwork appends to the album art URI.
            cursorPosition = cursor?.getLong(cursor?.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)!!)
            artistName =
                if (artistName == null || artistName == MediaStore.UNKNOWN_STRING) holder.itemView.context.getString(
                    R.string.wp_unknown
                ) else artistName


            holder.line1.text = title
            holder.line2.text = artistName
            // The song click reports the adapter position, so the listener must resolve the song
            // against the same cursor order.
            holder.itemView.setOnClickListener { holder.handleSongClick(this@SearchCursorAdapter, position, it) }
            loadArtwork(cursorPosition,holder,position)
        }
        if(adapterType == "ALBUM_SONGS")
        {
            cursor?.moveToPosition(position)
            title = cursor?.getString(cursor?.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)!!)
            // albumId and the artwork id both come from _ID, so the click reports the same id the
            // artwork is loaded with.
            albumId = cursor?.getLong(cursor?.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)!!)
            cursorPosition = cursor?.getLong(cursor?.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)!!)
            numberOfTracks = cursor?.getString(cursor?.getColumnIndexOrThrow(MediaStore.Audio.Albums.NUMBER_OF_SONGS)!!)
            holder.line1.text = title
            if (numberOfTracks != null) {
                 // Picks the plural label only above one: 12 gives "12 songs", while 1 gives "1
                 // song"; a null count leaves line2 as it was.
                 if(Integer.parseInt(numberOfTracks)>1)
                 {
                     holder.line2.text=numberOfTracks + " " + context?.resources?.getString(R.string.songs)
                 }
                 else{
                     holder.line2.text=numberOfTracks + " " + context?.resources?.getString(R.string.song)
                 }
            }
            // The lambda captures albumId and title from this bind, so later cursor moves do not
            // change what is reported.
            holder.itemView.setOnClickListener {

                holder.handleAlbumClick(albumId,title,it)
            }
            loadArtwork(cursorPosition,holder,position)
        }
        if(adapterType == "ARTIST_SONGS")
        {
            cursor?.moveToPosition(position)
            artistName= cursor?.getString(cursor?.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST)!!)
            artistId=cursor?.getLong(cursor?.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)!!)
            numberOfTracks=cursor?.getString(cursor?.getColumnIndexOrThrow(MediaStore.Audio.Artists.NUMBER_OF_TRACKS)!!)

            if (numberOfTracks != null) {
                if(Integer.parseInt(numberOfTracks)>1)
                {
                    holder.line2.text=numberOfTracks + " " + context?.resources?.getString(R.string.songs)
                }
                else{
                    holder.line2.text=numberOfTracks + " " + context?.resources?.getString(R.string.song)
                }
            }
            holder.line1.text = artistName
            holder.itemView.setOnClickListener {
                holder.handleArtistClick(artistId,artistName,it)
            }
            // Artist rows always request artwork with id 0 instead of an id read from the cursor.
            loadArtwork(0L,holder,position)
        }

        // Hidden in every mode, whatever adapterType is.
        holder.menu.visibility=View.GONE
        holder.checkView.visibility=View.GONE
    }

    private fun ViewHolder.handleArtistClick(
        artistId: Long?,
        artistName: String?,
        view: View
    ) {
        // The cursor argument is always null from these handlers, so receivers must rely on the id
        // and name.
        listener?.onArtistClick(artistId,artistName,null)
    }

    private fun ViewHolder.handleAlbumClick(
        albumId: Long?,
        title: String?,
        view: View
    ) {
        listener?.onAlbumClick(albumId,title,null)
    }


    private fun ViewHolder.handleSongClick(
        searchCursorAdapter: SearchCursorAdapter,
        position: Int,
        view: View
    ) {
        listener?.onSongClick(position,null)
    }

    /**
     * Builds the art URI by appending albumId. A null id clears the image, and a null context
     * loads nothing. thumbnail(.1f) first shows a tenth-size version while the full image loads.
     */
    private fun loadArtwork(albumId: Long?, holder: ViewHolder, position: Int) {
        val artworkUri = albumId?.let { id ->
            ContentUris.withAppendedId(
                MusicUtils.getAlbumArtUri(),
                id
            )
        }
        val index = getArtIndex(position)
        if (artworkUri != null) {
            context?.let {
                Glide.with(it)
                    .load(artworkUri)
                    .placeholder(Constants.placeholderThumbnails[index])
                    .thumbnail(.1f)
                    .into(holder.image)
            }
        } else {
            holder.image.setImageResource(0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
         // attachToRoot is false because RecyclerView attaches the row itself; the layout and view
         // ids come from com.ixrovel.music while strings come from the theme library's R.
         return ViewHolder(LayoutInflater.from(parent.context).inflate(com.ixrovel.music.R.layout.track_list_item, parent, false))
    }

    /**
     * A null cursor gives zero rows, so nothing is bound before a cursor exists.
     */
    override fun getItemCount(): Int {
        var count = 0
        if (cursor != null) {
            count = cursor!!.count
        }
        return count
    }

    /**
     * Looks up the five row views once per inflated row, so each bind reuses them without
     * searching the hierarchy again.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val line1: TextView = view.findViewById(com.ixrovel.music.R.id.line1)
        val line2: TextView = view.findViewById(com.ixrovel.music.R.id.line2)
        val image: ImageView = view.findViewById(com.ixrovel.music.R.id.image)
        val menu: ImageView = view.findViewById(com.ixrovel.music.R.id.menu)
        val checkView: CheckView = view.findViewById(com.ixrovel.music.R.id.item_check_view)
    }
}
