/*
 * Runs a video controller overlay: it shows, hides and animates the playback buttons, keeps a
 * 0–1000 progress seek bar and time labels in step with the player, and turns touches on its
 * gesture area into seek, volume, brightness, double-tap skip, pinch-zoom and pan actions. Calls
 * that need the hosting screen go through the ExoVideoControllerStateListener given to
 * setExoMediaControllerListener. Direct playback calls go to the player given to setMediaPlayer.
 * The controlsVisible and touchInProgress flags, together with controlsHandler's fade-out and
 * progress messages, decide when the controls appear and vanish, with showController and
 * hideController as the entry points. Views are looked up in onFinishInflate, so many click
 * handlers expect the listener to be set before the user can press them.
 */
package com.velvodor.fenster.exoplayer;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.d2;
import com.google.android.exoplayer2.e2;
import com.google.android.exoplayer2.e3;
import com.google.android.exoplayer2.f3;
import com.google.android.exoplayer2.k3.q;
import com.google.android.exoplayer2.m2;
import com.google.android.exoplayer2.n2;
import com.google.android.exoplayer2.o2;
import com.google.android.exoplayer2.source.z0;
import com.google.android.exoplayer2.t1;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velvodor.fenster.ColorIds;
import com.velvodor.fenster.DrawableIds;
import com.velvodor.fenster.LayoutIds;
import com.velvodor.fenster.ResIds;
import com.velvodor.fenster.StringIds;
import com.velvodor.fenster.StyleIds;
import com.velvodor.fenster.aspectratio.AspectRatioController;
import com.velvodor.fenster.controller.ControllerListener;
import com.velvodor.fenster.controller.ControllerUtils;
import com.velvodor.fenster.gestures.GestureControllerCustomView;
import com.velvodor.fenster.helper.BrightnessHelper;
import com.velvodor.fenster.helper.MuteStateHelper;
import com.velvodor.fenster.play.PlayModes;
import com.velvodor.fenster.seekbar.VolumeVerticalSeekBar;
import com.ixrovel.themelibrary.AnalyticsUtils;
import com.ixrovel.themelibrary.AppUtils;
import com.ixrovel.themelibrary.CastUtils;
import com.ixrovel.themelibrary.CrashReporter;
import com.ixrovel.themelibrary.PreferenceUtils;
import com.ixrovel.themelibrary.playbackspeed.PlaybackSpeedDialog;
import com.ixrovel.themelibrary.playbackspeed.SpeedChangeListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

/**
 * Acts as four listeners at once: the playback speed dialog reports back here, the vertical volume
 * seek bar reports drag start and stop, the gesture area sends its touches to onTouch, and the
 * progress seek bar sends its changes to the SeekBar callbacks below.
 */
public final class CustomExoPlayerController extends FrameLayout implements SpeedChangeListener,
        VolumeVerticalSeekBar.VolumeSeekBarListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Message codes for controlsHandler. MSG_FADE_OUT tries to hide the controls.
     * MSG_SHOW_PROGRESS refreshes the seek bar and time labels and reschedules itself while the
     * controls stay visible.
     */
    private static final int MSG_FADE_OUT = 1;
    private static final int MSG_SHOW_PROGRESS = 2;
    /**
     * Milliseconds the controls stay up after a normal showController call. It is also the retry
     * interval when a fade-out is postponed.
     */
    private static final int DEFAULT_TIMEOUT = 2500;

    //Pinch Zoom
    private final float MIN_ZOOM = 0.5f;
    /**
     * Limits for currentScale, applied in PinchListener.onScale. A pinch that would pass them is
     * cut to exactly 0.5 or 5.0, and the scale factor is recomputed so the matrix matches.
     */
    private final float MAX_ZOOM = 5.0f;
    /**
     * Distance in pixels that a single finger must move from its touch-down point, on either axis,
     * before handleTouch commits to a seek, brightness or volume gesture.
     */
    public static int touchSlop = 80;
    /**
     * scaleModeNames, scaleIcons and scaleModeValues are parallel arrays indexed by scaleIndex.
     * Each step of the crop button's cycle takes its name, icon and resize-mode value from the
     * same index.
     */
    public static String[] scaleModeNames = {"FIT", "STRETCH", "CROP"};
    /**
     * Indexed by rotationMode. 0 is used after enableAutoRotate, 1 after lockLandscape and 2 after
     * lockPortrait in the orientation click handler.
     */
    public static int[] rotationIcons = new int[]{DrawableIds.ic_new_player_screen_rotate, DrawableIds.ic_new_player_landscap, DrawableIds.ic_new_player_portrait};
    public static int[] scaleIcons = new int[]{DrawableIds.ic_new_player_iscreen_fit, DrawableIds.ic_new_player_streach, DrawableIds.ic_new_player_crop2};
    public static int[] scaleModeValues = new int[]{0, 3, 4};
    private final SeekBar.OnSeekBarChangeListener seekListener;
    PlayerView playerView;
    protected AudioManager audioManager;
    protected float touchDownX;
    protected float touchDownY;
    protected int screenWidth;
    protected int screenHeight;
    protected int startVolume;
    protected Dialog volumeDialog;
    protected ProgressBar volumeProgressBar;
    protected Dialog seekDialog;
    /**
     * Swipe gestures (seek, volume, brightness) are only classified while this equals 2.
     */
    public int gestureMode = 2;
    /**
     * Set through setState. onStopTrackingTouch seeks only when it equals 3, and a horizontal
     * swipe is not turned into a seek while it equals 7.
     */
    public int state = -1;
    /**
     * Target position in milliseconds produced by a horizontal swipe. setProgressFromPosition also
     * divides it to place the seek bar thumb.
     */
    protected long seekPosition;
    /**
     * Player position captured at touch-down. The swipe offset is added to this base, so every
     * move is measured from the same start.
     */
    protected int seekStartPosition;
    protected boolean gestureActive;
    protected boolean seekGesture;
    protected boolean volumeGesture;
    protected boolean brightnessGesture;
    /**
     * doubleTapPending marks that a first tap happened at lastTapTime. touchCooldown is raised for
     * 700 ms after a recognised double tap and stops the single-tap toggle that ACTION_UP queues
     * for 400 ms later.
     */
    boolean doubleTapPending = false;
    boolean touchCooldown = false;
    long lastTapTime = 0;
    String videoFilePath = "";
    /**
     * Position in the crop cycle, 0 to 2. It wraps back to 0 after the last entry.
     */
    int scaleIndex = 0;
    ExoVideoControllerStateListener.ScaleType scaleType = ExoVideoControllerStateListener.ScaleType.SCALE_TO_FIT;
    boolean autoPlay;
    /**
     * Read once from the PINCH_TO_ZOOM preference (default true) when the view is built. Field
     * initialisers run after the FrameLayout constructor, so getContext() is already valid. When
     * false, two-finger pans are skipped and pinches change nothing on screen.
     */
    boolean pinchToZoom = PreferenceUtils.getBoolean(getContext(), "PINCH_TO_ZOOM", true);
    ContentResolver contentResolver;
    ImageView volumeSpeaker;
    TextView volumeText;
    protected AspectRatioController aspectRatioView;
    private LinearLayout orientationLayout;
    private LinearLayout floatingLayout;
    private LinearLayout backgroundLayout;
    private LinearLayout equalizerLayout;
    private LinearLayout speedLayout;
    private LinearLayout repeatLayout;
    private LinearLayout lockLayout;
    private View lockHolder;
    /**
     * Current orientation mode, 0 to 2, restored from the rotate preference and advanced by the
     * orientation button. rotationState mirrors it and is handed to PlaybackSpeedDialog.show.
     */
    private int rotationMode = 0;
    public int rotationState = 0;
    private boolean userSeeking;
    private GestureControllerCustomView gestureArea;
    /**
     * True while the user drags the progress seek bar or the vertical volume seek bar. While it is
     * set, hideController returns early and updateProgress returns 0 without touching any view.
     */
    private boolean touchInProgress;
    private AppCompatImageButton next10SecButton;
    private AppCompatImageButton unlockButton;
    private AppCompatImageButton previous10SecButton;
    private AppCompatImageButton pauseButton;
    private AppCompatImageButton nextButton;
    private AppCompatImageButton backgroundPlayButton;
    private AppCompatImageButton previousButton;
    private AppCompatImageButton repeatButton;
    private AppCompatImageButton abRepeatButton;
    public AppCompatImageButton equalizerButton;
    private AppCompatImageButton cropButton;
    private AppCompatImageButton abRepeatSecondaryButton;

    private AppCompatImageButton orientationButton;
    private AppCompatImageButton lockButton;
    private AppCompatImageButton floatingButton;
    private AppCompatImageButton castButton, volumeSilentButton;
    private LinearLayout castLayout;
    private boolean repeatOne;
    protected ProgressBar durationProgressBar;
    protected TextView currentTimeText;
    protected TextView durationText;
    private LinearLayout abLayout;
    private View abDialog;
    TextView startAButton, endBButton, startTimeText, endTimeText, resetButton;
    ImageView okButton, crossButton;
    /**
     * Nine-entry buffer for Matrix.getValues. Entries 2 and 5 hold the X and Y translation used to
     * clamp panning.
     */
    private float matrixValues[];
    private ScaleGestureDetector scaleDetector;
    private boolean isDirty = false;
    private boolean isUrlMode = false;
    private float accumulatedDelta = 0;
    private View bottomRoot, bgLayer, bottomSeekbarArea, bottomActionButton;
    private SeekBar progressSeekBar;
    /**
     * Whether the full control set is currently shown. showController only runs its reveal branch
     * when this is false, and hideController only collapses when it is true.
     */
    private boolean controlsVisible;
    private Handler batteryHandler;
    private TextView totalTimeText, currentTimeView, batteryTimeText, speedText;
    private TextView batteryText;
    private StringBuilder timeBuilder;
    private Formatter formatter;
    private View batteryTimeLayout;
    private ImageView batteryImage;
    private boolean comingFromPrivate = false;
    private boolean batteryGesture = false;
    /**
     * -1 means no pointer. ACTION_DOWN records the first finger, ACTION_POINTER_DOWN the second.
     * Two-finger panning needs both to be set.
     */
    private int activePointerId = -1;
    private int secondaryPointerId = -1;
    private ControllerListener controlListener;
    private boolean autoHide = true;
    private ExoVideoControllerStateListener stateListener;

    private long lastDisplayedSecond = -1;
    /**
     * Playback speed in percent, so 100 means 1.0x. It is passed to PlaybackSpeedDialog as the
     * current value and updated by onPlaybackSpeedChanged.
     */
    private int playbackSpeed = 100;
    /**
     * How far, in pixels, the zoomed content is larger than the view on each axis. Translation is
     * kept between minus this value and 0, so the zoomed edges never pull inside the view.
     */
    private float horizontalOverflow;
    private float verticalOverflow;
    private float currentScale;
    /**
     * Pinch and pan transform applied to the video TextureView. startPoint holds the finger
     * position from the previous pan step, so each move translates by only the new delta.
     */
    private Matrix transformMatrix;
    private PointF startPoint;
    private PointF lastPoint;
    /**
     * Starts true but is overwritten in startBatteryClock from the BATTERY_TIME preference, whose
     * default is false. showBatteryLayoutDelayed checks it before showing the clock.
     */
    private boolean batteryTimeEnabled = true;
    /**
     * A-B repeat bounds in milliseconds. A value of 0 for abEndPosition means B has not been set.
     */
    private long abStartPosition = 0;
    private long abEndPosition = 0;

    /**
     * True between pressing OK in the A-B dialog and a reset. The A-B buttons use it to decide
     * between turning repeat off and opening the dialog.
     */
    private boolean abRepeatActive = false;
    private Handler repeatHandler;

    /**
     * Play/pause button. Besides toggling, it restarts the fade-out timer so the controls stay up
     * for another DEFAULT_TIMEOUT.
     */
    private final View.OnClickListener toggleListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            togglePlayPause();
            showController(DEFAULT_TIMEOUT);
        }
    };
    /**
     * Fixed 10-second skips through the listener. The double-tap skip, by contrast, takes its
     * length from preferences.
     */
    private final View.OnClickListener rewindListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AnalyticsUtils.logEvent(getContext(), "AllVideos_Backward10sec", "AllVideos_Backward10sec", "AllVideos_Backward10sec");
            stateListener.seekBackward(10000);
        }
    };
    private final View.OnClickListener forwardListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AnalyticsUtils.logEvent(getContext(), "AllVideos_Forward10sec", "AllVideos_Forward10sec", "AllVideos_Forward10sec");
            stateListener.seekForward(10000);
        }
    };
    private int repeatMode = 1;

    // Hides the controls after the timeout and keeps the progress updated while they are shown
    private final Handler controlsHandler = new Handler() {
        // Created with the no-argument Handler constructor during inflation, so its messages run
        // on the thread that built the view.
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // A fade-out only hides the controls when mediaPlayer.i() is true. Otherwise the
            // message re-queues itself every DEFAULT_TIMEOUT, so the controls stay until that
            // check passes.
            if (what == MSG_FADE_OUT) {
                if (mediaPlayer != null && mediaPlayer.i()) {
                    hideController();
                } else {
                    Message fadeOut = obtainMessage(MSG_FADE_OUT);
                    removeMessages(MSG_FADE_OUT);
                    sendMessageDelayed(fadeOut, DEFAULT_TIMEOUT);
                }
            } else if (what == MSG_SHOW_PROGRESS) {
                // The next refresh is timed to the next whole second of playback. At position
                // 12345 ms the delay is 1000 - 345 = 655 ms. The loop stops when a touch is in
                // progress, the controls are hidden, there is no player or mediaPlayer.i() is
                // false; showController starts it again.
                int position = (int) updateProgress();
                if (!touchInProgress && controlsVisible && mediaPlayer != null && mediaPlayer.i()) {
                    sendMessageDelayed(obtainMessage(MSG_SHOW_PROGRESS), 1000 - position % 1000);
                }
            }
        }
    };
    /**
     * The player given by setMediaPlayer, null before that. updateProgress, updatePlayPauseButton
     * and the controlsHandler messages check for null before using it.
     */
    private t1 mediaPlayer;

    /**
     * Shows the clock layout 350 ms after the controls start collapsing, and only when
     * startBatteryClock found the BATTERY_TIME setting on.
     */
    private void showBatteryLayoutDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (batteryTimeEnabled && batteryTimeLayout != null) {
                    batteryTimeLayout.setVisibility(VISIBLE);
                }
            }
        }, 350);
    }

    /**
     * Constructor used by the layout inflater. It delegates to the three-argument constructor with
     * style 0, which already sets up the audio manager, screen size and resolver.
     */
    public CustomExoPlayerController(Context context, AttributeSet attr) {
        this(context, attr, 0);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        contentResolver = getContext().getContentResolver();
    }

    /**
     * Sets up the identity zoom state and the audio manager, screen size and content resolver used
     * by gestures. Child views do not exist yet; they are looked up in onFinishInflate.
     */
    public CustomExoPlayerController(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.seekListener = new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                showController(3600000); // 1 Hour
                touchInProgress = true;

                controlsHandler.removeMessages(MSG_SHOW_PROGRESS);
            }

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
                if (!fromuser && !userSeeking) {
                    // We're not being changed by the user so ignore.
                    return;
                }

                stateListener.onSeekBarProgressChanged(progress);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                touchInProgress = false;
                updateProgress();
                stateListener.dismissProgressDialog();
                dismissSeekDialog();
                showController(DEFAULT_TIMEOUT);
                controlsHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
            }
        };

        // A scale of 1.0 and an identity matrix mean the video starts unzoomed and untranslated.
        currentScale = 1.0f;
        transformMatrix = new Matrix();
        startPoint = new PointF();
        lastPoint = new PointF();
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Only a starting guess. Width and height are read again on each first touch-down, so a
        // rotation is picked up by the next gesture.
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        contentResolver = getContext().getContentResolver();
    }

    /**
     * Makes the bottom bar, its background layer, the seek bar area and the action button visible,
     * and tells the listener to show the toolbar. showController and
     * ControllerUtils.animateControls handle the animation.
     */
    private void showBottomControls() {
        bottomRoot.setVisibility(View.VISIBLE);
        bgLayer.setVisibility(View.VISIBLE);
        if (stateListener != null)
            stateListener.setToolbarVisibility(0);
        bottomActionButton.setVisibility(View.VISIBLE);
        bottomSeekbarArea.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a centred dialog on first use and reuses it afterwards. The pinch handler passes the
     * zoom as text such as 150% with an empty duration, and an empty duration leaves the bracketed
     * duration label unchanged.
     */
    private void showSeekDialog(String currentTime, String duration) {
        if (seekDialog == null) {
            View localView = LayoutInflater.from(getContext()).inflate(LayoutIds.ak_progress_dialog, null);
            durationProgressBar = (ProgressBar) localView.findViewById(ResIds.duration_progressbar);
            currentTimeText = (TextView) localView.findViewById(ResIds.tv_current);
            durationText = (TextView) localView.findViewById(ResIds.tv_duration);

            seekDialog = new Dialog(getContext(), StyleIds.jc_style_dialog_progress);
            seekDialog.setContentView(localView);
            seekDialog.getWindow().addFlags(8);
            seekDialog.getWindow().addFlags(32);
            seekDialog.getWindow().addFlags(16);
            seekDialog.getWindow().setLayout(-2, -2);
            WindowManager.LayoutParams localLayoutParams = seekDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.CENTER;
            seekDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!seekDialog.isShowing()) {
            seekDialog.show();
            // Only one overlay shows at a time. Opening this dialog closes the volume dialog.
            dismissVolumeDialog();
        }
        currentTimeText.setText(currentTime);
        if (!TextUtils.isEmpty(duration)) {
            durationText.setText("[" + duration + "]");
        }
        stateListener.dismissProgressDialog();
        // Clears the seek and volume gesture flags, so a swipe classified earlier does not keep
        // acting while the zoom percentage is shown.
        volumeGesture = false;
        seekGesture = false;
    }

    /**
     * Cancels any earlier loop, then polls on a new Handler: the first check is after 100 ms, then
     * one every 1000 ms. When the static player's position reaches end, it seeks back to start.
     * With end 0 the check never passes. For A=30000 and B=45000, a poll that sees 45200 seeks to
     * 30000, so playback can run up to about a second past B. start and end are captured when the
     * loop starts, so moving A or B later has no effect until OK is pressed again.
     */
    private void startRepeatLoop(long start, long end) {
        if (repeatHandler != null)
            repeatHandler.removeCallbacksAndMessages(null);
        repeatHandler = new Handler();

        Runnable repeatRunnable = new Runnable() {
            @Override
            public void run() {
                n2 player = ExoVideoPlayerActivity.player;
                if (player != null && end > 0 && player.getCurrentPosition() >= end) {
                    ExoVideoPlayerActivity.player.seekTo(start);
                }
                if (repeatHandler != null)
                    repeatHandler.postDelayed(this, 1000);
            }
        };

        if (repeatHandler != null)
            repeatHandler.postDelayed(repeatRunnable, 100);
    }

    /**
     * Drops every pending message and runnable on the clock, controls and A-B handlers, so none of
     * them updates views after the controller leaves the window. Errors during cleanup are
     * ignored.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (batteryHandler != null)
                batteryHandler.removeCallbacksAndMessages(null);
            controlsHandler.removeCallbacksAndMessages(null);
            if (repeatHandler != null)
                repeatHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
        }
    }

    /**
     * In landscape the secondary row of buttons is shown; in any other orientation it is hidden.
     * The layout listener in initViews does the same once for the first layout.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setControlsVisibility(View.VISIBLE);
        } else {
            setControlsVisibility(View.GONE);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The order matters. matrixValues and scaleDetector must exist before any touch arrives. The
     * layout must be inflated into this view before initViews looks up ids. The A-B views are
     * wired only on API 21 and later. The saved rotate preference then restores rotationMode, so
     * the orientation icon index and highlight start correct.
     */
    @Override
    protected void onFinishInflate() {
        matrixValues = new float[9];
        this.scaleDetector = new ScaleGestureDetector(getContext(), new PinchListener());
        LayoutInflater.from(getContext()).inflate(LayoutIds.exo_player_view_media_controller, this);
        initViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) initAbRepeatViews();
        rotationMode = PreferenceUtils.getIntValue(getContext(), "rotate");
        rotationState = rotationMode;
        if (orientationButton != null) {
            // A locked orientation (1 or 2) gets the green circle background; auto-rotate (0) has
            // none.
            if (rotationMode != 0) {
                orientationButton.setBackgroundDrawable(getResources().getDrawable(DrawableIds.circle_bg_green));
            } else
                orientationButton.setBackgroundDrawable(null);
        }
        super.onFinishInflate();
    }

    /**
     * Reports this class name to accessibility services instead of the FrameLayout base name.
     */
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(CustomExoPlayerController.class.getName());
    }

    @TargetApi(14)
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(CustomExoPlayerController.class.getName());
    }

    /**
     * Forwards seek bar values, 0 to 1000, to the listener only for user drags. The setProgress
     * calls made by updateProgress therefore do not trigger seek previews.
     */
    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        if (!fromuser && !userSeeking) {
            // We're not being changed by the user so ignore.
            return;
        }
        if (this.stateListener != null) {
            this.stateListener.onSeekBarProgressChanged(progress);
        }
    }

    /**
     * A one-hour timeout keeps the controls up for the whole drag. touchInProgress and the removed
     * MSG_SHOW_PROGRESS keep updateProgress from moving the thumb under the finger.
     */
    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        showController(3600000); // 1 Hour
        touchInProgress = true;

        if (this.stateListener != null) {
            this.stateListener.dismissProgressDialog();
            dismissSeekDialog();
        }
        if (controlsHandler != null) {
            controlsHandler.removeMessages(MSG_SHOW_PROGRESS);
        }
        // Ask for all parents to NOT intercept our touch events!
        for (ViewParent vp = getParent(); vp != null; vp = vp.getParent()) {
            vp.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Clears touchInProgress first so the progress loop and fade-out timer can resume, then lets
     * ancestors intercept touches again before seeking.
     */
    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        touchInProgress = false;
        onGestureEnd();
        showController(DEFAULT_TIMEOUT);
        // Ensure that progress is properly updated again.
        controlsHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);

        // Let the parents intercept touch events again.
        for (ViewParent vp = getParent(); vp != null; vp = vp.getParent()) {
            vp.requestDisallowInterceptTouchEvent(false);
        }

        // The seek only happens when state is 3, as set by setState. In any other state the drag
        // just ends and the next progress refresh moves the thumb back.
        if (state != 3) {
            return;
        }

        // The seek bar runs from 0 to 1000
        long time = (bar.getProgress() * getDuration()) / 1000L;
        // For example, progress 500 on a 200000 ms video seeks to 100000 ms. getDuration returns a
        // long, so the product is computed in long arithmetic.
        getMediaPlayer().seekTo(time);
        Log.i("PlayerController", "seekTo " + time + " [" + hashCode() + "] ");
    }

    /**
     * Any exception from the gesture code is reported to CrashReporter instead of crashing the
     * touch dispatch. Returning false lets the gesture area's own touch handling run as well.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            handleTouch(v, event);
        } catch (Exception e) {
            CrashReporter.logException(new Throwable("Touch crash on Exo ", e));
        }
        return false;
    }

    /**
     * A trackball move counts as user activity and shows the controls with the default timeout.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        showController(DEFAULT_TIMEOUT);
        return false;
    }

    /**
     * Changes the cast layout only when casting is available and the video is neither a network
     * URL nor private. Otherwise the layout keeps whatever visibility seturlmode or
     * setComingFromPrivate gave it.
     */
    private void setCastButtonVisibility(int visibility) {
        if (CastUtils.isCastAvailable(getContext())) {
            if ((castLayout != null) && (!comingFromPrivate) && !isUrlMode) {
                castLayout.setVisibility(visibility);
            }
        }
    }

    private void setOreintationButtonVisibility(int visibility) {
        if (orientationLayout != null) {
            orientationLayout.setVisibility(visibility);
        }
    }

    private void setPlaybackSpeedButtonVisibility(int visibility) {
        if (speedLayout != null) {
            speedLayout.setVisibility(visibility);
        }
    }

    /**
     * Switches the repeat layout, not the speed layout.
     */
    private void setPlaybackSpeedButtonVisibility1(int visibility) {
        if (repeatLayout != null) {
            repeatLayout.setVisibility(visibility);
        }
    }

    /**
     * Shows or hides the secondary button row. ab_repeat is always set opposite to the others: in
     * landscape ab_repeat_2 shows and ab_repeat hides, and in portrait the reverse. Whichever
     * layout is current, one of the two A-B buttons is visible, and initAbRepeatViews gives both
     * the same toggle behaviour.
     */
    private void setControlsVisibility(int visibc) {
        previous10SecButton.setVisibility(visibc);
        next10SecButton.setVisibility(visibc);
        if (findViewById(ResIds.tv_cast) != null) {
            findViewById(ResIds.tv_cast).setVisibility(visibc);
        }

        if (findViewById(ResIds.ab_repeat) != null) {
            if (visibc == View.VISIBLE) findViewById(ResIds.ab_repeat).setVisibility(View.GONE);
            else findViewById(ResIds.ab_repeat).setVisibility(View.VISIBLE);
        }
        if (findViewById(ResIds.ab_repeat_2) != null) {
            findViewById(ResIds.ab_repeat_2).setVisibility(visibc);
        }
        findViewById(ResIds.tv_bg_play).setVisibility(visibc);
        findViewById(ResIds.tv_repeat).setVisibility(visibc);
        findViewById(ResIds.tv_speed).setVisibility(visibc);
        findViewById(ResIds.tv_rotate).setVisibility(visibc);
        findViewById(ResIds.tv_flot).setVisibility(visibc);
        findViewById(ResIds.tv_lock).setVisibility(visibc);
        findViewById(ResIds.tv_equalizer).setVisibility(visibc);
    }


    /**
     * Only logs a PLAYER_SCREEN analytics event with click_event POP_UP_PLAYER. The floating
     * player itself is opened by the listener before this runs. Analytics errors are swallowed.
     */
    private void openPopupPlayer() {
        try {

            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getContext());
            Bundle params = new Bundle();
            params.putString("click_event", "POP_UP_PLAYER");

            analytics.logEvent("PLAYER_SCREEN", params);
        } catch (Exception e) {
        }
    }
    /**
     * Reads the BATTERY_TIME preference, then returns without starting anything if it is off or
     * the layout has no clock view. Otherwise it shows the clock and starts a self-rescheduling
     * tick on the main looper, first after 10 ms.
     */
    private void startBatteryClock() {
        batteryTimeEnabled = PreferenceUtils.getBoolean(getContext(), "BATTERY_TIME", false);
        if (!batteryTimeEnabled || batteryTimeLayout == null) {
            return;
        }
        batteryTimeLayout.setVisibility(VISIBLE);

        batteryHandler = new Handler(Looper.getMainLooper());
        Runnable batteryRun = new Runnable() {
            @Override
            public void run() {
                if (batteryTimeText != null) {
                    Date currentTime = new Date();
                    // Twelve-hour time with an AM/PM marker. The label is only rewritten when the
                    // text differs, and ticks come every 10 s, so a minute change shows up within
                    // about 10 s.
                    String dateString = new SimpleDateFormat("hh:mm a").format(currentTime);
                    String oldText = "" + batteryTimeText.getText().toString();
                    if (!TextUtils.isEmpty(dateString) && !oldText.equalsIgnoreCase(dateString)) {
                        batteryTimeText.setText(dateString);
                    }
                    // The tick reschedules itself only while batteryTimeText exists.
                    // onDetachedFromWindow removes the pending tick.
                    batteryHandler.postDelayed(this, 10 * 1000);
                }
            }
        };
        batteryHandler.postDelayed(batteryRun, 10);
    }

    /**
     * Shows the controls with the 2.5 s timeout right away.
     */
    public void showControllerDelayed() {
        showController(DEFAULT_TIMEOUT);
    }

    /**
     * The reveal branch runs only when controlsVisible is false; the refresh steps after it run on
     * every call. The icon, the progress loop and the fade-out timer are therefore renewed each
     * time, which keeps the controls up while the user keeps interacting.
     */
    public void showController(int timeout) {
        if (!controlsVisible) {
            showBottomControls();
            updateProgress();
            if (pauseButton != null) {
                pauseButton.requestFocus();
            }
            controlsVisible = true;
            // rotationMode indexes rotationIcons, so it must stay within 0 to 2.
            orientationButton.setImageResource(rotationIcons[rotationMode]);
            orientationButton.setVisibility(View.VISIBLE);
            findViewById(ResIds.volume_silent_button).setVisibility(View.VISIBLE);
            findViewById(ResIds.top_button_holder).setVisibility(View.VISIBLE);
            equalizerLayout.setVisibility(View.VISIBLE);
            setCastButtonVisibility(View.VISIBLE);
            setPlaybackSpeedButtonVisibility(View.VISIBLE);
            setPlaybackSpeedButtonVisibility1(View.VISIBLE);
            if (this.stateListener != null) {
                this.stateListener.setToolbarVisibility(0);
                ControllerUtils.animateControls(bottomRoot, bgLayer, "expand");
                this.stateListener.setTopControlsVisibility(0);
            }
        }
        updatePlayPauseButton();
        controlsHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);

        // A timeout of 0 schedules no new fade-out and leaves any already queued fade-out in
        // place. Any other value replaces the pending fade-out, so the latest caller's timeout
        // wins.
        Message message = controlsHandler.obtainMessage(MSG_FADE_OUT);
        if (timeout != 0) {
            controlsHandler.removeMessages(MSG_FADE_OUT);
            controlsHandler.sendMessageDelayed(message, timeout);
        }
        // Tells the optional ControllerListener that controls are shown, on every call including
        // when they were already visible.
        ControllerListener callback = controlListener;
        if (callback != null) {
            controlListener.setControlsShown(true);
        }
    }

    /**
     * Builds a centred dialog once and reuses it. The speaker icon's resource id is stored as the
     * tag, so the background is only swapped when the icon has to change between up and down.
     */
    public void showVolumeDialog(int progress) {
        if (volumeDialog == null) {
            View localView = LayoutInflater.from(getContext()).inflate(LayoutIds.jc_volume_dialog_m, null);
            volumeText = (TextView) localView.findViewById(ResIds.textViewValume);
            volumeSpeaker = (ImageView) localView.findViewById(ResIds.volumespeaker);

            volumeSpeaker.setBackgroundResource(DrawableIds.ic_new_player_volume_up);
            volumeSpeaker.setTag(DrawableIds.ic_new_player_volume_up);
            volumeProgressBar = (ProgressBar) localView.findViewById(ResIds.volume_progressbar);
            volumeDialog = new Dialog(getContext(), StyleIds.jc_style_dialog_progress);
            volumeDialog.setContentView(localView);
            volumeDialog.getWindow().addFlags(8);
            volumeDialog.getWindow().addFlags(32);
            volumeDialog.getWindow().addFlags(16);
            volumeDialog.getWindow().setLayout(-2, -2);
            WindowManager.LayoutParams localLayoutParams = volumeDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.CENTER;
            volumeDialog.getWindow().setAttributes(localLayoutParams);
        }

        if (!volumeDialog.isShowing()) {
            volumeDialog.show();
        }

        volumeProgressBar.setProgress(progress);
        // progress is the swipe's percentage. Dividing by 6 gives the number shown, so 60 shows
        // 10. Only values 0 to 15 are written; 100 gives 16, which leaves the previous text on
        // screen.
        int volume = progress / 6;
        if ((volume > -1) && (volume < 16)) {
            volumeText.setText(volume + "");
        }
        // Zero or below switches to the volume-down icon, anything above zero to the volume-up
        // icon.
        if (volume > 0) {
            int tag = (Integer) volumeSpeaker.getTag();
            if (tag == DrawableIds.ic_new_player_volume_down) {
                volumeSpeaker.setBackgroundResource(DrawableIds.ic_new_player_volume_up);
                volumeSpeaker.setTag(DrawableIds.ic_new_player_volume_up);
            }
        } else {
            int tag = (Integer) volumeSpeaker.getTag();
            if (tag == DrawableIds.ic_new_player_volume_up) {
                volumeSpeaker.setBackgroundResource(DrawableIds.ic_new_player_volume_down);
                volumeSpeaker.setTag(DrawableIds.ic_new_player_volume_down);
            }
        }

    }

    /**
     * Writes the given text into the view with id battery, when that view exists.
     */
    public void setDurationText(String text) {
        if (batteryText != null) {
            batteryText.setText(text);
        }
    }

    /**
     * The tag stores PAUSE or PLAY for the icon currently shown, so the image and the listener's
     * onPlaybackPaused callback only fire when the state actually changes. onPlaybackPaused
     * therefore runs once per switch to the play icon, not on every refresh.
     */
    public void updatePlayPauseButton() {
        if (pauseButton == null || (mediaPlayer == null && pauseButton == null)) {
            return;
        }

        if (mediaPlayer != null && mediaPlayer.i()) {
            String tagValue = (String) pauseButton.getTag();
            if (tagValue == null || !tagValue.equals("PAUSE")) {
                pauseButton.setImageResource(DrawableIds.ic_new_player_ipause);
                pauseButton.setTag("PAUSE");
            }
        } else {
            String tagValue = (String) pauseButton.getTag();
            if (tagValue == null || !tagValue.equals("PLAY")) {
                pauseButton.setImageResource(DrawableIds.ic_new_player_play);
                pauseButton.setTag("PLAY");
                if (this.stateListener != null) {
                    this.stateListener.onPlaybackPaused();
                }
            }
        }

        // Every icon refresh hides the clock overlay. It comes back through
        // showBatteryLayoutDelayed when the controls collapse.
        hideBatteryLayout();
    }

    /**
     * repeatOne is true only for PlayModes.REPEAT_ONE. A mode that matches none of the four
     * branches leaves the current icon unchanged.
     */
    public void setRepeatModeIcon(int mode) {
        repeatOne = false;
        if (mode == PlayModes.REPEAT_ONE) {
            repeatOne = true;
            repeatButton.setImageResource(DrawableIds.ic_new_player_repeat_1);
        } else if (mode == PlayModes.REPEAT_ALL) {
            repeatButton.setImageResource(DrawableIds.ic_new_player_repeat_all);
        } else if (mode == PlayModes.SHUFFLE) {
            repeatButton.setImageResource(DrawableIds.ic_new_player_shuffle);

        } else if (mode == PlayModes.REPEAT_MODE) {
            repeatButton.setImageResource(DrawableIds.ic_new_player_repeat_mode);
        }
    }

    /**
     * The argument is used as the divisor and seekPosition as the numerator, scaled to the 0–1000
     * bar. With seekPosition 30000 and position 120000 the thumb goes to 250. A position of 0 is
     * replaced by 1 to avoid dividing by zero.
     */
    public void setProgressFromPosition(long position) {
        // Set the progress.
        int time = (int) position == 0 ? 1 : (int) position;
        long progress = (seekPosition * 1000) / time;
        if (progressSeekBar != null) {
            progressSeekBar.setProgress((int) progress);
        }
    }

    /**
     * Formats a millisecond value with formatTime, so 65000 shows as 01:05.
     */
    public void setCurrentTime(long currentTime) {
        if (currentTimeView != null)
            currentTimeView.setText(formatTime((int) currentTime));
    }

    /**
     * Ends the volume drag: touchInProgress is cleared so the controls can hide again, and the
     * volume view is removed.
     */
    @Override
    public void onVolumeSeekStopped() {
        touchInProgress = false;
        findViewById(ResIds.volumeView).setVisibility(View.GONE);
    }

    /**
     * Marks a volume drag so hideController and updateProgress hold off until onVolumeSeekStopped.
     */
    @Override
    public void onVolumeSeekStarted() {
        touchInProgress = true;
    }

    /**
     * uniqueDown is true only for the first ACTION_DOWN of a press. Held keys and key-ups are
     * consumed without acting again.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        final boolean uniqueDown = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;

        boolean handled;
        // Headset hook, play/pause and space skip this branch and go to the else branch below,
        // which toggles playback.
        if (keyCode != KeyEvent.KEYCODE_HEADSETHOOK && keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE && keyCode != KeyEvent.KEYCODE_SPACE) {
            if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                if (uniqueDown) {
                    if (!mediaPlayer.i()) {
                        // Start it only if it isn't playing.
                        mediaPlayer.w(true);
                        updatePlayPauseButton();
                        showController(DEFAULT_TIMEOUT);
                    }
                }
                handled = true;

            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
                if (uniqueDown) {
                    if (mediaPlayer.i()) {
                        // Pause it only if it is currently playing.
                        mediaPlayer.w(false);
                        updatePlayPauseButton();
                        showController(DEFAULT_TIMEOUT);
                    }
                }
                handled = true;
            } else if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_MUTE && keyCode != KeyEvent.KEYCODE_CAMERA) {
                if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_MENU) {
                    return super.dispatchKeyEvent(event);
                }
                if (uniqueDown) {
                    hideController();
                }
                handled = true;

            } else {
                handled = super.dispatchKeyEvent(event);

            }
        } else {
            if (uniqueDown) {
                togglePlayPause();
                showController(DEFAULT_TIMEOUT);
                if (pauseButton != null) {
                    pauseButton.requestFocus();
                }
            }
            handled = true;
        }

        return handled;
    }

    /**
     * Returns 0 when no player is set, since getMediaPlayer then returns null and the exception is
     * caught.
     */
    public long getCurrentPositionWhenPlaying() {
        long position = 0L;
        try {
            position = getMediaPlayer().getCurrentPosition();
        } catch (Exception ignored) {

        }
        return position;
    }

    /**
     * An IllegalStateException is printed and yields 0. Any other failure, including a missing
     * player, is reported to CrashReporter and also yields 0, because duration keeps its starting
     * value.
     */
    public long getDuration() {
        long duration = 0L;
        try {
            duration = getMediaPlayer().getDuration();
        } catch (IllegalStateException e) {
             e.printStackTrace();
             return 0L;
        }
        catch (Exception e) {
             CrashReporter.logException(new Throwable("Player get duration function crashed", e));
         }
        return duration;
    }

    /**
     * Branches on mediaPlayer.i() and calls w with the opposite value. The listener's overlay
     * visibility and an analytics event follow each direction. The icon refresh at the end keeps
     * the play/pause button in step.
     */
    private void togglePlayPause() {
        if (mediaPlayer.i()) {
            AnalyticsUtils.logEvent(getContext(), "AllVideos_Pause", "AllVideos_Pause", "AllVideos_Pause");
            mediaPlayer.w(false);
            if (this.stateListener != null) {
                this.stateListener.setPlayOverlayVisibility(0);
            }
        } else {
            this.stateListener.onPlayClicked();
            mediaPlayer.w(true);
        	AnalyticsUtils.logEvent(getContext(), "AllVideos_Play", "AllVideos_Play", "AllVideos_Play");
            if (this.stateListener != null) {
                this.stateListener.setPlayOverlayVisibility(8);
            }
        }

        updatePlayPauseButton();
    }

    /**
     * Returns the player set by setMediaPlayer, or null before that.
     */
    public t1 getMediaPlayer() {
        t1 player = null;
        if (mediaPlayer != null) {
            player = mediaPlayer;
        }
        return player;
    }

    /**
     * Looks up every control and wires its click handler. It also reads the auto-play and
     * equaliser preferences, starts the clock and applies the mute tint. A one-shot layout
     * listener then hides the secondary row if the first layout is taller than wide.
     */
    private void initViews() {
        bottomRoot = findViewById(ResIds.media_controller_bottom_root);
        bgLayer = findViewById(ResIds.bg_layer);
        bottomSeekbarArea = findViewById(ResIds.media_controller_bottom_seekbar_area);
        bottomActionButton = findViewById(ResIds.media_controller_controls_bottom_action_btn);

        gestureArea = (GestureControllerCustomView) findViewById(ResIds.media_controller_gestures_area);
        gestureArea.setOnTouchListener(this);

        next10SecButton = (AppCompatImageButton) findViewById(ResIds.media_controller_next10sec);
        next10SecButton.setOnClickListener(forwardListener);

        previous10SecButton = (AppCompatImageButton) findViewById(ResIds.media_controller_pre10sec);
        previous10SecButton.setOnClickListener(rewindListener);

        pauseButton = (AppCompatImageButton) findViewById(ResIds.media_controller_pause);
        pauseButton.requestFocus();
        pauseButton.setOnClickListener(toggleListener);

        nextButton = (AppCompatImageButton) findViewById(ResIds.media_controller_next);
        cropButton = (AppCompatImageButton) findViewById(ResIds.media_controller_crop);
        orientationButton = (AppCompatImageButton) findViewById(ResIds.media_controller_orientation);
        orientationLayout = (LinearLayout) findViewById(ResIds.orientation_layout);
        floatingLayout = (LinearLayout) findViewById(ResIds.floating_layout);
        lockLayout = (LinearLayout) findViewById(ResIds.lock_layout);
        backgroundLayout = (LinearLayout) findViewById(ResIds.background_layout);
        equalizerLayout = (LinearLayout) findViewById(ResIds.equalizer_layout);
        speedLayout = (LinearLayout) findViewById(ResIds.speed_layout);
        repeatLayout = (LinearLayout) findViewById(ResIds.repeat_layout);
        castButton = (AppCompatImageButton) findViewById(ResIds.cast);
        volumeSilentButton = (AppCompatImageButton) findViewById(ResIds.volume_silent_button);

        // The cast icon depends only on whether a particular package is installed on the device.
        if (AppUtils.isPackageInstalled(getContext(), "cast.video.screenmirror.chromecast.casttotv")) {
            castButton.setImageResource(DrawableIds.ic_cast_play);
        }else {
            castButton.setImageResource(DrawableIds.ic_cast_ad);
        }

        // Each click moves rotationMode one step through 0, 1, 2 and back to 0, asking the
        // listener to lock landscape, lock portrait or enable auto-rotate. The icon is updated
        // from rotationIcons and rotationState is kept equal to rotationMode.
        orientationLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stateListener != null) {
                    AnalyticsUtils.logEvent(getContext(), "AllVideos_Rotate", "AllVideos_Rotate", "AllVideos_Rotate");
                    if (rotationMode == 0) {
                        stateListener.lockLandscape();
                        Toast.makeText(getContext(), getContext().getResources().getString(StringIds.Landscape_Locked), Toast.LENGTH_SHORT).show();
                        rotationMode = 1;
                        rotationState = 1;
                        orientationButton.setImageResource(rotationIcons[rotationMode]);
                        Toast toast = e.a.a.e_2.s(getContext(), getContext().getResources().getString(StringIds.Landscape_Locked));
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else if (rotationMode == 1) {
                        stateListener.lockPortrait();
                        Toast.makeText(getContext(), getContext().getResources().getString(StringIds.Portrait_Locked), Toast.LENGTH_SHORT).show();
                        rotationMode = 2;
                        rotationState = 2;
                        orientationButton.setImageResource(rotationIcons[rotationMode]);
                        Toast toast = e.a.a.e_2.s(getContext(), getContext().getResources().getString(StringIds.Portrait_Locked));
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        stateListener.enableAutoRotate();
                        Toast.makeText(getContext(), getContext().getResources().getString(StringIds.Auto_Rotate), Toast.LENGTH_SHORT).show();
                        rotationMode = 0;
                        rotationState = 0;
                        orientationButton.setImageResource(rotationIcons[rotationMode]);
                        Toast toast = e.a.a.e_2.s(getContext(), getContext().getResources().getString(StringIds.Auto_rotation_mode));
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
                // Saved after every click and read back in onFinishInflate, so the next controller
                // starts in the same mode.
                PreferenceUtils.putInt(getContext(), "rotate", rotationMode);
                if (orientationButton != null) {
                    if (rotationMode != 0) {
                        orientationButton.setBackgroundDrawable(getResources().getDrawable(DrawableIds.circle_bg_green));
                    } else
                        orientationButton.setBackgroundDrawable(null);
                }
            }
        });
        autoPlay = PreferenceUtils.getBooleanValue(getContext(), "AUTO_PLAY");
        // Advances the crop cycle and applies the new resize mode through the listener.
        cropButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsUtils.logEvent(getContext(), "AllVideos_Fullscreen", "AllVideos_Fullscreen", "AllVideos_Fullscreen");
                // From index 2 the increment gives 3, which equals the array length, so the index
                // wraps to 0 and FIT.
                if (++scaleIndex == scaleModeValues.length) {
                    scaleIndex = 0;
                }
                if (stateListener != null) {
                    stateListener.setResizeMode(scaleModeValues[scaleIndex]);
                    stateListener.onScaleTypeChanged(ExoVideoControllerStateListener.ScaleType.SCALE_TO_FIT, scaleModeNames[scaleIndex]);
                    cropButton.setImageResource(scaleIcons[scaleIndex]);

                }
            }
        });
        // Mute is delegated to the listener, and the controls hide immediately afterwards.
        volumeSilentButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stateListener != null) {
                    stateListener.onMuteClicked();
                    hideController();
                }
            }
        });
        // Switching videos clears any A-B loop and its stored positions before the icon and
        // progress are refreshed. The first analytics event records a local play.
        nextButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (stateListener != null) {
                    stateListener.playNext();
                    resetABRepeat();
                    updatePlayPauseButton();
                    updateProgress();
                    AnalyticsUtils.logEvent(getContext(), "No._Of_Videos_Played_Local", "next", "next");
                    AnalyticsUtils.logEvent(getContext(), "AllVideos_Playnext","AllVideos_Playnext","AllVideos_Playnext");
                }
            }
        });

        previousButton = (AppCompatImageButton) findViewById(ResIds.media_controller_previous);
        previousButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (stateListener != null) {
                    stateListener.playPrevious();
                    resetABRepeat();
                    updatePlayPauseButton();
                    updateProgress();
                    AnalyticsUtils.logEvent(getContext(), "No._Of_Videos_Played_Local", "prev", "prev");
					AnalyticsUtils.logEvent(getContext(), "AllVideos_Playprevious", "AllVideos_Playprevious", "AllVideos_Playprevious");
                }
            }
        });

        speedText = (TextView) findViewById(ResIds.playbackspeed);
        lockButton = (AppCompatImageButton) findViewById(ResIds.media_controller_lock);
        lockHolder = findViewById(ResIds.lockholder);
        unlockButton = (AppCompatImageButton) findViewById(ResIds.imageButtonUnlock);
        repeatButton = (AppCompatImageButton) findViewById(ResIds.repeat);
        equalizerButton = (AppCompatImageButton) findViewById(ResIds.equalizer);
        castLayout = (LinearLayout) findViewById(ResIds.cast_layout);
        // The green circle reflects the IS_EQUILIZER_ENABLE preference, which defaults to on.
        if (PreferenceUtils.getBoolean(getContext(), "IS_EQUILIZER_ENABLE", true)) {
            equalizerButton.setBackgroundDrawable(getResources().getDrawable(DrawableIds.circle_bg_green));
        } else
            equalizerButton.setBackgroundDrawable(null);
        equalizerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stateListener != null) {
                    stateListener.openEqualizer(equalizerButton);
                    hideController();
                }
            }
        });

            // When inflated from XML, isUrlMode and comingFromPrivate still hold false here, so
            // the click handler is attached. seturlmode and setComingFromPrivate hide the layout
            // afterwards.
            if (castLayout != null) {
                if (!isUrlMode && !comingFromPrivate) {
                    castLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (stateListener != null)
                                stateListener.openCast();
                        }
                    });
                } else {
                    castLayout.setVisibility(View.GONE);
                }
            }

        backgroundPlayButton = (AppCompatImageButton) findViewById(ResIds.media_controller_bg_play);
        PreferenceUtils.getBoolean(getContext(), "IS_BACKGROUND_PLAY", false);
        if (backgroundLayout != null) {
            // In URL mode background play is refused with a message. Otherwise the listener
            // toggles it, and setPlayBackground reflects the result on the button.
            backgroundLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsUtils.logEvent(getContext(), "AllVideos_Backgroundplay", "AllVideos_Backgroundplay", "AllVideos_Backgroundplay");
                    if (!isUrlMode) {
                        if (stateListener != null) {
                            stateListener.toggleBackgroundPlay(backgroundPlayButton);
                        }
                    } else {
                        e.a.a.e_2.n(getContext(), getContext().getResources().getString(StringIds.play_background_not_supported)).show();
                    }
                }
            });
        }

        // Opens the speed picker with the current percent and rotation state. Its choice comes
        // back through onPlaybackSpeedChanged.
        speedLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaybackSpeedDialog.show(getContext(), CustomExoPlayerController.this, playbackSpeed, rotationState);
                hideController();
            }
        });

        // Locking shows the lock overlay, tells the listener, toggles the controls away and
        // disables the gesture area.
        lockLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.logEvent(getContext(), "AllVideos_Lock", "Enable", "Enable");
                if (lockHolder != null) {
                    lockHolder.setVisibility(View.VISIBLE);
                }
                if (stateListener != null) {
                    stateListener.setToolbarVisibility(4);
                    stateListener.setLocked(true);
                }
                // A disabled view does not pass events to its OnTouchListener, so handleTouch
                // stops receiving gestures until the unlock button re-enables the area.
                if (gestureArea != null) {
                    toggleControls();
                    gestureArea.setEnabled(false);
                    gestureArea.setFocusable(false);
                    gestureArea.setClickable(false);
                }

            }
        });

        floatingButton = (AppCompatImageButton) findViewById(ResIds.media_controller_floating);
        floatingLayout.setVisibility(View.VISIBLE);
        floatingLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isUrlMode) {
                    stateListener.openFloatingPlayer();
                    openPopupPlayer();
                    AppUtils.onFloatingPlayerLaunched(getContext());
                } else {
                    e.a.a.e_2.n(getContext(), getContext().getResources().getString(StringIds.network_stream_floating_player)).show();
                }
            }
        });

        // Tapping the lock overlay shows or hides the unlock button, so it only appears when asked
        // for.
        lockHolder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unlockButton != null) {
                    if (unlockButton.getVisibility() == View.GONE) {
                        unlockButton.setVisibility(View.VISIBLE);
                    } else unlockButton.setVisibility(View.GONE);
                }
            }
        });

        // Undoes the lock: hides the overlay, tells the listener and re-enables the gesture area
        // so swipes and taps reach handleTouch again.
        unlockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.logEvent(getContext(), "AllVideos_Lock", "Disable", "Disable");
                if (lockHolder != null) {
                    lockHolder.setVisibility(View.GONE);
                }
                if (gestureArea != null) {
                    stateListener.setLocked(false);
                    gestureArea.setEnabled(true);
                    gestureArea.setFocusable(true);
                    gestureArea.setClickable(true);
                }
            }
        });

        repeatLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stateListener.changeRepeatMode();
            }
        });

        // The maximum of 1000 matches the scaling in updateProgress, setProgressFromPosition and
        // onStopTrackingTouch.
        progressSeekBar = (SeekBar) findViewById(ResIds.media_controller_progress);
        progressSeekBar.setOnSeekBarChangeListener(this);
        progressSeekBar.setMax(1000);

        totalTimeText = (TextView) findViewById(ResIds.media_controller_time);
        currentTimeView = (TextView) findViewById(ResIds.media_controller_time_current);
        batteryTimeText = (TextView) findViewById(ResIds.battery_time);
        batteryText = (TextView) findViewById(ResIds.battery);
        batteryTimeLayout = findViewById(ResIds.battery_time_layout);
        batteryImage = (ImageView) findViewById(ResIds.imageBattery);

        // timeBuilder must exist before the Formatter wraps it. formatTime writes through the
        // formatter into this builder.
        timeBuilder = new StringBuilder();
        startBatteryClock();

        formatter = new Formatter(timeBuilder, Locale.getDefault());

        // Applies the mute tint and the shared mute state as part of inflation.
        updateSeekbarTint();
        ViewTreeObserver vto = gestureArea.getViewTreeObserver();
        // Runs once: it removes itself on the first layout. If the measured view is taller than
        // wide, the secondary row is hidden, matching onConfigurationChanged for portrait.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                int width = getMeasuredWidth();
                int height = getMeasuredHeight();
                if (width < height) {
                    setControlsVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Wires the A-B repeat dialog. A and B capture the current position of the static player, OK
     * starts the loop, and reset and cross clear it.
     */
    private  void  initAbRepeatViews(){
        startAButton=(TextView) findViewById(ResIds.start_A);
        endBButton=(TextView) findViewById(ResIds.end_B);
        startTimeText=(TextView) findViewById(ResIds.start_time);
        endTimeText=(TextView) findViewById(ResIds.end_time);
        resetButton=(TextView) findViewById(ResIds.reset);
        okButton=(ImageView) findViewById(ResIds.ok);
        crossButton=(ImageView) findViewById(ResIds.cross);
        abRepeatButton = (AppCompatImageButton) findViewById(ResIds.ab_repeat);
        abLayout=(LinearLayout) findViewById(ResIds.ab_layout);
        abDialog=(View) findViewById(ResIds.ab_dialog);
        abRepeatSecondaryButton = (AppCompatImageButton) findViewById(ResIds.ab_repeat_2);
        if(abLayout!=null) {
            abLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With repeat active, a tap turns it off; otherwise it opens the A-B dialog.
                    if (abRepeatActive) {
                        resetABRepeat();
                        Toast.makeText(getContext(), "A-B Repeat off.", Toast.LENGTH_SHORT).show();
                    } else {
                        abDialog.setVisibility(VISIBLE);
                    }

                }
            });
        }
        if (abRepeatSecondaryButton!=null) {
            abRepeatSecondaryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (abRepeatActive) {
                        resetABRepeat();
                        Toast.makeText(getContext(), "A-B Repeat off.", Toast.LENGTH_SHORT).show();
                    } else {
                        abDialog.setVisibility(VISIBLE);
                    }

                }
            });
        }
        // A is rejected only when B is already set and the current position is at or past B.
        // Otherwise A takes the position and its label shows the formatted time.
        startAButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentPos=ExoVideoPlayerActivity.player.getCurrentPosition();

                if (abEndPosition != 0 && currentPos >= abEndPosition) {
                    Toast.makeText(getContext(), "A should not be grater than B", Toast.LENGTH_SHORT).show();
                } else {
                    abStartPosition = currentPos;
                    startTimeText.setText(formatTime((int) currentPos));
                }
            }
        });

        // B must be strictly after A. With A at 10000, pressing B at 8000 or 10000 is rejected.
        endBButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentPos=ExoVideoPlayerActivity.player.getCurrentPosition();
                if (currentPos > abStartPosition) {
                    abEndPosition = currentPos;
                    endTimeText.setText(formatTime((int)currentPos));
                } else {
                    Toast.makeText(getContext(), "B should not be less than A", Toast.LENGTH_SHORT).show();
                }

            }
        });

        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                resetABRepeat();
            }
        });

        // Starts the loop even if B was never set; with B at 0 the loop polls but never seeks.
        // Both A-B buttons get the green highlight and the dialog closes.
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                abRepeatActive=true;
                abRepeatButton.setBackgroundDrawable(getResources().getDrawable(DrawableIds.circle_bg_green));
                abRepeatSecondaryButton.setBackgroundDrawable(getResources().getDrawable(DrawableIds.circle_bg_green));
                startRepeatLoop(abStartPosition, abEndPosition);
                abDialog.setVisibility(GONE);

            }
        });
        // Cancelling the dialog also clears any loop and both positions.
        crossButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                resetABRepeat();
                abDialog.setVisibility(GONE);
            }
        });

    }

    /**
     * Clearing both backgrounds, the positions and the handler puts repeat back to its initial
     * state, so the next press on either A-B button opens the dialog. Both time labels reset to
     * 00:00.
     */
    void resetABRepeat() {
        abRepeatButton.setBackgroundDrawable(null);
        abRepeatSecondaryButton.setBackgroundDrawable(null);
        abStartPosition = 0;
        abEndPosition = 0;
        // The repeat runnable stops rescheduling itself once the handler is gone
        if (repeatHandler != null)
            repeatHandler.removeCallbacksAndMessages(null);
        repeatHandler = null;
        abRepeatActive = false;

        endTimeText.setText(formatTime(0));
        startTimeText.setText(formatTime(0));
    }

    /**
     * Returns the current position in milliseconds, or 0 without updating any view when there is
     * no player or a drag is in progress.
     */
    private long updateProgress() {
        if (mediaPlayer == null || touchInProgress) {
            return 0;
        }

        long position = mediaPlayer.getCurrentPosition();
        long duration = mediaPlayer.getDuration();

        if (progressSeekBar != null) {
            if (duration > 0) {
                // use long to avoid overflow.
                long pos1000 = (position * 1000) / duration;
                // For example, position 30000 of a 120000 ms video puts the thumb at 250. A
                // duration of 0 or less, such as before the media is ready, leaves the bar
                // untouched.
                progressSeekBar.setProgress((int) pos1000);
            }
        }

        if (totalTimeText != null) {
            totalTimeText.setText(formatTime((int) duration));
        }
        if (this.currentTimeView != null) {
            currentTimeView.setText(formatTime((int) position));
        }

        long currentSecond = position / 1000;
        if (lastDisplayedSecond != currentSecond) {
            lastDisplayedSecond = currentSecond;
        }

        return position;
    }

    /**
     * Hours appear only when nonzero: 3725000 ms becomes 1:02:05, and 65000 ms becomes 01:05.
     * Values are cut to whole seconds, so 999 ms shows 00:00.
     */
    private String formatTime(int timeMs) {

        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // The Formatter appends to the shared builder on every call, so it is cleared first. The
        // result is the builder's contents as a string.
        timeBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Tints the mute button rather than a seek bar, and flips the static
     * MuteStateHelper.muteOnNextToggle flag on each call. When the flag is set, the button gets
     * the accent colour, audio is muted and the flag is cleared. Otherwise the button is white,
     * audio is unmuted and the flag is set. The state therefore alternates each time a controller
     * is inflated.
     */
    private void updateSeekbarTint() {

        if (MuteStateHelper.muteOnNextToggle) {
            volumeSilentButton.setColorFilter(ContextCompat.getColor(getContext(), ColorIds.fab_seekbar), PorterDuff.Mode.MULTIPLY);
            MuteStateHelper.setMute(getContext().getApplicationContext(), true);
            MuteStateHelper.muteOnNextToggle = false;
        } else {
            volumeSilentButton.setColorFilter(ContextCompat.getColor(getContext(), ColorIds.white), PorterDuff.Mode.MULTIPLY);
            if (getContext() != null) {
                MuteStateHelper.setMute(getContext().getApplicationContext(), false);
                MuteStateHelper.muteOnNextToggle = true;
            }
        }
    }

    public void onGestureEnd() {

    }

    /**
     * Closes the seek/zoom dialog if it is showing. Any failure is reported instead of thrown.
     */
    public void dismissSeekDialog() {
        try {
            if ((this.seekDialog != null) && (this.seekDialog.isShowing())) {
                this.seekDialog.dismiss();
            }
        } catch (Exception e) {
            CrashReporter.logException(new Throwable("Forward/Replay dialog dismiss error", e));
        }
    }

    /**
     * Same pattern for the volume dialog.
     */
    public void dismissVolumeDialog() {
        try {
            if ((this.volumeDialog != null) && (this.volumeDialog.isShowing())) {
                this.volumeDialog.dismiss();
            }
        } catch (Exception e) {
            CrashReporter.logException(new Throwable("Volume dialog dismiss error", e));
        }
    }

    /**
     * Does nothing during a seek bar or volume drag. Exceptions from already-removed views are
     * caught so controlsVisible is still cleared. The ControllerListener is told the controls are
     * hidden even if they were already hidden.
     */
    public void hideController() {
        if (touchInProgress) {
            return;
        }

        if (controlsVisible) {
            try {
                if (controlsHandler != null) {
                    controlsHandler.removeMessages(MSG_SHOW_PROGRESS);
                }
                setOreintationButtonVisibility(View.GONE);

                findViewById(ResIds.top_button_holder).setVisibility(View.GONE);

                equalizerLayout.setVisibility(View.GONE);
                setCastButtonVisibility(View.GONE);

                setPlaybackSpeedButtonVisibility(View.GONE);
                setPlaybackSpeedButtonVisibility1(View.GONE);
                findViewById(ResIds.volume_silent_button).setVisibility(View.GONE);

                if (this.stateListener != null) {
                    this.stateListener.setTopControlsVisibility(8);
                }
                showBatteryLayoutDelayed();
                ControllerUtils.animateControls(bottomRoot, bgLayer, "colapse");

                this.stateListener.dismissProgressDialog();
                dismissSeekDialog();
            } catch (IllegalArgumentException ex) {
                Log.w("MediaController", "already removed");
            } catch (Exception e) {
            }
            controlsVisible = false;
        }
        ControllerListener callback = controlListener;
        if (callback != null) {
            controlListener.setControlsShown(false);
        }
    }

    /**
     * The same collapse as hideController, but without the touch and visibility checks. The
     * progress loop is not removed here; it stops on its next tick because controlsVisible is now
     * false.
     */
    public void hideControllerImmediately() {
        try {
            setOreintationButtonVisibility(View.GONE);

            findViewById(ResIds.top_button_holder).setVisibility(View.GONE);

            equalizerLayout.setVisibility(View.GONE);
            setCastButtonVisibility(View.GONE);

            setPlaybackSpeedButtonVisibility(View.GONE);
            setPlaybackSpeedButtonVisibility1(View.GONE);
            findViewById(ResIds.volume_silent_button).setVisibility(View.GONE);

            if (this.stateListener != null) {
                this.stateListener.setTopControlsVisibility(8);
            }
            showBatteryLayoutDelayed();
            ControllerUtils.animateControls(bottomRoot, bgLayer, "colapse");

            this.stateListener.dismissProgressDialog();
            dismissSeekDialog();
        } catch (IllegalArgumentException ex) {
            Log.w("MediaController", "already removed");
        } catch (Exception e) {
        }
        controlsVisible = false;
        ControllerListener callback = controlListener;
        if (callback != null) {
            controlListener.setControlsShown(false);
        }
    }

    public void hideBatteryLayout() {
        if (batteryTimeLayout != null)
            batteryTimeLayout.setVisibility(View.GONE);
    }

    /**
     * Handles every touch on the gesture area. It recognises two-finger pans, single-finger seek,
     * volume and brightness swipes, double taps and the delayed single-tap toggle, then applies
     * the resulting matrix to the video surface.
     */
    private boolean handleTouch(View v, MotionEvent event) {

        // The translation is read before the scale detector runs, so pan clamping below uses the
        // values from before this event's pinch scaling.
        transformMatrix.getValues(matrixValues);
        scaleDetector.onTouchEvent(event);

        float[] vValues = matrixValues;
        float lastTransX = vValues[2];
        float lastTransY = vValues[5];
        PointF curr = new PointF(event.getX(), event.getY());
        float x = event.getX();
        float y = event.getY();
        int id = v.getId();
        int action = event.getActionMasked();
        if (id == ResIds.media_controller_gestures_area) {
            switch (action) {
                // A second finger resets the pan origin to this event's primary coordinates and
                // records the new pointer, which makes later moves two-finger pans.
                case MotionEvent.ACTION_POINTER_DOWN:
                    startPoint.set(event.getX(), event.getY());
                    lastPoint.set(startPoint);
                    secondaryPointerId = event.getPointerId(event.getActionIndex());
                    break;

                // When the tracked finger lifts, the second finger takes over as active. Either
                // way the second slot is cleared, which ends panning.
                case MotionEvent.ACTION_POINTER_UP:
                    final int pointerIndex = event.getActionIndex();
                    final int pointerId = event.getPointerId(pointerIndex);

                    if (pointerId == activePointerId) {
                        activePointerId = secondaryPointerId;
                    }
                    secondaryPointerId = -1;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    invalidate();
                    activePointerId = -1;
                    secondaryPointerId = -1;
                    break;
                case MotionEvent.ACTION_MOVE:

                    // A two-finger move pans the zoomed video and cancels any single-finger
                    // gesture flags.
                    if (activePointerId > -1 && (secondaryPointerId > -1) && pinchToZoom) {
                        Log.d(CustomExoPlayerController.class.getName(), "Two-point touch...");
                        seekGesture = false;
                        volumeGesture = false;
                        gestureActive = false;
                        float mdx = curr.x - startPoint.x;
                        float mdy = curr.y - startPoint.y;

                        // Keep the zoomed video inside its bounds
                        if (lastTransY + mdy > 0)
                            mdy = -lastTransY;
                        else if (lastTransY + mdy < -verticalOverflow)
                            mdy = -(lastTransY + verticalOverflow);

                        // Example: with a current X translation of -100 and a move of +150, the
                        // sum would be 50, past 0, so mdx becomes 100 and the video stops at its
                        // left edge.
                        if (lastTransX + mdx > 0)
                            mdx = -lastTransX;
                        else if (lastTransX + mdx < -horizontalOverflow)
                            mdx = -(lastTransX + horizontalOverflow);
                        transformMatrix.postTranslate(mdx, mdy);
                        startPoint.set(curr.x, curr.y);

                    } else {

                        Log.d(CustomExoPlayerController.class.getName(), "One-point touch...");
                        float dx = x - touchDownX;
                        float dy = y - touchDownY;

                        float absDx = Math.abs(dx);
                        float absDy = Math.abs(dy);

                        // The gesture is chosen once per touch. A horizontal move of at least
                        // touchSlop selects seek. A mostly vertical move selects brightness on the
                        // left half of the screen or volume on the right. Example: dx 50 and dy
                        // 120 at x 300 on a 1080 px screen selects brightness.
                        if (gestureMode == 2 && !seekGesture && !volumeGesture && !brightnessGesture) {
                            if (absDx > touchSlop || absDy > touchSlop) {
                                if (absDx >= touchSlop) {
                                    if (state != 7)
                                        if (activePointerId == 0 && secondaryPointerId == -1) {
                                            seekGesture = event.getPointerCount() == 1;
                                        }
                                } else if (touchDownX < (screenWidth / 2)) {
                                    // Brightness does not check the pointer ids, so it can start
                                    // even when a second finger is down.
                                    brightnessGesture = true;
                                } else if (activePointerId == 0 && secondaryPointerId == -1) {
                                    if (event.getPointerCount() == 1) {
                                        volumeGesture = true;
                                    }
                                }
                            }
                        }

                        // The full screen width maps to 120000 ms. On a 1080 px screen a 270 px
                        // swipe right moves 270 * 120000 / 1080 = 30000 ms from seekStartPosition;
                        // a swipe left gives a negative offset.
                        if (seekGesture) {
                            dismissVolumeDialog();
                            long totalTimeDuration = 120000;
                            seekPosition = (int) (seekStartPosition + dx * totalTimeDuration / screenWidth);
                            if (this.stateListener != null) {
                                stateListener.onSeekGesture(seekPosition);
                            }
                        }
                        // dy is negated so swiping up raises the volume. With a maximum of 15, a
                        // 400 px upward swipe and a 2000 px screen, deltaV = 15 * 400 * 3 / 6000 =
                        // 3. With startVolume 6 the dialog shows 40 + 20 = 60 percent.
                        if (volumeGesture) {
                            try {
                                AnalyticsUtils.logEvent(getContext(), "AllVideos_Sound", "AllVideos_Sound", "AllVideos_Sound");
                                if (this.stateListener != null) {
                                    this.stateListener.dismissProgressDialog();
                                    dismissSeekDialog();
                                }
                                onGestureEnd();
                                dy = -dy;
                                int mVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                                int deltaV = (int) (mVolume * dy * 3.0f / (screenHeight * 3));
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, startVolume + deltaV, 0);
                                int volumePercent = (int) (startVolume * 100 / mVolume + 3.0f * dy * 100.0f / (screenHeight * 3));
                                showVolumeDialog(volumePercent);
                            } catch (Exception e) {
                                Log.e("VALUME ERROR", e.toString());
                            }

                        }

                        // If we're doing brightness...
                        if (brightnessGesture) {
                            // Upward swipes pass a positive value to the listener's
                            // changeBrightness.
                            changeBrightnessBy(-dy);
                        }
                    }
                    break;

                // Lifting the last finger clears the active pointer, closes every gesture dialog
                // and resets brightness tracking when a brightness swipe was running.
                case MotionEvent.ACTION_UP:
                    activePointerId = -1;
                    gestureActive = false;
                    this.stateListener.dismissProgressDialog();
                    dismissSeekDialog();
                    dismissVolumeDialog();
                    onGestureEnd();

                    if (brightnessGesture) {
                        this.stateListener.resetBrightnessGesture();
                    }

                    // A plain tap toggles the controls 400 ms later, unless a seek or volume swipe
                    // happened or a double tap raised touchCooldown. Example: first tap up at 100
                    // ms queues a toggle for 500 ms. A second tap down at 250 ms raises the
                    // cooldown until 950 ms, so both queued toggles are skipped.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!seekGesture && !volumeGesture && !touchCooldown) {
                                toggleControls();
                            }

                        }
                    }, 400);

                    Log.d("ACTION UP ", seekPosition + "");
                    invalidate();

                    break;


                // The pan origin and first pointer are set on every touch-down.
                case MotionEvent.ACTION_DOWN:
                    startPoint.set(event.getX(), event.getY());
                    lastPoint.set(startPoint);
                    activePointerId = event.getPointerId(0);
                    accumulatedDelta=0;

                    // A touch counts as a first tap unless a tap is pending and the last one was
                    // less than 400 ago. A first tap re-reads the screen size, stores the start
                    // point, position and volume for swipes, and returns before the transform
                    // step.
                    if (!doubleTapPending || PreferenceUtils.currentTimeMillis() - lastTapTime > 400) {
                        // First tap: remember where a possible gesture starts
                        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
                        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
                        lastTapTime = PreferenceUtils.currentTimeMillis();
                        doubleTapPending = true;

                        gestureActive = true;
                        touchDownX = x;
                        touchDownY = y;

                        volumeGesture = false;
                        seekGesture = false;
                        brightnessGesture = false;

                        seekStartPosition = (int) getCurrentPositionWhenPlaying();
                        if (audioManager != null) {
                            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        }

                        if (stateListener != null) {
                            stateListener.resetBrightnessGesture();
                        }

                        return false;
                    }

                    // Second tap of a double tap: clears the pending tap and raises touchCooldown
                    // for 700 ms through resetTouchGuard.
                    doubleTapPending = false;
                    touchCooldown = true;
                    resetTouchGuard();

                    screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

                    // The skip index maps 1 to 6 onto 10, 15, 20, 25, 30 and 35 seconds. Any other
                    // stored value gives 0, so the skip animation runs but playback does not move.
                    if (PreferenceUtils.getBoolean(getContext(), "DOUBLE_TAP_VIDEO_SKIP", true)) {
                        int skipIndex = PreferenceUtils.getInt(getContext(), "DOUBLE_TAP_VIDEO_SKIP_TIME", 1);
                        int skipSeconds = 0;
                        if (skipIndex == 1) skipSeconds = 10;
                        else if (skipIndex == 2) skipSeconds = 15;
                        else if (skipIndex == 3) skipSeconds = 20;
                        else if (skipIndex == 4) skipSeconds = 25;
                        else if (skipIndex == 5) skipSeconds = 30;
                        else if (skipIndex == 6) skipSeconds = 35;

                        // The screen is split into thirds. On 1080 px, x below 360 seeks back, x
                        // above 720 seeks forward, and the middle toggles playback. Integer
                        // division means 1080 / 3 * 2 is 720.
                        if (event.getX() < screenWidth / 3) {
                            this.stateListener.showDoubleTapSeek(false, skipSeconds);
                            this.stateListener.seekBackward(skipSeconds * 1000);
                        } else if (event.getX() > screenWidth / 3 * 2) {
                            this.stateListener.showDoubleTapSeek(true, skipSeconds);
                            this.stateListener.seekForward(skipSeconds * 1000);
                        } else {
                            // Double tap in the middle toggles playback
                            togglePlayPause();
                        }
                    } else {
                        togglePlayPause();
                    }
                    break;
            }
            // The matrix is applied only to a TextureView surface. The listener is told about
            // every change either way.
            if (playerView.getVideoSurfaceView() instanceof TextureView) {
                ((TextureView) (playerView.getVideoSurfaceView())).setTransform(transformMatrix);
            }
            stateListener.onVideoTransformChanged(transformMatrix);
            invalidate();
        }
        return true;
    }
    /**
     * Clears touchCooldown after 700 ms, which is longer than the 400 ms single-tap delay, so the
     * toggles queued by both taps of a double tap find it still set.
     */
    void resetTouchGuard() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                touchCooldown = false;
            }
        }, 700);
    }

    /**
     * Passes the swipe distance straight to the listener, which decides how it changes brightness.
     */
    public void changeBrightnessBy(float percent) {
        this.stateListener.changeBrightness(percent);
    }

    /**
     * Decides from the bottom bar's real visibility rather than controlsVisible. On the show path
     * controlsVisible is forced to false, so showController runs its full reveal branch even if
     * the flag disagreed with the screen.
     */
    public void toggleControls() {
        if (findViewById(ResIds.media_controller_bottom_root).getVisibility() == View.VISIBLE) {
            setOreintationButtonVisibility(View.GONE);
            findViewById(ResIds.top_button_holder).setVisibility(View.GONE);
            setPlaybackSpeedButtonVisibility(View.GONE);
            setPlaybackSpeedButtonVisibility1(View.GONE);
            findViewById(ResIds.volume_silent_button).setVisibility(View.GONE);
            if (stateListener != null) {
                stateListener.setTopControlsVisibility(8);
            }
            hideController();
        } else {
            orientationButton.setImageResource(DrawableIds.ic_new_player_screen_rotate);
            setOreintationButtonVisibility(View.VISIBLE);
            findViewById(ResIds.volume_silent_button).setVisibility(View.VISIBLE);
            findViewById(ResIds.top_button_holder).setVisibility(View.VISIBLE);
            setPlaybackSpeedButtonVisibility(View.VISIBLE);
            if (stateListener != null) {
                stateListener.setTopControlsVisibility(0);
            }
            controlsVisible = false;
            showControllerDelayed();
            hideBatteryLayout();
        }
    }

    /**
     * Handles pinch scaling. It scales the player view, shows the zoom percentage and, once zoomed
     * past 1.2x, scales the video matrix around the pinch focus while keeping the translation
     * inside the overflow limits.
     */
    private class PinchListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float mScaleFactor = detector.getScaleFactor();
            // Don't let the object get too small or too large.
            float prevScale = currentScale;
            currentScale *= mScaleFactor;

            // Example: at scale 4.5 a factor of 1.2 would give 5.4. The scale is clamped to 5.0
            // and the factor becomes 5.0 / 4.5, about 1.11, so the matrix grows by the same amount
            // as the view.
            if (currentScale > MAX_ZOOM) {
                currentScale = MAX_ZOOM;
                mScaleFactor = MAX_ZOOM / prevScale;
            } else if (currentScale < MIN_ZOOM) {
                currentScale = MIN_ZOOM;
                mScaleFactor = MIN_ZOOM / prevScale;
            }

            if (pinchToZoom) {
                playerView.setScaleX(currentScale);
                playerView.setScaleY(currentScale);
                int val = (int) (currentScale * 100);
                showSeekDialog((val) + "%", "");

                // Below 1.2x only the view's scale changes; the matrix and overflow limits stay as
                // they were. On a 1080 px wide view at 2.0x, horizontalOverflow is 2160 - 1080 =
                // 1080.
                if (currentScale >= 1.2f) {
                    horizontalOverflow = getWidth() * currentScale - getWidth();
                    verticalOverflow = getHeight() * currentScale - getHeight();
                    final int orientation = getResources().getConfiguration().orientation;
                    if (rotationMode == 1 || orientation == Configuration.ORIENTATION_LANDSCAPE) {

                        verticalOverflow = getHeight() * currentScale - getHeight();
                    }

                    if (getWidth() > 0 && getHeight() > 0) {
                        transformMatrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());
                        transformMatrix.getValues(matrixValues);
                        float x = matrixValues[2];
                        float y = matrixValues[5];

                        // Edges are only pulled back when shrinking. While zooming in the
                        // translation can only move further out of range, and two-finger panning
                        // clamps it afterwards.
                        if (mScaleFactor < 1) {
                            if (x < -horizontalOverflow)
                                transformMatrix.postTranslate(-(x + horizontalOverflow), 0);
                            else if (x > 0)
                                transformMatrix.postTranslate(-x, 0);

                            if (y < -verticalOverflow)
                                transformMatrix.postTranslate(0, -(y + verticalOverflow));
                            else if (y > 0)
                                transformMatrix.postTranslate(0, -y);
                        }
                    } else {
                        // With no size yet, the matrix is scaled anyway and, when shrinking,
                        // clamped on one axis only: vertical when the width is positive,
                        // horizontal otherwise.
                        Log.d("@#$", "bottom   " + verticalOverflow);
                        Log.d("@#$", "right    " + horizontalOverflow);
                        Log.d("@#$", "right      X " + playerView.getScaleX());
                        Log.d("@#$", "right      Y " + playerView.getScaleY());
                        transformMatrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());
                        if (mScaleFactor < 1) {
                            transformMatrix.getValues(matrixValues);
                            float x = matrixValues[2];
                            float y = matrixValues[5];
                            if (mScaleFactor < 1) {
                                if (getWidth() > 0) {
                                    if (y < -verticalOverflow)
                                        transformMatrix.postTranslate(0, -(y + verticalOverflow));
                                    else if (y > 0)
                                        transformMatrix.postTranslate(0, -y);
                                } else {
                                    if (x < -horizontalOverflow)
                                        transformMatrix.postTranslate(-(x + horizontalOverflow), 0);
                                    else if (x > 0)
                                        transformMatrix.postTranslate(-x, 0);
                                }

                            }
                        }
                    }

                    if (playerView.getVideoSurfaceView() instanceof TextureView) {
                        ((TextureView) (playerView.getVideoSurfaceView())).setTransform(transformMatrix);
                    }
                }
            }
            invalidate();
            return true;
        }

        /**
         * At the start of a pinch the second finger becomes the active pointer.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            activePointerId = secondaryPointerId;
            return true;
        }
    }

    /**
     * Forwards to the aspect ratio view when one is set and asks for a new layout either way.
     */
    public void setAspectRatio(int aspectRatio) {
        if (aspectRatioView != null) {
            aspectRatioView.setAspectRatio(aspectRatio);
        }
        requestLayout();
    }

    /**
     * Maps a level onto the 0–255 brightness range in steps of 17, clamped at both ends. Level 15
     * gives 255, 16 also gives 255, and -1 gives 0.
     */
    public void setBrightness(int level) {
        int tempLevel = level * 17;
        if (tempLevel < 0)
            tempLevel = 0;
        if (tempLevel > 255)
            tempLevel = 255;
        BrightnessHelper.setBrightness(getContext(), tempLevel);
    }

    /**
     * Private videos hide the cast layout, and setCastButtonVisibility then leaves it hidden.
     */
    public void setComingFromPrivate(boolean comingFromPrivate) {
        this.comingFromPrivate = comingFromPrivate;
        if (this.comingFromPrivate && castLayout != null) {
            castLayout.setVisibility(GONE);
        }
    }

    /**
     * Enables or disables the pause, next and previous buttons and the seek bar together with this
     * view.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (pauseButton != null) {
            pauseButton.setEnabled(enabled);
        }
        if (nextButton != null) {
            nextButton.setEnabled(enabled);
        }
        if (previousButton != null) {
            previousButton.setEnabled(enabled);
        }
        if (progressSeekBar != null) {
            progressSeekBar.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    /**
     * Most controller actions depend on this listener. Several click handlers call it without a
     * null check, so it should be set before the user can interact.
     */
    public void setExoMediaControllerListener(ExoVideoControllerStateListener controllerListener) {
        this.stateListener = controllerListener;
    }

    /**
     * Stores the player and passes player.b a fresh n2.c_2 whose only logic is in A1. Each call
     * passes another such object.
     */
    public void setMediaPlayer(t1 player) {
        this.mediaPlayer = player;
        player.b(new n2.c_2() {
            @Override
            public void A0(boolean isEnabled) {
                o2.c(this, isEnabled);
            }

            // When playbackState is 4 and the AUTO_PLAY preference (default false) is off, the
            // listener is asked to show the play overlay.
            @Override
            public void A1(boolean playWhenReady, int playbackState) {
                if (playbackState == 4) {
                    autoPlay = PreferenceUtils.getBoolean(getContext(), "AUTO_PLAY", false);
                    if (!autoPlay) {
                        if (stateListener != null) {
                            stateListener.setPlayOverlayVisibility(0);
                        }
                    }
                }
            }

            @Override
            public void C0() {

            }

            @Override
            public void E0(PlaybackException playbackException) {

            }

            @Override
            public void F0(n2.b_2 commands) {
                o2.a(this, commands);
            }

            @Override
            public void K0(e3 value, int reason) {

            }

            @Override
            public void K2(PlaybackException playbackException) {
                o2.m(this, playbackException);
            }

            @Override
            public void N(m2 params) {

            }

            @Override
            public void N2(boolean value) {
                o2.d(this, value);
            }

            @Override
            public void R0(int value) {
                o2.j(this, value);
            }

            @Override
            public void W(n2.f_2 oldPosition, n2.f_2 newPosition, int reason) {
                o2.p(this, oldPosition, newPosition, reason);
            }

            @Override
            public void X(int value) {
                o2.k(this, value);
            }

            @Override
            public void Y0(e2 value) {
                o2.g(this, value);
            }

            @Override
            public void Z1(d2 item, int reason) {
                o2.f(this, item, reason);
            }

            @Override
            public void b1(boolean value) {

            }

            @Override
            public void f0(boolean value) {

            }

            @Override
            public void h0(int value) {

            }

            @Override
            public void k1(n2 eventPlayer, n2.d_2 events) {
                o2.b(this, eventPlayer, events);
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void r2(boolean value, int reason) {
                o2.h(this, value, reason);
            }

            @Override
            public void v2(z0 groups, q selections) {

            }

            @Override
            public void z0(f3 value) {
                o2.v(this, value);
            }


        });

        // Refreshes the play/pause icon right away to match the new player.
        updatePlayPauseButton();
    }

    /**
     * The green circle marks background play as on.
     */
    public void setPlayBackground(Boolean playBackground) {
        if (playBackground) {
            backgroundPlayButton.setBackgroundDrawable(getResources().getDrawable(DrawableIds.circle_bg_green));
        } else {
            backgroundPlayButton.setBackgroundDrawable(null);
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setVideoFilePath(String videoFilePath) {
        this.videoFilePath = videoFilePath;
    }

    /**
     * URL mode hides the cast layout and makes the background play and floating player buttons
     * show a message instead of acting.
     */
    public void seturlmode(boolean isUrlMode) {
        this.isUrlMode = isUrlMode;
        if (castLayout != null && isUrlMode) {
            castLayout.setVisibility(GONE);
        }
    }

    /**
     * The speed is stored even when rejected. Only rates above 0 and below 2.1 reach the player.
     * 150 becomes 1.5 and shows 1.5X, while 210 becomes 2.1f, fails the check and leaves the
     * player and label unchanged. Any speed other than 100 gets the green highlight.
     */
    @Override
    public void onPlaybackSpeedChanged(int speed) {
        playbackSpeed = speed;
        float playbackRate = (float) (speed / 100.0);
        if (mediaPlayer != null && playbackRate > 0 && playbackRate < 2.1f) {
            m2 params = new m2(playbackRate);
            mediaPlayer.d(params);
            if (speedText != null) {
                speedText.setText(playbackRate + "X");
                if(playbackSpeed != 100) {
                    speedText.setBackground(getResources().getDrawable(DrawableIds.circle_bg_green));
                } else {
                    speedText.setBackground(null);
                }
            }
        }
    }
}
