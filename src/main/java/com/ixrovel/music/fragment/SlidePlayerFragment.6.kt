/*
 * Hosts the sliding now-playing player and answers callbacks from the queue list, playlist
 * pickers, the lyrics view and the file movers. It drives playback, playlist edits, hiding of
 * tracks and ad display from those callbacks. Queue reorders go through the cursor field and only
 * apply when it is a NowPlayingCursor; the drag adapter is refreshed after each change. Hiding a
 * track starts in onCursorShown, which puts one MusicModel in musicList. moveToPrivateFolder then
 * moves that list or hands it to another screen, and onFilesMoved reports the result. The close
 * and interaction listeners come in through setters and must be set before the paths that use
 * them.
 */
package com.ixrovel.music.fragment

import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Bundle
import android.provider.BaseColumns
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

import com.example.game_lib.GameThemeUtils
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import com.velvodor.fenster.helper.Utils
import com.zenlalin.core_pulgin.isEnabled
import com.ixrovel.HiderListener
import com.ixrovel.adapter.ImagePagerAdapter
import com.ixrovel.adapter.ImagePagerAdapter2
import com.ixrovel.adapter.RecyclerListDragSwipeAdapter
import com.ixrovel.adapter.TrackAdapter
import com.ixrovel.asynctask.FetchSavedNowPlayingModel
import com.ixrovel.intrface.PlaylistItemClickListener
import com.ixrovel.intrface.RecyclerItemClickListener
import com.ixrovel.intrface.RecyclerItemListener
import com.ixrovel.lyrics.LyricsVisibilityListener
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.videoplayer.PrivateVideoActivity
import com.ixrovel.privatefolder.MoveMusicAsyncTaskForR
import com.ixrovel.privatefolder.MoveMusicAsyntask
import com.ixrovel.privatefolder.MusicModel
import com.ixrovel.slidinguppanel.SlidingUpPanelLayout
import com.ixrovel.themelibrary.AllowFolderBottomSheet
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.FullScreenNativeAdUtils
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.InterstitialAdAsBackFillContainer
import com.ixrovel.themelibrary.InterstitialAdUtils
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import com.ixrovel.themelibrary.logException
import com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel
import com.ixrovel.themelibrary.palette.OnExtractColorFromBitmap
import com.ixrovel.themelibrary.runSafely
import com.ixrovel.themelibrary.ui.AppProgressDialog
import com.ixrovel.utils.AppUtils
import com.ixrovel.utils.ConstantStrings
import com.ixrovel.utils.NowPlayingCursor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements many listener interfaces so that adapters, async tasks, dialogs and the lyrics view
 * can each call back into this one fragment.
 */
class SlidePlayerFragment : Fragment(), MusicUtils.Defs, View.OnLongClickListener,
    RecyclerItemClickListener, RecyclerItemListener, FetchSavedNowPlayingModel,LyricsVisibilityListener,
    PlaylistItemClickListener, TrackAdapter.NotifyPlaylistData, MusicUtils.UpdatePlaylistListener,
    RecyclerListDragSwipeAdapter.NowPlayListener,HiderListener,IMovedFilelistener {

    companion object {
        /**
         * Attaches an empty Bundle so that arguments is never null for code that reads it later.
         */
        fun newInstance(): SlidePlayerFragment {
            val fragment = SlidePlayerFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    private var albumArtCache = HashMap<String, Bitmap?>()
    /**
     * Holds the addType that was active when "Create Playlist" was picked, so the kind of add
     * survives the creation dialog.
     */
    private var cachedIndex = -1

    private var rootView: View? = null

    private var viewPager: ViewPager? = null
    private var viewPager2: ViewPager2? = null
    private var adContainer: FrameLayout? = null
    private var pagerAdapter: ImagePagerAdapter? = null
    private var pagerAdapter2: ImagePagerAdapter2? = null
    private var titleView: TextView? = null
    var albumTitleView: TextView? = null

    private var colorExtractor: OnExtractColorFromBitmap? = null

    /**
     * Read with a non-null assertion in onFilesMoved on the non-trash path, so it must be set
     * before a private move finishes.
     */
    private var closeListener: CloseMusicListener?=null
    private var interactionListener: OnSlidePlayerFragmentInteractionListener?=null

    private var dragSwipeAdapter: RecyclerListDragSwipeAdapter? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    private var lyricsIcon: ImageView?=null
    var secondaryView:View?=null
    var viewPagerContainer:View?=null
    var slidingPanel:SlidingUpPanelLayout?=null
    var isPanelExpanded:Boolean=false
    var lyricsLayout:View?=null

    private var playButton: ImageButton? = null
    private var pauseButton: ImageButton? = null
    private var closeButton: ImageButton? = null
    private var contentView: View? = null
    /**
     * Exposed only through getCurrentPosition.
     */
    private var currentPosition = 0

    /**
     * Queue reorders in onItemMove take effect only when this holds a NowPlayingCursor; with null
     * or any other cursor, moves are ignored.
     */
    private var cursor: Cursor? = null
    /**
     * onCursorShown replaces this with a single-item list, and that list is what the move tasks
     * and the private-folder intent receive.
     */
    private var musicList: ArrayList<MusicModel> = ArrayList()
    /**
     * Set to "LOCK" in onCursorShown before any column is read, so it changes even when reading
     * the row then fails.
     */
    private var lockState: String? = ""
    /**
     * Supplies the tracks when a playlist name is picked with addType 20.
     */
    private var selectedItems: java.util.ArrayList<MusicModel> = ArrayList()
    var menuView:View?=null
    /**
     * Filled by onPlaylistAdded; onPlaylistItemClick with addType 1 asserts it is non-null, so
     * onPlaylistAdded must run first.
     */
    private var playlistDbModel: MediaPlaylistDbModel? = null
    private var playlistListener: MusicUtils.UpdatePlaylistListener?=null
    var exitView:View?=null
    private var alertDialog: AlertDialog? = null
    var emptyView:View?=null
    var editLayout:View?=null
    var editText:EditText?=null

    val imageView: ImageView?
        get() = lyricsIcon

    private var lastTrackId: Long = 0
    private var lastTrackTime: Long = 0
    private var lastUpdateTime = 0L
    private var worker: Worker? = null

    interface OnSlidePlayerFragmentInteractionListener {
        fun onPlayerCollapsed()
        fun onCloseRequested()
        fun showToolbar()
        fun hideToolbar()
    }

     fun setCloseMusicListener(listener: CloseMusicListener?) {
        this.closeListener = listener
    }
    fun setInteractionListener(listener: OnSlidePlayerFragmentInteractionListener) {
        this.interactionListener = listener
    }

    /**
     * Returns null when no playback service is bound. Otherwise it builds a new NowPlayingCursor
     * over the service with AUDIO_PROJECTION on every call.
     */
    fun getNowPlayingCursor(): Cursor? {
        return MusicUtils.playbackService?.let {
            NowPlayingCursor(activity, it, ConstantStrings.AUDIO_PROJECTION)
        }
    }

    /**
     * Asks the service whether it is playing, then pauses if so and plays otherwise; a null
     * service counts as not playing. Nothing happens when the activity is not alive. Any exception
     * is caught and passed to Utils.d with the sleep-mode string resource.
     */
    fun togglePlayback2() {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                if (MusicUtils.playbackService != null && MusicUtils.playbackService!!.isPlaying()) {
                   pauseMusic(activity)
                    return
                } else {
                   playMusic(activity)
                }
            }

        } catch (e: Exception) {
            Utils.d(activity, R.string.sorry_not_working_in_sleep_mode)
        }

    }

    override fun onTogglePlayback() {
        togglePlayback2()
    }

    override fun onPlaylistAdded(mediaPlaylistDbModel: MediaPlaylistDbModel) {
        playlistDbModel = mediaPlaylistDbModel
    }

    /**
     * The name is matched case-insensitively, so "create playlist" opens the creation dialog and
     * returns early. For any other name, addType 1 adds playlistDbModel and addType 20 adds
     * selectedItems. An empty name shows the something_went_wrong message, and other addType
     * values do nothing.
     */
    override fun onPlaylistItemClick(s: String, addType: Int) {
        if(s.equals("Create Playlist", true)) {
            cachedIndex = addType
            activity?.let { activity ->
                MusicUtils.showCreatePlaylistDialog(activity)
            }
            return
        }
        if (addType == 1) {
            // The name is stored on the model before the emptiness check, so an empty name is
            // still written to playlistDbModel.
            playlistDbModel!!.playlistName = s
            if (!TextUtils.isEmpty(s)) {
                MusicUtils.addToPlaylist(activity, playlistDbModel, this)
            } else {
                Utils.i(activity, R.string.something_went_wrong)
            }
        }
        if (addType == 20) {
            if (!TextUtils.isEmpty(s)) {
                activity?.let { activity ->
                    MusicUtils.addListToPlaylist(activity, s, selectedItems, this)

                }
            } else {
                Utils.i(activity, R.string.something_went_wrong)
            }
        }
    }

    /**
     * Forwards the update only when playlistListener is set; otherwise it is dropped.
     */
    override fun onPlaylistUpdated() {
        playlistListener?.onPlaylistUpdated()
    }


    /**
     * Runs on the main dispatcher and always dismisses the progress dialog first, even when no ad
     * was given. The event callback is attached before showing, so dismissal is routed with the
     * same Intent. An activity that is not a BaseActivityParent counts as active, because the
     * check is only against false.
     */
    fun showInterstitialAd(data: Intent,mInterstitialAd: InterstitialAd?) {
        lifecycleScope.launch(Dispatchers.Main) {

            dismissProgressDialog(this@SlidePlayerFragment)
            if (mInterstitialAd != null) {
                mInterstitialAd.setAdEventCallback(getInterstitialCallback(this@SlidePlayerFragment, data))
                if (ThemeUtils.isActivityAlive(activity) && (activity as? BaseActivityParent)?.isActive != false) {
                    // The alive and active checks run again inside the dialog callback, because
                    // the activity can finish or pause while the dialog is up. isAdShowing is set
                    // just before show.
                    AppProgressDialog(activity, true).showWithCallback {
                        if (ThemeUtils.isActivityAlive(activity) &&  (activity as? BaseActivityParent)?.isActive != false) {
                            GameThemeUtils.isAdShowing = true
                            mInterstitialAd.show(requireActivity())
                        }
                    }
                }
            }
        }
    }
    /**
     * runSafely wraps the call, so a failure in displayRewardedAd does not leave this method.
     */
    fun showRewardedAd(rewardedAd: RewardedAd?, data:Intent) {
        runSafely { displayRewardedAd(this@SlidePlayerFragment, rewardedAd,data) }
    }

    /**
     * Reads DATA, TITLE and _ID from the cursor's current row, so the caller must have it
     * positioned on a row. On Android R or later with no stored HIDER_URI preference, it shows the
     * folder-permission sheet and stops before the lock dialog. A missing column or null path
     * throws inside the try and is swallowed with nothing shown.
     */
    override fun onCursorShown(cr: Cursor) {
        Log.d("musicdata", "lockMusic: $cr")
        if(cr.isClosed){
            logException(Throwable("Cursor has closes"))
            return
        }
        try {
            lockState = "LOCK"
            val path = cr.getString(cr.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))
            val title = cr.getString(cr.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE))
            val id = cr.getLong(cr.getColumnIndexOrThrow(BaseColumns._ID))
            val model = MusicModel(id, title, path!!, null, null, 0)
            musicList = ArrayList()
            musicList.add(model)
            val uri = AppThemePrefrences.getStringPreference(activity, "HIDER_URI", null)
            if (ThemeUtils.isAndroidROrAbove(activity) && uri == null) {
                AllowFolderBottomSheet.showAllowFolderDialog(activity, true, false, null)
                return
            }
            showLockDialog(activity, musicList)
        } catch (e: Exception) {

        }
    }

    /**
     * Refreshes both pager adapters' song data before redrawing the queue list. dragSwipeAdapter
     * is asserted non-null here.
     */
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        pagerAdapter?.refreshSongIds()
        pagerAdapter2?.refresh()
        dragSwipeAdapter!!.notifyDataSetChanged()
    }

    /**
     * Shows the progress dialog, then routes each load outcome. Disabled goes to
     * adDisabledFallback on main, and loaded goes to showInterstitialAd. On failure it tries the
     * backfill container, then the full-screen native ad, then adFailedFallback. Exceptions thrown
     * while starting the load are swallowed.
     */
    fun loadInterstitialAd(data:Intent) {
        try {
            this.showProgressDialog()
            InterstitialAdUtils.loadAd(RemotConfigUtils.getVpPremiumInterstitialAd(activity), requireActivity(), object :
                InterstitialAdUtils.CustomInterstitialAdLoadCallback {
                override fun onAdDisabled() {
                   lifecycleScope.launch(Dispatchers.Main) {

                       adDisabledFallback(this@SlidePlayerFragment, data)
                   }
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                   showInterstitialAd(data,interstitialAd)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Try backfill first, then full-screen native, then adFailedFallback
                    val backfill = InterstitialAdAsBackFillContainer
                    // Every fallback is given a callback built from the same Intent, so the caller
                    // gets the same continuation whichever ad ends up showing.
                    if (backfill.isAdLoaded(true)) {
                        backfill.showAd(activity, getInterstitialCallback(this@SlidePlayerFragment, data), true)
                    } else {
                        val fullScreenNative = FullScreenNativeAdUtils
                        if (fullScreenNative.isAdLoaded()) {
                            fullScreenNative.showAd(activity, getInterstitialCallback(this@SlidePlayerFragment, data))
                        } else {
                            lifecycleScope.launch(Dispatchers.Main) {
                                adFailedFallback(this@SlidePlayerFragment, data)
                            }
                        }
                    }
                }

                override fun onUnityAdLoaded() {
                    showUnityAd(this@SlidePlayerFragment, data)
                }

                override fun onUnityAdFailedToLoad() {}
            }, true, false)
        } catch (_: Exception) {
        }

    }
    /**
     * Does nothing when the fragment is detached. Otherwise it shows the progress dialog and picks
     * the rewarded loader from isEnabled(). Exceptions are swallowed.
     */
    fun showAd(data: Intent) {

        try {
            if (activity != null) {
                this.showProgressDialog()
                if (isEnabled()) loadUnityRewardedVideo(data)
                else {
                    loadGoogleRewardedAd(data)
                }
            }
        } catch (e: Exception) {
        }
    }
    /**
     * When a direct move is allowed, the playing row is first taken out of the queue. A
     * playingPosition above -1 means such a row exists. The move task for the device's API level
     * then runs on the thread pool with this fragment as its listener, and onFilesMoved gets the
     * outcome. Otherwise the list goes to PrivateVideoActivity with the storage path for the API
     * level.
     */
    fun moveToPrivateFolder() {
        if (ThemeUtils.canMoveToPrivateDirectly(context)) {
            dragSwipeAdapter?.run {
                if(playingPosition > -1) {
                    val playingLocation:Int = playingPosition
                    Log.d("musicdata","lockMusicFiles:move $playingLocation")
                    // The queue entry is removed before notifyItemRemoved, so the adapter's data
                    // already matches the change it announces.
                    onQueueItemRemoved(playingLocation)
                    notifyItemRemoved(playingLocation)
                }
            }

            if (ThemeUtils.isAndroidROrAbove(activity)) {
                MoveMusicAsyncTaskForR(activity, this@SlidePlayerFragment, musicList!!, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                return
            }

            MoveMusicAsyntask(requireActivity(), this@SlidePlayerFragment, musicList!!, false).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, *arrayOfNulls<Void>(0))

        } else {
            try {
                val intent2 = Intent(activity, PrivateVideoActivity::class.java)
                intent2.putExtra("DATA_LIST", musicList)
                intent2.putExtra("HIDE_TYPE", "Music")
                if (ThemeUtils.isAndroidROrAbove(activity)) {
                    intent2.putExtra("Path", StorageUtils.getPrivateVideoStorageDirR().path)
                } else {
                    intent2.putExtra("Path", StorageUtils.getPrivateVideoStorageDir(activity).path)
                }
                intent2.putExtra("Title", requireContext().resources.getString(R.string.private_videos))
                startActivityForResult(intent2, 2001)
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
        }
    }

    override fun onPlaylistHidden(cr: MediaPlaylistDbModel) {

    }


    /**
     * Starts a drag on the item-touch helper and ignores a null holder. itemTouchHelper is
     * asserted non-null.
     */
    override fun onStartSwipe(viewHolder: RecyclerView.ViewHolder?) {
        if (viewHolder != null) {
            itemTouchHelper!!.startDrag(viewHolder)
        }
    }

    /**
     * Restores the player layout from the lyrics or edit state by hiding lyrics, exit and edit
     * views and showing the pager, empty and secondary views. The toolbar and menu are shown only
     * when both the listener and menuView exist. contentView and editLayout are hidden only when
     * both are present.
     */
    override fun onVisibilityChanged() {
        lyricsLayout?.visibility = View.GONE
        exitView?.visibility = View.GONE
        viewPagerContainer?.visibility = View.VISIBLE
        emptyView?.visibility = View.VISIBLE
        secondaryView?.visibility = View.VISIBLE
        viewPagerContainer?.visibility = View.VISIBLE
        if(interactionListener!=null && menuView!=null){
            interactionListener?.showToolbar()
            menuView?.visibility=View.VISIBLE
        }
        editText?.visibility = View.GONE
        if(contentView!=null && editLayout!=null){
            contentView?.visibility = View.GONE
            editLayout?.visibility = View.GONE
        }
        albumTitleView?.visibility = View.VISIBLE
    }

    fun getCursor(): Cursor? {
        return cursor
    }

    fun getCurrentPosition(): Int {
        return currentPosition
    }

    fun getAlertDialog(): AlertDialog? {
        return alertDialog
    }

    fun getLastUpdateTime(): Long {
        return lastUpdateTime
    }

    /**
     * Does nothing once the activity is gone. For trash, it shows a snackbar whose action opens
     * the trash screen through an implicit action string with trash type 2. Otherwise it shows a
     * message and closes the music player through closeListener.
     */
    override fun onFilesMoved(posList: ArrayList<MusicModel>, isForTrash: Boolean) {
    if (ThemeUtils.isActivityAlive(activity)) {
        if (isForTrash) {
            AppUtils.showSnackbarWithAction(activity, rootView!!,
                rootView!!.context.getString(R.string.music_moved_to_trash),
                true,View.OnClickListener {
                    val trashIntent = Intent("com.ixrovel.music.trash.TrashActivity")
                    trashIntent.putExtra(ThemeUtils.EXTRA_TRASH_TYPE, 2)
                    startActivityForResult(trashIntent, 92455)
                }
            )
        } else {
            Utils.g(activity, R.string.music_msg_private)
            closeListener!!.onCloseMusic()
        }

    }
    }

    /**
     * Moves the row inside the NowPlayingCursor, then hands the same cursor back to the adapter so
     * it redraws. For example, a drag from 0 to 3 moves the first queued track to the fourth slot.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        val dx = cursor
        if (dx is NowPlayingCursor) {
            dx.moveItem(fromPosition, toPosition)
            dragSwipeAdapter!!.swapCursor(dx)
        }
    }

    /**
     * Sends swipe removals through the same queue removal that moveToPrivateFolder uses.
     */
    override fun onItemRemove(position: Int) {
        onQueueItemRemoved(position)
    }

    override fun onItemLongClick(position: Int) {

    }


}
