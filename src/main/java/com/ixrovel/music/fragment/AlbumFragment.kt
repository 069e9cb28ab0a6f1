/*
 * Shows the device's audio albums from MediaStore in a grid and offers actions on each album. The
 * album list can be limited to one artist or narrowed by search text. A CursorLoader from
 * createCursorLoader feeds AlbumFragmentAdapter: onCreateLoader shows the progress wheel, and
 * onLoadFinished swaps in the cursor, keeps it in a field and switches between the grid and the
 * empty image. Row handlers move that shared cursor to an adapter position and copy values into
 * fields such as currentAlbumId, albumName and playlistModel, which later callbacks (context-menu
 * selection, playlist chooser, activity results) read, so the copying step must run first.
 * Trashing gathers the album's songs on a background thread into trackList, then passes them
 * either to MusicUtils.trashSongs or to MoveMusicInTrash.
 */
package com.ixrovel.music.fragment

import android.app.Activity
import android.app.SearchManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.ContextMenu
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
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvodor.fenster.helper.Utils
import com.ixrovel.CommonCreatePlaylistFragment
import com.ixrovel.adapter.AlbumFragmentAdapter
import com.ixrovel.intrface.PlaylistItemClickListener
import com.ixrovel.intrface.RecyclerItemTransitionClickListener
import com.ixrovel.music.ArtistDetaiList
import com.ixrovel.music.DeleteItems
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.R
import com.ixrovel.music.fragment.searchmusic.MusicSearchActivity
import com.ixrovel.privatefolder.MusicModel
import com.ixrovel.themelibrary.BridgeBaseFragment
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.GridManagerSpacingItemDecoration
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.WrappableGridLayoutManager
import com.ixrovel.themelibrary.logThrowable
import com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel
import com.ixrovel.themelibrary.ui.AppProgressWheel
import com.ixrovel.trash.MoveMusicInTrash
import com.ixrovel.utils.AppUtils
import com.ixrovel.utils.ConstantStrings
import query.QueryType
import java.util.ArrayList

/**
 * The adapter and the system call back into this one class. Each handler that receives an adapter
 * position moves the shared adapter cursor to that row and reads it again, so any handler can
 * change the cursor's current position.
 */
@Suppress("DEPRECATION")
class AlbumFragment : BridgeBaseFragment(), View.OnCreateContextMenuListener,
    RecyclerItemTransitionClickListener, SearchView.OnQueryTextListener,
    MusicUtils.Defs, LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener, PlaylistItemClickListener, IMovedFilelistener {

    /**
     * The three views below are set in onCreateView. onActivityCreated and the loader callbacks
     * dereference them with !!, so those callbacks must run after onCreateView.
     */
    private var recyclerView: RecyclerView? = null

    private var progressWheel: AppProgressWheel? = null
    private var emptyImage: ImageView? = null
    /**
     * Album id kept as a string. It is set by the context menu, prepareAlbumPlaylist,
     * onItemTransitionClick, trashAlbumMusic and setCurrentAlbumId. onContextItemSelected calls
     * toLong() on it, so a null or non-numeric value throws there.
     */
    private var currentAlbumId: String? = null
    /**
     * albumName, artistName and both unknown flags are filled by onCreateContextMenu, and
     * shareAlbumSearch reads them to build the search query.
     */
    private var albumName: String? = null
    private var artistName: String? = null
    /**
     * When non-null, createCursorLoader queries only this artist's albums. onItemClick assigns it,
     * so any later loader restart uses the artist-specific URI.
     */
    private var artistId: String? = null
    private var artistUnknown = false
    private var albumUnknown = false
    /**
     * A null value means the loader runs without a filter parameter. onQueryTextChange turns empty
     * text into null.
     */
    private var filterText: String? = null
    /**
     * This item id is added by onCreateContextMenu and handled by onContextItemSelected, which
     * calls shareAlbumSearch.
     */
    private val searchMenuId = 14
    /**
     * A value of -1 means no playlist item type is waiting for a newly created playlist.
     * onPlaylistItemClick sets it on the "Create Playlist" entry, and onActivityResult checks it
     * for request code 4.
     */
    private var pendingItemType = -1

    /**
     * Built by prepareAlbumPlaylist from the album's first song. onPlaylistItemClick with item
     * type 1 dereferences it with !!.
     */
    private var playlistModel: MediaPlaylistDbModel? = null
    /**
     * Set to "TRASH_MULTIPLE" by trashAlbumMusic. onActivityResult checks it for request code
     * 20118 before moving trackList to trash again.
     */
    private var pendingAction = ""
    /**
     * Filled on a background thread by trashAlbumMusic and read afterwards by onPostExecute and
     * onActivityResult. getTrackList returns this same list instance.
     */
    private var trackList = ArrayList<MusicModel>()

    /**
     * The "Create Playlist" entry is matched without regard to case and defers the work until the
     * new playlist's name returns through onActivityResult. Any other name is handled only for
     * item type 1; other item types do nothing.
     */
    override fun onPlaylistItemClick(playlistName: String?, itemType: Int) {
        if (playlistName.equals(
                "Create Playlist",
                ignoreCase = true
            )
        ) {
            pendingItemType = itemType
            activity?.let {
                MusicUtils.createNewPlaylist(it)
            }
        } else {
            if (itemType == 1) {
                // The !! means prepareAlbumPlaylist must have built playlistModel before the
                // chooser reports item type 1, or this throws.
                playlistModel!!.playlistName = playlistName
                if (!TextUtils.isEmpty(playlistName)) {
                    activity?.let {
                        MusicUtils.addToMediaPlaylist(it, playlistModel)
                    }
                } else {
                    // An empty or null name shows an error toast and adds nothing, even though the
                    // model's name has already been overwritten.
                    Utils.showErrorToast(
                        activity,
                        com.ixrovel.themelibrary.R.string.something_went_wrong
                    )
                }
            }
        }
    }

    /**
     * Every query returns the same five album columns and is sorted by ALBUM_KEY. Only the base
     * URI changes: the whole album table, or one artist's albums when artistId is set.
     */
    private fun createCursorLoader(filterString: String?): CursorLoader {
        val columns = arrayOf(
            MediaStore.Audio.Albums._ID,
            MediaStore.Audio.Albums.ARTIST,
            MediaStore.Audio.Albums.ALBUM,
            MediaStore.Audio.Albums.ALBUM_ART,
            MediaStore.Audio.Albums.NUMBER_OF_SONGS
        )

        // For example, the filter "rock" gives the album URI with the query parameter filter=rock.
        // A null or empty filter leaves the URI unchanged.
        val finalUri = if (!filterString.isNullOrEmpty()) {
            MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI.buildUpon()
                .appendQueryParameter("filter", Uri.encode(filterString)).build()
        } else {
            MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI
        }

        return if (artistId != null) {
            // If showing albums for a specific artist
            val baseURi = MediaStore.Audio.Artists.Albums.getContentUri("external", artistId?.toLong()!!)
            val finalUri = if (!TextUtils.isEmpty(filterString))
                baseURi.buildUpon().appendQueryParameter("filter",
                    Uri.encode(filterString)).build() else baseURi
            CursorLoader(
                requireActivity(), finalUri,
                columns, null, null, MediaStore.Audio.Albums.ALBUM_KEY)
        } else {
            // If showing general list of albums
            CursorLoader(
                requireActivity(), finalUri, columns, null,
                null, MediaStore.Audio.Albums.ALBUM_KEY)
        }
    }

    /**
     * The item argument is not read. Returning true tells the menu that the click was consumed.
     */
    private fun startMusicSearch(item: MenuItem): Boolean {
        FirebaseAnalyticsUtils.sendEvent(context, "SUGGESTED_SEARCH", "SUGGESTED_SEARCH_CLICK")
        val intent = Intent(context, MusicSearchActivity::class.java)
        startActivity(intent)
        return true
    }

    /**
     * Replaces the grid's layout animation so that children fall into place on the next layout.
     * Any failure while loading the animation is swallowed.
     */
    private fun animateRecyclerView() {
        try {
            val animationId = com.ixrovel.themelibrary.R.anim.layout_animation_fall_down_2
            recyclerView!!.clearAnimation()
            val controller = AnimationUtils.loadLayoutAnimation(activity, animationId)
            recyclerView!!.layoutAnimation = controller
        } catch (e: Exception) {
        }
    }

    /**
     * The loader's latest cursor, stored by onLoadFinished. onCreateContextMenu reads rows from
     * this field instead of the adapter's cursor.
     */
    private var cursor: Cursor? = null

    override fun onActivityCreated (savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Makes the hardware volume keys adjust the music stream while this screen is shown.
        requireActivity().volumeControlStream = AudioManager.STREAM_MUSIC
        val columnCountVertical= requireContext().resources.getInteger(R.integer.colum_count_grid)
        val horizontalGridLayoutManager = WrappableGridLayoutManager(activity, columnCountVertical,
            GridLayoutManager.VERTICAL, false)

        // Adapter view types 2, 4 and 6 fill a whole row, and every other type takes one column.
        // For example, with a spanCount of 3, a type-4 item spans 3 and an album cell spans 1. If
        // the adapter throws, the span falls back to 1.
        horizontalGridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                try {
                    val viewType = adapter?.getItemViewType(position)
                    return if (viewType != null && viewType == 2 ||
                        viewType != null && viewType == 4 || viewType != null && viewType == 6) horizontalGridLayoutManager.spanCount else {
                        1 // Default span size for other view types
                    }
                } catch (e: Exception) {
                }
                return 1
            }
        }
        recyclerView!!.layoutManager = horizontalGridLayoutManager
        recyclerView!!.setHasFixedSize(true)
        recyclerView!!.setItemViewCacheSize(20)
        recyclerView!!.isDrawingCacheEnabled = true
        recyclerView!!.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        setHasOptionsMenu(true)
        // The adapter starts with the cursor field, which is null on first creation. Rows appear
        // once onLoadFinished swaps in real data. The loader id 0 set up next is the only id used;
        // every restartLoader call reuses it.
        adapter = AlbumFragmentAdapter(requireActivity(), this, cursor)
        recyclerView!!.adapter = adapter
        // Initialize the loader with no arguments
        loaderManager.initLoader(0, null, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Any successful result restarts the album loader, whatever the request code, so the grid
        // reflects changes made by the child screen.
        if (resultCode == Activity.RESULT_OK) {
            val content = 0
            loaderManager.restartLoader(content, null, this)
        }
        if (requestCode != 4) {
            // Request 20118 runs MoveMusicInTrash again with the tracks gathered earlier, but only
            // if the last pending action was a multi-item trash.
            if (requestCode == 20118 && resultCode == Activity.RESULT_OK) {
                if (pendingAction == "TRASH_MULTIPLE") {
                    object : MoveMusicInTrash(requireActivity(), this@AlbumFragment, trackList) {}.execute()
                }
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // Playlist name chosen for the pending item
            val playlistName : String? = intent?.getStringExtra("mp3_playListName")
            // Request code 4 returns the name of a playlist created from the "Create Playlist"
            // entry. It is only applied while pendingItemType still holds the item type saved by
            // onPlaylistItemClick.
            if (!TextUtils.isEmpty(playlistName)&& pendingItemType != -1) {
                onPlaylistItemClick(playlistName!!,pendingItemType)
            }
        }
    }

    /**
     * Every album action below reads currentAlbumId, which an earlier menu or playlist step must
     * have set. The ids match those added in onCreateContextMenu and makePlaylistMenu.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == 5) {
            val list = MusicUtils.getSongListForAlbum(activity, currentAlbumId!!.toLong())
            if (activity != null)
                MusicUtils.playAll(activity, list, 0)
            return true
        }
        if (id == 12) {
            val list = MusicUtils.getSongListForAlbum(activity, currentAlbumId!!.toLong())
            if (activity != null)
                MusicUtils.addToQueue(activity,list)
            return true
        }

        if (id == 4) {
            if (activity != null)
                MusicUtils.createNewPlaylist(activity)
            return true
        }
        if (id == 3) {
            val list = MusicUtils.getSongListForAlbum(activity, currentAlbumId!!.toLong())
            val intent = item.intent
            // Reads the playlist id that the submenu item carries in its intent. If the extra is
            // missing, the id defaults to 0.
            val plid = intent.getLongExtra("playlist", 0)
            if (activity != null)
                MusicUtils.addToPlaylist(activity, list, plid)
            return true
        }
        val bundle: Bundle
        if (id == 10) {
            val list = MusicUtils.getSongListForAlbum(activity, currentAlbumId!!.toLong())
            bundle = Bundle()
            // The confirmation text depends on whether primary external storage is removable, and
            // the album name is inserted into the chosen format.
            val descFormat = if (Environment.isExternalStorageRemovable()) getString(com.ixrovel.themelibrary.R.string.delete_album_desc) else getString(com.ixrovel.themelibrary.R.string.delete_album_desc_nosdcard)
            val desc = String.format(descFormat, albumName)
            bundle.putString("description", desc)
            bundle.putLongArray("items", list)
            val intent = Intent()
            intent.setClass(requireActivity(), DeleteItems::class.java)
            intent.putExtras(bundle)
            startActivityForResult(intent, -1)
            return true
        }

        // Opens a chooser for the media-search intent built from the album and artist names
        // captured when the menu was created.
        if (id == searchMenuId) {
            shareAlbumSearch()
            return true
        }
        return super.onContextItemSelected(item)
    }

    /**
     * Reads the album id at the given position, takes the first song of that album as a
     * representative track and stores it in playlistModel. It then opens the playlist chooser with
     * item type 1, and the chosen name comes back through onPlaylistItemClick. An album with no
     * songs opens no chooser.
     */
    fun prepareAlbumPlaylist(position: Int) {
        val cur = adapter!!.cursor!!
        cur.moveToPosition(position)
        this.currentAlbumId = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Audio.Media._ID))
        if (currentAlbumId != null) {
            val mCursor = MusicUtils.getSongCursorForAlbum(context, currentAlbumId!!.toLong())
            if(mCursor!= null){
                if (mCursor.moveToFirst()) {
                    val trackTitle = mCursor.getString(
                        mCursor
                            .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)
                    )
                    var trackArtist: String? =
                        mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST))
                    // A null artist or the MediaStore placeholder "<unknown>" is stored as
                    // "unknown", which keeps the !! further down from failing.
                    if (trackArtist == null || trackArtist == "<unknown>")
                        trackArtist = "unknown"
                    val trackId =
                        mCursor.getLong(mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID))
                    val albumId = mCursor.getLong(
                        mCursor.getColumnIndexOrThrow(
                            MediaStore.Audio.Media.ALBUM_ID
                        )
                    )
                    val albumArt = mCursor.getString(
                        mCursor.getColumnIndexOrThrow(
                            MediaStore.Audio.Media.DATA
                        )
                    )
                    // The fifth argument receives the song's DATA column value, and the last
                    // argument is an empty string.
                    playlistModel = MediaPlaylistDbModel(trackId, albumId, trackArtist!!, trackTitle, albumArt, "")
                    MusicUtils.showPlaylistChooser(activity, this@AlbumFragment, 1)
                }
                // The song cursor is closed whether or not it had a first row.
                mCursor.close()
            }

        }
    }

    /**
     * Builds the menu first and then fills the header and the album fields from the long-pressed
     * row. Any exception is swallowed, which can leave a partly built menu.
     */
    override fun onCreateContextMenu(menu: ContextMenu, view: View, menuInfoIn: ContextMenu.ContextMenuInfo?) {
        try {
            menu.add(0, 5, 0, R.string.play_selection)
            val sub = menu.addSubMenu(
                    0, 1, 0, R.string.add_to_playlist
            )
            activity?.let {
                MusicUtils.makePlaylistMenu(it, sub)
            }
            menu.add(0, 10, 0, com.ixrovel.themelibrary.R.string.delete_item)

            val mi = menuInfoIn as AdapterView.AdapterContextMenuInfo?
            // The RecyclerView gives no row info, so a press that names no album opens no menu.
            if (mi == null) { menu.clear(); return }
            // Uses the cursor field stored by onLoadFinished. If no load has finished yet, the !!
            // throws and the catch below hides the failure.
            cursor!!.moveToPosition(mi.position)
            val albumCursor: Cursor = cursor as Cursor

            // The Media column constants used here resolve to the same column names ("_id",
            // "album", "artist") as the album projection.
            currentAlbumId = albumCursor.getString(albumCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID))

            albumName = albumCursor.getString(albumCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM))
            artistName = albumCursor.getString(albumCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST))
            // Null or the MediaStore placeholder "<unknown>" counts as unknown for both names.
            artistUnknown = artistName == null || artistName == "<unknown>"
            albumUnknown = albumName == null || albumName == "<unknown>"
            if (albumUnknown) {
                menu.setHeaderTitle(getString(com.ixrovel.themelibrary.R.string.unknown_album_name))
            } else {
                menu.setHeaderTitle(albumName)
            }
            // The search entry is offered only when at least one of the two names is known, since
            // shareAlbumSearch leaves out unknown parts.
            if (!albumUnknown || !artistUnknown) {
                menu.add(0, searchMenuId, 0, com.ixrovel.themelibrary.R.string.search_title)
            }
        }
        catch (e:Exception){

        }
    }

    /**
     * This method will be invoked when the loader is to be reset.
     *
     * @param loader The loader that is being reset.
     */
    override fun onLoaderReset(loader: Loader<Cursor>) {
        // Drops the adapter's reference to the cursor that the loader is releasing, so the grid
        // stops reading it.
        adapter!!.swapCursor(null)
    }

    private var adapter: AlbumFragmentAdapter? = null
    /**
     * Shows the progress wheel and hides the grid until onLoadFinished reverses both. The query
     * uses the current filterText.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        progressWheel!!.visibility = View.VISIBLE
        if (recyclerView!!.visibility == View.VISIBLE) {
            recyclerView!!.visibility = View.GONE
        }
        return createCursorLoader(filterText)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_track, menu)
        // searchview code

        val searchItem = menu.findItem(R.id.action_search)
        val shuffleMenu = menu.findItem(R.id.action_shuffle)
        // The shared track menu also defines a shuffle action, which this screen hides.
        shuffleMenu?.setVisible(false)
        // The search action opens MusicSearchActivity instead of filtering this list in place. If
        // the item is missing or the activity is finishing, the case is only logged.
        if (searchItem != null && activity != null && !requireActivity().isFinishing) {
            searchItem.setOnMenuItemClickListener {
                return@setOnMenuItemClickListener startMusicSearch(searchItem)
            }
        } else logThrowable(Throwable("Null Search View ArtistFragment"))    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout provides the grid, the empty-state image and the progress wheel that the
        // loader callbacks toggle.
        val rootView = inflater.inflate(R.layout.artistfragment, container, false)
        try {
            rootView.findViewById<ImageView>(R.id.zrp_image).setImageResource(com.ixrovel.themelibrary.R.drawable.empty_song_zrp)
        }
        catch (e:Exception){

        }
        recyclerView = rootView.findViewById(R.id.album_listView)
        emptyImage = rootView.findViewById(R.id.zrp_image)
        val spacingInPixel = resources.getDimensionPixelSize(com.ixrovel.themelibrary.R.dimen.spacing8)

        // Adds even spacing of the spacing8 dimension between cells, with 2 passed as the
        // decoration's column argument.
        recyclerView!!.addItemDecoration(
            GridManagerSpacingItemDecoration(
                2,
                spacingInPixel,
                true
            )
        )
        recyclerView!!.setHasFixedSize(true)
        progressWheel = rootView.findViewById(R.id.progressBarw)
        // Registers this fragment so that a long press on the grid calls onCreateContextMenu.
        recyclerView!!.setOnCreateContextMenuListener(this)
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Opens the album detail screen, using the callback's id as the album id and reading the other
     * extras from the adapter cursor row. This also assigns the artistId field, which later loader
     * queries use.
     */
    override fun onItemClick(arg0: AdapterView<*>?, arg1: View?, position: Int, id: Long) {
        val intent = Intent(activity, ArtistDetaiList::class.java)
        intent.putExtra(ConstantStrings.albumIdColumn, id.toString())
        val cur = adapter!!.cursor!!
        cur.moveToPosition(position)
        val artistName = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST))
        artistId =
            cur.getString(cur.getColumnIndexOrThrow("artist_id"))

        val albumName = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM))
        val albumArt: String? = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM_ART))
        Log.e("@marlow","Artist : $artistName --- $albumName --- $albumArt")
        intent.putExtra(ConstantStrings.artistIdColumn, artistId)
        intent.putExtra(ConstantStrings.artistNameColumn, artistName)
        intent.putExtra(ConstantStrings.artistNameColumnAlt, albumName)
        // The album-art extra receives column 0 as a string, which in the album projection is _ID.
        intent.putExtra(ConstantStrings.albumArtColumn, cur.getLong(0).toString() + "")
        startActivity(intent)
    }


    /**
     * Hides the progress wheel and shows the grid, then keeps the new cursor both in the adapter
     * and in the cursor field.
     */
    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        progressWheel?.visibility = View.GONE
        if (recyclerView!!.visibility == View.GONE) {
            recyclerView!!.visibility = View.VISIBLE
        }
        cursor = data

        adapter!!.swapCursor(cursor)
        adapter!!.notifyDataSetChanged()
        // A non-empty result shows the grid and replays the fall-down animation. A null cursor or
        // zero rows shows the empty image instead.
        if (cursor != null) {
            if (cursor!!.count > 0) {
                recyclerView!!.visibility = View.VISIBLE
                emptyImage!!.visibility = View.GONE
                animateRecyclerView()
            } else {
                recyclerView!!.visibility = View.GONE
                emptyImage!!.visibility = View.VISIBLE
            }
        } else {

            recyclerView!!.visibility = View.GONE
            emptyImage!!.visibility = View.VISIBLE
        }

    }
    /**
     * It takes position as parameter and starts the detail activity of
     * correspond position Album
     *
     * @param position
     */
    override fun onItemTransitionClick(position: Int, item_layout: ImageView?) {

        // The !! on the adapter cursor requires a finished load. The same album id is sent both as
        // the album id extra and, through column 0, as the album-art extra.
        val cur = adapter!!.cursor!!
        cur.moveToPosition(position)
        currentAlbumId = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Audio.Media._ID))
        val intent = Intent(activity, ArtistDetaiList::class.java)
        val artistName = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST))
        val albumName = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM))

        intent.putExtra(ConstantStrings.artistNameColumn, artistName)
        intent.putExtra(ConstantStrings.artistNameColumnAlt, albumName)
        //give the albumId to ArtistDetailList
        intent.putExtra(ConstantStrings.albumArtColumn, cur.getLong(0).toString() + "")
        intent.putExtra(ConstantStrings.albumIdColumn, currentAlbumId.toString() + "")
        startActivity(intent)
    }


    /**
     * Submitting does nothing extra, because filtering already happens on every text change.
     */
    override fun onQueryTextSubmit(s: String?): Boolean {
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        try {
            // Empty or null text clears the filter, so the next load lists every album.
            filterText = if (!TextUtils.isEmpty(newText)) newText else null
            // Called when the action bar search text has changed.  Update
            // the search filter, and restart the loader to do a new query
            // with this filter.
            if (activity != null && !isDetached) {
                // The restart runs only while the fragment is attached. The new loader then reads
                // filterText in onCreateLoader.
                loaderManager.restartLoader(0, null, this)
            }
            return true
        } catch (e: Exception) {
            // On failure the error is logged and false is returned, which tells the search view
            // that the change was not handled.
            logThrowable(e)
        }
        return false
    }

    fun setCurrentAlbumId(currentAlbumId: String?) {
        this.currentAlbumId = currentAlbumId
    }

    /**
     * Builds a media-search intent from the names captured in onCreateContextMenu and leaves out
     * whichever is unknown. For example, album "Album A" with artist "Artist B" gives the query
     * "Album A Artist B", while an unknown album gives " Artist B" with a leading space.
     */
    fun shareAlbumSearch() {
        var mFocus = ""
        var mQuery = ""
        val mMediaSearchIntent = Intent()
        mMediaSearchIntent.action = MediaStore.INTENT_ACTION_MEDIA_SEARCH
        mMediaSearchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (!albumUnknown) {
            mQuery += albumName
            mMediaSearchIntent.putExtra(MediaStore.EXTRA_MEDIA_ALBUM, albumName)
            mFocus += albumName
        }
        if (!artistUnknown) {
            mQuery += " $artistName"
            mMediaSearchIntent.putExtra(MediaStore.EXTRA_MEDIA_ARTIST, artistName)
            mFocus += " $artistName"
        }

        //Focus on the album
        mMediaSearchIntent.putExtra(MediaStore.EXTRA_MEDIA_FOCUS, MediaStore.Audio.Albums.ENTRY_CONTENT_TYPE)
        val contentTitle = getString(com.ixrovel.themelibrary.R.string.mediasearch, mFocus)
        mMediaSearchIntent.putExtra(SearchManager.QUERY, mQuery)
        startActivity(Intent.createChooser(mMediaSearchIntent, contentTitle))

    }

    /**
     * Each receive only refreshes the now-playing display through MusicUtils.updateNowPlaying. The
     * context and intent are not read.
     */
    private val mediaChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: android.content.Context?, intent: Intent?) {
            activity?.let { MusicUtils.updateNowPlaying(it) }
        }
    }

    /**
     * Builds a filter for the metachanged and queuechanged actions, then calls the receiver
     * directly with null arguments, so the now-playing display refreshes on every resume.
     */
    override fun onResume() {
        super.onResume()
        val f = IntentFilter()
        f.addAction("com.android.music.metachanged")
        f.addAction("com.android.music.queuechanged")
        mediaChangeReceiver.onReceive(null, null)

    }

    /**
     * Reacts only to moves into trash while the activity is alive. The snackbar's action opens the
     * trash screen on tab index 2.
     */
    override fun onFilesMoved(posList: ArrayList<String>?, isForTrash: Boolean) {
        if (ThemeUtils.isActivityAlive(activity)&&  isForTrash) {
            AppUtils.showSnackbar(activity, requireView(), requireView().context.getString(
                                com.ixrovel.themelibrary.R.string.music_moved_to_trash), true) {
                        if (isAdded && activity != null) {
                            // The trash screen is opened through its action string, with request
                            // code 92455.
                            val intentReload = Intent("com.ixrovel.music.trash.TrashActivity")
                            intentReload.putExtra(ThemeUtils.trashOpenIndexKey, 2)
                            startActivityForResult(intentReload, 92455)
                        }
                    }
        }
    }

    /**
     * Moves the songs of the album at the given adapter position to trash.
     *
     * @param cr unused
     * @param position adapter position of the album
     */
    fun trashAlbumMusic(cr: Cursor?, position: Int) {
        // Resets trackList and marks the pending action, so that a later result with request code
        // 20118 works on this album's songs.
        try {
            trackList = ArrayList()
            pendingAction = "TRASH_MULTIPLE"
            // The adapter cursor is shared with binding, so the album id is read here on the
            // calling thread rather than in the background.
            val cur = adapter!!.cursor
            val rowId = if (cur != null && cur.moveToPosition(position)) cur.getString(cur.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)) else null
            object : CoroutineThread() {
                override fun doInBackground() {
                    // A false moveToPosition, or a null cursor, leaves trackList empty.
                    if (rowId != null) {
                        currentAlbumId = rowId
                        if (currentAlbumId != null) {
                            // getAlbumSongs returns only rows flagged as music, sorted by title.
                            val cursor = getAlbumSongs(requireActivity(), currentAlbumId!!.toLong())
                            if (cursor != null) {
                                try {
                                if (cursor.moveToFirst()) {
                                    val AUDIO_ID = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
                                    val AUDIO_TITLE: Int = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)
                                    val AUDIO_DATA: Int = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
                                    do {
                                        try {
                                            val aId = cursor.getLong(AUDIO_ID)
                                            val aTitle = cursor.getString(AUDIO_TITLE)
                                            val aPath = cursor.getString(AUDIO_DATA)
                                            // A row with a null path fails at !! and is skipped by
                                            // the catch, so trackList can hold fewer items than
                                            // the album's song count.
                                            trackList.add(MusicModel(aId, aTitle, aPath!!, null, null, 0))
                                        } catch (ignored: Exception) { }
                                    } while (cursor.moveToNext())
                                }
                                } finally {
                                    cursor.close()
                                }
                            }
                        }
                    }
                }

                override fun onPostExecute() {
                    // On Android 11 and higher, up to 50 ids go to MusicUtils.trashSongs in a
                    // single call. For example, an album with 51 songs only shows a toast and
                    // nothing is trashed. Older versions pass the whole list to MoveMusicInTrash.
                    if (trackList.isNotEmpty()) {
                        if (ThemeUtils.isAndroid11OrHigher()) {
                            if (trackList.size <= 50) {
                                val idsLong = LongArray(trackList.size)
                                for (i in trackList.indices) {
                                    idsLong[i] = trackList[i].id
                                }
                                activity?.let { MusicUtils.trashSongs(it,idsLong) }
                            } else {
                                Toast.makeText(activity, com.ixrovel.themelibrary.R.string.select_max_50_files, Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            object : MoveMusicInTrash(requireActivity(), this@AlbumFragment, trackList) {}.execute()
                        }
                    } else {
                        // Shown when the position had no row or no song could be read.
                        Toast.makeText(activity, com.ixrovel.themelibrary.R.string.no_songs_to_move, Toast.LENGTH_SHORT).show()
                    }
                }
            }.executeForActivityLifeCycle(activity)

        } catch (e: Exception) {
        }
    }

    fun getTrackList(): ArrayList<MusicModel> {
        return trackList
    }

    companion object {
        /**
         * The selection is built by concatenating the album id, which is a Long and so adds only
         * digits and an optional minus sign. It returns the columns that trashAlbumMusic reads,
         * and the caller must close the cursor.
         */
        fun getAlbumSongs(ctx: Context, albumId: Long): Cursor? {
           return ctx.contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, arrayOf(
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.ALBUM_ID
                ), MediaStore.Audio.Media.ALBUM_ID + "=" + albumId + " AND " + MediaStore.Audio.Media.IS_MUSIC + "=1", null,
                MediaStore.Audio.AudioColumns.TITLE
            )
        }
    }

    /**
     * Moves the adapter cursor to the position and returns that album's NUMBER_OF_SONGS. The !!
     * requires a finished load.
     */
    fun getSongCount(position: Int): Int {
        val cursor = adapter!!.cursor!!
        cursor.moveToPosition(position)
        return cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.NUMBER_OF_SONGS))
    }

    fun openCreatePlaylistFragment(position: Int) {

        // Without a loaded cursor the method returns without opening anything.
        val cursor = adapter!!.cursor ?: return
        cursor.moveToPosition(position)
        val itemId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID))
        val name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM))

        // Passes the album's id and name with the albums query type, so the new fragment builds
        // its list from that album.
        val frag = CommonCreatePlaylistFragment.newInstance(QueryType.ALBUMS_DATA,"",itemId,0L,name)
        val transaction: FragmentTransaction =
            requireActivity().supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, frag).addToBackStack("album_fra")
        // commitAllowingStateLoss lets the replacement run even after the activity has saved its
        // state, at the cost of possibly losing it on restore.
        transaction.commitAllowingStateLoss()
    }

}
