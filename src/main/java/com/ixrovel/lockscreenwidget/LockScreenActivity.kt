/*
 * Shows a full-screen player above the lock screen that mirrors and controls the playback service
 * held in MusicUtils.service. onCreate binds the views, loads the duration and position into the
 * seek bar, and wires the buttons. onStart registers receivers for play-state and metadata
 * broadcasts and for the minute tick; onStop unregisters them and sets stopped. Progress runs as a
 * self-rescheduling loop: updateHandler handles message 1 by calling updateProgress, whose return
 * value is the delay before the next message. A metadata broadcast refreshes the text, icon and
 * artwork, and restarts that loop.
 */
package com.ixrovel.lockscreenwidget

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.palette.graphics.Palette
import com.ixrovel.music.MediaPlaybackService
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.R
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.BroadcastUtils
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.ThemeUtils
import java.text.SimpleDateFormat
import java.util.Date
import com.ixrovel.themelibrary.R as ThemeR

class LockScreenActivity : BaseActivityParent() {
    /**
     * Readable from outside but assigned only in onCreate, so it is null until setContentView and
     * findViewById have run; the other public view getters below follow the same rule.
     */
    var albumImage: ImageView? = null
        private set
    private var songName: TextView? = null
    private var currentTime: TextView? = null
    private var totalTime: TextView? = null
    private var artistName: TextView? = null
    var timeView: TextView? = null
        private set
    var dateView: TextView? = null
        private set
    private var repeatButton: ImageButton? = null
    var pauseButton: ImageButton? = null
        private set
    private var prevButton: ImageButton? = null
    private var nextButton: ImageButton? = null
    private var shuffleButton: ImageButton? = null
    var root: RelativeLayout? = null
        private set
    private var seekBar: SeekBar? = null
    /**
     * Track length in milliseconds, read from the service in onCreate and updateSongInfo. It is
     * the seek bar maximum, so bar progress is also in milliseconds, and while it is zero
     * updateProgress leaves the time text untouched.
     */
    private var duration: Long = 0
    var backgroundCard: CardView? = null
        private set

    /**
     * True while a finger is on the seek bar; during that time onProgressChanged still seeks but
     * does not redraw the progress itself.
     */
    private var seeking = false
    /**
     * Set in onStop and cleared in onStart; while it is true scheduleProgressUpdate posts nothing,
     * which ends the refresh loop once the activity is hidden.
     */
    private var stopped = false

    private var timeTickReceiver: BroadcastReceiver? = null
    /**
     * A position that updateProgress shows in place of the service position while it is zero or
     * more; a negative value means the service is asked instead.
     */
    private var pendingSeek: Long = -1
    /**
     * Both formats use the default locale; the first is a 24-hour hours:minutes clock, redrawn on
     * every minute tick in onStart.
     */
    private val timeFormat = SimpleDateFormat("HH:mm")
    private val dateFormat = SimpleDateFormat("EEE:MMM dd")
    /**
     * On a metadata change it refreshes the labels, artwork and icon, then schedules a progress
     * tick 1 ms later so the bar jumps to the new track at once. A play-state change only swaps
     * the play/pause icon.
     */
    private var musicReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == "com.android.music.metachanged") {
                val service = MusicUtils.service
                if (service != null) {
                    updateSongInfo()
                    updatePlayPauseIcon()
                    scheduleProgressUpdate(1)
                }
            } else if (action == "com.android.music.playstatechanged") {
                updatePlayPauseIcon()
            }
        }
    }

    private var seekBarListener: SeekBar.OnSeekBarChangeListener? =
        object : SeekBar.OnSeekBarChangeListener {
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                pendingSeek = -1
                seeking = false
            }

            override fun onStartTrackingTouch(bar: SeekBar) {
                seeking = true
            }

            // Only user drags seek the service; the value is already in milliseconds because the
            // bar maximum is the duration. Exceptions from seek are swallowed so dragging
            // continues. When no drag is in progress, as with a tap or a key press, the progress
            // is redrawn straight away.
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    val service = MusicUtils.service
                    if (service == null) {
                        return
                    }
                    try {
                        service.seek(progress.toLong())
                    } catch (e: Exception) {
                    }

                    if (!seeking) {
                        updateProgress()
                        pendingSeek = -1
                    }
                }
            }
        }

    @SuppressLint("HandlerLeak")
    private val updateHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                val delay = updateProgress()
                scheduleProgressUpdate(delay)
            }
        }
    }

    // Repeat modes: 0 = off, 1 = current track, 2 = all
    private fun applyRepeatMode() {
        // Pressing cycles 0 → 2 → 1 → 0. Any value other than 0 or 2, including 1, falls to the
        // else branch and becomes off. A missing service makes the press do nothing.
        val service = MusicUtils.service
        if (service == null) {
            return
        }
        try {
            when (service.getRepeatMode()) {
                0 -> {
                    MusicUtils.service!!.setRepeatMode(2)
                    showToast(ThemeR.string.repeat_all_notif)
                }

                // Choosing repeat-current forces shuffle off and redraws its icon;
                // toggleShuffleMode does the reverse, moving repeat-current to repeat-all when
                // shuffle turns on.
                2 -> {
                    MusicUtils.service!!.setRepeatMode(1)
                    if (MusicUtils.service!!.getShuffleMode() != 0) {
                        MusicUtils.service!!.setShuffleMode(0)
                        updateShuffleIcon()
                    }
                    showToast(ThemeR.string.repeat_current_notif)
                }

                else -> {
                    MusicUtils.service!!.setRepeatMode(0)
                    showToast(ThemeR.string.repeat_off_notif)
                }
            }
            // Reached only when no call above threw; an exception skips the icon refresh and any
            // toast not yet shown.
            updateRepeatIcon()
        } catch (e: Exception) {
        }
    }

    private fun scheduleProgressUpdate(delay: Long) {
        if (!stopped) {
            // removeMessages(1) clears whatever tick is already queued, so at most one is ever
            // pending; the message just obtained is not queued yet, so removal does not affect it.
            val message: Message = updateHandler.obtainMessage(1)
            updateHandler.removeMessages(1)
            updateHandler.sendMessageDelayed(message, delay)
        }
    }

    /**
     * Returns the milliseconds until the next refresh. At position 12345 ms, remaining is 1000 −
     * 345 = 655, so the next tick lands on the 13 s boundary and the shown second changes
     * promptly. While paused it returns 500 so the time blinks, and with no service or on an
     * exception it retries in 500 ms.
     */
    private fun updateProgress(): Long {
        val service = MusicUtils.service ?: return 500

        try {
            var pos = pendingSeek
            if (pos < 0) {
                pos = service.position()
            }
            var remaining = 1000 - pos % 1000
            // With no known duration or a negative position, the bar is set to 1000 and the time
            // text is left as it is.
            if (pos >= 0 && duration > 0) {
                currentTime!!.text = MusicUtils.formatTime(applicationContext, pos / 1000)
                if (MusicUtils.service!!.isPlaying()) {
                    currentTime!!.visibility = View.VISIBLE
                } else {
                    // Blink the current time while paused
                    val visibility = currentTime!!.visibility
                    // Flips the visibility on each tick; with the 500 ms delay below, the paused
                    // time shows for half a second, then hides for half a second.
                    currentTime!!.visibility = if (visibility != View.INVISIBLE) View.INVISIBLE else View.VISIBLE
                    remaining = 500
                }
                seekBar!!.progress = pos.toInt()
                return remaining
            }
            seekBar!!.progress = 1000
            return remaining
        } catch (e: Exception) {
            Log.e("Exc", e.toString())
            return 500
        }

    }

    private fun updatePlayPauseIcon() {
        try {
            // The null check runs first; exceptions from the service are ignored and the icon
            // stays as it was.
            if(MusicUtils.service!= null && MusicUtils.service!!.isPlaying()) {
                pauseButton!!.setImageResource(R.drawable.ic_icon_pause)
            } else {
                pauseButton!!.setImageResource(R.drawable.ic_icon_play)
            }
        }
        catch (ignored: java.lang.Exception) {}
    }

    private fun updateRepeatIcon() {
        val service = MusicUtils.service ?: return
        try {
            // 2 (all) shows the red loop, 1 (current) shows the single-repeat icon, and any other
            // value shows the plain loop.
            when (service.getRepeatMode()) {
                2 -> {
                    repeatButton!!.setImageResource(R.drawable.ic_icon_loop_red)
                    return
                }
                1 -> {
                    repeatButton!!.setImageResource(R.drawable.ic_icon_repeat1)
                    return
                }
                else -> {
                    repeatButton!!.setImageResource(R.drawable.ic_icon_loop)
                    return
                }
            }
        } catch (ignored: java.lang.Exception) {}
    }

    private fun updateShuffleIcon() {
        val service = MusicUtils.service ?: return
        try {
            // Any non-zero mode counts as on and shows the red icon.
            if (service.getShuffleMode() == 0) {
                shuffleButton!!.setImageResource(R.drawable.ic_icon_shuffle_icon)
            } else {
                shuffleButton!!.setImageResource(R.drawable.ic_icon_shuffle_icon_red)
            }
        } catch (ignored: java.lang.Exception) {}
    }

    // Shuffle modes: 0 = off, 1 and 2 = on
    private fun toggleShuffleMode() {
        val service = MusicUtils.service ?: return
        try {
            // Turning shuffle on also lifts repeat-current to repeat-all. Both icons are redrawn
            // afterwards because either mode may have changed.
            when (val shuffleMode = service.getShuffleMode()) {
                0 -> {
                    MusicUtils.service!!.setShuffleMode(1)
                    if (MusicUtils.service!!.getRepeatMode() == 1) {
                        MusicUtils.service!!.setRepeatMode(2)
                    }
                    showToast(ThemeR.string.shuffle_on_notif)
                }

                1, 2 -> {
                    MusicUtils.service!!.setShuffleMode(0)
                    showToast(ThemeR.string.shuffle_off_notif)
                }

                else -> {
                    Log.e("LockScreenActivity", "Invalid shuffle mode: " + shuffleMode)
                }
            }
            updateShuffleIcon()
            updateRepeatIcon()
        } catch (ignored: java.lang.Exception) {}
    }

    private fun updateSongInfo() {
        if (MusicUtils.service == null) {
            return
        }
        else {
            // An artist that is null or equals the literal "UNKNOWN_STRING" is replaced by the
            // localized unknown-artist text.
            var artistTitle: String? = MusicUtils.service?.getArtistName()
            val songTitle: String? = MusicUtils.service?.getTrackName()
            duration = MusicUtils.service!!.duration()
            if (artistTitle == null || artistTitle == "UNKNOWN_STRING") {
                artistTitle = getString(ThemeR.string.unknown_artist_name)
            }
            artistName!!.text = artistTitle
            songName!!.text = songTitle
            seekBar!!.max = duration.toInt()
            // formatTime is given seconds, the millisecond duration divided by 1000;
            // updateProgress uses the same unit.
            totalTime!!.text = MusicUtils.formatTime(this, duration / 1000)

            // The artwork is fetched in doInBackground, off the main thread, with the placeholder
            // resource decoded when the lookup gives null; views are touched only in
            // onPostExecute.
            object : CoroutineThread() {

                private var bitmap: Bitmap? = null

                override fun doInBackground() {
                    bitmap =
                        MusicUtils.getArtwork(applicationContext, MusicUtils.service!!.getSongId(), MusicUtils.service!!.getAlbumId(), false)
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(
                            resources,
                            R.drawable.lock_screen_placeholder
                        )
                    }
                }

                override fun onPostExecute() {
                    if (bitmap != null) {
                        // The palette is built asynchronously. Its callback paints a top-to-bottom
                        // gradient from the light muted color (0 if absent) to the dark color,
                        // then tints the card. If a Plate.pickSwatchRgb call throws or returns
                        // null, the value not yet replaced keeps its default: blue for dark,
                        // semi-white for light.
                        Palette.from(bitmap!!).generate { palette: Palette? ->
                            val mutedImage = palette!!.getLightMutedColor(0)
                            var lightMuted = resources.getColor(ThemeR.color.semi_white_transparent)
                            var darkMuted = Color.BLUE
                            try {
                                darkMuted = Plate.pickSwatchRgb(palette, true)!!
                                lightMuted = Plate.pickSwatchRgb(palette, false)!!
                            } catch (e: Exception) {
                            }

                            val colors = intArrayOf(mutedImage, darkMuted)
                            val gradient =
                                GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
                            gradient.cornerRadius = 5f
                            root!!.background = gradient
                            backgroundCard!!.setCardBackgroundColor(lightMuted)
                        }
                    }
                    // The bitmap is placed only while the activity is still alive, because the
                    // background work can finish after the screen has closed.
                    if (albumImage != null && bitmap != null) {
                        if (ThemeUtils.isActivityAlive(this@LockScreenActivity)) {
                            if (bitmap != null) {
                                albumImage!!.setImageBitmap(bitmap)
                            } else {
                                albumImage!!.setImageResource(R.drawable.lock_screen_placeholder)
                            }
                        }
                    }
                }
            }.executeForActivityLifeCycle(this@LockScreenActivity)

        }
    }

    /**
     * Called once from onCreate after the views are bound, since every listener below dereferences
     * them with !!. Song info is refreshed first when a service already exists.
     */
    fun setupListeners() {
        if (MusicUtils.service != null) {
            updateSongInfo()
        }
        seekBar!!.setOnSeekBarChangeListener(seekBarListener)
        // The icon is set at once from the action just taken, then updatePlayPauseIcon reads the
        // service again so the icon matches the actual state; with no service, the button only
        // redraws the icon.
        pauseButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val service = MusicUtils.service
                if (service != null) {
                    if (service.isPlaying()) {
                        MusicUtils.service!!.pause()
                        pauseButton!!.setImageResource(R.drawable.ic_icon_play)
                    } else {
                        MusicUtils.service!!.play()
                        pauseButton!!.setImageResource(R.drawable.ic_icon_pause)
                    }
                }
                updatePlayPauseIcon()
            }
        })
        // Errors from next(true) are swallowed, so a failed skip leaves the screen unchanged; the
        // label text updates only when a metadata broadcast follows.
        nextButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val service: MediaPlaybackService? = MusicUtils.service
                if (service != null) {
                    try {
                        service.next(true)
                        return
                    } catch (e: Exception) {
                        return
                    }
                }
                return
            }
        })
        // Unlike next, prev is not wrapped in a try, so an exception it throws reaches the click
        // handler's caller.
        prevButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (MusicUtils.service != null) {
                    MusicUtils.service!!.prev()
                }
            }
        })
        shuffleButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                toggleShuffleMode()
            }
        })
        repeatButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                applyRepeatMode()
            }
        })
    }

    /**
     * Empty strings are skipped; the toast uses the application context rather than the activity.
     */
    fun showToast(resid: Int) {
        val message = resources.getString(resid)
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this@LockScreenActivity.applicationContext, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Back simply closes the lock screen rather than following the default back handling.
     */
    override fun onBackPressed() {
      finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
       // Orientation and the no-title feature are applied before super.onCreate and
       // setContentView, because window features must be requested before content is added.
       ThemeUtils.applyOrientation(this)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        // From API 27 the activity methods show it over the keyguard and wake the screen; older
        // versions use the equivalent window flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
           window.addFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            )
        }
        //Set the full screen flags
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Together with the fullscreen flag, this lets the layout extend under the system bars.
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        setContentView(R.layout.lock_screen_activity)
        root = findViewById(R.id.lock_screen)
        backgroundCard = findViewById(R.id.lock_image_background)
        albumImage = findViewById(R.id.lock_image)
        songName = findViewById(R.id.lock_song_name)
        currentTime = findViewById(R.id.lockcurrenttime)
        totalTime = findViewById(R.id.locktotaltime)
        repeatButton = findViewById(R.id.lock_repeat)
        pauseButton = findViewById(R.id.lock_pause)
        prevButton = findViewById(R.id.lock_prev)
        nextButton = findViewById(R.id.lock_next)
        shuffleButton = findViewById(R.id.lock_shuffle)
        artistName = findViewById(R.id.lock_artist_name)
        seekBar = findViewById(R.id.lock_progress)
        timeView = findViewById(R.id.time)
        dateView = findViewById(R.id.date)

        // Without a service the duration stays 0, so the bar maximum is 0 until a metadata
        // broadcast calls updateSongInfo.
        if (MusicUtils.service != null) {
            duration = MusicUtils.service!!.duration()
        }
        seekBar!!.max = duration.toInt()

        if (MusicUtils.service != null) {
            seekBar!!.progress = MusicUtils.service!!.position().toInt()
        }

        setupListeners()
        timeView!!.setText(timeFormat.format(Date()))
        dateView!!.setText(dateFormat.format(Date()))
        updateShuffleIcon()
        updateRepeatIcon()

        // A right swipe anywhere on the root layout dismisses the lock screen.
        root!!.setOnTouchListener(object : OnSwipeTouchListener(this@LockScreenActivity) {
            override fun onSwipeRight() {
                super.onSwipeRight()
                finish()
            }
        })
    }

    /**
     * Drops the receiver and listener references after the base teardown; both receivers were
     * already unregistered in onStop.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            musicReceiver = null
            timeTickReceiver = null
            seekBarListener = null
        } catch (ignored: Exception) {
        }
    }

    /**
     * A screen restored after the service has gone has nothing to control, so it closes.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        try {
            if (MusicUtils.service == null) {
                finish()
            }
        } catch (ignored: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // Cleared before the receivers are registered so that a metadata broadcast can restart the
        // progress loop; the loop is also started here so the bar moves without waiting for one.
        stopped = false
        scheduleProgressUpdate(1)
        val filter = IntentFilter()
        filter.addAction("com.android.music.playstatechanged")
        filter.addAction("com.android.music.metachanged")
        BroadcastUtils.registerReceiver(this, musicReceiver, IntentFilter(filter))
        // A fresh receiver is created on each start and redraws the clock and date once a minute
        // on ACTION_TIME_TICK; other actions are ignored.
        timeTickReceiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                when (intent.action!!) {
                    Intent.ACTION_TIME_TICK -> {
                        timeView!!.text = timeFormat.format(Date())
                        dateView!!.text = dateFormat.format(Date())
                        return
                    }
                }
                return
            }
        }
        BroadcastUtils.registerReceiver(this, timeTickReceiver, IntentFilter(Intent.ACTION_TIME_TICK))
    }

    override fun onStop() {
        // The flag is set and the queued tick removed before the receivers are unregistered, so no
        // refresh runs while the activity is stopped; each unregister matches a registration made
        // in onStart.
        stopped = true
        updateHandler.removeMessages(1)
        musicReceiver?.let { unregisterReceiver(it) }
        timeTickReceiver?.let { unregisterReceiver(it) }
        super.onStop()
    }
}
