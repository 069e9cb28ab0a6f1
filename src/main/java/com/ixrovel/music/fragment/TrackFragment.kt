/*
 * Shows the audio tracks for one query type, such as all tracks, a playlist or a genre. A cursor
 * loader fetches them and TrackAdapter shows them in a RecyclerView. Tapping a row plays the list
 * from that row, either on an active Cast session or through MusicUtils. A long press opens an
 * action mode: the selection is kept in selectedPositions, keyed by cursor position, and drives
 * share, queue, playlist, delete, trash and lock actions. Actions that need a permission first
 * store their request in pendingAction, trashList or musicModels, and onActivityResult resumes
 * them from that shared state. Saving lyrics depends on premium status, a stored click counter and
 * remote-config values, and may show an interstitial or rewarded ad before saveLyrics runs; the
 * sort sheet saves the chosen index and restarts the loader.
 */
package com.ixrovel.music.fragment

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.media.AudioManager
import android.os.AsyncTask
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.util.Log
import android.util.SparseBooleanArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.example.game_lib.GameThemeUtils
import com.example.game_lib.UnityRewardedVideoAdManager
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velvodor.fenster.ChromeCastUtils
import com.velvodor.fenster.cromecast.CastQueueHolder
import com.velvodor.fenster.helper.Utils
import com.velvodor.fenster.pipad.PipAd
import com.zenlalin.core_pulgin.isUnityAdsEnabled
import com.ixrovel.HiderListener
import com.ixrovel.ResultLauncher
import com.ixrovel.activity.AddSongPlaylistActivity
import com.ixrovel.adapter.TrackAdapter
import com.ixrovel.edit.ImageDb
import com.ixrovel.edit.ImageModal
import com.ixrovel.edit.ImageSongListDataHolder
import com.ixrovel.intrface.PlaylistItemClickListener
import com.ixrovel.intrface.RecyclerItemClickListener
import com.ixrovel.intrface.RecyclerItemMenuListener
import com.ixrovel.music.MediaPlaybackService
import com.ixrovel.music.MusicUtils
import com.ixrovel.themelibrary.BroadcastUtils
import com.ixrovel.music.R
import com.ixrovel.music.fragment.searchmusic.MusicSearchActivity
import com.ixrovel.music.videoplayer.PrivateVideoActivity
import com.ixrovel.privatefolder.MoveMusicAsyncTaskForR
import com.ixrovel.privatefolder.MoveMusicAsyntask
import com.ixrovel.privatefolder.MusicModel
import com.ixrovel.themelibrary.AllowFolderBottomSheet
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.BridgeBaseFragment
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.FullScreenNativeAdUtils
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.InterstitialAdAsBackFillContainer
import com.ixrovel.themelibrary.InterstitialAdUtils
import com.ixrovel.themelibrary.LongPressListener
import com.ixrovel.themelibrary.LyricsListener
import com.ixrovel.themelibrary.PermissionContacts
import com.ixrovel.themelibrary.RateUs
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.SmartPlaylistSheetHook
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.UnityInterstitialAdsManager
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import com.ixrovel.themelibrary.deleteutil.DeleteDialog
import com.ixrovel.themelibrary.deleteutil.showCommonActionDialog
import com.ixrovel.themelibrary.lyricsdb.LyricsDB
import com.ixrovel.themelibrary.lyricsdb.LyricsModal
import com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel
import com.ixrovel.themelibrary.ui.AppProgressDialog
import com.ixrovel.themelibrary.logThrowable
import com.ixrovel.themelibrary.runOnUiThread
import com.ixrovel.themelibrary.setPoppinsMediumFont
import com.ixrovel.utils.AppUtils
import com.ixrovel.utils.LyricsDbHolder
import com.ixrovel.utils.NowPlayingCursor

import es.dmoral.toasty.Toasty

import java.util.Collections

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

import query.HeaderType
import query.MediaDataLoader
import query.QueryProjection
import query.QuerySelection
import query.QueryType

/**
 * The fragment implements the adapter, loader, permission, playlist, move and lyrics callbacks
 * itself, so every one of those flows reports back here and shares the fields below. A change to
 * one callback can affect state that another callback reads later.
 */
class TrackFragment : BridgeBaseFragment(), LongPressListener, ActionMode.Callback, EasyPermissions.PermissionCallbacks, RecyclerItemMenuListener, View.OnCreateContextMenuListener, SearchView.OnQueryTextListener,
        MusicUtils.Defs, RecyclerItemClickListener, AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor>, TrackAdapter.NotifyPlaylistData,
        MusicUtils.UpdatePlaylistListener, PlaylistItemClickListener, HiderListener, IMovedFilelistener, LyricsListener,
    ShuffleAndPlayListener {

    /**
     * Read from ARG_ID in onCreateView; 0 when the key is absent. It is passed to the loader as
     * the query argument, to the adapter through setPlaylistId, and to removeFromPlaylist as the
     * playlist to edit.
     */
    private var argId: Long = 0
    /**
     * The defaults here are replaced in onCreateView from the arguments. A key missing from the
     * bundle makes the value null, which is what the second newInstance overload produces for
     * headerType.
     */
    private var headerType: HeaderType? = HeaderType.ALBUM_DETAIL_TYPE
    private var queryType: QueryType? = QueryType.ALl_TRACK

    /**
     * Filled on a background thread in onActivityCreated from ImageDb: the list holds every row,
     * and the map indexes those rows by their id.
     */
    private var imageMap: HashMap<Long, ImageModal>? = null
    private var imageList: ArrayList<ImageModal> = ArrayList()

    internal var dataCursor: Cursor? = null
    private var emptyImage: ImageView? = null
    private var recyclerView: RecyclerView? = null
    private var searchQuery: String? = null
    private var trackAdapter: TrackAdapter? = null
    private var rootView: View? = null
    /**
     * -1 means no create-playlist flow is pending. onPlaylistItemClick stores the type here before
     * opening the create dialog, and onActivityResult code 4 replays it with the new name.
     */
    private var pendingPlaylistType: Int = -1
    /**
     * The cursor last delivered to onLoadFinished. Every selection action reads rows from it by
     * position, so keys in selectedPositions are only meaningful against this cursor; a reload can
     * shift them.
     */
    internal var cursor: Cursor? = null
    /**
     * Index 0 to 7 into the sort orders listed in loadSortPreference; saved to MUSIC_SORT_BY from
     * the sort sheet and in onDestroy.
     */
    private var sortIndex: Int = 0
    @JvmField
    var pendingAction: String = ""
    private var progressDialog: AppProgressDialog? = null
    /**
     * Songs queued for trashing. onCursorHidden replaces it with a one-item list, and the 20118
     * result branch passes it to ActivityResultTrashMover.
     */
    internal var trashList: ArrayList<MusicModel> = ArrayList()
    private var sortDialog: Dialog? = null
    /**
     * Taken from ARG_IS_SONGS_TAB. It is passed to the adapter and makes row clicks report "Songs"
     * as the analytics source when comingFrom is empty.
     */
    private var isSongsTab: Boolean = false
    private var addSongButton: View? = null
    private var cleanBar: View? = null
    private var cleanBarCount: TextView? = null
    private var cleanBarFree: TextView? = null
    private var cleanNowButton: View? = null
    private var cleanNowText: TextView? = null
    private var cleanDeselectButton: View? = null
    /**
     * Maps cursor position to true for each selected row. Its size is the selection count shown as
     * the action mode title. It is created in onActivityCreated, so it is null before then.
     */
    internal var selectedPositions: SparseBooleanArray? = null
    @JvmField
    var isPickMode = false
    private var actionMode: ActionMode? = null
    /**
     * SQL ORDER BY text handed to MediaDataLoader; it starts as "title ASC" and is overwritten by
     * loadSortPreference and the sort sheet.
     */
    private var sortOrder: String = "title ASC"
    private var selectedPlaylist: MediaPlaylistDbModel? = null
    /**
     * Built by addSelectedToPlaylist from the selected rows and consumed by onPlaylistItemClick
     * when the type is 20.
     */
    private var playlistModels: ArrayList<MediaPlaylistDbModel> = ArrayList()
    /**
     * Set when a row menu reports type 2. onActivityResult code 543 uses it as the song for
     * MusicUtils.setRingtone once the write-settings check passes.
     */
    private var pendingSongId: Long = 0
    private var playlistListener: MusicUtils.UpdatePlaylistListener? = null
    private var interactionListener: TabFragment.OnFragmentInteractionListener? = null
    /**
     * Song whose lyrics are being edited, from onLyricsItemClick. While it is 0, lyricsLauncher
     * ignores any result.
     */
    private var selectedAudioId: Long = 0
    private var clickedPosition: Int = 0
    private var isAddSongMode: Boolean = false
    /**
     * Set when a row click starts local playback. The next META_CHANGED broadcast clears it and
     * tells the host through onServiceStateChanged(true), so the host is told at most once per
     * click.
     */
    private var isPendingPlay: Boolean = false
    private var lyricSongTitle: String? = ""
    /**
     * Adapter row of the last lyrics click. saveLyrics refreshes only this row, and only when it
     * is still within the item count.
     */
    private var lastAdapterPosition: Int = 0
    private var comingFrom: String? = null

    /**
     * Songs selected for locking. They are passed to the move tasks or to PrivateVideoActivity by
     * moveMusicToPrivate, which reads whatever was stored here last.
     */
    internal var musicModels: ArrayList<MusicModel> = ArrayList()
    /**
     * Both texts are replaced with localized resources in onCreateView; the literals only apply
     * before the view exists.
     */
    private var lockLabel: String = "Lock "
    private var privateMessage: String = "Videos will be moved in private folder. Only you can watch them."

    /**
     * Receives the result of the lyrics screen. The LYRICS extra opens the lyrics sheet for
     * selectedAudioId. A missing id skips the sheet, and any exception is swallowed.
     */
    private val lyricsLauncher = object : ResultLauncher(this, null) {
        override fun onResult(result: Intent) {
            try {
                val resultIntent = result
                Log.d("track_tag", "onLauncherResult: ")
                val lyrics = resultIntent.getStringExtra("LYRICS")
                if (selectedAudioId != 0L) {
                    openLyricsSheet(selectedAudioId, lyrics, lyricSongTitle)
                }
            } catch (e: Exception) {

            }
        }
    }


    companion object {
        /**
         * Overload that stores a header type; the Int id is widened to Long under ARG_ID. It sets
         * no ARG_COMING_FROM, so comingFrom reads as "" and analytics fall back to the Songs-tab
         * check.
         */
        @JvmStatic
        fun newInstance(queryType: QueryType?, dataId: Int, titleName: String?, headerType: HeaderType?, isFromSongsTab: Boolean): TrackFragment {
            val fragment = TrackFragment()
            val bundle = Bundle()
            bundle.putSerializable("ARG_QUERY_TYPE", queryType)
            bundle.putSerializable("ARG_HEADER_TYPE", headerType)
            bundle.putLong("ARG_ID", dataId.toLong())
            bundle.putString("ARG_TOOLBAR_TITLE", titleName)
            bundle.putBoolean("ARG_IS_SONGS_TAB", isFromSongsTab)
            fragment.arguments = bundle
            return fragment
        }

        /** Same as the newInstance that takes an Int id. */
        @JvmStatic
        fun newInstanceWithIntId(queryType: QueryType?, dataId: Int, titleName: String?, headerType: HeaderType?, isFromSongsTab: Boolean): TrackFragment =
            newInstance(queryType, dataId, titleName, headerType, isFromSongsTab)

        /**
         * Overload without a header type: headerType is read back as null. comingFrom is stored
         * and becomes the analytics source for every row click.
         */
        @JvmStatic
        fun newInstance(queryType: QueryType?, dataId: Long, titleName: String?, isFromSongsTab: Boolean, comingFrom: String?): TrackFragment {
            val fragment = TrackFragment()
            val bundle = Bundle()
            bundle.putSerializable("ARG_QUERY_TYPE", queryType)
            bundle.putLong("ARG_ID", dataId)
            bundle.putString("ARG_TOOLBAR_TITLE", titleName)
            bundle.putBoolean("ARG_IS_SONGS_TAB", isFromSongsTab)
            bundle.putString("ARG_COMING_FROM", comingFrom)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Resolves the theme's actionBarSize to pixels. Any failure, a detached fragment or a
     * non-positive result falls back to 56dp; at density 3 that gives 168 px.
     */
    private fun getActionBarHeight(): Int {
        return kotlin.runCatching {
            val tv = TypedValue()
            val ok = context != null && requireContext().theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)
            if (ok) TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics) else 0
        }.getOrDefault(0).takeIf { it > 0 } ?: (56 * resources.displayMetrics.density).toInt()
    }

    /**
     * The host activity becomes interactionListener only if it implements the listener interface;
     * otherwise the playback notification in updateCurrentPlayingSong is skipped.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if ((context is TabFragment.OnFragmentInteractionListener)) {
            interactionListener = context
        }
    }

    /**
     * Runs after onCreateView, so recyclerView, queryType, headerType and isSongsTab are already
     * set when the adapter is built here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (ThemeUtils.isActivityAlive(activity)) {
            requireActivity().volumeControlStream = AudioManager.STREAM_MUSIC
        }
        // Any exception, for example when Cast is not available, leaves the session null; the
        // adapter then gets no session.
        val castSession = try {
            CastContext.getSharedInstance(requireContext())?.sessionManager?.currentCastSession
        } catch (ex: Exception) {
            null
        }
        // Reads the saved order before the loader starts, so the first query already uses it.
        loadSortPreference()

        setHasOptionsMenu(true)
        // A fresh, empty selection each time the activity is created.
        selectedPositions = SparseBooleanArray()

        trackAdapter = TrackAdapter(
            this,
            requireActivity(),
            null,
            this,
            this,
            queryType,
            headerType,
            isSongsTab,
            this,
            this,
            true,
            lyricsLauncher,
            this,
            castSession
        )
        trackAdapter!!.setPlaylistId(argId)
        // The adapter's sort control opens the sort sheet and drops the current selection; the
        // title is blanked because the selection no longer matches the count.
        trackAdapter!!.setSortListener(object : TrackAdapter.OnSortListener {
            override fun onSortChanged() {
                showSortSheet()
                if (actionMode != null) {
                    actionMode!!.title = ""
                }
                clearSelection()
            }
        })
        recyclerView!!.adapter = trackAdapter

        val fragmentView = view
        // Only genre lists attach the picture-in-picture ad gate, and they share it with the
        // adapter and the banner hook.
        if (queryType == QueryType.GENERE_DATA && fragmentView != null) {
            val gate = PipAd.attachGateWithRegistration(activity, viewLifecycleOwner, fragmentView, PipAd.Placement.GENRE_DETAILS, false)
            trackAdapter?.setPipGate(gate)
            PipAd.hookSharedBanner(activity, fragmentView, gate)
        }

        // Without storage permission the loader is not started here; onPermissionsGranted starts
        // it later.
        if (ThemeUtils.hasStoragePermission(context)) {
            loaderManager.initLoader(0, null, this)
        } else {
            ThemeUtils.requestStoragePermission(activity)
        }
        // In add-song and pick modes the list opens already in selection mode, without a long
        // press.
        if (isAddSongMode || isPickMode) {
            enterActionMode()
        }

        // Loads the custom song images from the database and hands them to the adapter
        object : CoroutineThread() {

            var mapResult: HashMap<Long, ImageModal>? = null
            override fun doInBackground() {
                if (requireContext() != null) {
                    val db = ImageDb.getInstance(requireContext())
                    val list = db?.imageDao()?.getAll()
                    list?.let {
                        imageList = ArrayList(it)
                        imageMap = HashMap()

                        // Rows are keyed by id, so a later row with the same id replaces an
                        // earlier one. A null id throws inside doInBackground.
                        for (i in imageList.indices) {
                            imageMap!![imageList[i].id!!] = imageList[i]
                        }
                    }
                    // When the DAO returns null, mapResult is whatever imageMap held before (null
                    // on the first run), and onPostExecute then does nothing.
                    mapResult = imageMap
                }
            }

            override fun onPostExecute() {
                trackAdapter?.let { adapter ->
                    mapResult?.let {
                        ImageSongListDataHolder.setSongListMap(it)
                        refreshAdapter()
                    }
                }
            }
        }.executeForActivityLifeCycle(activity)
    }

    /**
     * this Override method used to check the result of diffrent activities
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Each request code resumes a flow started elsewhere. Several branches depend on
        // pendingAction, trashList or musicModels having been filled before the request was made.
        when (requestCode) {
            // Result of the create-playlist dialog. The new name goes back into
            // onPlaylistItemClick with the type saved in pendingPlaylistType, which adds the song
            // or the pending playlistModels.
            4 -> if (resultCode == Activity.RESULT_OK && intent != null) {
                val playlistName = intent.getStringExtra("mp3_playListName")
                if (!TextUtils.isEmpty(playlistName) && pendingPlaylistType != -1) {
                    onPlaylistItemClick(playlistName, pendingPlaylistType)
                }
            }
            // A successful delete closes the action mode, which clears the selection, and restarts
            // the loader so removed rows disappear.
            20108 -> {
                if (resultCode == Activity.RESULT_OK) {
                    Utils.showSuccessToast(activity, com.ixrovel.themelibrary.R.string.song_delete_success)
                    if (actionMode != null) {
                        actionMode!!.finish()
                    }
                    loaderManager.restartLoader(0, null, this@TrackFragment)
                } else {
                    Utils.showNormalToast(activity, com.ixrovel.themelibrary.R.string.permission_required)
                }
            }
            // Acts only when the app can now write system settings; then pendingSongId becomes the
            // ringtone.
            543 -> if (requestCode == 543 && Settings.System.canWrite(context)) {
                MusicUtils.setRingtone(activity, pendingSongId)
            }
            // A cancelled result closes the whole host activity and skips the other branches.
            11 -> if (resultCode == Activity.RESULT_CANCELED) {
                requireActivity().finish()
                return
            }
            // Permission granted: trash actions move trashList through ActivityResultTrashMover,
            // and any other pending action moves musicModels to the private folder.
            20118 -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (pendingAction == "TRASH" || pendingAction == "TRASH_MULTIPLE") {
                        ActivityResultTrashMover(this, requireActivity(), trashList).execute()
                    } else {
                        moveMusicToPrivate()
                    }
                } else {
                    Utils.showNormalToast(activity, com.ixrovel.themelibrary.R.string.permission_required)
                }
            }
            // Handled the same way as the 20108 branch.
            1312 -> if (resultCode == Activity.RESULT_OK) {
                Utils.showSuccessToast(activity, com.ixrovel.themelibrary.R.string.song_delete_success)
                if (actionMode != null) {
                    actionMode!!.finish()
                }
                loaderManager.restartLoader(0, null, this@TrackFragment)
            } else {
                Utils.showNormalToast(activity, com.ixrovel.themelibrary.R.string.permission_required)
            }
            // Result of the hider-folder picker. The URI must pass isValidHiderFolderUri;
            // otherwise the folder error is shown and the pending lock is not resumed.
            111111 -> {
                if (resultCode == Activity.RESULT_OK && intent != null && intent.data != null
                    && ThemeUtils.isValidHiderFolderUri(intent.data, activity)) {
                    val folderUri = intent.data
                    // Keeps only the read and write grant bits, which are the only modes
                    // takePersistableUriPermission accepts.
                    val grantFlags = intent.flags and
                            (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

                    if (folderUri != null && activity != null && ThemeUtils.isActivityAlive(activity)) {
                        requireActivity().contentResolver.takePersistableUriPermission(
                            folderUri,
                            grantFlags
                        )
                        // Saving HIDER_URI lets later lock actions skip the folder prompt in
                        // onActionItemClicked.
                        AppThemePrefrences.setStringSharedPreference(
                            activity,
                            "HIDER_URI",
                            folderUri.toString()
                        )
                    }

                    // pendingAction is cleared after resuming so a later folder result does not
                    // repeat the lock. Other values are left as they are.
                    when (pendingAction) {
                        "LOCK" -> {
                            if (dataCursor != null) {
                                showLockDialog(activity, musicModels)
                            }
                            pendingAction = ""
                        }
                        "LOCK_MULTIPLE" -> {
                            if (ThemeUtils.isActivityAlive(activity)) {
                                lockSelected()
                            }
                            pendingAction = ""
                        }
                    }
                } else {
                    ThemeUtils.showHiderFolderError(activity, true)
                }
            }
            // Shows the single-song lock dialog for the musicModels stored earlier.
            130 -> showLockDialog(activity, musicModels)
            // 2001 is the request code moveMusicToPrivate uses to open PrivateVideoActivity; on
            // return the selection ends and the list reloads, whatever the result code.
            2001 -> {
                actionMode?.finish()
                loaderManager.restartLoader(0, null, this@TrackFragment)
            }
        }
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {

    }

    /*
       * To Manage Action Mode
       */
    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // Returning false tells the framework the menu was not changed, so the items inflated in
        // onCreateActionMode stay as they are.
        return false
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu?): Boolean {
        val inflater = mode.menuInflater
        // Playlists get their own multi-select menu. Add-song and pick modes get no menu at all,
        // so their only actions are on the bottom bar.
        if (queryType == QueryType.PLAYLIST_DATA) {
            inflater.inflate(com.ixrovel.themelibrary.R.menu.action_music_playlist_multiselect, menu)
        } else if (!isAddSongMode && !isPickMode) {
            inflater.inflate(com.ixrovel.themelibrary.R.menu.action_music_multiselect, menu)
        }
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        // Closing the mode by any route, including the back button or finish(), goes through
        // onActionModeClosed.
        onActionModeClosed()
    }

    /**
     * The list is hidden while a query runs; onLoadFinished shows it again or shows the empty
     * image.
     */
    override fun onCreateLoader(i: Int, args: Bundle?): Loader<Cursor> {
        if (recyclerView != null && recyclerView!!.visibility == View.VISIBLE) {
            recyclerView!!.visibility = View.GONE
        }
        // Minimum track duration (ms) chosen in the settings
        val durationSetting = AppThemePrefrences.getIntSharedPreferenceWithDefault(activity, "FETCH_MUSIC_DURATION", 2)
        // Maps the saved setting to milliseconds as text, for example the default 2 gives "60000"
        // and 4 gives "120000"; any other value, including 0 or 5, gives "1000".
        val minDuration = when (durationSetting) {
            1 -> "30000"
            2 -> "60000"
            3 -> "90000"
            4 -> "120000"
            else -> "1000"
        }
        // The selection clause drops rows with an empty title; search text, argId and sortOrder
        // come from the fields at the moment the loader is created.
        return MediaDataLoader(
            requireActivity(),
            QueryProjection.extendedTrackProjection,
            MediaStore.Audio.Media.TITLE + " != ''",
            queryType,
            searchQuery,
            argId,
            sortOrder,
            minDuration
        )
    }

    /**
     * Saving sortIndex here keeps the last chosen order even when the sheet's own save did not
     * run.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            actionMode?.finish()

        } catch (df:Throwable){

        }
        AppThemePrefrences.setIntSharedPreference(context, "MUSIC_SORT_BY", sortIndex)
    }

    /**
     * this method used to setting searchView for fragments
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The search item opens MusicSearchActivity instead of filtering this list, and records an
        // analytics event first.
        inflater.inflate(R.menu.menu_track, menu)
        val searchItem = menu.findItem(R.id.action_search)

        if (searchItem != null) {
            searchItem.setOnMenuItemClickListener { item ->
                FirebaseAnalyticsUtils.sendEvent(context, "SUGGESTED_SEARCH", "SUGGESTED_SEARCH_CLICK")
                startActivity(Intent(context, MusicSearchActivity::class.java))
                true
            }
        } else {
            logThrowable(Throwable("SearchView is Null in TrackFragment"))
        }
    }

    /**
     * Reads every argument on each creation, so the values survive recreation without saved
     * instance state.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.songsfragment, container, false)
        // Everything comes from the arguments, on first creation and after recreation. argId is
        // 0 if the key is absent.
        argId = requireArguments().getLong("ARG_ID", 0)
        queryType = requireArguments().getSerializable("ARG_QUERY_TYPE") as QueryType?
        headerType = requireArguments().getSerializable("ARG_HEADER_TYPE") as HeaderType?
        isSongsTab = requireArguments().getBoolean("ARG_IS_SONGS_TAB")
        comingFrom = requireArguments().getString("ARG_COMING_FROM", "")

        recyclerView = rootView!!.findViewById(R.id.songList)
        emptyImage = rootView!!.findViewById(R.id.zrp_image)
        addSongButton = rootView!!.findViewById(R.id.add_song_button)
        addSongButton?.visibility = View.GONE
        cleanBar = rootView!!.findViewById(com.ixrovel.themelibrary.R.id.clean_bottom_bar)
        cleanBar?.visibility = View.GONE
        cleanBarCount = rootView!!.findViewById(com.ixrovel.themelibrary.R.id.clean_bar_count)
        cleanBarFree = rootView!!.findViewById(com.ixrovel.themelibrary.R.id.clean_bar_free)
        cleanNowButton = rootView!!.findViewById(com.ixrovel.themelibrary.R.id.btn_clean_now)
        cleanNowText = rootView!!.findViewById(com.ixrovel.themelibrary.R.id.txt_clean_now)
        cleanDeselectButton = rootView!!.findViewById(com.ixrovel.themelibrary.R.id.btn_clean_deselect)
        // Replaces the first icon in the bar's first row with the lock icon sized 38dp square; if
        // the layout is shaped differently the cast fails and the bar keeps its icon.
        cleanBar?.let { bar ->
            try {
                val row = (bar as ViewGroup).getChildAt(0)
                if (row is ViewGroup) {
                    val left = row.getChildAt(0)
                    if (left is ImageView) {
                        left.setImageResource(R.drawable.new_lock_icon)
                        val lp = left.layoutParams
                        if (lp != null) {
                            lp.width = (38 * resources.displayMetrics.density).toInt()
                            lp.height = (38 * resources.displayMetrics.density).toInt()
                            left.layoutParams = lp
                        }
                    }
                }
            } catch (ignored: Exception) {
            }
        }
        // Makes the row holding cleanBarFree visible and hides its first child when that child is
        // another view, leaving only this text.
        cleanBarFree?.let { free ->
            val parent = free.parent
            if (parent is ViewGroup) {
                parent.visibility = View.VISIBLE
                if (parent.childCount > 0) {
                    val first = parent.getChildAt(0)
                    if (first != free) {
                        first.visibility = View.GONE
                    }
                }
            }
            free.text = getString(com.ixrovel.themelibrary.R.string.cleaner_selected)
        }
        if (cleanNowText != null) {
            // The button label depends on isAddSongMode, so setAddSongMode or setAddToPlaylistMode
            // must be called before the view is created.
            cleanNowText?.text = if (isAddSongMode) getString(com.ixrovel.themelibrary.R.string.add_to_playlist) else getString(com.ixrovel.themelibrary.R.string.lock)
        }
        if (cleanNowButton != null) {
            // In add-song mode this button adds to the playlist, in pick mode it locks; see
            // onUnlockClick.
            cleanNowButton?.setOnClickListener { onUnlockClick(it) }
        }
        if (cleanDeselectButton != null) {
            cleanDeselectButton?.setOnClickListener { onClearSelectionClick(it) }
        }
        // Up to 20 off-screen rows are kept bound, and the fixed-size flag lets adapter changes
        // skip a full relayout of the RecyclerView.
        recyclerView!!.setHasFixedSize(true)
        recyclerView!!.setItemViewCacheSize(20)
        recyclerView!!.isDrawingCacheEnabled = true
        recyclerView!!.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        val layoutManager = LinearLayoutManager(activity)
        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.setOnCreateContextMenuListener(this)
        // Adds 110dp of bottom padding, 330 px at density 3, so the last rows can scroll above the
        // bottom bar; clipToPadding false lets rows draw in that space.
        if (isPickMode || isAddSongMode) {
            val extra = (110 * resources.displayMetrics.density).toInt()
            recyclerView?.setClipToPadding(false)
            recyclerView?.setPadding(recyclerView?.getPaddingLeft() ?: 0, recyclerView?.getPaddingTop() ?: 0, recyclerView?.getPaddingRight() ?: 0, extra)
        }
        lockLabel = resources.getString(com.ixrovel.themelibrary.R.string.lock)
        privateMessage =  resources.getString(com.ixrovel.themelibrary.R.string.music_msg_private)
        try {
            (rootView!!.findViewById<View>(R.id.zrp_image) as ImageView).setImageResource(
                com.ixrovel.themelibrary.R.drawable.empty_song_zrp
            )
        } catch (error: Exception) {

        }
        return rootView
    }

    /** Refreshes the playing row, and opens the player after a row click, when the service changes track. */
    private val metaChangedReceiver = object : BroadcastReceiver() {
        // Each track change from the playback service refreshes the playing row and may notify the
        // host; see updateCurrentPlayingSong.
        override fun onReceive(context: Context?, intent: Intent?) {
            updateCurrentPlayingSong()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart and removed in onStop, so broadcasts only update the list while
        // the fragment is visible.
        BroadcastUtils.registerReceiver(context, metaChangedReceiver, IntentFilter(MediaPlaybackService.META_CHANGED))
    }

    override fun onStop() {
        super.onStop()
        try {
            // Unregistering a receiver that is not registered throws; the catch ignores that case.
            requireContext().unregisterReceiver(metaChangedReceiver)
        } catch (e: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Sets the fall-down layout animation. onLoadFinished calls this after each swap so the new
     * rows animate in.
     */
    private fun runLayoutAnimation() {
        try {
            val resId = com.ixrovel.themelibrary.R.anim.layout_animation_fall_down_2
            recyclerView!!.clearAnimation()
            val controller = AnimationUtils.loadLayoutAnimation(activity, resId)
            recyclerView!!.layoutAnimation = controller
        } catch (e: Exception) {
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // The first load after a permission grant; loadData uses restartLoader instead so that it
        // always runs a new query.
        loaderManager.initLoader(0, null, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
    }

    @AfterPermissionGranted(121)
    override fun onMenuItemClickListener(songId: Long, type: Int) {
        // Only type 2 is remembered; the song id waits for the 543 result branch, which sets it as
        // ringtone.
        if (type == 2) {
            pendingSongId = songId
        }
    }

    /**
     * All of these reload through loadData; force is ignored, and only refreshAfterEdit also
     * refreshes the custom images.
     */
    fun refreshData() {
        loadData()
    }

    /** Reloads the list; the host calls these after an edit, a playlist change or a cast session. */
    fun refreshTracks() = loadData()

    /**
     * Same reload as refreshTracks.
     */
    fun reloadTracks() = loadData()

    fun refresh(force: Boolean) = loadData()

    /**
     * Reloads rows and rereads the image map so an edited cover shows without waiting for the next
     * load.
     */
    fun refreshAfterEdit() {
        loadData()
        refreshAdapter()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to EasyPermissions is what makes onPermissionsGranted and onPermissionsDenied
        // fire for requests made through the library.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }


    override fun onPlaylistAdded(mediaPlaylistDbModel: MediaPlaylistDbModel?) {
        Log.d("rama", "updateplaylist:trfr " + mediaPlaylistDbModel)
        // Stored for the next onPlaylistItemClick of type 1, which renames it and adds it to the
        // playlist.
        selectedPlaylist = mediaPlaylistDbModel
    }

    /**
     * Does nothing once detached. Without storage permission it asks through EasyPermissions with
     * request code 122 instead of loading.
     */
    fun loadData() {
        if (context != null) {
            if (ThemeUtils.hasStoragePermission(context)) {
                loaderManager.restartLoader(0, null, this@TrackFragment)
            } else {
                val rationale = resources.getString(com.ixrovel.themelibrary.R.string.read_extrenal)
                EasyPermissions.requestPermissions(
                    this@TrackFragment,
                    rationale,
                    122,
                    *PermissionContacts.permissions
                )
            }
        }
    }

    /**
     * Abstracts NowPlayingCursor check for onItemClickListener.
     *
     * @param position
     */
    override fun onItemClick(position: Int) {
        // Order matters: a now-playing list only jumps within the existing queue; otherwise the
        // cursor is handed to the Cast queue and either cast or played locally from the clicked
        // row.
        clickedPosition = position
        Log.d("castdata", "onItemClickListener:trf $position")
        if (cursor == null) {
            return
        }
        if (cursor!!.getCount() == 0) {
            return
        }
        // When the service accepts the new queue position, the method returns; if it throws,
        // playback falls through to the normal path.
        if ((cursor is NowPlayingCursor)) {
            val service = MusicUtils.sService
            if (service != null) {
                try {
                    service.setQueuePosition(position)
                    return
                } catch (e: Exception) {
                    // use the default handling
                }
            }
        }

        // ensure the cursor is not closed.
        if (cursor != null && !cursor!!.isClosed() && position > -1 && position < cursor!!.getCount()) {
            cursor!!.moveToPosition(position)
        }

        if (activity != null) {
            var castSession: CastSession? = null
            try {
                castSession = CastContext.getSharedInstance(requireContext())?.sessionManager?.currentCastSession
            } catch (e: Exception) {
            }
            // The Cast queue always gets the current cursor, even when playback stays local.
            CastQueueHolder.setCursor(cursor)
            // When casting, the local playback service is unbound and the static reference
            // cleared.
            if (castSession != null) {
                ChromeCastUtils.castAudioFromCursor(position, requireActivity(), castSession, cursor)
                if (MusicUtils.sService != null) {
                    MusicUtils.unbindFromService(activity)
                    MusicUtils.sService = null
                }
            } else {
                // The next META_CHANGED broadcast will report playback to the host; see
                // updateCurrentPlayingSong.
                isPendingPlay = true
                MusicUtils.playAllFromCursor(activity, cursor, position)
            }

        }

        // comingFrom takes priority as the analytics source; a songs-tab list without it reports
        // "Songs", and other lists send no event.
        if (!TextUtils.isEmpty(comingFrom))
            com.ixrovel.music.utils.FirebaseAnalyticsUtils.sendEventWithParams(activity, "Music_Playing", "From", comingFrom)
        else if (isSongsTab)
            com.ixrovel.music.utils.FirebaseAnalyticsUtils.sendEventWithParams(activity, "Music_Playing", "From", "Songs")

    }

    /**
    * this Override method used to solve the actionMode items and item clicks
    */
    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem): Boolean {
        // Every branch returns false at the end, and the action mode itself is finished inside
        // each action once it completes.
        val itemId = item.itemId
        if (itemId == com.ixrovel.themelibrary.R.id.action_delete) {
            try {
                // The trash preference is read in the background and defaults to true, so the
                // trash dialog is used unless trash is turned off.
                object : CoroutineThread() {
                    private var isTrashEnabled: Boolean = false

                    override fun doInBackground() {
                        isTrashEnabled = AppThemePrefrences.getBooleanSharedPreference(activity, "IS_TRASH_ENABLE", true)
                    }

                    override fun onPostExecute() {
                        if (isTrashEnabled) {
                            // Set before the dialog opens, so the 20118 result branch resumes a
                            // multi-item trash.
                            pendingAction = "TRASH_MULTIPLE"
                            runWhenActive { act, ctx ->
                                val title = act.resources.getString(com.ixrovel.themelibrary.R.string.delete_trash_music)
                                val subTitle = act.resources.getString(com.ixrovel.themelibrary.R.string.delete_dialog_body_audio)
                                val callback = DeleteDialogResultListener(this@TrackFragment, act)
                                DeleteDialog(act, title, subTitle, callback, false)
                            }
                        } else {
                            deleteSelected()
                        }
                    }
                }.executeForActivityLifeCycle(activity)
            } catch (e: Exception) {
                //ignore
            }
        } else if (itemId == com.ixrovel.themelibrary.R.id.action_share) {
            shareSelectedTracks()
        } else if (itemId == com.ixrovel.themelibrary.R.id.action_remove_from_playlist) {
            confirmRemoveSelected()
        } else if (itemId == com.ixrovel.themelibrary.R.id.action_play) {
            playSelectedSongs()
        } else if (itemId == com.ixrovel.themelibrary.R.id.selectall) {
            selectAll()
        } else if (itemId == com.ixrovel.themelibrary.R.id.addtoqueue) {
            queueSelected(3)
        } else if (itemId == com.ixrovel.themelibrary.R.id.action_mode_playnext) {
            queueSelected(2)
        } else if (itemId == com.ixrovel.themelibrary.R.id.addtoplaylist) {
            addSelectedToPlaylist()
        } else if (itemId == com.ixrovel.themelibrary.R.id.action_lock) {
            // With scoped storage and no saved hider folder, the folder sheet is shown first; the
            // 111111 result branch then calls lockSelected.
            pendingAction = "LOCK_MULTIPLE"
            val savedUri = AppThemePrefrences.getStringSharedPreference(activity, "HIDER_URI", null)
            if (ThemeUtils.isScopedStorageEnabled(activity) && savedUri == null){
                AllowFolderBottomSheet.show(activity, true, false, null)
            }else{
               lockSelected()
            }
        }
        return false
    }

    /**
     * Collects the file path of each selected row and shares them as audio; no paths means no
     * share.
     */
    private fun shareSelectedTracks() {
        val bundle = ArrayList<String?>()
        if (selectedPositions == null) return
        if (selectedPositions!!.size() <= 0) return
        val items = ArrayList<Int>()
        for (i in 0 until selectedPositions!!.size()) {
            items.add(selectedPositions!!.keyAt(i))
        }
        val count = items.size
        // Positions are visited from highest to lowest; a selection of {2, 7, 4} reads rows 7, 4,
        // 2 in that order.
        Collections.sort(items)
        Collections.reverse(items)
        val mColumnIndex = cursor!!.getColumnIndexOrThrow("_data")
        for (i in 0 until count) {
            try {
                if (cursor != null) {
                    val idx = items[i]
                    cursor!!.moveToPosition(idx)
                    bundle.add(cursor!!.getString(mColumnIndex))
                }
            } catch (e: Exception) {
                //ignore
            }
        }
        MusicUtils.shareMultipleFiles(activity, bundle, "audio/*")
    }


    /**
     * Utility for quickly checking to see if a specific item is selected; if
     * not, it is selected and the count updated, otherwise it is unselected and
     * the count updated.
     *
     */
    override fun onLongPressSelectionChanged(selected: Boolean, position: Int, adapterPosition: Int) {
        // Toggles the row based on the stored selection; the selected argument is not read.
        if (position < 0) {
            return
        }
        if (selectedPositions!![position]) {
            unselectPosition(position, adapterPosition)
        } else {
            selectPosition(position, adapterPosition)
        }
    }


    /**
     * Passing -1 as the adapter position makes notifyItemAt refresh the whole list instead of one
     * row.
     */
    fun selectItem(pos: Int) {
        selectPosition(pos, -1)
    }

    /**
     * on Load Finished Loader
     *
     * @param loader
     * @param data
     */
    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        // The new cursor is kept for every later selection action and click, so selections made
        // against an older cursor may point at different rows.
        this.cursor = data

        // The add-song button is hidden in both cases.
        if (data != null && data.getCount() > 0) {
            recyclerView!!.visibility = View.VISIBLE
            emptyImage!!.visibility = View.GONE
            addSongButton?.visibility = View.GONE
        } else {
            recyclerView!!.visibility = View.GONE
            emptyImage!!.visibility = View.VISIBLE
            addSongButton?.visibility = View.GONE
        }
        if (trackAdapter != null) {
            RateUs.ratingDone = true
            // The adapter gets the same cursor before notifyDataSetChanged so it binds the new
            // rows.
            trackAdapter!!.swapCursor(data)
            trackAdapter!!.notifyDataSetChanged()
            runLayoutAnimation()
        }
    }

    /*
    * Update Current song
    * */
    fun updateCurrentPlayingSong() {
        // The old playing row is refreshed, then the whole list, so the new playing row is also
        // redrawn.
        if (trackAdapter != null) {
            Log.d("lottie_tag", "updateCurrentPlayingSong: ")
            trackAdapter!!.notifyItemChanged(trackAdapter!!.playingPosition)
            trackAdapter!!.notifyDataSetChanged()
            // Cleared before notifying, so one click produces at most one onServiceStateChanged
            // call.
            if (isPendingPlay) {
                isPendingPlay = false
                interactionListener?.onServiceStateChanged(true)
            }
        }
    }


    /**
     * @param pos      index
     * @param position index
     */
    fun selectPosition(pos: Int, position: Int) {
        // The title shows the new count; setSelectedItems gives the adapter the same array object
        // that is changed here.
        if (selectedPositions != null) {
            selectedPositions!!.put(pos, true)
        }
        val count = "" + selectedCount()
        if (actionMode != null) {
            actionMode!!.title = count
        }
        if (trackAdapter != null) {
            trackAdapter!!.setSelectedItems(selectedPositions)
            notifyItemAt(position)
        }
        refreshCleanBar()
    }

    /**
     * -1 means the row is unknown, so every row is rebound.
     */
    private fun notifyItemAt(adapterPosition: Int) {
        if (trackAdapter == null) {
            return
        }
        if (adapterPosition == -1) {
            trackAdapter!!.notifyDataSetChanged()
            return
        }
        trackAdapter!!.notifyItemChanged(adapterPosition)
    }

    /**
     * The bottom bar only exists for add-song and pick modes; normal selection mode uses the
     * action mode menu.
     */
    private fun refreshCleanBar() {
        val count = selectedCount()
        if (isAddSongMode || isPickMode) {
            updateCleanBar(count)
        }
    }

    /**
     * Skipped when the fragment is detached, because getString needs a context. A count above zero
     * slides the bar in with the count text; zero slides it out.
     */
    private fun updateCleanBar(count: Int) {
        if (cleanBar == null || !isAdded || context == null) {
            return
        }
        if (count > 0) {
            val subtitle = getString(com.ixrovel.themelibrary.R.string.count_music, count)
            cleanBarCount?.text = getString(com.ixrovel.themelibrary.R.string.cleaner_selected)
            cleanBarFree?.text = subtitle
            animateViewIn(cleanBar!!)
        } else {
            animateViewOut(cleanBar!!)
        }
    }

    private fun onLockCancel() {}

    /**
     * When the bar is hidden, it is moved one bar height below its place and slid up over 250 ms.
     */
    private fun animateViewIn(view: View) {
        // When the bar is already visible it only pulls back a bar that is sliding out, so
        // repeated selections do not restart the slide.
        if (view.visibility == View.VISIBLE) {
            if (view.translationY != 0f) {
                view.animate().cancel()
                view.animate()
                    .translationY(0f)
                    .setDuration(250)
                    .setInterpolator(DecelerateInterpolator())
                    .start()
            }
            return
        }
        // Posting waits for a layout pass so height is measured; a height still at 0 starts the
        // slide 200 px down.
        view.post {
            view.translationY = if (view.height > 0) view.height.toFloat() else 200f
            view.visibility = View.VISIBLE
            view.animate()
                .translationY(0f)
                .setDuration(250)
                .setInterpolator(DecelerateInterpolator())
                .start()
        }
    }

    /**
     * The end action hides the bar and resets translationY to 0, so the next animateViewIn starts
     * from a clean offset.
     */
    private fun animateViewOut(view: View) {
        if (view.visibility != View.VISIBLE) return
        view.animate()
            .translationY(if (view.height > 0) view.height.toFloat() else 200f)
            .setDuration(250)
            .setInterpolator(AccelerateInterpolator())
            .withEndAction {
                view.visibility = View.GONE
                view.translationY = 0f
            }
            .start()
    }

    /**
     * Only redraws rows; lyrics are written to the database in saveLyrics.
     */
    fun saveLyricsToDb() = updateCurrentPlayingSong()

    fun updateCastState(bol: Boolean) {
        Log.d("castdata", "updateItem:4566 $bol")
        // The whole list is redrawn after a cast state change; bol is only logged.
        trackAdapter!!.notifyDataSetChanged()
    }

    /**
     * Convenience method for unselecting (unhighlighting) a particular item in
     * the list.
     */
    fun unselectPosition(pos: Int, adapterPosition: Int) {
        // Removes the key only when it is set, so unselecting an unselected row leaves the array
        // unchanged.
        if (selectedPositions!![pos, false]) {
            selectedPositions!!.delete(pos)
        }

        refreshCleanBar()
        // Unlike selectPosition, this title ends with a space, and the bar is refreshed before the
        // adapter.
        val count = selectedCount().toString() + " "
        if (actionMode != null) {
            actionMode!!.title = count
        }
        trackAdapter!!.setSelectedItems(selectedPositions)
        notifyItemAt(adapterPosition)
    }

    fun enterActionMode() {
        // The fragment is the callback, so onCreateActionMode and onDestroyActionMode below run
        // for this mode.
        actionMode = (requireActivity() as AppCompatActivity).startSupportActionMode(this)
        trackAdapter!!.setActionMode(true)
        trackAdapter!!.setShowSelectedCheckBox(true)
        // In pick mode the list gets top padding equal to the action bar height so the action mode
        // bar does not hide the first row.
        if (recyclerView != null && isPickMode) {
            val actionBarHeight = getActionBarHeight()
            recyclerView!!.setClipToPadding(false)
            recyclerView!!.setPadding(recyclerView!!.getPaddingLeft(), actionBarHeight, recyclerView!!.getPaddingRight(), recyclerView!!.getPaddingBottom())
        }
    }

    fun setAddSongMode(enabled: Boolean) {
        // Must be set before onCreateView and onActivityCreated, which read it for the button
        // label, padding and immediate action mode.
        isAddSongMode = enabled
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        val itemId = menuItem.itemId
        // This menu item opens the sort sheet, not shuffle playback.
        if (itemId == com.ixrovel.themelibrary.R.id.action_shuffle) {
            showSortSheet()
            return true
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onItemClick(arg0: AdapterView<*>?, arg1: View?, position: Int, arg3: Long) {
        // Plays the whole cursor from the tapped row; both branches below make the same call.
        if (cursor!!.count == 0) {
            return
        }
        if (cursor is NowPlayingCursor) {
            val service = MusicUtils.sService
            if (service != null) {
                try {
                    service.setQueuePosition(position)
                    return
                } catch (e: Exception) {
                }
            }
        }
        if (MusicUtils.sService != null) {
            MusicUtils.playAllFromCursor(activity, cursor, position)
        } else {
            MusicUtils.playAllFromCursor(activity, cursor, position)
        }
    }

    /**
     * Submit does nothing beyond marking the event handled; filtering happens on each text change.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        return true
    }

    /**
     * on text change for triggering query text changes to query db
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        try {
            // Empty text becomes null so the loader runs with no search filter; each change
            // restarts the query.
            searchQuery = if (TextUtils.isEmpty(newText)) null else newText
            if (activity != null && !isDetached) {
                loaderManager.restartLoader(0, null, this@TrackFragment)
            }
            return true
        } catch (e: Exception) {
            logThrowable(e)
        }
        return false
    }

    //Shuffle All
    override fun onShuffleAll() {
        // Casts the list from the first row when a session exists; otherwise shuffles locally and
        // shows a toast, but only when a cursor is loaded.
        if (context != null) {
            var castSession: CastSession? = null
            try {
                castSession = CastContext.getSharedInstance(requireActivity())?.sessionManager?.currentCastSession
            } catch (e: Exception) {
            }
            CastQueueHolder.setCursor(cursor)
            Log.d("castdata", "onPlayAllClicked:trf $castSession")
            if (castSession != null) {
                ChromeCastUtils.castAudioFromCursor(0, requireActivity(), castSession, cursor)
                if (MusicUtils.sService != null) {
                    MusicUtils.unbindFromService(activity)
                    MusicUtils.sService = null
                }
            } else {
                if (cursor != null) {
                    MusicUtils.shuffleAll(activity, cursor, 0)
                    Toasty.success(requireContext(), com.ixrovel.themelibrary.R.string.playing_songs_in_shuffle_mode)
                        .show()
                }
            }
            com.ixrovel.music.utils.FirebaseAnalyticsUtils.sendEventWithParams(context, "MusicFolder", "Action", "SuffleAll")
        }
    }

    //Play All
    override fun onPlayAll() {
        // The session is only looked up while the fragment is active; otherwise it stays null and
        // playback takes the local path.
        var castSession: CastSession? = null
        try {
            runWhenActive { act, ctx ->
                castSession = CastContext.getSharedInstance(act)?.sessionManager?.currentCastSession
            }
        } catch (e: Exception) {
        }
        CastQueueHolder.setCursor(cursor)
        Log.d("castdata", "onPlayAllClicked:trf $castSession")
        // Casting stops the local service, as in onItemClick; local play starts at row 0.
        if (castSession != null) {
            runWhenActive { act, ctx ->
                ChromeCastUtils.castAudioFromCursor(0, act, castSession, cursor)
                if (MusicUtils.sService != null) {
                    MusicUtils.unbindFromService(act)
                    MusicUtils.sService = null
                }
            }
        } else {
            if (cursor != null) {
                Utils.showSuccessToast(activity, com.ixrovel.themelibrary.R.string.playing_songs)
                MusicUtils.playAllFromCursor(activity, cursor, 0)
            }
        }
        com.ixrovel.music.utils.FirebaseAnalyticsUtils.sendEventWithParams(context, "MusicFolder", "Action", "PlayAll")
    }

    /*
           * To add list of songInfo in playlist
           */
    override fun onPlaylistItemClick(playListName: String?, type: Int) {
        // "Create Playlist" is a special name that opens the create dialog; the result returns
        // through onActivityResult code 4 with the saved type.
        if (playListName.equals("Create Playlist", ignoreCase = true)) {
            pendingPlaylistType = type
            MusicUtils.showCreatePlaylistDialog(activity)
            return
        }

        // Type 1 adds the single selectedPlaylist set by onPlaylistAdded. Type 20 adds every model
        // in playlistModels built by addSelectedToPlaylist. Other types do nothing.
        if (type == 1) {
            selectedPlaylist!!.playlistName = playListName
            if (!TextUtils.isEmpty(playListName)) {
                MusicUtils.addToPlaylist(activity, selectedPlaylist, this)
            } else {
                Utils.showErrorToast(activity, getString(com.ixrovel.themelibrary.R.string.something_went_wrong))
            }
        }
        if (type == 20) {
            if (!TextUtils.isEmpty(playListName)) {
                MusicUtils.addSongsToPlaylist(activity, playListName, playlistModels, this)
            } else {
                Utils.showErrorToast(activity, getString(com.ixrovel.themelibrary.R.string.something_went_wrong))
            }
        }
    }

    override fun onPlaylistRemoved(mediaPlaylistDbModel: MediaPlaylistDbModel?) {
    }

    override fun onPlaylistHidden(cr: MediaPlaylistDbModel) {
    }

    /*
      * To remove playlist(empty/delete)
      */
    override fun onPlaylistUpdated() {
        // Ends selection after a playlist change and passes the event on to the listener set
        // through setPlaylistListener.
        if (actionMode != null) {
            actionMode!!.finish()
        }
        if (playlistListener != null) {
            playlistListener!!.onPlaylistUpdated()
        }
    }

    override fun onItemLongPressed(v: View?, position: Int, adapterPosition: Int) {
        // Only the first long press starts the mode; later presses arrive through onLongPressAt.
        if (actionMode != null) {
            return
        }
        val appCompatActivity = activity as AppCompatActivity
        actionMode = appCompatActivity.startSupportActionMode(this)
        trackAdapter!!.setActionMode(true)
        trackAdapter!!.setShowSelectedCheckBox(true)
        selectItem(position)
    }


    override fun onCursorShown(cr: Cursor) {
        val fragment: TrackFragment = this
        // Hands the row cursor to LockMusicTask, which runs tied to the activity lifecycle.
        LockMusicTask(cr, fragment).executeForActivityLifeCycle(activity)
    }

    override fun onCursorHidden(cr: Cursor) {
        // A closed cursor is only logged; the caller must leave it positioned on the row to trash.
        if (cr.isClosed) {
            logThrowable(Throwable("Cursor has closes"))
            return
        }
        try {
            // Marks a single-song trash so the 20118 result branch moves trashList after write
            // access is granted.
            pendingAction = "TRASH"
            val path = cr.getString(cr.getColumnIndexOrThrow("_data"))
            val title = cr.getString(cr.getColumnIndexOrThrow("title"))
            val musicId = cr.getLong(cr.getColumnIndexOrThrow("_id"))
            val model = MusicModel(musicId, title, path!!, null, null, 0L)
            trashList = ArrayList()
            trashList.add(model)
            // Android 11 and above ask for media write access for this one id; older versions move
            // the file straight away.
            if (ThemeUtils.isAndroid11OrAbove()) {
                MusicUtils.requestMediaWriteAccess(
                    activity,
                    longArrayOf(trashList[0].id)
                )
            } else {
                TrashMusicMover(this, requireActivity(), trashList).execute()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Clear all the selected artists
     */
    fun clearSelection() {
        // Does not change the action mode title or the bottom bar; onClearSelectionClick refreshes
        // the bar itself.
        if (selectedPositions != null) {
            selectedPositions!!.clear()
        }
        if (trackAdapter != null) {
            trackAdapter!!.setSelectedItems(selectedPositions)
            trackAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Order 2 puts the ids next in the queue, any other value appends them. Positions outside the
     * cursor or rows that throw are skipped, and the mode ends even when nothing was queued.
     */
    private fun queueSelected(addToqueueOrder: Int) {
        if (selectedPositions == null) return
        if (selectedPositions!!.size() <= 0) return
        val queue = ArrayList<Long>()
        val idx = getIdColumnIndex()
        // use a stable cursor reference once (do not mix with shared cursor)
        val localCursor = cursor
        if (localCursor != null && !localCursor.isClosed) {
            for (i in 0 until selectedPositions!!.size()) {
                try {
                    val pos = selectedPositions!!.keyAt(i)
                    if (pos >= 0 && pos < localCursor.count && localCursor.moveToPosition(pos)) {
                        queue.add(localCursor.getLong(idx))
                    }
                } catch (e: Exception) {
                }
            }
        }
        if (queue.isNotEmpty()) {
            if (addToqueueOrder == 2) {
                MusicUtils.playNext(activity, queue.toLongArray())
            } else {
                MusicUtils.addToQueue(activity, queue.toLongArray())
            }
        }
        actionMode?.finish()
    }

    private fun getIdColumnIndex(): Int {
        // Playlist rows carry the song id in audio_id, while other lists use _id.
        return if (queryType == QueryType.PLAYLIST_DATA)
            cursor!!.getColumnIndexOrThrow("audio_id")
        else
            cursor!!.getColumnIndexOrThrow("_id")
    }

    /**
     * Plays the selected songs in ascending position order, because SparseBooleanArray keeps keys
     * sorted, starting with the first one.
     */
    private fun playSelectedSongs() {
        try {
            if (selectedPositions != null && selectedPositions!!.size() > 0) {
                val list = LongArray(selectedPositions!!.size())
                val idx = getIdColumnIndex()
                for (i in 0 until selectedPositions!!.size()) {
                    if (cursor == null) continue
                    val pos = selectedPositions!!.keyAt(i)
                    cursor!!.moveToPosition(pos)
                    list[i] = cursor!!.getLong(idx)
                }
                if (list.isNotEmpty()) {
                    MusicUtils.playAll(context, list, 0)
                    actionMode?.finish()
                }
            }
        } catch (e: Throwable) {
        }
    }

    private fun confirmRemoveSelected() {
        // Asks for confirmation only when something is selected and the activity is still alive.
        if (selectedPositions == null || selectedPositions!!.size() <= 0) return
        if (ThemeUtils.isActivityAlive(activity)) {
            showRemoveFromPlaylistDialog(activity)
        }
    }

    /**
     * Collects song ids in descending position order and removes them from playlist argId. The
     * toast count is the number of selected rows, whether or not each read succeeded.
     */
    private fun removeSelectedFromPlaylistNow() {
        if (selectedPositions == null) return
        if (selectedPositions!!.size() <= 0) return
        val items = ArrayList<Int>()
        for (i in 0 until selectedPositions!!.size()) {
            items.add(selectedPositions!!.keyAt(i))
        }
        Collections.sort(items)
        Collections.reverse(items)
        val idx = getIdColumnIndex()
        val list = LongArray(items.size)
        for (i in items.indices) {
            try {
                if (cursor != null) {
                    val pos = items[i]
                    cursor!!.moveToPosition(pos)
                    list[i] = cursor!!.getLong(idx)
                }
            } catch (e: Exception) {
                //ignore
            }
        }
        MusicUtils.removeFromPlaylist(context, argId, list)
        Utils.showSuccessToast(activity, list.size.toString() + resources.getString(com.ixrovel.themelibrary.R.string.song_delete_success))
        actionMode?.finish()
    }

    /**
     * Builds a playlist model for each selected row; an artist that is null or "<unknown>" is
     * stored as "unknown". Any Throwable, including the cast to AddSongPlaylistActivity, ends the
     * method without a message.
     */
    private fun addSelectedToPlaylist() {
        try {
            playlistModels.clear()
            if (selectedPositions == null || selectedPositions!!.size() <= 0) return
        val cursorCount = cursor?.count ?: 0
        for (i in 0 until selectedPositions!!.size()) {
            val pos = selectedPositions!!.keyAt(i)
            // safe null-check and bounds check
            val localCursor = cursor ?: continue
            if (pos < 0 || pos >= cursorCount) continue
            if (!localCursor.moveToPosition(pos)) continue

            val title = localCursor.getString(localCursor.getColumnIndexOrThrow("title"))
            var artist = localCursor.getString(localCursor.getColumnIndexOrThrow("artist"))
            if (artist == null || artist == "<unknown>") artist = "unknown"
            val id = localCursor.getLong(localCursor.getColumnIndexOrThrow("_id"))
            val albumId = localCursor.getLong(localCursor.getColumnIndexOrThrow("album_id"))
            val songPath = localCursor.getString(localCursor.getColumnIndexOrThrow("_data"))
            val model = MediaPlaylistDbModel(id, albumId, artist, title, songPath, "")
            playlistModels.add(model)
        }
        // In add-song mode, or when nothing was collected, the songs go straight into the host's
        // playlistName. This requires the host to be AddSongPlaylistActivity.
        if (playlistModels.size <= 0 || isAddSongMode) {
            if (activity != null) {
                val playlistName = (activity as AddSongPlaylistActivity).playlistName
                if (playlistName != null && !TextUtils.isEmpty(playlistName)) {
                    MusicUtils.addSongsToPlaylist(activity, playlistName, playlistModels, playlistListener)
                }
            }
        } else {
            val act = activity
            // When remote config enables it and a registered smart-playlist sheet takes the items,
            // that sheet replaces the dialog and the mode ends here.
            if (act != null && RemotConfigUtils.isSmartPlaylistSheetEnabled(act) && SmartPlaylistSheetHook.Registry.handleSelectedItems(act, playlistModels)) {
                actionMode?.finish()
                return
            }

            // Type 20 makes the chosen playlist come back through onPlaylistItemClick with the
            // models collected above.
            MusicUtils.showAddToPlaylistDialog(activity, this, 20)
        }
        } catch (df:Throwable){

        }
    }

    /**
     * Shown before Android 11 when trash is off. Confirming deletes the selected files, and the
     * title includes the selection size.
     */
    private fun showDeleteDialog(acticity: Activity?) {
        try {
            if (ThemeUtils.isActivityAlive(acticity)) {
                val builder = MaterialDialog.Builder(acticity!!)
                builder.title(resources.getString(com.ixrovel.themelibrary.R.string.delete) + " " + selectedPositions!!.size() + " " + resources.getString(com.ixrovel.themelibrary.R.string.files))
                    .theme(Theme.LIGHT)
                    .content(com.ixrovel.themelibrary.R.string.delete_dialog_warning)
                    .positiveText(com.ixrovel.themelibrary.R.string.delete)
                    .negativeText(com.ixrovel.themelibrary.R.string.cancel)
                    .onPositive(object : MaterialDialog.SingleButtonCallback {
                        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                            deleteSelectedFiles()
                        }
                    })
                    .onNegative { dialog, _ -> dialog.dismiss() }
                    .show()
            }
        } catch (df:Throwable){

        }
    }

    /**
     * Confirming calls removeSelectedFromPlaylistNow with the current selection.
     */
    private fun showRemoveFromPlaylistDialog(acticity: Activity?) {
        try {
            if (ThemeUtils.isActivityAlive(acticity)) {
                val builder = MaterialDialog.Builder(acticity!!)
                builder.title(resources.getString(com.ixrovel.themelibrary.R.string.remove) + " " + selectedPositions!!.size() + " " + resources.getString(com.ixrovel.themelibrary.R.string.files))
                    .theme(Theme.LIGHT)
                    .content(com.ixrovel.themelibrary.R.string.remove_from_playlist)
                    .positiveText(com.ixrovel.themelibrary.R.string.remove)
                    .negativeText(com.ixrovel.themelibrary.R.string.cancel)
                    .onPositive(object : MaterialDialog.SingleButtonCallback {
                        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                            removeSelectedFromPlaylistNow()
                        }
                    })
                    .onNegative { dialog, _ -> dialog.dismiss() }
                    .show()
            }
        } catch (df:Throwable){

        }
    }

    /**
     * deleting all selected files from cursor
     */
    private fun deleteSelectedFiles() {
        // Deletes by id in descending position order, then shows the count and ends the mode,
        // which clears the selection.
        if (selectedPositions == null) return
        if (selectedPositions!!.size() <= 0) return
        val items = ArrayList<Int>()
        for (i in 0 until selectedPositions!!.size()) {
            items.add(
                selectedPositions!!.keyAt(i)
            )
        }
        Collections.sort(items)
        Collections.reverse(items)
        val idx = getIdColumnIndex()
        val list = LongArray(items.size)
        for (i in items.indices) {
            try {
                if (cursor != null) {
                    val pos = items[i]
                    cursor!!.moveToPosition(pos)
                    list[i] = cursor!!.getLong(idx)
                }
            } catch (e: Exception) {
                //ignore
            }
        }
        MusicUtils.deleteTracks(activity, list)
        Utils.showSuccessToast(activity, list.size.toString() + resources.getString(com.ixrovel.themelibrary.R.string.song_delete_success))
        actionMode?.finish()
    }


    /*
    * for deleting types
    * */
    private fun deleteSelectedDirect() {
        // Android 11 and above path: ids are collected the same way but sent to deleteTracksForR;
        // the selection stays until a result reloads the list.
        if (selectedPositions == null) return
        if (selectedPositions!!.size() <= 0) return
        val items = ArrayList<Int>()
        for (i in 0 until selectedPositions!!.size()) {
            items.add(
                selectedPositions!!.keyAt(i)
            )
        }
        Collections.sort(items)
        Collections.reverse(items)
        val idx = getIdColumnIndex()
        val list = LongArray(items.size)
        for (i in items.indices) {
            try {
                if (cursor != null) {
                    val pos = items[i]
                    cursor!!.moveToPosition(pos)
                    list[i] = cursor!!.getLong(idx)
                }
            } catch (e: Exception) {
                //ignore
            }
        }
        MusicUtils.deleteTracksForR(context, list)
    }

    // Deletes the selection directly when trash is disabled
    internal fun deleteSelected() {
        // Reached from the delete action when trash is turned off; needs a live activity and a
        // non-empty selection.
        if (selectedPositions == null || selectedPositions!!.size() <= 0) return
        if (!ThemeUtils.isActivityAlive(activity)) return
        if (ThemeUtils.isAndroid11OrAbove()) {
            deleteSelectedDirect()
            return
        }
        showDeleteDialog(activity)
    }

    override fun onFilesMoved(md: ArrayList<String>?, from: Boolean) {
        // Called by the move tasks when files have been moved. from true means trash, and the
        // snackbar action opens the trash screen; otherwise the private-folder message is shown.
        if (!ThemeUtils.isActivityAlive(activity)) {
            return
        }
        if (from){
            AppUtils.showSnackbar(activity, rootView!!, rootView!!.context.getString(com.ixrovel.themelibrary.R.string.music_moved_to_trash), true, object : View.OnClickListener{
                override fun onClick(v: View?) {
                    if (!isAdded || activity == null){
                        return
                    }
                    val intent = Intent("com.ixrovel.music.trash.TrashActivity")
                    intent.putExtra(ThemeUtils.EXTRA_TRASH_FROM, 2)
                    startActivityForResult(intent, 92455)

                }
            })
        }else Utils.showSuccessToast(activity, com.ixrovel.themelibrary.R.string.music_msg_private)
        if (actionMode != null) {
            actionMode!!.finish()
        }
        // Pick mode exists only for this move, so the host activity closes after it; in other
        // modes the list reloads.
        if (isPickMode) {
            requireActivity().finish()
        }
        loaderManager.restartLoader(0, null, this@TrackFragment)
    }

    /***
     * select All Tracks
     */
    private fun selectAll() {
        // Marks every cursor position from 0 to count - 1 and refreshes all rows at once.
        if (cursor == null || selectedPositions == null) {
            return
        }
        val size = cursor!!.count
        for (i in 0 until size) {
            selectedPositions!!.put(i, true)
        }
        val count = "" + selectedCount()
        if (actionMode != null) {
            actionMode!!.title = count
        }
        if (trackAdapter != null) {
            trackAdapter!!.setSelectedItems(selectedPositions)
            trackAdapter!!.notifyDataSetChanged()
        }
        refreshCleanBar()
    }

    /***
     * this method used to module the sortOrder
     * using shared pref value
     */
    private fun loadSortPreference() {
        // Indices 0 to 7 map to title ascending or descending, date modified oldest or newest,
        // size smallest or largest, and duration shortest or longest. Terms without DESC sort
        // ascending by SQL default, and an unknown index keeps the current order.
        try {
            sortIndex =
                    AppThemePrefrences.getIntSharedPreference(requireActivity(), "MUSIC_SORT_BY")
            when (sortIndex) {
                0 -> sortOrder = "title ASC"
                1 -> sortOrder = "title DESC"
                2 -> sortOrder = "date_modified "
                3 -> sortOrder = "date_modified DESC"
                4 -> sortOrder = "_size "
                5 -> sortOrder = "_size DESC "
                6 -> sortOrder = "duration "
                7 -> sortOrder = "duration DESC"
                else -> {}
            }

        } catch (ignored: Exception) {

        }

    }

    /**
     * The negated attribute in the state set asks for the unchecked drawable state, and the colour
     * filter is removed.
     */
    private fun applyUncheckedTint(icon: ImageView, textView: TextView, checkBox: ImageView) {
        try {
            setTextTint(textView, android.R.attr.editTextColor)
            setIconTint(icon, android.R.attr.editTextColor)
            checkBox.setImageState(intArrayOf(-android.R.attr.state_checked), true)
            checkBox.clearColorFilter()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Selected rows use the bottom-sheet tint colour for the label, icon and checkbox, with the
     * checked state.
     */
    private fun applySelectedTint(icon: ImageView, textView: TextView, checkBox: ImageView) {
        try {
            val selectedColor = ContextCompat.getColor(checkBox.context, com.ixrovel.themelibrary.R.color.music_bottom_sheet_icon_tint)
            textView.setTextColor(selectedColor)
            icon.setColorFilter(selectedColor)
            checkBox.setImageState(intArrayOf(android.R.attr.state_checked), true)
            checkBox.setColorFilter(selectedColor)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A theme attribute can point to a colour resource or hold the colour directly. resourceId
     * tells the two apart, and black is used if the attribute does not resolve.
     */
    private fun setTextTint(textView: TextView, attr: Int) {
        val typedValue = TypedValue()
        if (textView.context.theme.resolveAttribute(attr, typedValue, true)) {
            val resId = typedValue.resourceId
            if (resId != 0) {
                textView.setTextColor(ContextCompat.getColor(textView.context, resId))
            } else {
                textView.setTextColor(typedValue.data)
            }
        } else {
            textView.setTextColor(ContextCompat.getColor(textView.context, android.R.color.black))
        }
    }

    /**
     * Same resolution as setTextTint, applied as a colour filter on the icon.
     */
    private fun setIconTint(imageView: ImageView, attr: Int) {
        val typedValue = TypedValue()
        if (imageView.context.theme.resolveAttribute(attr, typedValue, true)) {
            val resId = typedValue.resourceId
            if (resId != 0) {
                imageView.setColorFilter(ContextCompat.getColor(imageView.context, resId))
            } else {
                imageView.setColorFilter(typedValue.data)
            }
        } else {
            imageView.setColorFilter(ContextCompat.getColor(imageView.context, android.R.color.black))
        }
    }

    fun getCursor(): Cursor? {
        return cursor
    }

    /**
     * @return size of selected positions
     */
    fun selectedCount(): Int {
        // Zero before onActivityCreated creates the array.
        return if (selectedPositions != null) selectedPositions!!.size() else 0
    }

    /**
     * this method used to call
     * onActionModeClosed() when actoionMode closed
     */
    private fun onActionModeClosed() {
        // Runs for every way the mode ends: the adapter leaves selection display, the selection is
        // cleared, and recycled row views are dropped so rows are rebound fresh.
        actionMode = null
        trackAdapter!!.setActionMode(false)
        trackAdapter!!.setShowSelectedCheckBox(false)
        clearSelection()
        recyclerView!!.recycledViewPool.clear()
        // In add-song and pick modes, closing selection closes the host activity too.
        if (isAddSongMode || isPickMode) {
            requireActivity().finish()
        }
    }

    fun refreshAdapter() {
        // Rereads the custom image map published through ImageSongListDataHolder.
        trackAdapter?.refreshImageMap()
    }

    /**
     * @param playlistListener
     */
    fun setAddToPlaylistMode(enabled: Boolean) {
        // Same effect as setAddSongMode and the same timing rule.
        isAddSongMode = enabled
    }

    fun setPlaylistListener(playlistListener: MusicUtils.UpdatePlaylistListener?) {
        this.playlistListener = playlistListener
    }

    override fun onLongPressAt(pos: Int, position: Int) {
        // Toggles only while an action mode is open; before that, onItemLongPressed starts it.
        if (actionMode == null) return
        if (selectedPositions != null && pos >= 0) {
            if (selectedPositions!![pos]) {
                unselectPosition(pos, position)
            } else {
                selectPosition(pos, position)
            }
        }
    }

    override fun onLyricsItemClick(songId: Long, title: String?, position: Int) {
        // Kept so lyricsLauncher can open the sheet for this song and saveLyrics can refresh its
        // row.
        selectedAudioId = songId
        lyricSongTitle = title
        lastAdapterPosition = position
    }

    /**
     * Pick-mode lock from the bottom bar; confirming runs lockSelectedSongs with the current
     * selection.
     */
    private fun showLockCountDialog() {
        try {
            showCommonActionDialog(
                requireActivity(),
                com.ixrovel.themelibrary.R.drawable.ic_lock_lined,
                requireActivity().getString(
                    com.ixrovel.themelibrary.R.string.lock_count_music, selectedPositions!!.size()
                ),
                privateMessage,
                lockLabel,
                requireActivity().getString(com.ixrovel.themelibrary.R.string.wp_auto_clean_cancel),
                {lockSelectedSongs()},
                {onLockCountCancel()},
            )
        } catch (e: Throwable) {

        }
    }

    fun lockSelected() {
        // Used by the lock action and the 111111 result branch; the dialog is skipped when the
        // fragment is not active.
        runWhenActive { act, ctx -> showLockSelectedDialog(act, ctx) }
    }

    // Runs the block only while the fragment is attached to a live activity
    private fun runWhenActive(block: (FragmentActivity, Context) -> Unit) {
        // Runs the block only when the activity exists, is not finishing or destroyed, and the
        // fragment is added and not detached. Exceptions thrown by the block are printed, not
        // rethrown.
        try {
            val act = activity
            if (act != null) {
                val ctx = context
                if (ctx != null && isAdded && !isDetached && !act.isFinishing && !act.isDestroyed) {
                    block(act, ctx)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Saves the lyrics directly, or after the premium / ad threshold check
     */
    override fun onSaveLyricsClick(songId: Long, lyricStr: String?) {
        // Premium users save at once. Otherwise, with a free count of 3, a stored count of 2 saves
        // directly, while a count of 3 goes to the ad mode: 1 loads an ad at once, 2 shows a
        // choice dialog, anything else opens premium.
        try {
            Log.d("track_tag", "saveClick 288: ")
            val isPremiumUser = ThemeUtils.isPremiumUser(activity)
            if (isPremiumUser) {
                saveLyrics(songId, lyricStr)
            } else {
                val thresholdModel = RemotConfigUtils.getPremiumThresholdModal(activity)
                // Missing threshold data or a free count of 0 sends the user to the premium screen
                // instead of saving.
                if (thresholdModel == null || thresholdModel.lyrics == null) {
                    openPremiumScreen()
                } else {
                    val clickCount = RemotConfigUtils.getLyricsFreeClickCount(activity)
                    val userClickCount =
                        AppThemePrefrences.getLongSharedPreference(activity, "LYRICS_CLICK_COUNT", 0L)
                    if (clickCount == 0L) {
                        openPremiumScreen()
                    } else {
                        if (userClickCount < clickCount) {
                            saveLyrics(songId, lyricStr)
                        } else {
                            val adClickCount = RemotConfigUtils.getLyricsAdMode(activity)
                            when (adClickCount) {
                                1L -> {
                                    if (ThemeUtils.isNetworkAvailable()) {
                                        if (!TextUtils.isEmpty(thresholdModel.lyrics.ad_type)) {
                                            // Ad type "I" loads an interstitial and any other
                                            // non-empty type loads a rewarded ad; both need the
                                            // network.
                                            if (thresholdModel.lyrics.ad_type == "I") {
                                                Log.d("deep_tag", "saveClick: ")
                                                loadInterstitialAdForLyrics(songId, lyricStr)
                                            } else {
                                                loadRewardedAdForLyrics(songId, lyricStr)
                                            }
                                        } else {
                                            openPremiumScreen()
                                        }
                                    } else {
                                        ThemeUtils.showNetworkError(activity)
                                    }
                                }
                                2L -> {
                                    val adType = thresholdModel.lyrics.ad_type!!
                                    showAdDialogForLyrics(songId, lyricStr, adType)
                                }
                                else -> {
                                    openPremiumScreen()
                                }
                            }
                        }
                    }
                }
            }
            // Incremented after every path, including premium saves and paths that open the
            // premium screen.
            var userCount =
                AppThemePrefrences.getLongSharedPreference(activity, "LYRICS_CLICK_COUNT", 0L)
            userCount++
            AppThemePrefrences.setLongSharedPreference(activity, "LYRICS_CLICK_COUNT", userCount)
        } catch (df:Throwable){
        }
    }

    fun moveMusicToPrivate() {
        // With a private folder configured, the move task runs on the thread pool, using the
        // scoped-storage variant where it applies. Otherwise PrivateVideoActivity is opened with
        // the list and result code 2001.
        if (ThemeUtils.isPrivateFolderConfigured(context)) {
            if (ThemeUtils.isScopedStorageEnabled(activity)){
                MoveMusicAsyncTaskForR(activity, this, musicModels, false).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR
                )
            }else MoveMusicAsyntask(
                requireActivity(),
                this, musicModels, false
            ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            return
        }
        try {
            val activity = activity
            val i = Intent(
                activity,
                PrivateVideoActivity::class.java
            )
            i.putExtra("DATA_LIST", musicModels)
            i.putExtra("HIDE_TYPE", "Music")
            if (ThemeUtils.isScopedStorageEnabled(activity)) {
                // The target path depends on scoped storage and is passed along with the list and
                // a title.
                i.putExtra("Path", StorageUtils.getPrivateVideoStorageDirR().path)
            } else i.putExtra(
                "Path",
                StorageUtils.getPrivateVideoStorageDir(activity).path
            )
            i.putExtra("Title", resources.getString(com.ixrovel.themelibrary.R.string.private_space))
            startActivityForResult(i, 2001)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Single-song lock confirmation; confirming passes the given models to playOrMoveSongs.
     */
    internal fun showLockDialog(activity: Activity?, musicModels: ArrayList<MusicModel>?) {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                showCommonActionDialog(
                    activity!!, com.ixrovel.themelibrary.R.drawable.ic_lock_lined, activity.getString(com.ixrovel.themelibrary.R.string.lock_1_music),
                    privateMessage,
                    lockLabel,
                    activity.getString(com.ixrovel.themelibrary.R.string.wp_auto_clean_cancel), { playOrMoveSongs(musicModels) },
                    {onLockCancel()}
                )
            }
        } catch (df:Throwable){

        }
    }

    /**
     * On scoped storage only the first song's id is sent with the write-access request; otherwise
     * the move starts straight away. An empty or null list does nothing.
     */
    private fun playOrMoveSongs(musicModels: ArrayList<MusicModel>?){
        if (musicModels != null && musicModels.size > 0) {
            if (ThemeUtils.isScopedStorageEnabled(activity)) {
                val list = longArrayOf(musicModels[0].id)
                MusicUtils.requestMediaWriteAccess(
                    activity,
                    list
                )
            } else {
                moveMusicToPrivate()
            }
        }
    }


    /**
     * Rebuilds musicModels from the selection, skipping positions outside the cursor and rows that
     * throw, and requests write access for the same ids it collected.
     */
    private fun lockSelectedSongs() {
        musicModels.clear()
        if (selectedPositions == null) return
        if (selectedPositions!!.size() <= 0) return
        val localCursor = cursor
        val tempIds = ArrayList<Long>()
        if (localCursor != null && !localCursor.isClosed) {
            for (i in 0 until selectedPositions!!.size()) {
                try {
                    val pos = selectedPositions!!.keyAt(i)
                    if (pos < 0 || pos >= localCursor.count) continue
                    if (!localCursor.moveToPosition(pos)) continue
                    val title = localCursor.getString(localCursor.getColumnIndexOrThrow("title"))
                    val id = localCursor.getLong(localCursor.getColumnIndexOrThrow("_id"))
                    val path = localCursor.getString(localCursor.getColumnIndexOrThrow("_data"))
                    tempIds.add(id)
                    val model = MusicModel(id, title, path!!, null, null, 0L)
                    musicModels.add(model)
                } catch (ignored: Exception) {}
            }
        }
        if (musicModels.isNotEmpty()) {
            if (ThemeUtils.isScopedStorageEnabled(activity)) {
                MusicUtils.requestMediaWriteAccess(activity, tempIds.toLongArray())
            } else {
                moveMusicToPrivate()
            }
        }

    }

    private fun onLockCountCancel() {
    }

    private fun onUnlockClick(view: View) {
        // Add-song mode takes priority; in any other mode the button does nothing.
        if (isAddSongMode) {
            addSelectedToPlaylist()
            return
        }
        if (isPickMode) {
            showLockCountDialog()
            return
        }
    }

    private fun onClearSelectionClick(view: View) {
        // The bar is refreshed here because clearSelection does not do it; with a count of 0 it
        // slides out.
        clearSelection()
        refreshCleanBar()
    }

    private fun showLockSelectedDialog(act:FragmentActivity, ctx:Context) {
        if (!ThemeUtils.isActivityAlive(act)) return
        // Shows the selected count in the title; confirming calls prepareSelectedSongs.
        if (selectedPositions == null || selectedPositions!!.size() <= 0) return
        showCommonActionDialog(
            act,
            com.ixrovel.themelibrary.R.drawable.ic_lock_lined,
            act.getString(
                com.ixrovel.themelibrary.R.string.lock_count_music, selectedPositions!!.size()
            ),privateMessage ,
            lockLabel,
            act.getString(com.ixrovel.themelibrary.R.string.wp_auto_clean_cancel),
            {prepareSelectedSongs()},
            { onSelectionCancel() },
        )
    }

    private fun onSelectionCancel() {
    }

    /**
     * Replaces musicModels with a new list of the selected rows in descending position order, with
     * one id per slot in musicTempIds, then requests write access or moves directly.
     */
    private fun prepareSelectedSongs(){
        musicModels = ArrayList()
        if (selectedPositions == null) return
        if (selectedPositions!!.size() <= 0) return
        val items = ArrayList<Int>()
        for (i in 0 until selectedPositions!!.size()) {
            items.add(
                selectedPositions!!.keyAt(i)
            )
        }
        val count = items.size
        Collections.sort(items)
        Collections.reverse(items)
        val mColumnIndex = cursor!!.getColumnIndexOrThrow("_data")
        val musicTempIds = LongArray(count)
        for (i in 0 until count) {
            if (cursor != null) {
                try {
                    val idx = items[i]
                    cursor!!.moveToPosition(idx)
                    val path = cursor!!.getString(mColumnIndex)
                    val title =
                        cursor!!.getString(cursor!!.getColumnIndexOrThrow("title"))
                    val columnIndexOrThrow = cursor!!.getColumnIndexOrThrow("_id")
                    val id =
                        cursor!!.getLong(columnIndexOrThrow)
                    musicTempIds[i] = id
                    val model = MusicModel(id, title, path!!, null, null, 0L)
                    musicModels.add(model)
                } catch (e: Exception) {
                    //ignore
                }
            }
        }
        if (ThemeUtils.isScopedStorageEnabled(activity)) {
            MusicUtils.requestMediaWriteAccess(activity, musicTempIds)
        } else {
            moveMusicToPrivate()
        }
    }

    private fun dismissProgressDialog() {
        // Posted to the UI thread so ad callbacks on other threads can close the dialog.
        runOnUiThread {
            try {
                if (ThemeUtils.isActivityAlive(activity) && progressDialog != null && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            } catch (ignored: Exception) {
            }
        }
    }

    private fun showProgressDialog() {
        try {
            // Any dialog still showing is dismissed before a new one is created, so only one is
            // tracked in progressDialog.
            dismissProgressDialog()
            if (ThemeUtils.isActivityAlive(activity)) {
                progressDialog = AppProgressDialog(activity)
                progressDialog!!.setCancelable(true)
                progressDialog!!.setCanceledOnTouchOutside(true)
                progressDialog!!.show()
            }
        } catch (e: Throwable) {
        }
    }

    private fun openPremiumScreen() {
        // Posted to the UI thread; the premium screen opens only with a network connection,
        // otherwise the network error is shown.
        runOnUiThread {
            try {
                if (!ThemeUtils.isActivityAlive(activity)) {
                    return@runOnUiThread
                }
                if (ThemeUtils.isNetworkAvailable()) {
                    startActivity(Intent("com.ixrovel.music.PremiumPackScreenNot"))
                } else {
                    ThemeUtils.showNetworkError(activity)
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun openLyricsSheet(audioId: Long, lyric: String?, songName: String?) {
        // Empty or null lyrics show an error toast instead of the sheet.
        if (!TextUtils.isEmpty(lyric)) {
            showLyricsBottomSheet(requireActivity(), audioId, lyric, songName, this)
        } else {
            Utils.showErrorToast(activity, getString(com.ixrovel.themelibrary.R.string.please_select_lyrics))
        }
    }

    fun showLyricsBottomSheet(context: Context, audioId: Long, lyrics: String?, title: String?, mLyricsListener: LyricsListener?) {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                val view = LayoutInflater.from(context).inflate(com.ixrovel.themelibrary.R.layout.lyrics_bottomsheet, null, false)
                val dialog = BottomSheetDialog(context, com.ixrovel.themelibrary.R.style.CustomBottomSheetDialogTheme)
                dialog.setContentView(view)
                dialog.show()
                dialog.setCanceledOnTouchOutside(true)
                val crownIcon = view.findViewById<ImageView?>(com.ixrovel.themelibrary.R.id.crown_icon)
                if (crownIcon != null) {
                    // The crown shows when the free count is used up; while free clicks remain, it
                    // shows only for premium users. With a free count of 5, a non-premium user at
                    // count 2 sees no crown.
                    if (AppThemePrefrences.getLongSharedPreference(context, "LYRICS_CLICK_COUNT", 0L) < RemotConfigUtils.getLyricsFreeClickCount(context)) {
                        if (ThemeUtils.isPremiumUser(context)) {
                            crownIcon.visibility = View.VISIBLE
                        } else {
                            crownIcon.visibility = View.GONE
                        }
                    } else {
                        crownIcon.visibility = View.VISIBLE
                    }
                }
                val songName = dialog.findViewById<TextView>(com.ixrovel.themelibrary.R.id.song_name)
                val saveButton = dialog.findViewById<RelativeLayout>(com.ixrovel.themelibrary.R.id.save_btn)
                if (saveButton != null) {
                    // The save button shows only with a listener; tapping it closes the sheet
                    // before onSaveLyricsClick runs.
                    if (mLyricsListener != null) {
                        saveButton.visibility = View.VISIBLE
                    } else {
                        saveButton.visibility = View.GONE
                    }
                    saveButton.setOnClickListener {
                        dialog.dismiss()
                        mLyricsListener?.onSaveLyricsClick(audioId, lyrics)
                    }
                }
                songName!!.text = title
                val cancelButton = dialog.findViewById<ImageView>(com.ixrovel.themelibrary.R.id.bs_cancel)
                cancelButton!!.setOnClickListener {
                    dialog.dismiss()
                }
                val lyricsText = view.findViewById<TextView?>(com.ixrovel.themelibrary.R.id.lyricsCopied)
                lyricsText?.text = lyrics
            }
        } catch (_: Throwable) {
        }
    }

    internal fun saveLyrics(audioId: Long, lyrics: String?) {
        try {
            // Inserts on the calling thread, then writes the lyrics into the shared map under the
            // id truncated to Int.
            val modal = LyricsModal(audioId, lyrics, null, null)
            LyricsDB.getInstance(activity).lyricsDao().insert(modal)
            val map = LyricsDbHolder.getLyricsMap()
            if (map != null && lyrics != null) {
                map[audioId.toInt()] = lyrics
            }
            LyricsDbHolder.setLyricsMap(map)
            // The toast and the row refresh run on the UI thread and are skipped once the activity
            // is gone.
            runOnUiThread {
                try {
                    if (!ThemeUtils.isActivityAlive(activity)) {
                        return@runOnUiThread
                    }
                    ThemeUtils.showToast(activity, getString(com.ixrovel.themelibrary.R.string.changes_have_been_saved))
                    if (trackAdapter != null && trackAdapter!!.itemCount > 0 && trackAdapter!!.itemCount > lastAdapterPosition) {
                        trackAdapter!!.notifyItemChanged(lastAdapterPosition)
                    }
                } catch (e: Exception) {
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Lets the user watch an ad of the given type or open premium; the cancel button only closes
     * the dialog.
     */
    private fun showAdDialogForLyrics(
        songId: Long, lyricStr: String?, adType: String
    ) {
        try {
            if (ThemeUtils.isActivityAlive(activity))
                Dialog(requireActivity()).apply {
                    setCanceledOnTouchOutside(true)
                    val view = LayoutInflater.from(activity).inflate(com.ixrovel.customthemelib.R.layout.rewarded_ad_dialog, null)
                    val goPremiumText = SpannableString(this@TrackFragment.getString(com.ixrovel.themelibrary.R.string.go_premium)).apply {
                        setSpan(UnderlineSpan(), 0, length, 0)
                    }
                    view.findViewById<TextView>(com.ixrovel.customthemelib.R.id.unlock_all).text = goPremiumText
                    view.findViewById<TextView>(com.ixrovel.themelibrary.R.id.text5).setText(com.ixrovel.themelibrary.R.string.watch_short_video_to_access_feature)
                    view.findViewById<TextView>(com.ixrovel.themelibrary.R.id.title).setPoppinsMediumFont()
                    view.findViewById<TextView>(com.ixrovel.themelibrary.R.id.title).text = this@TrackFragment.getString(com.ixrovel.themelibrary.R.string.lyrics)
                    view.findViewById<View>(com.ixrovel.customthemelib.R.id.unlock_all).setOnClickListener {
                        openPremiumScreen()
                    }
                    setContentView(view)
                    show()
                    view.findViewById<View>(com.ixrovel.themelibrary.R.id.cancel).setOnClickListener {
                        dismiss()
                    }
                    view.findViewById<View>(com.ixrovel.customthemelib.R.id.watch_ad).setOnClickListener {
                        dismiss()
                        if (adType == "I") {
                            loadInterstitialAdForLyrics(songId, lyricStr)
                        } else {
                            loadRewardedAdForLyrics(songId, lyricStr)
                        }
                    }
                }
        } catch (_: Throwable) {
        }
    }

    /**
     * The progress dialog shows while loading; Unity ads are used when enabled, otherwise the
     * rewarded ad uses the remote-config unit id.
     */
    fun loadRewardedAdForLyrics(songId: Long, lyricStr: String?) {
        try {
            showProgressDialog()
            if (isUnityAdsEnabled()) {
                loadUnityRewardedAd(songId, lyricStr)
                return
            }
            loadGoogleRewardedAd(songId, lyricStr)
        } catch (e: Exception) {
        }
    }

    private fun loadGoogleRewardedAd(songId: Long, lyricStr: String?) {
        val adId = RemotConfigUtils.getVpPremiumRewardAd(activity)
        RewardedAd.load(AdRequest.Builder(adId).build(), object : AdLoadCallback<RewardedAd> {
            override fun onAdLoaded(ad: RewardedAd) {
                ad.setAdEventCallback(object : RewardedAdEventCallback {})
                showRewardedAd(ad, songId, lyricStr)
            }

            // A failed load still saves the lyrics after closing the progress dialog.
            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                dismissProgressDialog()
                saveLyrics(songId, lyricStr)
            }
        })
    }

    private fun loadUnityRewardedAd(songId: Long, lyricStr: String?) {
        // A failed Unity load also saves the lyrics.
        UnityRewardedVideoAdManager.getInstance(requireActivity())
            .loadAd { loaded ->
                if (loaded) {
                    showUnityRewardedVideo(songId, lyricStr)
                } else {
                    dismissProgressDialog()
                    saveLyrics(songId, lyricStr)
                }
            }
    }

    private fun showUnityInterstitialAd(songId: Long, lyricStr: String?) {
        dismissProgressDialog()
        // A host that is not a BaseActivityParent counts as active; the ad is not shown while the
        // host is inactive.
        val isActive = if (activity is BaseActivityParent) (activity as BaseActivityParent).isActive else true
        if (ThemeUtils.isActivityAlive(activity) && isActive) {
            UnityInterstitialAdsManager.getOrCreate(requireActivity()).showAd(object : InterstitialAdEventCallback{
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    GameThemeUtils.sessionFlagA = false
                    saveLyrics(songId, lyricStr)
                }
            })
        }
    }

    /**
     * On load failure it tries the back-fill interstitial, then the full-screen native ad, and
     * saves directly if neither is ready. A disabled ad sends the user to premium instead.
     */
    fun loadInterstitialAdForLyrics(songId: Long, lyricStr: String?) {
        try {
            Log.d("track_tag", "showLoader: ")
            showProgressDialog()
            val id = RemotConfigUtils.getVpPremiumInterstitialAd(activity)
            InterstitialAdUtils.loadInterstitialAd(id, requireActivity(), object :
                InterstitialAdUtils.CustomInterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError?) {
                    super.onAdFailedToLoad(loadAdError)
                    dismissProgressDialog()
                    if (InterstitialAdAsBackFillContainer.isAdReady(true)) {
                        InterstitialAdAsBackFillContainer.showAd(
                            activity,
                            createInterstitialCallback(songId, lyricStr),
                            true
                        )
                    } else if (FullScreenNativeAdUtils.isAdReady()) {
                        FullScreenNativeAdUtils.showAd(
                            activity,
                            createInterstitialCallback(songId, lyricStr)
                        )
                    } else {
                        saveLyrics(songId, lyricStr)
                    }
                }

                override fun onAdDisabled() {
                    dismissProgressDialog()
                    openPremiumScreen()
                }

                override fun onUnityAdLoaded() {
                    showUnityInterstitialAd(songId, lyricStr)
                }

                override fun onUnityAdFailedToLoad() {
                    dismissProgressDialog()
                    saveLyrics(songId, lyricStr)
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d("track_tag", "onAdLoaded: ")
                    showInterstitialAd(songId, lyricStr, interstitialAd)
                }
            }, true, false)
        } catch (e: Exception) {
        }
    }

    /**
     * Saves when the ad is dismissed; if the ad fails to show, the premium screen opens and
     * nothing is saved.
     */
    private fun createInterstitialCallback(songId: Long, lyricStr: String?) : InterstitialAdEventCallback{
        return object : InterstitialAdEventCallback{
            override fun onAdClicked() {
                super.onAdClicked()
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                saveLyrics(songId, lyricStr)
            }

            override fun onAdFailedToShowFullScreenContent(error: FullScreenContentError) {
                super.onAdFailedToShowFullScreenContent(error)
                openPremiumScreen()
            }

            override fun onAdImpression() {
                super.onAdImpression()
            }

            override fun onAdShowedFullScreenContent() {
            }
        }
    }

    /**
     * If the ad is null or the host is inactive, it is not shown and the lyrics are not saved.
     */
    fun showInterstitialAd(songId: Long, lyricStr: String?, interstitialAd: InterstitialAd?) {
        dismissProgressDialog()
        if (interstitialAd != null){
            interstitialAd.setAdEventCallback(this.createInterstitialCallback(songId, lyricStr))
            val isActive = if (activity is BaseActivityParent) (activity as BaseActivityParent).isActive else true
            if (ThemeUtils.isActivityAlive(activity) && isActive) {
                interstitialAd.show(requireActivity())
            }
        }

    }

    /**
     * sessionFlagA is set true just before showing and reset to false on dismissal, when the
     * lyrics are saved.
     */
    fun showRewardedAd(
        ad: RewardedAd?,
        songId: Long,
        lyricStr: String?,
    ) {
        runOnUiThread {
            dismissProgressDialog()
            if (ad != null) {
                val adCallback = object : RewardedAdEventCallback {
                    override fun onAdDismissedFullScreenContent() {
                        GameThemeUtils.sessionFlagA = false
                        saveLyrics(songId, lyricStr)
                    }
                }
                ad.setAdEventCallback(adCallback)
                val isActive = if (activity is BaseActivityParent) (activity as BaseActivityParent).isActive else true
                if (ThemeUtils.isActivityAlive(activity) && isActive) {
                    GameThemeUtils.sessionFlagA = true
                    ad.show(requireActivity()) { }
                }
            }
        }
    }

    /**
     * Only a success result saves the lyrics and sends the rewarded analytics event.
     */
    private fun showUnityRewardedVideo(songId: Long, lyricStr: String?) {
        dismissProgressDialog()
        val isActive = if (activity is BaseActivityParent) (activity as BaseActivityParent).isActive else true
        if (ThemeUtils.isActivityAlive(activity) && isActive) {
            UnityRewardedVideoAdManager.getInstance(requireActivity())
                .showAd({ }, { success: Boolean ->
                    if (success) {
                        saveLyrics(songId, lyricStr)
                        FirebaseAnalyticsUtils.sendRewardedEvent(activity, "lyrics")
                    }
                })
        }
    }

    /**
     * Builds the sort sheet fully expanded. The tapped rows only move the highlight, and the order
     * is applied when OK is pressed.
     */
    private fun showSortSheet() {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {

                val view = requireActivity().layoutInflater.inflate(com.ixrovel.themelibrary.R.layout.short_music_bottom, null)
                sortDialog = BottomSheetDialog(requireContext(), com.ixrovel.themelibrary.R.style.CustomBottomSheetDialogTheme)
                sortDialog!!.setContentView(view)
                sortDialog!!.setCanceledOnTouchOutside(true)
                sortDialog!!.show()
                val sheet = sortDialog!!.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                sheet?.let {
                    val behavior = BottomSheetBehavior.from(it)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    behavior.skipCollapsed = true
                    behavior.isFitToContents = true
                }
                val closeBtn =  view.findViewById<ImageView?>(com.ixrovel.themelibrary.R.id.cancel_Button)
                closeBtn?.setOnClickListener {
                    dismissSortSheet(it)
                }

                // The last argument is the sort index the row stands for; newest by date is 3 and
                // oldest is 2.
                val dateByNew = MusicSortRow(
                    view.findViewById(com.ixrovel.themelibrary.R.id.bydate),
                    view.findViewById(com.ixrovel.themelibrary.R.id.newestFirst),
                    view.findViewById(com.ixrovel.themelibrary.R.id.checkbox_date),
                    view.findViewById(com.ixrovel.themelibrary.R.id.newest_first_img), 3
                )
                val dateByOld = MusicSortRow(
                    view.findViewById(com.ixrovel.themelibrary.R.id.rev_bydate),
                    view.findViewById(com.ixrovel.themelibrary.R.id.oldestFirst),
                    view.findViewById(com.ixrovel.themelibrary.R.id.checkbox_dateoldest),
                    view.findViewById(com.ixrovel.themelibrary.R.id.oldest_first_img), 2
                )
                val atoz = MusicSortRow(
                    view.findViewById(com.ixrovel.themelibrary.R.id.byname),
                    view.findViewById(com.ixrovel.themelibrary.R.id.atoz),
                    view.findViewById(com.ixrovel.themelibrary.R.id.checkbox_name),
                    view.findViewById(com.ixrovel.themelibrary.R.id.a_to_z_img), 0
                )
                val ztoa = MusicSortRow(
                    view.findViewById(com.ixrovel.themelibrary.R.id.rev_byname),
                    view.findViewById(com.ixrovel.themelibrary.R.id.ztoa),
                    view.findViewById(com.ixrovel.themelibrary.R.id.checkbox_name_z_to_a),
                    view.findViewById(com.ixrovel.themelibrary.R.id.z_to_a_img), 1
                )
                val largest = MusicSortRow(
                    view.findViewById(com.ixrovel.themelibrary.R.id.byfileSize),
                    view.findViewById(com.ixrovel.themelibrary.R.id.largest),
                    view.findViewById(com.ixrovel.themelibrary.R.id.checkbox_fileSize),
                    view.findViewById(com.ixrovel.themelibrary.R.id.largest_img), 5
                )
                val smallest = MusicSortRow(
                    view.findViewById(com.ixrovel.themelibrary.R.id.rev_byfileSize),
                    view.findViewById(com.ixrovel.themelibrary.R.id.smallest),
                    view.findViewById(com.ixrovel.themelibrary.R.id.checkbox_fileSizeSmall),
                    view.findViewById(com.ixrovel.themelibrary.R.id.smallest_img), 4
                )
                val durationLong = MusicSortRow(
                    view.findViewById(com.ixrovel.themelibrary.R.id.byDurationLarge),
                    view.findViewById(com.ixrovel.themelibrary.R.id.largest_dur_text),
                    view.findViewById(com.ixrovel.themelibrary.R.id.checkbox_durationLarge),
                    view.findViewById(com.ixrovel.themelibrary.R.id.largest_dur_img), 7
                )
                val durationShort = MusicSortRow(
                    view.findViewById(com.ixrovel.themelibrary.R.id.byDurationSmall),
                    view.findViewById(com.ixrovel.themelibrary.R.id.smallest_dur_text),
                    view.findViewById(com.ixrovel.themelibrary.R.id.checkbox_durationSmall),
                    view.findViewById(com.ixrovel.themelibrary.R.id.smallest_dur_img), 6
                )

                // applySelection walks this list to tint exactly the row whose value matches.
                val rows = listOf(dateByNew, dateByOld, atoz, ztoa, largest, smallest, durationLong, durationShort)

                var selectedValue = sortIndex

                // Records the value in selectedValue and tints the matching row as checked and all
                // others as unchecked.
                fun applySelection(value: Int) {
                    selectedValue = value
                    rows.forEach { item ->
                        if (item.selectionValue == value) {
                            applySelectedTint(item.icon, item.label, item.checkbox)
                        } else {
                            applyUncheckedTint(item.icon, item.label, item.checkbox)
                        }
                    }
                }

                try {
                    var savedValue = AppThemePrefrences.getIntSharedPreference(activity, "MUSIC_SORT_BY")
                    // A saved value outside 0 to 7 falls back to sortIndex, and if that is out of
                    // range too, to 0; a saved 9 with sortIndex 2 highlights the oldest-date row.
                    if (savedValue < 0 || savedValue >= 8) {
                        savedValue = sortIndex
                    }
                    applySelection(if (savedValue < 0 || savedValue >= 8) 0 else savedValue)
                } catch (e: Exception) {
                    applySelection(0)
                }

                rows.forEach { row ->
                    row.container.setOnClickListener { applySelection(row.selectionValue) }
                }

                view.findViewById<TextView?>(com.ixrovel.themelibrary.R.id.ok_Button)?.setOnClickListener {
                    // Applies the highlighted index, shows its toast, saves it, and reloads
                    // through refreshAfterSort.
                    sortIndex = selectedValue
                    when (sortIndex) {
                        0 -> {
                            sortOrder = "title ASC"
                            Utils.showNormalToast(activity, com.ixrovel.themelibrary.R.string.sorted_a_to_z)
                        }
                        1 -> {
                            sortOrder = "title DESC"
                            Utils.showNormalToast(activity, com.ixrovel.themelibrary.R.string.sorted_z_to_a)
                        }
                        2 -> {
                            sortOrder = "date_modified "
                            Utils.showNormalToast(activity, com.ixrovel.themelibrary.R.string.sorted_by_oldest)
                        }
                        3 -> {
                            sortOrder = "date_modified DESC"
                            Utils.showNormalToast(activity, com.ixrovel.themelibrary.R.string.sorted_by_newest)
                        }
                        4 -> {
                            sortOrder = "_size "
                            Utils.showNormalToast(activity, com.ixrovel.themelibrary.R.string.sorted_by_smallest_file)
                        }
                        5 -> {
                            sortOrder = "_size DESC"
                            Utils.showNormalToast(activity, com.ixrovel.themelibrary.R.string.sorted_by_largest_file)
                        }
                        6 -> {
                            sortOrder = "duration "
                            Utils.showNormalToast(activity, com.ixrovel.themelibrary.R.string.sorted_by_smallest_duration)
                        }
                        7 -> {
                            sortOrder = "duration DESC"
                            Utils.showNormalToast(activity, com.ixrovel.themelibrary.R.string.sorted_by_largest_duration)
                        }
                    }
                    AppThemePrefrences.setIntSharedPreference(activity, "MUSIC_SORT_BY", sortIndex)
                    refreshAfterSort()
                }
            }
        } catch (df:Throwable){

        }
    }

    /**
     * Ties the views of one sort row to the sort index it selects.
     */
    data class MusicSortRow(
        val container: RelativeLayout,
        val label: TextView,
        val checkbox: ImageView,
        val icon: ImageView,
        val selectionValue: Int
    )

    private fun refreshAfterSort() {
        /**
         * The reload happens only while the sheet is still showing, and the sheet is dismissed
         * after the restart.
         */
        if (sortDialog != null && sortDialog!!.isShowing) {
            loaderManager.restartLoader(0, null, this)
            sortDialog!!.dismiss()
        }
    }

    private fun dismissSortSheet(view: View) {
        try {
            // Dismiss failures are ignored.
            sortDialog?.dismiss()
        } catch (_: Exception) {
        }
    }


}
