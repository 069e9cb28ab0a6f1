/*
 * Shows the device's music genres in a list fed by a cursor loader and offers actions on each
 * genre: play, shuffle, play next, queue, add to a playlist, and delete or move to trash.
 * onActivityCreated starts the loader, and onLoadFinished hands each new cursor to the adapter and
 * switches between the list and an empty image. Taps on a genre go to the host activity through
 * OnGenreListFragmentInteractionListener, which onAttach requires. Removal runs in steps that
 * share fields: trashOrDeleteGenre fills trashMusicList in the background and sets pendingAction,
 * a DeleteDialog answer picks delete or trash through DeleteResultListener, and a system trash
 * request's result comes back in onActivityResult, which reads those same fields.
 */
package com.ixrovel.music.genres

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velvodor.fenster.helper.Utils
import com.ixrovel.CommonCreatePlaylistFragment
import com.ixrovel.customview.WrapContentLinearLayoutManager
import com.ixrovel.intrface.PlaylistItemClickListener
import com.ixrovel.intrface.RecyclerItemClickListener
import com.ixrovel.music.DeleteItems
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.R
import com.ixrovel.privatefolder.MusicModel
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.BridgeBaseFragment
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.deleteutil.DeleteDialog
import com.ixrovel.themelibrary.deleteutil.DeleteDialogListener
import com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel
import com.ixrovel.trash.MoveMusicInTrash
import com.ixrovel.utils.AppUtils
import com.ixrovel.themelibrary.R as ThemeR

import java.util.ArrayList

import query.MediaDataLoader
import query.QueryProjection
import query.QuerySelection
import query.QueryType

class GenereFragment : BridgeBaseFragment(),
    RecyclerItemClickListener,
    View.OnCreateContextMenuListener,
    MusicUtils.Defs,
    LoaderManager.LoaderCallbacks<Cursor>,
    PlaylistItemClickListener,
    IMovedFilelistener {
    private var adapter: GenereAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var emptyImage: ImageView? = null
    /**
     * Last cursor delivered by the loader; onCreateContextMenu reads the header title from it, so
     * it must be set before a context menu opens.
     */
    private var cursor: Cursor? = null
    /**
     * Passed to MediaDataLoader as its query parameter when the loader is created.
     */
    private var queryParam: String? = null
    private var listener: OnGenreListFragmentInteractionListener? = null
    private var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * Target of onPlaylistItemClick for item type 1: it gets the chosen playlist name and is then
     * handed to MusicUtils.addToMediaPlaylist.
     */
    private var playlistModel: MediaPlaylistDbModel? = null
    /**
     * Set to "TRASH_MULTIPLE" by the background step of trashOrDeleteGenre when trash is enabled;
     * the 20118 result branch moves songs to trash only when it holds that value.
     */
    var pendingAction = ""
    /**
     * Songs gathered for removal; each trashOrDeleteGenre run replaces it with a new list, and
     * DeleteResultListener and onActivityResult read it later, so it must not be cleared between
     * those steps.
     */
    var trashMusicList = ArrayList<MusicModel?>()
    /**
     * -1 means no playlist add is waiting; otherwise it holds the item type to reuse once a newly
     * created playlist's name returns under request code 4.
     */
    private  var pendingItemType = -1

    /**
     * The adapter starts with whatever cursor is held, usually null, and recyclerView already
     * exists because onCreateView ran first. initLoader with id 0 reuses an existing loader, so
     * after a configuration change onLoadFinished can arrive with the cached cursor and no new
     * query.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
        adapter = GenereAdapter(this, cursor, requireActivity())
        recyclerView!!.adapter = adapter
        loaderManager.initLoader(0, null, this)
    }

    /**
     * Three request codes are handled; any other code is ignored after the super call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // If the Result comes from Delete items
            requestCode == 7894 && resultCode == Activity.RESULT_OK -> {
                // make sure the fragment is still attached
                activity ?: return
                // requery the cursor so we are in sync with the media store
                loaderManager.restartLoader(0, null, this)
            }
            // The result of the create-playlist screen: the new name is sent to
            // onPlaylistItemClick with the item type saved earlier, which finishes the pending
            // add. A cancelled result, a missing or empty name, or no saved type ends here.
            requestCode == 4 -> {
                if (resultCode != Activity.RESULT_OK || data == null) return
                val playListName = data.getStringExtra("mp3_playListName")
                if (TextUtils.isEmpty(playListName)) return
                if (pendingItemType == -1) return
                onPlaylistItemClick(playListName, pendingItemType)
            }
            // An OK result moves the songs gathered earlier in trashMusicList, but only while
            // pendingAction is "TRASH_MULTIPLE"; any other result code shows a permission-required
            // warning.
            requestCode == 20118 -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (pendingAction == "TRASH_MULTIPLE") {
                        val runnable = MoveMusicToTrashFromResult(this, requireActivity(), trashMusicList)
                        runnable.execute()
                    }
                } else {
                    Utils.showWarningToast(activity, ThemeR.string.permission_required)
                }
            }
        }
    }

    /**
     * The host must implement OnGenreListFragmentInteractionListener; otherwise attaching throws,
     * so onItemClick can use listener without checks.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnGenreListFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener")
        }
    }

    /**
     * Item 5 is always added. Delete and rename are added for non-negative ids and edit only for
     * the id equal to unsetId (-1), so a row never gets both groups. The header is the "name"
     * column of the row at mi.position in the held cursor.
     */
    override fun onCreateContextMenu(menu: ContextMenu, view: View, menuInfoIn: ContextMenu.ContextMenuInfo?) {
        val mi = menuInfoIn as? AdapterView.AdapterContextMenuInfo ?: return
        menu.add(0, 5, 0, R.string.play_selection)
        if (mi.id >= 0) {
            menu.add(0, deletePlaylistMenuId, 0, ThemeR.string.delete_playlist_menu)
        }
        if (mi.id == unsetId.toLong()) {
            menu.add(0, editPlaylistMenuId, 0, ThemeR.string.edit_playlist_menu)
        }
        if (mi.id >= 0) {
            menu.add(0, renamePlaylistMenuId, 0, ThemeR.string.rename_playlist_menu)
        }
        cursor!!.moveToPosition(mi.position)
        menu.setHeaderTitle(cursor!!.getString(cursor!!.getColumnIndexOrThrow("name")))
    }

    /**
     * Called by initLoader or restartLoader with id 0; the loader runs the genre projection and
     * selection with queryParam.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        return MediaDataLoader(requireContext(), QueryProjection.idNameProjection, QuerySelection.genreWithMusicSelection, QueryType.GENERE, queryParam)
    }

    /**
     * Reuses the playlist list layout. The empty image is found twice: the field keeps a reference
     * for onLoadFinished, and the try block only sets its drawable, ignoring any failure.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.playlistfragment, container, false)
        recyclerView = view.findViewById<View>(R.id.play_listView) as RecyclerView
        emptyImage = view.findViewById(R.id.zrp_image)
        try {
            val emptyImage = view.findViewById<View>(R.id.zrp_image) as ImageView
            emptyImage.setImageResource(ThemeR.drawable.empty_song_zrp)
        } catch (ignored: Exception) {
        }
       // Registers this fragment so onCreateContextMenu is called for long presses on the list.
       recyclerView!!.setOnCreateContextMenuListener(this)
        val llm = WrapContentLinearLayoutManager(activity)
        recyclerView!!.layoutManager = llm
        return view
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Reads "_id" and "name" from the adapter's cursor at the tapped position. A null cursor does
     * nothing, and an empty id shows a no-tracks toast instead of notifying the host.
     */
    override fun onItemClick(position: Int) {
        val cursor = adapter!!.cursor ?: return
        cursor.moveToPosition(position)
        val colId = cursor.getString(cursor.getColumnIndexOrThrow("_id"))
        val colName = cursor.getString(cursor.getColumnIndexOrThrow("name"))

        if (!TextUtils.isEmpty(colId)) {
            listener!!.onGenreSelected(colName, colId)
        } else Utils.showNormalToast(activity, ThemeR.string.no_track_found_in_genre)
    }

    /**
     * Opens a track picker by MIME type "vnd.android.cursor.dir/track" with an empty data Uri; the
     * genre id goes as a String extra "GENRE" and the name as "title".
     */
    fun openGenreTracks(id: Int, name: String?) {
        val intent = Intent(Intent.ACTION_PICK)
        intent.setDataAndType(Uri.EMPTY, "vnd.android.cursor.dir/track")
        Log.d("PLAY LIST ID ", "" + id)
        intent.putExtra("GENRE", id.toString())
        intent.putExtra("title", name)
        startActivity(intent)
    }

    /**
     * Both a null cursor and one with zero rows show the empty image; any rows show the list and
     * replay the fall-down layout animation.
     */
    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        cursor = data
        adapter!!.swapCursor(data)
        adapter!!.notifyDataSetChanged()
        if (cursor != null && cursor?.count!! > 0) {
            recyclerView!!.visibility = View.VISIBLE
            emptyImage!!.visibility = View.GONE
            runListAnimation()
        } else {
            recyclerView!!.visibility = View.GONE
            emptyImage!!.visibility = View.VISIBLE
        }
    }

    /**
     * Takes the cursor out of the adapter because the loader's data is being released.
     */
    override fun onLoaderReset(loader: Loader<Cursor>) {
        adapter!!.swapCursor(null)
    }

    /**
     * Item 8 toggles party shuffle; the result always comes from super, so this method never
     * reports an item as consumed by itself.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            8 -> MusicUtils.togglePartyShuffle()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Must be implemented by activities that contain this fragment,
     * to be told which genre was selected.
     */
    interface OnGenreListFragmentInteractionListener {
        fun onGenreSelected(name: String, id: String)
    }

    /**
     * The case-insensitive label "Create Playlist" works as a marker: the item type is saved and
     * the create screen opens, and its result later calls this method again with the real name
     * through request code 4. Only item type 1 is handled after that, and only while playlistModel
     * is set (nothing in this fragment sets it yet); an empty name shows an error toast.
     */
    override fun onPlaylistItemClick(playlistName: String?, itemType: Int) {
        if (playlistName.equals("Create Playlist", ignoreCase = true)) {
            pendingItemType = itemType
            MusicUtils.openCreatePlaylist(activity)
            return
        }
        if (itemType == 1 && playlistModel != null) {
            playlistModel!!.playlistName = playlistName
            if (!TextUtils.isEmpty(playlistName)) {
                MusicUtils.addToMediaPlaylist(activity, playlistModel)
            } else {
                Utils.showErrorToast(activity, ThemeR.string.something_went_wrong)
            }
        }
    }

    /**
     * Acts only for trash moves while the activity is alive: a snackbar whose action opens the
     * trash screen by its intent action string, passing trash-type extra 2 and request code 92455.
     */
    override fun onFilesMoved(posList: ArrayList<String>?, isForTrash: Boolean) {
        if (ThemeUtils.isActivityAlive(activity)) {
            if (isForTrash) AppUtils.showSnackbar(
                activity, requireView(), requireView().context.getString(ThemeR.string.music_moved_to_trash),
                true, View.OnClickListener {
                    if (isAdded && activity != null) {
                        val trashIntent = Intent("com.ixrovel.music.trash.TrashActivity")
                        trashIntent.putExtra(ThemeUtils.EXTRA_TRASH_TYPE, 2)
                        startActivityForResult(trashIntent, 92455)
                    }
                })
        }
    }

    /**
     * Builds a new bottom sheet on each call and stores it so dismissSheet can close it. Each
     * action runs its work and then dismisses the sheet. Any exception here, including a view that
     * is not found, is caught and ignored, so the sheet can stay open with some actions not wired.
     */
    fun showGenreOptions(genreId: Long, genreName: String?) {
        try {
            if (!ThemeUtils.isActivityAlive(activity)) return

                val bottomSheetView = layoutInflater.inflate(ThemeR.layout.genere_bottom_sheet_layout, null)
                bottomSheetDialog =
                    BottomSheetDialog(requireActivity(), ThemeR.style.CustomBottomSheetDialogTheme)
                bottomSheetDialog!!.setContentView(bottomSheetView)
                bottomSheetDialog!!.show()
                bottomSheetDialog!!.setCanceledOnTouchOutside(true)

                // Get views from bottom sheet
                val shuffle =
                    bottomSheetDialog!!.findViewById<LinearLayout>(ThemeR.id.action_shuffle_all)
                val addToQueue =
                    bottomSheetDialog!!.findViewById<LinearLayout>(ThemeR.id.action_add_queue)
                val playAll = bottomSheetDialog!!.findViewById<LinearLayout>(ThemeR.id.action_play_all)
                val playnext = bottomSheetDialog!!.findViewById<LinearLayout>(ThemeR.id.action_play_next)
                val addPlayList = bottomSheetDialog!!.findViewById<LinearLayout>(ThemeR.id.action_playlist)
                val delete = bottomSheetDialog!!.findViewById<LinearLayout>(ThemeR.id.action_delete)
                val genName = bottomSheetDialog!!.findViewById<TextView>(R.id.song_name)
                val close = bottomSheetDialog!!.findViewById<View>(ThemeR.id.action_close)
                close?.setOnClickListener {
                    dismissSheet()
                }

                //set genere name on top of dialog
                genName!!.text = genreName

                playAll!!.setOnClickListener { playGenreSongs(genreId);dismissSheet() }
                playnext!!.setOnClickListener {

                    MusicUtils.playGenreNext(activity, genreId)
                    dismissSheet()
                }
                addPlayList!!.setOnClickListener { openPlaylistDialog(genreId);dismissSheet() }

                // trash or delete the songs of this genre
                delete!!.setOnClickListener { trashOrDeleteGenre(genreId);dismissSheet() }
                shuffle!!.setOnClickListener { shuffleGenreSongs(genreId);dismissSheet() }
                addToQueue!!.setOnClickListener { addToQueue(genreId);dismissSheet() }



        } catch (ignored: Throwable) {
        }
    }

    fun playGenreSongs(genreId: Long) {
        MusicUtils.playGenre(activity, genreId)
    }

    fun shuffleGenreSongs(genreId: Long) {
        MusicUtils.shuffleGenre(activity, genreId)
    }

    /**
     * Gets the genre's song id list and appends it to the current play queue.
     */
    private fun addToQueue(genreId: Long) {
        val songList = MusicUtils.getSongListForGenre(activity, genreId)
        MusicUtils.addToCurrentPlaylist(activity, songList)
    }

    /**
     * Opens CommonCreatePlaylistFragment in R.id.container with type GENERE_DATA and the genre id,
     * on back stack "playlist"; commitAllowingStateLoss avoids the exception a normal commit
     * throws after the state has been saved.
     */
    private fun openPlaylistDialog(genreId: Long) {
        val fragment = CommonCreatePlaylistFragment.newInstance(QueryType.GENERE_DATA, "", "", genreId, "")
        val supportFragmentManager: FragmentManager = requireActivity().supportFragmentManager
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, fragment).addToBackStack("playlist")
        transaction.commitAllowingStateLoss()
    }

    /**
     * Permanent delete: the genre's song ids go to DeleteItems under "items" with an empty
     * description. It is started with code 7894, the code whose OK result onActivityResult answers
     * by restarting the loader.
     */
    private fun deleteGenreSongs(genreId: Long) {
        val songList = MusicUtils.getSongListForGenre(activity, genreId)
        val bundle = Bundle()
        bundle.putString("description", "")
        bundle.putLongArray("items", songList)
        val intent = Intent(activity, DeleteItems::class.java)
        intent.putExtras(bundle)
        startActivityForResult(intent, 7894)
    }

    /**
     * Dismisses only while the activity is alive and the sheet is showing, and swallows any error,
     * so it can be called from every action.
     */
    private fun dismissSheet() {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                if (bottomSheetDialog != null && bottomSheetDialog!!.isShowing) {
                    bottomSheetDialog!!.dismiss()
                }
            }
        } catch (ignored: Throwable) {
        }
    }

    /**
     * On Android R and above, songs go to the system trash request. For example, 30 songs become
     * one request with 30 ids, while 51 songs show the 50-file limit toast and nothing moves.
     * Below R, the MoveGenereSongsToTrash task moves them. A null or empty list only shows a
     * toast.
     */
    private fun moveGenereSongsToTrash(list: ArrayList<MusicModel?>?) {
        if (list != null && list.isNotEmpty()) {
            if (ThemeUtils.isAndroidROrAbove()) {
                // the system trash request takes at most 50 files
                if (list.size <= 50) {
                    val songIds = LongArray(list.size)
                    for (i in 0 until list.size) {
                        songIds[i] = list[i]!!.id
                    }
                    MusicUtils.requestTrashSongs(activity, songIds)
                    return
                }
                Toast.makeText(activity, ThemeR.string.select_max_50_files, Toast.LENGTH_SHORT).show()
                return
            }
            MoveGenereSongsToTrash(this, list, requireActivity()).execute()
            return
        }
        Toast.makeText(activity, ThemeR.string.no_songs_to_move, Toast.LENGTH_SHORT).show()
    }

    /**
     * Clears any running animation and sets the layout animation; it plays on the list's next
     * layout pass, and load errors are ignored.
     */
    private fun runListAnimation() {
        try {
            val animationRes = ThemeR.anim.layout_animation_fall_down_2
            recyclerView!!.clearAnimation()
            val controller: LayoutAnimationController = AnimationUtils.loadLayoutAnimation(activity, animationRes)
            recyclerView!!.layoutAnimation = controller
        } catch (ignored: Exception) {
        }
    }

    /**
     * The background step reads preference "IS_TRASH_ENABLE" (default true). When it is on, it
     * sets pendingAction and fills trashMusicList with the members of the genre
     * selectedGenreId. The post step shows a DeleteDialog bound to
     * selectedGenreId when trash is on, and otherwise deletes that genre's songs directly.
     */
    fun trashOrDeleteGenre(selectedGenreId: Long){
        try {
            object : CoroutineThread() {
                private var isTrashEnabled: Boolean = false
                override fun doInBackground() {
                    isTrashEnabled = AppThemePrefrences.getBooleanSharedPreference(activity, "IS_TRASH_ENABLE", true)
                    trashMusicList = ArrayList()

                    if (isTrashEnabled) {
                        pendingAction = "TRASH_MULTIPLE"
                        val adapter = this@GenereFragment.adapter
                        val cursor = adapter!!.cursor

                        cursor?.let {
                            val genreId = selectedGenreId
                            Log.d("GenereDelete", "Genre ID = $genreId")
                            genreId?.let {
                                val genreCursor = queryGenreMembers(requireActivity(), genreId)
                                genreCursor?.use {
                                    if (genreCursor.moveToFirst()) {
                                        val idIndex = genreCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
                                        val titleIndex = genreCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)
                                        val dataIndex = genreCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)

                                        // A row that fails to read, for example one with a null
                                        // path caught by the !!, is skipped, so the list can be
                                        // shorter than the genre.
                                        do {
                                            try {
                                                val id = genreCursor.getLong(idIndex)
                                                val title = genreCursor.getString(titleIndex)
                                                val path = genreCursor.getString(dataIndex)
                                                val trashitem = MusicModel(id, title, path!!, null, null, 0L)
                                                trashMusicList.add(trashitem)
                                            } catch (ignored: Exception) {
                                            }
                                        } while (genreCursor.moveToNext())
                                    }
                                }
                            }
                        }

                    }
                }
                /**
                 * Runs after doInBackground and uses the isTrashEnabled value it stored, so the
                 * dialog and the list it acts on come from the same run.
                 */
                override fun onPostExecute() {
                    if (isTrashEnabled) {
                        DeleteDialog(requireActivity(), requireActivity().resources.getString(ThemeR.string.delete_trash_music), requireActivity().resources.getString(ThemeR.string.delete_dialog_body_audio), DeleteResultListener(this@GenereFragment, selectedGenreId), false)
                        return
                    }
                    deleteGenreSongs(selectedGenreId)
                }
            }.executeForActivityLifeCycle(activity)
        } catch (ignored: Exception) {
        }
    }

    companion object {

        /**
         * Returns members of one genre on the external volume, limited to rows with IS_MUSIC=1 and
         * sorted by title, or null if the resolver returns null. The caller must close the cursor.
         */
        fun queryGenreMembers(context: Context, genreId: Long): Cursor? {
            val projection = arrayOf(
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM_ID
            )

            val selection = MediaStore.Audio.Media.IS_MUSIC + "=1"
            val sortOrder = MediaStore.Audio.Media.TITLE

            val genreMembersUri = MediaStore.Audio.Genres.Members
                .getContentUri("external", genreId)

            return context.contentResolver.query(
                genreMembersUri,
                projection,
                selection,
                null,
                sortOrder
            )
        }

        /**
         * Handles clicks on the items of a genre's popup menu.
         */
        class GenreClickEvent:PopupMenu.OnMenuItemClickListener{
            /**
             * fragment and genreName must be set before a menu item is clicked, because reading a
             * lateinit property before it is set throws. genreId is widened to Long for the play,
             * queue and shuffle calls.
             */
            var genreId = 0
            lateinit var fragment: GenereFragment
            lateinit var genreName: String
            override fun onMenuItemClick(item: MenuItem): Boolean {
                when (item.itemId) {
                    ThemeR.id.action_play -> {
                        fragment.playGenreSongs(genreId.toLong())
                    }
                    R.id.action_addtoque -> fragment.addToQueue(genreId.toLong())
                    R.id.action_shuffle -> fragment.shuffleGenreSongs(genreId.toLong())
                    R.id.action_view-> fragment.openGenreTracks(genreId, genreName)
                }
                return true
            }

        }

        /**
         * Compared with the context menu row id: a row with this id gets the edit item instead of
         * delete and rename.
         */
        private const val unsetId = -1
        private const val deletePlaylistMenuId = 15
        private const val editPlaylistMenuId = 16
        private const val renamePlaylistMenuId = 17

        /**
         * Creates the fragment with an empty arguments bundle; no arguments are read here.
         */
        fun newInstance(): GenereFragment {
            val fragment = GenereFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Maps the DeleteDialog answer: true deletes the genre's songs permanently, and false moves
     * the songs already gathered in trashMusicList to trash.
     */
    class DeleteResultListener(private val fragment: GenereFragment, private val genreId: Long) : DeleteDialogListener {
        override fun onResult(result: Boolean) {
            handleDeleteResult(result)
        }
        fun handleDeleteResult(isDelete:Boolean) {
            if (isDelete) {
               fragment.deleteGenreSongs(genreId)
                return
            }
            fragment.moveGenereSongsToTrash(fragment.trashMusicList)
        }
    }

    /**
     * Both classes pass their arguments to MoveMusicInTrash and differ only in parameter order; a
     * null activity throws at the !! when the task is built.
     */
    private class MoveGenereSongsToTrash(fragment: GenereFragment?, list: ArrayList<MusicModel?>?, activity: FragmentActivity?) : MoveMusicInTrash(activity!!, fragment, list)
    private class MoveMusicToTrashFromResult(fragment: GenereFragment?, activity: FragmentActivity?, list: ArrayList<MusicModel?>?) : MoveMusicInTrash(activity!!, fragment, list)


}
