/*
 * Runs a foreground service that shows a draggable video window over other apps through
 * WindowManager and plays a list of videos in it. Playback uses either the shared ExoPlayer taken
 * over from ExoPlayerSingleton or an IjkVideoView. onCreate posts the notification and registers a
 * volume observer. onStartCommand then builds the message handler and, for the play action,
 * handleStartIntent reads the index, position, A-B range and subtitle, inflates the window and
 * calls setupExoPlayer to choose the engine. The usingExoPlayer flag routes every play, pause,
 * seek and position query, and it drops to false when the ExoPlayer reports an error or fails to
 * render.
 */
package com.example.common_player.floating

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.content.res.Configuration
import android.database.ContentObserver
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.PorterDuff
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.OptIn
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.text.Cue
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.media3.common.text.CueGroup
import com.example.base.utils.ResourceProvider
import com.example.base.utils.getBooleanPreference
import com.example.base.utils.getIntPreference
import com.example.base.utils.getStringPreference
import com.example.common_player.AbRepeatController
import com.example.common_player.CommonPlayerConfig
import com.example.common_player.ExoPlayerImplement
import com.example.common_player.IjkTrackSelector
import com.example.common_player.R
import com.example.common_player.backgroundservice.CommonServiceUtils
import com.example.common_player.equalizer.VideoEqualizerController
import com.example.common_player.equalizer.VideoEqualizerStore
import com.velvodor.fenster.ExoPlayerSingleton
import com.velvodor.fenster.IjkPlayerListener
import com.velvodor.fenster.commonplayerlistener.IVideoControllerStateListener
import com.velvodor.fenster.controller.JCUtils
import com.velvodor.fenster.helper.ExoPlayerDataHolder
import com.velvodor.fenster.helper.Utils
import com.velvodor.fenster.helper.VolumeUtils
import com.velvodor.fenster.model.VideoFileInfo
import com.velvodor.fenster.play.RepeatConstants
import com.velvodor.fenster.view.IjkVideoView
import com.velvodor.fenster.view.SubtitleViewIJK
import com.ixrovel.themelibrary.LogHelper
import com.ixrovel.themelibrary.ThemeAppContextImpl
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.logThrowable
import java.io.File
import java.lang.ref.WeakReference
import java.util.Objects
import java.util.Random
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * The service is its own click, seek bar, Ijk player, prepared and audio-track listener, so button
 * presses, seek bar drags and Ijk player events all arrive at methods of this one object and share
 * its fields.
 */
@OptIn(UnstableApi::class)
class IjkPlayerService : Service(), View.OnClickListener,
    IjkPlayerListener, SeekBar.OnSeekBarChangeListener, IMediaPlayer.OnPreparedListener,
    IjkVideoView.AudioTrackUpdateListener {

    private val resourceProvider: ResourceProvider = ResourceProvider.getInstance()
    /**
     * Single-element array that touchListener sets to true on finger down and false on finger up;
     * the val holds a mutable array, so the flag can change while the reference stays fixed.
     */
    val touchFlags: BooleanArray = booleanArrayOf(true)

    /**
     * Subtracted from the display height to give screenHeight, the usable area used to clamp the
     * window position.
     */
    var statusBarHeight = 0

    /**
     * Visible only on the ExoPlayer path; setupExoPlayer binds the shared player to it with the
     * built-in controller turned off.
     */
    var exoPlayerView: PlayerView? = null
        private set
    /**
     * Parent of the IjkVideoView instances: recreateIjkView appends each new view and removes
     * child 0 later. toggleFullScreen compares its measured width with defaultWidth to decide
     * whether to enlarge or shrink the window.
     */
    private var hideContainer: RelativeLayout? = null
    private var exoPlayer: ExoPlayer? = null
    /**
     * Layout params of the floating window, built in initLayoutParams. The first global layout
     * positions the window with them, and toggleFullScreen resizes them.
     */
    var windowParams: WindowManager.LayoutParams? = null
        private set
    /**
     * MATCH_PARENT params used when adding each new IjkVideoView to hideContainer, so the video
     * fills the container.
     */
    private var fullParams: WindowManager.LayoutParams? = null
    private var closeButton: ImageView? = null
    private var fullscreenToggle: ImageView? = null
    private var subtitleTextView: TextView? = null
    var ijkContainer: RelativeLayout? = null
        private set

    /**
     * Current window height used to clamp drags and rotations; toggleFullScreen copies it from
     * windowParams.height.
     */
    var viewHeight = 0
    /**
     * Current window width; touchListener recomputes it from defaultWidth on every touch event,
     * and toggleFullScreen sets it from windowParams.width.
     */
    var viewWidth = 0
    var floatingView: LinearLayout? = null
        private set
    /**
     * Turned false by createWindowParams when the window shrinks to its placeholder; while false,
     * drag moves are ignored.
     */
    var windowShown = true
        private set
    /**
     * Width measured on the first layout pass; the enlarged size is 1.5 times this, for example
     * 600 becomes 900.
     */
    var defaultWidth = 0
    var windowManager: WindowManager? = null
        private set
    /**
     * Copy of the seek position read from the start intent.
     */
    private var startPosition: Long = 0

    var screenWidth = 0
    /**
     * Height measured on the first layout pass, paired with defaultWidth for the 1.5x resize.
     */
    private var baseHeight = 0
    var usingExoPlayer = false
    /**
     * Shared list from ExoPlayerDataHolder; entries may be null, and navigation methods index into
     * it with currentIndex.
     */
    private var videoList: List<VideoFileInfo?>? = null
    var screenHeight = 0
    /**
     * handleRotation only recomputes the screen size when the display rotation differs from this
     * stored value.
     */
    private var lastRotation = 0

    /**
     * Forwarded to the main activity as COMMING_FROM_PRIVATE. It also stops the ExoPlayer error
     * listener from falling back to Ijk.
     */
    private var isPrivate = false
    /**
     * Index into videoList of the video on screen; every navigation method rewrites it, and it
     * keys the A-B range and subtitle hand-off.
     */
    private var currentIndex = 0
    /**
     * One shared instance, so shuffle picks from next, previous and auto-advance all avoid
     * repeating the last pick.
     */
    private val shuffler = Shuffler()
    /**
     * Drives A-B looping on the Ijk path only: the lambdas give it the Ijk position, a seek and a
     * start, while the ExoPlayer path loops through playerController instead.
     */
    private val abRepeatController = AbRepeatController(
        { getCurrentPositionOrNull() },
        { seekTo(it) },
        { startPlayback() }
    )
    /**
     * Range start in ms, or -1 when no range was passed in the start intent.
     */
    private var abRepeatStart = -1L
    private var abRepeatEnd = -1L
    /**
     * Index of the video the A-B range belongs to, or -1. The range is applied and forwarded only
     * while this equals currentIndex, and resetPlaybackState sets it back to -1 on any track
     * change.
     */
    private var abRepeatIndex = -1
    /**
     * Position in ms saved by savePosition. It goes out as the DURATION extra and, divided by
     * 1000, becomes the Ijk start offset in seconds.
     */
    private var seekPosition: Long = 0
    /**
     * Video index that subtitlePath was chosen for. It defaults to -100 when the intent lacks it,
     * so it never matches a real index.
     */
    private var subtitleIndex = 0
    /**
     * Read from the REPEAT_MODE preference in onCreate; it selects shuffle, ordered stop-at-end or
     * wrap-around in the navigation methods.
     */
    private var repeatMode = 0
    private var subtitlePath: String? = null
    /**
     * Set to applicationContext in onCreate, before anything else reads it.
     */
    var context: Context? = null
        private set
    /**
     * True while the window is at 1.5x size; touchListener reads it to widen viewWidth.
     */
    var fullScreen = false
        private set
    /**
     * Decides whether showPlayerControls toggles mediaControllerRoot (enlarged window) or
     * controlsLayout (normal window).
     */
    private var isControlsShowing = false
    private var settingsObserver: SettingsContentObserver? = null

    private var topButtonContainer: RelativeLayout? = null
    private var titleView: TextView? = null
    private var nextButton: ImageView? = null
    private var playerContainer: LinearLayout? = null
    private var seekBar: SeekBar? = null
    private var durationView: TextView? = null
    private var playButton: ImageView? = null
    private var forwardButton: ImageView? = null
    private var rewindButton: ImageView? = null
    private var prevButton: ImageView? = null
    private var positionView: TextView? = null
    private var subtitleView: SubtitleViewIJK? = null
    private var playerFrame: RelativeLayout? = null
    private var controlsLayout: LinearLayout? = null
    private var fullscreenButton: ImageView? = null
    private var pausePlayButton: ImageView? = null
    private var ijkVideoView: IjkVideoView? = null
    private var mediaControllerRoot: RelativeLayout? = null
    /**
     * Created anew in each onStartCommand. Message 2 runs the once-a-second progress refresh, and
     * message 3 auto-hides the controls after 5 s.
     */
    private var mainHandler: MyHandler? = null
    /**
     * Starts true, so the first tap hides the controls; setControlsVisible acts only when the
     * requested state differs.
     */
    private var mControlsShown = true
    var volumeButton: ImageView? = null
        private set
    private var audioManager: AudioManager? = null
    /**
     * Music volume read in onCreate and written back in handleStartIntent once the window is
     * built.
     */
    private var initialVolume = 0
    /**
     * Overlay window type chosen in onCreate by API level; initLayoutParams and createWindowParams
     * need it set first.
     */
    private var windowType = 0

    /**
     * Created on first use by setupEqualizer and released in onDestroy.
     */
    private var equalizerController: VideoEqualizerController? = null
    /**
     * File path of the video whose equalizer settings are in effect; a change in path triggers a
     * settings reset.
     */
    private var currentFilePath: String? = null

    /**
     * Set to null by abandonAudioFocus, which makes later focus requests and abandons skip their
     * work.
     */
    private var focusListener: AudioManager.OnAudioFocusChangeListener? =
        AudioManager.OnAudioFocusChangeListener { handleAudioFocus(it) }

    /**
     * Drags the window: on each move the new position is the window position at finger down plus
     * the finger's travel, clamped so the window stays inside the screen. With screenWidth 1080
     * and viewWidth 400, a newX of 900 gives 900 + 400 > 1080, so x becomes 680; a newX of -50
     * becomes 0.
     */
    private val touchListener: View.OnTouchListener = object : View.OnTouchListener {
        private var initialX = 0
        private var initialY = 0
        private var initialTouchX = 0f
        private var initialTouchY = 0f
        private var endTouchX = 0f
        private var endTouchY = 0f

        // A touch that moved less than 5px on both axes counts as a tap
        private fun isClick(startX: Float, endX: Float, startY: Float, endY: Float): Boolean {
            val differenceX = abs(startX - endX)
            val differenceY = abs(startY - endY)
            return differenceX < 5f && differenceY < 5f
        }

        @Suppress("DEPRECATION")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Recomputed on every event, so a resize through toggleFullScreen is picked up on the
            // next touch; with defaultWidth 400 and fullScreen set it is 600.
            viewWidth = if (fullScreen) (defaultWidth * 1.5).toInt() else defaultWidth
            val params = floatingView?.layoutParams as WindowManager.LayoutParams
            val handler = Handler()
            when (event.action) {
                // Stores the window position and raw finger position as the anchor that later
                // moves are measured from.
                MotionEvent.ACTION_DOWN -> {
                    initialX = params.x
                    initialY = params.y
                    initialTouchX = event.rawX
                    initialTouchY = event.rawY
                    touchFlags[0] = true
                    return true
                }

                // A release within 5 px of the press counts as a tap and flips the controls; a
                // longer drag leaves them as they are.
                MotionEvent.ACTION_UP -> {
                    endTouchX = event.rawX
                    endTouchY = event.rawY
                    touchFlags[0] = false
                    handler.removeCallbacksAndMessages(null)
                    if (isClick(initialTouchX, endTouchX, initialTouchY, endTouchY)) {
                        setControlsVisible(!mControlsShown)
                    }
                    return true
                }

                MotionEvent.ACTION_MOVE -> {
                    val newX = initialX + (event.rawX - initialTouchX).toInt()
                    val newY = initialY + (event.rawY - initialTouchY).toInt()
                    // No clamping or layout update while the window is shrunk to its placeholder.
                    if (windowShown) {
                        params.x = when {
                            newX < 0 -> 0
                            viewWidth + newX > screenWidth -> screenWidth - viewWidth
                            else -> newX
                        }
                        // Vertical clamp mirrors the horizontal one, using screenHeight, which
                        // already excludes the status bar.
                        params.y = when {
                            newY < 0 -> 0
                            viewHeight + newY > screenHeight -> screenHeight - viewHeight
                            else -> newY
                        }
                        updateWindowLayout(params)
                    }
                    return true
                }
            }
            return false
        }
    }

    /**
     * Session id of the Ijk player only, or 0 when there is no player or its id is 0;
     * setupEqualizer receives this value.
     */
    val audioSessionId: Int
        get() {
            val sessionId = ijkVideoView?.ijkMediaPlayer?.audioSessionId
            if (sessionId != null && sessionId != 0) {
                return sessionId
            }
            return 0
        }

    /**
     * Ijk-path previous. Shuffle draws a random index; otherwise the index steps down by one.
     * Below 0, ordered mode shows a toast and returns false, while other modes wrap to the last
     * item: with 5 videos and index 0, the target is 4.
     */
    private fun playPreviousVideo(): Boolean {
        val nextIndex: Int = if (repeatMode == RepeatConstants.modeShuffle) {
            shuffler.nextIndex(videoList!!.size)
        } else {
            currentIndex - 1
        }
        // coerceAtLeast(0) keeps an empty list from producing index -1.
        val targetIndex = if (nextIndex < 0) {
            if (repeatMode == RepeatConstants.modeOrder) {
                resourceProvider.showToast(resourceProvider.getString(com.ixrovel.themelibrary.R.string.no_previous_video))
                return false
            }
            (videoList!!.size - 1).coerceAtLeast(0)
        } else {
            nextIndex
        }
        // The view is rebuilt before the index changes, then the A-B range is cleared and the new
        // item loaded through updateAudioTitleOrPlay.
        recreateIjkView()

        savePosition()

        currentIndex = targetIndex

        resetPlaybackState()

        updateAudioTitleOrPlay()

        return true
    }

    /**
     * ExoPlayer-path index tracking: the controller has already moved to the next item, so this
     * only updates currentIndex and the A-B state without loading media. With 3 videos at index 2
     * the target is 3; ordered mode stops the service, other modes wrap to 0.
     */
    private fun skipToNext() {
        val nextIndex = if (repeatMode == RepeatConstants.modeShuffle) {
            shuffler.nextIndex(videoList!!.size)
        } else {
            currentIndex + 1
        }
        val targetIndex = if (nextIndex >= videoList!!.size) {
            if (repeatMode == RepeatConstants.modeOrder) {
                stopFloatingService(applicationContext)
                return
            }
            0
        } else {
            nextIndex
        }
        currentIndex = targetIndex
        resetPlaybackState()
    }

    /**
     * ExoPlayer-path counterpart for previous; in ordered mode at the first item the index stays
     * unchanged and no message is shown.
     */
    private fun skipToPrevious() {
        val nextIndex = if (repeatMode == RepeatConstants.modeShuffle) {
            shuffler.nextIndex(videoList!!.size)
        } else {
            currentIndex - 1
        }
        val targetIndex = if (nextIndex < 0) {
            if (repeatMode == RepeatConstants.modeOrder) {
                return
            }
            (videoList!!.size - 1).coerceAtLeast(0)
        } else {
            nextIndex
        }
        currentIndex = targetIndex
        resetPlaybackState()
    }

    /**
     * Adds the range only when it belongs to the current video, using the same KEY_AB_START and
     * KEY_AB_END keys that handleStartIntent reads.
     */
    private fun applyAbRepeatExtras(intent: Intent) {
        if (abRepeatIndex >= 0 && abRepeatIndex == currentIndex) {
            intent.putExtra("KEY_AB_START", abRepeatStart)
            intent.putExtra("KEY_AB_END", abRepeatEnd)
        }
    }

    /**
     * Mirrors a vertical cue's line across the frame and clears its position, anchor and
     * alignment. A fractional line (type 0) of 0.2 becomes 0.8; a numbered line (type 1) of 2
     * becomes -3, counting from the opposite edge. Start and end line anchors swap, and the middle
     * anchor is kept.
     */
    private fun rotateCue(cue: Cue): Cue {
        val builder = cue.buildUpon()
            .setPosition(Cue.DIMEN_UNSET)
            .setPositionAnchor(Cue.TYPE_UNSET)
            .setTextAlignment(null)
        if (cue.lineType == 0) {
            builder.setLine(1f - cue.line, 0)
        } else {
            builder.setLine(-cue.line - 1f, 1)
        }
        when (cue.lineAnchor) {
            0 -> builder.setLineAnchor(2)
            2 -> builder.setLineAnchor(0)
            else -> {}
        }
        return builder.build()
    }

    /**
     * Ijk completion advances through autoPlayNext unless an A-B range is active, in which case
     * abRepeatController keeps looping the range.
     */
    override fun onPlaybackCompleted() {
        if (!abRepeatController.isRangeActive() && ijkVideoView != null && videoList != null) {
            autoPlayNext()
        }
    }

    override fun onRenderingStart() {
    }

    override fun onBufferingStart() {
    }

    override fun onBufferingEnd() {
    }

    /**
     * Reapplies any audio track stored for the current file each time the Ijk view reports a track
     * update.
     */
    override fun onTrackUpdate() {
        applyTrackSelection()
    }

    override fun onPlayerError(error: Int, url: String?) {

    }

    /**
     * Called on audio focus gain; any exception is logged instead of propagated.
     */
    private fun resumePlayback() {
        try {
            if (usingExoPlayer) {
                playerController?.play()
                updatePlayButton()
            } else {
                ijkVideoView?.let {
                    it.start()
                    updatePlayButton()
                }
            }
        } catch (e: Exception) {
            logThrowable(Exception("CUSTOM ERROR doPauseResume error" + e.message))
        }
    }

    /**
     * Releases the Ijk player and the shared ExoPlayer and clears
     * ExoPlayerSingleton.currentListener, so the ExoPlayer path cannot resume in this service
     * afterwards. The new view is added next to the old one, and after 300 ms child 0 is removed
     * if more than one child exists, so the container is never empty during the swap. onPrepared
     * calls setupEqualizer again once the new player is prepared.
     */
    private fun recreateIjkView() {
        // Release the old player and the shared exo player
        ijkVideoView?.ijkMediaPlayer?.release()
        ExoPlayerSingleton.releasePlayer()
        ExoPlayerSingleton.currentListener = null
        ijkVideoView = IjkVideoView(context).apply {
            setPlayerListener(this@IjkPlayerService)
        }
        // Configure the new view
        ijkVideoView?.setAspectRatio(3)
        ijkVideoView?.setOnTouchListener(touchListener)
        ijkVideoView?.setOnPreparedListener(this)
        // Add new view to container and drop the old one shortly after
        hideContainer?.addView(ijkVideoView, fullParams)
        Handler(Looper.getMainLooper()).postDelayed({
            if (hideContainer != null && hideContainer!!.childCount > 1) {
                hideContainer?.removeViewAt(0)
            }
        }, 300)
        setupEqualizer(audioSessionId)
    }

    /**
     * Reads an int stored for the current file path and passes any value other than 1001 to
     * IjkTrackSelector.selectAudio. The index is bounds-checked first, and any exception is
     * swallowed.
     */
    private fun applyTrackSelection() {
        try {
            if (videoList != null && currentIndex < videoList!!.size && currentIndex > -1) {
                val id = ThemeUtils.getStoredInt(context, videoList!![currentIndex]?.file_path)
                if (id != 1001) {
                    IjkTrackSelector.selectAudio(ijkVideoView?.ijkMediaPlayer, id)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Does nothing below Android O. It creates the channel and a notification that reopens the
     * main player activity with the same extras as launchTaskActivity. PendingIntent request code
     * 0 with FLAG_UPDATE_CURRENT means the second call after handleStartIntent replaces the extras
     * with the current index and position.
     */
    private fun startForegroundNotification() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannel = NotificationChannel(
                    "Asd rocks player",
                    getString(com.ixrovel.themelibrary.R.string.floating_player_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT
                )

                (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(notificationChannel)

                val playerIntent = Intent("com.example.common_player.activity.CommonPlayerMainActivity")
                playerIntent.putExtra("POS", currentIndex)
                playerIntent.putExtra("COMMING_FROM_FLOATING", true)
                applyAbRepeatExtras(playerIntent)
                playerIntent.putExtra("COMMING_FROM_PRIVATE", isPrivate)
                playerIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP

                // In onCreate no player exists yet, so seekPosition keeps its default; after
                // handleStartIntent it holds the live position.
                savePosition()
                if (currentIndex != -1) {
                    playerIntent.putExtra("DURATION", seekPosition)
                }

                // The subtitle is passed on only when it was chosen for the video now playing.
                if (subtitleIndex == currentIndex) {
                    playerIntent.putExtra("SUBTITLE_FILE_PATH", subtitlePath)
                    playerIntent.putExtra("SUBTITLE_VIDEO_INDEX", subtitleIndex)
                }

                // Android S and later require a mutability flag on PendingIntent, so
                // FLAG_IMMUTABLE is added there.
                val pIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.getActivity(
                        this, 0, playerIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                } else {
                    PendingIntent.getActivity(
                        this, 0, playerIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                }

                val builder: NotificationCompat.Builder = NotificationCompat.Builder(
                    this.applicationContext, "Asd rocks player"
                )

                builder.setContentTitle(getString(com.ixrovel.themelibrary.R.string.asd_dev_video_player))
                    .setContentText(getString(com.ixrovel.themelibrary.R.string.playing_video_in_floating_window))
                builder.setSmallIcon(notificationIcon)
                builder.priority = NotificationCompat.PRIORITY_MAX
                builder.setContentIntent(pIntent)
                builder.setOngoing(false)
                val notification: Notification = builder.build()
                // Android 14 and later require the foreground service type, so media playback is
                // declared there.
                if (ThemeUtils.isAndroid14OrHigher()) {
                    startForeground(
                        CommonServiceUtils.getNotificationId(),
                        notification,
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                    )
                } else {
                    startForeground(CommonServiceUtils.getNotificationId(), notification)
                }
            }
        } catch (throwable: Throwable) {
            Log.e("fgs", "startForeground failed: $throwable", throwable)
        }
    }

    private val notificationIcon: Int
        get() = com.ixrovel.themelibrary.R.drawable.notification_app_icon_3

    /**
     * Permanent and transient focus loss pause only while the companion flag focusPauseAllowed is
     * true; focus gain always resumes. Other focus changes, such as loss with ducking allowed,
     * leave playback alone.
     */
    private fun handleAudioFocus(focus: Int) {
        when (focus) {
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (focusPauseAllowed) {
                    pausePlayback()
                }
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                if (focusPauseAllowed) {
                    pausePlayback()
                }
            }

            AudioManager.AUDIOFOCUS_GAIN -> {
                resumePlayback()
            }
        }
    }

    /**
     * Applies the A-B range from the start intent only while that video is current. On the
     * ExoPlayer path it skips controllers that already hold a range. On the Ijk path it sets the
     * range only if none is active. It runs from setupExoPlayer and each onPrepared, and after any
     * track change abRepeatIndex is -1, so it returns at once.
     */
    private fun applyAbRepeat() {
        if (abRepeatIndex < 0 || abRepeatIndex != currentIndex) return
        if (usingExoPlayer) {
            if (playerController?.isAbRepeatActive() == true) {
                return
            }
            playerController?.setAbRepeat(abRepeatStart, abRepeatEnd)
        } else if (!abRepeatController.isRangeActive()) {
            abRepeatController.setRange(abRepeatStart, abRepeatEnd)
        }
    }

    /**
     * Runs only when the rotation changed. It recomputes the screen size and pulls the window back
     * inside. Example: after turning to landscape with 2340x1080 and a 60 px status bar,
     * screenHeight is 1020; a window at y 1500 with height 300 gives 1800 > 1020, so y becomes
     * 720.
     */
    private fun handleRotation() {
        val display = windowManager ?: return
        val rotation = display.defaultDisplay.rotation
        if (rotation == lastRotation) return
        lastRotation = rotation
        val realSize = Point().also { display.defaultDisplay.getSize(it) }
        screenWidth = realSize.x
        screenHeight = realSize.y - statusBarHeight

        val params = floatingView?.layoutParams as? WindowManager.LayoutParams
        var update = false

        if ((params?.x ?: 0) + viewWidth > screenWidth) {
            params?.x = screenWidth - viewWidth
            update = true
        }
        if ((params?.y ?: 0) + viewHeight > screenHeight) {
            params?.y = screenHeight - viewHeight
            update = true
        }
        if (update) updateWindowLayout(params)
    }

    /**
     * The Ijk range is always cleared, but the controller's range only when one came from the
     * intent. The -1 values then stop applyAbRepeat and applyAbRepeatExtras for the new video.
     */
    private fun resetPlaybackState() {
        abRepeatController.clearRange()
        if (abRepeatIndex >= 0) {
            playerController?.clearAbRepeat()
        }
        abRepeatIndex = -1
        abRepeatStart = -1L
        abRepeatEnd = -1L
    }

    /**
     * Writes progress in thousandths of the duration, which matches the division by 1000 in the
     * seek bar callbacks: position 30000 with duration 120000 gives 250. A duration of 0 or less
     * leaves the bar untouched. The returned position lets MyHandler schedule the next tick.
     */
    private fun updateProgress(): Long {
        val position = getCurrentPosition()
        val duration = getDuration()

        if (duration > 0) {
            val progress = (1000L * position / duration).toInt()
            seekBar?.progress = progress
        }

        durationView?.text = JCUtils.formatTime(duration.toInt())
        positionView?.text = JCUtils.formatTime(position.toInt())
        return position
    }

    /**
     * After switching state, the button refresh is posted 100 ms later on API levels above N and
     * done at once otherwise.
     */
    private fun togglePlayPause() {
        try {
            if (usingExoPlayer) {
                playerController?.togglePlayPause()
            } else {
                ijkVideoView?.let {
                    if (it.isPlaying) {
                        it.pause()
                    } else {
                        it.start()
                    }
                }
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                Handler(Looper.getMainLooper()).postDelayed({ updatePlayButton() }, 100)
            } else {
                updatePlayButton()
            }
        } catch (e: Exception) {
            logThrowable(Exception("CUSTOM ERROR doPauseResume error" + e.message))
        }
    }

    /**
     * Order matters here: extras come first, then screen metrics and layout params, inflation and
     * view lookup. setupExoPlayer needs those views, and addView and the layout listener come
     * last. Any Throwable is swallowed, so a failure part-way leaves the window partly built.
     */
    private fun handleStartIntent(intent: Intent) {
        try {
            val extras = intent.extras
            if (extras != null) {
                // Missing key reads as 0, so playback starts at the beginning.
                seekPosition = extras.getLong("KEY_SEEK_POSITION")
                isPrivate = extras.getBoolean("IS_PRIVATE", false)
                startPosition = seekPosition
                videoList = ExoPlayerDataHolder.getVideoList()
                currentIndex = extras.getInt("KEY_CURRENT_VIDEO_INDEX")
                abRepeatStart = extras.getLong("KEY_AB_START", -1L)
                abRepeatEnd = extras.getLong("KEY_AB_END", -1L)
                // A range counts only if start is at least 0 and end is after start: 5000 and
                // 12000 bind it to currentIndex, while 12000 and 5000 give -1.
                abRepeatIndex = if (abRepeatStart >= 0L && abRepeatEnd > abRepeatStart) currentIndex else -1
                // Default -100 never equals a real index, so without this extra no subtitle path
                // is taken from the intent.
                subtitleIndex = intent.getIntExtra("SUBTITLE_VIDEO_INDEX", -100)
                if (subtitleIndex == currentIndex) {
                    subtitlePath = intent.getStringExtra("SUBTITLE_FILE_PATH")
                }
            }
            windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
            val size = Point()
            val display = windowManager!!.defaultDisplay
            display.getSize(size)

            statusBarHeight = Utils.getStatusBarHeight(this)
            screenWidth = size.x
            screenHeight = size.y - statusBarHeight
            // Uses windowType, which onCreate set earlier.
            initLayoutParams()

            val layoutInflater =
                (getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater)

            floatingView = layoutInflater.inflate(
                R.layout.floating_ijk_webview, null, false
            ) as LinearLayout

            hideContainer = floatingView?.findViewById(R.id.view_to_hide)
            topButtonContainer = floatingView?.findViewById(R.id.ll_top_btn_container)
            controlsLayout = floatingView?.findViewById(com.velvodor.fenster.R.id.player_controls)
            playerFrame = floatingView?.findViewById(R.id.web_player_frame)
            titleView = playerFrame?.findViewById(R.id.tv_title)

            subtitleView = floatingView?.findViewById<SubtitleViewIJK>(R.id.subs_box)
            subtitleTextView = floatingView?.findViewById<TextView>(R.id.subtitle)
            exoPlayerView = floatingView?.findViewById<PlayerView>(R.id.player_view)
            ijkContainer = floatingView?.findViewById<RelativeLayout>(R.id.ijk_container)
            closeButton = playerFrame?.findViewById<View>(R.id.iv_close) as ImageView
            closeButton?.setOnClickListener(this)

            fullscreenToggle = playerFrame?.findViewById(R.id.iv_fullscreen)
            fullscreenToggle?.setOnClickListener(this)

            playerContainer = floatingView?.findViewById(R.id.web_player_ll)
            mediaControllerRoot = floatingView?.findViewById<RelativeLayout>(R.id.media_controller_root)
            seekBar = floatingView?.findViewById<SeekBar>(R.id.ijk_progress)
            positionView = floatingView?.findViewById<TextView>(R.id.ijk_position)
            durationView = floatingView?.findViewById<TextView>(R.id.ijk_duration)
            nextButton = floatingView?.findViewById<ImageView>(R.id.ijk_next)
            prevButton = floatingView?.findViewById<ImageView>(R.id.ijk_prev)
            forwardButton = floatingView?.findViewById<ImageView>(R.id.ijk_ffwd)
            rewindButton = floatingView?.findViewById<ImageView>(R.id.ijk_rew)
            playButton = floatingView?.findViewById<ImageView>(R.id.ijk_play)
            nextButton?.setOnClickListener(this)
            prevButton?.setOnClickListener(this)
            forwardButton?.setOnClickListener(this)
            rewindButton?.setOnClickListener(this)
            playButton?.setOnClickListener(this)

            seekBar?.setOnSeekBarChangeListener(this)

            setupExoPlayer()
            LogHelper.log("Starting ", "Playlist!!!")

            // Puts the music volume back to the level read in onCreate.
            audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, initialVolume, 0)
            // Top-left gravity makes x and y offsets from the top-left corner, which is what the
            // clamping math in the touch listener and handleRotation assumes.
            windowParams?.gravity = Gravity.TOP or Gravity.LEFT
            windowManager?.addView(floatingView, windowParams)

            val isEnable: Boolean =
                getBooleanPreference(applicationContext, "IS_VIDEO_MIRROR_ENABLE", false)

            // A scaleX of -1 mirrors the Ijk view horizontally; the ExoPlayer view is not mirrored
            // here.
            if (ijkVideoView != null) {
                if (isEnable) ijkVideoView!!.scaleX = -1f
                else ijkVideoView!!.scaleX = 1f
            }

            // Runs once after the first measure, removing itself, to record the default size and
            // place the window. In landscape the window goes a third of the way across, at the
            // bottom. In portrait it goes to the right edge, a third of the way down: with
            // 1080x2280 usable and a 600x340 view, x is 480 and y is 760.
            floatingView?.viewTreeObserver?.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val display = windowManager?.defaultDisplay
                    val realSize = Point()
                    display?.getSize(realSize)
                    this@IjkPlayerService.statusBarHeight =
                        Utils.getStatusBarHeight(this@IjkPlayerService)
                    this@IjkPlayerService.screenWidth = realSize.x
                    this@IjkPlayerService.screenHeight =
                        realSize.y - this@IjkPlayerService.statusBarHeight
                    if (floatingView != null) {
                        val vto = floatingView!!.viewTreeObserver
                        vto?.removeOnGlobalLayoutListener(this)
                    }
                    this@IjkPlayerService.viewWidth = floatingView!!.measuredWidth
                    this@IjkPlayerService.defaultWidth = this@IjkPlayerService.viewWidth
                    this@IjkPlayerService.viewHeight = floatingView!!.measuredHeight
                    this@IjkPlayerService.baseHeight = this@IjkPlayerService.viewHeight
                    if (this@IjkPlayerService.screenWidth > this@IjkPlayerService.screenHeight) {
                        if (windowParams != null) {
                            windowParams!!.x = this@IjkPlayerService.screenWidth / 3
                        }
                        if (windowParams != null) {
                            windowParams!!.y =
                                this@IjkPlayerService.screenHeight - this@IjkPlayerService.viewHeight
                        }
                    } else {
                        if (windowParams != null) {
                            windowParams!!.x = this@IjkPlayerService.screenWidth - this@IjkPlayerService.viewWidth
                        }
                        if (windowParams != null) {
                            windowParams!!.y = this@IjkPlayerService.screenHeight / 3
                        }
                    }
                    updateWindowLayout(windowParams)
                }
            })

            fullscreenButton = floatingView?.findViewById<ImageView>(R.id.fullscreen)
            volumeButton = floatingView?.findViewById(R.id.volume_silent_button)
            pausePlayButton = floatingView?.findViewById(com.velvodor.fenster.R.id.iv_pause_play_button)
            volumeButton?.setOnClickListener(this)
            pausePlayButton?.setOnClickListener(this)
            pausePlayButton?.isActivated = true
            fullscreenButton?.setOnClickListener(this)
            // Seeds handleRotation so it reacts only to a later rotation change.
            lastRotation = display.rotation
            // Uses the older stream-based focus request, matched by the abandon call in
            // abandonAudioFocus.
            if (audioManager != null && focusListener != null) {
                @Suppress("DEPRECATION")
                audioManager?.requestAudioFocus(
                    focusListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN
                )
            }

        } catch (th: Throwable) {

        }
    }

    /**
     * Loads the current item into the Ijk view, using its uri or a file uri built from its path.
     * The start offset goes in seconds: seekPosition 65400 becomes 65. The subtitle path stored
     * for the file is attached as SubRip. With an empty list it logs and still calls start.
     */
    private fun updateAudioTitleOrPlay() {
        if (videoList != null && currentIndex > -1 && currentIndex < videoList!!.size) {
            updateTitle()
        }
        if (videoList != null && videoList!!.isNotEmpty() && videoList!!.size > currentIndex) {
            var uri: Uri? = videoList!![currentIndex]?.uri
            if (uri == null) {
                uri = Uri.fromFile(File(videoList!![currentIndex]!!.file_path))
            }
            if (uri != null) {
                ijkVideoView?.setVideoUriWithListener(uri, seekPosition.toInt() / 1000, 0, this)
                ijkVideoView?.start()
            }
            // Replaces any subtitle from the start intent with the one saved for this file; an
            // empty string means none was saved.
            subtitlePath = loadSubtitlePath(videoList!![currentIndex])
            subtitleView?.text = ""
            subtitleView?.setPlayer(ijkVideoView)
            subtitleView?.setSubtitleSource(subtitlePath, MimeTypes.APPLICATION_SUBRIP)
            startIjkPlayback()
            updateProgress()
            return
        }
        logThrowable(Throwable("Video list is empty in Soft player"))
        startIjkPlayback()
        updateProgress()
    }

    /**
     * Used by toggleFullScreen: the enlarged window shows mediaControllerRoot and starts the
     * progress loop, and the normal window shows controlsLayout and stops it. isControlsShowing
     * records which layout later taps will toggle.
     */
    private fun setControlsVisibilityInternal(show: Boolean) {
        if (show) {
            controlsLayout?.visibility = View.GONE
            mediaControllerRoot?.visibility = View.VISIBLE
            isControlsShowing = true
            mainHandler?.sendEmptyMessage(2)
        } else {
            mediaControllerRoot?.visibility = View.GONE
            isControlsShowing = false
            controlsLayout?.visibility = View.VISIBLE
            mainHandler?.removeMessages(2)
        }
        updateProgress()
    }

    private fun showPlayerControls(show: Boolean) {
        if (isControlsShowing) {
            if (show) {
                mediaControllerRoot?.visibility = View.VISIBLE
            } else {
                mediaControllerRoot?.visibility = View.GONE
            }
        } else {
            if (show) {
                controlsLayout?.visibility = View.VISIBLE
            } else {
                controlsLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * State changes only on a real transition. Showing starts the progress loop and schedules
     * message 3 after 5 s, which hides the controls if playing or waits again if not. Hiding stops
     * the loop. The play button and progress are refreshed every time.
     */
    private fun setControlsVisible(show: Boolean) {
        if (mControlsShown != show) {
            if (show) {
                showPlayerControls(true)
                topButtonContainer?.visibility = View.VISIBLE
                mainHandler?.sendEmptyMessage(2)
                val msg = mainHandler?.obtainMessage(3)
                // Removing pending 3 messages before sending keeps exactly one hide timer, so
                // repeated taps restart the 5 s countdown.
                mainHandler?.removeMessages(3)
                mainHandler?.sendMessageDelayed(msg!!, 5000L)
            } else {
                showPlayerControls(false)
                mainHandler?.removeMessages(2)
                topButtonContainer?.visibility = View.GONE
            }
            mControlsShown = show
        }
        updatePlayButton()
        updateProgress()
    }

    /**
     * Starts the intent inside an existing app task whose base activity is not the player
     * activity, reading the component from baseActivity or else baseIntent. If no such task
     * exists, or any step throws, it falls back to a plain startActivity.
     */
    private fun startMainActivity(intent: Intent) {
        try {
            val mAm =
                getSystemService(ACTIVITY_SERVICE) as ActivityManager
            var task: ActivityManager.AppTask? = null
            for (appTask in mAm.appTasks) {
                var cn = appTask.taskInfo.baseActivity
                if (cn == null) {
                    cn = appTask.taskInfo.baseIntent?.component
                }
                if (cn != null && cn.className != "com.example.common_player.activity.CommonPlayerMainActivity") {
                    task = appTask
                    break
                }
            }
            if (task != null) {
                task.startActivity(this, intent, null)
                return
            }
        } catch (th: Throwable) {
        }
        startActivity(intent)
    }

    /**
     * Shrinks the window to its placeholder before stopping, so it leaves the screen before
     * onDestroy removes it.
     */
    private fun closePlayer(context: Context?) {
        createWindowParams()
        stopPlayerService()
    }

    /**
     * stopForeground(true) removes the notification; stopping the service leads to onDestroy,
     * which removes the overlay and releases players.
     */
    private fun stopPlayerService() {
        @Suppress("DEPRECATION")
        stopForeground(true)
        stopSelf()
        stopService(Intent(this, IjkPlayerService::class.java))
    }

    /**
     * Reads the playing state from whichever engine is active and sets the icon and the activated
     * state of the pause button to match.
     */
    private fun updatePlayButton() {
        val isPlaying = (if (usingExoPlayer) playerController?.isPlaying() == true else ijkVideoView?.isPlaying == true)
        if (isPlaying) {
            playButton?.setImageResource(com.ixrovel.themelibrary.R.drawable.ic_new_player_ipause)
            pausePlayButton?.isActivated = true
        } else {
            playButton?.setImageResource(com.ixrovel.themelibrary.R.drawable.ic_new_player_play)
            pausePlayButton?.isActivated = false
        }
    }

    /**
     * ExoPlayer position wins when that path is active; otherwise the Ijk view's position is used,
     * and with neither seekPosition keeps its old value.
     */
    private fun savePosition() {
        if (usingExoPlayer && playerController?.getPlayer() != null) {
            seekPosition = playerController!!.getPlayer()!!.currentPosition
            return
        }
        if (ijkVideoView != null) {
            seekPosition = ijkVideoView!!.currentPosition.toLong()
        }
    }

    private fun updateTitle() {
        if (videoList != null && currentIndex < videoList!!.size) {
            val videoFileInfo = videoList!![currentIndex]
            if (videoFileInfo != null) {
                if (titleView != null)
                    titleView!!.text = "" + videoFileInfo.file_name
            }
        }
    }

    /**
     * Silently does nothing if params, view or manager is missing; failures such as updating a
     * view that is not attached are logged instead of thrown.
     */
    private fun updateWindowLayout(paramPlayer: WindowManager.LayoutParams?) {
        try {
            if (paramPlayer != null && floatingView != null && windowManager != null) {
                windowManager!!.updateViewLayout(floatingView, paramPlayer)
            }
        } catch (e: Exception) {
            logThrowable(Throwable("Floating Player Layout Issue", e))
        }
    }

    /**
     * Supplies the position lambda of abRepeatController; null when no Ijk view exists.
     */
    private fun getCurrentPositionOrNull(): Long? {
        return ijkVideoView?.currentPosition?.toLong()
    }

    private fun seekTo(position: Long) {
        ijkVideoView?.seekTo(position.toInt())
    }

    private fun startPlayback() {
        ijkVideoView?.start()
    }

    /**
     * Looks up the string preference keyed by the decimal hashCode of the file path and returns an
     * empty string when nothing is stored or the read throws.
     */
    private fun loadSubtitlePath(videoFileInfo: VideoFileInfo?): String {
        try {
            val savedPath = getStringPreference("" + videoFileInfo?.file_path?.hashCode())
            if (savedPath != null) {
                return savedPath
            }
            return ""
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * The pause-play, volume and two fullscreen ids are checked before the when, and each branch
     * returns once handled.
     */
    override fun onClick(v: View) {
        if (v.id == com.velvodor.fenster.R.id.iv_pause_play_button) {
            togglePlayPause()
            return
        }
        // Flips the shared VolumeUtils mute flag and persists it, tinting the button white when
        // unmuted and with the accent color when muted.
        if (v.id == R.id.volume_silent_button) {
            if (VolumeUtils.muted) {
                if (volumeButton != null) {
                    volumeButton!!.setColorFilter(ContextCompat.getColor(context!!,
                        com.ixrovel.themelibrary.R.color.white), PorterDuff.Mode.MULTIPLY)
                }
                VolumeUtils.muted = false
                VolumeUtils.setMuted(context, false)
            } else {
                if (volumeButton != null) {
                    volumeButton!!.setColorFilter(ContextCompat.getColor(context!!,
                            com.ixrovel.themelibrary.R.color.nit_common_color), PorterDuff.Mode.MULTIPLY)
                }

                VolumeUtils.muted = true
                VolumeUtils.setMuted(context, true)
            }
            return
        }
        // Opens the main activity; if that throws, the error is logged and a toast is shown.
        if (v.id == R.id.fullscreen) {
            try {
                openFullScreen()
                return
            } catch (e: Exception) {
                logThrowable(Throwable("NEW TASK FLAG ISSUE", e))
                Toast.makeText(
                        applicationContext,
                    com.ixrovel.themelibrary.R.string.button_not_working_on_device,
                        Toast.LENGTH_SHORT
                ).show()
                return
            }
        }
        if (v.id == R.id.iv_fullscreen) {
            toggleFullScreen()
            return
        }
        when (v.id) {
            // Saves the controller's resume position before the window closes; on the Ijk path
            // playerController is null and this call is skipped.
            R.id.iv_close -> {
                playerController?.saveResumePosition()
                closePlayer(this)
                return
            }

            // On the ExoPlayer path the controller loads the next item and skipToNext only mirrors
            // the index; on the Ijk path playNextVideo does the load. Controls are hidden
            // afterwards.
            R.id.ijk_next -> {
                if (videoList != null) {
                    if (usingExoPlayer) {
                        playerController?.playNext(false)
                        skipToNext()
                        updatePlayButton()
                    } else {
                        playNextVideo()
                    }
                    setControlsVisible(false)
                }
                return
            }

            R.id.ijk_prev -> {
                if (videoList != null) {
                    if (usingExoPlayer) {
                        playerController?.playPrevious()
                        skipToPrevious()
                        updatePlayButton()
                    } else {
                        playPreviousVideo()
                    }
                    setControlsVisible(false)
                }
                return
            }

            // Jumps 10 s ahead; the ExoPlayer branch passes the value without clamping, and the
            // Ijk branch refreshes the time labels itself.
            R.id.ijk_ffwd -> {
                if (usingExoPlayer) {
                    val exoPlayer = playerController?.getPlayer()
                    if (exoPlayer != null) {
                        val ffwdPos = exoPlayer.currentPosition + 10000
                        playerController?.seekToPosition(ffwdPos)
                        updateProgress()
                    }
                } else {
                    ijkVideoView?.let { ijkPlayer ->
                        val ffwdPos = ijkPlayer.currentPosition + 10000L
                        ijkPlayer.seekTo(ffwdPos.toInt())
                        val duration = getDuration()
                        val position = ijkPlayer.currentPosition
                        val positionStr = JCUtils.formatTime(position)
                        val durationStr = JCUtils.formatTimeMs(duration)
                        positionView?.text = positionStr
                        durationView?.text = durationStr
                        return
                    }
                }
                return
            }

            // Jumps 10 s back, clamped at 0: a position of 4000 gives -6000, which becomes 0.
            R.id.ijk_rew -> {
                if (usingExoPlayer) {
                    val exoPlayer = playerController?.getPlayer()
                    if (exoPlayer != null) {
                        val exoPlayerRewPosition = exoPlayer.currentPosition - 10000
                        playerController?.seekToPosition(if (exoPlayerRewPosition >= 0) exoPlayerRewPosition else 0)
                        updateProgress()
                    }
                } else {
                    ijkVideoView?.let { ijkPlayer ->
                        val rewPosition = ijkPlayer.currentPosition - 10000L
                        ijkPlayer.seekTo(if (rewPosition >= 0) rewPosition.toInt() else 0)
                        val duration = getDuration()
                        val position = ijkPlayer.currentPosition
                        val positionStr = JCUtils.formatTime(position)
                        val durationStr = JCUtils.formatTimeMs(duration)
                        positionView?.text = positionStr
                        durationView?.text = durationStr
                    }
                }
                return
            }

            R.id.ijk_play -> {
                togglePlayPause()
                return
            }
        }
    }

    // Switches the floating window between its default size and 1.5x
    private fun toggleFullScreen() {
        // A container width equal to defaultWidth means the window is at normal size, so this call
        // enlarges it; any other width shrinks it.
        val container = hideContainer
        if (container != null && container.measuredWidth == defaultWidth) {
            try {
                // Enlarged size is 1.5x in both axes: 600x340 becomes 900x510.
                windowParams?.width = (defaultWidth * 1.5).toInt()
                windowParams?.height = (baseHeight * 1.5).toInt()
                // Pulls an overflowing window back: with x 500, width 900 and screenWidth 1080, x
                // becomes 180.
                if (windowParams!!.x + windowParams!!.width > screenWidth) {
                    windowParams?.let { it.x = screenWidth - it.width }
                }
                if (windowParams!!.y + windowParams!!.height > screenHeight) {
                    windowParams?.let { it.y = screenHeight - it.height }
                }
                updateWindowLayout(windowParams)

                val containerParams = playerContainer?.layoutParams
                containerParams?.width = (defaultWidth * 1.5).toInt()
                containerParams?.height = (baseHeight * 1.5).toInt()
                playerContainer?.layoutParams = containerParams

                val frameParams = playerFrame?.layoutParams
                frameParams?.width = (defaultWidth * 1.5).toInt()
                frameParams?.height = (baseHeight * 1.5).toInt()
                playerFrame?.layoutParams = frameParams

                val hideParams = hideContainer?.layoutParams
                hideParams?.width = (defaultWidth * 1.5).toInt()
                hideParams?.height = (baseHeight * 1.5).toInt()
                hideContainer?.layoutParams = hideParams

                val hideParamsAgain = hideContainer?.layoutParams
                hideParamsAgain?.width = (defaultWidth * 1.5).toInt()
                hideParamsAgain?.height = (baseHeight * 1.5).toInt()

                val topParams = topButtonContainer?.layoutParams as RelativeLayout.LayoutParams?
                topParams?.width = (defaultWidth * 1.5).toInt()
                ijkVideoView?.setAspectRatio(3)
                topParams?.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                topButtonContainer?.layoutParams = topParams
                // Setting fullScreen makes touchListener use the 1.5x width for drag clamping.
                fullScreen = true
                setControlsVisibilityInternal(true)
                fullscreenToggle?.setImageResource(com.ixrovel.themelibrary.R.drawable.ic_fullscreen_exit_white_24dp)
                updatePlayButton()
            } catch (e: Exception) {
                logThrowable(Throwable("Exception in Floating View", e))
            }
        } else {
            // The shrink branch restores default sizes but keeps the current x and y.
            windowParams?.width = defaultWidth
            windowParams?.height = baseHeight
            updateWindowLayout(windowParams)

            val containerParams = playerContainer?.layoutParams
            containerParams?.width = defaultWidth
            containerParams?.height = baseHeight
            playerContainer?.layoutParams = containerParams

            val frameParams = playerFrame?.layoutParams
            frameParams?.width = defaultWidth
            frameParams?.height = baseHeight
            playerFrame?.layoutParams = frameParams

            val hideParams = hideContainer?.layoutParams
            hideParams?.width = defaultWidth
            hideParams?.height = baseHeight
            hideContainer?.layoutParams = hideParams

            val hideParamsAgain = hideContainer?.layoutParams
            hideParamsAgain?.width = defaultWidth
            hideParamsAgain?.height = baseHeight

            ijkVideoView?.setAspectRatio(3)
            val topParams = topButtonContainer!!.layoutParams as RelativeLayout.LayoutParams
            topParams.width = defaultWidth
            topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            topButtonContainer?.layoutParams = topParams
            fullScreen = false
            setControlsVisibilityInternal(false)
            fullscreenToggle?.setImageResource(com.ixrovel.themelibrary.R.drawable.ic_fullscreen_white_24dp)
        }
        // Syncs the clamp size with the new window size for drags and rotations.
        viewWidth = windowParams!!.width
        viewHeight = windowParams!!.height
    }

    /**
     * Saves the position and pauses whichever engine is playing. It then loads CommonPlayerConfig
     * on a background dispatcher and switches to the main thread to start the activity and close
     * the window.
     */
    private fun openFullScreen() {
        savePosition()
        val isPlaying = if (usingExoPlayer) playerController?.isPlaying() == true else ijkVideoView?.isPlaying == true
        if (isPlaying) {
            if (usingExoPlayer) {
                playerController?.pause()
            } else {
                pauseIjkPlayback()
            }
        }
        CoroutineScope(Dispatchers.Default).launch {
            val commonPlayerData = CommonPlayerConfig.getConfig(ThemeAppContextImpl.getAppContext()!!)
            withContext(Dispatchers.Main) {
                launchTaskActivity(this@IjkPlayerService, commonPlayerData)
            }
        }
    }

    /**
     * Builds the same extras as the notification intent, except that DURATION is always added
     * here. It starts the activity, then shrinks and stops this service.
     */
    private fun launchTaskActivity(service: IjkPlayerService, commonPlayerData: CommonPlayerConfig) {
        val intent = Intent("com.example.common_player.activity.CommonPlayerMainActivity")
        intent.putExtra("POS", service.currentIndex)
        intent.putExtra("COMMING_FROM_FLOATING", true)
        service.applyAbRepeatExtras(intent)
        intent.putExtra("COMMING_FROM_PRIVATE", service.isPrivate)
        intent.putExtra("DURATION", service.seekPosition)
        if (service.subtitleIndex == service.currentIndex) {
            intent.putExtra("SUBTITLE_FILE_PATH", service.subtitlePath)
            intent.putExtra("SUBTITLE_VIDEO_INDEX", service.subtitleIndex)
        }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        service.startMainActivity(intent)
        service.closePlayer(service)
    }

    /**
     * Public pause of the Ijk view only; pausePlayback covers both engines.
     */
    fun pauseIjkPlayback() {
        ijkVideoView?.pause()
    }

    /**
     * Ijk-path next. At the end of the list ordered mode shows a toast and returns false; other
     * modes wrap to 0, so with 4 videos at index 3 the target is 0.
     */
    private fun playNextVideo(): Boolean {
        val nextIndex = if (repeatMode == RepeatConstants.modeShuffle) {
            shuffler.nextIndex(videoList!!.size)
        } else {
            currentIndex + 1
        }
        val targetIndex = if (nextIndex >= videoList!!.size) {
            if (repeatMode == RepeatConstants.modeOrder) {
                resourceProvider.showToast(context!!.getString(com.ixrovel.themelibrary.R.string.No_next_video_available))
                return false
            }
            0
        } else {
            nextIndex
        }
        recreateIjkView()
        savePosition()
        currentIndex = targetIndex
        resetPlaybackState()
        if (videoList!!.isNotEmpty()) {
            updateAudioTitleOrPlay()
        }
        return true
    }

    /**
     * Only rotation is handled, by re-clamping the window to the new screen size.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        handleRotation()
        super.onConfigurationChanged(newConfig)
    }

    @Suppress("DEPRECATION")
    override fun onCreate() {
        // Set before anything else so the observer and the notification code can use it.
        this.context = applicationContext
        super.onCreate()
        // Posting the notification first puts the service in the foreground as early as possible.
        startForegroundNotification()
        windowType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
        repeatMode = getIntPreference("REPEAT_MODE")

        audioManager = (getSystemService(AUDIO_SERVICE) as AudioManager)
        initialVolume = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
        // Watches every Settings.System change, including descendants, which is how music volume
        // changes reach the observer.
        settingsObserver = SettingsContentObserver(this, Handler())
        applicationContext.contentResolver.registerContentObserver(
            Settings.System.CONTENT_URI,
            true,
            settingsObserver!!
        )
    }

    /**
     * Teardown in order: save the position, clear the Ijk range, stop handler loops, release the
     * Ijk player, unregister the observer, remove the overlay (errors ignored), release the
     * equalizer and give up audio focus.
     */
    override fun onDestroy() {
        savePosition()

        abRepeatController.clearRange()
        mainHandler?.removeCallbacksAndMessages(null)
        ijkVideoView?.ijkMediaPlayer?.release()

        if (settingsObserver != null) {
            applicationContext.contentResolver.unregisterContentObserver(settingsObserver!!)
            settingsObserver = null
        }
        super.onDestroy()
        try {
            if (floatingView != null) {
                windowManager?.removeView(floatingView)
            }
        } catch (th: Throwable) {
        }

        equalizerController?.release()
        equalizerController = null
        abandonAudioFocus()
    }

    /**
     * Clearing focusListener makes any repeat call a no-op.
     */
    private fun abandonAudioFocus() {
        try {
            if (audioManager != null && focusListener != null) {
                @Suppress("DEPRECATION")
                audioManager?.abandonAudioFocus(focusListener)
                focusListener = null
            }
        } catch (e: Exception) {}
    }

    /**
     * Tracks the music volume. A rise clears the shared mute flag and tints the button white,
     * while a drop only records the new level: last 5 and current 7 give delta -2, which unmutes.
     */
    inner class SettingsContentObserver(context: Context, handler: Handler?) :
        ContentObserver(handler) {
        private var lastVolume = 0

        /**
         * Reads the service context, which onCreate sets before it builds this observer.
         */
        init {
            val mAudioManager =
                this@IjkPlayerService.context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            Objects.requireNonNull<AudioManager?>(mAudioManager)
            lastVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        }

        override fun deliverSelfNotifications(): Boolean {
            return super.deliverSelfNotifications()
        }

        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            if (this@IjkPlayerService.context != null) {
                val audio =
                    this@IjkPlayerService.context!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                Objects.requireNonNull<AudioManager?>(audio)
                val currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC)

                val delta = lastVolume - currentVolume
                if (delta > 0) {
                    lastVolume = currentVolume
                } else if (delta < 0) {
                    lastVolume = currentVolume
                    if (volumeButton != null) {
                        volumeButton!!.setColorFilter(ContextCompat.getColor(this@IjkPlayerService.context!!,
                            com.ixrovel.themelibrary.R.color.white), PorterDuff.Mode.MULTIPLY)
                    }

                    VolumeUtils.muted = false
                    VolumeUtils.setMuted(this@IjkPlayerService.context, false)
                }
            }
        }
    }

    /**
     * The player is prepared now, so the equalizer can attach to its real session and any pending
     * A-B range can be applied.
     */
    override fun onPrepared(iMediaPlayer: IMediaPlayer?) {
        setupEqualizer(audioSessionId)
        applyAbRepeat()
    }

    /**
     * Only user drags act: position = progress × duration / 1000, so 250 with a 120000 ms duration
     * gives 30000. The seek here goes through playerController, and the labels update at once.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            val newposition = progress * getDuration() / 1000L
            playerController?.seekToPosition(newposition)
            val time = JCUtils.formatTimeMs(newposition)
            val length = JCUtils.formatTimeMs(getDuration())
            positionView?.text = time
            durationView?.text = length
        }
    }

    /**
     * Stops the progress loop so it does not move the thumb during the drag.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        mainHandler?.removeMessages(2)
    }

    /**
     * Restarts the progress loop and seeks the active engine to the released position.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        mainHandler?.sendEmptyMessage(2)
        val newposition = seekBar!!.progress * getDuration() / 1000L
        if (usingExoPlayer) {
            playerController?.seekToPosition(newposition)
        } else {
            ijkVideoView?.seekTo(newposition.toInt())
        }
    }

    /**
     * Every command recreates the handler and re-allows focus pauses. The play action builds the
     * window and refreshes the notification; the stop action stops the service. START_NOT_STICKY
     * means the system does not restart it after it is killed.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        mainHandler = MyHandler(this)
        focusPauseAllowed = true
        if (intent.action != null && intent.action == "com.shapps.ytube.action.playingweb") {
            handleStartIntent(intent)
            startForegroundNotification()
        } else if (intent.action != null && intent.action == "com.shapps.ytube.action.stopplayingweb") {
            LogHelper.log("Trying To Destroy ", "...")
            @Suppress("DEPRECATION")
            stopForeground(true)
            stopSelf()
            stopService(Intent(this, IjkPlayerService::class.java))
        }
        return Service.START_NOT_STICKY
    }

    /**
     * Only used while DEFAULT_SUBTITLE is off; the view is hidden when there are no cues. Each cue
     * overwrites the text, so with cues a and b only b is shown.
     */
    fun updateOutput(cues: List<Cue>) {
        if (!getBooleanPreference(applicationContext, "DEFAULT_SUBTITLE", false)) {
            val size = cues.size
            if (size == 0) {
                subtitleTextView?.visibility = View.GONE
            } else {
                subtitleTextView?.visibility = View.VISIBLE
            }
            for (i in 0 until size) {
                var cue = cues[i]
                if (cue.verticalType != Cue.TYPE_UNSET) {
                    cue = rotateCue(cue)
                }
                subtitleTextView?.text = cue.text
            }
            subtitleTextView?.invalidate()
        } else {
            subtitleTextView?.visibility = View.GONE
        }
    }

    /**
     * Binding is not supported; the service is used only through start commands.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    // Shrinks the window to a 100x100 placeholder and hides the video area
    private fun createWindowParams() {
        // Uses the same flags as the normal window but a fixed 100x100 size.
        val params =
            WindowManager.LayoutParams(100, 100, windowType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT)
        // Offsets equal to the screen size place the window at the bottom-right corner;
        // FLAG_LAYOUT_NO_LIMITS lets it sit past the edge.
        params.x = screenWidth
        params.y = screenHeight
        updateWindowLayout(params)
        hideContainer?.visibility = View.GONE
        windowShown = false
    }

    /**
     * Message 2 refreshes progress while the active engine plays and reschedules itself at the
     * next whole second: at position 12340 the delay is 1000 - 340 = 660 ms. When playback stops
     * the loop ends until something sends 2 again. Message 3 hides the controls if playing, or
     * checks again in 5 s.
     */
    @Suppress("DEPRECATION")
    private class MyHandler constructor(ownerService: IjkPlayerService) : Handler() {
        private val service: IjkPlayerService = ownerService
        private var playerService: WeakReference<IjkPlayerService> = WeakReference(ownerService)

        override fun handleMessage(msg: Message) {
            if (playerService.get() != null) {
                when (msg.what) {
                    2 -> {
                        if (playerService.get()?.usingExoPlayer == true) {
                            val controller = playerService.get()?.playerController ?: return
                            if (!controller.isPlaying()) {
                                return
                            }
                        } else {
                            val view = playerService.get()?.ijkVideoView ?: return
                            if (!view.isPlaying) {
                                return
                            }
                        }
                        val pos: Long = service.updateProgress()

                        val msgA = obtainMessage(2)
                        sendMessageDelayed(msgA, 1000 - (pos % 1000))
                    }

                    3 -> {
                        val playing = if (playerService.get() != null && playerService.get()!!.usingExoPlayer) {
                            playerService.get()?.playerController?.isPlaying() == true
                        } else {
                            playerService.get()?.ijkVideoView?.isPlaying == true
                        }
                        if (!playing) {
                            val msgEmpty = obtainMessage(3)
                            removeMessages(3)
                            sendMessageDelayed(msgEmpty, 5000L)
                        } else {
                            playerService.get()?.setControlsVisible(false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Public start of the Ijk view only; resumePlayback covers both engines.
     */
    fun startIjkPlayback() {
        ijkVideoView?.start()
    }

    /**
     * Called on focus loss; it pauses the active engine and logs any exception.
     */
    private fun pausePlayback() {
        try {
            if (usingExoPlayer) {
                playerController?.pause()
                updatePlayButton()
            } else {
                ijkVideoView?.let {
                    it.pause()
                    updatePlayButton()
                }
            }
        } catch (e: Exception) {
            logThrowable(Exception("CUSTOM ERROR doPauseResume error" + e.message))
        }
    }

    /**
     * lastIndex starts at 0, so for lists longer than one the first shuffle pick is never 0.
     */
    private class Shuffler {
        private val rand: Random = Random()
        private var lastIndex = 0
        /**
         * Picks a random index in [0, interval) that differs from the previous pick whenever
         * interval is above 1. With one item it always returns 0. A zero or negative interval
         * returns 0.
         */
        fun nextIndex(interval: Int): Int {
            if (interval <= 0) {
                return 0
            }
            var next: Int
            do {
                next = rand.nextInt(interval)
            } while (next == lastIndex && interval > 1)
            lastIndex = next
            return lastIndex
        }
    }

    /**
     * focusPauseAllowed is static, so it is shared across service instances until the next
     * onStartCommand sets it back to true.
     */
    companion object {
        private var focusPauseAllowed = true

        fun updateFocusPauseAllowed(allowed: Boolean) {
            focusPauseAllowed = allowed
        }

        /**
         * Used by ordered mode at the end of the list; a null context does nothing.
         */
        fun stopFloatingService(context: Context?) {
            if (context != null) {
                context.stopService(Intent(context, IjkPlayerService::class.java))
            }
        }
    }

    /**
     * ExoPlayer position when that path has a player; otherwise the Ijk view's. With no Ijk view
     * the !! throws, and the general catch returns 0 and logs it.
     */
    fun getCurrentPosition(): Long {
        var position: Long
        try {
            position = if (usingExoPlayer && playerController?.getPlayer() != null) {
                playerController!!.getPlayer()!!.currentPosition
            } else {
                ijkVideoView!!.currentPosition.toLong()
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            position = 0
        } catch (e: Exception) {
            position = 0
            logThrowable(Throwable("Player get duration function crashed", e))
        }

        return position
    }

    /**
     * Mirrors getCurrentPosition; an ExoPlayer duration that is not yet known is negative, which
     * updateProgress skips through its check for a duration above 0.
     */
    fun getDuration(): Long {
        var duration: Long
        try {
            duration = if (playerController?.getPlayer() != null && usingExoPlayer) {
                playerController?.getPlayer()!!.duration
            } else {
                ijkVideoView!!.duration.toLong()
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            duration = 0
        } catch (e: Exception) {
            duration = 0
            logThrowable(Throwable("Player get duration function crashed", e))
        }
        return duration
    }

    /**
     * The preference holds a color resource id, with 0 meaning none set, in which case white is
     * used; the color goes to both subtitle views.
     */
    fun updateSubtitleColor() {
        val storedColor = getIntPreference("SUBTITLE_COLOR", 0)
        val color = if (storedColor != 0) {
            resourceProvider.getColor(storedColor)
        } else {
            resourceProvider.getColor(com.ixrovel.themelibrary.R.color.white)
        }
        subtitleTextView?.setTextColor(color)
        subtitleView?.setSubtitleTextColor(color)
    }

    private fun initLayoutParams() {
        fullParams = WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        // Wrap-content overlay that is not focusable, so key input stays with the app beneath, and
        // that is told about touches outside it.
        windowParams = WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, windowType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT)
    }

    var playerController: IVideoControllerStateListener? = null
        private set

    /**
     * Takes over the controller left in ExoPlayerSingleton. An ExoPlayerImplement means its player
     * is reused in exoPlayerView and the Ijk container is hidden. Any other value switches to a
     * fresh Ijk view. Listeners move to the Ijk path on error or render failure, advance on end
     * and route cues to updateOutput. The touch listener then goes on all three views.
     */
    private fun setupExoPlayer() {
        playerController = ExoPlayerSingleton.currentListener

        if (playerController is ExoPlayerImplement) {
            usingExoPlayer = true
            (playerController as ExoPlayerImplement).setServiceCallBack(object : ExoPlayerImplement.IServiceCallBack {
                // Same fallback as the error case below, but it releases the singleton itself
                // before rebuilding.
                override fun onVideoNotRendered() {
                    exoPlayerView?.visibility = View.GONE
                    ijkContainer?.visibility = View.VISIBLE
                    subtitleTextView?.visibility = View.GONE
                    subtitleView?.visibility = View.VISIBLE
                    usingExoPlayer = false
                    ExoPlayerSingleton.releasePlayer()
                    ExoPlayerSingleton.currentListener = null
                    recreateIjkView()
                    updateAudioTitleOrPlay()
                }
            })

            exoPlayer = playerController?.getPlayer()

            exoPlayer?.addListener(object : Player.Listener {
                @Deprecated("Deprecated in Java")
                override fun onLoadingChanged(isLoading: Boolean) {
                }

                override fun onRepeatModeChanged(repeatMode: @Player.RepeatMode Int) {
                }

                override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
                }

                override fun onPlayerError(error: PlaybackException) {
                }

                @Deprecated("Deprecated in Java")
                override fun onPositionDiscontinuity(reason: @Player.DiscontinuityReason Int) {
                }

                override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
                }

                override fun onPlayerErrorChanged(error: PlaybackException?) {
                    super.onPlayerErrorChanged(error)
                    // Private items stay on the ExoPlayer path after an error.
                    if (isPrivate) {
                        // The controller shows its own feedback for private items.
                        return
                    }
                    exoPlayerView?.visibility = View.GONE
                    ijkContainer?.visibility = View.VISIBLE

                    subtitleTextView?.visibility = View.GONE
                    subtitleView?.visibility = View.VISIBLE
                    // The flag is cleared before the rebuild so later calls go to the Ijk view;
                    // recreateIjkView also releases the shared player.
                    usingExoPlayer = false
                    recreateIjkView()
                    updateAudioTitleOrPlay()
                }

                @Deprecated("Deprecated in Java")
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    // At the end of an item the index advances through skipToNext unless the
                    // controller is looping an A-B range.
                    if (playbackState == Player.STATE_ENDED) {
                        if (playerController?.isAbRepeatActive() == true) {
                            return
                        }
                        skipToNext()
                    }
                }
            })

            exoPlayerView?.setPlayer(playerController?.getPlayer())
            // The window's own buttons drive playback, so the built-in controller is turned off.
            exoPlayerView?.setUseController(false)
            exoPlayerView?.visibility = View.VISIBLE

            ijkContainer?.visibility = View.GONE

            subtitleTextView?.visibility = View.VISIBLE
            subtitleView?.visibility = View.GONE

            // The cues go to subtitleTextView (see updateOutput) unless DEFAULT_SUBTITLE keeps the
            // player's own subtitle view.
            if (!getBooleanPreference(applicationContext, "DEFAULT_SUBTITLE", false)) {
                exoPlayerView?.subtitleView?.visibility = View.GONE
            }
            exoPlayer?.addListener(object : Player.Listener {
                override fun onCues(cueGroup: CueGroup) {
                    updateOutput(cueGroup.cues)
                }
            })

            // Resumes the handed-over player and lets the controller keep the title view current.
            playerController?.play()
            playerController?.setTitleView(titleView)
            applyAbRepeat()

        } else {
            exoPlayerView?.visibility = View.GONE
            ijkContainer?.visibility = View.VISIBLE

            subtitleTextView?.visibility = View.GONE
            subtitleView?.visibility = View.VISIBLE
            usingExoPlayer = false
            recreateIjkView()

            updateAudioTitleOrPlay()
        }

        updateSubtitleColor()
        exoPlayerView?.setOnTouchListener(touchListener)
        hideContainer?.setOnTouchListener(touchListener)
        floatingView?.setOnTouchListener(touchListener)

        updateProgress()
    }

    /**
     * Creates the controller once. When the file path changes from an earlier non-null path, the
     * settings returned by resetSettings are applied; the first video keeps the controller's own
     * settings. It then attaches to the given session, which may be 0. An index out of range gives
     * a null path through the catch.
     */
    private fun setupEqualizer(sessionId: Int) {
        try {
            val controller = equalizerController ?: VideoEqualizerController(this).also {
                equalizerController = it
            }
            val filePath = try {
                videoList?.get(currentIndex)?.file_path
            } catch (_: Exception) {
                null
            }
            if (filePath != currentFilePath) {
                val storedSettings: VideoEqualizerStore.Settings? = if (currentFilePath != null) {
                    VideoEqualizerStore.resetSettings(this)
                } else {
                    null
                }
                currentFilePath = filePath
                storedSettings?.let { controller.applySettings(it) }
            }
            controller.attachToSession(sessionId)
        } catch (e: Exception) {
            logThrowable(Throwable("Floating player equalizer error", e))
        }
    }

    /**
     * Ijk completion handler. At the end of the list ordered mode stops the service instead of
     * showing a toast: with 3 videos at index 2, the service stops.
     */
    private fun autoPlayNext() {
        val nextIndex = if (repeatMode == RepeatConstants.modeShuffle) {
            shuffler.nextIndex(videoList!!.size)
        } else {
            currentIndex + 1
        }
        val targetIndex = if (nextIndex >= videoList!!.size) {
            if (repeatMode == RepeatConstants.modeOrder) {
                stopFloatingService(applicationContext)
                return
            }
            0
        } else {
            nextIndex
        }
        recreateIjkView()
        savePosition()
        currentIndex = targetIndex
        resetPlaybackState()
        // Cleared after savePosition so the new video starts from the beginning instead of at the
        // old position.
        seekPosition = 0L
        updateAudioTitleOrPlay()
    }
}
