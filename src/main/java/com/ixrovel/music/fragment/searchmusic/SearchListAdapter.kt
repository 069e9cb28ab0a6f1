/*
 * Turns a flat list of SearchItem results into RecyclerView rows. Each item's type string picks
 * the callback, the second-line text and the header title, and its isHeader flag picks between a
 * section title row and a content row. onBindViewHolder switches between those two layouts through
 * showTitle and showMainView. It loads artwork through loadAlbumArt and sends clicks to the
 * SearchAdapterItemListener given to the constructor.
 */
package com.ixrovel.music.fragment.searchmusic

import android.content.ContentUris
import android.content.Context
import android.net.Uri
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
import kotlin.math.abs

class SearchListAdapter(private val context: Context?, private val dataList:ArrayList<SearchItem>, mListener: SearchAdapterItemListener)
    : RecyclerView.Adapter<SearchListAdapter.ViewHolder>() {
    /**
     * Held as a nullable var, so every callback goes through ?. even though the constructor always
     * passes a non-null listener.
     */
    private var itemListener: SearchAdapterItemListener? = mListener

    override
    fun getItemCount(): Int {
        return dataList.size
    }

    fun getColorIndex(number: Int): Int {
        // Always yields 0..9 for a row position, e.g. 23 -> 3, so placeholderThumbnails needs at least
        // ten entries.
        return (abs(number))%10
    }

    /**
     * The three type checks are separate ifs. An item whose type matches none of them only gets
     * firstLine set, and the recycled holder keeps its earlier listener and visibility. Click
     * lambdas read dataList[position] when the click happens, not at bind time.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.firstLine.text = dataList[position]?.title
        // For songs rows secondLine takes the subtitle before the header check, so header rows get
        // it too.
        if (dataList[position]?.type == "ALL_SONGS") {
            holder.secondLine.text = dataList[position]?.subtitle
            holder.itemView.setOnClickListener {
                // The listener receives position minus one, so a songs row at adapter position 3
                // is reported as 2. Like album and artist rows, this click is ignored for the
                // header.
                if(!dataList[position]?.isHeader!!){
                    itemListener?.onSongClick(position-1,dataList[position]?.cursor)
                }
            }
            // isHeader is force-unwrapped here and in every click lambda, so a null flag throws.
            if(!dataList[position]?.isHeader!!){
                val albumId = dataList[position]?.albumId
                loadAlbumArt(albumId,holder,position)
                showMainView(holder)
            }else{
                showTitle(holder)
                holder.titleText.setText(R.string.songs)
            }
        }
        if (dataList[position]?.type == "ALBUM_SONGS") {
            holder.itemView.setOnClickListener {
                if(!dataList[position]?.isHeader!!){
                    // title is force-unwrapped for album rows, so a null title throws when
                    // clicked.
                    itemListener?.onAlbumClick(dataList[position]?.id,dataList[position]?.title!!,dataList[position]?.cursor)
                }
            }
            if(!dataList[position]?.isHeader!!){
                showMainView(holder)
                // songCount is a string that is concatenated as-is and also parsed with toInt(),
                // so non-numeric text throws. "5" shows the plural string and "1" the singular.
                // Zero or negative counts also take the singular.
                val noOfTheSong = dataList[position]?.songCount
                if(noOfTheSong  != null){
                    if(noOfTheSong.toInt()>1){
                        holder.secondLine.text = noOfTheSong + " " + context?.resources?.getString(R.string.songs)
                    }else{
                        holder.secondLine.text = noOfTheSong + " " + context?.resources?.getString(R.string.song)
                    }
                }

                holder.firstLine.text = dataList[position]?.title
                val albumId = dataList[position]?.albumId
                loadAlbumArt(albumId,holder,position)
            }else{
                holder.titleText.setText(R.string.albums_title)
                showTitle(holder)
            }
        }
        if (dataList[position]?.type == "ARTIST_SONGS") {
            holder.itemView.setOnClickListener {
                if(!dataList[position]?.isHeader!!){
                    itemListener?.onArtistClick(dataList[position]?.id,dataList[position]?.title,dataList[position]?.cursor)
                }
            }
            if(!dataList[position]?.isHeader!!){
                showMainView(holder)
                val numberOfTheSong = dataList[position]?.songCount
                if(numberOfTheSong  != null){
                    if(numberOfTheSong.toInt()>1){
                        holder.secondLine.text = numberOfTheSong + " " + context?.resources?.getString(R.string.songs)
                    }else{
                        holder.secondLine.text = numberOfTheSong + " " + context?.resources?.getString(R.string.song)
                    }
                }
                holder.firstLine.text = dataList[position]?.title
                val albumId = dataList[position]?.albumId
                loadAlbumArt(albumId,holder,position)
            }else{
                // The artist header reuses the sort_by_artist string as its title.
                holder.titleText.setText(R.string.sort_by_artist)
                showTitle(holder)
            }
        }
        // The overflow menu icon is hidden for every row, header or not.
        holder.menuView.visibility = View.GONE
    }

    /**
     * Builds the artwork URI by appending albumId to MusicUtils.albumArtUri. If albumId or context
     * is null, Glide is never called, so imageView keeps whatever the recycled holder showed.
     */
    private fun loadAlbumArt(albumId:Long?, holder:ViewHolder,position: Int){
        var imageUri:Uri?=null
        if(albumId != null)
            imageUri = ContentUris.withAppendedId(MusicUtils.albumArtUri, albumId)
        // The placeholder follows the row position, e.g. position 12 uses
        // placeholderThumbnails[2].
        val colorIndex:Int = getColorIndex(position)
        if(imageUri != null) {
            context?.let {
                // thumbnail(0.1f) asks Glide to show a tenth-size version of the same image first,
                // with the colored placeholder visible until either arrives.
                Glide.with(it).load(imageUri)
                    .placeholder(Constants.placeholderThumbnails[colorIndex])
                    .thumbnail(0.1f)
                    .into(holder.imageView)
            }
        }
    }
    /**
     * showTitle and showMainView are exact opposites, so exactly one of mainView and
     * titleContainer is visible after either call.
     */
    private fun showTitle(holder: ViewHolder){
        holder.mainView.visibility = View.GONE
        holder.titleContainer.visibility = View.VISIBLE

    }
    private fun showMainView(holder: ViewHolder){
        holder.mainView.visibility = View.VISIBLE
        holder.titleContainer.visibility = View.GONE
    }

    /**
     * attachToRoot is false because RecyclerView adds the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // create a new view
        val itemView = LayoutInflater.from(parent.context)
                .inflate(com.ixrovel.music.R.layout.search_list_item, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * Looks up every child view once per inflated row, so binds reuse these references instead of
     * calling findViewById again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

        val firstLine: TextView = itemView.findViewById(com.ixrovel.music.R.id.line1)
        val secondLine: TextView = itemView.findViewById(com.ixrovel.music.R.id.line2)
        val imageView: ImageView = itemView.findViewById(com.ixrovel.music.R.id.image)
        val menuView: ImageView = itemView.findViewById(com.ixrovel.music.R.id.menu)
        val mainView: View = itemView.findViewById(com.ixrovel.music.R.id.mainView)
        val titleContainer:View = itemView.findViewById(com.ixrovel.music.R.id.title_container)
        val titleText: TextView = itemView.findViewById(com.ixrovel.music.R.id.title_text)

    }

}
