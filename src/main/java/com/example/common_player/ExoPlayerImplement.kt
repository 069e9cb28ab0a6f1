/*
 * Plays a playlist of VideoFileInfo entries on one ExoPlayer. It builds the player, turns each
 * entry's path into a media source, restores saved positions, moves between entries by order,
 * shuffle or repeat, and reacts to player state and errors. The playlist comes from
 * ExoPlayerDataHolder or setPlaylist, and currentVideoIndex points into it; psNext, psPrevious,
 * autoPlayNext and playAt change that index and, for local files, call playMediaFile, which builds
 * the source on an IO coroutine and prepares the player back on the main thread. initializePlayer
 * must run before playback, because it creates the player, track selector and data source factory
 * that the other methods use. Player callbacks decide what happens when a video is ready, never
 * draws a frame, ends or fails, and some of these cases hand playback to another player through
 * IPlayerChangeListener.
 */
package com.example.common_player

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.OptIn
import androidx.fragment.app.FragmentManager
import androidx.media3.common.C
import androidx.media3.common.Effect
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.effect.GlEffect
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerControlView
import androidx.media3.ui.PlayerView
import com.example.base.utils.ResourceProvider
import com.example.base.utils.getFloatPref
import com.example.base.utils.getIntPref
import com.example.base.utils.getIntPrefWithDefault
import com.example.base.utils.getStringPref
import com.example.common_player.backgroundservice.BACKGROUND_PLAY_ACTION
import com.example.common_player.backgroundservice.CommonBackgroundPlayService
import com.example.common_player.backgroundservice.EXTRA_CURRENT_INDEX
import com.example.common_player.backgroundservice.EXTRA_FROM_PRIVATE
import com.example.common_player.backgroundservice.EXTRA_ITEM_TYPE
import com.example.common_player.backgroundservice.EXTRA_RESUME_POSITION
import com.example.common_player.controller.CustomController
import com.example.common_player.sync.AudioDelayProcessor
import com.example.common_player.videofilters.AiEnhancerShaderProgram
import com.example.common_player.videofilters.ArcticBlueShaderProgram
import com.example.common_player.videofilters.BatterySaverShaderProgram
import com.example.common_player.videofilters.CinematicShaderProgram
import com.example.common_player.videofilters.ClearShaderProgram
import com.example.common_player.videofilters.DreamyShaderProgram
import com.example.common_player.videofilters.DuotoneShaderProgram
import com.example.common_player.videofilters.FilmGrainShaderProgram
import com.example.common_player.videofilters.GoldenHourShaderProgram
import com.example.common_player.videofilters.HdrShaderProgram
import com.example.common_player.videofilters.InfraredShaderProgram
import com.example.common_player.videofilters.NeonNightsShaderProgram
import com.example.common_player.videofilters.NightModeShaderProgram
import com.example.common_player.videofilters.NoirShaderProgram
import com.example.common_player.videofilters.RetroVHSShaderProgram
import com.example.common_player.videofilters.SepiaShaderProgram
import com.example.common_player.videofilters.SkinGlowShaderProgram
import com.example.common_player.videofilters.UltraClearShaderProgram
import com.example.common_player.videofilters.VividShaderProgram
import com.example.common_player.videofilters.WarmGlowShaderProgram
import com.example.game_lib.trackEvent
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.velvodor.fenster.ExoPlayerSingleton
import com.velvodor.fenster.NetWorkStreamFile
import com.velvodor.fenster.ShowSubtitlebottomsheetListener
import com.velvodor.fenster.VideoFilter
import com.velvodor.fenster.commonplayerlistener.IFeedbackDialog
import com.velvodor.fenster.commonplayerlistener.IPlayerChangeListener
import com.velvodor.fenster.commonplayerlistener.IRecyclerViewUpdateListener
import com.velvodor.fenster.commonplayerlistener.IUiUpdateListener
import com.velvodor.fenster.commonplayerlistener.IVideoControllerStateListener
import com.velvodor.fenster.controller.JCUtils
import com.velvodor.fenster.helper.ExoPlayerDataHolder
import com.velvodor.fenster.model.FileSpecUtils
import com.velvodor.fenster.model.VideoFileInfo
import com.velvodor.fenster.model.VideoHistoryDbUtility
import com.velvodor.fenster.play.RepeatConstants
import com.velvodor.fenster.services.ItemType
import com.velvodor.fenster.subtitle.SubtitleDialogUtils
import com.velvodor.fenster.subtitle.parser.SubtitleParsers
import com.velvodor.fenster.view.IjkVideoView
import com.velvodor.fenster.view.SubtitleViewIJK
import com.velvodor.fenster.view.TrackSelectionDialogNew
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.RateUs
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeAppContextImpl
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.WatchedVideoUtils
import com.ixrovel.themelibrary.logException
import com.ixrovel.themelibrary.smartqueue.SmartQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.ArrayList
import java.util.Random

/**
 * Implements IVideoControllerStateListener on top of ExoPlayer and also listens to the player and
 * to controller visibility. Most constructor values can be replaced later through setters, so any
 * view or listener may be null at a given call, and most uses go through safe calls. mPlayMode
 * chooses how the next index is picked, and mResumePositionSetting decides whether positions are
 * restored. The MainScope delegate makes the class itself a coroutine scope on the main
 * dispatcher.
 */
@OptIn(UnstableApi::class)

public class ExoPlayerImplement(
    private var simpleExoPlayerView: PlayerView?,
    private var playVideoController: CustomController?,
    private val mComingFromPrivate: Boolean,
    private var mIRecyclerViewUpdateListener: IRecyclerViewUpdateListener?,
    private var mIFeedbackDialog: IFeedbackDialog?,
    private var mPlayerChangeListener: IPlayerChangeListener?,
    private var mResumePositionSetting: Int,
    private var mPlayMode: Int,
    private var mCommonPlayerConfig: CommonPlayerConfig?,
    private var mExoplayerImplListener: ExoplayerImplListener?
) : Player.Listener,  PlayerControlView.VisibilityListener,
    IVideoControllerStateListener, CoroutineScope by MainScope() {

    /**
     * Receives nearly every UI notification from this class; while it is null those notifications
     * are skipped.
     */
    private var UiUpdateListener: IUiUpdateListener? = null
    /**
     * Path of the subtitle last added or restored for the current video: addSubtitle sets it,
     * playMediaFile fills it from preferences, and the STATE_READY handler reads it back when
     * loadSubtitleOnReady is set.
     */
    private var externalSources: String? = null
    private var subtitleIndex: Int = 0
    /**
     * While true, playInBackground does nothing even if background play is on;
     * onBackgroundPlayClicked clears it whenever background play ends up enabled.
     */
    private var backgroundPlayBlocked: Boolean = false
    /**
     * Set when an AVI entry is handed to the other player, and returned by
     * isSwitchedToOtherPlayer; retryPlayback flips it rather than setting it.
     */
    private var playVideo: Boolean = false
    private var mExoPlayer: ExoPlayer? = null
    /**
     * When true, updateResumePosition keeps the in-memory resumePosition for local files instead
     * of the entry's lastPlayedDuration.
     */
    private var resumeFromCurrent: Boolean = false
    /**
     * When true, saveResumePosition stores 0 instead of the player's position.
     */
    private var startFromBeginning: Boolean = false
    private var subsBox: TextView? = null
    /**
     * Created on the first STATE_READY of a local file that has not drawn a frame, and set to null
     * by cancelFirstFrameCheck so the next video gets a fresh one.
     */
    private var firstFrameHandler: Handler? = null
    private var titleView: TextView? = null
    /**
     * Set by onRenderedFirstFrame or setFirstFrameRendered and read by firstFrameCheckRunnable two
     * seconds after the player is ready. playMediaFile also sets it for formats sent to
     * onSpecialFormat, so no switch happens for them.
     */
    private var isFirstFrameRendered: Boolean = false
    /**
     * Marked volatile so a value written here becomes visible to readers on other threads;
     * getSubtitleDelay returns this value.
     */
    @Volatile
    private var subtitleDelayMs: Long = 0
    /**
     * Signed delay as set by the user. setAudioDelay splits it into an audio delay for the
     * processor or a video delay, and getAudioDelay returns this raw value.
     */
    private var audioDelayMs: Long = 0
    @Volatile
    private var videoDelayMs: Long = 0
    /**
     * Set by setOnTrackSelectionChanged and run when the subtitle dialog closes with changed track
     * selection parameters.
     */
    private var onNextPreviousPlay: Function0<Unit>? = null
    private var snackbar: Snackbar? = null
    /**
     * Resize mode and ratio stored by applyResize; a ratio of 0 makes applyResizeSettings use the
     * video's own ratio instead.
     */
    private var customResizeMode: Int = 0
    private var customAspectRatio: Float = 0f
    /**
     * When true, applyResizeSettings scales the view to cover it instead of applying
     * customResizeMode.
     */
    private var zoomFill: Boolean = false
    /**
     * Incremented on each addSubtitle call, so a slow background conversion can tell that a newer
     * request replaced it.
     */
    private var subtitleRequestId: Int = 0
    private var iServiceCallBack: IServiceCallBack? = null
    /**
     * Each of these two flags is consumed once on the next STATE_READY: the first loads
     * externalSources as a subtitle, and the second toggles play and pause after 500 ms.
     */
    private var loadSubtitleOnReady: Boolean = false
    private var togglePlaybackOnReady: Boolean = false
    private var trackSelector: DefaultTrackSelector? = null
    private var mediaSource: MediaSource? = null
    /**
     * Created in initializePlayer and asserted non-null by buildMediaSource, so a source can only
     * be built after the player has been initialized.
     */
    private var mDataSourceFactory: DataSource.Factory? = null
    /**
     * Index into list of the entry being played. It can be -1 or past the end, so the reads below
     * check bounds.
     */
    private var currentVideoIndex: Int = 0
    /**
     * initializePlayer sets this from the first playlist entry, and buildCurrentMediaSource sets
     * it again for each entry it loads.
     */
    private var isStream: Boolean = false
    /**
     * Media item index saved together with resumePosition; -1 after clearResumePosition, which
     * makes seekToResumePosition skip the seek.
     */
    private var resumeWindow: Int = 0
    private var resumePosition: Long = 0
    private var comingFromFloating: Boolean = false
    private var comingFromNotification: Boolean = false
    /**
     * 0 until the first error on a local file triggers retryPlayback, which sets it to 1; any
     * later error switches players instead. Moving to another entry resets it to 0.
     */
    private var errorRetryCount: Int = 0
    /**
     * Whether the current entry replays when it ends; onCompleteVideo sets it from mPlayMode
     * before onPlaybackEnded reads it.
     */
    private var loopCurrent: Boolean = false

    /**
     * Source of random indices for shuffle mode in both directions.
     */
    private val shuffler = Shuffler()
    /**
     * Playlist being played; entries may be null, so each read checks them.
     */
    private var list: List<VideoFileInfo?> = ArrayList()
    private val resources = ResourceProvider.getInstance()
    /**
     * AB repeat reads the position, seeks and resumes through these lambdas. They read mExoPlayer
     * at call time, so they still reach the new player after initializePlayer replaces the old
     * one.
     */
    private val abRepeatController = AbRepeatController(
        { mExoPlayer?.currentPosition },
        { mExoPlayer?.seekTo(it) },
        { mExoPlayer?.playWhenReady = true }
    )
    // Whether a stream restores the position saved for it in preferences
    private var restoreStreamPosition = true
    /**
     * Shared with the renderers through getAudioDelayProcessor; setAudioDelay changes its delay.
     */
    private val mAudioDelayProcessor = AudioDelayProcessor()
    /**
     * Main-thread handler that schedules subtitleRefreshRunnable, so that releasePlayer can cancel
     * it.
     */
    private val mHandler = android.os.Handler(android.os.Looper.getMainLooper())

    // Re-seeks to the current position so a selected text track re-renders its cues
    private val subtitleRefreshRunnable = Runnable {
        // Any error from a released or failing player is caught and ignored.
        try {
            val player = mExoPlayer
            if (player != null && player.currentTracks.isTypeSelected(C.TRACK_TYPE_TEXT)) {
                player.seekTo(player.currentPosition)
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Takes the shared playlist when one exists; otherwise list stays empty until setPlaylist is
     * called.
     */
    init {
        if (ExoPlayerDataHolder.getPlaylist() != null) {
            list = ExoPlayerDataHolder.getPlaylist()
        }
    }

    /**
     * Path of the first playlist entry. initializePlayer uses it to choose between the stream and
     * the local data source factories.
     */
    private var firstVideoPath: String? = ""
    /**
     * Mode used by updateResize while useCustomResize is false; updateResize maps each number to a
     * resize setting.
     */
    private var resizeSelectedMode: Int = 4
    /**
     * Starts true, so updateResize applies customResizeMode and customAspectRatio until something
     * sets it to false.
     */
    private var useCustomResize: Boolean = true

    // Runs two seconds after the player is ready to detect videos that never render a frame
    private val firstFrameCheckRunnable = Runnable {
        // The progress indicator is hidden in every case. If no frame was drawn and the listener
        // allows a switch, the player is released and the other player starts at the current
        // position, or at resumePosition when that position is 0. Without a switch, only the
        // service callback is told.
        UiUpdateListener?.hideProgress()
        if (!isFirstFrameRendered && mExoplayerImplListener?.shouldSwitchPlayer() == true) {
            val currentPosition = mExoPlayer?.currentPosition ?: 0L
            releasePlayer()
            if (currentPosition > 0L) {
                mPlayerChangeListener?.switchPlayer(currentPosition)
                return@Runnable
            }
            mPlayerChangeListener?.switchPlayer(resumePosition)
            return@Runnable
        }
        if (!isFirstFrameRendered) {
            iServiceCallBack?.onVideoNotRendered()
        }
    }

    /**
     * Moves to the next entry on request and returns false only when order mode has no next entry.
     * Shuffle picks a random index; otherwise the index is current + 1. With 5 entries and current
     * index 4 in order mode, 5 is past the end, so a toast shows and false is returned; in any
     * other non-shuffle mode the index wraps to 0. When the smart queue is ready, the end of the
     * list is reported to the UI instead.
     */
    private fun psNext(isFromPip: Boolean): Boolean {
        errorRetryCount = 0
        var nextIndex = if (mPlayMode == RepeatConstants.modeShuffle) {
            shuffler.nextIndex(list.size)
        } else {
            currentVideoIndex + 1
        }
        if (nextIndex == list.size || nextIndex > list.size) {
            if (SmartQueue.isQueueReady()) {
                UiUpdateListener?.onPlaylistEnded()
                return true
            }
            if (mPlayMode == RepeatConstants.modeOrder) {
                if (!ThemeUtils.isPipActive) {
                    val context = ThemeAppContextImpl.getAppContext()!!
                    resources.showToast(context.getString(com.ixrovel.themelibrary.R.string.No_next_video_available))
                }
                // From PiP, running out of entries also releases this player and the player of the
                // current singleton listener.
                if (isFromPip) {
                    releasePlayer()
                    ExoPlayerSingleton.getCurrentListener()?.releasePlayer()
                }
                return false
            }
            nextIndex = 0
        }
        // Before the switch, the position of the entry being left is saved and stored in its
        // lastPlayedDuration when resuming is on. Its file info and history are also written
        // unless mComingFromPrivate is set.
        mPlayerChangeListener?.onBeforeVideoChange()
        saveResumePosition()
        if (shouldResume() && currentVideoIndex < list.size && list[currentVideoIndex] != null) {
            list[currentVideoIndex]!!.lastPlayedDuration = resumePosition
            UiUpdateListener?.onResumePositionUpdated()
        }
        if (!mComingFromPrivate && currentVideoIndex < list.size) {
            updateFileInfo(list[currentVideoIndex])
            VideoHistoryDbUtility.savePlayedVideoInDB(list[currentVideoIndex])
        }
        currentVideoIndex = nextIndex
        UiUpdateListener?.onVideoIndexChanged(nextIndex)
        val info = if (currentVideoIndex >= 0 && currentVideoIndex < list.size) list[currentVideoIndex] else null
        if (info != null) {
            val filePath = info.file_path
            // AVI files are handed over to the other player
            if (filePath != null && filePath.endsWith(".avi", ignoreCase = true)) {
                playVideo = true
                releasePlayer()
                ExoPlayerSingleton.getCurrentListener()?.releasePlayer()
                mPlayerChangeListener?.switchPlayer(info.lastPlayedDuration)
                return true
            }
        }
        // A stream keeps the new index but is not reloaded here; outside PiP only a toast appears.
        if (list.isNotEmpty()) {
            if (!isStream) {
                playMediaFile(true, false)
            } else if (!ThemeUtils.isPipActive) {
                resources.showToastRes(com.ixrovel.themelibrary.R.string.No_next_video_available)
            }
        }
        return true
    }

    /**
     * Advances after a video ends. Unlike psNext, it saves no resume position and does not call
     * onBeforeVideoChange. At the end of the list in order mode, or while the smart queue has
     * queued work, it reports that the playlist ended instead of showing a toast.
     */
    private fun autoPlayNext() {
        errorRetryCount = 0
        var nextIndex = if (mPlayMode == RepeatConstants.modeShuffle) {
            shuffler.nextIndex(list.size)
        } else {
            currentVideoIndex + 1
        }
        if (nextIndex == list.size || nextIndex > list.size) {
            if (SmartQueue.hasQueuedWork()) {
                UiUpdateListener?.onPlaylistEnded()
                return
            }
            if (mPlayMode == RepeatConstants.modeOrder) {
                UiUpdateListener?.onPlaylistEnded()
                return
            }
            nextIndex = 0
        }
        if (!mComingFromPrivate && currentVideoIndex < list.size) {
            updateFileInfo(list[currentVideoIndex])
            VideoHistoryDbUtility.savePlayedVideoInDB(list[currentVideoIndex])
        }
        currentVideoIndex = nextIndex
        UiUpdateListener?.onVideoIndexChanged(nextIndex)
        val info = if (currentVideoIndex >= 0 && currentVideoIndex < list.size) list[currentVideoIndex] else null
        if (info != null) {
            val filePath = info.file_path
            if (filePath != null && filePath.endsWith(".avi", ignoreCase = true)) {
                playVideo = true
                releasePlayer()
                ExoPlayerSingleton.getCurrentListener()?.releasePlayer()
                mPlayerChangeListener?.switchPlayer(info.lastPlayedDuration)
                return
            }
        }
        // A stream entry is not reloaded; the UI is told the playlist ended.
        if (list.isNotEmpty()) {
            if (!isStream) {
                playMediaFile(true, false)
                return
            }
            if (!ThemeUtils.isPipActive) {
                resources.showToastRes(com.ixrovel.themelibrary.R.string.No_next_video_available)
            }
            UiUpdateListener?.onPlaylistEnded()
        }
    }

    /**
     * Moves back one entry. In shuffle mode it picks a random index, the same as psNext. Going
     * below 0 returns false in order mode and otherwise wraps to the last entry: with 3 entries,
     * -1 becomes 2, and an empty list keeps 0. A paused smart queue ends the playlist instead.
     */
    private fun psPrevious(): Boolean {
        errorRetryCount = 0
        var previousIndex = if (mPlayMode == RepeatConstants.modeShuffle) {
            shuffler.nextIndex(list.size)
        } else {
            currentVideoIndex - 1
        }
        if (previousIndex < 0) {
            if (SmartQueue.isQueuePaused()) {
                UiUpdateListener?.onPlaylistEnded()
                return true
            }
            if (mPlayMode == RepeatConstants.modeOrder) {
                if (!ThemeUtils.isPipActive) {
                    resources.showToast(resources.getString(com.ixrovel.themelibrary.R.string.no_previous_video))
                }
                return false
            }
            previousIndex = list.size - 1
            if (previousIndex < 0) {
                previousIndex = 0
            }
        }
        mPlayerChangeListener?.onBeforeVideoChange()
        saveResumePosition()
        if (shouldResume() && currentVideoIndex < list.size && list[currentVideoIndex] != null) {
            list[currentVideoIndex]!!.lastPlayedDuration = resumePosition
            UiUpdateListener?.onResumePositionUpdated()
        }
        if (!mComingFromPrivate && currentVideoIndex < list.size) {
            updateFileInfo(list[currentVideoIndex])
            VideoHistoryDbUtility.savePlayedVideoInDB(list[currentVideoIndex])
        }
        currentVideoIndex = previousIndex
        UiUpdateListener?.onVideoIndexChanged(previousIndex)
        val info = if (currentVideoIndex >= 0 && currentVideoIndex < list.size) list[currentVideoIndex] else null
        if (info != null) {
            val filePath = info.file_path
            if (filePath != null && filePath.endsWith(".avi", ignoreCase = true)) {
                playVideo = true
                releasePlayer()
                ExoPlayerSingleton.getCurrentListener()?.releasePlayer()
                mPlayerChangeListener?.switchPlayer(info.lastPlayedDuration)
                return true
            }
        }
        if (!isStream) {
            playMediaFile(true, false)
        } else if (!ThemeUtils.isPipActive) {
            resources.showToastRes(com.ixrovel.themelibrary.R.string.No_previous_video_available)
        }
        return true
    }

    /**
     * Drops side-loaded subtitles by resetting the current item without them. resetPosition false
     * keeps the playback position, and prepare reloads the item. Nothing happens when the item has
     * no subtitle configurations.
     */
    private fun removeSubtitles() {
        val player = mExoPlayer ?: return
        val currentMediaItem = player.currentMediaItem ?: return
        val localConfiguration = currentMediaItem.localConfiguration ?: return
        if (localConfiguration.subtitleConfigurations.isNotEmpty()) {
            player.setMediaItem(
                currentMediaItem.buildUpon().setSubtitleConfigurations(emptyList()).build(),
                false
            )
            player.prepare()
        }
    }

    /**
     * Reloads the current entry when loopCurrent is set and the index is valid; for a stream it
     * shows a toast and ends the playlist instead.
     */
    private fun repeatCurrentVideo() {
        if (loopCurrent && list.isNotEmpty() && currentVideoIndex < list.size) {
            if (!isStream) {
                playMediaFile(true, false)
                return
            }
            resources.showToastRes(com.ixrovel.themelibrary.R.string.not_repeat_mode)
            UiUpdateListener?.onPlaylistEnded()
        }
    }

    /**
     * Cancels a pending no-frame check and resets the flag so the next video starts as not
     * rendered. The handler is dropped, so the next STATE_READY creates a new one.
     */
    private fun cancelFirstFrameCheck() {
        try {
            isFirstFrameRendered = false
            firstFrameHandler?.removeCallbacks(firstFrameCheckRunnable)
            firstFrameHandler = null
        } catch (e: Throwable) {
        }
    }

    /**
     * Fixes the frame at targetRatio, fits the video inside it and undoes any zoom-fill scaling.
     */
    private fun applyAspectRatio(contentFrame: AspectRatioFrameLayout?, targetRatio: Float) {
        contentFrame?.setAspectRatio(targetRatio)
        simpleExoPlayerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        simpleExoPlayerView?.scaleX = 1.0f
        simpleExoPlayerView?.scaleY = 1.0f
    }

    /**
     * Restarts the current entry from position 0 with a new player. errorRetryCount becomes 1
     * afterwards, so the next error in onPlayerError switches players instead of retrying again.
     */
    private fun retryPlayback() {
        playVideo = !playVideo
        resumePosition = 0L
        UiUpdateListener?.onResumePositionChanged(0L)
        initializePlayer(true, false)
        errorRetryCount = 1
    }

    // Scales the player view so the video fills it instead of being letterboxed
    private fun applyZoomFillScale(playerView: PlayerView, contentFrame: AspectRatioFrameLayout?) {
        val ratio = getVideoAspectRatio()
        if (ratio > 0.0f && contentFrame != null) {
            contentFrame.setAspectRatio(ratio)
        }
        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        val videoSize = mExoPlayer?.videoSize
        val videoWidth = (videoSize?.width ?: 0).toFloat()
        val videoHeight = (videoSize?.height ?: 0).toFloat()
        val viewWidth = playerView.width.toFloat()
        val viewHeight = playerView.height.toFloat()
        // Both the video size and the view size are needed. Before layout, or before the first
        // video size arrives, the scale falls back to 1.
        if (videoWidth > 0.0f && videoHeight > 0.0f && viewWidth > 0.0f && viewHeight > 0.0f) {
            // Non-square pixels widen the video: 720×480 with a pixel ratio of 1.2 gives 864/480 =
            // 1.8.
            var pixelRatio = 1.0f
            if (videoSize != null) {
                val ratioValue = videoSize.pixelWidthHeightRatio
                if (ratioValue > 0.0f) {
                    pixelRatio = ratioValue
                }
            }
            val scaledWidth = videoWidth * pixelRatio
            val videoAspect = scaledWidth / videoHeight
            // Scale is the larger of the video and view aspect ratios divided by the smaller, so
            // the fitted video grows until it covers the view. A 16:9 video in a 2340×1080 view
            // gives 2.17/1.78 ≈ 1.22.
            val viewAspect = viewWidth / viewHeight
            val scale = if (videoAspect > viewAspect) videoAspect / viewAspect else viewAspect / videoAspect
            playerView.scaleX = scale
            playerView.scaleY = scale
            return
        }
        playerView.scaleX = 1.0f
        playerView.scaleY = 1.0f
    }

    /**
     * Zoom fill takes priority. Otherwise any zoom scale is cleared, the frame gets the custom
     * ratio (or the video's own ratio when none is set) and the view uses customResizeMode. With
     * the video size still unknown and no custom ratio, the frame's ratio is left unchanged.
     */
    private fun applyResizeSettings() {
        val playerView = simpleExoPlayerView ?: return
        val contentFrame = playerView.findViewById<AspectRatioFrameLayout>(androidx.media3.ui.R.id.exo_content_frame)
        if (zoomFill) {
            applyZoomFillScale(playerView, contentFrame)
            return
        }
        playerView.scaleX = 1.0f
        playerView.scaleY = 1.0f
        if (customAspectRatio > 0.0f) {
            contentFrame?.setAspectRatio(customAspectRatio)
        } else {
            val ratio = getVideoAspectRatio()
            if (ratio > 0.0f) {
                contentFrame?.setAspectRatio(ratio)
            }
        }
        playerView.resizeMode = customResizeMode
    }

    /**
     * Picks the source factory from the URI's content type (the shown caller passes a null
     * override extension). Each factory wraps a new MediaItem built from the URI alone, so no
     * subtitle configuration is attached here. Any other content type throws
     * IllegalStateException.
     */
    private fun buildMediaSource(uri: Uri, overrideExtension: String?): MediaSource {
        val inferContentType = Util.inferContentType(uri, overrideExtension)
        return when (inferContentType) {
            C.CONTENT_TYPE_DASH -> DashMediaSource.Factory(mDataSourceFactory!!).createMediaSource(MediaItem.fromUri(uri))
            C.CONTENT_TYPE_SS -> SsMediaSource.Factory(mDataSourceFactory!!).createMediaSource(MediaItem.fromUri(uri))
            C.CONTENT_TYPE_HLS -> HlsMediaSource.Factory(mDataSourceFactory!!).createMediaSource(MediaItem.fromUri(uri))
            C.CONTENT_TYPE_OTHER -> ProgressiveMediaSource.Factory(mDataSourceFactory!!).createMediaSource(MediaItem.fromUri(uri))
            else -> throw IllegalStateException("Unsupported type: $inferContentType")
        }
    }

    /**
     * Sets the size in sp on the subtitle box and on an optional preview text.
     */
    private fun setSubtitleTextSize(textSize: Float, sampleText: TextView?) {
        subsBox?.textSize = textSize
        sampleText?.textSize = textSize
    }

    /**
     * Passes the current position to the player-change listener; with no player the position is
     * null.
     */
    private fun switchToOtherPlayer() {
        mPlayerChangeListener?.switchPlayer(mExoPlayer?.currentPosition)
    }

    /**
     * Minimum fileDuration a video needs to resume: setting 2 gives 300, setting 4 gives 60, and
     * any other setting gives 0. Elsewhere fileDuration is multiplied by 1000 to compare it with
     * milliseconds, so these values are seconds; with setting 4, a 45-second clip never resumes.
     */
    private fun getResumeThreshold(): Long {
        return when (mResumePositionSetting) {
            2 -> 300L
            4 -> 60L
            else -> 0L
        }
    }

    /**
     * Decides what follows the end of a video, then restores mPlayMode and loopCurrent, so a
     * repeat requested by the UI lasts for this one end only. If shouldRepeatCurrent returns true,
     * the loop branch replays the video and togglePlaybackOnReady is set. Order mode either
     * advances, when isAutoPlayNext is on, or ends; other modes without a loop advance through
     * autoPlayNext, which wraps or shuffles.
     */
    private fun onPlaybackEnded() {
        if (mExoPlayer == null) {
            return
        }
        val playMode = mPlayMode
        val loop = loopCurrent
        val repeatRequested = UiUpdateListener?.shouldRepeatCurrent()
        if (repeatRequested == true) {
            mPlayMode = RepeatConstants.modeRepeatOne
            loopCurrent = true
        }
        if (mPlayMode == RepeatConstants.modeOrder) {
            val endedIndex = currentVideoIndex
            if (mCommonPlayerConfig?.isAutoPlayNext() == true) {
                autoPlayNext()
            } else {
                if (currentVideoIndex >= list.size - 1) {
                    SmartQueue.hasQueuedWork()
                }
                UiUpdateListener?.onPlaylistEnded()
            }
            // Runs after the step above and clears the saved position of the entry that just
            // ended.
            if (endedIndex < list.size && list[endedIndex] != null) {
                list[endedIndex]!!.lastPlayedDuration = 0L
            }
        } else if (loopCurrent) {
            repeatCurrentVideo()
            if (repeatRequested == true) {
                togglePlaybackOnReady = true
            }
        } else {
            autoPlayNext()
        }
        mPlayMode = playMode
        loopCurrent = loop
    }

    /**
     * Width times pixel ratio divided by height: 1920×1080 with square pixels gives 1.78. Returns
     * 0 when no video size is known yet; callers then skip the value or pass it on as 0.
     */
    private fun getVideoAspectRatio(): Float {
        var ratio = 0.0f
        val videoSize = mExoPlayer?.videoSize
        if (videoSize != null) {
            val width = videoSize.width
            val height = videoSize.height
            if (width > 0 && height > 0) {
                ratio = width * videoSize.pixelWidthHeightRatio / height
            }
        }
        return ratio
    }

    /**
     * Seeks to resumeWindow and resumePosition unless resumeWindow is -1. For a local file, a
     * position at or past the entry's length restarts at 0: fileDuration 120 gives 120000 ms, so a
     * saved 125000 becomes 0. Errors such as an invalid item index are ignored.
     */
    private fun seekToResumePosition() {
        try {
            if (currentVideoIndex < list.size && list[currentVideoIndex] != null) {
                val duration = list[currentVideoIndex]!!.fileDuration * 1000
                if (resumeWindow != -1) {
                    if (!isStream && resumePosition >= duration) {
                        resumePosition = 0L
                    }
                    UiUpdateListener?.onResumePositionChanged(resumePosition)
                    mExoPlayer?.seekTo(resumeWindow, resumePosition)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Offers the snackbar only when all of these hold: PiP is off, the call is not an effects
     * reload, resuming is on, the entry is longer than the threshold, more than 3000 ms were
     * watched before, and neither comingFromNotification nor comingFromFloating is set.
     */
    private fun showContinuePlayingIfNeeded(applyFromEffects: Boolean) {
        try {
            if (!ThemeUtils.isPipActive && !applyFromEffects && shouldResume()) {
                if ((list[currentVideoIndex]?.fileDuration ?: 0L) > getResumeThreshold()) {
                    val lastPlayed = list[currentVideoIndex]?.lastPlayedDuration ?: 0L
                    if (lastPlayed > 3000L && !comingFromNotification && !comingFromFloating) {
                        val context = ThemeAppContextImpl.getAppContext()!!
                        showSnackbar(context.getString(com.ixrovel.themelibrary.R.string.continue_playing))
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Loads list[currentVideoIndex] into the existing player. DIVX and AVI names, matched
     * case-sensitively here, go to onSpecialFormat instead when remote config says to handle them,
     * with onCompleteVideo as the completion callback; every other file is built into a source off
     * the main thread. Nothing happens for a null or out-of-range entry, or when the player is
     * gone by the time the source is ready.
     */
    private fun playMediaFile(playOnPrepare: Boolean, applyFromEffects: Boolean) {
        val index = currentVideoIndex
        if (index > -1 && index < list.size && list[currentVideoIndex] != null) {
            UiUpdateListener?.setVideoTitle(list[currentVideoIndex]?.file_name)
            titleView?.text = list[currentVideoIndex]?.file_name
            try {
                if (isAviOrDivx(list[currentVideoIndex]?.file_name)) {
                    FirebaseAnalyticsUtils.sendEvent(ThemeAppContextImpl.getAppContext(), "AVI_FORMAT", "AVI_FORMAT")
                }
            } catch (e: Exception) {
            }
            val divxName = list[currentVideoIndex]?.file_name
            if (divxName == null || !divxName.endsWith(".divx")
                || !RemotConfigUtils.shouldHandleDivx(ThemeAppContextImpl.getAppContext())
            ) {
                val aviName = list[currentVideoIndex]?.file_name
                if (aviName == null || !aviName.endsWith(".avi")
                    || !RemotConfigUtils.shouldHandleAvi(ThemeAppContextImpl.getAppContext())
                ) {
                    // Counts the play and sets playWhenReady before the source exists; the value
                    // from playOnPrepare is applied after prepare.
                    ThemeUtils.videoPlayCount += 1L
                    mExoPlayer?.setPlayWhenReady(true)
                    // The media source is built off the main thread, then handed to the player
                    CoroutineScope(Dispatchers.IO).launch {
                        // A content type with no source here (such as RTSP) is reported as a
                        // playback error.
                        mediaSource = try {
                            buildCurrentMediaSource()
                        } catch (e: IllegalStateException) {
                            withContext(Dispatchers.Main) { onPlayerError(ExoPlaybackException.createForUnexpected(e)) }
                            return@launch
                        }
                        // Read on the IO thread. A non-empty path is only added once the player
                        // reaches STATE_READY, because addSubtitle needs a current media item.
                        val subtitlePath = getSavedSubtitlePath()
                        withContext(Dispatchers.Main) {
                            val player = mExoPlayer ?: return@withContext
                            mediaSource?.let { player.setMediaSource(it) }
                            // Order matters: updateResumePosition chooses the position and
                            // seekToResumePosition applies it before prepare, so loading starts at
                            // the resume point.
                            updateResumePosition(applyFromEffects)
                            seekToResumePosition()
                            player.prepare()
                            player.playWhenReady = playOnPrepare
                            if (subtitlePath.isNotEmpty()) {
                                externalSources = subtitlePath
                                loadSubtitleOnReady = true
                            }
                            showContinuePlayingIfNeeded(applyFromEffects)
                        }
                    }
                    // Runs at once, before the coroutine has set the source.
                    UiUpdateListener?.onVideoSourceSet()
                    return
                }
            }
            // Marking the frame as rendered stops the two-second no-frame check from switching
            // players for these formats.
            isFirstFrameRendered = true
            mExoPlayer?.setPlayWhenReady(false)
            UiUpdateListener?.onSpecialFormatDetected()
            mExoplayerImplListener?.onSpecialFormat {
                onCompleteVideo()
            }
        }
    }

    /**
     * Builds a short snackbar on the player view, with white text on a dark gray background and a
     * start-over action that seeks to 0. The snackbar is kept so dismissSnackbar can close it. Any
     * error, such as a null player view, skips it silently.
     */
    private fun showSnackbar(message: String) {
        try {
            val snackbar = Snackbar.make(simpleExoPlayerView!!, message, Snackbar.LENGTH_SHORT)
            this.snackbar = snackbar
            val snackbarView = snackbar.view
            val textView = snackbarView.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
            textView.setTextColor(resources.getColor(com.velvodor.fenster.R.color.white))
            val backgroundColor = resources.getColor(com.ixrovel.themelibrary.R.color.material_gray_900)
            snackbarView.setBackgroundColor(backgroundColor)
            val context = ThemeAppContextImpl.getAppContext()!!
            this.snackbar?.setAction(context.getString(com.ixrovel.themelibrary.R.string.START_OVER)) {
                mExoPlayer?.seekTo(0L)
            }
            this.snackbar?.setActionTextColor(resources.getColor(com.velvodor.fenster.R.color.green_v2))
            this.snackbar?.show()
        } catch (e: Exception) {
        }
    }

    /**
     * Sets resumePosition for the entry about to play. Streams use the position in the
     * NetWorkStreamFile JSON preference when its path matches, or keep resumePosition when
     * restoreStreamPosition is off. Local files resume only on an effects reload, or when
     * shouldResume holds and the length passes the threshold, and then take lastPlayedDuration
     * unless resumeFromCurrent is set. In every other case, or on an error, the position is 0.
     */
    private fun updateResumePosition(applyFromEffects: Boolean) {
        var position = 0L
        try {
            if (isStream) {
                if (restoreStreamPosition) {
                    val file = Gson().fromJson(getStringPref("NetWorkStreamFile"), NetWorkStreamFile::class.java)
                    if (file != null) {
                        if (file.path == list[currentVideoIndex]?.file_path) {
                            position = file.position
                        }
                    }
                } else {
                    position = resumePosition
                }
            } else if (applyFromEffects
                || (shouldResume() && (list[currentVideoIndex]?.fileDuration ?: 0L) > getResumeThreshold())
            ) {
                position = if (!resumeFromCurrent) {
                    list[currentVideoIndex]?.lastPlayedDuration ?: 0L
                } else {
                    resumePosition
                }
            }
        } catch (e: Exception) {
        }
        resumePosition = position
    }

    /**
     * The saved path is stored under the decimal string of the file path's hash code. A missing
     * preference makes the non-null assertion throw, and the catch turns that, or a bad index,
     * into an empty string.
     */
    private fun getSavedSubtitlePath(): String {
        return try {
            val filePath = list[currentVideoIndex]?.file_path
            getStringPref("" + (filePath?.hashCode() ?: 0))!!
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Turns the current entry into a URI and a media source, and records the entry as watched
     * under its path's hash code. Streams parse the path as a URI. Local entries reuse a cached
     * uri, or else get a content URI when ThemeUtils requires one, falling back to a file URI. The
     * URI is cached back on the entry. If no path or URI results, the mediaSource field is
     * returned unchanged.
     */
    private fun buildCurrentMediaSource(): MediaSource? {
        var path: String? = ""
        var uri: Uri? = null
        try {
            val filePath = list[currentVideoIndex]?.file_path
            val context = ThemeAppContextImpl.getAppContext()!!
            WatchedVideoUtils.getWatchedVideos(context).put((filePath?.hashCode() ?: 0).toLong(), true)
            isStream = ThemeUtils.isStreamUrl(filePath)
            UiUpdateListener?.onStreamModeChanged(isStream)
            if (isStream) {
                path = list[currentVideoIndex]?.file_path
                uri = Uri.parse(path)
            } else {
                val localPath = list[currentVideoIndex]?.file_path
                if (list[currentVideoIndex]?.uri != null) {
                    path = localPath
                    uri = list[currentVideoIndex]?.uri
                } else {
                    // The encoded path only feeds the emptiness check below; the URI is built from
                    // the raw path.
                    path = Uri.encode(localPath, "UTF-8")
                    if (localPath != null && ThemeUtils.needsContentUri(localPath)) {
                        uri = ThemeUtils.getContentUri(ThemeAppContextImpl.getAppContext(), File(localPath))
                        if (uri == null && list[currentVideoIndex] != null) {
                            uri = Uri.fromFile(File(list[currentVideoIndex]!!.file_path))
                        }
                    } else if (list[currentVideoIndex] != null) {
                        uri = Uri.fromFile(File(list[currentVideoIndex]!!.file_path))
                    } else {
                        uri = null
                    }
                }
            }
        } catch (e: Exception) {
            logException(Throwable("encoding issues $path", e))
        }
        if (!TextUtils.isEmpty(path) && uri != null) {
            list[currentVideoIndex]?.uri = uri
            mediaSource = buildMediaSource(uri, null)
        }
        return mediaSource
    }

    /**
     * Replaces any side-loaded subtitle with one default-flagged track, tagged with the language
     * chosen in the subtitle dialog, then prepares again without resetting the position. When the
     * duration is known, the item is clipped to end at that duration.
     */
    private fun applySubtitle(uri: Uri, mimeType: String?, label: String?) {
        val player = mExoPlayer ?: return
        val currentMediaItem = player.currentMediaItem ?: return
        val configuration = MediaItem.SubtitleConfiguration.Builder(uri)
            .setMimeType(mimeType)
            .setLanguage(SubtitleDialogUtils.selectedLanguageCode)
            .setLabel(label)
            .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
            .build()
        val builder = currentMediaItem.buildUpon().setSubtitleConfigurations(listOf(configuration))
        val duration = player.duration
        if (duration != C.TIME_UNSET && duration > 0L) {
            builder.setClippingConfiguration(
                MediaItem.ClippingConfiguration.Builder().setEndPositionMs(duration).build()
            )
        }
        player.setMediaItem(builder.build(), false)
        player.prepare()
    }

    /**
     * Fills in file info only for entries that lack it or have a length of 0 or less, using the
     * file size and the player's current duration. Callers run it before the index changes, so
     * that duration belongs to the entry being left.
     */
    private fun updateFileInfo(videoFileInfo: VideoFileInfo?) {
        if (videoFileInfo != null && (videoFileInfo.fileInfo == null || videoFileInfo.fileDuration <= 0L)) {
            try {
                val filePath = videoFileInfo.file_path
                if (filePath != null) {
                    val file = File(filePath)
                    if (file.exists()) {
                        videoFileInfo.fileInfo = FileSpecUtils.getInfo(file.length(), getTotalDuration(), 1)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Settings 0, 1, 2 and 4 always resume. Setting 5 resumes only entries with a fileDuration
     * above 3 at a valid index, and any other value, such as 3, never resumes.
     */
    private fun shouldResume(): Boolean {
        return when (mResumePositionSetting) {
            0, 1, 4, 2 -> true
            5 -> currentVideoIndex < list.size && (list[currentVideoIndex]?.fileDuration ?: 0L) > 3L
            else -> false
        }
    }

    /**
     * True for names ending in lowercase .divx or .avi; a null name gives false.
     */
    private fun isAviOrDivx(fileName: String?): Boolean {
        return fileName != null && fileName.endsWith(".divx")
                || fileName != null && fileName.endsWith(".avi")
    }

    /**
     * Hands the range to the AB controller; on STATE_ENDED the controller may loop back to the
     * start of the range instead of completing the video.
     */
    override fun setAbRepeat(abStartTime: Long, abEndTime: Long) {
        abRepeatController.setRange(abStartTime, abEndTime)
    }

    /**
     * Seeks, then immediately writes the new time and total into the time text and the
     * controller's progress.
     */
    override fun seekToPoint(pointOfTime: Long) {
        val mLibVlc = mExoPlayer
        if (mLibVlc != null) {
            mLibVlc.seekTo(pointOfTime)
            val duration = getTotalDuration()
            val timeGone = JCUtils.stringForTime(pointOfTime)
            val totalTime = JCUtils.stringForTime(duration)
            UiUpdateListener?.updateTimeText(timeGone, totalTime)
            try {
                playVideoController?.mBinding?.viewModel?.updateProgress(pointOfTime)
            } catch (e: Exception) {
            }

        }
    }

    override fun onControllerVisibilityChange(visibility: Int) {
        UiUpdateListener?.onControllerVisibilityChanged(visibility)
    }

    /**
     * Opens the text-track dialog only when a track selector exists, the index is valid and the
     * player has a text track; otherwise a no-subtitle toast shows. The selection parameters are
     * captured before the dialog opens, so the dismiss listener can tell whether the user changed
     * them.
     */
    override fun showSubtitleSelectionDialog(supportFragmentManager: FragmentManager) {
        if (trackSelector != null && currentVideoIndex < list.size && currentVideoIndex > -1
            && TrackSelectionDialogNew.playerHasTrackType(mExoPlayer, C.TRACK_TYPE_TEXT)
        ) {
            val tracks = mExoPlayer?.trackSelectionParameters
            val trackSelectionDialogNew =
                TrackSelectionDialogNew.create(
                    mExoPlayer,
                    DialogInterface.OnDismissListener { dismissedDialog ->
                        try {
                            val player = mExoPlayer
                            if (player != null && player.trackSelectionParameters != tracks) {
                                onNextPreviousPlay?.invoke()
                            }
                        } catch (e: Throwable) {
                        }
                    },
                    C.TRACK_TYPE_TEXT,
                    com.ixrovel.themelibrary.R.string.subtitle_selection_title
                )
            trackSelectionDialogNew.show(supportFragmentManager, null)
            trackSelectionDialogNew.setSubtitleListener(object : ShowSubtitlebottomsheetListener {
                override fun onShowSubtitleBottomSheet() {
                    getExoplayerImplListener()?.onShowSubtitleBottomSheet()
                }
            })
            return
        }
        val context = ThemeAppContextImpl.getAppContext()
        Toast.makeText(
            context,
            context?.getString(com.ixrovel.themelibrary.R.string.no_subtitle_found),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Marks the resume state as cleared: resumeWindow -1 makes seekToResumePosition skip, and the
     * position becomes C.TIME_UNSET.
     */
    override fun clearResumePosition() {
        resumeWindow = -1
        resumePosition = C.TIME_UNSET
        UiUpdateListener?.onResumePositionChanged(C.TIME_UNSET)
    }

    override fun setComingFromNotification(mComingFromNotification: Boolean) {
        comingFromNotification = mComingFromNotification
    }

     /**
      * The amount is subtracted straight from the millisecond content position and clamped at 0:
      * going back 5000 from 3000 seeks to 0.
      */
     override fun seekBackward(seconds: Long) {
        val mLibVlc = mExoPlayer
        if (mLibVlc != null) {
            val position = mLibVlc.contentPosition - seconds
            val newpos = if (position < 0) 0L else position
            mExoPlayer?.seekTo(newpos)

            val duration = getTotalDuration()
            val timeGone = JCUtils.stringForTime(mExoPlayer!!.contentPosition)
            val totalTime = JCUtils.stringForTime(duration)
            UiUpdateListener?.updateTimeText(timeGone, totalTime)
        }
    }

    fun setFirstFrameRendered(rendered: Boolean) {
        isFirstFrameRendered = rendered
    }

    /**
     * Stores resize mode 0 and ratio 0, but zoomFill takes priority in applyResizeSettings until
     * applyResize clears it.
     */
    fun applyZoomFill() {
        useCustomResize = true
        zoomFill = true
        customResizeMode = 0
        customAspectRatio = 0.0f
        applyResizeSettings()
    }

    fun setController(playVideoController: CustomController?) {
        this.playVideoController = playVideoController
    }

    fun setExoplayerImplListener(exoplayerImplListener: ExoplayerImplListener?) {
        mExoplayerImplListener = exoplayerImplListener
    }

    override fun setUiUpdateListener(listener: IUiUpdateListener?) {
        UiUpdateListener = listener
    }

    fun applyResize(resizeMode: Int, aspectRatio: Float) {
        useCustomResize = true
        zoomFill = false
        customResizeMode = resizeMode
        customAspectRatio = aspectRatio
        applyResizeSettings()
    }

    fun updateFeedbackDialog(feedbackDialog: IFeedbackDialog?) {
        mIFeedbackDialog = feedbackDialog
    }

    override fun setRepeatMode(value: Int) {
        mPlayMode = value
    }

    /**
     * Runs on layout changes and video size changes. With custom resize on, applyResizeSettings
     * does the work. Otherwise resizeSelectedMode maps 0 to zoom, 3 to fill and 4 to fit, and 10
     * and 11 to fixed ratios of 1.7777778 (16/9) and 1.3333334 (4/3). Any other value is passed to
     * resizeMode as it is, with the frame ratio set to 0.
     */
    fun updateResize() {
        if (useCustomResize) {
            applyResizeSettings()
            return
        }
        val mode = resizeSelectedMode
        val playerView = simpleExoPlayerView ?: return
        val contentFrame = playerView.findViewById<AspectRatioFrameLayout>(androidx.media3.ui.R.id.exo_content_frame)
        when (mode) {
            0 -> {
                contentFrame?.setAspectRatio(getVideoAspectRatio())
                simpleExoPlayerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                simpleExoPlayerView?.scaleX = 1.0f
                simpleExoPlayerView?.scaleY = 1.0f
            }
            3 -> {
                contentFrame?.setAspectRatio(getVideoAspectRatio())
                simpleExoPlayerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
                simpleExoPlayerView?.scaleX = 1.0f
                simpleExoPlayerView?.scaleY = 1.0f
            }
            4 -> {
                contentFrame?.setAspectRatio(getVideoAspectRatio())
                simpleExoPlayerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                simpleExoPlayerView?.scaleX = 1.0f
                simpleExoPlayerView?.scaleY = 1.0f
            }
            10 -> applyAspectRatio(contentFrame, 1.7777778f)
            11 -> applyAspectRatio(contentFrame, 1.3333334f)
            else -> {
                contentFrame?.setAspectRatio(0.0f)
                simpleExoPlayerView?.resizeMode = mode
                simpleExoPlayerView?.scaleX = 1.0f
                simpleExoPlayerView?.scaleY = 1.0f
            }
        }
    }

    fun updateRecyclerViewUpdateListener(listener: IRecyclerViewUpdateListener?) {
        mIRecyclerViewUpdateListener = listener
    }

    fun updatePlayerChangeListener(listener: IPlayerChangeListener?) {
        mPlayerChangeListener = listener
    }

    override fun setSubtitleView(subsBox: TextView) {
        this.subsBox = subsBox
    }

    /**
     * Flips playWhenReady and sends a pause or play analytics event; onPlayClicked is called only
     * when playing starts.
     */
    override fun togglePlayPause() {
        val player = mExoPlayer ?: return
        if (player.playWhenReady) {
            val context = ThemeAppContextImpl.getAppContext()!!
            FirebaseAnalyticsUtils.sendEventWithParam(
                context, "AllVideos_Pause", "AllVideos_Pause", "AllVideos_Pause",
            )
            mExoPlayer?.setPlayWhenReady(false)
        } else {
            val context = ThemeAppContextImpl.getAppContext()!!
            FirebaseAnalyticsUtils.sendEventWithParam(
                context, "AllVideos_Play", "AllVideos_Play", "AllVideos_Play",
            )
            UiUpdateListener?.onPlayClicked()
            mExoPlayer?.setPlayWhenReady(true)
        }
    }

    /**
     * Each call adds another layout listener to the given view, and that listener reapplies the
     * resize whenever the view's layout changes.
     */
    fun setPlayerView(simpleExoPlayerView: PlayerView?) {
        this.simpleExoPlayerView = simpleExoPlayerView
        simpleExoPlayerView?.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateResize()
        }
    }

    /**
     * To get the current audio delay
     */
     public override fun getAudioDelay() = audioDelayMs

    /** The delay the video renderers apply (the opposite of a negative audio delay). */
    internal fun getVideoDelay(): Long = videoDelayMs

    internal fun getAudioDelayProcessor(): AudioDelayProcessor = mAudioDelayProcessor

    override fun setRecyclerViewUpdateListener(listener: IRecyclerViewUpdateListener?) {
        mIRecyclerViewUpdateListener = listener
    }

    fun dismissSnackbar() {
        snackbar?.dismiss()
    }

    fun setServiceCallBack(iServiceCallBack: IServiceCallBack) {
        this.iServiceCallBack = iServiceCallBack
    }

    /**
     * Sets the title at once when the index is valid, so a view attached during playback shows the
     * current name.
     */
    override fun setTitleView(textView: TextView?) {
        titleView = textView
        val index = currentVideoIndex
        if (index > -1 && index < list.size) {
            titleView?.text = list[currentVideoIndex]?.file_name
        }
    }

    /**
     * Returns the player's duration, which can be C.TIME_UNSET before it is known. A null player
     * fails the assertion; that failure, like any other, is logged and gives 0.
     */
    fun getTotalDuration(): Long {
        return try {
            mExoPlayer!!.duration
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            0L
        } catch (e: Exception) {
            logException(Throwable("Player get duration function crashed", e))
            0L
        }
    }

    /**
     * Starts the background service with the current index, resume position and private flag. This
     * happens only when the list is not empty, the view model has background play on, and
     * background play is not blocked. onBeforeVideoChange runs first, and the confirmation toast
     * shows even if starting the service threw.
     */
    override fun playInBackground() {
        if (list.isNotEmpty()) {
            val model = playVideoController?.mBinding?.viewModel
            if (model != null && model.isBackgroundPlayEnabled() && !backgroundPlayBlocked) {
                mPlayerChangeListener?.onBeforeVideoChange()
                val context = ThemeAppContextImpl.getAppContext()
                try {
                    val intent = Intent(context, CommonBackgroundPlayService::class.java)
                    intent.action = BACKGROUND_PLAY_ACTION
                    intent.putExtra(EXTRA_ITEM_TYPE, ItemType.YOUTUBE_MEDIA_TYPE_PLAYLIST)
                    intent.putExtra(EXTRA_CURRENT_INDEX, currentVideoIndex)
                    intent.putExtra(EXTRA_RESUME_POSITION, resumePosition)
                    intent.putExtra(EXTRA_FROM_PRIVATE, mComingFromPrivate)
                    ThemeUtils.startServiceCompat(intent, context)
                } catch (e: Exception) {
                }
                resources.showLongToast(context!!.getString(com.ixrovel.themelibrary.R.string.playing_in_background))
            }
        }
    }

    fun getExoplayerImplListener(): ExoplayerImplListener? {
        return mExoplayerImplListener
    }

    override fun getSubtitlePath(): String? {
        return externalSources
    }

    fun getRecyclerViewUpdateListener(): IRecyclerViewUpdateListener? {
        return mIRecyclerViewUpdateListener
    }

    /**
     * Always returns null, since this implementation has no IJK view.
     */
    override fun getIjkVideoView(): IjkVideoView? {
        return null
    }

    override fun getExoPlayer(): ExoPlayer? {
        return mExoPlayer
    }

    /**
     * Reads the saved subtitle size, 22 by default, and color. The color preference holds a color
     * resource id, and 0 means white.
     */
    fun applySubtitleSettings() {
        val context = ThemeAppContextImpl.getAppContext()
        setSubtitleTextSize(getFloatPref(context, "SUBTITLE_SIZE", 22.0f), null)
        val colorRes = getIntPrefWithDefault(context, "SUBTITLE_COLOR", 0)
        if (colorRes != 0) {
            val color = resources.getColor(colorRes)
            subsBox?.setTextColor(color)
        } else if (subsBox != null) {
            val color = resources.getColor(com.velvodor.fenster.R.color.white)
            subsBox?.setTextColor(color)
        }
    }

     /**
      * Builds a new player and starts the current entry, releasing any earlier player first. The
      * track selector enables renderer index 2, renderers come from PlayerRenderersFactory with
      * decoder fallback and extension renderers on, and the data source factory depends on whether
      * the first entry is a stream with request headers. The controller is wired to the new
      * player, the UI's filter is applied as a video effect, and playMediaFile runs last, once
      * mDataSourceFactory exists.
      */
     override fun initializePlayer(playOnPrepare: Boolean, applyFromEffects: Boolean) {

        // 8 is View.GONE.
        UiUpdateListener?.setLoaderVisibility(8)


        if (mExoPlayer != null) {
            mExoPlayer?.removeListener(this@ExoPlayerImplement)
            mExoPlayer?.release()
            mExoPlayer = null
        }
        playVideoController?.updateRepeatMode(mPlayMode)



        val context = ThemeAppContextImpl.getAppContext()!!
        val trackSelectionParameters =
            DefaultTrackSelector.ParametersBuilder( context).setRendererDisabled(
                2,
                false
            ).build()
        val mTrackSelectorParameters = trackSelectionParameters

        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()
        trackSelector = DefaultTrackSelector(context,videoTrackSelectionFactory)

        trackSelector!!.setParameters(mTrackSelectorParameters)


        val extensionRendererMode = DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
        // Routes audio through the delay processor and delays text and video renderers, so sync
        // offsets take effect
        val renderersFactory = PlayerRenderersFactory(context, this)

        renderersFactory.setEnableDecoderFallback(true)
        renderersFactory.setExtensionRendererMode(extensionRendererMode)

        val playlist = ExoPlayerDataHolder.getPlaylist()
        if (playlist != null && playlist.size > 0) {
            firstVideoPath = playlist[0].file_path
        }
        // This decision comes from the first playlist entry, not the current one;
        // buildCurrentMediaSource decides it again for each entry.
        isStream = ThemeUtils.isStreamUrl(firstVideoPath)
        val requestHeaders = ExoPlayerDataHolder.getRequestHeaders()
        // Streams with request headers send them on every request; otherwise DefaultDataSource
        // serves files, content URIs and plain HTTP, with the custom user agent.
        if (isStream && requestHeaders != null) {
            mDataSourceFactory = DefaultHttpDataSource.Factory().setDefaultRequestProperties(requestHeaders)
        } else {
            val demandHttpDataSourceFactory = DefaultHttpDataSource.Factory()
                .setUserAgent(Util.getUserAgent(context, "exoplayer_rox_agent"))
            mDataSourceFactory =
                DefaultDataSource.Factory( context, demandHttpDataSourceFactory )
        }
        Log.d("exo_tag", "setPlayerAfterConfiguration initializePlayer: ")
        mExoPlayer = ExoPlayer.Builder(context)
            .setRenderersFactory(renderersFactory)
            .setTrackSelector(trackSelector!!)
            .build()
        mExoPlayer?.addListener(this)
        // Reapplies the resize whenever the decoded video size changes, since the ratio-based
        // modes depend on it.
        mExoPlayer?.addListener(object : Player.Listener {
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                UiUpdateListener?.onVideoSizeChanged(videoSize)
                Log.d("exo_tag", "onVideoSizeChanged:1 $videoSize")
                updateResize()

            }


            override fun onIsPlayingChanged(isPlaying: Boolean) {

            }

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {

            }
        })

        playVideoController?.setVideoControllerStateListener(this)
        playVideoController?.setUiUpdateStateListener(UiUpdateListener)
        playVideoController?.config = mCommonPlayerConfig
        playVideoController?.setMediaPlayer(mExoPlayer)

        // If building the effect fails, the player is still attached to the view.
        try {
            val effect = ArrayList<Effect>()
            val videoFilter: GlEffect? = buildFilterEffect(UiUpdateListener?.getFilter())


            videoFilter?.let{
                effect.add(it)
            }
            if (effect.isNotEmpty()) {
                mExoPlayer?.setVideoEffects(effect)
            }
            simpleExoPlayerView?.player = mExoPlayer
        } catch (e: Exception) {
            simpleExoPlayerView?.player = mExoPlayer
        }

        simpleExoPlayerView?.setControllerVisibilityListener(this)
        // The view's built-in controller is turned off; CustomController supplies the controls.
        simpleExoPlayerView?.useController = false
        playMediaFile(playOnPrepare,applyFromEffects)
        playVideoController?.onPlayerInitialized()
        applySubtitleSettings()

    }

    /** The GL effect that draws [filter], or null for none. */
    private fun buildFilterEffect(filter: VideoFilter?): GlEffect? {
        // Each filter maps to a GlEffect whose shader program is built with the useHdr flag the
        // effect pipeline passes in. A null filter, or one not listed, gives null, which means no
        // effect.
        return when (filter) {
            VideoFilter.AI_ENHANCER -> GlEffect { _, useHdr -> AiEnhancerShaderProgram(useHdr) }
            VideoFilter.WARM_GLOW -> GlEffect { _, useHdr -> WarmGlowShaderProgram(useHdr) }
            VideoFilter.HDR -> GlEffect { _, useHdr -> HdrShaderProgram(useHdr) }
            VideoFilter.CLEAR -> GlEffect { _, useHdr -> ClearShaderProgram(useHdr) }
            VideoFilter.ULTRA_CLEAR -> GlEffect { _, useHdr -> UltraClearShaderProgram(useHdr) }
            VideoFilter.ARCTIC_BLUE -> GlEffect { _, useHdr -> ArcticBlueShaderProgram(useHdr) }
            VideoFilter.CINEMATIC -> GlEffect { _, useHdr -> CinematicShaderProgram(useHdr) }
            VideoFilter.BATTERY_SAVER -> GlEffect { _, useHdr -> BatterySaverShaderProgram(useHdr) }
            VideoFilter.VIVID -> GlEffect { _, useHdr -> VividShaderProgram(useHdr) }
            VideoFilter.NOIR -> GlEffect { _, useHdr -> NoirShaderProgram(useHdr) }
            VideoFilter.SEPIA -> GlEffect { _, useHdr -> SepiaShaderProgram(useHdr) }
            VideoFilter.NIGHT_MODE -> GlEffect { _, useHdr -> NightModeShaderProgram(useHdr) }
            VideoFilter.DREAMY -> GlEffect { _, useHdr -> DreamyShaderProgram(useHdr) }
            VideoFilter.RETRO_VHS -> GlEffect { _, useHdr -> RetroVHSShaderProgram(useHdr) }
            VideoFilter.GOLDEN_HOUR -> GlEffect { _, useHdr -> GoldenHourShaderProgram(useHdr) }
            VideoFilter.NEON_NIGHTS -> GlEffect { _, useHdr -> NeonNightsShaderProgram(useHdr) }
            VideoFilter.DUOTONE -> GlEffect { _, useHdr -> DuotoneShaderProgram(useHdr) }
            VideoFilter.FILM_GRAIN -> GlEffect { _, useHdr -> FilmGrainShaderProgram(useHdr) }
            VideoFilter.SKIN_GLOW -> GlEffect { _, useHdr -> SkinGlowShaderProgram(useHdr) }
            VideoFilter.INFRARED -> GlEffect { _, useHdr -> InfraredShaderProgram(useHdr) }
            else -> null
        }
    }

    /**
     * Swaps the filter of the playing video without reloading it (used when one filter replaces
     * another; turning filters on or off reloads the video).
     */
    fun pausePlaybackForPip() {
        mExoPlayer?.pause()
    }

    /**
     * A null or unlisted filter gives an empty effect list, which removes the current filter;
     * otherwise the list holds only the new effect.
     */
    fun applyFilterInPlace(filter: VideoFilter?) {
        val effect = buildFilterEffect(filter)
        mExoPlayer?.setVideoEffects(if (effect != null) listOf<Effect>(effect) else emptyList())
    }

    fun getPlayerChangeListener(): IPlayerChangeListener? {
        return mPlayerChangeListener
    }

    /**
     * On first use, background play is forced off; later clicks flip it. If it ends up on, the UI
     * is told, blocking is lifted and onPlaylistEnded runs. If it is off on first use, the
     * background play dialog shows and REMEMBER_VIDEO_BG_PLAY is set to false; otherwise the UI is
     * told it is off.
     */
    override fun onBackgroundPlayClicked() {

        val commonConfig = CommonPlayerConfig.getConfig(ThemeAppContextImpl.getAppContext()!!)
        /*Here this  will be true is if first time user will click here*/
        if (commonConfig.isFirstBackgroundPlay()) {
            playVideoController?.mBinding?.viewModel?.setBackgroundPlay(false)
        }
        else
        {
            val model = playVideoController?.mBinding?.viewModel
            if (model != null) {
                val isPlayInBg = playVideoController?.mBinding?.viewModel
                    ?.isBackgroundPlayEnabled() == true
                model.setBackgroundPlay(!isPlayInBg)
            }

        }

        if (playVideoController?.mBinding?.viewModel?.isBackgroundPlayEnabled() == true) {
            UiUpdateListener?.onBackgroundPlayChanged(true)
            backgroundPlayBlocked = false
            UiUpdateListener?.onPlaylistEnded()
            return
        }

        val commonControlHelper = CommonPlayerConfig.getConfig(ThemeAppContextImpl.getAppContext()!!)
        /*Here this  will be true is if first time user will click here*/
        if (commonControlHelper.isFirstBackgroundPlay()) {
            val model = playVideoController?.mBinding?.viewModel
            if (model != null && !model.isBackgroundPlayEnabled()) {
                /*this will show the background play popup*/
                UiUpdateListener?.showBackgroundPlayDialog()
                AppThemePrefrences.setBooleanPref(ThemeAppContextImpl.getAppContext()!!, "REMEMBER_VIDEO_BG_PLAY",false)
                return
            }
        }

        UiUpdateListener?.onBackgroundPlayChanged(false)
    }

    override fun onRepeatModeClicked() {
        UiUpdateListener?.onRepeatModeChanged(mPlayMode, loopCurrent)
    }

    /**
     * Cancels a pending subtitle refresh and any AB range, then releases the player and drops the
     * track selector. A second call finds no player and only repeats the cancellations.
     */
    override fun releasePlayer() {
        mHandler.removeCallbacks(subtitleRefreshRunnable)
        if (abRepeatController.isRangeActive()) {
            abRepeatController.clearRange()
        }
        if (mExoPlayer != null) {
            mExoPlayer?.removeListener(this);
            mExoPlayer?.release()
            mExoPlayer = null
            trackSelector = null
        }
    }

    /**
     * Frame rate of the current video format, or 0 when it is unknown or not positive; addSubtitle
     * passes it to the SRT converter.
     */
    override fun getFrameRate(): Float {
        return try {
            mExoPlayer?.videoFormat?.frameRate?.takeIf { it > 0f }
                ?: 0f
        } catch (ex: Throwable) {
            0f
        }
    }

    override fun setPlayerChangeListener(listener: IPlayerChangeListener?) {
        mPlayerChangeListener = listener
    }

    /**
     * True only while a text track is selected; any error counts as false.
     */
    fun isSubtitleTrackSelected(): Boolean {
        try {
            val tracks = mExoPlayer?.currentTracks
            if (tracks != null && tracks.isTypeSelected(C.TRACK_TYPE_TEXT)) return true
        } catch (e: Throwable) {
        }
        return false
    }

     fun isExoPlayer(): Boolean {
        return true
    }

    /**
     * Stores and announces the position and seeks to it at once, under the rules of
     * seekToResumePosition: no seek while resumeWindow is -1, and a local file past its end
     * restarts at 0.
     */
    override fun setResumePosition(resumePosition: Long) {
        this.resumePosition = resumePosition
        UiUpdateListener?.onResumePositionChanged(resumePosition)
        seekToResumePosition()
    }

    /**
     * Attaches a subtitle file to the current media item and needs a non-empty path and a current
     * item. Known extensions are applied directly with their MIME type. Other files are converted
     * to SRT on an IO coroutine using the current frame rate, and the result is applied only if no
     * newer request has arrived.
     */
    override fun addSubtitle(filePath: String?, shouldUpdateResumePosition: Boolean) {
        if (TextUtils.isEmpty(filePath)) return
        val player = mExoPlayer ?: return
        if (player.currentMediaItem == null) {
            return
        }
        externalSources = filePath
        val sub = filePath!!
            .substringBeforeLast('?')
            .substringAfterLast('/')
            .substringAfterLast("%2F")

        // Incremented even for files applied directly, so a conversion started earlier is
        // discarded when it finishes.
        val oldId = ++subtitleRequestId
        val subExt = SubtitleParsers.extractExtension(filePath)
        val subMime = when (subExt){
            "ass" -> "text/x-ssa"
            "srt" -> "application/x-subrip"
            "ssa" -> "text/x-ssa"
            "vtt" -> "text/vtt"
            "xml" -> "application/ttml+xml"
            "dfxp" -> "application/ttml+xml"
            "ttml" -> "application/ttml+xml"
            else -> null
        }
        if (subMime != null) {
            // Paths with a scheme are parsed as URIs; plain paths become file URIs.
            val uri = if (filePath.contains("://")) Uri.parse(filePath) else Uri.fromFile(File(filePath))
            applySubtitle(uri, subMime, sub)
            return
        }

        val fps = getFrameRate()

        /*Here we are running conversion background */
        CoroutineScope(Dispatchers.IO).launch {
            val convertedFile = SubtitleParsers.convertToSrt(filePath, fps)
            withContext(Dispatchers.Main) {
                // Skip the result if a newer subtitle was requested meanwhile
                if (oldId == subtitleRequestId && convertedFile != null) {
                    applySubtitle(Uri.fromFile(convertedFile), "application/x-subrip", sub)
                }
            }
        }
    }

    override fun getPlayer(): ExoPlayer? {
        return mExoPlayer
    }

    fun setLoopEnabled(value: Boolean) {
        loopCurrent = value
    }

    override fun setIjkSubtitleView(subsBox: SubtitleViewIJK) {
        // not needed view
    }

    /**
     * Returns the player's audio session id, or 0 when there is no player or no session.
     */
    override fun getAudioSessionId(): Int {
        val audioSessionId = mExoPlayer?.audioSessionId
        if (audioSessionId != null && audioSessionId != 0) {
            return audioSessionId
        }
        return 0
    }

    /**
     * Returns the playlist index, not a time; getPlaybackPosition gives the time in milliseconds.
     */
    override fun getCurrentPosition(): Int {
        return currentVideoIndex
    }

    override fun getTrackSelector(): DefaultTrackSelector? {
        return trackSelector
    }

    override fun getSubtitleDelay(): Long {
        return subtitleDelayMs
    }

    /**
     * Records where to resume: 0 when startFromBeginning is set, otherwise the current item index
     * and the position clamped at 0, or C.TIME_UNSET when the item is not seekable. Does nothing
     * without a player.
     */
    override fun saveResumePosition() {
        val player = mExoPlayer ?: return
        if (startFromBeginning) {
            resumePosition = 0
            return
        }
        resumeWindow = player.currentMediaItemIndex
        resumePosition = if (player.isCurrentWindowSeekable) {
            Math.max(0L, player.currentPosition)
        } else {
            C.TIME_UNSET
        }
        UiUpdateListener?.onResumePositionChanged(resumePosition)
    }

    override fun setPlayInBackground(mPlayInBackground: Boolean) {
        playVideoController?.mBinding?.viewModel?.setBackgroundPlay(mPlayInBackground)
    }

    /**
     * The background play menu item is hidden for streams; otherwise it is shown, checked whenever
     * background play is on.
     */
    override fun prepareMenu(menu: Menu?) {
        val musicBackGround = menu?.findItem(com.velvodor.fenster.R.id.musicBackGround)
        if (isStream) {
            musicBackGround?.isVisible = false
        } else {
            musicBackGround?.isVisible = true
            musicBackGround?.isChecked =
                playVideoController?.mBinding?.viewModel?.isBackgroundPlayEnabled() == true
        }
    }

    /**
     * Reports playWhenReady, so it is true while buffering as long as play was requested.
     */
    override fun isPlaying(): Boolean {
        return mExoPlayer?.playWhenReady ?: false
    }

    /**
     * Maps a seek bar value on a 0–1000 scale to a time and shows it in the controller without
     * seeking: progress 250 of a 600000 ms video gives 150000 ms.
     */
    override fun onSeekProgress(progress: Long) {
        val mLibVlc = mExoPlayer
        if (mLibVlc != null) {
            val newPosition = mLibVlc.duration * progress / 1000L
            val duration = getTotalDuration()
            val newMinute: String = JCUtils.stringForTime(newPosition)
            val durationString: String = JCUtils.stringForTime(duration)
            try {
                playVideoController?.mBinding?.viewModel?.updateProgress(newPosition)
            } catch (e: Exception) {

            }

        }
    }

     override fun setCurrentVideoIndex(currentVideoPosition: Int) {
        currentVideoIndex = currentVideoPosition
    }

    /**
     * Merges bursts of calls: each call cancels the pending refresh and schedules a single one 400
     * ms later.
     */
    fun refreshSubtitles() {
        mHandler.removeCallbacks(subtitleRefreshRunnable);
        mHandler.postDelayed(subtitleRefreshRunnable,400)
    }

    override fun getPlaybackPosition(): Long {
        val mLibVlc = mExoPlayer ?: return 0L
        return mLibVlc.currentPosition
    }

    /**
     * Adds the amount to the millisecond position without clamping, so seeking past the end is
     * left to the player.
     */
    override fun seekForward(seconds: Long) {
        val mLibVlc = mExoPlayer
        if (mLibVlc != null) {
            val position = mLibVlc.contentPosition + seconds
            mExoPlayer?.seekTo(position)

            val duration = getTotalDuration()
            val timeGone = JCUtils.stringForTime(mExoPlayer!!.contentPosition)
            val totalTime = JCUtils.stringForTime(duration)
            UiUpdateListener?.updateTimeText(timeGone, totalTime)
        }
    }

    /**
     * To set the current audio delay
     */
    public override fun setAudioDelay(delayMs: Long) {
        audioDelayMs = delayMs
        if (delayMs >= 0) {
            videoDelayMs = 0L
            mAudioDelayProcessor.setDelayMs(delayMs)
            return
        }
        mAudioDelayProcessor.setDelayMs(0)
        // A negative delay holds the video back instead of the audio
        videoDelayMs = -delayMs
    }

    /**
     * Speeds outside the range above 0 and up to 4 are ignored, and so is a call with no player.
     */
    override fun setPlaybackSpeed(speed: Float) {
        if (mExoPlayer != null) {
            if (speed > 0.0f && speed <= 4.0f) {
                val params = PlaybackParameters(speed)
                mExoPlayer?.setPlaybackParameters(params)
            }
        }


    }

    override fun setComingFromFloating(mComingFromFloating: Boolean) {
        comingFromFloating = mComingFromFloating
    }

    /**
     * Cancels the no-frame check of the video being left before moving.
     */
    override fun playPrevious(): Boolean {
        cancelFirstFrameCheck()
        return psPrevious()
    }

    /**
     * If the UI has a pending transition, it is told the item changed. Otherwise, with neither a
     * filter nor an effect applied, the video effects are cleared so none carry over to the new
     * item.
     */
    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        super.onMediaItemTransition(mediaItem, reason)
        if (UiUpdateListener?.hasPendingTransition() == true) {
            UiUpdateListener?.onMediaItemChanged()
        } else if (UiUpdateListener?.isFilterApplied() == false
            && UiUpdateListener?.isEffectApplied() == false
        ) {
            mExoPlayer?.setVideoEffects(emptyList())
        }
    }

    /**
     * Routes playback errors, and sets RateUs.canShow to false for every error. An error on the
     * private path with IJK available only opens the feedback dialog, and an error with no player
     * only sends an event. Every other path sends an error event before handling the error by its
     * type.
     */
    override fun onPlayerError(e: PlaybackException) {
        RateUs.canShow = false
        Log.d("exo_tag", "onPlayerError: $e")
        val context = ThemeAppContextImpl.getAppContext()
        if (mComingFromPrivate && ThemeUtils.canUseIjkPlayer()) {
            mIFeedbackDialog?.showFeedbackDialog(true)
            FirebaseAnalyticsUtils.sendErrorEvent(context, "PRIVATE_IJK", "PRIVATE_IJK", "PRIVATE_IJK")
            return
        }
        if (mExoPlayer == null) {
            FirebaseAnalyticsUtils.sendErrorEvent(context, "EXO_PLAYER", "PLAYING_VIDEO", "PLAYER_NULL")
            return
        }
        FirebaseAnalyticsUtils.sendErrorEvent(context, "EXO_PLAYER", "PLAYING_VIDEO", "ERROR_IN_PLAYING")
        // Source and unexpected errors skip any retry: streams show the feedback dialog, and local
        // files go straight to the other player.
        if ((e as? ExoPlaybackException)?.type == ExoPlaybackException.TYPE_SOURCE) {
            try {
                if (isStream) {
                    RateUs.canShow = false
                    mExoplayerImplListener?.hideStreamLoader()
                    mIFeedbackDialog?.showFeedbackDialog(false)
                    return
                }
                switchToOtherPlayer()
                return
            } catch (e1: Exception) {
                Log.e("Exception", e1.toString())
            }
        }
        if ((e as? ExoPlaybackException)?.type == ExoPlaybackException.TYPE_UNEXPECTED) {
            try {
                if (isStream) {
                    mExoplayerImplListener?.hideStreamLoader()
                    mIFeedbackDialog?.showFeedbackDialog(false)
                    return
                }
                switchToOtherPlayer()
                return
            } catch (e1: Exception) {
                Log.e("Exception", e1.toString())
            }
        }
        // Renderer errors build a message. Either way, streams show feedback, a local file's first
        // error retries once, and a later error switches players.
        val errorMessage: String? = if ((e as? ExoPlaybackException)?.type == ExoPlaybackException.TYPE_RENDERER) {
            try {
                val cause = e.cause
                if (cause is MediaCodecRenderer.DecoderInitializationException) {
                    context!!.getString(
                        com.ixrovel.themelibrary.R.string.error_instantiating_decoder,
                        cause.codecInfo!!.name
                    )
                } else {
                    cause.toString()
                }
            } catch (e1: Exception) {
                null
            }
        } else {
            null
        }
        if (errorMessage != null) {
            if (isStream) {
                mExoplayerImplListener?.hideStreamLoader()
                mIFeedbackDialog?.showFeedbackDialog(false)
            } else if (errorRetryCount == 0) {
                retryPlayback()
            } else {
                switchToOtherPlayer()
            }
        } else {
            try {
                if (isStream) {
                    RateUs.canShow = false
                    mExoplayerImplListener?.hideStreamLoader()
                    mIFeedbackDialog?.showFeedbackDialog(false)
                } else if (errorRetryCount == 0) {
                    retryPlayback()
                } else {
                    switchToOtherPlayer()
                }
            } catch (e1: Exception) {
                Log.e("Exception", e1.toString())
                return
            }
        }
    }

    /**
     * Buffering shows the stream loader. Ready loads a deferred subtitle and hides the stream
     * loader, or for local files runs the pending toggle and schedules the two-second no-frame
     * check, then notifies the UI. Any other state hides the stream loader. Ended loops back to
     * the AB start when a range is active, and otherwise completes the video.
     */
    @Deprecated("Deprecated in Java")
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        if (playbackState == Player.STATE_BUFFERING) {
            if (isStream) {
                mExoplayerImplListener?.showStreamLoader()
            }
        } else if (playbackState == Player.STATE_READY) {
            if (loadSubtitleOnReady) {
                loadSubtitleOnReady = false
                addSubtitle(externalSources, false)
            }
            if (isStream) {
                mExoplayerImplListener?.hideStreamLoader()
            } else {
                if (!isFirstFrameRendered) {
                    UiUpdateListener?.onLocalVideoReady()
                }
                // Consumed once; onPlaybackEnded sets it when it replays the video because the UI
                // asked for a repeat.
                if (togglePlaybackOnReady) {
                    togglePlaybackOnReady = false
                    Handler(Looper.getMainLooper()).postDelayed({
                        togglePlayPause()
                        UiUpdateListener?.afterTogglePlayback()
                    }, 500L)
                }
                if (!isFirstFrameRendered) {
                    if (firstFrameHandler == null) {
                        firstFrameHandler = Handler(Looper.getMainLooper())
                    }
                    // Each READY without a rendered frame posts another check on the same handler.
                    firstFrameHandler!!.postDelayed(firstFrameCheckRunnable, 2000L)
                }
            }
            UiUpdateListener?.onPlaybackReady()
        } else if (isStream) {
            mExoplayerImplListener?.hideStreamLoader()
        }
        if (playbackState == Player.STATE_ENDED) {
            Log.d("bookmark_tag", "STATE_ENDED: ")
            if (!abRepeatController.seekToLoopStart()) {
                onCompleteVideo()
            }
        }
    }

    /**
     * Lets the pending two-second check see that a frame arrived, and hides the progress
     * indicator.
     */
    override fun onRenderedFirstFrame() {
        isFirstFrameRendered = true
        UiUpdateListener?.hideProgress()
    }

    override fun onVisibilityChange(visibility: Int) {
        UiUpdateListener?.onControllerVisibilityChanged(visibility)
    }

    fun isSwitchedToOtherPlayer(): Boolean = playVideo

    override fun pause() {
        mExoPlayer?.setPlayWhenReady(false)
    }

    override fun play() {
        mExoPlayer?.setPlayWhenReady(true)
    }

    /**
     * Writes the current list back to the shared holder that init reads from.
     */
    fun savePlaylist() {
        ExoPlayerDataHolder.setPlaylist(list)
        UiUpdateListener?.onPlaylistSaved()
    }

    override fun isAbRepeatActive() = abRepeatController.isRangeActive()

    /**
     * Jumps to an index with wrap-around: with 4 entries, -1 becomes 3 and 4 becomes 0. A stream
     * gets a toast instead of a reload, and an empty list only changes the index and notifies the
     * UI.
     */
    override fun playAt(position: Int, applyFromEffects: Boolean) {
        cancelFirstFrameCheck()
        currentVideoIndex = position
        if (position < 0) {
            currentVideoIndex = list.size - 1
        }
        if (currentVideoIndex == list.size || currentVideoIndex > list.size) {
            currentVideoIndex = 0
        }
        UiUpdateListener?.onVideoIndexChanged(currentVideoIndex)
        if (list.isNotEmpty()) {
            if (!isStream) {
                playMediaFile(true, applyFromEffects)
                return
            }
            resources.showToastRes(com.ixrovel.themelibrary.R.string.playing_video)
        }
    }

    override fun setBackgroundPlayBlocked(value: Boolean) {
        backgroundPlayBlocked = value
    }

    override fun playNext(isFromPip: Boolean): Boolean {
        cancelFirstFrameCheck()
        return psNext(isFromPip)
    }

    /**
     * Clamps the target at the duration, seeks, and updates the view model's duration. The time
     * text is updated even when there is no player.
     */
    override fun seekToProgress(positionMs: Long) {
        var positionSeek = positionMs
        val duration: Long = getTotalDuration()

        if (positionSeek > duration) positionSeek = duration
        val position = JCUtils.stringForTime(positionSeek)
        val allDuration = JCUtils.stringForTime(duration)
        if (mExoPlayer != null) {
            mExoPlayer?.seekTo(positionSeek)
            val model = playVideoController?.mBinding?.viewModel
            if (model != null) {
                model.setDuration(mExoPlayer!!.duration)
            }
        }

        UiUpdateListener?.updateTimeText(position, allDuration)
    }

    override fun seekToPosition(time: Long) {
        mExoPlayer?.seekTo(time)
    }

    override fun setVolume(volume: Float) {
        mExoPlayer?.setVolume(volume)
    }

    override fun setSubtitleDelay(delayMs: Long) {
        subtitleDelayMs = delayMs
    }

    fun setOnTrackSelectionChanged(listener: Function0<Unit>?) {
        onNextPreviousPlay = listener
    }

    override fun setSubtitlePath(path: String?) {
        externalSources = path

    }

    override fun setFeedbackDialog(mIFeedbackDialog: IFeedbackDialog?) {
        this.mIFeedbackDialog = mIFeedbackDialog
        playVideoController?.setVideoControllerStateListener(this)

    }

    fun setSwitchedToOtherPlayer(value: Boolean) {
        playVideo = value
    }

    /**
     * Replaces only the list reference; the player keeps its loaded item until playMediaFile runs
     * again.
     */
    override fun setPlaylist(list: List<VideoFileInfo?>) {
        this.list = list
    }

    fun getSubtitleIndex(): Int {
        return subtitleIndex
    }

    /**
     * Stores the mode and applies it at once through updateResize, which uses it only while
     * useCustomResize is false.
     */
    public override fun setResizeMode(resizeSelectedMode: Int) {
        this.resizeSelectedMode = resizeSelectedMode
        updateResize()
    }

    fun clearSnackbar() {
        snackbar = null
    }

    override fun clearAbRepeat() = abRepeatController.clearRange()

    /**
     * Handles the end of a video. loopCurrent is set from the mode on an IO coroutine,
     * onPlaybackEnded runs on the main thread, and then a video_completed event is sent with the
     * duration and the extension of the current entry ("clip.mp4" gives "mp4"). Because the event
     * comes after onPlaybackEnded, currentVideoIndex may already point at the next entry.
     */
    fun onCompleteVideo() {
        CoroutineScope(Dispatchers.IO).launch {
            loopCurrent = mPlayMode == RepeatConstants.modeRepeatOne
            withContext(Dispatchers.Main) {
                onPlaybackEnded()
            }
            try {
                val context = ThemeAppContextImpl.getAppContext()!!
                val bundle = Bundle()
                bundle.putLong("duration", UiUpdateListener?.getDuration() ?: 0L)
                bundle.putString("format", list[currentVideoIndex]?.file_name?.substringAfterLast("."))
                trackEvent(context, "video_completed", bundle)
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Lets a service hear when a local video was ready for two seconds without drawing a frame and
     * no player switch took place.
     */
    interface IServiceCallBack {
        fun onVideoNotRendered()
    }

    // Picks a random index that differs from the previous one when possible
    private class Shuffler {
        private var lastIndex = 0
        private val random = Random()

        /**
         * Returns 0 for an empty interval. Otherwise it draws again while the pick equals the last
         * one, unless the interval is 1: with 3 entries and a last index of 1, it returns 0 or 2.
         * lastIndex starts at 0, so the first pick avoids 0.
         */
        fun nextIndex(interval: Int): Int {
            if (interval > 0) {
                var nextInt: Int
                do {
                    nextInt = random.nextInt(interval)
                } while (nextInt == lastIndex && interval > 1)
                lastIndex = nextInt
                return nextInt
            }
            return 0
        }
    }
}
