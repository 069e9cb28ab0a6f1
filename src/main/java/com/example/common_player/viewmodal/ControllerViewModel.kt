/*
 * Backs the video controller layout. It holds the observable fields that the data binding reads,
 * turns touches on the gesture area into double-tap skips, seek, volume and brightness swipes, and
 * pinch zoom and pan, and passes button clicks on to the player callbacks (videoPlayer) and the
 * screen callbacks (playerListener). Each call picks the ExoPlayer or the ijkVideoView through
 * isExoPlayer. Two main-thread handlers keep time: mHandler refreshes progress every second while
 * the controls show and hides them after controlsTimeoutMs, and bookMarkHandler keeps progress and
 * bookmark dots ticking. The setters and initializeUi must run before touches arrive, because the
 * gesture code needs matrixValues and the detectors that initializeUi creates.
 */
package com.example.common_player.viewmodal

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.view.ViewParent
import android.widget.SeekBar
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import com.example.common_player.CommonPlayerConfig
import com.example.common_player.R
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.velvodor.fenster.activity.MyApplication
import com.velvodor.fenster.bookmark.BookMarkData
import com.velvodor.fenster.bookmark.BookMarkDataItem
import com.velvodor.fenster.model.VideoFileInfo
import com.velvodor.fenster.view.IjkVideoView
import com.ixrovel.themelibrary.AdConfig
import com.ixrovel.themelibrary.AnalyticsUtils
import com.ixrovel.themelibrary.CommonUtils
import com.ixrovel.themelibrary.logException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Formatter
import java.util.Locale
import kotlin.math.abs
import com.example.base.utils.ResourceProvider
import com.example.base.utils.currentTimeMillis
import com.example.base.utils.getBooleanPref
import com.example.base.utils.getBooleanPrefFromGame
import com.example.base.utils.getIntPrefFromGame
import com.example.base.utils.getIntPrefFromGameWithDefault
import com.example.base.utils.setBooleanPrefFromGame
import com.example.base.utils.setIntPrefFromGame
import com.velvodor.fenster.commonplayerlistener.IUiUpdateListener
import com.velvodor.fenster.commonplayerlistener.IVideoControllerStateListener
import com.velvodor.fenster.controller.JCUtils
import com.velvodor.fenster.play.RepeatConstants
import com.velvodor.fenster.screenshot.IScreenshotsListener
import com.velvodor.fenster.screenshot.ScreenShotsAsynstask

/**
 * Implements IScreenshotsListener so that the ScreenShotsAsynstask started in takeScreenshot can
 * report its result back through onScreenshotSaved.
 */
class ControllerViewModel : ViewModel(), IScreenshotsListener {

    companion object {
        /**
         * FADE_OUT and SHOW_PROGRESS are the message codes that both handlers use. FADE_OUT hides
         * the controls and SHOW_PROGRESS refreshes the seek bar and the time texts.
         */
        private const val FADE_OUT = 1
        private const val SHOW_PROGRESS = 2

        /**
         * Lives in the companion object, so every instance shares it. The init block overwrites it
         * with the stored preference: a value in seconds, times 1000.
         */
        var controlsTimeoutMs = 3000
        /**
         * Each name lines up by index with exoAspectModes and exoAspectIcons (ijkAspectNames does
         * the same with the ijk arrays). changeAspectRatio reads all three with one index, so they
         * must keep the same length and order.
         */
        var exoAspectNames = arrayOf("FIT", "STRETCH", "CROP")
        var ijkAspectNames = arrayOf("FIT", "STRETCH")
    }

    /** Coroutines of this model; cancelled when the model is cleared. */
    private val viewModelScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Cancelling the scope ends the clock loop, the remaining-time loop and any pending delayed
     * work. Handler messages are not part of this scope; removeHandlerMessages and
     * stopBookmarkUpdates clear those.
     */
    override fun onCleared() {
        viewModelScope.cancel()
        super.onCleared()
    }

    /**
     * Set on the first touch so that the volume and brightness gesture preferences are read only
     * once. Until that read finishes, both gestures keep their default of enabled.
     */
    private var gesturePrefsLoaded = false
    /**
     * Guards the clock loop in setBatteryClockUpdateTimer. Setting it to false ends the loop after
     * the current 10-second delay.
     */
    var isBatteryClockTimerRunning = false
    /**
     * These eight tool-button flags move together in setLandscapeMode, and only when
     * CommonUtils.showLandscapeTools allows it.
     */
    val equalizerVisible = ObservableBoolean(false)
    val speedVisible = ObservableBoolean(false)
    val sleepTimerVisible = ObservableBoolean(false)
    val audioTrackVisible = ObservableBoolean(false)
    val subtitleVisible = ObservableBoolean(false)
    val abRepeatButtonVisible = ObservableBoolean(false)
    val screenshotVisible = ObservableBoolean(false)
    val nightModeVisible = ObservableBoolean(false)
    private var gestureDetector: GestureDetector? = null
    private var mActivity: Activity? = null
    var bookMarkData: BookMarkData? = null
    private var videoPlayer: IVideoControllerStateListener? = null
    private var playerListener: IUiUpdateListener? = null
    /**
     * show, hidePlayerUi and toggleControls set this together with controlsVisible. Many layout
     * names further down are aliases of these two observables.
     */
    val controllerVisible = ObservableBoolean(false)
    private val pipButtonVisible = ObservableBoolean(false)
    val statusBarVisible = ObservableBoolean(false)
    val controlsVisible = ObservableBoolean(false)
    val screenLocked = ObservableBoolean(false)
    val lockIconVisible = ObservableBoolean(false)
    val progressVisible = ObservableBoolean(true)
    val landscapeBottomVisible = ObservableBoolean(false)
    val landscapeTopVisible = ObservableBoolean(false)
    val bottomBarVisible = ObservableBoolean(true)
    /**
     * Constant false, so every controllerVisible.set(!controllerHidden) makes the overlay visible.
     */
    private val controllerHidden = false
    private var isMuted = false
    val clockVisible = ObservableBoolean(false)
    val batteryVisible = ObservableBoolean(false)
    private val topControlsEnabled = ObservableBoolean(true)
    private val centerControlsEnabled = ObservableBoolean(true)
    private val sideControlsEnabled = ObservableBoolean(true)
    val durationText = ObservableField<String>()
    val positionText = ObservableField<String>()
    val playPauseLabel = ObservableField<String>()
    val speedText = ObservableField<String>("1.0X")
    val clockText = ObservableField<String>()
    val statusText = ObservableField<String>()
    /**
     * The last positive duration seen by updateProgress or setDuration. updateProgress(Long)
     * divides by it only when it is above zero.
     */
    var durationMs = 0L
        private set
    var playerConfig: CommonPlayerConfig? = null
    private var volumeLevel = 0f
    val progress = ObservableInt()
    /**
     * Nullable because handleIconButtonClick falls back to it when videoPlayer gives no position,
     * and returns when both are null.
     */
    var currentPositionMs: Long? = 0L
        private set
    val playPauseIcon = ObservableInt(R.drawable.ic_new_player_ipause)
    val volumeIcon = ObservableInt(R.drawable.ic_new_player_volume_up)
    val rotateIcon = ObservableInt(R.drawable.ic_new_player_screen_rotate)
    val aspectIcon = ObservableInt(R.drawable.ic_new_player_iscreen_fit)
    private val castIcon = ObservableInt()
    val rotateBg = ObservableInt()
    val volumeBg = ObservableInt()
    val castBg = ObservableInt()
    val repeatBg = ObservableInt()
    val repeatIcon = ObservableInt(R.drawable.ic_new_player_repeat_mode)
    val thumbnail = ObservableField<Bitmap>()
    /**
     * Selects the engine in every branch of this class. It defaults to true, which routes all
     * calls to exoPlayer.
     */
    val isExoPlayer = ObservableBoolean(true)
    /**
     * rotateScreen cycles it 0 → 1 → 2 → 0. The value 1 goes with the Landscape_Locked toast, 2
     * with Portrait_Locked and 0 with Auto_rotation_mode. onScaleChanged allows vertical panning
     * when it is 1.
     */
    private var rotationMode = 0
    private var savedRotationMode = 0
    /**
     * True while the seek bar is being dragged. updateProgress returns at once and both progress
     * loops stop rescheduling, so the bar is not pulled away from the finger.
     */
    private var isUserSeeking = false
    var batteryTimeEnabled = true
    private var volumeGestureActive = false
    private var brightnessGestureActive = false
    private var seekGestureActive = false
    private var isNetworkStream = false
    /**
     * The Formatter writes into formatBuilder, so the builder is cleared with setLength(0) before
     * each format. Both are created lazily in updateRemainingTime or injected through
     * setFormatBuilder and setFormatter.
     */
    private var formatBuilder: StringBuilder? = null
    private var formatter: Formatter? = null
    /**
     * Null until the first onScale sets it to true. Panning with two fingers and applying the
     * scale both need it to be true.
     */
    private var zoomEnabled: Boolean? = null
    /**
     * The nine entries of Matrix.getValues. initializeUi allocates the array on the main thread,
     * and madeModify and onScaleChanged read it.
     */
    private lateinit var matrixValues: FloatArray
    /**
     * Pointer ids of the first and second finger on the gesture area; -1 means no finger. Panning
     * runs only while both are set.
     */
    private var firstPointerId = -1
    private var secondPointerId = -1
    /**
     * Accumulated zoom and pan transform. After each event on the gesture area it is applied to
     * the TextureView or to ijkVideoView.
     */
    private val matrix = Matrix()
    /**
     * Bounds of the pinch zoom. onScaleChanged clamps currentScale into 0.5..5.0 and shrinks the
     * applied step to match.
     */
    private val minScale = 0.5f
    private val maxScale = 5.0f
    private var currentScale = 1.0f
    /** The engine's playback state (3 = ready); -1 without an ExoPlayer. */
    private val playbackState: Int get() = exoPlayer?.playbackState ?: -1
    /**
     * Constant 2, so the swipe classification in ACTION_MOVE always runs.
     */
    private val gestureMode = 2
    private var screenWidth = 0
    private var screenHeight = 0
    private var audioManager: AudioManager? = null
    private var scaleDetector: ScaleGestureDetector? = null
    /**
     * True once show has made the controls visible. show skips the rebuild while it is set, and
     * hidePlayerUi does nothing while it is false.
     */
    private var isShowing = false
    private var isRepeatOne = false
    private var playerView: PlayerView? = null
    private var ijkVideoView: IjkVideoView? = null
    private var exoPlayer: ExoPlayer? = null
    var isPlayerPrepared = false
    private var volumeGestureEnabled = true
    private var brightnessGestureEnabled = true
    private var exoAspectIcons = intArrayOf(
        R.drawable.ic_new_player_iscreen_fit,
        R.drawable.ic_new_player_streach,
        R.drawable.ic_new_player_crop2
    )
    /**
     * Values passed to videoPlayer.setResizeMode and stored as ASPECT_RATIO_EXO. They line up by
     * index with exoAspectIcons and exoAspectNames.
     */
    private var exoAspectModes = intArrayOf(0, 3, 4)
    private var exoAspectIndex = 0
    private var ijkAspectIcons = intArrayOf(
        R.drawable.ic_new_player_iscreen_fit,
        R.drawable.ic_new_player_streach
    )
    /**
     * The same scheme for the ijk engine, with two modes. They are stored as ASPECT_RATIO_IJK.
     */
    private var ijkAspectModes = intArrayOf(0, 3)
    private var ijkAspectIndex = 0
    /**
     * The ResourceProvider singleton. It supplies the display width and height used by the
     * gestures and shows the toasts.
     */
    private val toaster = ResourceProvider.getInstance()
    /**
     * Set on a double tap and cleared 700 ms later by setSeekTime.
     */
    var isDoubleTapSeek = false
    private var isPipActive = false
    /**
     * A-B repeat points in milliseconds; 0 means not set. startAbRepeat needs both to be above
     * zero and the end to be after the start.
     */
    private var abStartMs = 0L
    private var abEndMs = 0L
    var isAbRepeatActive = false
        private set
    val abEndText = ObservableField<String>("0.00")
    val abStartText = ObservableField<String>("0.00")
    private val portraitVisible = ObservableBoolean(true)
    val landscapeVisible = ObservableBoolean(false)
    val landscapePopupVisible = ObservableBoolean(false)
    val portraitPopupVisible = ObservableBoolean(true)
    val abRepeatVisible = ObservableBoolean(false)
    private val abCircleBg = ObservableInt()
    val remainingTimeVisible = ObservableBoolean(false)
    val remainingTimeText = ObservableField<String>()
    /**
     * Read from preferences in init (battery, clock) and in initializeUi (remaining time).
     * setInfoBarVisibility shows an indicator only when its flag is on.
     */
    private var batteryEnabled = false
    private var clockEnabled = false
    private var remainingTimeEnabled = false
    /**
     * Keeps the updateRemainingTime loop going. Clearing it ends the loop after its current
     * one-second delay.
     */
    var isRemainingTimerRunning = false

    init {
        // The reads run on the IO dispatcher, so the first show can happen with the defaults:
        // battery and clock off, 3000 ms timeout.
        viewModelScope.launch(Dispatchers.IO) {
            batteryEnabled = getBooleanPref(MyApplication.getInstance(), "BATTERY_ENABLE", false)
            clockEnabled = getBooleanPref(MyApplication.getInstance(), "CLOCK_ENABLE", false)
            // Example: a stored value of 5 gives a timeout of 5000 ms. With nothing stored, the
            // default 3 gives 3000 ms.
            controlsTimeoutMs = getIntPrefFromGameWithDefault("PLAYER_DELAY_TIME", 3) * 1000
        }
    }

    private var doubleTapSkipEnabled = true
    /**
     * Seconds skipped by a double tap on the left or right third. setSkipTime maps option 1..6 to
     * 10..35 in steps of 5.
     */
    private var skipSeconds = 10

    /**
     * Created lazily on the main looper. Each SHOW_PROGRESS calls updateProgress(true), which also
     * redraws the bookmark dots, and reposts itself so that it lands on the next whole second.
     * Example: at position 12,340 ms the next tick comes 660 ms later, near 13,000. The loop stops
     * while the user drags the bar or when SHOW_PROGRESS is removed.
     */
    private val bookMarkHandler: Handler by lazy {
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == SHOW_PROGRESS) {
                    val position = updateProgress(true)
                    if (!isUserSeeking) {
                        sendMessageDelayed(obtainMessage(SHOW_PROGRESS), 1000 - position % 1000)
                    }
                }
            }
        }
    }

    /**
     * Created eagerly on the main looper. Each message first asks the active engine whether it is
     * playing, and both branches depend on that answer.
     */
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val playing = if (isExoPlayer.get()) {
                exoPlayer != null && exoPlayer!!.isPlaying
            } else {
                ijkVideoView != null && ijkVideoView!!.isPlaying()
            }

            when (msg.what) {
                // FADE_OUT hides the controls only while playing. While paused it posts itself
                // again after controlsTimeoutMs, so paused controls stay on screen until playback
                // resumes and the next fade fires.
                FADE_OUT -> if (playing) {
                    hidePlayerUi()
                } else {
                    val message = obtainMessage(FADE_OUT)
                    // Pending fades are removed before the new one is posted, so at most one
                    // FADE_OUT waits at a time.
                    removeMessages(FADE_OUT)
                    sendMessageDelayed(message, controlsTimeoutMs.toLong())
                }

                SHOW_PROGRESS -> {
                    val pos = updateProgress(false).toInt()
                    // The progress loop keeps running only while the controls show, playback runs
                    // and no drag is in progress. show and onStopTrackingTouch start it again.
                    if (!isUserSeeking && isShowing && playing) {
                        val message = obtainMessage(SHOW_PROGRESS)
                        sendMessageDelayed(message, (1000 - pos % 1000).toLong())
                    }
                }
            }
        }
    }

    private val lastPoint = PointF()
    private val startPoint = PointF()
    private var maxTranslateX = 0f
    private var maxTranslateY = 0f
    private var tapPending = false
    private var lastTapTime = 0L
    private var gestureStarted = false
    private var downX = 0f
    private var downY = 0f
    private var seekStartPosition = 0
    private var volumeStart = -1
    private var seekTargetMs = 0L

    /**
     * ACTION_UP reaches the listener before anything else. The GestureDetector (single tap, long
     * press) then sees each event before madeModify. Exceptions are swallowed, and returning true
     * keeps the whole touch stream coming to this view.
     */
    val touchListener = View.OnTouchListener { v, event ->
        try {
            if (event != null && event.actionMasked == MotionEvent.ACTION_UP) {
                playerListener?.onTouchUp()
            }
            gestureDetector?.onTouchEvent(event)
            madeModify(v, event)
        } catch (e: Exception) {
        }
        true
    }

    val seekBarListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // updateProgress also moves the bar, and those changes come here with fromUser false,
            // so only drags reach the preview.
            if (!fromUser) {
                return
            }
            if (videoPlayer != null) {
                // Passes the raw bar value (0..1000) for a live preview during the drag. The real
                // seek happens in onStopTrackingTouch.
                videoPlayer?.onSeekProgress(progress.toLong())
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            // A one-hour timeout (3,600,000 ms) keeps the controls up for the whole drag.
            // onStopTrackingTouch sets the normal timeout again.
            show(3600000)
            isUserSeeking = true
            if (videoPlayer != null) {
                playerListener?.dismissProgressDialog()
            }
            mHandler.removeMessages(SHOW_PROGRESS)

            // Walking up every ancestor stops scrolling parents from taking over the horizontal
            // drag. onStopTrackingTouch undoes this in the same way.
            var parent: ViewParent? = seekBar?.parent
            while (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true)
                parent = parent.parent
            }
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            isUserSeeking = false
            show(controlsTimeoutMs)
            // Both progress loops stopped while isUserSeeking was true, so each one is started
            // again here.
            mHandler.sendEmptyMessage(SHOW_PROGRESS)
            bookMarkHandler.sendEmptyMessage(SHOW_PROGRESS)
            var parent: ViewParent? = seekBar?.parent
            while (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false)
                parent = parent.parent
            }

            // The ExoPlayer is seeked only when ready. Otherwise the drag ends without moving
            // playback.
            if (isExoPlayer.get() && playbackState != Player.STATE_READY) {
                return
            }

            // The bar runs 0..1000 (max in custom_media_controller.xml), as updateProgress sets it.
            val position = seekBar?.progress!! * getDuration() / 1000
            // Example: bar at 250 with a 600,000 ms duration gives 150,000 ms. getDuration reads
            // the ExoPlayer's duration in both branches.
            if (isExoPlayer.get()) {
                exoPlayer?.seekTo(position)
            } else {
                ijkVideoView?.seekTo(position.toInt())
            }
        }
    }

    /**
     * Runs on the IO dispatcher. After 700 ms the flag set by a double tap turns back to false.
     */
    private fun setSeekTime() {
        viewModelScope.launch(Dispatchers.IO) {
            delay(700L)
            isDoubleTapSeek = false
        }
    }

    /**
     * 12-hour time with AM/PM in the default locale. Because "" + null gives the text "null", the
     * first call always differs from the current text and sets the clock. Later calls write only
     * when the minute text changes.
     */
    private fun updateClock() {
        val time = SimpleDateFormat("hh:mm a").format(Date())
        val current = "" + clockText.get()
        if (!TextUtils.isEmpty(time) && !current.equals(time, ignoreCase = true)) {
            clockText.set(time)
        }
    }

    /**
     * Does nothing while double-tap skip is off, and option values outside 1..6 leave skipSeconds
     * unchanged. Example: option 3 gives 20 seconds.
     */
    private fun setSkipTime(option: Int) {
        if (doubleTapSkipEnabled) {
            when (option) {
                1 -> skipSeconds = 10
                2 -> skipSeconds = 15
                3 -> skipSeconds = 20
                4 -> skipSeconds = 25
                5 -> skipSeconds = 30
                6 -> skipSeconds = 35
            }
        }
    }

    /**
     * Returns 0 when the selected engine is not bound, because the failed non-null assertion is
     * caught.
     */
    private fun getCurrentPlaybackPosition(): Long {
        var position = 0L
        try {
            position = if (isExoPlayer.get()) {
                exoPlayer!!.currentPosition
            } else {
                ijkVideoView!!.currentPosition.toLong()
            }
        } catch (e: Exception) {
        }
        return position
    }

    /**
     * Handles the gesture area as a small state machine. ACTION_DOWN records a start or detects a
     * double tap. ACTION_MOVE pans a zoomed video with two fingers, or it picks one of three swipe
     * kinds (seek, brightness, volume) and follows it. ACTION_UP commits a seek swipe. The pointer
     * events track the second finger. The touch listener ignores the return value.
     */
    private fun madeModify(v: View, event: MotionEvent): Boolean {
        if (!gesturePrefsLoaded) {
            gesturePrefsLoaded = true
            // Gesture preferences load once, in the background. Until they arrive both gestures
            // count as enabled.
            viewModelScope.launch(Dispatchers.IO) {
                volumeGestureEnabled = getBooleanPref(MyApplication.getInstance(), "VOLUME_GESTURE", true)
                brightnessGestureEnabled =
                    getBooleanPref(MyApplication.getInstance(), "BRIGNTNESS_GESTURE", true)
            }
        }
        // matrixValues is created in initializeUi. A touch before that throws here, and the touch
        // listener swallows the exception. Entries MTRANS_X and MTRANS_Y of Matrix.getValues hold
        // the X and Y translation.
        matrix.getValues(matrixValues)
        // The scale detector sees events from any view with this listener; the rest below runs
        // only for the gesture area.
        scaleDetector?.onTouchEvent(event)
        val transX = matrixValues[Matrix.MTRANS_X]
        val transY = matrixValues[Matrix.MTRANS_Y]
        val point = PointF(event.x, event.y)
        val x = event.x
        val y = event.y
        if (v.id == R.id.media_controller_gestures_area) {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    lastPoint.set(event.x, event.y)
                    startPoint.set(lastPoint)
                    firstPointerId = event.getPointerId(0)
                    // A second tap within 400 ms counts as a double tap
                    if (!tapPending || currentTimeMillis() - lastTapTime > 400L) {
                        // The display size is read again for every new gesture, so a rotation
                        // since the last touch is taken into account.
                        screenHeight = toaster.displayHeight
                        screenWidth = toaster.displayWidth
                        tapPending = true
                        lastTapTime = currentTimeMillis()
                        gestureStarted = true
                        downX = x
                        downY = y
                        volumeGestureActive = false
                        seekGestureActive = false
                        brightnessGestureActive = false
                        // Base for the seek swipe: the target is measured from the position at the
                        // moment the finger went down.
                        seekStartPosition = getCurrentPlaybackPosition().toInt()
                        // The swipe flags are cleared only here, so after ACTION_UP they keep the
                        // kind of the gesture that just ended.
                        return false
                    }
                    // Second tap within 400 ms. The screen splits into thirds. Example: width 1080
                    // → x below 360 skips back, x above 720 (1080 / 3 * 2) skips forward, and the
                    // middle third toggles play and pause.
                    tapPending = false
                    isDoubleTapSeek = true
                    setSeekTime()
                    screenWidth = toaster.displayWidth
                    if (doubleTapSkipEnabled) {
                        if (event.x < screenWidth / 3) {
                            playerListener?.showDoubleTapSeek(false, skipSeconds)
                            videoPlayer?.seekBackward(skipSeconds * 1000L)
                        } else if (event.x > screenWidth / 3 * 2) {
                            playerListener?.showDoubleTapSeek(true, skipSeconds)
                            videoPlayer?.seekForward(skipSeconds * 1000L)
                        } else {
                            doPauseResume()
                        }
                    } else {
                        doPauseResume()
                    }
                }

                MotionEvent.ACTION_UP -> {
                    // Resetting volumeStart makes the next volume swipe capture a fresh base
                    // level.
                    volumeStart = -1
                    firstPointerId = -1
                    gestureStarted = false
                    playerListener?.dismissProgressDialog()
                    playerListener?.hideGestureOverlay()
                    // Commits a seek swipe at its previewed target. It has no effect for other
                    // gestures.
                    onGestureAdjust()
                    if (brightnessGestureActive) {
                        playerListener?.onBrightnessGestureEnd()
                    }
                    // The swipe flags still hold the gesture that just ended, so 400 ms later the
                    // progress dialog is dismissed once more for seek, volume and brightness
                    // swipes.
                    viewModelScope.launch(Dispatchers.IO) {
                        delay(400L)
                        withContext(Dispatchers.Main) {
                            if (seekGestureActive || volumeGestureActive || brightnessGestureActive) {
                                playerListener?.dismissProgressDialog()
                            }
                        }
                    }
                    v.invalidate()
                }

                MotionEvent.ACTION_MOVE -> {
                    if (firstPointerId > -1 && secondPointerId > -1 && zoomEnabled == true) {
                        // Two fingers on a zoomed video: pan it, keeping it inside the screen
                        seekGestureActive = false
                        volumeGestureActive = false
                        gestureStarted = false
                        // The pan is clamped so the translation stays within -maxTranslate..0 on
                        // each axis. Example: maxTranslateX 540, transX -500, dx -100 → newX -600
                        // is past the bound, so dx becomes -40 and the video stops at -540. With
                        // transX -100 and dx +150, dx becomes 100 and it stops at 0.
                        var dx = point.x - lastPoint.x
                        var dy = point.y - lastPoint.y
                        val newY = transY + dy
                        if (newY > 0f) {
                            dy = -transY
                        } else if (newY < -maxTranslateY) {
                            dy = -(transY + maxTranslateY)
                        }
                        val newX = transX + dx
                        if (newX > 0f) {
                            dx = -transX
                        } else if (newX < -maxTranslateX) {
                            dx = -(transX + maxTranslateX)
                        }
                        matrix.postTranslate(dx, dy)
                        lastPoint.set(point.x, point.y)
                    } else {
                        // Distances are measured from the down point, not from the previous move.
                        // That keeps a swipe's value tied to where the finger started.
                        val dx = x - downX
                        var dy = y - downY
                        val absX = abs(dx)
                        val absY = abs(dy)
                        // A kind is chosen once, when either axis passes 80 px. A horizontal move
                        // of 80 px or more means seek (one finger only). Otherwise the left half
                        // of the screen means brightness and the right half means volume, when the
                        // volume gesture is enabled.
                        if (gestureMode == 2 && !seekGestureActive && !volumeGestureActive && !brightnessGestureActive
                            && (absX > 80f || absY > 80f)
                        ) {
                            if (absX >= 80f) {
                                if (playbackState != 7 && firstPointerId == 0 && secondPointerId == -1) {
                                    seekGestureActive = event.pointerCount == 1
                                }
                            } else if (downX < screenWidth / 2) {
                                brightnessGestureActive = true
                            } else if (firstPointerId == 0 && secondPointerId == -1 && event.pointerCount == 1) {
                                volumeGestureActive = volumeGestureEnabled
                            }
                        }
                        if (seekGestureActive) {
                            playerListener?.hideGestureOverlay()
                            // One full screen width equals 120,000 ms. Example: width 1080 and a
                            // 270 px move to the right give start + 30,000 ms. A left swipe can
                            // give a negative target, which onGestureAdjust raises to 0.
                            seekTargetMs = (seekStartPosition + dx * 120000f / screenWidth).toLong()
                            playerListener?.showSeekPreview(seekTargetMs)
                        }
                        if (volumeGestureActive && volumeGestureEnabled) {
                            try {
                                if (videoPlayer != null) {
                                    playerListener?.dismissProgressDialog()
                                }
                                onGestureAdjust()
                                // Screen y grows downwards, so the sign is flipped to make an
                                // upward swipe raise the volume.
                                dy = -dy
                                // The base level is captured on the first move of a gesture, from
                                // the device's volume at that moment. It is held until ACTION_UP
                                // resets it to -1, so every move is measured against the same start.
                                if (volumeStart < 0) {
                                    volumeStart = (playerListener?.volumeAtSwipeStart() ?: volumeLevel).toInt()
                                }
                                val start = volumeStart
                                // One full screen height equals 100 units. Example: base 60,
                                // height 2000 and a 400 px upward swipe give 60 + 20 = 80. Results
                                // are clamped to 0..200.
                                val level = start + 100 * dy / screenHeight
                                if (0f <= level && level <= 200f) {
                                    playerListener?.onVolumeGesture(level, start)
                                } else if (level >= 200f) {
                                    playerListener?.onVolumeGesture(200f, start)
                                } else {
                                    playerListener?.onVolumeGesture(0f, start)
                                }
                            } catch (e: Exception) {
                            }
                        }
                        if (brightnessGestureActive && brightnessGestureEnabled) {
                            // The listener receives the raw pixel distance from the down point,
                            // positive for an upward swipe.
                            playerListener?.onBrightnessGesture(-dy)
                        }
                    }
                }

                MotionEvent.ACTION_CANCEL -> {
                    v.invalidate()
                    firstPointerId = -1
                    secondPointerId = -1
                }

                // A second finger starts a possible pan. lastPoint is reset here, so the first pan
                // delta counts from this moment and the image does not jump.
                MotionEvent.ACTION_POINTER_DOWN -> {
                    lastPoint.set(event.x, event.y)
                    startPoint.set(lastPoint)
                    secondPointerId = event.getPointerId(event.actionIndex)
                }

                MotionEvent.ACTION_POINTER_UP -> {
                    // When the first finger lifts, the second one takes its place, so a pan can go
                    // on with the remaining finger's id.
                    if (event.getPointerId(event.actionIndex) == firstPointerId) {
                        firstPointerId = secondPointerId
                    }
                    secondPointerId = -1
                }
            }

            // The ExoPlayer transform works only when its surface is a TextureView. Every other
            // case goes to ijkVideoView when one is bound.
            if (isExoPlayer.get() && playerView?.videoSurfaceView is TextureView) {
                (playerView?.videoSurfaceView as TextureView).setTransform(matrix)
            } else {
                ijkVideoView?.setTransform(matrix)
            }
            playerListener?.onTransformChanged(matrix)
            v.invalidate()
        }
        return true
    }

    /**
     * Multiplies the scale by the detector's step and clamps it to minScale..maxScale. The step is
     * then recomputed so the matrix moves by the clamped amount. Example: scale 4.0 and step 1.5
     * give 6.0, which is clamped to 5.0, so the step becomes 1.25.
     */
    private fun onScaleChanged(detector: ScaleGestureDetector) {
        var scaleFactor = detector.scaleFactor
        val previousScale = currentScale
        currentScale = previousScale * scaleFactor
        if (currentScale > maxScale) {
            currentScale = maxScale
            scaleFactor = maxScale / previousScale
        } else if (currentScale < minScale) {
            currentScale = minScale
            scaleFactor = minScale / previousScale
        }
        // The zoom shows in two ways: the view's scaleX and scaleY take the total scale, and the
        // matrix is scaled by the step around the pinch focus.
        if (zoomEnabled == true) {
            if (isExoPlayer.get()) {
                playerView?.scaleX = currentScale
                playerView?.scaleY = currentScale
            } else {
                ijkVideoView?.scaleX = currentScale
                ijkVideoView?.scaleY = currentScale
            }
            val totalTime = JCUtils.stringForTime(getDuration())
            // Example: a scale of 1.5 shows "150%" next to the total duration.
            val percent = (currentScale * 100).toInt()
            playerListener?.showZoomInfo("$percent%", totalTime)
            val width = toaster.displayWidth
            val height = toaster.displayHeight
            // From 1.2× up, the pan bounds are recomputed. Example: width 1080 at 2.0× gives
            // maxTranslateX 1080. Vertical panning is allowed only when rotationMode is 1 or the
            // configuration orientation is 2 (landscape); otherwise maxTranslateY stays 0.
            if (currentScale >= 1.2f) {
                maxTranslateX = currentScale * width - width
                maxTranslateY = 0f
                val orientation = MyApplication.getAppContext()?.resources?.configuration?.orientation
                if (rotationMode == 1 || orientation == 2) {
                    maxTranslateY = currentScale * height - height
                }
                if (width > 0 && height > 0) {
                    matrix.postScale(scaleFactor, scaleFactor, detector.focusX, detector.focusY)
                    matrix.getValues(matrixValues)
                    val tx = matrixValues[Matrix.MTRANS_X]
                    val ty = matrixValues[Matrix.MTRANS_Y]
                    // When zooming out, the translation is pulled back inside the new bounds so no
                    // empty edge shows.
                    if (scaleFactor < 1f) {
                        if (tx < -maxTranslateX) {
                            matrix.postTranslate(-(tx + maxTranslateX), 0f)
                        } else if (tx > 0f) {
                            matrix.postTranslate(-tx, 0f)
                        }
                        if (ty < -maxTranslateY) {
                            matrix.postTranslate(0f, -(ty + maxTranslateY))
                        } else if (ty > 0f) {
                            matrix.postTranslate(0f, -ty)
                        }
                    }
                } else {
                    // Below 1.2× the bounds keep their last values. When zooming out, only Y is
                    // clamped if the display width is positive, and only X otherwise.
                    matrix.postScale(scaleFactor, scaleFactor, detector.focusX, detector.focusY)
                    if (scaleFactor < 1f) {
                        matrix.getValues(matrixValues)
                        val tx = matrixValues[Matrix.MTRANS_X]
                        val ty = matrixValues[Matrix.MTRANS_Y]
                        if (scaleFactor < 1f) {
                            if (width > 0) {
                                if (ty < -maxTranslateY) {
                                    matrix.postTranslate(0f, -(ty + maxTranslateY))
                                } else if (ty > 0f) {
                                    matrix.postTranslate(0f, -ty)
                                }
                            } else {
                                if (tx < -maxTranslateX) {
                                    matrix.postTranslate(-(tx + maxTranslateX), 0f)
                                } else if (tx > 0f) {
                                    matrix.postTranslate(-tx, 0f)
                                }
                            }
                        }
                    }
                }
                // Here the matrix goes only to an ExoPlayer TextureView. ijkVideoView gets its
                // transform on the next touch, in madeModify.
                if (playerView?.videoSurfaceView is TextureView) {
                    (playerView?.videoSurfaceView as TextureView).setTransform(matrix)
                }
            }
        }
    }

    /**
     * Loops while isRemainingTimerRunning is set: it waits one second, then formats duration minus
     * position on the main thread. Example: 3,725 s left gives "-1:02:05", and 125 s gives
     * "-02:05". A negative remainder is treated as 0.
     */
    private fun updateRemainingTime() {
        viewModelScope.launch(Dispatchers.IO) {
            while (isRemainingTimerRunning) {
                delay(1000L)
                withContext(Dispatchers.Main) {
                    val position: Long
                    val duration: Long
                    if (isExoPlayer.get()) {
                        position = exoPlayer?.currentPosition ?: 0L
                        duration = exoPlayer?.duration ?: 0L
                    } else {
                        position = ijkVideoView?.currentPosition?.toLong() ?: 0L
                        duration = ijkVideoView?.duration?.toLong() ?: 0L
                    }
                    if (formatBuilder == null) {
                        formatBuilder = StringBuilder()
                        formatter = Formatter(formatBuilder, Locale.getDefault())
                    }
                    val totalSeconds = (duration - position).coerceAtLeast(0L) / 1000
                    val hours = totalSeconds / 3600
                    val minutes = totalSeconds / 60 % 60
                    val seconds = totalSeconds % 60
                    formatBuilder?.setLength(0)
                    val text = if (hours > 0) {
                        formatter?.format("-%d:%02d:%02d", hours, minutes, seconds).toString()
                    } else {
                        formatter?.format("-%02d:%02d", minutes, seconds).toString()
                    }
                    remainingTimeText.set(text)
                }
            }
        }
    }

    /**
     * hidePlayerUi and toggleControls pass true, and show passes false, so the battery, clock and
     * remaining-time indicators appear while the controls are hidden. The remaining-time loop
     * starts here the first time it is needed.
     */
    private fun setInfoBarVisibility(visible: Boolean) {
        if (batteryEnabled) {
            batteryVisible.set(visible)
        }
        if (clockEnabled) {
            clockVisible.set(visible)
        }
        if (remainingTimeEnabled) {
            if (!isRemainingTimerRunning) {
                isRemainingTimerRunning = true
                updateRemainingTime()
            }
            remainingTimeVisible.set(visible)
        }
    }

    /**
     * Shows the status bar and, when the clock is enabled, refreshes it at once and then every 10
     * seconds. alreadyRunning keeps a second call from starting another loop.
     */
    private fun setBatteryClockUpdateTimer() {
        if (batteryTimeEnabled) {
            statusBarVisible.set(true)
            if (clockEnabled) {
                val alreadyRunning = isBatteryClockTimerRunning
                isBatteryClockTimerRunning = true
                clockVisible.set(true)
                updateClock()
                if (!alreadyRunning) viewModelScope.launch(Dispatchers.IO) {
                    while (isBatteryClockTimerRunning) {
                        delay(10000L)
                        withContext(Dispatchers.Main) {
                            updateClock()
                        }
                    }
                }
            }
        }
    }

    /**
     * The player config wins over the app-wide CommonUtils setting. When PiP is off, PiP is active
     * or the source is a network stream, the flag is left as it is, for showing and for hiding
     * alike.
     */
    private fun setPipButtonVisibility(visible: Boolean) {
        val enabled: Boolean? = if (playerConfig != null) {
            playerConfig?.isPipEnabled
        } else {
            CommonUtils.isPipEnabled(MyApplication.getAppContext())
        }
        if (enabled == true && !isPipActive && !isNetworkStream) {
            pipButtonVisible.set(visible)
        }
    }

    /**
     * Refuses a time less than one second from any stored bookmark. Example: with one at 30,000
     * ms, 30,600 is refused and 31,000 is accepted. An empty list accepts any time.
     */
    private fun isFarEnough(bookMarkDataItems: ArrayList<BookMarkDataItem>, pointOfTime: Long): Boolean {
        for (item in bookMarkDataItems) {
            if (abs(pointOfTime - item.pointOfTime) < 1000L) {
                return false
            }
        }
        return true
    }

    /** A seek swipe seeks to the previewed point when the finger lifts. */
    private fun onGestureAdjust() {
        if (seekGestureActive) {
            videoPlayer?.seekToPoint(seekTargetMs.coerceAtLeast(0L))
        }
    }

    /**
     * Chooses the cast icon by whether a given app package is installed. Exceptions leave the icon
     * unchanged.
     */
    private fun updateCastIcon() {
        try {
            if (AdConfig.isAppInstalled(MyApplication.getAppContext(), "cast.video.screenmirror.chromecast.casttotv")) {
                castIcon.set(R.drawable.ic_cast_play)
            } else {
                castIcon.set(R.drawable.ic_cast_ad)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Does nothing until a videoPlayer is bound. The settings open and the controls hide.
     */
    fun openPlayerSettings() {
        if (videoPlayer != null) {
            playerListener?.showSettings()
            hidePlayerUi()
        }
    }

    /**
     * Lets the caller sync the index with the resize mode in use, so the next changeAspectRatio
     * steps on from it. The index must stay below the array length, because changeAspectRatio
     * wraps only when the incremented value equals the length.
     */
    fun setExoAspectIndex(index: Int) {
        exoAspectIndex = index
    }

    fun openFloatingPlayer() {
        // Network streams get a toast instead of the floating player.
        if (!isNetworkStream) {
            playerListener?.startFloatingPlayer()
            AdConfig.onFloatingPlayerOpened(MyApplication.getAppContext())
        } else {
            toaster.showToast(R.string.network_stream_floating_player)
        }
    }

    fun setIjkAspectIndex(index: Int) {
        ijkAspectIndex = index
    }

    /**
     * landscapePopupVisible is set twice. The second set decides: it ends as landscape and popups
     * allowed, and popups are not allowed for network streams or when AdConfig disables them.
     */
    fun setLandscapeMode(landscape: Boolean) {
        landscapeTopVisible.set(landscape)
        landscapeBottomVisible.set(landscape)
        if (CommonUtils.showLandscapeTools(MyApplication.getAppContext())) {
            screenshotVisible.set(landscape)
            nightModeVisible.set(landscape)
            abRepeatButtonVisible.set(landscape)
            subtitleVisible.set(landscape)
            audioTrackVisible.set(landscape)
            sleepTimerVisible.set(landscape)
            speedVisible.set(landscape)
            equalizerVisible.set(landscape)
        }
        portraitVisible.set(!landscape)
        landscapeVisible.set(landscape)
        landscapePopupVisible.set(landscape)
        val popupAllowed = !isNetworkStream && !AdConfig.isPopupDisabled()
        portraitPopupVisible.set(!landscape && popupAllowed)
        landscapePopupVisible.set(landscape && popupAllowed)
    }

    fun setExoPlayer(player: ExoPlayer?) {
        exoPlayer = player
    }

    fun setPlayerView(view: PlayerView?) {
        playerView = view
    }

    fun hideControls() = hidePlayerUi()

    fun pauseOrResume() = doPauseResume()

    /**
     * Does nothing while the bar is dragged or when the controls are not showing. isShowing is
     * cleared even if a step throws, so a later show can rebuild the controls.
     */
    fun hidePlayerUi() {
        if (!isUserSeeking && isShowing) {
            try {
                // Stops the progress loop, because hidden controls need no refresh. show starts it
                // again.
                mHandler.removeMessages(SHOW_PROGRESS)
                controllerVisible.set(false)
                setInfoBarVisibility(true)
                controlsVisible.set(false)
                setPipButtonVisibility(false)
                videoPlayer?.onControllerVisibilityChange(View.GONE)
                showBatteryTime()
                playerListener?.dismissProgressDialog()
            } catch (e: Throwable) {
            }
            isShowing = false
        }
    }

    /**
     * Returns the position in ms, or 0 while the bar is dragged or when no engine is bound. The
     * bar uses 0..1000. Example: 45,000 of 180,000 ms gives 250. The ijk branch runs whenever
     * ExoPlayer is not selected or not bound.
     */
    fun updateProgress(setDots: Boolean): Long {
        val player = exoPlayer
        if (player == null && ijkVideoView == null || isUserSeeking) {
            return 0L
        }
        val currentPosition: Long
        val duration: Long
        if (player != null && isExoPlayer.get()) {
            currentPosition = exoPlayer!!.currentPosition
            duration = exoPlayer!!.duration
        } else {
            currentPosition = ijkVideoView!!.currentPosition.toLong()
            duration = ijkVideoView!!.duration.toLong()
        }
        // A non-positive duration (unknown length) leaves the bar and the stored values unchanged.
        // The texts below are still written.
        if (duration > 0L) {
            val position = 1000L * currentPosition / duration
            progress.set(position.toInt())
            currentPositionMs = currentPosition
            durationMs = duration
            if (setDots) {
                playerListener?.updateBookmarkDots()
            }
        }
        durationText.set(JCUtils.stringForTime(duration.toInt()))
        positionText.set(JCUtils.stringForTime(currentPosition.toInt()))
        return currentPosition
    }

    /**
     * Stops the bookmark tick loop. Exceptions and errors from the handler are swallowed.
     */
    fun stopBookmarkUpdates() {
        try {
            bookMarkHandler.removeMessages(SHOW_PROGRESS)
        } catch (e: Exception) {
        } catch (e: Error) {
        }
    }

    /**
     * Loads the bookmark store on the first call and keeps it in bookMarkData for later calls. The
     * callback runs on the main thread with the items for path, or an empty list when the store
     * has none.
     */
    fun initializeBookmarkAndFindDataForCurrentVideo(
        context: Context,
        path: String,
        callBack: (ArrayList<BookMarkDataItem>) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            if (bookMarkData == null) {
                bookMarkData = BookMarkData.load(context)
            }
            val list = bookMarkData?.getItems(path) ?: ArrayList()
            withContext(Dispatchers.Main) {
                callBack(list)
            }
        }
    }

    /**
     * Handed to openRotationSettings by onRotationClick; rotateScreen also writes it.
     */
    fun setSavedRotationMode(mode: Int) {
        savedRotationMode = mode
    }

    /**
     * Reads the repeat, remaining-time and skip preferences on IO, then sets up the view state on
     * the main thread. Touches before this finishes fail in madeModify, because matrixValues is
     * not yet allocated.
     */
    fun initializeUi() {
        viewModelScope.launch(Dispatchers.IO) {
            val repeatMode = getIntPrefFromGame("REPEAT_MODE")
            remainingTimeEnabled = getBooleanPref(MyApplication.getInstance(), "REMAIN_TIME_ENABLE", false)
            setDoubleTapSkipEnabled(getBooleanPrefFromGame("DOUBLE_TAP_VIDEO_SKIP", true))
            val skipTime = getIntPrefFromGameWithDefault("DOUBLE_TAP_VIDEO_SKIP_TIME", 1)
            withContext(Dispatchers.Main) {
                matrixValues = FloatArray(9)
                screenWidth = toaster.displayWidth
                screenHeight = toaster.displayHeight
                // Assigned before initializeUiState runs, so that call sees the stored repeat
                // mode.
                this@ControllerViewModel.repeatMode = repeatMode
                // The tap and scale detectors, the audio manager, the repeat icon, the skip step
                // and the cast icon.
                initializeUiState(this@ControllerViewModel, skipTime)
            }
        }
    }

    fun showClock() {
        if (clockEnabled) {
            clockVisible.set(true)
        }
    }

    fun setPlayerListener(listener: IUiUpdateListener?) {
        playerListener = listener
    }

    /**
     * volumeLevel above 0 counts as unmuted. The isMuted flag set here is the state toggleMute
     * flips next.
     */
    fun updateVolumeIcon() {
        if (volumeLevel > 0f) {
            isMuted = false
            volumeIcon.set(R.drawable.ic_new_player_volume_up)
        } else {
            isMuted = true
            volumeIcon.set(R.drawable.ic_new_player_volume_down)
        }
    }

    /**
     * toggleControls then hidePlayerUi always leaves the controls hidden. Controls that were
     * visible are hidden by the toggle; hidden ones are shown by the toggle (which sets isShowing)
     * and then hidden. Afterwards the control groups are disabled until unlockScreen.
     */
    fun lockScreen() {
        try {
            AnalyticsUtils.logEvent(MyApplication.getAppContext(), "PlayerScreen_ThreeDots", "LockControls", "LockControls")
            screenLocked.set(true)
            playerListener?.setToolbarVisibility(View.INVISIBLE)
            playerListener?.onLockChanged(true)
            toggleControls()
            hidePlayerUi()
            topControlsEnabled.set(false)
            centerControlsEnabled.set(false)
            sideControlsEnabled.set(false)
        } catch (e: Exception) {
        }
    }

    fun setVideoPlayer(player: IVideoControllerStateListener?) {
        videoPlayer = player
    }

    fun onLockClick() {
        AnalyticsUtils.logEvent(MyApplication.getAppContext(), "AllVideos_Lock", "Enable", "Enable")
        // Toggles only the lock icon's visibility; the lock state stays as it is.
        lockIconVisible.set(!lockIconVisible.get())
    }

    /**
     * A percentage. toggleMute turns it into a stream volume: 50 with a maximum of 15 gives 7.
     */
    fun setVolumeLevel(level: Float) {
        volumeLevel = level
    }

    fun setIjkVideoView(view: IjkVideoView?) {
        ijkVideoView = view
    }

    /**
     * Mirrors the video with a horizontal scale of -1 and returns the new state, true when
     * mirrored. The choice is stored as IS_VIDEO_MIRROR_ENABLE. The ExoPlayer path needs a
     * TextureView; otherwise ijkVideoView is flipped, and false comes back when neither exists.
     */
    fun toggleMirror(): Boolean {
        if (isExoPlayer.get() && playerView?.videoSurfaceView is TextureView) {
            val surface = playerView?.videoSurfaceView as TextureView?
            if (surface?.scaleX == 1.0f) {
                (playerView?.videoSurfaceView as TextureView?)?.scaleX = -1.0f
                setBooleanPrefFromGame("IS_VIDEO_MIRROR_ENABLE", true)
                return true
            }
            (playerView?.videoSurfaceView as TextureView?)?.scaleX = 1.0f
            setBooleanPrefFromGame("IS_VIDEO_MIRROR_ENABLE", false)
            return false
        }
        val view = ijkVideoView
        if (view != null) {
            if (view.scaleX == 1.0f) {
                ijkVideoView?.scaleX = -1.0f
                setBooleanPrefFromGame("IS_VIDEO_MIRROR_ENABLE", true)
                return true
            }
            ijkVideoView?.scaleX = 1.0f
            setBooleanPrefFromGame("IS_VIDEO_MIRROR_ENABLE", false)
        }
        return false
    }

    /**
     * A network stream blocks the floating player, background play, the PiP button and both
     * popups.
     */
    fun setNetworkStream(networkStream: Boolean) {
        isNetworkStream = networkStream
    }

    /**
     * Reads only the ExoPlayer. An IllegalStateException returns 0. Any other failure, such as no
     * bound player, is logged and also gives 0.
     */
    fun getDuration(): Long {
        var duration = 0L
        try {
            duration = exoPlayer!!.duration
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            return 0L
        } catch (e: Exception) {
            logException(Throwable("Player get duration function crashed", e))
        }
        return duration
    }

    fun onMenuClick() {
        playerListener?.onMenuButtonClick()
    }

    fun show() {
        show(controlsTimeoutMs)
    }

    /**
     * While in PiP, or with no listener, only isShowing is set and no view changes. The progress
     * loop is started in every case. A timeout of 0 posts no fade, so the controls stay up, and it
     * leaves any pending fade in place.
     */
    fun show(timeout: Int) {
        val listener = playerListener
        if (listener != null && !listener.isInPictureInPicture()) {
            // The views are rebuilt only on the change from hidden to shown. Further calls just
            // restart the fade timer.
            if (!isShowing) {
                updateProgress(false)
                updatePausePlay(false)
                controllerVisible.set(!controllerHidden)
                setInfoBarVisibility(false)
                controlsVisible.set(true)
                setPipButtonVisibility(true)
                isShowing = true
                if (videoPlayer != null) {
                    playerListener?.setToolbarVisibility(View.VISIBLE)
                    videoPlayer?.onControllerVisibilityChange(View.VISIBLE)
                }
            }
        } else {
            isShowing = true
        }
        mHandler.sendEmptyMessage(SHOW_PROGRESS)
        val message = mHandler.obtainMessage(FADE_OUT)
        if (timeout != 0) {
            mHandler.removeMessages(FADE_OUT)
            mHandler.sendMessageDelayed(message, timeout.toLong())
        }
    }

    /**
     * Always skips 10 s, unlike the double tap, which uses skipSeconds.
     */
    fun forward() {
        AnalyticsUtils.logEvent(
            MyApplication.getAppContext(),
            "AllVideos_Forward10sec",
            "AllVideos_Forward10sec",
            "AllVideos_Forward10sec"
        )
        videoPlayer?.seekForward(10000L)
    }

    /**
     * The clock timer starts 350 ms later, on the main thread.
     */
    fun showBatteryTime() {
        if (batteryTimeEnabled) {
            viewModelScope.launch(Dispatchers.IO) {
                delay(350L)
                withContext(Dispatchers.Main) {
                    setBatteryClockUpdateTimer()
                }
            }
        }
    }

    /**
     * Does nothing without a bound videoPlayer. It refreshes the play state and progress at once
     * for the new video.
     */
    fun playNext() {
        if (videoPlayer != null) {
            videoPlayer?.playNext(false)
            playerListener?.setPausedViewVisibility(View.GONE)
            updatePausePlay(false)
            updateProgress(true)
            AnalyticsUtils.logCountEvent(MyApplication.getAppContext(), "No_Of_Videos_Played_Local", "next", "next")
            AnalyticsUtils.logEvent(MyApplication.getAppContext(), "AllVideos_Playnext", "AllVideos_Playnext", "AllVideos_Playnext")
        }
    }

    /**
     * Starts the bookmark tick loop. The timeout only decides whether FADE_OUT messages on this
     * handler are removed.
     */
    fun startBookmarkUpdates(timeout: Int) {
        try {
            bookMarkHandler.sendEmptyMessage(SHOW_PROGRESS)
            if (timeout != 0) {
                bookMarkHandler.removeMessages(FADE_OUT)
            }
        } catch (e: Exception) {
        } catch (e: Error) {
        }
    }

    /**
     * Starts only with both points set and B after A; the A-B popup closes either way. Example: A
     * 10,000 and B 25,000 loop that span.
     */
    fun startAbRepeat() {
        if (abStartMs > 0L && abEndMs > 0L && abEndMs > abStartMs) {
            isAbRepeatActive = true
            abCircleBg.set(R.drawable.circle_bg_green)
            videoPlayer?.setAbRepeat(abStartMs, abEndMs)
        }
        abRepeatVisible.set(false)
    }

    /**
     * Needs a bound engine. When B is set, A at or after B is refused with a toast. Example: B
     * 60,000 and position 65,000 → refused.
     */
    fun setAbStart() {
        val currentPosition = if (exoPlayer != null && isExoPlayer.get()) {
            exoPlayer!!.currentPosition
        } else {
            ijkVideoView!!.currentPosition.toLong()
        }
        if (abEndMs != 0L && currentPosition >= abEndMs) {
            if (mActivity != null) {
                toaster.showToast(mActivity!!.getString(R.string.a_should_not_b))
            }
        } else {
            abStartMs = currentPosition
            abStartText.set(JCUtils.stringForTime(currentPosition.toInt()))
        }
    }

    fun onExtraClick() {
        playerListener?.onExtraButtonClick()
    }

    fun removeHandlerMessages() {
        try {
            mHandler.removeMessages(SHOW_PROGRESS)
            mHandler.removeMessages(FADE_OUT)
        } catch (e: Exception) {
        } catch (e: Error) {
        }
    }

    /**
     * Needs storage permission and a bound engine. An empty file path stops before the task
     * starts. The result comes back through onScreenshotSaved.
     */
    fun takeScreenshot(videoFileInfo: VideoFileInfo, showPreview: Boolean) {
        try {
            if (AdConfig.hasStoragePermission(MyApplication.getAppContext()) && (exoPlayer != null || ijkVideoView != null)) {
                val currentPosition = if (isExoPlayer.get()) {
                    exoPlayer!!.currentPosition
                } else {
                    ijkVideoView!!.currentPosition.toLong()
                }
                if (TextUtils.isEmpty(videoFileInfo.file_path)) {
                    return
                }
                ScreenShotsAsynstask(MyApplication.getAppContext(), this, videoFileInfo, currentPosition, showPreview).execute()
            }
        } catch (e: Exception) {
            logException(Throwable("Screenshots Crash", e))
        }
    }

    /**
     * On the show path isShowing is cleared first, so show rebuilds the state and schedules a
     * fresh fade. The listener is told of each toggle.
     */
    fun toggleControls() {
        if (controllerVisible.get()) {
            controllerVisible.set(false)
            setInfoBarVisibility(true)
            controlsVisible.set(false)
            videoPlayer?.onControllerVisibilityChange(View.GONE)
            setPipButtonVisibility(false)
            hidePlayerUi()
        } else {
            controllerVisible.set(!controllerHidden)
            setInfoBarVisibility(false)
            controlsVisible.set(true)
            videoPlayer?.onControllerVisibilityChange(View.VISIBLE)
            setPipButtonVisibility(true)
            isShowing = false
            show()
        }
        playerListener?.onControlsToggled()
    }

    /**
     * Enables the control groups again but does not show the controls; the next tap does that.
     */
    fun unlockScreen() {
        AnalyticsUtils.logEvent(MyApplication.getAppContext(), "AllVideos_Lock", "Disable", "Disable")
        screenLocked.set(false)
        playerListener?.onLockChanged(false)
        topControlsEnabled.set(true)
        centerControlsEnabled.set(true)
        sideControlsEnabled.set(true)
    }

    fun setStatusText(text: String) {
        statusText.set(text)
    }

    /**
     * Cycles auto → landscape lock → portrait lock → auto, passing 2, 1 and 3 to setOrientation.
     * Without a videoPlayer the mode stays as it was, but it is still stored as "rotate" and the
     * background is updated. The green background marks a locked mode.
     */
    fun rotateScreen() {
        if (videoPlayer != null) {
            AnalyticsUtils.logEvent(MyApplication.getAppContext(), "AllVideos_Rotate", "AllVideos_Rotate", "AllVideos_Rotate")
            when (rotationMode) {
                0 -> {
                    playerListener?.setOrientation(2)
                    rotationMode = 1
                    savedRotationMode = 1
                    rotateIcon.set(R.drawable.ic_new_player_landscap)
                    if (mActivity != null) {
                        toaster.showToast(mActivity!!.getString(R.string.Landscape_Locked))
                    }
                }

                1 -> {
                    playerListener?.setOrientation(1)
                    rotationMode = 2
                    savedRotationMode = 2
                    rotateIcon.set(R.drawable.ic_new_player_portrait)
                    if (mActivity != null) {
                        toaster.showToast(mActivity!!.getString(R.string.Portrait_Locked))
                    }
                }

                else -> {
                    playerListener?.setOrientation(3)
                    rotationMode = 0
                    savedRotationMode = 0
                    rotateIcon.set(R.drawable.ic_new_player_screen_rotate)
                    if (mActivity != null) {
                        toaster.showToast(mActivity!!.getString(R.string.Auto_rotation_mode))
                    }
                }
            }
        }
        setIntPrefFromGame("rotate", rotationMode)
        if (rotationMode != 0) {
            rotateBg.set(R.drawable.circle_bg_green)
        } else {
            rotateBg.set(R.color.transparent)
        }
    }

    /**
     * Returns when videoPlayer exposes no engine. The ExoPlayer state is read through videoPlayer,
     * and the ijk state through the ijkVideoView field. Playing in PiP restarts the bookmark
     * ticks. Paused stops them and the remaining-time loop, and shows the paused view if asked and
     * the A-B popup is closed.
     */
    fun updatePausePlay(showPausedView: Boolean) {
        if (videoPlayer?.getExoPlayer() == null && videoPlayer?.getIjkVideoView() == null) {
            return
        }
        val playing = if (isExoPlayer.get()) {
            if (videoPlayer?.getExoPlayer() == null) false else videoPlayer?.getExoPlayer()!!.isPlaying
        } else {
            ijkVideoView != null && ijkVideoView?.isPlaying() == true
        }
        if (playing) {
            playPauseIcon.set(R.drawable.ic_new_player_ipause)
            playPauseLabel.set("PAUSE")
            playerListener?.setPausedViewVisibility(View.GONE)
            if (playerListener?.isInPictureInPicture() == true) {
                bookMarkHandler.sendEmptyMessage(SHOW_PROGRESS)
            }
        } else {
            playPauseIcon.set(R.drawable.ic_new_player_play)
            playPauseLabel.set("PLAY")
            isRemainingTimerRunning = false
            if (!abRepeatVisible.get() && showPausedView) {
                playerListener?.setPausedViewVisibility(View.VISIBLE)
            }
            bookMarkHandler.removeMessages(SHOW_PROGRESS)
        }
        statusBarVisible.set(false)
    }

    fun onPlayPauseClick() {
        doPauseResume()
        show(controlsTimeoutMs)
    }

    /**
     * The same play check as updatePausePlay, but it only updates the icon and label, with no side
     * effects on timers or overlays.
     */
    fun updatePlayPauseIcon() {
        if (videoPlayer?.getExoPlayer() == null && videoPlayer?.getIjkVideoView() == null) {
            return
        }
        val playing = if (isExoPlayer.get()) {
            if (videoPlayer?.getExoPlayer() != null) videoPlayer?.getExoPlayer()!!.isPlaying else false
        } else {
            ijkVideoView != null && ijkVideoView?.isPlaying() == true
        }
        if (playing) {
            playPauseIcon.set(R.drawable.ic_new_player_ipause)
            playPauseLabel.set("PAUSE")
        } else {
            playPauseIcon.set(R.drawable.ic_new_player_play)
            playPauseLabel.set("PLAY")
        }
        statusBarVisible.set(false)
    }

    /**
     * Pauses only when playing, and then sets the view to the paused state without showing the
     * paused overlay.
     */
    fun pauseIfPlaying() {
        if (videoPlayer?.getExoPlayer() == null && videoPlayer?.getIjkVideoView() == null) {
            return
        }
        val playing = if (isExoPlayer.get()) {
            if (videoPlayer?.getExoPlayer() == null) false else videoPlayer?.getExoPlayer()!!.isPlaying
        } else {
            ijkVideoView != null && ijkVideoView?.isPlaying() == true
        }
        if (playing) {
            videoPlayer?.pause()
            playPauseIcon.set(R.drawable.ic_new_player_play)
            playPauseLabel.set("PLAY")
            playerListener?.setPausedViewVisibility(View.GONE)
            bookMarkHandler.removeMessages(SHOW_PROGRESS)
        }
    }

    /**
     * Opens the rotation settings with the last chosen mode and hides the controls.
     */
    fun onRotationClick() {
        playerListener?.openRotationSettings(savedRotationMode)
        hidePlayerUi()
    }

    /**
     * isRepeatOne is cleared first, so it is true only for repeat-one. A mode matching none of the
     * four leaves the icon as it was.
     */
    fun updateRepeatIcon(mode: Int) {
        isRepeatOne = false
        if (mode == RepeatConstants.modeRepeatOne) {
            isRepeatOne = true
            repeatIcon.set(R.drawable.ic_new_player_repeat_1)
        } else if (mode == RepeatConstants.modeRepeatAll) {
            repeatIcon.set(R.drawable.ic_new_player_repeat_all)
        } else if (mode == RepeatConstants.modeShuffle) {
            repeatIcon.set(R.drawable.ic_new_player_shuffle)
        } else if (mode == RepeatConstants.modeOrder) {
            repeatIcon.set(R.drawable.ic_new_player_repeat_mode)
        }
    }

    /**
     * Always goes back 10 s, logged as its own analytics event.
     */
    fun rewind() {
        AnalyticsUtils.logEvent(
            MyApplication.getAppContext(),
            "AllVideos_Backward10sec",
            "AllVideos_Backward10sec",
            "AllVideos_Backward10sec"
        )
        videoPlayer?.seekBackward(10000L)
    }

    /**
     * Shows the target of a seek swipe on the bar. A duration of 0 is replaced by 1 to avoid
     * dividing by zero. Example: target 30,000 of 120,000 ms gives 250.
     */
    fun updateSeekProgress(duration: Long) {
        val durationInt = duration.toInt()
        val value = seekTargetMs * 1000 / (if (durationInt == 0) 1 else durationInt)
        progress.set(value.toInt())
        currentPositionMs = seekTargetMs
    }

    fun playPrevious() {
        if (videoPlayer != null) {
            videoPlayer?.playPrevious()
            playerListener?.setPausedViewVisibility(View.GONE)
            updatePausePlay(false)
            updateProgress(true)
            AnalyticsUtils.logCountEvent(MyApplication.getAppContext(), "No_Of_Videos_Played_Local", "prev", "prev")
            AnalyticsUtils.logEvent(
                MyApplication.getAppContext(),
                "AllVideos_Playprevious",
                "AllVideos_Playprevious",
                "AllVideos_Playprevious"
            )
        }
    }

    fun setPositionText(position: Long) {
        positionText.set(JCUtils.stringForTime(position))
    }

    /**
     * Replaces the stored list for path and saves. Without a loaded store nothing is written, but
     * the callback still runs.
     */
    fun saveBookmarks(path: String, bookMarkDataItems: ArrayList<BookMarkDataItem>, callBack: () -> Unit) {
        bookMarkData?.putItems(path, bookMarkDataItems)
        bookMarkData?.save(MyApplication.getAppContext())
        callBack()
    }

    /**
     * Writes the music stream volume directly. Mute sets 0. Unmute restores volumeLevel as a
     * percentage of the maximum: 40 with a maximum of 15 gives 6. Without an activity the cast
     * fails, and the exception leaves everything unchanged.
     */
    fun toggleMute() {
        try {
            val systemService = mActivity?.getSystemService(Context.AUDIO_SERVICE)
            val manager = systemService as AudioManager
            if (!isMuted) {
                manager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
                volumeIcon.set(R.drawable.ic_new_player_volume_down)
            } else {
                val streamMaxVolume = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                manager.setStreamVolume(AudioManager.STREAM_MUSIC, (volumeLevel * streamMaxVolume / 100).toInt(), 0)
                volumeIcon.set(R.drawable.ic_new_player_volume_up)
            }
            isMuted = !isMuted
        } catch (e: Exception) {
        }
    }

    fun openMoreOptions() {
        playerListener?.setPausedViewVisibility(View.GONE)
        playerListener?.showOptions()
    }

    /**
     * Clears the points on both the model and videoPlayer, and sets both labels to the zero time
     * text.
     */
    fun resetAbRepeat() {
        isAbRepeatActive = false
        abCircleBg.set(R.color.transparent)
        videoPlayer?.clearAbRepeat()
        abStartMs = 0L
        abEndMs = 0L
        abEndText.set(JCUtils.stringForTime(0))
        abStartText.set(JCUtils.stringForTime(0))
    }

    // The bookmark panel (layout_bookmark_option): its title, the bookmark count, the add button.
    val titleField = ObservableField<String>()
    val textField = ObservableField<String>()
    val iconField = ObservableField<String>()
    val iconResource = ObservableInt(R.drawable.ic_vd_add_more)
    private var bookmarkPath: String? = null
    private var bookmarkItems: ArrayList<BookMarkDataItem>? = null
    private var onBookmarksChanged: (() -> Unit)? = null

    /**
     * Points the panel at the bookmarks of the video at [path]; [onChanged] runs after the add
     * button stored a new one.
     */
    fun bindBookmarkPanel(title: String, path: String, items: ArrayList<BookMarkDataItem>, onChanged: () -> Unit) {
        // The list is kept by reference. handleIconButtonClick adds to it and sorts it, so the
        // caller's list sees each new bookmark. iconField carries the title as well.
        bookmarkPath = path
        bookmarkItems = items
        onBookmarksChanged = onChanged
        titleField.set(title)
        iconField.set(title)
        textField.set(items.size.toString())
    }

    fun unbindBookmarkPanel() {
        // After unbinding, the add button does nothing until the next bind.
        bookmarkPath = null
        bookmarkItems = null
        onBookmarksChanged = null
    }

    /**
     * The panel's add button: bookmarks the current position of the bound video (refused closer
     * than a second to an existing bookmark).
     */
    fun handleIconButtonClick(fromUser: Boolean) {
        // Does nothing unless a panel is bound. The position comes from videoPlayer, or else the
        // last cached one. After an accepted add the list is sorted by time, so the count, the
        // dots and the caller stay in order.
        val path = bookmarkPath ?: return
        val items = bookmarkItems ?: return
        val position = videoPlayer?.getPlaybackPosition() ?: currentPositionMs ?: return
        val item = BookMarkDataItem(position, JCUtils.stringForTime(position))
        addBookmark(path, items, item) {
            items.sortBy { it.pointOfTime }
            textField.set(items.size.toString())
            toaster.showToast(R.string.bookmark_added)
            playerListener?.updateBookmarkDots()
            onBookmarksChanged?.invoke()
        }
    }

    fun seekToBookmark(position: Long) {
        // Seeks through videoPlayer to the bookmark's position in milliseconds.
        videoPlayer?.seekToPoint(position)
    }

    override fun onScreenshotSaved(path: String?, bitmap: Bitmap?) {
        // Passes the saved screenshot path and bitmap straight to the screen listener, either of
        // which may be null.
        playerListener?.onScreenshotTaken(path, bitmap)
    }

    fun addBookmark(
        path: String,
        bookMarkDataItems: ArrayList<BookMarkDataItem>,
        item: BookMarkDataItem,
        callBack: () -> Unit
    ) {
        // A bookmark within a second of an existing one is dropped silently; the callback runs
        // only for an accepted add.
        if (isFarEnough(bookMarkDataItems, item.pointOfTime)) {
            bookMarkDataItems.add(item)
            bookMarkData?.putItems(path, bookMarkDataItems)
        bookMarkData?.save(MyApplication.getAppContext())
            callBack()
        }
    }

    fun playInBackground() {
        AnalyticsUtils.logEvent(
            MyApplication.getAppContext(),
            "AllVideos_Backgroundplay",
            "AllVideos_Backgroundplay",
            "AllVideos_Backgroundplay"
        )
        // Network streams get a toast instead of background play.
        if (!isNetworkStream) {
            videoPlayer?.playInBackground()
        } else {
            toaster.showToast(R.string.play_background_not_supported)
        }
    }

    fun setPipActive(active: Boolean) {
        // Entering PiP hides the PiP button. Leaving PiP does not show it again; the next show
        // does.
        isPipActive = active
        if (active) {
            setPipButtonVisibility(false)
        }
    }

    /**
     * Toggles: an active A-B repeat is switched off with a toast; otherwise the A-B popup opens
     * and the paused view hides.
     */
    fun onAbRepeatClick() {
        if (isAbRepeatActive) {
            resetAbRepeat()
            if (mActivity != null) {
                toaster.showToast(mActivity!!.getString(R.string.a_b_repeat_off))
            }
        } else {
            abRepeatVisible.set(true)
            playerListener?.setPausedViewVisibility(View.GONE)
        }
    }

    fun cancelAbRepeat() {
        resetAbRepeat()
        abRepeatVisible.set(false)
    }

    /**
     * Sets only the visibility flags. isShowing and the handler timers stay as they are.
     */
    fun setControlsVisible(visible: Boolean) {
        controllerVisible.set(visible)
        controlsVisible.set(visible)
        setPipButtonVisibility(visible)
    }

    fun disableAbRepeat() {
        resetAbRepeat()
    }

    /**
     * Steps to the next resize mode and wraps at the end. Example: ExoPlayer index 2 → 3 equals
     * the length → 0, mode 0, "FIT". The mode value, not the index, is stored.
     */
    fun changeAspectRatio() {
        if (isExoPlayer.get()) {
            exoAspectIndex++
            val modes = exoAspectModes
            if (exoAspectIndex == modes.size) {
                exoAspectIndex = 0
            }
            videoPlayer?.setResizeMode(modes[exoAspectIndex])
            setIntPrefFromGame("ASPECT_RATIO_EXO", exoAspectModes[exoAspectIndex])
            playerListener?.showAspectRatio(exoAspectNames[exoAspectIndex])
            aspectIcon.set(exoAspectIcons[exoAspectIndex])
        } else {
            ijkAspectIndex++
            val modes = ijkAspectModes
            if (ijkAspectIndex == modes.size) {
                ijkAspectIndex = 0
            }
            videoPlayer?.setResizeMode(modes[ijkAspectIndex])
            setIntPrefFromGame("ASPECT_RATIO_IJK", ijkAspectModes[ijkAspectIndex])
            playerListener?.showAspectRatio(ijkAspectNames[ijkAspectIndex])
            aspectIcon.set(ijkAspectIcons[ijkAspectIndex])
        }
        AnalyticsUtils.logEvent(
            MyApplication.getAppContext(),
            "AllVideos_Fullscreen",
            "AllVideos_Fullscreen",
            "AllVideos_Fullscreen"
        )
    }

    fun setDoubleTapSkipEnabled(enabled: Boolean) {
        doubleTapSkipEnabled = enabled
    }

    /**
     * After the toggle, on API levels above N, the icon refresh waits 100 ms so that the engine's
     * isPlaying already shows the new state. updatePausePlay(true) may then show the paused
     * overlay.
     */
    fun doPauseResume() {
        videoPlayer?.togglePlayPause()
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                viewModelScope.launch(Dispatchers.Main) {
                    delay(100L)
                    updatePausePlay(true)
                }
            } else {
                updatePausePlay(true)
            }
        } catch (e: Exception) {
        }
    }

    fun setGestureDetector(detector: GestureDetector?) {
        gestureDetector = detector
    }

    fun onToolClick() {
        playerListener?.onToolButtonClick()
    }

    /**
     * B must be strictly after A. With A unset (0), any positive position is accepted. Like
     * setAbStart, it needs a bound engine.
     */
    fun setAbEnd() {
        val currentPosition = if (exoPlayer != null && isExoPlayer.get()) {
            exoPlayer!!.currentPosition
        } else {
            ijkVideoView!!.currentPosition.toLong()
        }
        if (currentPosition > abStartMs) {
            abEndMs = currentPosition
            abEndText.set(JCUtils.stringForTime(currentPosition.toInt()))
        } else {
            if (mActivity != null) {
                toaster.showToast(mActivity!!.getString(R.string.b_should_not_a))
            }
        }
    }

    fun setActivity(activity: Activity?) {
        mActivity = activity
    }

    /**
     * The first pinch turns zoom on for good. onScaleBegin copies the second pointer's id into
     * firstPointerId, which is part of the two-pointer test the pan uses.
     */
    inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            if (zoomEnabled == null) {
                zoomEnabled = true
            }
            onScaleChanged(detector)
            return true
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            firstPointerId = secondPointerId
            return true
        }
    }

    open inner class LongPressListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Passes long presses to the listener after the default handling.
         */
        override fun onLongPress(e: MotionEvent) {
            super.onLongPress(e)
            playerListener?.onLongPress(e)
        }
    }

    /** A single tap (not a swipe or a double tap) shows or hides the controls. */
    inner class GestureListener : LongPressListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            toggleControls()
            return true
        }
    }

    // What initializeUiState (ControllerViewModelInitializeUi.kt) reads and sets.
    var repeatMode = 0
    var comingFromPrivate = false
    private var gestureThreshold = 0f
    private var orientationMode = 1
    private var selectedOrientationIndex = 1
    private val remoteVisible = ObservableBoolean(true)
    private val gestureIconRes = ObservableInt()
    private val ratioIconRes = ObservableInt()
    private val rotateLockIconRes = ObservableInt()
    private val lockIconRes = ObservableInt()
    private val screenshotIconRes = ObservableInt()
    fun setGestureThreshold(threshold: Float) { gestureThreshold = threshold }
    /**
     * Gives initializeUiState the same ResourceProvider used for toasts and display size.
     */
    fun getResourceProvider(): ResourceProvider = toaster
    fun setAudioManager(manager: AudioManager?) { audioManager = manager }
    fun applyRepeatMode(mode: Int) = updateRepeatIcon(mode)
    /**
     * These wrappers let initializeUiState read and drive private state: each returns or calls the
     * member it names in its body.
     */
    fun isRemainTimeEnabledOf() = remainingTimeEnabled
    fun startRemainingTimerOf() = updateRemainingTime()
    fun getLockOverlayVisible() = remainingTimeVisible
    fun batteryTimeText() = batteryTimeEnabled
    fun applySkipIndex(index: Int) = setSkipTime(index)
    fun setScaleDetector(detector: ScaleGestureDetector?) { scaleDetector = detector }
    fun getUiListener() = playerListener
    fun getGestureIconRes() = gestureIconRes
    fun setPipMode(mode: Int) { orientationMode = mode }
    fun getPipMode() = orientationMode
    fun setSelectedIndex(index: Int) { selectedOrientationIndex = index }
    fun getRatioIconRes() = ratioIconRes
    fun getRotateLockIconRes() = rotateLockIconRes
    fun getLockIconRes() = lockIconRes
    fun setRemoteVisibilityOf(visible: Boolean) = remoteVisible.set(visible)
    fun isComingFromPrivate() = comingFromPrivate
    fun updateCastIconOf() = updateCastIcon()
    /**
     * True when the activity window has FLAG_KEEP_SCREEN_ON set. Without an activity the flags
     * count as 0, so the result is false.
     */
    fun isKeepScreenOn() = ((mActivity?.window?.attributes?.flags ?: 0) and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0
    fun getScreenshotIconRes() = screenshotIconRes
    // The controller has no shortcut row: the shortcuts chosen in the settings have no place here.
    fun applyShortcuts(context: Context) {}
    fun setFormatBuilder(builder: StringBuilder?) { formatBuilder = builder }
    fun getFormatBuilder() = formatBuilder
    /**
     * Refreshes the clock text through updateClock.
     */
    fun updateBatteryOf() = updateClock()
    fun setFormatter(value: Formatter?) { formatter = value }

    private var backgroundPlayEnabled = false

    fun isBackgroundPlayEnabled(): Boolean = backgroundPlayEnabled

    /**
     * The button color follows the flag: green when on, white when off.
     */
    fun setBackgroundPlay(enabled: Boolean) {
        backgroundPlayEnabled = enabled
        backgroundPlayIconColor.set(if (enabled) Color.GREEN else Color.WHITE)
    }

    fun setPlayerReady(ready: Boolean) {
        isPlayerPrepared = ready
    }

    /**
     * Shows a position the player moved to (in milliseconds) before the next progress tick.
     */
    fun updateProgress(position: Long) {
        currentPositionMs = position
        // Example: position 90,000 with durationMs 360,000 puts the bar at 250. Before any
        // duration is known, only the text and cached position change.
        if (durationMs > 0L) {
            progress.set((1000L * position / durationMs).toInt())
        }
        positionText.set(JCUtils.stringForTime(position))
    }

    fun setDuration(duration: Long) {
        // A non-positive duration is ignored, so the last valid one is kept.
        if (duration > 0L) {
            durationMs = duration
            durationText.set(JCUtils.stringForTime(duration))
        }
    }

    // The names the controller layout binds: most are the observables above under the layout's
    // names, the rest are the layout's own state.
    val seekProgress: ObservableInt get() = progress
    val seekBarChangeListener: SeekBar.OnSeekBarChangeListener get() = seekBarListener
    val gestureTouchListener: View.OnTouchListener get() = touchListener
    val playPauseText: ObservableField<String> get() = playPauseLabel
    val lockSelected: ObservableBoolean get() = screenLocked
    val overlayVisible: ObservableBoolean get() = controllerVisible
    /**
     * Several layout names share controlsVisible, so show, hidePlayerUi and toggleControls drive
     * all of them at once.
     */
    val topLayoutVisible: ObservableBoolean get() = controlsVisible
    val headerVisible: ObservableBoolean get() = controlsVisible
    val titleLayoutVisible: ObservableBoolean get() = controlsVisible
    val backVisible: ObservableBoolean get() = controlsVisible
    val optionsPanelVisible: ObservableBoolean get() = controlsVisible
    val rotateVisible: ObservableBoolean get() = controlsVisible
    val playPauseButtonVisible: ObservableBoolean get() = controlsVisible
    val screenshotIconVisible: ObservableBoolean get() = screenshotVisible
    val lottieVisible: ObservableBoolean get() = progressVisible
    val popupVisible: ObservableBoolean get() = abRepeatVisible
    val closeVisible: ObservableBoolean get() = abRepeatVisible
    val primaryLabelsVisible: ObservableBoolean get() = portraitPopupVisible
    val secondaryLabelsVisible: ObservableBoolean get() = landscapePopupVisible
    val sleepTimerLabelVisible: ObservableBoolean get() = portraitPopupVisible
    val muteLabelVisible: ObservableBoolean get() = portraitPopupVisible
    val nightModeLabelVisible: ObservableBoolean get() = portraitPopupVisible
    val backgroundPlayLabelVisible: ObservableBoolean get() = portraitPopupVisible
    val infoText: ObservableField<String> get() = clockText
    val infoTextVisible: ObservableBoolean get() = clockVisible
    val timeLabel: ObservableField<String> get() = remainingTimeText
    val modeText: ObservableField<String> get() = speedText
    val statusButtonIcon: ObservableInt get() = volumeIcon
    /**
     * Apart from backgroundPlayIconColor and toggleSelected, which setBackgroundPlay and
     * onToggleClick set, these keep their initial values; nothing in this class changes them.
     */
    val lockIcon = ObservableInt(R.drawable.ic_lock)
    val previousIcon = ObservableInt(R.drawable.ic_skip_previous_white_36dp)
    val previousDescription = ObservableField<String>("previous")
    val speedIcon = ObservableInt(R.drawable.ic_speed_gauge)
    val subtitleIconState = ObservableInt(R.drawable.subtitle_pg)
    val holderBackground: ObservableInt get() = castBg
    val speedIconColor = ObservableInt(Color.WHITE)
    val rotateIconColor = ObservableInt(Color.WHITE)
    val statusTextColor = ObservableInt(Color.WHITE)
    val backgroundPlayIconColor = ObservableInt(Color.WHITE)
    val muteVisible = ObservableBoolean(true)
    val backgroundPlayVisible = ObservableBoolean(true)
    val titleText = ObservableField<String>()
    val subtitleText = ObservableField<String>()
    val subtitleTextVisible = ObservableBoolean(false)
    val trackLabel = ObservableField<String>()
    val trackActivated = ObservableBoolean(false)
    val modeActivated = ObservableBoolean(false)
    val playPauseSelected = ObservableBoolean(false)
    val toggleSelected = ObservableBoolean(false)
    val forwardSelected = ObservableBoolean(false)
    val repeatSelected = ObservableBoolean(false)
    val screenshotSelected = ObservableBoolean(false)
    val playPauseTextVisible = ObservableBoolean(false)

    /**
     * Most clicks go straight to the listener; the rest run the member methods named in their
     * bodies.
     */
    fun onEqualizerClick() = playerListener?.onEqualizerClicked()
    fun onSpeedClick() = playerListener?.onSpeedClicked()
    fun onSleepTimerClick() = playerListener?.onSleepTimerClicked()
    fun onAudioTrackClick() = playerListener?.onAudioTrackClicked()
    fun onSubtitleClick() = playerListener?.onSubtitleClicked()
    fun onNightModeClick() = playerListener?.onNightModeClicked()
    fun onBackgroundPlayClick() = playInBackground()
    fun onScreenshotClick() = playerListener?.onScreenshotClicked()
    fun onRotateClick() = onRotationClick()
    fun onMuteClick() = toggleMute()
    fun onToggleClick() {
        // toggleMirror returns the new state, so the button shows as selected while the video is
        // mirrored.
        toggleSelected.set(toggleMirror())
    }
    /**
     * The same playPrevious and playNext run whatever fromPip holds.
     */
    fun onPreviousClick(fromPip: Boolean) = playPrevious()
    fun onNextClick(fromPip: Boolean) = playNext()
    fun onRewindClick() = rewind()
    fun onForwardClick() = forward()
    fun onRepeatClick() = videoPlayer?.onRepeatModeClicked()
    /**
     * A long press opens or cancels A-B repeat. Returning true consumes it, so no normal click
     * follows.
     */
    fun onPlayPauseLongClick(): Boolean {
        onAbRepeatClick()
        return true
    }
    fun onCastClick() = playerListener?.onCastClicked()
    /**
     * Turning the timer off stops its loop and hides it. The indicators are then refreshed as if
     * the controls were hidden, which starts the loop when the timer was just turned on.
     */
    fun onTimerClick() {
        remainingTimeEnabled = !remainingTimeEnabled
        if (!remainingTimeEnabled) {
            isRemainingTimerRunning = false
            remainingTimeVisible.set(false)
        }
        setInfoBarVisibility(true)
    }
    fun onBackClick() = playerListener?.onBackClicked()
    fun onTrackClick() = playerListener?.onAudioTrackClicked()
    /**
     * Cycles the aspect ratio, as changeAspectRatio does for the engine in use.
     */
    fun onModeClick() = changeAspectRatio()
    fun onPopupClick() = openFloatingPlayer()
    fun onCloseClick() = cancelAbRepeat()
}
