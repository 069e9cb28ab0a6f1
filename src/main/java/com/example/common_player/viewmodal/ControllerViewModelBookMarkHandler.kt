/*
 * Handler on the given looper that drives the player controller's timed work from two message
 * codes. Both branches first decide whether playback is active, then act on the shared
 * ControllerViewModel. Code 1 decides whether the controls stay up when paused, and code 2
 * refreshes progress and reposts itself once a second while playing.
 */
package com.example.common_player.viewmodal

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.example.game_lib.GameContextImpl
import com.velvodor.fenster.activity.MyApplication
import com.ixrovel.themelibrary.AppThemePrefrences

class ControllerViewModelBookMarkHandler(
    private val model: ControllerViewModel,
    looper: Looper
) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        val player = model.getVideoListener()?.getExoPlayer()
        // Playing is read from ExoPlayer's playWhenReady when getUsePlayer is true, and otherwise
        // from the video view; a null player or view counts as not playing.
        val playing = if (model.getUsePlayer().get()) {
            player?.playWhenReady == true
        } else {
            model.getVideoView()?.isVideoPlaying() == true
        }
        when (msg.what) {
            1 -> {
                val context = GameContextImpl.appContext ?: MyApplication.getAppContext()
                val keepVisible = context?.let {
                    AppThemePrefrences.getBooleanValue(it, "KEEP_CONTROLS_VISIBLE_WHEN_PAUSED", false)
                } ?: false
                if (playing) {
                    model.removeHideMessages()
                } else if (keepVisible) {
                    // Clearing queued code 1 before sending the new one leaves at most one
                    // pending, so each run pushes the check back by hideTimeout.
                    val message = obtainMessage(1)
                    removeMessages(1)
                    sendMessageDelayed(message, ControllerViewModel.hideTimeout)
                } else {
                    model.removeHideMessages()
                }
            }
            2 -> {
                model.refreshProgress(bookmark = false)
                // Keep refreshing every second while playback continues
                if (!model.isSeekingInProgress() && playing) {
                    // Seeking or pausing stops the loop, so whoever resumes playback must send
                    // code 2 again.
                    sendMessageDelayed(obtainMessage(2), 1000)
                }
            }
        }
    }
}
