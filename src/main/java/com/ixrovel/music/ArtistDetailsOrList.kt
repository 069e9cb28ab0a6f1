/*
 * Shows the tracks of one artist in a list and lets the user search them, play or shuffle them,
 * cast them, lock or trash single songs, and save lyrics. onCreate builds the views and the
 * TrackAdapter, then starts loader 0 once storage permission is held. Each loaded cursor reaches
 * the adapter and the header through onLoadFinished, and every keystroke in the search box
 * restarts the loader with a new searchQuery. Adapter callbacks store pending state
 * (pendingAction, lockList, trashList, pendingSongId, pendingPlaylistItemType and the lyrics
 * fields), and onActivityResult reads it back when another screen returns. Saving lyrics passes
 * through a premium check, a free-use counter and ad steps before saveLyrics writes them.
 */
package com.ixrovel.music

import android.app.Activity
import android.app.Dialog
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.AsyncTask
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.text.Editable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.game_lib.GameThemeUtils
import com.example.game_lib.UnityRewardedVideoAdManager
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.rewarded.OnUserEarnedRewardListener
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velvodor.fenster.ChromeCastUtils
import com.velvodor.fenster.cromecast.CastQueueHolder
import com.velvodor.fenster.pipad.PipAd
import com.zenlalin.core_pulgin.isUnityAdsEnabled
import com.ixrovel.HiderListener
import com.ixrovel.ResultLauncher
import com.ixrovel.adapter.TrackAdapter
import com.ixrovel.intrface.PlaylistItemClickListener
import com.ixrovel.intrface.RecyclerItemClickListener
import com.ixrovel.intrface.RecyclerItemMenuListener
import com.ixrovel.model.MediaHeaderData
import com.ixrovel.music.videoplayer.PrivateVideoActivity
import com.ixrovel.privatefolder.MoveMusicAsyncTaskForR
import com.ixrovel.privatefolder.MoveMusicAsyntask
import com.ixrovel.privatefolder.MusicModel
import com.ixrovel.themelibrary.AllowFolderBottomSheet
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.FullScreenNativeAdUtils
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.InterstitialAdAsBackFillContainer
import com.ixrovel.themelibrary.InterstitialAdUtils
import com.ixrovel.themelibrary.LyricsListener
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.UnityInterstitialAdsManager
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import com.ixrovel.themelibrary.deleteutil.showCommonActionDialog
import com.ixrovel.themelibrary.enableMarquee
import com.ixrovel.themelibrary.launchUISafe
import com.ixrovel.themelibrary.logException
import com.ixrovel.themelibrary.lyricsdb.LyricsDB
import com.ixrovel.themelibrary.lyricsdb.LyricsModal
import com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel
import com.ixrovel.themelibrary.ui.AppProgressDialog
import com.ixrovel.trash.MoveMusicInTrash
import com.ixrovel.utils.AppUtils
import com.ixrovel.utils.ConstantStrings
import com.ixrovel.utils.LyricsDbHolder
import com.ixrovel.utils.MusicModuleUtills

import es.dmoral.toasty.Toasty

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * The activity is its own listener for permissions, the loader, the adapter's menu, item,
 * playlist, hider and lyrics callbacks, and file moves. That is why `this` is passed many times to
 * TrackAdapter and to the move and trash helpers.
 */
class ArtistDetailsOrList : BaseActivityParent(), EasyPermissions.PermissionCallbacks, RecyclerItemMenuListener, RecyclerItemClickListener, LoaderManager.LoaderCallbacks<Cursor>, TrackAdapter.NotifyPlaylistData, PlaylistItemClickListener,
    HiderListener,IMovedFilelistener,LyricsListener {

    /**
     * Rebuilt as a one-item list on every trash request in onCursorHidden. MoveMusicInTrash uses
     * it right away below Android R, and again in the 20118 result branch.
     */
    private var trashList: ArrayList<MusicModel> = arrayListOf()
    /**
     * Rebuilt as a one-item list in onCursorShown. showLockDialog, playSelectedSong and
     * openPrivateFolder all read it, so it must be filled before any of them runs.
     */
    private var lockList: ArrayList<MusicModel> = arrayListOf()
    /**
     * Each showProgressDialog call replaces this reference, and dismissDialogIfShowing closes only
     * the dialog it currently holds.
     */
    private var progressDialog: AppProgressDialog? = null
    /**
     * Set by onPlaylistAdded. onPlaylistItemClick dereferences it with !! for type 1, so that
     * callback has to arrive first.
     */
    private var selectedPlaylist: MediaPlaylistDbModel?=null
    /**
     * Only tested for non-null in the folder-permission result branch, to decide whether the lock
     * dialog should open again.
     */
    private var lockCursor: Cursor? = null
    private var trackAdapter: TrackAdapter? = null

    /**
     * Latest cursor from the loader, which may be null. updateHeader, the cast queue and local
     * playback all read from it.
     */
    private var songCursor:Cursor?=null
    private var toolbar:Toolbar?=null

    /**
     * Null whenever the search box is empty. onCreateLoader reads it each time the loader is
     * restarted.
     */
    private var searchQuery:String? = null
    private var trackListView:RecyclerView?=null
    private var artistNameView:TextView?=null
    private var songCountView:TextView?=null

    private var artistName:String?=null
    private var artistDetail:String?=null

    private var headerTitle:String?=null
    private var rootLayout: CoordinatorLayout? = null
    /**
     * Holds "", "LOCK" or "TRASH". onActivityResult chooses between reopening the lock dialog,
     * moving to trash and opening the private folder based on this value.
     */
    private var pendingAction: String = ""
    private var pipGate: PipAd.Gate? = null
    /**
     * Filled by onMenuItemClickListener and used by the 543 result branch to set the ringtone.
     */
    private var pendingSongId: Long = 0
    /**
     * -1 means no playlist creation is pending. Branch 4 of onActivityResult replays
     * onPlaylistItemClick only when the value differs from -1.
     */
    private var pendingPlaylistItemType = -1
    /**
     * 0 means no lyrics request is known, and lyricsLauncher then ignores any result it receives.
     */
    private var lyricsAudioId:Long = 0
    /**
     * Filled from the `result` argument of onLyricsLineWithIndex and shown as the song title in
     * the lyrics bottom sheet.
     */
    private var lyricSongTitle:String?=""
    /**
     * Adapter row that saveLyrics redraws after a save.
     */
    private var lyricsPosition:Int = 0

    /**
     * This launcher is handed to TrackAdapter. When a result returns, it reads the "LYRICS" extra
     * and opens the bottom sheet for the audio id recorded earlier by onLyricsLineWithIndex. Any
     * exception is dropped and nothing is shown.
     */
    private var lyricsLauncher: ResultLauncher = object : ResultLauncher(null, this){
        override fun onResult(intent: Intent) {
            try {
                val resultData = intent.getStringExtra("LYRICS")
                if (lyricsAudioId != 0L) {
                    startLyricsDisplay(lyricsAudioId, resultData, lyricSongTitle)
                }
            } catch (ex: Exception) {
            }
        }
    }
    /**
     * Copies the artist name and detail into static fields of MusicModuleUtills on every call. The
     * adapter itself is built only once, so later calls only refresh those fields. The adapter
     * starts with a null cursor, and rows appear only after onLoadFinished swaps in real data.
     */
    private fun setupTrackAdapter() {

        MusicModuleUtills.albumId = null
        MusicModuleUtills.artistId = this.artistDetail

        if (trackAdapter == null) {
            trackAdapter = TrackAdapter(
                this,
                this,
                null,
                this,
                this,
                this,
                true,
                lyricsLauncher
            )
            trackAdapter?.setLyricsListener(this)
            trackListView?.adapter = trackAdapter


        }
    }

    /**
     * Full-screen mode and the theme are applied before super.onCreate and setContentView, so the
     * inflated views pick up the theme. The intent extras are read before setupTrackAdapter
     * because that method publishes artistName and artistDetail.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.applyTheme(this)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.album_detail_screen_2)
        
        // The returned gate is kept in pipGate. loadAdsForScreen is reached only through the
        // lambda passed to pipGate's q at the end of onCreate.
        pipGate = PipAd.h(
            activity = this,
            lifecycleOwner = this,
            anchorView = findViewById(android.R.id.content),
            placement = PipAd.Placement.ARTIST_DETAILS
        )

        toolbar = findViewById(com.ixrovel.themelibrary.R.id.toolbar)
        trackListView = findViewById(R.id.tracklistView2)
        trackListView?.layoutManager = LinearLayoutManager(this)
        artistNameView = findViewById(R.id.album_item_name)

        // The artwork view keeps this placeholder image. updateHeader stores the computed artwork
        // URI only in a MediaHeaderData object.
        val artist_artwork = findViewById<View>(R.id.albumimageView1) as ImageView
        artist_artwork.setImageResource(com.ixrovel.themelibrary.R.drawable.song_artist_place_holder)
        songCountView = findViewById(R.id.album_item_song_count)
        val playAll = findViewById<View>(R.id.playallbutton)
        val shuffle = findViewById<View>(R.id.shuffle)
        rootLayout = findViewById(R.id.artistDetailsRoot)

        // Play-all and shuffle hand off to the adapter. The null check means a tap does nothing if
        // the adapter has not been built yet.
        playAll.setOnClickListener {
            if (trackAdapter != null)
                trackAdapter?.playSongsAndFinish()

        }

        shuffle.setOnClickListener {
            if (trackAdapter != null)
                trackAdapter?.openSongsAndFinish()
        }

        // The search box listeners are attached before any loader starts. A text change therefore
        // restarts loader 0 even when it arrives early.
        setUpEditText()
        artistNameView.enableMarquee()
        artistName = intent.getStringExtra(ConstantStrings.artistNameColumn)
        artistDetail = intent.getStringExtra(ConstantStrings.artistIdColumn)
        headerTitle=intent.getStringExtra(ConstantStrings.artistNameColumnAlt)

        // setup the toolbar
        setSupportActionBar(toolbar)
        val actionBar: ActionBar? = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
        }
        setupTrackAdapter()

        // Without storage permission, no loader is started here. onPermissionsGranted starts it
        // later, after EasyPermissions forwards the grant.
        if (ThemeUtils.hasStoragePermission(this@ArtistDetailsOrList)) {
            supportLoaderManager.initLoader(0, null, this)
        } else {
            ThemeUtils.requestStoragePermission(this)
        }
        // Nothing else in the activity calls loadAdsForScreen, so screen ads load only if this
        // lambda runs.
        pipGate?.q {
            loadAdsForScreen()
        }
        setupAdFrameLayout()
    }

    private fun loadAdsForScreen() {
        loadAds()
    }

    /**
     * Returns early when the layout has no ad frame or the list is missing. Otherwise a
     * global-layout listener is registered and runs after every layout pass, so the list padding
     * follows the ad frame's current height and visibility.
     */
    private fun setupAdFrameLayout() {
        val frameLayout = findViewById<View>(R.id.ad_frame_root) ?: return
        val recyclerView = trackListView ?: return
        // With clipToPadding on, rows are not drawn in the bottom padding area, which keeps them
        // out from under the ad frame.
        recyclerView.clipToPadding = true
        rootLayout?.viewTreeObserver?.addOnGlobalLayoutListener {
            updateRecyclerPadding(frameLayout, recyclerView)
        }
    }

    private fun updateRecyclerPadding(
        frameLayout: View,
        recyclerView: RecyclerView
    ) {
        // Example: a visible frame 150 px tall gives a bottom padding of 150. A frame that is GONE
        // or INVISIBLE gives 0.
        val bottomPadding = if (frameLayout.visibility == View.VISIBLE) frameLayout.height else 0
        // The padding is applied only when it changes. setPadding requests a new layout, which
        // would fire this listener again on every pass.
        if (recyclerView.paddingBottom != bottomPadding) {
            recyclerView.setPadding(
                recyclerView.paddingLeft,
                recyclerView.paddingTop,
                recyclerView.paddingRight,
                bottomPadding
            )
        }
    }

    /**
     * Null or empty lyrics never open the sheet and show a toast asking the user to pick lyrics.
     */
    private fun startLyricsDisplay(audioId: Long, lyrics: String?, lyricSongTitle: String?) {
        if (!TextUtils.isEmpty(lyrics)) {
            showLyricsBottomSheet(this, audioId, lyrics, lyricSongTitle, this)
            return
        }
        Toast.makeText(this, com.ixrovel.themelibrary.R.string.please_select_lyrics, Toast.LENGTH_SHORT).show()
    }

    /**
     * Stores the lyrics in the LyricsDB table and in the shared LyricsDbHolder map. It then shows
     * a toast and redraws the affected row on the UI side. Every failure is caught and dropped, so
     * a failed database write also skips the map update and the toast.
     */
    private fun saveLyrics(audioId: Long, result: String?) {
        try {
            val lyricsModal = LyricsModal(audioId, result, null, null)
            LyricsDB.getDatabase(this)
                .lyricsDao().insert(lyricsModal)

            val lyricsDbHolder = LyricsDbHolder
            val lyricsMap = lyricsDbHolder.getLyricsMap()

            // The map key is the audio id converted to Int. If getLyricsMap returns null, the put
            // is skipped but setLyricsMap still receives that null.
            lyricsMap?.put(audioId.toInt(), result ?: "")
            lyricsDbHolder.setLyricsMap(lyricsMap)
            launchUISafe {
                try {
                    // The activity may already be finishing when this UI block runs, so the toast
                    // and row refresh are skipped in that case.
                    if (!ThemeUtils.isActivityAlive(this@ArtistDetailsOrList)) return@launchUISafe

                    ThemeUtils.showToast(
                        this@ArtistDetailsOrList,
                        getString(com.ixrovel.themelibrary.R.string.changes_have_been_saved)
                    )

                    // Example: with 10 rows and lyricsPosition 3, row 3 is redrawn. With
                    // lyricsPosition 10, or with no adapter, nothing is redrawn.
                    if ((trackAdapter?.itemCount ?: 0) > 0 && trackAdapter!!.itemCount > lyricsPosition) {
                        trackAdapter?.notifyItemChanged(lyricsPosition)
                    }
                } catch (e: Exception) {
                }
            }
        }catch (exception: Exception){}

    }

    /**
     * Does nothing when the activity is no longer alive or no cursor has loaded. Any exception
     * leaves the header views unchanged.
     */
    private fun updateHeader() {
        if (ThemeUtils.isActivityAlive(this))
            try {
                if (songCursor == null)
                    return

                // The cursor is moved to its first row so the album id of the first track gives
                // the header artwork URI.
                songCursor?.moveToFirst()
                val albumID =
                    songCursor?.getLong(songCursor!!.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID))
                val artworkUri =
                    albumID?.let { ContentUris.withAppendedId(MusicUtils.artworkUri, it) }
                val mHeader = MediaHeaderData()
                mHeader.title = headerTitle
                mHeader.detail=artistDetail
                mHeader.artworkUri = artworkUri
                songCursor?.let {
                    mHeader.songCount = songCursor?.count.toString() + ""
                    // Example: a count of 5 shows "5" followed by the plural string. Counts of 1
                    // and 0 both use the singular string.
                    if (songCursor?.count!! > 1) {
                        songCountView!!.text =
                            songCursor?.count.toString() + " " + this.getString(com.ixrovel.themelibrary.R.string.songs)
                    } else {
                        songCountView!!.text =
                            songCursor?.count.toString() + " " + this.getString(com.ixrovel.themelibrary.R.string.song)
                    }
                }
                // The title view is changed only when HEADER_TITLE was passed and is not empty.
                // Otherwise it keeps whatever text it already has.
                if (!TextUtils.isEmpty(mHeader.title)) {
                    this.artistNameView!!.text = mHeader.title
                }

            } catch (ex: Exception) {
            }
    }

    /**
     * Wires the search box. A tap on its right-hand drawable clears the text, and every text
     * change filters the track list again.
     */
    private fun setUpEditText() {
        val editText = findViewById<EditText>(R.id.search_edit_text)
        editText.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // Index 2 of getCompoundDrawables is the right-hand drawable, since the array is
                // ordered left, top, right, bottom.
                val DRAWABLE_RIGHT = 2
                if (editText != null && event.action == MotionEvent.ACTION_UP
                    && editText.compoundDrawables[DRAWABLE_RIGHT] != null
                    && editText.compoundDrawables[DRAWABLE_RIGHT].bounds != null
                    && event.x >= editText.width - editText.compoundDrawables[DRAWABLE_RIGHT].bounds.width()) {
                    editText.cancelLongPress()
                    //clear text
                    editText.setText("")
                    return true
                }
                return false
            }
        })

        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(query: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Blank text becomes null rather than "", so onCreateLoader can tell when no
                // filter is active.
                searchQuery =
                    if (!TextUtils.isEmpty(editText.text.toString())) editText.text.toString() else null
                // Each keystroke restarts loader 0, which calls onCreateLoader again with the new
                // query and sends the fresh cursor to onLoadFinished.
                supportLoaderManager.restartLoader(0, null, this@ArtistDetailsOrList)

            }

        })

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id: Int = item.getItemId()
        // The toolbar's up arrow goes through the same exit path as the back key.
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)

    }

    override fun onBackPressed() {
       // supportFinishAfterTransition runs any shared-element exit transition before the activity
       // finishes.
       supportFinishAfterTransition()
    }



    override fun onCreateLoader(id: Int, bundle: Bundle?): Loader<Cursor> {
        // The loader id and bundle are ignored. Both branches pass searchQuery as it is, null when
        // the search box is empty.
        return if (searchQuery!=null){
            MusicModuleUtills.createTrackCursorLoader(this, searchQuery)
        }else{
            MusicModuleUtills.createTrackCursorLoader(this, null)
        }

    }



    override fun onLoaderReset(loader: Loader<Cursor>) {
        // The adapter is always built in onCreate before any loader starts, so the !! holds when
        // the loader is reset.
        trackAdapter!!.swapCursor(null)
    }

   

    /**
     * Keeps the song id of action 2 for the write-settings result.
     */
    override fun onMenuItemClickListener(songId: Long, action: Int) {
        // Every other action is ignored here.
        if (action==2)
            pendingSongId=songId
    }

    override fun onMenuDismissed() {

    }

    /**
     * Called for the song chosen for locking, with the cursor positioned on that song. A closed
     * cursor is logged and the request is dropped.
     */
    override fun onCursorShown(cursor: Cursor) {
        if (cursor.isClosed) {
            logException(Throwable("Cursor has closes"))
            return
        }
        try {

            // The cursor and "LOCK" are remembered so the folder-permission result branch can
            // reopen the lock dialog after access is granted.
            lockCursor = cursor
            pendingAction = "LOCK"
            val song_file_path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))
            val title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE))
            val  _id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID))

            val model = MusicModel(_id, title, song_file_path, null, null, 0L)
            lockList=arrayListOf()
            lockList.add(model)

            val regDataFromPref = AppThemePrefrences.getString(this, "HIDER_URI", null)
            // In scoped storage mode, without a stored HIDER_URI, the folder picker sheet is shown
            // instead of the dialog. The 111111 branch stores the picked URI and then calls
            // showLockDialog itself.
            if (ThemeUtils.isScopedStorageMode(this) && regDataFromPref == null) {
                // access denied show alert
                AllowFolderBottomSheet.show(this@ArtistDetailsOrList, true, false, null)
                return
            }

            showLockDialog(this, lockList)


        }catch (e: Exception){}
    }

    /**
     * Called for the song chosen for trashing. A closed cursor is logged and the request is
     * dropped.
     */
    override fun onCursorHidden(cursor: Cursor) {
        if (cursor.isClosed) {
            logException(Throwable("Cursor has closes"))
            return
        }
        try {

            pendingAction = "TRASH"
            val song_file_path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))
            val title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE))
            val  _id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID))


            val model = MusicModel(_id, title, song_file_path, null, null, 0L)
            trashList=arrayListOf()
            trashList.add(model)


            // On Android R and above, the id goes to MusicUtils.deleteTracks and the method
            // returns. The 20118 result branch later runs MoveMusicInTrash with trashList when
            // pendingAction starts with "TRASH".
            if (ThemeUtils.isAndroidROrAbove()) {
                MusicUtils.deleteTracks(this@ArtistDetailsOrList, longArrayOf(trashList[0].id))
                return
            }
            // Below Android R, the song is moved right away, and onFilesMoved receives the outcome
            // because this activity is the listener.
            object : MoveMusicInTrash(
                listener = this@ArtistDetailsOrList,
                activity = this,
                files = trashList
            ) {
            }.moveToTrash()
        }catch (e: Exception){}
    }

    override fun onPlaylistAdded(selectedPlaylist: MediaPlaylistDbModel?) {
        this.selectedPlaylist=selectedPlaylist
    }

    override fun onPlaylistHidden(selectedPlaylist: MediaPlaylistDbModel) {
    }

     override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Only a permanent denial leads to the system settings dialog. An ordinary denial leaves
        // the list empty with no loader running.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // initLoader reuses loader 0 if it already exists, so repeated grants do not reload the
        // list.
        supportLoaderManager.initLoader(0, null, this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the raw result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)

    }

    override fun onLoadFinished(
        loader: Loader<Cursor>,
        cursor: Cursor?
    ) {
        // songCursor is stored even when it is null, but the adapter and header are updated only
        // for a non-null cursor.
        songCursor = cursor
        if (trackAdapter != null && cursor != null) {
            trackAdapter?.swapCursor(cursor)
            trackAdapter?.notifyDataSetChanged()
            updateHeader()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Logs an analytics event, queues songCursor with CastQueueHolder.setCursor and then plays the tapped
     * position either on the cast device or locally.
     */
    override fun onItemClick(position: Int) {
        FirebaseAnalyticsUtils.sendEventWithParam(this,"Music_Playing","From","Artists")
        var castSession: CastSession?=null
        try {
            // Any failure while looking up the cast context leaves castSession null, so playback
            // falls back to the local player.
            castSession = CastContext.getSharedInstance(applicationContext).sessionManager.currentCastSession

        }catch (e: Exception){
        }

        CastQueueHolder.setCursor(songCursor)

        // With a live cast session, the position and cursor are passed to ChromeCastUtils.f. Local
        // playback is paused only when MusicUtils.sService is set, and the activity stays open.
        if (castSession != null) {
            ChromeCastUtils.f(position
                ,this
                ,castSession,songCursor)

            if (MusicUtils.sService != null){
                MusicUtils.pauseLocalPlayback(this)
            }
        }else{

            // Local playback starts from the tapped row, and then this screen closes.
            MusicUtils.playCursor(this, songCursor, position)
            finish()

        }
    }

    override fun onFilesMoved(
        posList: ArrayList<String>?,
        isForTrash: Boolean
    ) {
        // Results that arrive after the activity is gone show nothing and do not reload the list.
        if (ThemeUtils.isActivityAlive(this)) {
            if(isForTrash) {
                // For a trash move, a snackbar is shown whose action opens the trash screen by its
                // intent action string, passing TRASH_TYPE_KEY set to 2.
                AppUtils.showSnackbar(this, rootLayout!!,getString(com.ixrovel.themelibrary.R.string.music_moved_to_trash), true, View.OnClickListener {
                    val intent = Intent("com.ixrovel.music.trash.TrashActivity")
                    intent.putExtra(ThemeUtils.TRASH_TYPE_KEY, 2)
                    startActivityForResult(intent, 92455)
                })
            } else {
                Toasty.success(
                    this,
                    resources.getString(com.ixrovel.themelibrary.R.string.music_msg_private), Toast.LENGTH_SHORT, true).show()
            }
            // The list is reloaded so the moved song disappears from it.
            supportLoaderManager.restartLoader(0, null, this)
        }
        if (ThemeUtils.isActivityAlive(this)) {
            Toasty.success(this,
                resources.getString(com.ixrovel.themelibrary.R.string.music_msg_private),
                Toast.LENGTH_SHORT,
                true).show()
            supportLoaderManager.restartLoader(0, null, this)
        }
    }

    /**
     * Handles a choice from the playlist menu: either a request to create a new playlist or the
     * name of a playlist to add to.
     */
    override fun onPlaylistItemClick(item: String?, type: Int) {

        // The create entry stores the type and opens the playlist creator. Branch 4 of
        // onActivityResult calls this method again with the new name.
        if (item.equals("Create Playlist", ignoreCase = true)) {

            pendingPlaylistItemType = type
            MusicUtils.openCreatePlaylist(this)
            return
        }

        // Only type 1 adds to selectedPlaylist, renamed to the chosen item. An empty name shows an
        // error toast, and other types are ignored.
        if (type == 1) {

            selectedPlaylist!!.playlistName = item

            if (!TextUtils.isEmpty(item)) {
                MusicUtils.addToPlaylist(this, selectedPlaylist)
            } else {
                Toasty.error(this, getString(com.ixrovel.themelibrary.R.string.something_went_wrong)).show()
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Both codes reload the track list whatever the result code is.
            20103, 20108 ->{
                supportLoaderManager.restartLoader(0, null, this)
            }
            // Accepted only on Android R or later, with RESULT_OK and a URI that isValidFolderUri
            // approves. Every other case shows the folder access error.
            111111 ->
                if (resultCode == Activity.RESULT_OK && data != null && data.data != null
                    && ThemeUtils.isAndroidROrAbove() && ThemeUtils.isValidFolderUri(data.data, this)) {
                    val uri = data.data
                    // Only the read and write grant bits are kept, because
                    // takePersistableUriPermission accepts just those flags.
                    val modeFlags = data.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    if (uri != null && ThemeUtils.isActivityAlive(this)) {
                        contentResolver.takePersistableUriPermission(uri, modeFlags)
                        // Storing the URI as HIDER_URI stops onCursorShown from asking for folder
                        // access again.
                        AppThemePrefrences.setString(this, "HIDER_URI", uri.toString())
                    }
                    if (pendingAction == "LOCK" && lockCursor != null) {
                        showLockDialog(this, lockList)

                    }
                } else {
                    ThemeUtils.showFolderAccessError(this, true)
                }

            20118 ->
                if (resultCode == Activity.RESULT_OK) {
                    // "TRASH" continues the move for trashList. Any other pending action,
                    // including "LOCK", opens the private folder flow for lockList.
                    if (pendingAction.startsWith("TRASH")) {
                        object :
                            MoveMusicInTrash(listener = this@ArtistDetailsOrList, activity = this, files = trashList) {}.moveToTrash()
                    } else {
                        openPrivateFolder()
                    }
                } else {
                    Toast.makeText(this,
                        getString(com.ixrovel.themelibrary.R.string.permission_required),
                        Toast.LENGTH_SHORT).show()
                }
            MusicUtils.REQUEST_CREATE_PLAYLIST -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {

                        // The new playlist name is replayed into onPlaylistItemClick with the
                        // stored type, but only when the name is not empty and a type was stored.
                        var playlistName = data.getStringExtra("mp3_playListName")
                        if (!TextUtils.isEmpty(playlistName)) {
                            if (pendingPlaylistItemType != -1) {
                                playlistName?.let {
                                    onPlaylistItemClick(
                                        it,
                                        pendingPlaylistItemType)
                                }
                            }
                        }
                    }

                }
            }
            MusicUtils.REQUEST_WRITE_SETTINGS ->

                if (requestCode == MusicUtils.REQUEST_WRITE_SETTINGS && Settings.System.canWrite(applicationContext)) {
                    MusicUtils.setRingtone(this, pendingSongId)
                }
        }

        // super is called last for every request code, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Loads an interstitial ad behind a progress dialog. The loaded ad goes to
     * showInterstitialAdForLyrics, and a failed load tries a backfill ad, then a full-screen
     * native ad, and finally saves the lyrics without any ad. If ads are disabled, the premium
     * screen opens instead. Any exception is dropped.
     */
    fun showInterstitialForLyrics(audioId: Long, result: String?) {
        try {
            showProgressDialog()
            val adId = RemotConfigUtils.getVpPremiumInterstitialAd(this)
            InterstitialAdUtils.loadAd(adId,
                this,
                object : InterstitialAdUtils.CustomInterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        showInterstitialAdForLyrics(audioId, result, interstitialAd)
                    }

                    override fun onAdFailedToLoad(adErrorMessage: LoadAdError?) {
                        dismissProgressDialog()

                        when {
                            // The fallbacks are tried in this order. Both ad fallbacks use the
                            // same callback, which saves the lyrics when the ad is dismissed.
                            InterstitialAdAsBackFillContainer.hasBackFillAd(true) -> {
                                InterstitialAdAsBackFillContainer.showBackFillAd(
                                    this@ArtistDetailsOrList,
                                    getInterstitialCallback(audioId, result),
                                    true
                                )
                            }

                            FullScreenNativeAdUtils.hasNativeAd() -> {
                                FullScreenNativeAdUtils.showNativeAd(
                                    this@ArtistDetailsOrList,
                                    getInterstitialCallback(audioId, result)
                                )
                            }
                            else -> {
                                saveLyrics(audioId, result)
                            }
                        }

                    }

                    override fun onAdDisabled() {
                        dismissProgressDialog()
                        openPremiumScreen()
                    }

                    // The other ad network's interstitial goes through showUnityAdForLyrics, which
                    // saves the lyrics when that ad is dismissed.
                    override fun onUnityAdLoaded() {
                        showUnityAdForLyrics(audioId, result)
                    }

                    override fun onUnityAdFailedToLoad() {

                    }
                },
                true,
                false)

        } catch (ex: Exception) {
        }
    }


    /**
     * Decides whether the lyrics are saved at once, after an ad, or not at all. Example: with a
     * free count of 3 and a stored click count of 2, the lyrics are saved directly. With a click
     * count of 3, the remote ad flow takes over.
     */
    override fun onLyricsLine(audioId: Long, result: String?) {
        try {
            if (ThemeUtils.isPremiumUser(this)) {
                saveLyrics(audioId, result)
            } else {
                val premiumModel = RemotConfigUtils.getPremiumThresholdModal(this)
                if (premiumModel != null && premiumModel.lyrics != null) {
                    val freeCount = RemotConfigUtils.getLyricsFreeCount(this)
                    val clickCount = AppThemePrefrences.getLong(this, "LYRICS_CLICK_COUNT",0)
                    // A free count of 0 always opens the premium screen, whatever the click count
                    // is.
                    if (freeCount == 0L){
                        openPremiumScreen()
                    }
                    else if (clickCount < freeCount) {
                        saveLyrics(audioId, result)
                    } else {
                        // Flow 1 needs a network connection and picks an interstitial for ad_type
                        // "I" or a rewarded ad otherwise. Flow 2 first shows a dialog that offers
                        // the ad. Any other flow opens the premium screen.
                        when (RemotConfigUtils.getLyricsAdFlow(this)) {
                            1L -> {
                                if (ThemeUtils.isNetworkAvailable()) {
                                    if (!TextUtils.isEmpty(premiumModel.lyrics.ad_type)) {
                                        if (premiumModel.lyrics.ad_type == "I") {
                                            showInterstitialForLyrics(audioId, result)
                                        } else {
                                            showRewardedForLyrics(audioId, result)
                                        }
                                    } else {
                                        openPremiumScreen()
                                    }
                                } else {
                                    ThemeUtils.showNoInternetMessage(this)
                                }

                            }
                            2L -> showAdDialogForLyrics(
                                audioId,
                                result,
                                premiumModel.lyrics.ad_type!!
                            )

                            else -> openPremiumScreen()
                        }
                    }
                } else {
                    openPremiumScreen()
                }
            }
            // The counter goes up after every call that does not throw, including calls from
            // premium users and calls that end on the premium screen.
            val freeCount =
                AppThemePrefrences.getLong(this, "LYRICS_CLICK_COUNT",0)
            AppThemePrefrences.setLong(this, "LYRICS_CLICK_COUNT", freeCount + 1L)
        } catch (ex: java.lang.Exception) {
        }
    }

    override fun onLyricsLineWithIndex(audioId: Long, result: String?, position: Int) {
        // Records which song and row a later lyrics result belongs to. The `result` argument is
        // stored as the song title.
        lyricsAudioId = audioId
        lyricSongTitle = result
        lyricsPosition = position
    }

    /**
     * Shared by the loaded, backfill and native interstitials. Dismissing the ad clears the
     * full-screen flag and saves the lyrics. A failure to show clears the flag and opens the
     * premium screen without saving.
     */
    private fun getInterstitialCallback(audioId: Long, result: String?): (InterstitialAdEventCallback) {
        return object : InterstitialAdEventCallback {
            override fun onAdClicked() {
                super.onAdClicked()
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                GameThemeUtils.isFullScreenAdShowing = false
                saveLyrics(audioId, result)
            }

            override fun onAdFailedToShowFullScreenContent(adError: FullScreenContentError) {
                super.onAdFailedToShowFullScreenContent(adError)
                GameThemeUtils.isFullScreenAdShowing = false
                openPremiumScreen()
            }

            override fun onAdImpression() {
                super.onAdImpression()

            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
            }
        }
    }

    /**
     * With a private password set, lockList is moved on the thread-pool executor by the task that
     * matches the storage mode. Without a password, PrivateVideoActivity opens with the list, the
     * "Music" type, the target path and a title.
     */
    fun openPrivateFolder() {
        if (ThemeUtils.isPrivatePasswordSet(this)) {
            if (ThemeUtils.isScopedStorageMode(this)) {
                MoveMusicAsyncTaskForR(this, this, lockList, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            } else {
                MoveMusicAsyntask(this, this, lockList, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        } else {
            try {
                val i = Intent(this, PrivateVideoActivity::class.java)
                i.putExtra("DATA_LIST", lockList)
                i.putExtra("HIDE_TYPE", "Music")
                if (ThemeUtils.isScopedStorageMode(this)) {
                    i.putExtra("Path", StorageUtils.getPrivateVideoStorageDirR().path)
                } else {
                    i.putExtra("Path", StorageUtils.getPrivateVideoStorageDir(this).path)
                }
                i.putExtra("Title", resources.getString(com.ixrovel.themelibrary.R.string.private_videos))
                startActivityForResult(i, 2001)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The lyrics are saved only from the reward listener. Closing the ad without earning the
     * reward just clears the full-screen flag.
     */
    private fun showRewardedAd(rewardedAd: RewardedAd?, audioId: Long, result: String?) {
        dismissProgressDialog()
        if (rewardedAd == null) return
        val listener = OnUserEarnedRewardListener { rewardItem ->
            saveLyrics(audioId, result)
            FirebaseAnalyticsUtils.sendRewardEvent( this, "lyrics")
        }
        rewardedAd.setAdEventCallback(object : RewardedAdEventCallback {
            override fun onAdClicked() {
                super.onAdClicked()
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                GameThemeUtils.isFullScreenAdShowing = false
            }

            override fun onAdFailedToShowFullScreenContent(adError: FullScreenContentError) {
                super.onAdFailedToShowFullScreenContent(adError)
                GameThemeUtils.isFullScreenAdShowing = false
            }

            override fun onAdImpression() {
                super.onAdImpression()
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
            }
        })
        // The ad is shown through showThenRun of a fresh progress dialog, and only while the
        // activity is alive and active.
        if (ThemeUtils.isActivityAlive(this) && isActive) {
            AppProgressDialog(this, true)
                .showThenRun {
                    showRewardedAdNow(rewardedAd, listener)
                }
        }
    }

    private fun showRewardedAdNow(rewardedAd: RewardedAd, listener: OnUserEarnedRewardListener) {
        // The checks are repeated because the activity may have paused or finished while the
        // dialog was showing. The flag is set before show and cleared by the dismiss callbacks.
        if (isActive && ThemeUtils.isActivityAlive(this)) {
            GameThemeUtils.isFullScreenAdShowing = true
            rewardedAd.show(this, listener)
        }
    }

    private fun showInterstitialAd(activity: ArtistDetailsOrList, interstitialAd: InterstitialAd) {
        if (activity.isActive && ThemeUtils.isActivityAlive(activity)) {
            GameThemeUtils.isFullScreenAdShowing = true
            interstitialAd.show(activity)
        }
    }

    /**
     * Closes the loading dialog, attaches the save-on-dismiss callback, and then shows the ad
     * through a fresh progress dialog, as the rewarded path does.
     */
    fun showInterstitialAdForLyrics(
        audioId: Long,
        result: String?,
        interstitialAd: InterstitialAd?
    ) {
        dismissProgressDialog()
        if (interstitialAd == null) return
        interstitialAd.setAdEventCallback(getInterstitialCallback(audioId, result))
        if (ThemeUtils.isActivityAlive(this) && isActive) {
            AppProgressDialog(this, true).showThenRun {
                showInterstitialAd(
                    this,
                    interstitialAd
                )
            }
        }
    }

    /**
     * Follows the same dialog-then-show order for the other network's interstitial.
     */
    private fun showUnityAdForLyrics(audioId: Long, result: String?) {
        dismissProgressDialog()
        if (ThemeUtils.isActivityAlive(this) && isActive) {
            AppProgressDialog(this, true).showThenRun {
                showUnityInterstitialAd(audioId, result)
            }
        }
    }

    private fun showUnityInterstitialAd(audioId: Long, result: String?) {
        if (isActive && ThemeUtils.isActivityAlive(this)) {
            // Only dismissal is overridden, so the lyrics are saved when the user closes this ad.
            UnityInterstitialAdsManager.getInstance(this).showInterstitialAd(object : InterstitialAdEventCallback {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    GameThemeUtils.isFullScreenAdShowing = false
                    saveLyrics(audioId, result)
                }
            })
        }
    }

    /**
     * Loads a rewarded ad from the other network. If it loads, the ad is shown and the second
     * callback given to showRewardedAd saves the lyrics. If it fails to load, the lyrics are saved
     * right away.
     */
    private fun showUnityRewardedAd(audioId: Long, result: String?) {
        UnityRewardedVideoAdManager.getManager(this).loadRewardedAd { isLoaded ->
            if (isLoaded) {
                dismissProgressDialog()
                if (ThemeUtils.isActivityAlive(this) && isActive) {
                    AppProgressDialog(this, true).showThenRun {
                        if (isActive && ThemeUtils.isActivityAlive(this)) {
                            UnityRewardedVideoAdManager.getManager(this).showRewardedAd(
                                { },
                                { saveLyrics(audioId, result) }
                            )
                        }
                    }
                }
            } else {
                dismissProgressDialog()
                saveLyrics(audioId, result)
            }
        }
    }

    /**
     * Shows the progress dialog first. If isUnityAdsEnabled returns true, the other network's
     * rewarded path runs, and otherwise an AdMob rewarded ad is loaded with the remote-config unit
     * id. A failed AdMob load still saves the lyrics.
     */
    fun showRewardedForLyrics(audioId: Long, result: String?) {
        try {
            showProgressDialog()
            if (isUnityAdsEnabled()) {

                showUnityRewardedAd(audioId, result)
                return
            }

            // AdMob path
            val rewardedAdUnitId = RemotConfigUtils.getVpPremiumRewardAd(this)
            val adRequest = AdRequest.Builder(rewardedAdUnitId).build()
            RewardedAd.load(
                adRequest,
                object : AdLoadCallback<RewardedAd> {
                    override fun onAdLoaded(rewardedAd: RewardedAd) {
                        super.onAdLoaded(rewardedAd)
                        rewardedAd.setAdEventCallback(object : RewardedAdEventCallback {
                            // A paid event is logged under LYRICS_REWARDED_AD. Any error while
                            // logging is ignored so the ad flow continues.
                            override fun onAdPaid(adValue: AdValue) {
                                super.onAdPaid(adValue)
                                try{
                                ThemeUtils.logAdPaidEvent(
                                    this@ArtistDetailsOrList, adValue, rewardedAd.adUnitId,
                                     rewardedAd.responseInfo,
                                    ThemeUtils.LYRICS_REWARDED_AD, rewardedAd
                                )
                                }catch (ignore: Throwable){}

                            }
                        })
                        showRewardedAdForLyrics(rewardedAd, audioId, result)
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        dismissProgressDialog()
                        saveLyrics(audioId, result)
                    }
                }
            )
        } catch (ex: Exception) {}
    }

    /**
     * Nothing is shown if the activity is no longer alive. The user can cancel the dialog, which
     * does not stop the pending ad load.
     */
    private fun showProgressDialog() {
        if (!ThemeUtils.isActivityAlive(this)) return
        progressDialog = AppProgressDialog(this)
        progressDialog?.setCancelable(true)
        progressDialog?.show()
    }

    fun showRewardedAdForLyrics(rewardedAd: RewardedAd?, audioId: Long, result: String?) {
        // showRewardedAd is run through launchUISafe, so the dialogs and the ad show happen on the
        // UI path whichever thread delivered the load callback.
        launchUISafe {
            showRewardedAd(rewardedAd, audioId, result)
        }
    }

    /**
     * Offers three choices: a go-premium link, cancel, or watch an ad. The ad is an interstitial
     * for adType "I" and rewarded otherwise, and the dialog closes after a watch tap whether or
     * not a network is available.
     */
    private fun showAdDialogForLyrics(audioId: Long, result: String?, adType: String?) {
        val builder: Dialog?
        builder = Dialog(this)
        builder.setCanceledOnTouchOutside(true)
        val li = LayoutInflater.from(this)
        val confirmDialog: View = li.inflate(com.ixrovel.customthemelib.R.layout.rewarded_ad_dialog, null)

        // The underline span covers the whole go-premium string, from 0 to its length.
        val underlineGoPremiumText = SpannableString(getString(com.ixrovel.themelibrary.R.string.go_premium))
        underlineGoPremiumText.setSpan(UnderlineSpan(), 0, underlineGoPremiumText.length, 0)
        confirmDialog.findViewById<TextView>(com.ixrovel.customthemelib.R.id.unlock_all).text = underlineGoPremiumText

        confirmDialog.findViewById<TextView>(com.ixrovel.customthemelib.R.id.text5).setText(com.ixrovel.themelibrary.R.string.watch_short_video_to_access_feature)
        confirmDialog.findViewById<TextView>(R.id.title).enableMarquee()
        confirmDialog.findViewById<TextView>(R.id.title).text = getString(com.ixrovel.themelibrary.R.string.lyrics)
        confirmDialog.findViewById<View>(com.ixrovel.customthemelib.R.id.unlock_all).setOnClickListener { openPremiumScreen() }
        builder.setContentView(confirmDialog)
        builder.show()
        confirmDialog.findViewById<View>(R.id.cancel).setOnClickListener { builder.dismiss() }

        confirmDialog.findViewById<View>(com.ixrovel.customthemelib.R.id.watch_ad)
            .setOnClickListener {

                if (ThemeUtils.isNetworkAvailable()) {
                    if (adType == "I") {
                        showInterstitialForLyrics(audioId, result)
                    } else {
                        showRewardedForLyrics(audioId, result)
                    }

                } else {
                    ThemeUtils.showNoInternetMessage(this@ArtistDetailsOrList)
                }

                builder.dismiss()
            }

    }

    override fun onPause() {
        super.onPause()

    }

    /**
     * Bottom sheet that shows the lyrics, with an optional save button.
     */
    fun showLyricsBottomSheet(context: Context, audioId:Long, result: String?,songTitle:String?,mLyricsListener:LyricsListener?) {
        // Shows the lyrics text with the song title. A save button appears only when a listener is
        // given and sends the lyrics back through onLyricsLine.
        val view: View = LayoutInflater.from(context).inflate(
            com.ixrovel.themelibrary.R.layout.lyrics_bottomsheet, null, false)
        val bottomSheetDialog = BottomSheetDialog(context,
            com.ixrovel.themelibrary.R.style.CustomBottomSheetDialogTheme)
        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()
        bottomSheetDialog.setCanceledOnTouchOutside(true)

        val crown_icon: ImageView? = view.findViewById<ImageView>(com.ixrovel.themelibrary.R.id.crown_icon)
        crown_icon?.let {
            // Example with a free count of 3: a stored count of 1 shows the crown only for premium
            // users. A stored count of 3 or more always shows it.
            val freeCount =
                AppThemePrefrences.getLong(context, "LYRICS_CLICK_COUNT",0)

            if (freeCount < RemotConfigUtils.getLyricsFreeCount(context)) {
                if (ThemeUtils.isPremiumUser(context)) {
                    crown_icon.visibility = View.VISIBLE
                } else {
                    crown_icon.visibility = View.GONE
                }
            } else {
                crown_icon.visibility = View.VISIBLE
            }
        }

        val songTitleView = bottomSheetDialog.findViewById<TextView>(com.ixrovel.themelibrary.R.id.song_name)
        var dialogSaveBtn= bottomSheetDialog.findViewById<RelativeLayout>(com.ixrovel.themelibrary.R.id.save_btn)
        // Saving goes through mLyricsListener.onLyricsLine, which applies the premium and ad
        // rules. The sheet is dismissed after the tap either way.
        dialogSaveBtn?.let { ds ->
            if(mLyricsListener!=null) {
                ds.visibility = View.VISIBLE
            } else
                ds.visibility = View.GONE

            ds.setOnClickListener {
                if(bottomSheetDialog != null) {
                    mLyricsListener?.onLyricsLine(audioId, result)
                }
                bottomSheetDialog.dismiss()
            }
        }
        // The title and close views are required by the layout, and the !! throws if they are
        // missing.
        songTitleView!!.text = songTitle

        val bs_cancel = bottomSheetDialog.findViewById<ImageView>(com.ixrovel.themelibrary.R.id.bs_cancel)
        bs_cancel!!.setOnClickListener { bottomSheetDialog.dismiss() }


        val  textView: TextView?= view.findViewById(com.ixrovel.themelibrary.R.id.lyricsCopied)
        textView?.text=result

    }

    /**
     * Ad callbacks call this from many paths, so the dismissal is posted through launchUISafe.
     */
    private fun dismissProgressDialog() {

        launchUISafe {
            dismissDialogIfShowing()
        }


    }

    private fun dismissDialogIfShowing() {
        try {
            // Only a dialog that is still showing, in an activity that is still alive, is
            // dismissed, and any exception is ignored.
            if (progressDialog != null && progressDialog!!.isShowing) {
                if (ThemeUtils.isActivityAlive(this)) {
                    progressDialog!!.dismiss()
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onPlaylistRemoved(selectedPlaylist: MediaPlaylistDbModel?) {

    }

    /**
     * Does nothing if the activity is no longer alive. Confirming passes the files to
     * playSelectedSong, and the negative button does nothing.
     */
    private fun showLockDialog(activity: Activity, files: ArrayList<MusicModel>) {
        if (ThemeUtils.isActivityAlive(activity)) {
            val title= getString(com.ixrovel.themelibrary.R.string.lock)
            val message= getString(com.ixrovel.themelibrary.R.string.lock_dialog_warning)
            val iconRes=com.ixrovel.themelibrary.R.drawable.ic_lock_lined
            val positiveItem= getString(com.ixrovel.themelibrary.R.string.lock_1_music)
            val negativeItem= getString(com.ixrovel.themelibrary.R.string.wp_auto_clean_cancel)
            showCommonActionDialog(
                activity,
                iconRes,
                positiveItem,
                message,
                title,
                negativeItem,
                { playSelectedSong(files, this@ArtistDetailsOrList) },
                { doNothing() }
            )
        }
    }

    /**
     * Only the first entry is used, and a null or empty list does nothing. In scoped storage mode
     * its id goes to MusicUtils.deleteTracks, and the 20118 branch calls openPrivateFolder when
     * pendingAction is not "TRASH". Otherwise openPrivateFolder runs right away.
     */
    private fun playSelectedSong(trashList: ArrayList<MusicModel>?, activity: Activity) {
        trashList?.let {
            if (it.size > 0) {
                if (ThemeUtils.isScopedStorageMode(applicationContext)) {
                    MusicUtils.deleteTracks(activity, longArrayOf(it[0].id))
                } else {
                    openPrivateFolder()
                }
            }
        }
    }

    /**
     * Used as the no-op callback for the negative button of the lock dialog.
     */
    private fun doNothing() {}

}
