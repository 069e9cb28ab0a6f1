/*
 * Runs media playback as a foreground service, driving either the ExoPlayer exposed by the current
 * controller listener or an IjkMediaPlayer it creates itself, and it switches to Ijk when the
 * ExoPlayer path reports an error or an unrendered video. Notification buttons send intents that
 * arrive in onStartCommand; handleIntent forwards them through a MediaControllerCompat to the
 * session callback, which calls pausePlayback, skipToNext, skipToPrevious or the stop sequence,
 * and each of these posts a new notification. The track position lives in the companion's
 * playlistIndex, and moveToNextTrack advances it according to repeatMode. A handler loop that runs
 * once a second copies the player position into lastSavedPosition. onCreate must run before any
 * intent is handled, because it picks the engine, builds the session and creates the Shuffler.
 */
package com.example.common_player.backgroundservice

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.AudioManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.provider.DocumentsContract
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.text.TextUtils
import android.util.Log
import android.widget.RemoteViews

import androidx.annotation.OptIn
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.palette.graphics.Palette

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.base.utils.getBooleanPref
import com.example.base.utils.getIntPref
import com.example.base.utils.setBooleanPref
import com.example.common_player.BackgroundPlayServiceListener
import com.example.common_player.ExoPlayerImplement
import com.example.common_player.IjkTrackSelector
import com.example.common_player.activity.CommonPlayerMainActivity
import com.example.common_player.equalizer.VideoEqualizerController
import com.example.common_player.equalizer.VideoEqualizerStore
import com.velvodor.fenster.ExoPlayerSingleton
import com.velvodor.fenster.commonplayerlistener.IVideoControllerStateListener
import com.velvodor.fenster.helper.ExoPlayerDataHolder
import com.velvodor.fenster.model.VideoFileInfo
import com.velvodor.fenster.play.RepeatConstants
import com.velvodor.fenster.services.ItemType
import com.velvodor.fenster.view.IjkVideoView
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.WatchedVideoUtils
import com.ixrovel.themelibrary.logThrowable

import java.io.File
import java.util.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * Main service for handling background media playback.
 * Supports both ExoPlayer and IjkPlayer engines.
 */
@OptIn(UnstableApi::class)
class CommonBackgroundPlayService : Service(),
    IMediaPlayer.OnCompletionListener,
    IMediaPlayer.OnSeekCompleteListener,
    IMediaPlayer.OnPreparedListener,
    IMediaPlayer.OnErrorListener,
    IjkVideoView.AudioTrackUpdateListener,
    CoroutineScope by MainScope() {

    /**
     * Set in onCreate. It is used to request audio focus in onStartCommand and startPlayback, and
     * to abandon focus in onDestroy.
     */
    private var audioManager: AudioManager? = null
    /**
     * Filled from ExoPlayerDataHolder only when a playlist intent arrives. Until then it is null,
     * and the Ijk navigation methods and loadCurrentTrack return early or do nothing.
     */
    private var playlist: List<VideoFileInfo>? = null
    /**
     * Replaced by every notification build. updateAlbumArt later changes whichever builder is
     * current and posts it again, and the Glide callbacks in buildCustomNotification repost only
     * while this is non-null.
     */
    private var notificationBuilder: NotificationCompat.Builder? = null
    /**
     * The playlist entry at playlistIndex once a track is loaded. It can be null before the first
     * load; buildCustomNotification then returns null, and listeners receive null from
     * onVideoSelected.
     */
    private var currentVideo: VideoFileInfo? = null

    // Notification Channel
    private var notificationChannel: NotificationChannel? = null

    /**
     * Two uses: onPrepared seeks the Ijk engine to this start offset, and it is the duration extra
     * written into every content intent. It is reset to 0 whenever a skip chooses a new Ijk track.
     */
    private var seekPosition: Long = 0

    /**
     * Created lazily by updateEqualizer and released by releaseEqualizer, so after a release the
     * next prepare builds a new controller.
     */
    private var equalizer: VideoEqualizerController? = null
    /**
     * Created at the end of onCreate. moveToNextTrack dereferences it with !! in shuffle mode, so
     * no skip may run before onCreate finishes.
     */
    private var shuffler: Shuffler? = null
    /**
     * Captured from ExoPlayerSingleton in onCreate. When it is an ExoPlayerImplement, every
     * ExoPlayer action goes through it instead of calling the player directly.
     */
    private var playerController: IVideoControllerStateListener? = null
    /**
     * Chooses which engine each control method targets. It is set to false once the ExoPlayer path
     * fails and the Ijk engine replaces it; setUsingExoPlayer can also change it from outside.
     */
    private var isUsingExoPlayer = false
    private var exoPlayer: ExoPlayer? = null
    /**
     * Read from the playlist intent. On an ExoPlayer error it decides between skipping to the next
     * entry and switching engines, and it is copied into every content intent.
     */
    private var isPrivate = false
    private val binder = LocalBinder()
    private var serviceListener: BackgroundPlayServiceListener? = null
    /**
     * A single stored instance, so the object registered by requestAudioFocus is the same one
     * later passed to abandonAudioFocus.
     */
    private var focusListener: AudioManager.OnAudioFocusChangeListener? =
        AudioManager.OnAudioFocusChangeListener { handleAudioFocusChange(it) }
    /**
     * The file path the equalizer last saw. updateEqualizer compares the current path with it to
     * detect a change of track.
     */
    private var lastFilePath: String? = null

    /**
     * The no-argument constructor binds to the looper of the constructing thread. A service is
     * constructed on the main thread, so progressRunnable and the delayed stops run there.
     */
    private val handler = Handler()
    /**
     * Polls once every 1000 ms while an engine exists. On ExoPlayer it updates both seekPosition
     * (through currentPosition) and lastSavedPosition; on Ijk it updates only lastSavedPosition.
     * Each caller that starts playback posts it again.
     */
    private val progressRunnable: Runnable = object : Runnable {
        override fun run() {
            // If the ExoPlayer flag is set but the controller has no player, control falls through
            // to the Ijk check below instead of stopping.
            if (isUsingExoPlayer) {
                if (playerController?.getExoPlayer() != null) {
                    currentPosition = playerController?.getExoPlayer()!!.currentPosition
                    lastSavedPosition = playerController?.getExoPlayer()!!.currentPosition;
                    handler.postDelayed(this, 1000)
                    return
                }
            }

            if (ijkPlayer != null) {
                lastSavedPosition = ijkPlayer!!.currentPosition;
                handler.postDelayed(this, 1000)
                return
            }

            // Neither engine exists, so the loop ends here. It starts again only when another
            // method posts it.
            handler.removeCallbacks(this);
        }
    }

    /**
     * Receives transport commands from mediaController. Its callback, set in setupMediaSession,
     * holds the real play, pause, skip and stop logic.
     */
    private var mediaSession: MediaSessionCompat? = null
    /**
     * Built from the session's token, so handleIntent can turn notification intents into session
     * callback calls.
     */
    private var mediaController: MediaControllerCompat? = null

    @SuppressLint("StaticFieldLeak")
    companion object {
        /**
         * Kept in the companion, so it is shared across service instances in the process. A
         * permanent focus loss pauses playback only while this is true and then clears it, so each
         * time it is set, one loss pauses.
         */
        private var firstPlayPending = true
        /**
         * Used as the request code of every service PendingIntent and of the content intents from
         * createDefaultNotification and buildCustomNotification. onTaskRemoved cancels a
         * notification under this id.
         */
        private const val notificationId = 1
        /**
         * Written by progressRunnable every second and by setLastSavedPosition.
         * getLastSavedPosition reads it and works without a service instance.
         */
        private var lastSavedPosition: Long = 0L
        /**
         * Extra keys written into every content intent that opens CommonPlayerMainActivity,
         * together with the position, duration and private-mode values.
         */
        private val extraComingFrom = "COMMING_FROM"
        /**
         * The current track index, kept in the companion so getCurrentIndex works without an
         * instance. The range checks treat -1 and any value at or beyond the playlist size as
         * invalid.
         */
        private var playlistIndex = 0
        private val extraPlaylistPosition = "CURRENTPOSTION"
        private val extraPlaylistDuration = "CURRENTDURATION"
        private val extraComingFromPrivate = "COMMING_FROM_PRIVATE"
        /**
         * Set in onCreate and cleared in onDestroy only when it still points to the service being
         * destroyed, so an older instance's teardown never clears a newer one.
         */
        private var instance: CommonBackgroundPlayService? = null

        /**
         * Returns null when no service is alive, so callers must check before use.
         */
        fun getInstance(): CommonBackgroundPlayService? = instance

        fun getCurrentIndex(): Int = playlistIndex

        fun getLastSavedPosition(): Long = lastSavedPosition

        /**
         * Lets outside code overwrite the reference that onCreate and onDestroy otherwise manage.
         */
        fun setInstance(service: CommonBackgroundPlayService?) {
            instance = service
        }

        /**
         * Arms the next permanent audio focus loss so it pauses playback. handleAudioFocusChange
         * clears the flag after one such pause.
         */
        fun setFirstPlayPending(value: Boolean) {
            firstPlayPending = value
        }

        /**
         * Set by the in-app players outside this service (private folder, trash) when they start:
         * the next permanent focus loss then pauses the background video.
         */
        var isExternalPlayerActive: Boolean
            get() = firstPlayPending
            set(value) {
                firstPlayPending = value
            }

        /**
         * Overwritten again within a second by progressRunnable while either engine exists.
         */
        fun setLastSavedPosition(position: Long) {
            lastSavedPosition = position
        }
    }

    /**
     * Null while ExoPlayer is in use. It is created in onCreate, or when the ExoPlayer path fails,
     * and set back to null by onDestroy and stopPlayer.
     */
    private var ijkPlayer: IjkMediaPlayer? = null
    /**
     * Starts as NONE and becomes PLAYLIST only in handleIntentExtras. The Ijk skip methods treat
     * the single-video type as "restart the same file".
     */
    private var itemType: ItemType = ItemType.YOUTUBE_MEDIA_NONE

    /**
     * Loaded from the REPEAT_MODE preference in onCreate and read again on each Ijk completion.
     * moveToNextTrack and onCompletion branch on it.
     */
    private var repeatMode = 0

    /**
     * Always the same LocalBinder, so bound clients reach this instance directly through
     * getService.
     */
    override fun onBind(intent: Intent?): IBinder = binder


    /**
     * Handles the end of an Ijk track. Repeat-one restarts the engine. A playlist in order mode
     * advances only when AUTO_PLAY is on, and otherwise leaves the foreground after 500 ms. Any
     * other repeat mode always advances. A non-playlist item that is not in repeat-one mode does
     * nothing.
     */
    override fun onCompletion(mp: IMediaPlayer?) {

        // Preferences are read on an IO thread, and all player and notification changes are made
        // after switching back to Main.
        CoroutineScope(Dispatchers.IO).launch {

            repeatMode = getIntPref(applicationContext, "REPEAT_MODE")

            val isRepeatOne = repeatMode == RepeatConstants.modeRepeatOne

            val isAutoPlay = getBooleanPref(applicationContext, "AUTO_PLAY", true)

            withContext(Dispatchers.Main) {

                // When isRepeatOne is true, the inner condition is true as well, so repeat-one
                // always restarts the current Ijk file.
                if (isRepeatOne) {
                    if (playlist != null || repeatMode == RepeatConstants.modeRepeatOne) {
                        restartIjkPlayer()
                    }
                } else if (itemType == ItemType.YOUTUBE_MEDIA_TYPE_PLAYLIST && !isRepeatOne && playlist != null) {
                    // This runs only for playlists. For example, with REPEAT_MODE set to order and
                    // AUTO_PLAY off, the last played file stays finished and the notification
                    // stops being a foreground one.
                    when (repeatMode) {
                        // AUTO_PLAY defaults to true when the preference is missing, so by default
                        // order mode advances.
                        RepeatConstants.modeOrder -> if (isAutoPlay) {
                            skipToNext()
                            showNotificationWithActions(
                                createAction(
                                    com.ixrovel.themelibrary.R.drawable.ic_pause_white_36dp,
                                    getString(androidx.media3.ui.R.string.exo_controls_pause_description),
                                    "action_pause"
                                )
                            )
                        } else {
                            // Posted to the main looper with a 500 ms delay. stopForeground(true)
                            // removes the notification, but the service itself keeps running.
                            Handler(Looper.getMainLooper()).postDelayed({
                                stopForegroundService(this@CommonBackgroundPlayService)
                            }, 500)
                        }
                        else -> {
                            // Shuffle and any other non-order mode reach here, and they skip
                            // without checking AUTO_PLAY.
                            skipToNext()
                            showNotificationWithActions(
                                createAction(
                                    com.ixrovel.themelibrary.R.drawable.ic_pause_white_36dp,
                                    getString(androidx.media3.ui.R.string.exo_controls_pause_description),
                                    "action_pause"
                                )
                            )
                        }
                    }
                }
            }
        }
    }
    /**
     * The steps run in a fixed order: enter the foreground with the default notification, publish
     * the instance, choose the engine, then build the session, which needs the engine, and finally
     * create the shuffler.
     */
    override fun onCreate() {
        super.onCreate()
        // Entering the foreground is the first step, ahead of channel creation, engine selection
        // and session setup.
        startForegroundSafely()
        instance = this
        createNotificationChannel()

        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The controller registered in ExoPlayerSingleton decides the engine. An
        // ExoPlayerImplement means ExoPlayer, and anything else, including null, means Ijk.
        playerController = ExoPlayerSingleton.getCurrentListener()
        repeatMode = getIntPref(applicationContext, "REPEAT_MODE");

        // In the ExoPlayer branch, the service reuses the controller's player and adds fallback
        // hooks that switch to Ijk when ExoPlayer cannot render or reports an error.
        if (playerController is ExoPlayerImplement) {
            isUsingExoPlayer = true
            (playerController as ExoPlayerImplement).setServiceCallBack(object : ExoPlayerImplement.IServiceCallBack {
                // Switches to Ijk: releases the shared ExoPlayer, clears the singleton listener,
                // builds a new Ijk engine with this service as its listener and loads the current
                // track. Any failure is swallowed.
                override fun onVideoNotRendered() {

                    try {
                        isUsingExoPlayer = false

                        // After this, ExoPlayerSingleton has no current listener, so code that
                        // looks up the listener later finds none.
                        ExoPlayerSingleton.releasePlayer()
                        ExoPlayerSingleton.setCurrentListener(null);

                        // The listeners are attached before loadCurrentTrack, so prepare,
                        // completion, seek and error events from the new engine reach this
                        // service.
                        ijkPlayer = IjkMediaPlayer()
                        ijkPlayer!!.setOnCompletionListener(this@CommonBackgroundPlayService)
                        ijkPlayer!!.setOnSeekCompleteListener(this@CommonBackgroundPlayService)
                        ijkPlayer!!.setOnPreparedListener(this@CommonBackgroundPlayService)
                        ijkPlayer!!.setOnErrorListener(this@CommonBackgroundPlayService)
                        // isUsingExoPlayer is already false here, so loadCurrentTrack calls
                        // startPlayback and plays the entry at playlistIndex on Ijk.
                        loadCurrentTrack()

                    } catch (_: Throwable) {
                    }
                }
            })
            // Stored so setupMediaSession can set its wake mode. Playback commands still go
            // through playerController.
            exoPlayer = playerController?.getExoPlayer()

            // The callbacks with empty bodies do nothing. Only the error, state and tracks
            // callbacks carry behaviour.
            exoPlayer?.addListener(object : Player.Listener {
                override fun onRepeatModeChanged(param: Int) {}
                override fun onShuffleModeEnabledChanged(param: Boolean) {}
                override fun onPositionDiscontinuity(param: Int) {}
                override fun onPlaybackParametersChanged(param: PlaybackParameters) {}
                override fun onPlayerError(param: PlaybackException) {}
                override fun onLoadingChanged(isLoading: Boolean) {
                }

                // Fires when the player's error changes, including when an error is cleared.
                override fun onPlayerErrorChanged(error: PlaybackException?) {
                    super.onPlayerErrorChanged(error)
                    // A null value means the error was cleared, so there is nothing to handle.
                    if (error == null) return
                    // Private mode stays on ExoPlayer and asks the controller to play the next
                    // entry. Other modes switch to Ijk exactly as onVideoNotRendered does.
                    if (isPrivate) {
                        playerController?.playNext(false)
                    } else {
                        isUsingExoPlayer = false

                        ExoPlayerSingleton.releasePlayer()
                        ExoPlayerSingleton.setCurrentListener(null);

                        ijkPlayer = IjkMediaPlayer()
                        ijkPlayer!!.setOnCompletionListener(this@CommonBackgroundPlayService)
                        ijkPlayer!!.setOnSeekCompleteListener(this@CommonBackgroundPlayService)
                        ijkPlayer!!.setOnPreparedListener(this@CommonBackgroundPlayService)
                        ijkPlayer!!.setOnErrorListener(this@CommonBackgroundPlayService)
                        loadCurrentTrack()
                    }
                }

                // When the player reports STATE_ENDED, only the service's own index, currentVideo,
                // listener and notification are updated. No play call is made on the player here.
                override fun onPlayerStateChanged(playWhenLoadedNow: Boolean, playbackState: Int) {
                    if (playbackState == Player.STATE_ENDED) {
                        // Validate playlist and index to prevent out of bounds issues
                        moveToNextTrack()
                        // For example, with three entries in order mode, the index moves from 2
                        // back to 0, and entry 0 becomes currentVideo.
                        playlist?.let {
                            var index = getCurrentIndex()
                            // Guards against an index at or beyond the list size. The index cannot
                            // go negative on this path, because moveToNextTrack only produces
                            // values from 0 up.
                            if (index< it.size) {
                                currentVideo = it[getCurrentIndex()]
                                serviceListener?.onVideoSelected(currentVideo)
                                showNotificationWithActions(
                                    createAction(
                                        com.ixrovel.themelibrary.R.drawable.ic_pause_white_36dp,
                                        getString(androidx.media3.ui.R.string.exo_controls_pause_description),
                                        "action_pause"
                                    )
                                )
                            }
                        }
                    }
                }

                override fun onTracksChanged(tracksInfo: Tracks) {
                    super.onTracksChanged(tracksInfo)
                }
            })
        } else {
            // The Ijk branch releases any shared ExoPlayer and clears the singleton listener
            // first, so the two engines do not both hold media.
            ijkPlayer = IjkMediaPlayer()

            ExoPlayerSingleton.releasePlayer()
            ExoPlayerSingleton.setCurrentListener(null)

            ijkPlayer!!.setOnCompletionListener(this)
            ijkPlayer!!.setOnSeekCompleteListener(this)
            ijkPlayer!!.setOnPreparedListener(this)
            ijkPlayer!!.setOnErrorListener(this)
        }

        // Runs after the engine is chosen, because it sets the wake mode on whichever engine now
        // exists.
        setupMediaSession()
        // Created last, but still before onStartCommand can deliver a skip or a playlist intent.
        shuffler = Shuffler()
    }

    /**
     * A public read-only view of seekPosition. Only progressRunnable's ExoPlayer branch writes it
     * through the private setter.
     */
    var currentPosition: Long
        get() = seekPosition
        private set(currentPosition) {
            this@CommonBackgroundPlayService.seekPosition = currentPosition
        }

    /**
     * Each command posts the default foreground notification again, then handles the intent, then
     * requests focus. The posted notification changes only when a handler calls
     * showNotificationWithActions.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForegroundSafely()
        // The equalizer attaches only to an Ijk audio session, so without an Ijk engine it is
        // released.
        if (ijkPlayer == null) {
            releaseEqualizer()
        }
        handleIntent(intent)
        // Focus is requested on every command, with the same listener each time, so repeated
        // requests do not add more listeners.
        audioManager?.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        // START_STICKY lets the system recreate the service with a null intent, which handleIntent
        // ignores.
        return START_STICKY
    }

    /**
     * Teardown runs in a fixed order inside one try. An exception skips the later steps, but
     * super.onDestroy and the instance cleanup still run.
     */
    override fun onDestroy() {
        try {
            ijkPlayer?.release()
            ijkPlayer = null
            releaseEqualizer()
            abandonAudioFocus()
            mediaSession?.release()
        } catch (ignored: Exception) {
        }
        super.onDestroy()

        // Compares against this, so a service that was replaced does not erase its successor's
        // reference.
        if (instance == this) {
            instance = null
        }
    }

    /**
     * True from prepareAsync until onPrepared or onError. While it is set, the Ijk skip methods do
     * nothing, and handleIntent and onPlay count the engine as playing.
     */
    private var isPreparing  = false

    /**
     * An Ijk error skips to the next entry; true is returned so completion does not also fire.
     */
    override fun onError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
        // Clearing the flag first lets skipToNext pass its !isPreparing check and move to the next
        // entry.
        isPreparing = false
        skipToNext()
        return true
    }

    /**
     * Runs when an asynchronous Ijk prepare finishes. It re-attaches the equalizer to the new
     * audio session and starts from seekPosition.
     */
    override fun onPrepared(mp: IMediaPlayer?) {
        isPreparing = false
        updateEqualizer()
        try {
            // For example, a playlist intent carrying a duration extra of 30000 resumes at 30000
            // ms, while a skip has already set seekPosition to 0.
            mp?.seekTo(seekPosition)
        } catch (_: Exception) { }
    }

    override fun onRebind(intent: Intent?) {
        super.onRebind(intent)
    }

    /**
     * Records the position the engine actually reached, which can differ from the requested one.
     * Later intents carry this value.
     */
    override fun onSeekComplete(mp: IMediaPlayer?) {
        if (mp != null) {
            this@CommonBackgroundPlayService.seekPosition=mp.currentPosition;
        }
    }

    /**
     * Only the notification under notificationId is cancelled. The service and its player are not
     * stopped here.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        nm.cancel(notificationId)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        return super.onUnbind(intent)
    }

    /**
     * Called by the Ijk view when its audio tracks change, so the track saved for the current file
     * is applied again.
     */
    override fun onTrackUpdate() {
        selectAudioTrack()
    }

    fun isPrivateMode():Boolean{
        return isPrivate
    }

    fun getCurrentPlaylistIndex(): Int {
        return playlistIndex
    }

    fun getPlayerController(): IVideoControllerStateListener? {
        return playerController
    }

    fun setUsingExoPlayer(usingExoPlayer:Boolean){
         isUsingExoPlayer = usingExoPlayer;
    }

    val currentVideoInfo: VideoFileInfo?
        get() = currentVideo

    fun isUsingExoPlayerCheck(): Boolean {
        return isUsingExoPlayer
    }

    /**
     * Returns null when the selected engine does not exist, so callers compare the result with
     * true.
     */
    fun isPlaying(): Boolean? {
        return if (isUsingExoPlayer) {
            playerController?.isPlaying()
        } else {
            ijkPlayer?.isPlaying
        }
    }

    /**
     * Notifies the listener and stops the progress loop even if nothing was paused, for example
     * when the Ijk engine was already paused.
     */
    fun pausePlayback() {
        if (isUsingExoPlayer) {
            playerController?.pause()
        } else if (ijkPlayer != null && ijkPlayer!!.isPlaying) {
            ijkPlayer!!.pause()
        }
        serviceListener?.onPlaybackStopped()
        // Stops the loop so lastSavedPosition keeps the pause position until playback resumes.
        handler.removeCallbacks(progressRunnable)
    }

    /**
     * Advances one entry on the active engine. On ExoPlayer the controller's index wins. On Ijk a
     * single video restarts, and a playlist loads the entry moveToNextTrack chose. Every path
     * except the restart ends by posting a notification with a pause button.
     */
    fun skipToNext() {
        if (isUsingExoPlayer) {
            // The service moves its own index first. The index from the controller's
            // getCurrentPosition then replaces it if the controller returns one.
            moveToNextTrack()
            // The listener is notified only when playNext returns true. A null or false result
            // leaves it as it was.
            val shouldNotify  = playerController?.playNext(false)
            playerController?.getCurrentPosition()?.let {
                playlistIndex = playerController!!.getCurrentPosition().toInt();
            }
            playlist?.let {
                if (playlistIndex < it.size && playlistIndex != -1) {
                    currentVideo = it[playlistIndex]
                }
            }

            if (shouldNotify == true) {
                serviceListener?.onVideoSelected(currentVideo)
            }

        } else if (!isPreparing) {
            // A single video has nothing to skip to, so "next" rewinds it to 0 and starts it
            // again.
            if (itemType == ItemType.YOUTUBE_MEDIA_TYPE_VIDEO) {
                seekIjkTo(0)
                restartIjkPlayer()
                return
            } else {
                // Without a playlist there is nothing to advance, and no notification is posted.
                if (playlist == null) return
                moveToNextTrack()

                // Use local copy for safety
                playlist?.let {
                    // For a valid index this plays the new entry from the start, notifies the
                    // listener, posts a pause notification and returns, so the shared notification
                    // below is skipped.
                    if (playlistIndex < it.size && playlistIndex != -1) {
                        currentVideo = it[playlistIndex]
                        seekPosition = 0
                        loadCurrentTrack()
                        serviceListener?.onVideoSelected(currentVideo)

                        showNotificationWithActions(
                            createAction(
                                com.ixrovel.themelibrary.R.drawable.ic_pause_white_36dp,
                                getString(androidx.media3.ui.R.string.exo_controls_pause_description),
                                "action_pause"
                            )
                        )
                        return
                    }
                }
                // Reached only when the index chosen by moveToNextTrack is outside the playlist.
                logThrowable(Throwable("Background service Index issue"))

            }
        }
        // Posted for the ExoPlayer path, the invalid-index path, and when a pending prepare
        // blocked the Ijk skip.
        showNotificationWithActions(
            createAction(
                com.ixrovel.themelibrary.R.drawable.ic_pause_white_36dp,
                getString(androidx.media3.ui.R.string.exo_controls_pause_description),
                "action_pause"
            )
        )
    }

    /**
     * Steps back one entry and wraps from the first entry to the last. For example, index 0 in a
     * four-entry list becomes 3. Unlike skipToNext, it ignores repeat and shuffle modes.
     */
    fun skipToPrevious() {
        if (isUsingExoPlayer) {
            // The ExoPlayer path computes the previous index locally, then lets the controller's
            // getCurrentPosition replace it, as skipToNext does.
            if (playlistIndex - 1 >= 0) {
                playlistIndex = playlistIndex - 1;
            } else {
                playlist?.let { playlistIndex = it.size - 1 }
            }

            // As in skipToNext, the listener is told about the new video only when playPrevious
            // returns true.
            var shouldNotify  = playerController?.playPrevious()
            playerController?.getCurrentPosition()?.let {
                playlistIndex = playerController!!.getCurrentPosition().toInt();
            }

            playlist?.let {
                if (playlistIndex < it.size && playlistIndex != -1) {
                    currentVideo = it[playlistIndex]
                }
            }

            if (shouldNotify == true) {
                serviceListener?.onVideoSelected(currentVideo)
            }
        } else if (!isPreparing) {
            // The Ijk path needs a playlist, even for the single-video restart below.
            if (playlist != null) {
                if (itemType == ItemType.YOUTUBE_MEDIA_TYPE_VIDEO) {
                    restartIjkPlayer()
                    return
                } else {
                    if (playlistIndex - 1 >= 0) {
                        playlistIndex = playlistIndex - 1;
                    } else {
                        // Wraps to the last index when stepping back from 0.
                        playlistIndex = playlist!!.size - 1;
                    }

                    seekPosition = 0
                    // loadCurrentTrack sets currentVideo, starts the engine from 0 and notifies
                    // the listener.
                    loadCurrentTrack()
                }
            }
        }
        showNotificationWithActions(
            createAction(
                com.ixrovel.themelibrary.R.drawable.ic_pause_white_36dp,
                getString(androidx.media3.ui.R.string.exo_controls_pause_description),
                "action_pause"
            )
        )
    }

    fun getServiceListener():BackgroundPlayServiceListener?{
        return serviceListener;
    }

    // This method allows the activity to resume playback in the service
    fun resumePlayback() {
        // The ExoPlayer path always calls play. The Ijk path starts only an engine that is not
        // already playing.
        if (isUsingExoPlayer) {
            playerController?.play()

        } else {
            if (ijkPlayer != null && !ijkPlayer!!.isPlaying) {
                ijkPlayer!!.start()
            }
        }
        // Tells the listener through onNextVideo, the same call onPlay uses when playback is
        // active.
        serviceListener?.onNextVideo()

        // The pending copy is removed before posting, so this path leaves only one progress loop
        // scheduled.
        handler.removeCallbacks(progressRunnable)
        handler.postDelayed(progressRunnable, 500)
    }

    /**
     * Replaces any earlier listener. The new one immediately receives the current video, which may
     * be null.
     */
    fun setBackgroundPlayServiceListener(backgroundPlayServiceListener: BackgroundPlayServiceListener) {
        this@CommonBackgroundPlayService.serviceListener = backgroundPlayServiceListener
        // A listener registered before any track has loaded therefore receives null.
        backgroundPlayServiceListener.onVideoSelected(currentVideo)
    }



    /**
     * Builds the generic notification that the service uses to enter the foreground. Its content
     * intent opens CommonPlayerMainActivity with the current index, offset and private-mode
     * extras.
     */
    private fun createDefaultNotification(): Notification {
        createNotificationChannel()

        val playerIntent = Intent(
            this@CommonBackgroundPlayService,
            CommonPlayerMainActivity::class.java
        )
        // NEW_TASK is needed because the activity is started from a service context through the
        // notification.
        playerIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        playerIntent.putExtra(extraComingFrom, true)
        playerIntent.putExtra(extraPlaylistDuration, seekPosition)
        playerIntent.putExtra(extraPlaylistPosition, playlistIndex)
        playerIntent.putExtra(extraComingFromPrivate, isPrivate)
        // From Android 12 every PendingIntent must state its mutability, so FLAG_IMMUTABLE is
        // added there. UPDATE_CURRENT refreshes the extras of an existing intent.
        val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                this, getNotificationRequestCode(), playerIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            PendingIntent.getActivity(
                this, getNotificationRequestCode(), playerIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        val builder = NotificationCompat.Builder(applicationContext, getNotificationChannelId())
        builder.setContentTitle(getString(com.ixrovel.themelibrary.R.string.rocks_video_player_name))
            .setContentText(getString(com.ixrovel.themelibrary.R.string.playing_video_in_background))

        // The builder argument does not affect the result. The same drawable is always returned.
        builder.setSmallIcon(getNotificationIcon(builder))
        builder.priority = NotificationCompat.PRIORITY_HIGH
        builder.setContentIntent(pendingIntent)

        // Not ongoing, unlike the notification from buildCustomNotification, which sets
        // FLAG_ONGOING_EVENT.
        builder.setOngoing(false)

        return builder.build()
    }

    /**
     * Builds the RemoteViews notification; playPauseIcon and playPauseIntent become the play/pause
     * button. Returns null and posts nothing when currentVideo is null. Otherwise it is posted at
     * once with the layout's default art, and posted again when Glide delivers a thumbnail.
     */
    private fun buildCustomNotification(
        playPauseIcon: Int,
        playPauseIntent: PendingIntent?
    ): Notification? {
        // Without a current video there is nothing to show, so the caller's notification stays as
        // it was.
        val videoInfo = currentVideo ?: return null

        val intent = Intent(this@CommonBackgroundPlayService, CommonPlayerMainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra(extraComingFrom, true)
        intent.putExtra(extraPlaylistDuration, seekPosition)
        intent.putExtra(extraPlaylistPosition, playlistIndex)
        intent.putExtra(extraComingFromPrivate, isPrivate)
        val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                this,
                getNotificationRequestCode(),
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            PendingIntent.getActivity(
                this,
                getNotificationRequestCode(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        val notificationLayout =
            RemoteViews(packageName, com.ixrovel.themelibrary.R.layout.status_bar)
        val notificationLayoutExpanded =
            RemoteViews(packageName, com.ixrovel.themelibrary.R.layout.status_bar_big)
        notificationLayout.setImageViewResource(
            com.ixrovel.themelibrary.R.id.icon,
            com.ixrovel.themelibrary.R.drawable.notification_app_icon_3
        )
        notificationLayoutExpanded.setImageViewResource(
            com.ixrovel.themelibrary.R.id.icon,
            com.ixrovel.themelibrary.R.drawable.notification_app_icon_3
        )

        // When file_name is null, both the title and the duration line keep the layout's default
        // text.
        if (videoInfo.file_name != null) {
            notificationLayout.setTextViewText(
                com.ixrovel.themelibrary.R.id.trackname,
                videoInfo.file_name
            )
            notificationLayoutExpanded.setTextViewText(
                com.ixrovel.themelibrary.R.id.trackname,
                videoInfo.file_name
            )

            // The duration line is set only when the detailed duration text is non-empty.
            if (!TextUtils.isEmpty(videoInfo.getFile_duration_inDetail())) {
                notificationLayout.setTextViewText(
                    com.ixrovel.themelibrary.R.id.artistalbum,
                    getString(
                        com.ixrovel.themelibrary.R.string.notification_duration_value,
                        videoInfo.getFile_duration_inDetail()
                    )
                )
            }
            if (!TextUtils.isEmpty(videoInfo.getFile_duration_inDetail())) {
                notificationLayoutExpanded.setTextViewText(
                    com.ixrovel.themelibrary.R.id.artistalbum,
                    getString(
                        com.ixrovel.themelibrary.R.string.notification_duration_value,
                        videoInfo.getFile_duration_inDetail()
                    )
                )
            }
        }

        // Only the play/pause button reflects the caller's action. Skip, previous and close always
        // send fixed actions.
        notificationLayout.setImageViewResource(com.ixrovel.themelibrary.R.id.play, playPauseIcon)

        notificationLayout.setOnClickPendingIntent(
            com.ixrovel.themelibrary.R.id.play,
            playPauseIntent
        )
        notificationLayoutExpanded.setImageViewResource(com.ixrovel.themelibrary.R.id.play, playPauseIcon)
        notificationLayoutExpanded.setOnClickPendingIntent(
            com.ixrovel.themelibrary.R.id.play,
            playPauseIntent
        )

        // All three service intents share the request code notificationId. They are still separate
        // PendingIntents because their action strings differ.
        notificationLayout.setOnClickPendingIntent(
            com.ixrovel.themelibrary.R.id.skip,
            createPendingIntent("action_next")
        )
        notificationLayoutExpanded.setOnClickPendingIntent(
            com.ixrovel.themelibrary.R.id.skip,
            createPendingIntent("action_next")
        )

        notificationLayout.setOnClickPendingIntent(
            com.ixrovel.themelibrary.R.id.prev,
            createPendingIntent("action_previous")
        )
        notificationLayoutExpanded.setOnClickPendingIntent(
            com.ixrovel.themelibrary.R.id.prev,
            createPendingIntent("action_previous")
        )

        notificationLayout.setOnClickPendingIntent(
            com.ixrovel.themelibrary.R.id.close,
            createPendingIntent("action_stop")
        )

        notificationLayoutExpanded.setOnClickPendingIntent(
            com.ixrovel.themelibrary.R.id.close,
            createPendingIntent("action_stop")
        )

        // Stored in the field so the Glide callbacks below can check that a builder still exists
        // before they post again.
        notificationBuilder = NotificationCompat.Builder(applicationContext, getNotificationChannelId())

        notificationBuilder!!.setCustomContentView(notificationLayout)
        notificationBuilder!!.setCustomBigContentView(notificationLayoutExpanded)
        notificationBuilder!!.setSmallIcon(com.ixrovel.themelibrary.R.drawable.notification_app_icon_3)
        val notification = notificationBuilder!!.build()
        // The ongoing flag is set on the built object, so this notification cannot be swiped away
        // while posted.
        notification.flags = notification.flags or Notification.FLAG_ONGOING_EVENT
        notification.icon = com.ixrovel.themelibrary.R.drawable.notification_app_icon_3
        // The content intent is set on the built object after build, not through the builder.
        notification.contentIntent = pendingIntent
        // Art is loaded only when the video has a non-empty path. Otherwise the layout keeps its
        // default image.
        if ((videoInfo.file_path != null) && (videoInfo.file_path!!.isNotEmpty())) {
            // Document URIs are loaded through the URI when that feature is enabled. Every other
            // case loads the file path.
            if ((ThemeUtils.isDocumentUriEnabled()) && (videoInfo.uri != null) && (DocumentsContract.isDocumentUri(
                    applicationContext,
                    videoInfo.uri
                ))
            ) {
                Glide.with(applicationContext).asBitmap()
                    .load(videoInfo.uri)
                    .placeholder(com.ixrovel.themelibrary.R.drawable.video_placeholder)
                    .into(object : SimpleTarget<Bitmap?>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap?>?
                        ) {
                            // The callback puts the bitmap into the same RemoteViews objects and
                            // posts the same notification again.
                            if ((resource.width > 0) && (notificationBuilder != null)) {
                                notificationLayout.setImageViewBitmap(
                                    com.ixrovel.themelibrary.R.id.albumArt,
                                    resource
                                )
                                notificationLayoutExpanded.setImageViewBitmap(
                                    com.ixrovel.themelibrary.R.id.albumArt,
                                    resource
                                )
                                // This posts a second time, after the immediate post at the end of
                                // the method.
                                startForegroundNotification(notification)
                            }
                        }
                    })
            } else {
                Glide.with(applicationContext).asBitmap()
                    .load(videoInfo.file_path)
                    .placeholder(com.ixrovel.themelibrary.R.drawable.video_placeholder)
                    .into(object : SimpleTarget<Bitmap?>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap?>?
                        ) {
                            if ((resource.width > 0) && (notificationBuilder != null)) {
                                notificationLayout.setImageViewBitmap(
                                    com.ixrovel.themelibrary.R.id.albumArt,
                                    resource
                                )
                                notificationLayoutExpanded.setImageViewBitmap(
                                    com.ixrovel.themelibrary.R.id.albumArt,
                                    resource
                                )
                                startForegroundNotification(notification)
                            }
                        }
                    })
            }
        }

        // Posted immediately, before Glide returns, so the controls appear without waiting for the
        // thumbnail.
        startForegroundNotification(notification)
        return notification
    }

    private fun getNotificationChannelId(): String = playInBackgroundTitle

    /**
     * One request code for every content intent, so a newer notification replaces the extras of an
     * older one.
     */
    private fun getNotificationRequestCode(): Int = notificationId

    /**
     * Called for every default notification. Creating a channel that already exists does not reset
     * settings the user changed.
     */
    private fun createNotificationChannel() {
        // Only when channels are supported and the device is on Android O or later is a channel
        // created. Otherwise nothing happens.
        if (ThemeUtils.isNotificationChannelSupported()) {
            val name: CharSequence =
                getString(com.ixrovel.themelibrary.R.string.asd_rocks_player_channel)
            val mNotificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val importance: Int
            // Create the channel for the notification
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                importance = NotificationManager.IMPORTANCE_HIGH
                // Importance is high, but sound, lights, vibration and the badge are all turned
                // off.
                notificationChannel = NotificationChannel(getNotificationChannelId(), name, importance)
                notificationChannel!!.enableVibration(false)
                notificationChannel!!.setSound(null, null)
                notificationChannel!!.enableLights(false)
                notificationChannel!!.enableVibration(false)
                notificationChannel!!.setShowBadge(false)
                // Set the Notification Channel for the Notification Manager.
                mNotificationManager.createNotificationChannel(notificationChannel!!)
            }
        }
    }

    /**
     * Builds a notification action whose PendingIntent restarts this service with the given
     * action. onStartCommand then routes it through handleIntent.
     */
    private fun createAction(
        iconRes: Int,
        title: String,
        intentAction: String
    ): NotificationCompat.Action {
        val intent = Intent(applicationContext, CommonBackgroundPlayService::class.java)
        intent.action = intentAction

        // Use conditional flag setting for Android 12+ compatibility
        val pendingFlags: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        // The shared request code with UPDATE_CURRENT means a later action with the same action
        // string reuses and updates the same PendingIntent.
        val pendingIntent =
            PendingIntent.getService(applicationContext, notificationId, intent, pendingFlags)
        return NotificationCompat.Action.Builder(iconRes, title, pendingIntent).build()
    }

    /**
     * The same construction as createAction without the icon and title. buildCustomNotification
     * uses it for its RemoteViews buttons.
     */
    private fun createPendingIntent(intentAction: String): PendingIntent {
        val intent = Intent(applicationContext, CommonBackgroundPlayService::class.java)
        intent.action = intentAction

        // Android 12+ (S) compatibility
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        return PendingIntent.getService(applicationContext, notificationId, intent, flags)
    }

    private fun getNotificationIcon(notificationBuilder: NotificationCompat.Builder?): Int {
        return com.ixrovel.themelibrary.R.drawable.notification_app_icon_3
    }

    /**
     * Focus gain resumes the active engine. Permanent loss pauses only when firstPlayPending is
     * set. Transient loss always pauses. Any other change, such as a transient loss that allows
     * ducking, is ignored.
     */
    private fun handleAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            // For example, after a phone call releases a transient loss, gain resumes playback and
            // shows the pause button.
            AudioManager.AUDIOFOCUS_GAIN -> {
                if (isUsingExoPlayer) {
                    playerController?.play()
                } else {
                    resumeIjkPlayer()
                }

                showNotificationWithActions(
                    createAction(
                        com.ixrovel.themelibrary.R.drawable.ic_pause_white_36dp,
                        getString(androidx.media3.ui.R.string.exo_controls_pause_description),
                        "action_pause"
                    )
                )
            }

            AudioManager.AUDIOFOCUS_LOSS -> {
                // The flag is cleared after one pause, so a later permanent loss does not pause
                // until something sets it again.
                if (firstPlayPending) {
                    this@CommonBackgroundPlayService.pausePlayback()
                    firstPlayPending = false
                }
                showNotificationWithActions(
                    createAction(
                        com.ixrovel.themelibrary.R.drawable.ic_play_arrow_white_36dp,
                        getString(com.ixrovel.themelibrary.R.string.play),
                        "action_play"
                    )
                )
            }

            // Pauses for every transient loss. Focus gain later resumes, because the service keeps
            // its focus listener registered.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                pausePlayback()
                showNotificationWithActions(
                    createAction(
                        com.ixrovel.themelibrary.R.drawable.ic_play_arrow_white_36dp,
                        getString(com.ixrovel.themelibrary.R.string.play),
                        "action_play"
                    )
                )
            }
        }
    }


    /**
     * Matches the action without regard to case. Only play and pause read extras. Previous, next
     * and stop go straight to the session callback.
     */
    private fun handleIntent(intent: Intent?) {
        // A START_STICKY restart delivers a null intent, and that is ignored here.
        if (intent == null || intent.action == null) {
            return
        }
        val action = intent.action
        if (action!!.equals("action_play", ignoreCase = true)) {

            // Extras are applied first and may start playback. The session is then told to play or
            // pause depending on whether the engine plays or is still preparing, which selects the
            // matching button.
            handleIntentExtras(intent)

            if (isPlaying() == true || isPreparing) {
                mediaController?.transportControls?.play()
            } else {
                mediaController?.transportControls?.pause()
            }
        } else if (action.equals("action_pause", ignoreCase = true)) {
            // Extras are applied before pausing, so a pause intent that carries a playlist still
            // loads it.
            handleIntentExtras(intent)

            mediaController?.transportControls?.pause()
        } else if (action.equals("action_previous", ignoreCase = true)) {
            // Forwarded to the session callback, which calls skipToPrevious.
            mediaController?.transportControls?.skipToPrevious()
        } else if (action.equals("action_next", ignoreCase = true)) {
            mediaController?.transportControls?.skipToNext()
        } else if (action.equals("action_stop", ignoreCase = true)) {
            // The session's onStop releases both engines and schedules the cancel and stopService.
            // The lines below release the controller again, notify the listener and clear the
            // background-play flag.
            mediaController?.transportControls?.stop()
            playerController?.releasePlayer()
            serviceListener?.onPlaybackStopped()
            // Records in preferences that background play has ended.
            setBooleanPref(applicationContext, "IS_BACKGROUND_PLAY", false);

        }
    }


    /**
     * A missing item type is treated as NONE and only resumes the current engine. A playlist type
     * reloads index, offset, private mode and the playlist from its extras. Any other type is only
     * logged.
     */
    private fun handleIntentExtras(intent: Intent) {
        // Read the item type from the intent extras
        val itemTypeExtra = intent.getSerializableExtra(getItemTypeExtra())

        // The extra must be an ItemType. Any other Serializable makes this cast throw.
        val type: ItemType? = if (itemTypeExtra != null) itemTypeExtra as ItemType? else ItemType.YOUTUBE_MEDIA_NONE

        // NONE restarts the current engine and the progress loop without loading anything.
        if (type == ItemType.YOUTUBE_MEDIA_NONE) {
            if (isUsingExoPlayer) {
                playerController?.play()
            } else {
                ijkPlayer?.start()
            }
            // This posts without removing a pending copy first.
            handler.postDelayed(progressRunnable, 500)
            return
        }

        when (type) {
            ItemType.YOUTUBE_MEDIA_TYPE_PLAYLIST -> {
                itemType = ItemType.YOUTUBE_MEDIA_TYPE_PLAYLIST
                // Defaults to 0. For example, an index extra of 5 with a three-entry playlist
                // fails the size check below, so nothing loads, but the progress loop is still
                // posted.
                playlistIndex = intent.getIntExtra(extraPlaylistPosition, 0)
                val currentIndex: Int = playlistIndex
                seekPosition = intent.getLongExtra(extraPlaylistDuration, 0)
                isPrivate = intent.getBooleanExtra(getPrivateModeExtra(), false)
                // The list comes from the shared holder, not from the intent, so the index refers
                // to whatever the holder stores now.
                playlist =ExoPlayerDataHolder.getPlaylist()


                // An empty or missing playlist leaves the current track unchanged.
                if (playlist != null && playlist!!.isNotEmpty()) {
                    // Safety check for index
                    if(playlistIndex < playlist!!.size) {
                        currentVideo = playlist!![currentIndex]
                        serviceListener?.onVideoSelected(currentVideo)
                        loadCurrentTrack()
                    }
                }

                // Posted whether or not a track was loaded.
                handler.postDelayed(progressRunnable, 1000)
            }

            else -> Log.d("PlayerController", "Unknown command")
        }
    }

    /**
     * Every call posts under CommonServiceUtils.notificationId, so each one replaces the previous
     * foreground notification.
     */
    private fun startForegroundNotification(status: Notification) {
        // From Android Q the media-playback foreground type is passed with the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(
                CommonServiceUtils.notificationId,
                status,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
            )
        } else {
            startForeground(CommonServiceUtils.notificationId, status)
        }
    }

    /**
     * Removes the notification and leaves the foreground, but does not stop the service. Any
     * failure is swallowed.
     */
    private fun stopForegroundService(googService: CommonBackgroundPlayService) {
        try {
            googService.stopForeground(true)
        } catch (_: Throwable) {

        }
    }

    /**
     * Checks the index, sets currentVideo and notifies the listener. Only the Ijk path starts
     * playback here, because ExoPlayer is driven through the controller.
     */
    private fun loadCurrentTrack() {
        try {
            if (playlist == null) return

            // -1 and out-of-range values leave everything as it was.
            if (playlistIndex < playlist!!.size && playlistIndex != -1) {
                val i = playlist!![playlistIndex]
                if (i != null) {
                    currentVideo = playlist!![playlistIndex]
                    // On ExoPlayer only the service's state and listener are updated here.
                    if (!isUsingExoPlayer) {
                        startPlayback()
                    }
                    serviceListener?.onVideoSelected(currentVideo)
                }
            }
        } catch (e: Exception) {
            logThrowable(Throwable("BackgroundPlayService issue", e))
        }
    }

    /**
     * Plays playlist[playlistIndex] on the Ijk engine. The steps are: request focus, reset, set
     * the source, prepare asynchronously, mark preparing, start, notify, refresh the equalizer,
     * mark the file as watched and start the progress loop. I/O and state errors are logged and
     * not rethrown.
     */
    private fun startPlayback() {
        try {

            // Does nothing while ExoPlayer is the engine, because ijkPlayer is null then.
            if (ijkPlayer != null) {
                audioManager?.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)

                // currentVideo is read again from the playlist, so it always matches
                // playlistIndex.
                currentVideo = playlist!![playlistIndex]

                // Returns the reused engine to its idle state so a new data source can be set.
                ijkPlayer!!.reset()

                // A stored URI is preferred. Without one, the file path is turned into a file URI.
                val uri: Uri? =
                    currentVideo?.uri ?: Uri.fromFile(File(currentVideo?.file_path))

                ijkPlayer!!.setDataSource(
                    applicationContext,
                    uri
                )
                ijkPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
                // Prepares asynchronously, and onPrepared seeks to seekPosition when preparing
                // finishes.
                ijkPlayer!!.prepareAsync()
                // Set after prepareAsync. Until onPrepared or onError clears it, the Ijk skip
                // methods do nothing.
                isPreparing = true
                ijkPlayer!!.start()
                serviceListener?.onVideoSelected(currentVideo)
                updateEqualizer()
                // Sets true the entry keyed by the path's hashCode, or 0 when there is no path, in
                // the map from WatchedVideoUtils. stopPlayer later calls saveWatchedVideos.
                CoroutineScope(Dispatchers.IO).launch {
                    val appContext = this@CommonBackgroundPlayService.applicationContext
                    val rockPlayerWatchedHashMap = WatchedVideoUtils.getWatchedVideos(appContext)
                    val filePath = currentVideo?.file_path
                    rockPlayerWatchedHashMap[filePath?.hashCode() ?: 0] = true
                }
                // This posts without removing a pending copy first.
                handler.postDelayed(progressRunnable, 500)
            }
        } catch (e: java.io.IOException) {
            e.printStackTrace()
            logThrowable(Throwable("io exception playVideoInBackground ", e))
        } catch (i: IllegalStateException) {
            logThrowable(Throwable("playVideoInBackground ", i))
        }
    }

    /**
     * Computes the next index from repeatMode. Repeat-one keeps it. Shuffle asks Shuffler for a
     * random index. Any other mode adds one and wraps to 0. For example, in a three-entry list,
     * order mode moves 0 to 1 and 2 to 0.
     */
    private fun moveToNextTrack() {
        // Repeat-one keeps the index unchanged, so the same entry plays again.
        if (repeatMode == RepeatConstants.modeRepeatOne) {
            return
        } else if (repeatMode == RepeatConstants.modeShuffle) {
            // With an empty list, nextIndex(0) returns 0.
            playlist?.let {
                playlistIndex = shuffler!!.nextIndex(it.size)
                if (playlistIndex > it.size) playlistIndex = 0;
            }
        } else {
            // A null playlist skips the increment and ends with the index at 0.
            playlist?.let {
                if (it.size > playlistIndex + 1) {
                    playlistIndex += 1
                    return
                }
            }
            playlistIndex = 0;
        }
    }

    /**
     * Starts the service in the foreground with the default notification, logging any failure.
     */
    private fun startForegroundSafely() {
        try {
            startForegroundNotification(createDefaultNotification())
        } catch (e: Throwable) {
            Log.e("bg_play_service", "startForeground FAILED", e)
        }
    }

    /**
     * Clearing the field lets the next updateEqualizer create a new controller.
     */
    private fun releaseEqualizer() {
        equalizer?.release()
        equalizer = null
    }

    /**
     * Restarts the Ijk engine and the progress loop without seeking. skipToNext seeks to 0 first
     * when it restarts a single video.
     */
    private fun restartIjkPlayer() {
        ijkPlayer?.start()
        handler.postDelayed(progressRunnable, 500)
    }

    /**
     * The same as restartIjkPlayer, but it schedules the loop only when an engine exists.
     */
    private fun resumeIjkPlayer() {
        if (ijkPlayer != null) {
            ijkPlayer?.start()
            handler.postDelayed(progressRunnable, 500)
        }
    }

    /**
     * Takes milliseconds as an Int and widens them to the engine's Long position.
     */
    private fun seekIjkTo(position: Int) {
        ijkPlayer?.seekTo(position.toLong())
    }

    /**
     * Looks up the audio track saved for the current file and selects it on the Ijk engine. It is
     * skipped when the saved value is 1001, and any exception is swallowed.
     */
    private fun selectAudioTrack() {
        try {
            // Safety check for playlist and index
            playlist?.let { list ->
                if (playlistIndex < list.size && playlistIndex > -1) {
                    val c = applicationContext

                    val index = list[playlistIndex]
                    // The lookup uses the entry's file path, which may be null.
                    val trackIndex = ThemeUtils.getSavedAudioTrack(c, index?.file_path)

                    if (trackIndex != 1001) {
                        IjkTrackSelector.selectAudio(ijkPlayer, trackIndex)
                    }
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Stops and releases the Ijk engine, then saves the watched-video data on an IO thread. It
     * does nothing when there is no engine.
     */
    private fun stopPlayer() {
        if (ijkPlayer != null) {
            ijkPlayer!!.stop()
            ijkPlayer!!.release()
            ijkPlayer = null // Release resources
            // Saved after release, so playback resources are freed before the write.
            CoroutineScope(Dispatchers.IO).launch {
                WatchedVideoUtils.saveWatchedVideos(this@CommonBackgroundPlayService.applicationContext)
            }
        }
    }

    /**
     * Colours the current builder from the thumbnail and posts it again. A bitmap gives a large
     * icon and its vibrant Palette colour. Null gives a fixed grey. Exceptions are logged and not
     * rethrown.
     */
    private fun updateAlbumArt(albumBitmap: Bitmap?) {
        try {
            if (albumBitmap != null) {
                notificationBuilder?.setLargeIcon(albumBitmap)
                // Palette generation runs synchronously on the calling thread.
                val p = Palette.from(albumBitmap).generate()
                notificationBuilder?.setColor(p.getVibrantColor(Color.parseColor("#403f4d")))
            } else {
                notificationBuilder?.setColor(
                    ContextCompat.getColor(
                        this@CommonBackgroundPlayService,
                        com.ixrovel.themelibrary.R.color.material_gray_900
                    )
                )
            }
            // Colourised only where notification channels are supported.
            if (ThemeUtils.isNotificationChannelSupported()) {
                notificationBuilder?.setColorized(true)
            }

            // Reposting uses the same foreground id, so it replaces the notification built just
            // before.
            val notification = notificationBuilder?.build()
            notification?.let {
                startForegroundNotification(notification)
            }
        } catch (e: IllegalArgumentException) {
            logThrowable(Throwable("Fixed in 116 and above", e))
        } catch (e: Exception) {
            logThrowable(Throwable("Tracking  from 128 version", e))
        }
    }

    /**
     * Keeps one equalizer bound to the current Ijk session. Stored settings are reset and applied
     * only when the track path changes from one known path to another. For example, the first
     * track A only records A, B then resets and applies settings, and replaying B only
     * re-attaches.
     */
    private fun updateEqualizer() {
        try {
            var eq = equalizer
            // Created lazily on the first prepare or track start.
            if (eq == null) {
                eq = VideoEqualizerController(this)
                equalizer = eq
            }
            var settings: VideoEqualizerStore.Settings? = null

            // Get current file path for comparison
            val currentFilePath: String? = currentVideo?.file_path

            // Compare file paths
            if (currentFilePath != lastFilePath) {
                // The first track after a new controller keeps the stored settings. Only a later
                // change of path resets them.
                if (lastFilePath != null) {
                    settings = VideoEqualizerStore.resetSettings(this)
                }

                // Recorded even when the path is null, so a null path also counts as a change next
                // time.
                lastFilePath = currentFilePath

                // Apply settings if not null
                if (settings != null) {
                    eq.applySettings(settings)
                }
            }

            // Attached on every call, because each new Ijk prepare can produce a new audio session
            // id.
            ijkPlayer?.audioSessionId?.let { eq.attachToSession(it) }
        } catch (e: Exception) {
            Log.d("Issue in equalizer", e.toString())
        }
    }

    /**
     * Releases focus with the same listener instance that requestAudioFocus registered.
     */
    private fun abandonAudioFocus() {
        try {
            focusListener?.let { audioManager?.abandonAudioFocus(it) }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Sets the engines' wake modes and builds the session, its controller and the callback that
     * carries the real play, pause, skip and stop behaviour.
     */
    private fun setupMediaSession() {
        // These keep the CPU running while the screen is off. The Ijk call uses a partial wake
        // lock.
        exoPlayer?.setWakeMode(C.WAKE_MODE_LOCAL)
        ijkPlayer?.setWakeMode(applicationContext, PowerManager.PARTIAL_WAKE_LOCK)

        // Use conditional flag setting for Android 12+ compatibility
        val mediaButtonPendingIntent: PendingIntent
        // From Android 12 the media-button broadcast intent must also state its mutability.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mediaButtonPendingIntent = PendingIntent.getBroadcast(
                applicationContext, 0,
                Intent(Intent.ACTION_MEDIA_BUTTON),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            mediaButtonPendingIntent = PendingIntent.getBroadcast(
                applicationContext, 0,
                Intent(Intent.ACTION_MEDIA_BUTTON),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        try {
            // The media-button receiver is given as a PendingIntent, with no component name.
            mediaSession = MediaSessionCompat(
                applicationContext, "simple player session",
                null /* ComponentName */,  /* mbrReceiver */
                mediaButtonPendingIntent
            )
            // The controller's transport controls invoke the callback below, which is how
            // handleIntent reaches playback.
            mediaController =
                MediaControllerCompat(applicationContext, mediaSession!!.sessionToken)
            // If session setup throws, the error is printed and mediaController stays null.
            // handleIntent's safe calls then send nothing.
            mediaSession!!.setCallback(object : MediaSessionCompat.Callback() {
                // Starts nothing itself. It shows pause when the engine is playing or preparing,
                // and play otherwise, so the button follows the real state.
                override fun onPlay() {
                    super.onPlay()
                    // A preparing Ijk engine counts as playing, so the pause button appears before
                    // onPrepared.
                    if (isPlaying() == true || isPreparing) {
                        serviceListener?.onNextVideo()
                        showNotificationWithActions(
                            createAction(
                                com.ixrovel.themelibrary.R.drawable.ic_pause_white_36dp,
                                getString(androidx.media3.ui.R.string.exo_controls_pause_description),
                                "action_pause"
                            )
                        )
                    } else {
                        serviceListener?.onPlaybackStopped()
                        showNotificationWithActions(
                            createAction(
                                com.ixrovel.themelibrary.R.drawable.ic_play_arrow_white_36dp,
                                getString(com.ixrovel.themelibrary.R.string.play),
                                "action_play"
                            )
                        )
                    }
                }

                // Pauses the active engine, then shows the play button.
                override fun onPause() {
                    super.onPause()
                    pausePlayback()
                    showNotificationWithActions(
                        createAction(
                            com.ixrovel.themelibrary.R.drawable.ic_play_arrow_white_36dp,
                            getString(com.ixrovel.themelibrary.R.string.play),
                            "action_play"
                        )
                    )
                }

                // Runs the same skip logic as a direct call, including the check that blocks it
                // while preparing.
                override fun onSkipToNext() {
                    super.onSkipToNext()
                    skipToNext()
                }

                override fun onSkipToPrevious() {
                    super.onSkipToPrevious()
                    skipToPrevious()
                }

                // Releases the controller's player and the Ijk engine at once, then cancels the
                // notification and stops the service after 500 ms.
                override fun onStop() {
                    super.onStop()
                    // Releases ExoPlayer through the controller. stopPlayer below handles the Ijk
                    // engine and the watched-video save.
                    playerController?.releasePlayer()
                    stopPlayer()
                    try {
                        // A handler on the calling thread schedules the delayed cancel and stop.
                        val nm = Handler()
                        nm.postDelayed({ cancelNotificationAndStop() }, 500)
                    } catch (e: Exception) {
                        logThrowable(Throwable("Getting issue in Video Notification", e))
                    }
                }

                // Cancels the foreground notification and stops this service with an explicit
                // intent, which leads to onDestroy. Any failure is swallowed.
                private fun cancelNotificationAndStop() {
                    try {
                        val notificationManager =
                            applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                        notificationManager.cancel(CommonServiceUtils.notificationId)
                        // Stopping with an explicit intent ends the service even while it is
                        // running in the foreground.
                        stopService(
                            Intent(
                                applicationContext,
                                CommonBackgroundPlayService::class.java
                            )
                        )
                    } catch (_: Throwable) {

                    }
                }

                override fun onRemoveQueueItem(description: MediaDescriptionCompat) {
                    super.onRemoveQueueItem(description)
                }

                override fun onSetRating(rating: RatingCompat) {
                    super.onSetRating(rating)
                }

                override fun onSetRepeatMode(repeatMode: Int) {
                    super.onSetRepeatMode(repeatMode)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Posts the notification for the given play or pause action. Unless remote config disables it,
     * the RemoteViews layout is used. Otherwise a MediaStyle notification is built with stop,
     * previous, the given action and next. Exceptions are logged.
     */
    private fun showNotificationWithActions(action: NotificationCompat.Action) {
        try {
            // The custom layout takes only the action's icon and intent, so its title text is not
            // used.
            if (!RemotConfigUtils.isLegacyNotificationDisabled()) {
                buildCustomNotification(action.icon, action.actionIntent)
                return
            }

            // The dismiss intent sends action_stop, so swiping the notification away or pressing
            // its cancel button stops playback.
            val intent = Intent(applicationContext, CommonBackgroundPlayService::class.java)
            intent.action = "action_stop"
            // Use conditional flag setting for Android 12+ compatibility
            val flags =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
            val pendingDismissIntent = PendingIntent.getService(applicationContext, 1, intent, flags)

            // The style is attached below only on devices that support it, but the cancel button
            // settings are always recorded on it.
            val style = MediaStyle()
            if (ThemeUtils.shouldShowNotificationCancelButton()) {
                style.setShowCancelButton(true)
                    .setCancelButtonIntent(pendingDismissIntent)
            }
            // Carries the same extras as the other content intents, so opening the player resumes
            // at the saved index and offset.
            val activityIntent = Intent(this@CommonBackgroundPlayService, CommonPlayerMainActivity::class.java)
            activityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activityIntent.putExtra(extraComingFrom, true)
            activityIntent.putExtra(extraPlaylistDuration, seekPosition)
            activityIntent.putExtra(extraPlaylistPosition, playlistIndex)
            activityIntent.putExtra(extraComingFromPrivate, isPrivate)
            val pendingIntent: PendingIntent
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Request code 0 keeps this content intent separate from those created with
                // notificationId.
                pendingIntent = PendingIntent.getActivity(
                    this,
                    0,
                    activityIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else {
                pendingIntent =
                    PendingIntent.getActivity(this, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            }

            // A new builder replaces the field, so later album-art updates change this
            // notification.
            notificationBuilder = NotificationCompat.Builder(this, getNotificationChannelId())
            notificationBuilder!!.setSmallIcon(getNotificationIcon(notificationBuilder))
            notificationBuilder!!.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            // Set only when a current video exists. It gates the thumbnail load below.
            var fileName: String? = null
            if (currentVideo != null) {
                notificationBuilder!!.setContentTitle(currentVideo!!.file_name)
                notificationBuilder!!.setContentInfo(currentVideo!!.stringSizeLengthFile)
                notificationBuilder!!.setSubText(currentVideo!!.file_duration)
                fileName = currentVideo!!.file_path
            }

            notificationBuilder!!.setShowWhen(false)
            notificationBuilder!!.setContentIntent(pendingIntent)
            notificationBuilder!!.setDeleteIntent(pendingDismissIntent)
            // Neither ongoing nor auto-cancel holds while the notification is in the foreground,
            // where it stays until the service leaves the foreground.
            notificationBuilder!!.setOngoing(false)

            notificationBuilder!!.setAutoCancel(true)


            // Without media-style support, the notification shows as a standard one with the four
            // action buttons.
            if (ThemeUtils.isMediaStyleSupported() && !ThemeUtils.isMediaStyleRestricted()) {
                notificationBuilder!!.setStyle(style)
                notificationBuilder!!.setVibrate(null)
            }

            // Loads a thumbnail for the large icon when the current video has a non-empty path.
            // Document URIs are loaded by URI when supported, and everything else by path.
            if (currentVideo != null && fileName != null && fileName.isNotEmpty()) {
                val options = RequestOptions()
                // The document-URI check applies only when the helper reports support. Otherwise
                // the path is always used.
                if (ThemeUtils.isDocumentUriSupported(applicationContext)) {
                    if ((currentVideo!!.uri != null) && (DocumentsContract.isDocumentUri(
                            applicationContext,
                            currentVideo!!.uri
                        ))
                    ) {
                        // With thumbnail(0.5f), Glide can deliver a reduced-size preview before
                        // the full bitmap, so updateAlbumArt may run twice.
                        Glide.with(applicationContext).asBitmap().thumbnail(0.5f)
                            .load(currentVideo!!.uri)
                            .apply(options)
                            .into(object : SimpleTarget<Bitmap?>() {
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap?>?
                                ) {
                                    try {
                                        if (resource.width > 0) {
                                            // A bitmap of 100 bytes or fewer is replaced by the
                                            // decoded placeholder drawable, which is used only if
                                            // it is larger than 100 bytes.
                                            if (resource.byteCount > 100) {
                                                updateAlbumArt(resource)
                                            } else {
                                                val albumBitmap =
                                                    BitmapFactory.decodeResource(
                                                        applicationContext.resources,
                                                        com.ixrovel.themelibrary.R.drawable.video_placeholder
                                                    )
                                                if (albumBitmap.byteCount > 100) updateAlbumArt(
                                                    albumBitmap
                                                )
                                            }
                                        }
                                    } catch (_: Exception) {
                                    }
                                }
                            })
                    } else {
                        // The same handling as the URI branch, loading the file path instead.
                        Glide.with(applicationContext).asBitmap().thumbnail(0.5f)
                            .load(currentVideo!!.file_path)
                            .apply(options)
                            .into(object : SimpleTarget<Bitmap?>() {
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap?>?
                                ) {
                                    try {
                                        if (resource.width > 0) {
                                            if (resource.byteCount > 100) {
                                                updateAlbumArt(resource)
                                            } else {
                                                val albumBitmap =
                                                    BitmapFactory.decodeResource(
                                                        applicationContext.resources,
                                                        com.ixrovel.themelibrary.R.drawable.video_placeholder
                                                    )
                                                if (albumBitmap.byteCount > 100) updateAlbumArt(
                                                    albumBitmap
                                                )
                                            }
                                        }
                                    } catch (_: Exception) {
                                    }
                                }
                            })
                    }
                } else {
                    // Devices without document-URI support always load the file path.
                    Glide.with(applicationContext).asBitmap().thumbnail(0.5f)
                        .load(currentVideo!!.file_path)
                        .apply(options)
                        .into(object : SimpleTarget<Bitmap?>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap?>?
                            ) {
                                try {
                                    if (resource.width > 0) {
                                        if (resource.byteCount > 100) {
                                            updateAlbumArt(resource)
                                        } else {
                                            val albumBitmap = BitmapFactory.decodeResource(
                                                applicationContext.resources,
                                                com.ixrovel.themelibrary.R.drawable.video_placeholder
                                            )
                                            if (albumBitmap.byteCount > 100) updateAlbumArt(
                                                albumBitmap
                                            )
                                        }
                                    }
                                } catch (_: Exception) {
                                }
                            }
                        })
                }
            }

            // The order of addAction calls sets the action indices: 0 is stop, 1 is previous, 2 is
            // the given action and 3 is next.
            notificationBuilder!!.addAction(
                createAction(
                    com.velvodor.fenster.R.drawable.ic_cancel_white,
                    getString(androidx.media3.ui.R.string.exo_controls_stop_description),
                    "action_stop"
                )
            )

            notificationBuilder!!.addAction(
                createAction(
                    com.ixrovel.themelibrary.R.drawable.ic_skip_previous_white_36dp,
                    getString(androidx.media3.ui.R.string.exo_controls_previous_description),
                    "action_previous"
                )
            )
            // The given action sits between previous and next, so the play/pause button stays in
            // the middle.
            notificationBuilder!!.addAction(action)
            notificationBuilder!!.addAction(
                createAction(
                    com.ixrovel.themelibrary.R.drawable.ic_skip_next_white_36dp,
                    getString(com.ixrovel.themelibrary.R.string.next),
                    "action_next"
                )
            )
            notificationBuilder!!.setChannelId(getNotificationChannelId())
            // Indices 0, 1 and 2 select stop, previous and the given play/pause action for the
            // compact view. The style is applied when the builder builds.
            style.setShowActionsInCompactView(0, 1, 2)

            // Built after every action and the style are set, then posted as the foreground
            // notification.
            val notification = notificationBuilder!!.build()
            notification?.let { notif ->
                startForegroundNotification(notif)
            }
        } catch (e: Exception) {
            logThrowable(Throwable("issue  in creating notification in BG Service", e))
        }
    }

    /**
     * Chooses random indices for shuffle mode and avoids repeating the last pick when more than
     * one entry exists.
     */
    private class Shuffler {
        private val random = Random()
        private var lastIndex = 0
        /**
         * Redraws until the pick differs from lastIndex, unless there is only one choice. For
         * example, with interval 3 and lastIndex 1, a draw of 1 is retried and a draw of 2 is
         * returned. lastIndex starts at 0, so the first pick from two or more entries is never 0.
         */
        fun nextIndex(interval: Int): Int {
            if (interval <= 0) return 0;
            var pick: Int
            do {
                // Random.nextInt(interval) returns a value from 0 to interval - 1, so the result
                // is always a valid index.
                pick = random.nextInt(interval)
            } while (pick == lastIndex && interval > 1)
            // Remembered so the next call can avoid returning it.
            lastIndex = pick
            return lastIndex
        }
    }

    /**
     * Binder for in-process clients. It hands back the service object itself, so bound clients
     * call its public methods directly.
     */
    inner class LocalBinder : Binder() {
        fun getService(): CommonBackgroundPlayService {
            // Return this service so clients can call its public methods
            return this@CommonBackgroundPlayService
        }
    }
}
