package com.example.common_player

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.OptIn
import androidx.fragment.app.FragmentManager
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.example.base.utils.ResourceProvider
import com.example.base.utils.getBooleanPref
import com.example.base.utils.getFloatPref
import com.example.base.utils.getIntPref
import com.example.base.utils.getIntPrefWithDefault
import com.example.base.utils.getStringPref
import com.example.common_player.backgroundservice.CommonBackgroundPlayService
import com.example.common_player.backgroundservice.actionPlay
import com.example.common_player.backgroundservice.currentDuration
import com.example.common_player.backgroundservice.currentPosition
import com.example.common_player.backgroundservice.youtubeType
import com.example.common_player.controller.CustomController
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.velvodor.fenster.IjkPlayerListener
import com.velvodor.fenster.NetWorkStreamFile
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
import com.velvodor.fenster.play.ITrackHolder
import com.velvodor.fenster.play.RepeatConstants
import com.velvodor.fenster.services.ItemType
import com.velvodor.fenster.view.IjkVideoView
import com.velvodor.fenster.view.SubtitleViewIJK
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.logThrowable
import com.ixrovel.themelibrary.smartqueue.SmartQueue
import java.io.File
import java.util.Random
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import tv.danmaku.ijk.media.player.IMediaPlayer

@OptIn(UnstableApi::class)
class IjkPlayerImpl(
    mContext: Activity,
    playVideoController: CustomController?,
    mComingFromPrivate: Boolean,
    mIRecyclerViewUpdateListener: IRecyclerViewUpdateListener?,
    ijkSurfaceContainer: FrameLayout,
    mIPlayerChangeListener: IPlayerChangeListener?,
    mIFeedbackDialog: IFeedbackDialog?,
    mDisableSubtitleFlag: Boolean,
    initialRepeatMode: Int,
    config: CommonPlayerConfig?
) : IVideoControllerStateListener, IjkPlayerListener, ITrackHolder, CoroutineScope,
    IMediaPlayer.OnPreparedListener, IjkVideoView.AudioTrackUpdateListener {
    /**
     * Main-thread scope; coroutineContext below delegates to it, so coroutines launched on this
     * object run on the main dispatcher.
     */
    private val scope = MainScope()
    private val activity = mContext
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext
    private var controller: CustomController? = playVideoController
    /**
     * Null until createVideoView and again after releasePlayer; most calls go through ?. so they
     * do nothing while no view exists.
     */
    private var videoView: IjkVideoView? = null
    private var trackIndex = 0
    /**
     * When true, handleCompletion replays the current item. onPlaybackCompleted recomputes it from
     * repeatMode on every completion.
     */
    private var repeatCurrent = false
    private var uiListener: IUiUpdateListener? = null
    private val isPrivateMode = mComingFromPrivate
    private var recyclerListener: IRecyclerViewUpdateListener? = mIRecyclerViewUpdateListener
    private var surfaceContainer: FrameLayout = ijkSurfaceContainer
    /**
     * When true, every playCurrentVideo after the first load releases this player and hands off
     * through switchPlayer instead of preparing a source.
     */
    private var skipPrepare = false
    private var playerChangeListener: IPlayerChangeListener? = mIPlayerChangeListener
    /**
     * Set by initializePlayer or setInitialized and reported by isInitialized; nothing else here
     * reads it.
     */
    private var startRequested = false
    private var feedbackDialog: IFeedbackDialog? = mIFeedbackDialog
    private var subtitleDisabled: Boolean = mDisableSubtitleFlag
    private var repeatMode: Int = initialRepeatMode
    private var playerConfig: CommonPlayerConfig? = config

    /**
     * Filled from ExoPlayerDataHolder in init; switchPlayer writes it back to the same holder.
     */
    private var playlist = listOf<VideoFileInfo?>()
    private val shuffler = Shuffler()
    /**
     * Index into playlist. Navigation methods wrap it into range, but setCurrentVideoIndex stores
     * any value, so most reads check the bounds first.
     */
    private var currentIndex = 0
    private var selectedIndex: Int = 1
    /**
     * Playback position as returned by the view's getCurrentPosition; seekToResumePosition
     * compares it against getFileDuration() * 1000. C.TIME_UNSET marks no position.
     */
    private var resumePosition: Long = 0
    /**
     * Set to -1 only by clearResumePosition, after which seekToResumePosition no longer seeks.
     */
    private var pendingSeek = 0
    /**
     * Player type passed to setVideoUriWithListener; retryPlayback uses the other value.
     */
    private var playerType = 0
    private val resourceProvider = ResourceProvider.getInstance()
    private var retryCount = 0
    /**
     * Allows one retry: onPlayerError retries while this is above 0, and retryPlayback decrements
     * it, so a second error skips the retry.
     */
    private var errorRetries = 1
    /**
     * Selects both getResumeThreshold and canResume. With the initial 0, canResume is true and the
     * threshold is 0.
     */
    private var videoType = 0
    /**
     * Recomputed from the entry's path only in playCurrentVideo. Between plays it describes the
     * last entry played, not necessarily the entry at currentIndex.
     */
    private var isNetworkSource = false
    private var isFloating = false
    /**
     * Either flag being true suppresses the resume snackbar; wasFloating is copied from isFloating
     * in setComingFromNotification.
     */
    private var wasFloating = false
    private var subtitleView: SubtitleViewIJK? = null
    private var titleView: TextView? = null
    private var currentSubtitlePath: String? = null
    private var backgroundPlayDisabled = false
    private var progressMax: Int = 100
    /**
     * Only stored and returned by getAudioDelay; nothing here applies it to playback.
     */
    private var audioDelayMs: Long = 0
    /**
     * Kept so onPrepared can apply the chosen speed to every newly prepared source.
     */
    private var playbackSpeed: Float = 1.0f

    /**
     * The lambdas read videoView on each call, so the controller always acts on the current view
     * and gets null or a no-op while none exists.
     */
    private val abRepeatController = AbRepeatController(
        { videoView?.getCurrentPosition()?.toLong() },
        { position -> videoView?.seekTo(position.toInt()) },
        { videoView?.start() }
    )
    /**
     * Lets the first playCurrentVideo after initializePlayer prepare the source even when
     * skipPrepare is set.
     */
    private var isFirstLoad = true



    /**
     * Property initializers run first, so the repeat mode and subtitle flag passed to the
     * constructor are overwritten here by the stored preferences. The playlist stays empty when
     * the holder returns null.
     */
    init {
        if (ExoPlayerDataHolder.getVideoList() != null) {
            playlist = ExoPlayerDataHolder.getVideoList()!!
        }

        repeatMode = getIntPref(mContext, "REPEAT_MODE")

        subtitleDisabled =
            getBooleanPref(mContext, "DEFAULT_SUBTITLE", false)

        playbackSpeed = 1.0f
    }

    /**
     * Each call adds a new view on top of the container without removing the old one at once.
     * After 300 ms, if the container holds more than one child, the oldest child (index 0) is
     * removed, so exactly one removal happens per call. Listeners are set and onVideoViewReady
     * fires before the view is attached.
     */
    private fun createVideoView() {
        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER
        )
        videoView = IjkVideoView(activity)
        videoView?.setPlayerListener(this)
        videoView?.setOnPreparedListener(this)
        videoView?.let { playerChangeListener?.onVideoViewReady(it) }
        surfaceContainer.addView(videoView, lp)
        Handler(Looper.getMainLooper()).postDelayed({
            if (surfaceContainer.childCount > 1) {
                surfaceContainer.removeViewAt(0)
            }
        }, 300)
    }

    /**
     * Minimum getFileDuration() value for offering a resume; for example, videoType 2 needs more
     * than 300, and types other than 2 and 4 accept any positive duration.
     */
    private fun getResumeThreshold(): Long {
        return when (videoType) {
            2 -> 300L
            4 -> 60L
            else -> 0L
        }
    }

    /**
     * When the UI asks to pause after the current item, repeat-one is forced for this completion
     * only: the original repeatMode and repeatCurrent are restored at the end whichever branch
     * runs. The when checks order mode first. In order mode, a null config or autoPlay off ends
     * the playlist instead of advancing.
     */
    private fun handleCompletion() {
        if (videoView == null) return
        val origMode = repeatMode
        val origCurrent = repeatCurrent
        val repeatOne = uiListener?.shouldPauseAfterCurrent() == true
        if (repeatOne) {
            repeatMode = RepeatConstants.modeRepeatOne
            repeatCurrent = true
        }
        when {
            repeatMode == RepeatConstants.modeOrder -> {
                val cfg = playerConfig
                if (cfg != null && cfg.autoPlay) {
                    playNextOrStop()
                } else {
                    uiListener?.onPlaylistEnded()
                }
            }
            repeatCurrent -> {
                // Replays from 0; when this replay was forced by the pause request,
                // togglePlayPause then flips the state the replay left and the UI is told it
                // paused.
                repeatCurrentVideo()
                if (repeatOne) {
                    togglePlayPause(); uiListener?.onPausedAfterCurrent()
                }
            }
            else -> playNextOrStop()
        }
        repeatMode = origMode
        repeatCurrent = origCurrent
    }

    /**
     * For a network source, only one saved stream position exists in preferences, and it is used
     * only when its path equals the current entry's path. A local entry uses its
     * lastPlayedDuration if it can resume and its duration passes the threshold. Any exception,
     * such as a missing preference or a null entry, yields 0.
     */
    private fun loadResumePosition() {
        val ms = try {
            if (isNetworkSource) {
                val gson = Gson()
                val data = getStringPref("NetWorkStreamFile")
                val mySpec = gson.fromJson(data, NetWorkStreamFile::class.java)
                if (mySpec != null && mySpec.path == playlist[currentIndex]!!.file_path) {
                    mySpec.position
                } else 0L
            } else if (canResume() && playlist[currentIndex]!!.getFileDuration() > getResumeThreshold()) {
                playlist[currentIndex]!!.lastPlayedDuration
            } else 0L
        } catch (_: Exception) { 0L }
        resumePosition = ms
    }

    /**
     * The preference key is the decimal string of the path's hashCode. A missing value fails the
     * !! and returns an empty string.
     */
    private fun loadSubtitlePath(): String {
        return try {
            getStringPref("" + playlist[currentIndex]!!.file_path.hashCode())!!
        } catch (_: Exception) { "" }
    }

    /**
     * Types 0, 1, 2 and 4 always resume; type 5 resumes only while the index is below the list
     * size and the entry's duration exceeds 3; every other type never resumes.
     */
    private fun canResume(): Boolean = when (videoType) {
        0, 1, 4, 2 -> true
        5 -> currentIndex < playlist.size &&
                (playlist[currentIndex]!!.getFileDuration() > 3)
        else -> false
    }

    /**
     * At the end of the list an active smart queue's next run takes over. Returns false only when
     * order mode is at the end of the list and no smart queue took over. Every other path returns true,
     * including one that threw an exception. Outside order mode, stepping past the end wraps to
     * index 0.
     */
    private fun playNextVideo(): Boolean {
        retryCount = 0
        try {
            // Shuffle draws a random index below the list size, so for a non-empty list only
            // sequential stepping can reach the end-of-list branch.
            val next = if (repeatMode == RepeatConstants.modeShuffle)
                shuffler.nextIndex(playlist.size)
            else
                currentIndex + 1

            val nextIndexToSave: Int
            // When a ready smart queue takes over, the method returns before saving the position
            // or history of the outgoing item.
            if (next == playlist.size || next > playlist.size) {
                if (SmartQueue.isQueueReady()) {
                    uiListener?.onPlaylistEnded()
                    return true
                }
                if (repeatMode == RepeatConstants.modeOrder) {
                    if (!ThemeUtils.isPremiumUser(activity))
                        resourceProvider.showToast(activity.getString(
                            com.ixrovel.themelibrary.R.string.No_next_video_available))
                    // Returns before any state changes, so the current item keeps playing.
                    return false
                }
                nextIndexToSave = 0
            } else nextIndexToSave = next
            // The position is read from the still-loaded view before the index moves, so it
            // belongs to the outgoing item and can be stored as its lastPlayedDuration.
            playerChangeListener?.onBeforeVideoChange()
            saveResumePosition()
            if (currentIndex < playlist.size && currentIndex > -1) {
                if (canResume()) {
                    playlist[currentIndex]!!.lastPlayedDuration = resumePosition
                    uiListener?.onResumePositionUpdated()
                }
                if (!isPrivateMode) {
                    // ensureFileInfo uses this player's duration, so it has to run while the
                    // outgoing item is still loaded.
                    ensureFileInfo(playlist[currentIndex])
                    VideoHistoryDbUtility.savePlayedVideoInDB(playlist[currentIndex])
                }
            }
            // The index changes and the UI is told before the code decides which player continues.
            currentIndex = nextIndexToSave
            uiListener?.onVideoIndexChanged(nextIndexToSave)
            // The case-insensitive .avi test decides the branch: .avi stays on this player, and
            // any other path hands off.
            val avi = if (currentIndex in 0 until playlist.size)
                playlist[currentIndex]?.file_path?.endsWith(".avi", ignoreCase = true) == true
            else false
            if (avi) {
                createVideoView()
                saveResumePosition()
                if (playlist.isNotEmpty()) {
                    // playCurrentVideo reloads resumePosition from the new entry, replacing the
                    // value read just before.
                    playCurrentVideo(true, false)
                }
                return true
            } else {
                releasePlayer()
                // Passes the new entry's lastPlayedDuration, or null when the index is out of
                // range, as the start position for the other player.
                playerChangeListener?.switchPlayer(playlist.getOrNull(currentIndex)?.lastPlayedDuration)
            }
        } catch (_: Exception) { }
        return true
    }

    /**
     * Completion-driven variant of playNextVideo. It does not check the smart queue, ends an
     * order-mode playlist through onPlaylistEnded without a toast, and resets the finished item's
     * lastPlayedDuration to 0 instead of saving a position.
     */
    private fun playNextOrStop() {
        retryCount = 0
        try {
            val next = if (repeatMode == RepeatConstants.modeShuffle)
                shuffler.nextIndex(playlist.size)
            else
                currentIndex + 1

            val nextIndexToSave: Int
            if (next == playlist.size || next > playlist.size) {
                if (repeatMode == RepeatConstants.modeOrder) {
                    uiListener?.onPlaylistEnded()
                    return
                }
                nextIndexToSave = 0
            } else nextIndexToSave = next
            if (canResume() && currentIndex < playlist.size) {
                playlist[currentIndex]!!.lastPlayedDuration = 0
                uiListener?.onResumePositionUpdated()
            }
            if (!isPrivateMode && currentIndex < playlist.size) {
                ensureFileInfo(playlist[currentIndex])
                VideoHistoryDbUtility.savePlayedVideoInDB(playlist[currentIndex])
            }
            currentIndex = nextIndexToSave
            uiListener?.onVideoIndexChanged(nextIndexToSave)
            val avi = if (currentIndex in 0 until playlist.size)
                playlist[currentIndex]?.file_path?.endsWith(".avi", ignoreCase = true) == true
            else false
            if (avi) {
                if (playlist.isNotEmpty()) {
                    // A network .avi entry is not played here; the index has already moved, and
                    // non-premium users get a toast.
                    if (!isNetworkSource) {
                        createVideoView()
                        playCurrentVideo(true, false)
                    } else if (!ThemeUtils.isPremiumUser(activity))
                        resourceProvider.showToastById(com.ixrovel.themelibrary.R.string.No_next_video_available)
                }
            } else {
                releasePlayer()
                playerChangeListener?.switchPlayer(playlist.getOrNull(currentIndex)?.lastPlayedDuration)
            }
        } catch (_: Exception) { }
    }

    /**
     * Shuffle reuses the same random draw as next, so previous in shuffle is just another random
     * item. Otherwise, stepping before index 0 returns false in order mode and wraps to the last
     * index elsewhere; for example, index 0 in a 5-item list becomes 4. Every other path returns
     * true.
     */
    override fun playPrevious(): Boolean {
        retryCount = 0
        try {
            val prev = if (repeatMode == RepeatConstants.modeShuffle)
                shuffler.nextIndex(playlist.size)
            else
                currentIndex - 1

            val prevIndexToUse: Int
            if (prev < 0) {
                if (repeatMode == RepeatConstants.modeOrder) {
                    if (!ThemeUtils.isPremiumUser(activity))
                        resourceProvider.showToast(resourceProvider.getString(com.ixrovel.themelibrary.R.string.no_previous_video))
                    return false
                }
                // coerceAtLeast keeps an empty list at index 0 instead of -1.
                prevIndexToUse = (playlist.size - 1).coerceAtLeast(0)
            } else prevIndexToUse = prev
            playerChangeListener?.onBeforeVideoChange()
            saveResumePosition()
            if (canResume() && currentIndex < playlist.size) {
                playlist[currentIndex]!!.lastPlayedDuration = resumePosition
                uiListener?.onResumePositionUpdated()
            }
            if (!isPrivateMode && currentIndex < playlist.size && currentIndex > -1) {
                ensureFileInfo(playlist[currentIndex])
                VideoHistoryDbUtility.savePlayedVideoInDB(playlist[currentIndex])
            }
            currentIndex = prevIndexToUse
            uiListener?.onVideoIndexChanged(prevIndexToUse)
            val avi = if (currentIndex in 0 until playlist.size)
                playlist[currentIndex]?.file_path?.endsWith(".avi", ignoreCase = true) == true
            else false
            if (avi) {
                createVideoView()
                saveResumePosition()
                if (!isNetworkSource)
                    playCurrentVideo(true, false)
                else if (!ThemeUtils.isPremiumUser(activity))
                    resourceProvider.showToastById(com.ixrovel.themelibrary.R.string.No_previous_video_available)
            } else {
                releasePlayer()
                playerChangeListener?.switchPlayer(playlist.getOrNull(currentIndex)?.lastPlayedDuration)
            }
        } catch (_: Exception) { }
        return true
    }

    /**
     * Runs only while repeatCurrent is set. For a local item, both the field and the entry's
     * lastPlayedDuration are zeroed, so loadResumePosition yields 0 and the item restarts from the
     * beginning. A network item is not replayed and only shows a toast.
     */
    private fun repeatCurrentVideo() {
        if (repeatCurrent && playlist.isNotEmpty() && currentIndex < playlist.size) {
            if (!isNetworkSource) {
                resumePosition = 0
                playlist[currentIndex]!!.lastPlayedDuration = 0
                createVideoView()
                playCurrentVideo(true, false)
            } else {
                resourceProvider.showToastById(com.ixrovel.themelibrary.R.string.not_repeat_mode)
            }
        }
    }

    /**
     * The first error triggers one retry with the other player type. Later errors show the
     * feedback dialog for a network source and are otherwise ignored here.
     */
    override fun onPlayerError(errorId: Int, path: String?) {
        if (errorRetries > 0) {
            retryPlayback()
            return
        }
        if (isNetworkSource) {
            feedbackDialog?.showFeedbackDialog(false)
        }
    }

    private fun retryPlayback() {
        // The retry uses the other player type (1 becomes 0, anything else becomes 1). It always
        // starts from position 0, with the parsed path for a network source or a file Uri otherwise.
        val retryPlayerType = if (playerType == 1) 0 else 1
        createVideoView()
        // An index equal to the list size wraps to 0 before the retry.
        if (currentIndex == playlist.size) {
            currentIndex = 0
            uiListener?.onVideoIndexChanged(0)
        }
        if (currentIndex > -1 && currentIndex < playlist.size) {
            val tempUri = if (isNetworkSource) Uri.parse(playlist[currentIndex]!!.file_path)
            else Uri.fromFile(File(playlist[currentIndex]!!.file_path!!))
            uiListener?.setVideoTitle(playlist[currentIndex]!!.file_name)
            titleView?.text = playlist[currentIndex]!!.file_name
            videoView?.setVideoUri(tempUri, 0, retryPlayerType)
            videoView?.start()
        }
        // Decremented even when the index was out of range and nothing was retried.
        errorRetries--
    }

    //Track
    override fun getAudioSessionId(): Int {
        // Returns 0 when there is no view or no IjkMediaPlayer.
        val p = videoView?.getIjkMediaPlayer() ?: return 0
        return p.getAudioSessionId().takeIf { it != 0 } ?: 0
    }

    /**
     * This implementation has no ExoPlayer track selector; getExoPlayer also returns null.
     */
    override fun getTrackSelector(): DefaultTrackSelector? = null

    /**
     * Applies the stored playbackSpeed to each newly prepared source, so a speed chosen for one
     * item carries over to the next. A failure there is ignored, and onPlaybackReady is still
     * sent.
     */
    override fun onPrepared(mp: IMediaPlayer?) {
        try {
            if (playbackSpeed > 0f) {
                videoView?.getIjkMediaPlayer()?.setSpeed(playbackSpeed)
            }
        } catch (_: Exception) {}
        uiListener?.onPlaybackReady()
    }

    // Audio track helpers (Ijk)
    private fun applyAudioTrack() {
        try {
            if (currentIndex < playlist.size && currentIndex > -1) {
                val videoFileInfo = playlist[currentIndex]
                val audioTrackIndex = ThemeUtils.getStoredInt(activity, videoFileInfo?.file_path)
                if (audioTrackIndex != 1001) {
                    IjkTrackSelector.selectAudio(videoView?.getIjkMediaPlayer(), audioTrackIndex)
                }
            }
        } catch (_: Exception) {}
    }

    /**
     * Skipped after clearResumePosition. For a local item, a position at or past getFileDuration()
     * * 1000 restarts at 0; for example, a duration of 120 gives a limit of 120000, so a stored
     * 125000 becomes 0. The UI gets the final value before the seek.
     */
    private fun seekToResumePosition() {
        try {
            if (currentIndex < playlist.size) {
                val duration = playlist[currentIndex]!!.getFileDuration() * 1000
                if (pendingSeek != -1) {
                    if (!isNetworkSource && resumePosition >= duration) {
                        resumePosition = 0
                    }
                    uiListener?.onResumePositionChanged(resumePosition)
                    videoView?.seekTo(resumePosition.toInt())
                }
            }
        } catch (_: Exception) {}
    }

    /**
     * Offers a start-over action only when the item can resume, passes the threshold, has a
     * lastPlayedDuration above 3000, and neither floating flag is set.
     */
    private fun showResumeSnackbar() {
        try {
            if (canResume() && playlist[currentIndex]!!.getFileDuration() > getResumeThreshold()
                && playlist[currentIndex]!!.lastPlayedDuration > 3000 && !wasFloating && !isFloating) {
                showSnackbar(resourceProvider.getString(com.ixrovel.themelibrary.R.string.continue_playing))
            }
        } catch (_: Exception) {}
    }

    /**
     * Order matters here. Unsupported formats return before any state changes. isNetworkSource is
     * updated before the resume position is loaded, so loadResumePosition sees the current entry's
     * source type.
     */
    private fun playCurrentVideo(play: Boolean, applyFromEffects: Boolean) {
        // An out-of-range index returns before any UI or player change.
        if (currentIndex <= -1 || currentIndex >= playlist.size) return

        /**Check Is It Divx*/
        if (playlist[currentIndex]!!.file_name?.contains(".divx") == true && RemotConfigUtils.shouldSkipDivx(
                activity
            )) {
            videoView?.pause()
            uiListener?.onUnsupportedFormat()
            ThemeUtils.showPlayNextDialog(activity){
                playNextVideo()
            }
            return
        }

        // This check tests file_name with a case-sensitive contains, unlike the navigation code's
        // case-insensitive endsWith test on file_path.
        if (playlist[currentIndex]!!.file_name?.contains(".avi") == true && RemotConfigUtils.shouldSkipAvi(activity)) {

            videoView?.pause()
            uiListener?.onUnsupportedFormat()
            ThemeUtils.showPlayNextDialog(activity){
                playNextVideo()
            }
            return
        }

        uiListener?.setVideoTitle(playlist[currentIndex]!!.file_name)
        titleView?.text = playlist[currentIndex]!!.file_name

        isNetworkSource = ThemeUtils.isHttpUrl(playlist[currentIndex]!!.file_path)

        loadResumePosition()


        uiListener?.onResumePositionChanged(resumePosition)

        // A local entry prefers its stored uri; a network entry always parses file_path; a local
        // entry with no uri gets a file Uri built from its path.
        var uri: Uri? = playlist[currentIndex]!!.uri

        uiListener?.onStreamModeChanged(isNetworkSource)

        // With skipPrepare set, only the first load after initializePlayer prepares here; later
        // loads release the view and hand off with the resume position just loaded.
        if (skipPrepare && !isFirstLoad) {
            releasePlayer()
            playerChangeListener?.switchPlayer(resumePosition)
            return
        }
        isFirstLoad = false

        if (playlist.isNotEmpty() && playlist.size > currentIndex) {
            if (isNetworkSource) {
                uri = Uri.parse(playlist[currentIndex]!!.file_path)
            } else if (uri == null) {
                uri = Uri.fromFile(File(playlist[currentIndex]!!.file_path!!))
            }
            if (uri != null) {
                // The start argument is resumePosition.toInt() / 1000 with integer division, so
                // 90500 becomes 90.
                videoView?.setVideoUriWithListener(uri, (resumePosition.toInt() / 1000), playerType, this)
                videoView?.start()

                applySubtitleStyle()
                applyMirrorMode()

                // The subtitle view is attached to the new view and cleared before the per-file
                // subtitle path is loaded as SubRip.
                currentSubtitlePath = loadSubtitlePath()
                subtitleView?.setPlayer(videoView)
                subtitleView?.setText("")
                subtitleView?.setSubtitleSource(currentSubtitlePath, "application/x-subrip")
                recyclerListener?.refreshRecyclerView()
            }
        } else {
            logThrowable(Throwable("Video list is empty in Soft player"))
        }

        // The snackbar check uses lastPlayedDuration, which loadResumePosition has already read.
        showResumeSnackbar()
        if (play) play() else pause()

        try {
            // Above Android N, the controller's play and ready state updates are posted 500 ms
            // later on the main thread; otherwise they run immediately. Any failure is ignored.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                Handler(Looper.getMainLooper()).postDelayed({
                    controller?.mBinding?.viewModel?.updatePausePlay(false)
                    controller?.mBinding?.viewModel?.setPlayerReady(true)
                }, 500)
            } else {
                controller?.mBinding?.viewModel?.updatePausePlay(false)
                controller?.mBinding?.viewModel?.setPlayerReady(true)
            }
        } catch (_: Exception) { }
    }

    /**
     * Size defaults to 22. The color preference holds a color resource id, and 0 means white.
     */
    private fun applySubtitleStyle() {
        val subtitleSize = getFloatPref(activity, "SUBTITLE_SIZE", 22f)
        subtitleView?.setSubtitleTextSize(subtitleSize)
        val subtitleColor = getIntPrefWithDefault(activity, "SUBTITLE_COLOR", 0)
        if (subtitleColor != 0) {
            val color = resourceProvider.getColor(subtitleColor)
            subtitleView?.setSubtitleTextColor(color)
        } else {
            val color = resourceProvider.getColor(com.ixrovel.themelibrary.R.color.white)
            subtitleView?.setSubtitleTextColor(color)
        }
    }

    /**
     * A scaleX of -1 flips the view horizontally; setResizeMode resets scaleX to 1, which undoes
     * the flip.
     */
    private fun applyMirrorMode() {
        val isMirrored = getBooleanPref(activity, "IS_VIDEO_MIRROR_ENABLE", false)
        videoView?.let {
            if (isMirrored) it.setScaleX(-1f) else it.setScaleX(1f)
        }
    }

    /**
     * The snackbar is anchored to the current view, so a null view throws inside the try and
     * nothing is shown. Both theme branches set the same colors.
     */
    private fun showSnackbar(message: String) {
        try {
            val sn = Snackbar.make(videoView!!, message, Snackbar.LENGTH_SHORT)
            val view = sn.view
            val snackAction = view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
            snackAction.setTextColor(resourceProvider.getColor(com.ixrovel.themelibrary.R.color.white))
            if (ThemeUtils.isNightMode(activity)) {
                view.setBackgroundColor(resourceProvider.getColor(com.ixrovel.themelibrary.R.color.material_gray_900))
                snackAction.setTextColor(resourceProvider.getColor(com.ixrovel.themelibrary.R.color.white))
            } else {
                view.setBackgroundColor(resourceProvider.getColor(com.ixrovel.themelibrary.R.color.material_gray_900))
                snackAction.setTextColor(resourceProvider.getColor(com.ixrovel.themelibrary.R.color.white))
            }
            sn.setAction(resourceProvider.getString(com.ixrovel.themelibrary.R.string.START_OVER)) {
                videoView?.seekTo(0)
            }
            sn.setActionTextColor(resourceProvider.getColor(com.ixrovel.themelibrary.R.color.green_v2))
            sn.show()
        } catch (_: Exception) { }
    }

    /**
     * Fills in file info only when it is missing or the duration is not positive and the file
     * exists on disk. The duration comes from getDuration(), meaning the item currently loaded in
     * this player, so callers pass the current entry before switching.
     */
    private fun ensureFileInfo(videoFileInfo: VideoFileInfo?) {
        if (videoFileInfo != null) {
            if (videoFileInfo.getFileInfo() == null || videoFileInfo.getFileDuration() <= 0) {
                try {
                    if (videoFileInfo.file_path != null) {
                        val videoFile = File(videoFileInfo.file_path!!)
                        if (videoFile.exists()) {
                            val size = videoFile.length()
                            val videoDuration = (getDuration())
                            val movieInfo = FileSpecUtils.getInfo(size, videoDuration, 1)
                            videoFileInfo.setFileInfo(movieInfo)
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Returns a random index in [0, interval) that differs from the previous pick whenever
     * interval is above 1; for example, interval 3 after picking 1 yields 0 or 2. lastIndex starts
     * at 0, so the first pick in a list of more than one item is never 0.
     */
    private class Shuffler {
        private val random = Random()
        private var lastIndex: Int = 0
        fun nextIndex(interval: Int): Int {
            if (interval < 0) return 0
            var newIndex: Int
            do newIndex = random.nextInt(interval) while (newIndex == lastIndex && interval > 1)
            lastIndex = newIndex
            return newIndex
        }
    }

    // ------------------- Listener -------------------

    override fun releasePlayer() {
        if (abRepeatController.isRangeActive()) {
            abRepeatController.clearRange()
        }
        videoView?.let {
            it.releasePlayer()
            videoView = null
        }
    }

    override fun setPlayerChangeListener(listener: IPlayerChangeListener?) {
        playerChangeListener = listener
    }

    /**
     * An active A-B range consumes the completion by seeking back to its start. Otherwise, history
     * and the item's lastPlayedDuration are saved from the position just read. Autoplay requires
     * no pause-after-current request, either order mode or a non-repeating list of more than one
     * item, and no active smart queue. The UI may then intercept at "VIDEO_COMPLETED" and keep
     * handleCompletion to run later; otherwise handleCompletion runs at once. Without a view,
     * nothing happens.
     */
    override fun onPlaybackCompleted() {
        // A-B repeat loop intercept
        if (abRepeatController.seekToLoopStart()) return

        videoView?.let {
            playerChangeListener?.onBeforeVideoChange()
            uiListener?.onVideoCompleted()
            uiListener?.setLoaderVisibility(View.GONE)
            saveResumePosition()
            if (!isPrivateMode && currentIndex < playlist.size) {
                ensureFileInfo(playlist[currentIndex])
                VideoHistoryDbUtility.savePlayedVideoInDB(playlist[currentIndex])
            }
            if (canResume() && currentIndex < playlist.size) {
                uiListener?.onResumePositionUpdated()
                playlist[currentIndex]!!.lastPlayedDuration = resumePosition
            }

            repeatCurrent = false
            if (this.repeatMode == RepeatConstants.modeRepeatOne) {
                repeatCurrent = true
            }

            val swallowedByPrompt = uiListener?.shouldPauseAfterCurrent() == true
            val shouldAutoplay =
                (!swallowedByPrompt) &&
                        (this.repeatMode == RepeatConstants.modeOrder || (!repeatCurrent && playlist.size > 1)) &&
                        !SmartQueue.isQueueActive()

            if (shouldAutoplay &&
                uiListener?.interceptPlaybackPoint("VIDEO_COMPLETED") { handleCompletion() } == true) {
                return
            }

            handleCompletion()
        }
    }

    /**
     * Seeks, then refreshes the time labels and the controller's seek progress; a failing
     * controller update is ignored.
     */
    override fun seekToPoint(pointOfTime: Long) {
        videoView?.let {
            videoView!!.seekTo(pointOfTime.toInt())
            val duration = getDuration()
            val positionText = JCUtils.formatTime(pointOfTime)
            val durationText = JCUtils.formatTime(duration)
            uiListener?.updateTimeText(positionText!!, durationText!!)
            try {
                controller?.mBinding?.viewModel?.updateSeekProgress(pointOfTime)
            } catch (e: Exception) {
            }
        }
    }

    override fun onControllerVisibilityChange(visibility: Int) {
        uiListener?.onControllerVisibilityChanged(visibility)
    }

    override fun showSubtitleSelectionDialog(supportFragmentManager: FragmentManager) {}

    override fun clearResumePosition() {
        pendingSeek = -1
        // C.TIME_UNSET, together with pendingSeek = -1, marks that there is no resume position.
        resumePosition = C.TIME_UNSET
        uiListener?.onResumePositionChanged(C.TIME_UNSET)
    }

    /**
     * The argument is not read; this records whether the player is floating now into wasFloating,
     * which suppresses the resume snackbar.
     */
    override fun setComingFromNotification(mComingFromNotification: Boolean) {
        wasFloating = isFloating
    }

    /**
     * The argument is subtracted as is from getCurrentPosition and clamped at 0. The label is read
     * from the view after the seek call.
     */
    override fun seekBackward(seconds: Long) {
        videoView?.let {
            var targetPosition = videoView!!.getCurrentPosition() - seconds
            if (targetPosition < 0) targetPosition = 0
            videoView?.seekTo(targetPosition.toInt())
            val duration = getDuration()
            val positionText = JCUtils.stringForTime(it.getCurrentPosition())
            val durationText = JCUtils.formatTime(duration)
            uiListener?.updateTimeText(positionText!!, durationText!!)
        }
    }

    fun showSubtitleBottomSheet() {
        uiListener?.showOptions()
    }

    override fun setUiUpdateListener(listener: IUiUpdateListener?) {
        uiListener = listener
    }

    /**
     * Only stores the mode; repeatCurrent is derived from it at the next completion.
     */
    override fun setRepeatMode(value: Int) {
        repeatMode = value
    }

    override fun onTrackPositionChanged(position: Int) {
        selectedIndex = position
    }

    override fun setSubtitleView(subsBox: TextView) {}

    /**
     * Sends an analytics event, then pauses if the view reports playing and starts otherwise,
     * including when no view exists.
     */
    override fun togglePlayPause() {
        if (videoView?.isPlaying() == true) {
            FirebaseAnalyticsUtils.sendEvent(activity,"AllVideos_Pause", "AllVideos_Pause", "AllVideos_Pause")
            videoView?.pause()
        } else {
            uiListener?.onPlayClicked()
            FirebaseAnalyticsUtils.sendEvent(activity,"AllVideos_Play","AllVideos_Play", "AllVideos_Play")
            videoView?.start()
        }
    }

    fun setSkipPrepare(skip: Boolean) {
        skipPrepare = skip
    }

    /**
     * Loads the file into the subtitle view without changing currentSubtitlePath; the second
     * argument is not read.
     */
    override fun addSubtitle(filePath: String?, shouldUpdateResumePosition: Boolean) {
        subtitleView?.setPlayer(videoView)
        subtitleView?.setSubtitleSource(filePath, "application/x-subrip")
    }

    /**
     * A negative position maps to the last index, and a position at or past the size maps to 0;
     * for example, with 4 items, -1 becomes 3 and 4 becomes 0. isNetworkSource here still
     * describes the previously played entry, because playCurrentVideo recomputes it.
     */
    override fun playAt(position: Int, applyFromEffects: Boolean) {
        currentIndex = position
        if (position < 0) currentIndex = playlist.size - 1
        if (currentIndex == playlist.size || currentIndex > playlist.size) currentIndex = 0
        uiListener?.onVideoIndexChanged(currentIndex)
        if (playlist.isNotEmpty()) {
            if (!isNetworkSource) {
                createVideoView()
                playCurrentVideo(true, applyFromEffects)
            } else {
                resourceProvider.showToastById(com.ixrovel.themelibrary.R.string.playing_video)
            }
        }
    }

    /**
     * Seeks immediately unless clearResumePosition has set pendingSeek to -1.
     */
    override fun setResumePosition(position: Long) {
        resumePosition = position
        seekToResumePosition()
    }

    override fun getExoPlayer(): ExoPlayer? = null

    fun setRepeatCurrent(value: Boolean) {
        repeatCurrent = value
    }

    /**
     * Returns 0 when there is no view, because the !! failure is caught and logged by the second
     * branch, or when the player throws IllegalStateException.
     */
    fun getDuration(): Long {
        return try {
            videoView!!.getDuration().toLong()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            0
        } catch (e: Exception) {
            logThrowable(Throwable("Player get duration function crashed", e))
            0
        }
    }

    override fun getAudioDelay(): Long = audioDelayMs

    fun onRelease() {}

    override fun setRecyclerViewUpdateListener(mIRecyclerViewUpdateListener: IRecyclerViewUpdateListener?) {
        recyclerListener = mIRecyclerViewUpdateListener
    }

    override fun setTitleView(textView: TextView?) {
        titleView = textView
        if (currentIndex > -1 && currentIndex < playlist.size) {
            titleView?.text = playlist[currentIndex]!!.file_name
        }
    }

    override fun setIjkSubtitleView(subsBox: SubtitleViewIJK) {
        this.subtitleView = subsBox
    }

    /**
     * Deselects the given stream, restores the position if it is non-zero, then resumes playback
     * and notifies the UI.
     */
    override fun selectEmbeddedTrack(stream: Int, currentPosition: Int) {
        IjkTrackSelector.deselectAudio(videoView?.getIjkMediaPlayer(), stream)
        if (currentPosition != 0) {
            videoView?.seekTo(currentPosition)
        }
        uiListener?.setLoaderVisibility(View.GONE)
        this.play()
        uiListener?.onAudioTrackChanged()
    }

    override fun getCurrentPosition(): Int = currentIndex

    /**
     * Does nothing without a view, so after releasePlayer the last saved value stays in place.
     */
    override fun saveResumePosition() {
        videoView?.let {
            this.resumePosition = videoView!!.getCurrentPosition().toLong()
            uiListener?.onResumePositionChanged(resumePosition)
        }
    }

    override fun setPlayInBackground(mPlayInBackground: Boolean) {
        controller?.mBinding?.viewModel?.setBackgroundPlay(mPlayInBackground)
    }

    override fun prepareMenu(menu: Menu?) {}

    override fun isPlaying(): Boolean {
        return videoView?.getIjkMediaPlayer()?.isPlaying == true
    }

    /**
     * A stream of 1000 skips both saving and selecting. Any other stream is saved per file path,
     * where applyAudioTrack reads it back, before being selected.
     */
    override fun selectTrackByType(stream: Int, currentPosition: Int) {
        if (stream != 1000) {
            if (currentIndex < playlist.size && currentIndex > -1) {
                ThemeUtils.saveIntPref(activity, stream, playlist[currentIndex]!!.file_path)
            }
            IjkTrackSelector.selectAudio(videoView?.getIjkMediaPlayer(), stream)
        }
        if (currentPosition != 0) {
            videoView?.seekTo(currentPosition)
        }
        uiListener?.setLoaderVisibility(View.GONE)
        this.play()
        uiListener?.onAudioTrackChanged()
    }

    fun onMenuOptionsClick() {
        uiListener?.showOptions()
    }

    /**
     * Treats progress as parts per thousand of the duration: a 60000 duration at 250 gives 15000.
     * It only updates the controller and does not seek.
     */
    override fun onSeekProgress(progress: Long) {
        videoView?.let {
            val seekPositionMs = (getDuration() * progress / 1000)
            try {
                controller?.mBinding?.viewModel?.updateSeekProgress(seekPositionMs)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Stores the index without bounds checks; the readers check ranges themselves.
     */
    override fun setCurrentVideoIndex(currentVideoPosition: Int) {
        currentIndex = currentVideoPosition
    }

    override fun getPlaybackPosition(): Long = videoView?.getCurrentPosition()?.toLong() ?: 0

    /**
     * Adds the argument as is to getCurrentPosition with no clamp at the duration.
     */
    override fun seekForward(seconds: Long) {
        videoView?.let {
            val targetPosition = videoView!!.getCurrentPosition() + seconds
            videoView?.seekTo(targetPosition.toInt())
            val duration = getDuration()
            val positionText = JCUtils.stringForTime(it.getCurrentPosition())
            val durationText = JCUtils.formatTime(duration)
            uiListener?.updateTimeText(positionText!!, durationText!!)
        }
    }

    override fun setAudioDelay(delayMs: Long) {
        audioDelayMs = delayMs
    }

    /**
     * Accepts speeds in (0, 4] and ignores others. The value is kept even without a player, so
     * onPrepared applies it to the next source.
     */
    override fun setPlaybackSpeed(speed: Float) {
        if (speed > 0.0f && speed <= 4.0f) {
            playbackSpeed = speed
            if (videoView?.getIjkMediaPlayer() != null) {
                videoView?.getIjkMediaPlayer()?.setSpeed(speed)
            }
        }
    }

    override fun setComingFromFloating(mComingFromFloating: Boolean) {
        this.isFloating = mComingFromFloating
    }


    override fun onTrackUpdate() {
        applyAudioTrack()
    }

    override fun onRenderingStart() {
        uiListener?.hideProgress()
    }

    override fun onBufferingStart() {
        uiListener?.setLoaderVisibility(View.VISIBLE)
    }

    override fun onBufferingEnd() {
        uiListener?.setLoaderVisibility(View.GONE)
    }

    override fun pause() {
        videoView?.pause()
    }

    fun isInitialized(): Boolean {
        return this.startRequested
    }

    override fun play() {
        videoView?.start()
    }

    /**
     * Writes the playlist to ExoPlayerDataHolder, the same holder init reads from, before the UI
     * switches players.
     */
    fun switchPlayer() {
        ExoPlayerDataHolder.setVideoList(playlist)
        uiListener?.onSwitchPlayer()
    }

    override fun setBackgroundPlayBlocked(value: Boolean) {
        this.backgroundPlayDisabled = value
    }

    /**
     * Clamps the target to getDuration() before formatting, so with no view both the duration and
     * the target become 0. The controller's duration is refreshed from the view after the seek.
     */
    override fun seekToProgress(positionMs: Long) {
        var positionMs = positionMs
        val time = getDuration()
        if (positionMs > time) positionMs = time

        val positionText = com.velvodor.fenster.controller.JCUtils.formatTime(positionMs)
        val durationText = com.velvodor.fenster.controller.JCUtils.formatTime(time)

        videoView?.let {
            it.seekTo(positionMs.toInt())
            controller?.mBinding?.viewModel?.setDuration(it.getDuration().toLong())
        }

        uiListener?.updateTimeText(positionText!!, durationText!!)
    }

    override fun playNext(isFromPip: Boolean): Boolean = playNextVideo()

    override fun seekToPosition(position: Long) {
        videoView?.seekTo(position.toInt())
    }

    override fun setVolume(volume: Float) {
        videoView?.setVolume(volume)
    }

    override fun setSubtitleDelay(delayMs: Long) {
        subtitleView?.setSubtitleDelayMs(delayMs)
    }

    override fun findTrackIndexOfType(trackType: Int): Int {
        return videoView?.getIjkMediaPlayer()?.getSelectedTrack(trackType) ?: -1
    }

    override fun setSubtitlePath(path: String?) {
        this.currentSubtitlePath = path
    }

    fun setInitialized(value: Boolean) {
        this.startRequested = value
    }

    fun getTrackIndex(): Int = trackIndex

    /**
     * Besides storing the dialog, this registers the class again as the controller's state
     * listener.
     */
    override fun setFeedbackDialog(dialog: IFeedbackDialog?) {
        this.feedbackDialog = dialog
        controller?.setVideoControllerStateListener(this)
    }

    override fun setPlaylist(list: List<VideoFileInfo?>) {
        this.playlist = list
    }

    /**
     * Resets both scales to 1, which also removes mirroring. Modes 4, 10 and 11 map to 0, 4 and 5;
     * every other value passes through unchanged.
     */
    override fun setResizeMode(resizeSelectedMode: Int) {
        videoView?.let {
            it.setScaleX(1.0f)
            it.setScaleY(1.0f)
            val ijkMode = when (resizeSelectedMode) {
                0 -> 0
                3 -> 3
                4 -> 0
                10 -> 4
                11 -> 5
                else -> resizeSelectedMode
            }
            videoView?.setAspectRatio(ijkMode)
        }
    }

    override fun getSubtitleDelay(): Long = subtitleView?.getSubtitleDelayMs() ?: 0L

    /**
     * Starts the background service only for a non-empty list when the view model has background
     * play on and it is not blocked. The service receives currentIndex and the stored
     * resumePosition, which is not re-read from the view here. Failures are ignored.
     */
    override fun playInBackground() {
        try {
            if (playlist.isNotEmpty()) {
                val binding = controller?.mBinding
                val viewModel = binding?.viewModel
                if (viewModel != null) {
                    val enabled = viewModel.isBackgroundPlayEnabled() && !backgroundPlayDisabled
                    if (enabled) {
                        playerChangeListener?.onBeforeVideoChange()
                        val serviceIntent = Intent(
                            activity,
                            CommonBackgroundPlayService::class.java
                        )
                        serviceIntent.action = actionPlay
                        serviceIntent.putExtra(youtubeType, ItemType.YOUTUBE_MEDIA_TYPE_PLAYLIST)
                        serviceIntent.putExtra(currentPosition, currentIndex)
                        serviceIntent.putExtra(currentDuration, resumePosition)
                        ThemeUtils.startForegroundServiceSafely(serviceIntent, activity)
                        resourceProvider.showInfoToast(resourceProvider.getString(com.ixrovel.themelibrary.R.string.playing_in_background_toast))
                    }
                }
            }
        } catch (_: Exception) { }
    }

    override fun getSubtitlePath(): String? = currentSubtitlePath

    override fun getIjkVideoView(): IjkVideoView? = videoView

    /**
     * The entry point for playback. isFirstLoad is set so that skipPrepare does not hand off this
     * first load. The UI and controller get the index, position, repeat mode, listeners and config
     * before playCurrentVideo runs.
     */
    override fun initializePlayer(play: Boolean, applyFromEffects: Boolean) {
        isFirstLoad = true
        startRequested = true
        createVideoView()
        uiListener?.onVideoIndexChanged(currentIndex)
        uiListener?.onResumePositionChanged(resumePosition)
        controller?.setRepeatMode(repeatMode)
        controller?.setVideoControllerStateListener(this)
        controller?.setUiUpdateStateListener(uiListener)
        controller?.config = playerConfig
        playCurrentVideo(play, applyFromEffects)
    }

    /**
     * Toggles the view model's flag and then reports the resulting state; without a view model, it
     * reports false.
     */
    override fun onBackgroundPlayClicked() {
        val binding = controller?.mBinding
        val viewModel = binding?.viewModel
        if (viewModel != null) {
            viewModel.setBackgroundPlay(!viewModel.isBackgroundPlayEnabled())
        }
        if (controller?.mBinding?.viewModel?.isBackgroundPlayEnabled() == true) {
            uiListener?.onBackgroundPlayChanged(true)
            uiListener?.onBackgroundPlayEnabled()
        } else {
            uiListener?.onBackgroundPlayChanged(false)
        }
    }

    override fun onRepeatModeClicked() {
        uiListener?.onRepeatModeChanged(repeatMode, repeatCurrent)
    }

    /**
     * The range takes effect at playback completion, where onPlaybackCompleted asks the controller
     * to seek back to the loop start.
     */
    override fun setAbRepeat(abStartTime: Long, abEndTime: Long) {
        abRepeatController.setRange(abStartTime, abEndTime)
    }

    override fun clearAbRepeat() {
        abRepeatController.clearRange()
    }

    override fun isAbRepeatActive(): Boolean = abRepeatController.isRangeActive()

}
