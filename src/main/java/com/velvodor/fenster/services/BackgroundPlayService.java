/*
 * Plays the audio of local video files from a playlist in a started service, keeps it in the
 * foreground and controls it through a media notification. Intent actions reach onStartCommand and
 * are sent on through a MediaSessionCompat controller to the session callback. The callback, the
 * audio focus listener and onCompletion call the private playback helpers and then rebuild the
 * notification, whose buttons send the same actions back to the service. The helpers share the
 * playlist, the static playlistIndex and currentPosition, which a handler polls every 100 ms while
 * playing. Audio effects are attached to the single MediaPlayer once, in onCreate.
 */
package com.velvodor.fenster.services;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.exoplayer2.util.k;
import com.velvodor.fenster.AppResources;
import com.velvodor.fenster.activity.MyApplication;
import com.velvodor.fenster.preferences.LoopPreferences;
import com.velvodor.fenster.exoplayer.ExoVideoPlayerActivity;
import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.velvodor.fenster.model.VideoFileInfo;
import com.velvodor.fenster.play.RepeatMode;
import com.ixrovel.themelibrary.AppUtils;
import com.ixrovel.themelibrary.AudioEffectsHelper;
import com.ixrovel.themelibrary.CrashLogger;
import com.ixrovel.themelibrary.DeviceUtils;
import com.ixrovel.themelibrary.PrefUtils;

import java.io.IOException;
import java.util.List;
import java.util.Random;

/**
 * The service is its own completion, prepared and seek listener, so the one player built in
 * onCreate reports its events straight back here.
 */
public class BackgroundPlayService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {


    /**
     * Empty constructor; all setup happens in onCreate.
     */
    public BackgroundPlayService() {
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Keeps currentPosition at the point the seek landed on, so intents built afterwards carry
        // that position as CURRENTDURATION.
        currentPosition = mp.getCurrentPosition();
    }

    /**
     * Picks shuffle indices so that the same index is never returned twice in a row, unless only
     * one index exists.
     */
    private static class NonRepeatingRandom {

        /**
         * Starts at 0, so the first call can never return 0 when max is greater than 1.
         */
        private int lastIndex;
        private Random random = new Random();

        /**
         * Draws from 0 to max-1 and draws again while the result equals the previous pick. For
         * example, with max 3 and last pick 2, draws of 2 and then 0 return 0 and store it.
         * Random.nextInt throws IllegalArgumentException when max is 0 or less.
         */
        public int nextIndex(int max) {
            int newIndex;
            do {
                newIndex = random.nextInt(max);
            } while (newIndex == lastIndex && max > 1);
            lastIndex = newIndex;
            return newIndex;
        }
    }
    /**
     * Channel id used by createChannel and buildCustomNotification. showNotification and
     * showVideoNotification pass the same literal string, so every notification here goes to this
     * one channel.
     */
    private static final String CHANNEN_ID="Play In Background";
    private NonRepeatingRandom randomPicker;
    private NotificationChannel notificationChannel;

    /**
     * Replaced on each showNotification or buildCustomNotification call. The Glide callbacks read
     * it when the bitmap arrives, so art goes to whichever builder is current at that moment.
     */
    private NotificationCompat.Builder notificationBuilder = null;


    /*
     *
     * Variables
     * */

    private boolean transitioning = false;
    /**
     * Track shown in the notification; its file_path feeds both the player and the Glide thumbnail
     * load.
     */
    private VideoFileInfo currentFile;
    private Intent playerIntent;
    /**
     * A single instance for the service's lifetime. stopAndRelease and onDestroy set it to null,
     * and after that every helper that checks for null does nothing.
     */
    private MediaPlayer mediaPlayer;
    private MediaSessionCompat mediaSession;
    /**
     * The route by which handleAction reaches the session callback. It is set in setupMediaSession
     * and stays null if its constructor throws RemoteException.
     */
    private MediaControllerCompat mediaController;
    private BassBoost bassBoost;
    private Virtualizer virtualizer;
    private Equalizer equalizer;
    /**
     * Stays NONE until a playlist start command arrives. onCompletion advances tracks only for the
     * playlist type, and playNext and playPrevious handle the single-video type as a replay.
     */
    private ItemType playbackType = ItemType.YOUTUBE_MEDIA_NONE;
    /**
     * Playback position in milliseconds. It is seeded from the start intent, refreshed by polling
     * and by seek callbacks, reset to 0 on a track change, and used as the seek target when a
     * track is prepared.
     */
    private long currentPosition = 0;
    private List<VideoFileInfo> playlist;
    /**
     * Reloaded from preferences only in onCompletion, so playNext uses the value loaded at the
     * last track end (0 before any).
     */
    private int repeatMode = 0;
    private boolean isActive = true;

    /*
     *AudioManager
     * */
    private AudioManager audioManager;
    /**
     * Registered by the focus request in playVideoInBackground. Every focus change that pauses or
     * resumes playback also rebuilds the notification so its play/pause button matches the player.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    resumePlayback();
                    // After regaining focus, the middle button becomes Pause, which sends
                    // action_pause.
                    showNotification(createAction(AppResources.Drawable2.ic_pause_white_36dp, "Pause","action_pause"));
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    // Lost focus for an unbounded amount of time: pause playback
                    pausePlayback();
                    showNotification(createAction(AppResources.Drawable2.ic_play_arrow_white_36dp, "Play","action_play"));
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Lost focus for a short time, but we have to stop
                    // playback. We don't release the media player because playback
                    // is likely to resume
                    pausePlayback();
                    showNotification(createAction(AppResources.Drawable2.ic_play_arrow_white_36dp, "Play","action_play"));
                    break;

                // This case leaves playback unchanged.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // Lost focus for a short time, but it's ok to keep playing
                    // at an attenuated level

                    break;
            }
        }
    };

/**
 * On Android O and above, registers a high-importance channel with sound, vibration, lights and
 * badge turned off, so the frequent rebuilds on track and state changes do not make noise.
 */
private void createChannel()
{

    if (AppUtils.isOreoOrAbove()) {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
// The id of the channel.
        String id = CHANNEN_ID;
// The user-visible name of the channel.
        CharSequence name =  "Example Sample Player";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        // An explicit SDK check guards the API 26 NotificationChannel calls, whatever the outer
        // helper tests.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel = new NotificationChannel(id, name,importance);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null,null);
            notificationChannel.enableLights(false);

            notificationChannel.enableVibration(false);
            notificationChannel.setShowBadge(false);
            // Configure the notification channel.
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
    }

}
    /*
     * To update Player Position inside Controller
     * */
    private Handler progressHandler = new Handler();
    /**
     * Static copy of the last polled position. It can be read without a reference to the service
     * and keeps its value for the life of the process.
     */
    public static long savedPosition;
    /**
     * Reposts itself every 100 ms while a player exists, so the positions lag playback by about
     * that much at most. Once mediaPlayer is null, it removes its pending posts and the chain
     * ends.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {

            if (mediaPlayer != null) {
                currentPosition = mediaPlayer.getCurrentPosition();
                savedPosition = currentPosition;
                Log.d("Current Position ", "Current Position " + currentPosition);
                progressHandler.postDelayed(this, 100);
            } else {
                progressHandler.removeCallbacks(progressRunnable);
            }
        }
    };

    /**
     * Order matters: the player must exist before setupMediaSession sets its wake mode and before
     * setupEqualizer attaches effects to it. showVideoNotification then puts the service in the
     * foreground on O and above with a generic notification, until a track builds the full one.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        createChannel();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnPreparedListener(this);
        setupMediaSession();
        setupEqualizer();
        randomPicker = new NonRepeatingRandom();
        showVideoNotification();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported. Clients control the service only by sending start intents.
        return null;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);

    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        handleAction(intent);
        // START_STICKY lets the system recreate the service after it is killed. A recreated
        // service may get a null intent, which handleAction ignores.
        return START_STICKY;
    }



    /**
     * Matches the action case-insensitively and ignores unknown or missing actions. action_play
     * first loads or resumes the player through startPlayback, then fires play() so the session
     * callback shows the Pause notification.
     */
    private void handleAction(@Nullable Intent intent) {
        if (intent != null && intent.getAction() != null) {

            String action = intent.getAction();
            if (action.equalsIgnoreCase("action_play")) {
                startPlayback(intent);
                mediaController.getTransportControls().play();

            } else if (action.equalsIgnoreCase("action_pause")) {

                mediaController.getTransportControls().pause();
            } else if (action.equalsIgnoreCase("action_previous")) {
                mediaController.getTransportControls().skipToPrevious();
            } else if (action.equalsIgnoreCase("action_next")) {

                mediaController.getTransportControls().skipToNext();
            }
            else if (action.equalsIgnoreCase("action_stop")) {

                mediaController.getTransportControls().stop();
                // Records in preferences that background play is off once stop has been sent.
                PrefUtils.putBoolean(getApplicationContext(),"IS_BACKGROUND_PLAY",false);
            }
        }
    }



    /**
     * Static index of the current track in playlist. It is put into notification intents as
     * CURRENTPOSTION so the player activity can reopen at that item.
     */
    public static int playlistIndex;

    /**
     * A missing YOUTUBE_TYPE extra is handled as NONE. That is the case for the notification's
     * Play button, because createAction intents carry no extras.
     */
    private void startPlayback(Intent intent) {
        ItemType command = ItemType.YOUTUBE_MEDIA_NONE;

        if (intent.getSerializableExtra("YOUTUBE_TYPE") != null)
            command = (ItemType) intent.getSerializableExtra("YOUTUBE_TYPE");
        else
            command = ItemType.YOUTUBE_MEDIA_NONE;

        switch (command) {
            case YOUTUBE_MEDIA_NONE:
                // Resumes the existing player and starts position polling after half a second.
                mediaPlayer.start();
                progressHandler.postDelayed(progressRunnable, 500);
                break;
            case YOUTUBE_MEDIA_TYPE_PLAYLIST:
                playbackType = ItemType.YOUTUBE_MEDIA_TYPE_PLAYLIST;
                // The start index and resume time (ms) come from the launching intent. The list
                // itself is taken from ExoPlayerDataHolder, not from the intent.
                playlistIndex = intent.getIntExtra("CURRENTPOSTION", 0);
                currentPosition = intent.getLongExtra("CURRENTDURATION", 0);
                playlist = ExoPlayerDataHolder.getVideoList();
                // Plays only when the list is non-empty and the index is below its size. Otherwise
                // nothing starts and the earlier notification stays.
                if (playlist != null && playlist.size() > 0 && playlistIndex < playlist.size()) {
                    currentFile = playlist.get(playlistIndex);
                    playSelected();
                }
                break;
            default:
                Log.d("PlayerController", "Unknown command");
                break;
        }
    }



    /**
     * Re-reads the loop, repeat and auto-play preferences at each track end, so changes made
     * during playback apply from the next end. With loop on, the same file replays if a playlist
     * exists or repeat is REPEAT_ONE. Otherwise, for playlist playback: REPEAT_OFF plays the next
     * track when auto-play is on, REPEAT_ONE replays, and any other mode goes to playNext.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {

        boolean mLoopPreference = LoopPreferences.isLoopEnabled(getApplicationContext());
        repeatMode = PrefUtils.getInt(getApplicationContext(), "REPEAT_MODE");
        boolean AUTO_PLAY= PrefUtils.getBoolean(getApplicationContext(), "AUTO_PLAY", true);

        if(mLoopPreference)
        {
            if (playlist != null || repeatMode ==  RepeatMode.REPEAT_ONE) {
                // Calling start() on a MediaPlayer whose playback has completed replays the file
                // from the beginning.
                continuePlayback();
            }
        }
        else if (playbackType == ItemType.YOUTUBE_MEDIA_TYPE_PLAYLIST && mLoopPreference == false) {
            if (playlist != null) {
                if (repeatMode == RepeatMode.REPEAT_OFF) {
                    if(AUTO_PLAY)
                    {
                        playNext();
                        showNotification(createAction(AppResources.Drawable2.ic_pause_white_36dp, "Pause","action_pause"));
                    }
                    else
                    {
                        // Removes the notification and leaves the foreground, but the service
                        // itself keeps running.
                        stopForeground(true);
                    }
                } else if (repeatMode == RepeatMode.REPEAT_ONE) {
                    continuePlayback();
                    showNotification(createAction(AppResources.Drawable2.ic_pause_white_36dp, "Pause","action_pause"));
                } else {
                    playNext();
                    showNotification(createAction(AppResources.Drawable2.ic_pause_white_36dp, "Pause","action_pause"));
                }
            }


        }

    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        // Clearing this flag re-enables the skip next and skip previous handling in the session
        // callback.
        transitioning = false;
        onReady();
        return;
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onReady() {

    }

    /**
     * Releases the player, the shared effects, audio focus and the session. Nulling the player
     * makes the progress runnable end its chain on its next run.
     */
    @Override
    public void onDestroy() {

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        AudioEffectsHelper.releaseEffects();
        abandonAudioFocus();
        if (mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }
        super.onDestroy();
    }

    /**
     * Exceptions are swallowed so that teardown in onDestroy always goes on to release the
     * session.
     */
    private void abandonAudioFocus() {
       try {
           if (audioManager != null && audioFocusListener != null) {
               audioManager.abandonAudioFocus(audioFocusListener);

           }
       }
       catch (Exception ignored)
       {

       }
    }

    /**
     * Gets the three effects from AudioEffectsHelper for this player. Saved settings are applied
     * only when all three are non-null. Any exception is only logged, so onCreate carries on
     * without effects.
     */
    private void setupEqualizer() {

        try {
            if (mediaPlayer != null) {
                bassBoost = AudioEffectsHelper.getBassBoost(mediaPlayer);
                virtualizer = AudioEffectsHelper.getVirtualizer(mediaPlayer);
                equalizer = AudioEffectsHelper.getEqualizer(mediaPlayer);

                if (bassBoost == null || virtualizer == null || equalizer == null) {
                    return;
                } else {
                    applyEqualizerSettings(getApplicationContext(), mediaPlayer);
                }


            }
        } catch (Exception e) {
            Log.d("Issue in equalizer", e.toString());
        }
    }

    /**
     * Loads and starts playlist[playlistIndex], so playlist must already be set. The steps follow
     * MediaPlayer's state machine: reset before a new source, then a synchronous prepare on this
     * thread before seek and start. An IOException or IllegalStateException is logged and the
     * player is left not started.
     */
    public void playVideoInBackground() {

        try {

            if (mediaPlayer != null) {


                // Focus is requested again, with the same listener, on every track change.
                audioManager.requestAudioFocus(audioFocusListener,
                        // Use the music stream.
                        AudioManager.STREAM_MUSIC,
                        // Request permanent focus.
                        AudioManager.AUDIOFOCUS_GAIN);
                currentFile = playlist.get(playlistIndex);
                mediaPlayer.reset();
                mediaPlayer.setDataSource(currentFile.file_path);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.prepare();
                // Resume point in ms, narrowed to int for seekTo. It is 0 after playNext or
                // playPrevious and the intent's value on first start.
                mediaPlayer.seekTo((int) currentPosition);
                mediaPlayer.start();
                Log.d("start Current Position ", "start Current Position " + currentPosition);
                // Starts position polling at once, alongside any chain already running.
                progressHandler.postDelayed(progressRunnable, 0);

            }
        } catch (IOException e) {
            e.printStackTrace();
            CrashLogger.logException(new Throwable("io exception playVideoInBackground ", e));
        } catch (IllegalStateException e) {
            CrashLogger.logException(new Throwable("playVideoInBackground ", e));
        }


    }

    /**
     * Single-video playback seeks to 0 and replays. Without a playlist nothing happens. Shuffle
     * picks a random index different from the last pick; every other mode steps forward and wraps,
     * so index 2 of a 3-item list becomes 0.
     */
    private void playNext() {
        if (playbackType == ItemType.YOUTUBE_MEDIA_TYPE_VIDEO) {
            seekTo(0);
            continuePlayback();
            return;
        } else if (playlist == null)
            return;


        if(repeatMode == RepeatMode.SHUFFLE) {

            playlistIndex = randomPicker.nextIndex(playlist.size());
            // Extra bound check; nextIndex already returns a value below the size it was given.
            if(playlist!=null && playlist.size() <= playlistIndex)
            {
                playlistIndex=0;
            }

        }
            else {
            // Example: size 5, index 3 gives 4; index 4 gives 0.
            if (playlist != null && (playlist.size() > playlistIndex + 1))
                playlistIndex++;
            else
                playlistIndex = 0;
        }


        if (playlist != null && playlistIndex < playlist.size()) {
            currentFile = playlist.get(playlistIndex);
            currentPosition = 0;
            playSelected();
        }
        else
        {
            // Reached when the list is empty: the index wraps to 0, which is not below size 0, so
            // the failure is logged and nothing plays.
            CrashLogger.logException(new Throwable("Background service Index issue"));
        }


    }

    /**
     * Steps back one track and wraps from the first to the last, so index 0 of a 4-item list
     * becomes 3. Single-video playback only resumes the player, with no seek. onSkipToPrevious
     * checks that a playlist exists before calling this.
     */
    private void playPrevious() {
        if (playbackType == ItemType.YOUTUBE_MEDIA_TYPE_VIDEO) {
            continuePlayback();
            return;
        } else if (playlistIndex - 1 >= 0) {
            playlistIndex--;
        } else {
            playlistIndex = playlist.size() - 1;
        }
        currentPosition = 0;

        playSelected();
    }

    /**
     * Checks the index and item again before loading, and logs any exception instead of letting it
     * escape into a callback.
     */
    private void playSelected() {
        try {

            if (playlist != null && playlistIndex < playlist.size() && playlist.get(playlistIndex) != null) {
                currentFile = playlist.get(playlistIndex);
                playVideoInBackground();
            }
        }
        catch (Exception er)
        {
            CrashLogger.logException(new Throwable("BackgroundPlayService issue",er));
        }

    }


    /**
     * Acts only while playing. Stopping the poll holds currentPosition at the pause point for
     * later notification intents.
     */
    private void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if(progressHandler!=null && progressRunnable!=null) {
                progressHandler.removeCallbacks(progressRunnable);
            }
        }
    }

    /**
     * Called on regaining focus; starts the player and polls at once.
     */
    private void resumePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            progressHandler.postDelayed(progressRunnable, 0);
        }
    }

    /**
     * Used after completion and for single-video skips. Unlike resumePlayback, it still restarts
     * polling when the player is null, and the runnable then ends the chain itself.
     */
    private void continuePlayback() {

        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        if(progressHandler!=null && progressRunnable!=null) {
            progressHandler.postDelayed(progressRunnable, 0);
        }


    }

    private void seekTo(int position) {

        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }

    /**
     * After this, mediaPlayer is null, so the playback helpers, polling and onDestroy skip the
     * player.
     */
    private void stopAndRelease() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    /**
     * Chooses the small icon by API level: API 21 and above gets the notification-specific
     * drawable.
     */
    private int getSmallIconRes(NotificationCompat.Builder bld)
    {
        if(Build.VERSION.SDK_INT >= 21) {
            return AppResources.Drawable2.app_icon_noti;
        } else
        {
            return AppResources.Drawable2.app_icon;
        }
    }


    /**
     * Sets the loaded frame as the large icon and tints the notification with its palette's
     * vibrant colour, using a fixed fallback colour when none is found. A null bitmap gets a gray
     * tint. It reposts under NOTIFICATION_ID, replacing the current notification, and logs any
     * exception.
     */
    private void updateNotificationArt(Bitmap artBmp) {
       try {
           if (artBmp != null) {
               notificationBuilder.setLargeIcon(artBmp);
               Palette p = Palette.from(artBmp).generate();
               notificationBuilder.setColor(p.getVibrantColor(Color.parseColor("#403f4d")));

           } else {
               notificationBuilder.setColor(ContextCompat.getColor(this, AppResources.ColorIds.material_gray_900));

           }
           if (AppUtils.isOreoOrAbove()) {
               // Colorized notifications exist only from O on.
               notificationBuilder.setColorized(true);
           }
           NotificationManager mgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
           mgr.notify(NotificationIds.NOTIFICATION_ID, notificationBuilder.build());
       }
       catch (IllegalArgumentException ix)
       {
           CrashLogger.logException(new Throwable("Fixed in 116 and above",ix));
       }
      catch (Exception ex)
      {
          CrashLogger.logException(new Throwable("Tracking  from 128 version",ex));
      }
    }



    /**
     * Builds a notification button whose PendingIntent starts this service with the given action,
     * so a tap arrives in onStartCommand and then handleAction. All buttons use request code 1,
     * but intents with different actions count as different, so each action keeps its own
     * PendingIntent.
     */
    private NotificationCompat.Action createAction(int resId, String title, String intentAction) {
        Intent intent = new Intent(getApplicationContext(), BackgroundPlayService.class);
        intent.setAction(intentAction);
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1, intent, 0);
        return new NotificationCompat.Action.Builder(resId, title, pendingIntent).build();


    }

    /**
     * Same intent as createAction, returned bare for use as a RemoteViews click target.
     */
    private PendingIntent createServicePendingIntent(String intentAction) {
        Intent intent = new Intent(getApplicationContext(), BackgroundPlayService.class);
        intent.setAction(intentAction);
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1, intent, 0);
        return pendingIntent;
    }

    /**
     * When the task is swiped away, this only cancels the notification with id 1.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        NotificationManager mgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mgr.cancel(1);
    }


    /*
     *
     * Creating Media Controllers
     *
     * */

    private void setupMediaSession() {
        // Keep the CPU running during playback
        mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);

        // Media-button broadcast PendingIntent, passed to the session as its media button
        // receiver.
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Create a new MediaSession
        mediaSession = new MediaSessionCompat(getApplicationContext(), "simple player session", null, pendingIntent);
        try {
            // The controller is bound to this session's own token, so the transport calls in
            // handleAction come back into the callback below.
            mediaController = new MediaControllerCompat(getApplicationContext(), mediaSession.getSessionToken());

            mediaSession.setCallback(new MediaSessionCompat.Callback() {
                @Override
                public void onPlay() {
                    // Only the notification changes here; the actual start is done by
                    // startPlayback before play() is sent.
                    super.onPlay();

                    showNotification(createAction(AppResources.Drawable2.ic_pause_white_36dp, "Pause","action_pause"));
                }

                @Override
                public void onRemoveQueueItem(MediaDescriptionCompat description) {
                    super.onRemoveQueueItem(description);

                }

                @Override
                public void onSetRepeatMode(int repeatMode) {
                    super.onSetRepeatMode(repeatMode);

                }

                @Override
                public void onPause() {
                    super.onPause();
                    // Pauses and swaps the middle button to Play, which sends action_play back
                    // through startPlayback.
                    pausePlayback();
                    showNotification(createAction(AppResources.Drawable2.ic_play_arrow_white_36dp, "Play","action_play"));


                }

                @Override
                public void onSkipToNext() {
                    super.onSkipToNext();
                    // Skips are ignored while transitioning is set, but the Pause notification is
                    // shown either way.
                    if (!transitioning) {
                        playNext();
                    }
                    showNotification(createAction(AppResources.Drawable2.ic_pause_white_36dp, "Pause","action_pause"));

                }

                @Override
                public void onSkipToPrevious() {
                    super.onSkipToPrevious();

                    if (!transitioning && playlist != null)
                        playPrevious();
                    showNotification(createAction(AppResources.Drawable2.ic_pause_white_36dp, "Pause","action_pause"));
                }


                @Override
                public void onStop() {

                    super.onStop();

                    // Releases the player before stopping. onDestroy then finds it null and
                    // releases only the effects, focus and session.
                    stopAndRelease();
                    try {

                        String ns = Context.NOTIFICATION_SERVICE;
                        NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(ns);
                        mNotificationManager.cancel(NotificationIds.NOTIFICATION_ID);
                        Intent serviceIntent = new Intent(getApplicationContext(), BackgroundPlayService.class);
                        // Stopping with an explicit intent for this class ends the started service
                        // and leads to onDestroy.
                        stopService(serviceIntent);

                    }
                    catch (Exception ex)
                    {
                        CrashLogger.logException(new Throwable("Getting issue in Video Notification",ex));
                    }

                }

                @Override
                public void onSetRating(RatingCompat rating) {
                    super.onSetRating(rating);

                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Devices rejected by DeviceUtils get the RemoteViews layout. All others get a notification
     * with the buttons Stop, Previous, the given play/pause action and Next, plus MediaStyle where
     * allowed. Each call rebuilds the builder and calls startForeground again. Swiping it away or
     * pressing cancel sends action_stop.
     */
    private void showNotification(NotificationCompat.Action playPauseAction) {

          try {
              if(!DeviceUtils.useMediaStyleNotification(getApplicationContext())) {
                  // Only the icon and intent of the action are used by the custom layout.
                  buildCustomNotification(playPauseAction.icon, playPauseAction.getActionIntent());
                  return;
              }
          Intent i = new Intent(getApplicationContext(), BackgroundPlayService.class);
            i.setAction("action_stop");
             PendingIntent stopServiceIntent =
                     PendingIntent.getService(getApplicationContext(), 1, i, 0);

             androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle();

            if (AppUtils.needsCancelButton()) {
                style.setShowCancelButton(true)
                        .setCancelButtonIntent(stopServiceIntent);
            }


            // A tap opens the player activity at the current index and position.
            // FLAG_UPDATE_CURRENT with request code 0 replaces the extras of the existing
            // PendingIntent, so the values stay current.
            playerIntent = new Intent(this, ExoVideoPlayerActivity.class);
            playerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            playerIntent.putExtra("COMMING_FROM", true);
            playerIntent.putExtra("CURRENTDURATION", currentPosition);
            playerIntent.putExtra("CURRENTPOSTION", playlistIndex);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, playerIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            notificationBuilder = new NotificationCompat.Builder(this, "Play In Background");


            notificationBuilder.setSmallIcon(getSmallIconRes(notificationBuilder));

            notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            if (currentFile != null) {
                notificationBuilder.setContentTitle(currentFile.file_name);
                notificationBuilder.setContentInfo(currentFile.getStringSizeLengthFile());
                notificationBuilder.setSubText(currentFile.getFile_duration());
            }
            notificationBuilder.setShowWhen(false);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setDeleteIntent(stopServiceIntent);
            notificationBuilder.setOngoing(false);
            notificationBuilder.setAutoCancel(true);
            // Without MediaStyle, the four buttons show as ordinary notification actions.
            if (AppUtils.supportsMediaStyle() && !AppUtils.hasMediaStyleIssue()) {
                notificationBuilder.setStyle(style);
                notificationBuilder.setVibrate(null);
            }


            if (currentFile != null && currentFile.file_path != null && !currentFile.file_path.isEmpty()) {
                RequestOptions requestOptions = new RequestOptions();

                // Loads a frame of the video at half size as a thumbnail. It arrives after
                // startForeground has already posted the notification without art, and
                // updateNotificationArt then reposts it with the image.
                Glide.with(getApplicationContext()).asBitmap().thumbnail(0.5f).load(currentFile.file_path).
                        apply(requestOptions).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (resource != null && resource.getWidth() > 0) {
                            updateNotificationArt(resource);
                        }
                    }
                });
            }
            notificationBuilder.addAction(createAction(AppResources.Drawable2.ic_cancel_white, "Stop", "action_stop"));
            notificationBuilder.addAction(createAction(AppResources.Drawable2.ic_skip_previous_white_36dp, "Previous", "action_previous"));
            notificationBuilder.addAction(playPauseAction);
            notificationBuilder.addAction(createAction(AppResources.Drawable2.ic_skip_next_white_36dp, "Next", "action_next"));
            notificationBuilder.setChannelId(CHANNEN_ID);

           // The compact view indices follow the order of addAction: 0 Stop, 1 Previous, 2
           // play/pause. Next shows only when expanded.
           style.setShowActionsInCompactView(0,1,2);

            startForeground(NotificationIds.NOTIFICATION_ID, notificationBuilder.build());
                }
        catch (Exception exc)
        {
            CrashLogger.logException(new Throwable("issue  in creating notification in BG Service",exc));
        }
    }


    /*
     * To Set Equalizer Setting For Eqz Preset value
     * */
    private void applyEqualizerSettings(Context context, MediaPlayer mediaPlayer) {

        try {
            // The saved preset selection and the effects enable flag; an enable value of 0 means
            // on.
            int textNumber = PrefUtils.getInt(context, "eqz_select_band");
            int mEnabled = PrefUtils.getInt(context, "EQ_ENABLED");

            if (equalizer != null) {
                int presetNumber = textNumber;
                // The preset number is compared as its decimal string.
                String a = "" + presetNumber;

                // Preset 101 means custom band levels
                if ("101".equals(a)) {
                    // The lowest allowed band level, used as an offset: a stored level is added to
                    // it. For example, with a range of -1500 to 1500, a stored 1200 becomes -300.
                    short bands = equalizer.getBandLevelRange()[0];
                    short bands_max = equalizer.getBandLevelRange()[1];
                    short bassBand = equalizer.getNumberOfBands();
                    int levels[] = MyApplication.getEqualizerBandLevels();
                    // A band beyond the stored array throws, the inner catch skips it, and that
                    // band keeps its current level.
                    for (short j = 0; j < bassBand; j++) {
                        try {
                            int value = levels[j];
                            equalizer.setBandLevel(j, (short) (value + bands));

                        } catch (Exception e) {

                        }

                    }
                } else {
                    // An invalid preset throws into the outer catch, which logs it. The bass
                    // boost, virtualizer and enable steps below are then skipped.
                    equalizer.usePreset((short) presetNumber);
                }


                applyBassBoost(context, mediaPlayer.getAudioSessionId());
                applyVirtualizer(context, mediaPlayer.getAudioSessionId());


                // Has the last word: this turns all three effects on when EQ_ENABLED is 0 and off
                // for any other value.
                setEffectsEnabled(mEnabled);
            }

        } catch (Exception ex) {
            k.d("Error in set Eqz", ex.toString());
        }

    }

    /*
     * Apply BassBoost when effects are enabled (EQ_ENABLED is 0)
     * */
    private void applyBassBoost(Context context, int audioSessionId) {
        // Uses the saved strength when it is positive, otherwise 10. For example, a saved 0 gives
        // setStrength(10).
        if ((PrefUtils.getInt(context, "EQ_ENABLED") == 0) && bassBoost != null) {

            int savedStrength = PrefUtils.getInt(MyApplication.getInstance(), PrefUtils.BASS_BOOST_STRENGTH);
            if (savedStrength > 0)
                bassBoost.setStrength((short) savedStrength);
            else
                bassBoost.setStrength((short) 10);
            bassBoost.setEnabled(true);


        } else {
            k.a("DEBUG", "DEBUG");
        }
    }

    /*
     * Apply Virtualizer when effects are enabled (EQ_ENABLED is 0)
     * */
    private void applyVirtualizer(Context context, int audioSessionId) {
        // Starts at strength 10 and enabled, then replaces it with the saved strength when that is
        // positive.
        if ((PrefUtils.getInt(context, "EQ_ENABLED") == 0)) {
            if (virtualizer != null) {
                virtualizer.setStrength((short) 10);
                virtualizer.setEnabled(true);
                int savedStrength = PrefUtils.getInt(MyApplication.getInstance(), PrefUtils.VIRTUALIZER_STRENGTH);
                if (savedStrength > 0)
                    virtualizer.setStrength((short) savedStrength);
                else
                    virtualizer.setStrength((short) 10);
            }

        }
    }

    /**
     * Exceptions are ignored, so a failing effect can leave the others in mixed states.
     */
    private void setEffectsEnabled(int mEnabled) {
        try {
            if (mEnabled == 0) {
                if (equalizer != null)
                    equalizer.setEnabled(true);
                if (bassBoost != null)
                    bassBoost.setEnabled(true);
                if (virtualizer != null)
                    virtualizer.setEnabled(true);
            } else {
                if (equalizer != null)
                    equalizer.setEnabled(false);
                if (bassBoost != null)
                    bassBoost.setEnabled(false);
                if (virtualizer != null)
                    virtualizer.setEnabled(false);
            }
        } catch (Exception ex) {

        }

    }


    /**
     * For a message with what 1, stores the position and schedules itself again in 2 s. Other
     * messages only read the position.
     */
    private final Handler positionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getPosition();
            if (msg.what == 1) {
                currentPosition = getPosition();
                sendMessageDelayed(obtainMessage(1), 2000);
            }
        }
    };

    /**
     * Player position in ms, or 0 when there is no player.
     */
    private long getPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;

    }

    /**
     * Only on O and above: registers the shared channel id at default importance, posts a generic
     * notification and enters the foreground. Below O the service is not foreground until the
     * first showNotification.
     */
    private void showVideoNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String CHANNEL_ID = "Play In Background";
            CharSequence name = "Example video floating player window";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);
            String msg = "Playing video in background...";

            playerIntent = new Intent(this, ExoVideoPlayerActivity.class);
            playerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            playerIntent.putExtra("COMMING_FROM", true);
            playerIntent.putExtra("CURRENTDURATION", currentPosition);
            playerIntent.putExtra("CURRENTPOSTION", playlistIndex);
            // Request code 980 keeps this PendingIntent apart from the one made in
            // showNotification with code 0.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 980, playerIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
            builder.setContentTitle("Sample video player").setContentText(msg);


            builder.setSmallIcon(getSmallIconRes(builder));
            builder.setPriority(Notification.PRIORITY_MAX);
            builder.setContentIntent(pendingIntent);
            builder.setOngoing(false);


            Notification notification = builder.build();

            startForeground(NotificationIds.NOTIFICATION_ID, notification);
        }
    }

    /**
     * Fills a compact and an expanded RemoteViews with the same title, duration and buttons.
     * Play/pause uses the caller's icon and intent, and skip, prev and close start this service
     * with their actions. It posts the result with startForeground, and later reposts the same
     * Notification object once the thumbnail loads.
     */
    private Notification buildCustomNotification(int macroBtnId, final PendingIntent btnClick) {


        playerIntent = new Intent(this, ExoVideoPlayerActivity.class);
        playerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        playerIntent.putExtra("COMMING_FROM", true);
        playerIntent.putExtra("CURRENTDURATION", currentPosition);
        playerIntent.putExtra("CURRENTPOSTION", playlistIndex);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 980, playerIntent, PendingIntent.FLAG_UPDATE_CURRENT);






        final RemoteViews notificationView;
        final RemoteViews bigNotificationView;

        notificationView = new RemoteViews(getPackageName(),
                AppResources.Layout.status_bar);
        bigNotificationView = new RemoteViews(getPackageName(),
                AppResources.Layout.status_bar_big);
        notificationView.setImageViewResource(AppResources.Id.icon,
                AppResources.Drawable2.app_icon_noti);

        bigNotificationView.setImageViewResource(AppResources.Id.icon,
                AppResources.Drawable2.app_icon_noti);

        if (currentFile != null && currentFile.file_name != null) {
            notificationView.setTextViewText(AppResources.Id.trackname,
                    currentFile.file_name);

            bigNotificationView.setTextViewText(AppResources.Id.trackname,
                    currentFile.file_name);

            // The duration line is set only when the detailed duration is non-empty.
            if (!TextUtils.isEmpty(currentFile.getFile_duration_inDetail())) {
                notificationView.setTextViewText(AppResources.Id.artistalbum,
                        "Duration :- " + currentFile.getFile_duration_inDetail());
            }
            if (!TextUtils.isEmpty(currentFile.getFile_duration_inDetail())) {
                bigNotificationView.setTextViewText(AppResources.Id.artistalbum,
                        "Duration :- " + currentFile.getFile_duration_inDetail());
            }
        }

        notificationView.setImageViewResource(
                AppResources.Id.play, macroBtnId);
        notificationView.setOnClickPendingIntent(AppResources.Id.play, btnClick);

        bigNotificationView.setImageViewResource(
                AppResources.Id.play, macroBtnId);
        bigNotificationView.setOnClickPendingIntent(AppResources.Id.play, btnClick);

        notificationView.setOnClickPendingIntent(AppResources.Id.skip,
                createServicePendingIntent("action_next"));

        bigNotificationView.setOnClickPendingIntent(AppResources.Id.skip,
                createServicePendingIntent("action_next"));

        notificationView.setOnClickPendingIntent(AppResources.Id.prev,
                createServicePendingIntent("action_previous"));

        bigNotificationView.setOnClickPendingIntent(AppResources.Id.prev,
                createServicePendingIntent("action_previous"));

        notificationView.setOnClickPendingIntent(AppResources.Id.close,
                createServicePendingIntent("action_stop"));

        bigNotificationView.setOnClickPendingIntent(AppResources.Id.close,
                createServicePendingIntent("action_stop"));

        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), CHANNEN_ID);
        notificationBuilder.setCustomContentView(notificationView);
        notificationBuilder.setCustomBigContentView(bigNotificationView);
        notificationBuilder.setSmallIcon(AppResources.Drawable2.app_icon_noti);


        Notification notification = notificationBuilder.build();
        // The ongoing flag is set on the built notification, so the user cannot swipe it away.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.icon = AppResources.Drawable2.app_icon_noti;
        notification.contentIntent = pendingIntent;





        if (currentFile != null && currentFile.file_path != null && !currentFile.file_path.isEmpty()) {


            // Loads a 250 by 250 frame with a placeholder. Its callback runs after startForeground
            // below has already shown the art-less notification.
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(currentFile.file_path)
                    .override(250, 250)
                    .placeholder(AppResources.Drawable2.video_placeholder)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                            // Requires a builder to exist, then writes the bitmap into both views
                            // and reposts the captured notification under the same id.
                            if ((resource != null && resource.getWidth() > 0) && notificationBuilder != null) {

                                notificationView.setImageViewBitmap(AppResources.Id.albumArt,
                                        resource);
                                bigNotificationView.setImageViewBitmap(AppResources.Id.albumArt,
                                        resource);

                                NotificationManager mgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                mgr.notify(NotificationIds.NOTIFICATION_ID, notification);

                            }
                        }
                    });

        }

        // Called on every rebuild, so the service stays in the foreground with the newest layout.
        startForeground(NotificationIds.NOTIFICATION_ID, notification);

        return notification;
    }
}
