/*
 * Contract for the object that owns playback. It exposes the ExoPlayer, its track selector and the
 * IjkVideoView, and takes commands for loading files, seeking, skipping, speed, volume, looping,
 * A-B repeat and PiP. Host code wires it up through setUiListener, addPlayerChangeListener,
 * setRecyclerViewListener and setFeedbackDialog, and the controller reports back through those
 * listeners. The player's life runs through initializePlayer, playFile, releasePlayer, resetPlayer
 * and destroyPlayer. A few queries and hooks have defaults, so minimal implementers can skip them.
 */
package com.velvodor.fenster.commonplayerlistener

import android.view.Menu
import android.widget.TextView
import androidx.annotation.OptIn
import androidx.fragment.app.FragmentManager
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.velvodor.fenster.view.IjkVideoView
import com.velvodor.fenster.view.SubtitleViewIJK

/**
 * Opt-in is required because DefaultTrackSelector, returned below, is marked as media3 unstable
 * API.
 */
@OptIn(UnstableApi::class)
interface IVideoControllerStateListener {

    fun attachSubtitleView(subsBox: SubtitleViewIJK)

    fun toggleControls()

    fun getTotalDuration(): Long

    fun getExoPlayer(): ExoPlayer

    fun getTrackSelector(): DefaultTrackSelector

    fun getCurrentRenderer(): Int

    fun isControllerShowing(): Boolean

    fun releasePlayer()

    fun showSettingsDialog(supportFragmentManager: FragmentManager)

    fun setUiListener(listener: IUiUpdateListener)

    fun loadSubtitles(path: String)

    fun setSubtitleView(subsBox: TextView)

    fun hideControlsDelayed(delayMs: Long)

    fun setBottomControlsVisibility(visibility: Int)

    fun setTitleView(textView: TextView)

    /**
     * Default returns 0f, so implementers that track no volume report zero rather than failing.
     */
    fun getVolume(): Float {
        return 0f
    }

    fun setCurrentVideoPosition(currentVideoPosition: Int)

    /**
     * Defaults to false, so only implementers that support PiP need to override it.
     */
    fun isInPipMode(): Boolean {
        return false
    }

    fun playFile(filePath: String, shouldUpdateResumePosition: Boolean)

    fun getVideoPath(): String

    fun setResizeMode(resizeSelectedMode: Int)

    /**
     * The parameter is nullable, so callers may pass null to clear the listener.
     */
    fun setRecyclerViewListener(mIRecyclerViewUpdateListener: IRecyclerViewUpdateListener?)

    fun destroyPlayer()

    fun setFullscreen(value: Boolean)

    fun isFullscreen(): Boolean

    fun setPlayInBackground(mPlayInBackground: Boolean)

    fun createOptionsMenu(menu: Menu)

    fun prepareNextVideo()

    fun isMuted(): Boolean

    fun setLooping(value: Boolean)

    fun seekToPosition(time: Long)

    fun setFeedbackDialog(mIFeedbackDialog: IFeedbackDialog)

    /**
     * Accepts a list of any element type; implementers must check what the elements are before
     * using them.
     */
    fun setPlaylist(list: List<*>)

    fun pause()

    fun setPlaybackSpeed(speed: Float)

    fun skipForward(seconds: Long)

    fun skipBackward(seconds: Long)

    fun setVolume(volume: Float)

    /**
     * applyFromEffects defaults to false, so callers passing only playOnPrepare get the plain
     * initialization path.
     */
    fun initializePlayer(playOnPrepare: Boolean, applyFromEffects: Boolean = false)

    fun getCurrentPosition(): Int

    fun setVolumeLevel(value: Int)

    /**
     * Default ignores the callback, so it is never invoked unless an implementer stores it.
     */
    fun setDismissCallback(listener: () -> Unit) {

    }

    fun setABRepeat(abStartTime: Long, abEndTime: Long)
    fun setVideoPosition(position: Int, applyFromEffects: Boolean)
    fun setProgress(progress: Long)
    fun isLoading(): Boolean {
        return false
    }

    fun showPlayerView()
    fun setBufferProgress(progress: Long)

    fun addPlayerChangeListener(mIPlayerChangeListener: IPlayerChangeListener)

    fun hideOverlays() {

    }

    fun setPlaylistLooping(value: Boolean)
    fun setAutoHideDelay(delayMs: Long)

    fun isPlaying(): Boolean

    fun getVideoView(): IjkVideoView

    fun getPlaybackPosition(): Long
    fun setResumePosition(resumePosition: Long)
    fun play()

    fun resetPlayer()

    fun getSavedPosition(): Long
    fun seekToPoint(pointOfTime: Long)

    fun stopPlayback()
    fun onPlaybackEnded()
    fun refreshPlayer()
    fun onPipToggle(isFromPip: Boolean): Boolean
    fun getAudioSessionId(): Int
    fun setFromFloating(mComingFromFloating: Boolean)

    fun setFromNotification(mComingFromNotification: Boolean)

}
