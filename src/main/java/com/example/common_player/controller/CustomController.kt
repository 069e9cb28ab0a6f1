package com.example.common_player.controller

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleOwner
import com.example.common_player.CommonPlayerConfig
import com.example.common_player.viewmodal.ControllerViewModel
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.j1_2
import com.google.android.exoplayer2.k1_2
import com.google.android.exoplayer2.v1
import databinding.ControllerLayoutBinding
import listener.PlayerListener
import listener.VideoPlayer
import resources.Drawables

/**
 * The binding exists only after onFinishInflate; calling the setters or bindViewModel before then
 * throws on mBinding.
 */
class CustomController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    lateinit var mBinding: ControllerLayoutBinding

    var config: CommonPlayerConfig? = null
    private var uiUpdateStateListener: PlayerListener? = null

    /**
     * Stored so that bindViewModel can pass it to a model bound later, and also passed to the
     * current model now.
     */
    fun setUiUpdateStateListener(listener: PlayerListener?) {
        uiUpdateStateListener = listener
        mBinding.viewModel?.setViewCallback(listener)
    }

    private var videoControllerStateListener: VideoPlayer? = null

    fun setVideoControllerStateListener(mVideoControllerStateListener: VideoPlayer) {
        videoControllerStateListener = mVideoControllerStateListener
        mBinding.viewModel?.setPlayerControl(mVideoControllerStateListener)
    }

    /**
     * Errors are caught so release does not throw; IllegalArgumentException is logged as the
     * controller already being removed.
     */
    fun release() {
        try {
            mBinding.viewModel?.setControlsState(false)
            // The controller is hidden only when a UI listener has been set.
            if (uiUpdateStateListener != null) {
                videoControllerStateListener?.setControllerVisibility(View.GONE)
            }
            mBinding.viewModel?.startBatteryClockDelay()
            uiUpdateStateListener?.dismissProgressDialog()
        } catch (ex: IllegalArgumentException) {
            Log.w("MediaController", "already removed")
        } catch (ex: Exception) {
            // safe ignore
        }
    }

    /**
     * Listeners set earlier are attached to the new model before initializeUi runs.
     */
    fun bindViewModel(model: ControllerViewModel?, lifecycleOwner: LifecycleOwner) {
        mBinding.viewModel = model
        mBinding.viewModel?.setPlayerControl(videoControllerStateListener)
        mBinding.viewModel?.setViewCallback(uiUpdateStateListener)
        mBinding.viewModel?.initializeUi()
        mBinding.lifecycleOwner = lifecycleOwner
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        val keyCode = event?.keyCode
        // Only the first down event of a press acts; repeats and up events for handled keys are
        // still consumed.
        val uniqueDown = event != null && event.repeatCount == 0 && event.action == KeyEvent.ACTION_DOWN
        when (keyCode) {
            KeyEvent.KEYCODE_HEADSETHOOK,
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
            KeyEvent.KEYCODE_SPACE -> {
                if (uniqueDown) {
                    mBinding.viewModel?.pauseOrResume()
                    mBinding.viewModel?.showControls(com.example.common_player.viewmodal.ControllerViewModel.TAG)
                }
                return true
            }

            KeyEvent.KEYCODE_MEDIA_PLAY -> {
                // Play acts only when paused and pause or stop only when playing, so a repeated
                // state change does nothing.
                if (uniqueDown && videoControllerStateListener != null && videoControllerStateListener?.isPlaying == false) {
                    videoControllerStateListener?.play()
                    mBinding.viewModel?.updatePlayPauseIcon(true)
                    mBinding.viewModel?.showControls(com.example.common_player.viewmodal.ControllerViewModel.TAG)
                }
                return true
            }

            KeyEvent.KEYCODE_MEDIA_PAUSE,
            KeyEvent.KEYCODE_MEDIA_STOP -> {
                if (uniqueDown && videoControllerStateListener != null && videoControllerStateListener?.isPlaying == true) {
                    videoControllerStateListener?.pause()
                    mBinding.viewModel?.updatePlayPauseIcon(true)
                    mBinding.viewModel?.showControls(com.example.common_player.viewmodal.ControllerViewModel.TAG)
                }
                return true
            }

            KeyEvent.KEYCODE_VOLUME_DOWN,
            KeyEvent.KEYCODE_VOLUME_UP,
            KeyEvent.KEYCODE_VOLUME_MUTE,
            KeyEvent.KEYCODE_CAMERA -> {
                // Volume and camera keys take the default path so the system still handles them.
                return super.dispatchKeyEvent(event)
            }
        }
        // Back and menu are always consumed here and only hide the controls.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            if (uniqueDown) {
                mBinding.viewModel?.hideControls()
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    fun seekTo(delta: Int) {
        mBinding.viewModel?.setRepeatMode(delta)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
            mBinding.viewModel?.applyControlVisibility(true)
        } else {
            mBinding.viewModel?.applyControlVisibility(false)
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun onFinishInflate() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mBinding = ControllerLayoutBinding.inflate(inflater, this, true)
        // A failed drawable lookup leaves the default background or icon, and inflation still
        // completes.
        try {
            mBinding.controlsContainer.background =
                ResourcesCompat.getDrawable(context.resources, Drawables.gradient_bg, null)
        } catch (ignored: Exception) {
        }
        try {
            mBinding.doneButton.setImageResource(Drawables.ic_done_white)
        } catch (ignored: Exception) {
        }
        val rootView = mBinding.rootView
        val vto = rootView.viewTreeObserver
        // Runs once after the first layout and then removes itself; width below height is treated
        // like portrait.
        vto?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (measuredWidth < measuredHeight) {
                    mBinding.viewModel?.applyControlVisibility(false)
                } else {
                    mBinding.viewModel?.applyControlVisibility(true)
                }
            }
        })

        super.onFinishInflate()
    }

    fun setMediaPlayer(player: com.google.android.exoplayer2.k_2?) {
        player?.N(object : k1_2.d_2 {
            override fun Z(isLoading: Boolean) {}

            override fun K(loading: Boolean) {}

            override fun N0(state: Boolean, playbackState: Int) {
                // With playbackState 4, the end is reported only when looping is off; a null
                // config reports nothing.
                if (playbackState == 4) {
                    if (config?.isLoopEnabled() == false) {
                        uiUpdateStateListener?.onPlaybackEnded(0)
                    }
                }
            }
            override fun A0() {}

            override fun r(playbackParameters: j1_2) {}

            override fun y0(tracks: v1) {
                super.y0(tracks)
            }

            override fun B0(error: PlaybackException) {}

            override fun onRepeatModeChanged(mode: Int) {}

            override fun t0(reason: Int) {}
        })
        // Called after the listener is registered.
        mBinding.viewModel?.onMediaPlayerSet()
    }
}
