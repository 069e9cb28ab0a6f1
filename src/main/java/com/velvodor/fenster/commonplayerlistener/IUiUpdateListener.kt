/*
 * Callbacks that a player controller raises toward the screen hosting it: button clicks, seek and
 * gesture events, loading and PiP changes, plus queries it needs answered, such as lock, loading
 * and PiP state. An implementer receives them once it is handed to
 * IVideoControllerStateListener.setUiListener. Almost every member is abstract, so each
 * implementer must handle all of them. Only hideOverlays and setActiveState have empty defaults.
 */
package com.velvodor.fenster.commonplayerlistener

import android.graphics.Bitmap
import android.view.MotionEvent
import android.widget.SeekBar
import androidx.media3.common.VideoSize
import com.velvodor.fenster.VideoFilter

interface IUiUpdateListener {

    fun dismissDialogs()

    fun onResumeWork()

    fun onStopPlayback()

    fun toggleFullscreen()

    fun trim()

    fun isControllerVisible(): Boolean

    fun onPlaybackStarted()

    fun onExitPip()

    fun onEnterPip()

    fun showPlayerHint()

    fun onLoadingStart()
    fun onLoadingEnd()

    fun isPipMode(): Boolean
    fun isAudioLocked(): Boolean

    fun onMuteToggle()

    fun setControlsVisibility(visibility: Int)

    fun hideSubtitles()

    fun hideControls()

    fun onCompletion()

    /**
     * The proceed lambda arrives together with the point, so an implementer can hold off
     * continuing until it chooses to invoke it.
     */
    fun interceptPlaybackPoint(point: String, proceed: () -> Unit): Boolean

    fun onProgressUpdated(seekBar: SeekBar, currentPositionMs: Long, durationMs: Long)

    fun onPlayClicked()

    fun onNextClicked()

    fun onPreviousClicked()

    fun onRotationChanged(rotationMode: Int)

    fun onSpeedMenu()

    fun hideTimeLabels()

    fun onCastClicked()

    fun onSettingsClicked()

    fun onBackClicked()

    fun onSkip(isForward: Boolean, skipTime: Int)

    fun onSeekStarted(seekBar: SeekBar?)

    /**
     * Carries the seek target both as an absolute millisecond position and as a fraction, so
     * implementers need not derive one from the other.
     */
    fun onSeekBarProgress(seekBar: SeekBar?, targetPositionMs: Long, fraction: Float)

    fun onOrientationChange()

    fun onVideoSizeChanged(videoSize: VideoSize)

    fun onScreenshotSaved(path: String, bitmap: Bitmap)

    fun isScreenLocked(): Boolean

    fun setScreenLocked(lockedScreen: Boolean)

    fun onLockClicked()

    fun onPauseClicked()

    fun showControls()

    fun onFullscreenClicked()

    fun isLoading(): Boolean

    fun getFilter(): VideoFilter?

    fun showSubtitleMenu()

    fun hideLoading()

    fun hideVolumeBar()

    fun showPlaylist()

    fun hideSettings()

    fun onTouchEvent(e: MotionEvent?)

    fun onVolumeGesture(volumePercent: Float, mGestureDownVolume: Int)

    fun onSwipeBrightness(distance: Float)

    fun setResumePosition(resumePosition: Long)
    fun onVideoPositionChanged(currentVideoPosition: Int)

    fun setBufferPercent(percent: Int)

    fun onRetry()

    fun setBottomBarVisibility(visibility: Int)

    /**
     * Nullable, so callers must handle an implementer that has no duration to report.
     */
    fun getDuration(): Long?

    fun hideOverlays() {
    }

    fun setTimeLabels(seekTime: String, totalTime: String)

    fun setRepeatMode(repeatMode: Int, mLoopMode: Boolean)

    fun setNetworkStream(netWorkStream: Boolean)

    fun setActiveState(isActive: Boolean) {
    }

    fun setTitle(title: String?)

}
