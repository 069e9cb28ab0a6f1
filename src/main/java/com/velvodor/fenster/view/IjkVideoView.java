/*
 * Plays a video through an IjkMediaPlayer drawn onto this zoomable TextureView. setVideoUri stores
 * the URI and calls openVideo, but openVideo builds and prepares a player only once both the URI
 * and the surface texture exist, so the surface-available callback calls it again to finish the
 * job. Player callbacks move currentState (0 after init or release, 1 preparing, 2 prepared, 3
 * playing, 4 paused, 5 completed, -1 error), while targetState keeps what the caller last asked
 * for so onPrepared can apply a pending seek and start. Rendering, buffering, completion and error
 * events go to an IjkPlayerListener, and measuring uses the stored video size.
 */
package com.velvodor.fenster.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.OptIn;
import androidx.appcompat.app.AlertDialog;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.AuxEffectInfo;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.Util;

import com.velvodor.fenster.IjkPlayerListener;
import com.velvodor.fenster.play.AudioListener;
import com.velvodor.fenster.play.IjkPlayerEventListener;
import com.velvodor.fenster.zoomable.ZoomableTextureView;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.UtilsKt;

import es.dmoral.toasty.Toasty;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

@OptIn(markerClass = {UnstableApi.class})
public class IjkVideoView extends ZoomableTextureView implements IjkPlayerEventListener, IjkPlayerEventListener.CustomAudioComponent {
    // Set when the texture becomes available or updates and cleared when it is destroyed;
    // openVideo treats null as "not ready yet" and waits for the callback.
    public SurfaceTexture surfaceTexture;
    // Wraps surfaceTexture for the player; openVideo releases the previous one before creating a
    // new one, and it is released again when the texture is destroyed.
    private Surface videoSurface;

    private Handler handler;
    // Actual player state as reached through callbacks; isInPlaybackState reads it to decide
    // whether player calls are allowed.
    private int currentState;
    // The state the caller requested (3 after start, 4 after pause); it is kept across
    // asynchronous preparation so onPrepared knows whether to start playback.
    private int targetState;

    private IjkMediaPlayer mediaPlayer;

    private Uri videoUri;
    private Map headers;

    private VideoSizeCalculator sizeCalculator;
    // Pending seek in milliseconds; stored when a seek arrives before the player is ready and
    // cleared once the seek is actually sent.
    private int seekWhenPrepared;
    // Latest percentage from the buffering callback; getBufferPercentage reports 0 instead
    // whenever no player exists.
    private int bufferPercentage;

    private AlertDialog errorDialog;
    private boolean canPause;
    private boolean canSeekBack;
    private boolean canSeek;

    private IjkPlayerListener playerListener;

    private CopyOnWriteArraySet listeners;
    private String title;
    private int decodeMode;

    // Zero means no id has been fetched yet; getAudioSessionId fills it lazily and caches it.
    private int audioSessionId;
    // Kept within 0 to 1 by setVolume; starts at 1.0 from the constructor.
    private float volume;
    private AudioAttributes audioAttributes;

    private static final ReplayListener defaultReplayListener;
    private static final long defaultTimeoutMs;
    private IMediaPlayer.OnVideoSizeChangedListener videoSizeListener;
    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnPreparedListener userPreparedListener;
    private IMediaPlayer.OnInfoListener userInfoListener;
    private IMediaPlayer.OnInfoListener infoListener;
    private final IMediaPlayer.OnInfoListener playbackInfoListener;
    private IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.OnBufferingUpdateListener bufferingListener;
    private AudioTrackUpdateListener trackUpdateListener;
    private TextureView.SurfaceTextureListener surfaceListener;

    public void setOnErrorListener(IMediaPlayer.OnErrorListener errorListener) {

    }

    public interface AudioTrackUpdateListener {
        void onTrackUpdate();
    }

    // Handles message code 1 carrying a Surface: if the surface is still valid it is attached to
    // the player with screen-on enabled, and a layout pass is posted so the view re-measures with
    // the new output.
    private class MediaHandler extends Handler {
        IjkVideoView view;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1) {
                Surface surface = (Surface) msg.obj;
                if (surface.isValid()) {
                    view.mediaPlayer.setSurface(surface);
                    view.mediaPlayer.setScreenOnWhilePlaying(true);
                    view.handler.post(new Runnable() {
                        public void run() {
                            view.requestLayout();
                        }
                    });
                }
            }
        }
    }

    // Hardware decoding options used when decode mode is 1: enables MediaCodec with auto-rotation,
    // an RV32 overlay format, frame dropping and codec loop-filter skipping.
    private void setMediaCodecOptions(){
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 60);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-fps", 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
    }

    static {
        // Ten minutes expressed in milliseconds, that is 600000.
        defaultTimeoutMs = TimeUnit.MINUTES.toMillis(10L);
        defaultReplayListener = new ReplayListener() {
        };
    }

    public IjkVideoView(Context context) {
        super(context);
        title = "";
        decodeMode = 0;
        currentState = 0;
        targetState = 0;
        mediaPlayer = null;
        // Reads the size from the player rather than the callback arguments; a layout pass is
        // requested only once the calculator holds a real size, while a redraw is requested every
        // time.
        videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                sizeCalculator.setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
                if (sizeCalculator.hasSize()) {
                    requestLayout();
                }
                invalidate();
            }
        };
        seekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
            public void onSeekComplete(IMediaPlayer mp) {
            }
        };
        // Sets state 2 first so that the seekTo and start calls below pass isInPlaybackState and
        // act on the player instead of only being recorded again.
        preparedListener = new IMediaPlayer.OnPreparedListener() {
            public void onPrepared(IMediaPlayer mp) {
                currentState = 2;
                canPause = true;
                canSeek = true;
                canSeekBack = true;
                if (userPreparedListener != null)
                    userPreparedListener.onPrepared(mediaPlayer);

                sizeCalculator.setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
                // Example: setVideoUri with position 12 stored 12000, so the player seeks to 12
                // seconds here and seekTo resets the pending value to 0.
                if (seekWhenPrepared != 0)
                    IjkVideoView.this.seekTo(seekWhenPrepared);

                // targetState is 3 only if start was called before preparation finished and no
                // later pause replaced it, so preparing alone never begins playback.
                if (targetState == 3)
                    IjkVideoView.this.start();
            }
        };
        // Marks both states as completed so nothing resumes automatically, lets the screen turn
        // off, then tells the listener.
        completionListener = new IMediaPlayer.OnCompletionListener() {
            public void onCompletion(IMediaPlayer mp) {
                IjkVideoView.this.setKeepScreenOn(false);
                currentState = 5;
                targetState = 5;
                if (playerListener != null) {
                    playerListener.onPlaybackCompleted();
                }
            }
        };
        // Installed on the player; it forwards every info event to userInfoListener, which
        // initVideoView sets to playbackInfoListener, and reports the event as handled.
        infoListener = new IMediaPlayer.OnInfoListener() {
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                if (userInfoListener != null)
                    userInfoListener.onInfo(mp, what, extra);
                return true;
            }
        };
        // 3: rendering started, 701: buffering started, 702: buffering ended
        playbackInfoListener = new IMediaPlayer.OnInfoListener() {
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // Rendering start also reports buffering end, so a listener that showed a spinner
                // on 701 can hide it once the first frame appears.
                if (what == 3 && playerListener != null) {
                    playerListener.onRenderingStart();
                    playerListener.onBufferingEnd();
                }
                if (what == 701 && playerListener != null) {
                    playerListener.onBufferingStart();
                }
                if (what == 702 && playerListener != null) {
                    playerListener.onBufferingEnd();
                }
                return false;
            }
        };
        // Only the first error after a good state moves both states to -1 and notifies; further
        // errors while already in state -1 are only logged, so the listener hears about one
        // failure per player.
        errorListener = new IMediaPlayer.OnErrorListener() {
            public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
                Log.d("TextureVideoView", "Error: " + framework_err + "," + impl_err);
                if (currentState == -1) {
                    Log.e("MEDIA PLAYER ERROR", "STATE_ERROR");

                } else {
                    currentState = -1;
                    targetState = -1;
                    showErrorDialog(framework_err);
                }

                return true;
            }
        };
        bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                bufferPercentage = percent;
            }
        };
        // Links the view lifecycle to the player: the texture becoming available opens the video,
        // and its destruction releases both player and Surface.
        surfaceListener = new TextureView.SurfaceTextureListener() {
            public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
                surfaceTexture = st;
                openVideo();
            }

            public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
                surfaceTexture = null;
                IjkVideoView.this.release(true);
                if (videoSurface != null) {
                    videoSurface.release();
                    videoSurface = null;
                }
                return false;
            }

            public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
                // Playback starts here only when start was requested and the calculator confirms
                // the new size matches the video size it holds.
                boolean isValidState = (targetState == 3);
                boolean hasValidSize = sizeCalculator.isCurrentSize(width, height);

                if (mediaPlayer != null && isValidState && hasValidSize) {
                    if (seekWhenPrepared != 0)
                        IjkVideoView.this.seekTo(seekWhenPrepared);

                    start();
                }
            }

            // Every new frame re-stores the texture and requests layout and redraw.
            public void onSurfaceTextureUpdated(SurfaceTexture st) {
                surfaceTexture = st;
                IjkVideoView.this.requestLayout();
                IjkVideoView.this.invalidate();
            }
        };

        // The calculator must exist before initVideoView, which resets its size to 0 by 0.
        sizeCalculator = new VideoSizeCalculator();
        initVideoView();
        listeners = new CopyOnWriteArraySet();
        volume = 1.0f;
        audioAttributes = AudioAttributes.DEFAULT;
    }

    // Acts only while the view is attached to a window, i.e. has a window token; an older dialog
    // still showing is dismissed before the framework error code is passed to the listener.
    private void showErrorDialog(int framework_err) {
        if (getWindowToken() != null) {
            if ((errorDialog != null) && errorDialog.isShowing()) {
                Log.d("TextureVideoView", "Dismissing last error dialog for a new one");
                errorDialog.dismiss();
            }
            Log.d("Error ", framework_err + "");
            IjkVideoView.this.notifyPlayerError(framework_err);
        }
    }

    private void initVideoView() {
        sizeCalculator.setVideoSize(0, 0);
        // Handler created on the constructing thread; later code posts layout requests and toasts
        // through it.
        handler = new Handler();
        setSurfaceTextureListener(surfaceListener);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        currentState = 0;
        targetState = 0;
        // Routes player info events through infoListener into playbackInfoListener.
        setOnInfoListener(playbackInfoListener);
    }

    // True only when a player exists and it has passed preparation without error, so states 2 to 5
    // qualify while -1, 0 and 1 do not.
    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != -1 &&
                currentState != 0 && currentState != 1;
    }

    private boolean isSurfaceMissing() {
        return videoUri == null || surfaceTexture == null;
    }

    // Runs twice in a normal start: from startVideo and from onSurfaceTextureAvailable; whichever
    // call finds both URI and texture present builds the player.
    private void openVideo() {
        try {
            if (mediaPlayer == null)
                mediaPlayer = new IjkMediaPlayer();

        } catch (UnsatisfiedLinkError | Exception ignore) {
        }

        if (!isSurfaceMissing()) {
            pauseMusicService();
            // Any existing player is released so each open starts from a fresh instance with the
            // current URI.
            if (mediaPlayer != null)
                mediaPlayer.release();

            mediaPlayer = null;

            try {
                mediaPlayer = new IjkMediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(getContext(), videoUri);

            } catch (Throwable ex) {
                MyLogsKt.logThrowable(new Throwable("Lib IJK player issue ", ex));
                if (mediaPlayer != null)
                    mediaPlayer.release();
                mediaPlayer = null;
            }
            if (mediaPlayer != null) {
                mediaPlayer.setScreenOnWhilePlaying(true);
                if (videoSurface != null)
                    videoSurface.release();
                videoSurface = new Surface(surfaceTexture);
                mediaPlayer.setSurface(videoSurface);
                handler.post(new Runnable() {
                    public void run() {
                        requestLayout();
                    }
                });
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.setOnCompletionListener(completionListener);
                mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
                mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
                mediaPlayer.setOnErrorListener(errorListener);
                mediaPlayer.setOnInfoListener(infoListener);
                // Clears the old video size so onMeasure does not use the previous clip's
                // dimensions until the new size arrives.
                if (sizeCalculator != null) {
                    sizeCalculator.videoHeight = 0;
                    sizeCalculator.videoWidth = 0;
                }
                mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);

                // Applies the stored decodeMode now that the player exists, before prepareAsync,
                // so the chosen decoder is used for this clip.
                setDecodeMode(decodeMode);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
                try {
                    mediaPlayer.prepareAsync();
                } catch (IllegalStateException ex) {
                }
                // State 1 marks preparation in progress; calls like start or seekTo made now are
                // only recorded in targetState and seekWhenPrepared.
                currentState = 1;
            } else {
                try {
                    Toasty.error(getContext(), getContext().getString(R.string.error_in_playing_video)).show();
                } catch (Exception ignored) {
                }

            }
            // Called after every attempt that had both URI and texture, including one where
            // creating the player failed.
            if (this.trackUpdateListener != null)
                this.trackUpdateListener.onTrackUpdate();

        } else {
            // Without a texture yet, the listener is registered again so onSurfaceTextureAvailable
            // can finish opening the video.
            setSurfaceTextureListener(surfaceListener);
        }
    }

    // Releases the player synchronously and returns to state 0; passing true also forgets the
    // requested state so nothing auto-starts on the next open.
    private void release(boolean clearTargetState) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
                currentState = 0;

                if (clearTargetState)
                    targetState = 0;

            }
        } catch (Exception ex) {
            Log.d("Issue in release player", "player release issue for Fenster video view");
        }
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener completionListener) {

    }

    // position is in seconds and decode_mode is stored before startVideo because openVideo reads
    // decodeMode while configuring the player.
    public void setVideoUri(Uri videoUri, int position, int decode_mode) {
        decodeMode = decode_mode;
        startVideo(videoUri, null, position);
    }

    // Same as setVideoUri but also stores a listener that openVideo calls after each attempt to
    // set up the player.
    public void setVideoUriWithListener(Uri videoUri, int position, int decode_mode, AudioTrackUpdateListener listener) {
        decodeMode = decode_mode;
        this.trackUpdateListener = listener;
        startVideo(videoUri, null, position);
    }

    private void notifyPlayerError(int what) {
        if (playerListener != null) {
            // Reports the failure with the path part of the current URI.
            playerListener.onPlayerError(what, videoUri.getPath());
        }
    }

    private void onAudioStateChanged() {
    }

    private void startVideo(Uri videoUri, Map headers, int position) {
        Log.e("TextureVideoView", "start playing: " + videoUri);
        this.videoUri = videoUri;
        this.headers = headers;
        // Converts the position from seconds to milliseconds: 90 becomes 90000.
        this.seekWhenPrepared = position * 1000;
        openVideo();
        requestLayout();
        invalidate();
    }

    // Asks other music players to pause before playback starts.
    private void pauseMusicService() {
        try {
            Intent i = new Intent("com.android.music.musicservicecommand");
            i.putExtra("command", "pause");
            getContext().sendBroadcast(i);
        } catch (Throwable ignore) {
        }
    }

    public void applyAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus) {
    }

    public void setAudioAttributes(AudioAttributes audioAttributes) {
        applyAudioAttributes(audioAttributes, false);
    }


    @OptIn(markerClass = UnstableApi.class)
    public void setAuxEffectInfo(AuxEffectInfo auxEffectInfo) {
    }

    private void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        userInfoListener = listener;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        userPreparedListener = listener;
    }

    // Receives rendering, buffering, completion and error events from the player callbacks.
    public void setPlayerListener(IjkPlayerListener mainActivity) {
        playerListener = mainActivity;
    }

    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    // Before the player is ready only the request is stored; onPrepared or the surface size
    // callback later starts it.
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            setKeepScreenOn(true);
            currentState = 3;
        }
        targetState = 3;
    }

    // Plays a role in preparation too: a targetState of 4 stops onPrepared from starting playback.
    public void pause() {
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = 4;
            setKeepScreenOn(false);
        }
        targetState = 4;
    }

    // Milliseconds; a seek issued during preparation is held and sent by onPrepared instead of
    // reaching a player not yet ready.
    public void seekTo(int millis) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(millis);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = millis;
        }
    }

    // Detaches the player and resets the states at once so other methods see no player, then stops
    // and releases the detached instance on the IO dispatcher; errors from either step are ignored
    // so release still runs after a failed stop.
    public void releasePlayer() {
        if (mediaPlayer != null) {
            final IjkMediaPlayer playerCopy = mediaPlayer;
            mediaPlayer = null;
            currentState = 0;
            targetState = 0;
            setKeepScreenOn(false);
            UtilsKt.runOnIoDispatcher(() -> {
                try {
                    playerCopy.stop();
                } catch (IllegalStateException ignored) {
                }

                try {
                    playerCopy.release();
                } catch (Exception ignored) {
                }

                return null;
            });
        }
    }

    public AudioAttributes getAudioAttributes() {
        return audioAttributes;
    }

    // Gets an id by creating a platform MediaPlayer, reading its session id and releasing it;
    // later calls return the cached value.
    public int getAudioSessionId() {
        if (audioSessionId == 0) {
            MediaPlayer player = new MediaPlayer();
            audioSessionId = player.getAudioSessionId();
            player.release();
        }
        return audioSessionId;
    }

    public int getBufferPercentage() {
        return mediaPlayer != null ? bufferPercentage : 0;
    }

    public int getCurrentPosition() {
        // Reports 0 whenever there is no prepared player, including during preparation.
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }


    public int getCurrentPositionInSeconds() {
        // Integer division drops the remainder: 12345 ms gives 12.
        return getCurrentPosition() / 1000;
    }

    public String getCurrentStream() {
        return videoUri.toString();
    }

    public int getDuration() {
        // Returns -1 rather than 0 while no prepared player exists, so callers can tell an unknown
        // duration from an empty one.
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : -1;
    }

    public IjkMediaPlayer getIjkMediaPlayer() {
        return mediaPlayer;
    }


    public float getVolume() {
        return volume;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(IjkVideoView.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(IjkVideoView.class.getName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, volume, menu and call keys are left to the default handling so system behavior for
        // them stays intact.
        boolean isKeyCodeSupported = keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_MUTE &&
                keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_CALL && keyCode != KeyEvent.KEYCODE_ENDCALL;

        if (isInPlaybackState() && isKeyCodeSupported) {
            // Headset hook and play/pause toggle playback; the key is consumed even though nothing
            // else handles it here.
            if ((keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                } else {
                    start();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                if (!mediaPlayer.isPlaying()) start();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                if (mediaPlayer.isPlaying()) pause();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the size held by the calculator, which is 0 by 0 until the player reports a size,
        // and lets the inherited measure helper fit it to the measure specs and aspect ratio.
        measureHelper.setVideoSize(sizeCalculator.videoWidth, sizeCalculator.videoHeight);
        measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(measureHelper.getMeasuredWidth(), measureHelper.getMeasuredHeight());
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        // The helper is checked because this can be reached while the superclass is still setting
        // up.
        if (measureHelper != null){
            measureHelper.setAspectRatio(aspectRatio);
        }
        requestLayout();
    }

    // Mode 1 selects MediaCodec hardware decoding, any other value turns it off; with no player
    // nothing is applied, and openVideo applies the stored mode when it creates one.
    public void setDecodeMode(int mode) {
        if (mediaPlayer != null) {
            if (mode == 1) {
                setMediaCodecOptions();
            } else {
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
            }

            mediaPlayer.setOnMediaCodecSelectListener(new IjkMediaPlayer.OnMediaCodecSelectListener() {
                @Override
                public String onMediaCodecSelect(IMediaPlayer mp, String mimeType, int profile, int level) {
                    // Shows the chosen codec's MIME type, level and profile as a toast on the
                    // handler thread, then leaves the choice to the library's default selector.
                    handler.post(() -> Toasty.error(getContext(), "Codec " + mimeType + " - " + level + "- " + profile).show());
                    return IjkMediaPlayer.DefaultMediaCodecSelector.sInstance.onMediaCodecSelect(mp, mimeType, profile, level);
                }
            });
        }
    }

    public void setScaleType(ScaleType scaleType) {
        switch (scaleType) {
            case CROP:
                break;
            case SCALE_TO_FIT:
                break;
            default:
                break;
        }
    }

    public void setVolume(float volume) {
        // Clamps the input, so 1.5 becomes 1.0; listeners are notified only when the clamped value
        // differs from the stored one.
        volume = Util.constrainValue(volume, 0.0f, 1.0f);
        if (this.volume != volume) {
            this.volume = volume;
            onAudioStateChanged();
            for (AudioListener listener : (CopyOnWriteArraySet<AudioListener>) listeners) {
                if (listener != null) {
                    listener.onVolumeChanged(volume);
                }
            }
        }
    }

    public enum ScaleType {
        SCALE_TO_FIT,
        CROP
    }

    public interface ReplayListener {
    }
}
