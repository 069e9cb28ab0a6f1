/*
 * Runs the sliding now-playing panel: it shows the music service's current queue in a
 * drag-and-swipe list and album-art pagers, wires the transport buttons and seek bar, and acts on
 * results returned from other screens. onAttach must run first, because it casts the host activity
 * to both the interaction and close-listener interfaces, and later code calls them without
 * checking again. onActivityCreated then builds the controls; it needs rootView to be non-null,
 * since every view lookup dereferences it with !!. Queue taps and removals go through the cursor
 * held by dragSwipeAdapter into MusicUtils, then back to the panel state and both pager adapters.
 */
package com.ixrovel.music.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.velvodor.fenster.helper.Utils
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
import com.ixrovel.music.R
import com.ixrovel.music.RepeatingImageButton
import com.ixrovel.slidinguppanel.SlidingUpPanelLayout
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.volume.VolumeDialog

/**
 * Implements many callback interfaces so that the adapters, the music service and the lyrics and
 * playlist helpers can all call back into this one fragment.
 */
class SlidePlayerFragment : Fragment() , MusicUtils.Defs, View.OnLongClickListener,
    RecyclerItemClickListener, RecyclerItemListener,
    FetchSavedNowPlayingModel, LyricsVisibilityListener, PlaylistItemClickListener,
    TrackAdapter.NotifyPlaylistData, MusicUtils.UpdatePlaylistListener,
    RecyclerListDragSwipeAdapter.NowPlayListener, HiderListener, IMovedFilelistener {

    private var lastSeekEventTime: Long = 0
    private var queuePosition = 0
    /**
     * Becomes true after a queue row is tapped in onItemClick.
     */
    private var isQueueItemClicked = false
    @JvmField var lyricsLayout: View? = null
    @JvmField var albumTitleView: TextView? = null
    @JvmField var tertiaryView: View? = null
    @JvmField var viewPagerContainer: View? = null
    @JvmField var secondaryView: View? = null
    private var seekPosition: Long = 0
    @JvmField var menuView: View? = null
    private var songDuration: Long = 0
    @JvmField var exitView: View? = null
    private var pauseButton: ImageButton? = null
    private var playButton: ImageButton? = null
    private var nextButton: ImageButton? = null
    /**
     * Compared against the remote lyrics threshold in the 900 result branch; while it is below the
     * threshold, lyrics are applied without any ad or premium gate.
     */
    private var lastUpdateTime: Long = 0
    private var worker: Worker? = null
    private var viewPager: ViewPager? = null
    private var rootView: View? = null
    private var pagerAdapter: ImagePagerAdapter? = null
    private var pagerAdapter2: ImagePagerAdapter2? = null
    private var songTitleView: TextView? = null
    private var playlistView: RecyclerView? = null
    private var dragSwipeAdapter: RecyclerListDragSwipeAdapter? = null
    @JvmField var slidingPanel: SlidingUpPanelLayout? = null
    /**
     * Set to true in onQueueItemRemoved when the queue becomes empty, just before the back press
     * is dispatched.
     */
    @JvmField var isPanelExpanded = false
    private var cursor: Cursor? = null
    private var currentTimeView: TextView? = null
    private var artistText: TextView? = null
    private var progressBar: ProgressBar? = null
    /**
     * Read by the 20118 result branch: the value "TRASH" moves trashList to the trash, and any
     * other value calls moveToPrivateFolder instead.
     */
    private var pendingAction = ""
    /**
     * -1 means no playlist index is pending; the 4 result branch calls onPlaylistItemClick only
     * when this holds a real index.
     */
    private var cachedIndex = -1
    /**
     * The items handed to MusicUtils.moveToTrash after the 20118 result comes back with RESULT_OK.
     */
    private var trashList = ArrayList<Any>()

    /**
     * Logs an analytics event before passing this fragment to toggleShuffle; it is attached to the
     * view stored in nextButton.
     */
    private val shuffleClickListener = View.OnClickListener {
        FirebaseAnalyticsUtils.logEventWithParam(
            context,
            "Audio_Suffle",
            "Audio_Suffle",
            "Audio_Suffle"
        )
        toggleShuffle(this)
    }

    /**
     * Attached to the view stored in playButton; passes this fragment to cycleRepeat.
     */
    private val previousClickListener = View.OnClickListener {
        cycleRepeat(this)
    }

    /**
     * Attached to the pause button; logs an analytics event before passing this fragment to
     * togglePlayPause.
     */
    private val playClickListener = View.OnClickListener {
        FirebaseAnalyticsUtils.logEventWithParam(
            context,
            "Audio_Play",
            "Audio_Play",
            "Audio_Play"
        )
        togglePlayPause(this)
    }


    /**
     * Used as the hold-to-repeat listener of the previous button; it forwards the repeat count and
     * the time held to callRewind.
     */
    private val fastForwardListener = object : RepeatingImageButton.RepeatListener {
        override fun onRepeat(
            v: View, howlong: Long,
            repcnt: Int
        ) {
            callRewind(this@SlidePlayerFragment, repcnt, howlong)
        }
    }
    /**
     * Used as the hold-to-repeat listener of the next button; it forwards the repeat count and the
     * time held to callFastForward.
     */
    private val nextRepeatListener =
        object : RepeatingImageButton.RepeatListener {
            override fun onRepeat(
                v: View,
                howlong: Long,
                repcnt: Int
            ) {
                callFastForward(this@SlidePlayerFragment, repcnt, howlong)
            }
        }

    /**
     * Must be implemented by the host activity, which onAttach enforces; this fragment uses it to
     * show the toolbar again when a queue row is tapped.
     */
    interface OnSlidePlayerFragmentInteractionListener {
        fun hideToolbar()

        fun showToolbar()
        fun onPlayerClosed()
        fun onPlayerCollapsed()
    }

    /**
     * Restores the normal player views that the lyrics view replaces (lyrics and exit hidden;
     * pager, menu and album title shown), restarts playback from the tapped row, then collapses
     * the panel. The !! calls require lyricsLayout, exitView, viewPagerContainer, menuView and
     * albumTitleView to be set.
     */
    override fun onItemClick(position: Int) {
        isQueueItemClicked = true
        lyricsLayout!!.visibility = View.GONE
        exitView!!.visibility = View.GONE
        interactionListener?.showToolbar()
        viewPagerContainer!!.visibility = View.VISIBLE
        secondaryView?.visibility = View.VISIBLE
        menuView!!.visibility = View.VISIBLE
        tertiaryView?.visibility = View.VISIBLE
        albumTitleView!!.visibility=View.VISIBLE

        // Playback restarts only if the service is bound and the adapter exists, while the view
        // changes and the collapse happen in every case; playAll gets the adapter's whole cursor,
        // so the tapped position indexes into that cursor.
        if (MusicUtils.sService != null && dragSwipeAdapter != null) {
            val act = activity
            if (act != null) {
                MusicUtils.playAll(act, dragSwipeAdapter!!.getCursor(), position)
            }
        }
        // Redraws every row after the queue restarts.
        dragSwipeAdapter?.notifyDataSetChanged()

        slidingPanel?.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED)
    }

    /**
     * Removes the row, refreshes both pagers, then leaves the player if nothing is left. Example:
     * removing the only remaining song gives count 0, so isPanelExpanded becomes true, a toast
     * appears and the activity handles a back press. Requires dragSwipeAdapter and its cursor to
     * be non-null.
     */
    fun onQueueItemRemoved(position: Int) {
        removeNowPlayingItem(position)
        pagerAdapter?.refresh()
        pagerAdapter2?.refresh()
        val cursor = dragSwipeAdapter!!.getCursor()!!
        val count = cursor.count
        if (count == 0) {
            isPanelExpanded =true
            Utils.i(activity, com.ixrovel.themelibrary.R.string.all_songs_removed_from_queue)
            requireActivity().onBackPressed()
        }
    }

    /**
     * Creates the album art worker and, only while the service is bound, fetches the now-playing
     * cursor and registers this fragment as the service's now-playing listener. With no service,
     * cursor keeps its earlier value, so a first call binds nothing.
     */
    override fun onActivityCreated(icicle: Bundle?) {
        super.onCreate(icicle)
        worker = Worker("album art worker")
        if (MusicUtils.sService != null) {
            cursor = getNowPlayingCursor()
            MusicUtils.sService?.setNowPlayingListener(this)
        }
        if (cursor != null) {
            bindCursor(cursor!!)
        }
        // The non-null casts throw if the layout lacks these views; progressBar uses a nullable
        // cast and may stay null.
        currentTimeView =
            rootView!!.findViewById<View>(R.id.currenttime) as TextView
        artistText =
            rootView!!.findViewById<View>(R.id.totaltime) as TextView
        progressBar =
            rootView!!.findViewById<View>(android.R.id.progress) as ProgressBar?

        // By using setRepeatListener() on the buttons, we can
        // press and hold the buttons to repeat.
        val rew =
            rootView!!.findViewById<View>(R.id.prev) as RepeatingImageButton
        rew.setImageResource(R.drawable.round_arrow_back_white_24dp)
        pauseButton =
            rootView!!.findViewById<View>(R.id.pause) as ImageButton?
        if (pauseButton != null) {
            // Gives the pause button initial focus, so D-pad and keyboard input start on it.
            pauseButton!!.requestFocus()
        }
        val ffwd = rootView!!.findViewById<View>(R.id.next) as RepeatingImageButton
        ffwd.setImageResource(R.drawable.round_arrow_forward_white_24dp)
        // nextButton holds the shuffle view and playButton holds the repeat view; their listeners
        // are assigned to match just below.
        nextButton = rootView!!.findViewById(R.id.shuffle)
        playButton = rootView!!.findViewById(R.id.repeat)
        // Each arrow button gets two handlers: a tap goes to the click listener, and holding the
        // button goes to the repeat listener.
        ffwd.setOnClickListener(localPlayClickListener)
        ffwd.setRepeatListener(nextRepeatListener, 260)
        rew.setOnClickListener(nowPlayingClickListener)
        rew.setRepeatListener(fastForwardListener, 260)
        playButton?.setOnClickListener(previousClickListener)
        nextButton?.setOnClickListener(shuffleClickListener)
        pauseButton?.setOnClickListener(playClickListener)
        // Only a SeekBar gets the change listener; the range is fixed to 0..1000, so progress is
        // set on that scale rather than in milliseconds.
        if (progressBar != null && progressBar is SeekBar) {
            val sbar = progressBar as SeekBar?
            sbar!!.setOnSeekBarChangeListener(seekBarListener)
            progressBar!!.max = 1000
        }
        // The volume button is optional in the layout, so its listener is attached only when the
        // view is found.
        if (rootView != null) {
            if (rootView!!.findViewById<View?>(R.id.music_volume_dialog2) != null) {
                rootView!!.findViewById<View>(R.id.music_volume_dialog2)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            FirebaseAnalyticsUtils.logEventWithParam(
                                context,
                                "Audio_Volume",
                                "Audio_Volume",
                                "Audio_Volume"
                            )
                            VolumeDialog.show(activity)
                        }
                    })
            }
        }
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true)
        updateShuffleTint()
        updateRepeatButton()

        // Dark and gradient themes give the queue list a semi-transparent background so the theme
        // shows through.
        if (ThemeUtils.isDarkTheme(context) || ThemeUtils.isGradientTheme(context)) {
            playlistView?.setBackgroundColor(resources.getColor(com.ixrovel.themelibrary.R.color.semi_transparent))
        }
    }

    /**
     * Dispatches on the request code; each branch except 1309 first checks resultCode, and 1312
     * and 20118 show a permission toast when it is not RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Log.d("musicdata","onActivityResult:spf ${requestCode} ${resultCode}")

        when (requestCode) {
            1 ->
                if (resultCode == Activity.RESULT_OK) {
                    // The id defaults to 0 when the extra is missing, and only an id above 0
                    // copies the current service queue into that playlist.
                    val id = data!!.getLongExtra("PLAYLIST", 0)
                    if (id > 0) {
                        if (MusicUtils.sService != null) {
                            val list = MusicUtils.sService!!.getQueue()
                            if (list != null) {
                                val act = activity
                                if (act != null) {
                                    MusicUtils.addToPlaylist(act, list, id)
                                }
                            } else {
                                Utils.d(activity, com.ixrovel.themelibrary.R.string.no_songs_found) /* an error has occured */
                            }
                        }
                    }
                }
            4 -> if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val playListName = data.getStringExtra("mp3_playListName")
                    // The name must be non-empty and an index must have been cached earlier.
                    if (!TextUtils.isEmpty(playListName) && cachedIndex != -1) {
                        onPlaylistItemClick(playListName!!, cachedIndex)
                    }
                }
            }
            // Gates lyrics. Premium users get them at once; without the remote premium modal, or
            // with a threshold of 0, runPremiumCheck runs instead. Example: with a threshold of 5
            // and lastUpdateTime of 3, lyrics apply; at 5 or more, option 1 shows an ad when
            // online ("I" loads an interstitial, any other non-empty type calls showAd, an empty
            // type runs the premium check), option 2 shows an ad dialog, and any other option runs
            // the premium check.
            900 -> {
                if(resultCode==Activity.RESULT_OK){
                    // Any exception, including a null data intent reaching !!, is caught and
                    // ignored, so the result is dropped without a message.
                    try {
                        if(ThemeUtils.isPremiumUser(activity)){
                            applyLyricsIntent(data!!)
                        }else{
                            val premiumThresholdModal = RemotConfigUtils.getPremiumThresholdModal(activity)
                            if(premiumThresholdModal!=null){
                                val threshHoldValue = RemotConfigUtils.getPremiumLyricsThreshold(activity)
                                if(ThemeUtils.isPremiumUser(activity)){
                                    applyLyricsIntent(data!!)
                                }else{
                                    if(threshHoldValue==0L) {
                                        runPremiumCheck()
                                        return
                                    }
                                    if(lastUpdateTime<threshHoldValue) {
                                        applyLyricsIntent(data!!)
                                    }else{
                                        val optionNumber = RemotConfigUtils.getPremiumLyricsOptOption(activity)
                                        if(optionNumber==1L){
                                            if(ThemeUtils.isInternetAvailable()){
                                                val operationType = premiumThresholdModal.lyrics.ad_type
                                                if (!TextUtils.isEmpty(operationType)) {
                                                    if (operationType == "I") {
                                                        loadInterstitialAd(data!!)
                                                    }else{
                                                        showAd(data!!)
                                                    }
                                                } else {
                                                    runPremiumCheck()
                                                }
                                            }else{
                                                ThemeUtils.showNoInternetToast(activity)
                                            }
                                        }else if(optionNumber==2L){
                                            val operationType = premiumThresholdModal.lyrics.ad_type
                                            showAdDialogForLyrics(data!!,operationType!!)
                                        }else{
                                            runPremiumCheck()
                                        }
                                    }
                                }
                            }else{
                                runPremiumCheck()
                                return
                            }
                        }
                    }catch (e:Exception){

                    }
                }

            }

            // Refreshes the list adapter at once, reloads the service queue on a background
            // thread, then dismisses the progress indicator; the task is bound to the activity's
            // lifecycle.
            300 -> {
                if (resultCode == Activity.RESULT_OK) {
                    refreshCursorAdapter()
                    object : CoroutineThread() {
                        override fun doInBackground() {
                            if (MusicUtils.sService != null) {
                                MusicUtils.sService?.reloadQueue()
                            }
                        }

                        override fun onPostExecute() {
                            dismissProgressSafely(this@SlidePlayerFragment)
                        }
                    }.executeForActivityLifeCycle(activity)
                }
            }

            // Checks the permission itself instead of resultCode, and rebuilds the options menu
            // when it is granted.
            1309 -> if (ThemeUtils.isPermissionGranted(activity)) {
                requireActivity().invalidateOptionsMenu()
            }

            // On success, removes the deleted row only when the adapter recorded a position (above
            // -1), then asks the host to close the player.
            1312 -> if (resultCode == Activity.RESULT_OK) {
                Utils.g(activity, com.ixrovel.themelibrary.R.string.song_delete_success)
                if (dragSwipeAdapter!!.deletedPosition > -1) {
                    dragSwipeAdapter!!.notifyItemRemoved(dragSwipeAdapter!!.deletedPosition)
                }
                closeListener!!.onCloseRequested()
            } else {
                Utils.i(activity, com.ixrovel.themelibrary.R.string.permission_required)
            }

            // pendingAction decides whether the granted permission is used to move trashList to
            // the trash or to move items to the private folder.
            20118 -> if (resultCode == Activity.RESULT_OK) {
                if (pendingAction == "TRASH") {
                    val fragmentActivity = requireActivity()
                    val list = trashList
                    // Moves the selected songs to the trash off the main thread
                    object : CoroutineThread() {
                        override fun doInBackground() {
                            MusicUtils.moveToTrash(fragmentActivity, list)
                        }

                        override fun onPostExecute() {
                        }
                    }.execute()
                    // Close is requested right away, without waiting for the background trash move
                    // to finish.
                    closeListener!!.onCloseRequested()
                } else {
                    moveToPrivateFolder()
                }
            } else {
                Utils.i(activity, com.ixrovel.themelibrary.R.string.permission_required)
            }
        }
    }

    /**
     * Assigned in onAttach by a plain cast, so a host that does not implement CloseMusicListener
     * fails there with a ClassCastException.
     */
    private var closeListener: CloseMusicListener? = null
    private var interactionListener: OnSlidePlayerFragmentInteractionListener? = null

    /**
     * Rejects any host that does not implement OnSlidePlayerFragmentInteractionListener by
     * throwing a RuntimeException, so both listeners are set before any other callback uses them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is OnSlidePlayerFragmentInteractionListener) {
            throw RuntimeException("$context must implement OnListFragmentInteractionListener")
        }
        interactionListener = context
        closeListener = context as CloseMusicListener
    }

    /**
     * Adds the slide player menu items before calling the superclass.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_slide_player, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }
}
