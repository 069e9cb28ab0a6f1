/*
 * Drives a music player screen: a cursor-backed now-playing queue that can be dragged and swiped,
 * a play/pause button whose icons depend on the theme, removal of a hidden queue entry, a lyrics
 * icon chosen from stored values, and two sleep-timer dialogs. setupPlaylistAdapter wires a new
 * adapter to the list and hands this fragment to it as several listeners. It then scrolls to the
 * playing queue position. The sleep dialog shares currentPosition between its seek bar, which
 * writes the minutes, and its save button, which reads them to start or stop the timer.
 * onCursorHidden fills pendingTrackList with the hidden row before deleting or trashing it.
 */
package com.ixrovel.music.fragment

import android.content.Context
import android.database.Cursor
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.velvodor.fenster.helper.Utils
import com.ixrovel.HiderListener
import com.ixrovel.SleepTimerUtils
import com.ixrovel.adapter.ImagePagerAdapter
import com.ixrovel.adapter.ImagePagerAdapter2
import com.ixrovel.adapter.RecyclerListDragSwipeAdapter
import com.ixrovel.adapter.TrackAdapter
import com.ixrovel.asynctask.FetchSavedNowPlayingModel
import com.ixrovel.helper.SimpleItemTouchHelperCallback
import com.ixrovel.intrface.PlaylistItemClickListener
import com.ixrovel.intrface.RecyclerItemClickListener
import com.ixrovel.intrface.RecyclerItemListener
import com.ixrovel.lyrics.LyricsVisibilityListener
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.R
import com.ixrovel.privatefolder.MusicModel
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.logException
import com.ixrovel.themelibrary.RateUs
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.palette.OnExtractColorFromBitmap

import java.util.ArrayList
import java.util.HashMap

/**
 * Implements many callback interfaces so one instance can be passed wherever a listener is needed;
 * setupPlaylistAdapter, for example, gives it to the drag-swipe adapter three times in the
 * constructor and again as its now-playing and hider listener.
 */
class SlidePlayerFragment : Fragment(),MusicUtils.Defs,
    View.OnLongClickListener, RecyclerItemClickListener,
    RecyclerItemListener, FetchSavedNowPlayingModel, LyricsVisibilityListener,
    PlaylistItemClickListener, TrackAdapter.NotifyPlaylistData, MusicUtils.UpdatePlaylistListener,
    RecyclerListDragSwipeAdapter.NowPlayListener, HiderListener, IMovedFilelistener {

    companion object

    /**
     * Holds the most recent sleep-timer dialog so the cancel handler can dismiss it;
     * showSleepStopDialog keeps its own dialog in a local instead.
     */
    var alertDialog: AlertDialog?=null
    private var seekBar: SeekBar?=null
    private var titleView: TextView?=null
    private var containerLayout: LinearLayout?=null
    private var subtitleView: TextView?=null
    /**
     * Used by the sleep dialog as a count of minutes: it is loaded from the SLEEP_TIME preference,
     * overwritten by the seek bar and multiplied to milliseconds on save.
     */
    var currentPosition:Int = 0
    /**
     * When true, the next scrollToCurrentTrack call skips scrolling, and that call resets it to
     * false, so one set suppresses a single scroll.
     */
    private var skipScroll = false
    @JvmField
    var themeIndex: Int = 0
    lateinit var mainView: View
    private var duration: Long = 0L
    private var seekPosition: Long = 0L
    private var pauseButton: ImageButton? = null
    private var prevButton: ImageButton? = null
    private var nextButton: ImageButton? = null
    private var worker: Worker? = null
    private var viewPager: ViewPager? = null
    private var viewPager2: ViewPager2? = null
    private var pagerContainer: View? = null
    private var pagerAdapter: ImagePagerAdapter? = null
    private var pagerAdapter2: ImagePagerAdapter2? = null
    private var colorExtractor: OnExtractColorFromBitmap? = null
    private var playlistView: RecyclerView? = null
    private var dragSwipeAdapter: RecyclerListDragSwipeAdapter? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    @JvmField
    var isActive: Boolean = false
    private var selectedTrackId: Long = -1L
    /**
     * Set to "TRASH" by onCursorHidden once the cursor is known to be open and before any column
     * is read, so it stays set even if reading or deleting then fails.
     */
    private var lockState: String = ""
    /**
     * The same map instance is passed to every adapter built by setupPlaylistAdapter, so whatever
     * an adapter stores in it outlives that adapter.
     */
    private var adapterCache: HashMap<Any?, Any?> = HashMap()
    /**
     * onCursorHidden replaces this with a fresh one-element list holding the hidden row, which is
     * then deleted or handed to TrashMusicTask.
     */
    private var pendingTrackList: ArrayList<MusicModel>? = ArrayList()

    // Re-centre the playlist on the currently playing item
    private fun scrollToCurrentTrack() {
        try {
            // Scrolling needs both the list and a bound playback service; when either is missing
            // the scroll is skipped but the flag reset below still runs.
            if (!skipScroll && playlistView != null && MusicUtils.playbackService != null) {
                val layoutManager = playlistView!!.layoutManager as LinearLayoutManager
                // Offset 0 puts the playing queue entry at the top edge of the list, so queue
                // position 7 becomes the first visible row.
                layoutManager.scrollToPositionWithOffset(MusicUtils.playbackService!!.getQueuePosition(), 0)
            }
            // If the cast or the queue query throws, the empty catch skips this reset and
            // skipScroll keeps its value.
            skipScroll = false
        } catch (e: Exception) { }
    }

    /**
     * Scales a page vertically by its offset fl: 0 gives 1.0, ±0.5 gives 0.925 and ±1 gives 0.85,
     * so the centred page is full height and its neighbours shrink; a null view throws.
     */
    private fun transformPageScale(view: View?, fl: Float) {
        view!!.scaleY = (1 - Math.abs(fl)) * 0.15f + 0.85f
    }

    private fun setupPlaylistAdapter(cursor: Cursor?) {
        // Each call builds a fresh adapter over the given cursor, replacing the previous adapter
        // and, below, the previous touch helper.
        dragSwipeAdapter = RecyclerListDragSwipeAdapter(
            requireActivity(),
            cursor,
            this,
            true,
            this,
            this,
            adapterCache
        )
        playlistView!!.adapter = dragSwipeAdapter
        dragSwipeAdapter!!.nowPlayListener = this
        dragSwipeAdapter!!.hiderListener = this

        // The scroll uses whatever layout manager the list already has, because the new
        // LinearLayoutManager is only set after it.
        scrollToCurrentTrack()

        val callback = SimpleItemTouchHelperCallback(dragSwipeAdapter!!)
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(activity)
        playlistView!!.layoutManager = layoutManager
        // The callback turns drag and swipe gestures into calls on the new adapter; attaching
        // binds those gestures to the list.
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper!!.attachToRecyclerView(playlistView)

        // The flag is true only for an open cursor with at least one row; a null, closed or empty
        // cursor clears it.
        if (cursor != null && !cursor.isClosed && cursor.count > 0) {
            RateUs.hasPlaylistItems = true
        } else {
            RateUs.hasPlaylistItems = false
        }
    }

    // Refresh the image pager and show it again
    private fun refreshImageAdapter(fragment: SlidePlayerFragment) {
        // Acts on the fields of the fragment passed in rather than on this one; a null adapter or
        // pager throws.
        fragment.pagerAdapter!!.refreshSongIds()
        fragment.viewPager!!.visibility = View.VISIBLE
    }

    // Read the lyrics click count and the premium threshold in the background, then set the lyrics icon
    private fun loadLyricsPremiumStatus() {
        object : CoroutineThread() {
            private var premiumLyricsThreshold = 0L
            override fun doInBackground() {
                // The stored click count defaults to 0 when missing, and the threshold is read
                // from remote config in the same background step.
                setPendingPosition(
                    AppThemePrefrences.getLong(activity, "LYRICS_CLICK_COUNT", 0L)
                )
                premiumLyricsThreshold =
                    RemotConfigUtils.getPremiumLyricsThreshold(activity)
            }

            override fun onPostExecute() {
                if (imageView != null) {
                    // A value below the threshold gets the plain lyrics icon and an equal or
                    // higher one the premium icon: with a threshold of 5, 3 shows ic_lyrics and 5
                    // shows ic_lyrics_premium. The click listener is set in both cases, but only
                    // when imageView exists.
                    if (lastUpdateTime < premiumLyricsThreshold) {
                        imageView!!.setImageResource(R.drawable.ic_lyrics)
                    } else {
                        imageView!!.setImageResource(R.drawable.ic_lyrics_premium)
                    }
                    imageView!!.setOnClickListener(LyricsPremiumClickListener(this@SlidePlayerFragment))
                }
            }
        }.executeForActivityLifeCycle(activity)
    }

    /**
     * Reads isPlaying on each call instead of caching state; no bound service counts as not
     * playing and shows the play icon. Exceptions, such as from a missing pauseButton, are
     * swallowed.
     */
    private fun updatePlayPauseIcon() {
        try {
            when (themeIndex) {
                2, 6 -> {
                    if (MusicUtils.playbackService != null && MusicUtils.playbackService!!.isPlaying()) {
                        pauseButton!!.setImageResource(R.drawable.ic_pause_theme2)
                    } else {
                        pauseButton!!.setImageResource(R.drawable.ic_play_theme2)
                    }
                }
                4, 5 -> {
                    if (MusicUtils.playbackService != null && MusicUtils.playbackService!!.isPlaying()) {
                        pauseButton!!.setImageResource(R.drawable.ic_icon_theme_pause)
                    } else {
                        pauseButton!!.setImageResource(R.drawable.ic_icon_theme_play)
                    }
                }
                else -> {
                    if (MusicUtils.playbackService != null && MusicUtils.playbackService!!.isPlaying()) {
                        pauseButton!!.setImageResource(R.drawable.round_pause_circle_filled_white_48dp)
                    } else {
                        pauseButton!!.setImageResource(R.drawable.round_play_circle_filled_white_48dp)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * A closed cursor is logged and ignored, since its current row can no longer be read.
     */
    override fun onCursorHidden(cr: Cursor) {

        if (cr.isClosed) {
            logException(Throwable("Cursor has closes"))
            return
        }
        try {
            lockState = "TRASH"
            // Columns are read from the cursor's current row; a null path fails the non-null
            // assertion, and the empty catch then drops the whole removal.
            val filePath = cr.getString(cr.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
            val title = cr.getString(cr.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE))
            val id = cr.getLong(cr.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))
            val musicModel =
                MusicModel(id, title, filePath!!, null, null, 0L)
            pendingTrackList = ArrayList()
            pendingTrackList!!.add(musicModel)
            // On scoped storage the track is deleted directly by id through MusicUtils and the
            // trash task never runs; otherwise the one-item list goes to TrashMusicTask.
            if (ThemeUtils.isScopedStorage()) {
                MusicUtils.deleteTracks(activity, longArrayOf(pendingTrackList!![0].id))
                return
            }
            TrashMusicTask(this, requireActivity(), pendingTrackList).execute()
        } catch (e: Exception) {
        }
    }

    /**
     * Builds a new dialog on each call; every failure ends silently, and a dead activity shows
     * nothing.
     */
    fun showSleepTimerDialog(context: Context?) {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                // A stored value of 0 means no timer, and in that case the dialog keeps its
                // default layout.
                currentPosition = AppThemePrefrences.getInt(activity, "SLEEP_TIME")
                val builder = AlertDialog.Builder(
                    ContextThemeWrapper(
                        this.context,
                        com.ixrovel.themelibrary.R.style.AlertDialogCustom1
                    )
                )
                val inflater: LayoutInflater =
                    LayoutInflater.from(context)
                val dialogView: View = inflater.inflate(
                    R.layout.sleep_music,
                    null
                )
                builder.setView(dialogView)
                val layoutParams = WindowManager.LayoutParams()

                alertDialog = builder.create()
                alertDialog!!.show()

                containerLayout = dialogView.findViewById(R.id.linearLayout2)
                seekBar = dialogView.findViewById(R.id.sleep_sheekbar)
                titleView= dialogView.findViewById(R.id.sleep_min)
                subtitleView = dialogView.findViewById(R.id.sleepT)

                val cancelButton = dialogView.findViewById<Button>(R.id.cancel)
                val saveButton = dialogView.findViewById<Button>(R.id.save)
                val button = dialogView.findViewById<SwitchCompat>(R.id.timer_on_off)
                // Size the dialog to 90% of the screen width
                layoutParams.copyFrom(alertDialog!!.window!!.attributes)
                // For a screen 1080 px wide this gives 972 px; the height is copied unchanged from
                // the window's current attributes.
                layoutParams.width = (resources.displayMetrics.widthPixels * 0.9).toInt()

                alertDialog!!.window!!.setLayout(layoutParams.width, layoutParams.height)

                alertDialog!!.window!!.attributes = layoutParams


                alertDialog!!.window!!.setBackgroundDrawableResource(com.ixrovel.themelibrary.R.drawable.custom_border)


                // A saved timer puts its minutes back on the seek bar and label, so 30 shows "30",
                // and hides the subtitle used for the off state.
                if(currentPosition != 0){
                    seekBar!!.progress = currentPosition
                    titleView!!.text = "$currentPosition"
                    containerLayout!!.visibility = View.VISIBLE
                    subtitleView!!.visibility = View.GONE
                }

                // The switch starts checked every time; only unchecking it has an effect, and
                // checking it again does nothing.
                button.isChecked = true

                button.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {

                        if (!isChecked) {
                            // Turning the switch off stops the timer at once and stores 0 so the
                            // next dialog opens empty. After 300 ms on the main thread it runs
                            // SleepTimerOffRunnable.
                            SleepTimerUtils.stopSleepTimer()
                            AppThemePrefrences.putInt(this@SlidePlayerFragment.context, "SLEEP_TIME", 0)
                            Utils.g(activity, com.ixrovel.themelibrary.R.string.sleep_timer_disabled)

                            Handler(Looper.getMainLooper()).postDelayed(SleepTimerOffRunnable(this@SlidePlayerFragment), 300L)
                        }
                    }
                })

                seekBar!!.setOnSeekBarChangeListener(object :
                    SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(
                        seekBar: SeekBar,
                        progress: Int, fromUser: Boolean
                    ) {
                        currentPosition = 0
                        currentPosition = progress
                        // currentPosition ends up as the bar's progress, which is the value the
                        // save button reads; progress 0 swaps the minutes row for the subtitle.
                        currentPosition = seekBar.progress
                        if (progress == 0) {
                            subtitleView!!.visibility = View.VISIBLE
                            containerLayout!!.visibility = View.GONE
                        } else {
                            subtitleView!!.visibility = View.GONE
                            containerLayout!!.visibility = View.VISIBLE
                            titleView!!.text = "$progress"
                            this@SlidePlayerFragment.seekBar!!.progress = progress
                        }
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {

                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar?) {

                    }
                })

                saveButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val ct = requireContext()
                        // init is called with the context before either branch, and both branches
                        // dismiss the dialog before acting on the timer.
                        SleepTimerUtils.init(ct)
                        if (currentPosition == 0) {
                            dismissDialog()
                            Utils.g(activity, com.ixrovel.themelibrary.R.string.sleep_times_has_disabled)
                            SleepTimerUtils.stopSleepTimer()
                        } else {
                            dismissDialog()
                            Utils.g(activity, com.ixrovel.themelibrary.R.string.sleeps)
                            // Minutes become milliseconds: 15 gives 15 × 60 × 1000 = 900000.
                            SleepTimerUtils.startSleepTimer((currentPosition * 60 * 1000).toLong())
                        }
                    }
                })


                cancelButton.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Cancel only closes the dialog and logs two events; the timer and the
                        // SLEEP_TIME preference are left as they were.
                        if (alertDialog != null) {
                            alertDialog!!.dismiss()
                        }
                        FirebaseAnalyticsUtils.logEventWithParam(this@SlidePlayerFragment.context, "Music_Timer", "Action", "Cancel")
                        FirebaseAnalyticsUtils.logEventWithParam(this@SlidePlayerFragment.context, "Audio_Sleeptimer", "Cancel", "Cancel")
                    }
                })

            }
        } catch (e: Throwable) {
        }
    }


    /**
     * The dialog is held in a local rather than in alertDialog, so only the listener given to it
     * below can reach it; failures are swallowed as in showSleepTimerDialog.
     */
    fun showSleepStopDialog(context: Context?) {

        var alertDialog1:AlertDialog
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                val builder = AlertDialog.Builder(
                    ContextThemeWrapper(
                        this.context,
                        com.ixrovel.themelibrary.R.style.AlertDialogCustom1
                    )
                )
                val inflater: LayoutInflater =
                    LayoutInflater.from(context)
                val dialogView: View = inflater.inflate(
                    R.layout.sleep_stop_dialog,
                    null
                )
                builder.setView(dialogView)
                val layoutParams = WindowManager.LayoutParams()

                alertDialog1 = builder.create()
                alertDialog1.show()

                val okayButton = dialogView.findViewById<Button>(R.id.okay)

                // Reapply the dialog's window attributes and set the themed background
                layoutParams.copyFrom(alertDialog1.window!!.attributes)

                alertDialog1.window!!.attributes = layoutParams

                alertDialog1.window!!.setBackgroundDrawableResource(com.ixrovel.themelibrary.R.drawable.custom_border)

                // The listener receives this call's dialog instance, so each okay button acts on
                // its own dialog.
                okayButton.setOnClickListener(SleepStopMusicClickListener(alertDialog1))

            }
        } catch (e: Throwable) {
        }
    }

    /**
     * A locked cursor is passed on to loadLyrics, with true as the first argument.
     */
    override fun onCursorLocked(cr: Cursor?) {
        loadLyrics(true, cr)
    }
}
