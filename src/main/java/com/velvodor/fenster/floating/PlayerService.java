/*
 * Runs a video player in a floating overlay window from a service: the play action of
 * onStartCommand inflates the overlay, adds a PlayerView obtained from a PlayerController, and
 * loads the video list and start index handed over by the intent and ExoPlayerDataHolder. Touches
 * drag the window inside the screen or, on a tap, toggle the controls, which PlayerHandler hides
 * again after a five-second check. The player reports events back to this class, and its audio
 * session id drives equalizer, bass boost and virtualizer setup from stored preferences. The stop
 * action, the close button, returning to the full player activity or stopPlayerService end the
 * service. onDestroy then saves the index and position, removes the overlay and releases audio
 * focus and effects.
 */
package com.velvodor.fenster.floating;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.velvodor.fenster.R;
import com.velvodor.fenster.activity.MyApplication;
import com.velvodor.fenster.exoplayer.ExoVideoPlayerActivity;
import com.velvodor.fenster.helper.ColorHelper;
import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.velvodor.fenster.helper.PlayerUtils;
import com.velvodor.fenster.model.VideoFileInfo;
import com.velvodor.fenster.play.RepeatMode;
import com.velvodor.fenster.services.NotificationIds;
import com.ixrovel.themelibrary.AppLog;
import com.ixrovel.themelibrary.CrashLogger;
import com.ixrovel.themelibrary.PrefUtils;

import toast.library.util.ToastHelper;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Serves as the click listener for every overlay button and as the event listener that
 * startFromIntent registers on the controller, so the player callbacks below rely on fields that
 * startFromIntent has already set.
 */
public class PlayerService extends Service implements View.OnClickListener, Player.EventListener {

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        // The index read through u() replaces currentVideoIndex only when it differs, so the title
        // text is rewritten once per move to another entry of videoList rather than on every track
        // change.
        int currentWindowIndex = playerView.getPlayer().u();

        if (currentWindowIndex != currentVideoIndex) {
            currentVideoIndex = currentWindowIndex;
            updateTitle();

        }
        // In repeat-one mode this callback only writes a debug line; ending the service for that
        // mode happens in onPlayerStateChanged.
        if (repeatMode == RepeatMode.ONE) {

            Log.d("@HELLOAlex ", " @HELLOAlex" + currentWindowIndex);
        }

    }

    private void updateTitle() {
        // Three guards keep the lookup in range: a null list, an index at or past the end, or a
        // null entry leave the title unchanged. For example, index 3 with a three-element list
        // writes nothing.
        if (videoList != null && currentVideoIndex < videoList.size() && videoList.get(currentVideoIndex) != null)

            titleView.setText("" + videoList.get(currentVideoIndex).file_name);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        // With repeat mode ONE, reaching STATE_ENDED stops the whole service through the static
        // helper, which leads to onDestroy saving the index and position and removing the overlay.
        if (playbackState == Player.STATE_ENDED && repeatMode == RepeatMode.ONE) {
            PlayerService.stopPlayerService(getApplicationContext());
        }

    }

    /**
     * These listener callbacks are left empty; only track, state, playback-parameter and error
     * events are acted on by this class.
     */
    @Override
    public void a(boolean isLoading) {
    }


    @Override
    public void c(int repeatMode) {
    }


    @Override
    public void c(boolean shuffleModeEnabled) {
    }


    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    @Override
    public void b() {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        // Every playback-parameter change is written to the error log with its string form.
        Log.e("Error", playbackParameters.toString());
    }


    @Override
    public void d(int playbackState) {
    }


    /**
     * Compares field a of the error against the three type constants and reports each match to
     * CrashLogger. Each report sits in its own try block, so a failure while reporting, such as a
     * null videoList or an index outside it, is dropped and the next check still runs.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {

        // A null error returns before any report is made.
        if (error == null)
            return;
        // Source errors record the current file path first so the report names the file that
        // failed, then log a throwable wrapping the cause from a().
        if (error.a == ExoPlaybackException.TYPE_SOURCE) {
            try {
                CrashLogger.logMessage(videoList.get(currentVideoIndex).file_path);
                CrashLogger.logException(new Throwable("FLOAT PLAYER FORMAT ISSUE", error.a()));
            } catch (Exception e) {

            }
        }
        // Unexpected errors follow the same pattern as source errors: file path first, then the
        // wrapped cause.
        if (error.a == ExoPlaybackException.TYPE_UNEXPECTED) {
            try {
                CrashLogger.logMessage(videoList.get(currentVideoIndex).file_path);
                CrashLogger.logException(new Throwable(" FLOAT PLAYER FORMAT UNEXPECTED ISSUE", error.a()));
            } catch (Exception e) {

            }
        }
        // Renderer errors are logged with the cause from b() and without a file path.
        if (error.a == ExoPlaybackException.TYPE_RENDERER) {
            try {

                CrashLogger.logException(new Throwable(" FLOAT PLAYER FORMAT UNEXPECTED ISSUE", error.b()));
            } catch (Exception e) {

            }
        }

    }

    /**
     * Holds the service only through a WeakReference so queued delayed messages do not keep a
     * destroyed service reachable; messages for a service already collected are ignored by the
     * null check.
     */
    private static final class PlayerHandler extends Handler {
        WeakReference<PlayerService> serviceRef;

        PlayerHandler(PlayerService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            if (serviceRef.get() != null) {

                // Message 3 is the auto-hide timer posted by setControlsVisible(true). When o() on
                // the player returns true the controls are hidden; otherwise any pending 3 is
                // removed and a new one is sent 5000 ms later, so the check repeats every five
                // seconds with only one timer queued.
                if (msg.what == 3) {
                    if (serviceRef.get().playerView.getPlayer().o()) {
                        serviceRef.get().setControlsVisible(false);
                    } else {
                        Message newMsg = this.obtainMessage(3);
                        this.removeMessages(3);
                        this.sendMessageDelayed(newMsg, 5000);
                    }

                }
            }
        }
    }

    /**
     * Application context set in onCreate and used for preference reads and color lookups in click
     * handling.
     */
    Context appContext;
    WindowManager windowManager;
    LinearLayout floatingView;
    LinearLayout webPlayerLayout;
    RelativeLayout playerFrame;
    /**
     * Layout params of the overlay window; with gravity TOP|LEFT set in startFromIntent, x and y
     * are the window's top-left corner in screen pixels.
     */
    WindowManager.LayoutParams playerParams;
    /**
     * MATCH_PARENT params used to add playerView into viewToHide so the video fills its container.
     */
    WindowManager.LayoutParams fullScreenParams;

    /**
     * Container that holds playerView; minimize hides it before the service stops.
     */
    RelativeLayout viewToHide;
    PlayerController controller;

    /**
     * Subtracted from the display height so screenHeight is the area below the status bar that
     * drag clamping uses.
     */
    int statusBarHeight;
    int screenWidth;
    int screenHeight;
    /**
     * Width of the overlay measured at its first layout; the enlarged size is 1.5 times this and
     * the shrink path restores it.
     */
    int portraitWidth;
    /**
     * Current overlay size used as the right and bottom bounds when clamping drags and rotations;
     * onClick updates both after each resize.
     */
    int viewWidth;
    int viewHeight;
    ImageView fullscreenButton;
    /**
     * Window type for the overlay, chosen by API level in onCreate and reused by initLayoutParams
     * and minimize.
     */
    int overlayWindowType;
    /**
     * Height measured at the first layout, the counterpart of portraitWidth for the 1.5x resize.
     */
    private int portraitHeight;
    private ImageView fullscreenToggle;
    private int currentDuration;
    /**
     * Music stream volume captured in onCreate and written back right after the controller loads
     * the list.
     */
    private int originalVolume;
    /**
     * Display rotation recorded when the overlay is built; handleRotation compares against it to
     * act only on real rotation changes.
     */
    private int lastRotation;
    private PlayerHandler handler;
    private View.OnTouchListener touchListener;
    /**
     * Start position passed to controller.load and refreshed by savePlaybackState before it is
     * persisted or handed to the activity.
     */
    private long seekPosition;
    /**
     * Index into videoList of the item playing; kept in step with the player by onTracksChanged
     * and savePlaybackState.
     */
    private int currentVideoIndex;
    private TextView titleView;
    private ImageView closeButton;
    private ImageView volumeButton;
    private ImageView playPauseButton;
    /**
     * Read from the REPEAT_MODE preference in onCreate and compared against RepeatMode.ONE in the
     * player callbacks.
     */
    private int repeatMode;
    private PlayerView playerView;
    /**
     * Index of the video that owns subtitlePath; defaults to -100 when the intent has none, so it
     * matches no real index.
     */
    private int subtitleVideoIndex;
    private String subtitlePath;
    private List<VideoFileInfo> videoList;
    private AudioManager audioManager;
    private Equalizer equalizer;
    private BassBoost bassBoost;
    private Virtualizer virtualizer;

    private LinearLayout playerControls;
    private RelativeLayout controlsContainer;
    boolean destroyed = true;
    /**
     * Cleared by minimize so move events no longer reposition the window while it is being closed.
     */
    boolean draggable = true;
    /**
     * True while enlarged: updatePlayerControls then calls a() and b() on playerView instead of
     * toggling playerControls.
     */
    boolean usingController = false;
    /**
     * Read by the touch listener to size the drag bounds at 1.5 times portraitWidth while
     * enlarged.
     */
    boolean enlarged = false;
    /**
     * Tracks whether the controls are showing so a tap flips the state and setControlsVisible
     * skips repeated requests.
     */
    private boolean controlsShown = true;
    private boolean hasAudioFocus = false;
    /**
     * Requested for the music stream with AUDIOFOCUS_GAIN at the end of startFromIntent. Regaining
     * focus resumes playback, permanent and transient loss both pause it, and a duck request
     * leaves playback and volume untouched.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    resumePlayback();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    pausePlayback();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    pausePlayback();
                    break;


                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:

                    break;
            }

        }
    };

    /**
     * Added to the player in startFromIntent; each reported audio session id rebuilds the effects
     * for that session, and any exception from the effect setup is dropped so playback carries on
     * without them.
     */
    AudioListener audioListener = new AudioListener() {
        @Override
        public void onVolumeChanged(float volume) {

        }

        @Override
        public void onAudioSessionId(int audioSessionId) {
            try {
                applyAudioEffects(audioSessionId);
            } catch (Exception ignored) {

            }

        }
    };

    /**
     * Chooses TYPE_APPLICATION_OVERLAY on Android O and above and TYPE_PHONE below it, reads the
     * repeat mode, captures the music volume before any video loads, and goes foreground right
     * away.
     */
    @Override
    @TargetApi(17)
    public void onCreate() {

        // appContext is assigned before super.onCreate and before any other field, since later
        // steps read it.
        appContext = getApplicationContext();

        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            overlayWindowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            overlayWindowType = WindowManager.LayoutParams.TYPE_PHONE;
        }
        repeatMode = PrefUtils.getInt(getApplicationContext(), "REPEAT_MODE");

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // On API levels below O this call does nothing, since startForegroundNotification only
        // acts from O upward.
        startForegroundNotification();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new PlayerHandler is made for every start command and replaces the previous one;
        // messages already queued on an earlier instance still run through it.
        handler = new PlayerHandler(this);
        // The play action builds the overlay first and then rebuilds the notification, so its
        // PendingIntent carries the currentVideoIndex just read from the intent.
        if (intent != null && intent.getAction() != null && intent.getAction().equals("com.shapps.ytube.action.playingweb")) {

            startFromIntent(intent);
            startForegroundNotification();
        } else if (intent != null && intent.getAction() != null && intent.getAction().equals("com.shapps.ytube.action.stopplayingweb")) {

            AppLog.log("Trying To Destroy ", "...");

            stopForeground(true);
            stopSelf();
            stopService(new Intent(this, PlayerService.class));
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it, so the
        // overlay only returns through a new play command.
        return Service.START_NOT_STICKY;
    }

    /**
     * Saves state before releasing anything: savePlaybackState reads the index and position from
     * the live player, and only then does PlayerUtils persist them and the controller get
     * released.
     */
    @Override
    public void onDestroy() {
        savePlaybackState();
        PlayerUtils.savePlayerState(videoList, currentVideoIndex, seekPosition);
        super.onDestroy();
        destroyed = true;
        AppLog.log("Status", "Destroyed!");
        // floatingView stays null when no play command was handled, in which case there is no
        // window to remove or controller to release.
        if (floatingView != null) {
            windowManager.removeView(floatingView);
            controller.release();
        }
        releaseAudioFocus();
        releaseAudioEffects();

    }

    /**
     * Each effect is released and then nulled, so a later applyBassBoost or applyVirtualizer
     * builds a fresh one and a second call does nothing.
     */
    private void releaseAudioEffects() {
        if (equalizer != null) equalizer.release();
        if (bassBoost != null) bassBoost.release();
        if (virtualizer != null) virtualizer.release();
        equalizer = null;
        bassBoost = null;
        virtualizer = null;
    }

    /**
     * Exceptions while abandoning focus are ignored so onDestroy always goes on to release the
     * effects.
     */
    private void releaseAudioFocus() {
        try {
            if (audioManager != null && audioFocusListener != null)
                audioManager.abandonAudioFocus(audioFocusListener);
        } catch (Exception ignored) {

        }

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null because the service is only started, never bound.
        return null;
    }

    /**
     * Builds the whole overlay for a play command. The order matters: screen size and layout
     * params come first, any previous overlay is removed, the new view is inflated and the player
     * is attached and loaded before the window is added, and audio focus is requested last.
     */
    private void startFromIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Without extras the seek position, list and index keep their previous values, which
            // are 0, null and 0 on a first start.
            seekPosition = bundle.getLong("KEY_SEEK_POSITION");

            // The list comes from the shared ExoPlayerDataHolder rather than from the intent; only
            // the index and position travel as extras.
            videoList = ExoPlayerDataHolder.getVideoList();
            currentVideoIndex = bundle.getInt("KEY_CURRENT_VIDEO_INDEX");
            subtitleVideoIndex = intent.getIntExtra("SUBTITLE_VIDEO_INDEX", -100);
            // The subtitle path is kept only when it belongs to the video about to play;
            // returnToPlayer uses the same index match to pass it back.
            if (subtitleVideoIndex == currentVideoIndex) {
                // ready for subtitle
                subtitlePath = intent.getStringExtra("SUBTITLE_FILE_PATH");

            }
        }

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        statusBarHeight = PlayerUtils.getStatusBarHeight(this);
        screenWidth = size.x;
        // Usable height excludes the status bar; for example a 1920 px tall display with a 63 px
        // status bar gives screenHeight 1857.
        screenHeight = size.y - statusBarHeight;

        // Must run before fullScreenParams is used for playerView and before the window is added
        // with playerParams.
        initLayoutParams();

        // On a repeated play command the earlier window is removed and its controller released, so
        // only one overlay and one controller exist at a time.
        if (floatingView != null) {
            windowManager.removeView(floatingView);
            controller.release();
        }
        floatingView = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.floating_player_webview, null, false);
        viewToHide = floatingView.findViewById(R.id.view_to_hide);
        controlsContainer = floatingView.findViewById(R.id.ll_top_btn_container);
        playerControls = floatingView.findViewById(R.id.player_controls);
        playerFrame = floatingView.findViewById(R.id.web_player_frame);
        titleView = playerFrame.findViewById(R.id.tv_title);
        updateTitle();
        closeButton = playerFrame.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        fullscreenToggle = playerFrame.findViewById(R.id.iv_fullscreen);
        fullscreenToggle.setOnClickListener(this);
        webPlayerLayout = floatingView.findViewById(R.id.web_player_ll);
        controller = ControllerFactory.create(this, null);
        controller.setEventListener(this);

        playerView = controller.getPlayerView();
        // The audio listener is attached only when the controller already has a player; without it
        // the effects are not set up.
        if (playerView.getPlayer() != null)
            playerView.getPlayer().h().a(audioListener);

        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        // A view can have only one parent, so playerView is detached from any earlier container
        // before being added to viewToHide; addView would throw otherwise.
        if (playerView.getParent() != null) {
            ViewGroup parent = (ViewGroup) playerView.getParent();
            parent.removeView(playerView);
        }

        viewToHide.addView(playerView, fullScreenParams);
        AppLog.log("Starting ", "Playlist!!!");

        // Loads the list starting at currentVideoIndex from seekPosition, before the window is
        // added to the screen.
        controller.load(currentVideoIndex, seekPosition, videoList);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
        // TOP|LEFT gravity makes x and y offsets from the top-left corner, which the clamping in
        // the drag handler and handleRotation assumes.
        playerParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowManager.addView(floatingView, playerParams);
        // A scale of -1 on the X axis of the video surface flips the picture horizontally; 1
        // restores the normal view.
        boolean isMirrorVideo = PrefUtils.getBoolean(appContext, "IS_VIDEO_MIRROR_ENABLE", false);
        if (playerView != null && playerView.getVideoSurfaceView() != null) {

            if (isMirrorVideo) {
                controller.getPlayerView().getVideoSurfaceView().setScaleX(-1);
                playerView.getVideoSurfaceView().setScaleX(-1);
            } else {
                controller.getPlayerView().getVideoSurfaceView().setScaleX(1);
                playerView.getVideoSurfaceView().setScaleX(1);
            }
        }
        // The real overlay size is known only after the first layout, so this listener removes
        // itself and runs once, re-reading the display size and storing the measured size as the
        // portrait baseline.
        floatingView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Display display = windowManager.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);

                statusBarHeight = PlayerUtils.getStatusBarHeight(PlayerService.this);
                screenWidth = size.x;
                screenHeight = size.y - statusBarHeight;

                floatingView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                viewWidth = floatingView.getMeasuredWidth();
                portraitWidth = viewWidth;
                viewHeight = floatingView.getMeasuredHeight();
                portraitHeight = viewHeight;
                // Landscape places the window a third of the way across and flush with the bottom;
                // portrait puts it against the right edge a third of the way down. For example a
                // 1080x1857 portrait screen with a 540x300 overlay gives x 540 and y 619.
                if (screenWidth > screenHeight) {
                    playerParams.x = (screenWidth / 3);
                    playerParams.y = screenHeight - viewHeight;
                } else {
                    playerParams.x = (screenWidth - viewWidth);
                    playerParams.y = (screenHeight / 3);
                }
                updateLayout(playerParams);
            }
        });
        fullscreenButton = floatingView.findViewById(R.id.fullscreen);
        volumeButton = floatingView.findViewById(R.id.volume_silent_button);

        playPauseButton = floatingView.findViewById(R.id.iv_pause_play_button);
        volumeButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        updatePlayPauseState();

        fullscreenButton.setOnClickListener(this);

        // Uses the display read at the start of this method so handleRotation has a baseline to
        // compare with.
        lastRotation = display.getRotation();

        final boolean[] dragging = {true};
        // Down records the window's start corner and the raw touch point; move adds the raw finger
        // offset to that corner and clamps it; up toggles the controls when the finger moved less
        // than 5 px on both axes.
        touchListener = new View.OnTouchListener() {
            private int startParamX, startParamY;
            private float downRawX, downRawY;
            private float upRawX, upRawY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Drag bounds follow the current size: while enlarged a 540 px portrait width
                // gives a 810 px bound.
                if (enlarged) {
                    viewWidth = (int) (portraitWidth * 1.5);
                } else
                    viewWidth = portraitWidth;
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatingView.getLayoutParams();
                Handler handler = new Handler();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startParamX = params.x;
                        startParamY = params.y;
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        dragging[0] = true;
                        return true;
                    case MotionEvent.ACTION_UP:
                        upRawX = event.getRawX();
                        upRawY = event.getRawY();
                        dragging[0] = false;
                        handler.removeCallbacksAndMessages(null);
                        if (isTap(downRawX, upRawX, downRawY, upRawY))
                            setControlsVisible(!controlsShown);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Worked move: window start x 100, touch down at raw x 300, finger now at
                        // 450 gives newX 250; on a 1080 px screen with a 540 px overlay that fits,
                        // while newX 700 would be clamped to 1080 - 540 = 540.
                        int newX = startParamX + (int) (event.getRawX() - downRawX);
                        int newY = startParamY + (int) (event.getRawY() - downRawY);
                        // After minimize clears draggable, move events are still consumed but the
                        // window stays put.
                        if (draggable) {
                            if (newX < 0)
                                params.x = 0;
                            else if (newX + viewWidth > screenWidth)
                                params.x = (screenWidth - viewWidth);
                            else
                                params.x = newX;
                            // Vertical clamping works the same way against screenHeight and
                            // viewHeight, keeping the window between the status bar line and the
                            // bottom edge.
                            if (newY < 0)
                                params.y = 0;
                            else if (newY + viewHeight > screenHeight)
                                params.y = (screenHeight - viewHeight);
                            else
                                params.y = newY;
                            updateLayout(params);
                        }
                        return true;
                }
                // Any other action, such as a cancel, returns false and is not handled here.
                return false;
            }

            private boolean isTap(float downRawX, float upRawX, float downRawY, float upRawY) {
                float diffX = Math.abs(downRawX - upRawX);
                float diffY = Math.abs(downRawY - upRawY);
                // A release within 4 px of the press on both axes counts as a tap; down at 100 and
                // up at 104 is a tap, up at 105 is not.
                return !(diffX >= 5 || diffY >= 5);
            }
        };
        // Only playerView gets the drag listener, so touches on the overlay's buttons go to their
        // click handlers instead.
        playerView.setOnTouchListener(touchListener);
        // Focus is requested after the overlay is showing; the result of the request is not
        // checked.
        if (audioManager != null && audioFocusListener != null) {
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }

    }

    /**
     * Rebuilds all three effects for the session, then reads EQ_ENABLED: a stored 0 enables them
     * and applies the preset, any other value disables them. If the equalizer could not be created
     * nothing further happens.
     */
    private void applyAudioEffects(int audioSessionId) {
        createAudioEffects(audioSessionId);
        if (equalizer != null) {

            if (PrefUtils.getInt(getApplicationContext(), "EQ_ENABLED") == 0) {
                setEffectsEnabled(true);
                applyEqualizerPreset(audioSessionId);
            } else {
                setEffectsEnabled(false);
            }
        }

    }


    /**
     * Preset 101 sets each band from stored levels, which are offsets from the range minimum; with
     * a minimum of -1500 a stored 1500 gives level 0. MyApplication.getBandLevels must hold an
     * entry for every band. Any other value is used as a built-in preset index.
     */
    private void applyEqualizerPreset(int audioSessionId) {
        int select = PrefUtils.getInt(PlayerService.this, "eqz_select_band");
        // "101" marks the custom band levels instead of a built-in preset
        if ("101".equals("" + select)) {
            // An exception thrown here propagates up to the audio listener, which drops it, so the
            // bass boost and virtualizer steps are skipped too.
            if (equalizer != null) {
                short minEQ = equalizer.getBandLevelRange()[0];
                short maxEQ = equalizer.getBandLevelRange()[1];
                short bands = equalizer.getNumberOfBands();
                int[] bandLevels = MyApplication.getBandLevels();

                for (short i = 0; i < bands; i++) {
                    int value = bandLevels[i];
                    equalizer.setBandLevel(i, (short) (value + minEQ));
                }

            }
        } else if (equalizer != null) {
            equalizer.usePreset((short) select);
        }
        // Bass boost and virtualizer are applied only while a player exists.
        if (playerView.getPlayer() != null)
            applyBassBoost(audioSessionId);
        if (playerView.getPlayer() != null)
            applyVirtualizer(audioSessionId);
    }


    /**
     * Creates a BassBoost with priority 10000 only when none exists, for example when
     * createAudioEffects failed after the equalizer, and attaches a listener that logs parameter
     * changes.
     */
    private void applyBassBoost(int audioSessionId) {
        try {
            if (bassBoost == null) {
                bassBoost = new BassBoost(10000, audioSessionId);
                bassBoost.setParameterListener(new BassBoost.OnParameterChangeListener() {
                    @Override
                    public void onParameterChange(BassBoost effect, int status, int param1, short param2) {
                        Log.d("@ALEXEQZ", "@ALEXEQZ - " + status + " -- " + param1 + " -- " + param2);
                    }
                });


            }

            // The stored strength is used when it lies in 1..1000, the range of BassBoost
            // strengths; otherwise 10 is used. For example 600 gives 600, while 0 or 1500 give 10.
            short durationLimit = 1000;

            short val = 10;

            int bs = PrefUtils.getInt(getApplicationContext(), PrefUtils.BASS_STRENGTH_KEY);

            if (bassBoost.getStrengthSupported()) {

                if (bs > 0) {
                    val = (short) bs;
                    if (bs > durationLimit) {
                        val = 10;
                    }
                }
                if (!bassBoost.getEnabled())
                    bassBoost.setEnabled(true);

                bassBoost.setStrength(val);

            } else {
                bassBoost.setStrength((short) 0);
                bassBoost.setEnabled(false);
            }

        } catch (Exception ignored) {

            ToastHelper.create(getApplicationContext(), "Device is not supporting Bassboost.").show();
        }
    }

    /**
     * Same pattern as the bass boost, with its own clamping: a stored strength of 1..1000 is used
     * as is, above 1000 becomes 900, and 0 or less becomes 10. For example 1200 gives 900.
     */
    private void applyVirtualizer(int audioSessionId) {
        try {
            if (virtualizer == null) {
                virtualizer = new Virtualizer(10000, audioSessionId);
            }

            if (virtualizer.getStrengthSupported()) {
                short val = 10;

                int bs = PrefUtils.getInt(getApplicationContext(), PrefUtils.VIRTUALIZER_STRENGTH_KEY);
                if (bs > 0) {
                    val = (short) bs;
                    if (bs > 1000) {
                        val = 900;
                    }
                }
                if (!virtualizer.getEnabled()) {
                    virtualizer.setEnabled(true);
                }
                virtualizer.setStrength(val);

            } else {
                virtualizer.setEnabled(false);
                virtualizer.setStrength((short) 10);

            }
        } catch (Exception ignored) {
            ToastHelper.create(getApplicationContext(), "Device is not supporting 3D effect.").show();

        }
    }


    /**
     * Turns all present effects on or off together; the bass boost is enabled only where its
     * strength is adjustable and is otherwise forced off. Errors are logged to CrashLogger.
     */
    private void setEffectsEnabled(boolean isEnabled) {
        try {
            if (equalizer != null) {
                equalizer.setEnabled(isEnabled);
            }
            if (bassBoost != null) {
                if (bassBoost.getStrengthSupported()) {
                    bassBoost.setEnabled(isEnabled);
                } else {
                    bassBoost.setEnabled(false);
                }


            }
            if (virtualizer != null) {
                virtualizer.setEnabled(isEnabled);

            }
        } catch (Exception ex) {
            CrashLogger.logException(new Throwable("Set Enabled Equalizer Error", ex));
        }


    }

    /**
     * Releases the old effects first so each session has at most one set. If a constructor throws,
     * that field and the ones after it stay null because release nulled them, so a failing
     * Equalizer leaves all three null and applyAudioEffects stops there.
     */
    private void createAudioEffects(int audioSessionId) {
        try {
            releaseAudioEffects();
            equalizer = new Equalizer(1000, audioSessionId);
            bassBoost = new BassBoost(10000, audioSessionId);
            virtualizer = new Virtualizer(10000, audioSessionId);
        } catch (Exception ignored) {


        }

    }


    /**
     * Runs only when the rotation differs from lastRotation. The screen size is recomputed with
     * the stored status bar height, and the window is pulled back when its right or bottom edge
     * overflows. For example x 1200 with a 540 px overlay, rotated to a 1080 px width, moves to x
     * 540.
     */
    private void handleRotation() {
        if (windowManager == null)
            return;
        Display display = windowManager.getDefaultDisplay();
        int currentRotation = display.getRotation();
        if (currentRotation != lastRotation) {
            lastRotation = currentRotation;
            display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            screenWidth = size.x;
            screenHeight = size.y - statusBarHeight;
            boolean update = false;
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatingView.getLayoutParams();
            if ((params.x + viewWidth) > screenWidth) {
                params.x = (screenWidth - viewWidth);
                update = true;
            }
            if ((params.y + viewHeight) > screenHeight) {
                params.y = (screenHeight - viewHeight);
                update = true;
            }
            if (update)
                updateLayout(params);
        }
    }

    /**
     * Does nothing unless the params, view and window manager all exist; a failure from the window
     * manager, such as a view no longer attached, is logged instead of thrown.
     */
    private void updateLayout(WindowManager.LayoutParams params) {
        try {
            if (params != null && floatingView != null && windowManager != null) {
                windowManager.updateViewLayout(floatingView, params);
            }
        } catch (Exception ex) {
            CrashLogger.logException(new Throwable("Floating Player Layout Issue", ex));
        }

    }

    /**
     * The button's activated state mirrors o() on the player, so the layout can pick the matching
     * icon.
     */
    private void updatePlayPauseState() {
        if (playerView == null || playerView.getPlayer() == null)
            return;
        if (playerView.getPlayer().o()) {
            playPauseButton.setActivated(true);
        } else {
            playPauseButton.setActivated(false);
        }
    }


    /**
     * Removes the notification and stops the service, which leads to onDestroy.
     */
    private void stopFloatingService() {
        stopForeground(true);
        stopSelf();
        stopService(new Intent(this, PlayerService.class));
    }

    /**
     * Takes the index from u() and, when f() is true, the value of w() raised to 0 if negative;
     * otherwise it stores C.TIME_UNSET as the position.
     */
    private void savePlaybackState() {
        if (playerView != null && playerView.getPlayer() != null) {

            currentVideoIndex = playerView.getPlayer().u();
            seekPosition = playerView.getPlayer().f() ? Math.max(0, playerView.getPlayer().w()) : C.TIME_UNSET;


        }
    }

    /**
     * The rotation check runs before the superclass call, using the display state after the
     * change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        handleRotation();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Dispatches on the id of the clicked view among the five overlay buttons.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_pause_play_button) {
            togglePlayPause();

        } else if (view.getId() == R.id.volume_silent_button) {


            // Flips the shared ColorHelper flag and stores it through setEnabled; the button is
            // tinted white when the flag turns off and with nit_common_color when it turns on.
            if (ColorHelper.isEnabled) {
                volumeButton.setColorFilter(ContextCompat.getColor(appContext,
                        R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                ColorHelper.isEnabled = false;
                ColorHelper.setEnabled(appContext, false);


            } else {

                volumeButton.setColorFilter(ContextCompat.getColor(appContext,
                        R.color.nit_common_color), android.graphics.PorterDuff.Mode.MULTIPLY);
                ColorHelper.isEnabled = true;
                ColorHelper.setEnabled(appContext, true);


            }

        } else if (view.getId() == R.id.fullscreen) {
            // A failure to open the activity is logged and a toast is shown, leaving the overlay
            // in place.
            try {
                returnToPlayer();
            } catch (Exception e) {
                CrashLogger.logException(new Throwable("NEW TASK FLAG ISSUE", e));
                Toast.makeText(getApplicationContext(), "This Button is not working in Device.", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.iv_fullscreen) {
            // Chooses the direction by comparing the PlayerView's measured width with
            // portraitWidth: equal means default size, so it enlarges, otherwise it shrinks back.
            PlayerController controller = this.controller;
            boolean defaultSize = false;
            if (controller != null && controller.getPlayerView() != null && controller.getPlayerView().getMeasuredWidth() == portraitWidth) {
                defaultSize = true;
            }
            // Enlarging scales every nested container to 1.5 times the portrait size so they fill
            // the bigger window, and pushes the window back inside the screen. For example 540x300
            // becomes 810x450, and x 400 on a 1080 px screen moves to 270.
            if (defaultSize) {
                try {
                    playerParams.width = ((int) (portraitWidth * 1.5));
                    playerParams.height = ((int) (portraitHeight * 1.5));
                    if ((playerParams.x + playerParams.width) > screenWidth)
                        playerParams.x = (screenWidth - playerParams.width);
                    if ((playerParams.y + playerParams.height) > screenHeight)
                        playerParams.y = (screenHeight - playerParams.height);
                    updateLayout(playerParams);
                    ViewGroup.LayoutParams newParams = webPlayerLayout.getLayoutParams();
                    newParams.width = ((int) (portraitWidth * 1.5));
                    newParams.height = ((int) (portraitHeight * 1.5));
                    webPlayerLayout.setLayoutParams(newParams);
                    newParams = playerFrame.getLayoutParams();
                    newParams.width = ((int) (portraitWidth * 1.5));
                    newParams.height = ((int) (portraitHeight * 1.5));
                    playerFrame.setLayoutParams(newParams);
                    newParams = viewToHide.getLayoutParams();
                    newParams.width = ((int) (portraitWidth * 1.5));
                    newParams.height = ((int) (portraitHeight * 1.5));
                    viewToHide.setLayoutParams(newParams);
                    ViewGroup.LayoutParams pp = controller.getPlayerView().getLayoutParams();
                    pp.width = ((int) (portraitWidth * 1.5));
                    pp.height = ((int) (portraitHeight * 1.5));
                    RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) controlsContainer.getLayoutParams();
                    topParams.width = ((int) (portraitWidth * 1.5));
                    controller.getPlayerView().setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    controlsContainer.setLayoutParams(topParams);
                    enlarged = true;
                    // Switches to the PlayerView's own controls while enlarged; the exit icon
                    // marks the state for the next click.
                    setFullscreen(true);
                    fullscreenToggle.setImageResource(R.drawable.ic_fullscreen_exit_white_24dp);
                } catch (Exception ex) {
                    CrashLogger.logException(new Throwable("Exception in Floating View", ex));
                }
            } else {
                // Shrinking restores all containers to the portrait size; the window needs no
                // clamping because it only gets smaller.
                playerParams.width = portraitWidth;
                playerParams.height = portraitHeight;
                updateLayout(playerParams);
                ViewGroup.LayoutParams newParams = webPlayerLayout.getLayoutParams();
                newParams.width = portraitWidth;
                newParams.height = portraitHeight;
                webPlayerLayout.setLayoutParams(newParams);
                newParams = playerFrame.getLayoutParams();
                newParams.width = portraitWidth;
                newParams.height = portraitHeight;
                playerFrame.setLayoutParams(newParams);
                newParams = viewToHide.getLayoutParams();
                newParams.width = portraitWidth;
                newParams.height = portraitHeight;
                viewToHide.setLayoutParams(newParams);
                ViewGroup.LayoutParams pp = controller.getPlayerView().getLayoutParams();
                pp.width = portraitWidth;
                pp.height = portraitHeight;
                controller.getPlayerView().setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) controlsContainer.getLayoutParams();
                topParams.width = portraitWidth;
                topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                controlsContainer.setLayoutParams(topParams);
                enlarged = false;
                setFullscreen(false);
                fullscreenToggle.setImageResource(R.drawable.ic_fullscreen_white_24dp);
            }
            // The drag handler and handleRotation read these, so they must follow the new window
            // size.
            viewWidth = playerParams.width;
            viewHeight = playerParams.height;
        } else if (view.getId() == R.id.iv_close) {
            closeFloating(this);

        }


    }

    /**
     * True is passed when enlarging: the custom control row is hidden and the PlayerView's
     * controller is turned on with a(); false reverses this and shows playerControls again.
     * usingController records which set is active for updatePlayerControls.
     */
    private void setFullscreen(boolean defaultSize) {
        if (defaultSize) {
            playerControls.setVisibility(View.GONE);
            playerView.setUseController(true);
            playerView.a();
            usingController = true;
        } else {
            playerView.b();
            playerView.setUseController(false);
            usingController = false;
            playerControls.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves state first so the extras carry the live index and position, hands the list back
     * through ExoPlayerDataHolder, and then closes the overlay. FLAG_ACTIVITY_NEW_TASK is required
     * when a service starts an activity.
     */
    private void returnToPlayer() {
        savePlaybackState();
        Intent intent = new Intent(this, ExoVideoPlayerActivity.class);
        intent.putExtra("POS", currentVideoIndex);

        intent.putExtra("COMMING_FROM_FLOATING", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The position goes under DURATION; subtitle extras are added only when the subtitle
        // belongs to the current video.
        if (currentVideoIndex != -1) {
            intent.putExtra("DURATION", seekPosition);
        }
        if (subtitleVideoIndex == currentVideoIndex) {
            intent.putExtra("SUBTITLE_FILE_PATH", subtitlePath);
            intent.putExtra("SUBTITLE_VIDEO_INDEX", subtitleVideoIndex);
        }
        ExoPlayerDataHolder.setVideoList(videoList);
        startActivity(intent);
        closeFloating(this);
    }

    /**
     * Hides the overlay first and then stops the service.
     */
    private void closeFloating(Context context) {

        minimize();
        stopFloatingService();
    }

    /**
     * Shrinks the window to 100x100 at the screen's far corner, hides the player container and
     * stops dragging, so nothing visible remains while the service shuts down.
     */
    private void minimize() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(100, 100, overlayWindowType,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.x = screenWidth;
        params.y = screenHeight;
        updateLayout(params);
        viewToHide.setVisibility(View.GONE);
        draggable = false;
    }

    /**
     * The overlay wraps its content, does not take key focus so input keeps going to the app
     * beneath, is told about outside touches, may extend past the screen and uses a translucent
     * format.
     */
    private void initLayoutParams() {
        fullScreenParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        playerParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, overlayWindowType,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
    }

    /**
     * No-op when the requested state already holds. Showing arms the 5000 ms hide message; it
     * needs handler, which onStartCommand creates.
     */
    private void setControlsVisible(boolean isShow) {
        if (controlsShown != isShow) {
            if (isShow) {
                updatePlayerControls(true);
                controlsContainer.setVisibility(View.VISIBLE);
                Message msg = handler.obtainMessage(3);
                handler.removeMessages(3);
                handler.sendMessageDelayed(msg, 5000);
            } else {
                updatePlayerControls(false);
                controlsContainer.setVisibility(View.GONE);
            }

            controlsShown = isShow;
        }
    }

    /**
     * Routes visibility to the PlayerView's controller through a() and b() while enlarged, or to
     * the custom playerControls row otherwise.
     */
    private void updatePlayerControls(boolean isShow) {
        if (usingController) {
            if (isShow)
                playerView.a();
            else
                playerView.b();

        } else {
            if (isShow)
                playerControls.setVisibility(View.VISIBLE);
            else
                playerControls.setVisibility(View.GONE);
        }
    }

    /**
     * Called on audio focus loss: a(false) on the player, then the button is refreshed; errors are
     * logged with their message.
     */
    private void pausePlayback() {
        try {
            if (playerView != null) {
                if (playerView.getPlayer() != null) {
                    playerView.getPlayer().a(false);
                    updatePlayPauseState();

                }
            }
        } catch (Exception e) {
            CrashLogger.logException(new Exception("CUSTOM ERROR doPauseResume error" + e.getMessage()));
        }
    }

    /**
     * Called when audio focus returns: a(true) on the player, then the button is refreshed.
     */
    private void resumePlayback() {
        try {
            if (playerView != null) {
                if (playerView.getPlayer() != null) {
                    playerView.getPlayer().a(true);
                    updatePlayPauseState();
                }
            }
        } catch (Exception e) {
            CrashLogger.logException(new Exception("CUSTOM ERROR doPauseResume error" + e.getMessage()));
        }
    }

    /**
     * Chooses a(false) or a(true) from the current o() state, then refreshes the button to match.
     */
    private void togglePlayPause() {
        try {
            if (playerView != null) {

                if (playerView.getPlayer() != null) {

                    if (playerView.getPlayer().o()) {
                        playerView.getPlayer().a(false);

                    } else {
                        playerView.getPlayer().a(true);
                    }
                    updatePlayPauseState();
                }
            }
        } catch (Exception e) {
            CrashLogger.logException(new Exception("CUSTOM ERROR doPauseResume error" + e.getMessage()));
        }
    }

    /**
     * Lets any component with a context end the service without a reference to it; a null context
     * is ignored.
     */
    public static void stopPlayerService(Context context) {
        if (context != null)
            context.stopService(new Intent(context, PlayerService.class));
    }

    /**
     * Lollipop and above use the notification icon resource, older versions the app icon.
     */
    private int getNotificationIcon(NotificationCompat.Builder notificationBuilder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return R.drawable.app_icon_noti;
        } else {
            return R.drawable.app_icon;
        }
    }

    /**
     * Acts only on Android O and above. Creating a channel with an id that already exists adds no
     * second channel. Request code 0 with FLAG_UPDATE_CURRENT makes each call replace the extras
     * of the previous PendingIntent, which is why onStartCommand calls this again after loading.
     */
    private void startForegroundNotification() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "Example media channel";
            String channelName = "Example floating video window";

            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);
            NotificationCompat.Builder notificationBuilder;


            Intent appIntent = new Intent(this, ExoVideoPlayerActivity.class);
            appIntent.putExtra("COMMING_FROM", false);
            appIntent.putExtra("COMMING_FROM_FLOATING", true);
            appIntent.putExtra("CURRENTDURATION", currentDuration);
            appIntent.putExtra("CURRENTPOSTION", currentVideoIndex);


            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder
                    notificationBuilder2 = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID);
            notificationBuilder2.setContentTitle("Example video app").setContentText("Playing video in floating window.");
            notificationBuilder2.setSmallIcon(getNotificationIcon(notificationBuilder2));
            // On Android O and above the channel's IMPORTANCE_DEFAULT governs how the notification
            // is shown, so this priority has no effect there.
            notificationBuilder2.setPriority(NotificationCompat.PRIORITY_MAX);
            notificationBuilder2.setContentIntent(pendingIntent);
            notificationBuilder2.setOngoing(false);

            notificationBuilder = notificationBuilder2;

            Notification notification = notificationBuilder.build();

            // Promotes the service to the foreground under the shared FOREGROUND_ID, the id that
            // stopForeground later removes.
            startForeground(NotificationIds.FOREGROUND_ID, notification);
        }

    }


}
