/*
 * Holds the state and listeners of a sliding music player screen that drives the shared playback
 * service in MusicUtils.service. Button, seek bar and repeat listeners call that service and then
 * move the artwork pager, either ViewPager or ViewPager2, to the service's queue position so the
 * artwork matches the track. A Handler keeps the progress display ticking through message 1 and
 * shows a blocking error dialog on message 2. A broadcast receiver refreshes lyrics, track info
 * and the queue list when the track or play state changes. Seek handling shares duration,
 * cachedPosition, isSeeking and lastSeekDelta between the seek bar callbacks.
 */
package com.ixrovel.music.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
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
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.lyricsdb.LyricsModal
import com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel
import com.ixrovel.themelibrary.palette.OnExtractColorFromBitmap
import com.ixrovel.themelibrary.ui.AppProgressDialog
import java.util.ArrayList
import java.util.HashMap

/**
 * Implements many callback interfaces so that adapters, dialogs and the playback service can call
 * back into this one fragment. Most view fields stay null until assigned later, so the listeners
 * below dereference them with !! inside try blocks that swallow any exception.
 */
class SlidePlayerFragment : Fragment(), MusicUtils.Defs,
    View.OnLongClickListener, RecyclerItemClickListener, RecyclerItemListener, FetchSavedNowPlayingModel,
    LyricsVisibilityListener, PlaylistItemClickListener, TrackAdapter.NotifyPlaylistData, MusicUtils.UpdatePlaylistListener, RecyclerListDragSwipeAdapter.NowPlayListener, HiderListener,
    IMovedFilelistener {
    private var worker: Worker? = null
    private var titleView: TextView? = null
    private var isUpdatePending: Boolean = false
    private var editIcon: View? = null
    var emptyView: View? = null
    private var albumArtView: ImageView? = null
    private var hasTheme: Boolean = false
    private var playButton: ImageButton? = null
    private var lyricsText: String? = null
    private var lockState: String = ""
    var secondaryView: View? = null
    var editText: EditText? = null
    private var containerLayout: LinearLayout? = null
    private var bottomControls: LinearLayout? = null
    private var musicList = ArrayList<Any>()
    /**
     * The seek bar treats its progress as thousandths of this value: with a duration of 240000 and
     * progress 250, the target position is 240000 * 250 / 1000 = 60000.
     */
    private var duration: Long = 0
    var exitView: View? = null
    private var seekBar: SeekBar? = null
    private var currentPosition: Int = 0
    private var alertDialog: AlertDialog? = null
    private var isQueueLoaded: Boolean = false
    private var lastUpdateTime: Long = 0
    private var lyricsIcon: ImageView? = null
    private var colorExtractor: OnExtractColorFromBitmap? = null
    private var repeatButton: ImageButton? = null
    /**
     * Stays true only between the seek bar's start and stop tracking callbacks. While it is true,
     * onProgressChanged neither calls refreshProgress nor clears cachedPosition.
     */
    private var isSeeking: Boolean = false
    var lyricsLayout: View? = null
    private var subtitleView: TextView? = null
    private var adapterCache = HashMap<Any, Any>()
    var menuView: View? = null
    private var lastTrackId: Long = 0
    private var cachedIndex: Int = -1
    var editLayout: View? = null
    private var bottomPanel: RelativeLayout? = null
    var viewPagerContainer: View? = null
    private var lastPlayedId: Long = 0
    private var contentView: View? = null
    private var progressDialog: AppProgressDialog? = null
    private var adContainer: FrameLayout? = null
    private var pagerAdapter: ImagePagerAdapter? = null
    private var pendingTrackList: ArrayList<Any?> = ArrayList()
    private var viewPager2: ViewPager2? = null
    private var isExpanded: Boolean = false
    private var rootView: View? = null
    private var dragSwipeAdapter: RecyclerListDragSwipeAdapter? = null
    private var closeListener: CloseMusicListener? = null
    private var nextButton: ImageButton? = null
    private var selectedItems = ArrayList<Any?>()
    private var viewPager: ViewPager? = null
    private var expandArrow: TextView? = null
    var albumTitleView: TextView? = null
    private var pagerAdapter2: ImagePagerAdapter2? = null
    /**
     * Selects the repeat button tint in updateRepeatButton. Values 1 to 6 have their own tint
     * colours, and other values fall back to the default branch of each case.
     */
    var themeIndex: Int = 0
    /**
     * Holds the elapsedRealtime time of the last seek sent to the service, not a length of time.
     * It is reset to 0 when a touch starts, so the first move of a new drag always passes the 250
     * ms check.
     */
    private var lastSeekDelta: Long = 0
    private var lyricsCopiedView: TextView? = null
    private var lyricsModal: LyricsModal? = null
    private var playlistModel: MediaPlaylistDbModel? = null
    private var playlistListener: MusicUtils.UpdatePlaylistListener? = null
    private var recyclerView: RecyclerView? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var fragmentPanel: SlidingUpPanelLayout
    var isPanelVisible: Boolean = false
    private var cursor: Cursor? = null
    private var currentTimeView: TextView? = null
    private var totalTimeView: TextView? = null
    private var progressBar: ProgressBar? = null

    companion object {

        /**
         * Attaches an empty Bundle so that the new fragment's arguments are never null.
         */
        fun newInstance(): SlidePlayerFragment {

            return SlidePlayerFragment().apply {
                arguments = Bundle()
            }
        }
    }

    /**
     * Lets the hosting screen react to the player; the listeners shown here only ever call
     * showToolbar.
     */
    interface OnSlidePlayerFragmentInteractionListener {
        fun onPlayerCollapsed()
        fun onCloseRequested()
        fun hideToolbar()
        fun showToolbar()
    }

    /**
     * Every use is checked for null first, so the fragment also works when no host listener has
     * been set.
     */
    private var interactionListener: OnSlidePlayerFragmentInteractionListener? = null

    /**
     * Picks the icon and tint from the service's repeat mode. Mode 2 shows round_repeat_white in
     * the theme tint, with red when themeIndex is outside 1 to 6. Mode 1 shows round_repeat_one.
     * Any other mode shows round_repeat_white in an inactive colour: white for themes 0, 2, 4 and
     * 5, theme6_tint_un for theme 6, and grey otherwise. For example, theme 3 with mode 0 gives
     * grey. Any exception is swallowed, including the one thrown by resources on a detached
     * fragment.
     */
    private fun updateRepeatButton() {
        if (MusicUtils.service != null && repeatButton != null) {
            try {
                when (MusicUtils.service!!.getRepeatMode()) {
                    2 -> {
                        repeatButton!!.setImageResource(R.drawable.round_repeat_white_24dp)
                        if (themeIndex == 1) {
                            repeatButton!!.setColorFilter(resources.getColor(R.color.theme1_tint))
                        } else if (themeIndex == 2) {
                            repeatButton!!.setColorFilter(resources.getColor(R.color.theme2_tint))
                        } else if (themeIndex == 3) {
                            repeatButton!!.setColorFilter(resources.getColor(R.color.theme3_tint))
                        } else if (themeIndex == 4) {
                            repeatButton!!.setColorFilter(resources.getColor(R.color.theme4_tint))
                        } else if (themeIndex == 5) {
                            repeatButton!!.setColorFilter(resources.getColor(R.color.theme5_tint))
                        } else if (themeIndex == 6) {
                            repeatButton!!.setColorFilter(resources.getColor(R.color.theme6_tint))
                        } else {
                            repeatButton!!.setColorFilter(resources.getColor(R.color.red))
                        }
                    }

                    1 -> {
                        repeatButton!!.setImageResource(R.drawable.round_repeat_one_24dp)
                        if (themeIndex == 1) {
                            repeatButton!!.setColorFilter(resources.getColor(R.color.theme1_tint))
                        } else if (themeIndex == 2) {
                            repeatButton!!.setColorFilter(resources.getColor(R.color.theme2_tint))
                        } else if (themeIndex == 3) {
                            repeatButton!!.setColorFilter(resources.getColor(R.color.theme3_tint))
                        } else if (themeIndex == 4) {
                            repeatButton!!.setColorFilter(resources.getColor(R.color.theme4_tint))
                        } else if (themeIndex == 5) {
                            repeatButton!!.setColorFilter(resources.getColor(R.color.theme5_tint))
                        } else if (themeIndex == 6) {
                            repeatButton!!.setColorFilter(resources.getColor(R.color.theme6_tint))
                        } else {
                            repeatButton!!.setImageResource(R.drawable.round_repeat_one_24dp)
                        }
                    }

                    else -> {
                        repeatButton!!.setImageResource(R.drawable.round_repeat_white_24dp)
                        if (themeIndex == 0 || themeIndex == 2 || themeIndex == 4 || themeIndex == 5) {
                            repeatButton!!.setColorFilter(resources.getColor(R.color.white))
                        } else if (themeIndex == 6) {
                            repeatButton!!.setColorFilter(resources.getColor(R.color.theme6_tint_un))
                        } else {
                            repeatButton!!.setColorFilter(resources.getColor(R.color.grey))
                        }
                    }
                }
            } catch (ignored: Exception) {
            }
        }
    }

    // Goes back to the previous track early in a song, otherwise restarts the current one
    private val nowPlayingClickListener = View.OnClickListener {
        if (MusicUtils.service != null) {
            try {
                // Registers this fragment with the service, then restores the normal player
                // layout: it hides the menu, exit, edit text and lyrics views and shows the pager,
                // album title and related views before it changes track.
                MusicUtils.service!!.setPlayerFragment(this)
                menuView!!.visibility = View.GONE
                exitView!!.visibility = View.GONE
                if (interactionListener != null) {
                    interactionListener!!.showToolbar()
                }
                editText!!.visibility = View.GONE
                lyricsLayout!!.visibility = View.GONE
                emptyView!!.visibility = View.VISIBLE
                secondaryView?.visibility = View.VISIBLE
                viewPagerContainer!!.visibility = View.VISIBLE
                editLayout?.visibility = View.VISIBLE
                albumTitleView!!.visibility = View.VISIBLE
                // After prev() the pager jumps to the service's new queue position and its pages
                // are refreshed. Otherwise the track is sought to 0 and play is called so that
                // playback resumes from the start.
                if (MusicUtils.service!!.position() < 2000) {
                    MusicUtils.service!!.prev()

                    viewPager?.let {
                        it.currentItem = MusicUtils.service!!.getQueuePosition()
                        pagerAdapter!!.refreshPages()
                    }

                    viewPager2?.let {
                        it.currentItem = MusicUtils.service!!.getQueuePosition()
                        pagerAdapter2?.refreshPages()
                    }
                } else {
                    MusicUtils.service!!.seek(0)
                    MusicUtils.service!!.play()
                }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Forwards the repeat count and the time held from the repeating rewind button to callRewind.
     * fastForwardListener below does the same for callFastForward.
     */
    private val rewindListener = object : RepeatingImageButton.RepeatListener {
        override fun onRepeat(v: View?, howlong: Long, repcnt: Int) {
            callRewind(repcnt, howlong)
        }
    }

    private val fastForwardListener = object : RepeatingImageButton.RepeatListener {
        override fun onRepeat(v: View?, howlong: Long, repcnt: Int) {
            callFastForward(repcnt, howlong)
        }
    }

    /**
     * A value of -1 means no seek is pending; any other value is the target in the same units as
     * duration.
     */
    private var cachedPosition: Long = -1

    /**
     * Uses the looper of the thread that builds the fragment. Message 1 hands the result of
     * refreshProgress to scheduleProgressUpdate, so each tick leads into the next scheduling call.
     * Message 2 is the service start error.
     */
    private val messageHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    scheduleProgressUpdate(refreshProgress())
                }

                2 -> {
                    try {
                        // The dialog is shown only while the activity is running. It cannot be
                        // cancelled, and its only button finishes the activity. Any Throwable from
                        // building or showing it is swallowed.
                        if (ThemeUtils.isActivityRunning(activity)) {

                            AlertDialog.Builder(activity!!)
                                .setTitle(com.ixrovel.themelibrary.R.string.service_start_error_title)
                                .setMessage(com.ixrovel.themelibrary.R.string.service_start_error_msg)
                                .setPositiveButton(
                                    com.ixrovel.themelibrary.R.string.service_start_error_button,
                                    DialogInterface.OnClickListener { _, _ -> activity?.finish() }
                                )
                                .setCancelable(false)
                                .show()
                        }
                    } catch (ignored: Throwable) {
                    }
                }
            }
        }
    }

    private val shuffleClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            // Logs the event under the same fixed name in all three fields before it calls
            // shuffleaudio.
            FirebaseAnalyticsUtils.logEventWithValue(context, "Audio_Suffle", "Audio_Suffle", "Audio_Suffle")
            shuffleaudio()
        }
    }

    private val previousClickListener = View.OnClickListener { callPrevious() }
    private val playClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            FirebaseAnalyticsUtils.logEventWithValue(context, "Audio_Play", "Audio_Play", "Audio_Play")
            playaudio()
        }
    }

    private val seekBarListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
            // Ignores progress changes that did not come from the user, so updates made by code
            // never turn into seeks.
            if (!fromUser || MusicUtils.service == null) return

            val now = SystemClock.elapsedRealtime()
            // Throttles seeking to at most one call every 250 ms. For example, drag moves at 0,
            // 100 and 300 ms after the first send seeks only at 0 and 300. The position that is
            // sent is also kept in cachedPosition while the drag lasts.
            if (now - lastSeekDelta > 250) {
                lastSeekDelta = now
                cachedPosition = duration * progress / 1000
                try {
                    MusicUtils.service!!.seek(cachedPosition)
                    MusicUtils.service!!.notifyPlayPositionChanged()
                } catch (ignored: Exception) {
                }
                // Outside a touch drag there is no stop callback to clear the pending position, so
                // the display is refreshed at once and cachedPosition is reset to -1 here.
                if (!isSeeking) {
                    refreshProgress()
                    cachedPosition = -1
                }
            }
        }

        // Resetting lastSeekDelta lets the first move of this drag seek immediately.
        override fun onStartTrackingTouch(bar: SeekBar?) {
            lastSeekDelta = 0
            isSeeking = true
        }

        // Clears the pending position so that progress updates follow the service again.
        override fun onStopTrackingTouch(bar: SeekBar?) {
            cachedPosition = -1
            isSeeking = false
        }
    }


    /**
     * Logs the play event, then runs the same layout reset as the listener above. If the service
     * is null, only the event is logged.
     */
    private val localPlayClickListener = View.OnClickListener {

        FirebaseAnalyticsUtils.logEvent(activity, "Local_Music_Play", "Local_Music_Play")
        if (MusicUtils.service != null) {
            try {
                MusicUtils.service!!.setPlayerFragment(this@SlidePlayerFragment)
                menuView!!.visibility = View.GONE
                exitView!!.visibility = View.GONE
                if (interactionListener != null) {
                    interactionListener!!.showToolbar()
                }
                editText!!.visibility = View.GONE
                lyricsLayout!!.visibility = View.GONE
                emptyView!!.visibility = View.VISIBLE
                secondaryView?.visibility = View.VISIBLE
                viewPagerContainer!!.visibility = View.VISIBLE
                editLayout?.visibility = View.VISIBLE
                albumTitleView!!.visibility = View.VISIBLE
                // After advancing, the pager is moved to the service's queue position without
                // smooth scrolling and its pages are refreshed, so the artwork jumps straight to
                // the new track.
                MusicUtils.service!!.next(true)

                viewPager?.let { pager ->
                    pager.setCurrentItem(MusicUtils.service!!.getQueuePosition(), false)
                    pagerAdapter!!.refreshPages()
                }

                viewPager2?.let { pager ->
                    pager.setCurrentItem(MusicUtils.service!!.getQueuePosition(), false)
                    pagerAdapter2?.refreshPages()
                }

            } catch (ignored: Exception) {
            }
        }
    }

    // Key codes of the three letter rows of a QWERTY keyboard
    private val keyboardRows = arrayOf(
        intArrayOf(45, 51, 33, 46, 48, 53, 49, 37, 43, 44),
        intArrayOf(29, 47, 32, 34, 35, 36, 38, 39, 40, 67),
        intArrayOf(54, 52, 31, 50, 30, 42, 41, 55, 56, 66)
    )

    /**
     * A track change refreshes the lyrics and the now playing view, schedules a progress update
     * with 1 and fully redraws the queue list. A play state change only refreshes the now playing
     * view.
     */
    private val metaChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            when (intent.action) {
                "com.android.music.metachanged" -> {
                    refreshLyricsView()
                    refreshNowPlaying()
                    scheduleProgressUpdate(1)
                    dragSwipeAdapter?.notifyDataSetChanged()

                }
                "com.android.music.playstatechanged" -> {
                    refreshNowPlaying()
                }
            }
        }
    }

}
