/*
 * Lists artists from a MediaStore cursor in a RecyclerView, showing each artist's name and song
 * count, and opens a bottom sheet of actions from a row's menu icon. Column indices are looked up
 * at construction and again on every swapCursor, so binding reads by cached index. The adapter
 * keeps its own reference to the cursor last passed to bindCursorHolder, and the bottom sheet
 * reads from that reference. Each sheet action calls the owning ArtistFragment with the row's
 * cursor position and then dismisses the sheet.
 */
package com.ixrovel.adapter

import android.database.Cursor
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.intrface.RecyclerItemTransitionClickListener
import com.ixrovel.music.fragment.ArtistFragment
import com.ixrovel.themelibrary.applyTitleStyle
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils

class ArtistFragementListAdapter
/**
 * Constructor of `ArtistFragementListAdapter`

 * @param context        The [android.content.Context] to use
 * @param cursor         The [Cursor] to use
 */
internal constructor(
    context: FragmentActivity,
     private var fragment: ArtistFragment?,
    cursor: Cursor?
) : CursorRecyclerAdapter<ArtistFragementListAdapter.ViewHolder>(
    cursor,
    context
) {
    // Holds the sheet currently open so that dismissBottomSheet can close it. Each call to
    // showBottomSheet replaces it.
    private var bottomSheetDialog: BottomSheetDialog? = null

    // Label shown when the artist column is null or holds MediaStore's unknown marker.
    private val unknownArtistName: String

    private var artistColumnIndex: Int = 0

    private var trackCountColumnIndex: Int = 0
    // Set by bindCursorHolder through setCurrentCursor. getCursor returns it through
    // getCurrentCursor, and the bottom sheet reads from it.
    private var rowCursor: Cursor? = null

    init {

        unknownArtistName = context.getString(R.string.unknown_artist_name)
        updateColumnIndices(cursor)
    }

    // A null cursor leaves the earlier indices in place. A cursor that lacks either column makes
    // getColumnIndexOrThrow throw IllegalArgumentException.
    private fun updateColumnIndices(cursor: Cursor?) {
        if (cursor != null) {
            artistColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.ArtistColumns.ARTIST)
            trackCountColumnIndex =
                cursor.getColumnIndexOrThrow(MediaStore.Audio.ArtistColumns.NUMBER_OF_TRACKS)
        }
    }

    override fun getCurrentCursor(): Cursor? {
        return rowCursor
    }

    override fun setCurrentCursor(cursor: Cursor?) {
        this.rowCursor = cursor
    }

    // Hands the new cursor to the base class, refreshes the cached indices from it and returns
    // that same cursor.
    override fun swapCursor(newCursor: Cursor?): Cursor? {
        val cursor = newCursor
        super.swapCursor(cursor)
        updateColumnIndices(cursor)
        return cursor
    }

    // The row is inflated against the parent for layout params but not attached, because
    // RecyclerView attaches holders itself.
    override fun createCursorHolder(parent: ViewGroup, viewType: Int): ViewHolder? {
        val v =
            LayoutInflater.from(parent.context).inflate(
                com.ixrovel.music.R.layout.track_list_item_artist,
                parent, false
            )
        return ViewHolder(v!!)
    }

    // Binding returns early when the holder or the cursor is null.
    override fun bindCursorHolder(vh: ViewHolder, cursor: Cursor?) {
        //Get values from cursor
        if (vh == null || cursor == null)
            return
        setCurrentCursor(cursor)
        // The adapter position is mapped to a cursor row. That row is read here, and it is also
        // the value passed to row clicks and stored in the menu tag.
        val cursorPosition = getItemPosition(vh.adapterPosition)
        cursor.moveToPosition(cursorPosition)
        var artistName: String? = cursor.getString(artistColumnIndex)
        if (artistName == null || artistName == MediaStore.UNKNOWN_STRING) {
            artistName = unknownArtistName
        }

        vh.titleView.text = artistName
        vh.titleView.applyTitleStyle()
        val songCount = cursor.getInt(trackCountColumnIndex)
        // The plural label is used only above one. A count of 3 gives "3 songs", while 1 or 0 uses
        // the singular string.
        if (songCount > 1) {
            vh.subtitleView.text = "$songCount ${fragment!!.getString(R.string.songs)}"
        } else {
            vh.subtitleView.text = "$songCount ${fragment!!.getString(R.string.song)}"
        }

        vh.subtitleView.visibility = View.VISIBLE


        //Bind listener
        fragment?.apply {
            vh.bind(cursorPosition, this)
        }

        // The cursor row is carried in the menu view's tag and read back as an Int when clicked,
        // so each click opens the sheet for the row last bound to that view.
        vh.menuView.tag = cursorPosition
        setItemClickListener(vh.menuView)
    }

    private fun setItemClickListener(view: View) {
        view.setOnClickListener {
            val position = view.tag as Int
            showBottomSheet(position)
        }
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        /**
         * The title, subtitle and menu views are cast as non-null and must exist in the row
         * layout. Duration and play indicator are nullable and may be absent.
         */
        internal var titleView: TextView = itemView.findViewById(com.ixrovel.music.R.id.line1) as TextView
        internal var subtitleView: TextView = itemView.findViewById(com.ixrovel.music.R.id.line2) as TextView
        internal var durationView: TextView? = itemView.findViewById(com.ixrovel.music.R.id.duration)
        internal var playIndicator: ImageView? = itemView.findViewById(com.ixrovel.music.R.id.play_indicator)
        internal var menuView: ImageView = itemView.findViewById(com.ixrovel.music.R.id.menu_artist) as ImageView

        fun bind(item: Int, listener: RecyclerItemTransitionClickListener) {

            // A row tap sends the cursor row and the play indicator view, which may be null, to
            // the fragment's transition click handler.
            itemView.setOnClickListener { listener.onItemTransitionClick(item, playIndicator) }
        }
    }


    // Does nothing unless the fragment's activity is alive. Any exception thrown while building or
    // wiring the sheet is caught and dropped, and buttons wired before that point keep their
    // listeners.
    fun showBottomSheet(position: Int) {
        try {
            if (ThemeUtils.isActivityAlive(fragment!!.activity)) {
                val dialogView = fragment!!.layoutInflater.inflate(R.layout.artists_bottom_sheet_layout, null)
                bottomSheetDialog = BottomSheetDialog(
                    fragment!!.requireActivity(),
                    R.style.CustomBottomSheetDialogTheme
                )
                bottomSheetDialog!!.setContentView(dialogView!!)
                bottomSheetDialog!!.show()
                bottomSheetDialog!!.setCanceledOnTouchOutside(true)

                val playNext = bottomSheetDialog!!.findViewById<LinearLayout>(R.id.action_open)
                val addToPlaylist = bottomSheetDialog!!.findViewById<LinearLayout>(R.id.action_addtolist)
                val shuffleAll = bottomSheetDialog!!.findViewById<LinearLayout>(R.id.action_shuffle_all)
                val artistsSongPlay = bottomSheetDialog!!.findViewById<LinearLayout>(R.id.action_play_all)
                val favourites = bottomSheetDialog!!.findViewById<LinearLayout>(R.id.action_play_next)
                val deleteItem = bottomSheetDialog!!.findViewById<LinearLayout>(R.id.action_delete)
                val queuePlayer = bottomSheetDialog!!.findViewById<LinearLayout>(R.id.action_add_queue)
                val songName = bottomSheetDialog!!.findViewById<TextView>(com.ixrovel.music.R.id.song_name)
                val favButton = bottomSheetDialog!!.findViewById<LinearLayout>(com.ixrovel.music.R.id.create_playlist)


                val closeButton = bottomSheetDialog!!.findViewById<View>(R.id.action_close)
                closeButton?.setOnClickListener {
                    onCloseClicked(it)
                }

                // Moves the shared cursor to the clicked row so the header shows that artist. The
                // artist column is looked up by name here instead of using the cached index.
                if (getCurrentCursor() != null) {
                    getCurrentCursor()!!.moveToPosition(position)
                }
                songName!!.text = getCurrentCursor()!!.getString(getCurrentCursor()!!.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST))

                playNext!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (fragment != null) {
                            fragment?.openArtistDetails(position)
                        }
                        dismissBottomSheet()
                    }
                })

                favButton!!.setOnClickListener { }
                addToPlaylist!!.setOnClickListener {
                    if (fragment != null) {
                        // Picks the method by the fragment's track count for this artist. A count
                        // of 2 or more calls openArtistPlaylistAt, and a count of 1 calls
                        // addToPlaylistAt.
                        if (fragment!!.getTrackCountAt(position) > 1) {
                            fragment?.openArtistPlaylistAt(position)
                        } else {
                            fragment?.addToPlaylistAt(position)
                        }
                    }
                    dismissBottomSheet()
                }

                shuffleAll!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (fragment != null) {
                            fragment?.playSongAt(position)
                        }
                        dismissBottomSheet()
                    }
                })
                queuePlayer!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (fragment != null) {
                            fragment?.actOnSongAt(position)
                        }
                        dismissBottomSheet()
                    }
                })

                // The two play buttons differ only in the flag passed to playArtist: false here
                // and true for the action_play_next view below.
                artistsSongPlay!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (fragment != null) {
                            fragment?.playOrQueueAt(position, false)
                        }
                        dismissBottomSheet()
                    }
                })

                favourites!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (fragment != null) {
                            fragment?.playOrQueueAt(position, true)
                        }
                        dismissBottomSheet()
                    }
                })

                // Deletion is handed to the fragment with the cursor row, and the sheet closes
                // right away.
                deleteItem!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (fragment != null) {
                            fragment?.deleteData(position)
                        }
                        dismissBottomSheet()
                    }
                })

            }
        } catch (ignored: Throwable) {
        }

    }

    private fun onCloseClicked(view: View) {
        dismissBottomSheet()
    }

    // Dismisses only while the activity is alive and the dialog is showing, so it never dismisses
    // a dialog whose window is already gone. Errors, including a null fragment, are caught and
    // dropped.
    private fun dismissBottomSheet() {
        try {
            if (ThemeUtils.isActivityAlive(fragment!!.activity)) {
                if (bottomSheetDialog != null && bottomSheetDialog!!.isShowing) {
                    bottomSheetDialog!!.dismiss()
                }
            }
        } catch (ignored: Throwable) {

        }

    }
}
