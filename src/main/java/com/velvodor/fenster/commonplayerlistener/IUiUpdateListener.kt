/*
 * Callbacks that a player controller raises toward the screen hosting it: progress and loading,
 * index, title and resume-position changes, end of playlist, background play and repeat mode,
 * plus the questions it asks the screen (filter in use, repeat or pause after the current video,
 * whether to hold back a playback point). An implementer receives them once it is handed to
 * IVideoControllerStateListener.setUiUpdateListener. The player controller's view model raises the
 * second group: gestures, lock, rotation, screenshot, zoom and the option buttons.
 */
package com.velvodor.fenster.commonplayerlistener

import android.graphics.Bitmap
import android.graphics.Matrix
import android.view.MotionEvent
import androidx.media3.common.VideoSize
import com.velvodor.fenster.VideoFilter

interface IUiUpdateListener {

    fun hideProgress()

    fun setLoaderVisibility(visibility: Int)

    fun updateTimeText(currentTime: String, totalTime: String)

    fun onPlayClicked()

    fun afterTogglePlayback()

    fun onControllerVisibilityChanged(visibility: Int)

    fun setVideoTitle(title: String?)

    fun onVideoIndexChanged(index: Int)

    fun onVideoSourceSet()

    fun onPlaybackReady()

    fun onLocalVideoReady()

    fun onVideoSizeChanged(videoSize: VideoSize)

    fun onStreamModeChanged(isStream: Boolean)

    fun onSpecialFormatDetected()

    fun onUnsupportedFormat()

    fun onVideoCompleted()

    fun onPlaylistEnded()

    fun onPlaylistSaved()

    fun onResumePositionUpdated()

    fun onResumePositionChanged(resumePosition: Long)

    fun shouldRepeatCurrent(): Boolean

    fun shouldPauseAfterCurrent(): Boolean

    fun onPausedAfterCurrent()

    /**
     * Return `true` to hold back the playback change at [point]; [proceed] carries it out later.
     */
    fun interceptPlaybackPoint(point: String, proceed: () -> Unit): Boolean

    fun onBackgroundPlayChanged(enabled: Boolean)

    fun onBackgroundPlayEnabled()

    fun showBackgroundPlayDialog()

    fun onRepeatModeChanged(repeatMode: Int, loopCurrent: Boolean)

    fun onAudioTrackChanged()

    fun showOptions()

    fun onSwitchPlayer()

    fun getFilter(): VideoFilter?

    fun isFilterApplied(): Boolean

    fun isEffectApplied(): Boolean

    fun hasPendingTransition(): Boolean

    fun onMediaItemChanged()

    fun getDuration(): Long?

    fun setToolbarVisibility(visibility: Int)

    fun setPausedViewVisibility(visibility: Int)

    fun dismissProgressDialog()

    fun onControlsToggled()

    fun onTouchUp()

    fun onLongPress(e: MotionEvent)

    fun showDoubleTapSeek(forward: Boolean, seconds: Int)

    fun showSeekPreview(targetMs: Long)

    fun hideGestureOverlay()

    fun onVolumeGesture(level: Float, startLevel: Int)

    /** The volume (0..200 %) a volume swipe starts from: the device's volume when it begins. */
    fun volumeAtSwipeStart(): Float

    fun onBrightnessGesture(distance: Float)

    fun onBrightnessGestureEnd()

    fun onTransformChanged(matrix: Matrix)

    fun showZoomInfo(zoom: String, totalTime: String)

    fun showAspectRatio(name: String)

    fun setOrientation(mode: Int)

    fun openRotationSettings(rotationMode: Int)

    fun onLockChanged(locked: Boolean)

    fun isInPictureInPicture(): Boolean

    fun onScreenshotTaken(path: String?, bitmap: Bitmap?)

    fun updateBookmarkDots()

    fun showSettings()

    fun startFloatingPlayer()

    fun onMenuButtonClick()

    fun onToolButtonClick()

    fun onExtraButtonClick()

    fun onPlaybackEnded(position: Long)

    fun onEqualizerClicked()

    fun onSpeedClicked()

    fun onSleepTimerClicked()

    fun onAudioTrackClicked()

    fun onSubtitleClicked()

    fun onNightModeClicked()

    fun onScreenshotClicked()

    fun onCastClicked()

    fun onBackClicked()
}
