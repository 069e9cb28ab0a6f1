/*
 * Shows the user's playlists as rows in a list that can also hold native ad rows, and opens a
 * bottom-sheet menu of actions for a playlist. The base adapter calls getContentItemCount,
 * onCreateContentViewHolder and onBindContentViewHolder. Binding picks an icon, title and song
 * count for each row; rows with ids -1 to -4 get fixed artwork, and every other row loads its
 * image with Glide. A row tap goes to the fragment as the click listener. The menu button builds a
 * BottomSheetDialog, and every action in it calls back into the fragment and then closes the
 * sheet.
 */
package com.ixrovel.music.playlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velvodor.fenster.nativead.NativeAdBaseAdapter
import com.ixrovel.intrface.RecyclerItemClickListener
import com.ixrovel.music.R
import com.ixrovel.music.fragment.PlaylistBrowseFragment
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils

class PlaylistAdapter(fragment: PlaylistBrowseFragment?, data: ArrayList<Playlist>?) :
    NativeAdBaseAdapter(fragment?.activity) {

    /**
     * Holds the views of one playlist row, all looked up once from the track_list_item_playlist
     * layout.
     */
    class ViewHolder internal constructor(view: View) :
        RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.line1)
        val subtitle: TextView = view.findViewById(R.id.line2)
        val menu: ImageView = view.findViewById(R.id.menu)
        val playIndicator: ImageView = view.findViewById(R.id.play_indicator)
        /**
         * Sends the given position, not the Playlist, to the listener, so the listener must read
         * the item again from its own list.
         */
        fun bind(
            item: Int,
            listener: RecyclerItemClickListener
        ) {
            itemView.setOnClickListener { listener.onItemClick(item) }
        }
    }
    /**
     * Null is allowed and counts as an empty list; only setPlaylists or the constructor replace
     * it.
     */
    private var playlists: ArrayList<Playlist>? = null
    private var fragment: PlaylistBrowseFragment? = fragment
    /**
     * Only the most recently shown sheet is kept here, so dismissDialog can close it from any of
     * its action handlers.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * Closes the sheet only if the host activity is still alive and the sheet is showing, so it is
     * harmless to call it twice.
     */
    private fun dismissDialog() {
        if (ThemeUtils.isActivityAlive(fragment!!.getActivity())) {
            bottomSheetDialog?.let {
                if (it.isShowing)
                    it.dismiss()
            }

        }
    }

    /**
     * Glide.with(fragment) ties the request to the fragment's lifecycle; the playlist placeholder
     * drawable is set before the image at path arrives in playIndicator.
     */
    private fun loadImage(path: String?, holder: ViewHolder) {
        Glide.with(fragment!!)
            .load(path)
            .placeholder(R.drawable.music_playlist_holder)
            .error(R.drawable.music_playlist_holder)
            .thumbnail(.1f)
            .into(holder.playIndicator)
    }

    /**
     * Sets the ad row spacing and the ad unit before any rows are bound.
     */
    init {
        playlists = data
        setAdRowHorizontalSpace(12)
        // Uses the fragment's activity if it has one, and otherwise falls back to the fragment's
        // context.
        setAdUnitId(RemotConfigUtils.getPlaylistAdUnitId( fragment?.activity?:fragment?.context))
    }
    /**
     * Builds a new sheet on every call. Position picks the layout: for example, pos 2 gets the fav
     * layout and pos 5 gets the full one. If anything in the body throws, the catch drops it and
     * no handler is wired.
     */
    fun showBottomSheet(playlistId: Long, pos: Int, songName: String?) {
        try {
            if (ThemeUtils.isActivityAlive(fragment!!.getActivity())) {
                // Entries past the fixed ones get the full menu layout
                val bottomSheetView : View = if(pos>3){
                    fragment!!.layoutInflater.inflate(com.ixrovel.themelibrary.R.layout.playlist_bottom_sheet_layout, null)
                } else {
                    fragment!!.layoutInflater.inflate(com.ixrovel.themelibrary.R.layout.playlist_bottom_sheet__fav_layout, null)
                }

                // Needs a live activity; the isActivityAlive check above guards it, and the sheet
                // is stored so dismissDialog can reach it.
                bottomSheetDialog = BottomSheetDialog(fragment!!.activity!!,com.ixrovel.themelibrary.R.style.CustomBottomSheetDialogTheme)
                bottomSheetDialog!!.setContentView(bottomSheetView)
                bottomSheetDialog!!.show()
                bottomSheetDialog!!.setCanceledOnTouchOutside(true)

                val playAll = bottomSheetDialog!!.findViewById<LinearLayout>(com.ixrovel.themelibrary.R.id.action_play_all)
                val shuffleAll = bottomSheetDialog!!.findViewById<LinearLayout>(com.ixrovel.themelibrary.R.id.action_shuffle_all)
                val partyShuffle = bottomSheetDialog!!.findViewById<LinearLayout>(com.ixrovel.themelibrary.R.id.action_party_shuffle)
                val close = bottomSheetDialog!!.findViewById<View>(com.ixrovel.themelibrary.R.id.action_close)
                close?.setOnClickListener { dismissDialog() }
                val playlistName = bottomSheetDialog!!.findViewById<TextView>(R.id.song_name)!!
                playlistName.text = songName
                // The number passed to handlePlaylistAction picks the action on the fragment side;
                // every handler calls the fragment first and then closes the sheet.
                playAll!!.setOnClickListener { fragment!!.handlePlaylistAction(playlistId, pos, 0);dismissDialog() }
                shuffleAll!!.setOnClickListener { fragment!!.handlePlaylistAction(playlistId, pos, 1);dismissDialog() }
                partyShuffle!!.setOnClickListener {
                    fragment!!.handlePlaylistAction(playlistId,
                        pos,
                        2);dismissDialog() }
                // Only ids above zero get rename, delete, play next, add song, queue and
                // add-to-playlist handlers. Rows with ids -1 to -4 get only play all, shuffle and
                // party shuffle.
                if (playlistId > 0) {
                    val rename = bottomSheetDialog!!.findViewById<LinearLayout>(com.ixrovel.themelibrary.R.id.action_rename)
                    val delete = bottomSheetDialog!!.findViewById<LinearLayout>(com.ixrovel.themelibrary.R.id.action_delete)
                    val playNext = bottomSheetDialog!!.findViewById<LinearLayout>(com.ixrovel.themelibrary.R.id.action_play_next)
                    val addSong = bottomSheetDialog!!.findViewById<LinearLayout>(com.ixrovel.themelibrary.R.id.action_add_song)
                    val addToQueue = bottomSheetDialog!!.findViewById<LinearLayout>(com.ixrovel.themelibrary.R.id.action_add_to_queue)
                    val addToPlaylistId = bottomSheetDialog!!.findViewById<LinearLayout>(com.ixrovel.themelibrary.R.id.action_add_to_playlist)
                    rename!!.setOnClickListener { fragment!!.renamePlaylist(playlistId, pos);dismissDialog() }
                    playNext!!.setOnClickListener {
                        fragment!!.handlePlaylistAction(playlistId,
                            pos,
                            12);dismissDialog() }
                    addSong!!.setOnClickListener {
                        fragment!!.openAllTracksForPlaylist(playlistId,
                            pos,
                            songName);dismissDialog() }
                    addToQueue!!.setOnClickListener {
                        fragment!!.handlePlaylistAction(playlistId,
                            pos,
                            13);dismissDialog() }
                    addToPlaylistId!!.setOnClickListener {
                        fragment!!.pickTracksForPlaylist(playlistId,
                            pos,
                            songName);dismissDialog() }
                    delete!!.setOnClickListener {
                        fragment!!.showDeleteConfirmation(
                            pos
                        );dismissDialog() }
                }

            }
        }catch (e: Throwable){

        }
    }

    /**
     * Replaces the list reference without copying it and redraws every row.
     */
    fun setPlaylists(playlistArrayList: ArrayList<Playlist>?) {
        playlists = playlistArrayList
        notifyDataSetChanged()
    }

    /**
     * A null list reports zero content rows.
     */
    override fun getContentItemCount(): Int {
        return if (playlists != null) playlists!!.size else 0
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {

            // The position indexes straight into playlists, so it must be a content position below
            // getContentItemCount.
            val playlist = playlists!![position]

            val name = playlist.name
            // Swaps the built-in English names for localized strings; any other name is shown
            // unchanged.
            run {
                var value = name
                if(name!=null){
                    // Only rows with negative ids are built-in, so a user playlist keeps its own
                    // name.
                    value = if (playlist.id >= 0) {
                        value
                    } else if (name.contains("Create playlist")) {
                        fragment!!.getString(R.string.create_Playlist)
                    } else if (name.contains("Recently added")) {
                        fragment!!.getString(com.ixrovel.themelibrary.R.string.recentlyadded)
                    } else if (name.contains("Recently Played")) {
                        fragment!!.getString(com.ixrovel.themelibrary.R.string.playlist_recently_played)
                    } else if (name.contains("My Top Tracks")) {
                        fragment!!.getString(com.ixrovel.themelibrary.R.string.playlist_top_tracks)
                    } else {
                        value
                    }
                    // The title is set only when the name is non-null.
                    holder.title.text  = value
                }
            }
            // Ids -2, -1 and -3 each get a fixed icon on a colored background and a count line;
            // with songCount 5 it reads "5 " followed by the localized songs word.
            Glide.with(fragment!!).clear(holder.playIndicator)
            holder.menu.visibility = View.VISIBLE
            if (playlist.id == -2L) {
                holder.playIndicator.scaleType = ImageView.ScaleType.CENTER_INSIDE

                try{
                    holder.playIndicator.setImageResource(R.drawable.ic_icon_play)
                }catch (e: Exception){
                }

                holder.playIndicator.setBackgroundResource(com.ixrovel.themelibrary.R.drawable.recent_played)
                holder.subtitle.visibility = View.VISIBLE
                holder.subtitle.text = playlist.songCount.toString() + " " + fragment!!.getString(com.ixrovel.themelibrary.R.string.songs)
            } else if (playlist.id == -1L) {
                holder.playIndicator.scaleType = ImageView.ScaleType.CENTER_INSIDE
                holder.playIndicator.setImageResource(com.ixrovel.themelibrary.R.drawable.baseline_query_builder_white_24dp)
                holder.playIndicator.setBackgroundResource(com.ixrovel.themelibrary.R.drawable.recently_added)
                holder.subtitle.visibility = View.VISIBLE
                holder.subtitle.text = playlist.songCount.toString() + " " + fragment!!.getString(com.ixrovel.themelibrary.R.string.songs)
            } else if (playlist.id == -3L) {
                holder.playIndicator.scaleType = ImageView.ScaleType.CENTER_INSIDE
                holder.playIndicator.setImageResource(com.ixrovel.themelibrary.R.drawable.baseline_star_white_24dp)
                holder.playIndicator.setBackgroundResource(com.ixrovel.themelibrary.R.drawable.favourites)
                holder.subtitle.visibility = View.VISIBLE
                holder.subtitle.text = playlist.songCount.toString() + " " + fragment!!.getString(com.ixrovel.themelibrary.R.string.songs)
            } else if (playlist.id == -4L) {
                holder.playIndicator.setImageResource(com.ixrovel.themelibrary.R.drawable.ic_playlist_add_white_24dp)
                holder.playIndicator.setBackgroundResource(R.drawable.create_playlist)
                holder.playIndicator.scaleType = ImageView.ScaleType.CENTER_INSIDE
                holder.subtitle.visibility = View.GONE
                holder.menu.visibility = View.GONE
            } else {
                holder.subtitle.visibility = View.VISIBLE
                holder.playIndicator.setImageResource(R.drawable.playlist_place_holder)
                loadImage(playlist.data,holder)
                holder.subtitle.text = playlist.songCount.toString() + " " + fragment!!.getString(com.ixrovel.themelibrary.R.string.songs)
            }
            // The fragment itself is the click listener, so a row tap reaches it with this
            // position.
            fragment?.let { holder.bind(position, it) }
            // Reads the item again when the menu is clicked, using the position captured at bind
            // time, and passes its id and name to the sheet.
            holder.menu.setOnClickListener {
                val localItem = playlists!![position]
                showBottomSheet(localItem.id, position, localItem.name)
            }

        }
    }

    /**
     * Every content row uses the same layout whatever the viewType, and attachToRoot is false
     * because the RecyclerView adds the view itself.
     */
    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.track_list_item_playlist, parent, false)
        return ViewHolder(view)
    }

}
