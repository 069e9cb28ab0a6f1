/*
 * Shows a searchable track list in TrackAdapter, fed by a cursor loader, and handles what the user
 * does with each track: play or cast, add to a playlist, set a ringtone, move to trash, lock into
 * a private folder, or save lyrics. The loader result lands in onLoadFinished, which swaps the
 * cursor into the adapter and rebuilds the header. Track actions that need storage access leave
 * their intent in pendingAction, trashList or lockList, then resume in onActivityResult once a
 * permission or folder grant returns. Saving lyrics is gated by a stored click counter and remote
 * thresholds, and may first show an interstitial, rewarded or fallback ad. Some calls must come
 * first: onLyricUpdated before the lyrics result arrives, and onPlaylistAdded before a type-1
 * playlist click.
 */
package com.ixrovel.music

import android.app.Activity
import android.app.Dialog
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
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
import com.velvodor.fenster.helper.Utils
import com.velvodor.fenster.pipad.PipAd
import com.zenlalin.core_pulgin.isUnityAdEnabled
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
import com.ixrovel.themelibrary.deleteutil.showCommonActionDialog
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import com.ixrovel.themelibrary.logThrowable
import com.ixrovel.themelibrary.lyricsdb.LyricsDB
import com.ixrovel.themelibrary.lyricsdb.LyricsModal
import com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel
import com.ixrovel.themelibrary.runOnMainThread
import com.ixrovel.themelibrary.setPoppinsMediumFont
import com.ixrovel.themelibrary.ui.AppProgressDialog
import com.ixrovel.trash.MoveMusicInTrash
import com.ixrovel.utils.AppUtils
import com.ixrovel.utils.ConstantStrings
import com.ixrovel.utils.LyricsDbHolder
import com.ixrovel.utils.MusicModuleUtills

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class ArtistDetaiList : BaseActivityParent(), LoaderManager.LoaderCallbacks<Cursor>, EasyPermissions.PermissionCallbacks,
    RecyclerItemMenuListener, RecyclerItemClickListener, PlaylistItemClickListener, SearchView.OnQueryTextListener,
    TrackAdapter.NotifyPlaylistData, LyricsListener, HiderListener, IMovedFilelistener {

    /**
     * Placement handed to PipAd.attachGate in onCreate; the returned gate decides when loadAds may
     * run.
     */
    private val PIP_PLACEMENT = PipAd.Placement.ALBUM_DETAILS

    /**
     * Latest cursor delivered by the loader. It is shared with CastQueueHolder, playAll,
     * castAudioFromCursor and the header builder, so every one of them sees the same filtered
     * result.
     */
    private var cursor: Cursor? = null
    private var recyclerView: RecyclerView? = null
    private var trackAdapter: TrackAdapter? = null
    /**
     * Null means no filter. onQueryTextChange maps empty text to null, and onCreateLoader passes
     * it through.
     */
    private var searchQuery: String? = null
    /**
     * Filled from the intent in onCreate; setupAdapter copies it into MusicModuleUtills.albumId.
     */
    private var albumId: String? = null
    /**
     * Read from the artistIdColumn extra. It is used as the header title and is copied into
     * MusicModuleUtills.artistId.
     */
    private var albumName: String? = null
    /**
     * Read from the artistNameColumn extra and shown as the header artist.
     */
    private var albumArtist: String? = null
    /**
     * Set only by a type-2 menu click; used after the REQUEST_WRITE_SETTINGS result to set that
     * song as the ringtone.
     */
    private var pendingSongId: Long = 0
    /**
     * Recorded by onLyricUpdated before the lyrics editor result returns; 0 means nothing is
     * pending, and resultLauncher then does nothing.
     */
    private var lyricsAudioId: Long = 0
    private var lyricsSongTitle: String? = ""
    /**
     * Adapter row refreshed by saveLyricsLocally once lyrics are stored.
     */
    private var lyricsPosition: Int = 0
    /**
     * Only onPlaylistAdded assigns this; onPlaylistItemClick dereferences it with !! for itemType
     * 1.
     */
    private var selectedPlaylist: MediaPlaylistDbModel? = null
    /**
     * -1 means no create-playlist flow is pending; otherwise it holds the itemType to replay once
     * the new playlist name comes back.
     */
    private var playlistItemType: Int = -1
    /**
     * Single-item list built in onCursorHidden and consumed by MoveMusicInTrash, either at once or
     * after the REQUEST_WRITE grant.
     */
    private var trashList: ArrayList<MusicModel>? = null
    /**
     * Single-item list built in onCursorShown and read by showLockDialog and moveToPrivateFolder.
     */
    private var lockList: ArrayList<MusicModel> = arrayListOf()
    /**
     * Only checked for non-null after a folder pick, to decide whether the lock dialog reopens.
     */
    private var lockCursor: Cursor? = null
    private var rootLayout: LinearLayout? = null
    /**
     * "TRASH" or "LOCK" depending on the last hide or lock request. After a REQUEST_WRITE grant,
     * "TRASH" runs the trash move and any other value, including the empty start value, runs
     * moveToPrivateFolder.
     */
    private var pendingAction: String = ""
    /**
     * Each showProgressDialog call replaces this reference, and dismissProgressDialog only closes
     * the latest one.
     */
    private var progressDialog: AppProgressDialog? = null
    private var pipGate: PipAd.Gate? = null


    // PLAYLIST CALLBACKS
    override fun onPlaylistItemClick(playlistName: String?, itemType: Int) {
        // A name starting with "Create Playlist", in any case, opens the create screen instead of
        // adding. The itemType is kept so that onActivityResult can call back here with the new
        // name.
        if (playlistName != null && playlistName.startsWith("Create Playlist", ignoreCase = true)) {
            playlistItemType = itemType
            MusicUtils.openCreatePlaylist(this)
        } else if (itemType == 1) {
            // Only itemType 1 adds to a playlist, and onPlaylistAdded must have set
            // selectedPlaylist first; otherwise the !! throws.
            this.selectedPlaylist!!.playlistName = playlistName
            if (!TextUtils.isEmpty(playlistName)) {
                MusicUtils.addToPlaylist(this, this.selectedPlaylist)
            } else {
                Utils.showErrorToast(this, com.ixrovel.themelibrary.R.string.something_went_wrong)
            }
        }
    }

    /**
     * Stores the model that a following type-1 click will name and add.
     */
    override fun onPlaylistAdded(mediaPlaylistDbModel: MediaPlaylistDbModel?) {
        this.selectedPlaylist = mediaPlaylistDbModel
    }

    override fun onPlaylistRemoved(mediaPlaylistDbModel: MediaPlaylistDbModel?) {}

    override fun onPlaylistHidden(cr: MediaPlaylistDbModel) {}

    fun onTrackListRefresh() {}


    // LYRICS MANAGEMENT
    override fun onLyricFound(audioId: Long, lyrics: String?) {
        // The user first gets a number of free saves set by the premium lyrics threshold; after
        // that an ad or the premium screen is shown. Example: with limit 5 and count 4, the lyrics
        // are saved and the count becomes 5; the next call takes the ad branch.
        try {
            // Users with ads disabled save directly, and the threshold is never consulted.
            if (ThemeUtils.isAdsDisabledForUser(this)) {
                saveLyricsLocally(audioId, lyrics)
            } else {
                val data = RemotConfigUtils.getPremiumThresholdData(this)
                // Without remote threshold data for lyrics, the premium screen is shown and
                // nothing is saved.
                if (data != null && data.lyrics != null) {
                    val limit = RemotConfigUtils.getPremiumLyricsThreshold(this)
                    val currentCount = AppThemePrefrences.readLongOrDefault(this, "LYRICS_CLICK_COUNT", 0L)

                    when {
                        // A limit of 0 sends every user to the premium screen, whatever the count.
                        limit == 0L -> this.openPremiumScreen()
                        currentCount < limit -> this.saveLyricsLocally(audioId, lyrics)
                        else -> {
                            // Option 1 shows an ad at once, option 2 first shows a dialog offering
                            // an ad or premium, and any other value opens the premium screen.
                            val adOption = RemotConfigUtils.getPremiumLyricsOption(this)
                            when (adOption) {
                                1L -> {
                                    if (ThemeUtils.isGameThemeEnabled()) {
                                        if (!data.lyrics!!.ad_type.isNullOrEmpty()) {
                                            // ad_type "I" selects an interstitial; any other
                                            // non-empty value selects a rewarded ad.
                                            if (data.lyrics!!.ad_type == "I") showInterstitialForLyrics(audioId, lyrics)
                                            else showRewardedAdForLyrics(audioId, lyrics)
                                        } else this.openPremiumScreen()
                                    } else ThemeUtils.showOfflineBottomSheet(this)
                                }
                                2L -> {
                                    // A null ad_type makes the !! below throw. The outer catch
                                    // swallows it, so the counter increment after this block is
                                    // skipped for that call.
                                    val adType = data.lyrics!!.ad_type
                                    showAdDialogForLyrics(audioId, lyrics, adType!!)
                                }
                                else -> this.openPremiumScreen()
                            }
                        }
                    }
                } else {
                    openPremiumScreen()
                }
            }

            // Re-read after the branches and increased by one on every call that gets this far,
            // whether the lyrics were saved, an ad was started or premium was shown.
            val currentVal = AppThemePrefrences.readLongOrDefault(this, "LYRICS_CLICK_COUNT", 0L)
            AppThemePrefrences.saveLong(this, "LYRICS_CLICK_COUNT", currentVal + 1)

        } catch (e: Exception) {}
    }

    /**
     * Called from resultLauncher. Non-empty lyrics open the preview sheet, whose save button
     * routes back through onLyricFound; empty or null lyrics only show a toast.
     */
    private fun saveLyricsOrPrompt(audioId: Long, lyrics: String?, lyricSongTitle: String?) {
        if (!TextUtils.isEmpty(lyrics)) {
            showLyricsBottomSheet(this, audioId, lyrics, lyricSongTitle, this)
        } else {
            Utils.showToast(this, com.ixrovel.themelibrary.R.string.please_select_lyrics)
        }
    }

    /**
     * Inserts the lyrics into LyricsDB, then mirrors them into the in-memory map held by
     * LyricsDbHolder. The map key is audioId.toInt(), which keeps only the low 32 bits of the
     * Long. Null lyrics are stored in the map as "". If the holder returns a null map, the put is
     * skipped.
     */
    private fun saveLyricsLocally(audioId: Long, lyrics: String?) {
        try {
            val lyricsModal = LyricsModal(audioId, lyrics, null, null)
            LyricsDB.getInstance(this).lyricsDao().insertLyrics(lyricsModal)
            val lrcMap = LyricsDbHolder.getLyricsMap()
            lrcMap?.put(audioId.toInt(), lyrics ?: "")
            LyricsDbHolder.setLyricsMap(lrcMap)
            // UI work is posted to the main thread because ad callbacks can call this method.
            runOnMainThread {
                try {
                    if (ThemeUtils.isActivityAlive(this)) {
                        ThemeUtils.showSuccessBottomSheet(this, getString(com.ixrovel.themelibrary.R.string.changes_have_been_saved))
                        // Refreshes the row only when lyricsPosition is a valid index. Example:
                        // with 10 items, position 9 is refreshed and position 10 is skipped.
                        if (trackAdapter != null && trackAdapter!!.itemCount > 0 && trackAdapter!!.itemCount > lyricsPosition) {
                            trackAdapter!!.notifyItemChanged(lyricsPosition)
                        }
                    }
                } catch (ignored: Exception) {}
            }
        } catch (e: Exception) {}
    }

    /**
     * Records which track the lyrics editor was opened for, so resultLauncher can pair the
     * returned text with it.
     */
    override fun onLyricUpdated(audioId: Long, lyricSongTitle: String?, adapterPosition: Int) {
        this.lyricsAudioId = audioId
        this.lyricsSongTitle = lyricSongTitle
        this.lyricsPosition = adapterPosition
    }


    /**
     * Submitting does nothing extra, because onQueryTextChange already reloads on every keystroke.
     */
    override fun onQueryTextSubmit(query: String?): Boolean = true

    override fun onQueryTextChange(newText: String?): Boolean {
        // restartLoader discards the current loader and builds a new one through onCreateLoader
        // with the updated query.
        searchQuery = if (TextUtils.isEmpty(newText)) null else newText
        supportLoaderManager.restartLoader(0, null, this)
        return true
    }

    /**
     * The adapter is created in onCreate before any loader starts, so it exists by the time this
     * runs.
     */
    override fun onLoaderReset(loader: Loader<Cursor>) { trackAdapter!!.swapCursor(null) }

    /**
     * Marks a TRASH action and builds one MusicModel from the cursor's current row (_data, title,
     * _id). On Android 11 and higher a write permission is requested first, and the move resumes
     * in onActivityResult under REQUEST_WRITE. Below that, the move runs at once.
     */
    override fun onCursorHidden(cr: Cursor) {
        // A closed cursor is logged and ignored, because reading its columns would throw.
        if (cr.isClosed) { Throwable("Cursor has closes").logThrowable(); return }
        try {
            pendingAction = "TRASH"
            val path = cr.getString(cr.getColumnIndexOrThrow("_data"))
            val songName = cr.getString(cr.getColumnIndexOrThrow("title"))
            val songId = cr.getLong(cr.getColumnIndexOrThrow("_id"))
            val musicModel = MusicModel(songId, songName, path, null, null, 0)
            trashList = arrayListOf(musicModel)

            if (ThemeUtils.isAndroid11OrHigher()) MusicUtils.requestWritePermission(this, longArrayOf(trashList!![0].id))
            else object : MoveMusicInTrash(this, this, trashList) { }.execute()
        } catch (ignored: Exception) {}
    }

    /**
     * Marks a LOCK action and keeps the cursor and a one-item lockList for later resumption from
     * onActivityResult.
     */
    override fun onCursorShown(cr: Cursor) {
        if (cr.isClosed) { Throwable("Cursor has closes").logThrowable(); return }
        try {
            lockCursor = cr
            pendingAction = "LOCK"
            val path = cr.getString(cr.getColumnIndexOrThrow("_data"))
            val songName = cr.getString(cr.getColumnIndexOrThrow("title"))
            val songId = cr.getLong(cr.getColumnIndexOrThrow("_id"))
            val musicModel = MusicModel(songId, songName, path, null, null, 0)
            lockList = arrayListOf(musicModel)

            val hiderUri = AppThemePrefrences.readStringOrDefault(this, "HIDER_URI", null)
            // A new user on Android 11 who has no saved HIDER_URI must pick a folder first. The
            // folder result under 111111 saves the URI and reopens the lock dialog; everyone else
            // sees the lock dialog now.
            if (!(ThemeUtils.isNewUserOnAndroid11(this) && hiderUri == null)) showLockDialog(this, lockList)
            else AllowFolderBottomSheet.showFolderSheet(this, true, false, null)
        } catch (ignored: Exception) {}
    }

    /**
     * The cursor is stored even while the adapter is null. Only a non-null cursor is swapped in
     * and used to rebuild the header.
     */
    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        cursor = data
        if (trackAdapter != null && data != null) {
            trackAdapter!!.swapCursor(data)
            trackAdapter!!.notifyDataSetChanged()
            updateHeaderData()
        }
    }

    /**
     * Only a permanent denial opens the app settings dialog; a plain denial leaves the list
     * unloaded.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    /**
     * Starts the same loader id 0 that onCreate starts when permission is already held.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        supportLoaderManager.initLoader(0, null, this)
    }

    override fun onMenuItemClickListener(songId: Long, type: Int) {
        // Only type 2 records the song, for the ringtone flow after the write-settings screen.
        if (type == 2) pendingSongId = songId
    }

    /**
     * Plays from the loaded cursor at the tapped position. If CastContext throws, the session
     * stays null and playback stays local. CastQueueHolder receives the cursor in both branches,
     * and the activity finishes either way.
     */
    override fun onItemClick(position: Int) {
        FirebaseAnalyticsUtils.logEvent(this, "Music_Playing", "From", "Album")

        var castSession:CastSession?=null
        try {
            castSession = CastContext.getSharedInstance(applicationContext).sessionManager.currentCastSession
        }catch (_:Exception){}

        CastQueueHolder.setCursor(cursor)
        if (castSession != null) {
            ChromeCastUtils.castAudioFromCursor(position, this, castSession, cursor)
            // Local playback is stopped so the track does not play both on the cast device and
            // locally.
            if (MusicUtils.service != null) MusicUtils.stopLocalPlayback(this)
        } else {
            MusicUtils.playAll(this, cursor, position)
        }
        this.finish()
    }

    /**
     * After a move finishes, a trash move shows a snackbar whose action opens the trash screen
     * with index 2. A private-folder move shows a success toast. Both re-query the list.
     */
    override fun onFilesMoved(posList: ArrayList<String>?, isForTrash: Boolean) {
        if (!ThemeUtils.isActivityAlive(this)) return
        if (isForTrash) {
            // rootLayout is set in onCreate; the !! throws if this runs before that.
            AppUtils.showSnackbar(this, rootLayout!!, getString(com.ixrovel.themelibrary.R.string.music_moved_to_trash), true) {
                val intent = Intent("com.ixrovel.music.trash.TrashActivity")
                intent.putExtra(ThemeUtils.trashOpenIndexKey, 2)
                this.startActivityForResult(intent, 92455)
            }
        } else Utils.showSuccessToast(this, resources.getString(com.ixrovel.themelibrary.R.string.music_msg_private))
        supportLoaderManager.restartLoader(0, null, this)
    }


    // UTILITIES & UI
    private fun showLockDialog(acticity: Activity, list: ArrayList<MusicModel>?) {
        // On confirm with a non-empty list, a new Android 11 user is asked for write access to the
        // first id. That result arrives under REQUEST_WRITE, where the LOCK action runs
        // moveToPrivateFolder. Other users move at once, and cancel does nothing.
        if (ThemeUtils.isActivityAlive(acticity)) {
            showCommonActionDialog(acticity, com.ixrovel.themelibrary.R.drawable.ic_lock_lined,
                getString(com.ixrovel.themelibrary.R.string.lock_1_music),
                getString(com.ixrovel.themelibrary.R.string.lock_dialog_warning),
                getString(com.ixrovel.themelibrary.R.string.lock),
                getString(com.ixrovel.themelibrary.R.string.wp_auto_clean_cancel),
                {
                    if (!list.isNullOrEmpty()) {
                        if (ThemeUtils.isNewUserOnAndroid11(applicationContext)) MusicUtils.requestWritePermission(this, longArrayOf(list[0].id))
                        else moveToPrivateFolder()
                    }
                }, { })
        }
    }

    /**
     * Offers either premium or watching an ad for lyrics. The watch button picks an interstitial
     * for ad_type "I" and a rewarded ad otherwise, then closes the dialog.
     */
    private fun showAdDialogForLyrics(audioId: Long, lyrics: String?, ad_type: String) {
        val adDialog = Dialog(this)
        adDialog.setCanceledOnTouchOutside(true)
        val msgView = LayoutInflater.from(this).inflate(com.ixrovel.customthemelib.R.layout.rewarded_ad_dialog, null)
        val content = SpannableString(getString(com.ixrovel.themelibrary.R.string.go_premium))
        // The underline spans the whole string, from 0 to its length.
        content.setSpan(UnderlineSpan(), 0, content.length, 0)
        msgView.findViewById<View>(com.ixrovel.customthemelib.R.id.unlock_all).apply { (this as TextView).text = content }
        msgView.findViewById<View>(com.ixrovel.themelibrary.R.id.text5).apply { (this as TextView).setText(com.ixrovel.themelibrary.R.string.watch_short_video_to_access_feature) }
        msgView.findViewById<View>(com.ixrovel.themelibrary.R.id.title).apply {
            (this as TextView).setPoppinsMediumFont()
            this.text = getString(com.ixrovel.themelibrary.R.string.lyrics)
        }
        msgView.findViewById<View>(com.ixrovel.customthemelib.R.id.unlock_all).setOnClickListener { openPremiumScreen() }
        adDialog.setContentView(msgView)
        adDialog.show()
        msgView.findViewById<View>(com.ixrovel.themelibrary.R.id.cancel).setOnClickListener { adDialog.dismiss() }
        msgView.findViewById<View>(com.ixrovel.customthemelib.R.id.watch_ad).setOnClickListener {
            if (ThemeUtils.isGameThemeEnabled()) {
                if (ad_type == "I") showInterstitialForLyrics(audioId, lyrics)
                else showRewardedAdForLyrics(audioId, lyrics)
            } else {
                ThemeUtils.showOfflineBottomSheet(this)
            }
            adDialog.dismiss()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Wires the search action to this activity's query listener with a songs search hint.
        menuInflater.inflate(R.menu.menu_search_view, menu)
        val searchView = menu.findItem(R.id.action_search).actionView as SearchView
        MusicModuleUtills.setSearchHint(searchView, applicationContext.resources.getString(com.ixrovel.themelibrary.R.string.Search_songs))
        searchView.setOnQueryTextListener(this)
        return true
    }

    /**
     * supportFinishAfterTransition lets any shared-element return transition play before the
     * activity closes.
     */
    override fun onBackPressed() { supportFinishAfterTransition() }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // The toolbar home arrow behaves like back.
        return if (menuItem.itemId == android.R.id.home) { onBackPressed(); true } else super.onOptionsItemSelected(menuItem)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Replays the playlist click with the newly created name and the itemType saved when
            // creation began; nothing happens if no type was saved.
            MusicUtils.REQUEST_CREATE_PLAYLIST -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val fileName = data.getStringExtra("mp3_playListName")
                    if (!TextUtils.isEmpty(fileName) && playlistItemType != -1) onPlaylistItemClick(fileName!!, playlistItemType)
                }
            }
            // Both codes reload the list on success and show a permission toast otherwise.
            20103, 20108 -> {
                if (resultCode == Activity.RESULT_OK) supportLoaderManager.restartLoader(0, null, this)
                else Utils.showToast(this, getString(com.ixrovel.themelibrary.R.string.permission_required))
            }
            MusicUtils.REQUEST_WRITE_SETTINGS -> {
                // The write-settings permission itself is checked, not resultCode.
                if (Settings.System.canWrite(applicationContext)) MusicUtils.setRingtone(this, pendingSongId)
            }
            111111 -> {
                // The folder is accepted only on RESULT_OK, with a data URI, on Android 11 or
                // higher, and when isValidFolderUri passes; anything else shows the wrong-folder
                // dialog.
                if (resultCode == Activity.RESULT_OK && data?.data != null && ThemeUtils.isAndroid11OrHigher()
                    && ThemeUtils.isValidFolderUri(data.data, this)) {
                    val uri: Uri? = data.data
                    if (uri != null && ThemeUtils.isActivityAlive(this)) {
                        // Masks the returned flags down to the read and write grant bits before
                        // persisting the permission. The saved HIDER_URI is what onCursorShown
                        // checks.
                        contentResolver.takePersistableUriPermission(uri, data.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION))
                        AppThemePrefrences.saveString(this, "HIDER_URI", uri.toString())
                    }
                    // Resumes a lock that was waiting for the folder grant.
                    if (pendingAction == "LOCK" && lockCursor != null) showLockDialog(this, lockList)
                } else ThemeUtils.showWrongFolderDialog(this, true)
            }
            // A granted write resumes the pending action: "TRASH" runs the trash move, and
            // anything else moves to the private folder.
            MusicUtils.REQUEST_WRITE -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (pendingAction == "TRASH") object : MoveMusicInTrash(this, this, trashList) { }.execute()
                    else moveToPrivateFolder()
                } else Utils.showToast(this, getString(com.ixrovel.themelibrary.R.string.permission_required))
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() { super.onDestroy() }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onResume() { super.onResume() }

    override fun onPause() { super.onPause() }

    /**
     * Loader id and args are ignored; only searchQuery picks between a filtered and an unfiltered
     * track loader.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        return if (searchQuery != null) MusicModuleUtills.createTrackCursorLoader(this, searchQuery!!) else MusicModuleUtills.createTrackCursorLoader(this, null)
    }

    /**
     * Builds the header from the first row's album_id (for the album art URI), the intent's artist
     * and title, and the row count written into album as text; for example, 12 rows give "12". An
     * empty cursor makes moveToFirst fail and getLong throw, and the catch leaves the old header
     * in place.
     */
    private fun updateHeaderData() {
        if (ThemeUtils.isActivityAlive(this)) {
            try {
                if (cursor != null) {
                    cursor!!.moveToFirst()
                    val albumId = cursor!!.getLong(cursor!!.getColumnIndexOrThrow("album_id"))
                    val albumArtUri: Uri = ContentUris.withAppendedId(MusicUtils.getAlbumArtUri(), albumId)
                    val mediaHeaderData = MediaHeaderData().apply {
                        artist = albumArtist
                        title = albumName
                        uri = albumArtUri
                        album = "" + cursor?.count
                    }
                    trackAdapter?.setHeaderData(mediaHeaderData)
                }
            } catch (ignored: Exception) {}
        }
    }

    private fun setupAdapter() {
        // Publishes the ids to MusicModuleUtills before onCreate starts any loader.
        MusicModuleUtills.albumId = albumId
        MusicModuleUtills.artistId = albumName
        // The adapter is created only once; later loads reach it through swapCursor.
        if (trackAdapter == null) {
            // resultLauncher is declared later in the class, but Kotlin runs property initializers
            // during construction, so it is set before onCreate calls this.
            trackAdapter = TrackAdapter(this, this, null, this, this, this, true,resultLauncher)
            trackAdapter!!.setLyricsListener(this)
            recyclerView!!.adapter = trackAdapter
        }
    }

    /**
     * Locale and theme are applied before super.onCreate and setContentView so the layout inflates
     * with them. The loader starts only when audio permission is already held; otherwise
     * onPermissionsGranted starts it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val applicationContext: Context = this.applicationContext
        AppUtils.applyThemeLocale(applicationContext)
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        Log.d("frozen_frames", "onCreate: ")
        setContentView(R.layout.album_detail_screen)

        pipGate = PipAd.attachGate(this, this, findViewById(android.R.id.content), PIP_PLACEMENT)
        rootLayout = findViewById(R.id.ll_album_details)

        recyclerView = findViewById(R.id.tracklistView2)
        val linearLayoutManager = LinearLayoutManager(this)
        recyclerView!!.layoutManager = linearLayoutManager
        // Scrolling is left to the enclosing layout instead of the RecyclerView's nested
        // scrolling.
        recyclerView!!.setNestedScrollingEnabled(false)

        albumId = intent.getStringExtra(ConstantStrings.albumIdColumn)
        albumName = intent.getStringExtra(ConstantStrings.artistIdColumn)
        albumArtist = intent.getStringExtra(ConstantStrings.artistNameColumn)

        setSupportActionBar(findViewById<Toolbar>(com.ixrovel.themelibrary.R.id.toolbar))
        setToolbarFont()
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        setupAdapter()

        if (ThemeUtils.hasAudioPermission(this)) supportLoaderManager.initLoader(0, null, this)
        else ThemeUtils.requestAudioPermission(this)

        // Ads load only once the PiP gate allows a banner.
        pipGate?.whenBannerAllowed {
            loadAds()
        }
    }

    /**
     * Receives the lyrics editor result and pairs its LYRICS text with the track recorded by
     * onLyricUpdated; exceptions are swallowed.
     */
    private val resultLauncher = object : ResultLauncher(null, this@ArtistDetaiList) {
        override fun onResult(result: Intent) {
            try {
                val lyricsText = result.getStringExtra("LYRICS")
                if (lyricsAudioId != 0L) saveLyricsOrPrompt(lyricsAudioId, lyricsText, lyricsSongTitle)
            } catch (ignored: Exception) { }
        }
    }

    // --- Ad Logic ---
    private fun createAdEventCallback(pairPath: Long, lyricSongTitle: String?): InterstitialAdEventCallback {
        return object : InterstitialAdEventCallback {
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                GameThemeUtils.sessionFlagA = false
                saveLyricsLocally(pairPath, lyricSongTitle)
            }
            override fun onAdFailedToShowFullScreenContent(adError: FullScreenContentError) {
                super.onAdFailedToShowFullScreenContent(adError)
                GameThemeUtils.sessionFlagA = false
                openPremiumScreen()
            }
        }
    }

    /**
     * The progress dialog covers the load. A loaded ad gets paid-impression tracking and is passed
     * to showLoadedInterstitial; a disabled ad state closes the dialog and opens premium.
     */
    fun showInterstitialForLyrics(audioId: Long, lyricSongTitle: String?) {
        try {
            showProgressDialog()
            InterstitialAdUtils.loadAd(RemotConfigUtils.getVpPremiumInterstitialAd(this),this , object: InterstitialAdUtils.CustomInterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    interstitialAd.setAdEventCallback(object : InterstitialAdEventCallback {
                        override fun onAdPaid(value: AdValue) {
                            super.onAdPaid(value)
                            ThemeUtils.trackPaidAdImpression(this@ArtistDetaiList, value,
                                interstitialAd.adUnitId,
                                interstitialAd.responseInfo, ThemeUtils.interstitialAdType, interstitialAd)
                        }
                    })
                    showLoadedInterstitial(audioId, lyricSongTitle, interstitialAd)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError?) {
                    dismissProgressDialog()
                    // On failure the chain is: backfill interstitial, then full-screen native ad,
                    // then saving the lyrics without any ad.
                    val backfillAd = InterstitialAdAsBackFillContainer
                    if (backfillAd.hasBackFillAd(true)) {
                        backfillAd.showBackFillInterstitialAd(this@ArtistDetaiList, createAdEventCallback(audioId, lyricSongTitle), true)
                    } else {
                        val fullScreenAdUtils = FullScreenNativeAdUtils
                        if (fullScreenAdUtils.isFullScreenAdAvailable()) {
                            fullScreenAdUtils.showFullScreenAd(this@ArtistDetaiList, createAdEventCallback(audioId, lyricSongTitle))
                        } else saveLyricsLocally(audioId, lyricSongTitle)
                    }
                }

                override fun onUnityAdLoaded() {
                    // Activity state is checked before and after AppProgressDialog completes,
                    // since the activity may close while it waits.
                    if (ThemeUtils.isActivityAlive(this@ArtistDetaiList) && this@ArtistDetaiList.isActive) {
                        AppProgressDialog(this@ArtistDetaiList, true).invokeOnComplete {
                            if (ThemeUtils.isActivityAlive(this@ArtistDetaiList) && this@ArtistDetaiList.isActive) {
                                showUnityInterstitial(audioId, lyricSongTitle)
                            }
                        }
                    }
                }
                override fun onUnityAdFailedToLoad() {}
                override fun onAdDisabled() {
                    dismissProgressDialog()
                    openPremiumScreen()
                }
            },true, false)
        } catch (e: Exception) {}
    }

    /**
     * Uses the Unity rewarded ad when enabled, reporting the outcome through onUnityRewardResult.
     * Otherwise it loads a Google rewarded ad, tracks paid impressions, and shows it through
     * showRewardedAd; a failed load saves the lyrics without an ad.
     */
    fun showRewardedAdForLyrics(audioId: Long, lyricSongTitle: String?) {
        try {
            showProgressDialog()
            if (isUnityAdEnabled()) {
                UnityRewardedVideoAdManager.getInstance(this).loadAd { flag -> onUnityRewardResult(audioId, lyricSongTitle, flag) }
                return
            }
            RewardedAd.load(AdRequest.Builder(RemotConfigUtils.getVpPremiumRewardAd(this)).build(), object : AdLoadCallback<RewardedAd> {
                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    rewardedAd.setAdEventCallback(object : RewardedAdEventCallback {
                        override fun onAdPaid(value: AdValue) {
                            super.onAdPaid(value)
                            try {
                                ThemeUtils.trackPaidAdImpression(this@ArtistDetaiList, value, rewardedAd.adUnitId, rewardedAd.responseInfo, ThemeUtils.rewardedAdType,
                                    rewardedAd)
                            } catch (ignored: Throwable) {}
                        }
                    })
                    if (ThemeUtils.isActivityAlive(this@ArtistDetaiList)) {
                        this@ArtistDetaiList.showRewardedAd(rewardedAd, audioId, lyricSongTitle)
                    }
                }
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    dismissProgressDialog()
                    saveLyricsLocally(audioId, lyricSongTitle)
                }
            })
        } catch (e: Exception) {}
    }

    /**
     * A null or false flag means the ad was not loaded, so no ad is shown and the lyrics are saved.
     */
    private fun onUnityRewardResult(audioId: Long,lyricSongTitle: String?,args: Boolean?) {
        // A true flag while the activity is no longer alive takes neither branch.
        if (args == true && ThemeUtils.isActivityAlive(this@ArtistDetaiList)) {
            showRewardedLyricsAd(audioId,lyricSongTitle)
        } else if (args != true) {
            dismissProgressDialog()
            saveLyricsLocally(audioId, lyricSongTitle)
        }
    }

    /**
     * Shows the Unity rewarded ad only if one is loaded. The first callback clears sessionFlagA
     * and the second saves the lyrics.
     */
    private fun showRewardedLyricsAd(audioId: Long, lyrics: String?) {
        if (ThemeUtils.isActivityAlive(this@ArtistDetaiList) && this@ArtistDetaiList.isActive) {
            AppProgressDialog(this, true).invokeOnComplete {
                if (ThemeUtils.isActivityAlive(this@ArtistDetaiList) && this@ArtistDetaiList.isActive) {
                    val unityReward = UnityRewardedVideoAdManager.Companion
                    if (unityReward.isAdLoaded()) {
                        unityReward.getInstance(this@ArtistDetaiList).showAd({ GameThemeUtils.sessionFlagA=false }
                        , { saveLyricsLocally(audioId, lyrics) })
                    }
                }
            }
        }
    }

    /**
     * The lyrics are saved only in the earned-reward listener, so closing the ad before the reward
     * saves nothing. sessionFlagA is set just before show and cleared on dismissal or show
     * failure.
     */
    private fun showUnityRewardedCallback(model: RewardedAd?, pairPath: Long, lyricSongTitle: String?) {
        dismissProgressDialog()
        if (model != null) {
            // Reward listener is handed to the ad when it is shown
            val rewardedAdCallback = OnUserEarnedRewardListener { rewardItem ->
                saveLyricsLocally(pairPath, lyricSongTitle)
                FirebaseAnalyticsUtils.logEventWithParams(this, arrayOf("lyrics"))
            }
            model.setAdEventCallback(object : RewardedAdEventCallback {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    GameThemeUtils.sessionFlagA = false
                }
                override fun onAdFailedToShowFullScreenContent(adError: FullScreenContentError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    GameThemeUtils.sessionFlagA = false
                }
                override fun onAdShowedFullScreenContent() {}
            })
            if (ThemeUtils.isActivityAlive(this@ArtistDetaiList) && this@ArtistDetaiList.isActive) {
                AppProgressDialog(this, true).invokeOnComplete {
                    // Rechecked after the progress dialog completes, because the activity may have
                    // closed meanwhile.
                    if (ThemeUtils.isActivityAlive(this@ArtistDetaiList) && this@ArtistDetaiList.isActive && model != null) {
                        GameThemeUtils.sessionFlagA = true
                        model.show(this@ArtistDetaiList, rewardedAdCallback)
                    }
                }
            }
        }
    }

    /**
     * A null ad only closes the progress dialog. Otherwise the callback from createAdEventCallback
     * is installed, and the ad is shown after AppProgressDialog completes while the activity is
     * still alive and active.
     */
    fun showLoadedInterstitial(audioId: Long, lyrics: String?, interstitialAd: InterstitialAd?) {
        dismissProgressDialog()
        if (interstitialAd != null) {
            interstitialAd.setAdEventCallback(createAdEventCallback(audioId, lyrics))
            if (ThemeUtils.isActivityAlive(this@ArtistDetaiList) && this@ArtistDetaiList.isActive) {
                AppProgressDialog(this, true).invokeOnComplete {
                    if (ThemeUtils.isActivityAlive(this@ArtistDetaiList) && this@ArtistDetaiList.isActive) {
                        GameThemeUtils.sessionFlagA = true
                        interstitialAd.show(this@ArtistDetaiList)
                    }
                }
            }
        }
    }

    /**
     * Saves the lyrics once the Unity interstitial is dismissed.
     */
    private fun showUnityInterstitial(pairPath: Long, lyricSongTitle: String?) {
        dismissProgressDialog()
        UnityInterstitialAdsManager.getInstance(this).showAd(object : InterstitialAdEventCallback {
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                GameThemeUtils.sessionFlagA = false
                saveLyricsLocally(pairPath, lyricSongTitle)
            }
        })
    }

    fun showRewardedAd(rewardedAd: RewardedAd, audioId: Long, lyrics: String?) {
        // Moves to the main thread before touching dialogs and showing the ad.
        runOnMainThread { showUnityRewardedCallback(rewardedAd, audioId, lyrics) }
    }

    private fun dismissProgressDialog() {
        // Posted to the main thread and guarded by isShowing and activity state; any exception
        // during dismissal is swallowed.
        runOnMainThread {
            try {
                if (progressDialog != null && progressDialog!!.isShowing && ThemeUtils.isActivityAlive(this)) {
                    progressDialog!!.dismiss()
                }
            } catch (ignored: Exception) { }
        }
    }

    private fun showProgressDialog() {
        // A new, cancelable dialog is created each time, but only while the activity is alive.
        if (ThemeUtils.isActivityAlive(this)) {
            progressDialog = AppProgressDialog(this)
            progressDialog!!.setCancelable(true)
            progressDialog!!.show()
        }
    }

    /**
     * With a PIN set, the move task runs on the thread pool, using the R variant for new Android
     * 11 users. Without a PIN, PrivateVideoActivity receives the list, type "Music", the matching
     * storage path and a title.
     */
    fun moveToPrivateFolder() {
        if (ThemeUtils.isPinSet(this)) {
            if (ThemeUtils.isNewUserOnAndroid11(this)) MoveMusicAsyncTaskForR(this, this, lockList, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            else MoveMusicAsyntask(this, this, lockList, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } else {
            try {
                val mIntent = Intent(this, PrivateVideoActivity::class.java)
                mIntent.putExtra("DATA_LIST", lockList)
                mIntent.putExtra("HIDE_TYPE", "Music")
                if (ThemeUtils.isNewUserOnAndroid11(this)) mIntent.putExtra("Path", StorageUtils.getPrivateVideoStorageDirR().path)
                else mIntent.putExtra("Path", StorageUtils.getPrivateVideoStorageDir(this).path)
                mIntent.putExtra("Title", resources.getString(com.ixrovel.themelibrary.R.string.private_videos))
                startActivityForResult(mIntent, 2001)
            } catch (e: Exception) { e.printStackTrace() }
        }
    }

    /**
     * The crown icon is shown at or above the lyrics threshold. Below it, the icon shows only for
     * ads-disabled users. Example: threshold 5 and count 2 hide it for a user with ads, while
     * count 5 shows it.
     */
    fun showLyricsBottomSheet(context: Context, audioId: Long, lyrics: String?, title: String?, mLyricsListener: LyricsListener?) {
        val sheetView = LayoutInflater.from(context).inflate(com.ixrovel.themelibrary.R.layout.lyrics_bottomsheet, null, false)
        val dialog = BottomSheetDialog(context, com.ixrovel.themelibrary.R.style.CustomBottomSheetDialogTheme)
        dialog.setContentView(sheetView)
        dialog.show()

        dialog.setCanceledOnTouchOutside(true)
        val proIcon = sheetView.findViewById<ImageView>(com.ixrovel.themelibrary.R.id.crown_icon)
        if (proIcon != null) {
            if (AppThemePrefrences.readLongOrDefault(context, "LYRICS_CLICK_COUNT", 0L) < RemotConfigUtils.getPremiumLyricsThreshold(context)) {
                if (ThemeUtils.isAdsDisabledForUser(context)) proIcon.visibility = View.VISIBLE
                else proIcon.visibility = View.GONE
            } else proIcon.visibility = View.VISIBLE
        }

        val lyricsSongView = dialog.findViewById<TextView>(com.ixrovel.themelibrary.R.id.song_name)
        var saveButton = dialog.findViewById<RelativeLayout>(com.ixrovel.themelibrary.R.id.save_btn)
        if (saveButton != null) {
            // The save button appears only when a listener is given; tapping it runs onLyricFound,
            // which applies the counter and ad gate, then closes the sheet.
            if (mLyricsListener != null) saveButton.visibility = View.VISIBLE
            else saveButton.visibility = View.GONE
            saveButton.setOnClickListener {
                if (dialog != null && mLyricsListener != null) mLyricsListener.onLyricFound(audioId, lyrics)
                dialog.dismiss()
            }
        }
        // The layout must contain song_name and bs_cancel, because both lookups are dereferenced
        // with !!.
        lyricsSongView!!.text = title

        var bsCancel = dialog.findViewById<ImageView>(com.ixrovel.themelibrary.R.id.bs_cancel)
        bsCancel!!.setOnClickListener { dialog.dismiss() }

        val copiedText = sheetView.findViewById<TextView>(com.ixrovel.themelibrary.R.id.lyricsCopied)
        if (copiedText != null) { copiedText.text = lyrics }
    }
}
