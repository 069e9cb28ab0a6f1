/*
 * Shows and acts on the tracks of one playlist, genre or built-in smart list in a RecyclerView fed
 * by LoaderManager loader 0. onCreate restores playlistId, queryIsPlaylist and the title from
 * arguments or saved state. onCreateView builds the views, then onActivityCreated creates the
 * TrackAdapter and starts the loader, whose cursor is stored and swapped into the adapter. Play,
 * shuffle, row clicks and add-to-playlist read song IDs from that cursor. Trash and hide actions
 * build a one-item list, may ask for delete permission first and resume in onActivityResult;
 * onFilesMoved then reloads the list.
 */
package com.ixrovel.music.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.AbstractCursor
import android.database.Cursor
import android.media.AudioManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.RecyclerView
import com.velvodor.fenster.helper.Utils
import com.ixrovel.HiderListener
import com.ixrovel.adapter.TrackAdapter
import com.ixrovel.customview.WrapContentLinearLayoutManager
import com.ixrovel.intrface.PlaylistItemClickListener
import com.ixrovel.intrface.RecyclerItemClickListener
import com.ixrovel.intrface.RecyclerItemMenuListener
import com.ixrovel.loader.WrappedAsyncTaskLoader
import com.ixrovel.music.MediaPlaybackService
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.playlist.PlaylistUtils
import com.ixrovel.music.playlist.playlisttrackloader.LastAddedLoader
import com.ixrovel.music.playlist.playlisttrackloader.TopTracksLoader
import com.ixrovel.music.videoplayer.PrivateVideoActivity
import com.ixrovel.privatefolder.MoveMusicAsyncTaskForR
import com.ixrovel.privatefolder.MoveMusicAsyntask
import com.ixrovel.privatefolder.MusicModel
import com.ixrovel.themelibrary.AllowFolderBottomSheet
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.LongPressListener
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import com.ixrovel.themelibrary.deleteutil.showCommonActionDialog
import com.ixrovel.themelibrary.logThrowable
import com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel
import com.ixrovel.utils.AppUtils
import es.dmoral.toasty.Toasty
import java.util.Arrays
import query.MediaDataLoader
import query.QueryProjection
import query.QuerySelection
import query.QueryType

class PlaylistDetailActivityFragment : Fragment(), RecyclerItemMenuListener, View.OnCreateContextMenuListener, LoaderManager.LoaderCallbacks<Cursor>,
    MusicUtils.Defs, RecyclerItemClickListener, AdapterView.OnItemClickListener, LongPressListener, PlaylistItemClickListener, TrackAdapter.NotifyPlaylistData, MusicUtils.UpdatePlaylistListener, HiderListener, IMovedFilelistener {

	private var recyclerView: RecyclerView? = null
    private var trackAdapter: TrackAdapter? = null
    /**
     * A positive value is queried through MediaDataLoader as playlist or genre data; any other
     * value goes to AsyncDataLoader, which compares it with the PlaylistType IDs.
     */
    private var playlistId: Long = 0
    /**
     * Only matters when playlistId is positive: true loads PLAYLIST_DATA, false loads GENERE_DATA.
     */
    private var queryIsPlaylist = false
    private var emptyContainer: View? = null
	private var emptyImageView: View? = null
    private var selectedPlaylist: MediaPlaylistDbModel? = null
	/**
	 * Stored by adapter menu action 2 and passed to setRingtone when request 543 returns with
	 * write-settings permission.
	 */
	private var selectedSongId: Long = 0

    /**
     * Latest loader result, null until the first load finishes; playAllSongs, shuffleSongs and
     * both onItemClick overloads check it or assume it.
     */
    private var cursor: Cursor? = null
    private var rootView: View? = null
	private var toolbarTitle: String? = null

    companion object {

        /**
         * A result for this code treats the returned URI's last path segment as a playlist ID.
         */
        private val PICK_IMAGE_REQUEST = 16

        /**
         * The keys written here are the same ones onCreate and onSaveInstanceState use, so either
         * bundle is read the same way.
         */
        @JvmStatic
        fun newInstance(playlist: Boolean, data_id: Long, titleName: String?): PlaylistDetailActivityFragment {
            val f = PlaylistDetailActivityFragment()
            val args = Bundle()
            args.putBoolean("ARG_QUERY_TYPE", playlist)
            args.putLong("ARG_ID", data_id)
            args.putString("ARG_TOOLBAR_TITLE", titleName)
            f.arguments = args
            return f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A saved state takes priority over the arguments; a missing ID becomes 0, which routes
        // loading to AsyncDataLoader.
        if (savedInstanceState == null) {
            if (requireArguments() != null) {
                playlistId = requireArguments().getLong("ARG_ID", 0)
                queryIsPlaylist = requireArguments().getBoolean("ARG_QUERY_TYPE")
				toolbarTitle = requireArguments().getString("ARG_TOOLBAR_TITLE")
            }
        } else {
            playlistId = savedInstanceState.getLong("ARG_ID")
			toolbarTitle = savedInstanceState.getString("ARG_TOOLBAR_TITLE")
			queryIsPlaylist = savedInstanceState.getBoolean("ARG_QUERY_TYPE")
        }
    }

 	override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

 		setHasOptionsMenu(true)

        // The adapter mode follows the same rule as onCreateLoader, and only a positive ID is
        // handed to setPlaylistId.
        if (playlistId > 0) {
            trackAdapter = TrackAdapter(this, requireActivity(), null, this, this, QueryType.PLAYLIST_DATA, this, this)
            trackAdapter!!.setPlaylistId(playlistId)
        } else {
			trackAdapter = TrackAdapter(this, requireActivity(), null, this, this, QueryType.NONE, this, this)
        }

		trackAdapter!!.playlistItemClickListener = this

        // recyclerView is assigned in onCreateView, which runs before onActivityCreated, so the !!
        // holds here.
        recyclerView!!.adapter = trackAdapter

        // Loader 0 is the only loader; refreshPlaylist, onActivityResult and onFilesMoved reload
        // by restarting this same ID.
        loaderManager.initLoader(0, null, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(com.ixrovel.music.R.layout.fragment_sdcard_detail_screen, container, false)
        // Hardware volume keys adjust the music stream while this screen is shown.
        requireActivity().volumeControlStream = AudioManager.STREAM_MUSIC

	   	recyclerView = rootView!!.findViewById<View>(com.ixrovel.music.R.id.songList) as RecyclerView
        emptyContainer = rootView!!.findViewById(com.ixrovel.music.R.id.viewContainer)
        emptyImageView = rootView!!.findViewById(com.ixrovel.music.R.id.zrp_image)
        val mLayoutManager = WrapContentLinearLayoutManager(activity)
        recyclerView!!.layoutManager = mLayoutManager
        recyclerView!!.setOnCreateContextMenuListener(this)

        rootView!!.findViewById<View>(com.ixrovel.music.R.id.shuffle).setOnClickListener{
				shuffleSongs()
		}

        rootView!!.findViewById<View>(com.ixrovel.music.R.id.playallbutton).setOnClickListener{
			playAllSongs()
		}

		// A missing view or a failed cast is swallowed, leaving the layout's own image.
		try {
			val emptyImageView = rootView!!.findViewById<View>(com.ixrovel.music.R.id.zrp_image) as ImageView
			emptyImageView.setImageResource(R.drawable.empty_song_zrp)
		} catch (ignored: Exception) {
		}

        return rootView!!
    }

    /**
     * Does nothing before the first load; otherwise plays every song ID from the cursor starting
     * at index 0 and shows a success toast.
     */
    private fun playAllSongs() {
    	if(cursor != null){
	    	var list = MusicUtils.getSongIdsFromCursor(cursor)

		    activity?.let { MusicUtils.playAll(it,list,0) }

            Toasty.success(
                requireContext(),
                requireContext().getString(R.string.playing_songs)
            ).show()
		}
    }

    /**
     * Same as playAllSongs but shuffles and shows no toast.
     */
    private fun shuffleSongs() {
        if(cursor != null){
            var list = MusicUtils.getSongIdsFromCursor(cursor)

            activity?.let { MusicUtils.shuffleAll(it,list,0) }

        }
    }

    /**
     * The long-press and selection callbacks have empty bodies, so long presses change nothing on
     * this screen.
     */
    override fun onItemLongPressed(view: View?, position: Int, adapterPosition: Int) {
    }

    override fun onLongPressAt(position: Int, adapterPosition: Int) {
    }

    override fun onLongPressSelectionChanged(selected: Boolean, position: Int, adapterPosition: Int) {
    }

    fun onSelectionCleared() {
        
    }

    /**
     * Only action 2 has an effect: it remembers the song that the request-543 result later sets as
     * ringtone.
     */
    override fun onMenuItemClickListener(songId: Long, action: Int) {
        if(action == 2)
        {
            selectedSongId = songId
        }
    }

    override fun onPlaylistHidden(cr: MediaPlaylistDbModel) {
    }

    override fun onPlaylistUpdated() {
    }

    /**
     * This model gets its name filled in by onPlaylistItemClick with itemType 1, which fails if
     * this was never called.
     */
    override fun onPlaylistAdded(mediaPlaylistDbModel: MediaPlaylistDbModel?) {
        selectedPlaylist = mediaPlaylistDbModel
    }

    /**
     * Expects cursor to be loaded already; an empty cursor is ignored rather than starting
     * playback.
     */
    override fun onItemClick(pos: Int) {
        if(cursor!!.count == 0)
        return
        
        activity?.let { MusicUtils.playFromCursor(it, cursor, pos)  }
    }

    /**
     * cr must sit on the row to trash. lastAction "TRASH" makes a later request-20118 OK result
     * run ActivityResultTrashTask on trashList. On Android 11 and up the system delete permission
     * is requested first; below that TrashMusicTask runs at once. A missing column or a null path
     * throws inside the try and is dropped without feedback.
     */
    override fun onCursorHidden(cr: Cursor) {
        if(cr.isClosed)
        {
            Throwable("Cursor has closes").logThrowable()
            return
        }

        try
        {
            lastAction = "TRASH"
            val songPath = cr.getString(cr.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))
            val songTitle = cr.getString(cr.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE))
            val songId = cr.getLong(cr.getColumnIndexOrThrow(MediaStore.Audio.Media._ID))

            trashList = ArrayList()
            trashList.add( MusicModel(songId,songTitle,songPath!!,null,null,0))

            if(ThemeUtils.isAndroid11OrHigher())
            {
                activity?.let { MusicUtils.requestDeletePermission(it,longArrayOf(trashList[0].id))}
            }
            else
            {
                TrashMusicTask(this,requireActivity(),trashList).execute()

            }

        }
        catch (e:Exception)
        {}

    }

    /**
     * Cursor over the playback queue: rows follow the service queue order, while column values
     * come from a media-store query of those IDs sorted by _ID, and onMove translates between the
     * two orders.
     */
    private inner class NowPlayingCursor : AbstractCursor() {

		private var queryCursor: Cursor? = null
		private var playbackService: MediaPlaybackService? = null
		private var songIds: LongArray? = null
		private var cursorIds: LongArray? = null

		private var projection: Array<String>? = null

		private var currentPosition = 0
		private var count = 0


		/**
		 * Builds a selection such as "_id IN (7,3,9)" from the queue, queries it sorted by _ID,
		 * caches the returned IDs and removes from the service queue any queued ID the media store
		 * no longer has.
		 */
		fun refreshCursor() {
			queryCursor = null
			try {
				songIds = playbackService!!.getQueue()
			} catch (e: Exception) {
				songIds = longArrayOf()
			}
			// An empty or unreadable queue leaves count at 0 and skips the query.
			count = songIds!!.size
			if (count == 0)
				return
			val where = StringBuilder()
			where.append(MediaStore.Audio.Media._ID + " IN (")
			for (i in 0 until count) {
				where.append(songIds!![i])
				if (i < count - 1) {
					where.append(",")
				}
			}
			where.append(")")

		    queryCursor = MusicUtils.query(activity, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, where.toString(), null, MediaStore.Audio.Media._ID)

			if (queryCursor == null) {
				count = 0
				return
			}


			// Because the query is sorted by _ID, cursorIds comes out ascending, which
			// Arrays.binarySearch in refreshCursor and onMove needs.
			val cursorCount = queryCursor!!.count

			cursorIds = LongArray(cursorCount)

			queryCursor!!.moveToFirst()
			val columnIndex = queryCursor!!.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
			for (i in 0 until cursorCount) {
				cursorIds!![i] = queryCursor!!.getLong(columnIndex)
				queryCursor!!.moveToNext()
			}
			queryCursor!!.moveToFirst()
			// -1 puts the logical position before the first row, as a fresh cursor would be.
			currentPosition = -1

			try {
				var removed = 0
				// A negative binarySearch result means the queued ID was not returned by the
				// query, so it is removed from the service; removeTrack's results are summed into
				// removed.
				for (i in songIds!!.indices.reversed()) {
					val trackid = songIds!![i]
					if (Arrays.binarySearch(cursorIds, trackid) < 0) {
						removed += playbackService!!.removeTrack(trackid)
					}
				}
				// After removals the queue and count are reread; an emptied queue nulls cursorIds
				// so onMove refuses to move.
				if (removed > 0) {
					songIds = playbackService!!.getQueue()
					count = songIds!!.size
					if (count == 0) {
						cursorIds = null
					}
				}
			} catch (ex: Exception) {
				songIds = longArrayOf()
			}

		}

		/**
		 * Maps a queue position to a query row: with queue [7,3,9] and cursorIds [3,7,9], position
		 * 0 is ID 7, found at index 1, so queryCursor moves to row 1. Returns false before a
		 * refresh or past the queue's end.
		 */
		override fun onMove(oldPosition: Int, newPosition: Int): Boolean {
			if (oldPosition == newPosition) return true

			if (songIds == null || cursorIds == null) {
				return false
			}

			if (newPosition >= songIds!!.size) {
				return false
			}

			val newSongId = songIds!![newPosition]
			val newPos = Arrays.binarySearch(cursorIds!!, newSongId)
			queryCursor!!.moveToPosition(newPos)
			currentPosition = newPosition
			return true
		}

		override fun deactivate() {
			queryCursor?.deactivate()
		}

		override fun requery(): Boolean {
			refreshCursor()
			return true
		}

		override fun getColumnNames(): Array<String>? {
			return projection
		}

		override fun getCount(): Int {
			return count
		}

		override fun getDouble(column: Int): Double {
			return queryCursor!!.getDouble(column)
		}

		override fun getFloat(column: Int): Float {
			return queryCursor!!.getFloat(column)
		}

		/**
		 * getInt, getLong and getString turn a read failure into onChange(true) plus 0 or an empty
		 * string; the other getters let the exception through.
		 */
		override fun getInt(column: Int): Int {
			try {
                return queryCursor!!.getInt(column)
			} catch (ex: Exception) {
				onChange(true)
				return 0
			}
		}

		override fun getLong(column: Int): Long {
			try {
				return queryCursor!!.getLong(column)
			} catch (ex: Exception) {
				onChange(true)
				return 0
			}
		}

		override fun getShort(column: Int): Short {
			return queryCursor!!.getShort(column)
		}

		override fun getString(column: Int): String? {
			try {
				return queryCursor!!.getString(column)
			} catch (ex: Exception) {
				onChange(true)
				return ""
			}
		}

		override fun isNull(column: Int): Boolean {
			return queryCursor!!.isNull(column)
		}

		override fun getType(column: Int): Int {
			return queryCursor!!.getType(column)
		}

	}

    
    override fun onResume() {
    	super.onResume()
   	}    

	/**
	 * Redraws rows from the current cursor without reloading it.
	 */
	fun refreshAdapter() {
		trackAdapter?.notifyDataSetChanged()
	}

	/** Reloads the playlist's songs, as after a move or a permission result. */
	fun refreshPlaylist() {
		if (isAdded) loaderManager.restartLoader(0, null, this)
	}

    /**
     * Playlist and genre queries use the track projection, the minimum-duration selection and
     * title order.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        return if (playlistId > 0) {
			MediaDataLoader(requireContext(), QueryProjection.trackProjection,
				QuerySelection.minDurationSelection,if (queryIsPlaylist)QueryType.PLAYLIST_DATA else QueryType.GENERE_DATA,"",playlistId, QuerySelection.titleSortOrder)
        }
		else{
			AsyncDataLoader(requireContext(), playlistId)
        }
    }

	/**
	 * Nested class that keeps only the context and the ID; an ID matching none of the three
	 * PlaylistType values yields a null cursor, which onLoadFinished shows as empty.
	 */
	private class AsyncDataLoader(context: Context, private val playlistId: Long) : WrappedAsyncTaskLoader<Cursor>(context) {

		private fun queryPlaylistCursor(context: Context): Cursor? {
			if (playlistId == PlaylistUtils.PlaylistType.LastAdded.id) {
				return LastAddedLoader.getLastAdded(context)
			} else if (playlistId == PlaylistUtils.PlaylistType.RecentlyPlayed.id) {
				return TopTracksLoader(context, TopTracksLoader.QueryType.RecentSongs).getCursor()
			} else if (playlistId == PlaylistUtils.PlaylistType.TopTracks.id) {
				return TopTracksLoader(context, TopTracksLoader.QueryType.TopTracks).getCursor()
			}
			return null
		}

		override fun loadInBackground(): Cursor? {
			return queryPlaylistCursor(context)
		}
	}

    /**
     * The cursor is kept for play and shuffle before the adapter gets it. With one or more rows
     * viewContainer is shown and zrp_image hidden; a null or empty cursor gives the reverse.
     */
    override fun onLoadFinished(loader: Loader<Cursor>, rcursor: Cursor?) {
       cursor = rcursor
	   trackAdapter!!.swapCursor(rcursor)
	   trackAdapter!!.notifyDataSetChanged()

		if (cursor != null && cursor!!.count > 0)
		{
			emptyContainer!!.visibility = View.VISIBLE
			emptyImageView!!.visibility = View.GONE
		}
		else
		{
			emptyContainer!!.visibility = View.GONE
			emptyImageView!!.visibility = View.VISIBLE
		}
    }

    /**
     * Nothing is released here, so the fragment and adapter keep the last cursor.
     */
    override fun onLoaderReset(loader: Loader<Cursor>) {
    }

    /**
     * A null cursor passes this check but is stopped by the null test below. For a
     * NowPlayingCursor the service jumps to that queue position; if that throws, playback falls
     * back to playFromCursor.
     */
    override fun onItemClick(arg0: AdapterView<*>?, arg1: View?, position: Int, arg3: Long) {
        if (cursor != null && cursor!!.count == 0) {
            return
        }

		if (cursor is NowPlayingCursor) {
			if (MusicUtils.mediaPlaybackService != null) {
				try {
                    MusicUtils.mediaPlaybackService!!.setQueuePosition(position)
				    return
				} catch (ignored: Exception) {
				}
			}
		}

        if(cursor != null)
        {
            activity?.let { MusicUtils.playFromCursor(it, cursor, position)  }
        }

    }

    /**
     * Song IDs added to the named playlist when onPlaylistItemClick gets itemType 20.
     */
    private var pendingSongIds: ArrayList<Long> = ArrayList()
    /**
     * Remembered when "Create Playlist" is picked.
     */
    private var pendingItemType: Int = -1
    /**
     * One-item list built by onCursorShown and consumed by moveSelectedToPrivate.
     */
    private var musicModelsToMove: ArrayList<MusicModel> = ArrayList()
    /**
     * "TRASH" or empty; decides what an OK result for request 20118 does.
     */
    private var lastAction = ""
    private var trashList: ArrayList<MusicModel> = ArrayList()

    /**
     * The "Create Playlist" match ignores case and opens the create dialog. Otherwise itemType 1
     * renames selectedPlaylist and adds items to it, and itemType 20 adds pendingSongIds to the
     * named playlist; an empty name shows an error toast in both cases.
     */
    override fun onPlaylistItemClick(playlistName: String?, itemType: Int) {
        if (playlistName.equals("Create Playlist", true)) {
            pendingItemType = itemType
            activity?.let { MusicUtils.showCreatePlaylistDialog(it) }
        } else {
            if (itemType == 1) {
                selectedPlaylist!!.playlistName = playlistName

                if(!TextUtils.isEmpty(playlistName))
                {
                    MusicUtils.addItemToPlaylist(activity, selectedPlaylist, this)
                }
                else
                {
                    Toasty.error(requireContext(), getString(R.string.something_went_wrong)).show()
                }
            }

            if (itemType == 20) {

                if(!TextUtils.isEmpty(playlistName))
                {
                    activity?.let { MusicUtils.addSongsToPlaylist(it, playlistName, pendingSongIds, this)}
                }
                else
                {
                    Toasty.error(requireContext(), getString(R.string.something_went_wrong)).show()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Checks the write-settings permission itself rather than resultCode, because that
        // permission screen is not relied on to return RESULT_OK.
        if (requestCode == 543) {

            if (requestCode == 543 && Settings.System.canWrite(context)) {
                activity?.let { MusicUtils.setRingtone(it, selectedSongId) }
            }
            return
        }

        if (requestCode == 11) {
            // RESULT_CANCELED closes the host activity.
            if (resultCode == Activity.RESULT_CANCELED) {
                activity?.finish()
            }
            return
        }

        // Delete-permission result: a trash request runs the trash task on trashList, anything
        // else continues the private move.
        if (requestCode == 20118) {
            if (resultCode == Activity.RESULT_OK) {
                if (lastAction.endsWith("TRASH")) {
                    ActivityResultTrashTask(this,requireActivity(),trashList).execute()

                } else {
                    moveSelectedToPrivate()
                }
            } else {
                Utils.showToast(
                    activity,
                    getString(R.string.permission_required)
                )
            }
            return
        }

        // ADD TO PLAYLIST VIA INTENT.
        if (requestCode == 1) {
            // The "ID" extra is an int widened to a single-item long array, and a
            // missing extra yields song ID 0.
            if (resultCode == Activity.RESULT_OK) {
                // With RESULT_OK the data intent is assumed present; a null one throws here.
                val playlist = data!!.getLongExtra("PLAYLIST", 0)
                val songId = data.getIntExtra("ID", 0)
                val ids = longArrayOf(songId.toLong())
                activity?.let { MusicUtils.addToPlaylist(it, ids, playlist) }
            }
            return
        }

        // A URI whose last segment is 12 adds every loaded song to playlist 12; a non-numeric
        // segment throws NumberFormatException.
        if (requestCode == PICK_IMAGE_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                var uri: Uri? = null
                if (data != null) {
                    uri = data.data
                }

                if (uri != null) {
                    val list = MusicUtils.getSongIdsFromCursor(cursor)
                    val plId = Integer.parseInt(uri.lastPathSegment!!)
                    activity?.let { MusicUtils.addToPlaylist(it, list, plId.toLong()) }
                }
            }
        }

        // After these results with RESULT_OK, the list is reloaded. Otherwise a
        // permission-required toast is shown.
        if (requestCode == 20108 || requestCode == 20103 ||  requestCode == 1312) {
            if (resultCode == Activity.RESULT_OK) {
                loaderManager.restartLoader(0, null, this)
            } else {
                Utils.showToast(
                    activity,
                    getString(R.string.permission_required)
                )
            }
        }
    }

    /**
     * Same row reading as onCursorHidden, but lastAction is cleared so a 20118 result continues
     * the private move. A new user on Android 11 with no stored HIDER_URI gets the folder-access
     * sheet instead of the lock dialog.
     */
    override fun onCursorShown(cr: Cursor) {
        if(cr.isClosed)
        {
            Throwable("Cursor has closes").logThrowable()
            return
        }

        try
        {
            val songPath = cr.getString(cr.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))
            val songTitle = cr.getString(cr.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE))
            val songId = cr.getLong(cr.getColumnIndexOrThrow(MediaStore.Audio.Media._ID))

            lastAction = ""
            musicModelsToMove = ArrayList()
            musicModelsToMove.add( MusicModel(songId,songTitle,songPath!!,null,null,0))

            val hiderUri = AppThemePrefrences.readStringOrDefault(activity, "HIDER_URI", null)
            if (ThemeUtils.isNewUserOnAndroid11(activity) && hiderUri == null) {
                AllowFolderBottomSheet.showSheet(activity, true, false, null)
            } else {
                showLockDialog(activity, musicModelsToMove)
            }

        }
        catch (e:Exception)
        {

        }

    }

    /**
     * Confirms the lock. On confirm, a new Android 11 user is asked for delete permission on the
     * first item, and the result arrives as request 20118; other users move right away. Nothing
     * happens if the activity is no longer alive.
     */
    private fun showLockDialog(acticity: Activity?, list: ArrayList<MusicModel>?) {
        if (ThemeUtils.isActivityAlive(acticity)) {
            acticity!!.showCommonActionDialog(
                com.ixrovel.themelibrary.R.drawable.ic_lock_lined,
                acticity.getString(R.string.lock_1_music),
                acticity.getString(R.string.lock_dialog_warning),
                acticity.getString(R.string.lock),
                acticity.getString(R.string.wp_auto_clean_cancel),
                {
                    //LOCKED
                    if (list?.isNotEmpty()==true) {
                        if (ThemeUtils.isNewUserOnAndroid11(activity)) {
                            activity?.let { MusicUtils.requestDeletePermission(it, longArrayOf(list[0].id))}
                        } else {
                            moveSelectedToPrivate()
                        }
                    }
                }, {
                    //CANCEL
                })
        }
    }

    /**
     * With a PIN set, the move runs on the thread-pool executor, choosing MoveMusicAsyncTaskForR
     * for new Android 11 users. Without a PIN it opens PrivateVideoActivity with the list, the
     * "Music" type, a storage path for that Android case and a title, for request 2001.
     */
    fun moveSelectedToPrivate() {

        if (ThemeUtils.isPinSet(context)) {
            if (ThemeUtils.isNewUserOnAndroid11(activity)) {
                MoveMusicAsyncTaskForR(activity, this, musicModelsToMove, false).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR)
            } else {
                MoveMusicAsyntask(requireActivity(), this, musicModelsToMove, false).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR)
            }
        } else {
            try {
                val intent = Intent(activity, PrivateVideoActivity::class.java)
                intent.putExtra("DATA_LIST", musicModelsToMove)
                intent.putExtra("HIDE_TYPE", "Music")
                if (ThemeUtils.isNewUserOnAndroid11(activity)) {
                    intent.putExtra("Path", StorageUtils.getPrivateVideoStorageDirR().path)
                } else {
                    intent.putExtra("Path", StorageUtils.getPrivateVideoStorageDir(activity).path)
                }

                val title = requireContext().resources.getString(R.string.private_videos)

                intent.putExtra("Title", title)
                startActivityForResult(intent, 2001)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }



    override fun onPlaylistRemoved(mediaPlaylistDbModel: MediaPlaylistDbModel?) {

    }

    /**
     * Runs only while the activity is alive. A trash move shows a snackbar whose action opens the
     * trash screen at tab index 2; a private move shows a success toast. Both cases reload the
     * list.
     */
    override fun onFilesMoved(posList: ArrayList<String>?, isForTrash: Boolean) {
        if (ThemeUtils.isActivityAlive(activity)) {

            if(isForTrash)
            {
                AppUtils.showSnackbar(activity,rootView!!,rootView!!.context.getString(R.string.music_moved_to_trash),true,object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val intent = Intent("com.ixrovel.music.trash.TrashActivity")
                        intent.putExtra(com.ixrovel.themelibrary.ThemeUtils.trashOpenIndexKey, 2)
                        startActivityForResult(intent, 92455)
                    }
                })
            }else
            {
                Utils.showSuccessToast(
                    activity,
                    requireContext().resources.getString(R.string.music_msg_private)
                )
            }

            loaderManager.restartLoader(0, null, this)
        }
    }


    /**
     * Writes the same three keys that onCreate reads back when savedInstanceState is not null.
     */
    override fun onSaveInstanceState(outcicle: Bundle) {
        outcicle.putLong("ARG_ID", playlistId)
		outcicle.putString("ARG_TOOLBAR_TITLE", toolbarTitle)
        outcicle.putBoolean("ARG_QUERY_TYPE", queryIsPlaylist)
        super.onSaveInstanceState(outcicle)
    }

}
