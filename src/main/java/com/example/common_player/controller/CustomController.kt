/*
 * A FrameLayout that inflates the media controller layout and passes user input (hardware keys,
 * A-B repeat taps, seeks) to a bound ControllerViewModel and an IVideoControllerStateListener. The
 * two listeners are stored on the view, and both the setters and bindViewModel push them into the
 * current view model, so the setters and binding can be called in either order. onFinishInflate
 * has to run before any method that touches mBinding. Orientation reaches the view model once on
 * first layout and again on each configuration change. setMediaPlayer adds a player listener that
 * reports the end of playback when looping is off.
 */
package com.example.common_player.controller

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleOwner
import com.example.common_player.CommonPlayerConfig
import com.example.common_player.R
import com.example.common_player.viewmodal.ControllerViewModel
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import com.example.common_player.databinding.CustomMediaControllerBinding
import com.velvodor.fenster.commonplayerlistener.IUiUpdateListener
import com.velvodor.fenster.commonplayerlistener.IVideoControllerStateListener

class CustomController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Assigned only in onFinishInflate, so any setter or key handling before inflation throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding: CustomMediaControllerBinding

    var config: CommonPlayerConfig? = null
    private var uiUpdateStateListener: IUiUpdateListener? = null

    /**
     * The listener is kept for a later bindViewModel and is also handed to the view model bound
     * now, if there is one.
     */
    fun setUiUpdateStateListener(listener: IUiUpdateListener?) {
        uiUpdateStateListener = listener
        mBinding.viewModel?.setPlayerListener(listener)
    }

    private var videoControllerStateListener: IVideoControllerStateListener? = null

    fun setVideoControllerStateListener(mVideoControllerStateListener: IVideoControllerStateListener) {
        videoControllerStateListener = mVideoControllerStateListener
        mBinding.viewModel?.setVideoPlayer(mVideoControllerStateListener)
    }

    /**
     * The GONE visibility callback is sent only when a UI update listener is set. An
     * IllegalArgumentException is logged and any other exception is swallowed, so release never
     * throws.
     */
    fun release() {
        try {
            mBinding.viewModel?.setControlsVisible(false)
            if (uiUpdateStateListener != null) {
                videoControllerStateListener?.onControllerVisibilityChange(View.GONE)
            }
            mBinding.viewModel?.showBatteryTime()
            uiUpdateStateListener?.dismissProgressDialog()
        } catch (ex: IllegalArgumentException) {
            Log.w("MediaController", "already removed")
        } catch (ex: Exception) {
            // safe ignore
        }
    }

    /**
     * Both listeners are passed in before initializeUi runs, and the lifecycle owner is attached
     * last.
     */
    fun bindViewModel(model: ControllerViewModel?, lifecycleOwner: LifecycleOwner) {
        mBinding.viewModel = model
        mBinding.viewModel?.setVideoPlayer(videoControllerStateListener)
        mBinding.viewModel?.setPlayerListener(uiUpdateStateListener)
        mBinding.viewModel?.initializeUi()
        mBinding.lifecycleOwner = lifecycleOwner
    }

    /**
     * uniqueDown is true only for the first ACTION_DOWN of a press. Held keys (repeatCount 1, 2,
     * …) and key-up events therefore do not toggle playback again. The media keys are still
     * consumed either way, so they never reach child views.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        val keyCode = event?.keyCode
        val uniqueDown = event != null && event.repeatCount == 0 && event.action == KeyEvent.ACTION_DOWN
        when (keyCode) {
            KeyEvent.KEYCODE_HEADSETHOOK,
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
            KeyEvent.KEYCODE_SPACE -> {
                if (uniqueDown) {
                    mBinding.viewModel?.doPauseResume()
                    mBinding.viewModel?.show()
                }
                return true
            }

            KeyEvent.KEYCODE_MEDIA_PLAY -> {
                // If isPlaying is null, the comparison with false fails and nothing happens. Play
                // is only requested when the listener reports that playback is stopped.
                if (uniqueDown && videoControllerStateListener != null && videoControllerStateListener?.isPlaying() == false) {
                    videoControllerStateListener?.play()
                    mBinding.viewModel?.updatePlayPauseIcon()
                    mBinding.viewModel?.show()
                }
                return true
            }

            KeyEvent.KEYCODE_MEDIA_PAUSE,
            KeyEvent.KEYCODE_MEDIA_STOP -> {
                if (uniqueDown && videoControllerStateListener != null && videoControllerStateListener?.isPlaying() == true) {
                    videoControllerStateListener?.pause()
                    mBinding.viewModel?.updatePlayPauseIcon()
                    mBinding.viewModel?.show()
                }
                return true
            }

            // These keys go to the default dispatch so volume and camera keep their system
            // handling.
            KeyEvent.KEYCODE_VOLUME_DOWN,
            KeyEvent.KEYCODE_VOLUME_UP,
            KeyEvent.KEYCODE_VOLUME_MUTE,
            KeyEvent.KEYCODE_CAMERA -> {
                return super.dispatchKeyEvent(event)
            }
        }
        // This is reached only when no when branch matched. Back and menu hide the player UI and
        // are always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            if (uniqueDown) {
                mBinding.viewModel?.hidePlayerUi()
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * The sign picks the direction: -5000 becomes seekBackward(5000), and 0 calls seekForward(0).
     */
    fun seekTo(delta: Int) {
        if (delta >= 0) videoControllerStateListener?.seekForward(delta.toLong())
        else videoControllerStateListener?.seekBackward(-delta.toLong())
    }

    /**
     * Only ORIENTATION_LANDSCAPE sets landscape mode. Portrait and undefined orientations both set
     * it to false.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
            mBinding.viewModel?.setLandscapeMode(true)
        } else {
            mBinding.viewModel?.setLandscapeMode(false)
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun onFinishInflate() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mBinding = CustomMediaControllerBinding.inflate(inflater, this, true)
        try {
            mBinding.rootLayout.background =
                ResourcesCompat.getDrawable(context.resources, R.drawable.gradient_bg, null)
        } catch (ignored: Exception) {
        }
        try {
            mBinding.abActive.setImageResource(R.drawable.ic_done_white)
        } catch (ignored: Exception) {
        }
        // The A-B panel: tap A and B at the two points, then the done button starts the loop.
        mBinding.abActive.setOnClickListener { mBinding.viewModel?.startAbRepeat() }
        // After setAbStart the label becomes "A " plus the view model's abStartText; the B label
        // works the same way.
        mBinding.root.findViewById<TextView>(R.id.ab_start).setOnClickListener { v ->
            mBinding.viewModel?.let { it.setAbStart(); (v as TextView).text = "A " + it.abStartText.get() }
        }
        mBinding.root.findViewById<TextView>(R.id.ab_end).setOnClickListener { v ->
            mBinding.viewModel?.let { it.setAbEnd(); (v as TextView).text = "B " + it.abEndText.get() }
        }
        val rootView = mBinding.root
        val vto = rootView.viewTreeObserver
        // This one-shot listener removes itself on its first layout pass. It compares this view's
        // measured size: 1920x1080 or a square gives landscape, and 1080x1920 gives portrait.
        vto?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (measuredWidth < measuredHeight) {
                    mBinding.viewModel?.setLandscapeMode(false)
                } else {
                    mBinding.viewModel?.setLandscapeMode(true)
                }
            }
        })

        super.onFinishInflate()
    }

    fun setMediaPlayer(player: ExoPlayer?) {
        player?.addListener(object : Player.Listener {
            override fun onLoadingChanged(isLoading: Boolean) {}

            override fun onIsLoadingChanged(loading: Boolean) {}

            // When playback ends, onPlaybackEnded(0) is reported only if config exists and looping
            // is off. A null config reports nothing.
            override fun onPlayerStateChanged(state: Boolean, playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) {
                    if (config?.isLoopEnabled() == false) {
                        uiUpdateStateListener?.onPlaybackEnded(0)
                    }
                }
            }

            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}

            override fun onTracksChanged(tracks: Tracks) {
                super.onTracksChanged(tracks)
            }

            override fun onPlayerError(error: PlaybackException) {}

            override fun onRepeatModeChanged(mode: Int) {}

            override fun onPositionDiscontinuity(reason: Int) {}
        })
        // The icon is refreshed even when player is null and no listener was added.
        mBinding.viewModel?.updatePlayPauseIcon()
    }

    fun updateRepeatMode(mode: Int) {
        mBinding.viewModel?.updateRepeatIcon(mode)
    }

    /**
     * This only updates the repeat icon through the view model; nothing here changes the player's
     * repeat mode.
     */
    fun setRepeatMode(mode: Int) = updateRepeatMode(mode)

    /**
     * Runs initializeUi again on the bound view model, the same step bindViewModel performs.
     */
    fun onPlayerInitialized() {
        mBinding.viewModel?.initializeUi()
    }
}
