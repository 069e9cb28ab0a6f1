/*
 * Binds album rows from a MediaStore cursor into grid cells, loading each album's art with Glide
 * and opening a bottom sheet of per-album actions from each cell's menu icon. Column indices are
 * resolved from the cursor in init and again on every swapCursor, and bindCursorHolder reads by
 * those cached indices. Taps on a cell go to the AlbumFragment as a transition click, while sheet
 * actions look up the album's song ids through MusicUtils to play, queue, shuffle, add to a
 * playlist or delete them. The one bottomSheetDialog field is shared: each menu tap replaces it
 * and each action ends with dismissBottomSheet. Delete first reads the trash preference in the
 * background, then moves the album to trash or opens DeleteItems.
 */
package com.ixrovel.adapter

import android.content.ContentUris
import android.content.Intent
import android.content.res.Resources
import android.database.Cursor
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.intrface.RecyclerItemTransitionClickListener
import com.ixrovel.music.DeleteItems
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.fragment.AlbumFragment
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.applyTitleStyle
import com.ixrovel.themelibrary.deleteutil.DeleteDialog
import com.ixrovel.themelibrary.deleteutil.DeleteDialogListener

/**
 * The fragment supplies strings, acts as Glide's lifecycle owner and as the click listener, and
 * receives playlist and trash calls, so binding and every menu action depend on it being set.
 */
class AlbumFragmentAdapter(context: FragmentActivity, private var fragment: AlbumFragment?, cursor: Cursor?) : CursorRecyclerAdapter<AlbumFragmentAdapter.ViewHolder>(cursor, context, "y"){

    /**
     * Holds only the most recently opened options sheet; a newer sheet replaces the reference, and
     * dismissBottomSheet acts on whichever is stored.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null


    /**
     * One instance is configured in init and applied to every art load, so all cells share the
     * same settings, including RGB_565 decoding at two bytes per pixel instead of four.
     */
    private val requestOptions: RequestOptions= RequestOptions()

    /**
     * Shown in place of a null album name or MediaStore.UNKNOWN_STRING.
     */
    private val unknownAlbumName: String
    /**
     * Assigned nowhere but its declaration, so getMargin always returns 0.
     */
    private var layoutId:Int = 0

    init{
        unknownAlbumName = context.getString(R.string.unknown_album_name)
        // Indices must exist before the first bind, because bindCursorHolder reads columns only by
        // cached index.
        setColumnIndices(cursor)

        requestOptions.placeholder(R.drawable.album_place_holder).format(DecodeFormat.PREFER_RGB_565).centerCrop().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
    }

    /**
     * Dismisses only while the fragment's activity is alive and the sheet is showing; any
     * throwable, including from a null fragment, is swallowed so click handlers calling this
     * cannot crash.
     */
    private fun dismissBottomSheet() {
        try {
            if (ThemeUtils.isActivityAlive(fragment!!.activity)) {
                if (bottomSheetDialog != null && bottomSheetDialog!!.isShowing) {
                    bottomSheetDialog!!.dismiss()
                }
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Cached column positions, 0 until setColumnIndices finds them; if a lookup throws, earlier
     * indices keep their new values and later ones keep their old ones, so a missing ALBUM column
     * updates idColumnIndex only.
     */
    private var albumColumnIndex:Int = 0

    private var idColumnIndex:Int = 0
    private var songCountColumnIndex:Int = 0


    /**
     * A null cursor leaves all indices as they were; a missing column throws
     * IllegalArgumentException, which is printed rather than rethrown.
     */
    private fun setColumnIndices(cursor: Cursor?) {
        try
        {
            if(cursor!=null) {
                idColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID)
                albumColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM)
                songCountColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.NUMBER_OF_SONGS)

            }
        }
        catch (ex:IllegalArgumentException)
        {
            ex.printStackTrace()
        }
        catch (e: Resources.NotFoundException)
        {
            Log.e("Excep as",e.toString())
        }
    }


    /**
     * Fills one cell from the row chosen by getItemPosition; a null holder or cursor leaves the
     * cell as it was.
     */
    override fun bindCursorHolder(holder: ViewHolder, cursor: Cursor?) {

        if(holder==null|| cursor==null)
        {
            return
        }
        setCurrentCursor(cursor)
        setGridMode(true)
        // The same row index goes into the menu tag and into bind, so item taps and menu actions
        // refer to the row shown here.
        val itemPosition: Int = getItemPosition(holder.adapterPosition)
        cursor.moveToPosition(itemPosition)

        var albumName = cursor.getString(albumColumnIndex)
        if (albumName == null || albumName == MediaStore.UNKNOWN_STRING) {
            albumName = unknownAlbumName
        }

        holder.albumNameView.text = albumName
        holder.albumNameView.applyTitleStyle()

        val songcount = cursor.getInt(songCountColumnIndex)


        // Plural only above one: 3 gives "3" plus the songs string, while 1 and 0 both use the
        // singular string.
        if (songcount > 1) {
            holder.songCountView?.text = songcount.toString() +" " + fragment!!.getString(R.string.songs)
        } else {
            holder.songCountView?.text = songcount.toString()  + " " + fragment!!.getString(R.string.song)
        }

        holder.songCountView?.visibility = View.VISIBLE

        // The row's id is appended to the album art base URI, so album 42 loads from that base URI
        // with /42 added.
        val currentId = cursor.getLong(idColumnIndex)
        val albumArtUri = ContentUris.withAppendedId(MusicUtils.getAlbumArtUri(), currentId)

        Glide.with(fragment!!).asBitmap().thumbnail(.10f).load(albumArtUri).apply(requestOptions).into(holder.albumArtView)

        // Read back at click time instead of captured, so a recycled holder reports the row it was
        // last bound to.
        holder.menuView.tag = itemPosition

        if(fragment!=null) {
            holder.bind(itemPosition,fragment!!)
        }


        // Each bind sets a new listener, which captures this bind's cursor for showItemOptions.
        holder.menuView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showItemOptions(cursor, holder.menuView.tag as Int)
            }
        })

    }

    override fun getMargin(): Int {
        return layoutId
    }

    /**
     * Every view type inflates the same grid item layout.
     */
    override fun createCursorHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(com.ixrovel.music.R.layout.album_list_item_grid, parent, false)
        return ViewHolder(view)
    }

    /**
     * Looks up child views once per inflated item; songCountView is nullable and used through safe
     * calls, so a layout without it simply shows no count.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val rootView = v
        val albumNameView = itemView.findViewById<View>(com.ixrovel.music.R.id.album_name) as TextView
        val songCountView: TextView? = itemView.findViewById<TextView>(com.ixrovel.music.R.id.song_count)
        val menuView = itemView.findViewById<View>(com.ixrovel.music.R.id.menu) as ImageView
        val albumArtView = itemView.findViewById<View>(com.ixrovel.music.R.id.albumimageView1) as ImageView
        private val bottomLayout: LinearLayout? = itemView.findViewById<LinearLayout>(com.ixrovel.music.R.id.album_list_bottom)

        /**
         * Both the art and the whole item report the same row and pass albumArtView as the view to
         * animate, so either tap starts the same transition.
         */
        fun bind(item: Int, listener: RecyclerItemTransitionClickListener) {
            albumArtView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener.onItemTransitionClick(item,albumArtView)
                }
            })

            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener.onItemTransitionClick(item, albumArtView)
                }
            })
        }
    }


    /**
     * Indices are re-resolved because a new cursor may place columns differently; the argument is
     * returned, not the value from super.
     */
    override fun swapCursor(cursor: Cursor?): Cursor? {
        super.swapCursor(cursor)
        setColumnIndices(cursor)
        return cursor
    }

    /**
     * Moves the cursor to the row and reads the album id and name once, before building the sheet;
     * any throwable during setup, such as a missing view, ends it silently.
     */
    fun showItemOptions(cursor: Cursor, position: Int) {
        try {
            if (ThemeUtils.isActivityAlive(fragment!!.activity)) {
                cursor.moveToPosition(position)

                val albumId  = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID))
                val albumname   = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM))

                var view = fragment!!.layoutInflater.inflate(R.layout.albums_bottom_layout, null)

                // The dialog is shown before its views are looked up, which works because
                // setContentView has already attached the layout.
                bottomSheetDialog = BottomSheetDialog(fragment!!.requireActivity(), R.style.CustomBottomSheetDialogTheme)

                bottomSheetDialog!!.setContentView(view)
                bottomSheetDialog!!.show()
                bottomSheetDialog!!.setCanceledOnTouchOutside(true)

                val action_addtolist = bottomSheetDialog!!.findViewById<LinearLayout>(R.id.action_addtolist)
                val action_creatplaylist = bottomSheetDialog!!.findViewById<LinearLayout>(R.id.action_creatplaylist)
                val action_addtoque = bottomSheetDialog!!.findViewById<LinearLayout>(com.ixrovel.music.R.id.action_addtoque)

                val action_play = bottomSheetDialog!!.findViewById<LinearLayout>(R.id.action_play)
                val action_play_next = bottomSheetDialog!!.findViewById<LinearLayout>(R.id.action_play_next)


                val song_name = bottomSheetDialog!!.findViewById<TextView>(com.ixrovel.music.R.id.song_name)
                val action_delete = bottomSheetDialog!!.findViewById<LinearLayout>(R.id.action_delete)
                val action_addtoshuffle = bottomSheetDialog!!.findViewById<LinearLayout>(com.ixrovel.music.R.id.action_shuffle)

                val close = bottomSheetDialog!!.findViewById<View>(R.id.action_close)


                if(close!=null){
                    close.setOnClickListener {
                        dismissBottomSheet()

                    }
                }



                song_name!!.text = albumname
                action_play!!.setOnClickListener {
                    // albumId is the row's _id string parsed to Long for the song lookup; playAll
                    // starts at index 0.
                    val list = MusicUtils.getSongListForAlbum(fragment!!.activity, albumId.toLong())
                    fragment!!.activity?.let { activity -> MusicUtils.playAll(activity, list, 0) }
                    dismissBottomSheet()

                }

                action_play_next!!.setOnClickListener {
                    val list = MusicUtils.getSongListForAlbum(fragment!!.activity, albumId.toLong())
                    MusicUtils.playNext(fragment!!.activity, list)
                    dismissBottomSheet()
                }

                action_addtoshuffle!!.setOnClickListener {
                    val list = MusicUtils.getSongListForAlbum(fragment!!.activity, albumId.toLong())
                    fragment!!.activity?.let { activity -> MusicUtils.shuffleAll(activity, list, 0) }
                    dismissBottomSheet()
                }



                // The album id is handed to the fragment first so it knows what to add; a playlist
                // count above one opens the picker, otherwise it goes straight to creating a new
                // playlist.
                action_addtolist!!.setOnClickListener {
                    if (fragment != null) {
                        fragment!!.setCurrentAlbumId(albumId)
                    }
                    if (fragment!!.getSongCount(position) > 1)
                        fragment!!.openCreatePlaylistFragment(position)
                    else
                        fragment!!.prepareAlbumPlaylist(position)

                    dismissBottomSheet()

                }
                action_creatplaylist!!.setOnClickListener {
                    if (fragment != null) {
                        fragment!!.setCurrentAlbumId(albumId)
                    }
                    fragment?.activity?.let { MusicUtils.createPlaylist(it) }
                    dismissBottomSheet()
                }

                // Queues the album through deleteAlbumSongs, which dismisses the sheet itself.
                action_addtoque!!.setOnClickListener {
                    deleteAlbumSongs(cursor,position)
                }


                action_delete!!.setOnClickListener {
                    try {
                        val activity = this.getActivity()

                        if (cursor != null && fragment != null && activity != null) {
                            // The trash preference is read off the main thread, defaulting to
                            // true, and the choice is made in onPostExecute under the activity's
                            // lifecycle; the sheet is dismissed right after the read starts,
                            // before any dialog appears.
                            object : CoroutineThread() {
                                private var isTrashEnabled: Boolean = false
                                override fun doInBackground() {
                                    isTrashEnabled = AppThemePrefrences.getBooleanSharedPreference(activity, "IS_TRASH_ENABLE", true)
                                }

                                override fun onPostExecute() {
                                    if (isTrashEnabled) {
                                        DeleteDialog(
                                            activity,
                                            activity.getString(com.ixrovel.themelibrary.R.string.delete_trash_music),
                                            activity.getString(com.ixrovel.themelibrary.R.string.delete_dialog_body_audio),
                                            object : DeleteDialogListener {
                                                override fun onResult(b: Boolean) {
                                                    onDeleteConfirmed(b);
                                                }

                                                // With trash on, the dialog's result picks the path:
                                                // true deletes permanently through showDeleteDialog,
                                                // false moves the album to trash through the
                                                // fragment.
                                                fun onDeleteConfirmed(isDelete: Boolean) {
                                                    if (isDelete) {
                                                        showDeleteDialog(cursor, position)
                                                    } else {
                                                        fragment!!.trashAlbumMusic(cursor, position)
                                                    }
                                                }
                                            }, false
                                        )
                                    } else {
                                        // With trash off, deletion always goes to the permanent
                                        // path.
                                        showDeleteDialog(cursor, position)
                                    }
                                }
                            }.executeForActivityLifeCycle(activity)

                            dismissBottomSheet()

                        }
                    }
                    catch(e:Exception)
                    {

                    }

                }



            }
        } catch (e: Throwable) {
        }

    }

    // Adds all songs of the album to the play queue.
    private fun deleteAlbumSongs(cursor: Cursor, position: Int)
    {
        // The cursor is moved to the position argument first, so the id is read from that row.
        cursor.moveToPosition(position)
        val list = MusicUtils.getSongListForAlbum(fragment!!.activity, cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)).toLong())
        fragment!!.activity?.let { MusicUtils.addToQueue(it,list) }
        dismissBottomSheet()
    }

    /**
     * Reads the id and name from the row at position, like deleteAlbumSongs; the wording
     * depends on whether primary external storage is removable.
     */
    private fun showDeleteDialog(cursor: Cursor, position: Int)
    {
        cursor.moveToPosition(position)
        val list = MusicUtils.getSongListForAlbum(fragment!!.activity, cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)).toLong())
        val description = if (Environment.isExternalStorageRemovable()) {
            fragment!!.requireActivity().getString(R.string.delete_album_desc)
        } else {
            fragment!!.requireActivity().getString(R.string.delete_album_desc_nosdcard)
        }

        // The album name fills the description's format placeholder.
        val albumDescription = String.format(description, cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)))
        val bundle = Bundle()
        bundle.putString("description", albumDescription)
        // DeleteItems receives the album's song ids under "items" and the text under
        // "description".
        bundle.putLongArray("items", list)

        val activity = fragment!!.activity
        val intent = Intent(activity, DeleteItems::class.java)
        intent.putExtras(bundle)
        // The result comes back to the fragment under request code 7894.
        fragment!!.startActivityForResult(intent, 7894)

        dismissBottomSheet()

    }

    companion object


}
