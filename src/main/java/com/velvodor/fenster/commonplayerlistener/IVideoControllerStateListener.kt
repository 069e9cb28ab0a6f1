/*
 * Contract for the object that owns playback (the ExoPlayer engine or the Ijk one). It exposes the
 * ExoPlayer, its track selector and the IjkVideoView, and takes commands for the playlist, seeking,
 * skipping, speed, volume, subtitles and their delay, A-B repeat, repeat mode and background play.
 * Host code wires it up through setUiUpdateListener, setPlayerChangeListener,
 * setRecyclerViewUpdateListener and setFeedbackDialog, and the player reports back through them.
 */
package com.velvodor.fenster.commonplayerlistener

import android.view.Menu
import android.widget.TextView
import androidx.annotation.OptIn
import androidx.fragment.app.FragmentManager
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.velvodor.fenster.model.VideoFileInfo
import com.velvodor.fenster.view.IjkVideoView
import com.velvodor.fenster.view.SubtitleViewIJK

/**
 * Opt-in is required because DefaultTrackSelector, returned below, is marked as media3 unstable
 * API.
 */
@OptIn(UnstableApi::class)
interface IVideoControllerStateListener {

    fun setUiUpdateListener(listener: IUiUpdateListener?)

    fun setPlayerChangeListener(listener: IPlayerChangeListener?)

    fun setRecyclerViewUpdateListener(listener: IRecyclerViewUpdateListener?)

    fun setFeedbackDialog(mIFeedbackDialog: IFeedbackDialog?)

    fun setPlaylist(list: List<VideoFileInfo?>)

    /**
     * The index of the current video in the playlist, not a playback time.
     */
    fun getCurrentPosition(): Int

    fun setCurrentVideoIndex(currentVideoPosition: Int)

    fun initializePlayer(playOnPrepare: Boolean, applyFromEffects: Boolean)

    fun releasePlayer()

    fun getExoPlayer(): ExoPlayer?

    fun getPlayer(): ExoPlayer? = getExoPlayer()

    fun getIjkVideoView(): IjkVideoView?

    fun getTrackSelector(): DefaultTrackSelector?

    fun getAudioSessionId(): Int

    /**
     * The frame rate of the video, or 0 when the player can't tell it.
     */
    fun getFrameRate(): Float = 0f

    fun play()

    fun pause()

    fun togglePlayPause()

    fun isPlaying(): Boolean

    fun playAt(position: Int, applyFromEffects: Boolean)

    fun playNext(isFromPip: Boolean): Boolean

    fun playPrevious(): Boolean

    fun getPlaybackPosition(): Long

    fun seekToPosition(time: Long)

    fun seekToPoint(pointOfTime: Long)

    fun seekToProgress(positionMs: Long)

    fun onSeekProgress(progress: Long)

    fun seekForward(seconds: Long)

    fun seekBackward(seconds: Long)

    fun setResumePosition(resumePosition: Long)

    fun saveResumePosition()

    fun clearResumePosition()

    fun setPlaybackSpeed(speed: Float)

    fun setVolume(volume: Float)

    fun setResizeMode(resizeSelectedMode: Int)

    fun setRepeatMode(value: Int)

    fun onRepeatModeClicked()

    fun setAbRepeat(abStartTime: Long, abEndTime: Long)

    fun clearAbRepeat()

    fun isAbRepeatActive(): Boolean

    fun setSubtitleView(subsBox: TextView)

    fun setIjkSubtitleView(subsBox: SubtitleViewIJK)

    fun setTitleView(textView: TextView?)

    fun getSubtitlePath(): String?

    fun setSubtitlePath(path: String?)

    fun addSubtitle(filePath: String?, shouldUpdateResumePosition: Boolean)

    fun getSubtitleDelay(): Long

    fun setSubtitleDelay(delayMs: Long)

    fun getAudioDelay(): Long

    fun setAudioDelay(delayMs: Long)

    fun showSubtitleSelectionDialog(supportFragmentManager: FragmentManager)

    fun prepareMenu(menu: Menu?)

    fun onControllerVisibilityChange(visibility: Int)

    fun playInBackground()

    fun setPlayInBackground(mPlayInBackground: Boolean)

    fun onBackgroundPlayClicked()

    fun setBackgroundPlayBlocked(value: Boolean)

    fun setComingFromNotification(mComingFromNotification: Boolean)

    fun setComingFromFloating(mComingFromFloating: Boolean)
}
