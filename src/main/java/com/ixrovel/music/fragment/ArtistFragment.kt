/*
 * Shows the device's music artists in a RecyclerView fed by loader 0, which queries the artist
 * projection filtered by searchQuery, and turns taps and row actions into playback, queueing,
 * playlist, delete and trash operations. Each row action moves the adapter's cursor to the
 * position, reads the artist _id and asks MusicUtils for that artist's song ids. onCreateView must
 * run before onActivityCreated, which builds the adapter with no cursor and starts the loader, and
 * onLoadFinished later swaps in the result. Multi-step flows keep state in fields between
 * callbacks: playlistModel and itemType across the playlist picker and the create-playlist result,
 * and pendingAction and trashList across the delete dialog and the trash results.
 */
package com.ixrovel.music.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.media.AudioManager
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentTransaction
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvodor.fenster.helper.Utils
import com.ixrovel.CommonCreatePlaylistFragment
import com.ixrovel.adapter.ArtistFragementListAdapter
import com.ixrovel.intrface.PlaylistItemClickListener
import com.ixrovel.intrface.RecyclerItemTransitionClickListener
import com.ixrovel.music.ArtistDetailsOrList
import com.ixrovel.music.DeleteItems
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.R
import com.ixrovel.music.fragment.searchmusic.MusicSearchActivity
import com.ixrovel.privatefolder.MusicModel
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.BridgeBaseFragment
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.logThrowable
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.deleteutil.DeleteDialog
import com.ixrovel.themelibrary.deleteutil.DeleteDialogListener
import com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel
import com.ixrovel.themelibrary.ui.AppProgressWheel
import com.ixrovel.utils.AppUtils
import com.ixrovel.utils.ConstantStrings

import com.ixrovel.trash.MoveMusicInTrash

import query.MediaDataLoader
import query.QueryProjection
import query.QueryType

/**
 * Implements the loader callbacks for the artist cursor, the adapter's click and playlist-picker
 * callbacks and the trash-move listener, so most results come back into this one instance.
 */
class ArtistFragment : BridgeBaseFragment(), View.OnCreateContextMenuListener,
    RecyclerItemTransitionClickListener,
    SearchView.OnQueryTextListener, LoaderManager.LoaderCallbacks<Cursor>, MusicUtils.Defs,
    AdapterView.OnItemClickListener, PlaylistItemClickListener,IMovedFilelistener {

    /**
     * Set from the row's _id column by each row action just before use; in the artist list cursor
     * that _id is the artist id.
     */
    private var selectedId : String? = null
    private var adapter: ArtistFragementListAdapter? = null
    /**
     * Latest loader cursor, which is also handed to the adapter; the row actions read the
     * adapter's own cursor rather than this field.
     */
    private var cursor: Cursor? = null
    private var recyclerView: RecyclerView? = null
    private var emptyImage: ImageView? = null

    private var searchQuery: String? = null
    private var progressWheel: AppProgressWheel? = null
    /**
     * Read only as the fallback id when the row's _id is null.
     */
    private var artistId: String? = null
    /**
     * Song waiting for a playlist name: addToPlaylistAt builds it and onPlaylistItemClick
     * completes it once the user picks or creates a playlist.
     */
    private var playlistModel: MediaPlaylistDbModel? = null
    /**
     * -1 means no create-playlist request is pending; onPlaylistItemClick stores the picker's type
     * here before opening the create screen.
     */
    private var itemType : Int = -1
    /**
     * Empty by default; deleteData sets it to "TRASH_MULTIPLE" when trash is enabled, and the
     * 20118 result branch checks it before moving songs.
     */
    var pendingAction: String = ""
    /**
     * Songs gathered by deleteData's background step, read by moveListToTrash and by the 20118
     * result branch; each deleteData call replaces it with a fresh list.
     */
    var trashList: ArrayList<MusicModel> = arrayListOf()


    /**
     * Opens the detail screen for the artist at position, passing its _id and artist name as
     * extras, then cross-fades; it needs the adapter to already hold a loaded cursor.
     */
    @SuppressLint("Range")
    fun openArtistDetails(position: Int) {

        val intent = Intent(activity, ArtistDetailsOrList::class.java)
        adapter!!.cursor!!.moveToPosition(position)
        val name = adapter!!.cursor!!.getString(adapter!!.cursor!!.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID))
        val artName = adapter!!.cursor!!.getString(adapter!!.cursor!!.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST))
        intent.putExtra(ConstantStrings.artistIdColumn, name)
        intent.putExtra(ConstantStrings.artistNameColumn, artName)
        startActivity(intent)
        requireActivity().overridePendingTransition(com.ixrovel.themelibrary.R.anim.fade_in, com.ixrovel.themelibrary.R.anim.fade_out)
    }

    /**
     * Starts playback from index 0 of the song id list MusicUtils returns for the artist at
     * position.
     */
    fun playSongAt(position: Int) {
        adapter!!.cursor!!.moveToPosition(position)
        selectedId = adapter!!.cursor!!.getString(adapter!!.cursor!!.getColumnIndexOrThrow(MediaStore.Audio.Media._ID))
        val list: LongArray?
        list = if (selectedId != null) {
            MusicUtils.getSongListForArtist(activity, java.lang.Long.parseLong(selectedId!!))
        } else {
            MusicUtils.getSongListForId(activity, java.lang.Long.parseLong(artistId!!))
        }
        // Nothing plays if the fragment is detached, since activity is then null.
        activity?.let { MusicUtils.startPlayback(it,list, 0) }
    }

    /**
     * Uses the same id lookup as playSongAt, but appends the artist's songs to the play queue
     * instead of starting playback.
     */
    @SuppressLint("Range")
    fun actOnSongAt(position: Int) {
        adapter!!.cursor!!.moveToPosition(position)
        selectedId = adapter!!.cursor!!.getString(adapter!!.cursor!!.getColumnIndexOrThrow(MediaStore.Audio.Media._ID))
        val list: LongArray?
        list = if (selectedId != null) {
            MusicUtils.getSongListForArtist(activity, java.lang.Long.parseLong(selectedId!!))
        } else {
            MusicUtils.getSongListForId(activity, java.lang.Long.parseLong(artistId!!))
        }
        activity?.let { MusicUtils.addToQueue(it,list) }
    }

    @SuppressLint("Range")
    fun playOrQueueAt(position: Int, next : Boolean) {
        adapter!!.cursor!!.moveToPosition(position)
        selectedId = adapter!!.cursor!!.getString(adapter!!.cursor!!.getColumnIndexOrThrow(MediaStore.Audio.Media._ID))
        val list: LongArray?
        list = if (selectedId != null) {
            MusicUtils.getSongListForArtist(activity, java.lang.Long.parseLong(selectedId!!))
        } else {
            MusicUtils.getSongListForId(activity, java.lang.Long.parseLong(artistId!!))
        }

        // With next true the artist's songs are placed after the current track through playNext;
        // with false playAll plays them from index 0.
        if (next)
        {
            MusicUtils.playNext(activity,list)
        }else{
            activity?.let { MusicUtils.playAll(it,list, 0) }
        }
    }

    /**
     * Only the first song in the artist's song cursor becomes playlistModel, with an empty
     * playlist name that onPlaylistItemClick fills in later; if the cursor is null or has no rows,
     * no picker is shown.
     */
    @SuppressLint("Range")
    fun addToPlaylistAt(position: Int){
        adapter!!.cursor!!.moveToPosition(position)
        selectedId = adapter!!.cursor!!.getString(adapter!!.cursor!!.getColumnIndexOrThrow(MediaStore.Audio.Media._ID))
        if (selectedId != null) {
            val c = MusicUtils.getSongCursorForArtist(context, java.lang.Long.parseLong(selectedId!!))
            if (c != null && c.moveToFirst()) {
                val title = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE))
                var artistName = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST))
                // A null artist or the MediaStore unknown marker is stored as "unknown".
                if (artistName == null || artistName == MediaStore.UNKNOWN_STRING) {
                    artistName = "unknown"
                }
                val idx = c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media._ID))
                val albumIdx = c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID))
                val songPath = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))

                playlistModel = MediaPlaylistDbModel(idx, albumIdx, artistName, title, songPath, "")

                // Type 1 is passed so onPlaylistItemClick adds playlistModel.
                MusicUtils.showPlaylistPicker(activity, this, 1)
            }
            // Closes the cursor whether or not it had a first row.
            c?.close()
        }
    }

    /**
     * Replaces the activity's container with a playlist screen for this artist, passing its _id
     * and name, and adds it to the back stack under "playlist" so Back returns here; it returns
     * early if the loader has not delivered a cursor yet.
     */
    @SuppressLint("Range")
    fun openArtistPlaylistAt(position: Int) {
        if (adapter!!.cursor == null) {
            return
        }
        adapter!!.cursor!!.moveToPosition(position)
        val name = adapter!!.cursor!!.getString(adapter!!.cursor!!.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID))
        val artName = adapter!!.cursor!!.getString(adapter!!.cursor!!.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST))
        val playlistFragment = CommonCreatePlaylistFragment.newInstance(QueryType.COMMON_ARTISTS_DATA, name, "",  0L, artName)
        val transaction: FragmentTransaction = requireActivity().supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, playlistFragment).addToBackStack("playlist")
        // commitAllowingStateLoss lets the commit proceed even after the activity has saved its
        // state, though this transaction is then lost if that state is restored.
        transaction.commitAllowingStateLoss()
    }




    /**
     * Hands the artist's song ids to DeleteItems under the "items" key; if the cursor is missing
     * or the position is out of range, moveToPosition fails and nothing starts.
     */
    @SuppressLint("Range")
    private fun launchDeleteActivity(position: Int) {
        val cursor = adapter!!.cursor
        val list: LongArray?
        if (cursor != null && cursor.moveToPosition(position)) {
            selectedId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID))
            list = if (selectedId != null) {
                MusicUtils.getSongListForArtist(activity,
                    java.lang.Long.parseLong(selectedId!!))
            } else {
                MusicUtils.getSongListForId(activity,
                    java.lang.Long.parseLong(artistId!!))
            }

            val b = Bundle()
            b.putString("description", "")
            b.putLongArray("items", list)
            val intent = Intent(activity, DeleteItems::class.java)
            intent.putExtras(b)
            // Started from this fragment, so the result reaches its onActivityResult.
            startActivityForResult(intent, 7894)
        }
    }


    /**
     * Hides shuffle from the shared track menu and makes the search action open
     * MusicSearchActivity; if the item is missing or the activity is finishing, a throwable is
     * logged instead.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_track, menu)
        val item: MenuItem? = menu.findItem(R.id.action_search)
        val itemShuffleItem = menu.findItem(R.id.action_shuffle)
        itemShuffleItem?.isVisible = false

        if (item != null && activity != null && !requireActivity().isFinishing) {
            item.setOnMenuItemClickListener { item1: MenuItem -> onSearchMenuClick(item1) }
        } else {
            logThrowable(Throwable("Null Search View ArtistFragment"))
        }

    }

    /**
     * Inflates the layout, finds the list, empty image and progress wheel, and gives the list a
     * vertical linear layout; the adapter is attached later in onActivityCreated, which relies on
     * these views already existing.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root: View = inflater.inflate(R.layout.artistfragment, container, false)
        // Any failure while setting the empty-state drawable is ignored, so the view still
        // inflates.
        try {
            val image = root.findViewById<View>(R.id.zrp_image) as ImageView
            image.setImageResource(com.ixrovel.themelibrary.R.drawable.empty_song_zrp)
        }
        catch (e: Exception) {
        }

        // Makes the hardware volume keys adjust the music stream while this screen is shown.
        requireActivity().volumeControlStream = AudioManager.STREAM_MUSIC
        recyclerView = root.findViewById<View>(R.id.album_listView) as RecyclerView
        emptyImage = root.findViewById(R.id.zrp_image)
        progressWheel = root.findViewById(R.id.progressBarw)
        recyclerView!!.setOnCreateContextMenuListener(this)

        val mLayoutManager = LinearLayoutManager(activity)
        recyclerView!!.layoutManager = mLayoutManager
        return root
    }

    /**
     * Logs a search-click analytics event and opens the search activity; returning true marks the
     * menu click as handled.
     */
    private fun onSearchMenuClick(item: MenuItem): Boolean {

        FirebaseAnalyticsUtils.sendEvent(
            context,
            "SUGGESTED_SEARCH",
            "SUGGESTED_SEARCH_CLICK"
        )

        startActivity(Intent(context,MusicSearchActivity::class.java))
        return true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The host calls onCreateOptionsMenu only after this flag is set.
        setHasOptionsMenu(true)
        // The adapter starts with no cursor and shows rows only once onLoadFinished swaps one in.
        adapter = ArtistFragementListAdapter(requireActivity(), this,null)
        recyclerView!!.adapter = adapter
        // initLoader reuses loader 0 if it already exists, for example after a configuration
        // change, instead of querying again.
        loaderManager.initLoader(0, null, this)
    }

    /**
     * Code 4 carries the name typed on the create-playlist screen. It is used only when itemType
     * was stored by onPlaylistItemClick, so a stray result while itemType is -1 is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode) {
            4 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val playlistName = data.getStringExtra("mp3_playListName")
                    if (!TextUtils.isEmpty(playlistName) && itemType != -1) {
                        onPlaylistItemClick(playlistName!!, itemType)
                    }
                }
            }

            // Result of the DeleteItems screen started by launchDeleteActivity; on success the
            // loader restarts so the removed artists drop off the list.
            7894 -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (activity != null) {
                        LoaderManager.getInstance(this).restartLoader(0, null, this)
                    }
                }
            }

            // Runs the trash move only if deleteData marked the pending action; any other result
            // code shows a permission-required toast.
            20118 -> {
                if (resultCode == Activity.RESULT_OK) {
                    Log.d("TRASH_MULTIPLE", "onActivityResult: ")
                    if (pendingAction == "TRASH_MULTIPLE") {
                        object : MoveMusicInTrash(requireActivity(), this@ArtistFragment, trashList) {}.execute()
                    }
                } else {
                    Utils.showToast(activity, com.ixrovel.themelibrary.R.string.permission_required)
                }
            }
        }
    }

    /**
     * Shows the progress wheel and hides the list while loading; the query uses the artist
     * projection and the current searchQuery, which is null when no filter applies.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        progressWheel!!.visibility = View.VISIBLE
        if (recyclerView!!.visibility == View.VISIBLE) {
            recyclerView!!.visibility = View.GONE
        }
        return MediaDataLoader(requireContext(), QueryProjection.artistProjection, null, QueryType.ARTISTS, searchQuery)
    }

    /**
     * A cursor with rows shows the list and plays the fall-down animation; a null cursor or zero
     * rows shows only the empty image, e.g. a search that matches no artist gives count 0.
     */
    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        progressWheel?.visibility = View.GONE
        cursor = data
        adapter!!.swapCursor(cursor)
        adapter!!.notifyDataSetChanged()
        if (cursor != null) {
            if (cursor!!.count > 0) {
                recyclerView!!.visibility = View.VISIBLE
                emptyImage!!.visibility = View.GONE
                runListAnimation()
            } else {
                recyclerView!!.visibility = View.GONE
                emptyImage!!.visibility = View.VISIBLE
            }
        } else {
            recyclerView!!.visibility = View.GONE
            emptyImage!!.visibility = View.VISIBLE
        }
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {}
    /**
     * Returning true consumes the submit; the filtering already happens in onQueryTextChange as
     * the text changes.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        return true
    }


    override fun onQueryTextChange(newText: String): Boolean {
        // Called when the action bar search text has changed.  Update
        // the search filter, and restart the loader to do a new query
        // with this filter.
        try {
            // Blank text clears the filter: typing "ab" restarts loader 0 with searchQuery "ab",
            // and clearing the field restarts it with null so all artists return.
            searchQuery = if (TextUtils.isEmpty(newText)) null else newText
            LoaderManager.getInstance(this).restartLoader(0, null, this)
            return true
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Rebinds the visible rows on return only while MusicUtils holds a service.
     */
    override fun onResume() {
        super.onResume()

        if (adapter != null && MusicUtils.service != null) {
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun onSaveInstanceState(outcicle: Bundle) {
        super.onSaveInstanceState(outcicle)
    }

    /**
     * Opens the details of the clicked artist exactly as openArtistDetails does.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val intent = Intent(activity, ArtistDetailsOrList::class.java)
        adapter!!.cursor!!.moveToPosition(position)
        val name = adapter!!.cursor!!.getString(adapter!!.cursor!!.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID))
        val artName = adapter!!.cursor!!.getString(adapter!!.cursor!!.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST))
        intent.putExtra(ConstantStrings.artistIdColumn, name)
        intent.putExtra(ConstantStrings.artistNameColumn, artName)
        startActivity(intent)
        requireActivity().overridePendingTransition(com.ixrovel.themelibrary.R.anim.fade_in, com.ixrovel.themelibrary.R.anim.fade_out)
    }

    /**
     * Works like onItemClick but also passes the row position as "POSITION" and starts the
     * activity without the fade override.
     */
    override fun onItemTransitionClick(position: Int, songName: ImageView?) {
        val intent = Intent(activity, ArtistDetailsOrList::class.java)
        adapter!!.cursor!!.moveToPosition(position)
        val name = adapter!!.cursor!!.getString(adapter!!.cursor!!.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID))
        val artName = adapter!!.cursor!!.getString(adapter!!.cursor!!.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST))
        intent.putExtra("POSITION", position)
        intent.putExtra(ConstantStrings.artistIdColumn, name)
        intent.putExtra(ConstantStrings.artistNameColumn, artName)
        startActivity(intent)

    }


    companion object {

        /**
         * Returns the artist's music-only songs sorted by title, with id, title, path, artist and
         * album id columns; for artistId 42 the selection reads artist_id=42 AND is_music=1. The
         * caller must close the cursor, and query may return null.
         */
        fun queryArtistSongs(context: Context, artistId: Long): Cursor? {
            val projection = arrayOf(
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM_ID
            )
            val selection = MediaStore.Audio.Media.ARTIST_ID + "=" + artistId + " AND " + MediaStore.Audio.Media.IS_MUSIC + "=1"
            return context.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null,
                MediaStore.Audio.Media.TITLE)
        }
    }

    /**
     * The "Create Playlist" entry, matched ignoring case, stores itemType and opens the create
     * screen, whose result code 4 calls this method again with the typed name. Any other name with
     * type 1 is copied into playlistModel and the song is added; an empty name shows an error
     * toast, and other types are ignored.
     */
    override fun onPlaylistItemClick(playlistName: String?, itemType: Int) {

        if (playlistName.equals("Create Playlist", ignoreCase = true)) {
            this.itemType = itemType
            activity?.let { MusicUtils.showCreatePlaylist(it) }
        } else {
            if (itemType == 1) {
                playlistModel!!.playlistName=playlistName
                if (!TextUtils.isEmpty(playlistName)) {
                    activity?.let { MusicUtils.addToPlaylist(it, playlistModel) }
                } else {
                    Utils.showErrorToast(activity, com.ixrovel.themelibrary.R.string.something_went_wrong)
                }
            }
        }
    }


    /**
     * Reacts only to moves into trash while the activity is valid, showing a snackbar whose action
     * opens the trash screen through an implicit intent with TRASH_OPEN_INDEX set to 2.
     */
    override fun onFilesMoved(posList : ArrayList<String>?, isForTrash : Boolean) {
        if (ThemeUtils.isActivityValid(activity) && isForTrash)
        {
            AppUtils.showSnackbar(activity, requireView(),requireView().context.getString(com.ixrovel.themelibrary.R.string.music_moved_to_trash),true,object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // The snackbar action can fire after the fragment is gone, so it checks that
                    // the fragment is still added before starting the activity.
                    if (isAdded && (activity != null)) {
                        val trashIntent = Intent("com.ixrovel.music.trash.TrashActivity")
                        trashIntent.putExtra(ThemeUtils.TRASH_OPEN_INDEX, 2)
                        startActivityForResult(trashIntent, 92455)
                    }
                }
            })

        }
    }

    /**
     * Deletes or trashes every song of the artist at row position. The background step builds trashList;
     * the foreground step then asks the user to delete or trash. With trash disabled, the dialog
     * is skipped and the songs are deleted for good.
     */
    fun deleteData(position: Int) {
        try {
            // The adapter cursor is shared with binding, so the artist id is read here on the
            // calling thread rather than in the background.
            val cursor = adapter!!.cursor
            val rowId = if (cursor != null && cursor.moveToPosition(position)) cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID)) else null
            object : CoroutineThread() {
                /**
                 * Carries the preference read in doInBackground over to onPostExecute.
                 */
                var trashEnabled = false


                override fun doInBackground() {
                    // The preference defaults to true, so trash is used unless it was turned off.
                    trashEnabled = AppThemePrefrences.readBooleanOrDefault(activity, "IS_TRASH_ENABLE", true)
                    // A fresh list each call keeps songs from an earlier delete out of this one.
                    trashList = arrayListOf()
                    if (trashEnabled) {
                        pendingAction = "TRASH_MULTIPLE"
                        if (rowId != null) {
                            selectedId = rowId
                            selectedId?.let { id ->
                                queryArtistSongs(activity!!, id.toLong())?.let { cursorNew ->
                                    if (cursorNew.moveToFirst()) {
                                        val audioIdColumnIndex =
                                            cursorNew.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
                                        val titleColumnIndex =
                                            cursorNew.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)
                                        val pathColumnIndex =
                                            cursorNew.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
                                        do {
                                            // A row whose path is null throws on !! and is dropped
                                            // by the empty catch, so trashList can hold fewer
                                            // songs than the artist has.
                                            try {
                                                val audioId = cursorNew.getLong(audioIdColumnIndex)
                                                val audioName = cursorNew.getString(titleColumnIndex)
                                                val audioPath = cursorNew.getString(pathColumnIndex)!!

                                                val musicModel = MusicModel(
                                                    audioId,
                                                    audioName,
                                                    audioPath,
                                                    null,
                                                    null,
                                                    0L
                                                )

                                                trashList.add(musicModel)

                                            } catch (e: Exception) {

                                            }

                                        } while (cursorNew.moveToNext())
                                    }
                                    // The cursor is closed whether or not it had rows.
                                    cursorNew.close()
                                }
                            }
                        }
                    }
                }


                /**
                 * With trash on, the dialog's delete choice goes to launchDeleteActivity and its
                 * other choice moves trashList to trash; with trash off, deletion starts directly.
                 */
                override fun onPostExecute() {
                    if (trashEnabled) {
                        DeleteDialog(activity!!,activity!!.resources.getString(com.ixrovel.themelibrary.R.string.delete_trash_music),activity!!.resources.getString(com.ixrovel.themelibrary.R.string.delete_dialog_body_audio),object : DeleteDialogListener{
                            override fun onResult(isDelete: Boolean) {
                                if(isDelete){
                                      launchDeleteActivity(position)
                                }else{
                                     moveListToTrash(trashList)
                                }
                            }
                        }, false)
                    }else{
                        launchDeleteActivity(position)
                    }
                }

            }.executeForActivityLifeCycle(activity)
        } catch (e: Exception) {

        }
    }
    /**
     * On platforms with a system trash request, at most 50 songs are sent as an id array: 51 songs
     * only show a limit toast, while 3 songs become a 3-element array. Otherwise MoveMusicInTrash
     * moves the list itself, with this fragment passed as its listener; an empty or null list only
     * shows a toast.
     */
    private fun moveListToTrash(trashList: ArrayList<MusicModel>?) {
        if (trashList.isNullOrEmpty()) {
            Toast.makeText(activity, com.ixrovel.themelibrary.R.string.no_songs_to_move, Toast.LENGTH_SHORT).show()
            return
        }

        if (ThemeUtils.isTrashRequestSupported()) {
            if (trashList.size > 50) {
                Toast.makeText(activity, com.ixrovel.themelibrary.R.string.select_max_50_files, Toast.LENGTH_SHORT).show()
                return
            }
            val trashIds = LongArray(trashList.size)
            for (i in trashList.indices) {
                trashIds[i] = trashList[i].id
            }
            activity?.let { MusicUtils.requestMoveToTrash(it,trashIds) }
        } else {
            object : MoveMusicInTrash(requireActivity(), this@ArtistFragment, trashList) {}.execute()
        }
    }

    /**
     * Sets a layout animation on the list, which plays on the next layout pass of its children;
     * any failure leaves the list unanimated.
     */
    private fun runListAnimation() {
        try {
            val animation = com.ixrovel.themelibrary.R.anim.layout_animation_fall_down_2
            recyclerView!!.clearAnimation()
            val animationController = AnimationUtils.loadLayoutAnimation(activity, animation)
            recyclerView!!.layoutAnimation = animationController
        } catch (e: Exception) {
        }


    }

    /**
     * Reads the number-of-tracks column for the artist at position; getColumnIndexOrThrow throws
     * if the cursor lacks that column.
     */
    fun getTrackCountAt(position: Int): Int {
        adapter!!.cursor!!.moveToPosition(position)
        return adapter!!.cursor!!.getInt(adapter?.cursor!!.getColumnIndexOrThrow(MediaStore.Audio.Artists.NUMBER_OF_TRACKS))
    }

}
