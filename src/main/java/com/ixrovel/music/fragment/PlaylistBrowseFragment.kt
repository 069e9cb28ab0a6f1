/*
 * Shows the user's playlists in a RecyclerView and routes taps and menu actions to the playback,
 * rename, delete and add-to-playlist flows. loadPlaylists starts a LoadPlaylistData task, which
 * reports back through onPlaylistsFetched; that method either hands the new list to the adapter
 * already attached or builds a new PlaylistAdapter with native ads. Reloads come from
 * onActivityCreated, onResume, visibility changes, rename cancellation and the
 * SmartPlaylistSheetHook listener, and isLoading with lastLoadTime keeps them from piling up.
 * Playlists with negative ids are played here from cursor loaders; others are resolved to song ids
 * by getSongIdArrayForPlaylist, which answers in onSongIdsLoaded.
 */
package com.ixrovel.music.fragment

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.ContextMenu
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvodor.fenster.helper.Utils
import com.velvodor.fenster.nativead.NativeAdColor
import com.ixrovel.CommonCreatePlaylistFragment
import com.ixrovel.activity.RenamePlaylistAboveQ
import com.ixrovel.activity.getSongIdArrayForPlaylist
import com.ixrovel.activity.removePlaylistFromDatabase
import com.ixrovel.asynctask.IPlaylistFtechListener
import com.ixrovel.asynctask.LoadPlaylistData
import com.ixrovel.intrface.PlaylistItemClickListener
import com.ixrovel.intrface.RecyclerItemClickListener
import com.ixrovel.intrface.RenamePlaylistListener
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.playlist.Playlist
import com.ixrovel.music.playlist.PlaylistAdapter
import com.ixrovel.music.playlist.PlaylistUtils
import com.ixrovel.music.playlist.playlisttrackloader.LastAddedLoader
import com.ixrovel.music.playlist.playlisttrackloader.TopTracksLoader
import com.ixrovel.themelibrary.BridgeBaseFragment
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.SmartPlaylistSheetHook
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel
import com.ixrovel.themelibrary.mediaplaylist.MediaStorePlaylistDatabase
import es.dmoral.toasty.Toasty
import query.QueryType

class PlaylistBrowseFragment : BridgeBaseFragment(), IPlaylistFtechListener, RecyclerItemClickListener,
    View.OnCreateContextMenuListener, MusicUtils.Defs,
    AdapterView.OnItemClickListener, RenamePlaylistListener, PlaylistItemClickListener,
    MusicUtils.UpdatePlaylistListener {

    private var recyclerView: RecyclerView? = null
    private var interactionListener: OnPlayListFragmentInteractionListener? = null
    /**
     * The list delivered by the last onPlaylistsFetched. Adapter positions index straight into it,
     * and onItemClick treats position 0 as the create-playlist entry.
     */
    var playlists: ArrayList<Playlist>? = null
        private set

    private var adapter: PlaylistAdapter? = null
    /**
     * A running load blocks new requests only for 3000 ms after it started. isLoading is cleared
     * by onPlaylistsFetched and onDestroyView.
     */
    private var isLoading = false
    private var lastLoadTime = 0L
    /**
     * Passed unchanged to configureAds when a new adapter is built.
     */
    private val firstAdPosition = 2
    private val adInterval = 10

    /**
     * Registered in onViewCreated and removed in onDestroyView, so refresh requests only arrive
     * while the view exists.
     */
    private val playlistChangeListener = SmartPlaylistSheetHook.PlaylistChangeListener {
        postRefresh()
    }
    /**
     * Filled by pickTracksForPlaylist and then copied into whichever playlist is picked, through
     * onPlaylistItemClick or onActivityResult.
     */
    private var selectedTracks: MutableList<MediaPlaylistDbModel> = mutableListOf()

    /**
     * Reloads only once the view exists, since onPlaylistsFetched needs recyclerView to attach an
     * adapter.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible && isAdded && view != null) {
            loadPlaylists()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isAdded && view != null) {
            loadPlaylists()
        }
    }

    /**
     * isLoading is cleared before the lifecycle check, so a result that arrives after detach still
     * releases the load guard.
     */
    override fun onPlaylistsFetched(playlistArrayList: ArrayList<Playlist>) {
        isLoading = false
        if (!isAdded || activity == null || isDetached) return
        playlists = playlistArrayList
        val existingAdapter = adapter
        // The existing adapter is reused only while it is still the one attached. After the view
        // is recreated, a fresh adapter is built and the layout animation runs again.
        if (playlistArrayList != null && existingAdapter != null && recyclerView?.adapter === existingAdapter) {
            existingAdapter.setPlaylists(playlists)
            return
        }

        playlists?.let {
            adapter = PlaylistAdapter(this, it).apply {
                configureAds(firstAdPosition, adInterval, NativeAdType.DYNAMIC_SMALL_NATIVE_AD, NativeAdColor.ROTATE)
            }
            recyclerView?.adapter = adapter
            applyListAnimation()
        }
    }

    private fun createPlaylist() {
        if (ThemeUtils.isActivityAlive(activity))
            MusicUtils.createNewPlaylist(requireActivity())
    }

    /**
     * RecentlyPlayed and TopTracks come from TopTracksLoader, LastAdded from LastAddedLoader. Any
     * other id gives no cursor and ends in the empty-playlist toast.
     */
    private fun playSmartPlaylist(playlistId: Long, shuffle: Boolean) {
        val cursor: Cursor? = when (playlistId) {
            PlaylistUtils.PlaylistType.RecentlyPlayed.id -> TopTracksLoader(
                requireContext(),
                TopTracksLoader.QueryType.RecentSongs
            ).loadCursor()

            PlaylistUtils.PlaylistType.TopTracks.id -> TopTracksLoader(
                requireContext(),
                TopTracksLoader.QueryType.TopTracks
            ).loadCursor()

            PlaylistUtils.PlaylistType.LastAdded.id -> LastAddedLoader.getLastAdded(
                requireContext()
            )

            else -> null
        }

        // A null or empty cursor shows a centred error toast and returns. A non-null cursor is
        // closed first.
        if (cursor == null || cursor.count == 0) {
            try {
                if (ThemeUtils.isActivityAlive(activity)) {
                    val mToast = Toasty.error(requireContext(), R.string.emptyplaylist, Toast.LENGTH_SHORT)
                    mToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
                    mToast.show()
                }
            } catch (ignored: Throwable) {

            }
            cursor?.close()
            return
        }
        try {
            // Column 0 of each row is taken as a song id, in cursor order. For example, 3 rows
            // give a 3-element array, and playback starts at index 0.
            val list = LongArray(cursor.count)
            for (i in list.indices) {
                cursor.moveToNext()
                list[i] = cursor.getLong(0)
            }
            if (shuffle) {
                activity?.let { MusicUtils.shuffleAll(it, list, 0) }
            } else {
                activity?.let { MusicUtils.playAll(it, list, 0) }
            }
        } catch (ignored: SQLiteException) {

        } finally {
            cursor.close()
        }
    }

    /**
     * The layout animation takes effect on the next layout pass, and failures to load it are
     * ignored.
     */
    private fun applyListAnimation() {
        val mActivity = activity ?: return
        try {
            recyclerView?.clearAnimation()
            val controller = AnimationUtils.loadLayoutAnimation(
                mActivity,
                R.anim.layout_animation_fall_down_2
            )
            recyclerView?.layoutAnimation = controller
        } catch (e: Exception) {

        }
    }

    /**
     * The position is checked against the list size, so a stale position leaves the list untouched
     * but still refreshes the adapter. Both playlists and adapter must already be set.
     */
    private fun removePlaylistAt(position: Int) {
        Utils.showSuccessToast(activity, R.string.playlist_deleted_message)
        if (position < playlists!!.size)
            playlists!!.removeAt(position)
        adapter!!.setPlaylists(playlists)
    }

    /**
     * Runs loadPlaylists on the UI thread, and does nothing once the fragment is detached.
     */
    private fun postRefresh() {
        val mActivity = activity
        if (mActivity == null || !isAdded) return
        mActivity.runOnUiThread {
            loadPlaylists()
        }
    }

    /**
     * The "Create Playlist" name is matched ignoring case. Code 20 is the one
     * pickTracksForPlaylist passes to showPlaylistPicker, so the chosen name receives
     * selectedTracks. Other codes are ignored.
     */
    override fun onPlaylistItemClick(playlistName: String?, itemType: Int) {
        if (playlistName.equals("Create Playlist", true)) {
            activity?.let { MusicUtils.createNewPlaylist(it) }
        } else if (itemType == 20) {
            if (TextUtils.isEmpty(playlistName)) {
                Toasty.error(requireContext(), requireContext().getString(R.string.something_went_wrong)).show()
            } else {
                Log.d("data_count", "onItemClickListener: " + selectedTracks.size + playlistName)
                activity?.let { MusicUtils.addSongsToPlaylist(it, playlistName, selectedTracks, this) }
            }
        }
    }

    override fun onRenameCancelled() {
        loadPlaylists()
    }

    /**
     * Types match those given to handlePlaylistAction: 0 plays in order, 1 shuffled, 12 appends to
     * the queue, 13 plays next, and any other type prepares shuffle and plays shuffled. An empty
     * array does nothing.
     */
    override fun onSongIdsLoaded(songdId: LongArray, type: Int) {
        songdId.let {
            if (it.isNotEmpty()) {
                when (type) {
                    0 -> {
                        context?.let { ctx -> MusicUtils.playSongs(ctx, it, -1, false) }
                    }
                    1 -> {
                        context?.let { ctx -> MusicUtils.playSongs(ctx, it, -1, true) }
                    }
                    12 -> {
                        MusicUtils.addSongsToQueue(context, it)
                    }
                    13 -> {
                        context?.let { ctx -> MusicUtils.playSongsNext(ctx, it) }
                    }

                    else -> {
                        MusicUtils.prepareShufflePlay()
                        context?.let { ctx -> MusicUtils.playSongs(ctx, it, -1, true) }
                    }
                }
            }
        }
    }

    fun onDismiss() {
    }

    fun openAllTracksForPlaylist(playlistId: Long, mPos: Int, playlistName: String?) {
        val addMusicFragment = CommonCreatePlaylistFragment.newInstance(
            QueryType.ALl_TRACK, playlistName
        )
        // Replaces the container with a track chooser for the named playlist. The "playlist"
        // back-stack entry lets Back return to this list.
        requireActivity().supportFragmentManager.beginTransaction().apply {
            replace(com.ixrovel.music.R.id.container, addMusicFragment)
            addToBackStack("playlist")
            commitAllowingStateLoss()
        }
    }

    fun pickTracksForPlaylist(playlistId: Long, mPos: Int, playlistName: String?) {
        // The named playlist's tracks are gathered first, so the picker's choice (code 20) can
        // copy them in onPlaylistItemClick.
        selectedTracks.clear()
        // Tracks are looked up by playlist name in MediaStorePlaylistDatabase, not by playlistId.
        selectedTracks.addAll(
            MediaStorePlaylistDatabase.getDatabase(context).playlistDao().getPlaylistFromDatabase(playlistName)
        )
        Log.d("data_count", "addToAnotherPlaylist: " + selectedTracks.size)
        MusicUtils.showPlaylistPicker(activity, this, 20)
    }

    /**
     * Delete removes the playlist from the database by name only while an activity is attached,
     * but removes it from the local list either way. Any exception while building the dialog is
     * swallowed, so no dialog appears.
     */
    fun showDeleteConfirmation(position: Int) {
        try {
            if (!ThemeUtils.isActivityAlive(activity)) return
            val builder = LayoutInflater.from(activity).inflate(com.ixrovel.music.R.layout.confirm_delete, null)
            val dialog = AlertDialog.Builder(activity).create()
            dialog.setView(builder)
            builder.findViewById<TextView>(com.ixrovel.music.R.id.prompt).text =
                getString(com.ixrovel.music.R.string.sp_delete_playlist_message, playlists!![position].name)
            builder.findViewById<View>(com.ixrovel.music.R.id.delete).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (activity != null) {
                        val playlistName = playlists!![position].name!!
                        removePlaylistFromDatabase(playlistName, requireActivity())
                    }
                    removePlaylistAt(position)
                    dialog.dismiss()
                }
            })
            builder.findViewById<View>(com.ixrovel.music.R.id.cancel).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dialog.dismiss()
                }
            })
            dialog.show()
        } catch (ignored: Throwable) {

        }
    }

    /**
     * For example, a call 1200 ms after a load started returns while isLoading is true, but one at
     * 3500 ms starts a second task. The results arrive in onPlaylistsFetched.
     */
    fun loadPlaylists() {
        val now = System.currentTimeMillis()
        if (isLoading && (now - lastLoadTime) < 3000) return
        if (!ThemeUtils.isActivityAlive(activity) || !isAdded) return
        isLoading = true
        lastLoadTime = System.currentTimeMillis()
        LoadPlaylistData(this, true).execute()
    }

    /**
     * A negative id marks a smart playlist: type 0 plays in order, 1 shuffled, and any other type,
     * including 12 and 13, prepares shuffle and plays shuffled. Otherwise the name at mPos is
     * resolved to song ids, and the same type reaches onSongIdsLoaded.
     */
    fun handlePlaylistAction(playlistId: Long, mPos: Int, type: Int) {
        if (playlistId < 0) {
            when (type) {
                0 -> {
                    playSmartPlaylist(playlistId, false)
                }

                1 -> {
                    playSmartPlaylist(playlistId, true)
                }

                else -> {
                    MusicUtils.prepareShufflePlay()
                    playSmartPlaylist(playlistId, true)
                }
            }
            return
        }
        context?.let {
            getSongIdArrayForPlaylist(
                playlists!![mPos].name!!,
                it, this, type
            )
        }
    }

    override fun onItemClick(position: Int) {
        // The entry is read before the position-0 check, so the list must hold an element at every
        // clicked position.
        val playListId = playlists!![position].id
        val playListName = playlists!![position].name
        val playlistPath = playlists!![position].data

        if (position == 0) {
            createPlaylist()
            return
        }
        val mActivity = activity
        // Other positions report name, id and data path to the host, unless the activity is
        // finishing.
        if (mActivity != null && !mActivity.isFinishing && interactionListener != null) {
            interactionListener!!.onPlaylistSelected(playListName, playListId, playlistPath)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
        loadPlaylists()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 4 carries a target playlist name under "mp3_playListName". The selected
        // tracks are added to it just as on the picker path.
        if (requestCode == 4 && data != null) {
            val plName = data.getStringExtra("mp3_playListName")
            if (TextUtils.isEmpty(plName)) {
                Toasty.error(requireContext(), requireContext().getString(R.string.something_went_wrong)).show()
            } else {
                Log.d("data_count", "onActivityResult: " + selectedTracks.size + plName)
                activity?.let { MusicUtils.addSongsToPlaylist(it, plName, selectedTracks, this) }
            }
        }
    }

    companion object {

        /**
         * Context-menu item ids. An id of -1 marks a playlist that offers edit but not delete or
         * rename, and renamePlaylist refuses it.
         */
        private val DELETE_PLAYLIST_ID = 15
        private val EDIT_PLAYLIST_ID = 16
        private val RENAME_PLAYLIST_ID = 17
        private val SPECIAL_PLAYLIST_ID: Long = -1

        /**
         * Arguments are an empty bundle, and nothing is read from them here.
         */
        fun newInstance(): PlaylistBrowseFragment {
            val fragment = PlaylistBrowseFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement OnPlayListFragmentInteractionListener, otherwise
        // attaching throws.
        if (context is OnPlayListFragmentInteractionListener) {
            interactionListener = context

        } else {
            throw RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
    }


    override fun onCreateContextMenu(
        menu: ContextMenu,
        view: View,
        menuInfoIn: ContextMenu.ContextMenuInfo?
    ) {
        // The cast assumes AdapterContextMenuInfo. For example, id 7 gives play, delete and
        // rename, while id -1 gives play and edit.
        val mi = menuInfoIn as AdapterView.AdapterContextMenuInfo
        menu.add(0, 5, 0, com.ixrovel.music.R.string.play_selection)
        if (mi.id >= 0) {
            menu.add(0, DELETE_PLAYLIST_ID, 0, R.string.delete_playlist_menu)
        }
        if (mi.id == SPECIAL_PLAYLIST_ID)
            menu.add(0, EDIT_PLAYLIST_ID, 0, R.string.edit_playlist_menu)
        if (mi.id >= 0)
            menu.add(0, RENAME_PLAYLIST_ID, 0, R.string.rename_playlist_menu)
    }


    /**
     * Sets the layout manager and context-menu listener here. The adapter is attached later, in
     * onPlaylistsFetched.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView =
            inflater.inflate(com.ixrovel.music.R.layout.playlistfragment, container, false)
        recyclerView = rootView.findViewById<View>(com.ixrovel.music.R.id.play_listView) as RecyclerView
        recyclerView!!.setOnCreateContextMenuListener(this)
        val linearLayoutManager = LinearLayoutManager(activity)
        recyclerView!!.layoutManager = linearLayoutManager
        try {
            // The empty-state image is optional; a missing or mistyped view is ignored.
            val filterEmptyImageView = rootView.findViewById<View>(com.ixrovel.music.R.id.zrp_image) as ImageView
            filterEmptyImageView.setImageResource(R.drawable.empty_song_zrp)
        } catch (ignored: Exception) {
        }

        return rootView
    }


    override fun onDestroyView() {
        // Clearing isLoading here keeps a recreated view from being blocked by a load that never
        // reported back.
        isLoading = false
        SmartPlaylistSheetHook.Registry.removeListener(playlistChangeListener)
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        interactionListener = null
    }


    override fun onResume() {
        super.onResume()
        loadPlaylists()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SmartPlaylistSheetHook.Registry.addListener(playlistChangeListener)
    }


    /**
     * An id of -1 shows a warning; any other id of 0 or less, a missing position, name or activity
     * returns silently. If remote config enables the new sheet and the registry shows it, the
     * sheet's callback reloads the list. Otherwise RenamePlaylistAboveQ is started with the name
     * and request code 17.
     */
    fun renamePlaylist(playlistId: Long, position: Int) {
        if (playlistId == SPECIAL_PLAYLIST_ID) {
            Utils.showWarningToast(activity, R.string.sorry_you_cannot_rename_this_playlist)
            return
        }
        if (playlistId <= 0) return

        val pl = playlists?.getOrNull(position) ?: return
        val playlistName = pl.name ?: return
        val mActivity = activity ?: return

        if (RemotConfigUtils.isNewPlaylistTupleEnabled(mActivity)
            && SmartPlaylistSheetHook.Registry.showFragmentSheet(
                parentFragmentManager,
                playlistName,
            ) { reloadPlaylistsFromDialog() }
        ) {
            return
        }

        val mIntent = Intent()
        mIntent.setClass(mActivity, RenamePlaylistAboveQ::class.java)
        mIntent.putExtra("mp3_playListName", playlistName)
        startActivityForResult(mIntent, RENAME_PLAYLIST_ID)
    }

    private fun reloadPlaylistsFromDialog() {
        loadPlaylists()
    }


    /**
     * Implemented by the host activity, which receives the name, id and data path of a tapped
     * playlist from onItemClick.
     */
    interface OnPlayListFragmentInteractionListener {
        fun onPlaylistSelected(playListName: String?, playListId: Long, path: String?)
    }


}
